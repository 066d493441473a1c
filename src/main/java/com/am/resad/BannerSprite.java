package com.am.resad;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The banner on the screen: placed by its alignment, animated frame by frame, tapped to open its link
 */
public class BannerSprite extends Sprite {
	private final int pix;
	private final String align;
	private final String valign;
	private final int screenWidth;
	private final int screenHeight;
	private boolean touched;

	// Ad holds its listeners only through weak references
	private final BannerListener listener = new BannerListener() {
		public void imageReceived(Image image, int frameWidth, int frameHeight) {
			setImage(image, frameWidth, frameHeight);
			place();
		}

		public void setEnabled(boolean enabled) {
			setVisible(enabled);
		}

		public void nextFrame() {
			BannerSprite.this.nextFrame();
		}
	};

	BannerSprite(Image image, int pix, String align, String valign, int screenWidth, int screenHeight) {
		super(image);
		this.pix = pix;
		this.align = align;
		this.valign = valign;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		place();
	}

	private void place() {
		int x = (screenWidth - getWidth()) / 2;
		if (align.equals("left")) {
			x = pix;
		} else if (align.equals("right")) {
			x = screenWidth - getWidth() - pix;
		}
		int y = valign.equals("top") ? pix : screenHeight - getHeight() - pix;
		setPosition(x, y);
	}

	BannerListener getBannerListener() {
		return listener;
	}

	public void touchDown(int x, int y) {
		touched = isOn(x, y);
	}

	/**
	 * @return true when the tap began and ended on the shown banner
	 */
	public boolean touchUp(int x, int y) {
		boolean tapped = touched && isOn(x, y);
		touched = false;
		return tapped;
	}

	private boolean isOn(int x, int y) {
		return isVisible() && x >= getX() && x < getX() + getWidth() && y >= getY() && y < getY() + getHeight();
	}
}
