/*
 * Bundles a quiz's texts, design choice, paged questions and score-to-result thresholds. It is
 * built either from parsed data or as an invalid empty placeholder. Callers select answers on the
 * questions, check IsCompletted to see that every one is answered, sum them with getScore, and map
 * the total to an outcome with getResult. clearAnswers resets every question so the quiz can be
 * taken again.
 */
package com.bradanex.quiz;

import com.bradanex.utils.Pager;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

public class Quiz  implements Serializable{
	private static final long serialVersionUID = 1L;
	private final String title;
	private final String description;
	private final String short_description;
	public Pager<Question> questions;
	private final TreeMap<Integer,Result> results;
	private final int questionCount;
	public enum quizDesignType{NONE,AIR,SILVER,BONE,GREEN,GLASS};
	private final quizDesignType designType;
	private final Boolean isValid;
	public List<Question> getAllQuestions() {
		return this.questions.getAll();
	}
	
	
	public Quiz(String _title, String _description,String _short_description, List<Question> _questions, TreeMap<Integer,Result> _results,quizDesignType _designType) {
		// Defaults to one question per page.
		this(_title,_description,_short_description,_questions,_results,1,_designType);
	}
	public Quiz(String _title, String _description,String _short_description, List<Question> _questions, TreeMap<Integer,Result> _results,int pageSize,quizDesignType _designType) {
		title=_title;
		description=_description;
		short_description=_short_description;
		questions =new Pager<Question>(_questions,pageSize);
		results=_results;
		designType=_designType;
		isValid=true;
		// Taken from the pager once, and this fixed count bounds the loops over questions below.
		questionCount=questions.size();
	}
	
	/**
	 * Placeholder that the reader returns when parsing fails; IsValid reports false, the design is
	 * NONE and there are no results.
	 */
	public Quiz() {
		questionCount=0;
		title="EMPTY QUIZE";
		description="EMPTY QUIZE";
		short_description="EMPTY QUIZE";
		designType=quizDesignType.NONE;
		isValid=false;
		results=new TreeMap<Integer,Result>();
	}
	
	public Boolean IsValid(){
		return isValid;
	}
	
	public String Description(){
		return description;
	}
	
	public String ShortDescription(){
		return short_description;
	}
	
	public String Title(){
		return title;
	}
	
	public quizDesignType DesignType(){
		return designType;
	}
	
	public int QuestionCount(){
		return questionCount;
	}
	
	/**
	 * The question whose id is this, or null when none has it.
	 */
	public Question getQuestionById(int id){
		// Linear scan over getAll(); the first question with a matching id wins.
		for (Question question : questions.getAll()) {
			if (question.id == id) {
				return question;
			}
		}
		return null;
	}
	
	public Result getResult(int score){
		Integer minKey=score;
		// Without an exact match, use the result with the highest threshold below the score
		if (!results.containsKey(score)) {
			// The search starts below every non-negative key, and if no threshold lies below the
			// score the lookup uses -1. Example: with thresholds 0, 10 and 20, a score of 20
			// matches exactly, while 15 settles on 10, because keys equal to or above the score
			// are never picked.
			minKey=-1;
	        Iterator<Integer> keys_it=results.keySet().iterator();
	        while(keys_it.hasNext()){
	        	Integer currentKey=keys_it.next();
	        	if(currentKey<score &&
	        			currentKey>minKey){
	        		minKey=currentKey;
	        	}
	        }
	    }
	    return results.get(minKey);
	}

	public boolean IsCompletted() {
		boolean retVal=true;
		// Stops at the first unanswered question; with zero questions the result stays true.
		for(int i=0;i<QuestionCount()&& retVal;i++){
			if(!retVal || !questions.get(i).isCompletted()){
				retVal=false;
			}else{
				retVal=true;
			}
			
		}
		return retVal;
	}

	public void clearAnswers() {
		for(int i=0;i<QuestionCount();i++){
			questions.get(i).clearAnswer();
		}
	}

	/**
	 * Every question must have a selection, because each question's score reads its selected
	 * answer, so check IsCompletted first.
	 */
	public int getScore() {
		int retVal=0;
		for(int i=0;i<QuestionCount();i++){
			retVal+=questions.get(i).getScore();
		}
		return retVal;
	}



	public static Quiz InvalidQuize() {
		return new Quiz();
	}



	public Integer PageCount() {
		return questions.PageCount();
	}

}
