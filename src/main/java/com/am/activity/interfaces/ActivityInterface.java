package com.am.activity.interfaces;

import javax.microedition.lcdui.Graphics;

/**
 * A screen that the engine shows, paints and hands the touches to
 */
public interface ActivityInterface {

	public void paint(Graphics g, int x, int y);

	public void initResources();

	public void refreshResources();

	public void returnState(int state, int retObject);

	public boolean pointerPressed(int x, int y);

	public boolean pointerReleased(int x, int y);

	public boolean pointerDragged(int x, int y);

	public void buttonIsPressed(int buttonId);

	public void buttonIsReleased(int buttonId);

	public void buttonIsDragged(int buttonId, int x, int y);
}
