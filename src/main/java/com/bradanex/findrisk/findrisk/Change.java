/*
 * Lists the results of fr.calculateModifiedPoints(), one row per item. Each row shows the advised
 * weight, belly, workout and fruit values, the corrected point total and a colored risk band.
 * Changed values are drawn in red, and the numeric ones also show their difference. Each row's
 * share button carries its item as a tag. The shared click listener builds a message from string
 * resources and that item, then starts ShareOnFacebook with it. The exit menu item finishes with
 * result code -10.
 */
package com.bradanex.findrisk.findrisk;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.bradanex.findrisk.R;
import com.bradanex.findrisk.ShareOnFacebook;
import com.bradanex.findrisk.findriskApp;
import com.bradanex.findrisk.findrisk.findrisk._yesNo;

import java.util.List;

public class Change extends ListActivity {
	private findrisk fr;

	
	@Override
	public void onCreate(Bundle savedInstanceState){
	super.onCreate(savedInstanceState);
	
	Intent i = getIntent();
	setContentView(R.layout.change_risk);
	
	fr=(findrisk) i.getSerializableExtra("fr");

	// The adapter keeps this list and draws each element as one row.
	List<findrisk.changables> clist=fr.calculateModifiedPoints();
	
	MyArrayAdapter adapter = new MyArrayAdapter(this,
	        R.layout.changeitem, clist);

setListAdapter(adapter);

//----------------------- Tracker -----------------------------
 
 findriskApp application = (findriskApp) getApplication();
 Tracker mTracker = application.getDefaultTracker();	
 mTracker.setScreenName("QuizEnd~ChangeRisk");
 // Sends one analytics screen view for this screen each time the activity is created.
 mTracker.send(new HitBuilders.ScreenViewBuilder().build());


	
}
		
	
	private class MyArrayAdapter extends ArrayAdapter<findrisk.changables> {
		
        public MyArrayAdapter(Context context, int textViewResourceId, List<findrisk.changables> objects) {
			super(context, textViewResourceId, objects);
		}
        
        
		@Override
        public View getView(int position, View convertView, ViewGroup parent) {

                LayoutInflater inflater = getLayoutInflater();
                // A fresh row is inflated on every call, so each row starts from the layout
                // defaults. The red colors and change texts below therefore only need setting for
                // changed values and never need resetting.
                View changeitem = inflater.inflate(R.layout.changeitem, parent, false);
                TextView tvCWeight=(TextView)changeitem.findViewById(R.id.tvCWeight);
                TextView tvCWeightChange=(TextView)changeitem.findViewById(R.id.tvCWeightChange);
                TextView tvCBelly=(TextView)changeitem.findViewById(R.id.tvCBelly);
                TextView tvCBellyChange=(TextView)changeitem.findViewById(R.id.tvCBellyChange);
                TextView tvWorkoutYes=(TextView)changeitem.findViewById(R.id.tvCWorkoutYes);
                TextView tvWorkoutNo=(TextView)changeitem.findViewById(R.id.tvCWorkoutNo);
                TextView tvFruitYes=(TextView)changeitem.findViewById(R.id.tvCFruitYes);
                TextView tvFruitNo=(TextView)changeitem.findViewById(R.id.tvCFruitNo);
                Button btnShare=(Button)changeitem.findViewById(R.id.btnShare);

                

                findrisk.changables  thisItem = getItem(position);
                
                // The tag lets the single shared listener find out which row's item was pressed.
                btnShare.setTag(thisItem);
                btnShare.setOnClickListener(myClickListener);

                
                tvCWeight.setText(String.valueOf(thisItem.advisedWeight));
                if(thisItem.isWeightChanged()){
                	tvCWeight.setTextColor(Color.RED);
                	// The difference is advised minus current, so a current weight of 90 and an
                	// advised weight of 85 shows " (-5 " followed by the unit string.
                	tvCWeightChange.setText(" (" + String.valueOf(thisItem.advisedWeight - thisItem.currentWeight) + " "+ getString(R.string.mWeight) + ")");
                }
                
                tvCBelly.setText(String.valueOf(thisItem.advisedBelly));
                if(thisItem.isBellyChanged()){
                	tvCBelly.setTextColor(Color.RED);
                	// The belly difference is built the same way, advised minus current.
                	tvCBellyChange.setText(" (" + String.valueOf(thisItem.advisedBelly - thisItem.currentBelly) + " "+ getString(R.string.mHeight) + ")");
                }
                
                // Only the yes or no label that matches advisedWorkout stays visible, and it turns
                // red when the workout answer was changed.
                tvWorkoutYes.setVisibility(thisItem.advisedWorkout.equals(_yesNo.yes)? View.VISIBLE: View.GONE);
                if(thisItem.isWorkoutChanged)
                	tvWorkoutYes.setTextColor(Color.RED);
                tvWorkoutNo.setVisibility(thisItem.advisedWorkout.equals(_yesNo.no)? View.VISIBLE: View.GONE);
                if(thisItem.isWorkoutChanged)
                	tvWorkoutNo.setTextColor(Color.RED);
                
                // The fruit labels follow the same pattern with advisedFruit and isFruitChanged.
                tvFruitYes.setVisibility(thisItem.advisedFruit.equals(_yesNo.yes)? View.VISIBLE: View.GONE);
                if(thisItem.isFruitChanged)
                	tvFruitYes.setTextColor(Color.RED);
                tvFruitNo.setVisibility(thisItem.advisedFruit.equals(_yesNo.no)? View.VISIBLE: View.GONE);
                if(thisItem.isFruitChanged)
                	tvFruitNo.setTextColor(Color.RED);
                
                int allPoints= thisItem.CorrectedPoints();
                TextView tvSummary = (TextView)changeitem.findViewById(R.id.tvCSummary);
            	TextView tvCorrectedPoints = (TextView)changeitem.findViewById(R.id.tvCorrectedPoints);
                tvCorrectedPoints.setText(getString(R.string.cSummary) + " " + allPoints);
                
                // The bands are tested in ascending order, so they cover under 7, 7–11, 12–14,
                // 15–20 and 21 or more. For example, 13 points fails the <7 and <12 tests and
                // lands in sBelow15.
                if (allPoints<7){
            		tvSummary.setText(R.string.sBelow7);
            		tvSummary.setBackgroundResource(R.color.below7);
            		}
                	
                else if (allPoints<12){
            		tvSummary.setText(R.string.sBelow12);
            		tvSummary.setBackgroundResource(R.color.below12);
            		}
                else if(allPoints<15){
            		tvSummary.setText(R.string.sBelow15);
            		tvSummary.setBackgroundResource(R.color.below15);
                	}
                else if(allPoints<21){

            		tvSummary.setText(R.string.sBelow21);
            		tvSummary.setBackgroundResource(R.color.below21);
            		// Only the two highest bands also set a text color; the lower bands keep the
            		// layout's text color.
            		tvSummary.setTextColor(getContext().getResources().getColor(R.color.below21Text));
                	}
                else {
            		tvSummary.setText(R.string.sOver20);
           		 	tvSummary.setBackgroundResource(R.color.over20);
            		tvSummary.setTextColor(getContext().getResources().getColor(R.color.over20Text));
                	}
            		
            		
     return changeitem;

        }
        
