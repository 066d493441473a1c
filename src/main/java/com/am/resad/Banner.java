package com.am.resad;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * A banner shipped in the jar: its image and the link it opens
 */
class Banner {
	private final String path;
	private final String link;
	private Image image;

	Banner(String path, String link) {
		this.path = path;
		this.link = link;
	}

	Image getImage() {
		if (image == null) {
			try {
				image = Image.createImage(path);
			} catch (IOException x) {
				Log.e("Can not load banner " + path + ": " + x);
			}
		}
		return image;
	}

	String getLink() {
		return link;
	}
}
