/*
 * Robolectric tests of the on-screen pad, driven through EmuActivity. They cover d-pad directions
 * with the JoyStick offset and vibration, a button's press, slide-off, slide-on and lift, the keys
 * of the coloured buttons, and portrait layout. Before each test the keys are cleared, and the
 * renderer gets a 1280×720 surface and one drawn frame. The controls are handed the renderer and
 * its size only when drawn, which is why surface draws after each size change. touch sends a
 * single-pointer event at fractions of a control's box.
 */
package com.dravenex.emumdxl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import android.view.MotionEvent;

import com.dravenex.emulator.EmuCore;
import com.dravenex.emumdxl.host.GLStandIn;
import com.dravenex.emumdxl.ui.JoyArrows;
import com.dravenex.emumdxl.ui.JoyButtonA;
import com.dravenex.emumdxl.ui.JoyButtonGrey1;
import com.dravenex.emumdxl.ui.JoyButtonGrey2;
import com.dravenex.emumdxl.ui.JoyButtonRed;
import com.dravenex.emumdxl.ui.JoyStick;
import com.dravenex.emumdxl.ui.Sprite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVibrator;

import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
public class PadTest {
	/**
	 * Built without Intent data, so no ROM is loaded and the core is not started.
	 */
	private final EmuActivity activity = Robolectric.buildActivity(EmuActivity.class).setup().get();
	private final EmuCore emu = EmuCore.instance();
	private final GL10 gl = GLStandIn.create();
	private final JoyArrows pad = JoyArrows.instance();
	private ShadowVibrator vibrator;

	@Before
	public void landscapeFrame() {
		emu.resetKeys();
		vibrator = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
		activity.renderer.onSurfaceCreated(gl, null);
		surface(1280, 720);
	}

	private void surface(int width, int height) {
		activity.renderer.onSurfaceChanged(gl, width, height);
		activity.renderer.onDrawFrame(gl);
	}

