/*
 * Clips drawing to a rounded rectangle covering the whole view, then lets ImageView draw, so the
 * image's corners follow the shared static radius.
 */
package com.example.asp_win_7.makemeold.Adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomImageView extends ImageView {

    /**
     * Static, so a change reaches every instance on its next draw; it is used as both the x and y
     * corner radius, in canvas units.
     */
    public static float radius = 12.0f; // corner radius, higher value = more rounded

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Path clipPath = new Path();
        RectF rect = new RectF(0, 0, this.getWidth(), this.getHeight());
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }

}
