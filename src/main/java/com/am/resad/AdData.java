/*
 * Builds the banner list once, when the class initializes, from /ads/settings.txt. The file is
 * read as pairs of non-empty lines, an image path relative to /ads/ followed by a link; a path
 * with no link after it is dropped. A missing file gives an empty list. getRandomBannerIndex picks
 * a random index that differs from the current one.
 */
package com.am.resad;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Random;
import java.util.Vector;

class AdData {
	private static final String PATH_PREFIX = "/ads/";
	private static final String SETTINGS_PATH = "/ads/settings.txt";
	private static AdData instance = new AdData();

	static final int BANNER_UPDATE_RATE = 30;

	private Banner[] banners;
	private Random rand = new Random();
	
	public static AdData getInstance() {
		return instance;
	}
	
	public int getBannersLength() {
		return banners.length;
	}
	public Banner getBanner(int i) {
		return banners[i];
	}
	
	/**
	 * Example with 4 banners and current index 2: nextInt(3) gives 0 to 2, where 0 and 1 are kept
	 * and 2 becomes 3, so the result is one of 0, 1 or 3. With a current index of -1, nextInt(4)
	 * may return any index.
	 */
	public int getRandomBannerIndex(int currentBannerIndex) {
		switch (banners.length) {
		case 0: return -1;
		case 1: return 0;
		default:
			int rnd = rand.nextInt(currentBannerIndex < 0 ? banners.length : banners.length - 1);
			return (currentBannerIndex < 0 || rnd < currentBannerIndex) ? rnd : rnd + 1;
		}
	}
	
	private AdData() {
		loadData();
	}

	private void loadData() {
		InputStream inputStream = AdData.class.getResourceAsStream(SETTINGS_PATH);
		if (inputStream == null) {
			banners = new Banner[0];
			return;
		}
		Reader reader = new InputStreamReader(inputStream);
		Vector pathVector = new Vector(), linkVector = new Vector();
		for ( ; ; ) {
			String path = readNotEmptyLine(reader);
			if (path == null)
				break;
			String link = readNotEmptyLine(reader);
			if (link == null)
				break;
			pathVector.addElement(path);
			linkVector.addElement(link);
		}
		try {
			reader.close();
		} catch (IOException x) {
		}
		
		banners = new Banner[linkVector.size()];
		for (int i = 0; i < banners.length; i++) {
			banners[i] = new Banner(PATH_PREFIX + (String)(pathVector.elementAt(i)), (String)(linkVector.elementAt(i)));
		}
	}
	
	/**
	 * Blank lines are skipped, so the empty line a "\r\n" ending produces and any blank lines
	 * between entries are ignored; a read error is treated as end of input.
	 */
	private static String readNotEmptyLine(Reader in) {
		try {
			for ( ; ; ) {
				String result = readLine(in);
				if (result == null)
					return null;
				if (result.length() == 0)
					continue;
				return result;
			}
		} catch (IOException x) {
			return null;
		}
	}
	
	/**
	 * A '\r' or '\n' ends a line. The method returns null only at end of input with nothing read,
	 * so a last line with no newline is still returned.
	 */
	private static String readLine(Reader in) throws IOException {
		StringBuffer buf = new StringBuffer();
		int c;
		for ( ; ; ) {
			c = in.read();
			if (c < 0) // eof
				break;
			char cc = (char)c;
			if (cc == '\n' || cc == '\r')
				break;
			buf.append(cc);
		}
		
		if (c == -1 && buf.length() == 0)
			return null;
		return buf.toString();
	}
}
