/*
 * Shows one of two popup layouts, chosen by the "type" extra of the launching intent: a message
 * alert whose OK button may open a store page or URL, or a list of other apps read from an XML
 * resource. In the list mode, tapping a row plays a click sound, remembers the row and sends its
 * event code to the server through an HttpTask. The row's url is opened only when the server reply
 * reports success. Both modes share onClick, which dispatches on key_type, so onCreate must set
 * key_type before any button can be pressed.
 */
package com.dalmera.pet.s2.view.popup;

import android.app.Activity;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmera.pet.s2.config.DomainConfig;
import com.dalmera.pet.s2.data.UserData;
import com.dalmera.pet.s2.main2.eng.R;
import com.dalmera.pet.s2.net.MarketingEventTaskObject;
import com.dalmera.pet.s2.object.MoreAppObject;
import com.dalmera.pet.s2.view.element.MoreAppListAdapter;
import com.priterix.net.HttpTask;
import com.priterix.util.SoundHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class AlertDialogActivity extends Activity implements View.OnClickListener {
	/**
	 * Intent extra key that selects the mode; only the two VALUE_TYPE constants below are handled,
	 * and any other value attaches no listeners.
	 */
	public static final String KEY_TYPE= "type";
	public static final String VALUE_TYPE_ALERT= "alert";
	public static final String VALUE_TYPE_MORE_APPS= "more_apps";
	/**
	 * Mode read from the intent in onCreate; onClick reads it again on every click to route it to
	 * the right handler.
	 */
	String key_type;
	RelativeLayout layoutAlert;
	RelativeLayout layoutMoreApps;
	
	/**
	 * implementation for alert
	 */
	ImageButton btnOk;
	TextView txtMessage;
	String msg;	
	/**
	 * Filled from the "packagename" and "url" extras in initUIofAlert; when OK is pressed,
	 * packagename wins over url.
	 */
	String packagename;
	String url;	
	
	/**
	 * implementation for more_apps
	 */
	ImageButton btnClose;
	ListView listView;
	/**
	 * Row last tapped in the list; marketingEventTaskHandler opens its url, so it must be set
	 * before the event is sent.
	 */
	private MoreAppObject selectedMoreAppObj= null;
	private MoreAppListAdapter adapter= null;
	/**
	 * Backing list shared with the adapter, filled once by initItemListofMoreApp, so list
	 * positions index it directly.
	 */
	private ArrayList<MoreAppObject> itemList= null;
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_dialog_activity);
		
		
		layoutAlert= (RelativeLayout)findViewById(R.id.layoutAlert);
		layoutMoreApps= (RelativeLayout)findViewById(R.id.layoutMoreApps);	
		key_type= getIntent().getStringExtra(KEY_TYPE);

		if(key_type.equals(VALUE_TYPE_ALERT)){
			layoutAlert.setVisibility(View.VISIBLE);
			layoutMoreApps.setVisibility(View.GONE);
			// Alert mode hides the app list and wires only the OK button.
			initUIofAlert();
		}else if(key_type.equals(VALUE_TYPE_MORE_APPS)){
			layoutAlert.setVisibility(View.GONE);
			layoutMoreApps.setVisibility(View.VISIBLE);
			// UI wiring comes first because initItemListofMoreApp attaches the adapter to
			// listView.
			initUIofMoreApp();
			initItemListofMoreApp();
		}
	}
	
	
	
	
	
	
	
	
	
	/************************************************************************************************
	 * method of using alert_dialog
	 */
	private void initUIofAlert(){
		// onClickOfAlert calls length() on packagename and url, so both extras are expected to be
		// present; an empty string means skip that target.
		Bundle bundle = getIntent().getExtras();
		msg= bundle.getString("message");
		packagename= bundle.getString("packagename");
		url= bundle.getString("url");
		
		// These view IDs come from the minigame R class, unlike the other lookups in this
		// activity.
		txtMessage= (TextView)layoutAlert.findViewById(com.dalmera.pet.s2.minigame.R.id.txtMessage);
		txtMessage.setText(msg);
		btnOk= (ImageButton)layoutAlert.findViewById(com.dalmera.pet.s2.minigame.R.id.btnOk);
		btnOk.setOnClickListener(this);
	}
	
	private void onClickOfAlert(View v){
		switch (v.getId()) {
		case com.dalmera.pet.s2.minigame.R.id.btnOk:
			if(packagename.length() > 0){
				openOtherApps("market://details?id="+packagename);
			}else if(url.length() > 0){
				openOtherApps(url);
			}
			finish();
			break;
		}
	}
	
	
	
	
	
	
	/********************************************************************************************
	 * method of using more_apps
	 */
	private void initUIofMoreApp(){
		btnClose= (ImageButton)layoutMoreApps.findViewById(R.id.btnClose);
		listView= (ListView)layoutMoreApps.findViewById(R.id.listView);
		
		btnClose.setOnClickListener(this);
		listView.setOnItemClickListener(itemClickHandler);
	}
	
	AdapterView.OnItemClickListener itemClickHandler= new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			/**
			 * sound effect
			 */
			SoundHelper.getInstance().playEft(
					AlertDialogActivity.this, 
					R.raw.click);

			// position can index itemList because the adapter is built on that same list.
			selectedMoreAppObj= itemList.get(position);
			// The app is not opened here; marketingEventTaskHandler opens selectedMoreAppObj.url
			// after a successful reply.
			marketingEventSend(selectedMoreAppObj.event);
			Log.i("PRITERIX", "MoreApps  selectedMoreAppObj is "+selectedMoreAppObj);
		}
	};
	
	private void initItemListofMoreApp(){
		itemList = new ArrayList<MoreAppObject>();
		adapter= new MoreAppListAdapter(this, itemList);
		listView.setAdapter(adapter);
		listView.setDivider(null);
				
		// Walks the pull-parser events: an <item> start tag creates a new object, each event,
		// thumb, msg or url child fills one field, and the matching </item> end tag appends the
		// object. nextText() leaves the parser on the child's end tag, so the next() at the bottom
		// of the loop moves on past it.
		XmlResourceParser parser=getResources().getXml(DomainConfig.R_XML_ID_MORE_APPS());
		try {
			MoreAppObject item= null;
			while(parser.getEventType()!= XmlPullParser.END_DOCUMENT){
				if(parser.getEventType()== XmlPullParser.START_TAG){
					if(parser.getName().equals("item")){
						item= new MoreAppObject();
					}					
					
					if(parser.getName().equals("event")){
						item.event= parser.nextText();
					}
					if(parser.getName().equals("thumb")){
						item.thumb= parser.nextText();
					}
					if(parser.getName().equals("msg")){
						item.message= parser.nextText();
					}
					if(parser.getName().equals("url")){
						item.url= parser.nextText();
					}
				}else if(parser.getEventType()== XmlPullParser.END_TAG){
					if(parser.getName().equals("item")){
						// Tags other than item and its four known children are passed over without
						// effect.
						itemList.add(item);
					}
				}				
				
				parser.next();
			}		
		} catch (Throwable e) {
			// Any error stops the parse; items already appended stay in the list.
			Log.e("PRITERIX", e.getMessage());
		} finally {
			// The parser is closed whether parsing ended normally or through an exception.
			parser.close();
		}			
	}
	
	private void onClickOfMoreApps(View v){
		switch (v.getId()) {
		case R.id.btnClose:
			// Closing the more-apps popup simply finishes the activity.
			finish();
			break;
		}
	}
	
	
	
	
	
	
	
	
	
	
	/**
	 * open the given url with a view intent
	 * @param url is url of application.
	 */
	private void openOtherApps(String url){
		
		Uri uriUrl= Uri.parse(url);
		// ACTION_VIEW lets the system pick the handler for a market: or web URI; startActivity
		// throws ActivityNotFoundException if no app can handle it.
		Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
		startActivity(launchBrowser);
	}
	
	/***************************************************************************************
	 * common implementation for all of modules
	 */
	@Override
	public void onClick(View v){
		/**
		 * sound effect
		 */
		SoundHelper.getInstance().playEft(
				AlertDialogActivity.this, 
				R.raw.click);

		// The sound plays for every click, then the click is routed by the mode chosen in
		// onCreate.
		if(key_type.equals(VALUE_TYPE_ALERT)){
			onClickOfAlert(v);
		}else if(key_type.equals(VALUE_TYPE_MORE_APPS)){
			onClickOfMoreApps(v);
		}
	}
	
	private void marketingEventSend(String eventCode){
		/**
		 * send data to server(determine whether or not to set the event).
		 */
		HttpTask task= new HttpTask();
		// The reply arrives in marketingEventTaskHandler; the request carries the user index,
		// IME_CODE and the row's event code.
		task.setCompleteHandler(marketingEventTaskHandler);
		task.execute(new MarketingEventTaskObject("http://app.server.example",					
				UserData.getUserIdx(this),
				DomainConfig.IME_CODE(),
				eventCode));		
	}
	
	private Handler marketingEventTaskHandler= new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// arg1 equal to 1 marks success; any other value is treated as a failed send and obj
			// is only logged.
			if(msg.arg1== 1){
				Log.i("PRITERIX", "successed marketingEvent at Server");
				/**
				 * event code successfully sent
				 */	
				/**
				 * unpacking the information received from server
				 */				
				try {
					JSONObject object= new JSONObject(msg.obj.toString());
					String code= object.get("code").toString();
					String message= object.get("message").toString();
					
					Log.e("PRITERIX", "marketingEventTaskHandler : [code]"+code+"[message]"+message);
										
					// Only the message "rewarded" shows a toast; the selected app opens on any
					// success reply that parses, rewarded or not.
					if(message.equals("rewarded")){
						Toast.makeText(getApplicationContext(), getString(R.string.msg_58), Toast.LENGTH_LONG).show();
					}
					//click event successfully sent
					//open the selected app's url
					if(selectedMoreAppObj != null)
						openOtherApps(selectedMoreAppObj.url);
				} catch (JSONException e) {
					// A reply without code or message throws before openOtherApps, so the app is
					// then not opened.
					Log.e("PRITERIX", "JSONException : "+e.getMessage());
				} catch (Exception e) {
					Log.e("PRITERIX", "Exception : "+e.getMessage());
				}
				
			}else{
				/**
				 * send failed
				 */				
				Log.i("PRITERIX", "failed marketingEvent at Server : [msg] "+msg.obj);
			}
		}
	};
}
