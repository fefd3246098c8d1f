/*
 * Reads a w by h rectangle from the current GL framebuffer and turns it into an ARGB_8888 Bitmap,
 * fixing the channel order and the bottom-up row order that glReadPixels returns.
 */
package com.example.asp_win_7.makemeold.helper;

import android.graphics.Bitmap;

import java.nio.Buffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public class GLSnapshotHelper {

	public static Bitmap savePixels(int x, int y, int w, int h, GL10 gl) {
		int b[] = new int[w * h];
		int bt[] = new int[w * h];
		IntBuffer ib = IntBuffer.wrap(b);
		((Buffer) ib).position(0);
		gl.glReadPixels(x, y, w, h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, ib);

		/* Swap red and blue channels and flip the rows vertically */
		for (int i = 0, k = 0; i < h; i++, k++) {
			for (int j = 0; j < w; j++) {
				int pix = b[i * w + j];
				int pb = (pix >> 16) & 0xff;
				int pr = (pix << 16) & 0x00ff0000;
				// Keeps alpha and green (mask 0xff00ff00), moves bits 16 to 23 down to 0 to 7 and
				// bits 0 to 7 up to 16 to 23.
				int pix1 = (pix & 0xff00ff00) | pr | pb;
				// k always equals i, so source row i lands at row h-1-i; with h = 4, row 0 becomes
				// row 3.
				bt[(h - k - 1) * w + j] = pix1;
			}
		}

		return Bitmap.createBitmap(bt, w, h, Bitmap.Config.ARGB_8888);
	}
	
}
