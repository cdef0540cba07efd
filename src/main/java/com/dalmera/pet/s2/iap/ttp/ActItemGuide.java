/*
 * Shows the TTP item guide screen. It loads its layout, attaches a new TTPView and sets the centre
 * title to the item guide string before starting the TTP flow.
 */
package com.dalmera.pet.s2.iap.ttp;

import android.os.Bundle;
import android.widget.TextView;

import com.dalmera.pet.s2.main2.eng.R;
import com.ralbetor.ttp.view.TTPActItemGuide;

public class ActItemGuide extends TTPActItemGuide {

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );

		this.setContentView( R.layout.ttp_act_item_guide );

		this.cTTPView = new TTPView( this );

		// 타이틀을 변경한다
		
		( ( TextView )this.findViewById( R.id.ttp_tv_title_center ) ).setText( R.string.ttp_title_item_guide );
		
		this.StartTTPActivity();
	}
}
