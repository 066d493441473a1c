/*
 * Loads images from the jar through a lazily created shared instance, returning null when loading
 * fails. It can also scale an image to a given size by nearest-pixel sampling.
 */
package com.ittop.utils;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Loads images from the application's resources
 */
public class ImageHelper {

	private static ImageHelper instance;

	public static ImageHelper getInstance() {
		if (instance == null) {
			instance = new ImageHelper();
		}
		return instance;
	}

	public Image loadImage(String path) {
		try {
			return Image.createImage(path);
		} catch (IOException e) {
			Log.log("Can not load image " + path + ": " + e);
			return null;
		}
	}

	/**
	 * Loads the image scaled to the given size
	 */
	public Image loadImage(String path, int width, int height) {
		Image image = loadImage(path);
		if (image == null) {
			return null;
		}
		int srcWidth = image.getWidth();
		int srcHeight = image.getHeight();
		int[] src = new int[srcWidth * srcHeight];
		image.getRGB(src, 0, srcWidth, 0, 0, srcWidth, srcHeight);
		int[] dst = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Integer division picks the source pixel: shrinking 100 pixels wide to 50, x 10
				// reads source x 20.
				dst[y * width + x] = src[(y * srcHeight / height) * srcWidth + x * srcWidth / width];
			}
		}
		// Passing true keeps each pixel's alpha from the source.
		return Image.createRGBImage(dst, width, height, true);
	}
}
