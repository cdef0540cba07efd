/*
 * Settings screen for the pet app. It shows rows for push notifications, reset, contact, help,
 * ranking and notice, and it reacts to touches on those rows rather than clicks. A press plays a
 * click sound and highlights the row. The release whitens every row and then runs that row's
 * action, which may be a dialog, another activity or a mail chooser. The back button and the reset
 * confirmation both leave through the overridden finish(), which reopens PetActivity before
 * closing. HealthCheckService is stopped while the screen is in the foreground and started again
 * when it pauses.
 */
package com.dalmera.pet.s2.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.dalmera.pet.s1.custom.CustomDialog;
import com.dalmera.pet.s1.custom.PopScreen;
import com.dalmera.pet.s2.base.BaseActivity;
import com.dalmera.pet.s2.config.DomainConfig;
import com.dalmera.pet.s2.data.HowToPlayData;
import com.dalmera.pet.s2.data.PushEnableData;
import com.dalmera.pet.s2.data.UserData;
import com.dalmera.pet.s2.main2.eng.PetActivity;
import com.dalmera.pet.s2.main2.eng.R;
import com.dalmera.pet.s2.util.ResetHelper;
import com.dalmera.pet.s2.view.popup.RankingActivity;
import com.priterix.util.GoogleTracker2;
import com.priterix.util.RootingHelper;
import com.priterix.util.SoundHelper;

import java.net.URLEncoder;

