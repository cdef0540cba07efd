/*
 * Runs one in-app purchase through the KT billing activity and hands the outcome back to the
 * caller. onCreate reads the product ID from the PARAM_VALUE extra, registers the listener and
 * then starts the purchase. The listener callbacks end the activity through closeActivity with
 * RESULT_OK or RESULT_CANCELED.
 */
package com.dalmera.pet.s2.iap;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.dalmera.pet.s2.config.DomainConfig;
import com.dalmera.pet.s2.main2.eng.R;
import com.kt.olleh.inapp.KTInAppActivity;
import com.kt.olleh.inapp.OnInAppListener;
import com.kt.olleh.inapp.net.Response;

public class IAPKTActivity extends KTInAppActivity {

	private String mAppID = null;
	private String mPID = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.iap);

		mAppID = DomainConfig.APP_ID(5);
		mPID = getIntent().getStringExtra("PARAM_VALUE");
		
		// 결과값을 받을 Listener를 등록한다.
		init(mInAPInformationListener);
		
		// Called only after init, so the listener holding the closing callbacks is already
		// registered.
		purchase(mAppID, mPID);
	}
	
	OnInAppListener mInAPInformationListener = new OnInAppListener() {

		@Override
		public void OnResultPurchase(String tr_id) {
    		closeActivity(Activity.RESULT_OK);
		}
		@Override
		public void OnResultAPI(String api, Response data) {
			// Any API result ends the flow as cancelled, whatever it contains.
			closeActivity(Activity.RESULT_CANCELED);
		}
		@Override
		public void OnResultFileURL(String code, String url) {
		}
		@Override
		public void OnError(String errorCode, String msg) {
			Toast.makeText(IAPKTActivity.this, msg, Toast.LENGTH_SHORT).show();
			closeActivity(Activity.RESULT_CANCELED);
		}

		@Override
		public void OnResultOLDAPI(String code, String message) {
			// Shows the code and message but leaves the activity open.
			Toast.makeText(IAPKTActivity.this, code+" : "+message, Toast.LENGTH_SHORT).show();
		}
	};
	/**
	 * Echoes the product ID under the same PARAM_VALUE key on both success and cancel, so the
	 * caller can tell which request finished.
	 */
	private void closeActivity(int result){
		Bundle extras = new Bundle();
		extras.putString("PARAM_VALUE", mPID);
		Intent intent = new Intent();
		intent.putExtras(extras);		
		setResult(result,intent);		
		finish();
	}
    
}
