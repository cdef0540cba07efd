/*
 * Clamps an int into min..max, testing min first, then max.
 */
package com.dalmera.pet.s2.util;

public class MathUtil {
	/** value kept within min..max. */
	public static int getClamp(int value, int min, int max) {
		if (value < min) {
			return min;
		}
		if (value > max) {
			return max;
		}
		return value;
	}
}
