/*
 * Swing panel quiz that shows a random position as HTML and asks whether it is mate. The
 * constructor builds ten base pawn setups and, for each, a mate generator and an almost-mate
 * generator for each of two stone lists; nextPosition draws from one of those forty generators,
 * and checkResult scores the Yes/No reply against pos.isMate before moving on. The counters
 * totalQuestions and totalRight are shared by nextPosition, checkResult and showScore.
 */
package com.bellanex.chess;

import chesspresso.position.Position;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.border.LineBorder;

/** Test your ability to determine if certain chess positions are mate */
public class MateTest extends JPanel {
	private int totalQuestions = 0, totalRight = 0;
	private JEditorPane description = new JEditorPane();
	private JLabel score = new JLabel(""), status = new JLabel("Good Luck");
	/**
	 * Parallel arrays indexed 0..9 by the base setup in poss; mg and amg use the first stone list,
	 * mg2 and amg2 the second.
	 */
	private RandomMateGenerator[] mg, mg2;
	private RandomAlmostMateGenerator[] amg, amg2;
	
	class YesAction extends AbstractAction {
		public YesAction(){
			super("Yes");
		}
		public void actionPerformed(ActionEvent e) {
			checkResult(true);
		}		
	}
	class NoAction extends AbstractAction {
		public NoAction(){
			super("No");
		}
		public void actionPerformed(ActionEvent e) {
			checkResult(false);
		}		
	}
	private Position pos;
	private void checkResult (boolean b){
		// pos must still be the answered position here, so the status text is built before
		// nextPosition replaces it.
		String a = "was not mate.";
		if (pos.isMate()) a = "was mate.";
		if (b == pos.isMate()){
			totalRight++;
			status.setText("Correct, the last position " + a);
			status.setForeground(Color.BLACK);
		} else {
			status.setText("Wrong! The last position " + a);
			status.setForeground(Color.RED);
		}
		// The score is shown before nextPosition raises totalQuestions, so it counts only answered
		// questions: 3 right after 4 answers shows 75%.
		showScore();
		nextPosition();
	}
	private void showScore(){
		if (totalQuestions == 0){
			score.setText("Score: N/A");
		} else {
			// Integer division truncates: 2 of 3 gives 200 / 3 = 66.
			int per = 100 * totalRight / totalQuestions;
			score.setText("Score: " + per + "% (" + totalRight + " of " + totalQuestions + ")");		
		}
	}
	private void nextPosition(){
		// r picks one of the ten base setups; the two coin flips then choose mate or almost-mate
		// and which stone list, each of the four about 25% of the time.
		int r = Square.rand(10);	
		if (Math.random() > .5){
			if (Math.random() > .5){
				pos = mg[r].genPosition();
			} else{
				pos = mg2[r].genPosition();
			}
		} else {
			if (Math.random() > .5){
				pos = amg[r].genPosition();
			} else{
				pos = amg2[r].genPosition();
			}
		}
		// Counted when shown, not when answered; checkResult shows the score before calling here,
		// so the score still matches the answers.
		totalQuestions++;
		description.setText("Is this mate?<br>\n"+ PositionDescriber.describeHtml(pos));	
	}
	public MateTest(){
		super();
		setBackground(ChessVisualizationTrainer.BGCOLOR);
		description.setEditable(false);
		description.setEnabled(true);
		description.setContentType("text/html");
		description.setPreferredSize(new Dimension(300,150));
		description.setBorder(new LineBorder(Color.BLACK));

		// pawn setups the random positions are built on
		Position[] poss = new Position[10];
		poss[0] = new Position(); // empty
		poss[1] = new Position(); 
		poss[1].setStone(55, -5);
		poss[2] = new Position();
		poss[2].setStone(48, 5);
		poss[2].setStone(40, -5);
		poss[3] = new Position();
		poss[3].setStone(47, 5);
		poss[3].setStone(38, 5);
		poss[3].setStone(30, -5);
		poss[3].setStone(21, -5);
		poss[4] = new Position();
		poss[4].setStone(55, 5);
		poss[4].setStone(46, 5);
		poss[4].setStone(45, 5);		
		poss[4].setStone(29, -5);
		poss[4].setStone(22, -5);
		poss[4].setStone(15, -5);
		poss[5] = new Position();
		poss[5].setStone(55, 5);
		poss[5].setStone(46, 5);
		poss[5].setStone(53, 5);
		poss[5].setStone(24, 5);
		poss[5].setStone(29, -5);
		poss[5].setStone(22, -5);
		poss[5].setStone(31, -5);
		poss[5].setStone(16, -5);
		poss[6] = new Position();
		poss[6].setStone(27, 5);
		poss[6].setStone(36, 5);
		poss[6].setStone(19, -5);
		poss[6].setStone(28, -5);
		poss[7] = new Position();
		poss[7].setStone(12, 5);
		poss[7].setStone(21, 5);
		poss[7].setStone(13, -5);
		poss[7].setStone(23, -5);
		poss[8] = new Position();
		poss[8].setStone(36, 5);
		poss[8].setStone(28, -5);
		poss[9] = new Position();
		poss[9].setStone(38, 5);
		poss[9].setStone(37, 5);
		poss[9].setStone(30, -5);
		poss[9].setStone(29, -5);
		
		List lst = new ArrayList();
		lst.add(new Integer(-6));
		lst.add(new Integer(-3));
		lst.add(new Integer(6));
		lst.add(new Integer(1));

		mg = new RandomMateGenerator[10];
		amg = new RandomAlmostMateGenerator[10];
		// Each base Position object at index x is handed to four generators: mg, amg, mg2 and
		// amg2.
		for (int x = 0; x < 10; x++) {
			mg[x] = new RandomMateGenerator(lst, false, poss[x]);
			amg[x] = new RandomAlmostMateGenerator(lst, false, poss[x]);
		}
		// A new list is built rather than clearing the old one, so the list object already given
		// to mg and amg is not changed.
		lst = new ArrayList();
		lst.add(new Integer(-6));
		lst.add(new Integer(-4));
		lst.add(new Integer(6));
		lst.add(new Integer(2));
		lst.add(new Integer(1));

		mg2 = new RandomMateGenerator[10];
		amg2 = new RandomAlmostMateGenerator[10];
		for (int x = 0; x < 10; x++) {
			mg2[x] = new RandomMateGenerator(lst, false, poss[x]);
			amg2[x] = new RandomAlmostMateGenerator(lst, false, poss[x]);
		}
		
		
		this.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(10, 10, 10, 10);
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 3;
		this.add(status, gbc);
		gbc.gridy = 1;
		this.add(description, gbc);
		JToolBar tb = new JToolBar();
		tb.setFloatable(false);
		tb.add(new YesAction());
		tb.add(new NoAction());
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth=3;
		this.add(tb, gbc);
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.gridwidth = 3;
		this.add(score, gbc);
		// showScore runs first so the score reads N/A, then nextPosition shows the first question
		// and sets totalQuestions to 1.
		showScore();
		nextPosition();	
	}

}
