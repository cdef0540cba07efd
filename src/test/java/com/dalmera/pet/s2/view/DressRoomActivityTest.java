/*
 * Tests the dress room with its movie files prepared by Screen's helpers (lose, have, spoil), and
 * uses served to report which files the media rule delivered. Choosing a dress finishes the room
 * and starts DressUpActivity, with that dress saved as the worn one and its show flag set. The
 * first test follows a purchase through the download, DressUpActivity and the stage's video. The
 * second covers an owned dress and a download attempted offline.
 */
package com.dalmera.pet.s2.view;

import static com.dalmera.pet.s2.view.Screen.answer;
import static com.dalmera.pet.s2.view.Screen.app;
import static com.dalmera.pet.s2.view.Screen.dialog;
import static com.dalmera.pet.s2.view.Screen.have;
import static com.dalmera.pet.s2.view.Screen.lose;
import static com.dalmera.pet.s2.view.Screen.message;
import static com.dalmera.pet.s2.view.Screen.open;
import static com.dalmera.pet.s2.view.Screen.press;
import static com.dalmera.pet.s2.view.Screen.served;
import static com.dalmera.pet.s2.view.Screen.spoil;
import static com.dalmera.pet.s2.view.Screen.started;
import static com.dalmera.pet.s2.view.Screen.tap;
import static com.dalmera.pet.s2.view.Screen.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.VideoView;

import com.dalmera.pet.s2.data.CashData;
import com.dalmera.pet.s2.data.DressData;
import com.dalmera.pet.s2.data.ItemLockData;
import com.dalmera.pet.s2.data.LevelData;
import com.dalmera.pet.s2.main2.eng.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DressRoomActivityTest {
	/**
	 * The six dress movie files. After one download every one must be served, and the progress
	 * maximum must be 6 × 1676.
	 */
	private static final String[] DRESSES = { "m_main_bikini.mp4.rox", "m_main_nurse.mp4.rox",
			"m_main_onepiece.mp4.rox", "m_main_santa.mp4.rox", "m_main_student.mp4.rox", "m_main_teacher.mp4.rox" };

	@Rule
	public TestRule media = Screen.media();

	/**
	 * Checks the common result of choosing a dress and returns the DressUpActivity intent, so a
	 * test can open it.
	 */
	private static Intent dressUp(DressRoomActivity room, String dress) {
		Intent dressUp = started();
		assertEquals(DressUpActivity.class.getName(), dressUp.getComponent().getClassName());
		assertTrue(room.isFinishing());
		assertEquals(dress, DressData.getDressName(app()));
		assertTrue(DressData.getDressShow(app()));
		return dressUp;
	}

	@Test
	public void aDressBoughtWithHeartsGetsItsMissingMoviesThenDressUpAndTheStageShowIt() throws Exception {
		lose(DRESSES);
		spoil("m_main_nurse.mp4.rox");
		LevelData.addExp(app(), 260); // level 5
		CashData.appendCash(app(), 100);
		DressRoomActivity room = open(DressRoomActivity.class);
		tap(room, R.id.gallery, 1);
		// Paying 30 of the 100 hearts leaves 70, and the dress becomes unlocked (index 0 or
		// above).
		assertTrue(message().startsWith("School uniform costs 30 hearts"));
		press(R.id.btnPositive);
		assertEquals(70, CashData.getCash(app()));
		assertTrue(ItemLockData.getDressIndex(app(), "m_main_student") >= 0);

		// After the purchase, a Download dialog shows. Its Yes starts a progress dialog sized for
		// all six files, and the room finishes once the download is done.
		assertEquals("Download", shadowOf((AlertDialog) dialog()).getTitle().toString());
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(6 * 1676, ((ProgressDialog) dialog()).getMax());
		until(room::isFinishing);
		for (String dress : DRESSES)
			assertTrue(dress, served(dress));
		Intent dressUp = dressUp(room, "m_main_student");

		// Cue points are cleared first, so the 16 counted afterwards come from this
		// DressUpActivity run, which finishes without starting another screen.
		DressData.clearCueStartPoints();
		DressUpActivity up = open(DressUpActivity.class, dressUp);
		until(up::isFinishing);
		assertEquals(16, DressData.getCueStartPoints().size());
		assertNull(started());

		StageActivity stage = open(StageActivity.class);
		// The stage's video path must name the student movie chosen above.
		String path = shadowOf((VideoView) stage.findViewById(R.id.video)).getVideoPath();
		assertTrue(path, path.contains("m_main_student.mp4"));
		stage.finish();
	}

	@Test
	public void theOwnedOnePieceIsChosenAtOnceAndOfflineTheDownloadEndsTheRoom() throws Exception {
		have(DRESSES);
		DressRoomActivity room = open(DressRoomActivity.class);
		// With every movie present, the one-piece at gallery position 0 is chosen without any
		// dialog.
		tap(room, R.id.gallery, 0);
		assertNull(dialog());
		dressUp(room, "m_main_onepiece");

		spoil("m_main_santa.mp4.rox");
		// With no active network, the download accepted by Yes ends in msg_54. Only that message's
		// Ok finishes the room; nothing else is started, and the santa file is not served.
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		room = open(DressRoomActivity.class);
		tap(room, R.id.gallery, 0);
		assertTrue(dialog() instanceof AlertDialog);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(room.getString(R.string.msg_54), message());
		assertFalse(room.isFinishing());
		press(R.id.btnPositive);
		assertTrue(room.isFinishing());
		assertNull(started());
		assertFalse(served("m_main_santa.mp4.rox"));
	}
}
