/*
 * Shows a spinning loading image while DressData.dressUp applies the chosen dress and a worker
 * thread deletes the last movie file and waits one second. The thread then posts back to the main
 * thread, which opens StageActivity only if goStage is still true and always closes this screen.
 * goStage comes from the "goStage" intent extra and is cleared by the rooted-device check.
 */
package com.dalmera.pet.s2.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import com.dalmera.pet.s2.data.DressData;
import com.dalmera.pet.s2.main2.eng.R;
import com.dalmera.pet.s2.util.MovieUtil;
import com.priterix.util.GoogleTracker2;
import com.priterix.util.RootingHelper;

public class DressUpActivity extends Activity
{
	/**
	 * Created when the activity is constructed, on the main thread, so the posted step can start
	 * activities and finish this one.
	 */
	private Handler	handler	= new Handler();
	
	private ImageView imgLoading	= null;
	private boolean	  goStage		= false;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dress_up);
		
		GoogleTracker2.run(this, "UA-00000000-0", "MAIN/DRESS_UP");
		Log.w("PRITERIX", "DressUpActivity");
		goStage = getIntent().getBooleanExtra("goStage", false);
		imgLoading = (ImageView) findViewById(R.id.imgLoading);
		
		run();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// The spin restarts on every focus gain, then the rooted-device check may close the
		// screen, and then no stage opens.
		if (hasFocus)
		{
			startAni();
			if (RootingHelper.isRooting())
			{
				Toast.makeText(this, getString(R.string.msg_45), Toast.LENGTH_SHORT).show();
				goStage = false;
				this.finish();
			}
		}
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		GoogleTracker2.activityStart(this);
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
		GoogleTracker2.activityStop(this);
	}
	
	/**
	 * The pivot uses the image's current size, which is zero before layout, so the spin started on
	 * focus gain is the one that turns around the image's centre. One turn lasts 5000 ms.
	 */
	private void startAni()
	{
		RotateAnimation ani = new RotateAnimation(0, 360, imgLoading.getWidth() / 2,
				imgLoading.getHeight() / 2);
		ani.setDuration(5000);
		ani.setAnimationListener(aniHandler);
		imgLoading.setAnimation(ani);
	}
	
	private void run()
	{
		DressData.dressUp(this);
		new ChangeDressUpThread().start();
	}
	
	class ChangeDressUpThread extends Thread
	{
		public void run()
		{
			super.run();
			MovieUtil.deleteLastFile(DressUpActivity.this);
			try
			{
				// This runs on the worker thread, so the one-second sleep holds the loading
				// screen while the spin and input go on.
				sleep(1000);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
			handler.post(new Runnable()
			{
				
				public void run()
				{
					// goStage is read only after the delay, so a rooted-device check during that
					// second stops the stage from opening.
					if (goStage)
					{
						startActivity(new Intent(DressUpActivity.this, StageActivity.class));
					}
					finish();
				}
			});
		}
	}
	
	// restarts the loading spin each time it ends
	private Animation.AnimationListener	aniHandler	= new Animation.AnimationListener()
			{
				
				public void onAnimationStart(Animation animation)
				{
				}
				
				public void onAnimationRepeat(Animation animation)
				{
				}
				
				public void onAnimationEnd(Animation animation)
				{
					startAni();
				}
			};
}
