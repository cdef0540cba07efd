/*
 * Runs a five-round rock-paper-scissors game against an on-screen opponent and returns the score
 * as "exp" when it closes. A one-second daemon Timer posts to a main-thread Handler, which
 * advances a state machine only while the game is neither paused nor over. The rounds go through a
 * 3-2-1 countdown driven by fade animations, a pick window with the buttons on, the opponent's
 * reveal, scoring, and a rest that costs one heart. Lifecycle, focus and back-key callbacks set
 * isPause, and the first focus either shows the how-to-play dialog or starts play.
 */
package com.dalmera.pet.s2.minigame.rps;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dalmera.pet.s1.custom.CustomDialog;
import com.dalmera.pet.s2.minigame.BaseActivity;
import com.dalmera.pet.s2.minigame.R;
import com.dalmera.pet.s2.minigame.data.HowToPlayData;
import com.priterix.util.GoogleTracker2;
import com.priterix.util.SoundHelper;

import java.util.Timer;
import java.util.TimerTask;

public class RPSActivity extends BaseActivity implements View.OnClickListener {

	private final int TIME_READY = 8000;
	private final int POINT_WIN = 10;
	private final int POINT_DRAW = 5;
	private final int POINT_LOSE = -5;
	private final int GAME_TIME = 5;

	private int score = 0;
	private int choice = -1; // 0 1 2 Scissors Rock Paper
	/**
	 * Rounds left, shown as hearts; stateGameOver spends one per round, and at zero the result
	 * dialog ends the game.
	 */
	private int gameTimerCount = GAME_TIME;

	private boolean isGameOver = false;
	private boolean isPause = false;
	private boolean isLastGameLose = false;

	private ImageView imgBg = null;
	private TextView txtGameTimer = null; // ui
	private TextView txtPoint = null; // ui
	private ToggleButton btnRock = null;
	private ToggleButton btnPaper = null;
	private ToggleButton btnScissors = null;
	private ImageView imgEffect = null;

	private LinearLayout rpsGroups = null;
	private ImageView imgShezRPS = null;

	private final int SCISSORS = 0;
	private final int ROCK = 1;
	private final int PAPER = 2;

	private final int TIME_STATE_READY = 3;
	private final int TIME_STATE_VOICE = 3;
	private final int TIME_STATE_SELECTED = 1;
	private final int TIME_STATE_RESULT = 3;
	private final int TIME_STATE_GAME_OVER = 2;

	private final int STATE_NONE = 0;
	private final int STATE_READY = 1;
	private final int STATE_VOICE = 2;
	private final int STATE_SELECTED = 3;
	private final int STATE_RESULT = 4;
	private final int STATE_GAMEOVER = 5;

	private int state;
	private int delayInState = 0; // unit second
	private Timer stageTimer = null;

	/**
	 * Opponent pick for the current round; -1 means stateSelected must draw a random one.
	 */
	private int shezChoiceRPS = -1; // 0 1 2
	private int selectedPattern;

	private boolean wasStartGame;

	/**
	 * Rows of opponent picks, five each; sufflePattern picks one row at random and shuffles it in
	 * place.
	 */
	private int[][] shezChoicePatterns = { { 0, 0, 0, 0, 0 }, { 1, 1, 1, 1, 1 },
			{ 2, 2, 2, 2, 2 }, { 0, 0, 0, 0, 1 }, { 0, 0, 0, 1, 1 },
			{ 0, 0, 1, 1, 1 }, { 0, 1, 1, 1, 1 }, { 1, 2, 2, 2, 2 },
			{ 0, 1, 1, 2, 2 }, { 0, 0, 1, 2, 2 }, { 0, 0, 0, 1, 1 } };

