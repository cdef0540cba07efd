/*
 * Stand-in for the TTP payment library (view.UpdateCancelListener): does nothing.
 */
package com.ralbetor.ttp.view;

import android.content.DialogInterface;

final class UpdateCancelListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
