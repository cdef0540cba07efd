package com.dalmera.pet.s2.minigame.order.data;

import com.dalmera.pet.s2.minigame.R;

/**
 * The foods on the counter and the customer's current order of three (indices into ITEM).
 */
public class AssetList {
	public static final int[] ITEM = {R.drawable.order_item_1
			, R.drawable.order_item_2
			, R.drawable.order_item_3
			, R.drawable.order_item_4
			, R.drawable.order_item_5
			, R.drawable.order_item_6
			, R.drawable.order_item_7
			, R.drawable.order_item_8};

	private static int[] orderItems = new int[3];

	public static void resetOrderItems() {
		for (int i = 0; i < orderItems.length; i++) {
			orderItems[i] = (int) (Math.random() * ITEM.length);
		}
	}

	public static int[] getOrderItems() {
		return orderItems;
	}

	/**
	 * The images of the current order, in order.
	 */
	public static int[] getorderItemImgs() {
		int[] imgs = new int[orderItems.length];
		for (int i = 0; i < orderItems.length; i++) {
			imgs[i] = ITEM[orderItems[i]];
		}
		return imgs;
	}
}
