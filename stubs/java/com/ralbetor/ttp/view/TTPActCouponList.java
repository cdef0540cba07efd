/*
 * Stand-in for the TTP payment library (view.TTPActCouponList), the coupon list screen: nothing
 * starts it here; CouponListHandler reads the members below.
 */
package com.ralbetor.ttp.view;

import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TTPActCouponList extends TTPActBase {
	Handler handler = new CouponListHandler(this);
	List<ImageView> couponImages = new ArrayList<ImageView>();
	TextView messageText;

	static void showCouponList(TTPActCouponList list) {
	}

	void setCouponList() {
	}

	void showMessage() {
	}
}
