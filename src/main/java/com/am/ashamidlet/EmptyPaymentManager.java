/*
 * Fallback Payment used when no real payment implementation is available. The purchase,
 * registration and one-argument init calls print an error, the price and ID queries return null,
 * isPaid returns true for every product, and consume returns false.
 */
package com.am.ashamidlet;

import com.am.asha_inapp.Payment;
import com.am.asha_inapp.PaymentStat;

import javax.microedition.midlet.MIDlet;

public class EmptyPaymentManager implements Payment {

	@Override
	public void initInApp(MIDlet midlet) {
		System.err.println("ERROR!  inApp not initialized on Aplication Descriptor or not use in this App!");
	}

	@Override
	public String getCost(String productName) {
		return null;
	}

	@Override
	public String getCurrency(String productName) {
		return null;
	}

	@Override
	public String getLocalizedPrice(String productName) {
		return null;
	}

	public void setNewProduct(String productName, String productId) {
		System.err.println("ERROR!  inApp not initialized on Aplication Descriptor or not use in this App!");
	}

	@Override
	public boolean isPaid(String productName) {
		System.err.println("ERROR!  inApp not initialized on Aplication Descriptor or not use in this App!");
		return true;
	}

	@Override
	public String getProductId(String productName) {
		return null;
	}

	@Override
	public void purchaseProduct(final String productName) {
		System.err.println("ERROR!  inApp not initialized on Aplication Descriptor or not use in this App!");
	}

	@Override
	public boolean consume(String productName) {
		return false;
	}

	
	/**
	 * This is the overload that AshaMidlet.startApp calls, and it does nothing, not even print the
	 * error.
	 */
	@Override
	public void initInApp(MIDlet midlet, PaymentStat stat) {
		
	}

}
