/*
 * Checks banner rules apart from the engine. AdData's random pick never repeats the current index.
 * BannerSprite sits pix pixels in from the chosen edges, or is centred across, and its listener
 * swaps in a strip of frames, steps through them and hides the sprite. A tap counts only when it
 * starts and ends on the visible banner.
 */
package com.am.resad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.torvelia.TortoiseAndTheHare_ia.RunningGame;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class BannerRulesTest {

	@BeforeClass
	public static void start() throws Exception {
		RunningGame.start();
	}

	@Test
	public void randomBannerIsNeverTheCurrentOne() {
		AdData data = AdData.getInstance();
		assertEquals(2, data.getBannersLength());
		for (int i = 0; i < 50; i++) {
			assertNotEquals(0, data.getRandomBannerIndex(0));
			assertNotEquals(1, data.getRandomBannerIndex(1));
			// With -1, which is neither index, either of the two banners may be picked.
			int first = data.getRandomBannerIndex(-1);
			assertTrue(first == 0 || first == 1);
		}
	}

	@Test
	public void spriteIsPlacedByItsAlignmentPixelsInFromTheEdge() {
		Image image = Image.createImage(240, 40);
		BannerSprite sprite = new BannerSprite(image, 5, "left", "top", 400, 240);
		assertEquals(5, sprite.getX());
		assertEquals(5, sprite.getY());
		sprite = new BannerSprite(image, 5, "right", "bottom", 400, 240);
		// Right edge: 400 - 240 - 5 = 155; bottom edge: 240 - 40 - 5 = 195.
		assertEquals(155, sprite.getX());
		assertEquals(195, sprite.getY());
		sprite = new BannerSprite(image, 5, "center", "bottom", 400, 240);
		// Centring ignores pix: (400 - 240) / 2 = 80.
		assertEquals(80, sprite.getX());
	}

	@Test
	public void framesStepAndStartAgainAndATapMustBeginAndEndOnTheShownBanner() {
		BannerSprite sprite = new BannerSprite(Image.createImage(1, 1), 0, "center", "bottom", 400, 240);
		BannerListener listener = sprite.getBannerListener();
		// A 720-wide image cut into 240x40 frames gives three frames, and place() recentres the
		// sprite from its 1-pixel start to x = 80.
		listener.imageReceived(Image.createImage(720, 40), 240, 40);
		assertEquals(80, sprite.getX());
		listener.nextFrame();
		listener.nextFrame();
		assertEquals(2, sprite.getFrame());
		listener.nextFrame();
		// nextFrame wraps from the last frame, 2, back to 0.
		assertEquals(0, sprite.getFrame());

		sprite.touchDown(100, 220);
		// Both points lie on the banner, which spans x 80 to 320 and y 200 to 240, though they
		// differ.
		assertTrue(sprite.touchUp(300, 230));
		sprite.touchDown(50, 220);
		// A press at x 50, left of the banner, spoils the tap even though it ends on it.
		assertFalse(sprite.touchUp(100, 220));
		sprite.touchDown(100, 220);
		assertFalse(sprite.touchUp(100, 150));
		listener.setEnabled(false);
		sprite.touchDown(100, 220);
		// A hidden banner takes no taps.
		assertFalse(sprite.touchUp(100, 220));
	}
}
