/*
 * Stand-in for the TTP payment library (view.PayCancelListener): ends the payment.
 */
package com.ralbetor.ttp.view;

import android.content.DialogInterface;

final class PayCancelListener implements DialogInterface.OnClickListener {
	private final TTPActBSMain main;

	PayCancelListener(TTPActBSMain main) {
		this.main = main;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		main.cancelled = true;
		main.finish();
	}
}
