/*
 * Holds a question's text, its id and a private copy of its answer options, and records which
 * option was picked by its position in that list. An index of -1 means unanswered, and the picked
 * answer supplies the question's score.
 */
package com.bradanex.quiz;

import java.io.Serializable;
import java.util.ArrayList;

public class Question  implements Serializable{
	private static final long serialVersionUID = 1L;
	private final ArrayList<Answer> answers;
	private static int EMPTY_ANSWER = -1;
	public final int id;
	private int selectedAnswer = EMPTY_ANSWER;
	public final String display;
	private final int answerCount; 
	public Question(ArrayList<Answer> _answers, int _id, String _display){
		// Shallow copy, so later adding or removing items in the caller's list does not change
		// this question's options.
		this.answers=(ArrayList<Answer>) _answers.clone();
		this.id=_id;
		this.display=_display;
		this.answerCount=_answers.size();
		
	}
	
	public int answersCount(){  
	    return this.answerCount;
	}
	
	public Answer getAnswerByIndex(int index){  
	    return this.answers.get(index);
	}
	
	/**
	 * Takes a position in the answers list, not an Answer id.
	 */
	public void setSelectedAnswer(int answerIndex){
	    this.selectedAnswer = answerIndex;
	}
	
	public int getSelectedAnswer(){
	    return this.selectedAnswer;
	    
	}

	public boolean isCompletted() {
		return selectedAnswer!=EMPTY_ANSWER;
	}
	
	public void clearAnswer() {
		this.selectedAnswer=EMPTY_ANSWER;
	}

	/**
	 * Requires a selection, because the stored index is used directly to look up the answer.
	 */
	public int getScore() {		
		return this.answers.get(selectedAnswer).score;
	}

}
