package com.bellanex.chess;

import java.util.List;

/** A test of two squares and if they are on the same diagonal.
 */
public class SameDiagonalTest2 extends ChessTest
{
private TwoSquares currentQuestion;

protected void setCurrentQ(Object q)
    {
    currentQuestion = (TwoSquares) q;
    setQuestionText("Are " + currentQuestion.first + " and " +
                    currentQuestion.second + " on the same diagonal?");
    }

protected Object getCurrentQ()
    {return currentQuestion;}

/** Creates a new question consisting of two squares. */
protected Object nextQuestion()
    {TwoSquares ans = new TwoSquares();
     ans.first = new Square();
     // genDiagonal leaves out the square itself, so the second square differs from the first.
     // Every square has a diagonal neighbour, so the list is never empty.
     List diag = ans.first.genDiagonal(1,1);
     diag.addAll(ans.first.genDiagonal(1,-1));
     ans.second = (Square) diag.get(Square.rand(diag.size()));
     double slop = Math.random();
     // About 53% of questions move the second square to a nearby one, which may or may not still
     // share a diagonal.
     if(slop > .47)           // move the second square off the diagonal sometimes
	{ans.second = ans.second.genCloseInstance();
	 if (ans.second.sameSquare(ans.first))
	     ans.second = ans.first.genInstance();
	 }
     return ans;
    }

protected boolean isCorrect(boolean result)
    {
    return(result==currentQuestion.first.sameDiagonal(currentQuestion.second));
    }

protected String getAnswer()
    {
    if(currentQuestion.first.sameDiagonal(currentQuestion.second))
	    return currentQuestion.first + " and " + currentQuestion.second
	    	+ " are on the same diagonal.";
    else return currentQuestion.first + " and " + currentQuestion.second
    	+ " are NOT on the same diagonal.";
    }

/** Inner class with no methods representing two squares */
class TwoSquares
    {
    public Square first;
    public Square second;
    }
}
