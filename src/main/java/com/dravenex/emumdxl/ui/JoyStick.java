package com.dravenex.emumdxl.ui;

/**
 * Joystick offset shared by the pad; the d-pad writes it on each touch.
 */
public class JoyStick {

	private static JoyStick _instance;

	/**
	 * Offset from the d-pad centre in screen pixels. Both are 0 while no arrow is held.
	 */
	public float dx = 0;
	public float dy = 0;

	public static JoyStick instance() {
		if(_instance == null) {
			_instance = new JoyStick();
		}
		return _instance;
	}

	public void resetDxDy() {
		dx = 0;
		dy = 0;
	}
}
