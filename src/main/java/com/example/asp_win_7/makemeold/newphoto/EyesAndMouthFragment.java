/*
 * Lets the user place eye, ear and mouth markers on the current photo, then pick a gender or skin
 * tone to move on to the effects screen. onViewCreated pulls the bitmap from the host
 * NewPhotoActivity, sizes the touch view and the preview to a square, and records the bitmap's
 * height. Each gender, skin tone and next button ends in nextStep. nextStep reads the marked
 * points, hands them and the gender to the activity, and swaps in an EffectsFragment. nextStep
 * blocks window touches, and the runnable posted by onViewCreated lifts that block whenever this
 * fragment's view is created again.
 */
package com.example.asp_win_7.makemeold.newphoto;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.asp_win_7.makemeold.ALAppController;
import com.example.asp_win_7.makemeold.EyesAndMouthView;
import com.example.asp_win_7.makemeold.home.MainActivity;
import com.example.asp_win_7.makemeold.model.FaceVectors;

import moc.faceage.makeold.real.R;

public class EyesAndMouthFragment extends LargeViewFragment {

    EyesAndMouthView mEyesAndMouthTouchView;
    ImageView previewImageView;

    ImageView btn_next;
    ImageView back;
    ImageButton selectionImageButton0;
    ImageButton selectionImageButton1;
    ImageButton selectionImageButton2;
    ImageButton selectionImageButton3;
    ImageButton selectionImageButton4;
    ImageButton selectionImageButton5;
    TextView    selectionTitleTextView;
    TextView    selectionBottomTextView;
    FrameLayout selectionView;
    /**
     * Pixel height of the bitmap as read in onViewCreated; nextStep passes it to
     * FaceVectors.scale. It stays 0 when the bitmap was missing or recycled.
     */
    private int  bitmapHeight;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_eyes_and_mouth, container, false);

        back = rootView.findViewById(R.id.back);
        // The back arrow finishes the whole host activity rather than popping only this fragment.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        mEyesAndMouthTouchView = rootView.findViewById(R.id.eyes_and_mouth_touch_view);

        previewImageView = rootView.findViewById(R.id.preview_image);

        selectionBottomTextView = rootView.findViewById(R.id.selectionBottomTextView);
        selectionImageButton0 = rootView.findViewById(R.id.selectionImageButton0);
        // The six tone buttons map in pairs onto three tones: 0 and 1 are light, 2 and 3 are
        // medium, 4 and 5 are dark. Each one then proceeds with isMale set to false.
        selectionImageButton0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSkinTone0Click();
            }
        });
        selectionImageButton1 = rootView.findViewById(R.id.selectionImageButton1);
        selectionImageButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSkinTone1Click();
            }
        });
        selectionImageButton2 = rootView.findViewById(R.id.selectionImageButton2);
        selectionImageButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSkinTone2Click();
            }
        });
        selectionImageButton3 = rootView.findViewById(R.id.selectionImageButton3);
        selectionImageButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSkinTone3Click();
            }
        });
        selectionImageButton4 = rootView.findViewById(R.id.selectionImageButton4);
        selectionImageButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSkinTone4Click();
            }
        });
        selectionImageButton5 = rootView.findViewById(R.id.selectionImageButton5);
        selectionImageButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSkinTone5Click();
            }
        });
        selectionTitleTextView = rootView.findViewById(R.id.selectionTitleTextView);
        selectionView = rootView.findViewById(R.id.selectionView);

        LinearLayout btn_he_wolf = rootView.findViewById(R.id.btn_he_wolf);
        btn_he_wolf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHeWolfClick();
            }
        });

        LinearLayout btn_she_wolf = rootView.findViewById(R.id.btn_she_wolf);
        btn_she_wolf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSheWolfClick();
            }
        });

        btn_next = rootView.findViewById(R.id.btn_next_plx);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNextClick();
            }
        });

        return rootView;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // Setup preview image bitmap

        Bitmap bitmap = ((NewPhotoActivity) getActivity()).getCurrentBitmap();

        // A missing or recycled bitmap cannot be drawn, so the user is told to retake the photo
        // and the activity's fragment back stack is popped. In that case the views are left
        // unscaled.
        if (bitmap == null || bitmap.isRecycled())
        {
            Toast.makeText(getActivity(), "Please retake photo", Toast.LENGTH_LONG).show();
            getActivity().getFragmentManager().popBackStack();
        }
        else
        {
            bitmapHeight = bitmap.getHeight();
            mEyesAndMouthTouchView.setPreviewImageBitmap(bitmap);

            // Both views are sized by the same rule, so they end up as squares of equal size.
            scaleBlazarVieweyesmouth(mEyesAndMouthTouchView);
            scaleBlazarVieweyesmouth(previewImageView);
        }

        // Posted so that it runs after this round of view setup. It clears the FLAG_NOT_TOUCHABLE
        // that nextStep sets, which matters when this fragment's view is rebuilt after the effects
        // screen is popped off the back stack. The null check covers a fragment that is already
        // detached by the time the post runs.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null )
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
        });
    }

    /**
     * Sets the shared app flags that ask for the photo gallery and for scrolling home to the top,
     * clears the captured flag, then starts NewPhotoActivity anew.
     */
    public void backClicked() {

        ALAppController.shouldLaunchPhotoGallery = true;
        ALAppController.isImageCaptured = false;

        MainActivity.shouldScrollToTop = true;

        Intent intent = new Intent(getActivity(),
                NewPhotoActivity.class);
        startActivity(intent);
    }

    /**
     * The he-wolf button is the only path that passes isMale true; the she-wolf and next buttons
     * both pass false.
     */
    public void onHeWolfClick() {
        nextStep(true);
    }

    public void onSheWolfClick() {
        nextStep(false);
    }

    public void onNextClick() {
        nextStep(false);
    }

    /**
     * The order of steps matters. Touches are blocked first so a second tap cannot start another
     * transition. The gender and the scaled face vectors are stored on the activity before the
     * effects fragment is created, and the activity's current bitmap is switched to its
     * mBitmap_tmp.
     */
    @SuppressLint("ResourceType")
    private void nextStep(boolean isMale) {

        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        NewPhotoActivity parentActivity = (NewPhotoActivity) getActivity();
        parentActivity.setIsMale(isMale);
        FaceVectors faceVectors = new FaceVectors(mEyesAndMouthTouchView.getLeftEyePoint(), mEyesAndMouthTouchView.getLeftEarPoint(), mEyesAndMouthTouchView.getRightEyePoint(), mEyesAndMouthTouchView.getRightEarPoint(), mEyesAndMouthTouchView.getMouthPoint());
        // scale is given the touch view's current height and the bitmap height recorded in
        // onViewCreated, and it has to run before the vectors are stored on the activity.
        faceVectors.scale(mEyesAndMouthTouchView.getHeight(), bitmapHeight);
        parentActivity.setCurrentFaceVectors(faceVectors);
        parentActivity.setCurrentBitmap(parentActivity.mBitmap_tmp);
        EffectsFragment effectsFragment = new EffectsFragment();
        parentActivity.setEffectsFragment(effectsFragment);
        // The effects fragment replaces whatever sits in the activity's content root, and the back
        // stack entry lets the back key return to this fragment.
        getFragmentManager().beginTransaction().replace(android.R.id.content, effectsFragment).addToBackStack(null).commit();
    }

    public void onSkinTone0Click() {
        ALAppController.skinTone = ALAppController.SkinTone.LIGHT;
        nextStep(false);
    }

    public void onSkinTone1Click() {
        ALAppController.skinTone = ALAppController.SkinTone.LIGHT;
        nextStep(false);
    }

    public void onSkinTone2Click() {
        ALAppController.skinTone = ALAppController.SkinTone.MEDIUM;
        nextStep(false);
    }

    public void onSkinTone3Click() {
        ALAppController.skinTone = ALAppController.SkinTone.MEDIUM;
        nextStep(false);
    }

    public void onSkinTone4Click() {
        ALAppController.skinTone = ALAppController.SkinTone.DARK;
        nextStep(false);
    }

    public void onSkinTone5Click() {
        ALAppController.skinTone = ALAppController.SkinTone.DARK;
        nextStep(false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
