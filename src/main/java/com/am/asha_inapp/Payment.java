/*
 * In-app purchases keyed by product name; setNewProduct maps a name to its store id, which the
 * other calls look up.
 */
package com.am.asha_inapp;

import javax.microedition.midlet.MIDlet;

/**
 * In-app payment manager; the implementation is named in the Application Descriptor
 */
public interface Payment {

	public void initInApp(MIDlet midlet);

	/**
	 * Also takes a receiver for the cost and currency of payments.
	 */
	public void initInApp(MIDlet midlet, PaymentStat stat);

	public void setNewProduct(String productName, String productId);

	public String getProductId(String productName);

	public boolean isPaid(String productName);

	public void purchaseProduct(String productName);

	public boolean consume(String productName);

	public String getCost(String productName);

	public String getCurrency(String productName);

	public String getLocalizedPrice(String productName);
}
