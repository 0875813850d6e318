/*
 * Serializable outcome picked by score, with display text, share text and the minimum score
 * threshold that selects it.
 */
package com.bradanex.quiz;

import java.io.Serializable;

public class Result implements Serializable{
	private static final long serialVersionUID = 1L;
	public final String display;
	public final String share;
	public final Integer min;
	public Result(String _display, String _share,Integer _min){
		display=_display;
		share=_share;
		min=_min;
	}

}
