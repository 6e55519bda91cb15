/*
 * Grey on-screen button that sets and clears the KEY_C bit of EmuCore's key mask, with frame 1
 * showing the pressed state. draw recomputes its placement from the renderer size on every frame,
 * and onTouch hit-tests touches against it. Only its own bit is touched, so other held keys
 * survive. instance() returns one lazily created object.
 */
package com.dravenex.emumdxl.ui;

import android.view.MotionEvent;

import com.dravenex.emulator.EmuCore;

import javax.microedition.khronos.opengles.GL10;

/**
 * Grey button that sends the C key.
 */
public class JoyButtonGrey2 extends Sprite {
	
	private static JoyButtonGrey2 _instance;
	
	public static JoyButtonGrey2 instance() {
		if(_instance == null) {
			_instance = new JoyButtonGrey2();
		}
		return _instance;
	}
	
	@Override
	public void draw(GL10 gl, EmuViewRenderer r) {
		this.updateRatio(r);
		
		alpha = 0.4f;

		W = r.getWidth() * 0.1f * getRatioW();
		H = r.getHeight() * 0.1f * getRatioH();
		x = r.getWidth() - W - (r.getWidth() * 0.002f);
		// Sits 2.7 heights above centre: for 1000×600 at ratio 1, x = 898 and y = 450 − 162 = 288.
		y = (r.getHeight() * 0.75f) - (H * 2.7f);

		if(r.is_portrait) {
			x = r.getWidth() - W - (r.getWidth() * 0.002f);
			y = (r.getHeight() * 1f) - (H * 4.2f);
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
				emu.setKeys(emu.getKeys() | EmuCore.KEY_C);
				frame = 1;
				
				vibrate();
			}
		}

		if(a == MotionEvent.ACTION_MOVE) {
			if(isCollision(event, -2)) {
				// The vibration fires only when a slide enters the button, while frame is still 0.
				if(frame == 0) vibrate();
				emu.setKeys(emu.getKeys() | EmuCore.KEY_C);
				frame = 1;
			}
			else {
				emu.setKeys(emu.getKeys() & ~EmuCore.KEY_C);
				frame = 0;
			}
		}
		
		if(a == MotionEvent.ACTION_UP || a == MotionEvent.ACTION_POINTER_UP || a == MotionEvent.ACTION_CANCEL) {
			// Only a lift over the button releases the key.
			if(isCollision(event, i)) {
				emu.setKeys(emu.getKeys() & ~EmuCore.KEY_C);
				frame = 0;
			}
		}
		
		return true;
	}

}
