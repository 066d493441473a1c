/*
 * Checks what the flying ball meets, each case in a fresh GameView of its own rather than the
 * engine's. flyingInto starts a game, sets the private fields that make the ball fly at speed 20,
 * places the named sprite with the chosen frame where the next step brings the ball, and paints
 * once so that it is met. Barrier frame 0 slows the ball, frame 1 bounces it upward and turns into
 * frame 2, and pinPlus adds to pinCounter and hides. A second paint inside the same barrier acts
 * no more.
 */
package com.torvelia.TortoiseAndTheHare_ia.views;

import static com.torvelia.TortoiseAndTheHare_ia.RunningGame.field;
import static com.torvelia.TortoiseAndTheHare_ia.RunningGame.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torvelia.TortoiseAndTheHare_ia.RunningGame;
import com.torvelia.TortoiseAndTheHare_ia.RunningGame.DrawnText;

import javax.microedition.lcdui.game.Sprite;

import org.junit.BeforeClass;
import org.junit.Test;

/** What meets the flying ball, one step of a game of its own. */
public class GameRulesTest {

	@BeforeClass
	public static void start() throws Exception {
		RunningGame.start();
	}

	/** A ball at (190, 160) flying at speed 20, with the sprite met placed where the step brings the ball */
	private GameView flyingInto(String sprite, int frame) throws Exception {
		GameView game = new GameView(400, 240);
		game.initResources();
		game.startNewGame();
		set(game, "stateGame", 101);
		set(game, "speedScreen", 20);
		Sprite met = (Sprite) field(game, sprite);
		met.setFrame(frame);
		met.setVisible(true);
		set(game, sprite + "PosX", 210);
		set(game, sprite + "PosY", 160);
		game.paint(new DrawnText(), 0, 0);
		return game;
	}

	@Test
	public void redBarrierSlowsGreenBarrierBouncesPinAddsOne() throws Exception {
		GameView game = flyingInto("barrier", 0);
		// From 20 down to 10 or less on meeting frame 0.
		assertTrue((Integer) field(game, "speedScreen") <= 10);
		game.paint(new DrawnText(), 0, 0);
		assertEquals("still in the barrier, not slowed again", 10, field(game, "speedScreen"));

		game = flyingInto("barrier", 1);
		// The bounce raises the speed from 20 to at least 31 and sets movingUp.
		assertTrue((Integer) field(game, "speedScreen") >= 31);
		assertTrue((Boolean) field(game, "movingUp"));
		assertEquals(2, ((Sprite) field(game, "barrier")).getFrame());
		game.paint(new DrawnText(), 0, 0);
		assertEquals("still in the barrier, not bounced again", 32, field(game, "speedScreen"));

		game = flyingInto("pinPlus", 0);
		assertEquals(4, field(game, "pinCounter"));
		assertFalse(((Sprite) field(game, "pinPlus")).isVisible());
	}

	@Test
	public void tapHighWithNoPinLeftGivesNoBounce() throws Exception {
		GameView game = flyingInto("pinPlus", 0);
		set(game, "pinCounter", 0);
		set(game, "movingUp", false);
		// With pinCounter at 0, a tap high on the screen, which spends a pin in a real game,
		// leaves both fields as they were.
		game.pointerPressed(200, 50);
		assertEquals(0, field(game, "pinCounter"));
		assertFalse((Boolean) field(game, "movingUp"));
	}
}
