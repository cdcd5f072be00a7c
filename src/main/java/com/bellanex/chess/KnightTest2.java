/*
 * Quizzes whether two squares are a double knight move apart, in the same shape as KnightTest:
 * nextQuestion builds a TwoSquares pair, setCurrentQ stores it and sets the question text, and
 * isCorrect and getAnswer judge the stored pair with doubleKMove.
 */
package com.bellanex.chess;

import java.util.List;

/** Test your ability to tell if two random squares are a double knight move apart */
public class KnightTest2 extends ChessTest {
	private TwoSquares currentQuestion;
	class TwoSquares {
		public Square first, second;
	}
	/*
	 * @see com.bellanex.chess.ChessTest#setCurrentQ(java.lang.Object)
	 */
	protected void setCurrentQ(Object o) {
		currentQuestion  = (TwoSquares) o;
		setQuestionText("Are " + currentQuestion.first + " and " + currentQuestion.second + " a double knight move apart?");
	}
	/*
	 * @see com.bellanex.chess.ChessTest#getCurrentQ()
	 */
	protected Object getCurrentQ() {
		return currentQuestion;
	}
	/*
	 * @see com.bellanex.chess.ChessTest#nextQuestion()
	 */
	protected Object nextQuestion() {
		TwoSquares ts = new TwoSquares();
		ts.first = new Square();
		List lst = ts.first.genDoubleKnight();
		ts.second = (Square) lst.get(Square.rand(lst.size()));
		// With Math.random in [0,1), about 60% of pairs have the second square, first picked from
		// genDoubleKnight's list, replaced by genCloseInstance, so the result comes from
		// doubleKMove rather than from how the pair was built.
		if (Math.random() > .4){
			ts.second = ts.second.genCloseInstance();
		}
		return ts;
	}
	/*
	 * @see com.bellanex.chess.ChessTest#isCorrect(boolean)
	 */
	protected boolean isCorrect(boolean resp) {
		return resp == currentQuestion.first.doubleKMove(currentQuestion.second);
	}
	/*
	 * @see com.bellanex.chess.ChessTest#getAnswer()
	 */
	protected String getAnswer() {
		if (currentQuestion.first.doubleKMove(currentQuestion.second)){
			return currentQuestion.first + " and " + currentQuestion.second + " are a double knight move apart.";
		} else {
			return currentQuestion.first + " and " + currentQuestion.second + " are NOT a double knight move apart.";
		}
	}

}
