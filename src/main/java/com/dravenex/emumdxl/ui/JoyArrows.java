/*
 * Turns touches on the on-screen direction pad into arrow key bits in EmuCore's key mask, and into
 * a matching offset on the JoyStick singleton. draw recomputes the pad rectangle on every frame
 * from the renderer size. getArrowsValue reads that rectangle back, so touches are judged against
 * the last drawn geometry. onTouch clears the arrows, ORs in the freshly computed set, and
 * vibrates when getArrowsValue has raised can_vibrate.
 */
package com.dravenex.emumdxl.ui;

import android.view.MotionEvent;

import com.dravenex.emulator.EmuCore;

import javax.microedition.khronos.opengles.GL10;

/**
 * Directional pad that sets the arrow keys (and the joystick offset)
 * from the touch position relative to its center.
 */
public class JoyArrows extends Sprite {
	
	private static JoyArrows _instance;
	
	/**
	 * Set by getArrowsValue when a non-empty arrow set differs from the arrows held before the
	 * event; onTouch clears it after vibrating, so each change vibrates once.
	 */
	private boolean can_vibrate = false;
	
	public static JoyArrows instance() {
		if(_instance == null) {
			_instance = new JoyArrows();
		}
		return _instance;
	}
	
	@Override
	public void draw(GL10 gl, EmuViewRenderer r) {
		this.updateRatio(r);
		
		alpha = 0.3f;

		W = r.getWidth() * 0.18f * getRatioW();
		H = r.getHeight() * 0.18f * getRatioH();
		x = r.getWidth() * 0.028f;
		// Landscape keeps the pad centred at 70% of the height and translucent; portrait moves it
		// toward the bottom edge and draws it opaque.
		y = (r.getHeight() * 0.7f) - (H * 0.5f);

		if(r.is_portrait) {
			x = r.getWidth() * 0.072f;
			y = (r.getHeight() * 1f) - (H * 1.8f);
			alpha = 1f;
		}
		
		if(visible) Quad.draw(gl, texture[frame], x, y, W, H, new Color(1.0f,1.0f,1.0f,alpha), true);
	}
	
	public int getArrowsValue(float touch_x, float touch_y, int keys) {
		
		JoyStick joystick = JoyStick.instance();
		
		int r = 0;
		
		float _x = x + (W/2);
		float _y = y + (H/2);

		// The dead zone is one seventh of the size on each side of the centre: with W = 210, _dx =
		// 30, so a touch within 30 px left or right of the centre sets no horizontal arrow.
		float _dx = (W/7);
		float _dy = (H/7);
		
		// Reset joystick values
		joystick.resetDxDy();
		
		// left / right
		if(touch_x < _x - _dx) {
			r |= EmuCore.KEY_LEFT;
			// The offset is 2.9 dead zones, which is 87 for W = 210.
			joystick.dx = -_dx * 2.9f;
		}
		if(touch_x > _x + _dx) {
			r |= EmuCore.KEY_RIGHT;
			joystick.dx = _dx * 2.9f;
		}
		
		// up / down
		if(touch_y < _y - _dy) {
			r |= EmuCore.KEY_UP;
			joystick.dy = -_dy * 2.9f;
		}
		if(touch_y > _y + _dy) {
			r |= EmuCore.KEY_DOWN;
			joystick.dy = _dy * 2.9f;
		}
		
		// Limit diagonals
		if(joystick.dx!=0 && joystick.dy!=0) {
			// 0.7071 is about 1/√2, so a diagonal keeps the length of a straight push: 87 becomes
			// about 61.5 on each axis.
			joystick.dx *= 0.7071;
			joystick.dy *= 0.7071;
		}

		// Allow a vibration when the pressed arrows change
		if((r != 0) && ((keys & EmuCore.MASK_ARROWS) != r))
			can_vibrate = true;
		
		return r;
	}
	
	@Override
	public boolean onTouch(MotionEvent event, int i) {
		if(!visible) return false;
		
		EmuCore emu = EmuCore.instance();
		int a = event.getActionMasked();
		
		// Read before resetArrows so getArrowsValue can compare the new arrows with those held
		// before this event.
		int old_keys = emu.getKeys();
		
		if(a == MotionEvent.ACTION_DOWN || a == MotionEvent.ACTION_POINTER_DOWN) {
			if(isCollision(event, i)) {
				
				emu.resetArrows();
				int arrows = JoyArrows.instance().getArrowsValue(event.getX(i), event.getY(i), old_keys);
				emu.setKeys(emu.getKeys() | arrows);
				
				if(can_vibrate) {
					can_vibrate = false;
					vibrate();
				}
				
			}
		}

		if(a == MotionEvent.ACTION_MOVE) {

			if(isCollision(event, -2)) {
				emu.resetArrows();
				int arrows = JoyArrows.instance().getArrowsValue(event.getX(move_index), event.getY(move_index), old_keys);
				emu.setKeys(emu.getKeys() | arrows);

				if(can_vibrate) {
					can_vibrate = false;
					vibrate();
				}

			} else {
				// Sliding off the pad releases every arrow and recentres the joystick.
				emu.resetArrows();
				JoyStick.instance().resetDxDy();
			}
		}
		
		if(a == MotionEvent.ACTION_UP || a == MotionEvent.ACTION_POINTER_UP || a == MotionEvent.ACTION_CANCEL) {
			if(isCollision(event, i)) {
				// A lift releases the arrows only when that pointer is on the pad.
				emu.resetArrows();
				JoyStick.instance().resetDxDy();
			}
		}
		
		return true;
	}
	
}