	/** Sends an event at a point of the control given as fractions of its width and height. */
	private void touch(Sprite control, int action, float fx, float fy) {
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, control.x + control.W * fx, control.y + control.H * fy, 0));
	}

	private void stopVibration() {
		// Advances the main looper by a second, well past the 30 ms vibration, so the next check
		// starts with the vibrator still.
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		assertFalse(vibrator.isVibrating());
	}

	@Test
	public void dpadSetsArrowsAndOffsetAndVibratesOnChange() {
		touch(pad, MotionEvent.ACTION_DOWN, 0.1f, 0.5f);
		assertEquals(EmuCore.KEY_LEFT, emu.getKeys());
		// A straight direction moves the stick by 2.9 sevenths of the pad's width, to the left
		// here.
		float offset = pad.W / 7 * 2.9f;
		assertEquals(-offset, JoyStick.instance().dx, 0.01f);
		assertEquals(0, JoyStick.instance().dy, 0.0f);
		assertTrue(vibrator.isVibrating());

		stopVibration();
		// A move that keeps the same direction does not vibrate again; only a change of direction
		// does.
		touch(pad, MotionEvent.ACTION_MOVE, 0.15f, 0.5f);
		assertFalse(vibrator.isVibrating());

		touch(pad, MotionEvent.ACTION_MOVE, 0.1f, 0.1f);
		assertEquals(EmuCore.KEY_LEFT | EmuCore.KEY_UP, emu.getKeys());
		// On a diagonal both parts are scaled by 0.7071 (about 1/√2), so the offset's length
		// matches a straight press.
		assertEquals(-offset * 0.7071f, JoyStick.instance().dx, 0.01f);
		assertEquals(-pad.H / 7 * 2.9f * 0.7071f, JoyStick.instance().dy, 0.01f);
		assertTrue(vibrator.isVibrating());

		// The pad's centre sets no direction and puts the offset back to 0.
		touch(pad, MotionEvent.ACTION_MOVE, 0.5f, 0.5f);
		assertEquals(EmuCore.KEY_NONE, emu.getKeys());
		assertEquals(0, JoyStick.instance().dx, 0.0f);
	}

	@Test
	public void dpadReleasesOnSlideOffAndLift() {
		touch(pad, MotionEvent.ACTION_DOWN, 0.9f, 0.9f);
		assertEquals(EmuCore.KEY_RIGHT | EmuCore.KEY_DOWN, emu.getKeys());
		// Sliding three widths to the right, off the pad, releases every direction.
		touch(pad, MotionEvent.ACTION_MOVE, 3f, 0.5f);
		assertEquals(EmuCore.KEY_NONE, emu.getKeys());
		assertEquals(0, JoyStick.instance().dx, 0.0f);

		touch(pad, MotionEvent.ACTION_DOWN, 0.5f, 0.1f);
		assertEquals(EmuCore.KEY_UP, emu.getKeys());
		touch(pad, MotionEvent.ACTION_UP, 0.5f, 0.1f);
		assertEquals(EmuCore.KEY_NONE, emu.getKeys());
	}

	@Test
	public void buttonPressSlideOffSlideOnAndLift() {
		JoyButtonA a = JoyButtonA.instance();
		touch(a, MotionEvent.ACTION_DOWN, 0.5f, 0.5f);
		assertEquals(EmuCore.KEY_A, emu.getKeys());
		assertEquals(1, a.frame);
		assertTrue(vibrator.isVibrating());

		touch(a, MotionEvent.ACTION_MOVE, 0.5f, -3f);
		// Checks only the A bit after sliding three heights above the button.
		assertEquals(EmuCore.KEY_NONE, emu.getKeys() & EmuCore.KEY_A);
		assertEquals(0, a.frame);

		stopVibration();
		touch(a, MotionEvent.ACTION_MOVE, 0.5f, 0.5f);
		assertEquals(EmuCore.KEY_A, emu.getKeys());
		assertEquals(1, a.frame);
		assertTrue(vibrator.isVibrating());

		touch(a, MotionEvent.ACTION_UP, 0.5f, 0.5f);
		assertEquals(EmuCore.KEY_NONE, emu.getKeys());
		assertEquals(0, a.frame);
	}

	@Test
	public void colouredButtonsSendTheirLetters() {
		Sprite[] buttons = {JoyButtonRed.instance(), JoyButtonGrey1.instance(), JoyButtonGrey2.instance()};
		int[] keys = {EmuCore.KEY_A, EmuCore.KEY_B, EmuCore.KEY_C};
		for(int i = 0; i < buttons.length; i++) {
			Sprite button = buttons[i];
			// Calls onTouch directly with pointer 0, bypassing the activity. Red sends A, grey1
			// sends B and grey2 sends C.
			button.onTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, button.x + button.W / 2, button.y + button.H / 2, 0), 0);
			assertEquals(keys[i], emu.getKeys());
			button.onTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, button.x + button.W / 2, button.y + button.H / 2, 0), 0);
			assertEquals(EmuCore.KEY_NONE, emu.getKeys());
		}
	}

	@Test
	public void portraitPlacesControlsElsewhereAndKeepsThemSquare() {
		JoyButtonA a = JoyButtonA.instance();
		float landscape_y = a.y;
		// At 1280×720, A is expected to be 72 pixels wide and square.
		assertEquals(72, a.W, 0.01f);
		assertEquals(a.W, a.H, 0.01f);

		surface(720, 1280);
		assertTrue(activity.renderer.is_portrait);
		// In portrait, A's y must move by more than 1 pixel from its landscape value.
		assertNotEquals(landscape_y, a.y, 1f);
		assertEquals(a.W, a.H, 0.01f);
		// A stays fully opaque in portrait, and pressing it still sets KEY_A.
		assertEquals(1f, a.alpha, 0f);
		touch(a, MotionEvent.ACTION_DOWN, 0.5f, 0.5f);
		assertEquals(EmuCore.KEY_A, emu.getKeys());
	}
}
