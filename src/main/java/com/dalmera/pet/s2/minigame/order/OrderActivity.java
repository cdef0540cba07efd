/*
 * Runs a timed ordering minigame: a one-second clock counts down the whole game and each order,
 * while a 20 ms clock redraws the stage and checks which item the player picked. Both timer tasks
 * only post messages to handlers created with the activity on the main thread, so all game state
 * changes there; pauseGame gates the game clock, and pauseStage gates frames and the order
 * countdown. Three correct picks in order win gold, while a wrong pick or an expired order deducts
 * it, never below zero. A result effect stays for three seconds before refresh deals a new order,
 * and when game time runs out a dialog hands the gold back through setResult.
 */
package com.dalmera.pet.s2.minigame.order;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalmera.pet.s1.custom.CustomDialog;
import com.dalmera.pet.s2.minigame.BaseActivity;
import com.dalmera.pet.s2.minigame.R;
import com.dalmera.pet.s2.minigame.data.HowToPlayData;
import com.dalmera.pet.s2.minigame.order.data.AssetList;
import com.dalmera.pet.s2.minigame.order.view.OrderList;
import com.dalmera.pet.s2.minigame.order.view.Stage;
import com.priterix.util.GoogleTracker2;
import com.priterix.util.SoundHelper;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class OrderActivity extends BaseActivity {
	/**
	 * Gold added when an order is completed, and the amount added (a negative one) when it fails.
	 */
	private final int POINT_PLUS = 60;
	private final int POINT_MINUS = -50;
	/**
	 * These three counts are in seconds, because only the one-second stage timer decrements them.
	 */
	private final int GAME_TIME = 60;
	private final int STAGE_TIME = 10;
	private final int GOAL_TIME = 3;

	private boolean wasStartGame;
	private boolean pauseGame;
	private boolean pauseStage;

	private Timer stageTimer = null;
	private Timer frameTimer = null;

	private int score = 0; // gold
	private int gameTimerCount = GAME_TIME; // 게임 제한 시간
	private int stageTimerCount = STAGE_TIME; // 스테이지 제한 시간.
	private int goleTimerCount = GOAL_TIME; // 획득 , 실패 연출
	/**
	 * Index of the last filled slot, with -1 meaning none, so it reaches 2 only after three
	 * correct picks.
	 */
	private int selectedCount = -1; // 음식을 몇개 선택했는지 여부.
	private ArrayList<ImageView> selectedItems; // 음식 선택 액자들 레퍼런스 그룹

	private boolean isGameOver = false;// 게임오버 여부
	private boolean isGole = false; // 획득 , 실패 유무

	private ImageView imgBg = null;

	private Stage stage = null;
	private OrderList orderList = null;

	private TextView txtGameTimer = null;
	private TextView txtPoint = null;
	private TextView txtStageTimer = null;
	private ImageView imgEffect = null; // 획득 , 실패 연출 이미지
	private ImageView imgTimeGage = null;
	private ImageView imgTimeGageBg = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order);

		GoogleTracker2.run(this, "MINIGAME/ORDER");

		setUI();
		init();
	}

	@Override
	protected void onPause() {
		super.onPause();
		pauseGame();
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
	protected void onResume() {
		super.onResume();
		SoundHelper.getInstance().playBGM(this, R.raw.order_bg);
		// Before the first start both flags stay paused until playGame runs. A dialog left open
		// (the quit question) holds the focus and keeps play paused until it is answered, and a
		// result effect keeps the stage paused until the next order.
		if (wasStartGame && hasWindowFocus()) {
			pauseGame = false;
			pauseStage = isGole;
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && !isGameOver) {
			// The first focus shows the guide or starts play. Later focus gains resume both
			// clocks, the stage clock only when no result effect is shown.
			if (!wasStartGame) {
				if (!checkedHowToPlay()) {
					showHowToPlay();
				} else {
					playGame();
				}
			} else {
				pauseGame = false;
				pauseStage = isGole;
				if (stage != null)
					stage.setPause(false);
			}
		}
	}

	/**
	 * Marks the game over so that later focus changes and playGame calls no longer start or resume
	 * play.
	 */
	@Override
	public void finish() {
		if (frameTimer != null)
			frameTimer.cancel();
		if (stageTimer != null)
			stageTimer.cancel();

		isGameOver = true;
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Destroyed without finish (a rotation): the timer threads end here.
		if (frameTimer != null)
			frameTimer.cancel();
		if (stageTimer != null)
			stageTimer.cancel();
	}

	@Override
	public void onBackPressed() {
		// Only the game clock flag and the stage view are paused while the quit question is open;
		// noAskFinish undoes both.
		pauseGame = true;
		if (stage != null)
			stage.setPause(true);
		askFinish();
	}

	@Override
	protected void yesAskFinish() {
		quitGame();
	}

	@Override
	protected void noAskFinish() {
		super.noAskFinish();
		pauseGame = false;
		if (stage != null)
			stage.setPause(false);
	}

	private void setUI() {
		imgBg = (ImageView) findViewById(R.id.imgBg);
		stage = (Stage) findViewById(R.id.stage);
		orderList = (OrderList) findViewById(R.id.orderList);

		txtGameTimer = (TextView) findViewById(R.id.txtMiniGameTimer);
		txtPoint = (TextView) findViewById(R.id.txtMiniGamePoint);
		txtStageTimer = (TextView) findViewById(R.id.txtMiniGameStageTimer);
		imgEffect = (ImageView) findViewById(R.id.imgMiniGameEffect);
		imgTimeGageBg = (ImageView) findViewById(R.id.imgMiniGameTimeGageBg);
		imgTimeGage = (ImageView) findViewById(R.id.imgMiniGameTimeGage);

		selectedItems = new ArrayList<ImageView>(3);
		selectedItems.add((ImageView) findViewById(R.id.imgOrderSelect1));
		selectedItems.add((ImageView) findViewById(R.id.imgOrderSelect2));
		selectedItems.add((ImageView) findViewById(R.id.imgOrderSelect3));

		txtGameTimer.setText(String.valueOf(gameTimerCount));
		txtPoint.setText(String.valueOf(score));
		txtStageTimer.setText(String.valueOf(stageTimerCount));

		imgEffect.setVisibility(ImageView.GONE);
	}

	private void init() {
		wasStartGame = false;
		pauseGame = true;
		pauseStage = true;
	}

	/**
	 * Returns true only on its first call and sets the flag then, so playGame starts the timers
	 * once and later calls only unpause.
	 */
	private boolean wasStartGame() {
		if (!wasStartGame) {
			wasStartGame = true;
			return true;
		}
		return false;
	}

	/**
	 * The guide is skipped once play has started or once HowToPlayData returns an index other than
	 * -1 for the "order" key.
	 */
	private boolean checkedHowToPlay() {
		return wasStartGame
				|| HowToPlayData.getMsgIndex(this, "order") != -1;
	}

	private void showHowToPlay() {
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);

		ImageView img = new ImageView(this);
		img.setImageResource(R.drawable.howtoplay_order);
		layout.addView(img);

		TextView txt = new TextView(this);
		txt.setGravity(Gravity.CENTER_HORIZONTAL);
		txt.setText("\r\n" + getString(R.string.howtoplay_msg) + "\r\n");
		layout.addView(txt, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT
				, ViewGroup.LayoutParams.WRAP_CONTENT
				));

		ScrollView scrolllayout = new ScrollView(this);
		scrolllayout.addView(layout);

		CustomDialog.Builder alert = new CustomDialog.Builder(this);
		alert.setTitle(getString(R.string.howtoplay_title));
		alert.setContentView(scrolllayout);
		// Yes records the key so the guide is skipped later; No starts play without recording it,
		// so the guide shows again on a later first start.
		alert.setPositiveButton(R.drawable.style_subpage_btn_yes,
				new OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						HowToPlayData.appendMsg(OrderActivity.this,
								"order");
						playGame();
					}
				});
		alert.setNegativeButton(R.drawable.style_subpage_btn_no,
				new OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						playGame();
					}
				});
		alert.create().show();
	}

	/**
	 * The gold total goes back to the caller under the "gold" extra with RESULT_OK.
	 */
	private void quitGame() {
		Bundle extra = new Bundle();
		extra.putInt("gold", score);

		Intent intent = new Intent();
		intent.putExtras(extra);

		setResult(RESULT_OK, intent);

		finish();
	}

	private void playGame() {
		if (!isGameOver) {
			if (wasStartGame()) {
				startGame();
				refresh();
			} else {
				pauseGame = false;
				pauseStage = false;
			}
		}
	}

	private void startGame() {
		pauseGame = false;
		pauseStage = false;

		// The null checks keep a repeated call from creating a second timer thread; this daemon
		// timer fires every 20 ms, about 50 ticks a second.
		if (frameTimer == null) {
			TimerTask frameTimerTask = new TimerTask() {
				public void run() {
					frameTimerHandler.sendMessage(new Message());
				}
			};

			frameTimer = new Timer(true);
			frameTimer.schedule(frameTimerTask, 20L, 20L);
		}

		if (stageTimer == null) {
			TimerTask stageTimerTask = new TimerTask() {
				public void run() {
					stageTimerHandler.sendMessage(new Message());
				}
			};

			stageTimer = new Timer(true);
			stageTimer.schedule(stageTimerTask, 1000L, 1000L);
		}
	}

	private void pauseGame() {
		pauseGame = true;
		pauseStage = true;

		// Music is started again in onResume.
		SoundHelper.getInstance().stopBGM();
	}

	/**
	 * The game clock is counted before any stage result, so time running out ends the game even
	 * when an order is pending. While an effect shows, goleTimerCount goes 3, 2, 1, 0 and refresh
	 * runs on the third tick; otherwise an order fails after ten unpaused ticks.
	 */
	private Handler stageTimerHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (pauseGame)
				return;

			gameTimerCount--;
			upDateGameTimer();
			if (gameTimerCount <= 0) {
				gameOver();
				return;
			}

			if (isGole) { // 포인트 연출이 나와 있을 때..
				goleTimerCount--;

				if (goleTimerCount <= 0) {
					refresh();
				}
			} else {
				if (pauseStage)
					return;

				stageTimerCount--;
				txtStageTimer.setText(String.valueOf(stageTimerCount));

				if (stageTimerCount <= 0) {
					gole(false);
				}
			}
		}
	};

	/**
	 * Each tick redraws the stage and passes on its picked item index, which setSelectedItem
	 * ignores when it is -1.
	 */
	private Handler frameTimerHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (pauseStage)
				return;

			stage.invalidate();

			setSelectedItem(stage.getSelectedItemIndex());

			if (selectedCount >= 2) {
				gole(true);
			}
		};
	};

	private void gameOver() {
		if (isGameOver)
			return;

		// The isGameOver guard matters because upDateGameTimer and the stage handler can both call
		// this in the same tick.
		isGameOver = true;
		// Both clocks stop under the result dialog, so the gold handed back is the gold shown.
		pauseGame = true;
		pauseStage = true;
		frameTimer.cancel();
		stageTimer.cancel();

		CustomDialog.Builder alert = new CustomDialog.Builder(this);
		alert.setTitle(getString(R.string.result_title));
		alert.setMessage(score + getString(R.string.gold_msg));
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

	/**
	 * The isGole guard ignores a second result in the same round, such as a wrong pick and a
	 * timeout, until refresh clears it. For example, 30 gold and a failure gives 30 - 50 = -20,
	 * which is raised to 0.
	 */
	private void gole(boolean isPoint) {
		if (isGole)
			return;

		isGole = true;
		pauseStage = true;
		goleTimerCount = GOAL_TIME;

		if (isPoint) {
			score += POINT_PLUS;
			imgEffect.setBackgroundResource(R.drawable.paparazzo_success);
		} else {
			score += POINT_MINUS;
			if (score < 0) score = 0;
			imgEffect.setBackgroundResource(R.drawable.paparazzo_failed);
		}

		txtPoint.setText(String.valueOf(score));
		imgEffect.setVisibility(ImageView.VISIBLE);
	}

	/**
	 * Clears the three slots, deals a new order to the list and resets the stage, then clears
	 * pauseStage and isGole so frame ticks and the order countdown run again.
	 */
	private void refresh() { // 스테이지 새로고침
		imgEffect.setVisibility(ImageView.GONE);
		stageTimerCount = STAGE_TIME;
		txtStageTimer.setText(String.valueOf(clamp(stageTimerCount, 0, STAGE_TIME)));

		final int length = 3;
		for (int i = 0; i < length; i++) {
			selectedItems.get(i)
					.setImageResource(R.drawable.order_item_0);
		}
		selectedCount = -1;

		AssetList.resetOrderItems();
		orderList.setList(AssetList.getorderItemImgs());

		stage.reset();
		pauseStage = false;
		isGole = false;
	}

	private void setSelectedItem(int itemIndex) {
		if (itemIndex == -1)
			return;
		SoundHelper.getInstance().playEft(this, R.raw.order_eft);
		selectedCount++;

		// The pick is checked against the expected item for the next slot. On a mismatch the count
		// steps back so it still names the last filled slot, and the order fails.
		if (AssetList.getOrderItems()[selectedCount] == itemIndex) {
			selectedItems.get(selectedCount).setImageResource(
					AssetList.ITEM[itemIndex]);
		} else {
			selectedCount--;
			gole(false);
		}
	}

	private void upDateGameTimer() {
		txtGameTimer.setText(String.valueOf(clamp(gameTimerCount, 0, GAME_TIME)));
		// The gauge shrinks in proportion to time left: a 300 px background with 45 of 60 seconds
		// left gives 300 × 0.75 = 225 px.
		int width = (int) (imgTimeGageBg.getWidth() * ((float) gameTimerCount / GAME_TIME));
		imgTimeGage.getLayoutParams().width = width;

		// A second gameOver call here is harmless because gameOver returns at once when isGameOver
		// is set.
		if (gameTimerCount <= 0) {
			gameOver();
		}
	}

	/**
	 * Keeps shown counts in range, so a count of -1 is displayed as 0.
	 */
	private int clamp(int value, int min, int max) {
		if (value < min)
			return min;
		if (value > max)
			return max;
		return value;
	}
}
