/*
 * Receives push-service callbacks through GCMBaseIntentService. On registration it sends the user
 * index and registration id to the game server with an HttpTask, and marks the device as
 * registered on the server once the reply is accepted. Each incoming message is rebroadcast to the
 * app's screens under DISPLAY_MESSAGE_ACTION.
 */
package com.dalmera.pet.s2.base;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.dalmera.pet.s2.data.UserData;
import com.dalmera.pet.s2.net.GCMRegisterTaskObject;
import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;
import com.priterix.net.HttpTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push service of every build: reports the registration id to the game server, and hands each
 * incoming message to the open screen (BaseActivity's receiver shows it as a popup).
 */
public class GCMMainService extends GCMBaseIntentService {

	/**
	 * Receivers must listen for exactly this action string, since onMessage broadcasts under it.
	 */
	public static final String DISPLAY_MESSAGE_ACTION = "com.androidhive.pushnotifications.DISPLAY_MESSAGE";

	public GCMMainService(String senderId) {
		super(senderId);
	}

	@Override
	protected void onRegistered(final Context context, String registrationId) {
		Log.i("PRITERIX", "GCM registered : " + registrationId);
		HttpTask task = new HttpTask();
		// The handler is bound to the main looper, so the reply is handled on the UI thread.
		task.setCompleteHandler(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				try {
					// The flag is set only for arg1 of 1 and a JSON reply whose code is "200"; any
					// other reply leaves it unset.
					if (msg.arg1 == 1 && new JSONObject(msg.obj.toString()).get("code").toString().equals("200"))
						GCMRegistrar.setRegisteredOnServer(context, true);
				} catch (JSONException e) {
					Log.e("PRITERIX", "JSONException : " + e.getMessage());
				}
			}
		});
		// getUserIdx gives -1 while the server has not yet assigned an index, and that value is
		// sent as is.
		task.execute(new GCMRegisterTaskObject("http://api-server.example", UserData.getUserIdx(context), registrationId));
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.i("PRITERIX", "GCM unregistered : " + registrationId);
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		Intent display = new Intent(DISPLAY_MESSAGE_ACTION);
		display.putExtra("message", extra(intent, "message"));
		display.putExtra("packagename", extra(intent, "packagename"));
		display.putExtra("url", extra(intent, "url"));
		// Only receivers that hold this package's C2D_MESSAGE permission get the broadcast;
		// missing extras arrive as "".
		context.sendBroadcast(display, context.getPackageName() + ".permission.C2D_MESSAGE");
	}

	private static String extra(Intent intent, String name) {
		String value = intent.getStringExtra(name);
		return value == null ? "" : value;
	}
}
