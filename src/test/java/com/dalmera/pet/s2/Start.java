/*
 * Drives the app screen by screen under Robolectric. start opens the activity named by the
 * activity property, then clicks each id from the click property in turn. After each step, settle
 * runs the main looper until the printed screen stops changing. follow then opens whatever
 * activity the click started, or pops a finished screen and hands its result to the one beneath.
 * The stack of screens is shared by every method, and current reads its top, so it must hold a
 * screen whenever find, settle or show run.
 */
package com.dalmera.pet.s2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gameserver.GameServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: runs the app under Robolectric against the stand-in game server.
 * mvn -q test -Dtest=Start [-Dactivity=class] [-Dclick=id1,id2,...]
 * Prints each screen's visible texts and buttons and writes target/screenshots/<Activity>.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	/**
	 * Milliseconds: settle returns after QUIET_MS without change, or after MAX_MS in all,
	 * whichever comes first.
	 */
	private static final long QUIET_MS = 1000, MAX_MS = 20000;

	/** The screens opened so far, the newest first, each with the intent that started it. */
	private final Deque<Object[]> screens = new ArrayDeque<>();
	/**
	 * The last dump printed by show or seen by settle; settle compares each new dump with it.
	 */
	private String lastDump = "";

	@Test
	public void start() throws Exception {
		// Frames then wait for the looper clock, which settle moves in steps, so an endless
		// animation cannot keep the looper busy for ever.
		ShadowChoreographer.setPaused(true);
		// The finally block stops the server even when a step throws.
		GameServer.start();
		try {
			String name = System.getProperty("activity", "com.dalmera.pet.s2.main2.eng.PetActivity");
			// Request code -1 marks the first screen as started without asking for a result.
			open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setClassName(RuntimeEnvironment.getApplication(), name), -1);
			// An empty click property splits into one empty id, which the blank check skips;
			// spaces around ids are trimmed.
			for (String id : System.getProperty("click", "").split(",")) {
				if (id.trim().isEmpty()) continue;
				View view = find(id.trim());
				// A missing or hidden view ends the clicks, and the ids after it are not tried.
				if (view == null) {
					System.out.println("-- no visible view " + id);
					break;
				}
				System.out.println("-- click " + id);
				// performClick returns false when no click listener is set, so such a view gets a
				// tap at (1, 1) instead.
				if (!view.performClick()) // rows that answer touch, not click
					Touch.tap(view, 1, 1);
				settle();
				follow();
			}
		} finally {
			GameServer.stop();
		}
	}

	private Activity current() {
		// Entry 0 is the activity, entry 1 the intent that started it, entry 2 the request code,
		// which is -1 for none.
		return (Activity) screens.peek()[0];
	}

	@SuppressWarnings("unchecked")
	private void open(Intent intent, int requestCode) throws Exception {
		// The class is read from the intent's component, so this needs an explicit intent; follow
		// calls it only when getComponent is non-null.
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
		// Pushed before settling, so that settle and show see the new screen as current.
		screens.push(new Object[] {controller.get(), intent, requestCode});
		settle();
		// A screen that finished while settling does not get window focus; a later follow finds it
		// finishing and pops it.
		if (!controller.get().isFinishing()) {
			controller.windowFocusChanged(true);
			settle();
		}
		show();
	}

	/** Opens the screen the last click started, or goes back to the one below a finished screen. */
	private void follow() throws Exception {
		// getNextStartedActivity consumes the intent, so each started activity is followed only
		// once.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (next != null && next.getComponent() != null) {
			// Request code 0 marks a screen started for a result, so its result goes back when it
			// finishes; -1 means no result.
			open(next, shadowOf(current()).getNextStartedActivityForResult() == null ? -1 : 0);
		} else if (next != null) {
			System.out.println("-- opens " + next);
			show();
		} else if (current().isFinishing()) {
			Object[] done = screens.pop();
			System.out.println("-- " + done[0].getClass().getSimpleName() + " finished");
			if (screens.isEmpty()) return;
			// Only a screen opened for a result passes its result code and data to the new top,
			// matched by the intent that started it.
			if ((Integer) done[2] >= 0) {
				shadowOf(current()).receiveResult((Intent) done[1], shadowOf((Activity) done[0]).getResultCode(),
						shadowOf((Activity) done[0]).getResultIntent());
			}
			settle();
			show();
		} else {
			show();
		}
	}

	/** Runs the main looper until the screen has not changed for a while and no spinner turns. */
	private void settle() throws InterruptedException {
		// quietSince moves forward whenever the dump changes or an animation runs. A screen that
		// changes at 300 ms and then holds still returns at about 1300 ms.
		long start = System.currentTimeMillis(), quietSince = start;
		while (System.currentTimeMillis() - quietSince < QUIET_MS && System.currentTimeMillis() - start < MAX_MS) {
			// The looper clock moves 50 ms while the real thread sleeps 50 ms, which gives server
			// answers from other threads time to arrive.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
			String dump = dump();
			if (!dump.equals(lastDump) || spinning(current().getWindow().getDecorView())) {
				lastDump = dump;
				quietSince = System.currentTimeMillis();
			}
		}
	}

	/**
	 * True when any visible view in the tree has an animation that has not ended; a view that is
	 * not visible hides its whole subtree.
	 */
	private static boolean spinning(View view) {
		if (view.getVisibility() != View.VISIBLE) return false;
		if (view.getAnimation() != null && !view.getAnimation().hasEnded()) return true;
		// The instanceof test sits in the loop condition, so a plain view simply has no children
		// to visit.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (spinning(((ViewGroup) view).getChildAt(i))) return true;
		}
		return false;
	}

	private Dialog dialog() {
		// getLatestDialog can return a dialog that was already dismissed, so only a showing one
		// counts.
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	private View find(String id) {
		// The id name is looked up in the current activity's package.
		int res = current().getResources().getIdentifier(id, "id", current().getPackageName());
		// A shown view in the open dialog wins; otherwise the activity's view is tried, and either
		// must be shown to be returned.
		View view = dialog() == null ? null : dialog().getWindow().getDecorView().findViewById(res);
		if (view == null || !view.isShown()) view = current().findViewById(res);
		return view != null && view.isShown() ? view : null;
	}

	private String dump() {
		// Empty once every screen has been popped.
		if (screens.isEmpty()) return "";
		StringBuilder out = new StringBuilder("== " + current().getClass().getName() + "\n");
		dump(current().getWindow().getDecorView(), out);
		if (dialog() != null) {
			out.append("== dialog\n");
			dump(dialog().getWindow().getDecorView(), out);
		}
		return out.toString();
	}

	private void dump(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) return;
		// getId is -1 for a view without an id, so such a view prints no id name.
		String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
		// A TextView with text prints as button or text, with its id and its text on one line,
		// newlines escaped. Any other clickable view prints only when it has an id, as in "
		// button btnStart".
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(view.hasOnClickListeners() ? "  button " : "  text ").append(id.isEmpty() ? "" : id + " ")
					.append('"').append(((TextView) view).getText().toString().replace("\n", "\\n")).append("\"\n");
		} else if (view.hasOnClickListeners() && !id.isEmpty()) {
			out.append("  button ").append(id).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) dump(((ViewGroup) view).getChildAt(i), out);
		}
	}

	private void show() throws Exception {
		// Storing the printed dump lets the next settle count only later changes as activity.
		lastDump = dump();
		System.out.print(lastDump);
		View decor = current().getWindow().getDecorView();
		// A decor can measure 0 by 0 before layout, and createBitmap rejects zero sizes, so each
		// side is at least 1.
		Bitmap shot = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(shot);
		decor.draw(canvas);
		if (dialog() != null) {
			View top = dialog().getWindow().getDecorView();
			// Centres the dialog on the shot: a 1080 by 1920 screen and a 900 by 600 dialog shift
			// it by 90 and 660.
			canvas.translate((shot.getWidth() - top.getWidth()) / 2f, (shot.getHeight() - top.getHeight()) / 2f);
			top.draw(canvas);
		}
		// Named after the activity's simple name, so a later visit to the same screen overwrites
		// its earlier shot.
		File file = new File("target/screenshots/" + current().getClass().getSimpleName() + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream png = new FileOutputStream(file)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, png);
		}
		System.out.println("-- screenshot " + file);
	}
}
