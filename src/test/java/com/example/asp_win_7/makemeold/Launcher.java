/*
 * Drives a full app start under Robolectric and reports what it shows instead of asserting
 * anything. It reuses the photo-list launch from MainActivityTest, answers the permission request
 * with grants, and drains the main looper. It then draws the window's decor view into a bitmap
 * saved as a PNG and prints an outline of the visible views. The grant on the shadow application
 * comes before onRequestPermissionsResult so that later permission checks by the activity pass,
 * and the idle comes before drawing so posted work has already changed the screen.
 */
package com.example.asp_win_7.makemeold;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.example.asp_win_7.makemeold.home.MainActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as a phone would, under Robolectric: the launcher intent's activity, its
 * permission request answered yes, the splash let finish. Saves target/screenshot.png and prints
 * what the screen shows. The README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    /**
     * The three permissions granted below; the results array passed with them must hold one
     * PERMISSION_GRANTED per entry, in the same order.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Test
    public void start() throws Exception {
        Activity activity = MainActivityTest.launchToPhotoList();
        // Reads back, from the activity's shadow, the permissions it requested while starting up.
        System.out.println("launched " + activity.getLocalClassName() + ", asked for "
                + String.join(", ", shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // Nothing reads this request code back; the three results line up with PERMISSIONS.
        activity.onRequestPermissionsResult(99, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Runs the work the permission answer posted to the main thread, so the screenshot shows
        // its effect.
        shadowOf(Looper.getMainLooper()).idle();

        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; native graphics mode lets draw produce
        // real pixels.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File file = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + activity.getFragmentManager().findFragmentById(android.R.id.content));
        print(root, "  ");
        // getNextStartedActivity consumes the recorded intent, so it reports the first activity
        // started and not yet read.
        Intent next = shadowOf(activity).getNextStartedActivity();
        System.out.println("started next: " + (next == null ? "nothing" : next.getComponent().getShortClassName()));
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    /**
     * Walks the tree depth-first with one fixed indent. A view that isn't visible hides its whole
     * subtree, and adapter views print their item count instead of having their rows walked.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println(indent + view.getClass().getSimpleName() + " \"" + ((TextView) view).getText() + "\"");
        } else if (view instanceof AdapterView) {
            System.out.println(indent + view.getClass().getSimpleName() + " with " + ((AdapterView<?>) view).getCount() + " items");
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
