/*
 * Limits strings to fixed character sets, either turning each character outside the set into a
 * question mark or dropping it.
 */
package com.lenovo.message.util;

public class StringUtil {
	/**
	 * For example, "a#b" becomes "a?b"; a null string throws inside the try, is logged, and comes
	 * back as null.
	 */
	static public String replaceUnsafeChars(String str) {
		try {
			str = str.replaceAll("[^0-9a-zA-Z /():,;*+=_.-]", "?");
		} catch (Exception e) {
			Logger.warn("StringUtil","exception when replace, str is: "+ str);
		}
		return str;
	}

	static public String stripNonWordChars(String str){
		try {
			str = str.replaceAll("[^0-9a-zA-Z_.]", "");
		} catch (Exception e) {
			Logger.warn("StringUtil","exception when replace, str is: "+ str);
		}
		
		return str;
	}
}
