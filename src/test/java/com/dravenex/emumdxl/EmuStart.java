/*
 * A run that prints results instead of asserting them. It launches EmuActivity with the ROM named
 * by the rom system property and reports whether the core accepted it. It then draws three frames
 * and prints the sound samples written. Finally it presses and lifts button A and two points of
 * the d-pad, printing the key bits after each press and after each lift.
 */
package com.dravenex.emumdxl;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.dravenex.emulator.EmuCore;
import com.dravenex.emumdxl.host.GLStandIn;
import com.dravenex.emumdxl.ui.JoyArrows;
import com.dravenex.emumdxl.ui.JoyButtonA;
import com.dravenex.emumdxl.ui.Sprite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import javax.microedition.khronos.opengles.GL10;

/**
 * The host's part of the start (README): launches EmuActivity with the ROM of -Drom, gives its
 * renderer a surface and frames, touches button A and the d-pad, and prints what comes back.
 * Run only by: mvn -q test -Dtest=EmuStart -Drom=PATH
 */
@RunWith(RobolectricTestRunner.class)
public class EmuStart {

	@Test
	public void start() {
		String rom = System.getProperty("rom", "");
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(rom)));
		EmuActivity activity = Robolectric.buildActivity(EmuActivity.class, intent).setup().get();
		EmuCore emu = EmuCore.instance();
		SoundCounter sound = SoundCounter.install(emu);
		System.out.println("ROM " + rom + ": " + (emu.isInvalid() ? "invalid" : "valid"));

		GL10 gl = GLStandIn.create();
		activity.renderer.onSurfaceCreated(gl, null);
		activity.renderer.onSurfaceChanged(gl, 1280, 720);
		// Each frame of a valid, unpaused core adds one frame's samples, which is 735 in the core
		// tests.
		for(int frame = 0; frame < 3; frame++) activity.renderer.onDrawFrame(gl);
		System.out.println("3 frames drawn, sound samples written: " + sound.samples);

		touch(activity, JoyButtonA.instance(), 0.5f, 0.5f, "button A");
		// Fractions of the d-pad's box: (0.1, 0.5) sits near the left edge at mid-height, and
		// (0.9, 0.1) near the top-right corner.
		touch(activity, JoyArrows.instance(), 0.1f, 0.5f, "d-pad left");
		touch(activity, JoyArrows.instance(), 0.9f, 0.1f, "d-pad up-right");
	}

	private static void touch(EmuActivity activity, Sprite control, float fx, float fy, String name) {
		float x = control.x + control.W * fx, y = control.y + control.H * fy;
		long now = SystemClock.uptimeMillis();
		// Down and up share one timestamp, and the up at the same point releases what the down
		// pressed.
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// Prints the key bits as four hexadecimal digits.
		System.out.printf("touch %s at (%.0f, %.0f): keys 0x%04x%n", name, x, y, EmuCore.instance().getKeys());
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		System.out.printf("lift: keys 0x%04x%n", EmuCore.instance().getKeys());
	}
}
