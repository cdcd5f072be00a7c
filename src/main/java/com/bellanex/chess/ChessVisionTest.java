package com.bellanex.chess;

import com.bellanex.chess.swing.BoardClickEvent;
import com.bellanex.chess.swing.BoardClickListener;
import com.bellanex.chess.swing.ChessBoard;
import com.bellanex.chess.swing.ChessBoardModel;
import com.bellanex.chess.swing.GenericChessBoardModel;
import com.bellanex.swing.FixedPanel;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
 *  A king and a rook are on the board.  The user marks the squares
 *  from which a queen attacks the king and/or rook and can take the
 *  rook the next move.
 */
public class ChessVisionTest extends JPanel
{
  /**********************
   * Widgets
   **********************/
  private ChessVisionGenerator gen;
  private ChessBoard board;
  private ChessBoardModel model;
  /**
   * Per square: 1 means the queen attacks the king, 2 the rook, 3 both. Only 3 counts as a correct
   * square. Rebuilt by generateBoard().
   */
  private int[][] validSquares = new int[8][8];

  private JButton ok;
  private JTextArea message;

  /*************************
   * Test data
   ************************/
  private char[][] brd;
  private int pieceRow;
  private int pieceCol;

  private int kingRow;
  private int kingCol;
  

  /**********************
   * State info 
   *********************/
  /**
   *  Two states for the state machine.
   */
  private static final int NORMAL = 1;  // the default state
  private static final int SHOW_ANSWERS = 0;
 
  /**
   *  Highlight values used on the board model.
   */
  private static final int NO_MARK = 0;
  private static final int CORRECT_MARK = 1;
  private static final int WRONG_MARK = 2;

  /**
   * NORMAL accepts clicks. SHOW_ANSWERS ignores them until OK is pressed again.
   */
  private int state;
  
  
  private static final String TASK_MESSAGE = 
      "Please mark the squares where with a queen you can attack the " +
      "king and/or rook and take the rook the next move.";
  private static final String SUCCESS_MESSAGE = 
      "Good. You got all of the squares.";
  private static final String FAILURE_MESSAGE = 
      "Oops. You missed some squares.";
  
  public ChessVisionTest()
  {
	  FixedPanel fixed = new FixedPanel();
	  fixed.setPreferredSize( new Dimension(600, 600) );
	  fixed.setLocked( true );
	  Box box = Box.createVerticalBox();  
	  fixed.add( box );
	  add( fixed );
	  
      //Things are flexible during the normal state.
      state = NORMAL;

      // Get a blank board and populate the pieces
      box.setBackground(ChessVisualizationTrainer.BGCOLOR);

      model = new GenericChessBoardModel();
      // Fills the model before the board is built from it.
      generateBoard();

      board = new ChessBoard (model, true);

      //Message area that the user sees  
      message = new JTextArea();
      message.setEditable(false);
      message.setLineWrap(true);
      message.setWrapStyleWord(true);
      message.setText(TASK_MESSAGE);
      message.setColumns(30);
      message.setRows(4);

      JPanel p = new JPanel();
      p.setBorder(new TitledBorder("Message"));
      p.add(message);
      box.add(p);

      box.add(board);

      //Button that runs things.
      ok = new JButton (new AbstractAction ("OK")
      {
          public void actionPerformed(ActionEvent event)
          {
             // OK toggles the two states. After answers are shown it generates a new board;
             // otherwise it reveals the answers.
             if (state == SHOW_ANSWERS)
             {
                generateBoard();
                state = NORMAL;
                updateButton ("OK");
                updateLabel(TASK_MESSAGE);
             } else { 
                state = SHOW_ANSWERS;
                displayAnswers();
             }
          }
      });
      box.add(ok);

      setBoardListener();
  }
  
