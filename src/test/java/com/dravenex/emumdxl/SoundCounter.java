package com.dravenex.emumdxl;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.dravenex.emulator.EmuCore;

import org.robolectric.util.ReflectionHelpers;

/** The device's audio output for a test: counts the samples EmuCore writes to its track. */
public class SoundCounter extends AudioTrack {
	public int samples = 0;

	private SoundCounter() {
		super(AudioManager.STREAM_MUSIC, 22050, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT, 4096, AudioTrack.MODE_STREAM);
	}

	/** Puts a counter in place of EmuCore's audio track. */
	public static SoundCounter install(EmuCore emu) {
		SoundCounter counter = new SoundCounter();
		ReflectionHelpers.setField(emu, "sound", counter);
		return counter;
	}

	@Override
	public int write(short[] data, int offset, int size) {
		samples += size;
		return size;
	}
}
