/*
 * Stand-in for the TTP payment library (view.TTPViews): the app's TTPView extends it and fills the
 * name-to-id maps, from which the library's screens read their texts and views.
 */
package com.ralbetor.ttp.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbetor.ttp.core.Formatter;

import java.util.HashMap;

public abstract class TTPViews {
	protected Context cContext;
	protected HashMap<String, Integer> hmRID = new HashMap<String, Integer>();
	protected HashMap<String, Integer> hmRLayout = new HashMap<String, Integer>();
	protected HashMap<String, Integer> hmRDrawable = new HashMap<String, Integer>();
	protected HashMap<String, Integer> hmRString = new HashMap<String, Integer>();
	String appCp;

	public TTPViews(Context context) {
		cContext = context;
	}

	public void SetAppCP(String appCp) {
		this.appCp = appCp;
	}

	public abstract Intent GetIntent(int activity);

	public abstract void PayProcess(String resultCode, String orderNo);

	/** "" for a name the app has no string for. */
	public String getString(String name) {
		Integer id = hmRString.get(name);
		return id == null ? "" : cContext.getString(id);
	}

	public String getText(String name) {
		return getString(name);
	}

	public String getMessage(String name) {
		return getString(name);
	}

	public String getLabel(String name) {
		return getString(name);
	}

	public int getId(String name) {
		Integer id = hmRID.get(name);
		return id == null ? View.NO_ID : id;
	}

	/** The pay-by-phone agreement: the price and the coupon link. */
	public View createPayView(String price) {
		LinearLayout view = new LinearLayout(cContext);
		view.setOrientation(LinearLayout.VERTICAL);
		TextView priceText = new TextView(cContext);
		priceText.setText(Formatter.formatPrice(price));
		view.addView(priceText);
		LinearLayout coupon = new LinearLayout(cContext);
		coupon.setId(getId("ttp_ll_pay_coupon"));
		TextView couponText = new TextView(cContext);
		couponText.setId(getId("ttp_tv_pay_coupon"));
		couponText.setText(getString("ttp_title_pay_coupon"));
		coupon.addView(couponText);
		view.addView(coupon);
		return view;
	}
}
