/*
 * A square tile in the effect picker that shows one Effect's image, title and year text, each in
 * both a normal and a selected child view. setEffect looks up the children through init, fills
 * them, refreshes the badge and stores the effect in mEffect and as the view tag, which getEffect
 * reads back. update, updateEffectImageBadge and setEffectButtonImage use the children or mEffect
 * without calling init, so setEffect must run first. Taps are taken from the overlay child and
 * passed on with the tile itself as the clicked view.
 */
package com.example.asp_win_7.makemeold.effectpicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.asp_win_7.makemeold.model.Effect;
import com.nineoldandroids.view.ViewHelper;

import moc.faceage.makeold.real.R;

public class EffectView extends RelativeLayout {

    private static final String TAG = "EffectView";


    /**
     * Applied to both axes once inflation finishes, so the tile starts at its natural size.
     */
    private static final float DEFAULT_SCALE = 1.0f;

    public EffectView(Context context) {
        super(context);
    }

    public EffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EffectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        ViewHelper.setScaleX(this, DEFAULT_SCALE);
        ViewHelper.setScaleY(this, DEFAULT_SCALE);
    }


    /**
     * Same object as the tag set in setEffect; stays null until setEffect receives a non-null
     * effect.
     */
    private Effect mEffect;

    private boolean mSelected = false;

    /**
     * Child views filled by init from the inflated layout; they are null until init runs.
     */
    ImageView mEffectImage;
    ImageView effect_imageselected;
    View mEffectImageBadge;
    View mEffectImageBadge1;
    View mEffectImageBadgeTopLeft;
    TextView mEffectText;
    TextView mEffectTextCenter;
    TextView effect_textselected;
    View mOverlay;
    TextView effectyeartext;
    TextView effectyeartextselectd;





    /**
     * Looks the children up only while the image, title or overlay is still null, so the repeated
     * calls from setEffect and setOnClickListener do the lookup once.
     */
    private void init() {
        if (mEffectImage != null && mEffectText != null && mOverlay != null) {
            // good. View is already inflated.
        } else {
            // Inflated
            mEffectImage = findViewById(R.id.effect_image);
            effect_imageselected = findViewById(R.id.effect_imageselected);
            mEffectImageBadge = findViewById(R.id.effect_image_badge);
            mEffectImageBadge1 = findViewById(R.id.effect_image_badge1);
            mEffectImageBadgeTopLeft = findViewById(R.id.effect_image_badge_topleft);
            mEffectText = findViewById(R.id.effect_text);
            effect_textselected= findViewById(R.id.effect_textselected);
            mEffectTextCenter = findViewById(R.id.effect_text_center);
            mOverlay = findViewById(R.id.overlay);

            effectyeartext= findViewById(R.id.effectyeartext);
            effectyeartextselectd= findViewById(R.id.effectyeartextselectd);


        }
    }

    public Effect getEffect() {
        // Reads the tag written at the end of setEffect, so this is null before then. The strip
        // compares it by identity to decide which tile is selected.
        return (Effect) getTag();
    }

    @Override
    public void setOnClickListener(final OnClickListener l) {
        // A null listener is ignored rather than clearing an earlier one, and super is not called,
        // so the listener is attached only to the overlay.
        if (l != null) {
            // set overlay onClick listener to each to handle row selected
            init();
            mOverlay.setOnClickListener(new RelativeLayout.OnClickListener() {

                @Override
                public void onClick(final View arg0) {
                    // Reports the tile rather than the overlay, so listeners can cast the view to
                    // EffectView.
                    l.onClick(EffectView.this);
                }

            });
        }
    }

    @Override
    public void onMeasure(final int widthMeasureSpec,
                             final int heightMeasureSpec) {
        // measured as a square from the height spec
        super.onMeasure(heightMeasureSpec, heightMeasureSpec);
    }

    @SuppressLint("WrongConstant")
    public void setEffect(final Effect effect) {
        // A null effect leaves the tile, mEffect and the tag unchanged.
        if (effect != null) {
            init();

            mEffect = effect;

            mEffectImage.setImageResource(effect.getImageResource());

            effect_imageselected.setImageResource(effect.getImageResource());

            mEffectText.setText(effect.getTitle());
            effect_textselected.setText(effect.getTitle());


            effectyeartext.setText(effect.getyeartext());
            effectyeartextselectd.setText(effect.getyeartext());
            Log.e(TAG, "click----   " + effect.getyeartext());




            updateEffectImageBadge();
            setTag(effect);


        }
    }

    public void update() {
        // Redraws from the stored effect; before setEffect has run this is null and the first
        // getter call throws.
        Effect effect = mEffect;

        mEffectImage.setImageResource(effect.getImageResource());
        effect_imageselected.setImageResource(effect.getImageResource());
        mEffectText.setText(effect.getTitle());
        effect_textselected.setText(effect.getTitle());


        effectyeartext.setText(effect.getyeartext());
        effectyeartextselectd.setText(effect.getyeartext());
        Log.e(TAG, "click update----   " + effect.getyeartext());
        updateEffectImageBadge();
    }

    @SuppressLint("WrongConstant")
    public void updateEffectImageBadge() {
        Effect effect = mEffect;

        // Titles in the cross list skip the free or purchased check entirely.
        if (isCrossEffect()) {
            updateCrossEffectImageBadge();
        } else {
            // Free or purchased hides both badges; otherwise only the main badge is shown and the
            // top-left badge keeps whatever visibility it had.
            if (mEffect.isFree() || isPurchased(effect)) {
                mEffectImageBadge.setVisibility(View.GONE);
                mEffectImageBadgeTopLeft.setVisibility(View.GONE);
            } else {
                mEffectImageBadge.setVisibility(View.VISIBLE);
            }
        }
    }

    private static final boolean isPurchased(final Effect effect) {
        return true;

    }

    @SuppressLint("WrongConstant")
    public void updateCrossEffectImageBadge() {
        mEffectImageBadge.setVisibility(View.GONE);
        mEffectImageBadgeTopLeft.setVisibility(View.GONE);
        mEffectImageBadge.setVisibility(View.VISIBLE);
    }

    private boolean isCrossEffect() {
        String title = mEffect.getTitle();
        // Exact, case-sensitive match on the title, so "oldify" or "Oldify " does not count as a
        // cross effect.
        return title.equals("Baldify")
                || title.equals("Oldify")
                || title.equals("Fatify")
                || title.equals("Beardify")
                || title.equals("Stacheify")
                || title.equals("Sketchify")
                || title.equals("Browify")
                || title.equals("Robotify")
                || title.equals("Zombify")
                || title.equals("Vampify")
                || title.equals("Wolfify");
    }

    public void setEffectSelected(final boolean selected) {
        if (mSelected != selected) {
            mSelected = selected;

        }
    }

    /**
     * Replaces only the two images; a later setEffect or update puts the effect's own image back.
     */
    public void setEffectButtonImage(int resourceId) {
        mEffectImage.setImageResource(resourceId);
        effect_imageselected.setImageResource(resourceId);
    }
}
