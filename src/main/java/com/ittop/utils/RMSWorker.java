/*
 * Stores one int as the first record of a named RMS record store, written as four bytes by
 * DataOutputStream and read back by DataInputStream. Both methods open the store on each call,
 * creating it if needed, and close it again. Failures are logged, not thrown, so read answers 0
 * both for an empty store and for a failed read. write replaces record 1 once it exists, so the
 * store never holds more than that one record.
 */
package com.ittop.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * Keeps one int in a record store
 */
public class RMSWorker {

	private final String storeName;

	public RMSWorker(String storeName) {
		this.storeName = storeName;
	}

	/**
	 * @return the stored value, 0 when there is none
	 */
	public int read() {
		// Stays 0 when the store has no record or any step throws.
		int value = 0;
		try {
			RecordStore store = RecordStore.openRecordStore(storeName, true);
			if (store.getNumRecords() > 0) {
				// Only record 1 is read, the one write either adds first or overwrites.
				value = new DataInputStream(new ByteArrayInputStream(store.getRecord(1))).readInt();
			}
			store.closeRecordStore();
		} catch (Exception e) {
			Log.log("RMS read " + storeName + ": " + e);
		}
		return value;
	}

	public void write(int value) {
		RecordStore store = null;
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			new DataOutputStream(bytes).writeInt(value);
			byte[] record = bytes.toByteArray();
			store = RecordStore.openRecordStore(storeName, true);
			if (store.getNumRecords() > 0) {
				store.setRecord(1, record, 0, record.length);
			} else {
				store.addRecord(record, 0, record.length);
			}
		} catch (Exception e) {
			Log.log("RMS write " + storeName + ": " + e);
		} finally {
			try {
				if (store != null) {
					store.closeRecordStore();
				}
			} catch (Exception e) {
				Log.log("RMS close " + storeName + ": " + e);
			}
		}
	}
}
