/*
 * Screen on TTPActWeb that sets the web layout, makes cTTPView, titles it, then calls
 * StartTTPActivity.
 */
package com.dalmera.pet.s2.iap.ttp;

import android.os.Bundle;
import android.widget.TextView;

import com.dalmera.pet.s2.main2.eng.R;
import com.ralbetor.ttp.view.TTPActWeb;

public class ActWeb extends TTPActWeb {

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );

		this.setContentView( R.layout.ttp_act_web );

		this.cTTPView = new TTPView( this );

		( ( TextView )this.findViewById( R.id.ttp_tv_title_center ) ).setText( R.string.ttp_title_web );

		// Called last, after the layout and the title are set.
		this.StartTTPActivity();
	}
}
