/*
 * Stand-in for the TTP payment library (view.PayCouponClickListener): leaves the pay-by-phone
 * agreement for the payment screen without phone payment.
 */
package com.ralbetor.ttp.view;

import android.app.AlertDialog;
import android.view.View;

final class PayCouponClickListener implements View.OnClickListener {
	private final TTPActBSMain main;
	private final AlertDialog dialog;

	PayCouponClickListener(TTPActBSMain main, AlertDialog dialog) {
		this.main = main;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		main.startPayment(false);
	}
}
