package com.bellanex.learning;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The Leitner rules the Opening tab rests on, with a generator of two questions.
 */
public class DefaultLearningBoxTest
{
	/**
	 * Asks until the box throws NoMoreQuestionsException, answering right except at ask number
	 * wrongAt; returns the questions in the order asked.
	 */
	private static String askAll(int wrongAt) throws Exception
	{
		DefaultLearningBox box = new DefaultLearningBox(new QuestionGenerator()
			{
				private String left = "ab";

				public Object nextQuestion() throws NoMoreQuestionsException
				{
					if (left.length() == 0) throw new NoMoreQuestionsException();
					String q = left.substring(0, 1);
					left = left.substring(1);
					return q;
				}

				public void reset()
				{
				}
			});
		String asked = "";
		for (int i = 0; i < 50; i++)
		{
			try
			{
				asked += box.nextQuestion();
			}
			catch (NoMoreQuestionsException e)
			{
				return asked;
			}
			box.answer(i != wrongAt);
		}
		throw new AssertionError("never ran out: " + asked);
	}

	@Test
	public void rightAnswersClimbTheThreeBoxesThenTheQuestionIsDone() throws Exception
	{
		assertEquals("ababab", askAll(-1));
	}

	@Test
	public void aWrongAnswerSendsTheQuestionBackToBoxZero() throws Exception
	{
		// "a" is wrong in box 2 and climbs all three boxes again
		assertEquals("ababa" + "b" + "aaa", askAll(4));
	}
}
