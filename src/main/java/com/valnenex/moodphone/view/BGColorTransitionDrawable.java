package com.valnenex.moodphone.view;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;

/**
 * Background of two colour layers that fades from the colour now shown to a new one.
 */
public class BGColorTransitionDrawable extends TransitionDrawable {

	private ColorDrawable[] colors;
	private int currentColor;

	public BGColorTransitionDrawable(ColorDrawable[] colors) {
		super(colors);
		this.colors = colors;
		// Needs at least two layers, since changeColor writes the second.
		currentColor = colors[0].getColor();
	}

	/**
	 * The colour now shown becomes the first layer and the new one the second, which then fades
	 * in over duration milliseconds.
	 */
	public void changeColor(int color, int duration) {
		// The first layer takes the last target colour, so each fade starts from where the one
		// before it was headed, even if it has not finished.
		colors[0].setColor(currentColor);
		colors[1].setColor(color);
		currentColor = color;
		startTransition(duration);
	}
}
