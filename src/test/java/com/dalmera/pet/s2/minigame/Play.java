package com.dalmera.pet.s2.minigame;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.dalmera.pet.s2.Touch;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Timer;

/**
 * Plays the host's part for the minigames: starts a game as ActionActivity does and gives it the
 * window focus, draws its stage as the display would, taps, and holds its clocks: the games' Timer
 * threads only post messages to their clock Handlers, so the tests cancel them and post the ticks.
 */
final class Play {
	private Play() {
	}

	static <T extends Activity> ActivityController<T> launch(Class<T> game) {
		ActivityController<T> controller = Robolectric.buildActivity(game, new Intent(RuntimeEnvironment.getApplication(), game))
				.setup().windowFocusChanged(true);
		idle();
		return controller;
	}

	static <T extends Activity> T start(Class<T> game) {
		return launch(game).get();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	/** Presses a CustomDialog button (btnPositive, btnNegative) of the dialog on top. */
	static void press(int button) {
		dialog().findViewById(button).performClick();
		idle();
	}

	/** The number the result dialog starts its message with. */
	static int shown() {
		String msg = ((TextView) dialog().findViewById(R.id.txtMessage)).getText().toString();
		return Integer.parseInt(msg.split("\\D", 2)[0]);
	}

	static int handedBack(Activity game, String key) {
		assertTrue(game.isFinishing());
		Intent result = shadowOf(game).getResultIntent();
		assertTrue(result.hasExtra(key));
		return result.getIntExtra(key, -1);
	}

	/** Cancels the game's Timer threads; from here on only tick() moves its clocks. */
	static void holdClocks(Object game) throws Exception {
		for (Class<?> c = game.getClass(); c != Activity.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (f.getType() == Timer.class) {
					f.setAccessible(true);
					Timer timer = (Timer) f.get(game);
					if (timer != null)
						timer.cancel();
				}
			}
		}
		idle();
	}

	/** Posts n ticks to the game's clock Handler (frameTimerHandler or stageTimerHandler). */
	static void tick(Object game, String clock, int n) throws Exception {
		Field f = null;
		for (Class<?> c = game.getClass(); f == null; c = c.getSuperclass()) {
			try {
				f = c.getDeclaredField(clock);
			} catch (NoSuchFieldException e) {
				// declared higher up
			}
		}
		f.setAccessible(true);
		Handler handler = (Handler) f.get(game);
		for (int i = 0; i < n; i++) {
			handler.sendMessage(new Message());
			idle();
		}
	}

	/** Draws the view n times, as the display does after each invalidate; the last picture is returned. */
	static Bitmap draw(View view, int n) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		for (int i = 0; i < n; i++) {
			bitmap.eraseColor(0);
			view.draw(new Canvas(bitmap));
		}
		return bitmap;
	}

	static void tap(View view, float x, float y) {
		Touch.tap(view, x, y);
		idle();
	}
}
