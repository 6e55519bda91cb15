package com.dravenex.emumdxl.ui;

import android.content.Context;
import android.os.Vibrator;
import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

/**
 * Base of the on-screen pad controls: a textured rectangle that is drawn
 * each frame and tested against the touch pointers.
 */
public abstract class Sprite {

	/** Set by the renderer; gives the controls the system Vibrator. */
	static Context context;

	/**
	 * Screen rectangle in pixels of the renderer's top-down projection.
	 */
	public float x, y, W, H;
	public float alpha = 1.0f;
	public boolean visible = true;
	/** 0 normal, 1 pressed */
	public int frame = 0;
	/** One GL texture id per frame */
	public int[] texture = new int[2];
	/** Pointer index that the last isCollision(event, -2) found inside */
	public int move_index = 0;

	private float ratio_w = 1.0f;
	private float ratio_h = 1.0f;

	/**
	 * Scales width and height by the shorter side, so a control stays square whatever the screen's shape.
	 */
	public void updateRatio(EmuViewRenderer r) {
		// A 1280 by 720 surface gives ratio_w 0.5625 and ratio_h 1. In portrait, 720 by 1280, the
		// two values swap.
		float min = Math.min(r.getWidth(), r.getHeight());
		ratio_w = min / r.getWidth();
		ratio_h = min / r.getHeight();
	}

	public float getRatioW() { return ratio_w; }
	public float getRatioH() { return ratio_h; }

	/**
	 * Tests pointer i of the event against the control's rectangle; with i == -2 any pointer
	 * of the event counts, and its index is left in move_index.
	 */
	public boolean isCollision(MotionEvent event, int i) {
		// Searches every pointer. The first one found inside wins, and move_index keeps its index.
		if(i == -2) {
			for(int p = 0; p < event.getPointerCount(); p++) {
				if(isInside(event.getX(p), event.getY(p))) {
					move_index = p;
					return true;
				}
			}
			return false;
		}
		// Any other i must be a valid pointer index of this event.
		return isInside(event.getX(i), event.getY(i));
	}

	private boolean isInside(float px, float py) {
		// Edges count as inside at both ends.
		return px >= x && px <= x + W && py >= y && py <= y + H;
	}

	/**
	 * Buzzes for 30 ms. The renderer must have set context first.
	 */
	public void vibrate() {
		((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(30);
	}

	public abstract void draw(GL10 gl, EmuViewRenderer r);

	public abstract boolean onTouch(MotionEvent event, int i);
}
