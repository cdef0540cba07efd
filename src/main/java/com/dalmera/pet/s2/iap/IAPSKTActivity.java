/*
 * Runs one in-app purchase through the SKT IAPActivity library and hands the outcome back to the
 * caller. onCreate fills an IAPLibSetting with the app ID, the BP address and the client listener,
 * initialises the library and opens the purchase dialog for the product ID from PARAM_VALUE.
 * Purchase completion closes with RESULT_OK. Dismissal, every dialog cancel, dialog errors and
 * library errors close with RESULT_CANCELED through closeActivity.
 */
package com.dalmera.pet.s2.iap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.dalmera.pet.s2.config.DomainConfig;
import com.dalmera.pet.s2.main2.eng.R;
import com.feelingk.iap.IAPActivity;
import com.feelingk.iap.IAPLib;
import com.feelingk.iap.IAPLibSetting;
import com.feelingk.iap.net.ItemAuth;
import com.feelingk.iap.net.ItemAuthInfo;
import com.feelingk.iap.net.ItemUse;

public class IAPSKTActivity extends IAPActivity {

	private String mAppID = null;
	private String mPID = null;
	
	/**
	 * Copied unchanged into the library setting in onCreate.
	 */
	String BP_IP = null;
	int BP_Port = 0;
	IAPLib.OnClientListener mClientListener = new IAPLib.OnClientListener() {
		@Override
		public void onWholeQuery(ItemAuth[] pAuthItemList) {
			String strOut = "";
			ItemAuth item;
			int nCount = pAuthItemList.length;
			for (int i = 0; i < nCount; i++) {
				item = pAuthItemList[i];
				strOut += item.pId + " : " + item.pName + "\n";
			}
		}

		@Override
		public Boolean onItemQueryComplete() {
			return true;
		}
		
		@Override
		public void onItemPurchaseComplete() {
    		closeActivity(Activity.RESULT_OK);
		}
		
		@Override
		public void onItemUseQuery(ItemUse pUseItem) {
			String strOut = "";			
			strOut += pUseItem.pId + " : " + pUseItem.pName + " : " + pUseItem.pCount;
		}
		
		@Override
		public void onItemAuthInfo(ItemAuthInfo pAuthItem) {
			String strOut = "";
			strOut += mPID + " : " + pAuthItem.pCount + " : " + new String(pAuthItem.pExpireDate);
			// The token is logged under the tag IAPSKTActivity only when it is present.
			if(pAuthItem.pToken != null)
				Log.i("IAPSKTActivity", new String(pAuthItem.pToken));
		}

		@Override
		public void onPurchaseDismiss() {
    		closeActivity(Activity.RESULT_CANCELED);
		}

		@Override
		public void onError(int errCode, int errStatus) {
			// Each listed code shows a Korean toast, and only 2001 adds the code and status. Any
			// other code, such as 2004, shows nothing, and every path still closes as cancelled.
			switch( errCode )
			{
			case 1999:
				ShowToast(IAPSKTActivity.this, "에러 : 초기화 실패");		
				break;
			case 2000:
				ShowToast(IAPSKTActivity.this, "에러 : 인증 처리 에러");
				break;
			case 2001:
				ShowToast(IAPSKTActivity.this, "에러 : 아이템 정보 수신 에러 [" + errCode + "] [" + errStatus + "]");
				break;
			case 2002:
				ShowToast(IAPSKTActivity.this, "에러 : 아이템 구매 가능 처리 에러");
				break;
			case 2003:
				ShowToast(IAPSKTActivity.this, "에러 : 아이템 과금 처리 에러");
				break;
			case 2005:
				ShowToast(IAPSKTActivity.this, "에러 : 서버 데이터 처리 에러");		
				break;
			}
    		closeActivity(Activity.RESULT_CANCELED);
		}

		@Override
		public void onDlgError() {
    		closeActivity(Activity.RESULT_CANCELED);
		}

		@Override
		public void onDlgPurchaseCancel() {
    		closeActivity(Activity.RESULT_CANCELED);
		}

		@Override
		public void onJoinDialogCancel() {
    		closeActivity(Activity.RESULT_CANCELED);
		}

		@Override
		public void onDlgAutoPurchaseInfoCancel() {
    		closeActivity(Activity.RESULT_CANCELED);
		}

	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.iap);

		mAppID = DomainConfig.APP_ID(4);
		mPID = getIntent().getStringExtra("PARAM_VALUE");
		
	    /* 라이브러리 초기화 */
	    IAPLibSetting tSetting = new IAPLibSetting();
	    tSetting.AppID = mAppID;		// 앱 아이디
		tSetting.BP_IP = BP_IP;		// BP ip
		tSetting.BP_Port = BP_Port;		// BP port
	    tSetting.ClientListener = mClientListener; //클라이언트 콜백 리스너
	    	    	    
	    // An init exception is only printed, and the purchase dialog below still opens.
	    try {
			IAPLibInit( tSetting );
		} catch (Exception e) {
			e.printStackTrace();
		}
	    
	    /* 구매 팝업 실행 */
	    popPurchaseDlg(mPID, null, null, null);
	}
	/**
	 * Returns the product ID under PARAM_VALUE with either result, so the caller can match the
	 * outcome to its request.
	 */
	private void closeActivity(int result){
		Bundle extras = new Bundle();
		extras.putString("PARAM_VALUE", mPID);
		Intent intent = new Intent();
		intent.putExtras(extras);		
		setResult(result,intent);		
		finish();
	}
	
    /**
     * Long-duration toast used for the error messages in onError.
     */
    public void ShowToast(Context context, String msg) 
    {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        toast.show();
    }
    
}