  /**
   *  Marks the valid squares the user missed as wrong and clears
   *  the squares the user marked wrongly.
   */
  private void displayAnswers ()
  {
     int missed = 0;
      
     updateButton("Next");

     for(int r = 0 ; r < 8 ; r++)
     {
        for(int c = 0 ; c < 8 ; c++)
        {
           // Unmarked squares worth 3 are shown as missed. The user's wrong marks are cleared, and
           // correct marks stay.
           if (model.getHighlight(r, c) == NO_MARK)
           {
              if (validSquares[r][c] == 3)
              {
                 model.setHighlight(r, c, WRONG_MARK);
                 missed++;
              }
            } else if (model.getHighlight(r, c) == WRONG_MARK) {
              model.setHighlight(r, c, NO_MARK);
          }
       }
     }
     
      
     if (missed > 0)
        updateLabel(FAILURE_MESSAGE);
     else
        updateLabel(SUCCESS_MESSAGE);

     model.updateHighlights();

  }//end displayAnswers


  private void setBoardListener()
  {
    board.addBoardClickListener (new BoardClickListener ()
    {
        public void handleBoardClick(BoardClickEvent event)
        {
           // Ignored while answers are shown, so the result cannot be edited.
           if (state == SHOW_ANSWERS)
              return;
           int row = event.getRow();
           int col = event.getCol();

           // A click on a marked square clears it. Otherwise the square is marked right or wrong
           // at once from validSquares.
           if (model.getHighlight(row, col) != NO_MARK)
           {
              model.setHighlight(row, col, NO_MARK);
           } else { 
              if (validSquares[row][col] == 3)
                 model.setHighlight(row, col, CORRECT_MARK);
              else
                 model.setHighlight(row, col, WRONG_MARK);
           }
           model.updateHighlights();
         }
     });//end setBoardListener

  }

  /**
   *  Places the king and rook and computes the valid queen squares.
   */
  private void generateBoard()
  {
    brd = new char[8][8];
    for (int i = 0 ; i < 8 ; i++)
    for (int j = 0 ; j < 8 ; j++)
        brd[i][j] = ' ';

    /***************
     * 1. Gen the king
     **************/
    Square s = Square.genSquare();

    kingRow = s.getRow();
    kingCol = s.getCol();
    brd[kingRow][kingCol] = 'k';
    
    /* 2. Gen the rook
     */
    Square s1;
    int row = 0, col = 0;

    // Redraws until the rook is not on the king's square.
    do
    {
        s1 = Square.genSquare();
        row = s1.getRow();
        col = s1.getCol();
    }
    while( row == kingRow && col == kingCol );

    pieceRow = row;
    pieceCol = col;
    brd[pieceRow][pieceCol] = 'r';


    /* ***********************
     * 3. Find the valid squares for the queen:
     *         1: attacks the king
     *         2: attacks the rook
     *         3: both
     **********************/
    genValidSquares();
               
    model.clearHighlights();
    model.updateBoard(brd);

  }


