/*
 * Builds the effects screen around a Model. When EXTRA_PROJECT is set, the project is loaded by
 * AppModelFactory.load. Otherwise a new model is made from the activity's bitmap, face vectors and
 * gender, starting with the last-used effect. Taps on the strips and buttons call model methods.
 * Save and export only queue work on the model and then request a render: Model.render does the
 * work on the GL thread and posts the callback to the main thread.
 */
package com.example.asp_win_7.makemeold.newphoto;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.example.asp_win_7.makemeold.GLView;
import com.example.asp_win_7.makemeold.IAB.PurchasableEffect;
import com.example.asp_win_7.makemeold.blazar.AppModelFactory;
import com.example.asp_win_7.makemeold.blazar.EffectFile;
import com.example.asp_win_7.makemeold.blazar.Model;
import com.example.asp_win_7.makemeold.datamanager.DataManager;
import com.example.asp_win_7.makemeold.effectpicker.EffectView;
import com.example.asp_win_7.makemeold.effectpicker.EffectsHorizontalScrollView;
import com.example.asp_win_7.makemeold.model.Effect;
import com.example.asp_win_7.makemeold.model.FreeEffectException;

import moc.faceage.makeold.real.R;

/**
 * The effects screen: the aged face drawn by the model on a GL view, with the age, mix and video
 * strips below it.
 */
public class EffectsFragment extends LargeViewFragment {

    /**
     * Public so NewPhotoActivity's interstitial handler can reach the model's purchasingEffect.
     */
    public Model model;
    GLView glView;
    /**
     * Set only for a new photo; onViewCreated applies it once the strips have been filled.
     */
    private Effect lastEffect;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_effects, container, false);
        NewPhotoActivity activity = (NewPhotoActivity) getActivity();
        String projectId = activity.getIntent().getStringExtra(NewPhotoActivity.EXTRA_PROJECT);
        try {
            if (projectId != null) {
                model = AppModelFactory.load(activity, projectId);
            } else {
                // Model.setEffect rewrites this file with each chosen effect, so a new photo
                // starts where the last one left off.
                lastEffect = EffectFile.read(Model.getLastEffectPath()).getEffect();
                model = AppModelFactory.create(activity, DataManager.getWorkingImagePath(), activity.getCurrentBitmap(),
                        activity.getCurrentFaceVectors(), lastEffect, activity.isMale());
            }
        } catch (Exception e) {
            // Any failure is rethrown unchecked, so the screen never opens without a model.
            throw new IllegalStateException("Could not create the model", e);
        }

        glView = rootView.findViewById(R.id.gl_view);
        // Must follow model creation, because the renderer draws every frame through the model.
        glView.initRenderer(model);

        // The age and video strips apply effects; only the mix strip, flagged true, toggles cross
        // effects.
        setStripListener(rootView, R.id.effects_scroll_view, false);
        setStripListener(rootView, R.id.video_scroll_view, false);
        setStripListener(rootView, R.id.mix_scroll_view, true);

        rootView.findViewById(R.id.age_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                model.effectRadioButtonTapped();
            }
        });
        rootView.findViewById(R.id.mix_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                model.crossEffectRadioButtonTapped();
            }
        });
        rootView.findViewById(R.id.video_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                model.videoEffectRadioButtonTapped();
            }
        });
        rootView.findViewById(R.id.edit_apply_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                model.prepareToGoBackToScrollView();
            }
        });
        rootView.findViewById(R.id.save_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        rootView.findViewById(R.id.export_video_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The export runs during the next rendered frame, and the toast follows on the
                // main thread once the export is done.
                model.exportVideo(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), R.string.saved, Toast.LENGTH_SHORT).show();
                    }
                });
                // Asks for the frame in which Model.render performs the queued export.
                glView.requestRender();
            }
        });
        rootView.findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving with a changed effect saves the project first.
                if (model.didChangeEffect()) {
                    save();
                } else {
                    // With no change there is nothing to save, so the screen just goes back.
                    getActivity().onBackPressed();
                }
            }
        });
        return rootView;
    }

    /**
     * Age and video strips apply the tapped effect unless it is locked; the mix strip toggles its
     * cross effect.
     */
    private void setStripListener(View rootView, int stripId, final boolean isMixStrip) {
        EffectsHorizontalScrollView strip = rootView.findViewById(stripId);
        strip.setOnEffectClickListener(new EffectsHorizontalScrollView.OnEffectClickListener() {
            @Override
            public boolean onEffectClick(Effect effect, EffectView view) {
                if (isMixStrip) {
                    // getEffectMode(true) yields the cross-effect index. The returned on/off state
                    // chooses the tick or empty image.
                    boolean on = model.toggleCrossEffect(effect.getEffectMode(true));
                    view.setEffectButtonImage(on ? R.drawable.ic_select : R.drawable.ic_unselect);
                    return true;
                }
                // Any non-free effect is treated as a PurchasableEffect. If it is unpaid, the
                // interstitial is offered, the current effect stays, and false is returned.
                if (!effect.isFree() && !((PurchasableEffect) effect).isPurchased()) {
                    model.showProductInterstitial(effect);
                    return false;
                }
                model.setEffect(effect);
                return true;
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        scaleBlazarView(glView);
        try {
            // A FreeEffectException is only logged, and the screen carries on.
            model.updateEffectsHorizontalScrollView();
        } catch (FreeEffectException e) {
            e.printStackTrace();
        }
        // Applied after the strips are updated; setEffect also rewrites the last-effect file.
        if (lastEffect != null) {
            model.setEffect(lastEffect);
        }
    }

    private void save() {
        model.save(new Runnable() {
            @Override
            public void run() {
                // The fragment may be detached by the time this posted callback runs;
                // getActivity() then returns null and nothing happens.
                Activity activity = getActivity();
                if (activity != null) {
                    Toast.makeText(activity, R.string.saved, Toast.LENGTH_SHORT).show();
                    // RESULT_OK tells a caller that started this screen for a result that a
                    // project was saved.
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
            }
        });
        // Asks for the frame during which Model.render performs the queued save.
        glView.requestRender();
    }
}
