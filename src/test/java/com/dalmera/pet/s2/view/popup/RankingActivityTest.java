/*
 * Fills the GameServer with 60 registered players and raises user 42 to level 3, then opens
 * RankingActivity as that user. Once both asynchronous loads finish, the screen shows the player's
 * own rank and ID and 50 ranking rows followed by a "more" row. Tapping that row asks the server
 * for the list from position 50 onward and appends the rest. The server's recorded calls show
 * which parameters each ranking request sent.
 */
package com.dalmera.pet.s2.view.popup;

import static com.dalmera.pet.s2.Wait.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmera.pet.s2.data.UserData;
import com.dalmera.pet.s2.main2.eng.R;

import gameserver.GameServer;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RankingActivityTest {
	/**
	 * The rule runs the GameServer for each test; GameServer.running() then gives access to the
	 * calls it recorded.
	 */
	@Rule
	public TestRule server = GameServer.rule();

	private final Application app = RuntimeEnvironment.getApplication();

	/** A call of the stand-in server as other players' apps make it. */
	private static void call(String api, String form) throws Exception {
		// The form is sent as the POST body, and the reply is read in full so that the server has
		// handled the call before this method returns.
		HttpURLConnection http = (HttpURLConnection) new URL("http://app.gameserver.example/pet2/api/" + api + ".php").openConnection();
		http.setDoOutput(true);
		try (OutputStream out = http.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		http.getInputStream().readAllBytes();
	}


	@Test
	public void showsThePlayersRankThenTheListFiftyAtATime() throws Exception {
		// Sixty registrations give the server players to rank, and the status call then lifts user
		// 42 to level 3 so it ranks first.
		for (int i = 0; i < 60; i++)
			call("register", "android_id=a" + i);
		call("status", "user_idx=42&user_lv=3&user_exp=0&user_gold=0&user_heart=0");
		UserData.setUserIdx(app, 42);

		RankingActivity ranking = Robolectric.buildActivity(RankingActivity.class, new Intent(app, RankingActivity.class)).setup().get();
		ListView list = (ListView) ranking.findViewById(R.id.list);
		ListAdapter rows = list.getAdapter();
		// The rows and the player's own details arrive separately, so the test waits until both
		// are on screen.
		until(() -> rows.getCount() > 0 && ((TextView) ranking.findViewById(R.id.txtUserNo)).length() > 0);
		assertEquals(ranking.getString(R.string.msg_53) + "1", ((TextView) ranking.findViewById(R.id.txtMyRank)).getText().toString());
		assertEquals("(User ID : 42)", ((TextView) ranking.findViewById(R.id.txtUserNo)).getText().toString());
		assertEquals(51, rows.getCount());
		assertEquals("[ 1 ]  user no : 42 (3LV)", rows.getItem(0));
		// With user 42 moved to the top, ranks 2 to 50 hold users 1 to 41 and 43 to 50, so rank 50
		// is user 50 at level 1.
		assertEquals("[ 50 ]  user no : 50 (1LV)", rows.getItem(49));
		assertEquals(ranking.getString(R.string.ranking_more), rows.getItem(50));
		int background = ((ColorDrawable) ((View) list.getParent()).getBackground()).getColor();
		int text = ((TextView) rows.getView(0, null, list)).getCurrentTextColor();
		// Relative luminance is used, so the background must be brighter than the row text by more
		// than half of the 0-to-1 scale.
		assertTrue("rows readable on the list", Color.luminance(background) - Color.luminance(text) > 0.5f);
		assertEquals("US", GameServer.running().calls("ranking").get(0).get("country"));

		// Row 50 is the "more" row; clicking it sends a second ranking request with pos 50, and
		// the list grows to 60 player rows plus the more row.
		list.performItemClick(rows.getView(50, null, list), 50, rows.getItemId(50));
		until(() -> rows.getCount() > 51);
		assertEquals(61, rows.getCount());
		assertEquals("50", GameServer.running().calls("ranking").get(1).get("pos"));
		assertEquals("[ 60 ]  user no : 60 (1LV)", rows.getItem(59));

		ranking.findViewById(R.id.btnExit).performClick();
		assertTrue(ranking.isFinishing());
	}
}
