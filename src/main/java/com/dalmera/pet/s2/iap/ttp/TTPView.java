/*
 * Supplies the payment library's view base with this app's settings. The constructor registers a
 * fixed app code and fills the inherited name-to-id maps from the generated R classes. GetIntent
 * turns an integer screen code into an explicit Intent for the matching activity in this package.
 * PayProcess receives a result code and an order number and takes no action on them here.
 */
package com.dalmera.pet.s2.iap.ttp;

import android.content.Context;
import android.content.Intent;

import com.dalmera.pet.s2.main2.eng.R;
import com.ralbetor.ttp.view.TTPViews;

import java.lang.reflect.Field;

public class TTPView extends TTPViews
{
    //------------------------------------------------------------- note 2 screen
    final int INTENT_ACT_ITEM = 5;
    /**
     * These codes must stay distinct and stay final fields initialised by literals, because they
     * are used as case labels in GetIntent. A duplicate value, or a field that is not a constant,
     * would not compile there.
     */
    final int INTENT_ACT_ITEM_GUIDE = 6;
    final int INTENT_ACT_MAIN = 8;
    final int INTENT_ACT_PAYMENT = 10;
    final int INTENT_ACT_SETTING = 14;
    final int INTENT_ACT_WEB = 16;
    final int INTENT_ACT_ZIPCODE = 17;

    final int INTENT_ACT_BS_PASSWORD = 20;
    final int INTENT_ACT_BS_PAYMENT = 27;

    final int INTENT_ACT_PAY_PHONE_AUTH = 21;
    final int INTENT_ACT_PAY_COUPON = 22;
    final int INTENT_ACT_PAY_CULTURE = 23;
    final int INTENT_ACT_PAY_GAME = 24;
    final int INTENT_ACT_PAY_BOOK = 25;
    final int INTENT_ACT_PAY_HAPPY = 26;
    final int INTENT_ACT_PAY_TEENCASH = 29;
    final int INTENT_ACT_PAY_ONCASH = 30;
    final int INTENT_ACT_PAY_POINT = 31;
    final int INTENT_ACT_PAY_CREDIT = 32;
    final int INTENT_ACT_PAY_PHONE = 33;
    final int INTENT_ACT_PAY_TAB = 34;

    final String CPSEQ = "1000";

    public TTPView(Context pContext)
    {
        // The base constructor must run first, so the app code and the resource maps below are set
        // on the base's fields after it returns.
        super(pContext);

        // note 3 app info
        SetAppCP(CPSEQ);

        // note 4 init screen
        for (Field cField : R.id.class.getDeclaredFields()) {
            try {
                if (cField.getName().startsWith("ttp_")) {
                    // R fields are static, so the object passed to getInt is ignored; the name
                    // string only fills that argument.
                    hmRID.put(cField.getName(), cField.getInt(cField.getName()));
                }
            } catch (Exception ex) {
                // A failure on one field is printed and the loop goes on, so only that entry is
                // missing from the map.
                ex.printStackTrace();
            }
        }
        // The same prefix filter is repeated for layouts, drawables and strings, each into its own
        // map, so equal names from different R classes never overwrite each other.
        for (Field cField : R.layout.class.getDeclaredFields()) {
            try {
                if (cField.getName().startsWith("ttp_")) {
                    hmRLayout.put(cField.getName(), cField.getInt(cField.getName()));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        for (Field cField : R.drawable.class.getDeclaredFields()) {
            try {
                if (cField.getName().startsWith("ttp_")) {
                    hmRDrawable.put(cField.getName(), cField.getInt(cField.getName()));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        for (Field cField : R.string.class.getDeclaredFields()) {
            try {
                if (cField.getName().startsWith("ttp_")) {
                    hmRString.put(cField.getName(), cField.getInt(cField.getName()));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    // note 5 get activity information
    @Override
    public Intent GetIntent(int pActivity)
    {
        Intent intent = null;
        // Only codes listed as cases produce an Intent. Any other value, including a declared
        // constant with no case here, leaves intent null, so callers have to check the result
        // before starting it.
        switch (pActivity)
        {
            ////// note 6 screen match
            case INTENT_ACT_ITEM:
                // cContext is inherited from the base. Naming the class makes the Intent explicit,
                // so it starts exactly that activity.
                intent = new Intent(cContext, ActItem.class);
                break;
            case INTENT_ACT_ITEM_GUIDE:
                intent = new Intent(cContext, ActItemGuide.class);
                break;
            case INTENT_ACT_MAIN:
                intent = new Intent(cContext, ActMain.class);
                break;
            case INTENT_ACT_PAYMENT:
                intent = new Intent(cContext, ActPayment.class);
                break;
            case INTENT_ACT_SETTING:
                intent = new Intent(cContext, ActSetting.class);
                break;
            case INTENT_ACT_WEB:
                intent = new Intent(cContext, ActWeb.class);
                break;
            case INTENT_ACT_ZIPCODE:
                intent = new Intent(cContext, ActZipcode.class);
                break;
            case INTENT_ACT_BS_PAYMENT:
                intent = new Intent(cContext, ActBSPayment.class);
                break;

            /////////////////////////////////////////////////////////// ttplib

            case INTENT_ACT_PAY_PHONE_AUTH: //note 통합결제 결과 : 휴대전화인증
                // Each payment-method result code gets its own activity; the Korean notes name the
                // method each one handles.
                intent = new Intent(cContext, ActPayPhoneAuth.class);
                break;
            case INTENT_ACT_PAY_COUPON: //note 통합결재 결과 : 쿠폰
                intent = new Intent(cContext, ActPayCoupon.class);
                break;
            case INTENT_ACT_PAY_CULTURE: //note 통합결재 결과 : 문화상품권
                intent = new Intent(cContext, ActPayCulture.class);
                break;
            case INTENT_ACT_PAY_GAME: //note 통합결재 결과 : 게임문화상품권
                intent = new Intent(cContext, ActPayGame.class);
                break;
            case INTENT_ACT_PAY_BOOK: //note 통합결재 결과 : 도서문화상품권
                intent = new Intent(cContext, ActPayBook.class);
                break;
            case INTENT_ACT_PAY_HAPPY: //note 통합결재 결과 : 해피머니상품권
                intent = new Intent(cContext, ActPayHappy.class);
                break;
            case INTENT_ACT_PAY_TEENCASH: //note 통합결재 결과 : 틴캐시
                intent = new Intent(cContext, ActPayTeencash.class);
                break;
            case INTENT_ACT_PAY_ONCASH: //note 통합결재 결과 : 온캐시
                intent = new Intent(cContext, ActPayOncash.class);
                break;
            case INTENT_ACT_PAY_POINT: //note 통합결재 결과 : 포인트 구매
                intent = new Intent(cContext, ActPayPoint.class);
                break;
            case INTENT_ACT_PAY_CREDIT: //note 통합결재 결과 : 신용카드
                intent = new Intent(cContext, ActPayCredit.class);
                break;
            case INTENT_ACT_PAY_PHONE: //note 통합결재 결과 : 휴대전화 소액결재
                intent = new Intent(cContext, ActPayPhone.class);
                break;
            case INTENT_ACT_PAY_TAB: //note 통합결재 결과 : 유료아이템 구매
                intent = new Intent(cContext, ActPayTab.class);
                break;
            /////////////////////////////////////////////////////////// ttplib

        }
        return intent;
    }

    // note 7 get callback at payment
    @Override
    public void PayProcess(String pResultCode, String pOrderNo)
    {

    }
}
