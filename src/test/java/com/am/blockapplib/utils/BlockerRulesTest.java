/*
 * Checks setting rules of the blocker library inside the running game. BalTime turns "s", "m:s"
 * and "h:m:s" into seconds and refuses more parts. A localized setting prefers the
 * language-suffixed key. UI texts fall back to English, and a missing text to its key. Tests that
 * change the locale property or BalUiSettings' static fields put them back in finally, since every
 * test class shares one started game.
 */
package com.am.blockapplib.utils;

import static com.torvelia.TortoiseAndTheHare_ia.RunningGame.field;
import static com.torvelia.TortoiseAndTheHare_ia.RunningGame.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.am.activity.tools.L10n;
import com.torvelia.TortoiseAndTheHare_ia.RunningGame;

import java.util.Hashtable;

import org.junit.BeforeClass;
import org.junit.Test;

public class BlockerRulesTest {

	@BeforeClass
	public static void start() throws Exception {
		RunningGame.start();
	}

	@Test
	public void timeReadsSecondsMinutesAndHours() {
		assertEquals(7, new BalTime("7").toSeconds());
		// 2 minutes and 5 seconds: 2 * 60 + 5 = 125.
		assertEquals(125, new BalTime("2:5").toSeconds());
		// 1 * 3600 + 2 * 60 + 3 = 3723.
		assertEquals(3723, new BalTime("1:2:3").toSeconds());
		assertTrue(BalSettings.getTime("BLOCK_TIME").toSeconds() > 0);
		assertTrue(BalSettings.getTime("CLOSE_BTN_ENABLE_PERIOD").toSeconds() > 0);
	}

	@Test(expected = IllegalArgumentException.class)
	public void timeOfMoreThanThreePartsIsRefused() {
		new BalTime("1:2:3:4");
	}

	@Test
	public void localizedSettingPrefersTheLanguagesKeyAndFallsBackToTheKey() throws Exception {
		String language = System.getProperty("microedition.locale");
		System.setProperty("microedition.locale", "de-DE");
		try {
			// The locale "de-DE" makes the lookup try BLOCKER_ENABLED_DE first; with no such entry
			// the plain key's value comes back, and once the entry is put in the text table it
			// wins.
			assertEquals("TRUE", BalSettings.getLocalizedString("BLOCKER_ENABLED"));
			((Hashtable) field(BalSettings.class, "text")).put("BLOCKER_ENABLED_DE", "FALSE");
			assertEquals("FALSE", BalSettings.getLocalizedString("BLOCKER_ENABLED"));
		} finally {
			((Hashtable) field(BalSettings.class, "text")).remove("BLOCKER_ENABLED_DE");
			System.setProperty("microedition.locale", language);
		}
	}

	@Test
	public void textsOfALanguageWithNoFileAreEnglishAndAMissingTextIsItsKey() throws Exception {
		String language = System.getProperty("microedition.locale");
		System.setProperty("microedition.locale", "de-DE");
		try {
			set(BalUiSettings.class, "locale", null);
			set(BalUiSettings.class, "initialized", false);
			// Resetting locale and initialized beforehand makes this call load the texts again for
			// the current locale property.
			assertEquals("Cancel", BalUiSettings.getString("BLOCKER_CANCEL_BTN_TEXT"));
			// L10n turns the single-space answer for a missing text back into the key.
			assertEquals("Best score", L10n.get("Best score"));
			assertEquals("No such text", L10n.get("No such text"));

			System.clearProperty("microedition.locale");
			set(BalUiSettings.class, "locale", null);
			set(BalUiSettings.class, "initialized", false);
			assertEquals("a phone that names no language gets English", "Cancel", BalUiSettings.getString("BLOCKER_CANCEL_BTN_TEXT"));
		} finally {
			System.setProperty("microedition.locale", language);
		}
	}

	@Test
	public void aStringsFileWithAOneCharacterKeyOrALineWithoutSeparatorLoads() throws Exception {
		try {
			set(BalUiSettings.class, "locale", "_test");
			set(BalUiSettings.class, "initialized", false);
			// Forcing the locale field to "_test" selects a strings file made for this test;
			// finally resets both fields so the next lookup loads the real texts.
			assertEquals("one character key", BalUiSettings.getString("a"));
			assertEquals("Cancel", BalUiSettings.getString("BLOCKER_CANCEL_BTN_TEXT"));
		} finally {
			set(BalUiSettings.class, "locale", null);
			set(BalUiSettings.class, "initialized", false);
		}
	}
}
