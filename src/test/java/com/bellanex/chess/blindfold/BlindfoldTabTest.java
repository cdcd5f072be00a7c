/*
 * Puts PGN into a fresh BlindfoldTest tab, drives it by dispatching mouse clicks on its buttons,
 * fills the seven answer fields, and reads the results from text panes by index. The expected
 * piece squares are fixed for Black after 1. e4. The oracle test builds a BlindfoldOracle from a
 * FEN and checks that each query, given its complete move list, reports valid with nothing invalid
 * or missing.
 */
package com.bellanex.chess.blindfold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bellanex.chess.SwingFinder;

import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import org.junit.Test;

/** The Blindfold tab, and the oracle's rules under it. */
public class BlindfoldTabTest
{
    /**
     * Replaced on each enter; every helper reads it.
     */
    private BlindfoldTest tab;

    @Test public void playsAShortGameAndScoresTheAnswers() throws Exception
    {
        // One move pair, so the questions are asked after 1. e4.
        enter("1. e4 d5 *");
        assertEquals("1. e4", pane(1));
        String q = label(1);
        assertTrue(q, q.endsWith("for Black located?"));
        // Field i answers label i+1. Fields 0 and 5 are right, fields 1, 2 and 4 are invalid,
        // field 3 is empty and accepted, and field 6 is empty and missing, so 3 of 7 are right.
        answer(new String[] { pieces(q), "Zz9", "Zz9", "", "dxe4", pieces(label(6)), "" });
        assertTrue(button("Next Move").getParent().isVisible());
        assertEquals("Correct. " + pieces(q), pane(3));
        assertTrue(pane(4), pane(4).startsWith("Incorrect. The following moves were invalid: Zz9"));
        assertTrue(pane(5), pane(5).startsWith("Incorrect. The following moves were invalid: Zz9"));
        assertEquals("Correct. ", pane(6));
        assertEquals("Incorrect. The following moves were invalid: dxe4", pane(7));
        assertEquals("Correct. " + pieces(label(6)), pane(8));
        assertTrue(pane(9), pane(9).startsWith("Incorrect. The following squares were missing: "));
        press("Next Move");
        assertEquals("1. e4 d5 ", pane(1));
        assertTrue(label(2), label(2).endsWith("for White?"));
        // All seven answers are wrong, so the total stays 3 right out of 14 questions.
        String[] no = new String[7];
        Arrays.fill(no, "Zz9");
        answer(no);
        press("Next Move");
        assertEquals("You're at the end of the game! You have scored 3 out of 14 questions.", pane(10));
    }

    @Test public void badPgnShowsTheSyntaxErrorWithItsLine() throws Exception
    {
        enter("[Event \"x\"]\n\n1. e4 e5\n2. Ke3 *");
        assertTrue(button("Process PGN").getParent().isVisible());
        assertEquals("PGN Syntax error at line 4 near Ke3.", pane(0));
    }

    @Test public void oracleOnCastlingEnPassantAndPromotion()
    {
        // A White rook on a1 and h1, king e1, pawns b7 and e5; Black has a rook on a8, king e8 and
        // pawn d5; en passant on d6 gives exd6, and K and Q rights allow castling both ways.
        BlindfoldOracle o = new BlindfoldOracle("r3k3/1P6/8/3pP3/8/8/8/R3K2R w KQq d6 0 1");
        same(o.allCheckingMoves(list("Rxa8+, Rh8+, b8=Q+, b8=R+, bxa8=Q+, bxa8=R+")));
        same(o.allCapturingMoves(list("Rxa8, bxa8=Q, bxa8=R, bxa8=B, bxa8=N, exd6")));
        same(o.allMovesToSquare("a8", list("Rxa8, bxa8=Q, bxa8=R, bxa8=B, bxa8=N")));
        same(o.allPieceSquareMoves("e1", list("Kd1, Kd2, Ke2, Kf1, Kf2, O-O, O-O-O")));
    }

    private static List<String> list(String s)
    {
        return Arrays.asList(s.split(", "));
    }

    private static void same(BlindfoldOracle.DiffStatus d)
    {
        // All three parts are compared as one string, so any invalid or missing entry shows in the
        // failure message.
        assertEquals("true [] []", d.getValid() + " " + d.getInvalidStrings() + " " + d.getMissingStrings());
    }

    /** Black's men after 1. e4, by the piece letter the question names. */
    private static String pieces(String question)
    {
        // Entries follow the order of "PNBRQ"; the character after "of the " picks one, e.g. R
        // gives a8 and h8.
        String[] at = { "a7, b7, c7, d7, e7, f7, g7, h7", "b8, g8", "c8, f8", "a8, h8", "d8" };
        return at["PNBRQ".indexOf(question.charAt(question.indexOf("of the ") + 7))];
    }

    private void enter(final String pgn) throws Exception
    {
        SwingFinder.onEdt(new Runnable() {
            public void run()
            {
                tab = new BlindfoldTest();
                ((JTextArea) SwingFinder.all(tab, JTextArea.class).get(0)).setText(pgn);
            }
        });
        press("Process PGN");
    }

    private void answer(final String[] a) throws Exception
    {
        SwingFinder.onEdt(new Runnable() {
            public void run()
            {
                // Fields are filled in tree order, field i from a[i].
                for (int i = 0; i < a.length; i++)
                    ((JTextField) SwingFinder.all(tab, JTextField.class).get(i)).setText(a[i]);
            }
        });
        press("Answer");
    }

    private AbstractButton button(String text)
    {
        return SwingFinder.button(tab, text);
    }

    /** The tab's buttons listen for mouse clicks, not actions. */
    private void press(String text) throws Exception
    {
        // A MOUSE_CLICKED event at (1,1) is dispatched straight to the button on the event thread.
        final AbstractButton b = button(text);
        SwingFinder.onEdt(new Runnable() {
            public void run()
            {
                b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
            }
        });
    }

    /** Question labels 1 to 7 follow the entry card's prompt. */
    private String label(int i)
    {
        return ((JLabel) SwingFinder.all(tab, JLabel.class).get(i)).getText();
    }

    /** Text panes: 0 PGN error, 1 moves, 2 moves again, 3 to 9 results, 10 end of game. */
    private String pane(int i)
    {
        return ((JTextPane) SwingFinder.all(tab, JTextPane.class).get(i)).getText();
    }
}
