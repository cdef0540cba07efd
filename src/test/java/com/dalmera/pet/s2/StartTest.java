/*
 * Runs Start with one click on btnStart and captures all it prints by swapping System.out. It then
 * checks three things in the captured text: that the main screen's buttons were listed, that the
 * click was reported, and that a dialog titled Notice followed. It also checks that the
 * PetActivity screenshot was written.
 */
package com.dalmera.pet.s2;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
	@Test
	public void startPrintsTheMainScreenThenTheNotice() throws Exception {
		File shot = new File("target/screenshots/PetActivity.png");
		// Deleting the old screenshot first means the size check can only pass if this run wrote
		// the file.
		shot.delete();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		// Autoflush with UTF-8 matches the decoding of the captured bytes below.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		System.setProperty("click", "btnStart");
		try {
			new Start().start();
		} finally {
			// The property and the real console are restored even if start throws, so later tests
			// see neither.
			System.clearProperty("click");
			System.setOut(console);
		}
		String printed = out.toString("UTF-8");
		// The captured text is echoed to the real console, so a failing assert still shows what
		// was printed.
		console.print(printed);
		assertTrue(printed.contains("button btnStart\n") && printed.contains("button btnSetting\n"));
		assertTrue(printed.contains("-- click btnStart\n") && printed.contains("text txtTitle \"Notice\""));
		assertTrue(shot.length() > 0);
	}
}
