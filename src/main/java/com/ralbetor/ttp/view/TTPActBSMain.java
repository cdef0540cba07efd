/*
 * Starts a purchase from intent extras or a data URI and hands the chosen item to the payment
 * screens. StartTTPActivity merges both sources, applies defaults and exits when no item value is
 * found. It checks the stored phone against the device, then sends message 10 to BSMainHandler.
 * preparePayment builds the payment strings, stores them in payManager and opens either the
 * payment screen or an agreement dialog. onActivityResult passes the outcome back to the caller.
 */
package com.ralbetor.ttp.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbetor.ttp.core.Formatter;
import com.ralbetor.ttp.data.ItemInfo;
import com.ralbetor.ttp.data.PurchaseItem;

public class TTPActBSMain extends TTPActBase {
	Handler handler = new BSMainHandler(this);

	@Override
	protected void StartTTPActivity() {
		super.StartTTPActivity();
		// Resets per-launch state so later checks start from known values.
		processed = false;
		errorMessage = "";
		resultCode = "";
		cancelled = false;
		billDirect = false;
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			launchFrom = bundle.getString("LAUNCH_FROM");
			launchFromCp = bundle.getString("LAUNCH_FROM_CP");
			launchType = bundle.getString("LAUNCH_TYPE"); // 상품 타입
			paramValue = bundle.getString("PARAM_VALUE"); // 상품 ID (아이템 ID)
			itemPrice = bundle.getString("ITEM_PRICE"); // 상품 가격
			regJumin = bundle.getString("REG_JUMIN"); // 주민등록번호
			usePayPhone = bundle.getString("USE_PAY_PHONE"); // 소액결제 사용여부
			usePayCoupon = bundle.getString("USE_PAY_COUPON"); // 쿠폰결제 사용여부
			String bill = bundle.getString("FOR_BILL"); // 정산용
			String billDirectStr = bundle.getString("FOR_BILL_DIRECT"); // 정산용
																		// (직접결제)
			if (paramValue != null && launchType == null) {
				ItemInfo itemInfo = payManager
						.parseItemInfo(paramValue);
				if (itemInfo != null) {
					launchType = itemInfo.type;
					paramValue = itemInfo.value;
				}
			}
			// Defaults: launch source "5", CP source "1", and empty strings for price and
			// registration number.
			if (launchFrom == null)
				launchFrom = "5";
			if (launchFromCp == null)
				launchFromCp = "1";
			if (itemPrice == null)
				itemPrice = "";
			if (regJumin == null)
				regJumin = "";
			if (bill != null)
				bill.equals("Y");
			if (billDirectStr != null && billDirectStr.equals("Y"))
				billDirect = true;
		}

		Uri uri = getIntent().getData();
		if (uri != null) {
			String param = uri.getQueryParameter("I");
			String from = uri.getQueryParameter("F");
			String bill = uri.getQueryParameter("B");
			usePayPhone = uri.getQueryParameter("UPP");
			usePayCoupon = uri.getQueryParameter("UPC");
			if (param != null) {
				ItemInfo itemInfo = payManager
						.parseItemInfo(param);
				if (itemInfo != null) {
					launchType = itemInfo.type;
					paramValue = itemInfo.value;
				}
			}
			// An empty F is ignored and the earlier launchFrom is kept.
			if (from != null && !from.equals(""))
				launchFrom = from;
			if (bill != null)
				bill.equals("Y");
		}

