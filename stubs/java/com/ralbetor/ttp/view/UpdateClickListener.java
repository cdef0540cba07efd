/*
 * Stand-in for the TTP payment library (view.UpdateClickListener): does nothing.
 */
package com.ralbetor.ttp.view;

import android.content.DialogInterface;

final class UpdateClickListener implements DialogInterface.OnClickListener {
	UpdateClickListener(ItemHandler handler) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
