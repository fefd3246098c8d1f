/*
 * Lets the user drag eye, mouth and optional ear markers over a preview photo, and reports their
 * positions as points in this view's coordinates. Setting a bitmap shows it, passes it to the
 * loupe, and can run the platform face detector to place the markers automatically, scaling bitmap
 * coordinates to the displayed height. Drags go through a ViewDragHelper whose callback enlarges
 * the held marker, keeps markers in left-to-right order with the eyes above the mouth, tilts the
 * mouth to match the eye line, and moves the loupe. The child-view fields stay null until
 * onFinishInflate finds them by id, so the view must come from a layout containing those ids
 * before other methods run.
 */
package com.example.asp_win_7.makemeold;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.media.FaceDetector;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.view.MotionEventCompat;
import androidx.customview.widget.ViewDragHelper;

import com.example.asp_win_7.makemeold.model.FaceVectors;
import com.example.asp_win_7.makemeold.newphoto.EyesAndMouthFragment;
import com.example.asp_win_7.makemeold.newphoto.LoupeView;
import com.nineoldandroids.view.ViewHelper;

import moc.faceage.makeold.real.R;

public class EyesAndMouthView extends FrameLayout {
    private static final String TAG = "EyesAndMouthView";
    public ImageView mLeftEyeView;
    public ImageView mLeftEar;
    public ImageView mRightEyeView;
    public ImageView mRightEar;
    public ImageView mMouthView;
    public ImageView mPreviewImage;
    public LoupeView mLoupeView;
    private ViewDragHelper mViewDragHelper;
    /**
     * Gates ear visibility, ear dragging and the ear points; while false, getLeftEarPoint and
     * getRightEarPoint return null.
     */
    public boolean mEarsEnabled = false;

    public EyesAndMouthView(Context context) {
        super(context);
        if (!isInEditMode()) init();
    }

