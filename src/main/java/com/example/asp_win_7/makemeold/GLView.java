/*
 * Hosts an OpenGL ES 1 surface that hands drawing and touch handling to a Model. initRenderer
 * creates the inner Renderer once and attaches it, and later calls only swap its model.
 * onSizeChanged copies the view size into the renderer. The renderer then draws each frame through
 * the model once a size is known. Touch events go to the same model together with the current view
 * size.
 */
package com.example.asp_win_7.makemeold;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.example.asp_win_7.makemeold.blazar.Model;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLView extends GLSurfaceView {

    private static String TAG = "GLView";
    /**
     * Null until initRenderer runs; onTouchEvent reads its model, so initRenderer must run before
     * touch events arrive.
     */
    private Renderer mRenderer;
    private Context context;

    public GLView(Context context) {
        super(context);
        this.context = context;
        setEGLContextClientVersion(1);
    }

    public GLView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setEGLContextClientVersion(1);
    }

    public GLView(Context context, boolean translucent, int depth, int stencil) {
        super(context);
        this.context = context;
        setEGLContextClientVersion(1);
    }

    /**
     * Must run before the view is attached; the renderer is created once, and later calls hand it
     * the new model.
     */
    public void initRenderer(Model mModel) {
        if (mRenderer == null) {
            mRenderer = new Renderer(context,mModel);
            setRenderer(mRenderer);
        } else mRenderer.model = mModel;
    }

    @Override
    public void onSizeChanged(int w, int h, int w_old, int h_old) {
        super.onSizeChanged(w, h, w_old, h_old);
        // Skipped in the layout editor preview. A size change that arrives before initRenderer is
        // not recorded.
        if (!isInEditMode() && mRenderer != null) {
            mRenderer.setScreenHeight(h);
            mRenderer.setScreenWidth(w);
        }
    }

    private static class Renderer implements GLSurfaceView.Renderer {

        public Model model = null;
        public int screenWidth = 0, screenHeight = 0;
        private Context context;

        public Renderer(Context context, Model mModel) {
            this.model = mModel;
            this.context = context;
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
        }

        @Override
        public void onDrawFrame(GL10 gl) {

           // Draws only after onSizeChanged has reported a nonzero width or height; until then
           // frames are left empty.
           if(screenWidth>0 || screenHeight>0){
               if (model==null){
                   Log.e(TAG, "model is null");
               }
               model.render(context,gl, screenWidth, screenHeight);
           }
        }

        public void setScreenWidth(int screenWidth) {
            this.screenWidth = screenWidth;
        }

        public void setScreenHeight(int screenHeight) {
            this.screenHeight = screenHeight;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mRenderer.model.handleAction(this.context,event,this.getWidth(),this.getHeight());
        return true;
    }
}
