/*
 * On-screen button that drives the KEY_B bit of EmuCore's key mask, drawing frame 1 while held.
 * Its rectangle is recomputed in each draw from the renderer size, and onTouch hit-tests against
 * that latest rectangle. Presses OR the bit in and releases mask it out, so other held keys
 * survive. instance() returns one object that it creates lazily on first use.
 */
package com.dravenex.emumdxl.ui;

import android.view.MotionEvent;

import com.dravenex.emulator.EmuCore;

import javax.microedition.khronos.opengles.GL10;

/**
 * Game button class.
 */
public class JoyButtonB extends Sprite {

	private static JoyButtonB _instance;

	public static JoyButtonB instance() {
		if(_instance == null) {
			_instance = new JoyButtonB();
		}
		return _instance;
	}
	
	@Override
	public void draw(GL10 gl, EmuViewRenderer r) {
		this.updateRatio(r);

		alpha = 0.4f;

		W = r.getWidth() * 0.1f * getRatioW();
		H = r.getHeight() * 0.1f * getRatioH();
		x = r.getWidth() - W - (r.getWidth() * 0.02f);
		// Stacked one height above the A slot: for a 1000×600 view at ratio 1, x = 880 and y = 450
		// − 90 = 360.
		y = (r.getHeight() * 0.75f) - (H * 1.5f);

		if(r.is_portrait) {
			x = r.getWidth() - W - (r.getWidth() * 0.042f);
			y = (r.getHeight() * 1f) - (H * 3.0f);
			alpha = 1.0f;
		}
		
		if(visible) Quad.draw(gl, texture[frame], x, y, W, H, new Color(1.0f,1.0f,1.0f,alpha), true);
	}
	
	@Override
	public boolean onTouch(MotionEvent event, int i) {
		if(!visible) return false;
		
		EmuCore emu = EmuCore.instance();

		int a = event.getActionMasked();
		if(a == MotionEvent.ACTION_DOWN || a == MotionEvent.ACTION_POINTER_DOWN) {
			if(isCollision(event, i)) {
				emu.setKeys(emu.getKeys() | EmuCore.KEY_B);
				frame = 1;
				
				vibrate();
			}
		}

		if(a == MotionEvent.ACTION_MOVE) {
			if(isCollision(event, -2)) {
				// A frame of 0 means the slide has just entered, so the vibration fires once.
				if(frame == 0) vibrate();
				emu.setKeys(emu.getKeys() | EmuCore.KEY_B);
				frame = 1;
			}
			else {
				emu.setKeys(emu.getKeys() & ~EmuCore.KEY_B);
				frame = 0;
			}
		}
		
		if(a == MotionEvent.ACTION_UP || a == MotionEvent.ACTION_POINTER_UP || a == MotionEvent.ACTION_CANCEL) {
			// Release is honoured only for a pointer lifted over the button.
			if(isCollision(event, i)) {
				emu.setKeys(emu.getKeys() & ~EmuCore.KEY_B);
				frame = 0;
			}
		}
		
		return true;
	}

}
