/*
 * Prints "[Ad]" info to stdout and errors to stderr, only when Ad logging is on.
 */
package com.am.resad;

class Log {

	static void i(String message) {
		if (Ad.isLoggingEnabled()) {
			System.out.println("[Ad] " + message);
		}
	}

	static void e(String message) {
		if (Ad.isLoggingEnabled()) {
			System.err.println("[Ad] ERROR: " + message);
		}
	}
}
