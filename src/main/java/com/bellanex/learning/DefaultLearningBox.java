package com.bellanex.learning;

import java.util.ArrayList;
import java.util.List;

/**
	Implements the Leitner boxes given a generator.  The boxes hold
	ten, twenty and forty questions.
 
 */
public class DefaultLearningBox implements LearningBox
{
	/**
	 * Base capacity; box n holds BOX_SIZE * 2^n, so the boxes take 10, 20 and 40.
	 */
	public static final int BOX_SIZE = 10;
	/**
	 * Indexed by box number.
	 */
	private static int[] sizes = { BOX_SIZE, BOX_SIZE * 2, BOX_SIZE * 4 };
	
		
	private QuestionGenerator qg;
	/**
	Stores the three Leitner boxes.
	*/
	private java.util.List [] box;
	/**
	 * Index into box, always 0 to 2; the question asked is the head of this box.
	 */
	private int currentBox = 0;
	
	/**
		The Leitner box algorithm works by having a series of boxes.
		-------      -------     --------
		|box 0|      |box 1|     |box 2 |
		|     |      |     |     |      |
		-------      -------     --------
		A question answered correctly moves on to the next box, a question
		answered wrong goes back to box 0.  A correct answer in box 2 drops
		the question.
		
		@param qg Is the generator used to get the questions.
	*/
	public DefaultLearningBox(QuestionGenerator qg)
	{
		this.qg = qg;
		
		// Boxes start empty, so the first nextQuestion fills box 0.
		init();		
	}
	
	private void init()
	{
		currentBox = 0;

		box = new List[3];

		box[0] = new ArrayList(); 
		box[1] = new ArrayList();
		box[2] = new ArrayList();
	}
	
	/**
		Empty all the boxes.
		Throws the current boxes out and allocates new ones.
	*/
	public void empty()
	{
		init();
	}
	
	/**
		Set the question generator to use.
	*/
	public void setQuestionGenerator(QuestionGenerator qg)
	{
		this.qg = qg;
		// Questions boxed from the old generator are thrown away.
		empty();
	}
	
	/**
		Get the next question.
	*/
	public Object nextQuestion() throws NoMoreQuestionsException
	{

		// Box 0 is only refilled when it is empty, not when a higher box runs out.
		if (box[currentBox].size() < 1)
		{
			// if this is empty go back to zero.
			currentBox = 0;
		}
		
		if (box[0].size() < 1)
		{
			// refill box if empty.
			refill();
			
			findFirstFull();
			
			// Only reached when refill got nothing and boxes 1 and 2 are empty too.
			if (box[currentBox].size() < 1)
			{
				throw new NoMoreQuestionsException("No more questions.");
			}
		}
		
		// The head is only read here; answer removes it, so asking twice without answering returns
		// the same question.
		return box[currentBox].get(0);
	}
	
	/**
	 * Picks the lowest non-empty box and stays on 0 when all are empty.
	 */
	private void findFirstFull()
	{
		currentBox = 0;
		
		if (box[0].size() > 0)
		{
			currentBox = 0;
		}
		else
			if (box[1].size() > 0)
			{
				currentBox = 1;
			}
			else
				if (box[2].size() > 0)
				{
					currentBox = 2;
				}
		
	}
	
	/**
		Fill up an Empty bottom box.
	*/
	private void refill()
	{
		
		// A generator that runs out ends the loop early, so box 0 may hold fewer than 10.
		while (box[0].size() < DefaultLearningBox.sizes[0])
		{
			try
			{
				Object question = qg.nextQuestion();
				
				box[0].add(question);
			}
			catch (NoMoreQuestionsException e)
			{
				// if no more questions left return.
				break;
			}
			
		}
	}
	
	/**
		Answer if this was correct.  This was the last question asked and we are 
		affecting the state of the boxes basted on correctness.
	*/
	public void answer(boolean correct)
	{
		
		// can happen if someone answers twice without getting next question.
		if (box[currentBox].size() < 1)
		{
			//switch back to first full box, this box was emptied by answers.
			findFirstFull();
			//so dont try to use it again just get next question.
			return;
		}
		
		// follow boxes for remove from boxes 
		if (currentBox == 2)
		{
			// a correct answer drops the question,
			// a wrong one sends it back to box 0.
			if (correct)
			{
				box[currentBox].remove(0);
			}
			else
			{
				Object question = box[currentBox].get(0);
				box[currentBox].remove(0);
				// push back down to box 0 this one was wrong
				box[0].add(question);
			}
			
			if (DefaultLearningBox.sizes[currentBox] - box[currentBox].size() >= BOX_SIZE)
			{
			}
		}
		else
		{
			// this doesint have to deal with box 2 cause it cant leave box two
			Object question = box[currentBox].get(0);
			box[currentBox].remove(0);
			// choose where to store the question in the next box.
			if (correct)
			{
				// the move would cause the next box to be full
				// so post future answers to next box.
				box[currentBox+1].add(question);

				// The drill moves up once the next box reaches capacity, for example box 1 holding
				// 20.
				if (box[currentBox+1].size() >= DefaultLearningBox.sizes[currentBox+1])
				{
					// the move was done since the box casue the next available box
					// to be full.
					currentBox++;
		
				}
				else
				{
					// For box 0 this holds only when it is empty. For box 1 it holds at 10 or
					// fewer left, since 20 - 10 >= 10.
					if (DefaultLearningBox.sizes[currentBox] - box[currentBox].size() >= BOX_SIZE)
					{
						currentBox = 0;
					}
				}
			}
			else
			{
					// push back down to box 0 this one was wrong
					box[0].add(question);
		
					if (box[0].size() >= DefaultLearningBox.sizes[0])
					{
						currentBox = 0;
					}
			}
		}
		
		if (currentBox == 0)
		{
			// Tops box 0 back up to 10 before it runs dry.
			if (box[0].size() < 3)
			{
				refill();
			}
		}
		
	}
	/**
		A simple debugging function prints contents of the boxes.
	*/
	public void dump()
	{
		System.err.println("Box = "+currentBox);
		System.err.println("size 0 = "+box[0].size());
		System.err.println("size 1 = "+box[1].size());
		System.err.println("size 2 = "+box[2].size()); 
	}
}
