/*
 * Tests the sleep screen, starting from a rest stored in SleepData. It covers the countdown over
 * the rest movie, waking up on its own with the stored needs applied, paying gold to wake early,
 * and giving up. Each test swaps the default time zone in before and restores it after. sleep()
 * stores the rest relative to the current time and opens the screen, and the dialog helpers read
 * and press the latest showing dialog.
 */
package com.dalmera.pet.s2.view;

import static com.dalmera.pet.s2.Wait.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.dalmera.pet.s2.data.ConditionData;
import com.dalmera.pet.s2.data.GoldData;
import com.dalmera.pet.s2.data.SleepData;
import com.dalmera.pet.s2.main2.eng.PetActivity;
import com.dalmera.pet.s2.main2.eng.R;
import com.dalmera.pet.s2.util.MovieUtil;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Run away from UTC+9 (at +5:30): a time span read through the time zone shows here. */
@RunWith(RobolectricTestRunner.class)
public class SleepActivityTest {
	/**
	 * One minute in milliseconds.
	 */
	private static final long MIN = 60000;
	private final Application app = RuntimeEnvironment.getApplication();
	private TimeZone zone;

	@Before
	public void awayFromKorea() {
		// Saves the default zone, which is JVM-wide, so backHome can restore it for other tests.
		zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
	}

	@After
	public void backHome() {
		TimeZone.setDefault(zone);
	}


	/** A rest as ActionActivity stores it (slept ago, wakes in left), then the sleep screen. */
	private SleepActivity sleep(long slept, long left) {
		// Start and end are set relative to now, so the screen sees slept milliseconds passed and
		// left milliseconds to go. Hunger 20 and tired −30 are the changes applied at wake-up:
		// from needs()' 10 and 60 they give 30 and 30.
		long now = System.currentTimeMillis();
		SleepData.setHunger(app, 20);
		SleepData.setTried(app, -30);
		SleepData.setType(app, 1);
		SleepData.setStart(app, now - slept);
		SleepData.setEnd(app, now + left);
		return Robolectric.buildActivity(SleepActivity.class, new Intent(app, SleepActivity.class)).setup().get();
	}

	private static Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	private static String message() {
		return ((TextView) dialog().findViewById(R.id.txtMessage)).getText().toString().trim();
	}

	private static void press(int button) {
		dialog().findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(SleepActivity sleep, int id) {
		return ((TextView) sleep.findViewById(id)).getText().toString();
	}

	private String wakeUpPrice(long left) {
		SleepActivity sleep = sleep(0, left);
		sleep.findViewById(R.id.btnReveille).performClick();
		// Keeps only the digits and commas of the price message, for example "2,000". Declining
		// and finishing the screen lets the next call start fresh.
		String price = message().replaceAll("[^0-9,]", "");
		press(R.id.btnNegative);
		sleep.finish();
		return price;
	}

	/** Sets hunger 10 and tired 60 of 100. */
	private void needs() {
		ConditionData.clear(app);
		ConditionData.appendHunger(app, 10);
		ConditionData.appendTried(app, 60);
	}

	private void assertBackAtTheMainScreen(int hunger, int tired) {
		assertEquals(hunger, ConditionData.getHunger(app));
		assertEquals(tired, ConditionData.getTried(app));
		// An end of 0 means no rest is stored any more.
		assertEquals(0, SleepData.getEnd(app));
		Intent main = shadowOf(app).getNextStartedActivity();
		assertEquals(PetActivity.class.getName(), main.getComponent().getClassName());
		assertFalse(main.getBooleanExtra("intro", true));
	}

	@Test
	public void restMovieCountsDownToTheWakeUpThenAppliesTheStoredNeeds() throws Exception {
		needs();
		// 2 h 45 min 30 s are left. The screen shows 2 hours and 45 minutes and drops the seconds.
		SleepActivity sleep = sleep(0, (2 * 60 + 45) * MIN + 30000);
		VideoView video = (VideoView) sleep.findViewById(R.id.video);
		until(() -> shadowOf(video).getVideoPath() != null);
		assertEquals(MovieUtil.getSavePath("m_game_rest_0002", app), shadowOf(video).getVideoPath());
		// The buttons stay hidden until the video reports it is prepared; then the time and the
		// buttons appear.
		assertEquals(View.INVISIBLE, sleep.findViewById(R.id.layoutBtn).getVisibility());
		shadowOf(video).getOnPreparedListener().onPrepared(null);
		assertEquals(View.VISIBLE, sleep.findViewById(R.id.layoutTime).getVisibility());
		assertEquals(View.VISIBLE, sleep.findViewById(R.id.layoutBtn).getVisibility());
		until(() -> text(sleep, R.id.txtHour).length() > 0);
		assertEquals("2", text(sleep, R.id.txtHour));
		assertEquals("45", text(sleep, R.id.txtMinute));
		sleep.finish();
		shadowOf(app).clearNextStartedActivities();

		// With 1.5 s left, the screen wakes on its own, finishes and applies the stored changes.
		SleepActivity shortRest = sleep(0, 1500);
		until(shortRest::isFinishing);
		assertBackAtTheMainScreen(30, 30);
	}

	@Test
	public void wakeUpCostsGoldByTheTimeLeftAndGivingUpPaysForTheTimeSlept() throws Exception {
		// 10 minutes left costs 2,000 gold, 45 minutes costs 3,000, and 90 minutes below costs
		// 6,000.
		assertEquals("2,000", wakeUpPrice(10 * MIN));
		assertEquals("3,000", wakeUpPrice(45 * MIN));

		// Short of gold: the store, on its gold tab.
		shadowOf(app).clearNextStartedActivities();
		needs();
		SleepActivity sleep = sleep(0, 90 * MIN);
		sleep.findViewById(R.id.btnReveille).performClick();
		assertEquals("6,000", message().replaceAll("[^0-9,]", ""));
		// With no gold, confirming shows the shortage message with its <br> turned into a newline.
		// The next press opens the store on its gold tab.
		press(R.id.btnPositive);
		assertEquals(sleep.getString(R.string.msg_47).replace("<br>", "\n"), message());
		press(R.id.btnPositive);
		Intent store = shadowOf(app).getNextStartedActivity();
		assertEquals(StoreActivity.class.getName(), store.getComponent().getClassName());
		assertEquals(R.id.txtGold, store.getIntExtra("tab", 0));

		// Paying 6,000 from 7,000 leaves 1,000, and the result message starts with the price.
		GoldData.appendGold(app, 7000);
		sleep.findViewById(R.id.btnReveille).performClick();
		press(R.id.btnPositive);
		assertEquals(1000, GoldData.getGold(app));
		assertTrue(message().startsWith("6,000G"));
		press(R.id.btnPositive);
		assertTrue(sleep.isFinishing());
		assertBackAtTheMainScreen(30, 30);

		// Given up after 40 minutes: hunger +15, tired -20.
		needs();
		// 40 minutes slept of a 100-minute rest: hunger goes from 10 to 25 and tired from 60 to
		// 40, not by the stored +20 and −30.
		sleep = sleep(40 * MIN, 60 * MIN);
		sleep.findViewById(R.id.btnGiveUp).performClick();
		// The first press confirms giving up, the second closes the result dialog.
		press(R.id.btnPositive);
		press(R.id.btnPositive);
		assertTrue(sleep.isFinishing());
		assertBackAtTheMainScreen(25, 40);
	}
}