    public EyesAndMouthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) init();
    }

    public EyesAndMouthView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) init();
    }

    /**
     * Creates the drag helper with sensitivity 1.0 and the callback below; every constructor skips
     * this in the layout editor, so touch handling exists only at run time.
     */
    private void init() {
        mViewDragHelper = ViewDragHelper.create(this, 1.0f, mViewDragHelperCallback);
    }

    public void setEarsEnabled(boolean enabled) {
        // Only a real change touches the ear views, so repeated calls with the same value do
        // nothing.
        if (enabled != mEarsEnabled) {
            mEarsEnabled = enabled;
            mLeftEar.setVisibility(enabled ? View.VISIBLE : View.GONE);
            mRightEar.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    public Point getLeftEarPoint() {
        return mEarsEnabled ? getViewAsPointHorizontal(mLeftEar, false) : null;
    }

    public Point getRightEarPoint() {
        return mEarsEnabled ? getViewAsPointHorizontal(mRightEar, true) : null;
    }

    public Point getRightEyePoint() {
        return getViewAsPointCentered(mRightEyeView);
    }

    public Point getLeftEyePoint() {
        return getViewAsPointCentered(mLeftEyeView);
    }

    public Point getMouthPoint() {
        return getViewAsPointCentered(mMouthView);
    }

    /**
     * Returns the ear's edge nearest the face at its vertical center: for the right ear, its left
     * edge plus left padding; for the left ear, its right edge minus right padding. For example, a
     * left ear at x 50 with width 40 and right padding 6 gives x 84. Integer division of the
     * height truncates odd halves.
     */
    private Point getViewAsPointHorizontal(View view, boolean isRightEar) {
        if (view == null) return null;

        Point point = new Point();
        point.x = (int) ViewHelper.getX(view);
        if (isRightEar) {
            point.x += view.getPaddingLeft();
        } else {
            point.x += (view.getWidth() - view.getPaddingRight());
        }
        point.y = (int) (ViewHelper.getY(view) + view.getHeight() / 2);
        return point;
    }

    /**
     * Returns the view's center from its drawn position, so translation from dragging is included;
     * a null view gives null.
     */
    private Point getViewAsPointCentered(View view) {
        if (view == null) return null;
        Point point = new Point();
        point.x = (int) (ViewHelper.getX(view) + view.getWidth() / 2);
        point.y = (int) (ViewHelper.getY(view) + view.getHeight() / 2);
        return point;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        mPreviewImage = findViewById(R.id.preview_image);
        mLeftEyeView = findViewById(R.id.eye_left);
        mLeftEar = findViewById(R.id.ear_left);
        mRightEyeView = findViewById(R.id.eye_right);
        mRightEar = findViewById(R.id.ear_right);
        mMouthView = findViewById(R.id.mouth);
        mLoupeView = findViewById(R.id.loupe_view);
    }

    /**
     * Returning true keeps this view receiving the rest of the gesture, so the helper sees every
     * move and the final release.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mViewDragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        final int action = MotionEventCompat.getActionMasked(event);

        // An up or cancel ends any drag in progress and leaves the event to the children; all
        // other events are intercepted only when the helper wants to start or continue a drag.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mViewDragHelper.cancel();
            return false;
        }

        return mViewDragHelper.shouldInterceptTouchEvent(event);
    }

    private ViewDragHelper.Callback mViewDragHelperCallback = new ViewDragHelper.Callback() {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            switch (child.getId()) {
                case R.id.eye_left:
                case R.id.eye_right:
                case R.id.mouth:
                    return true;
                case R.id.ear_left:
                case R.id.ear_right:
                    return mEarsEnabled;
            }

            return false;
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            super.onViewCaptured(capturedChild, activePointerId);
            setScale(capturedChild, SCALE);
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            super.onViewReleased(releasedChild, xvel, yvel);
            setScale(releasedChild, -SCALE);
            // Hides or detaches the loupe once the finger lifts, after the marker has shrunk back.
            mLoupeView.release();
        }

        private void setScale(View releasedChild, float val) {
            ViewHelper.setScaleX(releasedChild, ViewHelper.getScaleX(releasedChild) + val);
            ViewHelper.setScaleY(releasedChild, ViewHelper.getScaleY(releasedChild) + val);
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            super.onViewPositionChanged(changedView, left, top, dx, dy);

            switch (changedView.getId()) {
                case R.id.eye_left:
                case R.id.eye_right: {
                    // The angle of the line through the eyes, from the arctangent of its slope;
                    // equal X positions give plus or minus 90.
                    float rotation = (float) Math.toDegrees(Math.atan((ViewHelper.getY(mLeftEyeView) - ViewHelper.getY(mRightEyeView)) / (ViewHelper.getX(mLeftEyeView) - ViewHelper.getX(mRightEyeView))));
                    if (rotation < -90.0f) rotation = -90.0f;
                    else if (rotation > 90.0f) rotation = 90.0f;
                    // Tilts the mouth marker to match the eye line; for example, a left eye at
                    // (100, 200) and a right eye at (200, 220) give atan(-20 / -100), about 11.3
                    // degrees.
                    ViewHelper.setRotation(mMouthView, rotation);
                }
            }

            // Moves the loupe onto the dragged marker, with a reticule image chosen for that kind
            // of marker.
            switch (changedView.getId()) {
                case R.id.eye_left:
                case R.id.eye_right:
                    mLoupeView.attachTo(changedView, R.drawable.ic_eye_reticule);
                    break;
                case R.id.mouth:
                    mLoupeView.attachTo(changedView, R.drawable.ic_mouth_reticule);
                    break;
                case R.id.ear_left:
                    mLoupeView.attachTo(changedView, R.drawable.ic_left_ear);
                    break;
                case R.id.ear_right:
                    mLoupeView.attachTo(changedView, R.drawable.ic_right_ear);
                    break;
            }

            invalidate();
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            float topBound;
            float bottomBound;
            switch (child.getId()) {
                case R.id.eye_left:
                case R.id.eye_right:
                case R.id.ear_left:
                case R.id.ear_right:
                    topBound = getPaddingTop() - child.getPaddingTop();
                    bottomBound = ViewHelper.getY(mMouthView);
                    break;
                case R.id.mouth: {
                    // Picks the eye with the greater Y, which is the lower one on screen.
                    ImageView eyeToCompare = ViewHelper.getY(mLeftEyeView) > ViewHelper.getY(mRightEyeView) ? mLeftEyeView : mRightEyeView;
                    topBound = ViewHelper.getY(eyeToCompare);
                    bottomBound = getHeight() - child.getHeight() + child.getPaddingBottom();
                    break;
                }
                default:
                    topBound = getPaddingTop() - child.getPaddingTop();
                    bottomBound = getHeight() - child.getPaddingBottom();
            }
            // Max is applied before min, so when the bounds cross, the bottom bound wins.
            return (int) (Math.min(Math.max(top, topBound), bottomBound));
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            float leftBound;
            float rightBound;
            switch (child.getId()) {
                case R.id.eye_left:
                    leftBound = getPaddingLeft();
                    rightBound = ViewHelper.getX(mRightEyeView);
                    break;
                case R.id.eye_right:
                    leftBound = ViewHelper.getX(mLeftEyeView);
                    rightBound = getWidth() - child.getWidth();
                    break;
                case R.id.ear_left:
                    leftBound = getPaddingLeft();
                    rightBound = ViewHelper.getX(mLeftEyeView);
                    break;
                case R.id.ear_right:
                    leftBound = ViewHelper.getX(mRightEyeView);
                    rightBound = getWidth() - child.getWidth();
                    break;
                default:
                    leftBound = getPaddingLeft() - child.getPaddingLeft();
                    rightBound = getWidth() - child.getWidth() + child.getPaddingRight();
            }
            return (int) Math.min(Math.max(left, leftBound), rightBound);
        }
    };

    /**
     * Shows the bitmap and always runs face detection.
     */
    public void setPreviewImageBitmap(Bitmap bitmap) {
        setPreviewImageBitmap(bitmap, true);
    }

    public void setPreviewImageBitmap(final Bitmap bitmap, final boolean detectFaces) {
        mPreviewImage.setImageBitmap(bitmap);

        // Queued on the preview image's message queue, so it runs after this call returns rather
        // than inside it; the loupe setup and the marker placement both happen in that later step.
        mPreviewImage.post(new Runnable() {
            @SuppressLint("WrongConstant")
            @Override
            public void run() {
                mLoupeView.setPreviewImage(bitmap, mPreviewImage);

                if (detectFaces) {
                    // Detection runs on the UI thread; when no face is found, the markers keep
                    // their current positions and visibility.
                    final FaceVectors facePoint = FaceRecognition.getFirstFacePoint(bitmap);
                    if (facePoint == null) return;

                    setViewPosition(mLeftEyeView, facePoint.leftEye, bitmap);
                    setViewPosition(mRightEyeView, facePoint.rightEye, bitmap);
                    setViewPosition(mMouthView, facePoint.mouth, bitmap);
                    // Ears are positioned here even when disabled, but they become visible only in
                    // the enabled branch below.
                    setViewPosition(mLeftEar, facePoint.leftEar, bitmap);
                    setViewPosition(mRightEar, facePoint.rightEar, bitmap);

                    mLeftEyeView.setVisibility(View.VISIBLE);
                    mRightEyeView.setVisibility(View.VISIBLE);
                    mMouthView.setVisibility(View.VISIBLE);

                    // Enabled ears are placed again one post later, moved 10 bitmap pixels down
                    // first; each run adds those 10 pixels to the shared FaceVectors point once.
                    if (mEarsEnabled) {
                        mLeftEar.post(new Runnable() {
                            @Override
                            public void run() {
                                facePoint.leftEar.y += 10;
                                setViewPosition(mLeftEar, facePoint.leftEar, bitmap);
                                mLeftEar.setVisibility(View.VISIBLE);
                            }
                        });

                        mRightEar.post(new Runnable() {
                            @Override
                            public void run() {
                                facePoint.rightEar.y += 10;
                                setViewPosition(mRightEar, facePoint.rightEar, bitmap);
                                mRightEar.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Converts a point in bitmap pixels into margins that center the view on it, scaled by the
     * displayed height over the bitmap height. For example, a displayed height of 500 and a bitmap
     * height of 1000 give 0.5, so the point (400, 600) with a 40 by 40 view gives margins of 180
     * and 280. The work is posted so the view's width and height are measured.
     */
    public void setViewPosition(final View view, final Point p, final Bitmap bitmap) {
        view.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
                // Clearing the gravity makes the margins count from the top-left corner of this
                // layout.
                params.gravity = 0;
                // The cast comes before the division, so the ratio keeps its fraction instead of
                // truncating to 0.
                float diff = (float) EyesAndMouthFragment.blazarViewHeight / bitmap.getHeight();
                params.leftMargin = (int) (p.x * diff);
                params.leftMargin -= view.getWidth() / 2;
                params.topMargin = (int) (p.y * diff);
                params.topMargin -= view.getHeight() / 2;
                view.setLayoutParams(params);
            }
        });
    }

    /**
     * Wraps the platform face detector to find at most one face and derives marker points from its
     * eye midpoint and eye distance.
     */
    private static class FaceRecognition {
        private static final int MAX_FACES = 1;
        private static final float EYES_TO_MOUTH_RATIO = 1.125f;

        private static FaceDetector.Face getFirstFace(Bitmap bitmap) {
            if (bitmap == null) {
                return null;
            }

            // A new array's single slot is null unless findFaces fills it, so when no face is
            // found, the null result stops getFirstFacePoint.
            FaceDetector.Face[] faces = new FaceDetector.Face[MAX_FACES];
            FaceDetector faceDetector = new FaceDetector(bitmap.getWidth(), bitmap.getHeight(), MAX_FACES);
            faceDetector.findFaces(bitmap, faces);
            if (faces.length < 0) {
                return null;
            } else {
                return faces[0];
            }
        }

        /**
         * All points come from the midpoint between the eyes and the eye distance. For example, a
         * midpoint of (200, 150) and a distance of 80 give eyes at (160, 150) and (240, 150), the
         * mouth at (200, 240) since 80 times 1.125 is 90, and ears at (107, 150) and (293, 150)
         * since 80 / 1.5 truncates to 53.
         */
        public static FaceVectors getFirstFacePoint(Bitmap bitmap) {
            final FaceDetector.Face face = FaceRecognition.getFirstFace(bitmap);
            if (face == null) {
                return null;
            }

            PointF pointF = new PointF();
            face.getMidPoint(pointF);
            Point mouthPoint = new Point((int) pointF.x, (int) (pointF.y + face.eyesDistance() * EYES_TO_MOUTH_RATIO));
            Point leftEyePoint = new Point((int) (pointF.x - face.eyesDistance() / 2), (int) pointF.y);
            Point rightEyePoint = new Point((int) (pointF.x + face.eyesDistance () / 2), (int) pointF.y);
            // Ears sit outward from the eyes, at the left eye's height
            Point leftEarPoint = new Point(leftEyePoint.x - (int) (face.eyesDistance() / 1.5), leftEyePoint.y);
            Point rightEarPoint = new Point(rightEyePoint.x + (int) (face.eyesDistance() / 1.5), leftEyePoint.y);
            return new FaceVectors(leftEyePoint, leftEarPoint, rightEyePoint, rightEarPoint, mouthPoint);
        }
    }

    /**
     * The amount added to a marker's X and Y scale while it is held, then taken off again on
     * release.
     */
    private static final float SCALE = 0.275f;
}
