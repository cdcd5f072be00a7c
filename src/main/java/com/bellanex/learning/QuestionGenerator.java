package com.bellanex.learning;

/**
 * Shown implementations signal exhaustion by throwing, not by returning null.
 */
public interface QuestionGenerator
{

	/**
		Get the next question.
		@return a question.
	*/
	public Object nextQuestion() throws NoMoreQuestionsException ;
	
	/**
		Reset counter to get more questions to reset the counting mechanism.
	*/
	public void reset() throws NoMoreQuestionsException;
	
}
