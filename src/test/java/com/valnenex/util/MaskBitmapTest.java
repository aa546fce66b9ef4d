package com.valnenex.util;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;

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

	@Test
	public void maskErasesTheInputUnderTheOpaqueMask() {
		Bitmap input = solid(8, 8, Color.RED);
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

		MaskBitmap.maskBitmaps(landscape, portrait, input, landscapeMask, portraitMask, 40, 20);

		assertEquals(0, Color.alpha(landscape.getPixel(2, 10)));
		assertEquals(Color.BLUE, landscape.getPixel(37, 10));
		assertEquals(0, Color.alpha(portrait.getPixel(10, 2)));
		assertEquals(Color.BLUE, portrait.getPixel(10, 37));
		assertTrue(input.isRecycled() && landscapeMask.isRecycled() && portraitMask.isRecycled());
	}
}
