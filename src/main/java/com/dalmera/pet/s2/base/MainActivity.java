/*
 * Main screen that runs a start-up chain before showing its buttons. The chain shows the logo,
 * registers the user with the server, claims at most one server gift, then pulls offerwall points
 * into local cash. Each network step reports back through a Handler or notifier that starts the
 * next step, and every path ends in setVisibilityOfButtons(View.VISIBLE), which hides the loading
 * layer. The Tapjoy path shares the cashInTapJoy field between its notifier callbacks and the
 * runnable that credits the points. Start, settings, share and more-apps buttons then lead to
 * other activities, and the back key leads to a close confirmation.
 */
package com.dalmera.pet.s2.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmera.pet.s1.custom.CustomDialog;
import com.dalmera.pet.s1.custom.PopScreen;
import com.dalmera.pet.s2.config.DomainConfig;
import com.dalmera.pet.s2.data.CashData;
import com.dalmera.pet.s2.data.ConditionData;
import com.dalmera.pet.s2.data.GoldData;
import com.dalmera.pet.s2.data.LevelData;
import com.dalmera.pet.s2.data.SleepData;
import com.dalmera.pet.s2.data.UserData;
import com.dalmera.pet.s2.main2.eng.R;
import com.dalmera.pet.s2.net.GiftCheckTaskObject;
import com.dalmera.pet.s2.net.GiftTaskObject;
import com.dalmera.pet.s2.net.InvoiceTaskObject;
import com.dalmera.pet.s2.net.RegisterTaskObject;
import com.dalmera.pet.s2.object.TapjoyObject;
import com.dalmera.pet.s2.other.KakaoLink;
import com.dalmera.pet.s2.util.DownloaderHelper;
import com.dalmera.pet.s2.util.InternetUtil;
import com.dalmera.pet.s2.util.MovieUtil;
import com.dalmera.pet.s2.view.DressUpActivity;
import com.dalmera.pet.s2.view.SettingActivity;
import com.dalmera.pet.s2.view.SleepActivity;
import com.dalmera.pet.s2.view.TutorialActivity;
import com.dalmera.pet.s2.view.popup.WebDialogActivity;
import com.priterix.net.HttpTask;
import com.priterix.net.HttpTaskObject;
import com.priterix.util.GoogleTracker2;
import com.priterix.util.RootingHelper;
import com.priterix.util.SoundHelper;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyEarnedPointsNotifier;
import com.tapjoy.TapjoyNotifier;
import com.tapjoy.TapjoySpendPointsNotifier;
import com.tnkfactory.ad.ServiceCallback;
import com.tnkfactory.ad.TnkSession;

