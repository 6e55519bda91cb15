package com.dravenex.emulator;

import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.audiofx.PresetReverb;

public class EmuCore extends JniEmuBridge
{
	static {
		// The native library has to be loaded before any JniEmuBridge method is called, which this
		// static block ensures.
		System.loadLibrary("gen");
	}
	private static EmuCore _instance;

	// Emulator keys
	public static int KEY_A = 0x40;
	public static int KEY_B = 0x10;
	public static int KEY_C = 0x20;
	public static int KEY_X = 0x0400;
	public static int KEY_Y = 0x0200;
	public static int KEY_Z = 0x0100;
	public static int KEY_MODE = 0x0800;
	public static int KEY_START = 0x80;
	public static int KEY_UP = 0x01;
	public static int KEY_DOWN = 0x02;
	public static int KEY_LEFT = 0x04;
	public static int KEY_RIGHT = 0x08;
	public static int KEY_NONE = 0x00;
	/**
	 * The four direction bits (0x01 to 0x08); MASK_BUTTONS is every bit above them.
	 */
	public static int MASK_ARROWS = 0x000F;
	public static int MASK_BUTTONS = 0xFFF0;

	// Emulator I/O ports
	public static int PORT_1 = 0x00;
	/**
	 * Equal to 4, so port >> 2 turns PORT_1 and PORT_2 into array indexes 0 and 1.
	 */
	public static int PORT_2 = 0x04;

	// Emulator devices systems
	public static int SYSTEM_MD_GAMEPAD = 0x01;
	public static int SYSTEM_MOUSE = 0x02;
	public static int SYSTEM_MENACER = 0x03;
	public static int SYSTEM_JUSTIFIER = 0x04;

	// Emulator devices types
	public static int DEVICE_AUTO = -1;
	public static int DEVICE_PAD3B = 0x00;
	public static int DEVICE_PAD6B = 0x01;
	public static int DEVICE_MOUSE = 0x03;
	public static int DEVICE_MENACER = 0x04;
	public static int DEVICE_JUSTIFIER = 0x64;

	private int keys = KEY_NONE;
	/**
	 * Fixed at 320x224 ARGB pixels.
	 */
	private Bitmap screen = Bitmap.createBitmap(320,224,Bitmap.Config.ARGB_8888);
	private short[] sound_data;
	private AudioTrack sound;
	private PresetReverb reverb_fx;
	public int[] system_auto;
	public int[] device_auto;
	private int joystick_swap;
	private boolean zapper_enabled;

	// State flags
	private boolean is_invalid;			// It is true when the ROM file isn't valid or there is no ROM to run
	private boolean is_paused;			// It is true when the emulation must be paused
	private boolean is_gui_visible;		// It is true when the in-game GUI is visible
	private String rom_fpath;			// Contains the current absolute path to ROM file

	/**
	 * Returns the emulator core instance
	 * @return The emulator core
	 */
	public static EmuCore instance() {
		if (_instance==null)
			_instance = new EmuCore();
		return _instance;
	}

	// Core constructor
	public EmuCore() {
		// 22050 Hz, stereo, 16-bit; the short buffer has the same length as the byte count that
		// getMinBufferSize returns.
		int buffer_size = AudioTrack.getMinBufferSize(22050,AudioFormat.CHANNEL_OUT_STEREO,AudioFormat.ENCODING_PCM_16BIT);
		sound = new AudioTrack(AudioManager.STREAM_MUSIC,22050,AudioFormat.CHANNEL_OUT_STEREO,AudioFormat.ENCODING_PCM_16BIT,buffer_size,AudioTrack.MODE_STREAM);
		sound_data = new short[buffer_size];
		try {
			// Reverb is optional; when the session rejects it, reverb_fx stays null and every
			// later call to it is skipped.
			reverb_fx = new PresetReverb(0,sound.getAudioSessionId());
			reverb_fx.setPreset(PresetReverb.PRESET_LARGEHALL);
		} catch (IllegalArgumentException e) {
			reverb_fx = null;
		};
		if (reverb_fx!=null) {
			sound.attachAuxEffect(reverb_fx.getId());
			sound.setAuxEffectSendLevel(1f);
		}
		sound.play();

		rom_fpath = "";
		joystick_swap = 0;
		zapper_enabled = false;

		is_invalid = true;
		is_paused = false;
		is_gui_visible = true;

		system_auto = new int[2];
		system_auto[0] = system_auto[1] = SYSTEM_MD_GAMEPAD;
		device_auto = new int[2];
		device_auto[0] = device_auto[1] = DEVICE_PAD3B;

		// Init starts and then stops the native core once, so native state exists before any game
		// is loaded.
		Init();
	}

