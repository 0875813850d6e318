/*
 * Asks for weight, height and belly, prefilled from the findrisk object in "fr", and returns the
 * updated object with RESULT_OK. showQuestionOneValues checks the three fields in order and stops
 * at the first empty one with its own toast. Only after that does it parse the fields as integers
 * and write the result. The exit menu item finishes with result code -10.
 */
package com.bradanex.findrisk.findrisk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.bradanex.findrisk.R;

public class HeightAndWeight extends Activity {
	
	private findrisk fr;

	
	@Override	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Intent i = getIntent();
        setContentView(R.layout.questionheightandweight);
        
        fr=(findrisk) i.getSerializableExtra("fr");
        
        setContentView(R.layout.questionheightandweight);
        
        EditText etWeight=(EditText)findViewById(R.id.etWeight);
        EditText etHeight=(EditText)findViewById(R.id.etHeight);
        EditText etBelly=(EditText)findViewById(R.id.etBelly);
        
        // The fields show the current values as text, so a new object's default values appear here
        // unchanged.
        etWeight.setText(String.valueOf(fr.weight));
        etHeight.setText(String.valueOf(fr.height));
        etBelly.setText(String.valueOf(fr.belly));
    }
    
	public void showQuestionOneValues (View target){
        	EditText etWeight=(EditText)findViewById(R.id.etWeight);
            EditText etHeight=(EditText)findViewById(R.id.etHeight);
            EditText etBelly=(EditText)findViewById(R.id.etBelly);
	
        	String sWeight=etWeight.getText().toString();
            String sHeight=etHeight.getText().toString();
            String sBelly=etBelly.getText().toString();
            
            // The checks run in the order weight, height, belly. Only the first empty field is
            // reported, and the screen stays open without a result.
            if(sWeight.length()==0){
            	 Toast.makeText(getBaseContext(), 
                         R.string.eEmptyWeight, Toast.LENGTH_LONG).show();            
                 return;
            
            }
            if(sHeight.length()==0){
            	 Toast.makeText(getBaseContext(), 
                         R.string.eEmptyHeight, Toast.LENGTH_LONG).show();            
                 return;
            }
            if(sBelly.length()==0){
            	 Toast.makeText(getBaseContext(), 
                         R.string.eEmptyBelly, Toast.LENGTH_LONG).show();            
                 return;
            }
            
            
            
            fr.weight=Integer.valueOf(sWeight);
            fr.height=Integer.valueOf(sHeight);
            // Only belly parsing is guarded here. Non-numeric belly text shows the eZeroHeight
            // toast and returns without a result, though weight and height have already been
            // stored in fr.
            try{
            fr.belly=Integer.valueOf(sBelly);
            }
            catch(Exception ex){
            	
                Toast.makeText(getBaseContext(), 
                        R.string.eZeroHeight, Toast.LENGTH_LONG).show();
                return;
            }

    		// Returns the updated object under the "fr" key that Fr_welcome reads.
    		Intent i = getIntent();
    		i.putExtra("fr", fr);
    		this.setResult(RESULT_OK, i);
    	    this.finish();	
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
