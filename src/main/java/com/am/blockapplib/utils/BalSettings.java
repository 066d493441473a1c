/*
 * Loads "key|value" settings from the /settings.txt resource into a static table and serves
 * string, font, time, integer and locale-specific lookups. While initialized is false, getString
 * loads the table through silentInitTextRes, and readFile feeds each readLine result through
 * split. The typed getters build on getString, whose single space for a missing key marks a miss.
 */
package com.am.blockapplib.utils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;

public class BalSettings {
	public static final String MICROEDITION_PLATFORM = "microedition.platform";
	private static Hashtable text = new Hashtable();
	public static final String SEPARATOR = "|";
	private static boolean initialized = false;//if tech_info already initialized
	public static final String PATH_TO_BLOCKER_SETTINGS = "/settings.txt";
	

	public static void initTextRes() throws IOException{
		// readFile is an instance method, so this throwaway instance exists only to fill the
		// shared static table.
		BalSettings tech_info = new BalSettings();
		tech_info.readFile(PATH_TO_BLOCKER_SETTINGS);
	}
	
	/**
	 * Failures are only logged; UnsupportedEncodingException must be caught first because it
	 * extends IOException.
	 */
	private static void silentInitTextRes() {
		
		try {
			initTextRes();
		}catch (UnsupportedEncodingException e) {
			System.err.println("Wrong encoding in "+PATH_TO_BLOCKER_SETTINGS);
			e.printStackTrace();
		} catch (IOException e) {
			System.err.println("Error reading file "+PATH_TO_BLOCKER_SETTINGS);
			e.printStackTrace();
		}
		
	}

	public static String getString(String key){
		if(!initialized){
			silentInitTextRes();			
		}
		String result = null;
		Object value= text.get(key);
		if (value!=null){
			result = (String)value;
		}
		else {
			// A space instead of null lets callers use the result directly; getLocalizedString
			// tests for it to detect a miss.
			result = " ";
		}
		return result;
	}
	
	public static Font getFont(String key) {
		String fontName = getString(key);
		if (fontName.equals("SMALL")) {
			return Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_ITALIC, Font.SIZE_SMALL);
		}
		else if (fontName.equals("LARGE")) {
			return Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_ITALIC, Font.SIZE_LARGE);
		}
		else {
			return Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_ITALIC, Font.SIZE_MEDIUM);
		}
	}
	
	public static String getLocalizedString(String key){
		// For a locale "en-US", the key TITLE is looked up as TITLE_EN, then as TITLE if that
		// misses.
		String locale = System.getProperty("microedition.locale");
		if(locale.length()>2) 
			locale = locale.substring(0,2);
		locale = locale.toUpperCase();
		
		String localizedKey = key + "_" + locale;
		String localizedValue = getString(localizedKey);
		if (localizedValue.equals(" ")) {
			System.out.println("[Settings] Warning: Can not find localized (locale = " + locale + ") for key = " + localizedKey);
			localizedValue = getString(key);
		}
		return localizedValue;
	}
	
	/**
	 * Reads a UTF-8 file of "key|value" lines into the text table
	 * @param fileJAR
	 * @throws UnsupportedEncodingException
	 * @throws IOException
	 */
	private void readFile(String fileJAR) throws UnsupportedEncodingException, IOException {
		Reader reader = new InputStreamReader (getClass().getResourceAsStream(fileJAR),"UTF-8");
		String line = null;
		try {
			while((line = readLine(reader)) != null){
				if (line.length() == 0) continue;
				String[] result = split(line, SEPARATOR);
				if (result[0].substring(0,2).equals("//")) continue; // comments
				// Only the first two fields count, so "A|b|c" stores A as b; a repeated key keeps
				// its last value.
				text.put (result[0], result[1]);
			}
			reader.close();
		} catch (IOException e) {
			throw e;
		}
	}
	
	/**
	 * BalTime reads one to three parts as seconds, minutes:seconds or hours:minutes:seconds;
	 * "0:0:40" gives 40.
	 */
	public static BalTime getTime(String key) {
		String timeString = getString(key);
		System.out.println("time = " + timeString);
		return new BalTime(timeString);
	}
	
	/**
	 * Stops at a line feed (10) and drops carriage returns (13), so LF and CRLF files both work;
	 * returns null only at end of stream.
	 */
	private String readLine(Reader reader) throws IOException {
		int c = reader.read();
		if (c == (-1))
			return null;

		StringBuffer sb = new StringBuffer("");

		while (c != (-1))
		{
			if (c == 10)
			{
				break;
			}
			if (c != 13)
			{
				sb.append((char) c);
			}
			c = reader.read();
		}
		return sb.toString();
	}

	/** Splits a string into a string array. **/
	static String[] split(String orig, String separator) {
		// The text after the last separator is always added, so "a|b|" yields "a", "b", "" and a
		// string without a separator yields one element.
		Vector nodes = new Vector();

		// Parse nodes into vector
		int index = orig.indexOf(separator);
		while(index>=0) {
			nodes.addElement( new String( orig.substring(0, index) ) );
			orig = orig.substring(index+separator.length());
			index = orig.indexOf(separator);
		}
		// Get the last node
		nodes.addElement( orig );

		// Create splitted string array
		String[] result = new String[ nodes.size() ];
		if( nodes.size() > 0 ) {
			for(int loop = 0; loop < nodes.size(); loop++)
			{
				result[loop] = (String)nodes.elementAt( loop );
			}
			return result;
		}
		return result;
	}
	
	public static int getInt(String key){
		return getInt(key, 10);
	}
	
	/**
	 * A value that does not parse, including a missing key's space, is logged and read as 0; "ff"
	 * with radix 16 gives 255.
	 */
	public static int getInt(String key, int radix){
		int val = 0;
		try {
			val = Integer.parseInt(getString(key),radix);
		} catch (NumberFormatException e) {
			System.out.println("[Settings] ERROR: Using getInt for key " + key + ". Value for this key is not int! (Value = " + getString(key) + ", radix = " + radix+ ")");				
		}
		return val;
	}
}
