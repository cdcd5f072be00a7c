/*
 * Starts the whole application through main once per class, finds the visible trainer frame's
 * OpeningTest panel, its status label and its ECO menu, and then drives guesses through the entry
 * field and buttons. The fields are static, so both tests drive the same panel and share its
 * question state.
 */
package com.bellanex.chess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Opening tab of the window that main shows, on the book and ECO names the frame loaded.
 */
public class OpeningTestTest {
	private static OpeningTest panel;
	private static JLabel status;
	private static JComboBox ecoMenu;

	@BeforeClass
	public static void start() throws Exception {
		ChessVisualizationTrainer.main(new String[0]);
		Frame[] frames = Frame.getFrames();
		for (int i = 0; i < frames.length; i++) {
			// Only a visible trainer frame counts; with several, the last one found wins.
			if (frames[i] instanceof ChessVisualizationTrainer && frames[i].isVisible())
				panel = (OpeningTest) SwingFinder.all(frames[i], OpeningTest.class).get(0);
		}
		List labels = SwingFinder.all(panel, JLabel.class);
		for (int i = 0; i < labels.size(); i++) {
			// The status label is recognised by its opening prompt, so this lookup must run before
			// any guess changes that text.
			if (((JLabel) labels.get(i)).getText().endsWith("Give me a book move."))
				status = (JLabel) labels.get(i);
		}
		ecoMenu = (JComboBox) SwingFinder.all(panel, JComboBox.class).get(0);
	}

	private static void choose(final String item) throws Exception {
		SwingFinder.onEdt(new Runnable() { public void run() { ecoMenu.setSelectedItem(item); } });
		// An unknown item leaves a non-editable combo box's selection unchanged, and this assert
		// then fails.
		assertEquals(item, ecoMenu.getSelectedItem());
	}

	/** Types move and presses Guess; returns the book moves then listed. */
	private static List guess(final String move) throws Exception {
		// Box 0 is the ECO menu; box 1 lists the book moves shown after a guess.
		final JTextField entry = (JTextField) SwingFinder.all(panel, JTextField.class).get(0);
		SwingFinder.onEdt(new Runnable() { public void run() { entry.setText(move); } });
		SwingFinder.click(SwingFinder.button(panel, "Guess"));
		JComboBox shown = (JComboBox) SwingFinder.all(panel, JComboBox.class).get(1);
		List moves = new ArrayList();
		for (int i = 0; i < shown.getItemCount(); i++)
			moves.add(shown.getItemAt(i));
		return moves;
	}

	private static void next() throws Exception {
		SwingFinder.click(SwingFinder.button(panel, "Next"));
	}

	@Test
	public void guessSaysWhetherTheMoveIsABookMoveAndListsThem() throws Exception {
		choose("All");
		List book = guess("h4"); // no line of the book plays h4
		assertEquals("Wrong, h4 is not a book move.", status.getText());
		assertFalse(book.isEmpty());
		assertFalse(book.contains("h4"));
		// a wrong answer goes to the end of box 0, so this position comes back after the nine others
		for (int i = 0; i < 9; i++) {
			next();
			guess("h4");
		}
		// The tenth Next returns to the first position, so book still applies; the spaces around
		// the move check that the entry is trimmed.
		next();
		String move = (String) book.get(0);
		// The same list comes back, which confirms the same position.
		assertEquals(book, guess(" " + move + " "));
		assertEquals("Correct, " + move + " is a book move.", status.getText());
	}

	@Test
	public void anEcoCodeLimitsQuestionsAndAnswersToItsLines() throws Exception {
		choose("C25 (Vienna Game)"); // 1.e4 e5 2.Nc3 Nc6
		for (int i = 0; i < 10; i++) {
			boolean white = status.getText().startsWith("White to move");
			// h4 is never in this line, so the list holds just the one book move for the side to
			// move: e4 or Nc3 for White, e5 or Nc6 for Black.
			List moves = guess("h4");
			assertEquals(1, moves.size());
			String[] line = white ? new String[] {"e4", "Nc3"} : new String[] {"e5", "Nc6"};
			assertTrue(moves.toString(), Arrays.asList(line).contains(moves.get(0)));
			next();
		}
	}
}
