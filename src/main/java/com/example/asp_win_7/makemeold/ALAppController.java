/*
 * Holds process-wide static state that any class can read or overwrite: display flags, a skin tone
 * defaulting to LIGHT, and enums for protection level and skin tone. It also decides whether the
 * device camera should be launched and hands out the app's single private preferences file. The
 * static fields keep their values only while the process lives, since nothing here writes them to
 * storage.
 */
package com.example.asp_win_7.makemeold;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.jaredrummler.android.device.DeviceName;

public class ALAppController {

    public static boolean shouldShowInterstitial = true;
    public static boolean shouldLaunchPhotoGallery = false;
    public static boolean isImageCaptured = true;

    /**
     * Read and written directly by other classes, with no synchronization, so it should be changed
     * from one thread only.
     */
    public static SkinTone skinTone = SkinTone.LIGHT;

    public enum ProtectionLevel {
        SUN_PROTECTION,
        NO_SUN_PROTECTION,
        WEEKLY_TANNING
    }

    public enum SkinTone {
        LIGHT,
        MEDIUM,
        DARK
    }

    /**
     * Always true on API level 21 or later; on older systems, true only when the device name
     * reported by the device-name library begins with one of a fixed set of model prefixes, and
     * false for every other name.
     */
    public static boolean shouldLaunchDeviceCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            return true;

        String deviceName = DeviceName.getDeviceName();
        if (deviceName.startsWith("ryu") || deviceName.startsWith("LG G3") || deviceName.startsWith("Stylo") || deviceName.startsWith("K540") || deviceName.startsWith("LS775") || deviceName.startsWith("SC-03G") || deviceName.startsWith("SM-T70") || deviceName.startsWith("Xperia Z2") || deviceName.startsWith("GRA_") || deviceName.startsWith("GRA-") || deviceName.startsWith("R7") || deviceName.startsWith("HTC One") || deviceName.startsWith("Galaxy S4 Mini") || deviceName.startsWith("Galaxy S7 Edge") || deviceName.startsWith("B1-770"))
            return true;

        return false;
    }

    /**
     * Uses the package name as the file name in private mode, so every caller shares one
     * preferences file.
     */
    public static SharedPreferences getSharedPreference() {
        Context context = ZaldatixApplication.context();
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }
}
