/*
 * Runs a blindfold chess quiz in a Swing panel. The user pastes PGN text, and the inner model
 * parses it with Chesspresso and steps forward through the plies. At each position it asks seven
 * questions, and a BlindfoldOracle built from the position's FEN grades the typed answers. A
 * CardLayout shows one of four cards: entry, questions, results or end of game. The model only
 * changes its state field and calls modelUpdated, which refreshes every card from the model's
 * getters and then shows the card that matches the state.
 */
package com.bellanex.chess.blindfold;

import chesspresso.Chess;
import chesspresso.game.Game;
import chesspresso.pgn.PGNReader;
import chesspresso.pgn.PGNSyntaxError;

import java.awt.CardLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

/**
 * Listens only to clicks on its own "Enter New Game" button; such a click shows the entry card
 * without changing the model's state.
 */
public class BlindfoldTest extends JPanel implements MouseListener
{
	private static final String GAME = "GAME";
	private static final String ENTRY = "ENTRY";
	private static final String RESULT = "RESULT";
	private static final String END_OF_GAME = "END_OF_GAME";
	private static final String [] cardNames = { ENTRY, GAME, RESULT, END_OF_GAME };
	/**
	 * Number of questions per position; it sizes every question, answer and result array in both
	 * the view and the model, and answer reads exactly this many fields.
	 */
	private static final int QNUM = 7;


	private JPanel gameEntryPanel;
	private JButton entryBtn;
	private JPanel resultPanel, gamePanel, content, endOfGamePanel;
	private BlindfoldModel model;
	/**
	 * Number of plies initGame plays before the first quiz, so with a long game the questions
	 * start after each side's fifth move.
	 */
	private static final int PLYADVANCE = 10;
	
	

	/**
	 * The model is created first because modelUpdated reads its state, and all four cards must
	 * exist before the final modelUpdated call, which writes into each card's widgets.
	 */
	public BlindfoldTest()
	{
		model = new BlindfoldModel();
		CardLayout cl = new CardLayout();
		setLayout( new MigLayout( "", "[center, grow]","[center][b]"));
		setupGameEntryPanel();
		setupGamePanel();
		setupResultPanel();
		setupEndOfGamePanel();
		JScrollPane sp = new JScrollPane();
		content = new JPanel();
		content.setLayout( cl );
		content.setBorder( new TitledBorder( "Blindfold Test" ) );
		content.add( gameEntryPanel, ENTRY );
		content.add( gamePanel, GAME );
		content.add( resultPanel, RESULT );
		content.add( endOfGamePanel, END_OF_GAME );

		sp.getViewport().add( content );



		
		// The scroll pane has a fixed size, and the wrap puts the entry button on a row of its own
		// beneath it, aligned right.
		add( sp, "w 650!, h 600!, wrap" );
		
		entryBtn = new JButton( "Enter New Game" );
		entryBtn.addMouseListener( this );
		add( entryBtn, "right" );
		
		// The model starts in ENTER_STATE, so this first refresh shows the entry card and hides
		// the entry button.
		modelUpdated();
	}
	private JEditorPane resultMessage;
	private void setupEndOfGamePanel()
	{
		endOfGamePanel = new JPanel( new MigLayout() );
		resultMessage = genEditor();
		resultMessage.setText( "You're at the end of the game!" );
		endOfGamePanel.add(resultMessage, "center, w 600!, wrap" );
	}
	private JTextField answers[] = new JTextField[QNUM];
	private JLabel questions[] = new JLabel[QNUM];
	/**
	 * These field initialisers run after the JPanel constructor, so genEditor can already read
	 * this panel's background colour.
	 */
	private JTextPane moves = genEditor();
	private JTextPane moves2 = genEditor();
	/**
	 * Placeholder text that gives the labels and fields a starting width before real text arrives;
	 * updateQuestions later replaces it.
	 */
	private static final String BIG_EMPTY = "                                                    ";

