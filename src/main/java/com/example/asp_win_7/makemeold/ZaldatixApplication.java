package com.example.asp_win_7.makemeold;

import android.app.Application;
import android.content.Context;

/**
 * The application object; it hands its context to code that has none of its own.
 */
public class ZaldatixApplication extends Application {
    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
    }

    /**
     * Null until onCreate has run. The platform runs it before starting any activity.
     */
    public static Context context() {
        return sContext;
    }
}
