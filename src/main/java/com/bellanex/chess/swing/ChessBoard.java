package com.bellanex.chess.swing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 A view of a ChessBoardModel: the 64 squares, the pieces as chess glyphs
 and the marks (correct green, wrong red).  Clicks on a square are sent
 to the BoardClickListeners with the model's row and column.
 */
public class ChessBoard extends JComponent
{
	private static final int SQUARE = 40;
	private static final Color LIGHT = new Color(240, 217, 181);
	private static final Color DARK = new Color(181, 136, 99);
	/**
	 Indexed by the mark: 1 correct, 2 wrong.
	 */
	private static final Color[] MARKS = {null, new Color(0, 210, 0), new Color(230, 0, 0)};

	/**
	 Solid and outline glyphs in the order of PIECES.  A piece is its solid glyph,
	 white or black, with the black outline on top.
	 */
	private static final String PIECES = "KQRBNP";
	private static final String SOLID = "\u265A\u265B\u265C\u265D\u265E\u265F";
	private static final String OUTLINE = "\u2654\u2655\u2656\u2657\u2658\u2659";

	private ChessBoardModel model;
	private boolean whiteBottom;
	private Vector clickListeners = new Vector();

	private boolean hidePieces = false;
	private boolean hidePawns = false;
	private boolean hideWhite = false;
	private boolean hideBlack = false;
	private boolean hideNE = false;
	private boolean hideNW = false;
	private boolean hideSE = false;
	private boolean hideSW = false;
	private boolean hideCenter = false;
	private boolean hideBigCenter = false;

	public ChessBoard(ChessBoardModel model, boolean whiteBottom)
	{
		this.model = model;
		this.whiteBottom = whiteBottom;

		// The same size in every layout, so the squares always match the clicks.
		Dimension size = new Dimension(8 * SQUARE, 8 * SQUARE);
		setPreferredSize(size);
		setMinimumSize(size);
		setMaximumSize(size);
		setFont(new Font("SansSerif", Font.PLAIN, SQUARE - 6));

		model.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				repaint();
			}
		});

		addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				fireBoardClick(row(e.getY() / SQUARE), col(e.getX() / SQUARE));
			}
		});
	}

	/**
	 The model row of a screen row, and the screen row of a model row.
	 */
	private int row(int y)
	{
		return whiteBottom ? 7 - y : y;
	}

	/**
	 The model column of a screen column, and the screen column of a model column.
	 */
	private int col(int x)
	{
		return whiteBottom ? x : 7 - x;
	}

	protected void paintComponent(Graphics g)
	{
		((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		((Graphics2D)g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		FontMetrics fm = g.getFontMetrics();

		for(int y = 0; y < 8; y++)
		{
			for(int x = 0; x < 8; x++)
			{
				int row = row(y);
				int col = col(x);
				// a1 (row 0, col 0) is dark
				g.setColor((row + col) % 2 == 0 ? DARK : LIGHT);
				g.fillRect(x * SQUARE, y * SQUARE, SQUARE, SQUARE);

				// a mark is a thick frame inside the square, so the piece stays plain
				int mark = model.getHighlight(row, col);
				if(mark != 0)
				{
					g.setColor(MARKS[mark]);
					g.fillRect(x * SQUARE, y * SQUARE, SQUARE, SQUARE);
					g.setColor((row + col) % 2 == 0 ? DARK : LIGHT);
					g.fillRect(x * SQUARE + 5, y * SQUARE + 5, SQUARE - 10, SQUARE - 10);
				}

				char piece = model.getPiece(row, col);
				int i = PIECES.indexOf(Character.toUpperCase(piece));
				if(i >= 0 && !isHidden(x, y, row, col, piece))
				{
					String solid = SOLID.substring(i, i + 1);
					int px = x * SQUARE + (SQUARE - fm.stringWidth(solid)) / 2;
					int py = y * SQUARE + (SQUARE + fm.getAscent() - fm.getDescent()) / 2;
					g.setColor(Character.isUpperCase(piece) ? Color.WHITE : Color.BLACK);
					g.drawString(solid, px, py);
					g.setColor(Color.BLACK);
					g.drawString(OUTLINE.substring(i, i + 1), px, py);
				}
			}
		}
	}

	/**
	 Whether a Hide flag covers the piece on the square at screen x, y (model row, col).
	 */
	private boolean isHidden(int x, int y, int row, int col, char piece)
	{
		boolean pawn = Character.toUpperCase(piece) == 'P';
		boolean white = Character.isUpperCase(piece);
		return (hidePieces && !pawn) || (hidePawns && pawn)
			|| (hideWhite && white) || (hideBlack && !white)
			|| (hideNW && x < 4 && y < 4) || (hideNE && x >= 4 && y < 4)
			|| (hideSW && x < 4 && y >= 4) || (hideSE && x >= 4 && y >= 4)
			|| (hideCenter && row >= 3 && row <= 4 && col >= 3 && col <= 4)
			|| (hideBigCenter && row >= 2 && row <= 5 && col >= 2 && col <= 5);
	}

	public void addBoardClickListener(BoardClickListener l)
	{
		clickListeners.addElement(l);
	}

	protected void fireBoardClick(int row, int col)
	{
		BoardClickEvent e = new BoardClickEvent(this, row, col);
		Enumeration enm = clickListeners.elements();
		while(enm.hasMoreElements())
		{
			((BoardClickListener)enm.nextElement()).handleBoardClick(e);
		}
	}

	public boolean getWhiteBottom()
	{
		return whiteBottom;
	}

	public void setWhiteBottom(boolean whiteBottom)
	{
		this.whiteBottom = whiteBottom;
		repaint();
	}

	public boolean isHidePieces()
	{
		return hidePieces;
	}

	public void setHidePieces(boolean hidePieces)
	{
		this.hidePieces = hidePieces;
		repaint();
	}

	public boolean isHidePawns()
	{
		return hidePawns;
	}

	public void setHidePawns(boolean hidePawns)
	{
		this.hidePawns = hidePawns;
		repaint();
	}

	public boolean isHideWhite()
	{
		return hideWhite;
	}

	public void setHideWhite(boolean hideWhite)
	{
		this.hideWhite = hideWhite;
		repaint();
	}

	public boolean isHideBlack()
	{
		return hideBlack;
	}

	public void setHideBlack(boolean hideBlack)
	{
		this.hideBlack = hideBlack;
		repaint();
	}

	public boolean isHideNE()
	{
		return hideNE;
	}

	public void setHideNE(boolean hideNE)
	{
		this.hideNE = hideNE;
		repaint();
	}

	public boolean isHideNW()
	{
		return hideNW;
	}

	public void setHideNW(boolean hideNW)
	{
		this.hideNW = hideNW;
		repaint();
	}

	public boolean isHideSE()
	{
		return hideSE;
	}

	public void setHideSE(boolean hideSE)
	{
		this.hideSE = hideSE;
		repaint();
	}

	public boolean isHideSW()
	{
		return hideSW;
	}

	public void setHideSW(boolean hideSW)
	{
		this.hideSW = hideSW;
		repaint();
	}

	public boolean isHideCenter()
	{
		return hideCenter;
	}

	public void setHideCenter(boolean hideCenter)
	{
		this.hideCenter = hideCenter;
		repaint();
	}

	public boolean isHideBigCenter()
	{
		return hideBigCenter;
	}

	public void setHideBigCenter(boolean hideBigCenter)
	{
		this.hideBigCenter = hideBigCenter;
		repaint();
	}
}
