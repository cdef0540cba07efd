/*
 * Plays one movie named by the "movie" intent extra after making sure its file is present on
 * storage. An XML resource lists expected file names and byte sizes; any file whose length differs
 * is queued and handed to DownloaderHelper. When nothing is queued, or once the download
 * completes, DecryptThread calls MovieUtil.openMovie off the main thread and posts initVideo back
 * through the main-thread handler. A spinning loading image stays visible until the player is
 * prepared. The overridden finish() stops playback and deletes the saved movie file, and it is
 * reached from playback completion, the back-press confirmation, a cancelled download and the
 * rooting check.
 */
package com.dalmera.pet.s2.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.dalmera.pet.s1.custom.CustomDialog;
import com.dalmera.pet.s2.config.DomainConfig;
import com.dalmera.pet.s2.main2.eng.R;
import com.dalmera.pet.s2.util.DownloaderHelper;
import com.dalmera.pet.s2.util.MovieUtil;
import com.priterix.util.GoogleTracker2;
import com.priterix.util.RootingHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class VideoViewActivity extends Activity {

    /**
     * Non-null only once initVideo has run, and finish() uses that to decide whether there is
     * playback to stop and a file to delete.
     */
    private VideoView video = null;
    private RelativeLayout layoutLoading = null;
    private ImageView imgLoading = null;
    /**
     * Created on the main thread, so DecryptThread can post UI work to it.
     */
    private Handler handler = new Handler();
    /**
     * Base name of the movie, without the ".mp4.rox" suffix that checkVideo appends.
     */
    private String movie = null;

    private Animation.AnimationListener aniHandler = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Restarting on every end makes the 5 s single turn spin continuously.
            startAni();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_view);
        layoutLoading = (RelativeLayout) findViewById(R.id.layoutLoading);
        imgLoading = (ImageView) findViewById(R.id.imgLoading);
        movie = getIntent().getStringExtra("movie");
        int xml_movie_pre_download_list = getIntent().getIntExtra(
                "xml_movie_pre_download_list", 0);

        // Without the list extra (default 0), only this movie is checked against the full list;
        // otherwise getXML picks a list to check.
        if (xml_movie_pre_download_list == 0) {
            checkVideo();
        } else {
            checkMovieFile(getXML(xml_movie_pre_download_list));
        }

        GoogleTracker2.run(this, "UA-00000000-0", "MAIN/STAGE/MOVIE/"
                + this.movie);
    }

    /**
     * Maps scene numbers 1 to 5 to their pre-download list resources; any other number gets the
     * full list.
     */
    private int getXML(int fromScene) {
        int sourceId;

        switch (fromScene) {
        case 1:
            sourceId = DomainConfig.getMovieDownloadListXmlObject().pre_dress;
            break;
        case 2:
            sourceId = DomainConfig.getMovieDownloadListXmlObject().pre_item;
            break;
        case 3:
            sourceId = DomainConfig.getMovieDownloadListXmlObject().pre_date;
            break;
        case 4:
            sourceId = DomainConfig.getMovieDownloadListXmlObject().pre_secret;
            break;
        case 5:
            sourceId = DomainConfig.getMovieDownloadListXmlObject().pre_ending;
            break;
        default:
            sourceId = DomainConfig.getMovieDownloadListXmlObject().list_all;
            break;
        }

        return sourceId;
    }

    class DecryptThread extends Thread {

        @Override
        public void run() {
            super.run();

            // Opening the movie runs here so the main thread is not blocked.
            MovieUtil.openMovie(movie, getApplicationContext());
            try {
                // Waits here on the worker thread, not on the main thread.
                DecryptThread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // initVideo touches views, so it must run back on the main thread.
            handler.post(new Runnable() {

                @Override
                public void run() {
                    initVideo();
                    // finish() ran before the video was set: stop it and delete the movie now.
                    if (isFinishing()) {
                        finish();
                    }
                }
            });

        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The image has its laid-out size once the window has focus, so the rotation pivot is its
        // centre; the spin restarts each time focus returns.
        if (hasFocus) {
            startAni();

            // If the rooting check reports true, the user sees msg_45 and the screen closes.
            if (RootingHelper.isRooting()) {
                Toast.makeText(this, getString(R.string.msg_45),
                        Toast.LENGTH_SHORT).show();
                finish();
            }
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
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Clearing video makes a second finish() call skip the stop and delete.
        if (video != null) {
            video.stopPlayback();
            video = null;

            File file = new File(MovieUtil.getSavePath(movie, this));
            file.delete();
        }
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation instead of leaving at once.
        askFinish();
    }

    private void checkMovieFile(int xml_id) {
        // Setting background Download data
        int downloadSize = 0;
        ArrayList<String> downloadList = new ArrayList<String>();
        HashMap<String, Long> movieMap = new HashMap<String, Long>();

        // Read movie list XML resource for checking Movie File
        XmlPullParser xml = this.getResources().getXml(xml_id);
        try {
            String key = null;
            // A "name" tag sets the current key and the next "size" tag stores that key's expected
            // byte length, so each name must come before its size.
            while (xml.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (xml.getEventType() == XmlPullParser.START_TAG) {
                    if (xml.getName().equals("name")) {
                        key = xml.nextText();
                    }
                    if (xml.getName().equals("size")) {
                        movieMap.put(key, Long.parseLong(xml.nextText()));
                    }
                } else {
                    if (xml.getEventType() == XmlPullParser.END_TAG) {
                    }
                }
                xml.next();
            }
        } catch (Throwable e) {

            // On a parse error the entries read so far are still checked below.
            Log.e("PETAPP", "ERROR");
        }

        String folder = getString(R.string.movie_root_path)
                + getString(R.string.movie_app_path)
                + getString(R.string.movie_ver_path);
        // A missing file has length 0, so it is queued unless its expected size is also 0.
        for (String key : movieMap.keySet()) {
            File file = new File(folder + key);
            if (file.length() != movieMap.get(key)) {
                // The first mismatch puts the folder at the head of the list and creates the root,
                // app and version folders one level at a time.
                if (downloadSize == 0) {
                    downloadList.add(folder);
                    File f = new File(getString(R.string.movie_root_path));
                    f.mkdir();
                    f = new File(getString(R.string.movie_root_path)
                            + getString(R.string.movie_app_path));
                    f.mkdir();
                    f = new File(getString(R.string.movie_root_path)
                            + getString(R.string.movie_app_path)
                            + getString(R.string.movie_ver_path));
                    f.mkdir();
                }
                Log.i("PETAPP", "key : " + key);
                // Expected bytes add up over queued files; for example, 3,000,000 and 5,000,000
                // give 8,000,000.
                downloadSize += movieMap.get(key);
                downloadList.add(key);
            }
        }

        // With nothing queued, the movie is opened right away.
        if (downloadList.size() == 0) {
            (new DecryptThread()).start();
        } else {
            askDownload(downloadSize, downloadList);
        }
    }

    /**
     * Parses the full list the same way, then checks only this movie's ".mp4.rox" entry.
     */
    private void checkVideo() {
        // Setting background Download data
        HashMap<String, Integer> movieMap = new HashMap<String, Integer>();

        // Read movie list XML resource for checking Movie File
        XmlPullParser xml = this.getResources().getXml(
                DomainConfig.getMovieDownloadListXmlObject().list_all);
        try {
            String key = null;
            while (xml.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (xml.getEventType() == XmlPullParser.START_TAG) {
                    if (xml.getName().equals("name")) {
                        key = xml.nextText();
                    }
                    if (xml.getName().equals("size")) {
                        movieMap.put(key, Integer.parseInt(xml.nextText()));
                        Log.i("PETAPP", "key : " + key);
                    }
                } else {
                    if (xml.getEventType() == XmlPullParser.END_TAG) {
                    }
                }
                xml.next();
            }
        } catch (Throwable e) {

            Log.e("PETAPP", "ERROR");
        }

        Log.i("PETAPP", "movie : " + movie);
        int downloadSize = movieMap.get(movie + ".mp4.rox");
        String folder = getString(R.string.movie_root_path)
                + getString(R.string.movie_app_path)
                + getString(R.string.movie_ver_path);
        File file = new File(folder + movie + ".mp4.rox");

        // A length that differs from the listed size queues a download in the form [folder, file
        // name].
        if (file == null || file.length() != downloadSize) {
            ArrayList<String> downloadList = new ArrayList<String>();
            downloadList.add(folder);
            downloadList.add(movie + ".mp4.rox");
            askDownload(downloadSize, downloadList);
        } else {
            (new DecryptThread()).start();
        }
    }

    private void initVideo() {
        video = (VideoView) findViewById(R.id.video);
        try {
            video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    // If the screen is already closing when preparation ends, playback does not
                    // start.
                    if (!isFinishing()) {
                        if (mp != null) {
                            mp.start();
                        }
                        // The loading overlay is hidden only once the player is prepared.
                        layoutLoading.setVisibility(View.GONE);
                    }
                }
            });
            video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mp != null) {
                        mp.stop();
                    }
                    // Ending playback goes through finish(), which also deletes the saved movie
                    // file.
                    finish();
                }
            });
            // Setting the path starts preparation, and the listeners above take over from there.
            video.setVideoPath(MovieUtil.getSavePath(movie, this));

        } catch (Exception e) {
            Log.d("PETAPP", "ViewViewActity Failed initVideo:" + e);
            e.printStackTrace();
        }
    }

    private void askDownload(int downloadSize, ArrayList<String> downloadList) {
        DownloaderHelper downloaderHelper = new DownloaderHelper(this);
        downloaderHelper.enableDebugLogging(false);
        downloaderHelper.startDownload(downloadSize, downloadList,
                new DownloaderHelper.OnDwnloadCompletedListener() {
                    @Override
                    public void onDwnloadCompleted() {
                        (new DecryptThread()).start();
                    }
                }, new DownloaderHelper.OnCancelCompletedListener() {

                    @Override
                    public void onCancelCompleted() {
                        // A cancelled download closes the screen; no video has been set, so
                        // nothing is deleted.
                        finish();
                    }
                });
    }

    private void startAni() {

        // One full turn around the image's centre over 5000 ms; aniHandler starts the next turn.
        RotateAnimation ani = new RotateAnimation(0, 360, imgLoading.getWidth()
                / 2, imgLoading.getHeight() / 2);
        ani.setDuration(5000);
        ani.setAnimationListener(aniHandler);
        imgLoading.setAnimation(ani);
    }

    protected void askFinish() {
        CustomDialog.Builder alert = new CustomDialog.Builder(this);

        alert.setTitle(getString(R.string.ask_finish_movie_title));
        alert.setMessage(getString(R.string.ask_finish_movie_msg));

        alert.setPositiveButton(R.drawable.style_subpage_btn_yes,
                new DialogInterface.OnClickListener() {
                    // Yes closes the screen through finish(), which stops playback and deletes the
                    // file.
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        finish();
                    }
                });

        alert.setNegativeButton(R.drawable.style_subpage_btn_no,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // No only closes the dialog, and playback carries on.
                        dialog.dismiss();
                    }
                });

        alert.create().show();
    }
}
