/*
 * Stand-in for the GCM client library's GCMBaseIntentService: hands a registration id, an
 * unregistration or an incoming message (com.google.android.c2dm.intent.RECEIVE) to the app's
 * callbacks.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Any action but REGISTRATION becomes a message, and a registration intent without an id becomes
 * an unregistration; unlike the GCM library, there is no error callback.
 */
public abstract class GCMBaseIntentService extends IntentService {

    protected GCMBaseIntentService(String... senderIds) {
        super("GCMIntentService-" + senderIds[0]);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Context context = getApplicationContext();
        if (!GCMRegistrar.ACTION_REGISTRATION.equals(intent.getAction())) {
            onMessage(context, intent);
        } else if (intent.getStringExtra("registration_id") != null) {
            GCMRegistrar.setRegistrationId(context, intent.getStringExtra("registration_id"));
            onRegistered(context, intent.getStringExtra("registration_id"));
        } else {
            String regId = GCMRegistrar.getRegistrationId(context);
            GCMRegistrar.setRegistrationId(context, "");
            GCMRegistrar.setRegisteredOnServer(context, false);
            onUnregistered(context, regId);
        }
    }

    protected abstract void onMessage(Context context, Intent intent);

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onUnregistered(Context context, String registrationId);
}
