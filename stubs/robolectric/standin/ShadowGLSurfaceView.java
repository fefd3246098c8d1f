package standin;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the GL surface under Robolectric, which never runs a renderer. Once the view is
 * attached and laid out, and at each requestRender(), the renderer's onSurfaceCreated (once),
 * onSurfaceChanged with the view's size and onDrawFrame run on the main looper, with a GL10
 * whose glReadPixels fills the buffer with plain grey and whose other calls do nothing.
 */
@Implements(GLSurfaceView.class)
public class ShadowGLSurfaceView extends ShadowSurfaceView {
    private static final int GREY = 0xFF808080;
    private static final int MAX_LAYOUT_WAITS = 100;

    @RealObject
    private GLSurfaceView realView;
    private GLSurfaceView.Renderer renderer;
    private boolean surfaceCreated;

    @ForType(GLSurfaceView.class)
    interface GLSurfaceViewReflector {
        @Direct
        void onAttachedToWindow();
    }

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
    }

    @Implementation
    protected void onAttachedToWindow() {
        reflector(GLSurfaceViewReflector.class, realView).onAttachedToWindow();
        requestRender();
    }

    @Implementation
    protected void requestRender() {
        drawFrame(0);
    }

    private void drawFrame(final int waits) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (renderer == null || !realView.isAttachedToWindow()) {
                    return;
                }
                if (realView.getWidth() == 0) {
                    if (waits < MAX_LAYOUT_WAITS) {
                        drawFrame(waits + 1);
                    }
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
                renderer.onSurfaceChanged(gl, realView.getWidth(), realView.getHeight());
                renderer.onDrawFrame(gl);
            }
        }, waits == 0 ? 0 : 16);
    }
}
