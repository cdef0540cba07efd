/*
 * Stand-in for the TTP payment library (view.BSMainHandler): with no TTP server the product is known
 * by its id alone; 10 prepares the payment, 90 shows the error and ends the screen.
 */
package com.ralbetor.ttp.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ralbetor.ttp.data.PurchaseItem;

final class BSMainHandler extends Handler {
	private final TTPActBSMain main;

	BSMainHandler(TTPActBSMain main) {
		this.main = main;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 10:
			main.purchaseItem = new PurchaseItem();
			main.purchaseItem.itemCode = main.paramValue;
			TTPActBSMain.preparePayment(main);
			break;
		case 90:
			Toast.makeText(main, main.errorMessage, Toast.LENGTH_SHORT).show();
			main.finish();
			break;
		}
	}
}
