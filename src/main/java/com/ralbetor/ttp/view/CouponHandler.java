/*
 * Dispatches numbered messages for the coupon screen, working on the TTPActCoupon it holds. Codes
 * 10, 20, 40 and 42 only start worker threads that are given the activity. The other codes update
 * the activity's views and dialogs from fields it holds, such as info, bitmap and result.
 */
package com.ralbetor.ttp.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

final class CouponHandler extends Handler {

	TTPActCoupon coupon;

	CouponHandler(TTPActCoupon coupon) {
		this.coupon = coupon;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {

		// coupon data loaded
		case 90:
			// Falls back to the error message when info or its text is null, and refreshes the
			// view in both cases.
			if(coupon.info != null && coupon.info.text != null) {
				coupon.textView.setText(coupon.info.text);
			} else {
				coupon.textView.setText(coupon.cTTPView.getMessage("ttp_msg_error_data"));
			}
			coupon.updateView();
			break;

		// coupon data could not be set
		case 91:
			coupon.textView.setText(coupon.cTTPView.getMessage("ttp_msg_error_set_data"));
			coupon.updateView();
			break;

		// start loading the coupon image
		case 20:
			new LoadImageThread(coupon).start();
			break;

		case 21:
			// A null bitmap leaves the current image unchanged.
			if(coupon.bitmap != null) {
				coupon.imageView.setImageBitmap(coupon.bitmap);
			}
			break;

		case 1:
			// The dialog is indeterminate and cancelable, with CancelListener handling a cancel;
			// code 2 dismisses this same field, so it needs a code 1 first.
			coupon.progressDialog =
					ProgressDialog.show(coupon, null, coupon.progressMessage, true, true, new CancelListener(this));
			break;

		case 2:
			coupon.progressDialog.dismiss();
			break;

		case 29:
			coupon.scrollView.scrollTo(0, 0);
			break;

		case 10:
			new LoadCouponThread(coupon).start();
			break;

		// coupon loaded: lay out, load the image, then scroll to the top
		case 11:
			coupon.updateLayout();
			// Image loading is queued at once, while the scroll to the top waits 50 ms behind it.
			coupon.handler.sendEmptyMessage(20);
			coupon.handler.sendEmptyMessageDelayed(29, 50L);
			break;

		case 40:
			new AddCouponThread(coupon).start();
			break;

		case 41:
			String strMsg = "";
			// Only code "100" counts as success and calls sendInfo("1"); a null result shows the
			// generic data error, and any other code shows the result's own message.
			if(coupon.result == null) {
				strMsg = coupon.cTTPView.getMessage("ttp_msg_error_data");
			} else if(!coupon.result.code.equals("100")) {
				strMsg = coupon.result.message;
			} else {
				strMsg = coupon.cTTPView.getMessage("ttp_msg_coupon_add_success");
				coupon.sendInfo("1");
			}
			new AlertDialog.Builder(coupon)
			.setTitle(coupon.cTTPView.getLabel("ttp_title_coupon_add"))
			.setMessage(strMsg)
			.setCancelable(false)
			.setPositiveButton(coupon.cTTPView.getLabel("ttp_btn_ok"), new AddCouponOkListener(this))
			.show();
			break;

		case 42:
			new UseCouponThread(coupon).start();
			break;

		case 43:
			String strMsg2 = "";
			// Same outcome rules as code 41, but success sends sendInfo("2") and uses the
			// use-coupon texts.
			if(coupon.result == null) {
				strMsg2 = coupon.cTTPView.getMessage("ttp_msg_error_data");
			} else if(!coupon.result.code.equals("100")) {
				strMsg2 = coupon.result.message;
			} else {
				strMsg2 = coupon.cTTPView.getMessage("ttp_msg_coupon_use_success");
				coupon.sendInfo("2");
			}
			new AlertDialog.Builder(coupon)
			.setTitle(coupon.cTTPView.getLabel("ttp_title_coupon_use"))
			.setMessage(strMsg2)
			.setCancelable(false)
			.setPositiveButton(coupon.cTTPView.getLabel("ttp_btn_ok"), new UseCouponOkListener(this))
			.show();
			break;
		}
	}

}
