/*
 * Stand-in for the TTP payment library (view.PayCouponLinkClickListener): offers the coupon payment,
 * as UseCouponClickListener does.
 */
package com.ralbetor.ttp.view;

final class PayCouponLinkClickListener extends UseCouponClickListener {
	PayCouponLinkClickListener(TTPActBSPayment payment) {
		super(payment);
	}
}
