package com.bellanex.chess;

import java.util.List;

/** A test of three squares and if they are on the same diagonal.
 */
public class SameDiagonalTest3 extends ChessTest
{
private ThreeSquares currentQuestion;

protected void setCurrentQ(Object q)
    {
    currentQuestion = (ThreeSquares) q;
    setQuestionText("Are " + currentQuestion.first + ", " +
                    currentQuestion.second + " and " + currentQuestion.third +
                    " on the same diagonal?");
    }

protected Object getCurrentQ()
    {return currentQuestion;}

/**
 * The first square is random.  One of its two diagonals is picked
 * (a diagonal with fewer than two squares is avoided), and the second
 * and third squares are taken from that diagonal.  Each of those has
 * about a 30% chance of being moved to a nearby square, so they will
 * not always all be on the same diagonal.  Squares that coincide are
 * moved to a nearby square.
 */
protected Object nextQuestion()
    {ThreeSquares ans = new ThreeSquares();
    ans.first = new Square();
    List diagA = ans.first.genDiagonal(1,1);
    List diagB = ans.first.genDiagonal(1,-1);
    List diag = null;
    // A square near a corner has a diagonal with zero or one other squares, which cannot supply
    // two distinct squares. At most one of the two diagonals is that short.
    if (diagA.size() < 2) 
	diag = diagB;
    else if(diagB.size() < 2)
	diag = diagA;
    else diag = (Math.random()<.5)?diagA:diagB; 
    int max = diag.size();
    ans.second = (Square)diag.get(Square.rand(max));
    ans.third = (Square)diag.get(Square.rand(max));
    // Two redraws lower the chance that the second and third squares match. A match left over is
    // handled further down.
    if (ans.third.sameSquare(ans.second)) 
	ans.third = (Square)diag.get(Square.rand(max));
    if (ans.third.sameSquare(ans.second))
	ans.third = (Square)diag.get(Square.rand(max));
    if(Math.random()<.3) ans.third = ans.third.genCloseInstance();
    if(Math.random()<.3) ans.second = ans.second.genCloseInstance();
    // Coinciding squares are split by moving one of them to a nearby square. The first square is
    // never moved, only the second or third.
    if(ans.third.sameSquare(ans.second))
	ans.third = ans.second.genCloseInstance();
    if(ans.second.sameSquare(ans.first))
    	ans.second = ans.first.genCloseInstance();
    while(ans.third.sameSquare(ans.first) || ans.third.sameSquare(ans.second))
    	ans.third = ans.first.genCloseInstance();
    return ans;
    }

protected boolean isCorrect(boolean result)
    {
    // The answer is correct only when all three pairs share a diagonal.
    return(result==(currentQuestion.first.sameDiagonal(currentQuestion.second)
	&& currentQuestion.second.sameDiagonal(currentQuestion.third)
	&& currentQuestion.third.sameDiagonal(currentQuestion.first)));
    }

protected String getAnswer()
    {
    if(currentQuestion.first.sameDiagonal(currentQuestion.second)
       && currentQuestion.second.sameDiagonal(currentQuestion.third)
       && currentQuestion.third.sameDiagonal(currentQuestion.first))
	    return currentQuestion.first + ", " + currentQuestion.second 
		    + " and " + currentQuestion.third
	    	+ " are on the same diagonal.";
    else return currentQuestion.first + ", " + currentQuestion.second 
		    + " and " + currentQuestion.third
    	+ " are NOT on the same diagonal.";
    }

/** Inner class with no methods representing three squares */
class ThreeSquares
    {
    public Square first;
    public Square second;
    public Square third;
    }
}
