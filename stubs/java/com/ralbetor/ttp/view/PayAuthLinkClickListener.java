/*
 * Stand-in for the TTP payment library (view.PayAuthLinkClickListener): opens the phone verification screen.
 */
package com.ralbetor.ttp.view;

import android.view.View;

final class PayAuthLinkClickListener implements View.OnClickListener {
	private final TTPActBSPayment payment;

	PayAuthLinkClickListener(TTPActBSPayment payment) {
		this.payment = payment;
	}

	@Override
	public void onClick(View view) {
		payment.startActivity(payment.cTTPView.GetIntent(21));
	}
}