public class SettingActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

	/**
	 * Initialised from PushEnableData in onCreate and flipped by the push row's release handler,
	 * not by tapping the toggle directly.
	 */
	private ToggleButton btnPush;
	private RelativeLayout layoutRanking;
	private View imgArrowRanking;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		GoogleTracker2.run(this, "UA-00000000-0", "MAIN/SETTING");
		btnPush = (ToggleButton) findViewById(R.id.btnPush);
		btnPush.setChecked(PushEnableData.getPush(this));

		((TextView) findViewById(com.dalmera.pet.s2.minigame.R.id.txtTitle)).setText(getString(R.string.setting_title));
		((ImageButton) findViewById(R.id.btnBack)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.layoutPush)).setOnTouchListener(this);
		((RelativeLayout) findViewById(R.id.layoutReset)).setOnTouchListener(this);
		((RelativeLayout) findViewById(R.id.layoutConntect)).setOnTouchListener(this);
		((RelativeLayout) findViewById(R.id.layoutHelp)).setOnTouchListener(this);
		((RelativeLayout) findViewById(R.id.layoutNotice)).setOnTouchListener(this);

		layoutRanking = (RelativeLayout) findViewById(R.id.layoutRanking);
		layoutRanking.setOnTouchListener(this);
		imgArrowRanking = findViewById(R.id.layoutRanking);

		// A user index of -1 hides the ranking row, so RankingActivity cannot be opened from this
		// screen for such a user.
		if (UserData.getUserIdx(this) == -1) {
			layoutRanking.setVisibility(View.GONE);
			imgArrowRanking.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus){
		super.onWindowFocusChanged(hasFocus);
		// Each time the window gains focus, if RootingHelper.isRooting() reports true, a toast is
		// shown and the screen closes through the overridden finish(), which also reopens
		// PetActivity.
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
		// Stops HealthCheckService while this screen is visible. onPause starts it again, so the
		// two calls pair up across every pause and resume.
		stopService(new Intent(this, com.dalmera.pet.s2.service.HealthCheckService.class));
		super.onResume();
	}
	
	@Override
	protected void onPause(){
		startService(new Intent(this, com.dalmera.pet.s2.service.HealthCheckService.class));
		super.onPause();
	}
	
	@Override
	public void finish() {
		// Every exit reopens PetActivity. CLEAR_TOP brings an existing instance forward and drops
		// the activities above it, and intro=false is passed to it as an extra.
		Intent intent = new Intent(this, PetActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("intro", false);
		startActivity(intent);
		super.finish();
	}

	/**
	 * Resets all six rows to white. It runs on every release, so whichever row was highlighted on
	 * press loses its highlight.
	 */
	private void bgClear() {
		((RelativeLayout) findViewById(R.id.layoutPush)).setBackgroundColor(Color.WHITE);
		((RelativeLayout) findViewById(R.id.layoutReset)).setBackgroundColor(Color.WHITE);
		((RelativeLayout) findViewById(R.id.layoutConntect)).setBackgroundColor(Color.WHITE);
		((RelativeLayout) findViewById(R.id.layoutHelp)).setBackgroundColor(Color.WHITE);
		((RelativeLayout) findViewById(R.id.layoutRanking)).setBackgroundColor(Color.WHITE);
		((RelativeLayout) findViewById(R.id.layoutNotice)).setBackgroundColor(Color.WHITE);
	}

	// 프로그래스 없이 공지확인
	private void checkNotice2() {
		String url = DomainConfig.URL_NOTICE();

		// SyncHttp returns the response in a Message whose obj is cast to String. Html.fromHtml
		// then reduces it to plain text before it is shown.
		Message msg = SyncHttp(url);
		showNotice2(Html.fromHtml((String) msg.obj).toString());

	}

	// 공지 띄움
	private void showNotice2(String msg) {
		// A TextView is used as the dialog content so that Linkify can turn web URLs into spans,
		// and LinkMovementMethod makes those spans tappable.
		TextView message = new TextView(this);
		final SpannableString s = new SpannableString(msg);
		Linkify.addLinks(s, Linkify.WEB_URLS);
		message.setText(s);
		message.setMovementMethod(LinkMovementMethod.getInstance());

		CustomDialog.Builder alert = new CustomDialog.Builder(this);
		alert.setTitle(getString(R.string.notice_title));
		alert.setContentView(message);
		// The content area is sized with PopScreen.getHeight(600), the same height the help dialog
		// uses.
		alert.setContentViewHeight(PopScreen.getHeight(600));
		alert.setPositiveButton(R.drawable.style_subpage_btn_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alert.create().show();
	}

	@Override
	public void onClick(View view) {
		// Only the back button is registered for clicks. The rows play their own click sound from
		// onTouch.
		SoundHelper.getInstance().playEft(this, R.raw.click);
		switch (view.getId()) {
		case R.id.btnBack:

			finish();
			break;
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent e) {
		// A press only plays the sound and highlights the touched row with the listview_divider
		// drawable. No action runs until the release.
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			SoundHelper.getInstance().playEft(SettingActivity.this, R.raw.click);
			switch (v.getId()) {

			case R.id.layoutPush:
				((RelativeLayout) findViewById(R.id.layoutPush)).setBackgroundResource(R.drawable.listview_divider);
				break;
			case R.id.layoutReset:
				((RelativeLayout) findViewById(R.id.layoutReset)).setBackgroundResource(R.drawable.listview_divider);
				break;
			case R.id.layoutHelp:
				((RelativeLayout) findViewById(R.id.layoutHelp)).setBackgroundResource(R.drawable.listview_divider);
				break;
			case R.id.layoutConntect:
				((RelativeLayout) findViewById(R.id.layoutConntect)).setBackgroundResource(R.drawable.listview_divider);
				break;
			case R.id.layoutRanking:
				((RelativeLayout) findViewById(R.id.layoutRanking)).setBackgroundResource(R.drawable.listview_divider);
				break;
			case R.id.layoutNotice:
				((RelativeLayout) findViewById(R.id.layoutNotice)).setBackgroundResource(R.drawable.listview_divider);
				break;
			}
		} else if (e.getAction() == MotionEvent.ACTION_UP) {
			// On release the highlight is cleared first, then the row's action runs. The builder
			// is made for every release, but only the reset and help rows show it.
			bgClear();
			CustomDialog.Builder alert = new CustomDialog.Builder(this);

			switch (v.getId()) {

			case R.id.layoutPush:
				 
				// The row is the touch target, not the toggle itself, so the toggle is flipped
				// here and its new state is stored and sent to the server.
				btnPush.setChecked(!btnPush.isChecked());
				PushEnableData.setPush(this, btnPush.isChecked());
				gcmRecievePush(btnPush.isChecked());
				 
				break;
			case R.id.layoutReset:
				alert.setTitle(getString(R.string.setting_reset));
				alert.setMessage(Html.fromHtml(getString(R.string.setting_reset_msg)).toString());

				alert.setPositiveButton(R.drawable.style_subpage_btn_yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Yes runs ResetHelper.factoryReset and then finish(), which returns to
						// PetActivity. No only closes the dialog and leaves the screen open.
						ResetHelper.factoryReset(SettingActivity.this);
						dialog.dismiss();
						finish();
					}
				});

				alert.setNegativeButton(R.drawable.style_subpage_btn_no, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				});

				alert.create().show();

				break;
			case R.id.layoutHelp:

				LinearLayout layout = new LinearLayout(this);

				layout.setOrientation(LinearLayout.VERTICAL);
				int drawableResourceId = 0;

				// Eleven drawables, howtoplay_0 through howtoplay_10, are looked up by name at run
				// time and stacked top to bottom. Resources.getIdentifier returns 0 for a name it
				// cannot find.
				for (int i = 0; i < 11; i++) {
					ImageView img = new ImageView(this);

					drawableResourceId = getResources().getIdentifier("drawable/howtoplay_" + i, null, getPackageName());

					img.setImageResource(drawableResourceId);

					layout.addView(img);
				}

				TextView txt = new TextView(this);
				txt.setGravity(Gravity.CENTER_HORIZONTAL);
				txt.setText("\r\n" + getString(R.string.msg_52) + "\r\n");
				layout.addView(txt, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

				// Wrapping the images and the closing text in a ScrollView lets the content scroll
				// inside the fixed-height dialog.
				ScrollView scrolllayout = new ScrollView(this);
				scrolllayout.addView(layout);

				alert.setTitle(getString(R.string.setting_help));
				alert.setContentView(scrolllayout);
				alert.setContentViewHeight(PopScreen.getHeight(600));

				alert.setPositiveButton(R.drawable.style_subpage_btn_yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Yes records "stage" through HowToPlayData.appendMsg before closing. No
						// closes without recording anything.
						HowToPlayData.appendMsg(SettingActivity.this, "stage");
						dialog.dismiss();
					}
				});
				alert.setNegativeButton(R.drawable.style_subpage_btn_no, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				alert.create().show();

				break;
			case R.id.layoutConntect:
				// The mail body starts with a framed block that holds the app name and the user
				// index from UserData.
				String body = "*-----------------------\n" + "*  DO NOT REMOVE\n" + "*  " + getString(R.string.app_name) + "\n*  Your_USER_ID : " + UserData.getUserIdx(this) + "\n*-----------------------\n\n";

				try {

					// The subject and body are URL-encoded into a mailto URI. ACTION_SENDTO with
					// that URI offers only apps that handle mailto. Any exception thrown here is
					// dropped silently, and the screen stays as it is.
					String mail = "mailto:support@mail.example?subject=" + URLEncoder.encode("", "UTF-8") + "&body=" + URLEncoder.encode(body, "UTF-8");
					Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
					sendIntent.setData(Uri.parse(mail));
					startActivity(Intent.createChooser(sendIntent, "Send email"));
				} catch (Exception e2) {}
				break;
			case R.id.layoutRanking:

				startActivity(new Intent(this, RankingActivity.class));

				break;
			case R.id.layoutNotice:
				checkNotice2();
				break;
			}
		}
		// Returning true consumes the gesture, which is what lets this view receive the matching
		// ACTION_UP after its ACTION_DOWN.
		return true;
	}

 

}