import java.util.Date;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener and as Tapjoy's point notifiers, so the Tapjoy replies in
 * checkWithdrawPoints come back to the get/spend methods at the end of this class.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener,
		TapjoyNotifier, TapjoySpendPointsNotifier, TapjoyEarnedPointsNotifier {

	private ImageButton btnStart = null, btnSetting = null, btnKakao = null, btnMoreApp = null;
	private ImageView imgLoading = null;
	private RelativeLayout layoutLoading = null;
	
	/**
	 * Points read from Tapjoy and waiting to be credited; getUpdatePoints sets it, and
	 * mUpdateResultsInTapJoy credits it and then clears it.
	 */
	private int cashInTapJoy = 0;
	/**
	 * Stays false until the first registration reply has been handled, so onStart does not start a
	 * gift check before the user index is stored.
	 */
	private boolean checkedUserData = false;
	private DownloaderHelper downloaderHelper = null;

	/**
	 * Created on the main thread during construction, so handleMessage runs there and may touch
	 * views and dialogs after the HTTP task finishes.
	 */
	private Handler giftHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			super.handleMessage(msg);
	
			// Hides the loading layer while a gift dialog may be shown; checkWithdrawPoints shows
			// it again.
			layoutLoading.setVisibility(View.GONE);
			
			// 메시지 팝업용..
			try {
				// The reply must be a JSON array; only element 0 is handled per pass, so with
				// three pending gifts one dialog appears and the rest wait for a later onStart.
				JSONArray list = new JSONArray(msg.obj.toString());
				if(list.length() != 0) {
					JSONObject item = list.getJSONObject(0);
					showGift(item);
				} else {
					// No gift, or a reply that is not valid JSON, goes straight on to the point
					// withdrawal, so the chain still reaches the buttons.
					checkWithdrawPoints();
				}
			} catch (JSONException jsonEx) {
				Log.e("PRITERIX", "JSONException : "+jsonEx.getMessage());
				checkWithdrawPoints();
			}
		}
	};
	
	/**
	 * Sink for the invoice and gift-check requests sent by showGift; their replies are not read.
	 */
	private Handler giftUseHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	// user 체크목적.
	private Handler userRegisterHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			super.handleMessage(msg);
			
			// 새로 가입했는지 여부 Flag
			boolean firstRegigser = false;
			
			// Read before the reply is parsed: a stored index of -1 means this device had no
			// account, so this reply is its first registration.
			int userIDX = UserData.getUserIdx(getApplicationContext());
			if (userIDX == -1)
				firstRegigser = true;
			
			try {
				
				Log.d("PRITERIX", "userRegisterHandler msg : " + msg.obj);
				JSONObject reply = new JSONObject(msg.obj.toString());
				
				// The server's user_idx replaces the stored index, so later requests (gift,
				// invoice, Tnk user name) use it.
				UserData.setUserIdx(getApplicationContext(), Integer.parseInt(reply.get("user_idx").toString()));
				
				// The bonus is granted only on first registration and only if user_idx parsed.
				// With the defaults that is 1 gold and 1 cash, or whatever a subclass returns from
				// getGoldAtRegister and getCashAtRegister.
				if (firstRegigser) {
					GoldData.appendGold(getApplicationContext(), getGoldAtRegister());
					CashData.appendCash(getApplicationContext(), getCashAtRegister());
				}
				
				// The server's gcm_regid_yn flag, "y" or anything else, is passed on to
				// gcmRegister as a boolean.
				if (reply.get("gcm_regid_yn").toString().equals("y"))
					gcmRegister(UserData.getUserIdx(getApplicationContext()), "000000000000", true);
				else
					gcmRegister(UserData.getUserIdx(getApplicationContext()), "000000000000", false);
				
			} catch (JSONException jsonEx) {
				Log.e("PRITERIX", "JSONException : "+jsonEx.getMessage());
			} catch (Exception ex) {
				Log.e("PRITERIX", "Exception : "+ex.getMessage());
			} finally {
				// Runs even when the reply fails to parse, so the gift check and the rest of the
				// chain always continue.
				checkedUserData = true;
				checkGift();
			}
		}
	};

	/**
	 * Receives the message from the logo Timer thread so the view change and the registration call
	 * run on the main thread.
	 */
	private Handler logoTimerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ImageView logoView = (ImageView) findViewById(R.id.imgLogo);
			logoView.setVisibility(View.GONE);
			checkUserData();
		}
	};
	
	private Handler rankTimerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ImageView logoView = (ImageView) findViewById(R.id.imgLogo);
			logoView.setVisibility(View.GONE);
			checkUserData();
		}
	};
	
	// 포인트 조회 결과.
	private ServiceCallback tnkCallBackQueryPoint = new ServiceCallback() {
        @Override
        public void onReturn(Context context, Object retData) {
            Integer point = (Integer) retData;
            Toast.makeText(MainActivity.this, point.toString(), Toast.LENGTH_SHORT).show();
        }
    };
    
    // 포인트 회수 결과.
    private ServiceCallback tnkCallBackWithdrawPoints = new ServiceCallback() {
        // Result of the Tnk withdrawal started in checkWithdrawPoints. retData is the number of
        // points taken, and it follows the same steps as completedWithdrawPoints.
        @Override
        public void onReturn(Context context, Object retData) {
            Integer point = (Integer) retData;
            // Only a positive amount is credited and announced. Zero goes straight to showing the
            // buttons, and the dialog's OK does the same after the message.
            if(point > 0) {
	            CashData.appendCash(MainActivity.this, point);
	
	            CustomDialog.Builder alert = new CustomDialog.Builder(MainActivity.this);
                alert.setCancelable(false);
	            alert.setTitle(getApplication().getString(R.string.tnk_freechange_withdraw_heart_msg_title));
                alert.setMessage(Html.fromHtml(
                						MainActivity.this.getString(R.string.tnk_freechange_withdraw_heart_msg_front) +
										point.toString() +
										MainActivity.this.getString(R.string.tnk_freechange_withdraw_heart_msg_back)
										).toString());
				alert.setPositiveButton(R.drawable.style_subpage_btn_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						setVisibilityOfButtons(View.VISIBLE);
					}
				}).create().show();
            } else {
            	setVisibilityOfButtons(View.VISIBLE);
            }
        }
        
        // A failed withdrawal credits nothing but still shows the buttons, so the loading layer
        // does not stay up.
        @Override
        public void onError(Context context , Throwable error) {
        	super.onError(context, error);
			setVisibilityOfButtons(View.VISIBLE);
        }
    };
    
    //For TapJoy..
	private Handler mHandlerTapJoy = new Handler();
	/**
	 * Posted through mHandlerTapJoy, so crediting and the dialog run on the thread that built this
	 * activity.
	 */
	final Runnable mUpdateResultsInTapJoy = new Runnable() {
		public void run() {
			completedWithdrawPoints(cashInTapJoy);
			// Cleared after crediting so a later post of this runnable cannot credit the same
			// points twice.
			cashInTapJoy = 0;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.main);
		GoogleTracker2.run(this, "UA-00000000-0", "MAIN");
		PopScreen.Init(getApplicationContext());

		// Buttons start hidden behind the loading layer, and initLogo starts the chain that later
		// reveals them.
		initUI();
		initBackground();
		initAD();
		initLogo();
	}

	@Override
	protected void onStart() {
		super.onStart();
		GoogleTracker2.activityStart(this);

		// On later starts, for example after returning from another activity, it hides the buttons
		// again and re-runs the gift and point chain. The first start leaves this to the
		// registration handler.
		if(checkedUserData) {
			setVisibilityOfButtons(View.INVISIBLE);
			checkGift();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
        GoogleTracker2.activityStop(this);
	}

	@Override
	protected void onPause() {
		// Starts HealthCheckService while the screen is away, except when downloaderHelper has a
		// progress dialog up.
		if(downloaderHelper == null || downloaderHelper.getProgessDialog() == null)
			startService(new Intent(this, com.dalmera.pet.s2.service.HealthCheckService.class));
		
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		// Stops the service started in onPause before the screen becomes active again.
		stopService(new Intent(this, com.dalmera.pet.s2.service.HealthCheckService.class));
		super.onResume();
		
	}

	@Override
	public void onBackPressed() {
		// The back key never closes the screen directly; it goes through the landing page or an
		// offline notice, then the close confirmation.
		showPopupLanding();
	}
	
	@Override
	protected void onDestroy() {
		// Sends the Tapjoy shutdown event only under the same offerwall setting, 2, that connected
		// it in initAD.
		if(DomainConfig.SELECTED_OFFERWALL() == 2) {		// TAPJOY > shutdown..
			TapjoyConnect.getTapjoyConnectInstance().sendShutDownEvent();
		}
		super.onDestroy();
	}
	
	@Override
	public void finish() {
		// Deletes the last movie file through MovieUtil on every finish path, including the close
		// confirmation and the rooting check.
		MovieUtil.deleteLastFile(getApplicationContext());
		super.finish();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		if (hasFocus) {
			// Runs whenever the window gains focus. If RootingHelper reports rooting, it shows
			// msg_45 and closes the activity.
			if (RootingHelper.isRooting()) {
				Toast.makeText(this, getString(R.string.msg_45), Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}

	// 화면요소 초기화.
	private void initUI() {

		// 시작
		btnStart = (ImageButton) findViewById(R.id.btnStart);
		btnStart.setOnClickListener(this);
		btnStart.setVisibility(View.INVISIBLE);
		
		// 설정
		btnSetting = (ImageButton) findViewById(R.id.btnSetting);
		btnSetting.setOnClickListener(this);
		btnSetting.setVisibility(View.INVISIBLE);

		// 카카오
		btnKakao = (ImageButton) findViewById(R.id.btnKakao);
		btnKakao.setOnClickListener(this);
		btnKakao.setVisibility(View.INVISIBLE);
		
		// MORE APPS
		btnMoreApp = (ImageButton) findViewById(R.id.btnMoreApp);
		btnMoreApp.setOnClickListener(this);
		// More-apps starts GONE rather than INVISIBLE. setVisibilityOfButtons decides later
		// whether it may appear.
		btnMoreApp.setVisibility(View.GONE);
		
		//LAYOUT
		layoutLoading = (RelativeLayout) findViewById(R.id.layoutLoading);
		
		//IMAGE
		imgLoading = (ImageView) findViewById(R.id.imgLoading);
		
		// loading image
		layoutLoading.setVisibility(View.VISIBLE);
		// Starts the loading animation on imgLoading; the layer stays visible until the chain
		// ends.
		AnimationSet animSet = new AnimationSet(true);
		Animation aniWaiting = AnimationUtils.loadAnimation(this, R.anim.loading);
		animSet.addAnimation(aniWaiting);
		imgLoading.setAnimation(animSet);
		animSet.start();
	}
	
	/**
	 * Does nothing here. Being protected it can be overridden, and it runs after initUI and before
	 * initAD.
	 */
	protected void initBackground() {}

	
	// intent 로부터 intro 값 받아서 인트로 처리하고 이미지 세팅.
	private void initLogo() {
		// The intro extra defaults to true, so an intent without it gets the full 3-second logo.
		// Passing false skips the wait.
		if (getIntent().getBooleanExtra("intro", true)) {				// FULL INTRO..
			final TimerTask logoTask = new TimerTask() {
				@Override
				public void run() {
					logoTimerHandler.sendMessage(new Message());
				}
			};
			// The Timer fires on its own thread, so it only sends a message to logoTimerHandler.
			new Timer().schedule(logoTask, 3000);
		} else {														// SHORT INTRO..
			// imgLogo
			ImageView logoview = (ImageView) findViewById(R.id.imgLogo);
			logoview.setVisibility(View.GONE);
			checkUserData();
		}
	}

	private void initAD() {
		
		if(DomainConfig.SELECTED_OFFERWALL() == 1) {
			// Offerwall 1 names the Tnk user by the stored user index, read here before
			// checkUserData has run.
			TnkSession.setUserName(this, Integer.toString(UserData.getUserIdx(this)));
		} else if(DomainConfig.SELECTED_OFFERWALL() == 2) {
			// Offerwall 2 connects Tapjoy with logging off and registers this activity for
			// earned-point events.
			Hashtable<String, String> flags = new Hashtable<String, String>();
			flags.put("enable_logging","false");
			TapjoyObject tapObj = DomainConfig.getTapjoyObject();
			TapjoyConnect.requestTapjoyConnect(getApplicationContext(), tapObj.getAppID(), tapObj.getAppSecretKey(), flags);
			TapjoyConnect.getTapjoyConnectInstance().setEarnedPointsNotifier(this);
		}
	}

	// SERVER에 유저 확인 및 유저 등록
	private void checkUserData() {

		// Sends the stored index (-1 when none) with the device identifiers and app version, and
		// the reply goes to userRegisterHandler.
		HttpTask task = new HttpTask();
		task.setCompleteHandler(userRegisterHandler);
		task.execute(new HttpTaskObject[] {
			new RegisterTaskObject("http://app.gameserver.example", 
									UserData.getUserIdx(getApplicationContext()),
									UserData.getUserAndroidID(getContentResolver()),
									UserData.getUserAndroidIMEI(this), 
									UserData.getUserEmailAccountIdent(this),
									UserData.getAppVersion(this)
									)
			});
	}

	private void startGame() {
		
		// Play is allowed only once the stored sleep end time is before now. For example, an end
		// of 10:00 checked at 10:05 is past, while 10:30 still opens SleepActivity.
		if (SleepData.getEnd(this) < new Date().getTime()) {		// 수면중 아님..
			// Intro value 0 means the tutorial has not been passed, so it opens first.
			if (LevelData.getIntro(this) == 0){						// 최초 접속...
				startActivity(new Intent(MainActivity.this, TutorialActivity.class));
			} else {
				// 스탯 적용.
				ConditionData.appendHunger(this, (int) SleepData.getHunger(this));
				ConditionData.appendTried(this, (int) SleepData.getTried(this));
				// Hunger and tiredness saved during sleep are added to the condition values just
				// above, then the sleep record is cleared so they are not applied again.
				SleepData.clear(this);
				
				Intent intentDressUp = new Intent(MainActivity.this, DressUpActivity.class);
				intentDressUp.putExtra("goStage", true);
				startActivity(intentDressUp);
			}
		} else {
			startActivity(new Intent(MainActivity.this, SleepActivity.class));
		}
	}

	/**
	 * The loading layer is always the opposite of the buttons: visible buttons hide it, and any
	 * other value shows it.
	 */
	private void setVisibilityOfButtons(int visibility) {
		if(visibility == View.VISIBLE)
			layoutLoading.setVisibility(View.GONE);
		else
			layoutLoading.setVisibility(View.VISIBLE);
		
		btnStart.setVisibility(visibility);
		btnSetting.setVisibility(visibility);
		
		// More-apps stays hidden while there is no registered user index.
		if (UserData.getUserIdx(getApplicationContext()) == -1) {
			btnMoreApp.setVisibility(View.GONE);
		} else {
			btnMoreApp.setVisibility(visibility);
		}
		
		// When showing, the share button appears only if checkKakaoLink finds an app to handle the
		// link. When hiding, it takes the given value.
		if (visibility == View.VISIBLE)
			if (checkKakaoLink())
				btnKakao.setVisibility(View.VISIBLE);
			else
				btnKakao.setVisibility(View.INVISIBLE);
		else
			btnKakao.setVisibility(visibility);
	}
	
	/**
	 * Registration bonus amounts used by userRegisterHandler, 1 each unless overridden.
	 */
	protected int getGoldAtRegister() { return 1; }
	protected int getCashAtRegister() { return 1; }
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    	super.onActivityResult(requestCode, resultCode, intent);
    	// Any result from the landing page, whatever its resultCode, leads to the close
    	// confirmation.
    	if (requestCode == REQUEST_CODE_LANDING) {
	        showPopupClose();
    	}
    }
	
	// 서버에서 선물 목록 조회.
	private void checkGift() {

		// The reply, a JSON array of gifts, goes to giftHandler.
		HttpTask task = new HttpTask();
		task.setCompleteHandler(giftHandler);
		task.execute(new HttpTaskObject[] {
			new GiftTaskObject("http://app.gameserver.example", 
							   UserData.getUserIdx(this)
			)
		});
	}

	private void showGift(JSONObject gift) {
		try {
			// Both requests are sent without waiting for a reply, and the gold and hearts below
			// are credited locally right away.
			HttpTask iTask = new HttpTask();
			iTask.setCompleteHandler(giftUseHandler);
			iTask.execute(new HttpTaskObject[] {
				new InvoiceTaskObject("http://app.gameserver.example",
						UserData.getUserIdx(this),
						gift.get("msg").toString().replace("\r", "")
				)
			});
			
			HttpTask uTask = new HttpTask();
			uTask.setCompleteHandler(giftUseHandler);
			uTask.execute(new HttpTaskObject[] {
				new GiftCheckTaskObject("http://app.gameserver.example",
						UserData.getUserIdx(this),
						Integer.parseInt(gift.get("idx").toString())
				)
			});
			
			// Example: a gift with idx "12", gold "100" and heart "5" reports index 12 to the
			// server, then adds 100 gold and 5 cash. A missing key throws JSONException before the
			// dialog and skips to checkWithdrawPoints.
			GoldData.appendGold(this, Integer.parseInt(gift.get("gold").toString()));
			CashData.appendCash(this, Integer.parseInt(gift.get("heart").toString()));
			
			CustomDialog.Builder alert = new CustomDialog.Builder(this);
			alert.setCancelable(false);
			alert.setTitle(getString(R.string.msg_50));
			alert.setMessage(gift.get("msg").toString().replace("\r", ""));
			alert.setPositiveButton(R.drawable.style_subpage_btn_ok,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
											// Only the OK button moves on to the point withdrawal,
											// and the dialog cannot be cancelled, so the chain
											// waits for the user.
											checkWithdrawPoints();
										}
			}).create().show();
		} catch (JSONException e) {
			e.printStackTrace();
			checkWithdrawPoints();
		}
	}
	
	
	protected void checkNotice2(){				// 공지 내용을 받아와 텍스트와 링크로 화면에 그린다.
		String url		= DomainConfig.URL_NOTICE();
		// SyncHttp runs on the calling thread, here the click handler, and its obj is read as
		// HTML. Html.fromHtml(...).toString() removes the tags.
		Message msg		= SyncHttp(url );
		layoutLoading.setVisibility(View.GONE);
		showNotice2(Html.fromHtml((String) msg.obj).toString());
	}
	
	private void showNotice2(String notice) {
		TextView message = new TextView(this);
		SpannableString s = new SpannableString(notice);
		// Web addresses in the plain text become spans, and LinkMovementMethod makes them
		// clickable in the dialog.
		Linkify.addLinks(s, Linkify.WEB_URLS);
		message.setText(s);
		message.setMovementMethod(LinkMovementMethod.getInstance());
		CustomDialog.Builder alert = new CustomDialog.Builder(this);
		alert.setTitle(getString(R.string.notice_title));
		alert.setContentView(message);
		// The content height is 600 units scaled by PopScreen, which onCreate set up.
		alert.setContentViewHeight(PopScreen.getHeight(600.0F));
		alert.setPositiveButton(R.drawable.style_subpage_btn_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				startGame();
			}
		}).create().show();
	}
	
	
	protected boolean checkKakaoLink() {
		KakaoLink kakaoLink = KakaoLink.getLink(this);
	
		return kakaoLink.isAvailableIntent();
	}
	
	protected void openKakaoLink() {
		
		KakaoLink kakaoLink = KakaoLink.getLink(this);
		if (kakaoLink.isAvailableIntent()) {
			try {
				// Any failure, such as getPackageInfo not finding the package, is printed and the
				// share is dropped.
				kakaoLink.openKakaoLink(
						this,
						getString(getKakaolinkUrl()),
						getString(R.string.kakaolink_message),
						getPackageName(),
						getPackageManager().getPackageInfo(getPackageName(), 0).versionName,
						getString(R.string.app_name),
						"UTF-8"
				);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private void showPopupLanding() {
		
		// Offline, the landing page is skipped and the error dialog's OK leads straight to the
		// close confirmation.
		if(InternetUtil.isOffline(this)) {
			alertErrorInternet(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					showPopupClose();
				}
			});
		} else {
			// Started for a result so onActivityResult can show the close confirmation when it
			// returns.
			Intent intent = new Intent(this, WebDialogActivity.class);
			intent.putExtra("type", "ending");
			startActivityForResult(intent, REQUEST_CODE_LANDING);
		}
	}
	
	private void showPopupClose() {
		CustomDialog.Builder alert = new CustomDialog.Builder(this);
		alert.setTitle(R.string.popup_end_title);
		alert.setMessage(R.string.popup_end_msg);
		alert.setPositiveButton(R.drawable.style_subpage_btn_yes,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						finish();
					}
				});
		alert.setNegativeButton(R.drawable.style_subpage_btn_no,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				});
		alert.create().show();
	}

	public void alertErrorInternet(DialogInterface.OnClickListener listener) {
		CustomDialog.Builder alert = new CustomDialog.Builder(this);
		alert.setTitle(getString(R.string.information_title));
		alert.setMessage(getString(R.string.error_internet));
		alert.setPositiveButton(R.drawable.style_subpage_btn_ok, listener);
		alert.create().show();
	}

	@Override
	public void onClick(View view) {

		// The click sound plays for every click, before the switch.
		SoundHelper.getInstance().playEft(getApplicationContext(), R.raw.click);
		switch (view.getId()) {
		case R.id.btnKakao: {
			openKakaoLink();
			break;
		}
		case R.id.btnStart: {
			// Start shows the loading layer, then the notice; startGame runs only after the
			// notice's OK.
			layoutLoading.setVisibility(View.VISIBLE);
			checkNotice2();
			break;
		}
		case R.id.btnSetting: {
			Intent intent = new Intent(MainActivity.this, SettingActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.btnMoreApp: {
			// More apps checks connectivity first and only shows an error when offline.
			if(InternetUtil.isOffline(MainActivity.this)) {
				alertErrorInternet(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
			} else {
				Intent intent = new Intent(this, WebDialogActivity.class);
				intent.putExtra("type", "more_apps");
				startActivity(intent);
			}
			break;
		}
		}
	}
	
	private void checkWithdrawPoints() {
		
		// Loading stays up until a withdrawal result calls setVisibilityOfButtons.
		layoutLoading.setVisibility(View.VISIBLE);
		
		if(DomainConfig.SELECTED_OFFERWALL() == 1) {
			// Tnk withdraws the points held for this user index, and the result arrives in
			// tnkCallBackWithdrawPoints.
			TnkSession.withdrawPoints(this, "인출", Integer.toString(UserData.getUserIdx(this)), false, tnkCallBackWithdrawPoints);
		} else if(DomainConfig.SELECTED_OFFERWALL() == 2) {
			// Tapjoy first reports the balance to getUpdatePoints, or getUpdatePointsFailed on
			// error.
			TapjoyConnect.getTapjoyConnectInstance().getTapPoints(this);
		}
	}
	
	private void completedWithdrawPoints(int point) {
	
		// Shared end of the Tapjoy path. A positive amount, for example 30, adds 30 cash and shows
		// the front text, "30" and the back text; zero or less only shows the buttons.
		if(point > 0) {
			CashData.appendCash(this, point);
			CustomDialog.Builder alert = new CustomDialog.Builder(this);
			alert.setCancelable(false);
			alert.setTitle(getApplication().getString(R.string.tnk_freechange_withdraw_heart_msg_title));
			alert.setMessage(Html.fromHtml(
					this.getString(R.string.tnk_freechange_withdraw_heart_msg_front) +
					point +
					this.getString(R.string.tnk_freechange_withdraw_heart_msg_back)
			).toString());
			alert.setPositiveButton(R.drawable.style_subpage_btn_ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					setVisibilityOfButtons(View.VISIBLE);
				}
			}).create().show();
		} else {
			setVisibilityOfButtons(View.VISIBLE);
		}
	}

	// Notifies the UI of the current number of available Tap Points.  This callback will be invoked as a result of calling TapjoyConnect.getTapjoyConnectInstance().getTapPoints()
	@Override
	public void getUpdatePoints(String currencyName, int pointTotal) {
		Log.i("PetActivity", "currencyName: " + currencyName);
		Log.i("PetActivity", "pointTotal: " + pointTotal);
		
		// A positive balance, for example 30, is stored and then spent in full. It is credited
		// only after getSpendPointsResponse confirms the spend.
		if(pointTotal > 0) {
			cashInTapJoy = pointTotal;
			TapjoyConnect.getTapjoyConnectInstance().spendTapPoints(cashInTapJoy, this);
		} else {
			cashInTapJoy = 0;
			mHandlerTapJoy.post(mUpdateResultsInTapJoy);
		}
	}

	// Notifies the UI of an error when updating Tap Points.  This callback will be invoked as a result of calling TapjoyConnect.getTapjoyConnectInstance().getTapPoints() if there is an error.
	@Override
	public void getUpdatePointsFailed(String error) {
		Log.i("PetActivity", "getTapPoints error: " + error);
		// On a read error nothing is credited, but the runnable still runs so the buttons come
		// back.
		cashInTapJoy = 0;
		mHandlerTapJoy.post(mUpdateResultsInTapJoy);
	}
	
	// Notifies the UI of the current number of available Tap Points.  This callback will be invoked as a result of calling TapjoyConnect.getTapjoyConnectInstance().spendTapPoints()
	@Override
	public void getSpendPointsResponse(String currencyName, int pointTotal) {
		Log.i("PetActivity", "currencyName: " + currencyName);
		Log.i("PetActivity", "pointTotal: " + pointTotal);
		// The spend succeeded, so the runnable credits the amount stored in getUpdatePoints.
		mHandlerTapJoy.post(mUpdateResultsInTapJoy);
	}

	// Notifies the UI of an error when updating Tap Points.  This callback will be invoked as a result of calling TapjoyConnect.getTapjoyConnectInstance().spendTapPoints() if there is an error.
	@Override
	public void getSpendPointsResponseFailed(String error) {
		Log.i("PetActivity", "spendTapPoints error: " + error);
		cashInTapJoy = 0;
		mHandlerTapJoy.post(mUpdateResultsInTapJoy);
	}
	@Override
	public void earnedTapPoints(int amount) {
		// Only logs; points reach the user's cash solely through the get-and-spend path in
		// checkWithdrawPoints.
		Log.i("PetActivity", "You've just earned " + amount + " Tap Points!");
	}
}
