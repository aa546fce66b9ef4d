/*
 * Checks MaskBitmap with native graphics, so pixels are real. mask scales an input and a mask to a
 * target size, erases the input where the mask is opaque and leaves its arguments usable.
 * maskBitmaps draws one input into a landscape and a portrait bitmap through their own masks, then
 * recycles the input and both masks.
 */
package com.valnenex.util;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MaskBitmapTest {

	private static Bitmap solid(int width, int height, int color) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}

	/** A mask opaque in its first pixel and transparent in its second. */
	private static Bitmap halfMask(int width, int height) {
		Bitmap mask = solid(width, height, Color.TRANSPARENT);
		mask.setPixel(0, 0, Color.BLACK);
		return mask;
	}

	/** An immutable bitmap, as decoded from a resource: its top half one colour, its bottom another. */
	private static Bitmap halves(int width, int height, int top, int bottom) {
		int[] pixels = new int[width * height];
		Arrays.fill(pixels, 0, pixels.length / 2, top);
		Arrays.fill(pixels, pixels.length / 2, pixels.length, bottom);
		// Creating a bitmap from a pixel array gives an immutable one; pixels run row by row, so
		// the first half of the array is the top rows.
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}

	@Test
	public void maskErasesTheInputUnderTheOpaqueMask() {
		Bitmap input = solid(8, 8, Color.RED);
		// The 1 x 2 mask stretched to 20 x 40 is opaque over rows 0 to 19, so (10, 2) is erased
		// and (10, 37) keeps its red.
		Bitmap masked = MaskBitmap.mask(input, halfMask(1, 2), 20, 40);

		assertEquals(20, masked.getWidth());
		assertEquals(40, masked.getHeight());
		assertEquals(0, Color.alpha(masked.getPixel(10, 2)));
		assertEquals(Color.RED, masked.getPixel(10, 37));
		assertFalse(input.isRecycled());
	}

	@Test
	public void maskBitmapsFillsBothOrientationsAndRecyclesItsInputs() {
		Bitmap landscape = solid(40, 20, Color.TRANSPARENT);
		Bitmap portrait = solid(20, 40, Color.TRANSPARENT);
		Bitmap input = solid(8, 8, Color.BLUE);
		Bitmap landscapeMask = halfMask(2, 1);
		Bitmap portraitMask = halfMask(1, 2);

		// The 2 x 1 mask covers the landscape's left half and the 1 x 2 mask the portrait's top
		// half, hence the pixels checked.
		MaskBitmap.maskBitmaps(landscape, portrait, input, landscapeMask, portraitMask, 40, 20);

		assertEquals(0, Color.alpha(landscape.getPixel(2, 10)));
		assertEquals(Color.BLUE, landscape.getPixel(37, 10));
		assertEquals(0, Color.alpha(portrait.getPixel(10, 2)));
		assertEquals(Color.BLUE, portrait.getPixel(10, 37));
		assertTrue(input.isRecycled() && landscapeMask.isRecycled() && portraitMask.isRecycled());
	}

	/**
	 * A 40 x 40 input and masks already at their target sizes are used as they are: the landscape
	 * crop shows the input's middle rows, its red top and blue bottom meeting at the centre.
	 */
	@Test
	public void bitmapsAlreadyAtSizeAreCentredInLandscapeAndRecycledOnlyAfterDrawing() {
		Bitmap input = halves(40, 40, Color.RED, Color.BLUE);
		Bitmap mask = halves(40, 20, Color.TRANSPARENT, Color.TRANSPARENT);
		Bitmap masked = MaskBitmap.mask(input, mask, 40, 20);

		// The 40 x 20 crop takes input rows 10 to 29, so output row 9 is input row 19 (red) and
		// row 10 is input row 20 (blue).
		assertEquals(Color.RED, masked.getPixel(30, 9));
		assertEquals(Color.BLUE, masked.getPixel(30, 10));
		assertFalse(input.isRecycled() || mask.isRecycled());

		Bitmap landscape = solid(40, 20, Color.TRANSPARENT);
		Bitmap portrait = solid(20, 40, Color.TRANSPARENT);
		MaskBitmap.maskBitmaps(landscape, portrait, input, mask, halves(20, 40, Color.BLACK, Color.TRANSPARENT), 40, 20);

		assertEquals(Color.RED, landscape.getPixel(30, 9));
		assertEquals(Color.BLUE, landscape.getPixel(30, 10));
		// The portrait keeps all 40 rows: its mask's black top half erases row 19, and row 20
		// shows the input's blue, drawn before the input was recycled.
		assertEquals(0, Color.alpha(portrait.getPixel(10, 19)));
		assertEquals(Color.BLUE, portrait.getPixel(10, 20));
		assertTrue(input.isRecycled() && mask.isRecycled());
	}
}
