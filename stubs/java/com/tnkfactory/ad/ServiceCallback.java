/* Stand-in for the TNK offerwall SDK: the callback that TnkSession answers through. */
package com.tnkfactory.ad;

import android.content.Context;

public abstract class ServiceCallback {
    public abstract void onReturn(Context context, Object result);

    public void onError(Context context, Throwable error) {
    }
}
