/*
 * Runs the pet's main screen: it plays the current dress video as short cue segments, reacts to
 * touches and swipes by jumping to matching cues, and drives three timers. A 100 ms timer checks
 * playback against cueEndPoint and moves to an idle cue when a segment ends. A gold timer pays
 * gold at the interval GoldData gives, and a 30 s condition timer raises one random need stat and
 * queues an on-screen effect. Each timer posts to a Handler on the main thread, and the shared
 * isStopTimer flag makes those handlers do nothing until the window has focus. On focus the screen
 * refreshes stats, may open level-up, ending, date or random-event screens, or hands over to the
 * sleep screen. onPause stops the timers and starts a health-check service, which onResume stops
 * again.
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
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.dalmera.pet.s1.custom.CustomDialog;
import com.dalmera.pet.s1.custom.PopScreen;
import com.dalmera.pet.s2.base.BaseActivity;
import com.dalmera.pet.s2.config.DomainConfig;
import com.dalmera.pet.s2.data.CashData;
import com.dalmera.pet.s2.data.ConditionData;
import com.dalmera.pet.s2.data.DressData;
import com.dalmera.pet.s2.data.EffectData;
import com.dalmera.pet.s2.data.EventData;
import com.dalmera.pet.s2.data.GoldData;
import com.dalmera.pet.s2.data.HowToPlayData;
import com.dalmera.pet.s2.data.ItemLockData;
import com.dalmera.pet.s2.data.LevelData;
import com.dalmera.pet.s2.data.SecretMovieData;
import com.dalmera.pet.s2.data.SleepData;
import com.dalmera.pet.s2.data.UserData;
import com.dalmera.pet.s2.main2.eng.PetActivity;
import com.dalmera.pet.s2.main2.eng.R;
import com.dalmera.pet.s2.net.LaunchTaskObject;
import com.dalmera.pet.s2.net.StatusTaskObject;
import com.dalmera.pet.s2.object.DateObject;
import com.dalmera.pet.s2.object.EffectObject;
import com.dalmera.pet.s2.object.LevelUpObject;
import com.dalmera.pet.s2.object.RandomEventObject;
import com.dalmera.pet.s2.util.Base64;
import com.dalmera.pet.s2.util.MathUtil;
import com.dalmera.pet.s2.util.MovieUtil;
import com.dalmera.pet.s2.view.popup.ActionActivity;
import com.dalmera.pet.s2.view.popup.ConditionActivity;
import com.priterix.net.HttpTask;
import com.priterix.util.FormatHelper;
import com.priterix.util.GoogleTracker2;
import com.priterix.util.RootingHelper;
import com.priterix.util.SoundHelper;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class StageActivity extends BaseActivity implements View.OnClickListener,
		View.OnTouchListener {

	/**
	 * Flipped at the end of each bottom-bar animation; touch and click handlers read it to choose
	 * between menuControll and opening an action screen.
	 */
	private boolean isHideMenu = false;
	/**
	 * Set to false when the bottom-bar animation starts and back to true when it ends.
	 */
	private boolean isHideFin = true;
	/**
	 * Condition ratio that last produced a warning dialog. The starting value of -1 lets the first
	 * warning show, and later warnings show only when the ratio has changed.
	 */
	private float lastSosPoing = -1;
	
	/**
	 * Starts true and becomes false only when the window gains focus. While it is true, the three
	 * timer handlers and the prepared-video callback skip their work.
	 */
	private boolean isStopTimer = true;
	/**
	 * Each timer field is null while its timer is stopped. The start methods only create a timer
	 * when the field is null, so repeated starts never stack two timers.
	 */
	private Timer secTimer;
	private Timer goldTimer;
	private Timer conditionTimer;

	/**
	 * X coordinate recorded on ACTION_DOWN. ACTION_MOVE and ACTION_UP measure the swipe distance
	 * and direction from it.
	 */
	private int gesturePoint;
	/**
	 * Becomes true once a move has gone further than a quarter of the video width. ACTION_UP then
	 * plays a swipe cue instead of a touch cue.
	 */
	private boolean isGesture = false;

	private VideoView video = null;
	private ImageView imgLove = null;
	private ImageView imgLoveBg = null;
	private ImageView imgCondition = null;
	private TextView txtLevel = null;
	private TextView txtGold = null;
	private TextView txtCash = null;
	private ImageView imgIcon = null;
	private RelativeLayout layoutBottom = null;
	private LinearLayout layoutEffect = null;
	
	/**
	 * Playback position in milliseconds where the current cue segment ends. The sec timer handler
	 * compares the video position against it.
	 */
	private int cueEndPoint;
	/**
	 * Indexes into the DressData cue start and end lists. Idle cues 1 to 6 and special cues 13 to
	 * 15 are chosen at random by range.
	 */
	final int MOVIE_CUE_INDEX_SHOW = 0;
	final int MOVIE_CUE_INDEX_IDLE_1 = 1;
    final int MOVIE_CUE_INDEX_IDLE_2 = 2;
    final int MOVIE_CUE_INDEX_IDLE_3 = 3;
    final int MOVIE_CUE_INDEX_IDLE_4 = 4;
    final int MOVIE_CUE_INDEX_IDLE_5 = 5;
    final int MOVIE_CUE_INDEX_IDLE_6 = 6;
    final int MOVIE_CUE_INDEX_TOUCH_HEAD = 7;
    final int MOVIE_CUE_INDEX_TOUCH_BODY = 8;
    final int MOVIE_CUE_INDEX_TOUCH_LEG = 9;
    final int MOVIE_CUE_INDEX_SWIPE_TO_RIGHT = 10;
    final int MOVIE_CUE_INDEX_SWIPE_TO_LEFT = 11;
    final int MOVIE_CUE_INDEX_RUB = 12;
    final int MOVIE_CUE_INDEX_SPECIAL_1 = 13;
    final int MOVIE_CUE_INDEX_SPECIAL_2 = 14;
    final int MOVIE_CUE_INDEX_SPECIAL_3 = 15;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stage);

		Log.w("PRITERIX", "StageActivity");
		GoogleTracker2.run(this, "UA-00000000-0", "MAIN/STAGE");
		
		// Setting the flag makes the first prepared video play the show cue instead of a random
		// idle cue.
		DressData.setDressShow(getApplicationContext(), true);
		
		// The views must be looked up before anything below, or any focus callback, touches them.
		setUI();
        launchSend();
		checkHowToPlay();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		Log.i("PRITERIX", "onWindowFocusChanged : " + hasFocus);
		super.onWindowFocusChanged(hasFocus);
		// Focus is the only place that clears isStopTimer, so the timers run only while this
		// window is in front and no dialog or other screen has focus.
		isStopTimer = !hasFocus;
		if(hasFocus == true)
		{
            // root 검사
			if(RootingHelper.isRooting()){
				Toast.makeText(this, getString(R.string.msg_45), Toast.LENGTH_SHORT).show();		
				finish();
				return;
			}
			
			// If the stored sleep end time has passed, the pet is awake and the screen refreshes.
			// Otherwise the sleep screen takes over and this one closes.
			if(SleepData.getEnd(this)<(new Date()).getTime()){ //수면 체크
				updateConditonIcon();
				updateGoldTextView();
				updateLevelAndExp();
				// The video path is set again on every focus gain. Playback therefore restarts at
				// a cue chosen in onPrepared instead of resuming where it paused.
				playVideo(DressData.getDressName(this));	
				statusSend();
			}else{
				Intent intent = new Intent(this, SleepActivity.class);
				startActivity(intent);
				finish();
				
			}
		}
		else
		{
			// Losing focus only pauses the video. The timers keep running but do nothing, because
			// isStopTimer is now true.
			video.pause();
		}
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
		Log.e("PRITERIX", "onResume");
		// The health-check service runs only while this screen is paused; onPause starts it again.
		stopService(new Intent(this, com.dalmera.pet.s2.service.HealthCheckService.class));
		startGoldTimer();
		startConditionTimer();
	}

	@Override
	protected void onPause() {
		Log.e("PRITERIX", "onPause");
		// The flag is set before the video pauses, so a timer message already queued finds it set
		// and does nothing.
		isStopTimer = true;
		video.pause();

		stopGoldTimer();
		stopConditionTimer();
		startService(new Intent(this, com.dalmera.pet.s2.service.HealthCheckService.class));
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		// Returns to the main pet screen with everything above it cleared, and with the intro
		// turned off.
		Intent intent = new Intent(this, PetActivity.class);		
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("intro", false);
		startActivity(intent);	
		super.onBackPressed();
	}

	@Override
	public void finish() {
		// Called for every close path, including the game-over and sleep hand-offs. It cleans up
		// the last movie file and cancels all three timers.
		MovieUtil.deleteLastFile(this);
		stopSecTimer();
		stopGoldTimer();
		stopConditionTimer();
		isStopTimer = true;
		super.finish();
	}

	private void checkHowToPlay() {
		// The help dialog appears only while no "stage" entry is recorded. Only the yes button
		// records one; no leaves the dialog to appear again the next time the screen is created.
		if (HowToPlayData.getMsgIndex(this, "stage") == -1) {
			LinearLayout layout = new LinearLayout(this);
			layout.setOrientation(LinearLayout.VERTICAL);

			// Looks up eleven help images by name, howtoplay_0 to howtoplay_10, so the drawables
			// must keep those names.
			for (int index = 0; index < 11; index++) {
				ImageView img = new ImageView(this);
				img.setImageResource(getResources().getIdentifier(
						"drawable/howtoplay_" + index, null, getPackageName()));
				layout.addView(img);
			}

			TextView txt = new TextView(this);
			txt.setGravity(Gravity.CENTER_HORIZONTAL);
			txt.setText("\r\n" + getString(R.string.msg_52) + "\r\n");
			layout.addView(txt, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));

			ScrollView scrolllayout = new ScrollView(this);
			scrolllayout.addView(layout);
			
			CustomDialog.Builder alert = new CustomDialog.Builder(this);
			alert.setTitle(getString(R.string.setting_help));
			alert.setContentView(scrolllayout);
			alert.setContentViewHeight(PopScreen.getHeight(600));
			alert.setPositiveButton(R.drawable.style_subpage_btn_yes,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							HowToPlayData.appendMsg(StageActivity.this, "stage");
							dialog.dismiss();
						}
					});
			alert.setNegativeButton(R.drawable.style_subpage_btn_no,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			alert.create().show();
		}
	}

	private void playVideo(String codeName) {
		// The file name is the dress code name plus ".mp4.rox", under three folder parts taken
		// from string resources.
		String path = getString(R.string.movie_root_path)
				+ getString(R.string.movie_app_path)
				+ getString(R.string.movie_ver_path) + codeName + ".mp4.rox";
		Log.i("PRITERIX", "path : " + path);
		
		// If the cue lists are not loaded for this dress, dressUp reloads them and the read is
		// tried once more. A second failure is not caught.
		try{
			cueEndPoint = DressData.getCueEndPoints().get(MOVIE_CUE_INDEX_SHOW);
		}catch(Exception e){
		    	Log.i("PRITERIX", "playVideo Exception : " + codeName);
		    	DressData.dressUp(this);
		    	cueEndPoint = DressData.getCueEndPoints().get(MOVIE_CUE_INDEX_SHOW);		    	
		}
		
		// Returning true marks the error as handled. The sec timer is started anyway so that cue
		// checks keep running.
		video.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Log.e("PRITERIX", "what : " + what + " / extra : " + extra);
				startSecTimer();
				return true;
			}
		});

		video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				
				// Preparation finishes asynchronously, so the callback checks again that the
				// screen is not closing and still has focus before it starts playback.
				if(isFinishing() == false && isStopTimer == false){
					if (mp != null) {
						mp.start();
						
						int movieCue = 0;
						// The show flag is consumed here, so only the first play after it is set
						// uses the show cue. Later plays pick an idle cue from 1 to 6.
						if(DressData.getDressShow(getApplicationContext())){
							DressData.setDressShow(getApplicationContext(), false);
							movieCue = MOVIE_CUE_INDEX_SHOW;
							
						}else{
							movieCue = getMovieCueByRandom(MOVIE_CUE_INDEX_IDLE_1,MOVIE_CUE_INDEX_IDLE_6+1);
						}
						
					    int cueStartPoint;
					    
					    // Uses the same reload-and-retry fallback as the end-point read above.
					    try{
						    cueStartPoint = DressData.getCueStartPoints().get(movieCue);
					    }catch(Exception e){
					    	Log.i("PRITERIX", "playVideo.onPrepared Exception : " + e);
					    	DressData.dressUp(StageActivity.this);
					    	cueStartPoint = DressData.getCueStartPoints().get(movieCue);
					    	
					    }
					    
					    mp.seekTo(cueStartPoint);				
					}

					// The sec timer is started only after playback begins, so its first check sees
					// a running video. Any queued stat effects are shown at the same time.
					startSecTimer();
					updataEffect();	
				}
				
				
			}
		});
		
		
		// Both listeners are set before the path, so the asynchronous prepare and error callbacks
		// find them in place.
		video.setVideoPath(path);
		video.setOnTouchListener(this);
	}
	
	/**
	 * Returns a value from min up to max - 1. For example, min 1 and max 7 give a range of 6, and
	 * Math.random() * 6 truncates to 0 to 5, so the result is 1 to 6.
	 */
	private int getMovieCueByRandom(int min, int max){
		int range = max-min;
		int temp = (int)(Math.random()*range);		
		return (temp % range)+min;
	}
	
	private void playVideoByMovieCue(int movieCue){
		Log.i("PRITERIX", "playVideoByMovieCue movieCue : " + movieCue);
		video.pause();
		
		// The end point is set before seeking, so the next sec-timer check measures the new
		// segment and not the one that was playing.
		cueEndPoint = DressData.getCueEndPoints().get(movieCue);
		video.seekTo(DressData.getCueStartPoints().get(movieCue));		
		video.start();
	}

	private void setUI() {
		video = (VideoView) findViewById(R.id.video);
		// This icon's id comes from the minigame module's R class, not this module's.
		imgIcon = (ImageView) findViewById(com.dalmera.pet.s2.minigame.R.id.imgIcon);
		imgLoveBg = (ImageView) findViewById(R.id.imgLoveBg);
		imgCondition = (ImageView) findViewById(R.id.imgCondition);
		imgLove = (ImageView) findViewById(R.id.imgLove);
		txtLevel = (TextView) findViewById(R.id.txtLevel);
		txtGold = (TextView) findViewById(R.id.txtGold);
		txtCash = (TextView) findViewById(R.id.txtCash);
		layoutBottom = (RelativeLayout)findViewById(R.id.layoutBottom);
		layoutEffect = (LinearLayout)findViewById(R.id.layoutEffect);

		imgIcon.setOnClickListener(this);
		((Button) findViewById(R.id.btnMovie)).setOnClickListener(this);
		((Button) findViewById(R.id.btnDressup)).setOnClickListener(this);
		((Button) findViewById(R.id.btnPresent)).setOnClickListener(this);
		((Button) findViewById(R.id.btnShop)).setOnClickListener(this);
		((Button) findViewById(R.id.btnPlay)).setOnClickListener(this);
		((Button) findViewById(R.id.btnStudy)).setOnClickListener(this);
		((Button) findViewById(R.id.btnWash)).setOnClickListener(this);
		((Button) findViewById(R.id.btnEat)).setOnClickListener(this);
		((Button) findViewById(R.id.btnWork)).setOnClickListener(this);
		((Button) findViewById(R.id.btnRest)).setOnClickListener(this);
		((Button) findViewById(R.id.btnGift)).setOnClickListener(this);
		((Button) findViewById(R.id.btnSpecial)).setOnClickListener(this);
		((ImageView) findViewById(R.id.btnCondition)).setOnClickListener(this);

		// The ad button is wired and shown only when the domain config enables the offer wall;
		// otherwise it is removed from the layout.
		if (DomainConfig.SHOW_OFFERWALL()) {
			((Button) findViewById(R.id.btnAd)).setOnClickListener(this);
			((Button) findViewById(R.id.btnAd)).setVisibility(View.VISIBLE);
		} else {
			((Button) findViewById(R.id.btnAd)).setVisibility(View.GONE);
		}
	}

	private Handler secTimerHandler = new Handler() {
		public void handleMessage(Message msg) {
			
			// The timer fires every 100 ms, so a segment counts as finished within 100 ms of its
			// end. For example, with an end of 5000 and a position of 4920, 4920 + 100 ≥ 5000, so
			// playback moves on.
			if(isStopTimer == false && cueEndPoint <= (video.getCurrentPosition()+100))
			{
				video.pause();
				if(video.isPlaying() == false)
				{
					// After any cue other than idle 6, idle 6 plays next. Only when the finished
					// segment ends where idle 6 ends is a random idle cue from 1 to 6 chosen.
					int movieCue = MOVIE_CUE_INDEX_IDLE_6;
					if(cueEndPoint == DressData.getCueEndPoints().get(MOVIE_CUE_INDEX_IDLE_6)){
						movieCue = getMovieCueByRandom(MOVIE_CUE_INDEX_IDLE_1,MOVIE_CUE_INDEX_IDLE_6+1);
						
					}
					video.seekTo(DressData.getCueStartPoints().get(movieCue));
					cueEndPoint = DressData.getCueEndPoints().get(movieCue);
					video.start();
				}
			}
			
	
		}
	};

	private void startSecTimer() {
		if (secTimer == null) {
			// The task runs on the Timer's own thread, so it only posts a message. The Handler was
			// created with the activity on the main thread and touches the views there.
			TimerTask stageTimerTask = new TimerTask() {

				@Override
				public void run() {
					secTimerHandler.sendMessage(new Message());
				}
			};

			// A daemon timer, so its thread does not keep the process alive. The first run comes
			// 100 ms after scheduling and then every 100 ms.
			secTimer = new Timer(true);
			secTimer.schedule(stageTimerTask, coolTimeOfSecTimer(),
					coolTimeOfSecTimer());
		}
	}

	private void stopSecTimer() {
		if (secTimer != null) {
			secTimer.cancel();
			secTimer = null;
		}
	}

	private void startGoldTimer() {
		Log.i("PRITERIX", "startGoldTimer");
		// The gold and cash text is refreshed on every resume, even when the timer already exists.
		updateGoldTextView();

		if (goldTimer == null) {
			TimerTask stageTimerTask = new TimerTask() {

				@Override
				public void run() {
					
					goldTimerHandler.sendMessage(new Message());
					
				}
			};

			goldTimer = new Timer(true);
			// The period comes from GoldData.getSec in seconds. A result of zero or less makes
			// Timer.schedule throw.
			goldTimer.schedule(stageTimerTask, coolTimeOfGold(),
					coolTimeOfGold());
		}
	}

	private void stopGoldTimer() {
		if (goldTimer != null) {
			goldTimer.cancel();
			goldTimer = null;
		}
	}

	private void startConditionTimer() {
		Log.i("PRITERIX", "startConditionTimer");
		updateConditonIcon();

		if (conditionTimer == null) {
			TimerTask stageTimerTask = new TimerTask() {

				@Override
				public void run() {
					conditionTimerHandler.sendMessage(new Message());
				}
			};

			conditionTimer = new Timer(true);
			conditionTimer.schedule(stageTimerTask, coolTimeOfCondition(),
					coolTimeOfCondition());
		}
	}

	private void stopConditionTimer() {
		if (conditionTimer != null) {
			conditionTimer.cancel();
			conditionTimer = null;
		}
	}

	private Handler goldTimerHandler = new Handler() {
		public void handleMessage(Message msg) {
			
			// Each tick adds GoldData.getValue to the stored gold, fades the gold text in from
			// half opacity over 500 ms, and plays a sound.
			if(isStopTimer == false)
			{
				Log.e("PRITERIX", "goldTimerHandler");
				AlphaAnimation ani = new AlphaAnimation(0.5f,1.0f);
				ani.setDuration(500);
				txtGold.startAnimation(ani);
				SoundHelper.getInstance().playEft(StageActivity.this, R.raw.gold_up);
				
				GoldData.appendGold(StageActivity.this,
						GoldData.getValue(StageActivity.this));
				updateGoldTextView();				
			}
		}
	};

	private Handler conditionTimerHandler = new Handler() {
		public void handleMessage(Message msg) {
		
			if(isStopTimer == false)
			{
				Log.e("PRITERIX", "conditionTimerHandler");
				// The category is picked evenly from 1 to 4 and selects tired, hunger, boring or
				// dirty.
				int category = (int) (Math.random() * 4) + 1;
				// The increase grows by one for every 15 levels. For example, level 47 gives 47/15
				// = 3 after flooring, plus 3, so 6.
				int point = ((int) (Math.floor((LevelData.getLevel(StageActivity.this)) / 15))) + 3;

				switch (category) {
				case 1:
					ConditionData.appendTried(StageActivity.this, point);
					break;
				case 2:
					ConditionData.appendHunger(StageActivity.this, point);
					break;
				case 3:
					ConditionData.appendBoring(StageActivity.this, point);
					break;
				case 4:
					ConditionData.appendDirty(StageActivity.this, point);
					break;
				}

				// The same category and amount are queued as an effect, so the floating icon
				// matches the stat that changed.
				EffectObject object = new EffectObject();
				object.caterory = category;
				object.value = point;
				EffectData.getInstance().push(object);
				updataEffect();
				updateConditonIcon();
			}
		}
	};

	private Animation.AnimationListener layoutBottomAniHandler = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation anim) {
			isHideFin = false;
		}

		@Override
		public void onAnimationRepeat(Animation anim) {
		}

		@Override
		public void onAnimationEnd(Animation anim) {
			// Each finished animation toggles the hidden state, so show and hide must alternate
			// for the flag to stay correct.
			isHideMenu = !isHideMenu;
			isHideFin = true;
		}
	};

	private void updateLevelAndExp() {		
		txtLevel.setText(String.valueOf(LevelData.getLevel(this)) + " ");

		// The bar width is the fraction of exp earned within the current level. For example, start
		// 100, need 200, exp 150 and a 300 px background give 150 px. getWidth() is 0 before
		// layout, which is why this runs from the focus callback. requestLayout has the new width
		// measured, which its wrap_content frame would not do on its own.
		int width = (int) (imgLoveBg.getWidth() * ((float) (LevelData.getExp(this) - LevelData
				.getStartExp(StageActivity.this)) / (LevelData
				.getNeedExp(StageActivity.this) - LevelData
				.getStartExp(StageActivity.this))));
		imgLove.getLayoutParams().width = width;
		imgLove.requestLayout();

		// A non-null level-up event means a level-up is waiting. Only one of the ending, plain
		// level-up, event level-up, date or random-event paths runs per call.
		final LevelUpObject levelUp = EventData.getLevelUpEvent(this);

		if (levelUp != null) {
			
			// From level 100 on, the ending cover opens. With no ending set it shows the no-ending
			// text; otherwise the ending is unlocked and its movie is played.
			if(LevelData.getLevel(this) >= 100){ //엔딩 팝업
				Intent intent = new Intent(this, CoverActivity.class);
				String ending = ConditionData.getEnding(this);
				intent.putExtra("title", getString(R.string.ending_title));
				if(ending == null){
					intent.putExtra("mode", CoverActivity.MODE_NONE);
					intent.putExtra("gold", 0);
					intent.putExtra("msg", getString(R.string.ending_none));
					intent.putExtra("img", R.drawable.cover_ending_0);
				}else{
					ItemLockData.appendEnding(this, ending);
					intent.putExtra("mode", CoverActivity.MODE_MOVIE);
					intent.putExtra("movie", ending);
					intent.putExtra("gold", 0);
					
					// Only these four ending names add a message and an image; any other name
					// sends neither extra.
					if(ending.equals("m_ending_0001")){
						intent.putExtra("msg", getString(R.string.ending_1_msg));
						intent.putExtra("img", R.drawable.cover_ending_1);
					}else if(ending.equals("m_ending_0002")){
						intent.putExtra("msg", getString(R.string.ending_2_msg));
						intent.putExtra("img", R.drawable.cover_ending_2);
					}else if(ending.equals("m_ending_0003")){
						intent.putExtra("msg", getString(R.string.ending_3_msg));
						intent.putExtra("img", R.drawable.cover_ending_3);
					}else if(ending.equals("m_ending_0004")){
						intent.putExtra("msg", getString(R.string.ending_4_msg));
						intent.putExtra("img", R.drawable.cover_ending_4);
					}
				}
				startActivity(intent);
			}else if (levelUp.level == 0) { //평범한 레벨업
				
				int cash = rewardOfHeartForLevelUp();
				
				if(cash > 0)
				{					
					CashData.appendCash(getApplicationContext(), cash);					
					
					String msg = getString(R.string.level_up_msg_front)
							+ cash
							+ getString(R.string.level_up_msg_back);
	
					CustomDialog.Builder alert = new CustomDialog.Builder(this);
	
					alert.setCancelable(false);
					alert.setTitle(R.string.level_up_title);
					alert.setMessage(Html.fromHtml(msg).toString());
					alert.setPositiveButton(R.drawable.style_subpage_btn_ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.dismiss();
								}
							});
	
					alert.create().show();	
				}
			} else { //이벤트 있는 레벨업
				// An event level-up always shows the event message. The reward line is added only
				// when the random reward is above zero, so both share one dialog.
				String levelUpMsg = "";
				int cash = rewardOfHeartForLevelUp();
				
				if(cash > 0)
				{					
					CashData.appendCash(getApplicationContext(), cash);
					levelUpMsg = "<br><br>"
							+ getString(R.string.level_up_msg_front)
							+ cash
							+ getString(R.string.level_up_msg_back);
				}
				
				String msg = (Html.fromHtml(levelUp.msg + levelUpMsg))
						.toString();

				CustomDialog.Builder alert = new CustomDialog.Builder(this);

				alert.setCancelable(false);
				alert.setTitle(levelUp.title);
				alert.setMessage(msg);
				alert.setPositiveButton(R.drawable.style_subpage_btn_yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
								// Code 900 opens another app; the other codes open the matching
								// screen, and the six action codes pass the button id as the
								// action type.
								if (levelUp.event == 900) {
									openOtherApps(DomainConfig
											.PACKAGENAME_PET_2_0());
								} else {
									Intent intent = null;
									switch (levelUp.event) {
									case 100:
										intent = new Intent(StageActivity.this,
												DressRoomActivity.class);
										break;
									case 500:
										intent = new Intent(StageActivity.this,
												StoreActivity.class);
										break;
									case 300:
										intent = new Intent(StageActivity.this,
												MovieActivity.class);
										break;
									case 200:
										intent = new Intent(StageActivity.this,
												ItemsActivity.class);
										intent.putExtra("type", R.id.btnPresent);
										break;
									case 600:
										intent = new Intent(StageActivity.this,
												ActionActivity.class);
										intent.putExtra("type", R.id.btnPlay);
										break;
									case 610:
										intent = new Intent(StageActivity.this,
												ActionActivity.class);
										intent.putExtra("type", R.id.btnStudy);
										break;
									case 620:
										intent = new Intent(StageActivity.this,
												ActionActivity.class);
										intent.putExtra("type", R.id.btnWash);
										break;
									case 630:
										intent = new Intent(StageActivity.this,
												ActionActivity.class);
										intent.putExtra("type", R.id.btnEat);
										break;
									case 640:
										intent = new Intent(StageActivity.this,
												ActionActivity.class);
										intent.putExtra("type", R.id.btnWork);
										break;
									case 650:
										intent = new Intent(StageActivity.this,
												ActionActivity.class);
										intent.putExtra("type", R.id.btnRest);
										break;
									}
	
									startActivity(intent);
								}
							}
						});
				alert.setNegativeButton(R.drawable.style_subpage_btn_no,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
							}
						});
	
				alert.create().show();
			}
		} else {
			// With no level-up pending, a date event takes priority over a random event.
			DateObject date = EventData.getDate(this);

			if (date != null) {
				Intent intent = new Intent(this, CoverActivity.class);
				intent.putExtra("mode", CoverActivity.MODE_MOVIE);
				intent.putExtra("title", getString(R.string.menu_date));
				intent.putExtra("img", R.drawable.cover_img_1);
				intent.putExtra("msg", getString(getMessageOfDate(date.movie)));
				intent.putExtra("movie", date.movie);
				intent.putExtra("cash", 0);
				startActivity(intent);
			} else {
				randomEvent();
			}
		}
	}

	private int getMessageOfDate(String movieDate) {
		// Expects a name with three underscore-separated parts, the last a 1-based number. For
		// example, a name ending in "_3" maps to dating_cover_1 + 2, clamped to dating_cover_25,
		// which relies on those string ids being consecutive. Any other number of parts uses
		// msg_36, and a last part that is not a number throws.
		String[] tokens = movieDate.split("_");
		int clamp;
		
		if(tokens.length == 3){
			int movie_index = Integer.parseInt(tokens[2]);
			clamp = MathUtil.getClamp(
					(R.string.dating_cover_1+(movie_index-1)),
					R.string.dating_cover_1, R.string.dating_cover_25);
			
		}else{
			clamp = R.string.msg_36;
		}
		
		return clamp;
	}

	private int rewardOfHeartForLevelUp(){
		// temp runs from 0 to 99. Below 10 gives 30 (10 percent), 10 to 29 gives 20 (20 percent),
		// 30 to 49 gives 10 (20 percent), and 50 or more gives 0 (50 percent).
		int temp = (int)(Math.random() * 100);
		
		if(temp >= 10){
			if(temp < 30){
				return 20;
			}else if(temp < 50){
				return 10;
			}
		}else{
			return 30;
		}
		
		return 0;
	}
	
	private void updataEffect() {
		// Shows one queued effect at a time. When its 2 s fade ends, effectAniHandler hides the
		// row and calls this method again, which drains the queue one item after another.
		EffectObject object = EffectData.getInstance().pop();
		if (object != null && object.value != 0) {
			SoundHelper.getInstance().playEft(StageActivity.this, R.raw.stats_up);
			
			layoutEffect.setVisibility(View.VISIBLE);
			layoutEffect.removeAllViews();
			// The row is a category icon, a plus or minus sign, then one image per digit of the
			// value. For example, category 2 with value 12 uses category_2, plus, num_1 and num_2.
			layoutEffect.addView(createNumImageView("category_"+String.valueOf(object.caterory)));
			
			if(object.value > 0){
				layoutEffect.addView(createNumImageView("plus"));
			}else{
				layoutEffect.addView(createNumImageView("minus"));
			}
			
			
			String value = String.valueOf(object.value);
			int length = value.length();
			
			for(int index = 0;index < length;index++){
				layoutEffect.addView(createNumImageView("num_"+String.valueOf(value.charAt(index))));
			}
		
			AlphaAnimation ani = new AlphaAnimation(1.0f, 0.0f);
			ani.setDuration(2000);
			ani.setAnimationListener(effectAniHandler);
			layoutEffect.setAnimation(ani);

		} else {
			// A null or zero-valued item is skipped, and the method recurses to the next one while
			// the queue is not empty.
			if (EffectData.getInstance().size() > 0) {
				updataEffect();
			}
		}
	}
	
    private ImageView createNumImageView(String value){
    	ImageView img = new ImageView(this);
		// Drawables are found by name, so each digit, sign and category image must exist as
		// effect_<value>.
		img.setImageResource(getResources().getIdentifier("drawable/effect_"+value, null, getPackageName()));
		return img;
    }

	private Animation.AnimationListener effectAniHandler = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation anim) {
		}

		@Override
		public void onAnimationRepeat(Animation anim) {
		}

		@Override
		public void onAnimationEnd(Animation anim) {
			layoutEffect.setVisibility(View.GONE);
			updataEffect();
		}
	};

	private void updateConditonIcon() {
		float temp = 0;
		float point = 0;
		int category = 1;
				
		// 피곤함
		temp = ((float) ConditionData.getTried(this) / (float) ConditionData
				.getTriedMax(this));
		point = temp;
		
		temp = ((float) ConditionData.getHunger(this) / (float) ConditionData
				.getHungerMax(this));
		if (point < temp) {
			point = temp;
			category = 2;			
		}
		
		temp = ((float) ConditionData.getBoring(this) / (float) ConditionData
				.getBoringMax(this));
		if(point < temp){
			point = temp;
			category = 3;			
		}
		
		temp = ((float) ConditionData.getDirty(this) / (float) ConditionData
				.getDirtyMax(this));
		if(point < temp){
			point = temp;
			category = 4;			
		}
		
		// For example, tired 40/100 = 0.4 and hunger 85/100 = 0.85 choose hunger at 0.85. That is
		// at least 0.8, so the bad icon and a warning follow.
		if (point >= 0.8f) {
			imgCondition
					.setImageResource(R.drawable.stage_left_condition_bad);

			CustomDialog.Builder alert = null;
			Intent intent = null;

			// A fraction of exactly 1.0 is game over: the hospital cover is built and this screen
			// closes. Anything below that builds a warning dialog whose yes button opens the
			// action that lowers that need.
			if (point == 1.0f) {
				intent = new Intent(this, CoverActivity.class);
				intent.putExtra("title", getString(R.string.gameover_title));
				intent.putExtra("img", R.drawable.cover_img_7);
				intent.putExtra("mode", CoverActivity.MODE_HOSPITAL);
				intent.putExtra("cash", 1000);
				
			} else {
				alert = new CustomDialog.Builder(this);
				alert.setCancelable(false);
			}

			switch (category) {
			case 1: // 피곤함
				if (point == 1.0f) {
					intent.putExtra(
							"msg",
							getString(R.string.gameover_category_tried)
									+ getString(R.string.gameover_msg));
				} else {
					alert.setTitle(getString(R.string.sos_category_tried_title));
					alert.setIcon(R.drawable.alert_icon_t);
					alert.setMessage(getString(R.string.sos_category_tried_msg));
					alert.setPositiveButton(R.drawable.style_subpage_btn_yes,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									Intent intent = new Intent(
											StageActivity.this,
											ActionActivity.class);
									intent.putExtra("type", R.id.btnRest);
									startActivity(intent);
									dialog.dismiss();
								}
							});
				}
				break;
			case 2: // 배고픔
				if (point == 1.0f) {
					intent.putExtra(
							"msg",
							getString(R.string.gameover_category_hunger)
									+ getString(R.string.gameover_msg));
				} else {
					alert.setTitle(getString(R.string.sos_category_hunger_title));
					alert.setIcon(R.drawable.alert_icon_h);
					alert.setMessage(getString(R.string.sos_category_hunger_msg));
					alert.setPositiveButton(R.drawable.style_subpage_btn_yes,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									Intent intent = new Intent(
											StageActivity.this,
											ActionActivity.class);
									intent.putExtra("type", R.id.btnEat);
									startActivity(intent);
									dialog.dismiss();
								}
							});
				}
				break;
			case 3: // 외로움
				if (point == 1.0f) {
					intent.putExtra(
							"msg",
							getString(R.string.gameover_category_boring)
									+ getString(R.string.gameover_msg));
				} else {
					alert.setTitle(getString(R.string.sos_category_boring_title));
					alert.setIcon(R.drawable.alert_icon_b);
					alert.setMessage(getString(R.string.sos_category_boring_msg));
					alert.setPositiveButton(R.drawable.style_subpage_btn_yes,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									Intent intent = new Intent(
											StageActivity.this,
											ActionActivity.class);
									intent.putExtra("type", R.id.btnPlay);
									startActivity(intent);
									dialog.dismiss();
								}
							});
				}
				break;
			case 4: // 더러움
				if (point == 1.0f) {
					intent.putExtra(
							"msg",
							getString(R.string.gameover_category_dirty)
									+ getString(R.string.gameover_msg));
				} else {
					alert.setTitle(getString(R.string.sos_category_dirty_title));
					alert.setIcon(R.drawable.alert_icon_d);
					alert.setMessage(getString(R.string.sos_category_dirty_msg));
					alert.setPositiveButton(R.drawable.style_subpage_btn_yes,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									Intent intent = new Intent(
											StageActivity.this,
											ActionActivity.class);
									intent.putExtra("type", R.id.btnWash);
									startActivity(intent);
									dialog.dismiss();
								}
							});
				}
				break;
			}

			if(point >= 1.0f)
			{
				startActivity(intent);
				finish();
			}
			else
			{
				alert.setNegativeButton(R.drawable.style_subpage_btn_no,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
							}
						});

				// The same fraction never shows the warning twice in a row, so the 30 s condition
				// ticks do not repeat an unchanged dialog.
				if (lastSosPoing != point) {
					lastSosPoing = point;
					alert.create().show();
				}
			}
		} else {
			// Below 0.8, fractions from 0.5 up show the normal icon and lower ones show the good
			// icon.
			if (point >= 0.5f) {
				imgCondition
						.setImageResource(R.drawable.stage_left_condition_nomal);
			} else {
				imgCondition
						.setImageResource(R.drawable.stage_left_condition_good);
			}
		}
		
		
	}

	private void updateGoldTextView() {
		txtCash.setText(FormatHelper.intToUnitOfCurrency(CashData
				.getCash(StageActivity.this)));
		txtGold.setText(FormatHelper.intToUnitOfCurrency(GoldData
				.getGold(StageActivity.this)));
		txtGold.setSelected(true);
	}

	private void randomEvent() {
		// The event weights are cumulative bands over a roll from 1 to 100. For example, with none
		// 50, movie 10 and train 10, a roll of 55 passes none, falls below 60 and gives the secret
		// movie. If no next movie exists, it falls through to the train band below 70.
		RandomEventObject random = EventData.getRandomEvent(this);

		if (random != null) {
			int index = (int) (Math.random() * 100) + 1;
			int length = random.none;
			Log.e("PRITERIX", "index : " + index);
			Log.e("PRITERIX",
					random.none + "/" + random.movie + "/" + random.train + "/"
							+ random.star + "/" + random.club + "/"
							+ random.ball);

			// A roll below the none weight triggers nothing.
			if (index >= length) {
				length += random.movie;
				Intent intent = new Intent(this, CoverActivity.class);
				if (index < length && SecretMovieData.getNextMovie(this) != null) { //시크릿 영화
					Log.e("PRITERIX", "시크릿");
					intent.putExtra("title", getString(R.string.popup_secret_title));
					intent.putExtra("msg", getString(R.string.popup_secret_msg));
					intent.putExtra("img", R.drawable.cover_img_2);
					intent.putExtra("mode", CoverActivity.MODE_SECRET);
					intent.putExtra("movie", SecretMovieData.getNextMovie(this).movie);
					intent.putExtra("cash", 100);
					startActivity(intent);
				} else {
					length += random.train;
					if (index < length) { //기차
						Log.e("PRITERIX", "기차");
						intent.putExtra("title", getString(R.string.popup_train_title));
						intent.putExtra("msg", getString(R.string.popup_train_msg));
						intent.putExtra("img", R.drawable.cover_img_3);
						intent.putExtra("mode", CoverActivity.MODE_TRAIN);
						intent.putExtra("gold", 1000);
						startActivity(intent);
					} else {
						length += random.star;
						if (index < length) {
							Log.e("PRITERIX", "\ufffd\ufffd\u0178");
							intent.putExtra("title", getString(R.string.popup_pet_star_title));
							intent.putExtra("msg", "");
							intent.putExtra("img", R.drawable.cover_img_4);
							intent.putExtra("mode", CoverActivity.MODE_STAR);
							intent.putExtra("cash", 100);
							startActivity(intent);
						} else {
							length += random.club;
							if (index < length) { //클럽
								Log.e("PRITERIX", "클럽");
								intent.putExtra("title", getString(R.string.popup_club_title));
								intent.putExtra("msg", getString(R.string.popup_club_msg));
								intent.putExtra("img", R.drawable.cover_img_5);
								intent.putExtra("mode", CoverActivity.MODE_CLUB);
								intent.putExtra("gold", 1000);
								startActivity(intent);
							} else {
								length += random.ball;
								// The last band uses <=, so a roll equal to the running total
								// still gives the ball event.
								if (index <= length) { //구슬
									Log.e("PRITERIX", "구슬");
									intent.putExtra("title", getString(R.string.popup_ball_title));
									intent.putExtra("msg", getString(R.string.popup_ball_msg));
									intent.putExtra("mode", CoverActivity.MODE_BALL);
									intent.putExtra("img", R.drawable.cover_img_6);
									intent.putExtra("gold", 1000);
									startActivity(intent);
								}
							}
						}
					}
				}
			}
		}
	}
	
	private void menuControll(){
	}
	
    private void launchSend() {
        // The result is only logged by the handler; nothing on screen depends on it.
        HttpTask task = new HttpTask();
        task.setCompleteHandler(launchTaskHandler);
        task.execute(new LaunchTaskObject("http://app.example",Base64.encode(UserData.getUserAndroidID(getContentResolver()).getBytes()),UserData.getUserIdx(this)));
    }
	
	private Handler launchTaskHandler = new Handler() {
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			Log.d("PRITERIX", "launchTaskHandler msg : " + msg.obj);
		}
	};
	
    private void statusSend() {
        HttpTask task = new HttpTask();
        task.setCompleteHandler(statusTaskHandler);
        // Sends the user's current level, experience, gold, cash and app version on every awake
        // focus gain.
        task.execute(new StatusTaskObject("http://app.example",Base64.encode(UserData.getUserAndroidID(getContentResolver()).getBytes()),UserData.getUserIdx(this),LevelData.getLevel(this),LevelData.getExp(this),GoldData.getGold(this),CashData.getCash(this),UserData.getAppVersion(this)));
    }
	
	private Handler statusTaskHandler = new Handler() {
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			Log.d("PRITERIX", "statusTaskHandler msg : " + msg.obj);
		}
	};
	
	private long coolTimeOfSecTimer()
	{
		// Matches the 100 ms tolerance used in secTimerHandler.
		return 100;
	}

	private long coolTimeOfGold() {
		return GoldData.getSec(this) * 1000;
	}

	private long coolTimeOfCondition()
	{
		return 30 * 1000;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean result = false;
		// The screen is split into fifths across its width, and only touches in the middle three
		// fifths are handled.
		int width = getWindowManager().getDefaultDisplay().getWidth()/5;
		
		// only the middle three fifths of the screen react to touches
		if(event.getX() < width || event.getX() > width*4){
			return result;
		}
		
		// Maps the touch height to a band from 0 to 9. For example, y = 250 on a 1000 px screen
		// gives band 2, the head.
		int postion = (int)((event.getY()/getWindowManager().getDefaultDisplay().getHeight())*10);
			
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if(isHideMenu == false){
				menuControll();
			}
			
			// Returning true on ACTION_DOWN is what makes Android send the later MOVE and UP
			// events to this listener.
			result = true;
			gesturePoint = (int)event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			result = true;
			// A swipe counts once the finger is more than a quarter of the video width from where
			// it went down; for an 800 px video that is over 200 px.
			isGesture = Math.abs(gesturePoint - event.getX()) > video.getWidth()/4;
			break;
		case MotionEvent.ACTION_UP:
			if (isGesture == true) {
				isGesture = false;
				int movieCue = 0;
				// The swipe direction is taken from the up position compared with the down
				// position.
				if (gesturePoint < event.getX()) {
					movieCue = MOVIE_CUE_INDEX_SWIPE_TO_RIGHT;
				} else {
					movieCue = MOVIE_CUE_INDEX_SWIPE_TO_LEFT;
				}
				playVideoByMovieCue(movieCue);				
			} else {
				int movieCue = 0;
				
				switch (postion) {
				case 2:
					movieCue = MOVIE_CUE_INDEX_TOUCH_HEAD;
					GoogleTracker2.runEvent(this,"UA-00000000-0", DressData.getDressName(this), "TOUCH_ACTION_UP", "HEAD");
					break;
				case 3:
				case 4:
					// Bands 3 and 4 play either the body cue or the rub cue, each about half the
					// time.
					if ((Math.random() * 10) < 5.0) {
						movieCue = MOVIE_CUE_INDEX_TOUCH_BODY;
					} else {
						movieCue = MOVIE_CUE_INDEX_RUB;
					}
					GoogleTracker2.runEvent(this,"UA-00000000-0", DressData.getDressName(this), "TOUCH_ACTION_UP", "BODY;");
					break;
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
					movieCue = MOVIE_CUE_INDEX_TOUCH_LEG;
					GoogleTracker2.runEvent(this,"UA-00000000-0", DressData.getDressName(this), "TOUCH_ACTION_UP", "LEG;");
					break;
				// Bands 0 and 1, and any value outside 2 to 9, play a random idle cue.
				default:
					movieCue = getMovieCueByRandom(MOVIE_CUE_INDEX_IDLE_1,MOVIE_CUE_INDEX_IDLE_6+1);
					GoogleTracker2.runEvent(this,"UA-00000000-0", DressData.getDressName(this), "TOUCH_ACTION_UP", "IDLE");
					break;
				}

				playVideoByMovieCue(movieCue);
			}
			
			break;
		}
		
		return result;
	}

	@Override
	public void onClick(View view) {
		// Each click plays a sound first, whatever the view.
		SoundHelper.getInstance().playEft(this, R.raw.click);
		Intent intent = null;
		switch (view.getId()) {
		case com.dalmera.pet.s2.minigame.R.id.imgIcon:
			if(isHideMenu == false){
				menuControll();
			}
			break;
		case R.id.btnCondition:
			// Each branch that leaves for another screen sets isStopTimer first, so the timers
			// pause even before focus is lost.
			isStopTimer = true;
			intent = new Intent(this, ConditionActivity.class);
			break;
		case R.id.btnGift:
			// Adds half the current level's experience span. For example, a start of 100 and a
			// need of 300 add 100. The refresh then redraws the bar and handles any level-up this
			// causes.
			LevelData.addExp(this,(LevelData.getNeedExp(this) - LevelData.getStartExp(this)) / 2);
			updateLevelAndExp();
			break;
		case R.id.btnSpecial:
			int movieCue = getMovieCueByRandom(MOVIE_CUE_INDEX_SPECIAL_1,(MOVIE_CUE_INDEX_SPECIAL_3+1));
			playVideoByMovieCue(movieCue);		
			GoogleTracker2.runEvent(this,"UA-00000000-0", DressData.getDressName(this), "BUTTON_CLICK", "SPECIAL;");
			break;
		case R.id.btnAd:
			askAd(this);
			break;	
		case R.id.btnMovie:
			isStopTimer = true;
			intent = new Intent(this, MovieActivity.class);
			break;	
		case R.id.btnDressup:
			isStopTimer = true;
			intent = new Intent(this, DressRoomActivity.class);
			break;
		case R.id.btnPresent:
			isStopTimer = true;
			intent = new Intent(this, ItemsActivity.class);
			intent.putExtra("type", view.getId());
			break;
		case R.id.btnShop:
			isStopTimer = true;
			intent = new Intent(this, StoreActivity.class);
			break;
		case R.id.btnPlay:
		case R.id.btnStudy:
		case R.id.btnWash:
		case R.id.btnEat:
		case R.id.btnWork:
		case R.id.btnRest:
			
			Log.e("PRITERIX", "isHideMenu : " + isHideMenu);
			// When the menu is hidden, an action button only calls menuControll. Otherwise it
			// opens the action screen with its own id as the type.
			if(isHideMenu == true){
				menuControll();
			}else{
				isStopTimer = true;
				intent = new Intent(this, ActionActivity.class);
				intent.putExtra("type", view.getId());
			}
			break;
		}

		if (intent != null) {
			startActivity(intent);
		}
	}

}
