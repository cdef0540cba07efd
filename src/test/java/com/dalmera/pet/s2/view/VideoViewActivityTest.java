/*
 * Tests the movie player screen with the media rule: movies are removed or damaged on disk, the
 * player is opened with a movie name and a pre-download list number, and after the download prompt
 * is accepted the test waits for a prepared file to reach the VideoView. It checks which files
 * were served, that the prepared file matches the stored movie, and that it is deleted when
 * playback ends, when back is confirmed or when the screen closed before preparing. A stopped
 * server makes the player finish.
 */
package com.dalmera.pet.s2.view;

import static com.dalmera.pet.s2.view.Screen.answer;
import static com.dalmera.pet.s2.view.Screen.app;
import static com.dalmera.pet.s2.view.Screen.dialog;
import static com.dalmera.pet.s2.view.Screen.lose;
import static com.dalmera.pet.s2.view.Screen.message;
import static com.dalmera.pet.s2.view.Screen.movie;
import static com.dalmera.pet.s2.view.Screen.open;
import static com.dalmera.pet.s2.view.Screen.press;
import static com.dalmera.pet.s2.view.Screen.served;
import static com.dalmera.pet.s2.view.Screen.spoil;
import static com.dalmera.pet.s2.view.Screen.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.VideoView;

import com.dalmera.pet.s2.main2.eng.R;
import com.dalmera.pet.s2.util.MovieUtil;

import gameserver.GameServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class VideoViewActivityTest {
	@Rule
	public TestRule media = Screen.media();

	private static VideoViewActivity play(String movie, int list) {
		// The list number picks a pre-download list; 0 is used where only the named movie should
		// be fetched.
		return open(VideoViewActivity.class, new Intent(app(), VideoViewActivity.class)
				.putExtra("movie", movie).putExtra("xml_movie_pre_download_list", list));
	}

	/** Says yes to the download and waits until the prepared movie is handed to the player. */
	private static ShadowVideoView download(VideoViewActivity player, long bytes) throws Exception {
		answer(DialogInterface.BUTTON_POSITIVE);
		// The progress dialog's max is the total bytes to fetch, 1677 per movie here, so five
		// movies give 8385.
		assertEquals(bytes, ((ProgressDialog) dialog()).getMax());
		ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video));
		// Download and preparation run off the main thread, so this polls until a path is set.
		until(() -> video.getVideoPath() != null);
		return video;
	}

	@Test
	public void theListedMoviesThatAreMissingOrSpoiltAreDownloadedThenTheMovieIsPreparedAndPlayed() throws Exception {
		// Four movies are missing and one is damaged; list 4 must fetch all five.
		lose("m_secret_0001.mp4.rox", "m_secret_0003.mp4.rox", "m_secret_0004.mp4.rox", "m_secret_0005.mp4.rox");
		spoil("m_secret_0002.mp4.rox");
		VideoViewActivity player = play("m_secret_0002", 4);
		ShadowVideoView video = download(player, 5 * 1677);
		for (int i = 1; i <= 5; i++)
			assertTrue(served("m_secret_000" + i + ".mp4.rox"));
		String prepared = MovieUtil.getSavePath("m_secret_0002", app());
		assertEquals(prepared, video.getVideoPath());
		// The prepared file must hold the same bytes as the stored movie it came from.
		assertArrayEquals(Files.readAllBytes(movie("m_secret_0002.mp4.rox").toPath()), Files.readAllBytes(new File(prepared).toPath()));

		assertEquals(View.VISIBLE, player.findViewById(R.id.layoutLoading).getVisibility());
		// Loading stays visible until the player reports prepared.
		video.getOnPreparedListener().onPrepared(null);
		assertEquals(View.GONE, player.findViewById(R.id.layoutLoading).getVisibility());
		// Completion finishes the screen and deletes the prepared file.
		video.getOnCompletionListener().onCompletion(null);
		assertTrue(player.isFinishing());
		assertFalse(new File(prepared).exists());
	}

	@Test
	public void withoutAListOnlyTheMovieIsFetchedAndBackAsksBeforeStopping() throws Exception {
		lose("m_dating_0001.mp4.rox", "m_dating_0002.mp4.rox");
		VideoViewActivity player = play("m_dating_0001", 0);
		download(player, 1677);
		assertTrue(served("m_dating_0001.mp4.rox"));
		// With list 0 the second missing movie stays absent.
		assertFalse(movie("m_dating_0002.mp4.rox").exists());
		File prepared = new File(MovieUtil.getSavePath("m_dating_0001", app()));
		assertTrue(prepared.exists());

		player.onBackPressed();
		assertEquals(player.getString(R.string.ask_finish_movie_msg), message());
		// No keeps playing; only yes finishes the screen and removes the prepared file.
		press(R.id.btnNegative);
		assertFalse(player.isFinishing());
		player.onBackPressed();
		press(R.id.btnPositive);
		assertTrue(player.isFinishing());
		assertFalse(prepared.exists());
	}

	@Test
	public void aMovieClosedBeforeItIsPreparedIsDeletedOnceReady() throws Exception {
		lose("m_dating_0001.mp4.rox");
		VideoViewActivity player = play("m_dating_0001", 0);
		// Finishing before the download is accepted still leaves the prepared file deleted once it
		// is made.
		player.finish();
		download(player, 1677);
		assertFalse(new File(MovieUtil.getSavePath("m_dating_0001", app())).exists());
	}

	@Test
	public void aDownloadThatFailsClosesThePlayer() throws Exception {
		lose("m_dating_0001.mp4.rox");
		VideoViewActivity player = play("m_dating_0001", 0);
		// With the server stopped the download fails after yes, and the test waits for the player
		// to finish.
		GameServer.stop();
		answer(DialogInterface.BUTTON_POSITIVE);
		until(player::isFinishing);
	}
}
