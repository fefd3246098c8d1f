package com.example.asp_win_7.makemeold.blazar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.example.asp_win_7.makemeold.IAB.PurchasableEffect;
import com.example.asp_win_7.makemeold.datamanager.DataManager;
import com.example.asp_win_7.makemeold.datamanager.StorageHelper;
import com.example.asp_win_7.makemeold.helper.GLSnapshotHelper;
import com.example.asp_win_7.makemeold.model.Effect;
import com.example.asp_win_7.makemeold.model.FaceVectors;
import com.example.asp_win_7.makemeold.model.FreeEffectException;
import com.example.asp_win_7.makemeold.newphoto.ProductInterstitialFragment;
import com.zaldatix.glJni.GL2JNILib;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.microedition.khronos.opengles.GL10;

import moc.faceage.makeold.real.R;

/**
 * Base of the effects screen's model: holds the state of one project, drives the face engine and
 * draws every frame through it. The project's files live in the working folder
 * (DataManager.getWorkingImagePath()) while it is edited.
 */
public abstract class Model {
    public static final String PHOTO_FILE = "photo.jpg";
    private static final String LANDMARKS_FILE = "FaceCoordinates.txt";
    private static final int VIDEO_FRAME_RATE = 25;

    public static Context mContext;
    public Engine engine;
    protected String projectId;
    public boolean isMale, shouldResetEvent, isSetUp;
    public Effect effect;
    public CrossEffects mCrossEffects = new CrossEffects();
    public boolean bFatOn, bFatOnOrg, bBaldOn, bBaldOnOrg, bBeardOn, bBeardOnOrg, bStacheOn, bStacheOnOrg;
    public int currentVideoAction, currentVideoLength, currentVideoDelay, currentAudioDelay;
    public boolean isShowingProductInterstitial;
    public Effect purchasingEffect;
    public ProductInterstitialFragment productInterstitialFragment;

    private boolean isLoaded, isEngineReady, isEditing;
    private Runnable pendingSave, pendingExport;

    /**
     * The cross effects that are on: entry i holds i while cross effect i is on and -1 while it is
     * off.
     */
    public static class CrossEffects implements Serializable {
        /**
         * Seven entries, indexed by cross-effect mode 0 to 6. A mode outside that range throws
         * ArrayIndexOutOfBoundsException in toggleCrossEffect.
         */
        public int[] crossEffects = {-1, -1, -1, -1, -1, -1, -1};
    }

    public Model(Context context, String projectId) {
        // Static, so the last model built sets it for every instance. setVisible casts it to
        // Activity, so an Activity must be passed.
        mContext = context;
        this.projectId = projectId;
        engine = new Engine(DataManager.getBlazarPath());
    }

    /**
     * Where the last chosen effect and gender are kept, so the next new photo starts with them.
     */
    public static String getLastEffectPath() {
        return DataManager.getInternalStoragePath() + "/lastEffect";
    }

    private static String workingFile(String name) {
        return DataManager.getWorkingImagePath() + "/" + name;
    }

    /**
     * A new photo: the working folder is emptied and gets the photo.
     */
    public void initializeCreate(Bitmap bitmap) {
        // The whole folder is emptied first, so no landmarks or effect file from an earlier
        // project sits next to the new photo.
        File dir = new File(DataManager.getWorkingImagePath());
        StorageHelper.deleteRecursive(dir);
        dir.mkdirs();
        writeBitmap(bitmap, new File(dir, PHOTO_FILE));
    }

    /**
     * The working folder already holds a saved project's files.
     */
    public void setLoaded() {
        isLoaded = true;
    }

    public void setEffect(Effect effect) {
        this.effect = effect;
        // Every effect change also rewrites the last-effect file with the current gender.
        new EffectFile(effect, isMale).writeFile(getLastEffectPath());
    }

    public abstract void saveEffect(Effect effect);

    public abstract void readEffectFile();

    public abstract void writeFiles();

