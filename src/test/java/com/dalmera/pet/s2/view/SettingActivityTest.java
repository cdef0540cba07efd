/*
 * Tests the settings screen: the push toggle and its server calls, the help and notice dialogs,
 * the contact mail, the ranking entry and the reset. The rows react to touch events rather than
 * clicks, so touch() sends a press and a release and then idles the main looper. The dialog
 * helpers read the most recent dialog and require it to be showing. The ranking row appears only
 * once a user index is set, and the first test checks it before setting one.
 */
package com.dalmera.pet.s2.view;

import static com.dalmera.pet.s2.Wait.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dalmera.pet.s2.Touch;
import com.dalmera.pet.s2.data.GoldData;
import com.dalmera.pet.s2.data.HowToPlayData;
import com.dalmera.pet.s2.data.LevelData;
import com.dalmera.pet.s2.data.PushEnableData;
import com.dalmera.pet.s2.data.UserData;
import com.dalmera.pet.s2.main2.eng.PetActivity;
import com.dalmera.pet.s2.main2.eng.R;
import com.dalmera.pet.s2.view.popup.RankingActivity;

import gameserver.GameServer;

import java.net.URLDecoder;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
	@Rule
	public TestRule server = GameServer.rule();

	private final Application app = RuntimeEnvironment.getApplication();

	private SettingActivity open() {
		return Robolectric.buildActivity(SettingActivity.class, new Intent(app, SettingActivity.class)).setup().get();
	}

	/** The rows answer touch, not click: press and release. */
	private static void touch(SettingActivity setting, int row) {
		// Touches the row at (1, 1), inside its bounds. idle() then runs whatever the touch posted
		// to the main looper.
		Touch.tap(setting.findViewById(row), 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Fails when the latest dialog is already closed, instead of reading a hidden one.
		assertTrue(dialog.isShowing());
		return dialog;
	}

	private static String dialogTitle() {
		return ((TextView) dialog().findViewById(R.id.txtTitle)).getText().toString();
	}

	private static void press(int button) {
		dialog().findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Intent started() {
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void pushSwitchHelpNoticeContactAndRanking() throws Exception {
		// With no user index stored, the ranking row is hidden.
		assertEquals(View.GONE, open().findViewById(R.id.layoutRanking).getVisibility());

		UserData.setUserIdx(app, 7);
		SettingActivity setting = open();
		ToggleButton push = (ToggleButton) setting.findViewById(R.id.btnPush);
		assertFalse(push.isChecked());
		// Each touch flips the toggle and stores the value. A screen opened afterwards reads it
		// back as checked.
		touch(setting, R.id.layoutPush);
		assertTrue(push.isChecked());
		assertTrue(PushEnableData.getPush(app));
		assertTrue(((ToggleButton) open().findViewById(R.id.btnPush)).isChecked());
		touch(setting, R.id.layoutPush);
		assertFalse(PushEnableData.getPush(app));
		// Waits for both changes to reach the server as gcm_recv_push calls, in order: 1 for on,
		// then 0 for off, each carrying user index 7.
		until(() -> GameServer.running().calls("gcm_recv_push").size() == 2);
		List<Map<String, String>> pushes = GameServer.running().calls("gcm_recv_push");
		assertEquals("7", pushes.get(0).get("user_idx"));
		assertEquals("1", pushes.get(0).get("recv_push"));
		assertEquals("0", pushes.get(1).get("recv_push"));

		touch(setting, R.id.layoutHelp);
		assertEquals(setting.getString(R.string.setting_help), dialogTitle());
		// The help pages are the children of the first child of the first child of the dialog
		// content. Eleven images, howtoplay_0 to howtoplay_10, must each have a drawable.
		ViewGroup pages = (ViewGroup) ((ViewGroup) ((ViewGroup) dialog().findViewById(R.id.content)).getChildAt(0)).getChildAt(0);
		for (int i = 0; i <= 10; i++)
			assertNotNull("howtoplay_" + i, ((ImageView) pages.getChildAt(i)).getDrawable());
		press(R.id.btnPositive);
		// Closing help leaves the stage help index read back as 0.
		assertEquals(0, HowToPlayData.getMsgIndex(app, HowToPlayData.STAGE));

		// The notice text comes from the server and fills the dialog content. Its color must be
		// dark, with luminance under 0.2.
		GameServer.running().setNotice("Double gold this weekend");
		touch(setting, R.id.layoutNotice);
		assertEquals(setting.getString(R.string.notice_title), dialogTitle());
		TextView notice = (TextView) ((ViewGroup) dialog().findViewById(R.id.content)).getChildAt(0);
		assertEquals("Double gold this weekend", notice.getText().toString().trim());
		assertTrue("dark on the light dialog", Color.luminance(notice.getCurrentTextColor()) < 0.2f);
		press(R.id.btnPositive);

		touch(setting, R.id.layoutConntect);
		// The contact row starts a chooser whose EXTRA_INTENT is a SENDTO mail intent. The decoded
		// mailto URI must name the app and carry the user id line.
		Intent mail = started().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		String uri = URLDecoder.decode(mail.getDataString(), "UTF-8");
		assertTrue(uri, uri.startsWith("mailto:support@mail.example?"));
		assertTrue(uri, uri.contains(setting.getString(R.string.app_name)) && uri.contains("Your_USER_ID : 7\n"));

		touch(setting, R.id.layoutRanking);
		assertEquals(RankingActivity.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void resetAsksThenStartsTheGameOverAtTheMainScreen() {
		GoldData.appendGold(app, 500);
		LevelData.setIntro(app, 1);
		SettingActivity setting = open();

		// Cancelling keeps the 500 gold. Confirming clears gold and the intro value, finishes the
		// screen and starts the main screen with intro false.
		touch(setting, R.id.layoutReset);
		assertEquals(setting.getString(R.string.setting_reset), dialogTitle());
		press(R.id.btnNegative);
		assertEquals(500, GoldData.getGold(app));

		touch(setting, R.id.layoutReset);
		press(R.id.btnPositive);
		assertEquals(0, GoldData.getGold(app));
		assertEquals(0, LevelData.getIntro(app)); // the next Start runs the tutorial
		assertTrue(setting.isFinishing());
		Intent main = started();
		assertEquals(PetActivity.class.getName(), main.getComponent().getClassName());
		assertFalse(main.getBooleanExtra("intro", true));
	}
}
