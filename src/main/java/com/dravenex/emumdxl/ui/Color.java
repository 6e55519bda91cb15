package com.dravenex.emumdxl.ui;

/**
 * RGBA tint of a drawn quad, each part from 0 to 1.
 */
public class Color {
	/**
	 * Public and unchecked, so callers keep each part within 0 to 1.
	 */
	public float r, g, b, a;

	public Color(float r, float g, float b, float a) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}
}
