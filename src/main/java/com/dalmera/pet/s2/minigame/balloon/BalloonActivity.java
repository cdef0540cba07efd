/*
 * Runs a timed balloon-popping minigame of three 20-second levels and hands the final score back
 * to the caller as the "exp" result extra. Two daemon timers post messages to handlers on the main
 * thread. A 20 ms frame tick spawns balloons, applies Stage damage to the hearts and redraws, and
 * a 1 s tick counts the level down and drives the background video. The flags isPause, isStop and
 * isGameOver are shared by the lifecycle callbacks, dialogs and handlers, and both ticks do
 * nothing while isPause is set. Play first starts after the how-to-play check on first focus, and
 * each later level restarts through levelUpHandler, refresh and startGame in that order.
 */
package com.dalmera.pet.s2.minigame.balloon;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import com.dalmera.pet.s1.custom.CustomDialog;
import com.dalmera.pet.s2.minigame.BaseActivity;
import com.dalmera.pet.s2.minigame.R;
import com.dalmera.pet.s2.minigame.balloon.view.Stage;
import com.dalmera.pet.s2.minigame.data.HowToPlayData;
import com.priterix.util.GoogleTracker2;
import com.priterix.util.SoundHelper;

import java.util.Timer;
import java.util.TimerTask;

public class BalloonActivity extends BaseActivity implements View.OnClickListener  {
	/**
	 * Points added for each five-hit streak in gole. POINT_MINUS multiplies damage in demage, so
	 * at 0 a loss of life leaves the score unchanged.
	 */
	private final int POINT_PLUS = 2;
	private final int POINT_MINUS = 0;
	/**
	 * Seconds per level; with MAX_LEVEL at 3, levels 0 to 2 give 60 seconds of play in all.
	 */
	private final int STAGE_TIME = 20;
	private final int LIFE_BASE = 3;
	private final int MAX_LEVEL = 3;
	
	private int score = 0;
	private int level = 0;
	/**
	 * Count of consecutive hits; a miss, a level change and each second of the bonus clip set it
	 * back to 0.
	 */
	private int exp = 0;
	private int life = LIFE_BASE;
	
	private Timer stageTimer = null;
	private Timer frameTimer = null;
	private int frameCount = 0;
	/**
	 * Seconds left in the current level; levelUpHandler resets it to STAGE_TIME.
	 */
	private int stageTimerCount = STAGE_TIME;
	
	private boolean isFrist = true;
	private boolean isGameOver = false;
	private boolean isPause = false;
	private boolean isStop = false;
	/**
	 * True while the bonus clip started by a five-hit streak plays; the stage tick then stops
	 * rewinding the video.
	 */
	private boolean isService = false;
	
