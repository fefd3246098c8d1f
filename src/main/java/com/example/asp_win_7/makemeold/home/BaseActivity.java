package com.example.asp_win_7.makemeold.home;

import android.app.Activity;

/**
 * The platform activity that the app's own activities build on.
 */
public class BaseActivity extends Activity {
}