	private void setupGamePanel()
	{
		gamePanel = new JPanel( new MigLayout() );
		JScrollPane scroller = new JScrollPane();
		scroller.getViewport().add( moves );
		gamePanel.add( scroller, "w 500!, h 60!, wrap 30" );
		// The loop counts from 1 but fills the arrays with i - 1, so slot 0 holds question 1.
		for (int i = 1; i <= QNUM; i ++)
		{
			answers[i - 1] = new JTextField (BIG_EMPTY);
			questions[i - 1] = new JLabel( BIG_EMPTY );
			gamePanel.add( questions[i - 1], "wrap, w 550!, left" );
			gamePanel.add( answers[i-1], "wrap, w 500!, left"  );
		}
		
		JButton submitAns = new JButton( "Answer" );
		submitAns.addMouseListener( new MouseListener(){

			public void mouseClicked(MouseEvent e)
			{
				// Passes the fields themselves; the model reads their text, grades all seven
				// answers and switches to RESULT_STATE.
				model.answer(answers);
				
			}

			public void mousePressed(MouseEvent e) { }
			public void mouseReleased(MouseEvent e) { }
			public void mouseEntered(MouseEvent e) { }
			public void mouseExited(MouseEvent e) { }
		} );
		gamePanel.add( submitAns, "center, bottom, wrap 50" );
		
	}
	
	private JEditorPane[] results = new JEditorPane[QNUM];
	/**
	 * Mirrors the question labels on the result card; updateQuestions copies each label's text
	 * here so the results appear beside the same questions.
	 */
	private JLabel [] questions2 = new JLabel[QNUM];
	private void setupResultPanel()
	{
		resultPanel = new JPanel( new MigLayout() );
		JScrollPane scroller = new JScrollPane();
		scroller.getViewport().add( moves2 );
		resultPanel.add( scroller, "w 500!, h 60!, wrap 30" );
		
		for (int i = 1; i <= QNUM; i ++)
		{
			results[i-1] = genEditor();
			questions2[i-1] = new JLabel( BIG_EMPTY );
			resultPanel.add( questions2[i-1], "wrap, w 550!, left" );
			resultPanel.add( results[i-1], "wrap 5, w 550!" );
		}

		JButton submitAns = new JButton( "Next Move" );
		submitAns.addMouseListener( new MouseListener(){

			public void mouseClicked(MouseEvent e)
			{
				// Advances one ply and builds new questions, or moves to the end card once the
				// plies run out.
				model.resultOK();
				
			}

			public void mousePressed(MouseEvent e) { }
			public void mouseReleased(MouseEvent e) { }
			public void mouseEntered(MouseEvent e) { }
			public void mouseExited(MouseEvent e) { }
		} );
		
		resultPanel.add( submitAns, "center, bottom" );
		
	}
	private JTextArea pgnInput;
	private JEditorPane pgnError;
	private void setupGameEntryPanel()
	{
		gameEntryPanel = new JPanel();
		MigLayout ml = new MigLayout( "", "[center, grow]","[][center][b]");
	
		gameEntryPanel.setLayout( ml );
		gameEntryPanel.add( new JLabel( "Please cut and paste your PGN text in the area below." ), "left, wrap" );
		pgnInput = new JTextArea("");
		gameEntryPanel.add( new JScrollPane( pgnInput ), "w 500!, h 260!, wrap"  );
		JButton updateGame = new JButton( "Process PGN" );
		updateGame.addMouseListener( new MouseListener()
		{

			public void mouseClicked(MouseEvent e)
			{
				// Parse failures come back through the model's pgnError text and ENTER_STATE, not
				// as exceptions.
				model.updatePGNData( pgnInput.getText() );
			}

			public void mousePressed(MouseEvent e) { }

			public void mouseReleased(MouseEvent e) { }

			public void mouseEntered(MouseEvent e) { }

			public void mouseExited(MouseEvent e) { }
		});
		
		gameEntryPanel.add( updateGame, "wrap 20"  );
		pgnError = genEditor();
		gameEntryPanel.add( pgnError, "w 500!, h 80!"  );
	
	}

