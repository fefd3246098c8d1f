/*
 * Process-wide shared state in public static fields: UI flags, images passed between screens,
 * preference key names and ad-network values, plus a network-connectivity check.
 */
package com.example.asp_win_7.makemeold.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

public class Constant {
    public static boolean isgallerycilck = false;
    public static boolean iscameraclick = false;
    public static boolean isfromimage = false;
    public static boolean isfromvideo = false;

    public static boolean isrewaerdedclick = false;
    public static Uri cropuri;
    public static Bitmap cropbitmap = null;
    public static Bitmap gallerybitmap = null;

    public static int showrateflag = 1;
    public static String isRated = "isRated";

    public static String isRated1 = "isRated1";

    /**
     * Preference key under which MainActivity.onCreate writes ADS_GOOGLE on each launch.
     */
    public static String type_ads = "type_ads";
    public static String ADS_GOOGLE = "google";
    public static String ADS_FB = "facebook";


    public static int Priority = 2;

    public static String is741 = "is741";
    public static String is705 = "is705";
    public static String is706 = "is706";
    public static String is707 = "is707";
    public static String is708 = "is708";
    public static String is709 = "is709";

    /**
     * Returns true only when an active network exists and is connected or connecting; with no
     * active network the info is null and the result is false.
     */
    public static boolean isOnline(Context mContext) {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting())
        {
            return true;
        }
        return false;
    }


}
