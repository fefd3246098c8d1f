/*
 * Magnifier overlay that shows a 1:1 crop of an ImageView snapshot around a target view's center,
 * with a reticule and a frame drawn over it. setPreviewImage must run first to capture the
 * snapshot. attachTo then moves the loupe to its fixed spot, records the target's center and loads
 * the reticule. onDraw crops the snapshot around that point, and release hides the loupe and moves
 * it off its usual spot.
 */
package com.example.asp_win_7.makemeold.newphoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nineoldandroids.view.ViewHelper;

import moc.faceage.makeold.real.R;

public class LoupeView extends FrameLayout {
	private static final String TAG = "LoupeView";

	private Bitmap mZoomFrame;
	private Bitmap mReticule;
    /**
     * Resource id of the reticule currently loaded. It starts at 0, so the first attachTo with a
     * nonzero id decodes one.
     */
    private int mResId;
	private Point mPoint;

	public Bitmap mBitmap;

	public int mLeft = 0;
	public int mTop = 0;

	public LoupeView(Context context) {
		super(context);
		init();
	}

	public LoupeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LoupeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * setWillNotDraw(false) is needed because a FrameLayout otherwise skips onDraw. The frame
	 * bitmap is decoded once for the life of the view.
	 */
	private void init() {
		// View Property Settings
		this.setWillNotDraw(false);

		// Load Bitmap
		mZoomFrame = BitmapFactory.decodeResource(this.getResources(), R.drawable.btn_zoom);
	}

	/**
	 * Takes the snapshot by drawing imageView into a new ARGB_8888 bitmap of the view's size.
	 * Posting delays this until the view has been measured, and the size check skips it while
	 * either dimension is 0. Any exception leaves the previous mBitmap in place.
	 */
	public void setPreviewImage(Bitmap preview, final ImageView imageView) {
		if (imageView != null) {
			imageView.post(new Runnable() {
				public void run() {
					try {
						mTop = 0;
						// Centers the loupe horizontally against the screen width. For example, an
						// image 1614 px wide on a 1080 px screen gives (1614-1080)/2 = 267.
						mLeft = (imageView.getMeasuredWidth() - getResources().getDisplayMetrics().widthPixels)/ 2;
						if (imageView.getMeasuredWidth() > 0 && imageView.getMeasuredHeight() > 0) {
							mBitmap = Bitmap.createBitmap(imageView.getWidth(),
									imageView.getHeight(), Bitmap.Config.ARGB_8888);

							imageView.draw(new Canvas(mBitmap));
						}
					} catch (Exception e) {
					}
				}
			});
		}
	}

	public void attachTo(View view, int resId) {
		ViewHelper.setX(this, mLeft);
		ViewHelper.setY(this, mTop);
		// set mPoint
		mPoint = new Point();
		// Center of the target view in its parent's coordinates; onDraw uses it as the center of
		// the cropped area.
		mPoint.x = (int) ViewHelper.getX(view) + view.getWidth() / 2;
		mPoint.y = (int) ViewHelper.getY(view) + view.getHeight() / 2;

		// set reticule bitmap
		if (mResId != resId) {
			// The old reticule is recycled only when a different resource is requested, so
			// repeated calls for the same marker reuse the loaded bitmap.
			if (mReticule != null) {
				mReticule.recycle();
			}
			mReticule = BitmapFactory.decodeResource(this.getResources(), resId);
			mResId = resId;
		}

		// draw
		this.setVisibility(VISIBLE);
		this.invalidate();
	}

	public void release()
	{
		setVisibility(INVISIBLE);
		// Shifting by its own measured size moves the loupe to the top-left, a full width and
		// height away from its parent's corner.
		ViewHelper.setX(this, -this.getMeasuredWidth());
		ViewHelper.setY(this, -this.getMeasuredHeight());
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Check Error.
		if (mBitmap == null || mZoomFrame == null || mReticule == null) {
			return;
		}
		
		int childAreaWidth = super.getMeasuredWidth();
		int childAreaHeight = super.getMeasuredHeight();

		// Draw the entire area to transparent.
		Rect dstRectScreen = new Rect(0, 0, childAreaWidth, childAreaHeight);
		// When the loupe is not visible, the canvas is cleared to transparent and nothing else is
		// drawn.
		if (super.getVisibility() != VISIBLE) {
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			paint.setColor(Color.TRANSPARENT);
			paint.setAntiAlias(true);
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			canvas.drawRect(dstRectScreen, paint);
			return;
		}
		
		// Get draw bitmap area.
		Rect srcRectScreen = new Rect();
		srcRectScreen.left = mPoint.x - (super.getMeasuredWidth() / 2);
		srcRectScreen.right = mPoint.x + (super.getMeasuredWidth() / 2);
		srcRectScreen.top = mPoint.y - (super.getMeasuredHeight() / 2);
		srcRectScreen.bottom = mPoint.y + (super.getMeasuredHeight() / 2);
		
		// left
		int dw = 0, dh = 0;
		// A source rectangle the size of the loupe is shifted back inside the snapshot, and dw and
		// dh keep that shift so the reticule still marks mPoint. For example, a 200 px loupe
		// centered at x=40 gives a left edge of -60, so dw is -60 and the source runs from 0 to
		// 200. The reticule is then drawn 60 px left of center, at x=40.
		if (srcRectScreen.left < 0)
		{
			dw = srcRectScreen.left;
			srcRectScreen.left -= dw; 
			srcRectScreen.right -= dw; 
		}
		else if (srcRectScreen.right > mBitmap.getWidth())
		{
			dw = srcRectScreen.right - mBitmap.getWidth();
			srcRectScreen.left -= dw; 
			srcRectScreen.right -= dw; 
		}
		
		// top
		if (srcRectScreen.top < 0)
		{
			dh = srcRectScreen.top;
			srcRectScreen.top -= dh; 
			srcRectScreen.bottom -= dh; 
		}
		else if (srcRectScreen.bottom > mBitmap.getHeight())
		{
			dh = srcRectScreen.bottom - mBitmap.getHeight();
			srcRectScreen.top -= dh; 
			srcRectScreen.bottom -= dh; 
		}
		
		// draw bitmap 
		canvas.drawBitmap(mBitmap, srcRectScreen, dstRectScreen, null);
		// draw reticule
		canvas.drawBitmap(mReticule, (dstRectScreen.width() - mReticule.getWidth()) / 2 + dw , (dstRectScreen.height() - mReticule.getHeight()) / 2 + dh, null);
		// draw frame
		canvas.drawBitmap(mZoomFrame, null, dstRectScreen, null);
	}
}
