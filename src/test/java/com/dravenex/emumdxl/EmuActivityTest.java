/*
 * Robolectric tests that run EmuActivity on ROM files from a temporary folder. A non-empty ROM is
 * marked valid, one drawn frame writes a frame of sound, and a touch on button A sets KEY_A. A
 * missing or empty file stays invalid and is not emulated, and neither is a paused core. launch
 * builds the activity with the file as Intent data, then calls the renderer's surface callbacks
 * directly with GLStandIn and a 1280×720 size.
 */
package com.dravenex.emumdxl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;

import com.dravenex.emulator.EmuCore;
import com.dravenex.emumdxl.host.GLStandIn;
import com.dravenex.emumdxl.ui.JoyButtonA;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
public class EmuActivityTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final GL10 gl = GLStandIn.create();
	private final EmuCore emu = EmuCore.instance();

	private EmuActivity launch(File rom) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(rom));
		EmuActivity activity = Robolectric.buildActivity(EmuActivity.class, intent).setup().get();
		activity.renderer.onSurfaceCreated(gl, null);
		activity.renderer.onSurfaceChanged(gl, 1280, 720);
		return activity;
	}

	@Test
	public void romFileIsEmulatedWithSoundAndTouchesReachKeys() throws Exception {
		File rom = folder.newFile("game.md");
		Files.write(rom.toPath(), new byte[] {1, 2, 3, 4});
		EmuActivity activity = launch(rom);
		// Installed after launch, so it counts only samples written from this point on.
		SoundCounter sound = SoundCounter.install(emu);
		assertFalse(emu.isInvalid());
		assertEquals(rom.getPath(), emu.getRomFPath());

		activity.renderer.onDrawFrame(gl);
		// One drawn frame writes 735 samples, 22050 * 2 / 60.
		assertEquals(22050 * 2 / 60, sound.samples);

		// Clears key bits that earlier work may have left on the shared core.
		emu.resetKeys();
		JoyButtonA a = JoyButtonA.instance();
		// Presses the centre of A. The activity's onTouchEvent hands the event to the renderer,
		// which passes it to every control.
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, a.x + a.W / 2, a.y + a.H / 2, 0));
		assertEquals(EmuCore.KEY_A, emu.getKeys());
	}

	@Test
	public void missingOrEmptyRomStaysInvalidAndIsNotEmulated() throws Exception {
		// Covers a path with no file and a file of zero bytes.
		for(File rom : new File[] {new File(folder.getRoot(), "missing.md"), folder.newFile("empty.md")}) {
			EmuActivity activity = launch(rom);
			SoundCounter sound = SoundCounter.install(emu);
			assertTrue(emu.isInvalid());
			activity.renderer.onDrawFrame(gl);
			assertEquals(0, sound.samples);
		}
	}

	@Test
	public void pausedCoreIsNotEmulated() throws Exception {
		File rom = folder.newFile("game.md");
		Files.write(rom.toPath(), new byte[] {1});
		EmuActivity activity = launch(rom);
		SoundCounter sound = SoundCounter.install(emu);
		emu.setPaused(true);
		activity.renderer.onDrawFrame(gl);
		// Unpauses before the assertion so the shared core is not left paused for later tests.
		emu.setPaused(false);
		assertEquals(0, sound.samples);
	}
}
