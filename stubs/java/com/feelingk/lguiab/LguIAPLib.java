/*
 * Stand-in for the LG U+ in-app purchase library (LguIAPLib): no store is reached here, so the
 * purchase dialog answers lguIABonDlgPurchaseCancel through the app's listener and nothing is bought.
 */
package com.feelingk.lguiab;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.feelingk.lguiab.vo.IAPLibSetting;
import com.feelingk.lguiab.vo.ProductItemInfo;
import com.feelingk.lguiab.vo.UseItemInfo;

import java.util.List;

public class LguIAPLib extends Activity {
    public interface OnClientListener {
        void lguIABonWholeQuery(List<ProductItemInfo> items);

        boolean lguIABonItemQueryComplete();

        void lguIABonItemPurchaseComplete();

        void lguIABonItemUseQuery(UseItemInfo item);

        void lguIABonItemAuthInfo(ProductItemInfo item);

        void lguIABonError(int resultCode, int status);

        void lguIABonDlgClick();

        void lguIABonDlgPurchaseCancel();
    }

    public void LguIAPLibInit(IAPLibSetting setting) {
    }

    public void lguIABpopPurchaseDlg(Activity activity, String appId, String pid, String bpUri, String bpData,
            IAPLibSetting setting) {
        new Handler(Looper.getMainLooper()).post(() -> setting.getClientListener().lguIABonDlgPurchaseCancel());
    }
}
