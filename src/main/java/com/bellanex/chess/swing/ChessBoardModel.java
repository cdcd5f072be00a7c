package com.bellanex.chess.swing;

import javax.swing.event.ChangeListener;

/**
 The pieces and the marks shown by a ChessBoard.
 Squares are [row][col]: row 0 = rank 1, col 0 = file a.
 Pieces are K Q R B N P for white, lower case for black, ' ' for empty.
 Marks are 0 none, 1 correct, 2 wrong.
 */
public interface ChessBoardModel
{
	/**
	 Shows the given board; the views are told at once.
	 */
	void updateBoard(char[][] board);

	char getPiece(int row, int col);

	int getHighlight(int row, int col);

	/**
	 The views show the new mark after the next updateHighlights().
	 */
	void setHighlight(int row, int col, int mark);

	void clearHighlights();

	/**
	 Tells the views that the marks have changed.
	 */
	void updateHighlights();

	/**
	 The listener is told of every updateBoard and updateHighlights.
	 */
	void addChangeListener(ChangeListener l);
}
