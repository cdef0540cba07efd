/*
 * Stand-in for the SKT T store in-app purchase library (IAPLib): only its client callback interface.
 */
package com.feelingk.iap;

import com.feelingk.iap.net.ItemAuth;
import com.feelingk.iap.net.ItemAuthInfo;
import com.feelingk.iap.net.ItemUse;

public class IAPLib {
    public interface OnClientListener {
        void onWholeQuery(ItemAuth[] items);

        Boolean onItemQueryComplete();

        void onItemPurchaseComplete();

        void onItemUseQuery(ItemUse item);

        void onItemAuthInfo(ItemAuthInfo item);

        void onPurchaseDismiss();

        void onError(int errCode, int errStatus);

        void onDlgError();

        void onDlgPurchaseCancel();

        void onJoinDialogCancel();

        void onDlgAutoPurchaseInfoCancel();
    }
}