	public void mouseClicked(MouseEvent e)
	{
		changeCard( ENTRY );
	}

	public void mousePressed(MouseEvent e){ }

	public void mouseReleased(MouseEvent e){}

	public void mouseEntered(MouseEvent e){}

	public void mouseExited(MouseEvent e){}
	
	
	/**
	 * The entry button is hidden only on the entry card. Its visibility change is queued with
	 * invokeLater, while the card switch happens at once.
	 */
	private void changeCard( String cardName )
	{
		
		if (cardName.equals( ENTRY ))
		{
			SwingUtilities.invokeLater( new Runnable()
			{
				public void run()
				{
					entryBtn.setVisible( false );
				}
			});
			
		}
		else
		{
			SwingUtilities.invokeLater( new Runnable()
			{
				public void run()
				{
					entryBtn.setVisible( true );
				}
			});
			
		}
		
		CardLayout cl = (CardLayout)( content.getLayout() );
		cl.show( content, cardName );
		
	}
	

	
	/**
	 * Holds the parsed game, the ply cursor, the current questions and the running score. Every
	 * public mutator ends with modelUpdated, so the view is pushed fresh data rather than polling.
	 */
	private class BlindfoldModel
	{
		/**
		 * Notation text shown above the questions on both cards; initGame starts it afresh for
		 * each game.
		 */
		private StringBuilder moves = new StringBuilder();

		private Game g = null;
		/**
		 * plyNo counts the plies played from the start position, and totalply is the game's
		 * length; resultOK compares the two to detect the end.
		 */
		private int plyNo, totalply;	
		private String pgnError;
		/**
		 * Running total of questions asked, raised by QNUM on each answer; together with correct
		 * it gives the score on the end card, and initGame resets both.
		 */
		private int questions;
		private String [] answers = new String[QNUM];
		/**
		 * Piece kinds chosen for questions 1, 6 and 7, kept so answer grades against the same
		 * pieces that were asked about.
		 */
		private short piece, piece2, piece3;
		private String [] result = new String[QNUM];
		private String [] question = new String[QNUM];
		
		/**
		 * Square indices chosen for questions 2 and 3; the same values are turned into square
		 * names both for the question and for grading.
		 */
		private int moveTo, pieceFrom;
		private int correct;
		
		private BlindfoldOracle oracle;
		
		/**
		 * modelUpdated maps each of these values to one card.
		 */
		public static final int ENTER_STATE = 0;
		public static final int END_OF_GAME_STATE = 1;
		public static final int QUESTION_STATE = 2;
		public static final int RESULT_STATE = 3;
		private int state = ENTER_STATE;
		private final short [] PIECES = new short[] { 4, 3, 1, 2, 5, 1, 2 };
		/**
		 * nextPiece increments this before reading, so the first pick is index 1. It is never
		 * reset, so the cycle carries on across positions and games.
		 */
		private int pieceChoice = 0;

		public int getCorrect()
		{
			return correct;
		}

		public int getState()
		{
			return state;
		}