	private final int RESULT_LOSE = -1;
	private final int RESULT_DRAW = 0;
	private final int RESULT_WIN = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.rps);
		GoogleTracker2.run(this, "MINIGAME/RPS");
		Log.e("PRITERIX", "onCreate");
		this.state = STATE_NONE;
		this.sufflePattern();
		setUI();
		init();
	}

	@Override
	protected void onStart() {
		super.onStart();
		GoogleTracker2.activityStart(this);
		this.isPause = false;
	}

	@Override
	public void onStop() {
		super.onStop();
		GoogleTracker2.activityStop(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Music and unpausing only apply once the game has started; before that the focus callback
		// starts it.
		if (this.wasStartGame) {
			// A dialog left open (the quit question) holds the focus and keeps the round paused
			// until it is answered.
			if (hasWindowFocus())
				this.isPause = false;
			SoundHelper.getInstance().playBGM(this, R.raw.charm_bg);
		}
	}

	// Starts the game, or shows the how-to-play dialog first, once the window has focus
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && !isGameOver) {
			if (!this.wasStartGame) {
				if (!this.checkedHowToPlay()) {
					this.showHowToPlay();
				} else {
					playGame();
				}
			} else {
				this.isPause = false;
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		SoundHelper.getInstance().stopBGM();
		this.pause();
	}

	@Override
	public void finish() {
		Log.e("PRITERIX", "finish");
		// Cancelling stops further ticks, and isGameOver makes the handler drop any that are
		// already queued.
		if(this.stageTimer != null){
			this.stageTimer.cancel();
		}
		isGameOver = true;
		super.finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Destroyed without finish (a rotation): the timer thread ends here.
		if(this.stageTimer != null){
			this.stageTimer.cancel();
		}
	}

	@Override
	public void onBackPressed() {
		// Pausing first freezes the round while the quit question is open; No unpauses, Yes quits
		// with the score.
		this.isPause = true;
		this.askFinish();
	}

	@Override
	protected void yesAskFinish() {
		this.quitGame();
	}

	@Override
	protected void noAskFinish() {
		super.noAskFinish();
		this.isPause = false;
	}

	private void setUI() {
		this.imgBg = (ImageView) this.findViewById(R.id.imgBg);
		this.txtGameTimer = (TextView) this
				.findViewById(R.id.txtMiniGameGameTimer);
		this.txtPoint = (TextView) this.findViewById(R.id.txtMiniGamePoint);
		this.btnRock = (ToggleButton) this.findViewById(R.id.btnMiniGameRock);
		this.btnPaper = (ToggleButton) this.findViewById(R.id.btnMiniGamePaper);
		this.btnScissors = (ToggleButton) this
				.findViewById(R.id.btnMiniGameScissors);

		this.imgEffect = (ImageView) findViewById(R.id.imgMiniGameEffect);

		this.rpsGroups = (LinearLayout) this.findViewById(R.id.rpsGroups);
		this.imgShezRPS = (ImageView) this.findViewById(R.id.imgShezRPS);

		this.updateLife();
		this.txtPoint.setText(String.valueOf(score));
		this.imgEffect.setVisibility(View.GONE);

		this.btnRock.setOnClickListener(this);
		this.btnPaper.setOnClickListener(this);
		this.btnScissors.setOnClickListener(this);
	}

	private void init() {
		// Leaves the game paused in its waiting layout, with the pick buttons off, until playGame
		// runs.
		this.imgBg.setImageResource(R.drawable.game_rpg_wait);
		this.rpsGroups.setVisibility(View.INVISIBLE);
		this.imgShezRPS.setVisibility(View.INVISIBLE);
		setButtonEnable(false);
		this.wasStartGame = false;
		this.isPause = true;
	}

	private boolean wasStartGame() {
		// True on the first call only, because it also sets the flag, so playGame starts the timer
		// and countdown once; later calls only unpause.
		boolean result = false;
		if (!this.wasStartGame) {
			this.wasStartGame = true;
			result = true;
		}
		return result;
	}

	private boolean checkedHowToPlay() {
		// The dialog is skipped once the game has started or once a Yes answer has stored the
		// "rps" message.
		return this.wasStartGame
				|| HowToPlayData.getMsgIndex(this, "rps") != -1;
	}

	private void showHowToPlay() {
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);

		ImageView img = new ImageView(this);
		img.setImageResource(R.drawable.howtoplay_rps);
		layout.addView(img);

		TextView txt = new TextView(this);
		txt.setGravity(Gravity.CENTER_HORIZONTAL);
		txt.setText("\n" + getString(R.string.howtoplay_msg) + "\n");
		layout.addView(txt, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		ScrollView scrolllayout = new ScrollView(this);
		scrolllayout.addView(layout);

		CustomDialog.Builder alert = new CustomDialog.Builder(RPSActivity.this);
		alert.setTitle(getString(R.string.howtoplay_title));
		alert.setContentView(scrolllayout);
		alert.setContentViewHeight(300);

		// Both answers start the game; only Yes stores the "rps" message, so the dialog is not
		// shown again.
		alert.setPositiveButton(R.drawable.style_subpage_btn_yes,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						HowToPlayData.appendMsg(RPSActivity.this, "rps");
						playGame();
					}
				});

		alert.setNegativeButton(R.drawable.style_subpage_btn_no,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						playGame();
					}
				});
		alert.create().show();
	}

	private void quitGame() {
		Intent myIntent = null;
		Bundle myData = new Bundle();
		// The score leaves as the "exp" extra of an OK result.
		myData.putInt("exp", score);
		myIntent = new Intent();
		myIntent.putExtras(myData);
		this.setResult(RESULT_OK, myIntent);
		this.finish();
	}

	private void playGame() {
		if (!isGameOver) {
			if (this.wasStartGame()) {
				this.startGame();
				this.setState(STATE_READY);
				SoundHelper.getInstance().playBGM(this, R.raw.charm_bg);
			} else {
				this.isPause = false;
			}
		}
	}

	private void startGame() {
		isPause = false;
		if (stageTimer == null) {
			// The task runs on the timer's own thread, so it only posts a message and the state
			// changes happen in the handler on the main thread. The timer is created once, fires
			// after 1 s and then every 1 s, and as a daemon it does not keep the process alive.
			TimerTask stageTimerTask = new TimerTask() {
				@Override
				public void run() {
					stageTimerHandler.sendMessage(new Message());
				}
			};
			stageTimer = new Timer(true);
			stageTimer.schedule(stageTimerTask, 1000, 1000);
		}
	}

	private void pause() {
		isPause = true;
	}

	private void gameOver() {
		// isGameOver is set first so ticks stop while the result dialog is shown.
		isGameOver = true;
		CustomDialog.Builder alert = new CustomDialog.Builder(RPSActivity.this);
		alert.setTitle(getString(R.string.result_title));
		alert.setMessage(score + getString(R.string.exp_msg));
		// Not cancelable, so leaving goes through OK and quitGame, which returns the score.
		alert.setCancelable(false);
		alert.setPositiveButton(R.drawable.style_subpage_btn_ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						quitGame();
					}
				});
		alert.create().show();
	}

	private void setButtonEnable(boolean value) {
		this.btnRock.setEnabled(value);
		this.btnPaper.setEnabled(value);
		this.btnScissors.setEnabled(value);
		// Turning the buttons on also clears the checked state left by the last round's pick.
		if (value) {
			this.btnRock.setChecked(false);
			this.btnPaper.setChecked(false);
			this.btnScissors.setChecked(false);
		}
	}

	private void updateLife() {
		String lifeStr = "";
		// One heart per round left; 5 gives "♥♥♥♥♥".
		for (int index = 0; index < this.gameTimerCount; index++) {
			lifeStr += "♥";
		}
		this.txtGameTimer.setText(lifeStr);
	}

	private void playVibrate() {
		Vibrator vibrator = (Vibrator) this
				.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(1000);
	}

	private void sufflePattern() {
		// Fisher-Yates shuffle of the chosen row: each step swaps slot i-1 with a random slot in
		// 0..i-1, so the row keeps its values in a new order.
		selectedPattern = (int) (Math.random() * shezChoicePatterns.length);
		for (int i = shezChoicePatterns[selectedPattern].length; i > 1; i--) {
			int temp = shezChoicePatterns[selectedPattern][i - 1];
			int randIx = (int) (Math.random() * i);
			shezChoicePatterns[selectedPattern][i - 1] = shezChoicePatterns[selectedPattern][randIx];
			shezChoicePatterns[selectedPattern][randIx] = temp;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnMiniGameScissors) {
			this.choice = SCISSORS;
		} else if (v.getId() == R.id.btnMiniGameRock) {
			this.choice = ROCK;
		} else if (v.getId() == R.id.btnMiniGamePaper) {
			this.choice = PAPER;
		}
		// Turning the buttons off after the first tap keeps one pick per round, because a later
		// tap cannot change choice.
		setButtonEnable(false);
	}

	private Handler stageTimerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Ticks that arrive while paused or after the end are dropped, so the current state's
			// countdown stops until play resumes.
			if (!isPause && !isGameOver) {
				updateState();
			}
		}
	};

	private void stateVoiceScissors() {
		setButtonEnable(false);
	}

	private void updateState() {
		// STATE_READY has no case here because its countdown is counted by the animation listener,
		// not by ticks.
		switch (this.state) {
		case STATE_VOICE:
			delayInState--;
			// stateVoice sets the delay to 3, so the pick window lasts two ticks: 3 to 2, then 2
			// to 1 closes it.
			if (delayInState == 1) {
				setButtonEnable(false);
				this.setState(STATE_SELECTED);
			}
			break;
		case STATE_SELECTED:
			delayInState--;
			if (delayInState <= 0) {
				this.setState(STATE_RESULT);
			}
			break;
		case STATE_RESULT:
			delayInState--;
			if (delayInState <= 0) {
				this.setState(STATE_GAMEOVER);
			}
			break;
		case STATE_GAMEOVER:
			delayInState--;
			if (delayInState <= 0) {
				this.setState(STATE_READY);
			}
			break;
		}
	}

	private void setState(int state) {
		this.state = state;
		switch (this.state) {
		case STATE_READY:
			this.stateReady();
			break;
		case STATE_VOICE:
			this.stateVoice();
			break;
		case STATE_SELECTED:
			this.stateSelected();
			break;
		case STATE_RESULT:
			this.stateResult();
			break;
		case STATE_GAMEOVER:
			this.stateGameOver();
			break;
		}
	}

	private void stateReady() {
		this.delayInState = this.TIME_STATE_READY;
		this.rpsGroups.setVisibility(View.INVISIBLE);
		// Shows 3 first; each 1 s fade's end shows the next number, 3, 2, 1, and then moves to
		// VOICE.
		this.playReadyCoundAni(this.delayInState);
	}

	private void playReadyCoundAni(int count) {
		switch (count) {
		case 1:
			this.imgEffect.setBackgroundResource(R.drawable.charm_time_1);
			break;
		case 2:
			this.imgEffect.setBackgroundResource(R.drawable.charm_time_2);
			break;
		case 3:
			this.imgEffect.setBackgroundResource(R.drawable.charm_time_3);
			break;
		}
		this.imgEffect.setVisibility(View.VISIBLE);

		AlphaAnimation alpha = new AlphaAnimation(1, 0);
		alpha.setDuration(1000);
		alpha.setAnimationListener(readyCountAniHandler);
		this.imgEffect.startAnimation(alpha);
	}

	private Animation.AnimationListener readyCountAniHandler = new Animation.AnimationListener() {
		public void onAnimationStart(Animation animation) {
		};

		public void onAnimationRepeat(Animation animation) {
		};

		public void onAnimationEnd(Animation animation) {
			// In READY the tick handler leaves delayInState alone, so only this listener counts it
			// down.
			delayInState--;
			if (delayInState > 0) {
				playReadyCoundAni(delayInState);
			} else {
				imgEffect.setVisibility(View.GONE);
				setState(STATE_VOICE);
			}
		};
	};

	private void stateVoice() {
		SoundHelper.getInstance().playEft(this, R.raw.rps);
		this.rpsGroups.setVisibility(View.VISIBLE);
		this.setButtonEnable(true);
		this.delayInState = this.TIME_STATE_VOICE;
	}

	private void stateSelected() {
		// stateResult resets this to -1 each round, so a fresh random pick from 0 to 2 is drawn
		// here.
		if (shezChoiceRPS == -1) {
			shezChoiceRPS = (int) (Math.random() * 3);
		}
		Log.v("PRITERIX", "shezChoiceRPS : " + shezChoiceRPS);
		Log.v("PRITERIX", "choice : " + choice);

		// After a lost round the opponent copies the player's pick once, which makes that round a
		// draw. With no pick, the random choice stands.
		if (isLastGameLose) {
			if (choice != -1) {
				shezChoiceRPS = choice;
			}
		}

		switch (shezChoiceRPS) {
		case SCISSORS:
			this.imgShezRPS.setImageResource(R.drawable.rpsgirl_scissors01);
			this.imgBg.setImageResource(R.drawable.game_rpg_sissor);
			break;
		case ROCK:
			this.imgShezRPS.setImageResource(R.drawable.rpsgirl_rock01);
			this.imgBg.setImageResource(R.drawable.game_rpg_rock);
			break;
		case PAPER:
			this.imgShezRPS.setImageResource(R.drawable.rpsgirl_paper01);
			this.imgBg.setImageResource(R.drawable.game_rpg_paper);
			break;
		}
		this.imgShezRPS.setVisibility(View.VISIBLE);
		this.delayInState = this.TIME_STATE_SELECTED;
	}

	private void stateResult() {
		// A missing pick (choice -1) matches no case in getResultByChoice and counts as a loss.
		int result = this.getResultByChoice(this.choice, this.shezChoiceRPS);
		if (result == this.RESULT_WIN) {
			score += POINT_WIN;
			this.imgEffect.setBackgroundResource(R.drawable.charm_etf_win);
			isLastGameLose = false;
		} else if (result == this.RESULT_DRAW) {
			score += POINT_DRAW;
			this.imgEffect.setBackgroundResource(R.drawable.charm_etf_draw);
			isLastGameLose = false;
		} else if (result == this.RESULT_LOSE) {
			score += POINT_LOSE;
			this.imgEffect.setBackgroundResource(R.drawable.charm_etf_lose);
			isLastGameLose = true;
			this.playVibrate();
		}
		choice = -1;
		shezChoiceRPS = -1; // random in STATE_SELECTED
		AlphaAnimation ani = new AlphaAnimation(0, 1);
		ani.setStartOffset(0);
		ani.setDuration(500);
		this.imgEffect.setAnimation(ani);
		this.imgEffect.setVisibility(View.VISIBLE);

		// Score never goes below 0: at 0, a loss gives -5, which is set back to 0.
		if (score <= 0) {
			score = 0;
		}
		this.txtPoint.setText(String.valueOf(score));
		this.delayInState = this.TIME_STATE_RESULT;
	}

	private void stateGameOver() {
		gameTimerCount--;
		this.updateLife();
		this.imgBg.setImageResource(R.drawable.game_rpg_wait);
		this.imgEffect.setVisibility(View.INVISIBLE);
		this.imgShezRPS.setVisibility(View.INVISIBLE);
		this.rpsGroups.setVisibility(View.INVISIBLE);
		// The fifth round takes the count from 1 to 0 and opens the result dialog; gameOver sets
		// isGameOver, which stops the handler.
		if (gameTimerCount <= 0) {
			this.gameOver();
		} else {
			this.delayInState = this.TIME_STATE_GAME_OVER;
		}
	}

	private int getResultByChoice(int choice, int shezChoice) {
		int result = 0;
		// Example: ROCK (1) against SCISSORS (0) wins and against PAPER (2) loses; any pair not
		// matched below, such as choice -1, ends as a loss.
		if (choice == shezChoice) {
			result = this.RESULT_DRAW;
		} else {
			if (choice == SCISSORS) {
				if (shezChoice == PAPER) {
					return this.RESULT_WIN;
				} else if (shezChoice == ROCK) {
					return this.RESULT_LOSE;
				}
			} else if (choice == ROCK) {
				if (shezChoice == SCISSORS) {
					return this.RESULT_WIN;
				} else if (shezChoice == PAPER) {
					return this.RESULT_LOSE;
				}
			} else if (choice == PAPER) {
				if (shezChoice == ROCK) {
					return this.RESULT_WIN;
				} else if (shezChoice == SCISSORS) {
					return this.RESULT_LOSE;
				}
			}
			result = this.RESULT_LOSE;
		}
		return result;
	}
}
