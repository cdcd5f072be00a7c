package com.bellanex.learning;

import com.bellanex.chess.engine.OpeningDB;
import com.bellanex.chess.engine.OpeningEntry;

/**
	use the openingDB as a question generator given
	an opening database return an entry from it on demand.
 
 */
public class OpeningEntryGenerator implements QuestionGenerator
{
	private OpeningDB db;
	
	public OpeningEntryGenerator(OpeningDB db)
	{
		this.db = db;
	}
	
	/**
		Get the next question.
		@return a question.
	*/
	public Object nextQuestion() throws NoMoreQuestionsException
	{
		// A null from the database becomes NoMoreQuestionsException, so callers never receive a
		// null question.
		OpeningEntry o = db.getRandomEntry();	
		if(o == null)throw new NoMoreQuestionsException("Unable to get random entry.");
		return o;
	}
	
	public void reset() throws NoMoreQuestionsException
	{
	}	
}
