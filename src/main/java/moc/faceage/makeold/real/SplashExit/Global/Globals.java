package moc.faceage.makeold.real.SplashExit.Global;

import android.content.Context;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.Arrays;

import moc.faceage.makeold.real.R;

/**
 * Settings shared by the splash and exit app lists. strURL and APP_ID would hold the hidden
 * address of the list service; none is shipped, so they stay empty.
 */
public class Globals {
    /**
     * Both stay empty unless set elsewhere at run time.
     */
    public static String strURL = "";
    public static String APP_ID = "";
    public static String privacyPolicy = "";
    public static String accountLink = "";

    /**
     * Backgrounds of the exit tiles, one for each position.
     */
    public static ArrayList<Integer> exitsplashbglist = new ArrayList<>(Arrays.asList(
            R.color.tile_orange, R.color.tile_green, R.color.tile_blue));

    /**
     * Writes to the private preferences file named after the package. apply() saves in the
     * background, so the value may not be on disk when this returns.
     */
    public static void setPrefString(Context context, String key, String value) {
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * Ignores the context and always returns the bold default typeface.
     */
    public static Typeface setFont(Context context) {
        return Typeface.DEFAULT_BOLD;
    }
}
