/*
 * Shows a tabbed grid of date, secret and ending clips, and sells a single item that unlocks every
 * clip. Each tab fills the grid from its own XML resource. currentPage holds the id of the
 * selected tab view. setGrid reads it to pick the XML, color the tabs and set the unlock threshold
 * in level, and the grid click handler reads both to open a viewer activity or show a locked-row
 * dialog. The static ItemLockData.BUY_ALL_MOVIE flag overrides every lock; onCreate clears it and
 * a server check can set it again. Purchases run through IabHelper by default or through
 * request-coded purchase activities, and the successful paths shown all reach
 * completedBuyAllMovie, which reports to the server and unlocks the grid.
 */
package com.dalmera.pet.s2.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmera.pet.s1.custom.CustomDateDialog;
import com.dalmera.pet.s1.custom.CustomDialog;
import com.dalmera.pet.s2.base.BaseActivity;
import com.dalmera.pet.s2.config.DomainConfig;
import com.dalmera.pet.s2.data.ItemLockData;
import com.dalmera.pet.s2.data.LevelData;
import com.dalmera.pet.s2.data.SecretMovieData;
import com.dalmera.pet.s2.data.UserData;
import com.dalmera.pet.s2.data.XMLStorage;
import com.dalmera.pet.s2.iap.IAPKTActivity;
import com.dalmera.pet.s2.iap.IAPLGActivity;
import com.dalmera.pet.s2.iap.IAPSKTActivity;
import com.dalmera.pet.s2.iap.ttp.ActMain;
import com.dalmera.pet.s2.main2.eng.R;
import com.dalmera.pet.s2.net.BuyAllMovieTaskObject;
import com.dalmera.pet.s2.net.BuyAllMovieVerifyTaskObject;
import com.dalmera.pet.s2.net.InvoiceTaskObject;
import com.dalmera.pet.s2.object.MovieObject;
import com.dalmera.pet.s2.object.StoreObject;
import com.dalmera.pet.s2.view.element.MovieGridAdapter;
import com.example.android.trivialdrivesample.util.IabHelper;
import com.example.android.trivialdrivesample.util.IabResult;
import com.example.android.trivialdrivesample.util.Inventory;
import com.example.android.trivialdrivesample.util.Purchase;
import com.priterix.net.HttpTask;
import com.priterix.util.GoogleTracker2;
import com.priterix.util.RootingHelper;
import com.priterix.util.SoundHelper;

import java.io.StringReader;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Acts as the click listener for the back button, the three tab labels and the buy-all button, all
 * of which are registered in setUI.
 */
