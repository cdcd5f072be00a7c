package com.bellanex.chess;

/** A test of two squares and if they are the same color.
 */
public class SameColorTest extends ChessTest
{
private TwoSquares currentQuestion;

protected void setCurrentQ(Object q)
    {
    currentQuestion = (TwoSquares) q;
    setQuestionText("Are " + currentQuestion.first + " and " +
                    currentQuestion.second + " the same color?");
    }

protected Object getCurrentQ()
    {return currentQuestion;}
    
/** Creates a new question consisting of two squares. */
protected Object nextQuestion()
    {TwoSquares ans = new TwoSquares();
     ans.first = new Square();
     // genInstance never returns the first square, so a square is never compared with itself.
     ans.second = ans.first.genInstance();
     return ans;
    }

protected boolean isCorrect(boolean result)
    {
    // The user is right when the yes/no answer matches whether the two colors agree.
    return(result==currentQuestion.first.sameColor(currentQuestion.second));
    }

protected String getAnswer()
    {return currentQuestion.first + " is " + currentQuestion.first.colorName()
	+ " and " + currentQuestion.second + " is " 
	+ currentQuestion.second.colorName() + ".";
	}
    
/** Inner class with no methods representing two squares */
class TwoSquares
    {
    public Square first;
    public Square second;
    }
}
