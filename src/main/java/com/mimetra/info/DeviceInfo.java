/*
 * Takes android.os.Build values into static fields when the class is loaded, and builds a one-line
 * device description from some of them.
 */
package com.mimetra.info;

import android.annotation.SuppressLint;
import android.os.Build;

@SuppressLint("NewApi")
public class DeviceInfo {
    /**
     * Read once when the class loads, so later changes to Build would not be seen.
     */
    static String RELEASE = Build.VERSION.RELEASE;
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
     * Builds e.g.
     * "__Version.Release:R,_Device:D,_Brand:B,_Model:M,_Product:P,_Board:O,_Manufacturer:F". If an
     * exception occurs, its message is returned in place of the description.
     */
    public static String describeDevice() {
        String deviceBrief = null;
        try {
            StringBuilder sb = new StringBuilder();

            sb.append("__Version.Release:" + RELEASE).append(",_Device:" + DEVICE)
                    .append(",_Brand:" + BRAND).append(",_Model:" + MODEL)
                    .append(",_Product:" + PRODUCT).append(",_Board:" + BOARD).append(",_Manufacturer:" + MANUFACTURER);
            deviceBrief = sb.toString();
        } catch (Exception e) {
            deviceBrief = e.getMessage();
        }
        return deviceBrief;
    }
}
