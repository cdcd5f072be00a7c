/*
 * Checked exception thrown when no question can be supplied, as when a generator's random entry
 * lookup returns null; each constructor forwards to Exception.
 */
package com.bellanex.learning;

public class NoMoreQuestionsException extends Exception 
{

	public NoMoreQuestionsException()
	{
		super();
	}

	/**
	 * @param message
	 */
	public NoMoreQuestionsException(String message)
	{
		super(message);
	}

	/**
	 * @param cause
	 */
	public NoMoreQuestionsException(Throwable cause)
	{
		super(cause);
	}

	/**
	 * @param message
	 * @param cause
	 */
	public NoMoreQuestionsException(String message, Throwable cause)
	{
		super(message, cause);
	}

}
