package com.am.activity.components;

import com.am.activity.main.Activity;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A button of one image, drawn and touched in its activity
 */
public class NewButton extends Sprite {

	private static int lastID = 0;

	private final int id;

	private NewButton(Image image) {
		super(image);
		id = ++lastID;
	}

	public static NewButton createButtonWithImage(Activity owner, Image image) {
		NewButton button = new NewButton(image);
		owner.addButton(button);
		return button;
	}

	public int getID() {
		return id;
	}
}
