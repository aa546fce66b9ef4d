/*
 * Cuts a mask out of an input image. The input is scaled to a square as large as the output's
 * longer side and centered. The mask keeps its aspect ratio, is fitted to the shorter side and
 * centered, and is drawn with DST_OUT. mask returns one new bitmap. maskBitmaps fills
 * caller-supplied landscape and portrait bitmaps and recycles its sources along the way.
 */
package com.valnenex.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public class MaskBitmap {

	/**
	 * The input is stretched to a big x big square, so its own aspect ratio is not kept. Example:
	 * width 200 and height 100 give a 200x200 input at (0,-50), and a 50x25 mask scaled to 200x100
	 * at (0,0).
	 */
	public static Bitmap mask(Bitmap input, Bitmap mask, int width, int height) {
		Bitmap masked_image;
		int input_x, input_y;
		int mask_x, mask_y;
		int mask_width, mask_height;

		int big = 0, short_size = 0;
		if (width > height) {
			big = width;
			short_size = height;
			input_x = (0);
			// Centers the input vertically: width 200, height 100 gives -50.
			input_y = (short_size / 2) - (big / 2);
			mask_height = short_size;
			mask_width = (int) (((float) mask.getWidth() / (float) mask
					.getHeight()) * (float) mask_height);
			mask_x = (big / 2 - mask_width / 2);
			mask_y = (height / 2 - mask_height / 2);
		} else {
			big = height;
			short_size = width;
			input_x = (short_size / 2) - (big / 2);
			input_y = 0;
			mask_width = width;
			// The height keeps the mask's aspect ratio for the fitted width, and integer
			// truncation can make it a pixel short.
			mask_height = (int) (mask_width / ((float) mask.getWidth() / (float) mask
					.getHeight()));
			mask_x = (width / 2) - (mask_width / 2);
			mask_y = (big / 2) - (mask_height / 2);
		}

		Bitmap scaled_mask = Bitmap.createScaledBitmap(mask, mask_width,
				mask_height, true);

		Bitmap scaled_input = Bitmap.createScaledBitmap(input, big, big, false);

		masked_image = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		drawIntoBitmap(masked_image, scaled_input, scaled_mask, input_x,
				input_y, mask_x, mask_y);

		// Only the temporary scaled copies are recycled; the caller still owns input and mask, which
		// scaling returns itself when they already have the size.
		if (scaled_input != input)
			scaled_input.recycle();
		if (scaled_mask != mask)
			scaled_mask.recycle();

		return masked_image;
	}


	/**
	 * The input and both masks are recycled here, so the caller must not use them afterwards. The
	 * landscape and portrait targets are drawn into in place.
	 */
	public static void maskBitmaps(Bitmap landscape, Bitmap portrait,
			Bitmap input, Bitmap landscape_mask, Bitmap portrait_mask,
			int big_size, int small_size) {
		int input_x, input_y;
		int mask_x, mask_y;
		int mask_width, mask_height;

		float landscape_mask_width = landscape_mask.getWidth();
		float landscape_mask_height = landscape_mask.getHeight();
		float landscape_mask_ratio = landscape_mask_width
				/ landscape_mask_height;

		float portrait_mask_width = portrait_mask.getWidth();
		float portrait_mask_height = portrait_mask.getHeight();
		float portrait_mask_ratio = portrait_mask_width / portrait_mask_height;

		// Landscape

		input_x = 0;
		// Centered vertically, as in mask.
		input_y = (small_size / 2) - (big_size / 2);
		mask_height = small_size;
		mask_width = (int) (landscape_mask_ratio * mask_height);
		mask_x = (big_size / 2 - mask_width / 2);
		mask_y = (small_size / 2 - mask_height / 2);

		Bitmap scaled_landscape_mask = Bitmap.createScaledBitmap(
				landscape_mask, mask_width, mask_height, true);
		// Recycled right after scaling; it must not be recycled earlier. Where scaling returned it
		// itself, it is recycled as the scaled mask once drawn; likewise the portrait mask and input.
		if (scaled_landscape_mask != landscape_mask)
			landscape_mask.recycle();

		// Portrait

		mask_width = (small_size);
		// Only the scaled portrait mask is made here. Its position is computed just before the
		// portrait draw.
		mask_height = (int) (mask_width / portrait_mask_ratio);

		Bitmap scaled_portrait_mask = Bitmap.createScaledBitmap(portrait_mask,
				mask_width, mask_height, true);
		if (scaled_portrait_mask != portrait_mask)
			portrait_mask.recycle();

		// Draw Scaled Images

		// Input

		Bitmap scaled_input = Bitmap.createScaledBitmap(input, big_size,
				big_size, false);
		if (scaled_input != input)
			input.recycle();

		// Landscape

		drawIntoBitmap(landscape, scaled_input, scaled_landscape_mask,
				input_x, input_y, mask_x, mask_y);
		scaled_landscape_mask.recycle();

		// Portrait

		input_x = (small_size / 2) - (big_size / 2);
		input_y = 0;
		mask_width = (small_size);
		mask_height = (int) (mask_width / portrait_mask_ratio);
		mask_x = (small_size / 2 - mask_width / 2);
		mask_y = (big_size / 2 - mask_height / 2);
		drawIntoBitmap(portrait, scaled_input, scaled_portrait_mask,
				input_x, input_y, mask_x, mask_y);
		scaled_input.recycle();
		scaled_portrait_mask.recycle();

	}

	/**
	 * Draws bg with a normal paint, then draws the mask with DST_OUT. This keeps the destination's
	 * alpha multiplied by one minus the mask's alpha, so opaque mask pixels become transparent and
	 * areas outside the mask keep bg. newimage must be mutable for the Canvas.
	 */
	private static void drawIntoBitmap(Bitmap newimage, Bitmap bg, Bitmap mask,
			int bgLeft, int bgTop, int maskLeft, int maskTop) {
		Canvas c = new Canvas(newimage);

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setAlpha(255);

		paint.setXfermode(null);
		c.drawBitmap(bg, bgLeft, bgTop, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		c.drawBitmap(mask, maskLeft, maskTop, paint);

		paint.setXfermode(null);
	}

}