    /**
     * Writes the landmarks file that the engine reads, from the marked points in the bitmap's
     * pixels. A reopened project has one already and passes nulls.
     */
    public void writeFiles(Bitmap bitmap, FaceVectors faceVectors) {
        // With either argument null nothing is written, and the landmarks file already in the
        // working folder is kept.
        if (bitmap != null && faceVectors != null) {
            FaceVectorsFile.CreateFromFaceVectors(faceVectors, bitmap.getHeight()).writeFile(workingFile(LANDMARKS_FILE));
        }
    }

    public abstract boolean didChangeEffect();

    public abstract boolean showProductInterstitial(Effect effect);

    /**
     * Turns a cross effect of the mix strip (0 fat, 1 bald, 3 stache, 6 beard) on or off; returns
     * whether it is on now.
     */
    public boolean toggleCrossEffect(int mode) {
        // Any negative entry counts as off. Turning on stores the mode itself, so index and value
        // match. Modes 2, 4 and 5 change only the array and the engine, not a flag.
        boolean on = mCrossEffects.crossEffects[mode] < 0;
        mCrossEffects.crossEffects[mode] = on ? mode : -1;
        switch (mode) {
            case 0:
                bFatOn = on;
                break;
            case 1:
                bBaldOn = on;
                break;
            case 3:
                bStacheOn = on;
                break;
            case 6:
                bBeardOn = on;
                break;
        }
        engine.getGl2jniLib().setCrossEffect(mode, on);
        return on;
    }

    public void unlockEffect(Effect effect) throws FreeEffectException {
        // A free effect throws before anything changes. Any other effect must be a
        // PurchasableEffect or the cast fails.
        if (effect.isFree()) {
            throw new FreeEffectException();
        }
        ((PurchasableEffect) effect).setPurchased(true);
        setEffect(effect);
    }

    public abstract void updateEffectsHorizontalScrollView() throws FreeEffectException;

    public abstract void setCurrentVideoParameters(int currentVideoAction);

    public abstract String getVideoSoundPath(int currentVideoAction);

    public void prepareEditMode() {
        isEditing = true;
        engine.getGl2jniLib().enterToEditMode();
        setVisible(R.id.edit_apply_button, true);
    }

    /**
     * Leaves adjust-face, keeping the edit.
     */
    public void prepareToGoBackToScrollView() {
        // The engine applies an edit only if edit mode was entered. The button is hidden either
        // way.
        if (isEditing) {
            isEditing = false;
            engine.getGl2jniLib().applyEditResult();
        }
        setVisible(R.id.edit_apply_button, false);
    }

    public void showProgressBar() {
        setVisible(R.id.progress_bar, true);
    }

    public void hideProgressBar() {
        setVisible(R.id.progress_bar, false);
    }

    public void effectRadioButtonTapped() {
        showStrip(R.id.effects_scroll_view);
    }

    public void crossEffectRadioButtonTapped() {
        showStrip(R.id.mix_scroll_view);
    }

    public void videoEffectRadioButtonTapped() {
        showStrip(R.id.video_scroll_view);
    }

    private void showStrip(int id) {
        for (int strip : new int[]{R.id.effects_scroll_view, R.id.mix_scroll_view, R.id.video_scroll_view}) {
            setVisible(strip, strip == id);
        }
    }

