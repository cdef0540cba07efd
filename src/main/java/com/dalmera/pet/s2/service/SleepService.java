/*
 * Watches for a stored sleep end time and posts a notification once it has passed. On a start
 * request with push enabled, setData reads the end time from SleepData into end, and setTimer
 * schedules a check every two minutes; with push disabled the service stops at once. Each tick is
 * passed to timerHandler, which compares the current time with end and, once reached, sets isNoti
 * and calls stopSelf. onDestroy posts the notice only when isNoti is set, so a stop for any other
 * reason ends without one, and then cancels the timer.
 */
package com.dalmera.pet.s2.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.dalmera.pet.s2.data.PushEnableData;
import com.dalmera.pet.s2.data.SleepData;
import com.dalmera.pet.s2.main2.eng.PetActivity;
import com.dalmera.pet.s2.main2.eng.R;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
* 이 서비스는 수면을 체크
*
*/
public class SleepService extends Service 
{
	/**
	 * Set only by timerHandler when the end time is reached; onDestroy reads it to decide whether
	 * to post.
	 */
	private boolean isNoti = false;
	private Timer timer;
	private Date temp;
	/**
	 * Stored end time in milliseconds, compared with the current time on each tick.
	 */
	private long end;
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	@Override
	public void onStart(Intent intent, int startId) 
	{
		Log.e("PRITERIX", "onStart ------------------------------------------------");
		if(PushEnableData.getPush(this))
		{
			// setData runs before setTimer so end already holds the stored time when ticks begin.
			setData();
			setTimer();
		}
		else
		{
			stopSelf();
		}
		super.onStart(intent, startId);
	}
	
	@Override
	public void onDestroy() 
	{
		Log.e("PRITERIX", "onDestroy ------------------------------------------------" + isNoti);
		if(isNoti)
		{
			// Posted before the timer is cancelled; this is the only place the sleep notice is
			// sent.
			sendNoti();
		}
		
		if(timer!=null) {
			timer.cancel();
			timer = null;
		}
		
		super.onDestroy();
	}
	
	private void sendNoti()
	{
		String title = getString(R.string.push_sleep_title);
		String msg = null;
		
		// Math.random() is in [0, 1), so times 4 it is 0 to under 4; truncating and adding 1 gives
		// 1 to 4 with equal chance, e.g. 0.6 becomes 2.4, then 2, then case 3.
		switch((int)(Math.random()*4)+1)
		{
		case 1: msg = getString(R.string.push_sleep_msg_1); break;
		case 2: msg = getString(R.string.push_sleep_msg_2); break;
		case 3: msg = getString(R.string.push_sleep_msg_3); break;
		case 4: msg = getString(R.string.push_sleep_msg_4); break;
		}
		
		PendingIntent pi = PendingIntent.getActivity(getApplicationContext(), 0, new Intent(getApplicationContext(), PetActivity.class),0);
		Notification noti  = new Notification(android.R.drawable.btn_star, msg, System.currentTimeMillis());
		noti.setLatestEventInfo(getApplicationContext(), title, msg, pi);
		noti.flags |= Notification.FLAG_AUTO_CANCEL;             
		NotificationManager notiManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		// The fixed id 10041 keeps this notice apart from the health reminder's 10042 and replaces
		// an earlier sleep notice.
		notiManager.notify(10041, noti);
	}
	
	private void setData()
	{
		// 수면 종료 시간 가져오기
		temp = new Date(SleepData.getEnd(this));
		// Reads the stored value once per start; a later change to SleepData is seen only after
		// another start request.
		end = temp.getTime();
	}
	
	private void setTimer()
	{
		// A repeated start replaces the running timer.
		if(timer!=null)timer.cancel();
		TimerTask recTask = new TimerTask() {
			public void run() {
				timerHandler.sendMessage(new Message());
			}
		};
		timer = new Timer(true);
		// 1000*120 = 120,000 ms: the first check comes two minutes after the start, then one every
		// two minutes.
		timer.schedule(recTask, 1000*120, 1000*120);	// 2분 후부터, 2분마다
	}
	
	// 주기 체크 핸들러
	private Handler timerHandler = new Handler() 
    {
		// Runs on the thread the Handler was created on, so the timer thread never touches isNoti
		// or calls stopSelf itself.
		@Override
		public void handleMessage(Message msg) 
		{
			// 현재 날자 가져오기
			temp = new Date();
			
			// Once the end time is reached or passed, set the flag first so onDestroy, run when
			// the service stops, posts the notice.
			if(end<=temp.getTime())
			{
				isNoti = true;
				stopSelf();
			}
		}
	};
}
