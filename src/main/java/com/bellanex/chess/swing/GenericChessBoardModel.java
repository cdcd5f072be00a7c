package com.bellanex.chess.swing;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 The board model the tabs use: an 8x8 board of piece letters
 and an 8x8 array of marks.
 */
public class GenericChessBoardModel implements ChessBoardModel
{
	/**
	 The array given to updateBoard, kept as it is. Empty until then.
	 */
	private char[][] board = new char[8][8];
	private int[][] highlights = new int[8][8];
	private Vector listeners = new Vector();

	public void updateBoard(char[][] board)
	{
		this.board = board;
		fireChangeEvent();
	}

	public char getPiece(int row, int col)
	{
		return board[row][col];
	}

	public int getHighlight(int row, int col)
	{
		return highlights[row][col];
	}

	public void setHighlight(int row, int col, int mark)
	{
		highlights[row][col] = mark;
	}

	public void clearHighlights()
	{
		highlights = new int[8][8];
	}

	public void updateHighlights()
	{
		fireChangeEvent();
	}

	public void addChangeListener(ChangeListener l)
	{
		listeners.addElement(l);
	}

	protected void fireChangeEvent()
	{
		ChangeEvent e = new ChangeEvent(this);
		Enumeration enm = listeners.elements();
		while(enm.hasMoreElements())
		{
			((ChangeListener)enm.nextElement()).stateChanged(e);
		}
	}
}
