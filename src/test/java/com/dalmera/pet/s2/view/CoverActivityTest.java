/*
 * Drives CoverActivity through its modes by building it with the extras it reads: mode, title
 * text, message text, image, and a price stored under the currency's name as the key. Each click
 * idles the main looper, so the activity's reaction, its dialogs and the activities it starts are
 * in place before the assertions. started() pops the next activity the app launched, so each call
 * sees only launches made after the previous call. The hospital test reads the requests recorded
 * by GameServer.running().
 */
package com.dalmera.pet.s2.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalmera.pet.s2.data.CashData;
import com.dalmera.pet.s2.data.ConditionData;
import com.dalmera.pet.s2.data.GoldData;
import com.dalmera.pet.s2.data.LevelData;
import com.dalmera.pet.s2.data.SecretMovieData;
import com.dalmera.pet.s2.main2.eng.PetActivity;
import com.dalmera.pet.s2.main2.eng.R;

import gameserver.GameServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The event covers, opened with the extras StageActivity gives each mode. */
@RunWith(RobolectricTestRunner.class)
public class CoverActivityTest {
	@Rule
	public TestRule server = GameServer.rule();

	private final Application app = RuntimeEnvironment.getApplication();

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Intent event(int mode, int title, int msg, int img, String price, int amount) {
		// A message id of 0 becomes an empty message. The price key is "gold" or "cash", so the
		// same helper sets whichever currency the mode charges.
		return new Intent(app, CoverActivity.class).putExtra("mode", mode).putExtra("title", app.getString(title))
				.putExtra("msg", msg == 0 ? "" : app.getString(msg)).putExtra("img", img).putExtra(price, amount);
	}

	private CoverActivity cover(int mode, int title, int msg, int img, String price, int amount) {
		return open(event(mode, title, msg, img, price, amount));
	}

	private static CoverActivity open(Intent intent) {
		CoverActivity cover = Robolectric.buildActivity(CoverActivity.class, intent).setup().get();
		idle();
		return cover;
	}

	private static void click(CoverActivity cover, int id) {
		cover.findViewById(id).performClick();
		idle();
	}

	private static String text(CoverActivity cover, int id) {
		return ((TextView) cover.findViewById(id)).getText().toString();
	}