		public int getQuestions()
		{
			return questions;
		}
		/**
		 * Only one parseGame call is made, so only the first game in the text is used. A null game
		 * or a game with no plies gives "Empty game.", and any exception leaves the model in
		 * ENTER_STATE with a message. g is replaced even when the new game has no plies.
		 */
		public void updatePGNData( String pgnText )
		{
			try
			{
				PGNReader reader = new PGNReader( new StringReader( pgnText ), "pgn" );
				Game game = reader.parseGame();
				if (game == null)
				{
					pgnError = "Empty game.";
					state = ENTER_STATE;					
				}
				else
				{
					g = game;
					if (g.getNumOfPlies() > 0)
					{
						// Set before initGame, though each resultOK call inside it sets the state
						// again and refreshes the view.
						state = QUESTION_STATE;					
						initGame();
					}
					else
					{
						pgnError = "Empty game.";
						state = ENTER_STATE;						
					}
					
				}
			}
			catch( PGNSyntaxError e )
			{
				pgnError = "PGN Syntax error at line " + e.getLineNumber() + " near " + e.getLastToken() + ".";
				state = ENTER_STATE;					
			}
			catch( IOException e )
			{
				pgnError = "IO Error: " + e.getMessage();
				state = ENTER_STATE;					
			}
			catch( Exception e )
			{
				pgnError = "Error: " + e.getMessage();
				state = ENTER_STATE;					
			}
			
			modelUpdated();
		}
		private void initGame()
		{
			moves = new StringBuilder();
			g.gotoStart();
			totalply = g.getNumOfPlies();
			plyNo = 0;
			correct = 0;
            
			questions = 0;
			int rangeVal = PLYADVANCE;
			// With fewer plies than PLYADVANCE, the start is pulled back to leave the last two
			// plies to quiz on. For example, 6 plies gives 4 and 2 plies gives 1. Each pass
			// through resultOK also rebuilds the questions and refreshes every panel.
			if (rangeVal >= totalply)
				rangeVal = (totalply - 2 > 0) ? totalply - 2 : 1;
			for (int i = 0; i < rangeVal; i ++)
				resultOK();
			
		}
		/**
		 * plyNo is incremented before the test. With 20 plies, the call that makes it 21 switches
		 * to END_OF_GAME_STATE without moving the game. Odd plies start a move number plyNo/2 + 1:
		 * ply 1 appends "1. e4", ply 2 appends " e5 ", ply 3 appends "2. ".
		 */
		public void resultOK()
		{
			plyNo ++;
			
			if (plyNo > totalply)
			{
				state = END_OF_GAME_STATE;
			}
			else
			{
				g.goForward();
				if (plyNo % 2 == 1)
				{
					moves.append( String.format( "%d. ", plyNo/2 + 1));
					moves.append( g.getLastMove().getSAN());
				}
				else 						
					moves.append( " " + g.getLastMove().getSAN()+" ");
					
				state = QUESTION_STATE;
				// The oracle must be rebuilt before genQuestions, because the questions pick
				// squares from it.
				updateOracle();
				genQuestions();
			}
			modelUpdated();
		}
		// generate 7 questions
		// 1. get all pieces of a piece group
		// 2. get all moves of a piece at some square
		// 3. get all moves towards some square
		// 4. get all checking moves
		// 5. get all capturing moves
		// 6./7. get all pieces of two more piece groups
		private void genQuestions()
		{
			piece = nextPiece();
			// Every question is about the side to move in the oracle's position, which is the
			// opponent of whoever played the last ply.
			question[0] = String.format( "Where are all of the %c's for %s located?", Chess.pieceToChar(piece), (oracle.isWhiteToMove() ? "White" : "Black" ));
			pieceFrom = oracle.getRandomPiece( (oracle.isWhiteToMove() ? Chess.WHITE : Chess.BLACK ) );
			question[1] = String.format( "What are the moves for the piece on %s for %s?", Chess.sqiToStr( pieceFrom ), (oracle.isWhiteToMove() ? "White" : "Black" ));
			moveTo = oracle.getRandomTargetSquare( (oracle.isWhiteToMove() ? Chess.WHITE : Chess.BLACK ) );

			question[2] = String.format( "What are the moves to %s for %s?", Chess.sqiToStr( moveTo ), (oracle.isWhiteToMove() ? "White" : "Black" ));
			question[3] = String.format( "What are the checking moves for %s?", (oracle.isWhiteToMove() ? "White" : "Black" ));
			question[4] = String.format( "What are the capturing moves for %s?", (oracle.isWhiteToMove() ? "White" : "Black" ));
			piece2 = nextPiece();
			question[5] = String.format( "Where are all of the %c's for %s located?", Chess.pieceToChar(piece2), (oracle.isWhiteToMove() ? "White" : "Black" ));
			piece3 = nextPiece();
			question[6] = String.format( "Where are all of the %c's for %s located?", Chess.pieceToChar(piece3), (oracle.isWhiteToMove() ? "White" : "Black" ));
			
			
		}
		
