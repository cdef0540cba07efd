/*
 * Runs the coupon-list screen's steps on the main thread, keyed by msg.what. Case 10 starts the
 * request thread, and case 11 shows the list and then sends 20 to start the image thread. Case 21
 * puts each decoded bitmap into the ImageView stored at index msg.arg1. Cases 90 to 92 show an
 * error or empty-list text through showMessage.
 */
package com.ralbetor.ttp.view;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

final class CouponListHandler extends Handler {
	private TTPActCouponList activity;

	CouponListHandler(TTPActCouponList ttpactcouponlist) {
		activity = ttpactcouponlist;
	}

	@Override
	public final void handleMessage(Message msg) {
		
		switch (msg.what) {
		case 10:
			CouponRequestThread requestThread = new CouponRequestThread(activity);
			requestThread.start();
			break;
		case 11:
			TTPActCouponList.showCouponList(activity);
			// Images load only after the list views exist, so case 21 can find them in
			// couponImages.
			activity.handler.sendEmptyMessage(20);
			break;
		case 20:
			CouponImageThread imageThread = new CouponImageThread(activity);
			imageThread.start();
			break;
		case 21:
			// 쿠폰 이미지 삽입
			ImageView imageView = activity.couponImages
					.get(msg.arg1);

			// No view at that index means the bitmap is dropped.
			if (imageView != null) {
				imageView.setImageBitmap((Bitmap) msg.obj);
			}
			break;
		case 1:
			// 쿠폰 목록 설정
			activity.setCouponList();
			break;
		case 90:
			// Data 가져오다 실패함
			activity.messageText.setText(activity.cTTPView.getString("ttp_msg_error_data"));
			activity.showMessage();
			break;
		case 91:
			// Data 전송하다 실패함
			activity.messageText.setText(activity.cTTPView.getString("ttp_msg_error_set_data"));
			activity.showMessage();
			break;
		case 92:
			// 쿠폰 목록 조회할 쿠폰 없음
			activity.messageText.setText(activity.cTTPView
					.getText("ttp_msg_coupon_nolist"));
			activity.showMessage();
			break;
		}
	}
}
