/*
 * Abstract MIDlet base that turns the platform lifecycle calls startApp, pauseApp and destroyApp
 * into the subclass hooks onCreate, onResume, onPause and onDestroy. On the first startApp it
 * creates a Stat reporter, loads product name/ID pairs from a resource file into a static table,
 * and creates the Payment implementation named by Settings.getInAppClass through reflection. It
 * then registers each product with that implementation and builds a BlockerView. The order
 * matters: products are registered before the blocker is built, onCreate runs before initInApp,
 * and blocker.init runs last.
 */
package com.am.ashamidlet;

import com.am.asha_inapp.Payment;
import com.am.asha_inapp.PaymentStat;
import com.am.blockapplib.main.BlockerView;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.midlet.MIDlet;

/**
 * Host for application using asha-midlet-library 
 *
 */
public abstract class AshaMidlet extends MIDlet {

	/**
	 * Guards the one-time setup in startApp, so a resume after pauseApp only calls onResume.
	 */
	private boolean isInit = false;
	/**
	 * Set on every startApp and null before the first one.
	 */
	private static AshaMidlet self;
	
	public BlockerView blocker;
	Payment paymentManager;
	public PaymentStat stat;
	
	private static final String SEPARATOR = "|";
	private static final String IN_APP_PRODUCT_IDS = "/productIDs.txt";
	
	/**
	 * Static, so the product file is parsed at most once per class load even if several instances
	 * start.
	 */
	private static boolean productIdsInit = false;
	/**
	 * Maps product name to product ID, which is the order setNewProduct takes them in.
	 */
	private static Hashtable productIds = new Hashtable();
	
	public static AshaMidlet getInstance(){
		return self;
	}
	/**
	 * The unconditional flag is ignored and onDestroy always runs.
	 */
	protected final void destroyApp(boolean unconditional) {
		onDestroy();
	}
	
	public final void destroyApp() {
		destroyApp(true);
	};
	
	protected final void pauseApp(){
		onPause();
	}
	
	public abstract void onPause();
	public abstract void onCreate();
	public abstract void onResume();
	public abstract void onDestroy();
	
	
	protected final void startApp(){
	    
		self = this;
		
		if(!isInit){
			
		    // The Stat constructor starts its periodic reporting timer straight away.
		    stat = new Stat();
		    
			// A missing or unreadable product file only prints a stack trace, and setup goes on
			// with whatever the table already holds.
			try {
				readFileProductIDs(IN_APP_PRODUCT_IDS);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// A missing class, or one that cannot be instantiated, aborts startup with
			// IllegalStateException, so isInit stays false.
			String className = Settings.getInAppClass();
			try {
				Class clazz = Class.forName(className);
				paymentManager = (Payment) clazz.newInstance();
			}
			catch (ClassNotFoundException cnfe) {
				throw new IllegalStateException();
			}
			catch (InstantiationException ie) {
				throw new IllegalStateException();
			}
			catch (IllegalAccessException ise) {
				throw new IllegalStateException();
			}
			
			
			// Hashtable enumeration order is unspecified, so products are registered in no fixed
			// order.
			Enumeration enumeration = productIds.keys();
			while (enumeration.hasMoreElements()) {
				String key = new String((String) enumeration.nextElement());
				getPayManager().setNewProduct(key, (String) productIds.get(key));
			}
		    
			blocker = new BlockerView(this, getPayManager());
			this.onCreate();
			getPayManager().initInApp(this, stat);
			blocker.init();
			
			isInit = true;
		}
		this.onResume();
	};
	
	/**
	 * When no manager is set, a new EmptyPaymentManager is returned on each call, along with an
	 * error banner.
	 */
	public Payment getPayManager(){
		if (paymentManager != null) {
			return paymentManager;
		}
		System.err
				.println("**********************************************************************");
		System.err.println("ERROR!!! inApp not initialized on Aplication Descriptor - User Defined");
		System.err
				.println("**********************************************************************");
		return new EmptyPaymentManager();
	}
	
	/**
	 * Each line has the form name|id, so "coins|12345" stores "coins" mapped to "12345", and any
	 * fields after the second are ignored. Returns false when the resource is absent and nothing
	 * was loaded before.
	 */
	private boolean readFileProductIDs(String filename) throws UnsupportedEncodingException, IOException {
		InputStream is = getClass().getResourceAsStream(filename);
		if (is != null) {
			String line = null;
			String result[] = null;
			if (!productIdsInit) {
				Reader reader = new InputStreamReader(is, "UTF-8");
				try {
					while ((line = readLine(reader)) != null) {
						result = split(line, SEPARATOR);
						productIds.put(result[0], result[1]);
					}
					productIdsInit = true;
				} catch (IOException e) {
					throw (e);
				} finally {
					if (reader != null) {
						reader.close();
					}
					if (is != null) {
						is.close();
					}
				}
			}
		}
		return productIdsInit;
	}
	
	/**
	 * A line ends at LF and CRs are dropped, so "ab\r\n" gives "ab". Null is returned only at end
	 * of stream. A last line without a newline is still returned, and an empty line gives "".
	 */
	private String readLine(Reader reader) throws IOException {
		StringBuffer string;
		int c = reader.read();
		string = new StringBuffer("");
		if (c == -1)
			return null;
		while (c != -1 && c != 0x0A) {
			if (c != 0x0D) {
				string.append((char) c);
			}
			c = reader.read();
		}
		return string.toString();
	}

	/**
	 * Splits on the literal separator without regex, so "a|b|c" gives three parts and "a||" gives
	 * "a", "", "". The result always has at least one element.
	 */
	private String[] split(String original, String separator) {
		Vector nodes = new Vector();
		int index = original.indexOf(separator);
		while (index >= 0) {
			nodes.addElement(new String(original.substring(0, index)));
			original = original.substring(index + separator.length());
			index = original.indexOf(separator);
		}
		nodes.addElement(original);
		String[] result = new String[nodes.size()];
		if (nodes.size() > 0) {
			for (int loop = 0; loop < nodes.size(); loop++) {
				result[loop] = (String) nodes.elementAt(loop);
			}
			return result;
		}
		return result;
	}
	
	
	
}
