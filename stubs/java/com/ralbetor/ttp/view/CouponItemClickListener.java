/*
 * Stand-in for the TTP payment library (view.CouponItemClickListener): opens the coupon payment screen.
 */
package com.ralbetor.ttp.view;

import android.content.DialogInterface;

final class CouponItemClickListener implements DialogInterface.OnClickListener {
	private final TTPActBSPayment payment;

	CouponItemClickListener(TTPActBSPayment payment) {
		this.payment = payment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		payment.startActivity(payment.cTTPView.GetIntent(22));
	}
}
