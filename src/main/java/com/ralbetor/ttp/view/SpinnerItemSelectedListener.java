/*
 * Forwards a spinner choice to TTPActItem.selectOption with this spinner's fixed position and the
 * chosen entry index; clearing the selection does nothing.
 */
package com.ralbetor.ttp.view;

import android.view.View;
import android.widget.AdapterView;

final class SpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {
	private TTPActItem activity;
	private final int position;

	SpinnerItemSelectedListener(TTPActItem ttpactitem, int index) {
		activity = ttpactitem;
		position = index;
	}

	public final void onItemSelected(AdapterView adapterview, View view, int index,
			long id) {
		TTPActItem.selectOption(activity, position, index);
	}

	public final void onNothingSelected(AdapterView adapterview) {
	}
}
