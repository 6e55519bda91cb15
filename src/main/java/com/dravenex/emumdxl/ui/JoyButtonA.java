/*
 * On-screen button that drives the KEY_A bit of EmuCore's key mask and shows frame 1 while
 * pressed. draw recomputes its rectangle on every frame from the renderer size, and onTouch tests
 * touches against it. onTouch sets or clears only this bit, so other held keys survive. instance()
 * creates one object on first use and returns it afterwards.
 */
package com.dravenex.emumdxl.ui;

import android.view.MotionEvent;

import com.dravenex.emulator.EmuCore;

import javax.microedition.khronos.opengles.GL10;

/**
 * Game button class.
 */
public class JoyButtonA extends Sprite {

	private static JoyButtonA _instance;

	public static JoyButtonA instance() {
		if(_instance == null) {
			_instance = new JoyButtonA();
		}
		return _instance;
	}
	
	@Override
	public void draw(GL10 gl, EmuViewRenderer r) {
		this.updateRatio(r);

		alpha = 0.4f;

		W = r.getWidth() * 0.1f * getRatioW();
		H = r.getHeight() * 0.1f * getRatioH();
		// For a 1000×600 view at ratio 1: W = 100, H = 60, x = 1000 − 100 − 40 = 860, y = 450 − 30
		// = 420.
		x = r.getWidth() - W - (r.getWidth() * 0.04f);
		y = (r.getHeight() * 0.75f) - (H * 0.5f);

		if(r.is_portrait) {
			x = r.getWidth() - W - (r.getWidth() * 0.082f);
			y = (r.getHeight() * 1f) - (H * 2.0f);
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
				emu.setKeys(emu.getKeys() | EmuCore.KEY_A);
				frame = 1;
				
				vibrate();
			}
		}

		if(a == MotionEvent.ACTION_MOVE) {
			if(isCollision(event, -2)) {
				// Vibrates only when a slide enters the button, not on every move while it stays
				// pressed.
				if(frame == 0) vibrate();
				emu.setKeys(emu.getKeys() | EmuCore.KEY_A);
				frame = 1;
			}
			else {
				emu.setKeys(emu.getKeys() & ~EmuCore.KEY_A);
				frame = 0;
			}
		}
		
		if(a == MotionEvent.ACTION_UP || a == MotionEvent.ACTION_POINTER_UP || a == MotionEvent.ACTION_CANCEL) {
			// A lift clears the key only if that pointer is on the button; sliding off is handled
			// by the move branch.
			if(isCollision(event, i)) {
				emu.setKeys(emu.getKeys() & ~EmuCore.KEY_A);
				frame = 0;
			}
		}
		
		return true;
	}

}
