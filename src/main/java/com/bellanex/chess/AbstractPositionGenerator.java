package com.bellanex.chess;

import chesspresso.Chess;
import chesspresso.position.Position;

import java.util.Iterator;
import java.util.List;

/**
 *  Starts with an empty board.
 */
public abstract class AbstractPositionGenerator
implements PositionGenerator
{
	/**
	 * The board being built. clearBoard() replaces it with a fresh Position built from initialPos
	 * on every attempt.
	 */
	protected Position pos = new Position();
	protected Position initialPos;
	protected List pieces;
	protected boolean whiteToMove;
	/**
	 * One seed square (0 to 63) per entry in pieces, in the same order. setPieces() resets them
	 * all to 0.
	 */
	protected int[] indexes;
	
	/***************************
	 * Constraints
	 **************************/
	public static final int LIMIT = 10000;
	
	/**
	 * 
	 * @param pieces is the list of stone codes
	 * @param whiteToMove
	 */
	public AbstractPositionGenerator( List pieces, boolean whiteToMove )
	{
		setPieces( pieces );
		setWhiteToMove( whiteToMove );

		setInitialPosition( new Position() );
	}
	
	/**
	 * 
	 * @param pieces is the list of stone codes
	 * @param whiteToMove
	 */
	public AbstractPositionGenerator( List pieces, boolean whiteToMove, Position initialPos )
	{
		setPieces( pieces );
		setWhiteToMove( whiteToMove );
		
		setInitialPosition( initialPos );
	}

	/**
	 * 
	 * @param initialPos
	 */
	private void setInitialPosition( Position initialPos )
	{
		this.initialPos = initialPos;
	}

	/**
	 * 
	 * @return whether this is a valid quiz position, where valid depends 
	 * on the quiz.
	 */
	private boolean validPosition ()
	{
		if ( ! pos.isLegal() )
			return false;
		return wantPosition();
	}
	  
	/**
	 * Used to advanced the seeds for re-generating the
	 * next board.  This function should be called before 
	 * clearBoard()
	 *
	 * The indexes work like a counter in base 64: each entry
	 * rotates through the 64 squares and carries over into the next.
	 */
	private void nextIndexes ()
	{
		// indexes[0] is the lowest digit. Example with two pieces: {63, 5} becomes {0, 6}, and {4,
		// 5} becomes {5, 5}.
		for (int i = 0 ; i < indexes.length ; i++)
		{
			indexes[i] = (indexes[i] + 1) % 64; 
			if (indexes[i] != 0)
			{
				break;
			}
		}
	}//end nextIndexes


	/**
	 *  The generation is in the following steps:
	 *   1. nextIndexes(): advance the state vector
	 *   2. clearBoard(): reset the board to the initial position
	 *   3. placePieces(): place the pieces starting at the seed squares
	 */
	public Position genPosition()
	{
		// There is no attempt limit. This returns only once a legal position passes
		// wantPosition(). The counter wraps after 64^n steps for n pieces, so positions repeat.
		do {
			do
			{
				// Advancing first means the first call places from {1, 0, ...}, not from all
				// zeros.
				nextIndexes();
				clearBoard();
				placePieces();
			}
			 while( ! pos.isLegal() );
		}
		while( ! validPosition() );

		return pos;
	}

	/**
	 * 
	 * @param pieces is the list of stone codes
	 */
	public void setPieces( List pieces )
	{
		this.pieces = pieces;
		indexes = new int[ pieces.size() ];
		// Reset the indexes
		for( int i = 0 ; i < indexes.length ; i++ )
			indexes[i] = 0;
	}

	/**
	 * 
	 * @param whiteToMove
	 */
	public void setWhiteToMove( boolean whiteToMove )
	{
		this.whiteToMove = whiteToMove;
	}
    
	/**
	 *  This is called before placing down any of the pieces in order 
	 *  to clear out the board for next re-generation.
	 */
	protected void clearBoard ()
	{
		// Pieces already in initialPos stay on the board, and the pieces placed below must find
		// empty squares around them.
		pos = new Position( initialPos );
		pos.setToPlay( whiteToMove ? Chess.WHITE : Chess.BLACK );
	}

	/**
	 *  Places down all of the pieces in the list; pawns
	 *  go through findPawnSquare().
	 */
	protected void placePieces ()
	{
	      int i = 0;
	      int square, stone;
	      Iterator iter = pieces.iterator();

	      while (iter.hasNext())
	      {
	      	  // Each element must be an Integer stone code. i keeps the list position in step with
	      	  // indexes.
	      	  stone = ((Integer)iter.next()).intValue();
	          // -5 and 5 are the pawn codes
	          if (stone != -5 && stone != 5) 
	          {
	             square = findSquare (i);
	          } else {
	             square = findPawnSquare (i);
	          }
	          pos.setStone (square, stone);
	          i++;
	      }
	}

    /**
     *  Checks to see if the position on the board is likely to be 
     *  something which the user will want to test on.  Maybe the
     *  check to see if the pieces are threatening the king or something.
     */
    protected abstract boolean wantPosition (); 
  
    /**
     *  Finds a spot for a pawn.
     */
    protected int findPawnSquare (int j)
    {
       return findSquare (j);
    }
  
    /**
     *  Finds a place to put a piece here, starting at indexes[j]
     *  and iterating through all of the squares.
     */
    protected int findSquare (int j)
    {
       // Scans forward from the seed, wrapping from 63 to 0, and returns the first empty square.
       // Example: seed 62 with squares 62 and 63 taken gives 0.
       int s = indexes[j];  
	
       for (int i = 0 ; i < 63 ; i++)
       {
          if(pos.getStone(s) == 0)
             return s; 
  
          s = (s+1) % 64;
       }
     
       return s;
    }

}
