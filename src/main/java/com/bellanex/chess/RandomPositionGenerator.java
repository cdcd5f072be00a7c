package com.bellanex.chess;

import chesspresso.position.Position;

import java.util.List;

/** Generates random, legal Position objects.
 */
public class RandomPositionGenerator extends AbstractPositionGenerator
{
public RandomPositionGenerator(List stones, boolean whiteToMove)
    {
    super(stones, whiteToMove);
    }

public RandomPositionGenerator(List stones, boolean whiteToMove, 
			       Position suggestedPos)
    {
    super(stones, whiteToMove, suggestedPos);
    }

/**Post conditions on a random position generator are that we always want.
 * @return true always
 */
protected boolean wantPosition()
    {return true;}

/** Pawns are placed like any other stone, without regard to the
    border ranks.
    @see #findSquare(int)
*/
protected int findPawnSquare(int j)
    {
    return findSquare(j);
    }

/**Implementation simply picks a random square, and if its full, tries
 * the next one until it finds an empty one
 * @see AbstractPositionGenerator#findSquare(int) 
 */
protected int findSquare(int j)
    {
    // Rounding gives 0..1003, and the remainder maps that onto squares 0..63.
    int ans = (int)(Math.round(Math.random()*1003)%64l);
    int counter = 0;
    // Probes forward with wraparound for at most 63 steps. If every square is occupied, the last
    // probed square is returned even though it is occupied.
    while(pos.getStone(ans)!=0 && counter<63)
	{ans = (ans+1)%64;counter++;}
    return ans;
    }
}
