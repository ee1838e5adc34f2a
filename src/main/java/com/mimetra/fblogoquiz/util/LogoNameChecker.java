/*
 * Checks a typed answer against a logo name that may list comma-separated alternatives. Each
 * alternative is accepted with its words joined by a space, a hyphen, an underscore or nothing,
 * and case is ignored. A null input matches nothing.
 */
package com.mimetra.fblogoquiz.util;

import java.util.ArrayList;

public class LogoNameChecker {	
	static final String TAG = "LogoNameChecker";

	public static boolean isValidGuess(String name, String input){
		boolean rightGuess = false;
		String nameInterval = ",";
		String partInterval = " ";
		// For "Real Madrid" the accepted answers are "Real Madrid", "Real-Madrid", "Real_Madrid"
		// and "RealMadrid".
		String[] connectChar = new String[]{" ", "-", "_", ""};

		if (name == null || name.trim().equals("")) {
			throw new IllegalArgumentException("ERROR: logo's name is NULL!!");
		}
		
		ArrayList<String> validNames = new ArrayList<String>(); 
		
		String[] ns = name.split(nameInterval);
		for (String n : ns) {
			String[] parts = n.trim().split(partInterval);
			for (String cc : connectChar) {
				String oneValidAnswer = "";
				for(int i = 0; i < parts.length; i++){
					oneValidAnswer += parts[i];
					if(i != parts.length - 1){
						oneValidAnswer += cc;
					}
				}
				validNames.add(oneValidAnswer);
			}
		}
		

		for(String vName : validNames){
			if(vName.equalsIgnoreCase(input)){
				rightGuess = true;
				break;
			}
		}
		return rightGuess;
	}
	
	
}
