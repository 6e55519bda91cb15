/*
 * Declares the emulator library's native entry points as instance methods; subclasses inherit them
 * and call them directly, and the library itself is loaded by the subclass. Most return a boolean,
 * and the int getters report viewport size, controller settings, history counts or sound sample
 * counts.
 */
package com.dravenex.emulator;

import android.graphics.Bitmap;

// ------------------------------------------------------------------------- //
// ( (                        - JniEmuBridge -                           ) ) //
// ------------------------------------------------------------------------- //
// This class contains the JNI bridge native methods for the emulator

public class JniEmuBridge
{
	public native boolean renderVP(Bitmap bmp,
								   int num_lines,
								   int last_line);
	/**
	 * EmuCore calls init(0,0,11110), then start() at startup, and then immediately stop().
	 */
	public native boolean init(int vp_size,
							int region_cfg,
							int flags);
	
	/**
	 * EmuCore passes its key bitmask as in_keys and its swap value, 0 or 0x04, as in_touch.
	 */
	public native boolean emulate(int in_keys,
						   int in_touch,
						   int number_of_frames);
	
	public native boolean start();
	public native boolean stop();
								   
	public native boolean render(Bitmap out_bitmap);
	
	/**
	 * EmuCore passes the port, a SYSTEM_* value and a DEVICE_* value, in that order.
	 */
	public native void    	setController(int controller_number, int type, int peripheral);
	
	public native boolean reset();
	
	public native boolean loadGame(String rom_full_path,
							   String overrides_cfg_full_path,
							   String saves_cfg_full_path);

	public native boolean setViewPortSize(int width, int height);
	
	public native boolean saveState(String save_full_path, int slot);
	public native boolean loadState(String save_full_path, int slot);
	
	public native boolean setBaseDir(String base_path);
	
	public native boolean plugJoypad(int number_of_buttons);
	public native boolean plugZapper(int zapper_type);
	public native boolean fireZapper(int x,int y);
	public native boolean moveMouse(int x, int y, int buttons);
	
	public native boolean loadHistoryState(int history_position);
	
	public native int 		getViewportHeight();
	public native int 		getViewportWidth();
	
	public native int 		getControllerType(int controller_number);
	public native int 		getControllerSystem(int controller_number);
	
	public native boolean readPalette(int[] out_palette);
	public native boolean renderHistory(Bitmap out_bitmap,int ht_frame, int ht_width, int ht_height);
	public native int 		getHistoryItemCount();
	
	public native boolean renderGL();
	public native void    	setVideoFx(int fx_type);

	/**
	 * Fills data and returns a count; EmuCore writes that many shorts to its AudioTrack only when
	 * the count is above zero.
	 */
	public native int 		readSfxBuffer(short data[]);

	public native boolean enableCheat(String cheat_code, int cheat_type);
	public native boolean enableRawCheat(int position, int new_value, int cmp_value);
}
