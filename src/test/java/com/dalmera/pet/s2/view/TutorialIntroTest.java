/*
 * Checks the first run under Robolectric: the tutorial shows a loading dialog while an AsyncTask
 * copies the bundled movie assets to external storage, then four guide pages and the terms, and
 * agreeing opens the intro. Background work is held on a paused executor, so each test decides
 * when the copy runs and idles the main looper to deliver its results. The movie folder's file
 * names are noted before each test, and only files that appeared during it are deleted afterwards.
 * A last test ends the intro movie and follows the flow through dressing up to the stage.
 */
package com.dalmera.pet.s2.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.dalmera.pet.s2.data.DressData;
import com.dalmera.pet.s2.data.LevelData;
import com.dalmera.pet.s2.main2.eng.R;
import com.dalmera.pet.s2.util.CopyFromAssetsToSDCardTask;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The first run: the tutorial with its movie copy and terms, the intro movie, dressing up. */
@RunWith(RobolectricTestRunner.class)
public class TutorialIntroTest {
	/**
	 * Folder the copy writes to and the intro plays from; the before and after snapshots both list
	 * it.
	 */
	private static final File MOVIES = new File("/sdcard/data/com.dalmera.pet/s2/");

	private final Application app = RuntimeEnvironment.getApplication();
	/** The copy runs only when a test lets it. */
	private final PausedExecutorService background = new PausedExecutorService();
	private Set<String> before;

	@Before
	public void holdTheCopy() {
		// Routes every AsyncTask to the paused executor, so nothing is copied until
		// background.runAll().
		ShadowPausedAsyncTask.overrideExecutor(background);
		String[] names = MOVIES.list();
		// list() returns null when the folder does not exist yet, which counts as empty.
		before = new HashSet<String>(Arrays.asList(names == null ? new String[0] : names));
	}

	@After
	public void removeCopiedMovies() {
		String[] names = MOVIES.list();
		// Deletes only names absent before the test, so movies already on disk survive.
		for (String name : names == null ? new String[0] : names)
			if (!before.contains(name))
				new File(MOVIES, name).delete();
	}

	private static void idle() {
		// Runs queued main-thread work, such as messages the copy posts and work posted by click
		// handlers.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	private Intent started() {
		return shadowOf(app).getNextStartedActivity();
	}

	private static int page(Activity tutorial) {
		// Identifies the current page by the resource id its background drawable was created from.
		return shadowOf(((ImageView) tutorial.findViewById(R.id.imgBg)).getDrawable()).getCreatedFromResId();
	}

	/** A page's image file, to tell the pages apart. */
	private static String art(int page) {
		// Returns the bytes as text so readThePages can count distinct images in a set; two
		// identical files would collapse into one entry.
		try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(page)) {
			return Arrays.toString(in.readAllBytes());
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	/** Pages 1 to 4 (the drawables at 0x7f020082..85), then the terms. */
	private static void readThePages(Activity tutorial) {
		assertEquals(View.VISIBLE, tutorial.findViewById(R.id.layoutGuide).getVisibility());
		Set<String> art = new HashSet<String>();
		// Pages 1 to 3 each hide the start button and advance with Next; the fourth hides Next and
		// is closed with start.
		for (int i = 0; i < 3; i++) {
			assertEquals(0x7f020082 + i, page(tutorial));
			art.add(art(page(tutorial)));
			assertEquals(View.GONE, tutorial.findViewById(R.id.btnGameStart).getVisibility());
			click(tutorial, R.id.btnNext);
		}
		assertEquals(R.drawable.guide_4, page(tutorial));
		art.add(art(R.drawable.guide_4));
		assertEquals("four pages that differ", 4, art.size());
		// Ties guide_4 to the run of ids the loop stepped through, so the four pages are
		// consecutive drawables.
		assertEquals(0x7f020085, R.drawable.guide_4);
		assertEquals(View.GONE, tutorial.findViewById(R.id.btnNext).getVisibility());
		click(tutorial, R.id.btnGameStart);
		assertEquals(View.GONE, tutorial.findViewById(R.id.layoutGuide).getVisibility());
		assertEquals(View.VISIBLE, tutorial.findViewById(R.id.layoutTerms).getVisibility());
	}

	private TutorialActivity tutorial() {
		TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class,
				new Intent(app, TutorialActivity.class)).setup().get();
		// Setup alone must leave the loading dialog showing and the guide hidden until the copy
		// finishes or is cancelled.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		assertEquals(app.getString(R.string.popup_laoding_msg), shadowOf((ProgressDialog) progress).getMessage());
		assertEquals(View.GONE, tutorial.findViewById(R.id.layoutGuide).getVisibility());
		return tutorial;
	}

