/*
 * Stand-in for the TTP payment library (view.TTPActPayTab), the payment screen the BS flow opens:
 * no payment can be made here, so it says so and ends at once with RESULT_CANCELED, leaving no pay
 * result.
 */
package com.ralbetor.ttp.view;

import android.widget.Toast;

public class TTPActPayTab extends TTPActBase {
	@Override
	protected void StartTTPActivity() {
		super.StartTTPActivity();
		Toast.makeText(this, cTTPView.getString("ttp_msg_pay_failure"), Toast.LENGTH_SHORT).show();
		setResult(RESULT_CANCELED);
		finish();
	}
}
