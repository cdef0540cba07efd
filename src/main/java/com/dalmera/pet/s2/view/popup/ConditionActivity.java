/*
 * Shows the pet's condition screen: four needs as value/max text, four traits as formatted
 * numbers, and eight bars whose widths scale from the width of the imgTriedBg background. The UI
 * is filled in onWindowFocusChanged rather than onCreate, since getWidth() returns 0 before
 * layout. It runs on each focus gain, so values are reread every time. The screen closes itself
 * when RootingHelper reports rooting, on exit, after opening the store and whenever it stops.
 */
package com.dalmera.pet.s2.view.popup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmera.pet.s2.data.ConditionData;
import com.dalmera.pet.s2.main2.eng.R;
import com.dalmera.pet.s2.view.StoreActivity;
import com.priterix.util.FormatHelper;
import com.priterix.util.GoogleTracker2;
import com.priterix.util.RootingHelper;
import com.priterix.util.SoundHelper;

/**
 * module managing pet's condition
 */
public class ConditionActivity extends Activity implements View.OnClickListener{

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.condition);
		// Reports this screen to the tracker under the given ID and path.
		GoogleTracker2.run(this, "UA-32234597-3", "MAIN/STAGE/CONDITION");
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus){
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus){
			// setUI runs before the rooting check, so the values are drawn before the toast and
			// finish.
			setUI();
			if(RootingHelper.isRooting()){
				Toast.makeText(this, getString(R.string.msg_45), Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}	
	
	@Override
	protected void onStart() {
		super.onStart();
		GoogleTracker2.activityStart(this);
	}
	
	@Override
    protected void onStop() {
        super.onStop();
        GoogleTracker2.activityStop(this);
        // Calling finish() in onStop means leaving the screen, even for another app, closes it
        // instead of keeping it on the back stack.
        finish();
    }	
	
	private void setUI(){
		/***********************************************************************************
		 * display initial value
		 */
		TextView title= (TextView)this.findViewById(com.dalmera.pet.s2.minigame.R.id.txtTitle);
		title.setText(getString(R.string.condition_title));
		ImageButton btnExit= (ImageButton)findViewById(R.id.btnExit);
		btnExit.setOnClickListener(this);
		ImageButton btnStore= (ImageButton)findViewById(R.id.btnStore);
		btnStore.setOnClickListener(this);
		
		// This width is the full-bar width for all eight bars; each bar gets it times its value's
		// fraction of its maximum.
		int imgTriedBg_width= ((ImageView)findViewById(R.id.imgTriedBg)).getWidth();
		
		int tried, hunger, boring, dirty;
		int triedMax, hungerMax, boringMax, dirtyMax;
		int smart, sexy, pure, cute;
		int popularity;
		// The raw values go to the text views unchanged; only the bar widths use the clamped
		// copies below.
		tried= ConditionData.getTried(this);
		hunger= ConditionData.getHunger(this);
		boring= ConditionData.getBoring(this);
		dirty= ConditionData.getDirty(this);
		triedMax= ConditionData.getTriedMax(this);
		hungerMax= ConditionData.getHungerMax(this);
		boringMax= ConditionData.getBoringMax(this);
		dirtyMax= ConditionData.getDirtyMax(this);
		smart= ConditionData.getSmart(this);
		sexy= ConditionData.getSexy(this);
		pure= ConditionData.getPure(this);
		cute= ConditionData.getCute(this);
		popularity= ConditionData.getPopularity(this);
		
		((TextView)findViewById(R.id.txtTried)).setText(
				new StringBuilder().append(tried).append("/").append(triedMax).toString()
				);
		((TextView)findViewById(R.id.txtHunger)).setText(
				new StringBuilder().append(hunger).append("/").append(hungerMax).toString()
				);
		((TextView)findViewById(R.id.txtBoring)).setText(
				new StringBuilder().append(boring).append("/").append(boringMax).toString()
				);
		((TextView)findViewById(R.id.txtDirty)).setText(
				new StringBuilder().append(dirty).append("/").append(dirtyMax).toString()
				);
		((TextView)findViewById(R.id.txtSmart)).setText(FormatHelper.intToUnitOfCurrency(smart));
		((TextView)findViewById(R.id.txtSexy)).setText(FormatHelper.intToUnitOfCurrency(sexy));
		((TextView)findViewById(R.id.txtPure)).setText(FormatHelper.intToUnitOfCurrency(pure));
		((TextView)findViewById(R.id.txtCute)).setText(FormatHelper.intToUnitOfCurrency(cute));
		
		/**
		 * defense code
		 */
		if(tried <= triedMax / 10)		tried= triedMax / 10;
		// Like tried above, each need is raised to at least a tenth of its maximum for drawing;
		// with triedMax 95 the floor is 9 by integer division.
		if(hunger <= hungerMax / 10)	hunger= hungerMax / 10;
		if(boring <= boringMax / 10)	boring= boringMax / 10;
		if(dirty <= dirtyMax / 10)		dirty= dirtyMax / 10;
		// Traits are raised to 50 so their bars stay visible; popularity is clamped too but drives
		// no bar.
		if(smart <= 50)	smart= 50;
		if(sexy <= 50)	sexy= 50;
		if(pure <= 50)	pure= 50;
		if(cute <= 50)	cute= 50;
		if(popularity <= 50)	popularity= 50;

		// The 500 cap equals the divisor of the trait bars, so a trait bar never grows past the
		// background width; needs get no upper cap.
		if(smart >= 500)		smart= 500;
		if(sexy >= 500)			sexy= 500;
		if(pure >= 500)			pure= 500;
		// Example for the bars below: a 300 px background and smart 250 gives (int)(300 * 250/500)
		// = 150 px, and smart 20 is first raised to 50, giving 30 px. The need bars divide by a
		// fresh getXxxMax call rather than the local max.
		if(cute >= 500)			cute= 500;
		
		((ImageView)findViewById(R.id.imgTried)).getLayoutParams().width= 
				(int)( imgTriedBg_width * ( (float)tried/(float)ConditionData.getTriedMax(this)) );
		((ImageView)findViewById(R.id.imgHunger)).getLayoutParams().width= 
				(int)( imgTriedBg_width * ( (float)hunger/(float)ConditionData.getHungerMax(this)) );
		((ImageView)findViewById(R.id.imgBoring)).getLayoutParams().width= 
				(int)( imgTriedBg_width * ( (float)boring/(float)ConditionData.getBoringMax(this)) );
		((ImageView)findViewById(R.id.imgDirty)).getLayoutParams().width= 
				(int)( imgTriedBg_width * ( (float)dirty/(float)ConditionData.getDirtyMax(this)) );
		((ImageView)findViewById(R.id.imgSmart)).getLayoutParams().width= 
				(int)( imgTriedBg_width * ( (float)smart/(float)500) );
		((ImageView)findViewById(R.id.imgSexy)).getLayoutParams().width= 
				(int)( imgTriedBg_width * ( (float)sexy/(float)500) );
		((ImageView)findViewById(R.id.imgPure)).getLayoutParams().width= 
				(int)( imgTriedBg_width * ( (float)pure/(float)500) );
		((ImageView)findViewById(R.id.imgCute)).getLayoutParams().width= 
				(int)( imgTriedBg_width * ( (float)cute/(float)500) );
	}
	
	@Override
	public void onClick(View v) {
		/**
		 * sound effect
		 */
		SoundHelper.getInstance().playEft(
				ConditionActivity.this, 
				R.raw.click);
		
		Intent intent;
		
		switch(v.getId()) {
		case R.id.btnExit:
			/**
			 * to main activity
			 */
			finish();
			break;
			
		case R.id.btnStore:
			/**
			 * to store activity
			 */
			intent= new Intent(this, StoreActivity.class);
			// Opens the store with the "tab" extra set to the txtEtc view ID, then closes this
			// screen.
			intent.putExtra("tab", R.id.txtEtc);
			startActivity(intent);
			finish();
			break;			
		
		}
	}
}
