/*
 * Stand-in for the TTP payment library (view.TTPActItem), the item screen: it shows its layout only;
 * ItemHandler and SpinnerItemSelectedListener read the members below.
 */
package com.ralbetor.ttp.view;

import android.app.ProgressDialog;
import android.os.Handler;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

public class TTPActItem extends TTPActBase {
	Handler handler = new ItemHandler(this);
	ScrollView scrollView;
	View itemLayout;
	View payLayout;
	View updateLayout;
	ItemData itemData;
	int price;
	PayResult payResult;
	TextView messageText;
	ProgressDialog progressDialog;
	CharSequence progressMessage;

	void showMessage() {
	}

	static void showItemInfo(TTPActItem item) {
	}

	static void showItemBitmap(TTPActItem item) {
	}

	static void selectOption(TTPActItem item, int position, int index) {
	}

	static final class ItemData {
		String cpName;
		String message;
	}

	static final class PayResult {
		String resultCode;
		String resultMsg;
		String reason;
		String orderNo;
	}
}