    private void setVisible(final int id, final boolean visible) {
        // Posted to the UI thread so this can be called from any thread. Views may only be touched
        // there.
        final Activity activity = (Activity) mContext;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.findViewById(id).setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Saves with the next frame: the picture into the export folder and the project into the
     * images folder. The working folder is emptied afterwards, so the screen closes once onSaved
     * runs (on the main thread).
     */
    public void save(Runnable onSaved) {
        showProgressBar();
        // Only records the request; render does the work on the GL thread, where the pixels can be
        // read. The caller must request a frame. A second save before that frame replaces the
        // first callback.
        pendingSave = onSaved;
    }

    /**
     * Exports the current video action with the next frame; onExported runs on the main thread.
     */
    public void exportVideo(Runnable onExported) {
        showProgressBar();
        pendingExport = onExported;
    }

    /**
     * Called on the GL thread for every frame.
     */
    public void render(Context context, GL10 gl, int width, int height) {
        GL2JNILib gl2jniLib = engine.getGl2jniLib();
        if (!isEngineReady) {
            // faceInitialize reads the effect, landmarks and photo files, so a new project writes
            // them first. A loaded project already has them.
            if (!isLoaded) {
                writeFiles();
            }
            gl2jniLib.setViewport(width, height);
            gl2jniLib.faceInitialize(engine.getFaceModifyPath(), engine.getFaceModifyPath(), "", "", "", "", "", "", "",
                    workingFile("effect"), workingFile(LANDMARKS_FILE), workingFile(PHOTO_FILE));
            isEngineReady = true;
        }
        gl2jniLib.faceDraw(width, height);

        // Runs right after faceDraw, so the snapshot shows this frame. If both a save and an
        // export are pending, the save goes first.
        if (pendingSave != null) {
            saveFrame(gl, width, height);
            finishOnMainThread(pendingSave);
            pendingSave = null;
        }
        if (pendingExport != null) {
            exportVideoFile(gl2jniLib, width, height);
            finishOnMainThread(pendingExport);
            pendingExport = null;
        }
    }

    private void saveFrame(GL10 gl, int width, int height) {
        File dir = new File(DataManager.getExportPath() + "/Image");
        dir.mkdirs();
        // Names are to the second, so two saves within one second share a name and the later file
        // replaces the earlier.
        writeBitmap(GLSnapshotHelper.savePixels(0, 0, width, height, gl), new File(dir, timestamp() + ".jpg"));
        writeFiles();
        saveEffect(effect);
        if (isLoaded) {
            DataManager.saveWorkingImage(new File(projectId));
        } else {
            DataManager.saveWorkingImage();
        }
    }

    private void exportVideoFile(GL2JNILib gl2jniLib, int width, int height) {
        setCurrentVideoParameters(currentVideoAction);
        File dir = new File(DataManager.getExportPath() + "/Video");
        dir.mkdirs();
        String silentVideo = workingFile("video.mp4");
        // Milliseconds become frames at 25 fps with integer division. Delay 1200 and length 2000
        // give frames 30 to 80. A delay of 1230 also gives 30.
        gl2jniLib.ffmpegPipe(silentVideo, width, height, VIDEO_FRAME_RATE,
                currentVideoDelay * VIDEO_FRAME_RATE / 1000,
                (currentVideoDelay + currentVideoLength) * VIDEO_FRAME_RATE / 1000, width);
        // -y overwrites, and -itsoffset takes seconds (500 ms gives 0.5). The video stream is
        // copied, not re-encoded, and -shortest stops at the shorter stream.
        gl2jniLib.ffmpeg("-y -i " + silentVideo + " -itsoffset " + currentAudioDelay / 1000f
                + " -i " + getVideoSoundPath(currentVideoAction) + " -map 0:v -map 1:a -c:v copy -shortest "
                + new File(dir, timestamp() + ".mp4"));
    }

    private void finishOnMainThread(final Runnable done) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The progress bar is hidden before done runs, because done may close the screen.
                hideProgressBar();
                done.run();
            }
        });
    }

    /**
     * Touches on the GL view edit the face while adjust-face is on; points go to the engine in
     * view-relative coordinates with the origin at the bottom left, as the landmarks are.
     */
    public void handleAction(Context context, MotionEvent event, int width, int height) {
        if (!isEditing) {
            return;
        }
        GL2JNILib gl2jniLib = engine.getGl2jniLib();
        // Scaled to 0..1 with y flipped. A touch at (270, 120) in a 540x480 view gives x 0.5, y
        // 0.75.
        float x = event.getX() / width;
        float y = 1 - event.getY() / height;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                gl2jniLib.handleActionDown(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                gl2jniLib.handleActionMove(x, y);
                break;
            case MotionEvent.ACTION_UP:
                gl2jniLib.handleActionUp(x, y);
                handleActionUp();
                break;
        }
    }

    public abstract void handleActionUp();

    private static String timestamp() {
        // Locale.US keeps the digits ASCII whatever the device language.
        return new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(new Date());
    }

    private static void writeBitmap(Bitmap bitmap, File file) {
        // JPEG at quality 95. A failure is only logged, so callers go on even when the file was
        // not written.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (Exception e) {
            Log.e("Model", "Could not write " + file, e);
        }
    }
}
