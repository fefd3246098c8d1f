/*
 * Reaches the effects screen by one of three paths: a saved project, the in-app gallery, or the
 * device camera. A picked or captured photo is decoded into a square bitmap, stored here, and the
 * marker screen EyesAndMouthFragment is shown. The effects screen later reads the bitmap, face
 * vectors and gender through the getters. Product-interstitial answers go to the model of the
 * EffectsFragment registered through setEffectsFragment.
 */
package com.example.asp_win_7.makemeold.newphoto;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;

import com.example.asp_win_7.makemeold.ALAppController;
import com.example.asp_win_7.makemeold.PhotoGalleryActivity;
import com.example.asp_win_7.makemeold.blazar.Model;
import com.example.asp_win_7.makemeold.helper.ByteImageToSquareBitmapConverter;
import com.example.asp_win_7.makemeold.model.FaceVectors;
import com.example.asp_win_7.makemeold.model.FreeEffectException;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import billing.BillingService;
import moc.faceage.makeold.real.R;

/**
 * Gets a photo from the device camera or the in-app gallery, squares it and leads through the
 * marker screen to the effects screen. With EXTRA_PROJECT it reopens that saved project on the
 * effects screen instead.
 */
public class NewPhotoActivity extends Activity implements ProductInterstitialFragment.OnFragmentInteractionListener {
    public static final String EXTRA_PROJECT = "project";
    private static final String TAG = "NewPhotoActivity";
    /**
     * The two request codes tell onActivityResult which source the photo came from.
     */
    private static final int REQUEST_GALLERY = 1;
    private static final int REQUEST_CAMERA = 2;

    /**
     * Holds the most recently decoded photo; it is then handed to setCurrentBitmap.
     */
    public Bitmap mBitmap_tmp;
    private Bitmap mCurrentBitmap;
    private FaceVectors mCurrentFaceVectors;
    private boolean mIsMale;
    private EffectsFragment mEffectsFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the shown fragment itself, so no picker or
        // camera is started again.
        if (savedInstanceState != null) {
            return;
        }
        if (getIntent().getStringExtra(EXTRA_PROJECT) != null) {
            EffectsFragment effectsFragment = new EffectsFragment();
            setEffectsFragment(effectsFragment);
            getFragmentManager().beginTransaction().replace(android.R.id.content, effectsFragment).commit();
        } else if (ALAppController.shouldLaunchPhotoGallery || !ALAppController.shouldLaunchDeviceCamera()) {
            startActivityForResult(new Intent(this, PhotoGalleryActivity.class), REQUEST_GALLERY);
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes its full-size photo to getCaptureFile through a FileProvider URI
            // with authority "<package>.fileprovider". The flag lets the camera app write there.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", getCaptureFile()));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_CAMERA);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel or failure in the gallery or camera closes this activity with RESULT_CANCELED.
        if (resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // The gallery returns the file path in its "result" extra. The camera returns nothing
        // useful, so the photo is read from the capture file it wrote.
        String path = requestCode == REQUEST_GALLERY ? data.getStringExtra("result") : getCaptureFile().getPath();
        try (InputStream in = new FileInputStream(path)) {
            byte[] bytes = ByteImageToSquareBitmapConverter.readBytesFromInputStream(in);
            if (requestCode == REQUEST_GALLERY) {
                mBitmap_tmp = ByteImageToSquareBitmapConverter.scaleCropAndRotateBytes_SelectedImage_ARGB8888(bytes);
            } else {
                // Only the camera path reads the EXIF rotation here and passes it to the
                // converter.
                int rotation = new ExifInterface(path).getRotationDegrees();
                mBitmap_tmp = ByteImageToSquareBitmapConverter.scaleCropAndRotateBytes_ARGB8888(rotation, bytes);
            }
        } catch (Throwable t) {
            Log.e(TAG, "Could not read the photo " + path, t);
        }
        setCurrentBitmap(mBitmap_tmp);
        // After decoding, the marker screen replaces whatever fragment is shown.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new EyesAndMouthFragment()).commit();
    }

    /**
     * Where the device camera writes the photo.
     */
    public File getCaptureFile() {
        // The name never changes, so each capture overwrites the previous one in the external
        // cache folder.
        return new File(getExternalCacheDir(), "capture.jpg");
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getFragmentManager().findFragmentById(android.R.id.content);
        // The marker screen handles back itself; every other fragment gets the default behaviour.
        if (fragment instanceof EyesAndMouthFragment) {
            ((EyesAndMouthFragment) fragment).backClicked();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Answers the product interstitial: yes asks the store to buy the effect, no only closes it.
     */
    @Override
    public void onFragmentInteraction(int buttonId) {
        // The model is captured so the purchase callback unlocks the effect on this model even
        // when it arrives later.
        final Model model = mEffectsFragment.model;
        // Yes starts a store purchase of the effect's SKU. On success, unlockEffect marks it
        // purchased and applies it through setEffect.
        if (buttonId == R.id.yesbutton) {
            try {
                BillingService.purchase(this, model.purchasingEffect.getSKU(), new BillingService.PurchaseListener() {
                    @Override
                    public void onPurchaseFinished(String sku, boolean purchased) {
                        if (purchased) {
                            try {
                                model.unlockEffect(model.purchasingEffect);
                            } catch (FreeEffectException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            } catch (FreeEffectException e) {
                e.printStackTrace();
            }
        }
        // Both answers close the interstitial: the flag is cleared and the back stack is popped.
        model.isShowingProductInterstitial = false;
        getFragmentManager().popBackStack();
    }

    public Bitmap getCurrentBitmap() {
        return mCurrentBitmap;
    }

    public void setCurrentBitmap(Bitmap bitmap) {
        mCurrentBitmap = bitmap;
    }

    public FaceVectors getCurrentFaceVectors() {
        return mCurrentFaceVectors;
    }

    public void setCurrentFaceVectors(FaceVectors faceVectors) {
        mCurrentFaceVectors = faceVectors;
    }

    public boolean isMale() {
        return mIsMale;
    }

    public void setIsMale(boolean isMale) {
        mIsMale = isMale;
    }

    /**
     * Links the activity to the fragment whose model receives purchase answers.
     */
    public void setEffectsFragment(EffectsFragment effectsFragment) {
        mEffectsFragment = effectsFragment;
    }
}
