/*
 * Tests how NewPhotoActivity gets its photo and shows it on the marker screen. Photos are drawn
 * here as JPEGs of known colours. The gallery path is driven end to end: a content provider under
 * the media store authority feeds the in-app gallery, a tap on its first cell returns the path,
 * and the result goes back to NewPhotoActivity. The camera path renames a photo to the activity's
 * capture file before returning RESULT_OK. The static ALAppController.shouldLaunchPhotoGallery
 * flag, shared across tests, picks which path starts, so each test sets it first.
 */
package com.example.asp_win_7.makemeold.newphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.asp_win_7.makemeold.ALAppController;
import com.example.asp_win_7.makemeold.PhotoGalleryActivity;
import com.example.asp_win_7.makemeold.datamanager.DataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import moc.faceage.makeold.real.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewPhotoActivityTest {

    @Before
    public void setUp() {
        DataManager.initialize(RuntimeEnvironment.getApplication());
    }

    /** The device's media store, holding the image files in paths. */
    public static class MediaStoreImages extends ContentProvider {
        /**
         * Static so pickFromGallery can set the rows before the provider is created; it starts
         * empty.
         */
        static String[] paths = {};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Each row gives a 1-based id and then the path, so the gallery's projection must name
            // those two columns in that order. Selection and sort order are ignored, and every
            // path comes back in array order.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < paths.length; i++) {
                cursor.addRow(new Object[]{i + 1, paths[i]});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** A photo file, wider than high, left half red and right half blue. */
    static File writePhoto(String name) throws Exception {
        // The image is 800 by 600 with the colour split at x 400. A centre square crop keeps
        // columns 100 to 699, so red fills the left half of the square and blue the right.
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        for (int x = 400; x < 800; x++) {
            for (int y = 0; y < 600; y++) {
                bitmap.setPixel(x, y, Color.BLUE);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 keeps the JPEG colours within the thresholds checked in
            // assertCentreSquared.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    /** 512x512, centre-cropped to the corners: red on the left, blue on the right. */
    static void assertCentreSquared(Bitmap bitmap) {
        assertEquals(512, bitmap.getWidth());
        assertEquals(512, bitmap.getHeight());
        // Samples the middle row and a row near the bottom, at columns 2 and 509, inside each
        // colour half; the loose thresholds allow for JPEG and scaling blur.
        for (int y : new int[]{256, 509}) {
            assertTrue(Color.red(bitmap.getPixel(2, y)) > 200 && Color.blue(bitmap.getPixel(2, y)) < 50);
            assertTrue(Color.blue(bitmap.getPixel(509, y)) > 200 && Color.red(bitmap.getPixel(509, y)) < 50);
        }
    }

    static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at one point make a tap, then the looper runs its effects.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the photo in the in-app gallery and returns NewPhotoActivity on the marker screen. */
    static NewPhotoActivity pickFromGallery(File photo) {
        // The flag selects the in-app gallery over the camera.
        ALAppController.shouldLaunchPhotoGallery = true;
        MediaStoreImages.paths = new String[]{photo.getPath()};
        // Registers the provider under the media store authority so the gallery's queries reach
        // it.
        Robolectric.buildContentProvider(MediaStoreImages.class).create(MediaStore.AUTHORITY);

        NewPhotoActivity activity = Robolectric.buildActivity(NewPhotoActivity.class).setup().get();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PhotoGalleryActivity.class.getName(), request.intent.getComponent().getClassName());

        // visible attaches the gallery's window so the grid lays out and has a child to tap.
        PhotoGalleryActivity gallery = Robolectric.buildActivity(PhotoGalleryActivity.class, request.intent).setup().visible().get();
        RecyclerView grid = gallery.findViewById(R.id.recyclerphotos);
        assertEquals(1, grid.getAdapter().getItemCount());
        View cell = grid.getChildAt(0);
        // Taps just inside the first cell's top-left corner, in the grid's own coordinates.
        tap(grid, cell.getLeft() + 5, cell.getTop() + 5);
        assertTrue(gallery.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        // The gallery returns the chosen path under the result extra.
        assertEquals(photo.getPath(), shadowOf(gallery).getResultIntent().getStringExtra("result"));

        // Hands the gallery's result intent to the pending request and drains the looper so the
        // marker screen appears.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void galleryPickShowsThePhotoSquaredOnTheMarkerScreen() throws Exception {
        NewPhotoActivity activity = pickFromGallery(writePhoto("pick.jpg"));

        Bitmap bitmap = activity.getCurrentBitmap();
        assertCentreSquared(bitmap);
        assertTrue(activity.getFragmentManager().findFragmentById(android.R.id.content) instanceof EyesAndMouthFragment);
        ImageView preview = activity.findViewById(R.id.preview_image);
        // The preview shows the same bitmap object the activity holds.
        assertSame(bitmap, ((BitmapDrawable) preview.getDrawable()).getBitmap());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.eye_left).getVisibility());
    }

    @Test
    public void cameraCaptureShowsThePhotoSquaredOnTheMarkerScreen() throws Exception {
        ALAppController.shouldLaunchPhotoGallery = false;
        NewPhotoActivity activity = Robolectric.buildActivity(NewPhotoActivity.class).setup().get();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
        // The capture intent must carry an output location for the camera app to write to.
        assertNotNull(request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

        // the camera app writes the photo where it was asked to
        writePhoto("capture.jpg").renameTo(activity.getCaptureFile());
        // RESULT_OK with no data: the activity reads the photo from its capture file.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertCentreSquared(activity.getCurrentBitmap());
        assertTrue(activity.getFragmentManager().findFragmentById(android.R.id.content) instanceof EyesAndMouthFragment);
    }

    @Test
    public void aCancelledPickFinishesCancelled() {
        ALAppController.shouldLaunchPhotoGallery = true;
        NewPhotoActivity activity = Robolectric.buildActivity(NewPhotoActivity.class).setup().get();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();

        // Cancelling the first pick finishes the activity with RESULT_CANCELED.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void backOnTheMarkerScreenOpensTheGalleryAgain() throws Exception {
        NewPhotoActivity activity = pickFromGallery(writePhoto("pick.jpg"));
        // Cleared first so that the check below shows back sets it again.
        ALAppController.shouldLaunchPhotoGallery = false;

        // Back on the marker screen starts NewPhotoActivity again in gallery mode.
        activity.onBackPressed();

        assertTrue(ALAppController.shouldLaunchPhotoGallery);
        assertEquals(NewPhotoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