public class MovieActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Billing helper created in initIAP and set to null in destoryIAP; inAppAndroidV3 and
     * onActivityResult call it, so they are meant for the span between onCreate and onDestroy.
     */
    IabHelper mHelper;

    GridView grid = null;
    private TextView txtDate = null;
    private TextView txtSecret = null;
    private TextView txtEnding = null;
    private Button btnBuyAll = null;

    /**
     * Backing list handed to the adapter once; setGrid clears and refills this same instance
     * instead of replacing it, then calls notifyDataSetChanged so the adapter shows the new rows.
     */
    private ArrayList<MovieObject> currentList = null;
    private MovieGridAdapter adapter = null;

    /**
     * View id of the selected tab (R.id.txtDate, txtSecret or txtEnding), or -1 until onCreate
     * picks the date tab; setGrid, the grid click handler and getXMLofPreDownloadList all switch
     * on it.
     */
    private int currentPage = -1;
    /**
     * Unlock threshold for the current tab: LevelData.getLevel on the date tab,
     * SecretMovieData.getLast on the secret tab. The ending tab leaves the previous value in place
     * because its locks come from ItemLockData.getEndingIndex.
     */
    private int level = -1;

    /**
     * Item sold by the buy-all button. setStore sets it to the first parsed entry, and the
     * inventory listener may replace it with an owned entry before consuming. It is null when the
     * store XML fails to parse or has no items.
     */
    private StoreObject inAppObject = null;
    /**
     * Every item parsed from the store XML, in document order; the inventory listener scans it in
     * that order.
     */
    private ArrayList<StoreObject> storeList = null;

    /**
     * Decides per tab whether the tapped row is locked. Any row is open once the buy-all flag is
     * set. Otherwise a date or secret row is locked when level is below the row's level: with
     * level 3, a row at level 5 shows the locked dialog and a row at level 3 plays. An ending row
     * is locked when getEndingIndex returns a negative index.
     */
    AdapterView.OnItemClickListener itemHandler = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            SoundHelper.getInstance().playEft(MovieActivity.this, R.raw.click);
            CustomDialog.Builder dialog = null;
            switch (currentPage) {
                case R.id.txtDate: {
                    if (!ItemLockData.BUY_ALL_MOVIE && level < currentList.get(position).level) {
                        dialog = new CustomDialog.Builder(MovieActivity.this);
                        dialog.setTitle(getApplication().getString(R.string.menu_date));
                        dialog.setMessage(Html.fromHtml(getApplication().getString(R.string.msg_42)).toString());
                    } else {
                        // Open date and secret rows go to the video viewer, while open ending rows
                        // go to the image viewer in showImage.
                        showVideo(currentList.get(position).movie);
                    }
                    break;
                }
                case R.id.txtSecret: {
                    if (!ItemLockData.BUY_ALL_MOVIE && level < currentList.get(position).level) {
                        dialog = new CustomDialog.Builder(MovieActivity.this);
                        dialog.setTitle(getApplication().getString(R.string.menu_secret));
                        dialog.setMessage(Html.fromHtml(getApplication().getString(R.string.msg_43)).toString());
                    } else {
                        showVideo(currentList.get(position).movie);
                    }
                    break;
                }
                case R.id.txtEnding: {

                    if (!ItemLockData.BUY_ALL_MOVIE && ItemLockData.getEndingIndex(MovieActivity.this, currentList.get(position).movie) < 0) {
                        dialog = new CustomDialog.Builder(MovieActivity.this);
                        dialog.setTitle(getApplication().getString(R.string.menu_ending));
                        dialog.setMessage(Html.fromHtml(getApplication().getString(R.string.msg_44)).toString());
                    } else {
                        showImage(currentList.get(position).movie);
                    }
                    break;
                }
            }
            // dialog is still null for open rows, so the message dialog is built only for locked
            // ones, and its single button just dismisses it.
            if (dialog != null) {
                dialog.setPositiveButton(R.drawable.style_subpage_btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });

                dialog.create().show();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.movie);

        // setUI must run first because setGrid colors txtDate, txtSecret and txtEnding and binds
        // the grid, all of which are looked up there.
        setUI();
        // setGrid picks its XML resource by currentPage, so the date tab is selected before the
        // first load.
        currentPage = R.id.txtDate;
        setGrid();

        // The store list is loaded before billing setup because the inventory listener, started
        // from initIAP, iterates storeList.
        setStore();

        initIAP();

        // The static flag is cleared on each creation and set again only by the asynchronous
        // server check. Until that reply arrives, locked rows stay locked; a reply of "1" makes
        // buyAllMovieVerifyHandler refresh the grid and hide the buy button.
        ItemLockData.BUY_ALL_MOVIE = false;
        verifyBuyAllMovie();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Checked every time the window gains focus, not only at creation; when
        // RootingHelper.isRooting() returns true, a toast is shown and the activity finishes.
        if (hasFocus && RootingHelper.isRooting()) {
            Toast.makeText(this, getString(R.string.msg_45), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleTracker2.activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        GoogleTracker2.activityStop(this);
    }

    @Override
    public void onDestroy() {
        // The billing helper is disposed before the superclass teardown runs.
        destoryIAP();
        super.onDestroy();
    }

    /**
     * Sends the product id for this user on a background HttpTask; the reply reaches apiHandler,
     * which only logs it.
     */
    private void invoiceSend(String productID) {
        HttpTask task = new HttpTask();
        task.setCompleteHandler(apiHandler);
        task.execute(new InvoiceTaskObject("http://app.example",
                UserData.getUserIdx(this), productID));
    }

    /**
     * Records the buy-all purchase for this user and Android ID on the server; buyAllMovieHandler
     * only logs the reply.
     */
    private void buyAllMovieSend() {
        HttpTask task = new HttpTask();
        task.setCompleteHandler(buyAllMovieHandler);
        task.execute(new BuyAllMovieTaskObject("http://app.example",
                UserData.getUserIdx(this), UserData.getUserAndroidID(getContentResolver())));
    }

    /**
     * Asks the server whether this user and Android ID already own buy-all;
     * buyAllMovieVerifyHandler applies the answer to the flag and the UI.
     */
    private void verifyBuyAllMovie() {
        HttpTask task = new HttpTask();
        task.setCompleteHandler(buyAllMovieVerifyHandler);
        task.execute(new BuyAllMovieVerifyTaskObject("http://app.example",
                UserData.getUserIdx(this), UserData.getUserAndroidID(getContentResolver())));
    }

    private void setUI() {
        // 이전으로
        ImageButton btnBack = (ImageButton) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);
        // 타이틀
        TextView txtTitle = (TextView) findViewById(com.dalmera.pet.s2.minigame.R.id.txtTitle);
        txtTitle.setText(getString(R.string.movie_title));
        // 그리드
        grid = (GridView) findViewById(R.id.grid);

        txtDate = (TextView) findViewById(R.id.txtDate);
        txtSecret = (TextView) findViewById(R.id.txtSecret);
        txtEnding = (TextView) findViewById(R.id.txtEnding);
        btnBuyAll = (Button) findViewById(R.id.btnBuyAll);

        txtDate.setOnClickListener(this);
        txtSecret.setOnClickListener(this);
        txtEnding.setOnClickListener(this);
        btnBuyAll.setOnClickListener(this);

        // Reads the static flag as it stands before onCreate clears it, so the button hides only
        // if an earlier instance left the flag set.
        if (ItemLockData.BUY_ALL_MOVIE) {
            btnBuyAll.setVisibility(View.GONE);
        }

    }

    /**
     * Rebuilds the grid for currentPage. The first call creates the list and adapter and binds the
     * click handler; later calls only clear the list. It resets all three tab labels to the light
     * color, whitens the selected one, sets the adapter's level and ending mode, then parses that
     * tab's XML resource into rows.
     */
    private void setGrid() {
        if (currentList == null) {
            currentList = new ArrayList<MovieObject>();
            adapter = new MovieGridAdapter(this, currentList);
            grid.setAdapter(adapter);
            grid.setOnItemClickListener(itemHandler);
            grid.setSelector(R.drawable.ghost);
        } else {
            currentList.clear();
        }

        XmlResourceParser parser = null;
        txtDate.setTextColor(getResources().getColor(R.color.pink_light));
        txtSecret.setTextColor(getResources().getColor(R.color.pink_light));
        txtEnding.setTextColor(getResources().getColor(R.color.pink_light));
        switch (currentPage) {
            case R.id.txtDate: {
                // Each tab reports its own screen path to the tracker every time it is loaded,
                // including reloads from tab clicks.
                GoogleTracker2.run(this, "UA-XXXXXXXX-X", "MAIN/STAGE/MOVIE/DATE");
                level = LevelData.getLevel(this);
                adapter.setLevel(level);
                adapter.setIsEnding(false);
                txtDate.setTextColor(getResources().getColor(android.R.color.white));
                parser = getResources().getXml(R.xml.movie_date);
                break;
            }
            case R.id.txtSecret: {
                GoogleTracker2.run(this, "UA-XXXXXXXX-X", "MAIN/STAGE/MOVIE/SECRET");
                level = SecretMovieData.getLast(this);
                adapter.setLevel(level);
                adapter.setIsEnding(false);
                txtSecret.setTextColor(getResources().getColor(android.R.color.white));
                parser = getResources().getXml(R.xml.movie_secret);
                break;
            }
            case R.id.txtEnding: {
                GoogleTracker2.run(this, "UA-XXXXXXXX-X", "MAIN/STAGE/MOVIE/ENDING");
                // Ending mode is switched on here and level is not refreshed, since ending rows
                // are unlocked by ending index rather than by level.
                adapter.setIsEnding(true);
                txtEnding.setTextColor(getResources().getColor(android.R.color.white));
                parser = getResources().getXml(R.xml.movie_ending);
                break;
            }
        }

        // An item start tag begins a new MovieObject, and its thumb, movie and level children fill
        // it. The object is appended only at the item end tag, so an item that is cut off is not
        // added.
        MovieObject item = null;
        try {
            while (parser.getEventType() != XmlResourceParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlResourceParser.START_TAG) {
                    if (parser.getName().equals("item")) {
                        item = new MovieObject();
                    }
                    if (parser.getName().equals("thumb")) {
                        item.thumb = parser.nextText();
                    }
                    if (parser.getName().equals("movie")) {
                        item.movie = parser.nextText();
                    }
                    if (parser.getName().equals("level")) {
                        // Integer.parseInt throws on non-numeric level text; the catch below then
                        // logs and stops parsing, leaving the rows added so far in the list.
                        item.level = Integer.parseInt(parser.nextText());
                    }
                } else if (parser.getEventType() == XmlResourceParser.END_TAG) {
                    if (parser.getName().equals("item")) {
                        currentList.add(item);
                    }
                }
                parser.next();
            }
        } catch (Throwable t) {
            Log.e("PRITERIX", "ERROR");
        } finally {
            // The resource parser is closed whether parsing finished or failed.
            parser.close();
        }
        // The refresh runs even after a parse failure, so any partial result is still shown.
        adapter.notifyDataSetChanged();
    }

    /**
     * Parses the catalogue string from XMLStorage.StoreMovie(1) with a namespace-aware pull parser
     * into storeList, reusing the list on later calls. Each item element yields one StoreObject
     * holding a title, a general in-app id, one id per alternative store, and a real field. Like
     * setGrid, it appends at the item end tag.
     */
    private void setStore() {
        if (storeList == null) {
            storeList = new ArrayList<StoreObject>();
        } else {
            storeList.clear();
        }

        XmlPullParser page = null;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            page = factory.newPullParser();
            page.setInput(new StringReader(XMLStorage.StoreMovie(1)));
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }

        StoreObject obj = null;
        try {
            while (page.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (page.getEventType() == XmlPullParser.START_TAG) {
                    if (page.getName().equals("item")) {
                        obj = new StoreObject();
                    }
                    if (page.getName().equals("title")) {
                        obj.title = page.nextText();
                    }
                    if (page.getName().equals("inAppId")) {
                        obj.inAppId = page.nextText();
                    }
                    if (page.getName().equals("inAppIdSKT")) {
                        obj.inAppIdSKT = page.nextText();
                    }
                    if (page.getName().equals("inAppIdKT")) {
                        obj.inAppIdKT = page.nextText();
                    }
                    if (page.getName().equals("inAppIdLG")) {
                        obj.inAppIdLG = page.nextText();
                    }
                    if (page.getName().equals("inAppIdTTP")) {
                        obj.inAppIdTTP = page.nextText();
                    }
                    if (page.getName().equals("real")) {
                        obj.real = page.nextText();
                    }
                } else if (page.getEventType() == XmlPullParser.END_TAG) {
                    if (page.getName().equals("item")) {
                        storeList.add(obj);
                    }
                }
                page.next();
            }

            // Only the first entry is sold by the buy-all button. With an empty list, get(0)
            // throws, and the catch sets inAppObject to null.
            inAppObject = storeList.get(0);

        } catch (Throwable t) {
            Log.e("PRITERIX", "ERROR");
            inAppObject = null;
        }
    }

    // 구매 여부 확인
    private void askBuyAll() {
        // Yes dismisses and starts the purchase flow through showInAppOfBuyAll; No only dismisses.
        CustomDialog.Builder alert = new CustomDialog.Builder(this);

        alert.setTitle(getString(R.string.information_title));
        alert.setMessage(Html.fromHtml(getString(R.string.buy_all_movie)).toString());

        alert.setPositiveButton(R.drawable.style_subpage_btn_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                showInAppOfBuyAll();
            }
        });

        alert.setNegativeButton(R.drawable.style_subpage_btn_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alert.create().show();
    }

    // 메뉴별 동영상의 URL을 Intent에 전달한다
    private void showVideo(String clip) {
        // The viewer receives the clip string and the tab's list code from
        // getXMLofPreDownloadList; showImage sends the same two extra keys to the image viewer.
        Intent intent = new Intent(this, VideoViewActivity.class);
        intent.putExtra("movie", clip);
        intent.putExtra("xml_movie_pre_download_list", getXMLofPreDownloadList());
        startActivity(intent);
    }

    // 메뉴별 동영상의 URL을 Intent에 전달한다
    private void showImage(String clip) {
        Intent intent = new Intent(this, ImageViewActivity.class);
        intent.putExtra("movie", clip);
        intent.putExtra("xml_movie_pre_download_list", getXMLofPreDownloadList());
        startActivity(intent);
    }

    /**
     * Maps the current tab to the code sent as xml_movie_pre_download_list: date gives 3, secret
     * gives 4, ending gives 5. Any other currentPage, such as -1, keeps the starting value of 3.
     */
    private int getXMLofPreDownloadList() {
        int xml = 3;
        switch (currentPage) {
            case R.id.txtDate: {
                xml = 3;
                break;
            }
            case R.id.txtSecret: {
                xml = 4;
                break;
            }
            case R.id.txtEnding: {
                xml = 5;
                break;
            }
        }
        return xml;
    }

    // 데이팅 영상, 가장 빨리 접하게되는 동영상
    private void showDate(String clip) {

        final String link = clip;

        CustomDateDialog alert = new CustomDateDialog(this);
        alert.setCancelable(false);
        alert.setTitle("데이팅 영상");
        alert.setSubTitle("제시카와의 음밀한 데이트");
        alert.setMessage("이거 선물이야~ 한번 입어볼래?");
        alert.setImgBg(R.drawable.m_dating_0001);
        alert.setOkButton(R.drawable.style_subpage_btn_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showVideo(link);
            }
        });
        alert.show();
    }

    /**
     * Shared finish for the purchase paths. It logs a tracker event with inAppObject.inAppId, so a
     * non-null store item is expected. It then sends the invoice and buy-all records to the
     * server, sets the static unlock flag, refreshes the grid, hides the buy button, and reports
     * r_string_idx to the user.
     */
    private void completedBuyAllMovie(int r_string_idx) {
        //Purchase successful!
        GoogleTracker2.runEvent(this, "UA-XXXXXXXX-X", "부분 아이템",
                "구입 완료", inAppObject.inAppId);

        //달성 확인서 전달
        invoiceSend("buy_all_movie");
        //전부영화사기 전달
        buyAllMovieSend();

        ItemLockData.BUY_ALL_MOVIE = true;
        adapter.notifyDataSetChanged();
        btnBuyAll.setVisibility(View.GONE);

        // A dialog needs the activity's window, so while the activity is finishing, the message
        // goes to a toast on the application context instead, formatted as "[title]message".
        if (!isFinishing()) {
            CustomDialog.Builder alert = new CustomDialog.Builder(this);
            alert.setTitle(getApplication().getString(R.string.msg_50));
            alert.setMessage(getString(r_string_idx));
            alert.setPositiveButton(R.drawable.style_subpage_btn_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alert.create().show();

        } else {
            Toast.makeText(getApplicationContext(), "[" + getString(R.string.msg_50) + "]" + getString(r_string_idx), Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onClick(View v) {
        // Every click plays the click sound first, including the back button.
        SoundHelper.getInstance().playEft(this, R.raw.click);
        switch (v.getId()) {
            // 이전으로 (돌아가기)
            case R.id.btnBack: {
                finish();
                break;
            }
            case R.id.txtDate:
            case R.id.txtSecret:
            case R.id.txtEnding: {
                // The tapped label's id becomes the new page, so these ids must match the cases in
                // setGrid, the grid click handler and getXMLofPreDownloadList.
                currentPage = v.getId();
                setGrid();
                break;
            }
            case R.id.btnBuyAll: {
                askBuyAll();
                break;
            }
        }
    }

    private void showInAppOfBuyAll() {
        Log.i("PRITERIX", "showInAppOfBuyAll");

        // invoicePreSend gets the item title before any purchase flow starts, so it also runs when
        // the purchase is later cancelled.
        invoicePreSend(inAppObject.title);

        // The store type is fixed to 1 in this build, so the Google Play flow is used
        switch (1) {
            // Cases 4 to 7 start the alternative purchase activities with request codes 10002 to
            // 10005; any other value uses the IabHelper flow with request code 10001.
            case 4: {
                inAppSKT();
                break;
            }
            case 5: {
                inAppKT();
                break;
            }
            case 6: {
                inAppLG();
                break;
            }
            case 7: {
                inAppTTP();
                break;
            }
            default: {
                inAppAndroidV3();
                break;
            }
        }
    }

    //buy SKT
    private void inAppSKT() {

        // Each alternative purchase activity gets its own store-specific id as PARAM_VALUE; a
        // RESULT_OK from any of them is treated as a completed purchase in onActivityResult.
        Intent intent = new Intent(this, IAPSKTActivity.class);

        intent.putExtra("PARAM_VALUE", inAppObject.inAppIdSKT);
        startActivityForResult(intent, 10002);
    }

    //buy KT
    private void inAppKT() {

        Intent intent = new Intent(this, IAPKTActivity.class);

        intent.putExtra("PARAM_VALUE", inAppObject.inAppIdKT);
        startActivityForResult(intent, 10003);
    }

    //buy LG
    private void inAppLG() {

        Intent intent = new Intent(this, IAPLGActivity.class);

        intent.putExtra("PARAM_VALUE", inAppObject.inAppIdLG);
        startActivityForResult(intent, 10004);
    }

    //buy TTP
    private void inAppTTP() {

        Intent intent = new Intent(this, ActMain.class);

        intent.putExtra("PARAM_VALUE", inAppObject.inAppIdTTP);
        startActivityForResult(intent, 10005);
    }

    //buy Android V3
    private void inAppAndroidV3() {
        // Request code 10001 is the one onActivityResult forwards to the helper, and the outcome
        // arrives in mPurchaseFinishedListener.
        mHelper.launchPurchaseFlow(this, inAppObject.inAppId,
                10001, mPurchaseFinishedListener);
    }

    /**
     * Creates the helper with the key from DomainConfig and starts setup asynchronously. Only a
     * successful setup goes on to query the inventory; a failed one logs its message and stops
     * there.
     */
    private void initIAP() {
        String base64EncodedPublicKey = DomainConfig.PublicKey();

        Log.d("PRITERIX", "Creating IAB helper.");
        mHelper = new IabHelper(this, base64EncodedPublicKey);
        mHelper.enableDebugLogging(false);

        Log.d("PRITERIX", "Starting setup.");
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                Log.d("PRITERIX", "Setup finished.");

                if (!result.isSuccess()) {
                    Log.d("PRITERIX", "Setup failed. msg :" + result.getMessage());
                    return;
                }

                Log.d("PRITERIX", "Setup successful. Querying inventory.");
                mHelper.queryInventoryAsync(mGotInventoryListener);
            }
        });
    }

    /**
     * Accepts a helper that is already null and leaves the field null either way.
     */
    private void destoryIAP() {
        Log.d("PRITERIX", "Destroying helper.");
        if (mHelper != null) {
            mHelper.dispose();
        }
        mHelper = null;
    }

    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d("PRITERIX", "Query inventory finished.");

            // On a successful query, walks storeList in order and consumes the first item the
            // inventory owns, making it inAppObject. This lets a purchase still owned from an
            // earlier session be provisioned through mConsumeFinishedListener. At most one item is
            // consumed per query, and a failed query only logs.
            if (!result.isFailure()) {
                Log.d("PRITERIX", "Query inventory was successful.");

                // Consume the first owned store item
                for (StoreObject so : storeList) {
                    if (inventory.hasPurchase(so.inAppId)) {
                        Log.d("PRITERIX", "We have " + so.title + ".Consuming it.");
                        inAppObject = so;
                        mHelper.consumeAsync(inventory.getPurchase(inAppObject.inAppId), mConsumeFinishedListener);
                        return;
                    }
                }

            } else {
                Log.e("PRITERIX", "**** TrivialDrive Error: " + result);
                return;
            }

            Log.d("PRITERIX", "Initial inventory query finished; enabling main UI.");
        }
    };

    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d("PRITERIX", "Purchase finished: " + result + ", purchase: " + purchase);

            if (result.isFailure()) {
                Log.d("PRITERIX", "Purchase Failed.");
                return;
            }

            Log.d("PRITERIX", "Purchase successful.");

            // Only a purchase whose SKU matches the item on sale is consumed. A failed result or a
            // different SKU ends here without provisioning.
            if (inAppObject != null && purchase.getSku().equals(inAppObject.inAppId)) {
                Log.d("PRITERIX", "Purchase is " + inAppObject.title
                        + ".Starting " + inAppObject.title + "consumption.");
                mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            }
        }
    };

    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d("PRITERIX", "Consumption finished. Purchase: " + purchase + ", result: " + result);

            // Provisioning happens only after consumption succeeds. Both the purchase flow and the
            // startup inventory scan reach completedBuyAllMovie through this point.
            if (result.isSuccess()) {
                Log.d("PRITERIX", "Consumption successful. Provisioning.");
                completedBuyAllMovie(R.string.msg_56);
            } else {
                Log.d("PRITERIX", "Error while consuming: " + result);
            }

            Log.d("PRITERIX", "End consumption flow.");
        }
    };

    /**
     * Created with the no-argument constructor during construction, so it runs on the main
     * thread's Looper; it only logs the invoice reply.
     */
    private Handler apiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.d("PRITERIX", "MovieActivity apiHandler msg : " + msg.obj);
        }
    };

    private Handler buyAllMovieHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.i("PRITERIX", "MovieActivity buyAllMovieHandler msg : " + msg.obj);
        }
    };

    /**
     * Bound to the main thread like the other handlers, so it can update the adapter and the
     * button directly.
     */
    private Handler buyAllMovieVerifyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.i("PRITERIX", "MovieActivity buyAllMovieVerifyHandler msg : " + msg.obj);

            JSONObject json;
            try {
                // msg.obj should hold a JSON object string with a buy_all_movie field, and only
                // the exact string "1" unlocks. A missing field or malformed text raises
                // JSONException, which is logged and leaves the flag as it was.
                json = new JSONObject(msg.obj.toString());
                String buyAll = json.getString("buy_all_movie");
                if (buyAll.equals("1")) {
                    ItemLockData.BUY_ALL_MOVIE = true;
                    adapter.notifyDataSetChanged();
                    btnBuyAll.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                Log.e("PRITERIX", "JSONException : " + e.getMessage());

            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Code 10001 belongs to the IabHelper flow; if the helper does not claim the result, it
        // goes to the superclass.
        if (requestCode == 10001) {
            // Pass on the activity result to the helper for handling
            if (!mHelper.handleActivityResult(requestCode, resultCode, intent)) {
                super.onActivityResult(requestCode, resultCode, intent);
            } else {
                Log.d("PRITERIX", "onActivityResult handled by IABUtil.");
            }
        } else if (resultCode == Activity.RESULT_OK) {
            String resultCodeExtra = intent.getStringExtra("RESULT_CODE");
            String orderNoExtra = intent.getStringExtra("ORDER_NO");

            completedBuyAllMovie(R.string.msg_56);
        }
    }
}
