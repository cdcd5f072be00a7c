/*
 * Swing panel quiz that shows a position from the opening book and asks for a book move. A
 * DefaultLearningBox hands out OpeningEntry questions and is told each result through answer; the
 * ECO combo box swaps its question generator and sets ecoCode, which checkResult and showAnswer
 * both pass to the entry. subAssembly shows either qPanel for guessing or aPanel for book moves,
 * so a round runs Guess then Next.
 */
package com.bellanex.chess;

import chesspresso.position.Position;

import com.bellanex.chess.engine.OpeningEntry;
import com.bellanex.chess.swing.ChessBoard;
import com.bellanex.chess.swing.ChessBoardModel;
import com.bellanex.chess.swing.GenericChessBoardModel;
import com.bellanex.learning.DefaultLearningBox;
import com.bellanex.learning.ECOOpeningEntryGenerator;
import com.bellanex.learning.OpeningEntryGenerator;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**A test to determine if you have a given position's move in the opening book*/
public class OpeningTest extends JPanel {
	private int totalQuestions = 0, totalRight = 0;
	private OpeningEntry current;
	private DefaultLearningBox lbox;
	/**
	 * Set together with lbox's generator in EcoAction, and passed to validMove and getMoveTexts.
	 */
	private String ecoCode = "All";
	private ChessBoard board;
	private ChessBoardModel model;
	private JTextField moveEntry = new JTextField(6);
	private JLabel status = new JLabel(""), score = new JLabel("");
	private JPanel subAssembly = new JPanel(), qPanel = new JPanel(), aPanel = new JPanel();
	private JComboBox validMoves = new JComboBox(), whichOpening = new JComboBox();
	private GuessAction guessAction = new GuessAction();
	private NextAction nextAction = new NextAction();

	private void checkResult(){
		// The raw text goes to validMove while the messages show it trimmed; the result is
		// reported to lbox either way.
		if (current.validMove(moveEntry.getText(), ecoCode)){
			totalRight++;
			status.setForeground(Color.BLACK);
			status.setText("Correct, "+moveEntry.getText().trim()+" is a book move.");
			lbox.answer(true);
		} else {
			status.setForeground(Color.RED);
			status.setText("Wrong, "+moveEntry.getText().trim()+" is not a book move.");
			lbox.answer(false);
		}
	}
	private void showScore(){
		if (totalQuestions == 0){
			score.setText("Score: N/A");
		} else {
			int per = 100 * totalRight / totalQuestions;
			score.setText("Score: " + per + "% (" + totalRight + " of " + totalQuestions + ")");		
		}
	}	
	private void nextPosition(){
		Position pos = null;
		// Any exception while taking the next entry, parsing its FEN or filling the board replaces
		// the whole panel with the error label, and the return skips the prompt and the question
		// count.
		try {
			current = (OpeningEntry) lbox.nextQuestion();
			pos = new Position(current.getFen());
			setBoard(pos);
		} catch (Exception ex) {
			badBook();
			return;
		}
		
		status.setForeground(Color.BLACK);
		// The side to move is read from the position's hash code through chesspresso's
		// Position.isWhiteToPlay.
		if (Position.isWhiteToPlay(pos.getHashCode())){
			status.setText("White to move. Give me a book move.");
		} else {
			status.setText("Black to move. Give me a book move.");
		}	
		// Counted when the position is loaded, so a position skipped by changing the ECO selection
		// also adds to the total.
		totalQuestions++;	
	}
	public OpeningTest(){
		super();
		setBackground(ChessVisualizationTrainer.BGCOLOR);
		// Without a book the rest of the setup is skipped and only the error label is shown.
		if (ChessVisualizationTrainer.book == null) {
			badBook();
			return;
		}
		lbox = new DefaultLearningBox(new OpeningEntryGenerator(ChessVisualizationTrainer.book));
		whichOpening.addItem("All");
		String[] codes = ChessVisualizationTrainer.book.getEcoCodes();
		// Sorted codes follow the "All" entry, which stays first and matches the initial ecoCode.
		Arrays.sort(codes);

		for (int x = 0; x < codes.length; x++) {
			// Labels take the form "code (name)" when the eco map knows the code, else the bare
			// code; EcoAction cuts the label at the first space to get the code back.
			if (ChessVisualizationTrainer.eco != null) {
				String name = (String) ChessVisualizationTrainer.eco.get(codes[x]);
				if (name != null) {
					whichOpening.addItem(codes[x] + " (" + name+")");
				} else {
					whichOpening.addItem(codes[x]);
				}
			} else {
				whichOpening.addItem(codes[x]);
			}
		}
		model = new GenericChessBoardModel();
		board = new ChessBoard(model, true);
		
		// The listener is added after the items, so filling the list does not run EcoAction before
		// board and model exist.
		whichOpening.addActionListener(new EcoAction());
		whichOpening.setFont(new Font("San Serif", Font.PLAIN, 10));
		setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5,5,5,5);
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		JLabel desc = new JLabel("ECO Code:");
		desc.setFont(new Font("San Serif", Font.PLAIN, 16));		
		add(desc, gbc);
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.gridwidth = 3;
		gbc.gridheight = 1;
		add(this.whichOpening, gbc);
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 2;
		gbc.gridheight = 1;
		status.setFont(new Font("San Serif", Font.PLAIN, 16));
		add(status, gbc);
		gbc.gridy = 3;
		add(board, gbc);
		gbc.gridy = 4;
		gbc.gridx = 0;
		add(score, gbc);
		gbc.gridx = 2;
		gbc.gridy = 3;
		gbc.gridwidth=2;
		gbc.gridheight = 3;
		subAssembly.setPreferredSize(new Dimension(150, 200));
		subAssembly.setMinimumSize(qPanel.getPreferredSize());
		subAssembly.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		add(subAssembly, gbc);
		
