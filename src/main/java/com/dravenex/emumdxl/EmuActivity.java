package com.dravenex.emumdxl;

import android.app.Activity;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.MotionEvent;

import com.dravenex.emulator.EmuCore;
import com.dravenex.emumdxl.ui.EmuViewRenderer;

import java.io.File;

/**
 * The emulator screen: runs the ROM whose file path the launching Intent's data carries,
 * and shows the emulator view with its on-screen pad.
 */
public class EmuActivity extends Activity {

	EmuViewRenderer renderer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		EmuCore emu = EmuCore.instance();
		Uri rom = getIntent().getData();
		// Without Intent data the core is left untouched and no ROM is loaded, but the pad view
		// still opens.
		if(rom != null) {
			emu.setRomFPath(rom.getPath());
			boolean loaded = emu.loadGame(emu.getRomFPath(),
					new File(getFilesDir(), "overrides.cfg").getPath(),
					new File(getFilesDir(), "saves.cfg").getPath());
			// Set on every load, so a ROM that fails to load keeps the renderer from emulating
			// frames.
			emu.setInvalid(!loaded);
			if(loaded) emu.Start();
		}

		renderer = new EmuViewRenderer(this);
		GLSurfaceView view = new GLSurfaceView(this);
		view.setRenderer(renderer);
		setContentView(view);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch goes to the pad. The renderer always reports it as handled.
		return renderer.onTouch(event);
	}
}
