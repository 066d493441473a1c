package com.am.ashamidlet;

/**
 * User defined attributes of the Application Descriptor
 */
public class Settings {

	private static final String IN_APP_CLASS = "InApp-Class";

	/**
	 * @return the attribute's value, or "null" when the descriptor has no such attribute
	 */
	public static String get(String key) {
		return String.valueOf(AshaMidlet.getInstance().getAppProperty(key));
	}

	/**
	 * @return class name of the Payment implementation
	 */
	public static String getInAppClass() {
		return get(IN_APP_CLASS);
	}
}
