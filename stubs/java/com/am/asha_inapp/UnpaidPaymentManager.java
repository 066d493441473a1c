/*
 * Stand-in for the Payment implementation that talks to the phone maker's in-app billing
 * service, which can't be had here. It keeps the product ids it is given and answers
 * unpaid for every product: no purchase ever goes through.
 */
package com.am.asha_inapp;

import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

public class UnpaidPaymentManager implements Payment {

	private final Hashtable productIds = new Hashtable();

	public void initInApp(MIDlet midlet) {
	}

	public void initInApp(MIDlet midlet, PaymentStat stat) {
	}

	public void setNewProduct(String productName, String productId) {
		productIds.put(productName, productId);
	}

	public String getProductId(String productName) {
		return (String) productIds.get(productName);
	}

	public boolean isPaid(String productName) {
		return false;
	}

	public void purchaseProduct(String productName) {
		System.out.println("Billing stand-in: purchase of " + productName + " (" + getProductId(productName)
				+ ") refused, no billing service here");
	}

	public boolean consume(String productName) {
		return false;
	}

	public String getCost(String productName) {
		return null;
	}

	public String getCurrency(String productName) {
		return null;
	}

	public String getLocalizedPrice(String productName) {
		return null;
	}
}
