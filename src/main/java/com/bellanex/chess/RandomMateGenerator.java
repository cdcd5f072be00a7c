/*
 * Narrows the random position generator so that wantPosition accepts only positions in checkmate.
 * The main method is a console demo. It builds a six-piece list, then twenty times asks both this
 * generator and the almost-mate generator for a position, prints each with PositionDescriber, and
 * marks those that really are mate.
 */
package com.bellanex.chess;

import chesspresso.position.Position;

import java.util.ArrayList;
import java.util.List;

/** Creates a random position in checkmate
 */
public class RandomMateGenerator extends RandomPositionGenerator
{

public RandomMateGenerator(List stones, boolean whiteToMove)
    {
    super(stones, whiteToMove); 
    }

public RandomMateGenerator(List stones, boolean whiteToMove, 
			   Position suggestedPos)
    {
    super(stones, whiteToMove, suggestedPos);
    }

/**
 * Post condition that we'll generate a checkmate position.
 * @see RandomPositionGenerator#wantPosition()
 */
protected boolean wantPosition()
    {
    // pos is the inherited position under test, and only checkmate counts as wanted.
    return pos.isMate();
    }

/**Main tester for generators */
public static void main(String args[])
    {
    // Under PositionDescriber's mapping these are a white king, rook and bishop (-6, -3, -2) and a
    // black king, knight and rook (6, 1, 3).
    List pieces = new ArrayList();
    pieces.add(new Integer(-6));
    pieces.add(new Integer(-3));
    pieces.add(new Integer(-2));
    pieces.add(new Integer(6));
    pieces.add(new Integer(1));
    pieces.add(new Integer(3));
    
    // false sets black to move for both generators, which share the same piece list.
    RandomMateGenerator mategen = new RandomMateGenerator(pieces, false);
    RandomAlmostMateGenerator almostmategen =new RandomAlmostMateGenerator(pieces,false);
    for( int i = 0; i< 20; i++)
        {
        Position pos = mategen.genPosition();
        System.out.println(PositionDescriber.describe(pos));
        // "Is Mate" is printed only when the returned position passes the mate check.
        if (pos.isMate()) System.out.println("Is Mate");
        System.out.println("-----------------------");
        pos = almostmategen.genPosition();
        System.out.println(PositionDescriber.describe(pos));
        if (pos.isMate()) System.out.println("Is Mate");
        System.out.println("-----------------------");
        }
    }
}
