/*
 * Immutable, serializable answer option holding an id, its display text and the score it adds when
 * chosen.
 */
package com.bradanex.quiz;

import java.io.Serializable;

public final class Answer implements Serializable {
	private static final long serialVersionUID = 1L;
	public final int score;
	public final String display;
	public final int id;
	public Answer(int _id,String _display,int _score){
		id=_id;
		display=_display;
		score=_score;
		
	}

}
