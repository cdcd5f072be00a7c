package com.bellanex.chess.swing;

/**
 Told of every click on a square of a ChessBoard.
 */
public interface BoardClickListener
{
	void handleBoardClick(BoardClickEvent event);
}
