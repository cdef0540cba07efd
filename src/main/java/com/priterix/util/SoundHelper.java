/*
 * One shared instance plays short effects and a single looping background track. Each effect gets
 * its own MediaPlayer, which releases itself on completion, so effects can overlap. The background
 * player is kept in bgm. playBGM stops and releases the current track before creating the next.
 */
package com.priterix.util;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays short effects and one looping background music from raw resources.
 */
public class SoundHelper {
    private static final SoundHelper instance = new SoundHelper();

    private MediaPlayer bgm = null;

    public static SoundHelper getInstance() {
        return instance;
    }

    public void playEft(Context context, int rawId) {
        MediaPlayer player = MediaPlayer.create(context, rawId);
        // create gives null when the resource cannot be prepared, and the effect is then skipped
        // without error.
        if (player == null) {
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        player.start();
    }

    public void playBGM(Context context, int rawId) {
        stopBGM();
        bgm = MediaPlayer.create(context, rawId);
        // On a failed create, bgm stays null, so nothing plays and a later stopBGM has nothing to
        // release.
        if (bgm != null) {
            bgm.setLooping(true);
            bgm.start();
        }
    }

    public void stopBGM() {
        if (bgm != null) {
            bgm.stop();
            bgm.release();
            bgm = null;
        }
    }
}
