/*
 * Receives a payment's cost and currency, both as strings.
 */
package com.am.asha_inapp;

public interface PaymentStat {

	public void sendPaymentStat(String cost, String currency);
}
