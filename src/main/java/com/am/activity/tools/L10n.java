package com.am.activity.tools;

import com.am.blockapplib.utils.BalUiSettings;

/**
 * Texts in the phone's language, from the /strings_<lang>.txt files
 */
public class L10n {

	/**
	 * @return the text for the key, or the key itself when there is none
	 */
	public static String get(String key) {
		String text = BalUiSettings.getString(key);
		return text.equals(" ") ? key : text;
	}
}
