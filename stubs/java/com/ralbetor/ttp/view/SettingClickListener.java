/*
 * Stand-in for the TTP payment library (view.SettingClickListener): opens the settings screen.
 */
package com.ralbetor.ttp.view;

import android.view.View;

final class SettingClickListener implements View.OnClickListener {
	private final TTPActBSPayment payment;

	SettingClickListener(TTPActBSPayment payment) {
		this.payment = payment;
	}

	@Override
	public void onClick(View view) {
		payment.startActivity(payment.cTTPView.GetIntent(14));
	}
}
