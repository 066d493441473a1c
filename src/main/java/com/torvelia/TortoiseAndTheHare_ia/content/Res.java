/*
 * Holds the game's shared fonts, colors, localized strings and images in static fields. The fonts,
 * colors and strings are set when the class initializes. ABOUT_STR reads MIDlet attributes through
 * Main.getInstance, so Main's instance must exist before Res is first used. The image and sprite
 * fields stay null until init runs, which loads them and sizes the backgrounds to the screen
 * unless the width is 400.
 */
package com.torvelia.TortoiseAndTheHare_ia.content;

import com.am.activity.tools.L10n;
import com.torvelia.TortoiseAndTheHare_ia.main.Main;
import com.ittop.utils.ImageHelper;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Shared fonts, colors, strings and images.
 */
public class Res {
	/**
	 * Colors are 0xRRGGBB values with no alpha byte, as Graphics.setColor takes them.
	 */
	public static final int COLOR_ORANGE = 0xFD6402;

	public static final int COLOR_GREEN = 0x00D12E;

	public static final Font FONT_BIG = Font.getFont(Font.FACE_PROPORTIONAL,
			Font.STYLE_PLAIN, Font.SIZE_LARGE);

	public static final Font FONT_SMALL = Font.getFont(Font.FACE_PROPORTIONAL,
			Font.STYLE_PLAIN, Font.SIZE_SMALL);

	public static final Font FONT_MEDIUM = Font.getFont(Font.FACE_PROPORTIONAL,
			Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

	public static final Font FONT_BIG_BOLD = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
			Font.SIZE_LARGE);

	public static final Font FONT_SMALL_BOLD = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
			Font.SIZE_SMALL);

	public static final Font FONT_MEDIUM_BOLD = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
			Font.SIZE_MEDIUM);

	/**
	 * The device's default font; its face and size vary by device, unlike the fonts above.
	 */
	public static final Font FONT_DEFAULT = Font.getDefaultFont();

	public static final int COLOR_WHITE = 0xFFFFFF;

	public static final int COLOR_BLACK = 0x000000;

	public static final int COLOR_RED = 0xFF0000;

	public static final int COLOR_BLUE = 0x0000FF;

	/* Strings */

	public static final String STR_DISTANCE = L10n.get("distance");

	/**
	 * Each label already ends in ": ", so a score can be appended directly.
	 */
	public static final String STR_YOUR_SCORE = L10n.get("Your score") + ": ";

	public static final String STR_NEW_BEST_SCORE = L10n.get("New best score") + ": ";

	public static final String STR_BEST_SCORE = L10n.get("Best score") + ": ";

	/* Image Paths */

	// background
	private static final String IMG_BACKGROUND_PATH = "/img/background.jpg";

	/**
	 * Second background, loaded and sized the same way as the first in init.
	 */
	private static final String IMG_BACKGROUND_CLEAR_PATH = "/img/background_clear.jpg";

	/* Images */

	// buttons
	public static Image IMG_BTN_START;

	public static Image IMG_BTN_EXIT;

	public static Image IMG_BTN_MENU;

	public static Image IMG_BTN_REPLAY;

	public static Image IMG_BTN_HELP;

	public static Image IMG_BTN_ABOUT;

	public static Image IMG_BTN_BACK;

	public static Image IMG_SOCCER;

	public static Image IMG_SCALE;

	public static Image IMG_PIN;

	public static Image IMG_BALL;

	public static Image IMG_GAME_BACKGROUND;

	public static Image IMG_SCALE_ARR;

	public static Image IMG_CURSOR;

	public static Image IMG_BARRIERS;

	public static Image IMG_PIN_BIG;

	/**
	 * The backgrounds are wrapped in sprites so they can be positioned and painted as layers.
	 */
	public static Sprite sprBackground;

	public static Sprite sprBackgroundClear;

	/**
	 * Built once at class initialization from the MIDlet-Name, MIDlet-Version, MIDlet-Vendor and
	 * Vendor-email attributes; if an attribute is absent, getAppProperty returns null and the text
	 * shows "null".
	 */
	public static final String ABOUT_STR = Main.getInstance().getAppProperty("MIDlet-Name") + " v " + Main.getInstance().getAppProperty("MIDlet-Version")	+ "             " + L10n.get("Developer") + ": "
			+ Main.getInstance().getAppProperty("MIDlet-Vendor") + ". " + L10n.get("Feedback and bugreports") + ": "
			+ Main.getInstance().getAppProperty("Vendor-email");

	/**
	 * Localized help text, looked up under the key "help".
	 */
	public static final String HELP_STR = L10n.get("help");

	/**
	 * Each call reloads every image and replaces the fields, so sprites made earlier still hold
	 * the old images.
	 */
	public static void init(int width, int height) {
		// For any width other than 400, such as 240x320, both backgrounds are requested at the
		// given width and height; at width 400 they are loaded at their stored size.
		if(width != 400) {
			sprBackground = new Sprite(ImageHelper.getInstance().loadImage(IMG_BACKGROUND_PATH, width, height));
			sprBackgroundClear = new Sprite(ImageHelper.getInstance().loadImage(IMG_BACKGROUND_CLEAR_PATH, width, height));
		} else {
			sprBackground = new Sprite(ImageHelper.getInstance().loadImage(IMG_BACKGROUND_PATH));
			sprBackgroundClear = new Sprite(ImageHelper.getInstance().loadImage(IMG_BACKGROUND_CLEAR_PATH));
		}
		// The buttons and game images are loaded at their stored size whatever the screen size.
		IMG_BTN_START = ImageHelper.getInstance().loadImage("/img/btnStart.png");
		IMG_BTN_EXIT = ImageHelper.getInstance().loadImage("/img/btnExit.png");
		IMG_BTN_HELP = ImageHelper.getInstance().loadImage("/img/btnHelp.png");
		IMG_BTN_ABOUT = ImageHelper.getInstance().loadImage("/img/btnAbout.png");
		IMG_BTN_BACK = ImageHelper.getInstance().loadImage("/img/btnBack.png");
		IMG_BTN_MENU = ImageHelper.getInstance().loadImage("/img/btnMenu.png");
		IMG_BTN_REPLAY = ImageHelper.getInstance().loadImage("/img/btnReplay.png");
		IMG_SOCCER = ImageHelper.getInstance().loadImage("/img/soccer.png");
		IMG_SCALE = ImageHelper.getInstance().loadImage("/img/scale_back.png");
		IMG_PIN = ImageHelper.getInstance().loadImage("/img/pin.png");
		IMG_BALL = ImageHelper.getInstance().loadImage("/img/ball2.png");
		IMG_GAME_BACKGROUND = ImageHelper.getInstance().loadImage("/img/backgroundGame.jpg");
		IMG_SCALE_ARR = ImageHelper.getInstance().loadImage("/img/scale_arr.png");
		IMG_CURSOR = ImageHelper.getInstance().loadImage("/img/cursor.png");
		IMG_BARRIERS = ImageHelper.getInstance().loadImage("/img/barriers.png");
		IMG_PIN_BIG = ImageHelper.getInstance().loadImage("/img/pinBig.png");
	}
}
