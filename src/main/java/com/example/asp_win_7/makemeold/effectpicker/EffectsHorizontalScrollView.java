/*
 * A horizontal strip of effect tiles built from an Effect array. addEffects uses the LinearLayout
 * that must be this scroll view's first child, inflates one EffectView row per effect and gives
 * every row the same click listener. A tap goes from the row's overlay to that listener, which
 * asks the optional OnEffectClickListener; a true answer, or no listener at all, leads to
 * setSelectedEffect, which marks rows by identity and scrolls the matching row to the centre.
 * update re-renders every row and needs addEffects to have run.
 */
package com.example.asp_win_7.makemeold.effectpicker;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.example.asp_win_7.makemeold.model.Effect;

import moc.faceage.makeold.real.R;

public class EffectsHorizontalScrollView extends HorizontalScrollView {

    private static final String TAG = "EffectsHorizontalScrollView";

    public interface OnEffectClickListener {
        /**
         * Return true to let the strip select and centre the tapped effect; false leaves selection
         * and scroll as they were.
         */
        boolean onEffectClick(final Effect effect, final EffectView view);
    }

    /**
     * The array last passed to addEffects, handed back as is by getEffects.
     */
    private Effect[] mEffects;

    /**
     * Taken from child 0 on the first addEffects call and reused afterwards; null before that.
     */
    private LinearLayout mContainer;

    /**
     * Read at tap time, so it can be set before or after addEffects.
     */
    public OnEffectClickListener mOnEffectClickListener;


    public EffectsHorizontalScrollView(Context context) {
        super(context);
    }

    public EffectsHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EffectsHorizontalScrollView(Context context, AttributeSet attrs,
                                       int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnEffectClickListener(OnEffectClickListener l) {
        mOnEffectClickListener = l;
    }

    public Effect[] getEffects() {
        return mEffects;
    }

    public LinearLayout getContainer() {
        return mContainer;
    }

    public void addEffects(final Effect[] effects) {
        mEffects = effects;

        // Later calls clear the existing rows instead of looking up child 0 again, so rows do not
        // pile up across calls.
        if (mContainer == null) {
            mContainer = (LinearLayout) this.getChildAt(0);
        } else {
            mContainer.removeAllViews();
        }

        for (final Effect effect : effects) {
            // Inflated against the container with attachToRoot false so the row gets the
            // container's layout params, then added by hand; the row_effect root must be an
            // EffectView for this cast to hold.
            final EffectView row = (EffectView) LayoutInflater.from(
                    this.getContext()).inflate(R.layout.row_effect, mContainer,
                    false);
            row.setEffect(effect);
            // mOnClickListener is a field initializer, so it is already set here even though it is
            // declared further down.
            row.setOnClickListener(mOnClickListener);
            mContainer.addView(row);
        }
    }

    public void setSelectedEffect(final Effect ef) {
        if (mContainer != null && ef != null && mContainer.getChildCount() > 0) {
            EffectView matchedView = null;
            for (int i = 0; i < mContainer.getChildCount(); i++) {
                final EffectView effectView = (EffectView) mContainer.getChildAt(i);
                if (effectView != null) {
                    // Selection is by object identity with each row's tag, so an equal but
                    // separate Effect instance marks no row.
                    boolean isSelected = ef == effectView.getEffect();
                    effectView.setEffectSelected(isSelected);
                    // The scroll target is chosen by effect mode instead, compared with ==; when
                    // several rows share a mode, the last one in the loop wins.
                    if (ef.getEffectMode(true) == effectView.getEffect().getEffectMode(true)) {
                        matchedView = effectView;
                    }
                }
            }

            if (matchedView != null) {
                final EffectView finalView = matchedView;
                // scroll to center the view
                new Handler().post(new Runnable() {
                    public void run() {
                        // Runs after the post, once the row's left and right are laid out.
                        // Example: a row spanning 300 to 500 in a 400-wide strip gives 400 - 200 =
                        // 200, putting the row's middle at the strip's middle.
                        int x = (finalView.getLeft() + finalView.getRight()) / 2 - getWidth() / 2;
                        smoothScrollTo(x, 0);
                    }
                });
            }
        }
    }

    /**
     * Called from the row click handler; selects and centres the same way as the one-argument
     * form.
     */
    public void setSelectedEffect(final Effect ef, View v) {
        if (mContainer != null && ef != null && mContainer.getChildCount() > 0) {
            EffectView matchedView = null;
            for (int i = 0; i < mContainer.getChildCount(); i++) {
                final EffectView effectView = (EffectView) mContainer.getChildAt(i);
                if (effectView != null) {
                    boolean isSelected = ef == effectView.getEffect();
                    effectView.setEffectSelected(isSelected);
                    if (ef.getEffectMode(true) == effectView.getEffect().getEffectMode(true)) {
                        matchedView = effectView;
                    }
                }
            }

            if (matchedView != null) {
                final EffectView finalView = matchedView;
                // scroll to center the view
                new Handler().post(new Runnable() {
                    public void run() {
                        int x = (finalView.getLeft() + finalView.getRight()) / 2 - getWidth() / 2;
                        smoothScrollTo(x, 0);
                    }
                });
            }
        }
    }

    // effect listener
    private final OnClickListener mOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View view) {
            final EffectView effectView = (EffectView) view;
            if (mOnEffectClickListener == null) {
                // With no external listener every tap selects the tapped effect.
                setSelectedEffect(effectView.getEffect(), view);
                return;
            } else {
                boolean ret = mOnEffectClickListener.onEffectClick(
                        effectView.getEffect(), effectView);
                if (ret) {
                    setSelectedEffect(effectView.getEffect(), view);
                }
            }
        }

    };

    /**
     * Calls each row's update so images, titles, year text and badges follow the current Effect
     * objects; mContainer is null until addEffects runs, so calling this earlier throws.
     */
    public void update() {
        LinearLayout container = mContainer;
        for (int i = 0; i < container.getChildCount(); i++) {
            final EffectView effectView = (EffectView) container.getChildAt(i);
            if (effectView != null) {
                effectView.update();
            }
        }
    }
}
