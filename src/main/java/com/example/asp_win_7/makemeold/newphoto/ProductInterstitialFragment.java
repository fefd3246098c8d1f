/*
 * Shows a product pitch screen with a title, a description, a sideways-scrolling strip of images
 * and yes/no buttons, and reports the pressed button to the host activity. newInstance packs the
 * inputs into arguments and onCreate unpacks them. onCreateView binds the views and button
 * handlers, and onViewCreated fills the text and the image strip and installs a snap-to-page touch
 * handler. From onResume, a countdown timer advances the strip one page every 3 seconds through
 * scrollImage, which uses the shared pos field as the page index. Touching the strip, pressing
 * either button or destroying the fragment cancels that timer.
 */
package com.example.asp_win_7.makemeold.newphoto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import moc.faceage.makeold.real.R;

public class ProductInterstitialFragment extends LargeViewFragment {
    /**
     * Bundle keys that newInstance writes and onCreate reads back.
     */
    private static final String ARG_TITLE = "title";
    private static final String ARG_DESCRIPTION = "description";
    private static final String ARG_IMAGES = "images";
    private static final String ARG_SKU = "sku";

    private String mTitle;
    private String mDescription;
    private String mSku;
    /**
     * Drawable resource ids, one per page of the strip; onViewCreated adds one ImageView per id,
     * and scrollImage wraps pos by the array's length.
     */
    public int [] mImages;
    /**
     * Index of the page the auto-scroll last moved to; only scrollImage changes it.
     */
    public int pos = 0;

    @SuppressLint("ResourceType")
    HorizontalScrollView productImageScrollView;

    @SuppressLint("ResourceType")
    TextView titleTextView;

    TextView descriptionTextView;

    /**
     * Host activity, set in onAttach and cleared in onDetach; onViewCreated also uses it as a
     * Context and casts it to NewPhotoActivity.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * Created once in onResume; it stays non-null after being cancelled, so onResume never starts
     * a second timer for the same instance.
     */
    public CountDownTimer timer;

    public interface OnFragmentInteractionListener {
        /**
         * buttonId is the view id of the pressed button, either R.id.yesbutton or R.id.nobutton.
         */
        void onFragmentInteraction(int buttonId);
    }

    // Factory
    public static ProductInterstitialFragment newInstance(String title, String description, int [] images, String sku) {
        // Inputs go into a Bundle so that they survive re-creation of the fragment, and onCreate
        // reads them back under the same keys.
        ProductInterstitialFragment fragment = new ProductInterstitialFragment();

        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_DESCRIPTION, description);
        args.putString(ARG_SKU, sku);
        args.putIntArray(ARG_IMAGES, images);
        fragment.setArguments(args);
        return fragment;
    }

    public ProductInterstitialFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, the fields keep their defaults: null strings and a null image array.
        if (getArguments() != null) {
            mTitle = getArguments().getString(ARG_TITLE);
            mDescription = getArguments().getString(ARG_DESCRIPTION);
            mSku = getArguments().getString(ARG_SKU);
            mImages = getArguments().getIntArray(ARG_IMAGES);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_product_interstitial, container, false);

        descriptionTextView = view.findViewById(R.id.descriptionTextView);

        productImageScrollView = view.findViewById(R.id.productImageScrollView);

        titleTextView = view.findViewById(R.id.titleTextView);


        Button yesButton = view.findViewById(R.id.yesbutton);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onYesClick();
            }
        });

        Button noButton = view.findViewById(R.id.nobutton);
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNoClick();
            }
        });

        return view;

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        titleTextView.setText(mTitle);
        descriptionTextView.setText(mDescription);

        // Add the product images
        LinearLayout imagesLayout = ((NewPhotoActivity) mListener).findViewById(R.id.interstitialImages);

        // imagesLayout comes from the activity's view hierarchy, not from view, and each id
        // becomes the background of a new ImageView appended in array order.
        for(int image : mImages){
            ImageView imageView = new ImageView((Context) mListener);

            imageView.setBackgroundResource(image);

            imagesLayout.addView(imageView);
        }

        // Snap to the nearest image when the finger is lifted
        productImageScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Any touch, not only a lift, stops auto-scrolling, so after the first touch the
                // strip moves only by hand or by this snap.
                if(timer != null)
                    timer.cancel();

                if(event.getAction() == MotionEvent.ACTION_UP){
                    float width = productImageScrollView.getWidth();
                    // This pos is a pixel offset local to the listener, and the page field is left
                    // unchanged by a manual swipe.
                    float pos = productImageScrollView.getScrollX();
                    float relativePos = pos/width;
                    // Rounds to the nearest page, and exactly half rounds down: with width 1080
                    // and scrollX 1700 the ratio is 1.574, so closest is 2 and targetX is 2160;
                    // scrollX 1620 gives 1.5 and stays on page 1.
                    float closest = (int)(relativePos) + (relativePos-(int)(relativePos) > 0.5 ? 1:0);
                    final float targetX = closest*width;
                    // Posting runs the scroll after this event returns, and returning false lets
                    // the scroll view still process the touch itself.
                    new Handler().post(new Runnable(){
                        public void run(){
                            productImageScrollView.smoothScrollTo((int) targetX, 0);
                        }
                    });
                }
                return false;
            }
        });

    }

    /**
     * Advances one page, wrapping to the first after the last. Example: 3 images at pos 2 gives
     * pos 0. With no images the timer stops.
     */
    public void scrollImage() {

        // A length of zero would make the modulo below divide by zero, so that case takes the else
        // branch.
        if(productImageScrollView != null && mImages.length > 0) {

            new Handler().post(new Runnable() {
                public void run() {

                    pos++;
                    pos = pos % mImages.length;

                    // Page n starts at n times the view's width, so pos 2 with width 1080 scrolls
                    // to x 2160.
                    productImageScrollView.smoothScrollTo(pos * productImageScrollView.getWidth(), 0);
                }
            });

        } else {
            timer.cancel();
        }
    }

    public void onNoClick() {
        if (mListener != null) {
            mListener.onFragmentInteraction(R.id.nobutton);
        }

        if(timer != null)
            timer.cancel();
    }

    public void onYesClick() {
        if (mListener != null) {
            mListener.onFragmentInteraction(R.id.yesbutton);
        }

        if(timer != null)
            timer.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();

        if(timer == null) {
            // Setup a 5 minute timer with a 3 second scroll
            timer = new CountDownTimer(300000, 3000) {
                // CountDownTimer calls onTick as soon as it starts, so skipping the first tick
                // puts the first page change 3 seconds after resume.
                private boolean first = true;

                public void onTick(long millisUntilFinished) {
                    if (first) {
                        first = false;
                    } else {
                        scrollImage();
                    }
                }

                // Once the 5 minutes end, no more ticks arrive and the strip stays on its current
                // page.
                public void onFinish() {
                }
            }.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks from calling scrollImage after destruction.
        if(timer != null)
            timer.cancel();
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        try {
            // The cast fails unless the host implements the listener interface, and the rethrow
            // names the activity in the message.
            mListener = (OnFragmentInteractionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detaching, button presses only cancel the timer.
        mListener = null;
    }
}
