/*
 * Stand-in for the TTP payment library (view.UseCouponClickListener): offers the coupon payment.
 */
package com.ralbetor.ttp.view;

import android.view.View;

class UseCouponClickListener implements View.OnClickListener {
	private final TTPActBSPayment payment;

	UseCouponClickListener(TTPActBSPayment payment) {
		this.payment = payment;
	}

	@Override
	public void onClick(View view) {
		TTPActBSPayment.showCouponDialog(payment);
	}
}
