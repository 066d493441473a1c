/*
 * Loads localized UI text from a per-language resource such as /strings_en.txt into a static table
 * and serves it through getString and getFont. The first getString call runs silentInitTextRes,
 * which picks a file suffix once with identifyLocale, builds the path and falls back to the
 * English file if the resource is missing. readFile, readLine and split turn "key|value" lines
 * into entries, and initialized then stays true whether or not a file was read.
 */
package com.am.blockapplib.utils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;

public class BalUiSettings {
	public static final String MICROEDITION_PLATFORM = "microedition.platform";
	public static final String MICROEDITION_LOCALE = "microedition.locale";
	public static final String DEFAULT_LOCALE = "_en";
	public static final String EN = "en";
	public static final String ES = "es";
	public static final String DE = "de";
	public static final String FR = "fr";
	public static final String PT = "pt";
	public static final String IT = "it";
	public static final String RU = "ru";
	public static final String ZH = "zh";
	private static Hashtable listLocale = new Hashtable();

	public static final String TXT = ".txt";
	private static String pathToFolder="/";
	private static String prefixForFiles = "strings";

	/**
	 * Parallel arrays: strKey[i] maps to strLocale[i], so both must keep the same length and
	 * order.
	 */
	private static String[] strLocale={"_en","_es","_de","_ru","_fr","_it","_pt","_zh"};
	private static String[] strKey={"en","es","de","ru","fr","it","pt","zh"};

	/**
	 * Cached file suffix; chosen once, and switched to "_en" when the localized file is missing.
	 */
	private static String locale;

	private static Hashtable text = new Hashtable();
	public static final String SEPARATOR = "|";
	private static boolean initialized = false;//if tech_info already initialized

	/**
	 * Init hashtable for current language
	 *
	 * @throws IOException
	 */
	private static void initTextRes(String pathToFile) throws UnsupportedEncodingException, IOException{
	    // Clearing first keeps a reload from mixing two languages' entries.
	    if(!text.isEmpty()){
	        text.clear();
	    }
	    BalUiSettings tech_info = new BalUiSettings();
	    tech_info.readFile(pathToFile);
	}

	/**
	 * Hash init with catching
	 */
	private static void silentInitTextRes() {
		StringBuffer buff = new StringBuffer();

		//identify locale of default
		if (locale == null) {
			locale = identifyLocale();
			System.out.println("Locale is: " + locale);
		}

		//identify path to the file
		buff.append(pathToFolder)
				.append(prefixForFiles)
				.append(locale)
				.append(TXT);

		try {
			// With locale "_de" the path is "/strings_de.txt".
			initTextRes(buff.toString());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			// A missing resource gives a null stream, on which the InputStreamReader constructor
			// throws NullPointerException, so this branch means the file was not found.
			System.err.println("    !!!!NOT FOUND " +buff.toString()+" FILE! SET DEFAULT EN!");
			locale="_en";
			buff.delete( 0, buff.length());
			buff.append(pathToFolder)
					.append(prefixForFiles)
					.append(locale)
					.append(TXT);
			try {
				initTextRes(buff.toString());
			} catch (UnsupportedEncodingException e1) {
				System.err.println("Unsupported Encoding by files " +buff.toString());
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			} catch (NullPointerException e1) {
				System.err.println("    !!!!NOT FOUND " +buff.toString()+" FILE!");
				e1.printStackTrace();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Set even after failures, so no retry happens; a failed load can leave the table empty
		// and every key then returns a space.
		initialized = true;
	}

	/**
	 * Maps "ru-RU" to "ru" and then "_ru"; a missing property or an unlisted code such as "ja"
	 * gives "_en". Matching is case-sensitive, so "RU" also falls back.
	 */
	private static String identifyLocale(){
		if (listLocale.isEmpty()){
			for(int i = 0; i < strLocale.length; i++){
				listLocale.put(strKey[i], strLocale[i]);
			}
		}

		String locale = System.getProperty("microedition.locale");
		if(locale == null)
			locale = EN;
		if(locale.length()>2) 
			locale = locale.substring(0,2);

		System.out.println("in locale " + locale);

		String result = null;
		Object value= listLocale.get(locale);
		System.out.println("value " + value);

		if (value!=null){
			result = (String)value;
		}
		else {
			result = DEFAULT_LOCALE;
		}
		return result;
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
			// A space instead of null lets callers use the result without a null check.
			result = " ";
		}
		return result;
	}

	/**
	 * Any value other than SMALL or LARGE, including a missing key, gives a medium font; face and
	 * style never vary.
	 */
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
				// A line without a separator, such as "TITLE", is skipped along with comment
				// lines.
				if (result.length < 2 || result[0].startsWith("//")) continue; // comments and lines without a value
				// Extra fields are ignored and a repeated key keeps its last value.
				text.put (result[0], result[1]);
			}
		} catch (IOException e) {
			throw e;
		} finally {
			// Closing in finally also releases the reader when a read throws.
			reader.close();
		}
	}

	private String readLine(Reader reader) throws IOException {
		int c = reader.read();
		if (c == (-1))
			return null;

		StringBuffer sb = new StringBuffer("");

		while (c != (-1))
		{
			// A line feed ends the line; carriage returns are dropped below, so CRLF files parse
			// like LF ones.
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
	private String[] split(String orig, String separator) {
		Vector nodes = new Vector();

		// Parse nodes into vector
		int index = orig.indexOf(separator);
		// "a|b|" splits into "a", "b" and "", so the array always has at least one element.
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
				result[loop] = (String)nodes.elementAt( loop );
			return result;
		}
		return result;
	}
}