	private VideoView video = null;
	private Stage stage = null;
	private TextView txtPoint = null;
	private TextView txtLife = null;
	private TextView txtStageTimer = null;
	private ImageView imgTimeGageBg = null;
	private ImageView imgTimeGage = null;
	private ImageView imgEffect = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.balloon);
		GoogleTracker2.run(this, "MINIGAME/BALLOON");
		setUI();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// The timers keep running; pause() sets isPause so both handlers skip their ticks until
		// play resumes.
		isStop = true;
		
		video.pause();
		
		SoundHelper.getInstance().stopBGM();
		
		pause();
	}
	
	@Override
	protected void onStart(){
		super.onStart();
		GoogleTracker2.activityStart(this);
	}
	
	@Override
	public void onStop() {
		super.onStop();

		GoogleTracker2.activityStop(this); 
	}
	
	@Override
	protected void onResume() {
		SoundHelper.getInstance().playBGM(this, R.raw.balloon_bg);
		
		isStop = false;
		// With a dialog left open (the quit question) the window has no focus, and play stays paused
		// until it is answered; otherwise the focus regain resumes it too.
		if(hasWindowFocus())
			isPause = false;
		
		stage.setEnabled(true);
		
		super.onResume();
	}

	@Override
	public void finish() {
		// Both the quit path and gameOver's OK button end here, so the timer threads stop, and
		// isGameOver keeps later focus events from restarting play.
		if(video != null) {
			video.stopPlayback();
		}
		
		if(frameTimer != null) {
			frameTimer.cancel();
			frameTimer = null;
		}
		
		if(stageTimer != null) {
			stageTimer.cancel();
			stageTimer = null;
		}
		
		isGameOver = true;
		
		super.finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Destroyed without finish (a rotation): the timer threads end here.
		if(frameTimer != null)
			frameTimer.cancel();
		if(stageTimer != null)
			stageTimer.cancel();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs only while focused and not over. The first focus shows the how-to-play check; every
		// later focus regain resumes through startGame, which recreates only the timers that were
		// nulled. During the level-up banner levelUpHandler resumes play, posted again if it was
		// skipped.
		if(hasFocus && !isGameOver)
		if(isFrist) {
			isFrist = false;
			checkHowToPlay();
		}else if(stageTimerCount > 0) {
			startGame();
		}else if(!levelUpHandler.hasMessages(0)) {
			levelUpHandler.sendEmptyMessageDelayed(0, 3000);
		}
	}
	
	@Override
	public void onBackPressed() {
		// Ticks stop while the quit question is open; noAskFinish clears the flag again.
		isPause = true;
		askFinish();
	}
	
	@Override
	protected void yesAskFinish(){
		quitGame();
	}
	
	@Override
	protected void noAskFinish(){
		super.noAskFinish();
		isPause = false;
	}
	
	private void checkHowToPlay(){
		isPause = true;
		int msgIndex = HowToPlayData.getMsgIndex(this, "ballon");
		// When getMsgIndex gives anything but -1 play starts at once; otherwise the help dialog
		// opens, and only its yes button stores the "ballon" key with appendMsg.
		if(msgIndex != -1){
			refresh();
			startGame();
			
		}
		else{
			LinearLayout layout = new LinearLayout(this);
			layout.setOrientation(LinearLayout.VERTICAL);
			ImageView img = new ImageView(this);
			img.setImageResource(R.drawable.howtoplay_balloon);
			layout.addView(img);
			
			TextView txt = new TextView(this);
			txt.setGravity(Gravity.CENTER_HORIZONTAL);
			txt.setText("\r\n" + this.getString(R.string.howtoplay_msg) + "\r\n");
			layout.addView(txt, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			
			ScrollView scrolllayout = new ScrollView(this);
			scrolllayout.addView(layout);
			
			CustomDialog.Builder alert = new CustomDialog.Builder(this);
			alert.setTitle(this.getString(R.string.howtoplay_title));
			alert.setContentView(scrolllayout);
			alert.setPositiveButton(R.drawable.style_subpage_btn_yes, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					HowToPlayData.appendMsg(BalloonActivity.this, "ballon");
					refresh();
					startGame();
				}
			});
			
			alert.setNegativeButton(R.drawable.style_subpage_btn_no, new  DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					refresh();
					startGame();
				}
			});
			alert.create().show();
		}
	}
	
	private void setUI()
	{
		video = (VideoView)findViewById(R.id.gameVideo);
		stage  = (Stage)findViewById(R.id.stage);
		txtPoint  = (TextView)findViewById(R.id.txtMiniGamePoint);
		txtLife  = (TextView)findViewById(R.id.txtMiniGameLife);
		txtStageTimer  = (TextView)findViewById(R.id.txtMiniGameStageTimer);
		imgTimeGage  = (ImageView)findViewById(R.id.imgMiniGameTimeGage);
		imgTimeGageBg = (ImageView)findViewById(R.id.imgMiniGameTimeGageBg);
		imgEffect = (ImageView)findViewById(R.id.imgMiniGameEffect);
		
		txtPoint.setText(String.valueOf(score));
		
		upDateLife();
		upDateStageTimer();
		
		hiddenEft();
		stage.setOnClickListener(this);
	}
	
	private void quitGame(){
		
		Bundle extra = new Bundle();
		// The caller gets the score under "exp", not the streak counter of that name.
		extra.putInt("exp", score);
		Intent intent = new Intent();
		intent.putExtras(extra);
		setResult(RESULT_OK, intent);
		finish();
	 }
	
	private void startGame() {
		isPause = false;
		upDateStageTimer();
		
		if(!isGameOver) {
			// Only null timers are created, so a call on every focus regain never doubles them.
			// levelUp nulls both for the next level, and gameOver cancels them but sets
			// isGameOver, which skips this branch.
			if(frameTimer == null) {
				TimerTask frameTimerTask = new TimerTask() {
					@Override
					public void run() {
						frameTimerHandler.sendMessage(new Message());
					}
				};
						
				frameTimer = new Timer(true);
				// First tick after 20 ms, then every 20 ms, about 50 per second.
				frameTimer.schedule(frameTimerTask, 20, 20);
			}
			
			if(stageTimer == null) {
				TimerTask stageTimerTask = new TimerTask() {
					@Override
					public void run() {
						stageTimerHandler.sendMessage(new Message());
					}
				}; 
				
				stageTimer = new Timer(true);
				stageTimer.schedule(stageTimerTask, 1000, 1000);
			}
			
			if(!video.isPlaying()) {
				video.start();
			}
		}
	}
	
	private void pause() {
		// Timers are not stopped here; the handlers check isPause, and the disabled stage gets no
		// clicks.
		isPause = true;
		stage.setEnabled(false);
	}
	
	private void gameOver(){
		pause();
		video.pause();
		isGameOver = true;
		if(frameTimer != null)
			frameTimer.cancel();
		if(stageTimer != null)
			stageTimer.cancel();
		
	 
		CustomDialog.Builder alert = new CustomDialog.Builder(this);
		alert.setTitle(this.getString(R.string.result_title));
		alert.setMessage(score+this.getString(R.string.exp_msg));
		// Not cancelable, so OK is the only way out, and it returns the score through quitGame.
		alert.setCancelable(false);
		alert.setPositiveButton(R.drawable.style_subpage_btn_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				quitGame();
		    }
		});
		alert.create().show();
	}
	
	private void gole(boolean isPoint) {
		// Only the fifth hit in a row pays. Further hits raise exp past 5 without another bonus
		// until a reset, as the stage tick does each second of the clip.
		if(isPoint)
		{
			SoundHelper.getInstance().playEft(this, R.raw.balloon_pop);
		
			exp ++;
			if(exp == 5) {
				SoundHelper.getInstance().playEft(this, R.raw.balloon_great);
				
				imgEffect.setBackgroundResource(R.drawable.paparazzo_success);
				AlphaAnimation ani = new AlphaAnimation(1.0f, 0.0f);
				ani.setDuration(1000);
				ani.setFillAfter(true);
				imgEffect.startAnimation(ani);
				
				score += POINT_PLUS;
				txtPoint.setText(String.valueOf(score));
				stage.levelSpeedUp();
				isService= true;
				// Starting at 1000 ms skips the 1–499 ms window in which the frame tick pauses the
				// video.
				video.seekTo(1000);
				video.start();
			}
		
		}else {
			exp = 0;
		}
	}
	
	private void refresh() {
		// The listener clears the bonus state, hides the effect, loops the clip from 0 and
		// re-enables taps, but only if the activity is not finishing.
		video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				if(!isFinishing()) {
					isService = false;
					isPause = false;
					
					hiddenEft();
					if(mp != null) { 
						mp.setLooping(true);
					}
				
					video.seekTo(0);
					video.start();
					stage.setEnabled(true);
				}
			}
		});
		// Level 0, 1 or 2 picks clip 1, 2 or 3.
		int clip = (level%3) + 1;
		video.setVideoPath("/sdcard/data/com.dalmera.pet/s2/m_game_game_000"+clip+".mp4.rox");
	}
	
	private void demage(int value) {
		// Called on every frame tick. Score and life are clamped at 0, so an overshoot still lands
		// on exactly 0 and ends the game.
		score += (POINT_MINUS*value);
		if(score < 0)score = 0;
		txtPoint.setText(String.valueOf(score));
		
		life -= value;
		if(life < 0)life = 0;
		upDateLife();
		if(life == 0) gameOver();
	}
	
	private void levelUp() {
		pause();
		
		exp = 0;
		// Reaching MAX_LEVEL after the third countdown ends the game instead of showing the
		// banner.
		level++;
		
		if(level == MAX_LEVEL)gameOver();
		else
		{
			imgEffect.setBackgroundResource(R.drawable.balloon_levelup);
			// Alpha 1 to 1 with fillAfter keeps the banner fully shown until the prepared clip's
			// hiddenEft.
			AlphaAnimation ani = new AlphaAnimation(1.0f, 1.0f);
			ani.setDuration(0);
			ani.setFillAfter(true);
			imgEffect.startAnimation(ani);
			// Nulled timers let startGame build new ones when levelUpHandler fires 3 s later.
			if(stageTimer != null) {
				stageTimer.cancel();
				stageTimer = null;
			}
			if(frameTimer != null) {
				frameTimer.cancel();
				frameTimer = null;
			}
			levelUpHandler.sendEmptyMessageDelayed(0, 3000);
		}
	}
	
	private void upDateLife() {
		// One heart per life: 3 gives three hearts, 0 an empty label.
		String lifeStr = "";
		for(int index = 0; index < life; index++)
		{
			lifeStr += "♥";
		}
		txtLife.setText(lifeStr);
	}
	
	private void upDateStageTimer() {
		// Seconds left in the whole game, for example 20 + (3-0-1)*20 = 60 at level 0 with 20 s
		// left, and just 5 at level 2 with 5 s left.
		txtStageTimer.setText(String.valueOf(stageTimerCount + ((MAX_LEVEL - level - 1) * STAGE_TIME)));
		// The gauge tracks the current level only: a 200 px background with 10 s left gives
		// 200*10/20 = 100.
		int width = (int)(imgTimeGageBg.getWidth() * (stageTimerCount/(float)STAGE_TIME));
		imgTimeGage.getLayoutParams().width = width;
	}
	
	private void hiddenEft( ) {
		AlphaAnimation ani = new AlphaAnimation(0.0f, 0.0f);
		ani.setDuration(0);
		ani.setFillAfter(true);
		imgEffect.startAnimation(ani);
	}
	
    private Handler stageTimerHandler = new Handler() {
 		@Override
 		public void handleMessage(Message msg) {
 			if(!isPause) {
	 			// After levelUp at 0 the video handling below still runs in the same tick.
	 			stageTimerCount--;
	 			upDateStageTimer();
	 			
	 			if(stageTimerCount <= 0) {
	 				levelUp();
	 			}
	 			if(isService)
	 			{
	 				// The bonus ends once under 1 s of clip remains: at 4200 ms of 5000, 5200 >
	 				// 5000 ends it.
	 				if(video.getCurrentPosition() + 1000 > video.getDuration()) {
	 					isService = false;
	 					hiddenEft();
	 				}
	 				exp = 0;
	 			}
	 			else {
	 				// Outside the bonus the video is rewound to 0 each second, then started and
	 				// paused at once.
	 				video.seekTo(0);
	 				video.start();
	 				video.pause();
	 			}
 			}
 		}
    };
    
    private Handler frameTimerHandler = new Handler() {
 		@Override
 		public void handleMessage(Message msg) {
 			if(!isPause) {
	 			frameCount++;
	 			
	 			// Positions between 1 and 499 ms are paused, so after a rewind the video plays
	 			// only briefly.
	 			if(video.getCurrentPosition() != 0
	 					&& video.getCurrentPosition() < 500) {
	 				video.pause();
	 			}
	 			
				// The spawn interval is 100/(level+2) frames with integer division: 50 at level 0
				// (about 1 s), 33 at level 1, 25 at level 2.
				if(frameCount % (100 / (level + 2)) == 0)
					stage.addBalloon();
					
				demage(stage.getDamage());
					
				stage.invalidate();
 			}
 		}
    };
    
    private Handler levelUpHandler = new Handler() {
  		@Override
  		public void handleMessage(Message msg) {
  			// The level restart is skipped while the activity is stopped or a dialog (the quit
  			// question) has the focus; the next focus gain posts it again.
  			if(!isStop && hasWindowFocus()) {
	 	 		exp = 0;
	 	 		// Leftover balloons go, the countdown resets, and the next level's clip is loaded
	 	 		// before the timers restart.
	 	 		stage.clear();
	 	 		isGameOver = false;
	 	 		stageTimerCount = STAGE_TIME;
	 	 		upDateStageTimer();
	 	 		refresh();
	 	 		startGame();
  			}
  		}
    };

	@Override
	public void onClick(View view) {
		if(view.getId() == R.id.stage){
			// Stage.getPoint decides whether the tap counts as a hit or a miss.
			gole(stage.getPoint());
		}
	}
}
