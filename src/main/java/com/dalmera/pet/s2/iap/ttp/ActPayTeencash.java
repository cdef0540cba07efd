/*
 * Payment screen on TTPActPayGame for the pay-teencash layout: layout, a new cTTPView, title, then
 * StartTTPActivity.
 */
package com.dalmera.pet.s2.iap.ttp;

import android.os.Bundle;
import android.widget.TextView;

import com.dalmera.pet.s2.main2.eng.R;
import com.ralbetor.ttp.view.TTPActPayGame;

public class ActPayTeencash extends TTPActPayGame {

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );

		this.setContentView( R.layout.ttp_act_pay_teencash );

		this.cTTPView = new TTPView( this );

		( ( TextView )this.findViewById( R.id.ttp_tv_title_center ) ).setText( R.string.ttp_title_pay_teencash );

		// Runs last, once the layout, cTTPView and the title are all set.
		this.StartTTPActivity();
	}
}
