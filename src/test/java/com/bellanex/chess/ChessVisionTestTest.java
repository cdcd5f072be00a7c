package com.bellanex.chess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bellanex.chess.swing.ChessBoard;
import com.bellanex.chess.swing.ChessBoardModel;

import java.awt.event.MouseEvent;
import java.lang.reflect.Field;

import javax.swing.AbstractButton;
import javax.swing.JTextArea;

import org.junit.Test;

public class ChessVisionTestTest
{
    ChessVisionTest panel;
    ChessBoard board;
    ChessBoardModel model;
    int kr, kc, rr, rc;

    void build() throws Exception
    {
        SwingFinder.onEdt(new Runnable() { public void run() { panel = new ChessVisionTest(); } });
        board = (ChessBoard) SwingFinder.all(panel, ChessBoard.class).get(0);
        Field f = ChessVisionTest.class.getDeclaredField("model");
        f.setAccessible(true);
        model = (ChessBoardModel) f.get(panel);
    }

    /** Clicks the square at screen column x, row y (0,0 top left). */
    void click(final int x, final int y) throws Exception
    {
        SwingFinder.onEdt(new Runnable() { public void run() {
            int s = board.getPreferredSize().width / 8;
            int[] ids = {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED};
            for (int i = 0; i < 3; i++)
                board.dispatchEvent(new MouseEvent(board, ids[i], 0, 0, x * s + s / 2, y * s + s / 2, 1, false, MouseEvent.BUTTON1));
        } });
    }

    void findPieces()
    {
        for (int r = 0; r < 8; r++)
            for (int c = 0; c < 8; c++)
            {
                if (model.getPiece(r, c) == 'k') { kr = r; kc = c; }
                if (model.getPiece(r, c) == 'r') { rr = r; rc = c; }
            }
    }

    /**
     * With king and rook at least two rows and two files apart and on no common line, a queen
     * forks them exactly from a square two or more steps along a king line that is on a rook diagonal.
     */
    boolean fork(int r, int c)
    {
        int dr = Math.abs(r - kr), dc = Math.abs(c - kc);
        boolean kingLine = (dr == 0 || dc == 0 || dr == dc) && Math.max(dr, dc) >= 2;
        return kingLine && Math.abs(r - rr) == Math.abs(c - rc) && r != rr;
    }

    String message() { return ((JTextArea) SwingFinder.all(panel, JTextArea.class).get(0)).getText(); }

    @Test
    public void clicksMarkOkShowsMissedNextGivesNewBoard() throws Exception
    {
        build();
        AbstractButton ok = SwingFinder.button(panel, "OK");
        int forks;
        while (true)
        {
            findPieces();
            int dr = Math.abs(rr - kr), dc = Math.abs(rc - kc);
            forks = 0;
            for (int i = 0; i < 64; i++) if (fork(i / 8, i % 8)) forks++;
            if (dr >= 2 && dc >= 2 && dr != dc && forks > 0) break;
            SwingFinder.click(ok);
            SwingFinder.click(ok);
        }
        // every square but the fork squares' first one (m) is clicked
        int m = -1;
        for (int i = 0; i < 64; i++)
            if (fork(i / 8, i % 8) && m < 0) m = i;
            else click(i % 8, 7 - i / 8);
        for (int i = 0; i < 64; i++)
            assertEquals("square " + i, i == m ? 0 : fork(i / 8, i % 8) ? 1 : 2, model.getHighlight(i / 8, i % 8));
        click(kc, 7 - kr); // a second click clears a mark
        assertEquals(0, model.getHighlight(kr, kc));

        SwingFinder.click(ok);
        SwingFinder.onEdt(new Runnable() { public void run() {} });
        assertEquals("Oops. You missed some squares.", message());
        for (int i = 0; i < 64; i++)
            assertEquals("square " + i, i == m ? 2 : fork(i / 8, i % 8) ? 1 : 0, model.getHighlight(i / 8, i % 8));

        int oldKing = kr * 8 + kc;
        SwingFinder.click(SwingFinder.button(panel, "Next"));
        SwingFinder.onEdt(new Runnable() { public void run() {} });
        findPieces();
        assertTrue(kr * 8 + kc != oldKing);
        assertEquals("OK", ok.getText());
        assertTrue(message().startsWith("Please mark"));
        for (int i = 0; i < 64; i++) assertEquals(0, model.getHighlight(i / 8, i % 8));
    }

    /** The Vince tab builds moves from clicks with black at the bottom too. */
    @Test
    public void turnedBoardClickGivesModelSquare() throws Exception
    {
        build();
        board.setWhiteBottom(false);
        click(0, 0);
        assertTrue(model.getHighlight(0, 7) != 0);
    }
}
