package com.dalmera.pet.s2.view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dalmera.pet.s2.main2.eng.R;

import gameserver.GameServer;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.junit.rules.RuleChain;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the store and media tests share: the screens started as their callers start them, the main
 * looper run while downloads and server calls go on in other threads, the dialogs on top, and the
 * movie folder (a host path), from which each test removes the files it brought in.
 */
final class Screen {
	static final File MOVIES = new File("/sdcard/data/com.dalmera.pet/s2/");
	static final File SERVED = new File("stubs/media");
	private static Set<String> before = new HashSet<String>();
	private static final List<File> made = new ArrayList<File>();

	private Screen() {
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Frames wait for the clock (loading spinners turn for ever), which run() moves on. */
	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		ShadowChoreographer.setPaused(true);
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		run();
		controller.windowFocusChanged(true);
		run();
		return controller.get();
	}

	static <T extends Activity> T open(Class<T> screen) {
		return open(screen, new Intent(app(), screen));
	}

	static void run() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}

	/** Runs the main looper until the condition holds. */
	static void until(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean(); Thread.sleep(20)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			run();
		}
	}

	static Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/** The message of the CustomDialog on top. */
	static String message() {
		return ((TextView) dialog().findViewById(R.id.txtMessage)).getText().toString().trim();
	}

	/** Presses btnPositive, btnNegative or btnNeutral of the CustomDialog on top. */
	static void press(int button) {
		dialog().findViewById(button).performClick();
		run();
	}

	/** Presses a button (AlertDialog.BUTTON_...) of the AlertDialog on top. */
	static void answer(int button) {
		((AlertDialog) dialog()).getButton(button).performClick();
		run();
	}

	static Intent started() {
		return shadowOf(app()).getNextStartedActivity();
	}

	static File movie(String name) {
		return new File(MOVIES, name);
	}

	static boolean served(String name) {
		return movie(name).length() == new File(SERVED, name).length();
	}

	/** The stand-in server, and the movie folder noted before a test and cleaned after it. */
	static TestRule media() {
		return RuleChain.outerRule(GameServer.rule()).around(new ExternalResource() {
			@Override
			protected void before() {
				noteMovies();
			}

			@Override
			protected void after() {
				try {
					cleanMovies();
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			}
		});
	}

	/** Taps an entry of the list, grid or gallery with that id. */
	static void tap(Activity activity, int id, int item) {
		((AdapterView<?>) activity.findViewById(id)).performItemClick(null, item, item);
		run();
	}

	/** Notes the files in the movie folder before a test. */
	private static void noteMovies() {
		made.clear();
		for (File d = MOVIES; !d.exists(); d = d.getParentFile()) {
			made.add(d);
		}
		MOVIES.mkdirs();
		before = new HashSet<String>(Arrays.asList(MOVIES.list()));
	}

	/** Takes downloadable files out of the movie folder (a test needs them missing). */
	static void lose(String... names) {
		for (String name : names) {
			movie(name).delete();
		}
	}

	/** Puts the served copies of these files in the movie folder. */
	static void have(String... names) throws IOException {
		for (String name : names) {
			Files.copy(new File(SERVED, name).toPath(), movie(name).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	/** Leaves a file of the wrong size in the movie folder. */
	static void spoil(String name) throws IOException {
		Files.write(movie(name).toPath(), new byte[] { 1, 2, 3 });
	}

	/** Removes the files a test brought into the movie folder, puts back those it took or spoiled, and the prepared copies. */
	private static void cleanMovies() throws IOException {
		for (File f : MOVIES.listFiles()) {
			if (!before.contains(f.getName()) && new File(SERVED, f.getName()).exists()) {
				f.delete();
			}
		}
		for (String name : before) {
			if (new File(SERVED, name).exists() && !served(name)) {
				have(name);
			}
		}
		for (File f : app().getFilesDir().listFiles()) {
			f.delete();
		}
		for (File d : made) {
			d.delete();
		}
	}
}
