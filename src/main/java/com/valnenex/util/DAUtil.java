/*
 * Static helpers that compute a View's center from its left, top, right and bottom bounds, and
 * shift the view so its center sits on a given point without changing its size.
 */
package com.valnenex.util;

import android.graphics.Point;
import android.view.View;

public class DAUtil {

	public final static Point getViewCenter(View v) {
		final int view_width = v.getRight() - v.getLeft();
		final int view_height = v.getBottom() - v.getTop();

		return new Point(v.getLeft() + (view_width / 2), v.getTop()
				+ (view_height / 2));
	}

	public final static void setViewCenter(View v, Point pt) {
		final int view_width = v.getRight() - v.getLeft();
		final int view_height = v.getBottom() - v.getTop();

		int l = pt.x - (view_width / 2);
		int t = pt.y - (view_height / 2);
		int r = l + view_width;
		int b = t + view_height;

		v.layout(l, t, r, b);
	}

}
