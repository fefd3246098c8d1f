package standin;

import com.zaldatix.glJni.GL2JNILib;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the native library gl2jni (the face engine and renderer), which can't be had here.
 * Its static block loads nothing; the members the app calls keep plain state that the app and
 * its tests read back, draw nothing, and write the files that the app hands it paths for. Native
 * members without a method here do nothing and return 0, false or null.
 */
@Implements(GL2JNILib.class)
public class ShadowGL2JNILib {
    private static boolean sweating;

    public boolean growingBeard;
    public int oldMode = -1;
    public int action = -1;
    public int framesDrawn;
    public boolean editing;
    public final Set<Integer> crossEffects = new HashSet<>();
    public final List<float[]> editMoves = new ArrayList<>();

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected void initJNI() {
        sweating = false;
    }

    @Implementation
    protected static boolean isSweating() {
        return sweating;
    }

    @Implementation
    protected void toggleSweat() {
        sweating = !sweating;
    }

    @Implementation
    protected boolean isGrowingBeard() {
        return growingBeard;
    }

    @Implementation
    protected void applyRipVanWinkle() {
        growingBeard = !growingBeard;
    }

    @Implementation
    protected void setOldMode(int mode) {
        oldMode = mode;
    }

    @Implementation
    protected void setCrossEffect(int eff, boolean enable) {
        if (enable) {
            crossEffects.add(eff);
        } else {
            crossEffects.remove(eff);
        }
    }

    @Implementation
    protected void makeAction(int state) {
        action = state;
    }

    @Implementation
    protected void stopAllEvents() {
        action = -1;
    }

    @Implementation
    protected void faceDraw(int width, int height) {
        framesDrawn++;
    }

    @Implementation
    protected void enterToEditMode() {
        editing = true;
    }

    @Implementation
    protected void applyEditResult() {
        editing = false;
    }

    @Implementation
    protected void handleActionMove(float x, float y) {
        if (editing) {
            editMoves.add(new float[]{x, y});
        }
    }

    /**
     * Writes the frames' video: here a short header naming the frame range.
     */
    @Implementation
    protected void ffmpegPipe(String outVideoPath, int inVideoWidth, int inVideoHeight, int frameRate,
                              int startFrame, int endFrame, int newViewWidth) throws IOException {
        try (FileOutputStream out = new FileOutputStream(outVideoPath)) {
            out.write((inVideoWidth + "x" + inVideoHeight + "@" + frameRate + " " + startFrame + "-" + endFrame).getBytes());
        }
    }

    /**
     * Runs an ffmpeg command line: here the first input is copied to the output, the last word.
     */
    @Implementation
    protected void ffmpeg(String expr) throws IOException {
        String[] words = expr.split(" ");
        String input = words[Arrays.asList(words).indexOf("-i") + 1];
        Files.copy(Paths.get(input), Paths.get(words[words.length - 1]));
    }
}
