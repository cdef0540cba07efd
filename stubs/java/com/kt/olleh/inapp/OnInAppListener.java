/*
 * Stand-in for the KT olleh in-app purchase library (OnInAppListener): the callbacks the app implements.
 */
package com.kt.olleh.inapp;

import com.kt.olleh.inapp.net.Response;

public interface OnInAppListener {
    void OnResultPurchase(String tr_id);

    void OnResultAPI(String api, Response data);

    void OnResultFileURL(String code, String url);

    void OnError(String errorCode, String msg);

    void OnResultOLDAPI(String code, String message);
}
