/*
 * On-screen button that sets and clears the KEY_Z bit of EmuCore's key mask, with frame 1 for the
 * pressed look. draw recomputes its rectangle on every frame from the renderer size, and onTouch
 * tests touches against it. onTouch changes only this bit, so other held keys survive. instance()
 * returns one object that it creates on first call.
 */
package com.dravenex.emumdxl.ui;

import android.view.MotionEvent;

import com.dravenex.emulator.EmuCore;

import javax.microedition.khronos.opengles.GL10;

/**
 * Z face button.
 */
public class JoyButtonZ extends Sprite {

	private static JoyButtonZ _instance;
	
	public static JoyButtonZ instance() {
		if(_instance == null) {
			_instance = new JoyButtonZ();
		}
		return _instance;
	}
	
	@Override
	public void draw(GL10 gl, EmuViewRenderer r) {
		this.updateRatio(r);

		alpha = 0.4f;

		W = r.getWidth() * 0.09f * getRatioW();
		H = r.getHeight() * 0.09f * getRatioH();
		// The highest of the three 9% buttons: for 1000×600 at ratio 1, W = 90, H = 54, x = 798, y
		// = 450 − 140.4 = 309.6.
		x = r.getWidth() - W - (r.getWidth() * 0.112f);
		y = (r.getHeight() * 0.75f) - (H * 2.6f);

		if(r.is_portrait) {
			x = r.getWidth() - W - (r.getWidth() * 0.18f);
			y = (r.getHeight() * 1f) - (H * 4.4f);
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
				emu.setKeys(emu.getKeys() | EmuCore.KEY_Z);
				frame = 1;
				
				vibrate();
			}
		}

		if(a == MotionEvent.ACTION_MOVE) {
			if(isCollision(event, -2)) {
				// Vibrates once, on the move that brings the finger onto the button.
				if(frame == 0) vibrate();
				emu.setKeys(emu.getKeys() | EmuCore.KEY_Z);
				frame = 1;
			}
			else {
				emu.setKeys(emu.getKeys() & ~EmuCore.KEY_Z);
				frame = 0;
			}
		}
		
		if(a == MotionEvent.ACTION_UP || a == MotionEvent.ACTION_POINTER_UP || a == MotionEvent.ACTION_CANCEL) {
			// Lifting releases the key only when that pointer is over the button.
			if(isCollision(event, i)) {
				emu.setKeys(emu.getKeys() & ~EmuCore.KEY_Z);
				frame = 0;
			}
		}
		
		return true;
	}

}
