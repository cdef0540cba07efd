/*
 * Stand-in for the SKT T store in-app purchase library (IAPActivity): no store is reached here, so
 * the purchase dialog answers onDlgError through the app's listener and nothing is bought.
 */
package com.feelingk.iap;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class IAPActivity extends Activity {
    private IAPLibSetting setting;

    public void IAPLibInit(IAPLibSetting setting) {
        this.setting = setting;
    }

    public void popPurchaseDlg(String pid, String arg1, String arg2, String arg3) {
        new Handler(Looper.getMainLooper()).post(() -> setting.ClientListener.onDlgError());
    }
}
