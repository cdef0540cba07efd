/*
 * Stand-in for the TTP payment library (view.TTPActCoupon), the coupon screen: nothing starts it
 * here; CouponHandler reads the members below.
 */
package com.ralbetor.ttp.view;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

public class TTPActCoupon extends TTPActBase {
	Handler handler = new CouponHandler(this);
	CouponInfo info;
	CouponResult result;
	TextView textView;
	Bitmap bitmap;
	ImageView imageView;
	ProgressDialog progressDialog;
	CharSequence progressMessage;
	ScrollView scrollView;

	void updateView() {
	}

	void updateLayout() {
	}

	void sendInfo(String kind) {
	}

	static final class CouponInfo {
		String text;
	}

	static final class CouponResult {
		String code;
		String message;
	}
}
