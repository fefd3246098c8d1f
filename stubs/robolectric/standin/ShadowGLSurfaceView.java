package standin;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the GL surface under Robolectric, which never runs a renderer. When the view is laid
 * out at a new size, and at each requestRender(), the renderer's onSurfaceCreated (once),
 * onSurfaceChanged with the view's size and onDrawFrame run on the main looper, with a GL10
 * whose glReadPixels fills the buffer with plain grey and whose other calls do nothing. Like the
 * real surface, it takes a renderer only once.
 */
@Implements(GLSurfaceView.class)
public class ShadowGLSurfaceView extends ShadowSurfaceView {
    private static final int GREY = 0xFF808080;

    @RealObject
    private GLSurfaceView realView;
    private GLSurfaceView.Renderer renderer;
    private boolean surfaceCreated;

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        if (this.renderer != null) {
            throw new IllegalStateException("setRenderer has already been called for this instance.");
        }
        this.renderer = renderer;
        // A new size, the first one too, draws a frame.
        realView.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                requestRender();
            }
        });
    }

    @Implementation
    protected void requestRender() {
        new Handler(Looper.getMainLooper()).post(this::drawFrame);
    }

    private void drawFrame() {
        if (renderer == null || !realView.isAttachedToWindow() || realView.getWidth() == 0) {
            return;
        }
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("glReadPixels")) {
                        IntBuffer pixels = (IntBuffer) args[6];
                        while (pixels.hasRemaining()) {
                            pixels.put(GREY);
                        }
                    }
                    return method.getReturnType() == int.class ? 0 : null;
                });
        if (!surfaceCreated) {
            renderer.onSurfaceCreated(gl, null);
            surfaceCreated = true;
        }
        // Here onSurfaceChanged runs before every frame. Android's GLSurfaceView calls it only
        // after the surface size changes.
        renderer.onSurfaceChanged(gl, realView.getWidth(), realView.getHeight());
        renderer.onDrawFrame(gl);
    }
}
