/*
 * Checks a typed answer against a logo's name, which may list comma-separated alternatives. Each
 * alternative's words are rejoined with a space, a hyphen, an underscore or nothing, and a
 * case-insensitive match with any variant counts as correct.
 */
package com.mimetra.fblogoquiz.util;

import java.util.ArrayList;

public class LogoNameMatcher {

	public static boolean matchesName(String logoName, String typeName) {
		// For "red bird" the variants are "red bird", "red-bird", "red_bird" and "redbird".
		String[] divs = new String[]{" ", "-", "_", ""};
		
		if (logoName == null || logoName.trim().equals("")) {
			throw new IllegalArgumentException("ERROR: logo's name is NULL!!");
		}
		
		ArrayList<String> parsedNameList = new ArrayList<String>();
		
		//- parse name list
		String[] divNames = logoName.split(",");
		for(String name : divNames){
			name = name.trim();
			// Splitting on single spaces keeps empty pieces, so "a  b" joined with "-" gives
			// "a--b".
			String[] subNames = name.split(" ");
			for (String div : divs) {
				String nameStr = "";
				for (int i = 0; i < subNames.length; i ++ ) {
					nameStr += subNames[i];
					if (i != subNames.length - 1) {
						nameStr += div;
					}
				}
				parsedNameList.add(nameStr);
			}
		}
		
		for(String name : parsedNameList){
			// A null typeName never matches, because equalsIgnoreCase(null) returns false.
			if (name.equalsIgnoreCase(typeName)) {
				return true;
			}
		}
		return false;
	}

}
