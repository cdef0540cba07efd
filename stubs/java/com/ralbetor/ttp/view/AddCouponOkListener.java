/*
 * Stand-in for the TTP payment library (view.AddCouponOkListener): does nothing.
 */
package com.ralbetor.ttp.view;

import android.content.DialogInterface;

final class AddCouponOkListener implements DialogInterface.OnClickListener {
	AddCouponOkListener(CouponHandler handler) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
