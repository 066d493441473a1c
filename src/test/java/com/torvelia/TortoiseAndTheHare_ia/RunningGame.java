/*
 * Starts the game once for all tests in MicroEmulator's headless mode on a 400x240 device, with
 * the descriptor file supplying application properties. Before that it opens an HTTP receiver on
 * localhost port 18080 that adds each request's path and body to posts. Tests share the returned
 * Engine singleton, reach private state through field and set, poll with waitFor, and paint views
 * into DrawnText to read back the strings and where they were drawn.
 */
package com.torvelia.TortoiseAndTheHare_ia;

import com.sun.net.httpserver.HttpServer;
import com.torvelia.TortoiseAndTheHare_ia.engine.Engine;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * The game started once for all tests, as the README starts it, in MicroEmulator's headless mode;
 * with a receiver on the descriptor's statistics port.
 */
public class RunningGame {

	/** "path body" of each POST to the statistics port */
	public static final List<String> posts = new ArrayList<String>();

	private static boolean started;

	public static synchronized Engine start() throws Exception {
		if (!started) {
			// Set before anything can fail, so a start that throws is not tried again by later
			// test classes.
			started = true;
			// Binding fails if another process already holds port 18080.
			HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 18080), 0);
			server.createContext("/", exchange -> {
				InputStream in = exchange.getRequestBody();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				// Reads the whole body, byte by byte, before answering.
				for (int c; (c = in.read()) >= 0; ) {
					body.write(c);
				}
				// Readers must lock posts too, since the server thread appends to it; notifyAll
				// wakes any thread waiting on it.
				synchronized (posts) {
					posts.add(exchange.getRequestURI().getPath() + " " + body.toString("UTF-8"));
					posts.notifyAll();
				}
				// -1 sends the 200 with no response body.
				exchange.sendResponseHeaders(200, -1);
				exchange.close();
			});
			server.start();
			Headless.main(new String[] { "--appclassloader", "system", "--resizableDevice", "400", "240",
					"com.torvelia.TortoiseAndTheHare_ia.main.Main", "--propertiesjad", "TortoiseAndTheHare.jad" });
		}
		// Returned on every call, not only after the first start.
		return Engine.getInstance();
	}

	public static Object field(Object owner, String name) throws Exception {
		// A Class owner means a static field, read with a null instance.
		Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
		while (true) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(owner instanceof Class ? null : owner);
			} catch (NoSuchFieldException e) {
				// Walks up the superclasses so inherited private fields are found; the
				// NoSuchFieldException is rethrown once Object has been searched.
				type = type.getSuperclass();
				if (type == null) {
					throw e;
				}
			}
		}
	}

	/** sets a field of the owner, or a static field when the owner is a class */
	public static void set(Object owner, String name, Object value) throws Exception {
		// Unlike field, looks only in the owner's own class, not its superclasses.
		Field field = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
		field.setAccessible(true);
		field.set(owner instanceof Class ? null : owner, value);
	}

	public static void waitFor(String what, long millis, Check check) throws Exception {
		long end = System.currentTimeMillis() + millis;
		// Polls every 20 ms; check runs at least once, even with millis 0, and a timeout ends in
		// an AssertionError naming what was awaited.
		while (!check.done()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(20);
		}
	}

	public interface Check {
		boolean done() throws Exception;
	}

	/** Graphics that keeps the strings drawn on it */
	public static class DrawnText extends Graphics {
		/**
		 * strings and places grow together: places.get(i) holds the x and y of strings.get(i).
		 */
		public final List<String> strings = new ArrayList<String>();
		public final List<int[]> places = new ArrayList<int[]>();

		public void drawString(String str, int x, int y, int anchor) {
			strings.add(str);
			places.add(new int[] { x, y });
		}

		public void drawImage(Image img, int x, int y, int anchor) {
		}

		public void drawRegion(Image src, int xs, int ys, int w, int h, int t, int x, int y, int anchor) {
		}

		public void setColor(int rgb) {
		}

		public void setFont(Font font) {
		}

		/**
		 * The clip reports the whole 400x240 screen, so code that limits its drawing to the clip
		 * draws everything.
		 */
		public int getClipX() {
			return 0;
		}

		public int getClipY() {
			return 0;
		}

		public int getClipWidth() {
			return 400;
		}

		public int getClipHeight() {
			return 240;
		}

		public void clipRect(int x, int y, int width, int height) {
		}

		public void setClip(int x, int y, int width, int height) {
		}
	}
}
