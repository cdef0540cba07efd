/*
 * Stand-in for the TTP payment library (view.PhoneMismatchCancelListener): ends the payment.
 */
package com.ralbetor.ttp.view;

import android.content.DialogInterface;

final class PhoneMismatchCancelListener implements DialogInterface.OnClickListener {
	private final TTPActBSMain main;

	PhoneMismatchCancelListener(TTPActBSMain main) {
		this.main = main;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		main.finish();
	}
}
