/*
 * Draws a viewfinder bitmap over the view's own image and keeps moving it around the view's
 * center. setImageResource builds the bitmap and the center once, then places the viewfinder at a
 * random offset. Each onDraw moves it one pixel per axis toward movePoint, and on arrival picks a
 * new target pulled halfway back to the center. getScore gives the viewfinder's x plus y distance
 * from the center, and levelUp widens the random offsets.
 */
package com.dalmera.pet.s2.minigame.paparazzo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.dalmera.pet.s2.minigame.R;

public class Stage extends ImageView {

	private int level = 1;
	private Point centerPoint = null;
	private Point movePoint = null;
	private Point currentPoint = null;
	private Matrix matrix = null;
	private Paint paint = null;
	private Bitmap imgTarget = null;

	public Stage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Stage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		try {
			// Arrival is tested before stepping, so a target chosen here is already used by this
			// frame's step.
			if (movePoint.x == currentPoint.x && movePoint.y == currentPoint.y) {
				this.refresh(false);
			}
			// step one pixel per frame toward the target point
			if (currentPoint.x > movePoint.x) {
				currentPoint.x--;
			} else if (currentPoint.x < movePoint.x) {
				currentPoint.x++;
			}
			if (currentPoint.y > movePoint.y) {
				currentPoint.y--;
			} else if (currentPoint.y < movePoint.y) {
				currentPoint.y++;
			}
			matrix.setTranslate(currentPoint.x, currentPoint.y);
			if (imgTarget != null) {
				canvas.drawBitmap(imgTarget, matrix, paint);
			}
		} catch (Exception e) {
			Log.d("PRITERIX", "Paprazzo Stage : onDraw ");
			e.printStackTrace();
		} finally {
			canvas.restore();
		}
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		// init runs only on the first call; later calls keep the bitmap and center and only pick a
		// new start offset.
		if (this.centerPoint == null) {
			this.init();
		}
		this.refresh(true);
	}

	public int getScore() {
		// Zero means centered; a viewfinder at (center.x + 7, center.y - 12) scores 7 + 12 = 19.
		return Math.abs(this.currentPoint.x - this.centerPoint.x)
				+ Math.abs(this.currentPoint.y - this.centerPoint.y);
	}

	public void levelUp() {
		this.level++;
	}

	public void recycle() {
		if (this.getDrawable() != null) {
			((BitmapDrawable) this.getDrawable()).getBitmap().recycle();
		}
	}

	private void init() {
		Drawable temp = this.getResources().getDrawable(
				R.drawable.paparazzo_viewfinder);
		this.imgTarget = Bitmap.createBitmap(temp.getMinimumWidth(),
				temp.getMinimumHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(imgTarget);
		temp.setBounds(0, 0, temp.getMinimumWidth(), temp.getMinimumHeight());
		temp.draw(canvas);

		this.matrix = new Matrix();
		this.paint = new Paint();

		// This is the top-left corner that centers the bitmap, taken from the view size at the
		// first setImageResource call; a view 480 wide with a bitmap 100 wide gives x = 190.
		this.centerPoint = new Point(
				(this.getWidth() - this.imgTarget.getWidth()) / 2,
				(this.getHeight() - this.imgTarget.getHeight()) / 2);
		this.currentPoint = new Point(this.centerPoint);
		this.movePoint = new Point(this.centerPoint);
	}

	private Point randomPoint() {
		// Each axis gets a magnitude from 1 to level*5+30 (1..35 at level 1); even values are made
		// negative, so 12 becomes -12 while 7 stays 7.
		Point result = new Point((int) (Math.random() * (this.level * 5 + 30)
				+ 1), (int) (Math.random() * (this.level * 5 + 30) + 1));
		if (result.x % 2 == 0)
			result.x *= -1;
		if (result.y % 2 == 0)
			result.y *= -1;
		return result;
	}

	private void refresh(boolean isNew) {
		if (isNew) {
			// movePoint is kept, so the viewfinder first drifts back to the last target, which is
			// the center right after init.
			this.currentPoint = randomPoint();
			this.currentPoint.x = this.centerPoint.x + this.currentPoint.x;
			this.currentPoint.y = this.centerPoint.y + this.currentPoint.y;
			this.invalidate();
		} else {
			// new random target, pulled halfway back toward the center
			this.movePoint = randomPoint();
			this.movePoint.x = this.movePoint.x + this.currentPoint.x;
			this.movePoint.y = this.movePoint.y + this.currentPoint.y;
			// Example with center.x 100: current 120 plus offset 7 gives 127, then 127 - 27/2 =
			// 114.
			if (this.movePoint.x < this.centerPoint.x) {
				this.movePoint.x += (this.centerPoint.x - this.movePoint.x) / 2;
			} else {
				this.movePoint.x -= (this.movePoint.x - this.centerPoint.x) / 2;
			}
			if (this.movePoint.y < this.centerPoint.y) {
				this.movePoint.y += (this.centerPoint.y - this.movePoint.y) / 2;
			} else {
				this.movePoint.y -= (this.movePoint.y - this.centerPoint.y) / 2;
			}
		}
	}
}
