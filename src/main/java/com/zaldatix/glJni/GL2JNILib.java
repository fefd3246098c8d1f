/*
 * Declares, with no Java bodies, the entry points of a native library that is loaded when this
 * class is first initialized. A few static methods at the top can be called without an object,
 * while every method from loadmodify onward is an instance method and needs a GL2JNILib object.
 * The Java side fixes only the names, argument types and return types that the native functions
 * must match; all behavior, state and any required call order live in native code.
 */
package com.zaldatix.glJni;

import android.content.res.AssetManager;

public class GL2JNILib {

    static {
        // Runs once, at class initialization; if the library cannot be found, System.loadLibrary
        // throws UnsatisfiedLinkError and the class cannot be used.
        System.loadLibrary("gl2jni");
    }

    /**
     * @param width the current view width
     *              height the current view height
     */
    public static native void init(int width, int height);

    /**
     * Static, like the declarations through isSweating, so it is called on the class rather than
     * on an object.
     */
    public static native void step();

    public static native void robotAllBgStop();

    public static native int isSunfaceMelanomaOn();

    public static native int isSunfaceCarcinomaOn();

    public static native boolean isSweating();


    /**
     * From here on, every method is an instance method bound to a GL2JNILib object.
     */
    public native int loadmodify(String value, int dir);

    public native int loadTexture(String value, int dir);

    public native void setFacePath(String[] args);

    public native void setViewport(int width, int height);

    public native void setEditMode(int mode);

    public native void initACP();

    public native void reloadTextures();

    public native void toggleDeleteMode();

    public native void resetLibrary();

    public native boolean checkWolfifyFullMoonFinished();

    public native void setGenMode(int genMode);

    public native void setLibraryImagePath(String path);

    public native void robotFaceTap();

    public native void makeFatReq();

    public native void makeAction(int state);

    public native void initEffects();

    public native void initAnimate(int state);

    public native void setFatMode(int fatLevel);

    public native void setWolfMode(int mode);

    public native void setPrinceSunglass(int sunglass);

    public native void setPrinceMustache(int mustache);

    public native void setPrinceAfro(int afro);

    public native void setPrinceThirdEye(int thirdEye);

    public native void doAction();

    public native void toggleSunfaceMelanoma();

    public native void setSunfaceMelanoma(int melanoma);

    public native void toggleSunfaceCarcinoma();

    public native void setSunfaceCarcinoma(int carcinoma);

    public native void setRobot(int robotValue);

    public native void setZombieTongueMode(int zombieTongueMode);

    public native void setStache(int stacheId, int mode);

    public native void enterToEditMode();

    /**
     * Each effect in this run is declared as a Start and Stop pair with no arguments and no
     * result, so the Java side learns nothing about whether an effect is running.
     */
    public native void vampifyTouchOfSunStart();

    public native void vampifyTouchOfSunStop();

    public native void vampifySmokeStart();

    public native void vampifySmokeStop();

    public native void vampifyExplosionStart();

    public native void vampifyExplosionStop();

    public native void vampifyTearsStart();

    public native void vampifyTearsStop();

    public native void zombifyFireStop();

    public native void zombifyFireStart();

    public native void zombifyElectrocutionStop();

    public native void zombifyElectrocutionStart();

    public native void zombifyPiranhaStart();

    public native void zombifyPiranhaStop();

    public native void toggleErupt();

    public native boolean isErupting();

    public native void zombifyGunshotStart(int mode);

    public native void zombifyGunshotStop();

    public native void stopAllEvents();

    public native void setZombieMode(int mode, int select);

    public native boolean didEditEnough();

    public native boolean isPerformingZombifyEvent();

    public native void ffmpeg(String expr);

    public native void exportVideo(int mode, int hq);

    public native void faceAnimate();

    public native void playVideoPreview(int state);

    public native boolean selectClip(int clipId, int mode);

    public native void setSmokerLevel(int mode, boolean is_front);

    public native void setSunfaceLevel(int mode);

    public native void setDeviceParam(int newValue);

    public native int setFaceArrayElement(String element, int pos);

    public native void saveFeaturePoints(String path);

    public native void toggleSweat();

    public native void setBaldMode(int mode);

    public native void setOldMode(int mode);

    /**
     * Takes twelve path or name strings and returns an int status from native code.
     */
    public native int faceInitialize(
            String _main, String _female,
            String leftEyeOpen, String leftEyeClosed,
            String rightEyeOpen, String rightEyeClosed,
            String mouthClosed, String mouthOpenT, String mouthOpenS,
            String effects, String landmarksPath, String userImagePath);

    /**
     * Takes the same twelve strings as faceInitialize plus an int array with a width and a height.
     */
    public native int faceInitializeRaw(
            String _main, String _female,
            String leftEyeOpen, String leftEyeClosed,
            String rightEyeOpen, String rightEyeClosed,
            String mouthClosed, String mouthOpenT, String mouthOpenS,
            String effects, String landmarksPath, String userImagePath,
            int[] intArray, int width, int height);

    public native void faceDraw(int width, int height);

    public native void makeFatFace();

    public native void pointGroupEdit(
            int dirty, int selectMode, int point, int fixed,
            float deltaX, float dy);

    public native void setPointGroupPath(String[] args);

    public native void setFrameBuffer();

    public native void deleteFrameBuffer();

    public native void setCurrFace(int face);

    public native void initJNI();

    /**
     * Takes an output path and six int settings: input width and height, frame rate, start and end
     * frame, and a new view width.
     */
    public native void ffmpegPipe(String outVideoPath,
                                  int inVideoWidth,
                                  int inVideoHeight,
                                  int frameRate,
                                  int startFrame,
                                  int endFrame,
                                  int newViewWidth);

    /**
     * The Java AssetManager object is passed to native code itself, not just a path.
     */
    public native void setAssetManager(android.content.res.AssetManager assetManager);

    public native boolean createAssetAudioPlayer(android.content.res.AssetManager assetManager, String filename);

    public native void setPlayingAssetAudioPlayer(boolean isPlaying);

    public native void createEngine();

    public native void createBufferQueueAudioPlayer();

    public native void lookTapPosition(int locAtivity, float x, float y);

    public native int getLibraryFace(float x, float y);

    /**
     * These three handlers take the x and y of a touch as floats, named for the down, move and up
     * stages of a gesture.
     */
    public native void handleActionDown(float x, float y);

    public native void handleActionMove(float x, float y);

    public native void handleActionUp(float x, float y);

    public native void setLibAnim(int anim_type);

    public native void libraryCom(int selectedFace, float x, float y);

    public native void drawLibrary();

    public native void setCrossEffect(int eff, boolean enable);

    public native void setPurchasedUltrafat();

    // Set the mute state for the URI audio player
    public native void setMuteUriAudioPlayer(boolean isMuted);

    public native void setVolumeUriAudioPlayer(int n100mBVolume);

    public native void startWolfifyFullMoon();

    public native void stopWolfifyFullMoon();

    public native boolean isFullMoon();

    public native int daysUntilFullMoon();

    public native boolean isGrowingBeard();

    public native void applyEditResult();

    public native void cancelEditResult();

    public native void applyRipVanWinkle();

    public native void cheekStart(float x, float y);

    public native void shutdown();

}
