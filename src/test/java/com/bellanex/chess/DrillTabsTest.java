/*
 * Builds each drill tab on the event thread, works out the true answer to its question from the
 * squares the question names, and clicks yes or no so the answer is right or wrong. It then checks
 * the status and score labels, checks that a wrong question returns after nine others, and checks
 * the square relations on fixed pairs.
 */
package com.bellanex.chess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

import org.junit.Test;

/** Each drill tab is answered right, then wrong; and the square relations under them. */
public class DrillTabsTest
{
    /**
     * The drill under test; build replaces it, and label, answer and truth all read it.
     */
    private ChessTest tab;

    /**
     * Each drill tab gets the same right-then-wrong script; the class needs a public no-argument
     * constructor for newInstance.
     */
    @Test public void colorTab() throws Exception { drill(SquareColorTest.class); }
    @Test public void sameColorTab() throws Exception { drill(SameColorTest.class); }
    @Test public void diagonal2Tab() throws Exception { drill(SameDiagonalTest2.class); }
    @Test public void diagonal3Tab() throws Exception { drill(SameDiagonalTest3.class); }
    @Test public void knightTab() throws Exception { drill(KnightTest.class); }
    @Test public void knight2Tab() throws Exception { drill(KnightTest2.class); }

    /**
     * The first question is answered wrong, the next nine differ from it and are answered right,
     * and the tenth must be the first again.
     */
    @Test public void wrongAnswerComesBackAfterTheNineOthers() throws Exception
    {
        build(SquareColorTest.class);
        String q = label(1);
        answer(false);
        for (int i = 0; i < 9; i++)
        {
            assertFalse(q.equals(label(1)));
            answer(true);
        }
        assertEquals(q, label(1));
    }

    @Test public void squareRelationsOnKnownPairs()
    {
        // a1 and h8 have equal file+rank parity; c1 and h6 differ by 5 in both file and rank.
        assertTrue(sq("a1").sameColor(sq("h8")));
        assertFalse(sq("a1").sameColor(sq("h1")));
        assertTrue(sq("c1").sameDiagonal(sq("h6")));
        assertFalse(sq("a1").sameDiagonal(sq("b3")));
        // g1 to f3 is a (1,2) jump and g1 to e2 is (2,1); g1 to h2 is (1,1).
        assertTrue(sq("g1").knightMove(sq("f3")));
        assertTrue(sq("g1").knightMove(sq("e2")));
        assertFalse(sq("g1").knightMove(sq("h2")));
        // e4 reaches f5 in two knight jumps, for example through d6.
        assertTrue(sq("e4").doubleKMove(sq("f5")));
        // from a1 both routes to b2 leave the board
        assertFalse(sq("a1").doubleKMove(sq("b2")));
    }

    /** Square's own naming: toString gives the file 'h' - letter. */
    private static Square sq(String s)
    {
        // 'h' - 'a' = 7, so a1 becomes (7, 0) and h8 becomes (0, 7).
        return new Square('h' - s.charAt(0), s.charAt(1) - '1');
    }

    /**
     * One right answer scores 1 of 1, 100%; a wrong one then scores 1 of 2, 50%.
     */
    private void drill(Class c) throws Exception
    {
        build(c);
        answer(true);
        assertTrue(label(0), label(0).startsWith("Correct."));
        assertEquals("Score: 100% (1 of 1)", label(2));
        answer(false);
        assertTrue(label(0), label(0).startsWith("WRONG!"));
        assertEquals("Score: 50% (1 of 2)", label(2));
    }

    private void build(final Class c) throws Exception
    {
        SwingFinder.onEdt(new Runnable() {
            public void run()
            {
                try { tab = (ChessTest) c.newInstance(); }
                catch (Exception e) { throw new RuntimeException(e); }
            }
        });
    }

    /** Labels in the order ChessTest adds them: status, question, score. */
    private String label(int i)
    {
        return ((JLabel) SwingFinder.all(tab, JLabel.class).get(i)).getText();
    }

    /** Clicks the first (yes) or second (no) button, so that the answer is right or wrong. */
    private void answer(boolean right) throws Exception
    {
        // With truth() false and right false, yes is true, so clicking yes gives the wrong answer.
        boolean yes = truth() == right;
        SwingFinder.click((AbstractButton) SwingFinder.all(tab, AbstractButton.class).get(yes ? 0 : 1));
    }

    /** Works out the answer from the squares named in the question, as {file, rank} from a1 = {0, 0}. */
    private boolean truth()
    {
        // Room for three squares, as many as the three-square diagonal question names.
        int[][] s = new int[3][];
        int n = 0;
        Matcher m = Pattern.compile("([a-h])([1-8])").matcher(label(1));
        while (m.find())
            s[n++] = new int[] { m.group(1).charAt(0) - 'a', m.group(2).charAt(0) - '1' };
        // a1 sums to 0 and gives false; b1 sums to 1 and gives true.
        if (tab instanceof SquareColorTest) return (s[0][0] + s[0][1]) % 2 == 1;
        if (tab instanceof SameColorTest) return (s[0][0] + s[0][1]) % 2 == (s[1][0] + s[1][1]) % 2;
        // Equal file and rank distances: c1 (2,0) and h6 (7,5) are both 5 apart.
        if (tab instanceof SameDiagonalTest2) return diff(s[0], s[1], 0) == diff(s[0], s[1], 1);
        // All three share file−rank, which is one diagonal direction, or all share file+rank,
        // which is the other.
        if (tab instanceof SameDiagonalTest3)
            return s[0][0] - s[0][1] == s[1][0] - s[1][1] && s[1][0] - s[1][1] == s[2][0] - s[2][1]
                || s[0][0] + s[0][1] == s[1][0] + s[1][1] && s[1][0] + s[1][1] == s[2][0] + s[2][1];
        if (tab instanceof KnightTest) return knight(s[0], s[1]);
        // The eight knight offsets as (dx, dy) pairs; only the two-jump tab reaches here.
        int[] dx = { 1, 2, 2, 1, -1, -2, -2, -1 }, dy = { 2, 1, -1, -2, -2, -1, 1, 2 };
        for (int i = 0; i < 8; i++)
        {
            int[] mid = { s[0][0] + dx[i], s[0][1] + dy[i] };
            // The middle square must be on the board. From a1 only b3 and c2 qualify, and neither
            // is a knight jump from b2.
            if (mid[0] >= 0 && mid[0] < 8 && mid[1] >= 0 && mid[1] < 8 && knight(mid, s[1])) return true;
        }
        return false;
    }

    private static int diff(int[] a, int[] b, int i)
    {
        return Math.abs(a[i] - b[i]);
    }

    private static boolean knight(int[] a, int[] b)
    {
        // Distances are non-negative, so the product is 2 only for 1×2 or 2×1.
        return diff(a, b, 0) * diff(a, b, 1) == 2;
    }
}
