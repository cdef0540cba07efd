/*
 * Tests PetActivity's main screen under Robolectric, with a GameServer that the rule provides.
 * Server answers arrive from other threads, so until runs the main looper in 20 ms steps until a
 * condition holds or 15 seconds pass. click and clickDialog press a view and then run the looper
 * once. Started activities are not launched: started reads, and so consumes, the next intent the
 * application recorded, and the tests check its class and extras. dialog and dialogText see only
 * the latest dialog, and only while it is showing.
 */
package com.dalmera.pet.s2.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmera.pet.s2.data.CashData;
import com.dalmera.pet.s2.data.GoldData;
import com.dalmera.pet.s2.data.LevelData;
import com.dalmera.pet.s2.data.SleepData;
import com.dalmera.pet.s2.data.UserData;
import com.dalmera.pet.s2.main2.eng.PetActivity;
import com.dalmera.pet.s2.main2.eng.R;
import com.dalmera.pet.s2.view.DressUpActivity;
import com.dalmera.pet.s2.view.SettingActivity;
import com.dalmera.pet.s2.view.SleepActivity;
import com.dalmera.pet.s2.view.TutorialActivity;
import com.dalmera.pet.s2.view.popup.WebDialogActivity;

import gameserver.GameServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Rule
	public TestRule server = GameServer.rule();

	private final Application app = RuntimeEnvironment.getApplication();

	/** Frames wait for the clock (the loading spinner turns for ever), which run() moves on. */
	@Before
	public void pauseFrames() {
		ShadowChoreographer.setPaused(true);
	}

	private static void run() {
		// Moves the looper clock 20 ms and runs whatever falls due by then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}

	/** Runs the main looper until the condition holds: the server calls answer on other threads. */
	private static void until(BooleanSupplier done) throws InterruptedException {
		// The deadline is checked before each step, so a condition that never holds fails with
		// "timed out" after about 15 seconds.
		for (long end = System.currentTimeMillis() + 15000; !done.getAsBoolean(); Thread.sleep(20)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			run();
		}
	}

	/** The main screen, once its buttons show. */
	private PetActivity menu(boolean intro) throws InterruptedException {
		// Each call builds a fresh activity, but stored gold, cash and the user index carry over
		// from earlier ones in the same test.
		PetActivity main = Robolectric.buildActivity(PetActivity.class,
				new Intent(app, PetActivity.class).putExtra("intro", intro)).setup().get();
		// Also returns when a dialog shows instead of the buttons, so callers must check for a
		// dialog themselves.
		until(() -> main.findViewById(R.id.btnStart).getVisibility() == View.VISIBLE || dialog() != null);
		return main;
	}

	private static Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	private static String dialogText(int id) {
		// With no showing dialog this throws a NullPointerException, which fails the test at that
		// point.
		return ((TextView) dialog().findViewById(id)).getText().toString();
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		run();
	}

	private static void clickDialog(int id) {
		dialog().findViewById(id).performClick();
		run();
	}

	private Intent started() {
		// Null when nothing was started since the last read.
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void startRegistersHandsOutTheGiftAndShowsTheMenu() throws Exception {
		// The server holds gift 1 with a message, 300 gold and 5 cash for the new user.
		GameServer.running().putGift(1, "A present for you", 300, 5);
		PetActivity main = Robolectric.buildActivity(PetActivity.class).setup().get();
		// Straight after setup the logo shows and the start button is INVISIBLE, keeping its
		// space, until the server answers.
		assertEquals(View.VISIBLE, main.findViewById(R.id.imgLogo).getVisibility());
		assertEquals(View.INVISIBLE, main.findViewById(R.id.btnStart).getVisibility());

		until(() -> dialog() != null);
		assertEquals(View.GONE, main.findViewById(R.id.imgLogo).getVisibility());
		// Registration gives user index 1 and a welcome balance of 5000 gold and 10 cash, and the
		// gift adds 300 gold and 5 cash.
		assertEquals(1, UserData.getUserIdx(app));
		assertEquals(5000 + 300, GoldData.getGold(app));
		assertEquals(10 + 5, CashData.getCash(app));
		assertTrue(dialogText(R.id.txtMessage).startsWith("A present for you"));
		// The gift check is awaited as its own call and is not assumed finished when the dialog
		// appears.
		until(() -> GameServer.running().calls("user_gift_check").size() == 1);
		// The used gift's index travels as the user_gift_idx form field.
		assertEquals("1", GameServer.running().calls("user_gift_check").get(0).get("user_gift_idx"));

		// OK asks the offerwall for points (none), then the menu shows; nothing resolves KakaoTalk links.
		clickDialog(R.id.btnPositive);
		until(() -> main.findViewById(R.id.btnStart).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, main.findViewById(R.id.btnSetting).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.btnMoreApp).getVisibility());
		assertEquals(View.INVISIBLE, main.findViewById(R.id.btnKakao).getVisibility());

		// A later start keeps the user: no second welcome gold, and the used gift stays used.
		ShadowDialog.reset();
		menu(false);
		assertEquals(null, dialog());
		// Both starts call register, and the second one sends back the stored user index 1.
		assertEquals(2, GameServer.running().calls("register").size());
		assertEquals("1", GameServer.running().calls("register").get(1).get("user_idx"));
		// The balances stay at 5300 gold and 15 cash, with no second welcome amount and no second
		// gift.
		assertEquals(5300, GoldData.getGold(app));
		assertEquals(15, CashData.getCash(app));
	}

	@Test
	public void startShowsTheNoticeThenTheTutorialDressUpOrSleep() throws Exception {
		// The notice is HTML, and the shown text must come out without its tags.
		GameServer.running().setNotice("<b>Sale</b> today");
		PetActivity main = menu(false);

		// Each press of start shows the notice first; its OK then picks the next screen from
		// stored progress.
		click(main, R.id.btnStart);
		assertEquals("Notice", dialogText(R.id.txtTitle));
		TextView notice = (TextView) ((LinearLayout) dialog().findViewById(R.id.content)).getChildAt(0);
		assertEquals("Sale today", notice.getText().toString().trim());
		clickDialog(R.id.btnPositive);
		// With no intro stored, OK leads to the tutorial.
		assertEquals(TutorialActivity.class.getName(), started().getComponent().getClassName());

		// Intro 1 sends OK to the dress-up screen with goStage set.
		LevelData.setIntro(app, 1);
		click(main, R.id.btnStart);
		clickDialog(R.id.btnPositive);
		Intent dressUp = started();
		assertEquals(DressUpActivity.class.getName(), dressUp.getComponent().getClassName());
		assertTrue(dressUp.getBooleanExtra("goStage", false));

		// A sleep ending an hour from now wins over intro 1 and opens the sleep screen.
		SleepData.setEnd(app, System.currentTimeMillis() + 3600000);
		click(main, R.id.btnStart);
		clickDialog(R.id.btnPositive);
		assertEquals(SleepActivity.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void settingMoreAppsKakaoAndBackToQuit() throws Exception {
		// Registering an app for kakaolink view intents makes the Kakao button visible, unlike the
		// first test, where it stays INVISIBLE.
		ResolveInfo kakaoTalk = new ResolveInfo();
		kakaoTalk.activityInfo = new ActivityInfo();
		kakaoTalk.activityInfo.packageName = "com.kakao.talk";
		kakaoTalk.activityInfo.name = "com.kakao.talk.Link";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, Uri.parse("kakaolink://sendurl")), kakaoTalk);
		PetActivity main = menu(false);
		assertEquals(View.VISIBLE, main.findViewById(R.id.btnKakao).getVisibility());

		click(main, R.id.btnSetting);
		assertEquals(SettingActivity.class.getName(), started().getComponent().getClassName());
		click(main, R.id.btnMoreApp);
		Intent moreApps = started();
		assertEquals(WebDialogActivity.class.getName(), moreApps.getComponent().getClassName());
		// The type extra tells WebDialogActivity which page to show: more_apps here, ending on
		// back.
		assertEquals("more_apps", moreApps.getStringExtra("type"));
		click(main, R.id.btnKakao);
		// The link carries the app's package as appid and the kakaolink_message string as msg.
		Uri link = started().getData();
		assertEquals("kakaolink", link.getScheme());
		assertEquals("com.dalmera.pet.s2.main2.eng", link.getQueryParameter("appid"));
		assertEquals(main.getString(R.string.kakaolink_message), link.getQueryParameter("msg"));

		ConnectivityManager net = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = net.getActiveNetworkInfo();
		// With no active network, more apps starts nothing and shows the error_internet text
		// instead.
		shadowOf(net).setActiveNetworkInfo(null);
		click(main, R.id.btnMoreApp);
		assertEquals(null, started());
		assertEquals(main.getString(R.string.error_internet), dialogText(R.id.txtMessage).trim());
		clickDialog(R.id.btnPositive);
		// The saved network info is put back so that the back steps run online.
		shadowOf(net).setActiveNetworkInfo(online);

		// Back: the ending page, then (back from it) the close dialog; Yes ends the app.
		main.onBackPressed();
		Intent ending = started();
		assertEquals("ending", ending.getStringExtra("type"));
		// The page is built by hand from the recorded intent, because started intents are not
		// launched.
		WebDialogActivity page = Robolectric.buildActivity(WebDialogActivity.class, ending).setup().get();
		page.onBackPressed();
		assertTrue(page.isFinishing());
		// The result is not delivered automatically, so receiveResult hands main the cancelled
		// result as if the page had returned.
		shadowOf(main).receiveResult(ending, Activity.RESULT_CANCELED, null);
		assertEquals(main.getString(R.string.popup_end_title), dialogText(R.id.txtTitle));
		assertFalse(main.isFinishing());
		clickDialog(R.id.btnPositive);
		// Yes on the close dialog finishes main.
		assertTrue(main.isFinishing());
	}
}
