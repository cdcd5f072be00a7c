package com.bellanex.learning;

import com.bellanex.chess.engine.OpeningDB;
import com.bellanex.chess.engine.OpeningEntry;

/**
	Generate opening entrys form a database which match a ECO passed
	in.
 
 */
public class ECOOpeningEntryGenerator implements QuestionGenerator
{
	private OpeningDB db;
	
	private String ecoCode;
	
	public ECOOpeningEntryGenerator(OpeningDB db, String ecoCode)
	{
		this.db = db;
		this.ecoCode = ecoCode;
	}
	
	/**
		Get the next question.
		@return a question.
	*/
	public Object nextQuestion() throws NoMoreQuestionsException
	{
		// A null from the database becomes NoMoreQuestionsException, which ends a box refill
		// early.
		OpeningEntry o = db.getRandomEcoEntry(ecoCode);	
		if(o == null)throw new NoMoreQuestionsException("Unable to get random entry.");
		return o;
	}
	
	/**
	 * Nothing to reset here.
	 */
	public void reset() throws NoMoreQuestionsException
	{
	}	
}
