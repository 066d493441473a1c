/*
 * Wraps text into lines that fit the width in a medium proportional font. It paints them inside a
 * clipped box, shifted up by a scroll offset. A press inside the box enables dragging, and each
 * drag then moves the scroll.
 */
package com.ittop.utils;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text wrapped to a width, painted in a box and scrolled by dragging
 */
public class MultiLineText {

	private final Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	private final Vector lines = new Vector();
	private final int width;
	private final int height;
	private final int x;
	private final int y;
	private int scroll;
	private int lastY;
	private boolean dragging;

	public MultiLineText(String text, int width, int height, int x, int y) {
		this.width = width;
		this.height = height;
		this.x = x;
		this.y = y;
		wrap(text);
	}

	/**
	 * Splits on single spaces, so repeated spaces give empty words. A word wider than the box
	 * stays unbroken on its own line. Empty text gives one empty line.
	 */
	private void wrap(String text) {
		StringBuffer line = new StringBuffer();
		int start = 0;
		while (start < text.length()) {
			int end = text.indexOf(' ', start);
			if (end < 0) {
				end = text.length();
			}
			String word = text.substring(start, end);
			start = end + 1;
			if (line.length() > 0 && font.stringWidth(line.toString() + " " + word) > width) {
				lines.addElement(line.toString());
				line.setLength(0);
			}
			if (line.length() > 0) {
				line.append(' ');
			}
			line.append(word);
		}
		lines.addElement(line.toString());
	}

	public void paint(Graphics g) {
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipWidth = g.getClipWidth();
		int clipHeight = g.getClipHeight();
		// Narrows the current clip to the box; the clip saved above is restored after drawing.
		g.clipRect(x, y, width, height);
		g.setFont(font);
		g.setColor(0x000000);
		for (int i = 0; i < lines.size(); i++) {
			g.drawString((String) lines.elementAt(i), x, y - scroll + i * font.getHeight(), Graphics.TOP | Graphics.LEFT);
		}
		g.setClip(clipX, clipY, clipWidth, clipHeight);
	}

	public void pointerPressed(int px, int py) {
		// A press outside the box turns dragging off until the next press.
		dragging = px >= x && px < x + width && py >= y && py < y + height;
		lastY = py;
	}

	public void pointerDragged(int px, int py) {
		if (!dragging) {
			return;
		}
		// With 10 lines of 20 pixels in a 150-pixel box, the scroll stays between 0 and 50;
		// dragging up 30 pixels adds 30.
		int maxScroll = Math.max(0, lines.size() * font.getHeight() - height);
		scroll = Math.min(maxScroll, Math.max(0, scroll + lastY - py));
		lastY = py;
	}
}
