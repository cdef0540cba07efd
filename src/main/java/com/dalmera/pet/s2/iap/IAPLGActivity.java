/*
 * Runs one in-app purchase through the LG billing library and hands the outcome back to the
 * caller. onCreate reads the product ID and builds one IAPLibSetting from the app ID, the fixed BP
 * fields and the client listener. It initialises the library with that setting and then opens the
 * purchase dialog with the same setting. Purchase completion closes with RESULT_OK. Errors and a
 * cancelled dialog close with RESULT_CANCELED. The query and auth callbacks only show toasts.
 */
package com.dalmera.pet.s2.iap;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.dalmera.pet.s2.config.DomainConfig;
import com.dalmera.pet.s2.main2.eng.R;
import com.feelingk.lguiab.LguIAPLib;
import com.feelingk.lguiab.util.Logger;
import com.feelingk.lguiab.vo.IAPLibSetting;
import com.feelingk.lguiab.vo.ProductItemInfo;
import com.feelingk.lguiab.vo.UseItemInfo;

import java.util.List;

public class IAPLGActivity extends LguIAPLib {
	private IAPLibSetting setting = null;
	private String mAppID = null;
	private String mPID = null;
	/**
	 * The BP fields keep these defaults: IP, URI and data are null and the port is the string "0".
	 * They are passed unchanged into the setting and the dialog.
	 */
	private String mBpIP = null;
	private String mBpPort = "0";
	private String mBpUri = null;
	private String mBpData = null;
	private boolean serverType = true;
	
	private LguIAPLib.OnClientListener mClientListener = new LguIAPLib.OnClientListener() {
		@Override
		public void lguIABonWholeQuery(List<ProductItemInfo> itemList) {
			Logger.i("onWholeQuery!!");
			ProductItemInfo item;
			String strOut = "";
			strOut += "value : ";
			// Each product adds one "pid : name" line, so an empty list shows only the "value : "
			// prefix.
			int nCount = itemList.size();
			for (int i = 0; i < nCount; i++) {
				item = itemList.get(i);
				strOut += item.getPid() + " : " + item.getProductName() + "\n";
			}
			Toast toast = Toast.makeText(IAPLGActivity.this, strOut, Toast.LENGTH_SHORT);
			toast.show();
		}
				
		@Override
		public boolean lguIABonItemQueryComplete() {
			Logger.i("onItemQueryComplete!!");
			return true;
		}

		@Override
		public void lguIABonItemPurchaseComplete() {
			Logger.i("onItemPurchaseComplete!!");
    		closeActivity(Activity.RESULT_OK);
		}

		@Override
		public void lguIABonItemUseQuery(UseItemInfo itemList) {
			String strOut = "";
			strOut += "value : ";
			strOut += "ID :" + itemList.getPid() + "\n";
			strOut += "NAME: " + itemList.getProductName() + "\n";
			strOut += "COUNT: " + itemList.getCnt();
			Toast toast = Toast.makeText(IAPLGActivity.this, strOut, Toast.LENGTH_SHORT);
			toast.show();
		}

		@Override
		public void lguIABonItemAuthInfo(ProductItemInfo item) {
			// endDate is cut at fixed positions, characters 0-3, 4-5 and 6-7, so 12345678 shows
			// year 1234, month 56 and day 78. A value shorter than eight characters throws
			// StringIndexOutOfBoundsException.
			String strOut = "[endDate]\n";
			strOut += "year : " + item.getEndDate().substring(0, 4) + "\n";
			strOut += "month : " + item.getEndDate().substring(4, 6) + "\n";
			strOut += "day : " + item.getEndDate().substring(6, 8);
			
			Toast toast = Toast.makeText(IAPLGActivity.this, strOut, Toast.LENGTH_SHORT);
			toast.show();
		}

		@Override
		public void lguIABonError(int resultCode, int status) {
			String strOut = String.format("onError ResultCode=%d Status=%d",
					resultCode, status);
			Toast toast = Toast.makeText(IAPLGActivity.this, strOut, Toast.LENGTH_SHORT);
			toast.show();
			closeActivity(Activity.RESULT_CANCELED);
		}
		
		// Dialog clicks are ignored; only a purchase cancel closes the activity.
		@Override
		public void lguIABonDlgClick() {}

		
		@Override
		public void lguIABonDlgPurchaseCancel() {
			closeActivity(Activity.RESULT_CANCELED);
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.iap);

		mAppID = DomainConfig.APP_ID(6);
		mPID = getIntent().getStringExtra("PARAM_VALUE");

		setting = new IAPLibSetting(IAPLGActivity.this, mAppID, mBpIP, mBpPort,
				serverType, mClientListener);

		// The library is initialised before the dialog opens, and the dialog receives the same
		// setting object.
		LguIAPLibInit(setting);
		lguIABpopPurchaseDlg(IAPLGActivity.this, mAppID, mPID, mBpUri, mBpData, setting);
	}

	private void closeActivity(int result){
		Bundle extras = new Bundle();
		extras.putString("PARAM_VALUE", mPID);
		Intent intent = new Intent();
		intent.putExtras(extras);		
		setResult(result,intent);		
		finish();
	}
}
