/*
 * Checks the movie list's date, secret and ending tabs. Their entries unlock by level, by secret
 * count and by endings seen. It also checks the buy-all purchase against the game server rule.
 * Thumbnails are read from the grid adapter's views and compared by resource id. Taps go through
 * Screen, which reports the dialog shown or the screen started. The buy-all unlock is a static
 * flag in ItemLockData, so it is cleared after every test.
 */
package com.dalmera.pet.s2.view;

import static com.dalmera.pet.s2.view.Screen.app;
import static com.dalmera.pet.s2.view.Screen.message;
import static com.dalmera.pet.s2.view.Screen.open;
import static com.dalmera.pet.s2.view.Screen.press;
import static com.dalmera.pet.s2.view.Screen.run;
import static com.dalmera.pet.s2.view.Screen.started;
import static com.dalmera.pet.s2.view.Screen.tap;
import static com.dalmera.pet.s2.view.Screen.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.dalmera.pet.s2.data.ItemLockData;
import com.dalmera.pet.s2.data.LevelData;
import com.dalmera.pet.s2.data.SecretMovieData;
import com.dalmera.pet.s2.data.UserData;
import com.dalmera.pet.s2.main2.eng.R;
import com.dalmera.pet.s2.net.BuyAllMovieTaskObject;
import com.priterix.net.HttpTask;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MovieActivityTest {
	@Rule
	public TestRule server = GameServer.rule();

	/** The unlock lives in memory only: a new process starts without it. */
	@After
	public void lock() {
		// The flag is static, so it would outlive the test unless it is cleared here.
		ItemLockData.BUY_ALL_MOVIE = false;
	}

	/**
	 * Returns the resource id that the entry's thumbnail drawable was created from, read through
	 * its Robolectric shadow. Locked entries use the _lock variants.
	 */
	private static int thumb(MovieActivity movies, int item) {
		GridView grid = movies.findViewById(R.id.grid);
		ImageView thumb = grid.getAdapter().getView(item, null, grid).findViewById(R.id.imgThumb);
		return shadowOf(thumb.getDrawable()).getCreatedFromResId();
	}

	/** A locked entry says why and opens nothing. */
	private static void assertLocked(MovieActivity movies, int item, int why) {
		tap(movies, R.id.grid, item);
		assertEquals(movies.getString(why), message());
		press(R.id.btnPositive);
		assertNull(started());
	}

	/**
	 * Taps an entry and checks the started screen, its movie extra and its download list number.
	 * The calls below use 3 for dates, 4 for secrets and 5 for endings.
	 */
	private static void assertOpens(MovieActivity movies, int item, Class<? extends Activity> viewer, String movie, int list) {
		tap(movies, R.id.grid, item);
		Intent intent = started();
		assertEquals(viewer.getName(), intent.getComponent().getClassName());
		assertEquals(movie, intent.getStringExtra("movie"));
		assertEquals(list, intent.getIntExtra("xml_movie_pre_download_list", 0));
	}

	@Test
	public void dateSecretAndEndingEntriesOpenByLevelSecretCountAndEndingsSeen() {
		// 450 exp is level 7, so date 2 is open and date 3 is not. One secret is counted, and
		// ending 2 is marked as seen.
		LevelData.addExp(app(), 450); // level 7
		SecretMovieData.plus(app());
		ItemLockData.appendEnding(app(), "m_ending_0002");
		MovieActivity movies = open(MovieActivity.class);

		assertEquals(R.drawable.thumb_date_0002, thumb(movies, 1));
		assertEquals(R.drawable.thumb_date_0003_lock, thumb(movies, 2));
		assertLocked(movies, 2, R.string.msg_42);
		assertOpens(movies, 1, VideoViewActivity.class, "m_dating_0002", 3);

		movies.findViewById(R.id.txtSecret).performClick();
		assertEquals(R.drawable.thumb_secret_0001, thumb(movies, 0));
		assertEquals(R.drawable.thumb_secret_0002_lock, thumb(movies, 1));
		assertLocked(movies, 1, R.string.msg_43);
		assertOpens(movies, 0, VideoViewActivity.class, "m_secret_0001", 4);

		// Ending entries open the picture screen instead of the video screen.
		movies.findViewById(R.id.txtEnding).performClick();
		assertEquals(R.drawable.thumb_ending_0001_lock, thumb(movies, 0));
		assertEquals(R.drawable.thumb_ending_0002, thumb(movies, 1));
		assertLocked(movies, 0, R.string.msg_44);
		assertOpens(movies, 1, ImageViewActivity.class, "m_ending_0002", 5);
	}

	@Test
	public void buyAllGoesToUnpaidBillingAndTheServersBuyAllRecordUnlocksEverything() throws Exception {
		// Sets a user index because the server's billing calls report it as user_idx.
		UserData.setUserIdx(app(), 3);
		MovieActivity movies = open(MovieActivity.class);
		movies.findViewById(R.id.btnBuyAll).performClick();
		run();
		assertEquals(movies.getString(R.string.buy_all_movie), message());
		press(R.id.btnPositive);
		// The purchase first registers an invoice with content "All movies", then sends a verify
		// call. With no purchase on record, the button stays visible and date entry 24 stays
		// locked at the starting level.
		until(() -> GameServer.running().calls("invoice_pre").size() == 1);
		assertEquals("All movies", GameServer.running().calls("invoice_pre").get(0).get("content"));
		until(() -> GameServer.running().calls("buy_all_movie_verify").size() == 1);
		run();
		assertEquals(View.VISIBLE, movies.findViewById(R.id.btnBuyAll).getVisibility());
		assertLocked(movies, 24, R.string.msg_42);
		// The app never sends the buy_all_movie record itself in this flow.
		assertEquals(0, GameServer.running().calls("buy_all_movie").size());

		// The record a purchase leaves on the server, read back at the next opening.
		String androidId = UserData.getUserAndroidID(app().getContentResolver());
		// Sends the purchase record directly through HttpTask, as a finished purchase would. The
		// next opening verifies it again (the second verify call, for user 3) and hides the
		// button.
		new HttpTask().execute(new BuyAllMovieTaskObject("http://app.example", 3, androidId));
		until(() -> GameServer.running().calls("buy_all_movie").size() == 1);
		MovieActivity again = open(MovieActivity.class);
		until(() -> again.findViewById(R.id.btnBuyAll).getVisibility() == View.GONE);
		assertEquals("3", GameServer.running().calls("buy_all_movie_verify").get(1).get("user_idx"));
		// Date 25 and ending 4 open even though level, secrets and endings were never raised.
		assertEquals(R.drawable.thumb_date_0025, thumb(again, 24));
		assertOpens(again, 24, VideoViewActivity.class, "m_dating_0025", 3);
		again.findViewById(R.id.txtEnding).performClick();
		assertOpens(again, 3, ImageViewActivity.class, "m_ending_0004", 5);
	}
}