	private static boolean shown(CoverActivity cover, int id) {
		return cover.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private Intent started() {
		return shadowOf(app).getNextStartedActivity();
	}

	/**
	 * Returns null for a dismissed dialog as well as for no dialog, so assertNull(dialog()) checks
	 * that nothing is showing.
	 */
	private static Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/** Short of the price: the store dialog, whose Yes opens the store on the tab of that currency. */
	private void storeDialogOpens(int tab, int msg) {
		// The message resource holds HTML, so the expected text goes through Html.fromHtml and the
		// view's text is trimmed before the comparison.
		assertEquals(html(msg), ((TextView) dialog().findViewById(R.id.txtMessage)).getText().toString().trim());
		dialog().findViewById(R.id.btnPositive).performClick();
		idle();
		assertNull(dialog());
		Intent store = started();
		assertEquals(StoreActivity.class.getName(), store.getComponent().getClassName());
		// The tab extra carries a view id (R.id.txtCash or R.id.txtGold); -1 would mean the extra
		// is missing.
		assertEquals(tab, store.getIntExtra("tab", -1));
	}

	private String html(int id) {
		return android.text.Html.fromHtml(app.getString(id)).toString();
	}

	@Test
	public void noneAndMovieModesShowOnlyOk() {
		CoverActivity none = cover(CoverActivity.MODE_NONE, R.string.ending_title, R.string.ending_none,
				R.drawable.cover_ending_0, "gold", 0);
		assertEquals(html(R.string.ending_none), text(none, R.id.txtMsg));
		assertTrue(shown(none, R.id.btnOk));
		assertFalse(shown(none, R.id.btnYes) || shown(none, R.id.btnNo));
		// Back is ignored in this mode: only Ok finishes the cover, and finishing starts nothing.
		none.onBackPressed();
		assertFalse(none.isFinishing());
		click(none, R.id.btnOk);
		assertTrue(none.isFinishing());
		assertNull(started());

		// In movie mode, Ok starts VideoViewActivity with the movie name and 0 under the
		// pre-download key, then finishes the cover.
		CoverActivity date = open(event(CoverActivity.MODE_MOVIE, R.string.menu_date, R.string.dating_cover_3,
				R.drawable.cover_img_1, "cash", 0).putExtra("movie", "m_dating_0003"));
		click(date, R.id.btnOk);
		Intent movie = started();
		assertEquals(VideoViewActivity.class.getName(), movie.getComponent().getClassName());
		assertEquals("m_dating_0003", movie.getStringExtra("movie"));
		assertEquals(0, movie.getIntExtra("xml_movie_pre_download_list", -1));
		assertTrue(date.isFinishing());
	}

	@Test
	public void secretAndPetStarCostHearts() {
		// With no hearts, the first Yes opens the hearts store dialog. With 150 hearts, the second
		// Yes spends the 100 price, leaving 50, records the secret movie as 1, and plays it with 4
		// under the pre-download key.
		CoverActivity secret = open(event(CoverActivity.MODE_SECRET, R.string.popup_secret_title, R.string.popup_secret_msg,
				R.drawable.cover_img_2, "cash", 100).putExtra("movie", "m_secret_0001"));
		click(secret, R.id.btnYes);
		storeDialogOpens(R.id.txtCash, R.string.msg_48);
		CashData.appendCash(app, 150);
		click(secret, R.id.btnYes);
		assertEquals(50, CashData.getCash(app));
		assertEquals(1, SecretMovieData.getLast(app));
		Intent movie = started();
		assertEquals("m_secret_0001", movie.getStringExtra("movie"));
		assertEquals(4, movie.getIntExtra("xml_movie_pre_download_list", -1));
		assertTrue(secret.isFinishing());

		// Pet star: 100 hearts enter; round 1 is always won and promises 1,000 gold, which No pays.
		CashData.appendCash(app, 50);
		CoverActivity star = cover(CoverActivity.MODE_STAR, R.string.popup_pet_star_title, 0,
				R.drawable.cover_img_4, "cash", 100);
		assertTrue(text(star, R.id.txtMsg).contains("1,000,000"));
		click(star, R.id.btnYes);
		assertEquals(0, CashData.getCash(app));
		assertTrue(text(star, R.id.txtTitle).contains("1" + app.getString(R.string.round)));
		assertTrue(text(star, R.id.txtMsg).contains("1,000" + app.getString(R.string.gold)));
		int gold = GoldData.getGold(app);
		click(star, R.id.btnNo);
		assertEquals(gold + 1000, GoldData.getGold(app));
		// After No pays out, a dialog shows; its positive button goes back to StageActivity.
		dialog().findViewById(R.id.btnPositive).performClick();
		idle();
		assertEquals(StageActivity.class.getName(), started().getComponent().getClassName());
		assertTrue(star.isFinishing());
	}

	@Test
	public void trainClubAndBallCostGold() {
		// Sets gold to exactly 3000 whatever it held, so three paid rounds of 1000 each end at 0.
		GoldData.appendGold(app, 3000 - GoldData.getGold(app));
		CoverActivity train = cover(CoverActivity.MODE_TRAIN, R.string.popup_train_title, R.string.popup_train_msg,
				R.drawable.cover_img_3, "gold", 1000);
		int exp = LevelData.getExp(app);
		click(train, R.id.btnYes);
		assertEquals(2000, GoldData.getGold(app));
		// The training gain is random: either none, shown as msg_37, or 10 to 49 points, shown
		// between msg_38 and msg_39.
		int gained = LevelData.getExp(app) - exp;
		assertEquals(gained == 0 ? html(R.string.msg_37)
				: android.text.Html.fromHtml(app.getString(R.string.msg_38) + gained + app.getString(R.string.msg_39)).toString(),
				text(train, R.id.txtMsg));
		assertTrue(gained == 0 || gained >= 10 && gained < 50);
		assertTrue(shown(train, R.id.btnOk));

		CoverActivity club = cover(CoverActivity.MODE_CLUB, R.string.popup_club_title, R.string.popup_club_msg,
				R.drawable.cover_img_5, "gold", 1000);
		click(club, R.id.btnYes);
		assertEquals(1000, GoldData.getGold(app));
		int charm = ConditionData.getSexy(app) + ConditionData.getSmart(app) + ConditionData.getCute(app)
				+ ConditionData.getPure(app);
		// After the club, the four charm stats sum to a multiple of ten from 50 to 90, and the
		// message quotes that sum.
		assertTrue(charm >= 50 && charm <= 90 && charm % 10 == 0);
		assertTrue(text(club, R.id.txtMsg).contains(charm + app.getString(R.string.msg_41)));

		// With smart raised by 300, the ball paid with the third 1000 gold ends its message with
		// ending_1. The next ball finds 0 gold and opens the gold store dialog.
		ConditionData.appendSmart(app, 300);
		CoverActivity ball = cover(CoverActivity.MODE_BALL, R.string.popup_ball_title, R.string.popup_ball_msg,
				R.drawable.cover_img_6, "gold", 1000);
		click(ball, R.id.btnYes);
		assertEquals(0, GoldData.getGold(app));
		assertTrue(text(ball, R.id.txtMsg).endsWith(app.getString(R.string.ending_1)));
		ball = cover(CoverActivity.MODE_BALL, R.string.popup_ball_title, R.string.popup_ball_msg,
				R.drawable.cover_img_6, "gold", 1000);
		click(ball, R.id.btnYes);
		storeDialogOpens(R.id.txtGold, R.string.msg_47);

		// No on the ball cover goes back to StageActivity and finishes the cover.
		click(ball, R.id.btnNo);
		assertEquals(StageActivity.class.getName(), started().getComponent().getClassName());
		assertTrue(ball.isFinishing());
	}

	@Test
	public void hospitalRevivalIsUnpaidSoNothingIsGrantedAndNoStartsOver() throws Exception {
		LevelData.setIntro(app, 1);
		ConditionData.appendTried(app, 100);
		CoverActivity hospital = cover(CoverActivity.MODE_HOSPITAL, R.string.gameover_title, R.string.gameover_category_tried,
				R.drawable.cover_img_7, "cash", 1000);
		click(hospital, R.id.btnYes);
		// The invoice request arrives asynchronously, so the test polls the recorded invoice_pre
		// calls every 20 ms and fails if none appears within 15 seconds.
		for (long end = System.currentTimeMillis() + 15000; GameServer.running().calls("invoice_pre").isEmpty(); Thread.sleep(20))
			assertTrue(System.currentTimeMillis() < end);
		assertEquals("Hospital", GameServer.running().calls("invoice_pre").get(0).get("content"));
		// No invoice is paid, so nothing is granted: no dialog shows, Ok stays hidden, tiredness
		// stays at 100, and no invoice call is made.
		idle();
		assertNull(dialog());
		assertFalse(shown(hospital, R.id.btnOk));
		assertEquals(100, ConditionData.getTried(app));
		assertTrue(GameServer.running().calls("invoice").isEmpty());

		// No starts the game over: tiredness and the intro flag reset, and PetActivity opens with
		// CLEAR_TOP and intro set to false.
		click(hospital, R.id.btnNo);
		assertEquals(0, ConditionData.getTried(app));
		assertEquals(0, LevelData.getIntro(app));
		Intent menu = started();
		assertEquals(PetActivity.class.getName(), menu.getComponent().getClassName());
		assertTrue((menu.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertFalse(menu.getBooleanExtra("intro", true));
		assertTrue(hospital.isFinishing());
	}
}
