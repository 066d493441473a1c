package com.am.blockapplib.utils;

public class BalTextReader {

	/** Splits a string into a string array. **/
	public static String[] split(String orig, String separator) {
		return BalSettings.split(orig, separator);
	}
}
