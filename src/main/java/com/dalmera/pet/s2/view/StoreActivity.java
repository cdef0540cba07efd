/*
 * Shows the store as a list with four tabs and carries out purchases with in-game cash or real
 * money. setGrid parses XML from XMLStorage for the chosen tab into storeList, which backs the
 * ListView adapter. A tap on an item goes either to askCash, which leads to editCondition or
 * editEtc, or to askInApp, which leads to inApp and a billing flow. The item being bought with
 * real money is kept in inAppObject, which the billing callbacks and onActivityResult share.
 * showDialogForPurchasedIAP grants the reward and sends an invoice, and its callers clear
 * inAppObject afterwards. IabHelper is set up in onCreate after the first list is built and
 * disposed in onDestroy.
 */
package com.dalmera.pet.s2.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmera.pet.s1.custom.CustomDialog;
import com.dalmera.pet.s2.base.BaseActivity;
import com.dalmera.pet.s2.config.DomainConfig;
import com.dalmera.pet.s2.data.CashData;
import com.dalmera.pet.s2.data.ConditionData;
import com.dalmera.pet.s2.data.GoldData;
import com.dalmera.pet.s2.data.UserData;
import com.dalmera.pet.s2.data.XMLStorage;
import com.dalmera.pet.s2.iap.IAPKTActivity;
import com.dalmera.pet.s2.iap.IAPLGActivity;
import com.dalmera.pet.s2.iap.IAPSKTActivity;
import com.dalmera.pet.s2.iap.ttp.ActMain;
import com.dalmera.pet.s2.main2.eng.R;
import com.dalmera.pet.s2.net.InvoiceTaskObject;
import com.dalmera.pet.s2.object.StoreObject;
import com.dalmera.pet.s2.view.element.StoreListAdapter;
import com.example.android.trivialdrivesample.util.IabHelper;
import com.example.android.trivialdrivesample.util.IabResult;
import com.example.android.trivialdrivesample.util.Inventory;
import com.example.android.trivialdrivesample.util.Purchase;
import com.priterix.net.HttpTask;
import com.priterix.net.HttpTaskObject;
import com.priterix.util.FormatHelper;
import com.priterix.util.GoogleTracker2;
import com.priterix.util.RootingHelper;
import com.priterix.util.SoundHelper;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Clicks on the back button, the free-charge button and the four tab labels all reach onClick
 * through this listener interface.
 */