  /**
   *  Fills validSquares; a value of 3 marks a square from which the
   *  queen attacks both the king and the rook.
   */
  private void genValidSquares ()
  {
     for(int r = 0 ; r < 8 ; r++)
     for(int c = 0 ; c < 8 ; c++)
         validSquares[r][c] = 0;

      /***************************
       * 1. Distance between king and rook
       **************************/
      int xDiff = Math.abs( kingRow - pieceRow );
      int yDiff = Math.abs( kingCol - pieceCol );

      /* ***********************
       * 2. Check if king/rook are too close to each other
       **********************/
      if (xDiff + yDiff < 3)
         return;

      // Also leaves every square at 0 for a knight's-move distance of 1 and 2.
      if (xDiff + yDiff == 3 && xDiff != 0 && yDiff != 0)
      {
              // bad distance like 1,2
              return;
      }

      int drow = pieceRow - kingRow;
      int dcol = pieceCol - kingCol;
      int dr, dc;

      /*************************
        3. king and rook close together
       ************************/
      if (Math.abs(drow) <= 2 && Math.abs(dcol) <= 2)
      {
          // The rook is on the same diagonal as the king
          if ( Math.abs( drow ) == Math.abs( dcol ) )
          {
              dr = (drow > 0) ? -1 : 1;
              dc = (dcol > 0) ? -1 : 1;

              int r = kingRow + 2*dr, c = kingCol + 2*dc;
              while( r >= 0 && r < 8 && c >= 0 && c < 8 )
              {
                  validSquares[r][c] = 3;
                  r += dr; c += dc;
              }
              return; // they are on one diagonal
          }
      }
        
      /*************************
       * 4. Mark all of the king attacks
       ***********************************/
      for (dr = -1 ; dr < 2 ; dr++)
      for (dc = -1 ; dc < 2 ; dc++)
      {
        if (dr == 0 & dc == 0)
            continue;

        int r = kingRow + 2*dr, c = kingCol + 2*dc;
        while( r >= 0 && r < 8 && c >= 0 && c < 8 )
        {
            validSquares[r][c] = 1;
            r += dr; c += dc;
        }
      }

      /************************
       * 5. Now mark the diagonals through the rook
       ***********************/
      for (dr = -1 ; dr < 2 ; dr += 2)
      for (dc = -1 ; dc < 2 ; dc += 2)
      {
        if (dr == 0 & dc == 0)
            continue;
   
        // Rook diagonals start next to the rook and add 2, so squares also on a king line reach 3.
        int r = pieceRow + dr, c = pieceCol + dc;
        while( r >= 0 && r < 8 && c >= 0 && c < 8 )
        {
            validSquares[r][c] +=  2;
            r += dr; c += dc;
        }
      }


      /*************************
       * 6. Mark the rank/file of the rook beyond the king.
       **************************/
      for (dc = -1 ; dc < 2 ; dc += 2)
      {
          // Along the rook's rank and file, 2 is added only past the king, on the far side from
          // the rook. If the king is not on that line, nothing is added.
          boolean kingChecked = false;
          int r = pieceRow, c = pieceCol + dc;
          while( r >= 0 && r < 8 && c >= 0 && c < 8 )
          {
              if (kingChecked)
              {
                      validSquares[r][c] += 2;
              } else {
                  if (r == kingRow && c == kingCol)
                      kingChecked = true;
              }
              c += dc;
          }
      }

      for (dr = -1 ; dr < 2 ; dr += 2)
      {
          boolean kingChecked = false;
          int r = pieceRow + dr, c = pieceCol;
          while( r >= 0 && r < 8 && c >= 0 && c < 8 )
          {
              if (kingChecked)
              {
                      validSquares[r][c] += 2;
              } else {
                  if (r == kingRow && c == kingCol)
                      kingChecked = true;
              }
              r += dr;
          }
      }

      /* 7. Rook next to the king: clear the squares beyond the rook
       */
      if (pieceRow == kingRow + 1)
      {
          for(int r = kingRow+2 ; r < 8 ; r++)
          for(int c = 0 ; c < 8 ; c++)
              validSquares[r][c] = 0;
      } 

      // Rook on the row index one below the king's: rows before kingRow - 1 are cleared.
      if (pieceRow == kingRow - 1)
      {
          for(int r = 0 ; r < kingRow-1 ; r++)
          for(int c = 0 ; c < 8 ; c++)
              validSquares[r][c] = 0;
      }

      if (pieceCol == pieceCol + 1)
      {
          for(int r = kingRow+2 ; r < 8 ; r++)
          for(int c = 0 ; c < 8 ; c++)
              validSquares[r][c] = 0;
      }

      // Rook one column lower than the king: columns before kingCol - 1 are cleared.
      if (pieceCol == kingCol - 1)
      {
          for(int r = 0 ; r < 8 ; r++)
          for(int c = 0 ; c < kingCol-1 ; c++)
              validSquares[r][c] = 0;
      }

      // Rook one column higher than the king: columns from kingCol + 1 on are cleared.
      if (pieceCol == kingCol + 1)
      {
          for(int r = 0 ; r < 8 ; r++)
          for(int c = kingCol+1 ; c < 8 ; c++)
              validSquares[r][c] = 0;
      }
   }//end genValidSquares


      
    /**************************
     * Used to provide a method/class for making changes to the label
     *************************/
    private void updateButton (final String s)
    {
        // invokeLater runs the change on the event thread after the current event is handled, so
        // the text changes after the calling handler returns.
        Runnable r = new Runnable ()
        {
           public void run()
           {
              ok.setText(s);
           }
        };

        SwingUtilities.invokeLater(r);
    }

    private void updateLabel (final String s)
    {
        Runnable r = new Runnable ()
        {
           public void run()
           {
              message.setText(s);
           }
        };

        SwingUtilities.invokeLater(r);
    }
}
