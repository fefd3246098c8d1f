/*
 * Tests the creations screen, a ViewPager of two support fragments listing the pictures and videos
 * in DataManager's export folder. setUp writes empty files named by date before each activity is
 * built: a newer and an older picture and one video. The tests find each page's RecyclerView by
 * fragment class and click views inside its rows. They then check the dialogs, the media scanner
 * paths and the viewer intent that follow.
 */
package com.example.asp_win_7.makemeold.newphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.asp_win_7.makemeold.datamanager.DataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;

import moc.faceage.makeold.real.R;

@RunWith(RobolectricTestRunner.class)
public class MyCreationActivityTest {
    /**
     * Created in setUp; only their paths and existence matter, since their contents stay empty.
     */
    private File older, newer, video;

    @Before
    public void setUp() throws Exception {
        DataManager.initialize(RuntimeEnvironment.getApplication());
        File images = new File(DataManager.getExportPath(), "Image");
        File videos = new File(DataManager.getExportPath(), "Video");
        images.mkdirs();
        videos.mkdirs();
        older = new File(images, "2026-01-01_10-00-00.jpg");
        newer = new File(images, "2026-02-01_10-00-00.jpg");
        video = new File(videos, "2026-02-01_10-00-00.mp4");
        // newer is written before older, so a newest-first list is not just the order the files
        // were written in.
        for (File file : new File[]{newer, older, video}) {
            file.createNewFile();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView page(MyCreationActivity activity, Class<?> fragmentClass) {
        // Returns the list of the first support fragment of the given class, and fails the test
        // instead of returning null when no such page exists.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragmentClass.isInstance(fragment)) {
                return fragment.getView().findViewById(R.id.imagesrecyclerview);
            }
        }
        throw new AssertionError("no page " + fragmentClass);
    }

    private static void clickInRow(RecyclerView list, int row, int id) {
        // Row indexes are child positions among the bound rows, which match adapter positions here
        // because the lists are short and not scrolled.
        list.getChildAt(row).findViewById(id).performClick();
        idle();
    }

    @Test
    public void theAlbumListsPicturesNewestFirstAndDeletesOnYesOnly() {
        MyCreationActivity activity = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        idle();
        RecyclerView album = page(activity, AlbumFragment.class);
        assertEquals(2, album.getAdapter().getItemCount());
        // The first fragment is the album, and its photo list holds absolute paths with the
        // February picture first.
        assertEquals(newer.getAbsolutePath(), ((AlbumFragment) activity.getSupportFragmentManager().getFragments().get(0)).photo.get(0));

        clickInRow(album, 0, R.id.delete);
        // No leaves the file and the row count as they were; yes deletes the file, drops the row
        // and dismisses the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        idle();
        assertTrue(newer.exists());
        assertEquals(2, album.getAdapter().getItemCount());

        clickInRow(album, 0, R.id.delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        idle();
        assertFalse(newer.exists());
        assertEquals(1, album.getAdapter().getItemCount());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aPictureZoomsAndShares() {
        MyCreationActivity activity = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        idle();
        RecyclerView album = page(activity, AlbumFragment.class);

        // Tapping a row's content opens a zoom dialog holding the enlarged image.
        clickInRow(album, 0, R.id.content_view);
        Dialog zoom = ShadowDialog.getLatestDialog();
        assertTrue(zoom.isShowing());
        assertNotNull(zoom.findViewById(R.id.iv_creationzoom));

        // Sharing row 1, the older picture, passes its path to the media scanner.
        clickInRow(album, 1, R.id.share);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(older.getAbsolutePath()));
    }

    @Test
    public void theVideoPageOpensAVideoInAViewer() {
        MyCreationActivity activity = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        // The videos button moves the pager to page 1, the video fragment.
        activity.findViewById(R.id.videos_button).performClick();
        idle();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.creation_pager)).getCurrentItem());
        RecyclerView videos = page(activity, VideoFragmnet.class);
        assertEquals(1, videos.getAdapter().getItemCount());

        clickInRow(videos, 0, R.id.content_view);

        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("video/*", viewer.getType());
        assertEquals(video.getAbsolutePath(), viewer.getData().getPath());
    }
}
