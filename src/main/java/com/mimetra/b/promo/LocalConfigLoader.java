package com.mimetra.b.promo;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

import com.mimetra.drawable.ImageUtil;
import com.mimetra.util.AppLog;
import com.mimetra.util.FileUtils;

public class LocalConfigLoader {
	/**
	 * Gives "config/" on Android, whose separator is "/".
	 */
	private static final String configDir = "config" + File.separator;
	static final String imagesDir = configDir + "imgs";
	
	/**
	 * Reads asset config/<package>.json through FileUtils.readAssetFile.
	 */
	public static String getConfigFilePath(Context context){
		return FileUtils.readAssetFile(
				context, 
				configDir + context.getPackageName() +".json"
				);
	}

	/**
	 * Loads a bitmap from the image folder of the local config.
	 * @param context context
	 * @param bitmapFileName file name of bitmap in local config
	 */
	public static Bitmap loadBitmap(Context context, String bitmapFileName){
		Bitmap bitmap = null;
		try {
			bitmap = ImageUtil.decodeAssetBitmap(context, imagesDir+File.separator+bitmapFileName);
		} catch (Exception e) {
			AppLog.info("LocalConfigLoader", e.getLocalizedMessage());
		}
		
		return bitmap;
	}
}