		// Without an item value there is nothing to buy, so the activity closes.
		if (paramValue == null || paramValue.equals("")) {
			finish();
		} else {
			if (usePayPhone == null || usePayPhone.equals("")) {
				usePayPhone = "Y";
			}
			if (usePayCoupon == null || usePayCoupon.equals("")) {
				usePayCoupon = "Y";
			}

			payManager.setLaunchInfo("BS", launchFrom, usePayPhone,
					usePayCoupon);
			// The check runs only when a phone is stored; for example, an empty stored value skips
			// the dialog and message 10 is sent at once.
			if (!payManager.getUserValue("Phone")
					.equals("")
					&& !payManager.getUserValue("Phone").equals(
							payManager.getPhoneNumber())) {
				new android.app.AlertDialog.Builder(this)
						.setTitle(cTTPView.getString("ttp_title_ttp"))
						.setMessage(cTTPView.getString("ttp_msg_error_phone"))
						.setPositiveButton(cTTPView.getString("ttp_btn_ok"),
								new PhoneMismatchOkListener(this))
						.setNegativeButton(
								cTTPView.getString("ttp_btn_cancel"),
								new PhoneMismatchCancelListener(this)).show();
			} else {
				handler.sendEmptyMessage(10);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// cancelled makes a later preparePayment call do nothing.
		cancelled = true;
		finish();
	}

	PurchaseItem purchaseItem;
	boolean billDirect;
	private String itemPrice;
	private String regJumin;
	String usePayPhone;
	String usePayCoupon;
	String paymentParams;
	String launchFrom;
	private String launchFromCp;
	String launchType;
	String paramValue;
	String errorMessage;
	String resultCode;
	boolean cancelled;
	boolean unusedFlag;

	/**
	 * 결제 정보를 설정하고 결제 방식에 따라 결제 화면 또는 결제 동의 창 호출
	 */
	static void preparePayment(TTPActBSMain main) {
		try {
			if (!main.cancelled) {
				// Caret-separated fields: code, value, title, info, option, price, "1", price; for
				// example code A1, type other than Item, value V and price 1000 give
				// "A1^V^title^info^option^1000^1^1000^". For "Item" the value field is empty.
				String items = "" + main.purchaseItem.itemCode + "^";
				if (main.launchType.equals("Item")) {
					items = items + "^";
				} else {
					items = items + main.paramValue + "^";
				}
				items = items + main.purchaseItem.itemTitle + "^";
				items = items + main.purchaseItem.itemInfo + "^";
				items = items + main.purchaseItem.itemOption + "^";
				items = items + Integer.toString(main.purchaseItem.price) + "^";
				items = items + "1^";
				items = items + Integer.toString(main.purchaseItem.price) + "^";
				// Ship is "1" only for shipType 1; the item string is passed through
				// Formatter.encode and Recv is left empty.
				main.paymentParams = "AppCP=" + main.payManager.getAppCp()
						+ "&CPSeq=" + main.purchaseItem.cpSeq
						+ "&Price=" + Integer.toString(main.purchaseItem.price)
						+ "&Ship=" + (main.purchaseItem.shipType == 1 ? "1" : "0")
						+ "&ShipFee=" + Integer.toString(main.purchaseItem.shipFee)
						+ "&Item=" + Formatter.encode(items)
						+ "&Recv=";
				main.payManager.setPayInfo(main.paymentParams,
						main.purchaseItem.cpSeq, main.purchaseItem.cpName,
						Integer.toString(main.purchaseItem.price),
						main.purchaseItem.billType, main.purchaseItem.billCode,
						main.purchaseItem.billData);
				// With phone payment available: billDirect goes straight to startPayment(true);
				// phone off with coupon on goes to startPayment(false); otherwise the agreement
				// dialog opens. Without phone payment the screen opens with false.
				if (main.payManager.canPayByPhone()) {
					if (main.billDirect) {
						main.startPayment(true);
					} else if (!main.usePayPhone.equals("Y")
							&& main.usePayCoupon.equals("Y")) {
						main.startPayment(false);
					} else {
						View view = main.cTTPView.createPayView(Integer
								.toString(main.purchaseItem.price));
						AlertDialog dialog = new android.app.AlertDialog.Builder(main)
								.setTitle(main.cTTPView.getString("ttp_title_bs_pay"))
								.setView(view)
								.setCancelable(false)
								.setPositiveButton(
										main.cTTPView.getString("ttp_btn_pay_agree"),
										new PayAgreeListener(main))
								.setNegativeButton(
										main.cTTPView.getString("ttp_btn_cancel"),
										new PayCancelListener(main)).create();
						// The coupon row is hidden only when coupon is off and phone is on;
						// otherwise tapping its text opens the coupon choice, with the dialog
						// passed along.
						if (!main.usePayCoupon.equals("Y")
								&& main.usePayPhone.equals("Y")) {
							((LinearLayout) view.findViewById(main.cTTPView
									.getId("ttp_ll_pay_coupon"))).setVisibility(View.GONE);
						} else {
							((TextView) view.findViewById(main.cTTPView
									.getId("ttp_tv_pay_coupon")))
									.setOnClickListener(new PayCouponClickListener(main, dialog));
						}
						dialog.show();
					}
				} else {
					main.startPayment(false);
				}
			}
		} catch (Exception e) {
			// Any failure while building the payment is turned into the data-error text and
			// message 90.
			e.printStackTrace();
			main.errorMessage = main.cTTPView.getText("ttp_msg_error_data");
			main.handler.sendEmptyMessage(90);
		}
	}

	/**
	 * 결제 화면 호출
	 *
	 * @param flag
	 *            ItemPay 값
	 */
	final void startPayment(boolean flag) {
		// Request code 7 matches the check in onActivityResult; flag becomes the ItemPay extra.
		Intent intent = cTTPView
				.GetIntent(34);
		intent.putExtra("REG_JUMIN", regJumin);
		intent.putExtra("ItemPay", flag);
		startActivityForResult(intent, 7);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The Intent result code is not read; success is judged by the Action value payManager
		// holds.
		if (requestCode == 7) { // 결제 내역 조회
			if (payManager.getPayValue("Action").equals(
					"Payment")) { // 아이템 구매완료
				Intent intent = new Intent(getIntent().getAction());
				intent.putExtra("RESULT_CODE", payManager
						.getPayValue("PayResult"));
				intent.putExtra("ORDER_NO", payManager.getPayValue("PayOrderNo"));
				setResult(RESULT_OK, intent);
				// Cleared after its values are copied, so a later result is not read from an
				// earlier payment.
				payManager.clearPayResult();
			}
			finish();
		}
	}

}
