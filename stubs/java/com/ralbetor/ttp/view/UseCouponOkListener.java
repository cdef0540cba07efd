/*
 * Stand-in for the TTP payment library (view.UseCouponOkListener): does nothing.
 */
package com.ralbetor.ttp.view;

import android.content.DialogInterface;

final class UseCouponOkListener implements DialogInterface.OnClickListener {
	UseCouponOkListener(CouponHandler handler) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