		aPanel.setLayout(new GridLayout(3, 1));
		aPanel.add(new JLabel("Book Moves:"));
		validMoves.setEditable(false);
		aPanel.add(validMoves);
		aPanel.add(new JButton(nextAction));
		
		qPanel.setLayout(new GridLayout(2,1));
		qPanel.add(moveEntry);
		qPanel.add(new JButton(guessAction));

		
		subAssembly.add(qPanel);
		showScore();
		nextPosition();
		moveEntry.requestFocus();
	}
	

	private void setBoard(Position pos) {
		if (pos == null)
			return;
		// Square index x * 8 + y of the position fills brd[x][y], e.g. index 12 goes to brd[1][4];
		// unlisted stone codes, including 0, become a space.
		char[][] brd = new char[8][8];
		for (int x = 0; x < 8; x++) {
			for (int y = 0; y < 8; y++) {
				int stone = pos.getStone(x * 8 + y);
				// negative stones are shown in upper case, positive ones in lower case
				switch (stone) {
				case -6:
					brd[x][y] = 'K';
					break;
				case -4:
					brd[x][y] = 'Q';
					break;
				case -1:
					brd[x][y] = 'N';
					break;
				case -2:
					brd[x][y] = 'B';
					break;
				case -3:
					brd[x][y] = 'R';
					break;
				case -5:
					brd[x][y] = 'P';
					break;
				case 6:
					brd[x][y] = 'k';
					break;
				case 4:
					brd[x][y] = 'q';
					break;
				case 1:
					brd[x][y] = 'n';
					break;
				case 2:
					brd[x][y] = 'b';
					break;
				case 3:
					brd[x][y] = 'r';
					break;
				case 5:
					brd[x][y] = 'p';
					break;
				default:
					brd[x][y] = ' ';
					break;
				}

			}
		}
		model.updateBoard(brd);
	}
	
	private void showQuestion(){
		moveEntry.setText("");
		// Swapping panels inside subAssembly toggles between asking and answering; repaint redraws
		// the swapped content.
		subAssembly.removeAll();
		subAssembly.add(qPanel);
		subAssembly.repaint();
		moveEntry.requestFocus();
	}
	private void showAnswer(){
		validMoves.removeAllItems();
		// Move texts come from the current entry under the same ecoCode that checkResult judged
		// against.
		List moves = current.getMoveTexts(ecoCode);
		for (java.util.Iterator iter = moves.iterator(); iter.hasNext();) {
			String element = (String) iter.next();
			validMoves.addItem(element);
		}
		subAssembly.removeAll();
		subAssembly.add(aPanel);
		subAssembly.repaint();
	}
	
	private void badBook(){
		this.removeAll();
		this.setLayout(new FlowLayout());
		JLabel txt = new JLabel("Error with book.");
		txt.setFont(new Font("Serif", Font.BOLD, 24));
		this.add(txt);
	}
	
	public class EcoAction extends AbstractAction {
		public EcoAction() {
			super("ECO");
		}
		public void actionPerformed(ActionEvent arg0) {
			String sel = (String) ((JComboBox) arg0.getSource())
					.getSelectedItem();
			if (sel != null && sel.length() > 0) {
				if (sel.equals("All")) {
					lbox.setQuestionGenerator(new OpeningEntryGenerator(ChessVisualizationTrainer.book));
					ecoCode = "All";
				} else {
					// Strips the name from a label, e.g. "A00 (Name)" becomes "A00"; a bare code
					// has no space and is used as is.
					int idx = sel.indexOf(' ');
					if (idx > -1) sel = sel.substring(0, idx);
					lbox.setQuestionGenerator(new ECOOpeningEntryGenerator(ChessVisualizationTrainer.book, sel));
					ecoCode = sel;
				}
				// A new position is loaded at once so the next question comes from the new
				// generator.
				nextPosition();
				showQuestion();
			}
		}
	}
	public class NextAction extends AbstractAction {

		public NextAction() {
			super("Next");
		}

		public void actionPerformed(ActionEvent arg0) {
			nextPosition();
			showQuestion();
		}
	}
	public class GuessAction extends AbstractAction {

		public GuessAction() {
			super("Guess");
		}
		public void actionPerformed(ActionEvent arg0) {
			// Order matters: checkResult updates totalRight before showScore reads it, and
			// showAnswer lists the book moves for the same entry.
			checkResult();
			showScore();
			showAnswer();
		}
	}
}
