package com.bellanex.chess.geometry;

import com.bellanex.chess.ChessVisualizationTrainer;
import com.bellanex.chess.ListUtil;
import com.bellanex.chess.Square;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Asks for the squares of a diagonal or of a knight's reach, typed as names separated by commas.
 */
public class SectorTest extends JPanel {
   /**
    * totalQuestions is bumped when a question is shown; totalRight is bumped when an answer
    * matches.
    */
   private int totalQuestions = 0, totalRight = 0;
   private JLabel status = new JLabel("Good Luck!"), question = new JLabel(""), score = new JLabel("");
   private JTextField entry = new JTextField(20);
   /**
    * The sector's answer for the question on screen.
    */
   private String answer;
   /**
    * Accepts every square, so each question asks for the whole sector.
    */
   private CharacteristicFunction cf = new CharacteristicFunction() {
      public boolean isMember(Object obj) {
         return true;
      }
   };
   
   private void nextQuestion() {
      // Diagonals and knight squares are asked equally often.
      if (Square.rand(2) == 0) {
         Diagonal d = Diagonal.ALL_DIAGONALS[Square.rand(Diagonal.ALL_DIAGONALS.length)];
         question.setText("Name the squares of the diagonal " + d.getName() + ".");
         answer = d.answer(cf);
      } else {
         Square sq = new Square();
         KnightMoves k = new KnightMoves(sq.getCol(), sq.getRow());
         question.setText("Name the squares a knight on " + k.getName() + " reaches.");
         answer = k.answer(cf);
      }
      totalQuestions++;
   }
   
   /**
    * An empty entry gives no squares, so every square of the answer is missing.
    */
   private void checkResult() {
      ListUtil.DiffStatus diff = ListUtil.stringsDiff(entry.getText(), answer);
      if (diff.getValid().booleanValue()) {
         totalRight++;
         status.setForeground(Color.BLACK);
         status.setText("Correct.");
      } else {
         status.setForeground(Color.RED);
         status.setText("Wrong! Invalid: " + diff.getInvalidStrings() + " Missing: "
            + diff.getMissingStrings());
      }
      showScore();
      entry.setText("");
      nextQuestion();
   }
   
   private void showScore() {
      if (totalQuestions == 0) {
         score.setText("Score: N/A");
      } else {
         int per = 100 * totalRight / totalQuestions;
         score.setText("Score: " + per + "% (" + totalRight + " of " + totalQuestions + ")");
      }
   }
   
   public SectorTest() {
      super();
      setBackground(ChessVisualizationTrainer.BGCOLOR);
      Font fnt = new Font("Sans-Serif", Font.PLAIN, 16);
      status.setFont(fnt);
      question.setFont(fnt);
      score.setFont(fnt);
      AbstractAction answerAction = new AbstractAction("Answer") {
         public void actionPerformed(ActionEvent e) {
            checkResult();
         }
      };
      // Enter in the field answers like the button.
      entry.addActionListener(answerAction);
      
      setLayout(new GridBagLayout());
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.insets = new Insets(5, 5, 5, 5);
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.gridwidth = 2;
      add(status, gbc);
      gbc.gridy = 1;
      add(question, gbc);
      gbc.gridy = 2;
      gbc.gridwidth = 1;
      add(entry, gbc);
      gbc.gridx = 1;
      add(new JButton(answerAction), gbc);
      gbc.gridx = 0;
      gbc.gridy = 3;
      gbc.gridwidth = 2;
      add(score, gbc);
      // Shows "Score: N/A" before the first question is counted.
      showScore();
      nextQuestion();
   }

}
