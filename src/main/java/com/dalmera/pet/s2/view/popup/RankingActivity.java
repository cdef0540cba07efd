/*
 * Shows the user's own rank and a paged list of ranking lines fetched from the server. onCreate
 * starts two independent HttpTasks. The reply to getMyRnak fills the rank and user ID text views,
 * and the reply to getRnak appends formatted lines to rankingList and refreshes the adapter.
 * Tapping a row whose id equals MORE_CODE requests the next page, passing the current list size;
 * isWork keeps at most one page request running.
 */
package com.dalmera.pet.s2.view.popup;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmera.pet.s2.data.UserData;
import com.dalmera.pet.s2.main2.eng.R;
import com.dalmera.pet.s2.net.AccountTaskObject;
import com.dalmera.pet.s2.net.RankingTaskObject;
import com.dalmera.pet.s2.view.element.RankingListAdapter;
import com.priterix.net.HttpTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RankingActivity extends Activity implements View.OnClickListener{

	/**
	 * Item id that, when its row is tapped, triggers loading another page.
	 */
	private final int MORE_CODE = -1;
	/**
	 * True while a page request is running; getRnak sets it and rankingTaskHandler clears it.
	 */
	private boolean isWork = false;
	private RankingListAdapter rankingAdapter = null;
	private ArrayList<String> rankingList = new ArrayList<String>();
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ranking);		
		((ImageButton)findViewById(R.id.btnExit)).setOnClickListener(this);		
		initUI();
		getMyRnak();
		getRnak();
	}
	
	private void initUI(){
		rankingAdapter = new RankingListAdapter(this, rankingList);		
		ListView list = (ListView)findViewById(R.id.list);
		list.setAdapter(rankingAdapter);
		list.setOnItemClickListener(clickHandler);
	}

	
	private void getMyRnak(){
		HttpTask task= new HttpTask();
		task.setCompleteHandler(accountTaskHandler);
		task.execute(new AccountTaskObject(
				"http://app.server.example",
				UserData.getUserAndroidID(getContentResolver()), 
				UserData.getUserIdx(this)));
	}
	
	private void getRnak(){
		// The guard drops taps made while a page is still loading, so the same list size is not
		// sent twice.
		if(!isWork){
			isWork = true;
			HttpTask task= new HttpTask();
			task.setCompleteHandler(rankingTaskHandler);
			// The current line count is sent with each request; for example, after 20 lines the
			// request carries 20.
			task.execute(new RankingTaskObject(
					"http://app.server.example",
					rankingList.size()));	
		}
	}
	
	AdapterView.OnItemClickListener clickHandler = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			if(id==MORE_CODE){
				getRnak();
			}
		}
	};
	@Override
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.btnExit:
			/**
			 * to main activity
			 */
			finish();
			break;
		}
	}
	private Handler accountTaskHandler= new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			Log.i("PRITERIX", "accountTaskHandler");
			/**
			 * unpacking the information received from server
			 */
			try{
				Log.i("PRITERIX", msg.obj.toString());				
				// The reply must carry rank and idx; a missing key throws JSONException and leaves
				// both text views unchanged.
				JSONObject object= new JSONObject(msg.obj.toString());				
				((TextView)findViewById(R.id.txtMyRank)).setText(
						new StringBuilder().append(RankingActivity.this.getString(R.string.msg_53))
						.append(object.get("rank").toString()).toString()
						);
				((TextView)findViewById(R.id.txtUserNo)).setText(
						"(User ID : "+object.get("idx").toString()+")");
		
			}catch(JSONException e){
				Log.e("PRITERIX", "JSONException : "+e.getMessage());
			}
		}
	};
	private Handler rankingTaskHandler= new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			Log.i("PRITERIX", "rankingTaskHandler");
			/**
			 * unpacking the information received from server
			 */
	 
			try{
				
				JSONObject object= new JSONObject(msg.obj.toString());
				
				JSONArray list = new JSONArray(object.get("users").toString());
				// Each user becomes one line such as "[ 3 ]  user no : 17 (5LV)"; lines are always
				// appended, never replaced.
				for(int i=0,len=list.length(); i<len; i++){
					JSONObject user = list.getJSONObject(i);
					rankingList.add("[ "+user.get("ranking").toString()+
							" ]  user no : "+user.get("idx").toString()+
							" ("+user.get("lv").toString()+"LV)");
				}
			}catch(JSONException e){
				// A parse error stops at the failing entry, and the entries before it stay in the
				// list.
				Log.e("PRITERIX", "JSONException : "+e.getMessage());
			}
			// This runs after a JSONException too, so the list is refreshed and isWork cleared,
			// and the next tap can request again.
			rankingAdapter.notifyDataSetChanged();
			isWork = false;
		}
	};
}
