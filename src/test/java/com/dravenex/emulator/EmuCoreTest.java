/*
 * Robolectric tests of the shared EmuCore instance: key bits, changeController's mapping from
 * device to system (read from the line it prints to System.out), and the sound written for one
 * emulated frame. The instance is shared by every test, so a test that changes the auto tables
 * puts them back.
 */
package com.dravenex.emulator;

import static org.junit.Assert.assertEquals;

import com.dravenex.emumdxl.SoundCounter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
public class EmuCoreTest {
	private final EmuCore emu = EmuCore.instance();

	@Test
	public void resetArrowsKeepsButtonsAndResetKeysClearsAll() {
		// Keys are bits OR-ed together. resetArrows clears only the direction bits, while
		// resetKeys clears all of them.
		emu.setKeys(EmuCore.KEY_A | EmuCore.KEY_START | EmuCore.KEY_LEFT | EmuCore.KEY_UP);
		emu.resetArrows();
		assertEquals(EmuCore.KEY_A | EmuCore.KEY_START, emu.getKeys());
		emu.resetKeys();
		assertEquals(EmuCore.KEY_NONE, emu.getKeys());
	}

	/**
	 * Swaps System.out for a buffer, and the finally block restores it even if the call throws.
	 */
	private String changeController(int port, int device) {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			emu.changeController(port, device);
		} finally {
			System.setOut(out);
		}
		return printed.toString().trim();
	}

	@Test
	public void changeControllerTurnsDeviceIntoSystem() {
		assertEquals("EMU: changeController: port: 0 system: 1 device: 1", changeController(EmuCore.PORT_1, EmuCore.DEVICE_PAD6B));
		assertEquals("EMU: changeController: port: 4 system: 2 device: 3", changeController(EmuCore.PORT_2, EmuCore.DEVICE_MOUSE));
		assertEquals("EMU: changeController: port: 0 system: 3 device: 4", changeController(EmuCore.PORT_1, EmuCore.DEVICE_MENACER));
		assertEquals("EMU: changeController: port: 4 system: 4 device: 4", changeController(EmuCore.PORT_2, EmuCore.DEVICE_JUSTIFIER));
	}

	@Test
	public void autoTakesThePortsDefaults() {
		// DEVICE_AUTO takes the system and device from these tables at the port's index. Index 1
		// is used for PORT_2 here.
		emu.system_auto[1] = EmuCore.SYSTEM_MOUSE;
		emu.device_auto[1] = EmuCore.DEVICE_MOUSE;
		assertEquals("EMU: changeController: port: 4 system: 2 device: 3", changeController(EmuCore.PORT_2, EmuCore.DEVICE_AUTO));
		// The first port's entries were not changed, so it gets its own defaults.
		assertEquals("EMU: changeController: port: 0 system: 1 device: 0", changeController(EmuCore.PORT_1, EmuCore.DEVICE_AUTO));
		// Restores the second port's entries for the tests that follow on the shared instance.
		emu.system_auto[1] = EmuCore.SYSTEM_MD_GAMEPAD;
		emu.device_auto[1] = EmuCore.DEVICE_PAD3B;
	}

	@Test
	public void emulatedFramesAreWrittenAsSoundOnce() {
		SoundCounter sound = SoundCounter.install(emu);
		emu.Start();
		emu.setJoystickSwap(true);
		emu.setVolume(50);
		emu.setReverb(true);
		emu.emulateFrame(1);
		emu.updateSound();
		// 22050 * 2 / 60 = 735 samples for one frame.
		assertEquals(22050 * 2 / 60, sound.samples);
		emu.updateSound();
		// A second updateSound with no new frame writes nothing more.
		assertEquals(22050 * 2 / 60, sound.samples);
	}
}
