/*
 * Launch activity that goes fullscreen, puts a splash fragment in the window content area and asks
 * for camera and storage permissions at start. A launch sound created once in onCreate plays in
 * onResume and stops in onPause. Granted permissions lead to creation of the user-data
 * directories, and a no-photos result keeps reopening NewPhotoActivity until an image directory
 * exists.
 */
package com.example.asp_win_7.makemeold.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.FragmentManager.OnBackStackChangedListener;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.asp_win_7.makemeold.datamanager.DataManager;
import com.example.asp_win_7.makemeold.model.Constant;
import com.example.asp_win_7.makemeold.model.PrefrenceADS;
import com.example.asp_win_7.makemeold.newphoto.NewPhotoActivity;

import java.io.File;

import ly.appt.SoundEffects;

public class MainActivity extends BaseActivity implements OnBackStackChangedListener {
    private static final String TAG = MainActivity.class.getSimpleName();
    private boolean haveImagesChanged = false;
    SoundEffects mSoundEffects=null;
    /**
     * Public static flag set true on each create and before reopening NewPhotoActivity, so other
     * screens can read it.
     */
    public static boolean shouldScrollToTop;


    @Override
    @SuppressLint("ResourceType")
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is attached, so this runs ahead of
        // super.onCreate and the fragment transaction.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        super.onCreate(savedInstanceState);
        getFragmentManager().addOnBackStackChangedListener(this);
        onBackStackChanged();
        getFragmentManager().beginTransaction().replace(android.R.id.content, new SplashScreenFragment()).commit();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (shouldAskCameraPermission()) {
            askCameraPermission();
        }if (mSoundEffects == null) {
            try {
                mSoundEffects = SoundEffects.create(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        shouldScrollToTop=true;
        // Writes Google as the ad type under the type_ads preference key on every launch,
        // overwriting any earlier value.
        new PrefrenceADS(getApplicationContext()).save_STRING(Constant.type_ads, Constant.ADS_GOOGLE);


    }



    @TargetApi(Build.VERSION_CODES.M)
    public boolean shouldAskCameraPermission() {
        // True if any one of camera, write-storage or read-storage is not granted, so a single
        // missing permission triggers a request for all three.
        return ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void askCameraPermission() {
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        }, 99);
    }


    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only the first two results, camera and write storage in request order, are examined; the
        // length check guards against the empty array of an interrupted dialog.
        if (requestCode == 99 &&
                grantResults.length > 1 &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            DataManager.mkdirsForUserData();

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SplashScreenFragment.REQUEST_CODE_NO_PHOTOS) {
            if (resultCode == RESULT_OK) {
                File[] imgFiles = DataManager.getAllImageDirs();

                // A null or empty listing means the user still has no photos, so NewPhotoActivity
                // opens again under the same request code and this branch repeats when it returns.
                if (imgFiles == null || imgFiles.length <= 0) {
                    shouldScrollToTop = true;
                    startActivityForResult(new Intent(MainActivity.this, NewPhotoActivity.class),
                            SplashScreenFragment.REQUEST_CODE_NO_PHOTOS);
                }
            } else {
                // Any non-OK result, such as backing out of NewPhotoActivity, ends this activity.
                finish();
            }
        }
    }

    public void onDestroy() {
        super.onDestroy();
    }

    public void onResume() {
        super.onResume();

        if (mSoundEffects != null) {
            mSoundEffects.playLaunchSound();
        }
    }

    public void onPause() {
        super.onPause();

        if (mSoundEffects != null) {
            mSoundEffects.stopLaunchSound();
        }
    }

    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    public void imagesChanged() {
        haveImagesChanged = true;
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Below Ice Cream Sandwich an untitled item always shown as an action is added; later
            // versions get an empty menu, and returning true still lets it show.
            menu.add("").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return true;
    }

    public void onBackStackChanged() {
        getFragmentManager().getBackStackEntryCount();
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }
}
