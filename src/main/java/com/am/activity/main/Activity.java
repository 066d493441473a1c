/*
 * Keeps a screen's layers and the buttons added to it, and turns touches into button callbacks by
 * id. A press picks a button, and drags and the release then refer to that same button.
 */
package com.am.activity.main;

import com.am.activity.components.NewButton;
import com.am.activity.interfaces.ActivityInterface;

import java.util.Vector;

import javax.microedition.lcdui.game.LayerManager;

/**
 * A screen: its layers and its buttons, which get the touches
 */
public abstract class Activity extends LayerManager implements ActivityInterface {

	protected int activityWidth;
	protected int activityHeight;

	/**
	 * Buttons in the order they were added; where buttons overlap, the first one added gets the
	 * touch.
	 */
	private final Vector buttons = new Vector();
	private NewButton pressedButton;

	public Activity(int width, int height) {
		activityWidth = width;
		activityHeight = height;
	}

	public void addButton(NewButton button) {
		buttons.addElement(button);
		append(button);
	}

	/**
	 * Skips hidden buttons and uses half-open bounds: a 40-wide button at x 10 covers x 10 to 49.
	 */
	private NewButton buttonAt(int x, int y) {
		for (int i = 0; i < buttons.size(); i++) {
			NewButton button = (NewButton) buttons.elementAt(i);
			if (button.isVisible() && x >= button.getX() && x < button.getX() + button.getWidth()
					&& y >= button.getY() && y < button.getY() + button.getHeight()) {
				return button;
			}
		}
		return null;
	}

	public boolean pointerPressed(int x, int y) {
		pressedButton = buttonAt(x, y);
		if (pressedButton == null) {
			return false;
		}
		buttonIsPressed(pressedButton.getID());
		return true;
	}

	/**
	 * Clears the pressed button first, so each press yields at most one release, and only on the
	 * same button.
	 */
	public boolean pointerReleased(int x, int y) {
		NewButton button = pressedButton;
		pressedButton = null;
		if (button == null || button != buttonAt(x, y)) {
			return false;
		}
		buttonIsReleased(button.getID());
		return true;
	}

	/**
	 * Keeps reporting to the pressed button even after the pointer leaves it.
	 */
	public boolean pointerDragged(int x, int y) {
		if (pressedButton == null) {
			return false;
		}
		buttonIsDragged(pressedButton.getID(), x, y);
		return true;
	}
}
