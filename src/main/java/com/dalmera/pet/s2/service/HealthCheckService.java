/*
 * Posts a health reminder notification every four hours while push is enabled. A start request
 * runs initTimer, which either schedules a daemon Timer, first firing four hours later, or stops
 * the service at once. Each timer tick runs on the Timer thread and only sends an empty Message to
 * timerHandler, so sendNoti runs on the thread the Handler was created on. sendNoti picks a
 * general message, then swaps in a category-specific one when the top health value is at least 50.
 * onDestroy cancels the timer; binding is not supported.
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

import com.dalmera.pet.s2.data.ConditionData;
import com.dalmera.pet.s2.data.PushEnableData;
import com.dalmera.pet.s2.main2.eng.PetActivity;
import com.dalmera.pet.s2.main2.eng.R;
import com.dalmera.pet.s2.object.HealthObject;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class HealthCheckService extends Service
{
	/**
	 * Replaced on every start request and cancelled, then set to null, in onDestroy.
	 */
	private Timer timer;	
	
	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null means clients cannot bind; the service runs only through start requests.
		return null;
	}
	
	@Override
	public void onStart(Intent intent, final int startId) 
	{
		Log.e("PRITERIX", "onStart ------------------------------------------------");
		// Every start request calls initTimer again, so the four-hour countdown restarts from the
		// latest start.
		initTimer();
		super.onStart(intent, startId);
	}
	
	@Override
	public void onDestroy() 
	{
		Log.e("PRITERIX", "onDestroy ------------------------------------------------");
		if(timer!=null) {
			timer.cancel();
			timer = null;
		}

		super.onDestroy();
	}

	private void initTimer()
	{
		// A repeated start replaces the running timer.
		if(timer!=null)timer.cancel();
		if(PushEnableData.getPush(HealthCheckService.this))
		{
			TimerTask recTask = new TimerTask() {
				public void run() {
					timerHandler.sendMessage(new Message());
				}
			};
			
			// 4*60*60*1000 = 14,400,000 ms; the product fits in int, so the long value is exact.
			long delay = 4 * 60 * 60 * 1000;
			long period = 4 * 60 * 60 * 1000;	// 4시간마다
			// true makes the timer thread a daemon, so it does not by itself keep the process
			// alive.
			timer = new Timer(true);
			timer.schedule(recTask, delay, period);
		}
		else{
			// With push disabled, no timer is scheduled and the service stops.
			stopSelf();
		}
	}

	private void sendNoti()
	{
		// 건강 상태 읽어오기
		String title;
		String msg;
		
		title = getString(R.string.push_health_title);
		
		// Chooses between the two general messages by the parity of the current millisecond time,
		// e.g. a time ending in 2 gives msg_5 and one ending in 3 gives msg_6.
		if((new Date().getTime()%2)==0)
		{
			msg = getString(R.string.push_health_msg_5);
		}
		else
		{
			msg = getString(R.string.push_health_msg_6);
		}
		
		HealthObject health = ConditionData.getTopHealth(HealthCheckService.this);
		
		// Below 50 the general message stays; at 50 or more categories 1 to 4 each map to their
		// own message, and any other category keeps the general one.
		if(health.value>=50)
		{
			switch (health.category)
			{
			case 1:	msg = getString(R.string.push_health_msg_4); break;
			case 2:	msg = getString(R.string.push_health_msg_2); break;
			case 3:	msg = getString(R.string.push_health_msg_1); break;
			case 4: msg = getString(R.string.push_health_msg_3); break;
			default: break;
			}
		}
		
		// 노티 준비
		PendingIntent pi = PendingIntent.getActivity(getApplicationContext(), 0, new Intent(getApplicationContext(), PetActivity.class),0);
		Notification noti  = new Notification(com.priterix.util.R.drawable.ic_launcher, msg, System.currentTimeMillis());
		noti.setLatestEventInfo(getApplicationContext(), title, msg, pi);
		// Auto cancel removes the notice once the user taps it.
		noti.flags |= Notification.FLAG_AUTO_CANCEL;             
		NotificationManager notiManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		// The fixed id 10042 makes a new reminder replace the previous one instead of stacking.
		notiManager.notify(10042, noti);
	}

	// 주기 체크 핸들러
	private Handler timerHandler = new Handler()
	{
		// Runs on the thread whose Looper the Handler bound when the service was constructed, not
		// on the Timer thread.
		@Override
		public void handleMessage(Message msg)
		{
			// 건강 상태 체크
			sendNoti();
		}
	};
}