	@Test
	public void firstRunCopiesTheMoviesThenFourPagesAndTheTermsAgreeOpensTheIntro() throws Exception {
		TutorialActivity tutorial = tutorial();
		// Lets the copy run, then idles so its completion reaches the main thread and closes the
		// dialog.
		background.runAll();
		idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		for (String name : app.getAssets().list("movie"))
			try (InputStream asset = app.getAssets().open("movie/" + name)) {
				// Each copied file's length must equal the asset's available() count; the message
				// names the movie that differs.
				assertEquals(name, asset.available(), new File(MOVIES, name).length());
			}

		readThePages(tutorial);
		try (InputStream terms = app.getAssets().open(app.getString(R.string.terms_and_conditions_asset))) {
			// Reads the terms asset in one call sized by available(), and expects the view to show
			// exactly that text.
			byte[] text = new byte[terms.available()];
			terms.read(text);
			assertEquals(new String(text), ((TextView) tutorial.findViewById(R.id.txtTerms)).getText().toString());
		}
		click(tutorial, R.id.btnAgree);
		assertEquals(IntroActivity.class.getName(), started().getComponent().getClassName());
		assertTrue(tutorial.isFinishing());
	}

	@Test
	public void cancellingTheCopyStillShowsTheTutorialAndDisagreeGoesBack() {
		TutorialActivity tutorial = tutorial();
		((ProgressDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		readThePages(tutorial);
		click(tutorial, R.id.btnDisagree);
		assertTrue(tutorial.isFinishing());
		assertNull(started());
	}

	@Test
	public void aMovieThatCannotBeCopiedEndsTheCopyAsAFailure() {
		final List<Integer> sent = new ArrayList<Integer>();
		// Runs the copy task directly and records only each message's what code.
		CopyFromAssetsToSDCardTask task = new CopyFromAssetsToSDCardTask(app);
		task.setProgressHandler(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				sent.add(msg.what);
			}
		});
		// A name with no matching movie asset must end the copy with what codes 0 and then 2, and
		// nothing else.
		task.execute("movie", "no_such_movie.mp4.rox");
		background.runAll();
		idle();
		assertEquals(Arrays.asList(0, 2), sent);
	}

	@Test
	public void introEndThenOkMarksItSeenAndDressUpReadsTheCuesAndOpensTheStage() throws Exception {
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, new Intent(app, IntroActivity.class))
				.setup().windowFocusChanged(true).get();
		VideoView video = intro.findViewById(R.id.video);
		// The intro must play the copied intro movie from the movie folder.
		assertEquals(MOVIES + "/intro_0001.mp4.rox", shadowOf(video).getVideoPath());
		// Ends the movie by calling the completion listener directly with a null player.
		shadowOf(video).getOnCompletionListener().onCompletion((MediaPlayer) null);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.intro_title), ((TextView) ask.findViewById(R.id.txtTitle)).getText().toString());
		ask.findViewById(R.id.btnPositive).performClick();
		idle();
		// OK stores the intro as seen with value 1, finishes the intro and starts dressing up.
		assertEquals(1, LevelData.getIntro(app));
		assertTrue(intro.isFinishing());
		Intent dressUp = started();
		assertEquals(DressUpActivity.class.getName(), dressUp.getComponent().getClassName());

		DressData.setDressName(app, DressData.CODE_NURSE_NAME);
		// Clears the shared cue lists so the counts below come only from this dressing-up setup.
		DressData.clearCueStartPoints();
		DressData.clearCueEndPoints();
		DressUpActivity dressing = Robolectric.buildActivity(DressUpActivity.class, dressUp).setup().get();
		assertEquals(16, DressData.getCueStartPoints().size());
		// Entry 7 spans 30000 to 33000 across the start and end cue lists.
		assertEquals(Integer.valueOf(30000), DressData.getCueStartPoints().get(7)); // head
		assertEquals(Integer.valueOf(33000), DressData.getCueEndPoints().get(7));
		Intent stage = null;
		// The stage is started by timed work, so this idles and polls every 20 ms for up to ten
		// seconds; if it never starts, stage stays null and the next line fails.
		for (long end = System.currentTimeMillis() + 10000; stage == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
			idle();
			stage = started();
		}
		assertEquals(StageActivity.class.getName(), stage.getComponent().getClassName());
		assertTrue(dressing.isFinishing());
	}
}