	/**
	 * Gets the emulator keys
	 * @return The keys that are being pressed
	 */
	public int getKeys() { return keys; }
	/**
	 * Sets the current emulator keys
	 * @param pKeys The keys that are being pressed
	 */
	public void setKeys(int pKeys) { keys = pKeys; }
	/**
	 * Resets all keys
	 */
	public void resetKeys() { keys = KEY_NONE; }
	/**
	 * Resets only the arrow keys
	 */
	public void resetArrows() { keys &= MASK_BUTTONS; }
	/**
	 * Gets the emulation screen bitmap
	 * @return Bitmap emulation screen
	 */
	public Bitmap getScreen() { return screen; }
	/**
	 * Runs the emulation based on core keys
	 * @param pFrames Number of frames to emulate
	 */
	public void emulateFrame(int pFrames) { emulate(keys,joystick_swap,pFrames); }
	/**
	 * Renders PCM sound buffer to audio track to sound playback.
	 */
	public void updateSound() {
		int len;
		// Flushing first drops any audio still queued, so every call plays only the latest buffer
		// read from the core.
		if ((len = readSfxBuffer(sound_data)) > 0) {
			sound.flush();
			sound.write(sound_data,0,len);
		}
	}
	/**
	 * Enables sound reverb effect if enabled is true
	 * @param reverb Boolean that represents if sound reverb will be used
	 */
	public void setReverb(boolean reverb) { if (reverb_fx!=null) reverb_fx.setEnabled(reverb); }
	/**
	 * @param pVolume Sets the emulation volume. Vol can be between 0 to 100
	 */
	public void setVolume(int pVolume) { if (sound!=null) sound.setStereoVolume(pVolume/100f,pVolume/100f); }
	/**
	 * Sets the ROM file absolute path
	 * @param pPath Absolute path to ROM file
	 */
	public void setRomFPath(String pPath) { rom_fpath = pPath; }
	/**
	 * Gets the ROM file absolute path
	 * @return Absolute path to ROM file
	 */
	public String getRomFPath() { return rom_fpath; }
	/**
	 * Returns true if there is no valid ROM file to run
	 * @return True if there is no ROM file
	 */
	public boolean isInvalid() { return is_invalid; }
	/**
	 * Sets core emulator emulation state
	 * @param pState If true there is no valid ROM file, otherwise there's a valid ROM file
	 */
	public void setInvalid(boolean pState) { is_invalid = pState; }
	/**
	 * Returns true if core emulator is paused emulation false otherwise
	 * @return Returns if is emulation paused or not
	 */
	public boolean isPaused() { return is_paused; }
	/**
	 * Sets the pause state - if desires to pause the emulation
	 * @param pPause True is desired to pause the emulation otherwise false
	 */
	public void setPaused(boolean pPause) { is_paused = pPause; }
	/**
	 * Sets the emulator GUI visibility
	 * @param pVisible If the emulator GUI must or not be visible
	 */
	public void setGUIVisible(boolean pVisible) { is_gui_visible = pVisible; }
	/**
	 * Returns the emulator GUI visibility
	 * @return True if the emulator GUI is visible or not
	 */
	public boolean isGUIVisible() { return is_gui_visible; }
	/**
	 * Sets the joystick swap
	 * @param pSwap True to swap the joystick ports
	 */
	public void setJoystickSwap(boolean pSwap) { joystick_swap = pSwap?0x04:0; }
	/**
	 * Changes the emulator controller device at runtime
	 * @param port The emulator input port
	 * @param device The emulator device type
	 */
	public void changeController(int port, int device)
	{
		/* setController(port, system, device):
		* system is one of the SYSTEM_* values, device one of the DEVICE_* values.
		* DEVICE_AUTO uses the per-port defaults in system_auto / device_auto,
		* indexed by port >> 2. */

		int _system_selected = 0;

		// Converts best system to emulator values
		if (device==DEVICE_PAD3B || device==DEVICE_PAD6B)
			_system_selected = SYSTEM_MD_GAMEPAD;
		if (device==DEVICE_MOUSE)
			_system_selected = SYSTEM_MOUSE;
		if (device==DEVICE_MENACER)
			_system_selected = SYSTEM_MENACER;
		// DEVICE_JUSTIFIER (0x64) is rewritten to SYSTEM_JUSTIFIER (0x04), so the device value
		// sent is 4 rather than 0x64.
		if (device==DEVICE_JUSTIFIER) {
			device = SYSTEM_JUSTIFIER;
			_system_selected = device;
		}
		// A port has to be 0 or 4 here, or port >> 2 goes outside the two-slot arrays.
		if (device==DEVICE_AUTO) {
			_system_selected = system_auto[port>>2];
			device = device_auto[port>>2];
		}

		setController(port,_system_selected,device);
		System.out.println("EMU: changeController: port: " + port + " system: " + _system_selected + " device: " + device);
	}
	/**
	 * Returns if the zapper concept is enabled or not for the current core
	 * @return Zapper is enabled for the current ROM core
	 */
	public boolean isZapperEnabled() { return zapper_enabled; }
	/**
	 * Sets the zapper as active or not
	 * @param pState If true the zapper is active for the current ROM else it not
	 */
	public void setZapper(boolean pState) { zapper_enabled = pState; }

	// Inits the emulator core for first run
	private void Init() { Start(); stop(); }

	public void Start() {
		// Configures the emulator (viewport, region and option flags), then starts it
		init(0,0,11110);
		start();
	}
}
