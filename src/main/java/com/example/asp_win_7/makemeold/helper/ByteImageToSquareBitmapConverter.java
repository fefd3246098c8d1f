package com.example.asp_win_7.makemeold.helper;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;

/**
 * Get a bitmap image from an image given as a byte array. The returned
 * image will be squared. If the input image was not squared, the bitmap
 * image will be cropped from the centre.
 */
public class ByteImageToSquareBitmapConverter {
	private static final String TAG = "ByteImageToSquareBitmapConverter";
	
	/**
	 * Reads only the image size: with inJustDecodeBounds no pixels are decoded, and
	 * outWidth/outHeight are filled in.
	 */
	private static BitmapFactory.Options decodeBitmapForOptions(byte[] imageAsBytes) {
		// First decode with inJustDecodeBounds=true to check dimensions
		BitmapFactory.Options decodeOpts = new BitmapFactory.Options();
		decodeOpts.inJustDecodeBounds = true;
		decodeOpts.inPreferredConfig = Bitmap.Config.RGB_565;
		BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length, decodeOpts);
				
		return decodeOpts;
	}


	private static BitmapFactory.Options decodeBitmapForOptions_ARGB8888(byte[] imageAsBytes) {
		// First decode with inJustDecodeBounds=true to check dimensions
		BitmapFactory.Options decodeOpts = new BitmapFactory.Options();
		decodeOpts.inJustDecodeBounds = true;
		decodeOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length, decodeOpts);
				
		return decodeOpts;
	}

	
	private static Bitmap getSourceBitmap(final BitmapFactory.Options decodeOpts, final int dim, final byte[] imageAsBytes) {		
		// Subsampling depends on height only. Integer division floors before the round, and the
		// factor is then halved. For a 2048 height and dim 512 that is 4, then 2, so the decode
		// height is 1024. A wide image can stay larger than dim across.
		int scale = 1;
		if (decodeOpts.outHeight > dim) {
		    scale = Math.round((decodeOpts.outHeight / dim));
		}
		decodeOpts.inSampleSize = scale;
		
		if (decodeOpts.inSampleSize >= 2) {
			decodeOpts.inSampleSize = decodeOpts.inSampleSize / 2;
		}
		
	    decodeOpts.inJustDecodeBounds = false;
	  
	    // Can return null for bytes that don't decode. A null array throws at imageAsBytes.length.
	    return BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length, decodeOpts);
	}

	
	public static Bitmap scaleAndCropBytes(byte[] imageAsBytes) {
		final int dim = 512;

		BitmapFactory.Options decodeOpts = decodeBitmapForOptions(imageAsBytes);		
		Bitmap sourceBitmap = getSourceBitmap(decodeOpts, dim, imageAsBytes);
		// Recycles the source bitmap, so the decoded bitmap must not be used after this.
		return ThumbnailUtils.extractThumbnail(sourceBitmap, dim, dim, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}
	
	
	public static Bitmap scaleCropAndRotateBytes(float rotate, byte[] imageAsBytes) {
		final int dim = 512;
		
		BitmapFactory.Options decodeOpts = decodeBitmapForOptions(imageAsBytes);
		Bitmap heavilyScaledBitmap = getSourceBitmap(decodeOpts, dim, imageAsBytes);
		if (heavilyScaledBitmap == null) {
			return null;
		}

		int bitmapWidth = heavilyScaledBitmap.getWidth();
		int bitmapHeight = heavilyScaledBitmap.getHeight();

		int cropX = 0, cropY = 0, cropWidth = bitmapWidth, cropHeight = bitmapHeight;
		if (bitmapWidth > bitmapHeight) {
			// Removes half of the length difference from each side, so the crop is square. For
			// 1024x512 the crop is x = 256, width 512.
			cropX = (heavilyScaledBitmap.getWidth() - heavilyScaledBitmap.getHeight()) / 2;
			cropWidth = heavilyScaledBitmap.getWidth() - cropX * 2;
		} else {
			cropY = (heavilyScaledBitmap.getHeight() - heavilyScaledBitmap.getWidth()) / 2;
			cropHeight = heavilyScaledBitmap.getHeight() - cropY * 2;
		}
		
		Bitmap targetBitmap = Bitmap.createBitmap(dim, dim, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(targetBitmap);
		Matrix matrix = new Matrix();
		// scale by the cropped side that was shortened
		float scaleRatio = (float)dim / (bitmapWidth > bitmapHeight ? cropWidth : cropHeight);
		matrix.preScale(scaleRatio, scaleRatio);
		matrix.preRotate(rotate);	
		Bitmap squareBitmap = Bitmap.createBitmap(heavilyScaledBitmap, cropX, cropY, cropWidth, cropHeight, matrix, true);
		
		// Shifts the drawing right by half the remaining difference, scaled; with the square crop
		// that is under one pixel.
		double startPixel = Math.abs(cropWidth - cropHeight) / 2.0;
		canvas.drawBitmap(squareBitmap, (int) (startPixel * scaleRatio), 0, null);

		return targetBitmap;
	}



	public static Bitmap scaleCropAndRotateBytes_SelectedImage_ARGB8888(byte[] imageAsBytes) {


		final int dim = 512;

		BitmapFactory.Options decodeOpts = decodeBitmapForOptions_ARGB8888(imageAsBytes);
		Bitmap heavilyScaledBitmap = getSourceBitmap(decodeOpts, dim, imageAsBytes);

		// Throws if the bytes don't decode, since there is no null check before this.
		Bitmap squareBitmap = ThumbnailUtils.extractThumbnail(heavilyScaledBitmap, dim, dim, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

		Bitmap newimage=null;
		try {
			Matrix matrix = new Matrix();

			// The identity matrix gives a same-sized copy. On OutOfMemoryError the unrotated
			// square is returned instead, and any other exception leaves the result null.
			newimage = Bitmap.createBitmap(squareBitmap, 0, 0, squareBitmap.getWidth(), squareBitmap.getHeight(), matrix, true);
		} catch (OutOfMemoryError e) {
			// Not enough memory to correct the photo
			// continue without correcting!
			newimage = squareBitmap;
		}catch (Exception e) {
		}



		return newimage;
	}


	
	public static Bitmap scaleCropAndRotateBytes_ARGB8888(float rotate, byte[] imageAsBytes) {
		final int dim = 512;
		
		BitmapFactory.Options decodeOpts = decodeBitmapForOptions_ARGB8888(imageAsBytes);
		Bitmap heavilyScaledBitmap = getSourceBitmap(decodeOpts, dim, imageAsBytes);
		if (heavilyScaledBitmap == null) {
			return null;
		}
		
		int bitmapWidth = heavilyScaledBitmap.getWidth();
		int bitmapHeight = heavilyScaledBitmap.getHeight();

		int cropX = 0, cropY = 0, cropWidth = bitmapWidth, cropHeight = bitmapHeight;
		if (bitmapWidth > bitmapHeight) {
			cropX = (heavilyScaledBitmap.getWidth() - heavilyScaledBitmap.getHeight()) / 2;
			cropWidth = heavilyScaledBitmap.getWidth() - cropX * 2;
		} else {
			cropY = (heavilyScaledBitmap.getHeight() - heavilyScaledBitmap.getWidth()) / 2;
			cropHeight = heavilyScaledBitmap.getHeight() - cropY * 2;
		}
		
		Bitmap targetBitmap = Bitmap.createBitmap(dim, dim, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(targetBitmap);
		Matrix matrix = new Matrix();
		// scale by the cropped side that was shortened
		float scaleRatio = (float)dim / (bitmapWidth > bitmapHeight ? cropWidth : cropHeight);
		matrix.preScale(scaleRatio, scaleRatio);
		matrix.preRotate(rotate);	
		Bitmap squareBitmap = Bitmap.createBitmap(heavilyScaledBitmap, cropX, cropY, cropWidth, cropHeight, matrix, true);
		
		double startPixel = Math.abs(cropWidth - cropHeight) / 2.0;
		canvas.drawBitmap(squareBitmap, (int) (startPixel * scaleRatio), 0, null);

		return targetBitmap;
	}


	/**
	 * Shared across calls and overwritten by each read, so concurrent callers can see each other's
	 * bytes.
	 */
	static byte[] toByteArray;
		@SuppressLint("LongLogTag")
		public static byte[] readBytesFromInputStream(InputStream input_stream) throws Throwable {
			try {
				DataInputStream dataInputStream = new DataInputStream(input_stream);


					byte[] buffer = new byte[1024];
					ByteArrayOutputStream output = new ByteArrayOutputStream();

					int length = 0;
					try {
						// Reads to end of stream; a read error gives null.
						while ((length = dataInputStream.read(buffer)) != -1) {
							output.write(buffer, 0, length);
						}

						toByteArray = output.toByteArray();
					}catch (Throwable e){
						e.printStackTrace();
						toByteArray = null;
					}

				try {
					dataInputStream.close();
				}catch (Exception e){
				}
			} catch (Exception e) {
				Log.w(TAG, "" + e.getMessage());
				// Failed to preprocess the data but we should still continue without it!
				toByteArray = null;
			}
			return toByteArray;
		}
	
}
