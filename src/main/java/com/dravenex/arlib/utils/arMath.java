/*
 * Converts angles between degrees and radians, doing the math in double and casting back to float.
 */
package com.dravenex.arlib.utils;

// ------------------------------------------------------------------------ //
// ( (                         - arMath -                               ) ) //
// ------------------------------------------------------------------------ //
// Angle conversion helpers

public class arMath {
	public static float Radians(float degrees) {
		// Example: 180 degrees gives about 3.1416.
		return (float)(degrees * Math.PI / 180);
	}
	
	public static float Degrees(float radians) {
		return (float)(radians * 180 / Math.PI);
	}
}
