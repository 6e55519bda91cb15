/*
 * The renderer of the emulator's GLSurfaceView. On each draw it steps the shared EmuCore by one
 * frame and its sound, then draws every on-screen pad control, and it passes each touch event to
 * all of them. onSurfaceCreated uploads each control's art into GL textures, pairing art's rows
 * with controls by position. onSurfaceChanged stores the surface size and sets a pixel projection,
 * and the controls read that size back through getWidth and getHeight when they are drawn. The
 * constructor puts its Context into Sprite's static field, which loadTexture and the controls'
 * vibration use, so it has to run before the surface is created.
 */
package com.dravenex.emumdxl.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.view.MotionEvent;

import com.dravenex.emulator.EmuCore;
import com.dravenex.emumdxl.R;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer of the emulator view: runs the core each frame and draws the on-screen pad.
 */
public class EmuViewRenderer implements GLSurfaceView.Renderer {

	public boolean is_portrait = false;

	/**
	 * Sprite.updateRatio divides by these, so starting at 1 keeps its ratios at 1 rather than 0/0
	 * before the first onSurfaceChanged.
	 */
	private int width = 1;
	private int height = 1;

	/**
	 * Row i of art belongs to control i, so the two arrays must keep the same order. This order is
	 * also the draw order, so later controls are painted over earlier ones.
	 */
	private final Sprite[] controls = {
		JoyArrows.instance(), JoyButtonA.instance(), JoyButtonB.instance(), JoyButtonC.instance(),
		JoyButtonX.instance(), JoyButtonY.instance(), JoyButtonZ.instance(),
		JoyButtonRed.instance(), JoyButtonGrey1.instance(), JoyButtonGrey2.instance()
	};

	// Normal and pressed art of each control, in the order of controls; the d-pad has no pressed frame
	private static final int[][] art = {
		{R.drawable.pad_arrows},
		{R.drawable.pad_a, R.drawable.pad_a_pressed},
		{R.drawable.pad_b, R.drawable.pad_b_pressed},
		{R.drawable.pad_c, R.drawable.pad_c_pressed},
		{R.drawable.pad_x, R.drawable.pad_x_pressed},
		{R.drawable.pad_y, R.drawable.pad_y_pressed},
		{R.drawable.pad_z, R.drawable.pad_z_pressed},
		{R.drawable.pad_red, R.drawable.pad_red_pressed},
		{R.drawable.pad_grey1, R.drawable.pad_grey1_pressed},
		{R.drawable.pad_grey2, R.drawable.pad_grey2_pressed}
	};

	public EmuViewRenderer(Context ctx) {
		Sprite.context = ctx;
	}

	public int getWidth() { return width; }
	public int getHeight() { return height; }

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glEnable(GL10.GL_TEXTURE_2D);
		for(int i = 0; i < controls.length; i++) {
			// Loops only over the frames listed in art, so the d-pad's second texture slot stays
			// 0.
			for(int frame = 0; frame < art[i].length; frame++)
				controls[i].texture[frame] = loadTexture(gl, art[i][frame]);
		}
	}

	private int loadTexture(GL10 gl, int resource) {
		int[] id = new int[1];
		gl.glGenTextures(1, id, 0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, id[0]);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		Bitmap bitmap = BitmapFactory.decodeResource(Sprite.context.getResources(), resource);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		// texImage2D has already copied the pixels into GL, so the Bitmap's memory can be freed
		// here.
		bitmap.recycle();
		return id[0];
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int w, int h) {
		width = w;
		height = h;
		// A square surface counts as landscape.
		is_portrait = h > w;

		// Pixel projection with y running down, as touch coordinates do
		gl.glViewport(0, 0, w, h);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// Top is 0 and bottom is h, so a touch's (x, y) lands on the same pixel that the controls
		// are drawn at.
		gl.glOrthof(0, w, h, 0, -1, 1);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		EmuCore emu = EmuCore.instance();
		// A core whose load failed, or a paused one, is not stepped, but the controls are still
		// drawn below.
		if(!emu.isInvalid() && !emu.isPaused()) {
			emu.emulateFrame(1);
			emu.updateSound();
		}

		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		for(Sprite control : controls) {
			control.draw(gl, this);
		}
	}

	public boolean onTouch(MotionEvent event) {
		for(Sprite control : controls) {
			control.onTouch(event, event.getActionIndex());
		}
		// Always reports the event as handled, so the activity keeps receiving the rest of the
		// gesture.
		return true;
	}
}
