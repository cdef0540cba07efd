/*
 * Base activity that gives its subclasses shared network and promotion helpers. While resumed it
 * listens for push-display broadcasts and turns each one into an AlertDialogActivity popup.
 * gcmRegister asks GCMRegistrar for a registration id and, when needed, posts it to the server
 * through HttpTask; gcmRegisterHandler then marks or undoes the registration depending on the
 * reply. Other server requests also go through HttpTask with handlers that only log the JSON
 * reply. SyncHttp offers a blocking GET that packs its result into a Message, and STORE_TYPE picks
 * the store links and the kakaolink string resource.
 */
package com.dalmera.pet.s2.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.widget.Toast;

import com.dalmera.pet.s2.config.DomainConfig;
import com.dalmera.pet.s2.data.UserData;
import com.dalmera.pet.s2.main2.eng.R;
import com.dalmera.pet.s2.net.GCMRecievePushTaskObject;
import com.dalmera.pet.s2.net.GCMRegisterTaskObject;
import com.dalmera.pet.s2.net.InvoicePreTaskObject;
import com.dalmera.pet.s2.view.popup.AlertDialogActivity;
import com.google.android.gcm.GCMRegistrar;
import com.priterix.net.HttpTask;
import com.priterix.net.HttpTaskObject;
import com.tapjoy.TapjoyConnect;
import com.tnkfactory.ad.TnkSession;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends Activity {
    public static final int REQUEST_CODE_LANDING = 10001;
    /**
     * Timeout in milliseconds. SyncHttp applies it both to connecting and to each socket read.
     */
    public static final int TIME_OUT = 10000;
    // Store this build targets; decides store links and kakaolink urls.
    private static final int STORE_TYPE = 1;
    /**
     * Receives the invoice reply and only logs it.
     */
    private Handler invoicePreHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.d("PRITERIX", "invoicePreHandler msg : " + msg.obj);
        }
    };
    /**
     * arg1 == 1 counts as a delivered reply. Only a JSON body whose code is "200" marks the device
     * as registered on the server; with that flag set, gcmRegister posts the id again only when
     * registeredInC9Server is false. Any other arg1 unregisters the device from GCM.
     */
    private Handler gcmRegisterHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 1) {
                Log.i("PRITERIX", "successed register at GCM");
                try {
                    JSONObject jObj = new JSONObject(msg.obj.toString());
                    try {
                        String code = jObj.get("code").toString();
                        String message = jObj.get("message").toString();
                        Log.e("PRITERIX", "gcmRegisterHandler : [code]" + code + "[message]" + message);
                        // Any other code leaves the server flag false, so the next gcmRegister
                        // call posts the id again.
                        if (code.equals("200")) {
                            GCMRegistrar.setRegisteredOnServer(BaseActivity.this, true);
                        }
                    } catch (Exception ex) {
                        Log.e("PRITERIX", "JSONObject : " + ex.getMessage());
                    }
                } catch (JSONException e) {
                    Log.e("PRITERIX", "JSONException : " + e.getMessage());
                }
            } else {
                Log.i("PRITERIX", "failed register at GCM");
                GCMRegistrar.unregister(BaseActivity.this);
            }
        }
    };
    /**
     * Handles the reply to gcmRecievePush. It is parsed and logged only; the returned code changes
     * nothing.
     */
    private Handler gcmRecievePushandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                JSONObject jObj = new JSONObject(msg.obj.toString());
                try {
                    String code = jObj.get("code").toString();
                    String message = jObj.get("message").toString();
                    Log.e("PRITERIX", "gcmRegisterHandler : [code]" + code + "[message]" + message);
                } catch (Exception ex) {
                    Log.e("PRITERIX", "JSONObject : " + ex.getMessage());
                }
            } catch (JSONException e) {
                Log.e("PRITERIX", "JSONException : " + e.getMessage());
            }
        }
    };
    /**
     * Copies the message, packagename and url extras of a push into a popup intent for
     * AlertDialogActivity with type "alert". A one-shot PendingIntent sends it at once. If that
     * PendingIntent was cancelled, the error shows as a long toast.
     */
    private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String msg = intent.getExtras().getString("message");
            String packagename = intent.getExtras().getString("packagename");
            String url = intent.getExtras().getString("url");
            Bundle b = new Bundle();
            b.putString("message", msg);
            b.putString("packagename", packagename);
            b.putString("url", url);
            Intent popupIntent = new Intent(BaseActivity.this.getApplicationContext(), AlertDialogActivity.class);
            popupIntent.putExtra("type", "alert");
            popupIntent.putExtras(b);
            PendingIntent pie = PendingIntent.getActivity(BaseActivity.this.getApplicationContext(), 0, popupIntent, PendingIntent.FLAG_ONE_SHOT);
            try {
                pie.send();
            } catch (PendingIntent.CanceledException e) {
                Toast.makeText(BaseActivity.this.getApplicationContext(), "[Error]" + e.toString(), Toast.LENGTH_LONG).show();
            }
        }
    };

    @Override
    protected void onResume() {
        // The receiver is registered on every resume and removed on every pause, so push popups
        // appear only while this activity is in the foreground. The two calls must stay paired, or
        // unregisterReceiver throws.
        registerMessageReceiver();
        super.onResume();
    }

    private void registerMessageReceiver() {
        // Only broadcasters holding the app's C2D_MESSAGE permission can reach this receiver.
        registerReceiver(this.mHandleMessageReceiver, new IntentFilter(GCMMainService.DISPLAY_MESSAGE_ACTION), getPackageName() + ".permission.C2D_MESSAGE", null);
    }

    @Override
    protected void onPause() {
        unregisterReceiver(this.mHandleMessageReceiver);
        super.onPause();
    }

    /**
     * Runs on the calling thread and blocks until a reply or a timeout. On success arg1 is 1 and
     * obj holds the body, with every line ended by "\n". On any failure arg1 stays 0 and obj holds
     * a localized error text: msg_55 for I/O errors and msg_54 for anything else.
     */
    protected Message SyncHttp(String urlString) {
        HttpClient httpclient = new DefaultHttpClient();
        Message messge = new Message();
        messge.arg1 = 0;
        messge.obj = "";
        try {
            HttpParams httpParams = httpclient.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, TIME_OUT);
            HttpConnectionParams.setSoTimeout(httpParams, TIME_OUT);
            HttpGet http_get = new HttpGet(urlString);
            HttpResponse response = httpclient.execute(http_get);
            InputStream is = response.getEntity().getContent();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
            StringBuilder sb = new StringBuilder();
            while (true) {
                String line = reader.readLine();
                if (line != null) {
                    sb.append(line + "\n");
                } else {
                    is.close();
                    messge.obj = sb.toString();
                    messge.arg1 = 1;
                    return messge;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            messge.obj = getString(R.string.msg_55);
            return messge;
        } catch (Exception e) {
            e.printStackTrace();
            messge.obj = getString(R.string.msg_54);
            return messge;
        } finally {
            // Runs on every path, including the early returns, and shuts down the client's
            // connection manager. Each call therefore builds a new client.
            httpclient.getConnectionManager().shutdown();
        }
    }

    /**
     * Opens the store page for packagename with ACTION_VIEW. startActivity throws
     * ActivityNotFoundException if no installed app handles the URI.
     */
    protected void openOtherApps(String packagename) {
        String targetURL = getURLofOtherApps(packagename);
        Uri uri = Uri.parse(targetURL);
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(browserIntent);
    }

    private String getURLofOtherApps(String packagename) {
        // With STORE_TYPE 1 the default branch runs, giving a market details URI for the package.
        // Cases 4 to 7 would select other store web pages instead.
        switch (STORE_TYPE) {
            case 4:
                return "http://m.tstore.co.kr/userpoc/mp.jsp?pid=" + packagename;
            case 5:
            case 6:
            case 7:
                return "http://m.nstore.naver.com/appstore/web/detail.nhn?productNo=" + packagename;
            default:
                return "market://details?id=" + packagename;
        }
    }

    private String packageNameOfPet1ByLanguage() {
        String packagename = "com.dalmera.pet.s1.eng";
        Locale locale = getResources().getConfiguration().locale;
        String lang = locale.getLanguage();
        if (lang.equals("ko")) {
            packagename = "com.dalmera.shezpet1.kor";
        } else if (lang.equals("ja")) {
            packagename = "com.dalmera.pet.s1";
        }
        return packagename;
    }

    /**
     * A value of 1 opens the Tnk ad list and 2 opens the Tapjoy offers. Any other value shows
     * nothing.
     */
    protected void showOfferwall(Context context) {
        if (DomainConfig.SELECTED_OFFERWALL() == 1) {
            TnkSession.showAdList(context);
        } else if (DomainConfig.SELECTED_OFFERWALL() == 2) {
            TapjoyConnect.getTapjoyConnectInstance().showOffers();
        }
    }

    /**
     * Asks before opening the offerwall. Yes dismisses the dialog and then calls showOfferwall
     * with the given context; No only dismisses. The message is passed through Html.fromHtml and
     * back to a String, so markup tags in the resource do not appear in it.
     */
    protected void askAd(final Context context) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setIcon(com.dalmera.pet.s2.minigame.R.drawable.alert_icon_basic);
        alert.setTitle(getString(R.string.tnk_freechange_info_title));
        alert.setMessage(Html.fromHtml(getString(R.string.tnk_freechange_info_msg)).toString());
        alert.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                BaseActivity.this.showOfferwall(context);
            }
        });
        alert.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = alert.create();
        dialog.show();
    }

    /**
     * HttpTask sends contents together with the stored user index. The handler only logs the
     * reply, so the caller learns nothing of the outcome.
     */
    protected void invoicePreSend(String contents) {
        HttpTask task = new HttpTask();
        task.setCompleteHandler(this.invoicePreHandler);
        task.execute(new HttpTaskObject[]{new InvoicePreTaskObject("http://api-server.example", UserData.getUserIdx(this), contents)});
    }

    /**
     * STORE_TYPE 1 matches neither case 2 nor cases 4 to 7, so the English kakaolink resource is
     * returned.
     */
    protected int getKakaolinkUrl() {
        switch (STORE_TYPE) {
            case 2:
                return R.string.kakaolink_url_google_kor;
            case 3:
            default:
                return R.string.kakaolink_url_google_eng;
            case 4:
            case 5:
            case 6:
            case 7:
                return R.string.kakaolink_url_kor_tstore;
        }
    }

    /**
     * checkDevice and checkManifest run first and throw if the device or manifest cannot use GCM.
     * An empty registration id starts GCM registration with sender_id. An id already flagged as
     * registered on the server is posted again only when registeredInC9Server is false. An id not
     * yet flagged is always posted to the server.
     */
    protected void gcmRegister(int userIndex, String sender_id, boolean registeredInC9Server) {
        GCMRegistrar.checkDevice(this);
        GCMRegistrar.checkManifest(this);
        String regId = GCMRegistrar.getRegistrationId(this);
        if (regId.equals("")) {
            GCMRegistrar.register(this, sender_id);
        } else if (GCMRegistrar.isRegisteredOnServer(this)) {
            Log.i("PRITERIX", "Already registered with GCM");
            if (!registeredInC9Server) {
                Log.i("PRITERIX", "but not registered in c9 server that request register c9 server");
                registerInOurServer(userIndex, regId);
            }
        } else {
            Log.i("PRITERIX", "try register at GCM");
            registerInOurServer(userIndex, regId);
        }
    }

    /**
     * Posts the id together with the user index. gcmRegisterHandler receives the result and then
     * sets the server flag or unregisters.
     */
    private void registerInOurServer(int userIndex, String regId) {
        HttpTask task = new HttpTask();
        task.setCompleteHandler(this.gcmRegisterHandler);
        task.execute(new HttpTaskObject[]{new GCMRegisterTaskObject("http://api-server.example", userIndex, regId)});
    }

    /**
     * Sends new_state with the stored user index. gcmRecievePushandler only logs the reply.
     */
    protected void gcmRecievePush(boolean new_state) {
        HttpTask task = new HttpTask();
        task.setCompleteHandler(this.gcmRecievePushandler);
        task.execute(new HttpTaskObject[]{new GCMRecievePushTaskObject("http://api-server.example", UserData.getUserIdx(this), new_state)});
    }
}
