package com.bellanex.learning;

/**
 * answer applies to the question most recently returned by nextQuestion.
 */
public interface LearningBox
{

	/**
		Get the next question.
		@return a question.
	*/
	public Object nextQuestion() throws NoMoreQuestionsException ;
	
	/**
		Answer if this was correct.  This was the last question asked and we are 
		affecting the state of the boxes basted on correctness.
		
		@param correct true if this was a correct answer.
	*/
	public void answer(boolean correct);
}
