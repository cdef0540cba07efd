/*
 * Shows a first-run tutorial, first copying bundled movie assets when there are any. On creation
 * it lists the "movie" asset folder; if that folder has entries, a background copy task runs
 * behind a progress dialog, and when the copy ends or is cancelled, or the folder is empty or
 * cannot be listed, tutorial image pages are shown. Next advances the shared page counter, and the
 * start button shown on page 4 swaps the guide for a terms panel loaded from an asset text file.
 * Agreeing opens IntroActivity and disagreeing just finishes.
 */
package com.dalmera.pet.s2.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmera.pet.s2.main2.eng.R;
import com.dalmera.pet.s2.util.CopyFromAssetsToSDCardTask;
import com.priterix.util.GoogleTracker2;
import com.priterix.util.SoundHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class TutorialActivity extends Activity implements View.OnClickListener {

    // Layout Section
    RelativeLayout layoutGuide;
    ImageView imgBg;
    ImageButton btnGameStart;

    ImageButton btnNext;

    LinearLayout layoutTerms;

    Button btnAgree;
    Button btnDisagree;

    TextView txtTerms;

    // Page Counter Section
    private int tuturialPage = 1;

    // Background Download Section

    private ProgressDialog downloadDialog = null;
    /**
     * Stays -1 until checkMovieFile sets it to the list size, which counts the folder entry as
     * well as the files.
     */
    private int downloadSize = -1;
    /**
     * The first entry is the source folder name and the rest are file names, the order the copy
     * task receives them in.
     */
    private ArrayList<String> downloadList = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tutorial);

        GoogleTracker2.run(this, "UA-00000000-0", "MAIN/TUTORIAL");

        layoutGuide = (RelativeLayout) findViewById(R.id.layoutGuide);
        layoutTerms = (LinearLayout) findViewById(R.id.layoutTerms);

        imgBg = (ImageView) findViewById(R.id.imgBg);
        txtTerms = (TextView) findViewById(R.id.txtTerms);

        btnAgree = (Button) findViewById(R.id.btnAgree);
        btnDisagree = (Button) findViewById(R.id.btnDisagree);
        btnGameStart = (ImageButton) findViewById(R.id.btnGameStart);
        btnNext = (ImageButton) findViewById(R.id.btnNext);

        btnAgree.setOnClickListener(this);
        btnDisagree.setOnClickListener(this);
        btnGameStart.setOnClickListener(this);
        btnNext.setOnClickListener(this);

        // When Activity make, Check Movie File
        checkMovieFile();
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

    private void checkMovieFile() {

        // Setting background Download data
        downloadSize = 0;
        // Rebuilt on each check so entries from an earlier run never carry over.
        downloadList = new ArrayList<String>();

        // Read assets Folder for checking Movie File
        AssetManager assetManager = getAssets();
        String srcDir = "movie";

        try {
            String[] files = assetManager.list(srcDir);

            // An empty folder skips the copy and shows page 1 at once.
            if (files.length > 0) {

                // The folder goes first, so with two movie files the list is ["movie", a, b] and
                // its size is 3.
                downloadList.add(srcDir);

                for (int i = 0; i < files.length; i++) {
                    downloadList.add(files[i]);
                }
                // Returns right after starting the task, so the size below is recorded while the
                // copy is still running.
                doCopyMovieFile();
            } else {
                showTutorial(tuturialPage);
            }
        } catch (IOException e) {
            Log.e("tag", e.getMessage());
            // A listing failure falls back to the tutorial so the screen is never left blank.
            showTutorial(tuturialPage);
        }
        downloadSize = downloadList.size();
    }

    /*
     * Descrip : Copy Movie File from assets folder to SDCard
     */

    private void doCopyMovieFile() {

        // The task reports progress and completion through downloadHandler on the main thread.
        CopyFromAssetsToSDCardTask task = new CopyFromAssetsToSDCardTask(this);
        task.setProgressHandler(downloadHandler);

        downloadDialog = new ProgressDialog(this);
        // Back cannot dismiss the dialog, so the cancel button or the task's completion message
        // must close it.
        downloadDialog.setCancelable(false);
        downloadDialog.setTitle(R.string.popup_loading_title);
        downloadDialog.setMessage(getString(R.string.popup_laoding_msg));
        // The maximum counts the folder entry too, matching the length of the array handed to the
        // task.
        downloadDialog.setMax(downloadList.size());
        downloadDialog.setButton(getString(R.string.cancel),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        downloadDialog.dismiss();
                        // Stopping the task and showing the current page means the tutorial starts
                        // even though the copy did not complete.
                        task.stop();
                        showTutorial(tuturialPage);
                    }
                });
        downloadDialog.show();
        // 파일 다운 백그라운드로 실행
        task.execute(downloadList.toArray(new String[downloadList.size()]));
    }

    /*
     * Descrip : File Moving Handler
     */
    private Handler downloadHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 0 is a progress step that adds arg1 to the bar; any other value is taken as the
            // end of the copy.
            if (msg.what == 0) {
                downloadDialog.setProgress(downloadDialog.getProgress()
                        + msg.arg1);
            } else {
                downloadDialog.dismiss();
                showTutorial(tuturialPage);
            }
        }
    };

    /*
     * Descrip : Show Tutorials Images (1~4 page)
     */
    private void showTutorial(int page) {
        // Logged on every page change, not only when the tutorial first appears.
        GoogleTracker2.run(this, "UA-00000000-0", "MAIN/TUTORIAL/TUTORIAL");

        // Page 1 restores the guide and the Next button; pages 2 and 3 leave the buttons as they
        // are; page 4 swaps Next for the start button. For example, page 3 loads guide_1 + 2.
        if (page == 1) {
            layoutGuide.setVisibility(View.VISIBLE);
            btnNext.setVisibility(View.VISIBLE);
            btnGameStart.setVisibility(View.GONE);
        } else if (page == 4) {
            btnNext.setVisibility(View.GONE);
            btnGameStart.setVisibility(View.VISIBLE);
        }
        // Tutorial page images are consecutive drawable resource ids
        imgBg.setImageResource(R.drawable.guide_1 + page - 1);
    }

    /*
     * Descrip : Hide Tutorials Images
     */
    private void hideTutorial() {
        // Only the guide is hidden; the terms panel is shown separately by showTermsAndConditions.
        layoutGuide.setVisibility(View.GONE);
    }

    /*
     * Descrip : Show Terms And Conditions Layout
     */
    private void showTermsAndConditions() {
        GoogleTracker2.run(this, "UA-00000000-0", "MAIN/TUTORIAL/TERMS");

        layoutTerms.setVisibility(View.VISIBLE);

        try {
            // The string resource holds the asset file name, not the terms text.
            String assetTxt = readText(getString(R.string.terms_and_conditions_asset));
            txtTerms.setText(assetTxt);
        } catch (Exception e) {
            // If reading fails, the panel stays visible with the text view's current contents.
            e.printStackTrace();
        }
    }

    /*
     * Descrip : Read text file(terms and conditions) from asset folder
     */
    private String readText(String file) throws IOException {

        InputStream is = getAssets().open(file);
        // The buffer is sized from available() and filled by one read call.
        int size = is.available();

        // Read the entire asset into a local byte buffer.
        byte[] buffer = new byte[size];
        is.read(buffer);
        is.close();

        // Convert the buffer into a string.
        String text = new String(buffer);
        // The bytes are decoded with the platform default charset.
        return text;
    }

    @Override
    public void onClick(View v) {
        // The click sound plays for every click, before the button is identified.
        SoundHelper.getInstance().playEft(this, R.raw.click);

        switch (v.getId()) {
        case R.id.btnNext:
            // The counter is advanced before showTutorial, so the first Next shows page 2.
            tuturialPage++;
            showTutorial(tuturialPage);
            break;
        case R.id.btnGameStart:
            hideTutorial();
            showTermsAndConditions();
            break;
        case R.id.btnAgree:
            startActivity(new Intent(this, IntroActivity.class));
            // Finishing here keeps Back from returning to the terms screen.
            finish();
            break;
        case R.id.btnDisagree:
            finish();
            break;
        }
    }
}
