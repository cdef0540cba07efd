/*
 * Stand-in for the TTP payment library (view.PayAgreeListener): opens the payment screen to pay by phone.
 */
package com.ralbetor.ttp.view;

import android.content.DialogInterface;

final class PayAgreeListener implements DialogInterface.OnClickListener {
	private final TTPActBSMain main;

	PayAgreeListener(TTPActBSMain main) {
		this.main = main;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		main.startPayment(true);
	}
}
