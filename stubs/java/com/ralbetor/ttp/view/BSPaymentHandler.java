/*
 * Stand-in for the TTP payment library (view.BSPaymentHandler): 61 hands a successful payment to the
 * app's PayProcess, 33 ends the screen.
 */
package com.ralbetor.ttp.view;

import android.os.Handler;
import android.os.Message;

final class BSPaymentHandler extends Handler {
	private final TTPActBSPayment payment;

	BSPaymentHandler(TTPActBSPayment payment) {
		this.payment = payment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 61:
			payment.cTTPView.PayProcess(payment.resultCode, payment.orderNo);
			break;
		case 33:
			payment.finish();
			break;
		}
	}
}
