/*
 * Tests the launch path from the launcher activity to the photo list. The splash unpacks assets,
 * and with no saved project the list at once asks NewPhotoActivity for a photo. With saved
 * projects it shows them in a grid whose taps and buttons start the photo and creations screens.
 * launchToPhotoList is shared with Launcher, and tests that seed projects call
 * DataManager.initialize before using any DataManager path.
 */
package com.example.asp_win_7.makemeold.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.example.asp_win_7.makemeold.ALAppController;
import com.example.asp_win_7.makemeold.blazar.Model;
import com.example.asp_win_7.makemeold.datamanager.DataManager;
import com.example.asp_win_7.makemeold.newphoto.MyCreationActivity;
import com.example.asp_win_7.makemeold.newphoto.NewPhotoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;

import moc.faceage.makeold.real.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the launcher's activity and lets the splash unpack the assets and swap in the photo list. */
    public static Activity launchToPhotoList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher intent comes from the manifest, so the test follows whichever activity the
        // app declares as its entry.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup takes the activity through create, start, resume and visible.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Polls up to 100 times for the fragment tagged PhotoListFragment. The sleep gives
        // background work real time, and idleFor advances the paused main looper by 100 ms so
        // delayed splash steps run. The worst case is 2 s of real time and 10 s of looper time.
        // The activity is returned even if the tag never appears, leaving the assertions to fail.
        for (int i = 0; i < 100 && activity.getFragmentManager().findFragmentByTag("PhotoListFragment") == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return activity;
    }

    @Test
    public void withNoProjectTheLaunchEndsOnThePhotoListAndAsksForAPhoto() throws Exception {
        Activity activity = launchToPhotoList();

        assertTrue(activity.getFragmentManager().findFragmentById(android.R.id.content) instanceof PhotoListFragment);
        // The sound file shows that the splash unpacked its bundle under the blazar path.
        assertTrue(new File(DataManager.getBlazarPath(), "videosound/sneeze22050m.mp4").exists());
        // With no project saved, the list starts NewPhotoActivity for a result under the splash's
        // no-photos request code.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(NewPhotoActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(SplashScreenFragment.REQUEST_CODE_NO_PHOTOS, request.requestCode);

        // still no project when the photo screen returns: it is asked for again
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(NewPhotoActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // cancelled: the app closes
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theListShowsSavedProjectsNewestFirstAndATapReopensOne() throws Exception {
        DataManager.initialize(RuntimeEnvironment.getApplication());
        // The two names differ only in date, the February one being newer; each folder gets the
        // model's photo file.
        File older = new File(DataManager.getImagesPath(), "2026-01-01_10-00-00_11");
        File newer = new File(DataManager.getImagesPath(), "2026-02-01_10-00-00_22");
        for (File project : new File[]{older, newer}) {
            project.mkdirs();
            new File(project, Model.PHOTO_FILE).createNewFile();
        }
        // Only the newer project gets an effect file, which the tap on the first cell must carry
        // into the working image folder.
        new File(newer, "effect").createNewFile();

        Activity activity = launchToPhotoList();
        GridView grid = activity.findViewById(R.id.photo_grid);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(newer, grid.getAdapter().getItem(0));
        assertEquals(older, grid.getAdapter().getItem(1));

        // performItemClick calls the grid's item listener directly for position 0, the newer
        // project.
        grid.performItemClick(grid.getChildAt(0), 0, 0);

        Intent reopen = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewPhotoActivity.class.getName(), reopen.getComponent().getClassName());
        // The reopen intent names the project by its folder path.
        assertEquals(newer.getPath(), reopen.getStringExtra(NewPhotoActivity.EXTRA_PROJECT));
        assertTrue(new File(DataManager.getWorkingImagePath(), "effect").exists());
    }

    @Test
    public void theButtonsStartACameraPhotoAGalleryPhotoAndMyCreations() throws Exception {
        DataManager.initialize(RuntimeEnvironment.getApplication());
        // A project folder is made before launch so the list has something saved.
        new File(DataManager.getImagesPath(), "2026-01-01_10-00-00_11").mkdirs();
        Activity activity = launchToPhotoList();

        activity.findViewById(R.id.gallery_button).performClick();
        // The gallery button sets the shared static flag that decides whether NewPhotoActivity
        // opens the gallery or the camera; the new photo button clears it.
        assertTrue(ALAppController.shouldLaunchPhotoGallery);
        assertEquals(NewPhotoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.new_photo_button).performClick();
        assertFalse(ALAppController.shouldLaunchPhotoGallery);
        assertEquals(NewPhotoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.my_creations_button).performClick();
        assertEquals(MyCreationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
