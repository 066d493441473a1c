/*
 * Plays the game's jobs through the running MIDlet and its Engine. Tests tap and drag screen
 * points, tell the current view by comparing private engine fields, and paint views into DrawnText
 * to read their text. Others drive the blocker form, the banner, the statistics posts that
 * RunningGame receives and the record stores. Before each test the engine returns to the menu.
 * Methods run in name order, so every test shares one running game and its saved state, and the
 * z-prefixed last one ends the MIDlet.
 */
package com.torvelia.TortoiseAndTheHare_ia.engine;

import static com.torvelia.TortoiseAndTheHare_ia.RunningGame.field;
import static com.torvelia.TortoiseAndTheHare_ia.RunningGame.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.am.activity.interfaces.ActivityInterface;
import com.am.ashamidlet.AshaMidlet;
import com.am.ashamidlet.EmptyPaymentManager;
import com.am.ashamidlet.Settings;
import com.am.ashamidlet.StatisticStore;
import com.am.blockapplib.main.BlockerView;
import com.am.resad.Ad;
import com.am.resad.BannerSprite;
import com.ittop.utils.RMSWorker;
import com.torvelia.TortoiseAndTheHare_ia.RunningGame;
import com.torvelia.TortoiseAndTheHare_ia.RunningGame.DrawnText;
import com.torvelia.TortoiseAndTheHare_ia.views.GameView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordStore;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** The jobs, played through the running MIDlet; zExitButtonEndsTheMidlet ends it, so the order is fixed. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameJobsTest {

	private static Engine engine;

	@BeforeClass
	public static void start() throws Exception {
		engine = RunningGame.start();
	}

	@Before
	public void toMenu() {
		// Each test starts from the menu, whatever screen the one before left up.
		engine.handleEvent(Engine.EVENT_SHOW_MENU);
	}

	private boolean shows(String view) throws Exception {
		// Compares by identity: the current view must be the very object in the named field.
		return field(engine, "currentView") == field(engine, view);
	}

	private List<String> drawn() throws Exception {
		DrawnText g = new DrawnText();
		((ActivityInterface) field(engine, "currentView")).paint(g, 0, 0);
		return g.strings;
	}

	private void tap(int x, int y) {
		// A tap is a press and a release at one point.
		engine.pointerPressed(x, y);
		engine.pointerReleased(x, y);
	}

	@Test
	public void menuShowsBestScoreAndTapsBesideButtonsChangeNothing() throws Exception {
		assertTrue(shows("menuView"));
		assertTrue(drawn().contains("Best score: " + Engine.bestResult));
		tap(300, 60);
		// A press on the play button at (200, 170) released away from it must not start a game.
		engine.pointerPressed(200, 170);
		engine.pointerReleased(300, 170);
		assertTrue(shows("menuView"));
	}

	@Test
	public void helpScrollsWhenDraggedWithinItsEndsAndBackGoesToMenu() throws Exception {
		// (40, 220) on the menu opens Help.
		tap(40, 220);
		assertTrue(shows("helpView"));
		DrawnText g = new DrawnText();
		engine.paint(g);
		assertTrue(g.strings.get(0).startsWith("Send the ball as far as you can."));
		// Line height is the y gap between the first two lines; the first line starts at y 5.
		int lineHeight = g.places.get(1)[1] - g.places.get(0)[1];
		assertEquals(5, g.places.get(0)[1]);

		engine.pointerPressed(100, 150);
		// Dragging up 10 pixels moves the text up 10, from y 5 to -5.
		engine.pointerDragged(100, 140);
		g = new DrawnText();
		engine.paint(g);
		assertEquals(-5, g.places.get(0)[1]);

		// A huge upward drag is clamped: the bottom of the last line stops at y 205.
		engine.pointerDragged(100, -2000);
		g = new DrawnText();
		engine.paint(g);
		assertEquals(205, g.places.get(g.places.size() - 1)[1] + lineHeight);

		// A huge downward drag is clamped at the top, with the first line back at y 5.
		engine.pointerDragged(100, 2000);
		engine.pointerReleased(100, 2000);
		g = new DrawnText();
		engine.paint(g);
		assertEquals(5, g.places.get(0)[1]);

		// (360, 20) is the back button on Help and About.
		tap(360, 20);
		assertTrue(shows("menuView"));
	}

	@Test
	public void aboutShowsTheDescriptorsNameVersionVendorAndEmail() throws Exception {
		// (40, 180) on the menu opens About.
		tap(40, 180);
		assertTrue(shows("aboutView"));
		String text = String.join(" ", drawn());
		assertTrue(text, text.startsWith("Tortoise and the Hare v 1.0.0"));
		assertTrue(text, text.contains("Developer: Torvelia."));
		assertTrue(text, text.contains("support@torvelia.example"));
		tap(360, 20);
		assertTrue(shows("menuView"));
	}

	@Test
	public void kickFliesTheBallAPinBouncesAndTheEndKeepsTheBestScore() throws Exception {
		int bestBefore = Engine.bestResult;
		// (200, 170) on the menu starts a game.
		tap(200, 170);
		assertTrue(shows("gameView"));
		GameView game = (GameView) field(engine, "gameView");
		// Pressing and dragging 50 pixels left and down charges the kick; the release waits until
		// scaleArr has reached frame 9 or more.
		engine.pointerPressed(170, 150);
		engine.pointerDragged(120, 200);
		final Sprite arrow = (Sprite) field(game, "scaleArr");
		waitFor("a strong arrow", 5000, () -> arrow.getFrame() >= 9);
		engine.pointerReleased(120, 200);
		waitFor("the ball to fly", 2000, () -> GameView.distanceCounter > 0);
		// A tap high on the screen during the flight spends a pin, after which pinCounter must be
		// 2.
		tap(200, 50);
		assertEquals(2, field(game, "pinCounter"));

		// The flight may last long, hence the 60-second wait.
		waitFor("the end screen", 60000, () -> shows("endGameView"));
		int score = GameView.distanceCounter;
		// Holds only while this kick beats the stored best, so the end screen announces a new
		// best.
		assertTrue(score > bestBefore);
		List<String> end = drawn();
		assertTrue(end.contains("Your score: " + score));
		assertTrue(end.contains("New best score: " + score));
		// The best score is kept in the "SoccerSimulator" store through RMSWorker.
		assertEquals(score, new RMSWorker("SoccerSimulator").read());

		// (120, 180) on the end screen returns to the menu.
		tap(120, 180);
		assertTrue(shows("menuView"));
		assertTrue(drawn().contains("Best score: " + score));
	}

	@Test
	public void pauseFromExitButtonBackCommandAndHidingWithMenuNewGameResume() throws Exception {
		tap(200, 170);
		// (360, 220) in a game pauses it; on the menu the same point exits, as the last test uses.
		tap(360, 220);
		assertTrue(shows("pauseView"));
		// (200, 200) on the pause screen hits no button; (320, 120) resumes the same game.
		tap(200, 200);
		assertTrue(shows("pauseView"));
		tap(320, 120);
		assertTrue(shows("gameView"));

		engine.commandAction((Command) field(engine, "backCommand"), engine);
		assertTrue(shows("pauseView"));
		// A non-zero distance shows that (220, 120), a new game, resets it to 0.
		GameView.distanceCounter = 7;
		tap(220, 120);
		assertTrue(shows("gameView"));
		assertEquals(0, GameView.distanceCounter);

		// Hiding the MIDlet pauses the game; after showNotify, (120, 120) on the pause screen goes
		// to the menu.
		engine.hideNotify();
		assertTrue(shows("pauseView"));
		engine.showNotify();
		tap(120, 120);
		assertTrue(shows("menuView"));
	}

	@Test
	public void blockerCoversTheGameCancelBringsItBackBuyIsRefused() throws Exception {
		engine.handleEvent(Engine.EVENT_START_NEW_GAME);
		AshaMidlet midlet = AshaMidlet.getInstance();
		// A fresh BlockerView on the app's payment manager, with short periods so the countdown
		// and Cancel come within seconds.
		BlockerView blocker = new BlockerView(midlet, midlet.getPayManager());
		blocker.setBlockerListener(engine);
		blocker.setShowCancelPeriod(2000);
		blocker.setBlockTime(1);
		blocker.recreateBlockTimer();
		final Display display = Display.getDisplay(midlet);
		waitFor("the blocker", 3000, () -> display.getCurrent() instanceof Form);
		final Form form = (Form) display.getCurrent();
		assertEquals("Tortoise and the Hare", form.getTitle());
		assertTrue(((StringItem) form.get(0)).getText().startsWith("Enjoying the race?"));
		assertEquals("Buy", ((StringItem) form.get(1)).getText());
		// The 2000 ms cancel period shows as the countdown "0:0:2".
		assertEquals("0:0:2", ((StringItem) form.get(2)).getText());
		assertTrue(shows("pauseView"));

		// the countdown goes just after Cancel comes
		waitFor("Cancel instead of the countdown", 6000,
				() -> form.size() == 3 && "Cancel".equals(((StringItem) form.get(2)).getText()));
		// Cancel gives the display back to the engine, and the block timer then brings the same
		// form back.
		blocker.commandAction((Command) field(blocker, "cancelCommand"), form.get(2));
		waitFor("the game again", 1000, () -> display.getCurrent() == engine);

		waitFor("the blocker again", 3000, () -> display.getCurrent() == form);
		// Buy also returns to the game, and isPurchased stays false.
		blocker.commandAction((Command) field(blocker, "buyCommand"), form.get(1));
		waitFor("the game after Buy", 1000, () -> display.getCurrent() == engine);
		assertFalse(blocker.isPurchased());
	}

	@Test
	public void blockerOfAPaidAppShowsNoFormAndTurnsTheBannerOff() throws Exception {
		// With an EmptyPaymentManager, init treats the app as bought: it creates no timer and
		// hides the engine's banner.
		BlockerView blocker = new BlockerView(AshaMidlet.getInstance(), new EmptyPaymentManager());
		blocker.setBlockerListener(engine);
		try {
			blocker.init();
			assertTrue(blocker.isPurchased());
			assertNull(field(blocker, "timer"));
			assertFalse(((BannerSprite) field(engine, "bannerSprite")).isVisible());
		} finally {
			// Turns the ad back on so later tests see the banner.
			Ad.getInstance().setEnabled(true);
		}
	}

	@Test
	public void bannerAtTheBottomChangesEveryThirtySecondsAndATapOpensItsLink() throws Exception {
		final BannerSprite banner = (BannerSprite) field(engine, "bannerSprite");
		assertTrue(banner.isVisible());
		assertEquals(80, banner.getX());
		assertEquals(200, banner.getY());
		// A change in raw frame count marks a banner swap; if the new one has a single frame, the
		// test waits for the next swap to the three-frame banner.
		final int frames = banner.getRawFrameCount();
		waitFor("another banner", 32000, () -> banner.getRawFrameCount() != frames);
		if (banner.getRawFrameCount() == 1) {
			waitFor("the animated banner", 32000, () -> banner.getRawFrameCount() == 3);
		}
		final int frame = banner.getFrame();
		waitFor("the next frame", 1000, () -> banner.getFrame() != frame);

		engine.handleEvent(Engine.EVENT_START_NEW_GAME);
		tap(50, 220);
		assertTrue(shows("gameView"));
		PrintStream out = System.out;
		final ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// The opened link shows only in printed output, so System.out is swapped for a buffer and
		// restored in finally.
		System.setOut(new PrintStream(printed, true));
		try {
			tap(200, 220);
			waitFor("platformRequest", 2000, () -> printed.toString().contains("http://www.example.com/tortoise-and-the-hare/more-games"));
		} finally {
			System.setOut(out);
		}
		// Opening the link leaves the pause screen up.
		assertTrue(shows("pauseView"));
		engine.showNotify();
	}

	@Test
	public void usageStatisticsEveryTenSecondsWithTheStoredUniqueId() throws Exception {
		// Usage posts come every ten seconds, so two arrive within 25 seconds.
		waitFor("two usage posts", 25000, () -> stats("/usgn ").size() >= 2);
		List<JSONObject> posts = stats("/usgn ");
		JSONObject first = posts.get(0);
		JSONObject second = posts.get(1);
		assertEquals("tortoise_and_the_hare", first.getString("app_id"));
		// time_on grows by exactly 10 between consecutive posts of one session.
		assertEquals(first.getInt("time_on") + 10, second.getInt("time_on"));
		assertEquals(first.getString("session_id"), second.getString("session_id"));
		assertTrue(first.has("app_info") && first.has("geo_info"));
		RecordStore store = RecordStore.openRecordStore("stat_repo", false);
		// The device's uniq_id is the text of record 1 in "stat_repo".
		assertEquals(new String(store.getRecord(1)), first.getJSONObject("device_info").getString("uniq_id"));
		store.closeRecordStore();
	}

	@Test
	public void paymentStatisticsPostedToThePaymentUrl() throws Exception {
		AshaMidlet.getInstance().stat.sendPaymentStat("1.99", "EUR");
		// The post is read right after the call, with no wait.
		JSONObject info = stats("/nnpp ").get(0).getJSONObject("inAppInfo");
		assertEquals("tortoise_and_the_hare", info.getString("appid"));
		assertEquals("1.99", info.getString("cost"));
		assertEquals("EUR", info.getString("currency"));
	}

	@Test
	public void statisticStoreCreatesOneUniqueIdAndKeepsIt() {
		// The id is created on first read and kept per store name, so another store gets a
		// different one.
		String id = new StatisticStore("stat_test").getUnicId();
		assertTrue(id.length() > 8);
		assertEquals(id, new StatisticStore("stat_test").getUnicId());
		assertNotEquals(id, new StatisticStore("stat_other").getUnicId());
	}

	@Test
	public void settingMissingFromTheDescriptorReadsAsNull() {
		// getAppProperty's null becomes the text "null" through String.valueOf.
		assertEquals("null", Settings.get("URL_NONE"));
		assertEquals("TRUE", Settings.get("BLOCKER_ENABLED"));
	}

	@Test
	public void zExitButtonEndsTheMidlet() throws Exception {
		final Object midlet = MIDletBridge.getCurrentMIDlet();
		// (360, 220) on the menu exits, and a different current MIDlet shows that the game has
		// ended.
		tap(360, 220);
		waitFor("the MIDlet to end", 3000, () -> MIDletBridge.getCurrentMIDlet() != midlet);
	}

	/**
	 * Parses as JSON the body of each recorded post whose path prefix, trailing space included,
	 * matches; locking posts keeps the server thread from appending during the loop.
	 */
	private static List<JSONObject> stats(String path) {
		List<JSONObject> found = new java.util.ArrayList<JSONObject>();
		synchronized (RunningGame.posts) {
			for (String post : RunningGame.posts) {
				if (post.startsWith(path)) {
					found.add(new JSONObject(post.substring(path.length())));
				}
			}
		}
		return found;
	}
}
