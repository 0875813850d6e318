/*
 * Asks yes/no questions on workout, fruit, medicine and blood sugar, plus a three-way family
 * question, prefilled from the findrisk object in "fr". setOneValues sets each radio button from
 * the object's enum fields. showScores reads the buttons back into those fields and returns the
 * object with RESULT_OK. The exit menu item returns result code -10.
 */
package com.bradanex.findrisk.findrisk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;

import com.bradanex.findrisk.R;
import com.bradanex.findrisk.findrisk.findrisk._diabetInFamily;
import com.bradanex.findrisk.findrisk.findrisk._yesNo;

public class OneValues extends Activity {
	
	private findrisk fr;

	
	@Override
	public void onCreate(Bundle savedInstanceState){
	super.onCreate(savedInstanceState);
	
	Intent i = getIntent();
	setContentView(R.layout.questiononevalues);
	
	fr=(findrisk) i.getSerializableExtra("fr");
	setOneValues();
	
}
public void showScores (View target) throws Exception{
	// Each answer is yes only when its Yes button is checked; any other state, including nothing
	// checked, becomes no.
	fr.workout=((RadioButton)findViewById(R.id.rbWorkoutYes)).isChecked()?_yesNo.yes : _yesNo.no;
	fr.fruit=((RadioButton)findViewById(R.id.rbFruitYes)).isChecked()?_yesNo.yes : _yesNo.no;		
	fr.medicine=((RadioButton)findViewById(R.id.rbMedicineYes)).isChecked()?_yesNo.yes : _yesNo.no;		
	fr.highBloodSugar=((RadioButton)findViewById(R.id.rbBloodSugarYes)).isChecked()?_yesNo.yes : _yesNo.no;
	// rbFamilyNo gives no and rbFamilyYes1 gives farRelations. Any other state, including none
	// checked, gives closeRelations.
	fr.diabetInFamily=((RadioButton)findViewById(R.id.rbFamilyNo)).isChecked()?_diabetInFamily.no 
			: ((RadioButton)findViewById(R.id.rbFamilyYes1)).isChecked()?_diabetInFamily.farRelations 
					:_diabetInFamily.closeRelations;
    
	Intent i = getIntent();
	// The updated object goes back under the "fr" key, and Fr_welcome then starts the score step.
	i.putExtra("fr", fr);
	this.setResult(RESULT_OK, i);
    this.finish();	
 
}

private void setOneValues(){
	// compareTo(...)==0 holds only for that exact constant, so within each question at most one
	// button is checked.
	setOneValue(R.id.rbWorkoutYes, fr.workout.compareTo(_yesNo.yes)==0);
	setOneValue(R.id.rbWorkoutNo, fr.workout.compareTo(_yesNo.no)==0);
	setOneValue(R.id.rbFruitYes, fr.fruit.compareTo(_yesNo.yes)==0);
	setOneValue(R.id.rbFruitNo, fr.fruit.compareTo(_yesNo.no)==0);
	setOneValue(R.id.rbMedicineYes, fr.medicine.compareTo(_yesNo.yes)==0);
	setOneValue(R.id.rbMedicineNo, fr.medicine.compareTo(_yesNo.no)==0);
	setOneValue(R.id.rbBloodSugarYes, fr.highBloodSugar.compareTo(_yesNo.yes)==0);
	setOneValue(R.id.rbBloodSugarNo, fr.highBloodSugar.compareTo(_yesNo.no)==0);
	setOneValue(R.id.rbFamilyNo, fr.diabetInFamily.compareTo(_diabetInFamily.no)==0);
	setOneValue(R.id.rbFamilyYes1, fr.diabetInFamily.compareTo(_diabetInFamily.farRelations)==0);
	setOneValue(R.id.rbFamilyYes2, fr.diabetInFamily.compareTo(_diabetInFamily.closeRelations)==0);
}

private void setOneValue(int id, boolean value){
	((RadioButton)findViewById(id)).setChecked(value);
}

@Override
public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.menu, menu);
    return true;
}

@Override
public boolean onPrepareOptionsMenu(Menu menu) {
	return true;
}

@Override
public boolean onOptionsItemSelected(MenuItem item){
	if(item.getItemId()==R.id.item_exit){
		// Result code -10 makes Fr_welcome close as well.
		this.setResult(-10, getIntent());
		this.finish();
		return true;
	}
	
	return true;
}
	
}
