/*
 * Checks two utilities inside the running game: RMSWorker reads 0 until something is written and
 * then the last value written, and ImageHelper scales an image to a requested size.
 */
package com.ittop.utils;

import static org.junit.Assert.assertEquals;

import com.torvelia.TortoiseAndTheHare_ia.RunningGame;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class UtilsTest {

	@BeforeClass
	public static void start() throws Exception {
		RunningGame.start();
	}

	@Test
	public void storedIntIsZeroUntilWrittenThenTheLastWritten() {
		RMSWorker rms = new RMSWorker("rms_test");
		// Holds only while "rms_test" is empty at the start of the run.
		assertEquals(0, rms.read());
		rms.write(120);
		rms.write(75);
		assertEquals(75, new RMSWorker("rms_test").read());
	}

	@Test
	public void imageIsScaledToTheAskedSize() {
		Image image = ImageHelper.getInstance().loadImage("/img/soccer.png", 120, 35);
		assertEquals(120, image.getWidth());
		assertEquals(35, image.getHeight());
		int[] first = new int[1];
		int[] last = new int[1];
		image.getRGB(first, 0, 1, 0, 0, 1, 1);
		// The corner pixels of the 120x35 result must match the original's pixels at (0, 0) and
		// (239, 69).
		image.getRGB(last, 0, 1, 119, 34, 1, 1);
		Image original = ImageHelper.getInstance().loadImage("/img/soccer.png");
		int[] expected = new int[1];
		original.getRGB(expected, 0, 1, 239, 69, 1, 1);
		assertEquals(expected[0], last[0]);
		original.getRGB(expected, 0, 1, 0, 0, 1, 1);
		assertEquals(expected[0], first[0]);
	}
}
