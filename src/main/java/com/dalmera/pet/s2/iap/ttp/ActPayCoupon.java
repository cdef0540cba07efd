/*
 * Shows the TTP coupon payment screen. It loads its layout, attaches a new TTPView and starts the
 * TTP flow, leaving the title as the layout sets it.
 */
package com.dalmera.pet.s2.iap.ttp;

import android.os.Bundle;

import com.dalmera.pet.s2.main2.eng.R;
import com.ralbetor.ttp.view.TTPActPayCoupon;

public class ActPayCoupon extends TTPActPayCoupon {

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );

		this.setContentView( R.layout.ttp_act_pay_coupon );

		this.cTTPView = new TTPView( this );
		
		this.StartTTPActivity();
	}
}
