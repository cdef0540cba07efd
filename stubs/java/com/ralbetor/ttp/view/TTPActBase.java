/*
 * Stand-in for the TTP payment library (view.TTPActBase), the base of its screens. The library's
 * missing classes in com.ralbetor.ttp are one plain stand-in: no TTP server or carrier billing is
 * reached, the payment screen (TTPActPayTab) ends unpaid at once and the others show only their
 * layout.
 */
package com.ralbetor.ttp.view;

import android.app.Activity;

import com.ralbetor.ttp.core.PayManager;

public class TTPActBase extends Activity {
	protected TTPViews cTTPView;
	PayManager payManager;
	boolean processed;

	/** Called by the app's screen once it has set its layout and cTTPView. */
	protected void StartTTPActivity() {
		payManager = new PayManager(cTTPView.appCp);
	}
}
