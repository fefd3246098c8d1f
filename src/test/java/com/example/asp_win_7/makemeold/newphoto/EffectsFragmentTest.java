/*
 * Tests the effects screen that follows the eye-and-mouth marker screen. Native graphics lets
 * GLView really draw, and a Robolectric shadow on the engine's native library records frames,
 * modes, cross effects, actions and edit moves. Each test reaches the screen through the gallery
 * pick in NewPhotoActivityTest and the he button. It then clicks tiles in three horizontal strips
 * and reads the shadow's recorded state. The save and reopen tests also check the files
 * DataManager keeps: exported pictures and videos, project folders and the working image.
 */
package com.example.asp_win_7.makemeold.newphoto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.example.asp_win_7.makemeold.EyesAndMouthView;
import com.example.asp_win_7.makemeold.GLView;
import com.example.asp_win_7.makemeold.blazar.Model;
import com.example.asp_win_7.makemeold.datamanager.DataManager;
import com.example.asp_win_7.makemeold.effectpicker.EffectsHorizontalScrollView;
import com.example.asp_win_7.makemeold.model.FaceVectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

import ly.appt.oldify.OldifyModel;
import moc.faceage.makeold.real.R;
import standin.ShadowGL2JNILib;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectsFragmentTest {

    @Before
    public void setUp() {
        // Each test starts with DataManager pointed at the test application before any path is
        // read.
        DataManager.initialize(RuntimeEnvironment.getApplication());
    }

    static void idle() {
        // Runs everything posted to the main looper, including the renders and fragment changes a
        // click triggers.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** From a gallery pick through the marker screen's "he" to the effects screen. */
    static NewPhotoActivity openEffects() throws Exception {
        NewPhotoActivity activity = NewPhotoActivityTest.pickFromGallery(NewPhotoActivityTest.writePhoto("face.jpg"));
        activity.findViewById(R.id.btn_he_wolf).performClick();
        idle();
        return activity;
    }

    static EffectsFragment effects(Activity activity) {
        // The fragment in the content container; the cast fails if another screen is showing.
        return (EffectsFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    static ShadowGL2JNILib engine(Activity activity) {
        // Shadow.extract gets the recording shadow attached to the model engine's native library
        // object.
        return Shadow.extract(effects(activity).model.engine.getGl2jniLib());
    }

    static LinearLayout strip(Activity activity, int id) {
        // Tiles live in the scroll view's inner container, one child per effect.
        return ((EffectsHorizontalScrollView) activity.findViewById(id)).getContainer();
    }

    static void clickEffect(Activity activity, int stripId, int index) {
        // The click goes to the tile's overlay view, then the looper is drained so the engine sees
        // the change.
        strip(activity, stripId).getChildAt(index).findViewById(R.id.overlay).performClick();
        idle();
    }

    @Test
    public void heLeadsToTheEffectsScreenWithThePointsScaledToTheBitmap() throws Exception {
        NewPhotoActivity activity = NewPhotoActivityTest.pickFromGallery(NewPhotoActivityTest.writePhoto("face.jpg"));
        EyesAndMouthView marker = activity.findViewById(R.id.eyes_and_mouth_touch_view);
        // Marker points are in view pixels and the effects screen works on a 512-pixel square
        // bitmap. The expected point is therefore the marker coordinate times 512 over the marker
        // view's height: with a 1024-pixel-high marker, an eye at x 300 becomes 150.
        float scale = 512f / marker.getHeight();
        int eyeX = marker.getLeftEyePoint().x;
        int mouthY = marker.getMouthPoint().y;

        activity.findViewById(R.id.btn_he_wolf).performClick();
        idle();

        assertTrue(effects(activity) != null);
        assertTrue(activity.isMale());
        FaceVectors points = activity.getCurrentFaceVectors();
        // A one-pixel tolerance absorbs the rounding difference between this cast and the app's
        // own scaling.
        assertEquals((int) (eyeX * scale), points.leftEye.x, 1);
        assertEquals((int) (mouthY * scale), points.mouth.y, 1);
        assertTrue("frames drawn through GLView into the engine", engine(activity).framesDrawn > 0);
        // Reaching the effects screen writes the face coordinates into the working image folder.
        assertTrue(new File(DataManager.getWorkingImagePath(), "FaceCoordinates.txt").exists());
    }

    @Test
    public void aSecondInitRendererKeepsDrawing() throws Exception {
        NewPhotoActivity activity = openEffects();
        GLView glView = activity.findViewById(R.id.gl_view);
        int frames = engine(activity).framesDrawn;

        // Initialising the renderer a second time on the same view must not stop later render
        // requests from reaching the engine.
        glView.initRenderer(effects(activity).model);
        glView.requestRender();
        idle();

        assertTrue(engine(activity).framesDrawn > frames);
    }

    @Test
    public void theStripsHoldTheirEffectsAndPlus40SetsOldMode1() throws Exception {
        NewPhotoActivity activity = openEffects();
        // Nine age effects, four mix effects and seven video effects; the tile indexes used below
        // refer to these orders.
        assertEquals(9, strip(activity, R.id.effects_scroll_view).getChildCount());
        assertEquals(4, strip(activity, R.id.mix_scroll_view).getChildCount());
        assertEquals(7, strip(activity, R.id.video_scroll_view).getChildCount());

        clickEffect(activity, R.id.effects_scroll_view, 1);

        // Age tile 1 is the +40 effect, which sets old mode 1; only the clicked tile shows its
        // selection view.
        assertEquals(1, engine(activity).oldMode);
        LinearLayout ages = strip(activity, R.id.effects_scroll_view);
        assertEquals(View.VISIBLE, ages.getChildAt(1).findViewById(R.id.selectionView).getVisibility());
        assertEquals(View.GONE, ages.getChildAt(2).findViewById(R.id.selectionView).getVisibility());
    }

    @Test
    public void fatifyTogglesOnAndOff() throws Exception {
        NewPhotoActivity activity = openEffects();
        // The mix button swaps the visible strip from age effects to mix effects.
        activity.findViewById(R.id.mix_button).performClick();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mix_scroll_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.effects_scroll_view).getVisibility());
        Model model = effects(activity).model;

        // Mix tile 0 toggles fatify: the first click sets the model flag and adds cross effect 0
        // in the engine, and the second removes both.
        clickEffect(activity, R.id.mix_scroll_view, 0);
        assertTrue(model.bFatOn);
        assertTrue(engine(activity).crossEffects.contains(0));

        clickEffect(activity, R.id.mix_scroll_view, 0);
        assertFalse(model.bFatOn);
        assertFalse(engine(activity).crossEffects.contains(0));
    }

    @Test
    public void aVideoEffectStartsItsAction() throws Exception {
        NewPhotoActivity activity = openEffects();
        activity.findViewById(R.id.video_button).performClick();
        idle();
        // Opening the video strip starts the clear-throat action at once; actions reach the engine
        // as offsets from VIDEO_BASE.
        assertEquals(OldifyModel.VIDEO_CLEARTHROAT - OldifyModel.VIDEO_BASE, engine(activity).action);

        // Tile 5 is the sneeze video; its action replaces the current one and its tile shows as
        // selected.
        clickEffect(activity, R.id.video_scroll_view, 5);
        assertEquals(OldifyModel.VIDEO_SNEEZE - OldifyModel.VIDEO_BASE, engine(activity).action);
        assertEquals(View.VISIBLE, strip(activity, R.id.video_scroll_view).getChildAt(5).findViewById(R.id.selectionView).getVisibility());
    }

    @Test
    public void adjustFaceForwardsADragUntilApplied() throws Exception {
        NewPhotoActivity activity = openEffects();
        View glView = activity.findViewById(R.id.gl_view);
        // Age tile 8 enters face adjusting, which shows the apply button.
        clickEffect(activity, R.id.effects_scroll_view, 8);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.edit_apply_button).getVisibility());

        long now = SystemClock.uptimeMillis();
        // Of this down, move and up on the GL view, only the move reaches the engine as an edit
        // move. It arrives as a fraction of the view's size with y flipped so the bottom is 0: on
        // a 1000 by 1000 view, the point 120,140 becomes 0.12, 0.86.
        glView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        glView.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 120, 140, 0));
        glView.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 120, 140, 0));
        assertEquals(1, engine(activity).editMoves.size());
        assertArrayEquals(new float[]{120f / glView.getWidth(), 1 - 140f / glView.getHeight()}, engine(activity).editMoves.get(0), 1e-4f);

        // Apply ends editing and hides its own button.
        activity.findViewById(R.id.edit_apply_button).performClick();
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.edit_apply_button).getVisibility());
        assertFalse(engine(activity).editing);
    }

    @Test
    public void saveWritesThePictureAndAProjectThatReopensWithItsEffects() throws Exception {
        NewPhotoActivity activity = openEffects();
        // Applies +40 and fatify so the saved project has effects to restore.
        clickEffect(activity, R.id.effects_scroll_view, 1);
        activity.findViewById(R.id.mix_button).performClick();
        clickEffect(activity, R.id.mix_scroll_view, 0);

        // Saving exports one picture into the Image export folder, writes a project folder with
        // the photo file, and finishes with RESULT_OK.
        activity.findViewById(R.id.save_button).performClick();
        idle();

        assertEquals(1, new File(DataManager.getExportPath(), "Image").listFiles().length);
        File[] projects = DataManager.getAllImageDirs();
        assertEquals(1, projects.length);
        assertTrue(new File(projects[0], Model.PHOTO_FILE).exists());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // Reopens the way the photo list does: the project is loaded into the working image
        // folder, then NewPhotoActivity starts with the project path extra.
        DataManager.loadWorkingImage(projects[0].getPath());
        Intent reopen = new Intent(RuntimeEnvironment.getApplication(), NewPhotoActivity.class)
                .putExtra(NewPhotoActivity.EXTRA_PROJECT, projects[0].getPath());
        NewPhotoActivity reopened = Robolectric.buildActivity(NewPhotoActivity.class, reopen).setup().get();
        idle();
        OldifyModel model = (OldifyModel) effects(reopened).model;
        assertTrue(model.bFatOn);
        assertEquals(1, engine(reopened).oldMode);
        assertTrue(engine(reopened).crossEffects.contains(0));
        // A freshly restored project starts with no pending effect change.
        assertFalse(model.didChangeEffect());

        // saving it again keeps it where it is
        reopened.findViewById(R.id.save_button).performClick();
        idle();
        // Comparing the full folder list shows that the second save neither added a folder nor
        // renamed the existing one.
        assertArrayEquals(projects, DataManager.getAllImageDirs());
        assertTrue(new File(projects[0], Model.PHOTO_FILE).exists());
    }

    @Test
    public void aProjectWhoseEffectFileWasCutShortReopensWithTheDefaults() throws Exception {
        NewPhotoActivity activity = openEffects();
        activity.findViewById(R.id.save_button).performClick();
        idle();
        File project = DataManager.getAllImageDirs()[0];
        // An ObjectOutputStream closed at once writes only the stream header, so the effect file
        // holds no object and reading one from it fails.
        new ObjectOutputStream(new FileOutputStream(new File(project, "effect"))).close();

        DataManager.loadWorkingImage(project.getPath());
        Intent reopen = new Intent(RuntimeEnvironment.getApplication(), NewPhotoActivity.class)
                .putExtra(NewPhotoActivity.EXTRA_PROJECT, project.getPath());
        NewPhotoActivity reopened = Robolectric.buildActivity(NewPhotoActivity.class, reopen).setup().get();
        idle();

        // 302 is the old mode the engine gets when no saved effect is restored; fatify stays off.
        assertEquals(302, engine(reopened).oldMode);
        assertFalse(((OldifyModel) effects(reopened).model).bFatOn);
    }

    @Test
    public void exportWritesAVideo() throws Exception {
        NewPhotoActivity activity = openEffects();
        activity.findViewById(R.id.video_button).performClick();
        idle();
        // The export button writes one non-empty video file into the Video export folder.
        activity.findViewById(R.id.export_video_button).performClick();
        idle();
        File[] videos = new File(DataManager.getExportPath(), "Video").listFiles();
        assertEquals(1, videos.length);
        assertTrue(videos[0].length() > 0);
    }
}