		// cycles through PIECES rather than choosing at random
		private short nextPiece()
		{
			pieceChoice ++;
			pieceChoice %= PIECES.length;
			return PIECES[ pieceChoice ];
		}
		

		private void updateOracle()
		{
			// A new oracle is built from the FEN string for each position.
			oracle = new BlindfoldOracle( g.getPosition().getFEN() );
		}


		public String getPgnError()
		{
			return pgnError;
		}
		/**
		 * questions is raised before grading, so a blank submission still counts all seven. Each
		 * answer is split on commas with any surrounding spaces: "e4 , d4,,Nf3" splits into e4,
		 * d4, an empty string and Nf3, and strList then drops the empty entry.
		 */
		public void answer( JTextField[] answerFields )
		{
			// process multiple answers
			questions += QNUM;
			for (int i = 0; i < QNUM; i ++)
				answers[i  ] = answerFields[ i ].getText();
			BlindfoldOracle.DiffStatus check;
			// 1. answer piece question
			check = oracle.allPieceSquares((short)Chess.pieceToStone( piece, (oracle.isWhiteToMove() ? Chess.WHITE : Chess.BLACK )), strList(answers[0].split( "\\s*,\\s*" )));
			if (check.getValid())
			{
				result[0] = "Correct. " + answers[0];
				correct ++;
			}
			else
				result[0] = makeErrorString( check, "squares" );
			
			//  2. answer moves of a piece at some square
			check = oracle.allPieceSquareMoves(Chess.sqiToStr(pieceFrom), strList(answers[1].split( "\\s*,\\s*" )));
			if (check.getValid())
			{
				result[1] = "Correct. " + answers[1];
				correct ++;
			}
			else
				result[1] = makeErrorString( check, "moves" );

			// 3. answer all moves toward some square
			check = oracle.allMovesToSquare(Chess.sqiToStr(moveTo), strList(answers[2].split( "\\s*,\\s*" )));
			if (check.getValid())
			{
				result[2] = "Correct. " + answers[2];
				correct ++;
			}
			else
				result[2] = makeErrorString( check, "moves" );
			
			// 4. answer all checking moves
			check = oracle.allCheckingMoves(strList(answers[3].split( "\\s*,\\s*" )));
			if (check.getValid())
			{
				result[3] = "Correct. " + answers[3];
				correct ++;
			}
			else
				result[3] = makeErrorString( check, "moves" );
				
			// 5. answer all capturing moves
			check = oracle.allCapturingMoves(strList(answers[4].split( "\\s*,\\s*" )));
			if (check.getValid())
			{	
				result[4] = "Correct. " + answers[4];
				correct ++;
			}
			else
				result[4] = makeErrorString( check, "moves" );
				
			// 6. answer cross-listings 1 of pieces
			check = oracle.allPieceSquares((short)Chess.pieceToStone( piece2, (oracle.isWhiteToMove() ? Chess.WHITE : Chess.BLACK )), strList(answers[5].split( "\\s*,\\s*" )));
			if (check.getValid())
			{
				result[5] = "Correct. " + answers[5];
				correct ++;
			}
			else
				result[5] = makeErrorString( check, "squares" );

			// 7. answer cross-listings 2 of pieces
			check = oracle.allPieceSquares((short)Chess.pieceToStone( piece3, (oracle.isWhiteToMove() ? Chess.WHITE : Chess.BLACK )), strList(answers[6].split( "\\s*,\\s*" )));
			if (check.getValid())
			{
				result[6] = "Correct. " + answers[6];
				correct ++;
			}
			else
				result[6] = makeErrorString( check, "squares" );
			state = RESULT_STATE;
			
			modelUpdated();
		}

