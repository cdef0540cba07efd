package com.dalmera.pet.s2.minigame.balloon.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.dalmera.pet.s2.minigame.R;

import java.util.ArrayList;

/**
 * Balloons rise from the bottom a few pixels every draw. A tap pops the balloon under it; a
 * balloon that leaves the top counts as damage. The activity reads both once (read and clear).
 */
public class Stage extends ImageView {
	private final int[] BALLOONS = {R.drawable.balloon_0
			, R.drawable.balloon_10
			, R.drawable.balloon_15
			, R.drawable.balloon_20
			, R.drawable.balloon_30};

	/** Each balloon is its own drawable; its bounds are where it is. */
	private ArrayList<Drawable> balloonList = new ArrayList<Drawable>();

	private int speed = 3; // px per draw
	private int damage = 0;
	private boolean isPoint = false;

	public Stage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Stage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		for (int i = 0; i < balloonList.size(); i++) {
			Drawable balloon = balloonList.get(i);
			Rect bounds = balloon.copyBounds();
			bounds.offset(0, -speed);
			// Gone past the top: it escaped.
			if (bounds.bottom < 0) {
				balloonList.remove(i);
				damage++;
				i--;
				continue;
			}
			balloon.setBounds(bounds);
			balloon.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && isEnabled()) {
			isPoint = false;
			// The last one drawn lies on top.
			for (int i = balloonList.size() - 1; i >= 0; i--) {
				if (balloonList.get(i).getBounds().contains((int) event.getX(), (int) event.getY())) {
					balloonList.remove(i);
					isPoint = true;
					break;
				}
			}
			invalidate();
		}
		// The click that follows the tap goes to the activity, which then reads getPoint.
		return super.onTouchEvent(event);
	}

	public void addBalloon() {
		Drawable balloon = getResources().getDrawable(BALLOONS[(int) (Math.random() * BALLOONS.length)]);
		int width = balloon.getIntrinsicWidth();
		int x = (int) (Math.random() * Math.max(1, getWidth() - width));
		// It starts just below the bottom edge.
		balloon.setBounds(x, getHeight(), x + width, getHeight() + balloon.getIntrinsicHeight());
		balloonList.add(balloon);
	}

	/**
	 * Balloons escaped since the last call.
	 */
	public int getDamage() {
		int temp = damage;
		damage = 0;
		return temp;
	}

	/**
	 * Whether the last tap popped a balloon; reading clears it.
	 */
	public boolean getPoint() {
		boolean temp = isPoint;
		isPoint = false;
		return temp;
	}

	public void levelSpeedUp() {
		speed++;
	}

	public void clear() {
		balloonList.clear();
		damage = 0;
		invalidate();
	}
}
