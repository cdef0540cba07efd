package com.priterix.util;

import java.io.File;

/**
 * Tells a rooted device by the su binaries and superuser apps that rooting leaves behind.
 */
public class RootingHelper {
    private static final String[] ROOT_FILES = {
            "/system/app/Superuser.apk",
            "/system/bin/su",
            "/system/xbin/su",
            "/sbin/su",
            "/data/local/su",
            "/data/local/bin/su",
            "/data/local/xbin/su",
            "/system/sd/xbin/su",
            "/system/bin/failsafe/su"
    };

    public static boolean isRooting() {
        for (String path : ROOT_FILES) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
