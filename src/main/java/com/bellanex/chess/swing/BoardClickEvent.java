package com.bellanex.chess.swing;

import java.util.EventObject;

/**
 A click on a square of a ChessBoard.  Row and column are those of
 the model (row 0 = rank 1, col 0 = file a), whichever side is at the bottom.
 */
public class BoardClickEvent extends EventObject
{
	private int row;
	private int col;

	public BoardClickEvent(Object source, int row, int col)
	{
		super(source);
		this.row = row;
		this.col = col;
	}

	public int getRow()
	{
		return row;
	}

	public int getCol()
	{
		return col;
	}
}
