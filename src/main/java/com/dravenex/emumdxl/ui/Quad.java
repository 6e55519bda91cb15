package com.dravenex.emumdxl.ui;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws a texture on a screen rectangle (pixel coordinates of the renderer's projection).
 */
public class Quad {

	// A unit square as a triangle strip; texture coordinates are the same corners
	private static final FloatBuffer square = floats(new float[] {0,0, 1,0, 0,1, 1,1});

	private static FloatBuffer floats(float[] values) {
		// A direct buffer in native byte order at 4 bytes per float. The position is reset to 0 so
		// GL reads from the first value.
		FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		buffer.put(values).position(0);
		return buffer;
	}

	/**
	 * Draws the texture on x, y, w, h tinted by the colour and its alpha; blend turns alpha blending on.
	 */
	public static void draw(GL10 gl, int texture, float x, float y, float w, float h, Color color, boolean blend) {
		// GL_BLEND stays enabled after a blended draw. Unblended draws that follow do not turn it
		// off.
		if(blend) {
			gl.glEnable(GL10.GL_BLEND);
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		}
		gl.glBindTexture(GL10.GL_TEXTURE_2D, texture);
		gl.glColor4f(color.r, color.g, color.b, color.a);

		// Translating and then scaling maps the unit square to x..x+w, y..y+h; x 100 and w 72 give
		// 100 to 172. The push and pop keep the modelview matrix unchanged for the next quad.
		gl.glPushMatrix();
		gl.glTranslatef(x, y, 0);
		gl.glScalef(w, h, 1);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, square);
		// The same buffer serves as texture coordinates, so the texture spans the whole quad,
		// corner to corner.
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, square);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glPopMatrix();
	}
}
