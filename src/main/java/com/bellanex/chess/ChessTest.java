package com.bellanex.chess;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 *  Cleans up a lot of the code that was over-duplicated in the
 *  various tests.
 */
public abstract class ChessTest
extends JPanel
{
	/**
	 * Counts each question as it is shown, so re-queued questions are counted again.
	 */
	private int totalQuestions = 0;
	private int totalRight = 0;
	
	/**
	 *  Time in milliseconds after which a correct answer
	 *  counts as slow.
	 */
	public static final int LIMIT = 3000; 
	
	/**
	 *  This is the smallest number of exercises that we will
	 *  put inside the buffer.
	 */
	public static final int BUFFERSIZE = 10;
		  
	/**
	 * Time the current question was shown, reset in getNextQ(). checkResult() compares the elapsed
	 * time with LIMIT.
	 */
	private long time;

	
	private Vector buffer = new Vector();

	/**************
	 * Widget declarations
	 *************/
	private JLabel status = new JLabel("Good Luck!");
	private JLabel score = new JLabel("");
	private JLabel question = new JLabel("");

	protected String YES ()
	{
		return "Yes";
	}
  
	protected String NO ()
	{
		return "No";
	}
	protected void setQuestionText (String s)
	{
		question.setText(s);
	}
  
	protected abstract void setCurrentQ (Object o);
	  
	protected abstract Object getCurrentQ();
  
	protected abstract Object nextQuestion ();
  
	protected abstract boolean isCorrect (boolean result);
  
	/**
	 *  Gets the string to be displayed of what the
	 *  correct feedback.
	 */
	protected abstract String getAnswer ();

	/**
	 *  Gets a new question and reset the time.  This should
	 *  be called right before the question is shown on the
	 *  screen.
	 */
	private void getNextQ ()
	{
		// Filling first means the buffer is never empty when the head is taken.
		fillBuffer();

		setCurrentQ( getFirstQ() );

		totalQuestions++;
		time = System.currentTimeMillis();
	}

	/**
	 *  Removes the first question from the buffer to 
	 *  give a subclass.
	 */
	private Object getFirstQ ()
	{
		Object o = buffer.firstElement();
		buffer.removeElementAt(0);  // remove the head
		return o;
	}

	/**
	 *  Fills up the buffer of generated questions with
	 *  up to BUFFERSIZE number.
	 */
	private void fillBuffer ()
	{
		while (buffer.size() < BUFFERSIZE)
		{
			buffer.add( nextQuestion() );
		}
	}

	/**
	 *  Allows the subclass to check if the user has the
	 *  correct result based on the current question and
	 *  the user input.  Then, it resets the time
	 *  with a new one and calls showScore() for appropriate feedback.
	 */
	private void checkResult (boolean result)
	{
		long msec = ( System.currentTimeMillis() - time );
		String s = getAnswer();
      
		if (isCorrect(result))
		{
			status.setForeground(Color.BLACK);

			if (msec > LIMIT)
			{
				status.setText("Correct (but slow).\n " + s);
				// Slow or wrong answers put the question back at the end. After the head is taken
				// the buffer holds 9, so the question returns after the 9 others.
				buffer.add( getCurrentQ() ); // add to the last in line
			} else 
			{
				status.setText("Correct.\n " + s);
			}
			totalRight++;
		} 
		else 
		{
			// A wrong answer is not counted in totalRight and is re-queued the same way.
			status.setForeground(Color.RED);
			status.setText("WRONG!\n " + s);
			buffer.add( getCurrentQ() ); // add to the last of the line
		}
		showScore();
		getNextQ();
	}

	/**
	 *  Computes the percentage of correct answers and updates 
	 *  score to show it.  Get the information which is stored in
	 *  totalRight and totalQuestions.
	 */
	private void showScore ()
	{
		if (totalQuestions == 0)
		{
			score.setText("Score: N/A");
		} else {
			// Integer division truncates: 2 of 3 gives 66%.
			int n = 100 * totalRight / totalQuestions;
			score.setText("Score: " + n + "% (" +
			totalRight + " of " + totalQuestions +
			")");
		}
	}
	//end showScore
		
	/**
	 *  Creates a question and answer panel.
	 */
	public ChessTest ()
	{
		setBackground (ChessVisualizationTrainer.BGCOLOR);

		Font font = new Font ("Sans-Serif", Font.PLAIN, 16);
		status.setFont (font);

		setLayout (new GridBagLayout());
      
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5,5,5,5);

		gbc.gridx = 3;
		gbc.gridy = 0;
		gbc.gridwidth = 3;
		add(status, gbc);
      
		gbc.gridy = 1;
		question.setFont (font);
		add(question, gbc);

		//Make Yes/No Bar
		JToolBar bar = new JToolBar ();
		bar.setFloatable(false);
      
		JButton yes = new JButton (new YesAction());
		JButton no = new JButton (new NoAction());
      
		//Set comfortable font
		yes.setFont(font);
		no.setFont(font);
      
		bar.add (yes);
		bar.add (no);
      
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 150;
		add (bar, gbc);
		gbc.gridx = 3;
		gbc.gridy = 3;
		gbc.gridwidth = 3;
      
		score.setFont (font);
      
		add (score, gbc);

		//Start the test.
		showScore();
		// This calls the abstract nextQuestion() and setCurrentQ() from this constructor, before a
		// subclass constructor body or field initializer has run. Those methods must not depend on
		// subclass fields set there.
		getNextQ();
	}
      
	class YesAction extends AbstractAction
	{
		public YesAction ()
		{
			// YES() is called during construction, so a subclass override sets the button label.
			super (YES());
		}
      
		public void actionPerformed (ActionEvent event)
		{
			checkResult(true);
		}
	}
      
	class NoAction extends AbstractAction
	{
		public NoAction()
		{
			super(NO());
		}
      
		public void actionPerformed (ActionEvent event)
		{
			checkResult(false);
		}
	}
}
