/*
 * Plays the intro video from the external movie folder, then asks the player to start. Once the
 * video is prepared it hides the loading layout and starts it; when it completes, a dialog opens.
 * Confirming records the intro through LevelData and opens DressUpActivity with "goStage" set,
 * closing this screen.
 */
package com.dalmera.pet.s2.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.dalmera.pet.s1.custom.CustomDialog;
import com.dalmera.pet.s2.data.LevelData;
import com.dalmera.pet.s2.main2.eng.R;
import com.priterix.util.GoogleTracker2;
import com.priterix.util.RootingHelper;
import com.priterix.util.SoundHelper;

public class IntroActivity extends Activity {
	private RelativeLayout	layoutLoading	= null;
	private ImageView imgLoading = null;
	private Handler			handler			= new Handler();
	private VideoView video = null;
	private ImageView imgIntro = null;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intro);
		layoutLoading = (RelativeLayout) findViewById(R.id.layoutLoading);
		imgIntro	= (ImageView) findViewById(R.id.imgIntro);
		imgLoading	= (ImageView) findViewById(R.id.imgLoading);
		video = (VideoView) findViewById(R.id.video);
		GoogleTracker2.run(this,"UA-00000000-0","MAIN/INTRO");
	}

	@Override
	protected void onStart() {
		super.onStart();
		GoogleTracker2.activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		GoogleTracker2.activityStop(this);
	}
	
	@Override
	protected void onPause() {
		// Background music is stopped whenever the screen leaves the foreground.
		SoundHelper.getInstance().stopBGM();
		super.onPause();
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {	
			// When RootingHelper.isRooting() returns true, a message is shown and the activity
			// closes.
			if(RootingHelper.isRooting()) {
				Toast.makeText(this, getString(R.string.msg_45), Toast.LENGTH_SHORT).show();
				finish();
			}
			// Runs on every gain of focus, so the video path is set and playback started again
			// each time.
			playMovie();
		}
	}
	
	private void startAni() {
		// One full turn every 5000 ms about the image centre; aniHandler restarts it when it ends.
		RotateAnimation ani= new RotateAnimation(0.0f, 360.0f, imgLoading.getWidth()/2, imgLoading.getHeight() / 2);
		ani.setDuration(5000);
		ani.setAnimationListener(aniHandler);
		imgLoading.setAnimation(ani);
	}
	
	private AnimationListener aniHandler = new AnimationListener() {			
		@Override
		public void onAnimationStart(Animation animation) {
		}
		
		@Override
		public void onAnimationRepeat(Animation animation) {			
		}
		
		@Override
		public void onAnimationEnd(Animation animation) {
			startAni();
		}
	};
	
	private void playMovie() {
		// Same three-part folder the stage screen downloads into, plus the intro file name.
		String filename = getString(R.string.movie_root_path)+getString(R.string.movie_app_path)+getString(R.string.movie_ver_path)+"intro_0001.mp4.rox";
		video.setOnPreparedListener(new OnPreparedListener() {			
			@Override
			public void onPrepared(MediaPlayer mp) {
				// A prepare that finishes after the activity began closing does not start
				// playback.
				if(!isFinishing()) {					
					layoutLoading.setVisibility(View.GONE);
	
					if(mp!=null) {
						mp.start();
					}
				}
			}
		});
		video.setOnCompletionListener(new OnCompletionListener() {			
			@Override
			public void onCompletion(MediaPlayer mp) {
				// The dialog only appears once the whole video has played.
				askStartGame();
			}
		});
		video.setVideoPath(filename);
		video.start();		
	}
	
	private void askStartGame() {
		CustomDialog.Builder alert = new CustomDialog.Builder(this);
		alert.setTitle(getString(R.string.intro_title));
		alert.setIcon(R.drawable.alert_icon_smile);
		// The HTML in the string resource is reduced to plain text for the dialog.
		alert.setMessage(Html.fromHtml(getString(R.string.intro_msg)).toString());
		alert.setPositiveButton(R.drawable.style_subpage_btn_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// 스테이지 오픈
				SoundHelper.getInstance().stopBGM();
				SoundHelper.getInstance().playEft(IntroActivity.this, R.raw.click);
				// Marks the intro as seen with value 1 before moving on.
				LevelData.setIntro(IntroActivity.this, 1);
								
				Intent intent = new Intent(IntroActivity.this, DressUpActivity.class);
				// Tells DressUpActivity to go on to the stage.
				intent.putExtra("goStage", true);
				startActivity(intent);
				finish();
			}
		});
		
		// No dialog is shown for a closing activity, and an error while showing it is printed, not
		// thrown.
		if (!isFinishing())
			try {
				alert.create().show();
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
}
