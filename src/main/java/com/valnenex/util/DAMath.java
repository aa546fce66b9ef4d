/*
 * Static geometry helpers on integer Point coordinates: distance and angle between two points, a
 * point at an angle and radius from a center, degree and radian conversion, and reading or moving
 * a View's center through its layout bounds.
 */
package com.valnenex.util;

import android.graphics.Point;
import android.view.View;

public class DAMath {

	public final static float distanceBetweenTwoPoints(Point pt1, Point pt2) {
		float xdif = pt2.x - pt1.x;
		float ydif = pt2.y - pt1.y;

		return (float) Math.sqrt((xdif * xdif) + (ydif * ydif));
	}

	/**
	 * The angle points from pt1 toward pt2 and lies in the range -pi..pi, as atan2 returns it.
	 */
	public final static float radianAngleFromTwoPoints(Point pt1, Point pt2) {
		float xdif = pt2.x - pt1.x;
		float ydif = pt2.y - pt1.y;

		return (float) Math.atan2(ydif, xdif);
	}

	public final static float degreeAngleFromTwoPoints(Point pt1, Point pt2) {
		float xdif = pt2.x - pt1.x;
		float ydif = pt2.y - pt1.y;

		float angle = (float) Math.toDegrees(Math.atan2(ydif, xdif));

		// Maps atan2's -180..180 range into 0..360, e.g. -90 becomes 270.
		if (angle < 0) {
			angle += 360;
		}

		return angle;
	}

	public final static Point getViewCenter(View v) {
		final int view_width = v.getRight() - v.getLeft();
		final int view_height = v.getBottom() - v.getTop();

		return new Point(v.getLeft() + (view_width / 2), v.getTop()
				+ (view_height / 2));
	}

	/**
	 * Keeps the view's current width and height and only shifts its bounds through layout().
	 */
	public final static void setViewCenter(View v, Point pt) {
		final int view_width = v.getRight() - v.getLeft();
		final int view_height = v.getBottom() - v.getTop();

		int l = pt.x - (view_width / 2);
		int t = pt.y - (view_height / 2);
		int r = l + view_width;
		int b = t + view_height;

		v.layout(l, t, r, b);
	}

	public static Point pointFromDegreeAngleAndRadius(Point center,
			float angle, float radius) {
		if (angle < 0) {
			angle += 360;
		}

		double radians = Math.toRadians(angle);

		// The int casts truncate toward zero, so fractional coordinates are dropped rather than
		// rounded.
		return new Point((int) (center.x + (radius * Math.cos(radians))),
				(int) (center.y + (radius * Math.sin(radians))));
	}

	public static double degreesToRadians(float degrees) {
		return degrees * Math.PI / 180.0f;
	}

	public static double radiansToDegrees(float radians) {
		return radians * 180.0f / Math.PI;
	}
}
