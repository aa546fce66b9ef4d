/*
 * Checks the plain geometry helpers against a centre at (10, 10), with screen axes where y grows
 * downward.
 */
package com.valnenex.util;

import static org.junit.Assert.*;

import android.graphics.Point;

import org.junit.Test;

public class DAMathTest {

	private final Point centre = new Point(10, 10);

	@Test
	public void distanceBetweenTwoPoints() {
		// dx 3 and dy 4 give the 5 of a 3-4-5 triangle.
		assertEquals(5f, DAMath.distanceBetweenTwoPoints(centre, new Point(13, 14)), 0.0001f);
	}

	@Test
	public void anglesWrapIntoZeroTo360WithYDownward() {
		assertEquals(0f, DAMath.degreeAngleFromTwoPoints(centre, new Point(20, 10)), 0.0001f);
		// A point below the centre is 90 degrees and one above is 270, not -90.
		assertEquals(90f, DAMath.degreeAngleFromTwoPoints(centre, new Point(10, 20)), 0.0001f);
		assertEquals(270f, DAMath.degreeAngleFromTwoPoints(centre, new Point(10, 0)), 0.0001f);
	}

	@Test
	public void pointFromAngleAndRadius() {
		// Radius 5 at 90 degrees moves y down by 5.
		assertEquals(new Point(10, 15), DAMath.pointFromDegreeAngleAndRadius(centre, 90, 5));
		assertEquals(new Point(5, 10), DAMath.pointFromDegreeAngleAndRadius(centre, 180, 5));
		// 10 + 3.54 is truncated, not rounded.
		assertEquals(new Point(13, 13), DAMath.pointFromDegreeAngleAndRadius(centre, 45, 5));
	}
}
