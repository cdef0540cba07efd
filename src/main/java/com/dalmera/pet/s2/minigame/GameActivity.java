package com.dalmera.pet.s2.minigame;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalmera.pet.s1.custom.CustomDialog;
import com.dalmera.pet.s2.minigame.data.HowToPlayData;
import com.priterix.util.GoogleTracker2;
import com.priterix.util.SoundHelper;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The course that Paparazzo, Glass and Charm share with the older games: play starts on the first
 * window focus (after the how-to-play guide, when the game has one), a 20 ms frame clock and a 1 s
 * clock run while not paused, back asks before quitting, and the score goes back to the caller
 * under the game's result key.
 */
public abstract class GameActivity extends BaseActivity {
	private final int GAME_TIME = 60;

	private int score = 0;
	private int gameTimerCount = GAME_TIME;
	protected boolean isPause = true;

	private boolean wasStartGame = false;
	private boolean isGameOver = false;

	private Timer frameTimer = null;
	private Timer stageTimer = null;

	private final int bgm;
	private final String howToPlayKey; // null: no guide
	private final int howToPlayImage;
	private final String resultKey;
	private final int resultMsg;

	protected GameActivity(int bgm, String howToPlayKey, int howToPlayImage, String resultKey, int resultMsg) {
		this.bgm = bgm;
		this.howToPlayKey = howToPlayKey;
		this.howToPlayImage = howToPlayImage;
		this.resultKey = resultKey;
		this.resultMsg = resultMsg;
	}

	/** The first round, once the guide is closed. */
	protected abstract void startGame();

	/** Every 20 ms while playing. */
	protected abstract void onFrame();

	/** Every second while playing. */
	protected abstract void onSecond();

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
	protected void onResume() {
		super.onResume();
		if (wasStartGame && !isGameOver) {
			SoundHelper.getInstance().playBGM(this, bgm);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		isPause = true;
		SoundHelper.getInstance().stopBGM();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && !isGameOver) {
			if (wasStartGame) {
				isPause = false;
			} else if (howToPlayKey != null && HowToPlayData.getMsgIndex(this, howToPlayKey) == -1) {
				showHowToPlay();
			} else {
				playGame();
			}
		}
	}

	@Override
	public void finish() {
		stopTimers();
		isGameOver = true;
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Destroyed without finish (a rotation): the timer threads end here.
		stopTimers();
	}

	@Override
	public void onBackPressed() {
		isPause = true;
		askFinish();
	}

	@Override
	protected void yesAskFinish() {
		quitGame();
	}

	@Override
	protected void noAskFinish() {
		super.noAskFinish();
		isPause = false;
	}

	private void showHowToPlay() {
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);

		ImageView img = new ImageView(this);
		img.setImageResource(howToPlayImage);
		layout.addView(img);

		TextView txt = new TextView(this);
		txt.setGravity(Gravity.CENTER_HORIZONTAL);
		txt.setText("\r\n" + getString(R.string.howtoplay_msg) + "\r\n");
		layout.addView(txt, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		ScrollView scrolllayout = new ScrollView(this);
		scrolllayout.addView(layout);

		CustomDialog.Builder alert = new CustomDialog.Builder(this);
		alert.setTitle(getString(R.string.howtoplay_title));
		alert.setContentView(scrolllayout);
		alert.setPositiveButton(R.drawable.style_subpage_btn_yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				HowToPlayData.appendMsg(GameActivity.this, howToPlayKey);
				playGame();
			}
		});
		alert.setNegativeButton(R.drawable.style_subpage_btn_no, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				playGame();
			}
		});
		alert.create().show();
	}

	private void playGame() {
		if (wasStartGame || isGameOver)
			return;
		wasStartGame = true;
		isPause = false;

		frameTimer = new Timer(true);
		frameTimer.schedule(new TimerTask() {
			public void run() {
				frameTimerHandler.sendMessage(new Message());
			}
		}, 20, 20);
		stageTimer = new Timer(true);
		stageTimer.schedule(new TimerTask() {
			public void run() {
				stageTimerHandler.sendMessage(new Message());
			}
		}, 1000, 1000);

		SoundHelper.getInstance().playBGM(this, bgm);
		startGame();
	}

	private void stopTimers() {
		if (frameTimer != null)
			frameTimer.cancel();
		if (stageTimer != null)
			stageTimer.cancel();
	}

	/**
	 * Adds to the score (a loss is negative), never below zero, and shows it.
	 */
	protected void addScore(int value) {
		score += value;
		if (score < 0)
			score = 0;
		((TextView) findViewById(R.id.txtMiniGamePoint)).setText(String.valueOf(score));
	}

	/**
	 * Shows a result picture over the stage, fading out in a second.
	 */
	protected void showEffect(int resId) {
		ImageView imgEffect = (ImageView) findViewById(R.id.imgMiniGameEffect);
		imgEffect.setBackgroundResource(resId);
		AlphaAnimation ani = new AlphaAnimation(1.0f, 0.0f);
		ani.setDuration(1000);
		ani.setFillAfter(true);
		imgEffect.startAnimation(ani);
	}

	/**
	 * A second off the game clock and its gauge; at zero the game is over and this gives false.
	 */
	protected boolean countDown() {
		gameTimerCount--;
		((TextView) findViewById(R.id.txtMiniGameTimer)).setText(String.valueOf(gameTimerCount));
		ImageView imgTimeGageBg = (ImageView) findViewById(R.id.imgMiniGameTimeGageBg);
		ImageView imgTimeGage = (ImageView) findViewById(R.id.imgMiniGameTimeGage);
		imgTimeGage.getLayoutParams().width = (int) (imgTimeGageBg.getWidth() * (gameTimerCount / (float) GAME_TIME));
		imgTimeGage.requestLayout();

		if (gameTimerCount <= 0) {
			gameOver();
			return false;
		}
		return true;
	}

	/**
	 * Stops both clocks and shows the result; its OK hands the score back.
	 */
	protected void gameOver() {
		if (isGameOver)
			return;
		isGameOver = true;
		isPause = true;
		stopTimers();

		CustomDialog.Builder alert = new CustomDialog.Builder(this);
		alert.setTitle(getString(R.string.result_title));
		alert.setMessage(score + getString(resultMsg));
		alert.setCancelable(false);
		alert.setPositiveButton(R.drawable.style_subpage_btn_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				quitGame();
			}
		});
		alert.create().show();
	}

	private void quitGame() {
		Bundle extra = new Bundle();
		extra.putInt(resultKey, score);
		Intent intent = new Intent();
		intent.putExtras(extra);
		setResult(RESULT_OK, intent);
		finish();
	}

	private Handler frameTimerHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (!isPause)
				onFrame();
		}
	};

	private Handler stageTimerHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (!isPause)
				onSecond();
		}
	};
}
