/*
 * Scales pixel heights that are laid out for an 800-pixel-tall screen to the current device, using
 * one static ratio shared by all callers. Init sets that ratio from the default display. Until
 * Init runs the ratio is 1.0, and heights pass through unchanged.
 */
package com.dalmera.pet.s1.custom;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

public class PopScreen {
    static float standardPhoneHeight = 800.0f;
    static float ratio = 1.0f;

    public static void Init(Context context) {
        int deviceHeight = getDefaultDisplay(context).getHeight();
        // A 1280-pixel-tall display gives 1.6, so getHeight returns its input unchanged. A
        // 480-pixel display gives 0.6, so 600 becomes 360.
        ratio = deviceHeight / standardPhoneHeight;
    }

    private static Display getDefaultDisplay(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    // Scales a height given for an 800px-tall screen down to this device; never enlarges it.
    public static int getHeight(float standardpixel) {
        float finalHieght = standardpixel * ratio;
        if (finalHieght < standardpixel) {
            return (int) finalHieght;
        }
        return (int) standardpixel;
    }
}
