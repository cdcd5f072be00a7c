package com.bellanex.chess;

import chesspresso.position.Position;

import java.util.List;

/** Creates a position that is just before mate.
 */
public class RandomAlmostMateGenerator extends RandomPositionGenerator
{
public RandomAlmostMateGenerator(List stones, boolean whiteToMove)
    {
    super(stones, whiteToMove);
    }

public RandomAlmostMateGenerator(List stones, boolean whiteToMove,
				 Position suggestedPos)
    {super(stones, whiteToMove, suggestedPos);}

/** Post condition that we will generate a position that almost mate.
 *@return true if it is a stale mate, or check with fewer than 3 legal 
 *        moves, false otherwise
 */
protected boolean wantPosition()
    {
    // Checkmate also passes this test, because it is check with zero legal moves and 0 is fewer
    // than 3.
    return(  (pos.isCheck() && pos.getAllMoves().length < 3 )
          ||  pos.isStaleMate()  );
    }
}