		/**
		 * kind is joined into the format text, so invalid e5 and missing d4 give "Incorrect. The
		 * following squares were invalid: e5 The following squares were missing: d4". Either
		 * clause is left out when its list is empty.
		 */
		private String makeErrorString(BlindfoldOracle.DiffStatus check, String kind)
		{
			StringBuilder sb = new StringBuilder();
			sb.append( "Incorrect." );
			if (check.getInvalidStrings().size() > 0)
				sb.append( String.format( " The following " + kind + " were invalid: %s", join( check.getInvalidStrings(), ", ")));
			if (check.getMissingStrings().size() > 0)
				sb.append( String.format( " The following " + kind + " were missing: %s", join( check.getMissingStrings(), ", ")));
			return sb.toString();
		}
		public String getQuestion( int index )
		{
			return question[ index ];
		}
		public String getResult( int index )
		{
			return result[ index ];
		}
		public String getMoves()
		{
			return moves.toString();
		}
	}
	/**
	 * All four cards are refreshed whatever the state, so a card shown later already holds current
	 * text.
	 */
	private void modelUpdated()
	{
		updateEntry();
		updateQuestions();
		updateResults();
		updateEndOfGame();
		switch ( model.getState())
		{
			case BlindfoldModel.ENTER_STATE: 
				changeCard( ENTRY );
				break;
			case BlindfoldModel.END_OF_GAME_STATE: 
				changeCard( END_OF_GAME );
				break;
			case BlindfoldModel.QUESTION_STATE: 
				changeCard( GAME );
				break;
			case BlindfoldModel.RESULT_STATE: 
				changeCard( RESULT );
				break;
		}
	}
	
	
	/**
	 * Leaving ENTER_STATE clears the pasted PGN and any old error; in ENTER_STATE the model's
	 * latest error is shown.
	 */
	private void updateEntry()
	{
		if (model.getState() != BlindfoldModel.ENTER_STATE)
		{
			pgnInput.setText( "" );
			pgnError.setText(  "" );
		}
		else
		{
			pgnError.setText( model.getPgnError() );
		}
		

	}

	/**
	 * Adds 1-based numbers and clears every answer field on each refresh, including when the
	 * result card is shown.
	 */
	private void updateQuestions()
	{
		for (int i = 1; i <= QNUM; i ++)
		{
			questions[i - 1].setText( i + ". " + model.getQuestion(i - 1));
			questions2[i - 1].setText( questions[i - 1].getText() );
			answers[i - 1].setText( "" );			
		}
		moves.setText( model.getMoves() );

	}

	private void updateResults()
	{
		for (int i = 0; i < QNUM; i ++)
		{
			results[ i ].setText( model.getResult( i ) );
		}
		
		moves2.setText( model.getMoves() );
	}
	
	private void updateEndOfGame()
	{
		resultMessage.setText( String.format( "You're at the end of the game! You have scored %d out of %d questions.", 
			model.getCorrect(), model.getQuestions() ));
	}
	/**
	 * A read-only pane in the panel's background colour, used for all display-only text.
	 */
	private JTextPane genEditor()
	{
		JTextPane pane = new JTextPane();
		pane.setEditable( false );
		pane.setBackground( this.getBackground() );
		return pane;
	}
	/**
	 * Whitespace-only entries are dropped, but the kept entries are not trimmed, so " e4" from the
	 * front of an answer stays as it is.
	 */
	private static List<String> strList( String [] strAry )
	{
		List<String> result = new ArrayList<String>();
		for (int i = 0; i < strAry.length; i ++)
			if (!strAry[i].trim().equals(""))
				result.add( strAry[i] );
		return result;
	}
	/**
	 * The delimiter goes only between elements, so an empty collection gives "" and a single
	 * element gives no delimiter.
	 */
	private static String join(  Collection c, String delimiter)
	{
		StringBuffer buf = new StringBuffer( );
		Iterator i = c.iterator( );
		while ( i . hasNext( ) )
			{
				buf . append ( i . next( ) );
				if ( i . hasNext( ) )
				buf . append ( delimiter );
			}
		return buf . toString( );
    }
}
