/*
 * Stand-in for the TTP payment library (view.CloseClickListener): closes the result screen.
 */
package com.ralbetor.ttp.view;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	private final TTPActBSPayment payment;

	CloseClickListener(TTPActBSPayment payment) {
		this.payment = payment;
	}

	@Override
	public void onClick(View view) {
		payment.showCloseText();
	}
}
