/*
 * Runs one pop-up screen whose behaviour is chosen by the "mode" extra. The modes are a paid
 * secret movie, gold-paid training, club and ball events, a multi-round star gamble, and a
 * hospital revival bought through in-app billing. Intent extras supply the text, image and the
 * cash or gold cost, and a non-zero cost switches the buttons from OK to Yes/No. The Yes handler
 * either spends the stored currency and applies a random reward, or offers the store when the
 * balance is short. The hospital path runs purchase, consume and showDialogForRevival, which
 * resets conditions and reports the invoice to a server.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmera.pet.s1.custom.CustomDialog;
import com.dalmera.pet.s2.base.BaseActivity;
import com.dalmera.pet.s2.config.DomainConfig;
import com.dalmera.pet.s2.data.CashData;
import com.dalmera.pet.s2.data.ConditionData;
import com.dalmera.pet.s2.data.GoldData;
import com.dalmera.pet.s2.data.LevelData;
import com.dalmera.pet.s2.data.SecretMovieData;
import com.dalmera.pet.s2.data.UserData;
import com.dalmera.pet.s2.data.XMLStorage;
import com.dalmera.pet.s2.iap.IAPKTActivity;
import com.dalmera.pet.s2.iap.IAPLGActivity;
import com.dalmera.pet.s2.iap.IAPSKTActivity;
import com.dalmera.pet.s2.iap.ttp.ActMain;
import com.dalmera.pet.s2.main2.eng.PetActivity;
import com.dalmera.pet.s2.main2.eng.R;
import com.dalmera.pet.s2.net.InvoiceTaskObject;
import com.dalmera.pet.s2.object.StoreObject;
import com.dalmera.pet.s2.util.ResetHelper;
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
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class CoverActivity extends BaseActivity implements View.OnClickListener{

	
	//--------------------------------------------------------------------------------
	// 결제
	//--------------------------------------------------------------------------------
	IabHelper mHelper;
	
	
	/**
	 * Values of the "mode" intent extra, compared in setUI and onClick. Any other value, including
	 * the default -1, makes Yes do nothing and makes No return to StageActivity.
	 */
	public static final int MODE_NONE 		= 0;
	public static final int MODE_MOVIE 		= 1;
	public static final int MODE_SECRET 	= 2;
	public static final int MODE_TRAIN 		= 3;
	public static final int MODE_STAR 		= 4;
	public static final int MODE_CLUB 		= 5;
	public static final int MODE_BALL 		= 6;
	public static final int MODE_HOSPITAL 	= 7;
	
	/**
	 * Percent chance of winning the spin at each star round, indexed by petStarRound. Round 0 is
	 * 100, so the first paid spin always advances to round 1.
	 */
	private final int[] petStarOdds 	= {100, 80, 25, 10, 5, 3, 1};
	/**
	 * Gold paid when the player stops. Stopping at round r pays petStarPrize[r-1]; for example,
	 * stopping at round 3 pays 10000. The last entry is the headline prize shown before the first
	 * spin.
	 */
	private final int[] petStarPrize 	= {1000, 5000, 10000, 50000, 100000, 500000, 1000000};
	
	private TextView txtTitle 			= null;
	private TextView txtMsg 			= null;
	private ImageView imgTitle 			= null;
	private ImageView btnOk 			= null;
	private ImageView btnYes 			= null;
	private ImageView btnNo 			= null;
	
	/**
	 * Read once from the intent in onCreate and never changed, so the screen keeps one mode for
	 * its whole life.
	 */
	private int mode 					= -1;
	/**
	 * Costs from the intent. If either is non-zero the screen is a paid choice showing Yes/No; if
	 * both are zero only OK is shown.
	 */
	private int cash 					= 0;
	private int gold 					= 0;
	/**
	 * Current star-game round, from 0 to petStarOdds.length-1. It rises on each won spin and is
	 * decremented by one when No is pressed to choose the payout.
	 */
	private int petStarRound			= 0;
	
	/**
	 * Product used by the hospital purchase and passed to showDialogForRevival. It is the first
	 * parsed store item, or null if parsing failed, and it may be replaced by an already-owned
	 * item found in the inventory query.
	 */
	private StoreObject inAppObject 			= null;
	/**
	 * Store items parsed in setStore, in document order. They are later scanned by the inventory
	 * listener for unconsumed purchases.
	 */
	private ArrayList<StoreObject> storeList 	= null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.cover);
		
		// The cost extras must be read before setUI, because setUI chooses the buttons from cash
		// and gold.
		this.mode 		= getIntent().getIntExtra("mode", -1);
		this.cash 		= getIntent().getIntExtra("cash", 0);
		this.gold 		= getIntent().getIntExtra("gold", 0);
		
		GoogleTracker2.run(this, "UA-XXXXXXXX-X", "MAIN/STAGE/COVER/"+String.valueOf(this.mode));
		
		// The order matters: setStore fills storeList before initIAP starts the asynchronous
		// inventory query that iterates it.
		setUI();
		setStore();
		initIAP();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		// On a rooted device the screen shows a toast and closes as soon as it gains focus, so no
		// mode action can run.
		if(hasFocus == true){
			if(RootingHelper.isRooting()){
				Toast.makeText(CoverActivity.this, getString(R.string.msg_45), Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}
	
	@Override
	protected void onStart() {
	    super.onStart();
	    
		GoogleTracker2.activityStart(CoverActivity.this);
	}

	@Override
	public void onStop() {
	    super.onStop();
	    
		GoogleTracker2.activityStop(CoverActivity.this);
	}
	
	@Override
	public void onBackPressed() {
		// Back only works on paid screens. When both costs are zero the press is swallowed, and
		// the OK button is the only way out.
		if(cash != 0 || gold != 0){
			super.onBackPressed();
		}
	}
	
	@Override
	public void onDestroy() {
		// The billing helper is disposed before the superclass teardown, and mHelper is left null
		// afterwards.
		destoryIAP();
		super.onDestroy();
	}
	
	private void setUI(){
		txtTitle 	= (TextView) findViewById(com.dalmera.pet.s2.minigame.R.id.txtTitle);
		txtMsg 		= (TextView) findViewById(R.id.txtMsg);
		imgTitle 	= (ImageView) findViewById(R.id.imgTitle);
		btnOk 		= (ImageView) findViewById(com.dalmera.pet.s2.minigame.R.id.btnOk);
		btnYes 		= (ImageView) findViewById(R.id.btnYes);
		btnNo 		= (ImageView) findViewById(R.id.btnNo);
		
		txtTitle.setText(getIntent().getStringExtra("title"));
		// The message extra is rendered as HTML, so it may carry markup such as line breaks or
		// colours.
		txtMsg.setText(Html.fromHtml(getIntent().getStringExtra("msg")));
		imgTitle.setImageResource(getIntent().getIntExtra("img", R.drawable.gallery_frame));
		
		btnOk.setOnClickListener(this);
		btnYes.setOnClickListener(this);
		btnNo.setOnClickListener(this);
		
		// In star mode the title and message from the intent are replaced at once by the round-0
		// text.
		if(mode == MODE_STAR){
			petStarMsg();
		}
		
		if(cash != 0 || gold != 0){
			btnOk.setVisibility(View.GONE);
		}else{
			btnYes.setVisibility(View.GONE);
			btnNo.setVisibility(View.GONE);
		}
		
	}
	
	
	/**
	 * Builds storeList from the XML returned by XMLStorage.StoreRevival(1). An item start tag
	 * creates a StoreObject, child tags such as title, the inAppId variants and real fill its
	 * fields, and the item end tag appends it.
	 */
	private void setStore(){
		if(storeList == null){
			storeList = new ArrayList<StoreObject>();
		}else{
			storeList.clear();
		}
		
		XmlPullParser xpp = null;
		
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			
			factory.setNamespaceAware(true);
			xpp = factory.newPullParser();
			
			// If the parser cannot be created, xpp stays null. The parse loop below then throws,
			// and the Throwable handler leaves inAppObject null.
			xpp.setInput(new StringReader(XMLStorage.StoreRevival(1)));
		} catch (XmlPullParserException e) {
			e.printStackTrace();			
		}
		
		StoreObject item = null;
	
		try{
			// Each event is checked against END_DOCUMENT before it is handled, and xpp.next()
			// advances once per pass. nextText() consumes a text element up to its end tag, so
			// that end tag is never seen by the END_TAG branch.
			while(xpp.getEventType() != XmlPullParser.END_DOCUMENT){ //파일 끝까지
				if(xpp.getEventType() == XmlPullParser.START_TAG){ //시작
					if(xpp.getName().equals("item")){
						item = new StoreObject();
					}
					
					if(xpp.getName().equals("title")){
						item.title = xpp.nextText();
					}
					
					if(xpp.getName().equals("inAppId")){
						item.inAppId = xpp.nextText();
					}
					
					if(xpp.getName().equals("inAppIdSKT")){
						item.inAppIdSKT = xpp.nextText();
					}
					
					if(xpp.getName().equals("inAppIdKT")){
						item.inAppIdKT = xpp.nextText();
					}
					
					if(xpp.getName().equals("inAppIdLG")){
						item.inAppIdLG = xpp.nextText();
					}
					
					// inAppIdTTP 태그에 대한 동작 구현
					if(xpp.getName().equals("inAppIdTTP")){
						item.inAppIdTTP = xpp.nextText();
					}
					
					if(xpp.getName().equals("real")){
						item.real = xpp.nextText();
						
					}
				}else if(xpp.getEventType() == XmlPullParser.END_TAG){ //종료
					if(xpp.getName().equals("item")){
						storeList.add(item);
					}
				}
				
				xpp.next();
			}    		
			
			// Only the first parsed item is used for purchase by default. An empty list throws
			// here and is caught below, leaving inAppObject null.
			inAppObject = storeList.get(0);
			
		}catch(Throwable e){
			Log.e("PRITERIX", "ERROR");
			
			inAppObject = null;
		}	
	}
	
	/**
	 * The tab argument is a view id. R.id.txtGold selects the gold message, and any other id
	 * selects the cash message; the id is also forwarded to StoreActivity as the "tab" extra.
	 */
	private void showStoreDialog(final int tab){
		CustomDialog.Builder dlg = new CustomDialog.Builder(CoverActivity.this);

		dlg.setTitle(getString(R.string.msg_50)); 

		if(tab == R.id.txtGold){
			dlg.setMessage(Html.fromHtml(getString(R.string.msg_47)).toString());
		}else{
			dlg.setMessage(Html.fromHtml(getString(R.string.msg_48)).toString());
		}
		
		dlg.setPositiveButton(R.drawable.style_subpage_btn_yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(CoverActivity.this, StoreActivity.class);
				intent.putExtra("tab", tab);
				startActivity(intent);
				
				dialog.dismiss();
			}
		});
		
		dlg.setNegativeButton(R.drawable.style_subpage_btn_no, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		
        // The free-charge button is added only when DomainConfig enables the offerwall.
        if(DomainConfig.SHOW_OFFERWALL()){
			dlg.setNeutralButton(R.drawable.style_freecharge_btn, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
					showOfferwall(CoverActivity.this);
				}
			});
        }
		
        dlg.create().show();
	}
	
	/**
	 * Switches to the result state: OK is shown and Yes/No are hidden, so the paid action cannot
	 * be repeated from this screen.
	 */
	private void showbtnOk(){
		btnOk.setVisibility(View.VISIBLE);
		btnYes.setVisibility(View.GONE);
		btnNo.setVisibility(View.GONE);
	}
	
	/**
	 * Starts the video screen with the intent's "movie" extra and the given pre-download list
	 * number, then closes this screen.
	 */
	private void showMovie(int xmlOfPreDownloadList){
		Intent intent = new Intent(CoverActivity.this, VideoViewActivity.class);
		intent.putExtra("movie", getIntent().getStringExtra("movie"));
		intent.putExtra("xml_movie_pre_download_list", xmlOfPreDownloadList);
		startActivity(intent);
		finish();
	}
	
	
	/**
	 * The cash check and deduction happen before the movie count is raised and the movie starts.
	 * With too little cash nothing is spent and the cash store is offered.
	 */
	private void secret(){
		if(CashData.getCash(this) >= cash){
			CashData.appendCash(this, cash*-1);
			
			SecretMovieData.plus(this);
			
			showMovie(4);
		}else{
			showStoreDialog(R.id.txtCash);
		}
	}
	
	private void train(){
		if(GoldData.getGold(this) >= gold){
			GoldData.appendGold(this, gold*-1);
			
			// The parity of the current millisecond acts as a coin flip. On an even value the pet
			// gains experience; on an odd value the gold is spent with no gain and msg_37 is
			// shown.
			long timeCurrent = new Date().getTime();
			
			if(timeCurrent%2 == 0){
				// Math.random()*40+10 truncated to int gives 10 to 49; for example, a random value
				// of 0.5 gives 30.
				final int expDelta = (int)((Math.random()*40)+10);
				
				LevelData.addExp(this, expDelta);

				txtMsg.setText(Html.fromHtml(getString(R.string.msg_38) + expDelta + getString(R.string.msg_39)));
			}else{
				txtMsg.setText(Html.fromHtml(getString(R.string.msg_37)));
			}
			
			showbtnOk();
		}else{
			showStoreDialog(R.id.txtGold);
		}
	}
	
	/**
	 * Before any win, the message advertises the top prize, petStarPrize[6]. After a win it shows
	 * the prize already secured, petStarPrize[round-1]; at round 2 that is 5000 gold.
	 */
	private void petStarMsg(){
		txtTitle.setText(getString(R.string.popup_pet_star_title)+" ( "+petStarRound+getString(R.string.round)+")");
		
		if(petStarRound == 0){
			txtMsg.setText(Html.fromHtml(getString(R.string.popup_pet_star_msg_front)+
											FormatHelper.intToUnitOfCurrency(petStarPrize[petStarPrize.length-1])+
											getString(R.string.popup_pet_star_msg_back)));
		}else{
			txtMsg.setText(Html.fromHtml(getString(R.string.popup_pet_star_msg_next_front)+
											FormatHelper.intToUnitOfCurrency(petStarPrize[petStarRound-1])+
											getString(R.string.gold)+
											getString(R.string.popup_pet_star_msg_next_back)));
		}
		
	}
	
	private void petStar(){
		petStarMsg();
		
		// Gives an integer from 1 to 100. It wins when it is at or below the round's odds; at
		// round 2 (25%), a roll of 25 wins and 26 loses.
		int win = (int) (Math.random()*100) + 1;
		
		if(win <= petStarOdds[petStarRound]){
			// On the last round a win does not advance, because there is no higher odds entry, and
			// round and message stay as they are.
			if(petStarRound+1 < petStarOdds.length){
				petStarRound++;
				petStarMsg();
			}
		}else{
			// A loss keeps the round number only for display. Switching to OK means the player
			// leaves with nothing, because only No pays a prize.
			txtMsg.setText(Html.fromHtml(getString(R.string.popup_pet_star_title)+" ( "+petStarRound+getString(R.string.round)+")"+getString(R.string.msg_35)));
	
			showbtnOk();
		}
	}
	
	private void club(){
		if(GoldData.getGold(this) >= gold){
			GoldData.appendGold(this, gold*-1);
			
			// Picks one of four conditions with equal chance; (int)(random*4) is 0 to 3.
			final int category = (int) (Math.random() * 4);
			
			// Gives 50, 60, 70, 80 or 90; for example, a random value of 0.3 makes (int)(1.5)+5
			// equal 6, which gives 60.
			final int exp = ((int) (Math.random() * 5)+5)*10;
			
			switch (category) {
			case 0:
				ConditionData.appendSexy(this, exp);
				txtMsg.setText(Html.fromHtml(getString(R.string.msg_40)+
						getString(R.string.condition_sexy)+exp+getString(R.string.msg_41)));
				break;
			case 1:
				ConditionData.appendSmart(this, exp);
				txtMsg.setText(Html.fromHtml(getString(R.string.msg_40)+
						getString(R.string.condition_smart)+exp+getString(R.string.msg_41)));
				break;
			case 2:
				ConditionData.appendCute(this, exp);
				txtMsg.setText(Html.fromHtml(getString(R.string.msg_40)+
						getString(R.string.condition_cute)+exp+getString(R.string.msg_41)));
				break;
			case 3:
				ConditionData.appendPure(this, exp);
				txtMsg.setText(Html.fromHtml(getString(R.string.msg_40)+
						getString(R.string.condition_pure)+exp+getString(R.string.msg_41)));
				break;	
			}
			
			showbtnOk();
		}else{
			showStoreDialog(R.id.txtGold);
		}
	}
	
	private void ball(){
		if(GoldData.getGold(this) >= gold){
			GoldData.appendGold(this, gold*-1);
			
			// Known ending keys are replaced by their display strings, and an unknown non-null key
			// is shown as it is. A null key uses the "no ending" message.
			String endingName = ConditionData.getEnding(this);
			
			if(endingName != null){
				
				if(endingName.equals("m_ending_0001")){
					endingName = getString(R.string.ending_1);
				}else if(endingName.equals("m_ending_0002")){
					endingName = getString(R.string.ending_2);
				}else if(endingName.equals("m_ending_0003")){
					endingName = getString(R.string.ending_3);
				}else if(endingName.equals("m_ending_0004")){
					endingName = getString(R.string.ending_4);
				}
			}else{
				endingName = getString(R.string.popup_ball_msg_null);
			}
			
			txtMsg.setText(Html.fromHtml(getString(R.string.popup_ball_msg_front)+
										endingName+
										getString(R.string.popup_ball_msg_back)));
			
			showbtnOk();
		}else{
			showStoreDialog(R.id.txtGold);
		}
	}
	
	/**
	 * Starts the revival purchase. The switch value is the constant 1, so it always reaches the
	 * default branch and the Google Play flow. The carrier branches use request codes 10002 to
	 * 10005, which onActivityResult treats as the non-Play path.
	 */
	private void hospital(){
		
		Log.i("PRITERIX", "hospital");
		
		invoicePreSend(this.inAppObject.title);
		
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
		case 7:// 티스토어 결제
			inAppTTP();
			break;	
		default:
			inAppAndroidV3();
			break;
		}
	}
	
	private void inAppSKT(){
		Intent intent = new Intent(CoverActivity.this, IAPSKTActivity.class);
		intent.putExtra("PARAM_VALUE", inAppObject.inAppIdSKT);
		startActivityForResult(intent, 10002);
	}
	
	private void inAppKT(){
		Intent intent = new Intent(CoverActivity.this, IAPKTActivity.class);
		intent.putExtra("PARAM_VALUE", inAppObject.inAppIdKT);
		startActivityForResult(intent, 10003);
	}
	
	private void inAppLG(){
		Intent intent = new Intent(CoverActivity.this, IAPLGActivity.class);
		intent.putExtra("PARAM_VALUE", inAppObject.inAppIdLG);
		startActivityForResult(intent, 10004);
	}
	
	// 티스토어 인앱결제
	private void inAppTTP(){
		Intent intent = new Intent(CoverActivity.this, ActMain.class);
		intent.putExtra("PARAM_VALUE", inAppObject.inAppIdTTP);
		startActivityForResult(intent, 10005);
	}
	
	private void inAppAndroidV3(){
		// Request code 10001 routes the result back through mHelper in onActivityResult, and the
		// outcome arrives in mPurchaseFinishedListener.
		mHelper.launchPurchaseFlow(this, inAppObject.inAppId, 10001, mPurchaseFinishedListener);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Play billing results go to the helper first and reach the superclass only if the helper
		// does not handle them. For every other request code, RESULT_OK grants the revival
		// directly with inAppObject.
		if(requestCode == 10001){
			if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
				super.onActivityResult(requestCode, resultCode, data);
	        }else{
	        	Log.d("PRITERIX", "onActivityResult handled by IABUtil.");
	        }
		}else{
			if(resultCode == RESULT_OK){
				String result_code = data.getStringExtra("RESULT_CODE");
				String order_no = data.getStringExtra("ORDER_NO");
				
				showDialogForRevival(inAppObject);
			}
			
		}
	}
	
	/**
	 * Grants a bought revival. It resets the four conditions, tells the user with a dialog (or a
	 * toast if the activity is finishing), and switches the screen to OK. It then posts an invoice
	 * with the user index and item title. A null item grants nothing.
	 */
	private void showDialogForRevival(StoreObject purchasedItem) {
		if(purchasedItem != null){
			/*
			 * 병원치료 > 4종컨디션 초기화 
			 * */
			 ConditionData.resetFourCondition(this);
			
			if(!isFinishing()){
				CustomDialog.Builder dlg = new CustomDialog.Builder(CoverActivity.this);

				dlg.setTitle(getApplication().getString(R.string.msg_50)); 
				dlg.setMessage(getString(R.string.msg_26));

				dlg.setPositiveButton(R.drawable.style_subpage_btn_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

				dlg.create().show();	
				
				txtMsg.setText(Html.fromHtml(getString(R.string.gameover_restart)));
				
				showbtnOk();
			}else{
				Toast.makeText(getApplicationContext(), "["+getString(R.string.msg_50)+"]"+getString(R.string.msg_26), Toast.LENGTH_LONG).show();
			}

			HttpTask apiTask = new HttpTask();
			apiTask.setCompleteHandler(apiHandler);
			apiTask.execute(new HttpTaskObject[]{new InvoiceTaskObject("http://api.game.example", UserData.getUserIdx(this), purchasedItem.title)});
		}
	}
	
	/**
	 * Completion handler for the invoice request, which only logs the returned object.
	 */
	private Handler apiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			Log.d("PRITERIX", "launchHandler msg : " + msg.obj);
		}
	};
	
	private void initIAP(){
		String base64EncodedPublicKey = DomainConfig.PublicKey();
		
        Log.d("PRITERIX", "Creating IAB helper.");
        mHelper = new IabHelper(this, base64EncodedPublicKey);

        mHelper.enableDebugLogging(false);

        Log.d("PRITERIX", "Starting setup.");
        // Setup is asynchronous. After it succeeds, the inventory is queried so that leftover
        // owned items can be consumed; after a failure, billing stays unusable and nothing is
        // retried.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                Log.d("PRITERIX", "Setup finished.");

                if (!result.isSuccess()) {
                    Log.d("PRITERIX", "Setup failed. msg :" + result.getMessage());
                    return;
                }

                Log.d("PRITERIX", "Setup successful. Querying inventory.");
                mHelper.queryInventoryAsync(mGotInventoryListener);
            }
        });
	}
	
	private void destoryIAP(){
        Log.d("PRITERIX", "Destroying helper.");
        if (mHelper != null) mHelper.dispose();
        mHelper = null;
	}
	
	/**
	 * 아래부터는 핸들러 정의
	 * */
	
	// Listener that's called when we finish querying the items and subscriptions we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			Log.d("PRITERIX", "Query inventory finished.");

			// Is it a failure?
			if (result.isFailure()) {
				Log.e("PRITERIX", "**** TrivialDrive Error: " + result);
				return;
			}

			Log.d("PRITERIX", "Query inventory was successful.");

			// Consume the first store item that is still owned
			for (StoreObject item : storeList) {
				if(inventory.hasPurchase(item.inAppId)){
					Log.d("PRITERIX", "We have "+item.title+".Consuming it.");
					
					inAppObject = item;
					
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
			}else{
				Log.d("PRITERIX", "Purchase successful.");
			}

			
			// Only a purchase whose SKU matches the current product is consumed and granted. Any
			// other successful purchase is left unconsumed until a later inventory query finds it.
			if (inAppObject != null && purchase.getSku().equals(inAppObject.inAppId)) {
				Log.d("PRITERIX", "Purchase is "+inAppObject.title+".Starting "+inAppObject.title+ "consumption.");
				mHelper.consumeAsync(purchase, mConsumeFinishedListener);
			}
		}
	};
	
	// Called when consumption is complete
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			Log.d("PRITERIX", "Consumption finished. Purchase: " + purchase + ", result: " + result);

			// The revival is granted only after consumption succeeds, so the same purchase cannot
			// be granted twice through this path.
			if (result.isSuccess()) {
				Log.d("PRITERIX", "Consumption successful. Provisioning.");

				showDialogForRevival(inAppObject);
			} else {
				Log.d("PRITERIX", "Error while consuming: " + result);
			}

			Log.d("PRITERIX", "End consumption flow.");
		}
	};
	
	
	@Override
	public void onClick(View v) {
		SoundHelper.getInstance().playEft(CoverActivity.this, R.raw.click);
		
		// The OK id comes from the minigame R class while the other ids come from this package's
		// R, and both kinds of constant are used as case labels here.
		switch (v.getId()) {
		case com.dalmera.pet.s2.minigame.R.id.btnOk:
			if(mode == MODE_MOVIE){
				showMovie(0);
			}else{
				finish();
			}
			break;
		case R.id.btnYes:
			
			switch (mode) {
			case MODE_SECRET:
				secret();
				break;
			case MODE_TRAIN:
				train();
				break;
			case MODE_STAR:
				// The cash cost is charged once, on the first spin at round 0. Later rounds spin
				// for free, since petStarRound is then above 0.
				if(petStarRound == 0){
					if(CashData.getCash(this) >= cash){
						CashData.appendCash(this, cash*-1);
						
						petStar();
					}else{
						showStoreDialog(R.id.txtCash);
					}
					
				}else{
					petStar();
				}
				break;
			case MODE_CLUB:
				club();
				break;
			case MODE_BALL:
				ball();
				break;
			case MODE_HOSPITAL:
				hospital();
				break;
			}
			
			break;
		case R.id.btnNo:
			// Declining hospital treatment wipes the game through ResetHelper. It then returns to
			// PetActivity with CLEAR_TOP and intro set to false.
			if(mode == MODE_HOSPITAL){
				ResetHelper.factoryReset(this);
				
				Intent intent = new Intent(this, PetActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("intro", false);
				startActivity(intent);
				finish();
			}else if(mode == MODE_STAR){
				
				// The decrement turns the reached round into a prize index; stopping at round 1
				// pays petStarPrize[0], which is 1000. Pressing No at round 0 gives -1, so no gold
				// is paid.
				petStarRound--;
				
				if(petStarRound >= 0){
					GoldData.appendGold(this, petStarPrize[petStarRound]);
					
					CustomDialog.Builder dlg = new CustomDialog.Builder(CoverActivity.this);

					dlg.setTitle(getApplication().getString(R.string.msg_50)); 
					dlg.setMessage(getString(R.string.msg_16)+FormatHelper.intToUnitOfCurrency(petStarPrize[petStarRound])+getString(R.string.gold));

					dlg.setPositiveButton(R.drawable.style_subpage_btn_ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							
							// The stage screen opens only after the payout dialog is confirmed, so
							// the dialog is not torn down by finish() first.
							startActivity(new Intent(CoverActivity.this, StageActivity.class));
							finish();
						}
					});

					dlg.create().show();	
				}else{
					startActivity(new Intent(this, StageActivity.class));
					finish();
				}
			}else{
				startActivity(new Intent(this, StageActivity.class));
				finish();
			}
			break;
		}
	}

}
