package com.dalmera.pet.s2;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/** Touches a view as a finger does, for the start and the tests. */
public final class Touch {
	private Touch() {
	}

	/** Presses at (x, y) in the view and releases 50 ms later. */
	public static void tap(View view, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}
}
