/*
 * Copies device build fields from android.os.Build into static strings when the class loads, and
 * getInfo joins seven of them into one descriptive line.
 */
package com.mimetra.content;

import android.os.Build;

public class BuildInfo {

	static String ANDROID = Build.VERSION.RELEASE;
	static String BOARD = Build.BOARD;
	static String BOOTLOADER = Build.BOOTLOADER;
	static String BRAND = Build.BRAND;
	static String CPU_ABI = Build.CPU_ABI;
	static String CPU_ABI2 = Build.CPU_ABI2;
	static String DEVICE = Build.DEVICE;
	static String DISPLAY = Build.DISPLAY;
	static String FINGERPRINT = Build.FINGERPRINT;
	static String HARDWARE = Build.HARDWARE;
	static String HOST = Build.HOST;
	static String ID = Build.ID;
	static String MANUFACTURER = Build.MANUFACTURER;
	static String MODEL = Build.MODEL;
	static String PRODUCT = Build.PRODUCT;
	static String RADIO = Build.RADIO;
	static String TAGS = Build.TAGS;
	static String TYPE = Build.TYPE;
	static String USER = Build.USER;

	/**
	 * Produces a line such as "__Version.Release:<release>,_Device:<device>,_Brand:<brand>,..."
	 * where a null field is appended as "null". If anything throws, the exception's message is
	 * returned instead, and that message may be null.
	 */
	public static String getInfo() {
		String result;
		try {
			result = (new StringBuilder())
					.append("__Version.Release:").append(ANDROID)
					.append(",_Device:").append(DEVICE) 
					.append(",_Brand:").append(BRAND)
					.append(",_Model:").append(MODEL)
					.append(",_Product:").append(PRODUCT)
					.append(",_Board:").append(BOARD)
					.append(",_Manufacturer:").append(MANUFACTURER).toString();
		} catch (Exception e) {
			result = e.getMessage();
		}
		return result;
	}
}
