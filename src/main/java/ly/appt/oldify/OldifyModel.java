/*
 * Drives the aging editor screen on top of the base Model. It turns effect codes from the effect
 * bars into calls on the native GL2JNILib engine, keeps the bar highlights in step, and saves the
 * chosen state to a working file. Codes are routed by value: age codes such as YEAR_60 (302)
 * become oldlevel 2 by subtracting OFFSET, and codes from 700 to 799 become engine actions by
 * subtracting VIDEO_BASE. A few fixed codes toggle beard or sweat, or open a store page.
 * readEffectFile and saveEffect share one effect file under external storage, and didChangeEffect
 * compares live state with the values last read from it.
 */
package ly.appt.oldify;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.zaldatix.glJni.GL2JNILib;
import com.example.asp_win_7.makemeold.ALAppController;
import com.example.asp_win_7.makemeold.blazar.Model;
import com.example.asp_win_7.makemeold.datamanager.DataManager;
import com.example.asp_win_7.makemeold.effectpicker.EffectView;
import com.example.asp_win_7.makemeold.effectpicker.EffectsHorizontalScrollView;
import com.example.asp_win_7.makemeold.model.AppEffectFactory;
import com.example.asp_win_7.makemeold.model.Effect;
import com.example.asp_win_7.makemeold.model.FaceVectors;
import com.example.asp_win_7.makemeold.model.FreeEffectException;
import com.example.asp_win_7.makemeold.newphoto.NewPhotoActivity;
import com.example.asp_win_7.makemeold.newphoto.ProductInterstitialFragment;

import java.io.File;

import ly.appt.SoundEffects;

import moc.faceage.makeold.real.R;

public class OldifyModel extends Model {
    public final static int BEARD = 101;
    public final static int SWEAT = 102;
    public final static int YEAR_200 = 103;
    /**
     * Age codes sit OFFSET above their level, so YEAR_20 to YEAR_99 map to oldlevel 0 to 4 in
     * setEffect and selectButtonAtIndex.
     */
    public final static int YEAR_20 = 300;
    public final static int YEAR_40 = 301;
    public final static int YEAR_60 = 302;
    public final static int YEAR_80 = 303;
    public final static int YEAR_99 = 304;
    public final static int YEAR_80_99 = 100;
    public final static int OFFSET = 300;
    public final static int EDIT = 200;

    /**
     * Video codes are VIDEO_BASE plus the engine action number, so VIDEO_SNEEZE 741 becomes action
     * 41, the case that setCurrentVideoParameters gives an audio delay.
     */
    public final static int VIDEO_BASE = 700;
    public final static int VIDEO_SNEEZE = 741;
    public final static int VIDEO_BURP = 705;
    public final static int VIDEO_SIGH = 706;
    public final static int VIDEO_YAWN = 707;
    public final static int VIDEO_FART = 708;
    public final static int VIDEO_COUGH = 709;
    public final static int VIDEO_CLEARTHROAT = 710;

    /**
     * Static and built when the class loads, so every instance posts highlight updates to the same
     * looper.
     */
    private static final Handler handler = new Handler();
    String IAP_key;
    public FaceVectors face;
    public Bitmap bitmap;
    Effect veryoldEffect;

    /**
     * Holds the level read from the effect file; didChangeEffect compares oldlevel against it.
     */
    protected int oldlevel_org = 0;
    protected int oldlevel;

    /**
     * Builds the model for a freshly taken photo: it initialises from the bitmap and writes the
     * effect file at once. At that point oldlevel is still 0, so that is the level saved.
     */
    public OldifyModel(Context context, String faceFileName, Bitmap bmp, FaceVectors fv, Effect effect, boolean g) {
        super(context, faceFileName);
        Log.e("BlazarModel", "OldifyModel: " + faceFileName);
        IAP_key = "purchased_ultraold";
        isMale = g;
        initializeCreate(bmp);
        saveEffect(effect);
        shouldResetEvent = true;
        isSetUp = true;

        face = fv;
        bitmap = bmp;
        // Action 10 is the clear-throat action (VIDEO_CLEARTHROAT 710 minus VIDEO_BASE), the same
        // one videoEffectRadioButtonTapped previews.
        currentVideoAction = 10;
        engine.getGl2jniLib().initEffects();
    }

