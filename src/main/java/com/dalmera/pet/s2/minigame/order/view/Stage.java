package com.dalmera.pet.s2.minigame.order.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.dalmera.pet.s2.minigame.R;
import com.dalmera.pet.s2.minigame.order.data.AssetList;

/**
 * The counter: every food of AssetList.ITEM on a dish, COLUMNS to a row, in ITEM's order. A tap on
 * a dish picks that food; the activity reads the pick once (read and clear).
 */
public class Stage extends ImageView {
	private final int COLUMNS = 4;

	private int selectedItemIndex = -1;
	private boolean isPause = false;

	public Stage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Stage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int rows = (AssetList.ITEM.length + COLUMNS - 1) / COLUMNS;
		int cellWidth = getWidth() / COLUMNS;
		int cellHeight = getHeight() / rows;
		Drawable dish = getResources().getDrawable(R.drawable.order_item_dish);
		for (int i = 0; i < AssetList.ITEM.length; i++) {
			int centerX = (i % COLUMNS) * cellWidth + cellWidth / 2;
			int centerY = (i / COLUMNS) * cellHeight + cellHeight / 2;
			drawCentered(canvas, dish, centerX, centerY);
			drawCentered(canvas, getResources().getDrawable(AssetList.ITEM[i]), centerX, centerY);
		}
	}

	private void drawCentered(Canvas canvas, Drawable d, int centerX, int centerY) {
		int w = d.getIntrinsicWidth() / 2;
		int h = d.getIntrinsicHeight() / 2;
		d.setBounds(centerX - w, centerY - h, centerX + w, centerY + h);
		d.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && !isPause) {
			int rows = (AssetList.ITEM.length + COLUMNS - 1) / COLUMNS;
			int column = Math.min(COLUMNS - 1, (int) (event.getX() * COLUMNS / getWidth()));
			int row = Math.min(rows - 1, (int) (event.getY() * rows / getHeight()));
			int index = row * COLUMNS + column;
			if (index < AssetList.ITEM.length) {
				selectedItemIndex = index;
			}
		}
		return true;
	}

	/**
	 * The food picked since the last call, or -1.
	 */
	public int getSelectedItemIndex() {
		int temp = selectedItemIndex;
		selectedItemIndex = -1;
		return temp;
	}

	public void setPause(boolean isPause) {
		this.isPause = isPause;
	}

	/**
	 * A fresh counter for the next order: a pick left from the last one is dropped.
	 */
	public void reset() {
		selectedItemIndex = -1;
		invalidate();
	}
}
