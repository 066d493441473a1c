/*
 * Receives a banner's frame image, visibility changes and frame advances.
 */
package com.am.resad;

import javax.microedition.lcdui.Image;

public interface BannerListener {

	void imageReceived(Image image, int frameWidth, int frameHeight);

	void setEnabled(boolean enabled);

	void nextFrame();
}
