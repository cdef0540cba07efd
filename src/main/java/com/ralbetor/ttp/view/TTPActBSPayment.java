/*
 * Shows the result of a payment or refund from the extras set by the caller, such as ItemHandler
 * case 51. Seller name and price come from payManager. The result code, ORDER_NO and reason text
 * decide which message and which link buttons appear. On a successful payment it records the
 * result in payManager and sends message 61 after 50 ms. Back hides the close button, shows the
 * close text and sends message 33.
 */
package com.ralbetor.ttp.view;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbetor.ttp.core.Formatter;
import com.ralbetor.ttp.core.PayConstants;

public class TTPActBSPayment extends TTPActBase {
	Handler handler = new BSPaymentHandler(this);

	@Override
	protected void StartTTPActivity() {
		super.StartTTPActivity();
		payMode = "";
		unusedFlag = false;
		Bundle bundle = getIntent().getExtras();
		// The bundle and PayGubun must be present, since both are used without a null check.
		String gubun = bundle.getString("PayGubun");
		String payType = bundle.getString("PayType");
		String resultMsg = bundle.getString("ResultMsg");
		String reason = bundle.getString("Reason");
		resultCode = bundle.getString("RESULT_CODE");
		orderNo = bundle.getString("ORDER_NO");
		// Nulls become empty strings so the equals and contains checks below can run.
		if (resultMsg == null) {
			resultMsg = "";
		}
		if (reason == null) {
			reason = "";
		}
		if (resultCode == null) {
			resultCode = "";
		}
		if (orderNo == null) {
			orderNo = "";
		}
		String cpName = payManager
				.getPayValue("PayCPName");
		String price = payManager
				.getPayValue("PayPrice");
		TextView titleCenter = (TextView) findViewById(cTTPView
				.getId("ttp_tv_title_center"));
		Button titleLeft = (Button) findViewById(cTTPView
				.getId("ttp_btn_title_left"));
		Button titleRight = (Button) findViewById(cTTPView
				.getId("ttp_btn_title_right"));
		TextView cpNameTextView = (TextView) findViewById(cTTPView
				.getId("ttp_tv_cp_name"));
		TextView priceTextView = (TextView) findViewById(cTTPView
				.getId("ttp_tv_price"));
		TextView resultMsgTextView = (TextView) findViewById(cTTPView
				.getId("ttp_tv_result_msg"));
		TextView reasonTextView = (TextView) findViewById(cTTPView
				.getId("ttp_tv_reason"));
		TextView guideServiceTextView = (TextView) findViewById(cTTPView
				.getId("ttp_tv_guide_service"));
		TextView msgTextView = (TextView) findViewById(cTTPView
				.getId("ttp_tv_msg"));
		TextView msgKidsTextView = (TextView) findViewById(cTTPView
				.getId("ttp_tv_msg_kids"));
		LinearLayout reasonLayout = (LinearLayout) findViewById(cTTPView
				.getId("ttp_ll_reason"));
		closeButton = (Button) findViewById(cTTPView
				.getId("ttp_btn_close"));
		closeText = (TextView) findViewById(cTTPView
				.getId("ttp_tv_close"));
		Button phoneAuth = (Button) findViewById(cTTPView
				.getId("ttp_btn_pay_auth_link"));
		Button couponPurchase = (Button) findViewById(cTTPView
				.getId("ttp_btn_pay_coupon_link"));
		titleCenter.setText(cTTPView.getString("ttp_title_payment"));
		titleRight.setText(cTTPView.getString("ttp_btn_setting"));
		cpNameTextView.setText(cpName);
		priceTextView.setText(Formatter.formatPrice(price));
		resultMsgTextView.setText(resultMsg);
		reasonTextView.setText(reason);
		guideServiceTextView.setText(payManager
				.getPayValue("ItemGuideService"));

		// The coupon button shows only when a PayType was passed, the code is not "100" and the
		// app allows coupons; payMode then records "COUPON".
		if (payType != null && !resultCode.equals("100")
				&& payManager
						.getPayValue("AppUsePayCoupon").equals("Y")) {
			titleLeft.setText(cTTPView.getString("ttp_btn_use_coupon"));
			payMode = "COUPON";
		} else {
			titleLeft.setVisibility(View.INVISIBLE);
		}
		if (gubun.equals("Pay")) { // 구매
			if (resultCode.equals("100"))
			{
				msgTextView.setText(cTTPView
						.getString("ttp_msg_pay_success"));
				msgKidsTextView.setVisibility(View.VISIBLE);
				payManager.completePayment();
				payManager.setPayResult("100",orderNo);
			} else if (orderNo.equals("405") || orderNo.equals("406")
					|| orderNo.equals("450") || orderNo.equals("609")
					|| (!orderNo.equals("902") && !orderNo.equals("905")
							&& reason.contains("주민등록"))
					|| reason.contains("통신사 구분")) {
				msgTextView.setText(cTTPView
						.getString("ttp_msg_pay_failure_auth"));
				if (payManager
						.getPayValue("AppUsePayPhone").equals(
								"Y"))
				{
					phoneAuth.setVisibility(View.VISIBLE);
				}
			} else {
				msgTextView.setText(cTTPView
						.getString("ttp_msg_pay_failure"));
				reasonLayout.setVisibility(View.VISIBLE);
				if (payManager
						.getPayValue("AppUsePayCoupon").equals(
								"Y")) {
					couponPurchase.setVisibility(View.VISIBLE);
				}
			}
		} else if (gubun.equals("Cancel")) { // 환불
			if (resultCode.equals("100")) {
				msgTextView.setText(cTTPView
						.getString("ttp_msg_pay_cancel_success"));
			} else {
				msgTextView.setText(cTTPView
						.getString("ttp_msg_pay_cancel_failure"));
				reasonLayout.setVisibility(View.VISIBLE);
			}
		}

		// Listeners are attached even to hidden buttons; visibility alone decides what can be
		// tapped.
		titleLeft.setOnClickListener(new UseCouponClickListener(this));
		titleRight.setOnClickListener(new SettingClickListener(this));
		closeButton.setOnClickListener(new CloseClickListener(this));
		phoneAuth.setOnClickListener(new PayAuthLinkClickListener(this));
		couponPurchase.setOnClickListener(new PayCouponLinkClickListener(this));

		// 결제 성공 시 후속 처리 메시지 전송
		if (gubun.equals("Pay") && resultCode.equals("100")) {
			// Sent only for a successful purchase, 50 ms after setup.
			handler.sendEmptyMessageDelayed(61, 50);
		}
	}

	private Button closeButton;
	private TextView closeText;

	@Override
	public void onBackPressed() {
		showCloseText();
	}

	String orderNo;
	boolean unusedFlag;
	String payMode;
	String resultCode;
	String unusedText;

	/**
	 * The close button is swapped for the close text before message 33 is handled 50 ms later.
	 */
	final void showCloseText() {
		closeButton.setVisibility(View.GONE);
		closeText.setVisibility(View.VISIBLE);
		handler.sendEmptyMessageDelayed(33, 50);
	}

	/**
	 * 쿠폰 결제 항목 선택 창 호출
	 */
	static void showCouponDialog(TTPActBSPayment payment) {
		// The list uses a context wrapped in the platform dialog theme; entries come from
		// PayConstants.couponItems and taps go to CouponItemClickListener.
		new AlertDialog.Builder(new ContextThemeWrapper(payment,
				android.R.style.Theme_Dialog))
				.setTitle(payment.cTTPView.getString("ttp_title_pay_coupon"))
				.setItems(PayConstants.couponItems,
						new CouponItemClickListener(payment)).show();
	}

}
