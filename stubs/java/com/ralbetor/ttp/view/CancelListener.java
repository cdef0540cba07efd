/*
 * Stand-in for the TTP payment library (view.CancelListener): does nothing.
 */
package com.ralbetor.ttp.view;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {
	CancelListener(CouponHandler handler) {
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}
}
