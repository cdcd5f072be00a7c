/*
 * Redirects System.out into a buffer around each test, runs the demo main methods, splits their
 * output on the dashed separator, and parses each chunk back into a Chesspresso Position with
 * read. The Mate tab test reads the shown position the same way and clicks the button that
 * Position.isMate says is right, then the wrong one.
 */
package com.bellanex.chess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import chesspresso.Chess;
import chesspresso.position.Position;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JEditorPane;
import javax.swing.JLabel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The Mate tab and the demo mains: positions are read back from their descriptions. */
public class MateAndDemosTest
{
    /**
     * Separator after each printed position; split drops trailing empty strings, so N positions
     * give N parts.
     */
    private static final String LINE = "-----------------------\n";
    /**
     * The original stream, kept when the test instance is created and restored after each test.
     */
    private PrintStream was = System.out;
    private ByteArrayOutputStream out = new ByteArrayOutputStream();
    private MateTest tab;

    /**
     * Autoflush pushes each println into the buffer.
     */
    @Before public void capture() { System.setOut(new PrintStream(out, true)); }
    @After public void restore() { System.setOut(was); }

    @Test public void mateTabJudgesTheAnswerByThePositionShown() throws Exception
    {
        SwingFinder.onEdt(new Runnable() { public void run() { tab = new MateTest(); } });
        // The second question is answered with the opposite button, so the score drops to 1 of 2,
        // 50%.
        boolean mate = shown().isMate();
        SwingFinder.click(SwingFinder.button(tab, mate ? "Yes" : "No"));
        assertEquals("Correct, the last position was " + (mate ? "" : "not ") + "mate.", label(0));
        assertEquals("Score: 100% (1 of 1)", label(1));
        mate = shown().isMate();
        SwingFinder.click(SwingFinder.button(tab, mate ? "No" : "Yes"));
        assertEquals("Wrong! The last position was " + (mate ? "" : "not ") + "mate.", label(0));
        assertEquals("Score: 50% (1 of 2)", label(1));
    }

    @Test(timeout = 60000) public void squareMainPrintsTenPairs()
    {
        Square.main(new String[0]);
        // Twenty "Square: " markers split into 21 parts, two squares for each of ten pairs; ten
        // knight-move headers split into 11 parts.
        assertEquals(21, out.toString().split("Square: ").length);
        assertEquals(11, out.toString().split("Knight moves for ").length);
    }

    @Test(timeout = 60000) public void mateGeneratorMainPrintsMates()
    {
        MateGenerator.main(new String[0]);
        String[] p = out.toString().split(LINE);
        assertEquals(20, p.length);
        for (int i = 0; i < p.length; i++) assertTrue(p[i], read(p[i]).isMate());
    }

    @Test(timeout = 60000) public void randomMateGeneratorMainPrintsMatesAndAlmostMates()
    {
        RandomMateGenerator.main(new String[0]);
        String[] p = out.toString().split(LINE);
        assertEquals(40, p.length);
        // Positions alternate: a mate, then a check with fewer than three legal moves or a
        // stalemate.
        for (int i = 0; i < p.length; i += 2)
        {
            assertTrue(p[i], read(p[i]).isMate());
            Position a = read(p[i + 1]);
            assertTrue(p[i + 1], a.isCheck() && a.getAllMoves().length < 3 || a.isStaleMate());
        }
    }

    @Test(timeout = 60000) public void pawnsAndMateInOneMainPrintsOneMatingMoveEach() throws Exception
    {
        PawnsAndMateInOneGenerator.main(new String[0]);
        String[] p = out.toString().split(LINE);
        // Twenty positions come before the final "Done" line.
        assertEquals("Done\n", p[20]);
        for (int i = 0; i < 20; i++)
        {
            Position pos = read(p[i]);
            short[] m = pos.getAllMoves();
            int mates = 0;
            // Each legal move is made and undone on the same Position, counting those that mate;
            // exactly one must.
            for (int j = 0; j < m.length; j++)
            {
                pos.doMove(m[j]);
                if (pos.isMate()) mates++;
                pos.undoMove();
            }
            assertEquals(p[i], 1, mates);
        }
    }

    private String label(int i)
    {
        return ((JLabel) SwingFinder.all(tab, JLabel.class).get(i)).getText();
    }

    private Position shown() throws Exception
    {
        JEditorPane pane = (JEditorPane) SwingFinder.all(tab, JEditorPane.class).get(0);
        return read(pane.getDocument().getText(0, pane.getDocument().getLength()));
    }

    /** Builds the position from PositionDescriber's text ("White: K e1, R a1 Black: K e8 Black to move"). */
    static Position read(String text)
    {
        Position pos = new Position();
        // Only the text before "to move" is scanned, so the trailing side name does not reset
        // side. A piece letter applies to every square after it, e.g. "R a1, h1".
        Matcher m = Pattern.compile("(White|Black)|([KQRBNP]) |([a-h])([1-8])").matcher(text.substring(0, text.indexOf("to move")));
        int side = 0, piece = 0;
        while (m.find())
        {
            // The stone is side × piece, with N=1 to K=6 from "NBRQPK"; a White rook is −3, and
            // the square index is file + 8×rank, so e1 is 4 and a8 is 56.
            if (m.group(1) != null) side = m.group(1).equals("White") ? -1 : 1;
            else if (m.group(2) != null) piece = "NBRQPK".indexOf(m.group(2)) + 1;
            else pos.setStone(m.group(3).charAt(0) - 'a' + 8 * (m.group(4).charAt(0) - '1'), side * piece);
        }
        // Any text without "White to move" is taken as Black to move.
        pos.setToPlay(text.indexOf("White to move") >= 0 ? Chess.WHITE : Chess.BLACK);
        return pos;
    }
}
