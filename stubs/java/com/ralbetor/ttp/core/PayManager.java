/*
 * Stand-in for the TTP payment library's pay state (the code names only the field payManager; the
 * class name is this stand-in's). No payment is ever made here: nothing is kept, every pay value is
 * empty, so no screen reads a payment back.
 */
package com.ralbetor.ttp.core;

import com.ralbetor.ttp.data.ItemInfo;

public class PayManager {
	private final String appCp;

	public PayManager(String appCp) {
		this.appCp = appCp;
	}

	/** A plain product id is taken as an item. */
	public ItemInfo parseItemInfo(String param) {
		return new ItemInfo("Item", param);
	}

	public void setLaunchInfo(String kind, String from, String usePayPhone, String usePayCoupon) {
	}

	public String getUserValue(String key) {
		return "";
	}

	public String getPhoneNumber() {
		return "";
	}

	public String getAppCp() {
		return appCp;
	}

	public void setPayInfo(String params, String cpSeq, String cpName, String price, String billType,
			String billCode, String billData) {
	}

	/** No carrier billing here. */
	public boolean canPayByPhone() {
		return false;
	}

	public String getPayValue(String key) {
		return "";
	}

	public void clearPayResult() {
	}

	public void completePayment() {
	}

	public void setPayResult(String code, String orderNo) {
	}
}
