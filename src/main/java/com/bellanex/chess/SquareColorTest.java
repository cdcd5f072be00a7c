package com.bellanex.chess;

/** A test of a given square and if it is black or white
 */
public class SquareColorTest extends ChessTest
{
private Square currentQuestion;

/**
 * The answer labelled White reaches isCorrect as true.
 */
protected String YES()
    {return "White";}

protected String NO()
    {return "Black";}

protected void setCurrentQ(Object sq)
    {
    currentQuestion = (Square) sq;
    setQuestionText("Which color is " + currentQuestion + "?");
    }

protected Object getCurrentQ()
    {return currentQuestion;}

/**Chooses a random square to ask the test about*/
protected Object nextQuestion()
    {
    // genSquare avoids the most recently asked squares, so a quick repeat is unlikely.
    return Square.genSquare();
    }

/**Tells us whether we passed the test or not.
@param result - did user say this square is white (true) - or black (false)
*/
protected boolean isCorrect(boolean result)
    {return currentQuestion.isWhite() == result;}

/**English description of the answer to display*/
protected String getAnswer()
    {if (currentQuestion.isWhite())
	return currentQuestion + " is white.";
     else return currentQuestion + " is black.";
     }

}