        private View.OnClickListener myClickListener =  new View.OnClickListener() {
			
    		@Override
    		public void onClick(View v) {
				// This reads back the item that getView stored on the button.
				findrisk.changables thisItem = (findrisk.changables) v.getTag();
    			
				String facebookMessage= getString(R.string.fr_shareMessage);
				// #PERCENT# is replaced with the item's PercentChanged() value.
				facebookMessage=facebookMessage.replace("#PERCENT#", String.valueOf(thisItem.PercentChanged()));
				// Promise lines are added in the order belly, weight, fruit, workout, and only for
				// changed values. Each line starts with a newline. The finished block ends with a
				// newline and replaces #PROMISE#.
				String promisesMessage="";
				
				if(thisItem.isBellyChanged())
					promisesMessage=promisesMessage +  "\n" + getString(R.string.fr_shareBelly).replace("#B#", String.valueOf(thisItem.bellyChangedValue()));
				
				if(thisItem.isWeightChanged())
					promisesMessage=promisesMessage +  "\n" + getString(R.string.fr_shareWeight).replace("#W#", String.valueOf(thisItem.weightChangedValue()));

				if(thisItem.isFruitChanged)
					promisesMessage=promisesMessage +  "\n" + getString(R.string.fr_shareFruit);
				
				
				if(thisItem.isWorkoutChanged)
					promisesMessage=promisesMessage +  "\n" + getString(R.string.fr_shareWorkout);
				
				promisesMessage=promisesMessage +  "\n";
				facebookMessage=facebookMessage.replace("#PROMISE#", promisesMessage);
				// The shareWeb text is appended after the placeholders are filled, so it is never
				// searched for them.
				facebookMessage=facebookMessage +  "\n[ " + getString(R.string.shareWeb) + " ]" ;
			      Intent postOnFacebookWallIntent = new Intent(v.getContext(), ShareOnFacebook.class);
			        // ShareOnFacebook receives the finished text under the "facebookMessage" key.
			        postOnFacebookWallIntent.putExtra("facebookMessage", facebookMessage);
			        startActivity(postOnFacebookWallIntent);
    				}
    			};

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
	
	// Any other menu item is also reported as handled but does nothing.
	return true;
}



}