public class StoreActivity extends BaseActivity implements View.OnClickListener {
	private ListView list = null;
	private TextView txtAll = null;
	private TextView txtGold = null;
	private TextView txtCash = null;
	private TextView txtEtc = null;
	/**
	 * Holds the view id of the selected tab label, such as R.id.txtGold, not a numeric page index;
	 * setGrid switches on it directly.
	 */
	private int currentPage = 0;
	private StoreListAdapter adapter = null;
	/**
	 * Created on the first setGrid call and reused after that. The adapter holds this same list,
	 * so later tabs clear it, refill it and call notifyDataSetChanged instead of building a new
	 * adapter.
	 */
	private ArrayList<StoreObject> storeList = null;
	/**
	 * Item of the real-money purchase in progress; it is set in inApp or by the inventory query
	 * and cleared once the reward has been granted.
	 */
	private StoreObject inAppObject = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store);
		setUI();
		// The tab extra defaults to R.id.txtAll; only the four tab label ids match a case in
		// setGrid, and any other value loads no XML.
		setGrid(getIntent().getIntExtra("tab", R.id.txtAll));
		
		// Runs after setGrid because the inventory callback walks storeList, which setGrid
		// creates.
		initIAP();
	}
	
	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		if (hasFocus) {
			// Checked each time the window gains focus, so the store closes with a toast on a
			// rooted device even after returning from another screen.
			if (RootingHelper.isRooting()) {
				Toast.makeText(this, getString(R.string.msg_45), Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		GoogleTracker2.activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		GoogleTracker2.activityStop(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onDestroy() {
		// The billing helper is disposed before the activity's own teardown, and destoryIAP also
		// handles a helper that was never created.
		destoryIAP();
		super.onDestroy();
	}

	private void invoiceSend(String _product) {
		// Runs in the background; the reply goes to apiHandler, which only logs it.
		HttpTask task = new HttpTask();
		task.setCompleteHandler(apiHandler);
		task.execute(new HttpTaskObject[] { new InvoiceTaskObject("http://invoice.example", UserData.getUserIdx(this), _product) });
	}

	private boolean checkCash(StoreObject object) {
		// The check is inclusive: with 100 cash and an item priced at 100 the purchase is allowed,
		// and at 99 cash the not-enough-cash dialog is shown instead.
		return CashData.getCash(this) >= object.cash;
	}

	private void dlgNeedCash() {
		CustomDialog.Builder alert = new CustomDialog.Builder(this);

		alert.setTitle(getApplication().getString(R.string.msg_50));
		alert.setMessage(getString(R.string.cash) + getString(R.string.buy_msg_fin_f));

		alert.setPositiveButton(R.drawable.style_subpage_btn_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		alert.create().show();
	}

	private void setUI() {
		((TextView) findViewById(com.dalmera.pet.s2.minigame.R.id.txtTitle)).setText(getString(R.string.store_title));
		list = (ListView) findViewById(R.id.list);

		txtAll = (TextView) findViewById(R.id.txtAll);
		txtGold = (TextView) findViewById(R.id.txtGold);
		txtCash = (TextView) findViewById(R.id.txtCash);
		txtEtc = (TextView) findViewById(R.id.txtEtc);

		((ImageButton) findViewById(R.id.btnBack)).setOnClickListener(this);
		((ImageButton) findViewById(R.id.btnFreeCharge)).setOnClickListener(this);
		
		txtAll.setOnClickListener(this);
		txtGold.setOnClickListener(this);
		txtCash.setOnClickListener(this);
		txtEtc.setOnClickListener(this);
	}

	/**
	 * Rebuilds the list for one tab by parsing the store XML again on each call; nothing is cached
	 * between tabs.
	 */
	private void setGrid(int page) {
		currentPage = page;

		if (storeList == null) {
			storeList = new ArrayList<StoreObject>();
			adapter = new StoreListAdapter(this, storeList);
			list.setAdapter(adapter);
			list.setOnItemClickListener(itemHandler);
		} else {
			storeList.clear();
		}

		XmlPullParser xml = null;
		StoreObject item = null;

		// All four labels are reset to the inactive colour first, so that only the chosen tab is
		// turned white below.
		txtAll.setTextColor(getResources().getColor(R.color.pink_light));
		txtGold.setTextColor(getResources().getColor(R.color.pink_light));
		txtCash.setTextColor(getResources().getColor(R.color.pink_light));
		txtEtc.setTextColor(getResources().getColor(R.color.pink_light));

		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			xml = factory.newPullParser();

			Log.i("PRITERIX", currentPage + ":" + R.id.txtAll + "/" + R.id.txtGold + "/" + R.id.txtCash + "/" + R.id.txtEtc);

			switch (currentPage) {
				case R.id.txtAll:
					GoogleTracker2.run(this, "UA-XXXXXXXX-X", "MAIN/STAGE/STORE/ALL");
					
					txtAll.setTextColor(getResources().getColor(android.R.color.white));
					// The All tab joins the four XML fragments into one string, and the Etc tab
					// joins the condition and etc fragments, so one parse pass reads every item in
					// them.
					xml.setInput(new StringReader(XMLStorage.StoreGold(1) + XMLStorage.StoreCash(1) + XMLStorage.StoreCondition(1) + XMLStorage.StoreEtc(1)));
				break;

				case R.id.txtGold:
					GoogleTracker2.run(this, "UA-XXXXXXXX-X", "MAIN/STAGE/STORE/GOLD");
					
					txtGold.setTextColor(getResources().getColor(android.R.color.white));
					xml.setInput(new StringReader(XMLStorage.StoreGold(1)));
				break;

				case R.id.txtCash:
					GoogleTracker2.run(this, "UA-XXXXXXXX-X", "MAIN/STAGE/STORE/CASH");
					
					txtCash.setTextColor(getResources().getColor(android.R.color.white));
					xml.setInput(new StringReader(XMLStorage.StoreCash(1)));
				break;

				case R.id.txtEtc:
					GoogleTracker2.run(this, "UA-XXXXXXXX-X", "MAIN/STAGE/STORE/ETC");
					
					txtEtc.setTextColor(getResources().getColor(android.R.color.white));
					xml.setInput(new StringReader(XMLStorage.StoreCondition(1) + XMLStorage.StoreEtc(1)));

				break;

				default:
				break;
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}

		try {
			// Builds items as a small state machine: a new StoreObject is created at each item
			// start tag, its child tags fill its fields, and it is added to the list at the item
			// end tag. nextText reads a field's text and leaves the parser on that field's end
			// tag, and next then moves on. A field tag that comes before any item tag would write
			// to a null item and stop the loop.
			while (xml.getEventType() != XmlPullParser.END_DOCUMENT) {
				if (xml.getEventType() == XmlPullParser.START_TAG) { // 태그 시작
					if (xml.getName().equals("item")) {
						item = new StoreObject();
					}

					if (xml.getName().equals("title")) {
						item.title = xml.nextText();
					}

					if (xml.getName().equals("inAppId")) {
						item.inAppId = xml.nextText();
					}
					
					if (xml.getName().equals("inAppIdSKT")) {
						item.inAppIdSKT = xml.nextText();
					}
					
					if (xml.getName().equals("inAppIdKT")) {
						item.inAppIdKT = xml.nextText();
					}
					
					if (xml.getName().equals("inAppIdLG")) {
						item.inAppIdLG = xml.nextText();
					}					
					
					if (xml.getName().equals("inAppIdTTP")) {
						item.inAppIdTTP = xml.nextText();
					}					
					
					
					if (xml.getName().equals("msg")) {
						item.msg = xml.nextText();
					}

					if (xml.getName().equals("value")) {
						// value, currency_kind, cash and category must be whole numbers; a
						// non-numeric text throws here and ends parsing, but items already added
						// stay in the list.
						item.value = Integer.parseInt(xml.nextText());
					}

					if (xml.getName().equals("thumb")) {
						item.thumb = xml.nextText();
					}

					if (xml.getName().equals("currency_kind")) {
						item.currency_kind = Integer.parseInt(xml.nextText());
					}

					if (xml.getName().equals("cash")) {
						item.cash = Integer.parseInt(xml.nextText());
					}

					if (xml.getName().equals("real")) {
						item.real = xml.nextText();
					}

					if (xml.getName().equals("category")) {
						item.category = Integer.parseInt(xml.nextText());
					}
				} else if (xml.getEventType() == XmlPullParser.END_TAG) { // 태그의 끝
					if (xml.getName().equals("item")) {
						storeList.add(item);
					}
				}
				xml.next();
			}
		} catch (Throwable e) {
			Log.e("PRITERIX", "ERROR");
		}

		adapter.notifyDataSetChanged();
	}

	AdapterView.OnItemClickListener itemHandler = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			SoundHelper.getInstance().playEft(StoreActivity.this, R.raw.click);
			
			// currency_kind 1 and 2 are paid with in-game cash and checked against the balance
			// first; every other kind goes to a real-money purchase.
			if (storeList.get(position).currency_kind == 1 || storeList.get(position).currency_kind == 2) {
				if (checkCash(storeList.get(position))) {
					askCash(storeList.get(position));
				} else {
					dlgNeedCash();
				}
			} else {
				askInApp(storeList.get(position));
			}
		}
	};

	private void askCash(final StoreObject object) {
		CustomDialog.Builder alert = new CustomDialog.Builder(this);

		alert.setTitle(getString(R.string.buy_msg_title));
		// Html.fromHtml followed by toString removes markup from the joined strings, so the dialog
		// gets plain text.
		alert.setMessage(Html.fromHtml(object.title + getString(R.string.buy_msg_front) + FormatHelper.intToUnitOfCurrency(object.cash) + getString(R.string.cash) + getString(R.string.buy_msg_back)).toString());

		alert.setPositiveButton(R.drawable.style_subpage_btn_yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// The item is granted before the dialog closes; kind 1 changes condition maximums,
				// kind 2 changes gold settings, and editEtc shows its own result dialog.
				if (object.currency_kind == 1) {
					editCondition(object);
				} else if (object.currency_kind == 2) {
					editEtc(object);
				}

				dialog.dismiss();
			}
		});

		alert.setNegativeButton(R.drawable.style_subpage_btn_no, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});

		alert.create().show();
	}

	private void editCondition(final StoreObject object) {
		int value = 0;

		CustomDialog.Builder alert = new CustomDialog.Builder(this);
		alert.setTitle(getApplication().getString(R.string.msg_50));

		alert.setPositiveButton(R.drawable.style_subpage_btn_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});

		// Categories 1 to 4 each raise one condition maximum, and any other category resets all
		// four conditions.
		switch (object.category) {
			case 1: // tired
				// The cap is checked before charging: at 300 or above nothing is deducted and a
				// refusal message is shown. At 290 the item is charged and granted even if its
				// value takes the maximum past 300, and the value returned by appendTriedMax is
				// added to the message.
				if (ConditionData.getTriedMax(this) >= 300) {
					alert.setMessage(getString(R.string.msg_24));
				} else {
					// Cash is deducted by appending the negative price, so with 500 cash and a
					// price of 120 the balance becomes 380.
					CashData.appendCash(this, object.cash * -1);//소모 캐쉬를 올려쓰기
					
					value = ConditionData.appendTriedMax(this, object.value);
					alert.setMessage(getString(R.string.msg_25) + value);
				}
			break;

			case 2: // hunger.
				if (ConditionData.getHungerMax(this) >= 300) {
					alert.setMessage(getString(R.string.msg_22));
				} else {
					CashData.appendCash(this, object.cash * -1);//소모 캐쉬를 올려쓰기
					
					value = ConditionData.appendHungerMax(this, object.value);
					alert.setMessage(getString(R.string.msg_23) + value);
				}
				break;

			case 3: // boring
				if (ConditionData.getBoringMax(this) >= 300) {
					alert.setMessage(getString(R.string.msg_18));
				} else {
					CashData.appendCash(this, object.cash * -1);//소모 캐쉬를 올려쓰기
					
					value = ConditionData.appendBoringMax(this, object.value);
					alert.setMessage(getString(R.string.msg_19) + value);
				}
			break;

			case 4: // dirty
				if (ConditionData.getDirtyMax(this) >= 300) {
					alert.setMessage(getString(R.string.msg_20));
				} else {
					CashData.appendCash(this, object.cash * -1);//소모 캐쉬를 올려쓰기
					
					value = ConditionData.appendDirtyMax(this, object.value);
					alert.setMessage(getString(R.string.msg_21) + value);
				}

				break;
			// Unlike the capped cases, this branch always charges, with no limit check.
			default:
				CashData.appendCash(this, object.cash * -1);//소모 캐쉬를 올려쓰기
				
				ConditionData.resetFourCondition(this);
				alert.setMessage(getString(R.string.msg_26));
			break;
		}

		alert.create().show();
	}

	private void editEtc(final StoreObject object) {
		CustomDialog.Builder alert = new CustomDialog.Builder(this);
		alert.setTitle(getApplication().getString(R.string.msg_50));

		alert.setPositiveButton(R.drawable.style_subpage_btn_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});

		// Only categories 1 and 2 do anything; for any other category nothing is charged and the
		// dialog shows the title with no message.
		switch (object.category) {
			case 1:
				// Buys only while the current setting still equals 10. Once it has been changed,
				// the branch below shows msg_27 and no cash is taken.
				if (GoldData.getSec(this) == 10) {
					CashData.appendCash(this, object.cash * -1);//소모 캐쉬를 올려쓰기
					
					GoldData.setSec(this, object.value);
					alert.setMessage(getString(R.string.msg_29));
				} else {
					alert.setMessage(getString(R.string.msg_27));
				}

				break;
			case 2:
				if (GoldData.getValue(this) == 10) {
					CashData.appendCash(this, object.cash * -1);//소모 캐쉬를 올려쓰기
					
					GoldData.setValue(this, object.value);
					alert.setMessage(getString(R.string.msg_30));
				} else {
					alert.setMessage(getString(R.string.msg_27));
				}
				break;
		}

		alert.create().show();
	}

	private void askInApp(final StoreObject object) {
		CustomDialog.Builder alert = new CustomDialog.Builder(this);

		alert.setTitle(getString(R.string.buy_msg_title));
		// Shows the item's real price string from the XML rather than its in-game cash price.
		alert.setMessage(Html.fromHtml(object.title + getString(R.string.buy_msg_front) + object.real + getString(R.string.real_cash) + getString(R.string.buy_msg_back)).toString());

		alert.setPositiveButton(R.drawable.style_subpage_btn_yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				inApp(object);
				dialog.dismiss();
			}
		});

		alert.setNegativeButton(R.drawable.style_subpage_btn_no, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});

		alert.create().show();
	}

	private void inApp(StoreObject object) {
		Log.i("PRITERIX", "inApp 0");
		// Stored in the field so that the asynchronous billing callbacks and onActivityResult can
		// find out which item is being bought.
		inAppObject = object;
		
		if (inAppObject != null) {
			invoicePreSend(inAppObject.title);
		}
		
		// store selection is fixed at build time; 1 always picks Google
		switch (1) {
			case 4:
				inAppSKT();
				break;
			case 5:
				inAppKT();
				break;
			case 6:
				inAppLG();
				break;
			case 7:
				inAppTTP();
				break;
			default:
				inAppAndroidV3(); //그외 모두 구글
				break;
		}
	}
	
	
	private void inAppSKT(){ // SKT 용 실행부
		Intent intent = new Intent(this, IAPSKTActivity.class);
		// Each store-specific activity gets the matching product id in PARAM_VALUE and its own
		// request code from 10002 to 10005, which onActivityResult handles outside the helper
		// path.
		intent.putExtra("PARAM_VALUE", inAppObject.inAppIdSKT);
		startActivityForResult(intent, 10002);
	}
	
	private void inAppKT(){
		Intent intent = new Intent(this, IAPKTActivity.class);
		intent.putExtra("PARAM_VALUE", inAppObject.inAppIdKT);
		startActivityForResult(intent, 10003);
	}
	
	private void inAppLG(){
		Intent intent = new Intent(this, IAPLGActivity.class);
		intent.putExtra("PARAM_VALUE", inAppObject.inAppIdLG);
		startActivityForResult(intent, 10004);
	}
	
	private void inAppTTP(){		
		Intent intent = new Intent(this, ActMain.class);
		intent.putExtra("PARAM_VALUE", inAppObject.inAppIdTTP);
		startActivityForResult(intent, 10005);
	}
	
	private void inAppAndroidV3(){
		Log.i("PRITERIX", "inApp 2 : start : " + inAppObject.inAppId);
		// Request code 10001 makes onActivityResult send the result to mHelper, which then calls
		// mPurchaseFinishedListener.
		mHelper.launchPurchaseFlow(StoreActivity.this, inAppObject.inAppId, 10001, mPurchaseFinishedListener);
		//구글 결제 창을 연다.
		Log.i("PRITERIX", "inApp 2 : end : " + inAppObject.inAppId);
	}
	/////////////////////inAPP START//////////////////////
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Pass on the activity result to the helper for handling
		if (requestCode == 10001) {
			// handleActivityResult returns false for results the helper does not handle, and only
			// those go on to the default handling.
			if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
				// not handled, so handle it ourselves (here's where you'd perform any handling of activity results not related to in-app billing...
				super.onActivityResult(requestCode, resultCode, data);
			} else {
				Log.d("PRITERIX", "onActivityResult handled by IABUtil.");
			}
		}else{
			// For the store-specific request codes a RESULT_OK is the only proof of payment; on
			// any other result code nothing is granted and inAppObject stays set.
			if(resultCode == RESULT_OK){ //응답제대로 온경우만 삽니다 ㅠ_ㅠ
				showDialogForPurchasedIAP(inAppObject);
				inAppObject = null;
			}
		}
		 
	}

	// The helper object
	IabHelper mHelper;

	// listener that we're done with the initial query
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			Log.d("PRITERIX", "Query inventory finished.");

			if (result.isFailure()) {
				Log.e("PRITERIX", "**** TrivialDrive Error: " + result);
				return;
			}

			Log.d("PRITERIX", "Query inventory was successful.");

			// Only the items of the tab shown when setup finishes are checked. The first owned
			// product found is consumed and the method returns, so at most one leftover purchase
			// is settled per query, and it is granted in mConsumeFinishedListener.
			for (StoreObject object : storeList) {
				if (inventory.hasPurchase(object.inAppId)) {
					Log.d("PRITERIX", "We have " + object.title + ".Consuming it.");
					// consume the owned item so it can be bought again.
					
					inAppObject = object;
					
					mHelper.consumeAsync(inventory.getPurchase(inAppObject.inAppId), mConsumeFinishedListener);
					return;
				}
			}

			Log.d("PRITERIX", "Initial inventory query finished; enabling main UI.");
		}
	};

	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d("PRITERIX", "Purchase finished: " + result + ", purchase: " + purchase);

			if (result.isFailure()) {
				Log.d("PRITERIX", "Purchase Failed.");
				return;
			}

			Log.d("PRITERIX", "Purchase successful.");

			// A purchase whose SKU does not match the selected item is neither consumed nor
			// granted here.
			if (inAppObject != null && purchase.getSku().equals(inAppObject.inAppId)) {
				// bought the selected item. So consume it.
				Log.d("PRITERIX", "Purchase is " + inAppObject.title + ".Starting " + inAppObject.title + "consumption.");
				mHelper.consumeAsync(purchase, mConsumeFinishedListener);
			}
		}
	};

	// Called when consumption is complete
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			Log.d("PRITERIX", "Consumption finished. Purchase: " + purchase + ", result: " + result);

			// The reward is granted only after consumption succeeds; if it fails, nothing is
			// granted and inAppObject keeps the item.
			if (result.isSuccess()) {
				Log.d("PRITERIX", "Consumption successful. Provisioning.");
				
				showDialogForPurchasedIAP(inAppObject);
				inAppObject = null;
			} else {
				Log.d("PRITERIX", "Error while consuming: " + result);
			}

			Log.d("PRITERIX", "End consumption flow.");
		}
	};

	private void showDialogForPurchasedIAP(StoreObject purchasedItem) {
		// Guards against callbacks arriving when inAppObject is already null, for example after a
		// second consume callback.
		if (purchasedItem != null) {
			GoogleTracker2.runEvent(this, "UA-XXXXXXXX-X", "\ufffd\u03ba\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", "\ufffd\ufffd\ufffd\ufffd \ufffd\u03f7\ufffd", purchasedItem.title);
			
			String resultMsg = "";
			
			// Both callers pass inAppObject itself, so the kind and the gold amount read from it
			// refer to the same item as purchasedItem. Kind 4 adds gold, and any other kind adds
			// its value as in-game cash.
			if(inAppObject.currency_kind == 4 ){
				resultMsg = getString(R.string.msg_16) + purchasedItem.value;
				GoldData.appendGold(this, inAppObject.value);
			}else{
				resultMsg = getString(R.string.msg_17) + purchasedItem.value;
				CashData.appendCash(this, purchasedItem.value);
			}			

			// The invoice is sent whether or not a dialog can still be shown.
			invoiceSend(purchasedItem.title); //영수증 서버로 날리기

			// A dialog needs a live activity window, so while the activity is finishing the result
			// is shown as a toast on the application context.
			if (!isFinishing()) {
				CustomDialog.Builder alert = new CustomDialog.Builder(this);

				alert.setTitle(getApplication().getString(R.string.msg_50));
				alert.setMessage(Html.fromHtml(resultMsg).toString());

				alert.setPositiveButton(R.drawable.style_subpage_btn_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

				alert.create().show();
			} else {
				Toast.makeText(getApplicationContext(), "[" + getString(R.string.msg_50) + "]" + Html.fromHtml(resultMsg).toString(), Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Receives the reply from invoiceSend; it only logs msg.obj and changes no state.
	 */
	private Handler apiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			Log.d("PRITERIX", "invoiceSendhHandler msg : " + msg.obj);
		}
	};

	/**
	 * Must run before any purchase, since inAppAndroidV3 uses mHelper directly.
	 */
	private void initIAP() {
		String base64EncodedPublicKey = DomainConfig.PublicKey();

		// Some sanity checks to see if the developer (that's you!) really followed the
		// instructions to run this sample (don't put these checks on your app!)
		if (base64EncodedPublicKey.contains("CONSTRUCT_YOUR")) {
			throw new RuntimeException("Please put your app's public key in MainActivity.java. See README.");
		}
		// Stops the app with an exception if the package name still starts with com.example.
		if (getPackageName().startsWith("com.example")) {
			throw new RuntimeException("Please change the sample's package name! See README.");
		}

		// Create the helper, passing it our context and the public key to verify signatures with
		Log.d("PRITERIX", "Creating IAB helper.");
		mHelper = new IabHelper(this, base64EncodedPublicKey);

		// enable debug logging (for a production application, you should set this to false).
		mHelper.enableDebugLogging(true);

		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		Log.d("PRITERIX", "Starting setup.");

		// Setup is asynchronous; on success it queries the inventory so that owned items can be
		// consumed, and on failure it only logs, leaving purchases through the helper unavailable.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				Log.d("PRITERIX", "Setup finished.");

				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					Log.d("PRITERIX", "Setup failed. msg :" + result.getMessage());
					return;
				}

				// IAB is fully set up. Now, let's get an inventory of stuff we own.
				Log.d("PRITERIX", "Setup successful. Querying inventory.");
				mHelper.queryInventoryAsync(mGotInventoryListener);
			}
		});
	}
	
	/**
	 * Can be called safely when setup never created a helper; the field is set to null either way.
	 */
	private void destoryIAP(){
		// very important:
		Log.d("PRITERIX", "Destroying helper.");
		if (mHelper != null) {
			mHelper.dispose();
		}
		mHelper = null;
	}

	@Override
	public void onClick(View v) {
		SoundHelper.getInstance().playEft(this, R.raw.click);
		
		// The four tab labels share one branch, because setGrid takes the clicked label's view id
		// as the tab to show.
		switch (v.getId()) {
			case R.id.btnBack:
				finish();
			break;
			
			case R.id.txtGold:
			case R.id.txtCash:
			case R.id.txtAll:
			case R.id.txtEtc:
				setGrid(v.getId());
			break;
			
			case R.id.btnFreeCharge:
				showOfferwall(this);
			break;

			default:
			break;
		}
	}
}
