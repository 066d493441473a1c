/*
 * Prints a message line to standard output, with no prefix.
 */
package com.ittop.utils;

public class Log {

	public static void log(String message) {
		System.out.println(message);
	}
}
