/*
 * Shows the pet asleep. A rest video plays while a countdown to the stored end time ticks every
 * second, and two buttons let the user end the sleep early. onCreate wires the views, reads the
 * sleep type and end time from SleepData, starts a one-second Timer, and launches a thread that
 * prepares the video before playing it on the UI thread. Waking early costs gold scaled by the
 * time left and applies the hunger and tried values stored in SleepData. Giving up applies fixed
 * amounts scaled by the time slept instead. Each of these two, and the countdown reaching zero,
 * clears SleepData and leaves through finish(), which cancels the timer and reopens PetActivity.
 */
package com.dalmera.pet.s2.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.dalmera.pet.s1.custom.CustomDialog;
import com.dalmera.pet.s2.base.BaseActivity;
import com.dalmera.pet.s2.config.DomainConfig;
import com.dalmera.pet.s2.data.ConditionData;
import com.dalmera.pet.s2.data.GoldData;
import com.dalmera.pet.s2.data.SleepData;
import com.dalmera.pet.s2.main2.eng.PetActivity;
import com.dalmera.pet.s2.main2.eng.R;
import com.dalmera.pet.s2.util.MovieUtil;
import com.priterix.util.FormatHelper;
import com.priterix.util.GoogleTracker2;
import com.priterix.util.RootingHelper;
import com.priterix.util.SoundHelper;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class SleepActivity extends BaseActivity implements View.OnClickListener {

	private VideoView video;

	private String movie;
	/**
	 * Created with the activity on the UI thread, so DecryptThread can post playVideo through it
	 * back onto that thread.
	 */
	private Handler handler = new Handler();

	/**
	 * Shared by the wake and give-up dialogs. Each button click builds a new one.
	 */
	private CustomDialog.Builder dialog;
	private Timer timer;
	/**
	 * end is set once in setData from SleepData. now and last are recomputed on every tick and
	 * click, and last holds a millisecond difference rather than a point in time.
	 */
	private Date end, now, last;
	/**
	 * Runs each tick on the UI thread. It refreshes the hours, minutes and seconds left, and once
	 * the end time has passed it applies the stored hunger and tried values, clears SleepData and
	 * finishes. For example, 5,400,000 ms left shows 1 hour and 30 minutes.
	 */
	private Handler timerHandler = new Handler() {
		public void handleMessage(Message msg) {
			now = new Date();
			// The remaining time is a millisecond difference, read without the time zone.
			last = new Date(end.getTime() - now.getTime());
	           
			((TextView) findViewById(R.id.txtHour)).setText(String.valueOf(last.getTime() / 3600000));
			((TextView) findViewById(R.id.txtMinute)).setText(String.format("%02d", last.getTime() / 60000 % 60));
			((TextView) findViewById(R.id.txtSec)).setText(String.format("%02d", last.getSeconds()));

			// Uses <= so that a tick landing exactly on the end time also completes the sleep.
			if (end.getTime() <= now.getTime()) {
				ConditionData.appendHunger(SleepActivity.this, (int) SleepData.getHunger(SleepActivity.this));
				ConditionData.appendTried(SleepActivity.this, (int) SleepData.getTried(SleepActivity.this));
				SleepData.clear(SleepActivity.this);
				finish();
			}
		}
	};
	private LinearLayout layoutTime;
	private LinearLayout layoutBtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sleep);
		GoogleTracker2.run(this, "UA-00000000-0", "MAIN/SLEEP");
		// The order matters: setData must set movie and end before setTimer's ticks read end and
		// before DecryptThread reads movie.
		setUI();
		setData();
		setTimer();
		new DecryptThread().start();
	}

	@Override
	public void finish() {

		// Cancels the timer so that no more ticks are sent once the screen is leaving.
		if (timer != null) {
			timer.cancel();
		}
		// Like every exit from this screen, it returns to PetActivity with CLEAR_TOP and
		// intro=false.
		Intent intent = new Intent(this, PetActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("intro", false);
		startActivity(intent);
		super.finish();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus){
		super.onWindowFocusChanged(hasFocus);
		// Same rooting check as the settings screen: a toast is shown, then finish() cancels the
		// timer and reopens PetActivity.
		if(hasFocus&&RootingHelper.isRooting()){Toast.makeText(this, getString(R.string.msg_45), Toast.LENGTH_SHORT).show();this.finish();};
	}

	protected void onStart(){
		super.onStart();
		GoogleTracker2.activityStart(this);
	}
	
	public void onStop(){
		super.onStop();
		GoogleTracker2.activityStop(this);
	}
	
	@Override
	protected void onResume(){
		// HealthCheckService is stopped while this screen is visible and restarted in onPause.
		stopService(new Intent(this, com.dalmera.pet.s2.service.HealthCheckService.class));
		super.onResume();
	}
	
	@Override
	protected void onPause(){
		startService(new Intent(this, com.dalmera.pet.s2.service.HealthCheckService.class));
		super.onPause();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}
	
	private void setUI() {
		video = (VideoView) findViewById(R.id.video);
		((ImageButton) findViewById(R.id.btnReveille)).setOnClickListener(this);
		((ImageButton) findViewById(R.id.btnGiveUp)).setOnClickListener(this);
		layoutTime = (LinearLayout) findViewById(R.id.layoutTime);
		layoutBtn = (LinearLayout) findViewById(R.id.layoutBtn);

		// Time and buttons stay hidden until the video is prepared or fails.
		layoutTime.setVisibility(View.INVISIBLE);
		layoutBtn.setVisibility(View.INVISIBLE);
	}

	private void playVideo() {
		// The listeners are set before setVideoPath, so both preparation and errors are caught
		// once the path is given.
		video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Log.e("PRITERIX", "what : " + what + " / extra : " + extra);
				// The time and buttons are shown anyway, so the user can still wake or give up.
				layoutTime.setVisibility(View.VISIBLE);
				layoutBtn.setVisibility(View.VISIBLE);
				return true;
			}
		});
		video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// A video that finishes preparing after the activity has started closing is
				// neither started nor revealed.
				if (isFinishing() == false) {
					if (mp != null) {
						mp.start();
					}
					layoutTime.setVisibility(View.VISIBLE);
					layoutBtn.setVisibility(View.VISIBLE);
				}
			}
		});

		// Completion does nothing, so the time and buttons stay as they are when the video ends.
		video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
			}
		});
		video.setVideoPath(MovieUtil.getSavePath(movie, this));
	}

	private void setData() {
		// The video name is the stored sleep type plus one, so type 0 gives m_game_rest_0001. end
		// is the stored end time, read as epoch milliseconds.
		movie = "m_game_rest_000" + (SleepData.getType(this) + 1);
		end = new Date(SleepData.getEnd(this));
	}

	private void setTimer() {

		TimerTask recTask = new TimerTask() {
			public void run() {
				// The TimerTask runs on the timer's background thread, so it only sends an empty
				// message, and the view updates happen in timerHandler.
				timerHandler.sendMessage(new Message());
			}
		};

		// A daemon timer. The first tick fires one second after it starts, and then one fires
		// every second.
		timer = new Timer(true);
 
		timer.schedule(recTask, 1000, 1000);

	}

	private void showStoreDialog(final int tab) {
		CustomDialog.Builder dialog = new CustomDialog.Builder(this);
		dialog.setTitle(getString(R.string.msg_50));
		// The tab id is passed unchanged to StoreActivity. R.id.txtGold picks the msg_47 text, and
		// any other id picks msg_48.
		if (tab == R.id.txtGold) {
			dialog.setMessage(Html.fromHtml(getString(R.string.msg_47)).toString());
		} else {
			dialog.setMessage(Html.fromHtml(getString(R.string.msg_48)).toString());
		}

		dialog.setPositiveButton(R.drawable.style_subpage_btn_yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				Intent intent = new Intent(SleepActivity.this, StoreActivity.class);
				intent.putExtra("tab", tab);
				startActivity(intent);
				dialog.dismiss();
			}
		});

		dialog.setNegativeButton(R.drawable.style_subpage_btn_no, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		
		// The free-charge button is added only when DomainConfig.SHOW_OFFERWALL() is true. It
		// closes the dialog and calls showOfferwall.
		if (DomainConfig.SHOW_OFFERWALL()) {
			dialog.setNeutralButton(R.drawable.style_freecharge_btn, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
					showOfferwall(SleepActivity.this);
				}
			});
		}
		
		dialog.create().show();
	}

	@Override
	public void onClick(View view) {
		SoundHelper.getInstance().playEft(this, R.raw.click);
		now = new Date();
		switch (view.getId()) {
		case R.id.btnReveille:
			last = new Date(end.getTime() - now.getTime());
			// Minutes remaining. Under 30 costs 2000, 30–59
			// costs 3000, and 60 or more costs 6000. For example, 45 minutes left costs 3000.
			int minutesLeft = (int) (last.getTime() / 60000);

			int amount;

			if (minutesLeft < 30) {
				amount = 2000;
			} else if (30 <= minutesLeft && minutesLeft < 60) {
				amount = 3000;
			} else {
				amount = 6000;
			}

			dialog = new CustomDialog.Builder(this);
			dialog.setTitle(getString(R.string.msg_11));

			dialog.setMessage(Html.fromHtml(getString(R.string.msg_12_f) + FormatHelper.intToUnitOfCurrency(amount) + getString(R.string.msg_12_b)).toString());

			final int fAmount = amount;
			dialog.setPositiveButton(R.drawable.style_subpage_btn_yes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

					// If gold is short, the store dialog opens on the gold tab and nothing is
					// charged. Otherwise the cost is deducted, the stored hunger and tried values
					// are applied, SleepData is cleared and a closing message is shown.
					if (GoldData.getGold(SleepActivity.this) < fAmount) {
						showStoreDialog(R.id.txtGold);
					} else {
						GoldData.appendGold(SleepActivity.this, fAmount * (-1));

						ConditionData.appendHunger(SleepActivity.this, (int) SleepData.getHunger(SleepActivity.this));
						ConditionData.appendTried(SleepActivity.this, (int) SleepData.getTried(SleepActivity.this));
						SleepData.clear(SleepActivity.this);
						dialog.dismiss();
						showMsgAndExit(FormatHelper.intToUnitOfCurrency(fAmount) + "G" + getString(R.string.msg_1));
					}
					dialog.dismiss();
				}
			});

			dialog.setNegativeButton(R.drawable.style_subpage_btn_no, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			dialog.create().show();

			break;
		case R.id.btnGiveUp:

			// Time slept is measured from the stored start to now. Under 5 minutes changes
			// nothing, 5–29 gives hunger +5 and tried -5, 30–59 gives +15 and -20, and 60 or more
			// gives +30 and -50. For example, 45 minutes slept gives +15 and -20.
			last = new Date(now.getTime() - SleepData.getStart(this));
			int minutesSlept = (int) (last.getTime() / 60000);
			Log.i("PRITERIX", "min: " + minutesSlept);
			int hungerAmount; 
			int triedAmount; 
			if (minutesSlept < 5) {
				hungerAmount = 0;
				triedAmount = 0;
			} else if (5 <= minutesSlept && minutesSlept < 30) {
				hungerAmount = 5;
				triedAmount = -5;
			} else if (30 <= minutesSlept && minutesSlept < 60) {
				hungerAmount = 15;
				triedAmount = -20;
			} else {
				hungerAmount = 30;
				triedAmount = -50;
			}
 

			dialog = new CustomDialog.Builder(this);
			dialog.setTitle(getString(R.string.msg_13));
			dialog.setMessage(Html.fromHtml(getString(R.string.msg_14_1) + hungerAmount + getString(R.string.msg_14_2) + triedAmount + getString(R.string.msg_14_3)).toString());

			final int fHungerAmount = hungerAmount;
			final int fTriedAmount = triedAmount;
			
			dialog.setPositiveButton(R.drawable.style_subpage_btn_yes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

					// Unlike waking, giving up applies these fixed amounts instead of the values
					// stored in SleepData, then clears it.
					ConditionData.appendHunger(SleepActivity.this, fHungerAmount);
					ConditionData.appendTried(SleepActivity.this, fTriedAmount);
					SleepData.clear(SleepActivity.this);
					dialog.dismiss();
					showMsgAndExit(getString(R.string.condition_hunger) + " + " + fHungerAmount + "\n" + getString(R.string.condition_tried) + " + " + fTriedAmount);

				}
			});

			dialog.setNegativeButton(R.drawable.style_subpage_btn_no, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			dialog.create().show();
			break;
		}

	}

	/**
	 * Tapping OK on this message is what finishes the activity, so the user sees the result before
	 * returning to PetActivity.
	 */
	private void showMsgAndExit(String msg) {
		CustomDialog.Builder alert = new CustomDialog.Builder(this);
		alert.setTitle(getString(R.string.msg_50));
		alert.setMessage(msg);
		alert.setPositiveButton(R.drawable.style_subpage_btn_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		});
		alert.create().show();
	}

	/**
	 * Opens the movie off the UI thread through MovieUtil.openMovie, then posts playVideo to
	 * handler so the VideoView is only touched on the UI thread. The time and buttons stay hidden
	 * until the video is prepared or fails.
	 */
	class DecryptThread extends Thread {
		public void run() {
			super.run();
			MovieUtil.openMovie(movie, SleepActivity.this);
			handler.post(new Runnable() {
				public void run() {
					playVideo();
				}
			});
		}
	}
}
