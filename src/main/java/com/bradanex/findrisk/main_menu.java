/*
 * Builds the main menu. For each name in the tests array it reads an XML quiz from the assets and
 * skips any that cannot be opened or that report themselves invalid. For each remaining quiz it
 * adds an inflated button that carries the quiz as its tag. Tapping a button starts QuizManager
 * with that quiz and a question layout chosen from its page size. Two more handlers start the
 * Findrisk welcome screen and the BMI calculator.
 */
package com.bradanex.findrisk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradanex.findrisk.bmi.BMI_calculator;
import com.bradanex.findrisk.findrisk.Fr_welcome;
import com.bradanex.quiz.Quiz;
import com.bradanex.quiz.QuizeReader;
import com.bradanex.quizer.DesignConverter;
import com.bradanex.quizer.QuizManager;

import java.io.IOException;

public class main_menu extends Activity {
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_menu);
        
        //get quizes
        String[] tests = getResources().getStringArray(R.array.tests);
        
        LinearLayout tl = (LinearLayout) findViewById(R.id.tblTests);
        AssetManager am = getAssets();
        
		Resources r = getResources();
		// 70 dp converted to pixels for this screen's density, for example 140 px at density 2.0;
		// it is used as each button's minimum height.
		int height70 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, r.getDisplayMetrics());
        for (int i = 0; i < tests.length; i++) {
        	String name = tests[i];
        	try {
				// Each array entry names an asset file without its extension, which is added here.
				Quiz quiz = QuizeReader.readQuizeFromInputStream(am.open(name + ".xml"));
				if (!quiz.IsValid()) {
					continue;
				}
				
				//paint button
				LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// attachToRoot is false, so the view takes tl's layout params but is only added by
				// the addView call below.
				View menu_button= inflater.inflate(R.layout.main_menu_button, tl, false);
				// The quiz is stored in the tag so the click handler can recover which quiz was
				// tapped.
				menu_button.setTag(quiz);
				menu_button.setMinimumHeight(height70);
				// DesignConverter's Buttons lookup turns the quiz's design type into a background
				// drawable id.
				menu_button.setBackgroundResource(new DesignConverter().Buttons.get(quiz.DesignType()));
				
				TextView title = (TextView) menu_button.findViewById(R.id.button_title_text);
				title.setTextColor(getResources().getColor(R.color.btnTextColor));
				title.setText(quiz.Title());
				
				TextView description = (TextView) menu_button.findViewById(R.id.button_small_text);
				description.setTextColor(getResources().getColor(R.color.btnTextColor));
				description.setText(quiz.ShortDescription());
				
				//Add the click action to the button
				menu_button.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// The clicked view is the inflated button root, and its tag holds the quiz
						// set above.
						LinearLayout btnStart = (LinearLayout) v;
						Quiz quiz = (Quiz) btnStart.getTag();
						Intent iQuize = new Intent(main_menu.this.getBaseContext(), QuizManager.class);					
						iQuize.putExtra("quiz", quiz);
						
						// A page size of one uses the button-style question screen; any other page
						// size uses radio groups.
						if(quiz.questions.getPageSize() == 1) {
							iQuize.putExtra("questionActivityType", QuizManager.questionActivityType.BUTTON);
						} else {
							iQuize.putExtra("questionActivityType", QuizManager.questionActivityType.RADIO_GROUP);
						}
						
						startActivity(iQuize);
					}
				});
				
				//Attach button to layout
				tl.addView(menu_button);
				
			} catch (IOException e) {
				// A missing or unreadable asset costs only that quiz's button; the loop goes on
				// with the next name.
				e.printStackTrace();
			}
        	
        }
    }
    
    /**
     * Start findrisk QUIZE
     * @param target
     */
    public void startFindrisk(View target){
    	Intent i = new Intent(this.getBaseContext(), Fr_welcome.class);
    	startActivity(i);
    }
    
    /**
     * Start BMI calculator
     * @param target
     */
    public void startBMI(View target){
    	// BMI_calculator closes itself once the result screen it starts returns, so Back from the
    	// result comes back here.
    	Intent i = new Intent(this.getBaseContext(), BMI_calculator.class);
    	startActivity(i);
    }
}
