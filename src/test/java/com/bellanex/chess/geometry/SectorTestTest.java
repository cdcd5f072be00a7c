/*
 * Builds a SectorTest panel, works out the asked squares from the question text, and submits them
 * with the Answer button or with Enter in the field. It checks the status and score labels. A
 * question names two diagonal end squares or one knight square.
 */
package com.bellanex.chess.geometry;

import static org.junit.Assert.assertEquals;

import com.bellanex.chess.ListUtil;
import com.bellanex.chess.SwingFinder;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

public class SectorTestTest {
   private SectorTest panel;
   private JTextField field;

   @Before
   public void setUp() throws Exception {
      SwingFinder.onEdt(new Runnable() {
         public void run() {
            panel = new SectorTest();
         }
      });
      field = (JTextField) SwingFinder.all(panel, JTextField.class).get(0);
   }

   /**
    * Labels are found by their text prefix, not by their position in the tree.
    */
   private String label(String prefix) {
      List labels = SwingFinder.all(panel, JLabel.class);
      for (int i = 0; i < labels.size(); i++) {
         String s = ((JLabel) labels.get(i)).getText();
         if (s.startsWith(prefix)) return s;
      }
      throw new AssertionError("no label " + prefix);
   }

   /** The squares asked for, from the diagonal's end squares or the knight's square in the question. */
   private List squares() {
      Matcher m = Pattern.compile("([a-h])([1-8])").matcher(label("Name the squares"));
      m.find();
      int c0 = m.group(1).charAt(0) - 'a', r0 = m.group(2).charAt(0) - '1';
      // A second square in the question marks a diagonal; a single square means the knight
      // squares.
      boolean diagonal = m.find();
      List ret = new ArrayList();
      for (int c = 0; c < 8; c++) {
         for (int r = 0; r < 8; r++) {
            boolean in;
            if (diagonal) {
               // A square is in when it lies between the end files and on the line between them.
               // From b2 to e5, d4 gives 2×3 = 2×3, so it is in; this assumes the first end has
               // the lower file.
               int c1 = m.group(1).charAt(0) - 'a', r1 = m.group(2).charAt(0) - '1';
               in = c >= c0 && c <= c1 && (c - c0) * (r1 - r0) == (r - r0) * (c1 - c0);
            } else {
               in = (c - c0) * (c - c0) + (r - r0) * (r - r0) == 5;
            }
            // Knight squares have squared distance 5, offsets (1,2) or (2,1); from a1 these are b3
            // and c2.
            if (in) ret.add("" + (char) ('a' + c) + (r + 1));
         }
      }
      return ret;
   }

   private void type(final String s, final boolean enter) throws Exception {
      SwingFinder.onEdt(new Runnable() {
         public void run() {
            field.setText(s);
            // postActionEvent acts as Enter in the field; the other path clicks Answer.
            if (enter) field.postActionEvent();
            else SwingFinder.button(panel, "Answer").doClick(0);
         }
      });
   }

   @Test
   public void rightAnswerIsCorrectAndScored() throws Exception {
      // No answers yet, so there is no percentage.
      assertEquals("Score: N/A", label("Score"));
      // Twenty questions, so both diagonals and knight squares come up.
      for (int i = 0; i < 20; i++) {
         // Each correct answer clears the field, and all 20 are scored.
         type(ListUtil.join(squares(), ", "), false);
         assertEquals("Correct.", label("Correct"));
         assertEquals("", field.getText());
      }
      assertEquals("Score: 100% (20 of 20)", label("Score"));
   }

   @Test
   public void wrongAnswerByEnterListsInvalidAndMissing() throws Exception {
      List sq = squares();
      // Dropping the first square and adding the off-board x9 makes the answer both invalid and
      // incomplete; it is joined without spaces.
      Object missing = sq.remove(0);
      sq.add("x9");
      type(ListUtil.join(sq, ","), true);
      assertEquals("Wrong! Invalid: [x9] Missing: [" + missing + "]", label("Wrong"));
      assertEquals("Score: 0% (0 of 1)", label("Score"));
   }
}
