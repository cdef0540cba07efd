/*
 * Stand-in for the Google Play in-app billing helper (TrivialDrive sample's IabHelper): no store is
 * reached here. Setup succeeds with an empty inventory, every purchase flow and consumption ends in a
 * failed IabResult, so nothing is granted. Answers are posted to the main looper, as the real helper
 * answers asynchronously; dispose() drops those not yet delivered.
 */
package com.example.android.trivialdrivesample.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class IabHelper {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public IabHelper(Context ctx, String base64PublicKey) {
    }

    public void enableDebugLogging(boolean enable) {
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        handler.post(() -> listener.onIabSetupFinished(new IabResult(true, "Setup successful.")));
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        handler.post(() -> listener.onQueryInventoryFinished(new IabResult(true, "Inventory refreshed."), new Inventory()));
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
        handler.post(() -> listener.onIabPurchaseFinished(new IabResult(false, "In-app billing is not available."), null));
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        handler.post(() -> listener.onConsumeFinished(purchase, new IabResult(false, "In-app billing is not available.")));
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
        handler.removeCallbacksAndMessages(null);
    }
}