    /**
     * Rebuilds a model from saved files: readEffectFile restores oldlevel and the cross effects
     * into both the fields and the engine before the fat request is sent.
     */
    public OldifyModel(Context context, String faceFileName) {
        super(context, faceFileName);
        Log.e("BlazarModel", "OldifyModel1: " + faceFileName);
        IAP_key = "purchased_ultraold";
        shouldResetEvent = false;
        isSetUp = false;
        readEffectFile();
        setLoaded();
        currentVideoAction = 10;
        engine.getGl2jniLib().initEffects();
        engine.getGl2jniLib().makeFatReq();

    }


    @Override
    public void setEffect(final Effect effect) {
        GL2JNILib gl2jniLib = engine.getGl2jniLib();
        int effectId = effect.getEffectMode(true);
        switch (effectId) {
            // these modes are not handled by this model
            case 0:
            case 1:
            case 3:
            case 6:
            case 10000:
                return;
                case EDIT:
                    prepareEditMode();
                    break;
                case  VIDEO_BURP:
                    previewVideo(effectId);
                    break;
                case  VIDEO_SIGH:
                    previewVideo(effectId);
                    break;

                case  VIDEO_YAWN:
                    previewVideo(effectId);
                    break;
                case  VIDEO_FART:
                    previewVideo(effectId);
                    break;
                case  VIDEO_COUGH:
                    previewVideo(effectId);
                    break;
                case  VIDEO_CLEARTHROAT:
                    previewVideo(effectId);
                    break;
                case  VIDEO_SNEEZE:
                    previewVideo(effectId);
                    break;
                case BEARD:
                    // The beard button image is picked from the beard state read before
                    // applyRipVanWinkle runs: a beard that is already growing gets the unselected
                    // image. applyRipVanWinkle is only called when the effects bar has children.
                    LinearLayout linearLayout = ((EffectsHorizontalScrollView) ((NewPhotoActivity) mContext).findViewById(R.id.effects_scroll_view)).getContainer();
                    if (linearLayout != null && linearLayout.getChildCount() > 0) {
                        for (int i = 0; i < linearLayout.getChildCount(); i++) {
                            EffectView effectView = (EffectView) linearLayout.getChildAt(i);
                            if (effectView != null) {
                                if (effectView.getEffect().getEffectMode(true) == BEARD) {
                                    if (gl2jniLib.isGrowingBeard()) {
                                        effectView.setEffectButtonImage(R.drawable.ic_aging_beard_unselect);
                                    } else {
                                        effectView.setEffectButtonImage(R.drawable.ic_aging_beard_select);
                                    }
                                }
                            }
                        }
                        gl2jniLib.applyRipVanWinkle();
                    }
                    break;
                case SWEAT:
                    linearLayout = ((EffectsHorizontalScrollView) ((NewPhotoActivity) mContext).findViewById(R.id.effects_scroll_view)).getContainer();
                    if (linearLayout != null && linearLayout.getChildCount() > 0) {
                        for (int i = 0; i < linearLayout.getChildCount(); i++) {
                            EffectView effectView = (EffectView) linearLayout.getChildAt(i);
                            if (effectView != null) {
                                if (effectView.getEffect().getEffectMode(true) == SWEAT) {
                                    GL2JNILib.isSweating();
                                }
                            }
                        }
                        // The sweat toggle only runs when the effects bar holds at least one view.
                        gl2jniLib.toggleSweat();
                    }
                    break;
                case YEAR_200:
                    try {
                        // Opens the store page for another app; if no activity can handle the
                        // market link the exception is swallowed and nothing happens.
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=moc.faceage.makeold.real.monsterfy")));
                    } catch (ActivityNotFoundException anfe) {
                    }
                    break;
                default:
                    // any other video mode
                    if (VIDEO_BASE <= effectId && effectId <= 799) {
                        previewVideo(effectId);
                        break;
                    }
                    // Example: YEAR_60 (302) gives oldlevel 2, which the engine receives as its
                    // old mode and which selectButtonAtIndex uses to highlight the matching
                    // button.
                    oldlevel = effectId - OFFSET;
                    showProgressBar();
                    gl2jniLib.setOldMode(oldlevel);
                    gl2jniLib.makeFatReq();
                    selectButtonAtIndex(oldlevel);
                    hideProgressBar();
                    super.setEffect(effect);
        }
    }

