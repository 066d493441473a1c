/*
 * Runs one rotating banner ad for a MIDlet. createInstance builds the single instance and starts a
 * Timer with two tasks. One task picks a random banner from AdData every BANNER_UPDATE_RATE
 * seconds and pushes its image to the registered listeners. The other calls nextFrame on each live
 * listener about every 142 ms. Listeners are held through weak references, so collected ones are
 * skipped and are pruned when the banner changes. Disabling cancels the timer and sends listeners
 * a 1x1 transparent image; getInstance only works after createInstance.
 */
package com.am.resad;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class Ad {
	/**
	 * Index into AdData's banners of the banner now shown; it stays -1 until the banner task first
	 * picks one, and getCurrentImage and openLink treat -1 as no banner.
	 */
	private static int currentBannerIndex = -1;
	private static boolean loggingEnabled = false;
	private static Ad instance;

    private MIDlet midlet;
    private Timer bannerTimer;
    private int screenWidth;
	private int screenHeight;
    
	private BannerSprite bannerSprite = null;
	
	private boolean enabled = true;
	
	/**
	 * A 1x1 image whose one pixel has zero alpha, used before any banner is chosen and sent to
	 * listeners when ads are disabled.
	 */
	private static final Image defaultImage = Image.createRGBImage(new int[] { 0x00000000 }, 1, 1, true);
	private final Vector bannerListeners = new Vector();

	/**
	 * Frame size of a banner image; it is passed to listeners as the frame width and height, and
	 * addBannerListener uses it only when the image size is a multiple of it.
	 */
	final static int BANNER_WIDTH = 240;
	final static int BANNER_HEIGHT = 40;
	private static final int FPS = 7;
	/**
	 * Integer division gives 1000 / 7 = 142 ms, so about seven frames a second.
	 */
	private static final long FRAME_INTERVAL = 1000 / FPS;

	public static boolean isLoggingEnabled() {
		return loggingEnabled;
	}
	
	public static void setLoggingEnabled(boolean aLoggingEnabled) {
		Ad.loggingEnabled = aLoggingEnabled;
	}

	/**
	 * Returns early when the state is unchanged, so the timer is not restarted and listeners are
	 * not told twice; the timer is started or stopped before the listeners hear the new state.
	 */
	public void setEnabled(boolean enabled) {
		if (this.enabled == enabled)
			return;
		
		this.enabled = enabled;
		if (enabled)
			startAd();
		else
			stopAd();
		
		synchronized(bannerListeners) {
			int n = bannerListeners.size();
			for (int i = 0; i < n; i++) {
				BannerListener bl = getListenerAt(i);
				if (bl != null) {
					bl.setEnabled(enabled);
				}
			}
		}
	}
	
	public boolean isEnabled() {
		return enabled;
	}
	
	public static Ad getInstance() {
		if (instance == null)
			throw new IllegalStateException("Ad was not initialized. Call Ad.createInstance before Ad.getInstance");
		return instance;
	}
	
	/**
	 * Locks on the class so concurrent callers create only one instance; later calls return the
	 * existing instance and ignore their arguments, and startAd does nothing when enabled is
	 * false.
	 */
	public static Ad createInstance(MIDlet midlet, int screenWidth, int screenHeight, boolean enabled) {
		synchronized (Ad.class) {
			if (instance == null) {
				instance = new Ad(midlet, screenWidth, screenHeight, enabled);
				instance.startAd();
			}
			return instance;
		}
	}
	
	private Ad(MIDlet midlet, int screenWidth, int screenHeight, boolean enabled) {
		this.midlet = midlet;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		this.enabled = enabled;
	}
	
	/**
	 * Does nothing while disabled or before a banner is chosen; any exception, such as one from
	 * platformRequest, is logged and not rethrown.
	 */
	public void openLink() {
		if (!enabled)
			return;
		
		try {
			AdData adata = AdData.getInstance();
			if (currentBannerIndex == -1)
				return;
			Banner banner = adata.getBanner(currentBannerIndex);
			String link = banner.getLink();
			midlet.platformRequest(link);
		} catch(Exception ex) {
			Log.e(ex.toString());
			ex.printStackTrace();
		}
	}
	
	/**
	 * A new listener at once gets the current image and enabled state. For example, a 240x120
	 * image gives 240 % 240 == 0 and 120 % 40 == 0, so the frame size is 240x40, while the 1x1
	 * default image fails the test and is passed as 1x1.
	 */
	public void addBannerListener(BannerListener bannerListener)	{
		synchronized(bannerListeners) {
			bannerListeners.addElement(new WeakReference(bannerListener));
			Image image = getCurrentImage();
			if (image.getWidth() % BANNER_WIDTH == 0 && image.getHeight() % BANNER_HEIGHT == 0)
				bannerListener.imageReceived(image, BANNER_WIDTH, BANNER_HEIGHT);
			else
				bannerListener.imageReceived(image, image.getWidth(), image.getHeight());
			bannerListener.setEnabled(enabled);
		}
	}

	public BannerSprite createBannerSprite() {
		return createBannerSprite(0, "center", "bottom");
	}
	
	public void setScreenSize(int width, int height) {
		if (width < 0)
			throw new IllegalArgumentException("Illegal width: " + width);
		if (height < 0)
			throw new IllegalArgumentException("Illegal height: " + height);
		screenWidth = width;
		screenHeight = height;
	}
	
	/**
	 * Each call replaces the stored sprite; its listener is registered, so the sprite then follows
	 * banner changes and the enabled state.
	 */
	public BannerSprite createBannerSprite(int pix, String align, String valign) {
		final Image image = getCurrentImage();
		bannerSprite = new BannerSprite(image, pix, align, valign, screenWidth, screenHeight);
        final BannerListener listener = bannerSprite.getBannerListener();
		addBannerListener(listener);
        listener.setEnabled(enabled);
        return bannerSprite;
	}

	private void startAd() {
		startBannerTimer(0, AdData.BANNER_UPDATE_RATE);
	}

	private void stopAd() {
		stopBannerTimer();
		synchronized (bannerListeners) {
			int n = bannerListeners.size();
			for (int i = 0; i < n; i++) {
				BannerListener bl = getListenerAt(i);
				if (bl != null) {
					bl.imageReceived(defaultImage, defaultImage.getWidth(), defaultImage.getHeight());
				}
			}
		}
	}
	
	/**
	 * The delay and rate are in seconds and are multiplied by 1000 for Timer. The guard keeps a
	 * second timer from starting while one runs, and with a delay of 0 the first banner is picked
	 * at once.
	 */
	private void startBannerTimer(final int delay, final int rate) {
		if (!enabled || bannerTimer != null)
			return;

		Log.i("START BANNER TIMER: " + delay + ", " + rate);
        bannerTimer = new Timer();
        bannerTimer.schedule(new BannerImageChangeTask(this), delay * 1000, rate * 1000);
        bannerTimer.schedule(new FrameChangeTask(this), 0, FRAME_INTERVAL);
	}
	
	private void stopBannerTimer() {
		if (bannerTimer != null) {
			bannerTimer.cancel();
			bannerTimer = null;
		}
	}
	
	/**
	 * Walks backward so a removal does not shift the indices still to be checked.
	 */
	private void removeDeallocatedListeners() {
		synchronized(bannerListeners) {
			for(int i = bannerListeners.size() - 1; i >= 0; i--) {
				if (getListenerAt(i) == null)
					bannerListeners.removeElementAt(i);
			}
		}
	}
	
	/**
	 * Returns null once the listener has been garbage collected, so every caller checks for null.
	 */
	private BannerListener getListenerAt(int i) {
		WeakReference wr = (WeakReference)(bannerListeners.elementAt(i));
		BannerListener listener = (BannerListener)wr.get();
		return listener;
	}
	
	private Image getCurrentImage() {
		return currentBannerIndex < 0 ? defaultImage : AdData.getInstance().getBanner(currentBannerIndex).getImage();
	}

	private static class FrameChangeTask extends TimerTask {
		private final Ad ad;

		public FrameChangeTask(Ad ad) {
			this.ad = ad;
		}
		
		public void run() {
			synchronized (ad.bannerListeners) {
				int n = ad.bannerListeners.size();
				for (int i = 0; i < n; i++) {
					BannerListener listener = ad.getListenerAt(i);
					if (listener != null) {
						listener.nextFrame();
					}
				}
			}
		}
	}
	
	private static class BannerImageChangeTask extends TimerTask {
		private final Ad ad;

		public BannerImageChangeTask(Ad ad) {
			this.ad = ad;
		}
		
		public void run() {
			Log.i("BANNER TIMER TIMEOUT");
			// If ads were disabled, the task cancels its own timer and clears the field, so a
			// later enable can start a new one.
			if (!ad.enabled) {
				ad.stopBannerTimer();
				return;
			}
			
			// Passing the old index makes AdData return a different banner whenever there are two
			// or more. The index is stored before the checks below, so it stays updated even when
			// no listener exists.
			currentBannerIndex = AdData.getInstance().getRandomBannerIndex(currentBannerIndex);
			if (currentBannerIndex < 0)
				return;
			
			Banner banner = AdData.getInstance().getBanner(currentBannerIndex);
			if (banner == null)
				return;

			// Pruning happens before the count is taken, so n covers only entries present after
			// the cleanup.
			ad.removeDeallocatedListeners();
			
			synchronized(ad.bannerListeners) {
				int n = ad.bannerListeners.size();
				if (n == 0)
					return;
	
				Image image = banner.getImage();
				for(int i = 0; i < n; i++) {
					BannerListener bl = ad.getListenerAt(i);
					if (bl != null)
						bl.imageReceived(image, BANNER_WIDTH, BANNER_HEIGHT);
				}
			}
		}
	}
}
