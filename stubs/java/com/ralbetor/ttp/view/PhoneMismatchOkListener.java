/*
 * Stand-in for the TTP payment library (view.PhoneMismatchOkListener): goes on with the payment on the device's phone.
 */
package com.ralbetor.ttp.view;

import android.content.DialogInterface;

final class PhoneMismatchOkListener implements DialogInterface.OnClickListener {
	private final TTPActBSMain main;

	PhoneMismatchOkListener(TTPActBSMain main) {
		this.main = main;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		main.handler.sendEmptyMessage(10);
	}
}