    /**
     * Highlights the age button whose code minus OFFSET equals selIndex. The work is posted to the
     * shared handler, so it runs after the caller returns, not inline.
     */
    public void selectButtonAtIndex(final int selIndex) {
        LinearLayout linearLayout = ((EffectsHorizontalScrollView) ((NewPhotoActivity) mContext).findViewById(R.id.effects_scroll_view)).getContainer();

        if (linearLayout == null || linearLayout.getChildCount() <= 0) {
            return;
        }
        final LinearLayout container = linearLayout;
        handler.post(new Runnable() {
            @SuppressLint("WrongConstant")
            @Override
            public void run() {
                EffectView effectView;
                int activeIndex = 0;
                // The first pass hides the selection marks on every view and notes the match; the
                // second pass shows them on that one view only.
                for (int i = 0; i < container.getChildCount(); i++) {
                    effectView = (EffectView) container.getChildAt(i);
                    if (effectView != null) {
                        effectView.findViewById(R.id.selectionView).setVisibility(View.GONE);
                        effectView.findViewById(R.id.effectyeartextselectd).setVisibility(View.GONE);
                        effectView.findViewById(R.id.effectyeartext).setVisibility(View.VISIBLE);
                        effectView.findViewById(R.id.effect_text).setVisibility(View.VISIBLE);
                        effectView.findViewById(R.id.effect_textselected).setVisibility(View.GONE);
                        int effId = effectView.getEffect().getEffectMode(true) - OFFSET;
                        // activeIndex starts at 0, so when no button matches, the first child is
                        // highlighted.
                        if (effId == selIndex) {
                            activeIndex = i;
                        }
                    }
                }
                effectView = (EffectView) container.getChildAt(activeIndex);
                if (effectView != null) {
                    effectView.findViewById(R.id.selectionView).setVisibility(View.VISIBLE);
                    effectView.findViewById(R.id.effectyeartextselectd).setVisibility(View.VISIBLE);
                    effectView.findViewById(R.id.effectyeartext).setVisibility(View.GONE);
                    effectView.findViewById(R.id.effect_text).setVisibility(View.GONE);
                    effectView.findViewById(R.id.effect_textselected).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @SuppressLint("WrongConstant")
    public void selectVideoButtonAtIndex(int index) {

        String TAG = "BlazarModel";
        Log.e(TAG, "selectVideoButtonAtIndex: " + index);
        LinearLayout linearLayout = ((EffectsHorizontalScrollView) ((NewPhotoActivity) mContext).findViewById(R.id.video_scroll_view)).getContainer();
        if (linearLayout == null || linearLayout.getChildCount() <= 0) {
            return;
        }

        EffectView effectView;
        int activeIndex = 0;
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            effectView = (EffectView) linearLayout.getChildAt(i);
            if (effectView != null) {
                effectView.findViewById(R.id.selectionView).setVisibility(View.GONE);
                effectView.findViewById(R.id.effect_imageselected).setVisibility(View.GONE);
                effectView.findViewById(R.id.effectyeartextselectd).setVisibility(View.GONE);
                effectView.findViewById(R.id.effectyeartext).setVisibility(View.VISIBLE);
                effectView.findViewById(R.id.effect_text).setVisibility(View.VISIBLE);
                effectView.findViewById(R.id.effect_textselected).setVisibility(View.GONE);
                int effId = effectView.getEffect().getEffectMode(true);
                if (effId == index) {
                    activeIndex = i;
                }
            }
        }
        Log.e(TAG, "selectVideoButtonAtIndex: " + activeIndex);
        effectView = (EffectView) linearLayout.getChildAt(activeIndex);
        if (effectView != null) {
            effectView.findViewById(R.id.selectionView).setVisibility(View.VISIBLE);
            effectView.findViewById(R.id.effect_imageselected).setVisibility(View.VISIBLE);
            effectView.findViewById(R.id.effectyeartextselectd).setVisibility(View.VISIBLE);
            effectView.findViewById(R.id.effectyeartext).setVisibility(View.GONE);
            effectView.findViewById(R.id.effect_text).setVisibility(View.GONE);
            effectView.findViewById(R.id.effect_textselected).setVisibility(View.VISIBLE);
            effectView.findViewById(R.id.effect_image).setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void updateEffectsHorizontalScrollView() throws FreeEffectException {
        EffectsHorizontalScrollView scrollView = ((NewPhotoActivity) mContext).findViewById(R.id.effects_scroll_view);
        scrollView.addEffects(AppEffectFactory.getEffects());
        LinearLayout linearLayout = scrollView.getContainer();
        if (linearLayout == null || linearLayout.getChildCount() <= 0) {
            return;
        }
        SharedPreferences sharedPreferences = ALAppController.getSharedPreference();
        boolean _isPurchased = sharedPreferences.getBoolean(IAP_key, true);

        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            EffectView effectView = (EffectView) linearLayout.getChildAt(i);
            if (effectView != null) {
                Effect effect = effectView.getEffect();
                if (effect.getEffectMode(true) == YEAR_80_99) {
                    veryoldEffect = effect;

                } else if (effect.getEffectMode(true) == YEAR_200) {
                }
            }
        }

        // Only the child at index 4 is checked; if it holds the YEAR_80_99 effect it is removed
        // from the bar.
        EffectView effectView = (EffectView) linearLayout.getChildAt(4);
        if(effectView.getEffect().getEffectMode(true) == YEAR_80_99) {

            linearLayout.removeView(effectView);
        }


        // The removal comes before this highlight and the update, so both work on the final set of
        // children.
        selectButtonAtIndex(oldlevel);
        scrollView.update();

        updateMixTab();
        updateVideoTab();
    }


    /**
     * Fills the mix bar with cross effects and shows a badge on every view whose code is 10000,
     * the code setEffect ignores.
     */
    @SuppressLint("WrongConstant")
    public void updateMixTab() {
        EffectsHorizontalScrollView scrollView = ((NewPhotoActivity) mContext).findViewById(R.id.mix_scroll_view);
        scrollView.addEffects(OldifyEffectFactory.getCrossEffects());
        LinearLayout linearLayout = scrollView.getContainer();
        if (linearLayout == null || linearLayout.getChildCount() <= 0) {
            return;
        }

        scrollView.update();
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            EffectView effectView = (EffectView) linearLayout.getChildAt(i);
            if (effectView != null) {
                if (effectView.getEffect().getEffectMode(true) == 10000) {
                    effectView.findViewById(R.id.effect_image_badge).setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /**
     * Static, so the mContext it reads is a static field of the base class.
     */
    public static void updateVideoTab() {
        EffectsHorizontalScrollView scrollView = ((NewPhotoActivity) mContext).findViewById(R.id.video_scroll_view);
        scrollView.addEffects(OldifyEffectFactory.getVideoEffects());
        LinearLayout linearLayout = scrollView.getContainer();
        if (linearLayout == null || linearLayout.getChildCount() <= 0) {
            return;
        }
        scrollView.update();
    }

    @Override
    public void readEffectFile() {
        File localFile = new File(Environment.getExternalStorageDirectory(), "/Android/data/moc.faceage.makeold.real/workingImage");
        String basePath = localFile.getAbsolutePath();
        String effectFilePath = basePath + "/effect";

        OldifyEffectFile effectFile = OldifyEffectFile.read(effectFilePath);
        effect = effectFile.effect;
        oldlevel = oldlevel_org = effectFile.oldlevel;
        mCrossEffects =  effectFile.crossEffects;
        GL2JNILib gl2jniLib = engine.getGl2jniLib();
        gl2jniLib.setOldMode(oldlevel);

        // Negative entries are skipped and unknown codes are ignored; each known code sets both
        // its live flag and its stored flag and turns the matching effect on in the engine.
        for (int i : mCrossEffects.crossEffects) {
            if (i >= 0) {
                switch (i) {
                    case 0:
                        bFatOn = bFatOnOrg = true;
                        gl2jniLib.setCrossEffect(0, true);
                        break;
                    case 1:
                        bBaldOn = bBaldOnOrg = true;
                        gl2jniLib.setCrossEffect(1, true);
                        break;
                    case 6:
                        bBeardOn = bBeardOnOrg = true;
                        gl2jniLib.setCrossEffect(6, true);
                        break;
                    case 3:
                        bStacheOn = bStacheOnOrg = true;
                        gl2jniLib.setCrossEffect(3, true);
                        break;
                }
            }
        }

    }

    @Override
    public void saveEffect(Effect effect) {
        this.effect = effect;

        File localFile = new File(Environment.getExternalStorageDirectory(), "/Android/data/moc.faceage.makeold.real/workingImage");
        String basePath = localFile.toString();
        String effectFilePath = basePath + "/effect";

        OldifyEffectFile effectFile = new OldifyEffectFile(effect, oldlevel, mCrossEffects);
        effectFile.writeFile(effectFilePath);
    }

    /**
     * Writes the same file as saveEffect but keeps the stored effect as it is.
     */
    public void saveCurrentEffect() {
        File localFile = new File(Environment.getExternalStorageDirectory(), "/Android/data/moc.faceage.makeold.real/workingImage");
        String basePath = localFile.toString();
        String effectFilePath = basePath + "/effect";

        OldifyEffectFile effectFile = new OldifyEffectFile(effect, oldlevel, mCrossEffects);
        effectFile.writeFile(effectFilePath);
    }

    @Override
    public void writeFiles() {
        super.writeFiles(bitmap, face);
    }

    @Override
    public boolean didChangeEffect() {

        if (oldlevel != oldlevel_org || bFatOn != bFatOnOrg || bBaldOn != bBaldOnOrg || bBeardOn != bBeardOnOrg || bStacheOn != bStacheOnOrg)
            return true;
        return false;
    }

    @Override
    public void handleActionUp() {
        engine.getGl2jniLib().didEditEnough();
    }


    @Override
    public void unlockEffect(Effect effect) {
        try {
            super.unlockEffect(effect);
        } catch (FreeEffectException e) {
            e.printStackTrace();
        }

        // Code 100 is YEAR_80_99; unlocking it stores true under IAP_key.
        if (effect.getEffectMode(true) == 100) {
            SharedPreferences sharedPreferences = ALAppController.getSharedPreference();

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(IAP_key, true);
            editor.commit();
        }
        try {
            // Rebuilding the bar after the flag is committed lets the refreshed bar see the new
            // purchase state.
            updateEffectsHorizontalScrollView();
        } catch (FreeEffectException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void prepareToGoBackToScrollView() {
        super.prepareToGoBackToScrollView();
        GL2JNILib gl2jniLib = engine.getGl2jniLib();
        if (gl2jniLib.isGrowingBeard()) {
            gl2jniLib.applyRipVanWinkle();
        }
        if (GL2JNILib.isSweating()) {
            gl2jniLib.toggleSweat();
        }
    }

    @SuppressLint("ResourceType")
    public boolean showProductInterstitial(Effect effect) {
        isShowingProductInterstitial = true;
        purchasingEffect = effect;

        String title = "";
        String productStr = "";
        int[] images = {effect.getImageResource()};
        String sku = null;
        try {
            sku = effect.getSKU();
        } catch (FreeEffectException e) {
            e.printStackTrace();
        }
        productInterstitialFragment = ProductInterstitialFragment.newInstance(title, productStr, images, sku);
        ((NewPhotoActivity) mContext).getFragmentManager().beginTransaction()
                .add(android.R.id.content, productInterstitialFragment)
                .addToBackStack(ProductInterstitialFragment.class.getName()).commit();
        return true;
    }

    @Override
    public void setCurrentVideoParameters(int currentVideoAction) {

        // Every video lasts 6000 ms after a 2000 ms delay. Only action 41 (sneeze) sets an audio
        // delay: 2000 + 1260 = 3260 ms. Other actions have none.
        currentVideoLength = 6000;
        currentVideoDelay = 2000;
        currentAudioDelay = 0;

        switch (currentVideoAction) {
            case 41:
                currentAudioDelay = currentVideoDelay + 1260;
                break;
        }
    }


    @Override
    public String getVideoSoundPath(int currentVideoAction) {

        switch (currentVideoAction) {
            case 41:
                break;
            default:
                break;
        }
        return DataManager.getBlazarPath() + "videosound/sneeze22050m.mp4";
    }

    @Override
    public void effectRadioButtonTapped() {
        SoundEffects.stopSound();
        engine.getGl2jniLib().stopAllEvents();
        super.effectRadioButtonTapped();

    }

    @Override
    public void crossEffectRadioButtonTapped() {
        SoundEffects.stopSound();
        engine.getGl2jniLib().stopAllEvents();
        super.crossEffectRadioButtonTapped();

    }

    /**
     * Opening the video tab previews clear throat (710, action 10) right away.
     */
    @Override
    public void videoEffectRadioButtonTapped(){
        super.videoEffectRadioButtonTapped();
        previewVideo(VIDEO_CLEARTHROAT);

    }


    /**
     * Example: 741 gives action 41. Sound and native events are stopped first so actions do not
     * overlap, and the button is then highlighted by the full code 741, not the action number.
     */
    public void previewVideo(int videoId) {
        GL2JNILib gl2jniLib = engine.getGl2jniLib();
        int videoAction = videoId - VIDEO_BASE;
        SoundEffects.stopSound();
        gl2jniLib.stopAllEvents();
        currentVideoAction = videoAction;
        gl2jniLib.makeAction(currentVideoAction);
        selectVideoButtonAtIndex(videoId);
    }
}
