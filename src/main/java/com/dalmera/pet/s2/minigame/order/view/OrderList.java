/*
 * Each setList call rebuilds the row from the given image resources, one ImageView per entry in
 * array order.
 */
package com.dalmera.pet.s2.minigame.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * The customer's order bubble: one image per ordered food.
 */
public class OrderList extends LinearLayout {

	public OrderList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setList(int[] imgs) {
		// Old images go first, so each call replaces the list; an empty array leaves it empty and
		// a null array throws.
		removeAllViews();
		for (int i = 0; i < imgs.length; i++) {
			ImageView img = new ImageView(getContext());
			img.setImageResource(imgs[i]);
			addView(img);
		}
	}
}
