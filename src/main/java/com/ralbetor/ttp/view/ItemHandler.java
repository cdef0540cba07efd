/*
 * Dispatches the item screen's steps on the main thread, keyed by msg.what. Case 10 starts the
 * info request, and case 11 shows the item, starts the image thread with 20 and later scrolls to
 * the top with 29. Case 50 starts the payment request, and case 51 builds a result bundle and
 * opens the payment screen. Cases 1 and 2 show and dismiss a progress dialog kept on the activity,
 * so 2 expects 1 to have run first.
 */
package com.ralbetor.ttp.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

final class ItemHandler extends Handler {
	TTPActItem activity;

	ItemHandler(TTPActItem ttpactitem) {
		activity = ttpactitem;
	}

	@Override
	public final void handleMessage(Message msg) {
		
		switch (msg.what) {
		case 10:
			// 아이템 정보 요청 시작
			ItemRequestThread requestThread = new ItemRequestThread(activity);
			requestThread.start();
			break;
		case 20:
			ItemImageThread imageThread = new ItemImageThread(activity);
			imageThread.start();
			break;
		case 11:
			TTPActItem.showItemInfo(activity);
			activity.handler.sendEmptyMessage(20);
			// 약간 딜레이 한후 스크롤 위치를 되돌린다
			activity.handler.sendEmptyMessageDelayed(29, 50L);
			break;
		case 21:
			// 아이템 비트맵 화면에 삽입
			TTPActItem.showItemBitmap(activity);
			break;
		case 29:
			// scroll을 처음 위치로 이동
			activity.scrollView.scrollTo(0, 0);
			break;
		case 31:
			// 업데이트 요구함
			activity.itemLayout.setVisibility(View.INVISIBLE);
			activity.payLayout.setVisibility(View.INVISIBLE);
			// The item and pay views are hidden and only the update view is left; the dialog's
			// buttons decide what happens next.
			activity.updateLayout.setVisibility(View.VISIBLE);
			(new android.app.AlertDialog.Builder(activity))
					.setTitle(activity.cTTPView.getString("ttp_title_udpate"))
					.setMessage(activity.cTTPView
							.getString("ttp_msg_update_not_support"))
					.setPositiveButton(
							activity.cTTPView.getString("ttp_btn_update"),
							new UpdateClickListener(this))
					.setNegativeButton(
							activity.cTTPView.getString("ttp_btn_cancel"),
							new UpdateCancelListener())
					.show();
			break;
		case 50:
			PaymentRequestThread paymentThread = new PaymentRequestThread(activity);
			paymentThread.start();
			break;
		case 51:
			// 결제창 호출
			Bundle bundle = new Bundle();
			bundle.putString("PayGubun", "Pay"); // 구매
			bundle.putString("PayType", "1"); // 결제 수단
			bundle.putString("CPName", activity.itemData.cpName); // 타이틀
			bundle.putString("Price", Integer.toString(activity.price)); // 가격
			// A missing payResult is reported as code "99" with the generic failure and data-error
			// texts, so the result screen always gets a code, message and reason.
			if (activity.payResult == null) {
				bundle.putString("RESULT_CODE", "99"); // 오류코드
				bundle
						.putString(
								"ResultMsg",
								activity.cTTPView
										.getText("ttp_msg_pay_result_failure")); // 메시지
				bundle.putString("Reason", activity.cTTPView
						.getText("ttp_msg_error_data")); // 이유
			} else {
				bundle.putString("RESULT_CODE", activity.payResult.resultCode);
				bundle.putString("ResultMsg", activity.payResult.resultMsg);
				bundle.putString("Reason", activity.payResult.reason);
				bundle.putString("ORDER_NO", activity.payResult.orderNo);
			}
			// Request code 6 lets the activity's result callback recognise the return from this
			// screen.
			Intent intent = activity.cTTPView.GetIntent(10);
			intent.putExtras(bundle);
			activity.startActivityForResult(intent, 6);
			break;
		case 90:
			// Data 가져오다 실패함
			if (activity.itemData != null && activity.itemData.message != null) {
				activity.messageText.setText(activity.itemData.message);
			} else {
				activity.messageText.setText(activity.cTTPView
						.getString("ttp_msg_error_data"));
			}
			activity.showMessage();
			break;
		case 91:
			// Data 전송하다 실패함
			activity.messageText.setText(activity.cTTPView.getString("ttp_msg_error_set_data"));
			activity.showMessage();
			break;
		case 1:
			// 프로그레스 바 시작
			activity.progressDialog = ProgressDialog.show(activity, null, activity.progressMessage, true);
			break;
		case 2:
			// 프로그레스 바 중단
			activity.progressDialog.dismiss();
			break;
		}
	}
}
