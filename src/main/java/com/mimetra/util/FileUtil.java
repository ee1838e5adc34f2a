package com.mimetra.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;


import java.io.File;

public class FileUtil {

	public static final String TAG = FileUtil.class.getSimpleName();
	public static final int NO_AVAILABLE_STORAGE = -1;

	/**
	 * Returns 1 when the data partition has more than 3 MB free. Otherwise it returns 2 when
	 * external storage has more than 3 MB free, and otherwise NO_AVAILABLE_STORAGE. External
	 * storage is checked only when internal space is short.
	 */
	public static int getAvailableStorage() {
		long current = System.currentTimeMillis();
		// 1: internal storage. 2: external storage -1: none
		int storageType = -1;
		float ba; // megabytes available

		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		// Casting to long before multiplying keeps large partitions from overflowing int. For
		// example, 4096-byte blocks × 1,000,000 blocks = 4,096,000,000, which is above the int
		// maximum.
		long bytesAvailable = (long) stat.getBlockSize()
				* (long) stat.getAvailableBlocks();
		// Exactly 3,145,728 bytes gives 3.0 MB, which fails the strict > 3.0 test below.
		ba = bytesAvailable / (1024.f * 1024.f);
		AppLog.info(TAG, "bytesAvailable of internal: " + ba);

		if (ba > 3.0f) {
			storageType = 1;
		} else {
			StatFs externalStat = new StatFs(Environment
					.getExternalStorageDirectory().getPath());
			ba = (long) externalStat.getBlockSize()
					* (long) externalStat.getAvailableBlocks()
					/ (1024.f * 1024.f);
			AppLog.info(TAG, "bytesAvailable of external: " + ba);

			if (ba > 3.0f) {
				storageType = 2;
			} else {
				// Elapsed time is logged only when neither location qualifies.
				AppLog.debug(TAG, "getAvailableStorage() spends time: "
						+ (System.currentTimeMillis() - current));
			}
		}

		return storageType;
	}
	
	/**
	 * Does nothing when the file is missing or non-empty. The result of delete() is not checked.
	 */
	public static void deleteFileIfSizeZero(File file) {
		if (file.exists()) {
			if (file.length() == 0) {
				AppLog.debug(TAG, "deleteFileIfSizeZero(), delete file: " + file.getAbsolutePath() );
				file.delete();
			}
		}
	}
	
	/**
	 * check the file exist or not
	 * @return return the file path if exists, otherwise null
	 */
	public static String getFilePathByFileName(Context context, String fileName){
		// Looks in the app's internal files directory first. Otherwise it checks external root /
		// FileUtils.getDataPath(packageName) / fileName, and returns null when neither
		// exists.
		String path = null;
		File file = context.getFileStreamPath(fileName);
		
		//locate in internal
		if (file != null && file.exists()) {
			path = file.getAbsolutePath();
		} else {
			//locate in external 
		   file = Environment.getExternalStorageDirectory();
		   StringBuilder builder = new StringBuilder(file.toString());
		   builder.append(File.separator)
				  .append(FileUtils.getDataPath(context.getPackageName()))
				  .append(File.separator).append(fileName);
			
		   String fullPath = builder.toString();
		   file = new File(fullPath);
		   if (file != null && file.exists()) {
			    path = fullPath;
		   }
				
		}
		
		return path;
		
	}
	
	/**
	 * check the file exist or not
	 * @return true if exists, otherwise false
	 */
	public static boolean isFileExist(Context context, String fileName) {
		String filePath = getFilePathByFileName(context, fileName);
		
		AppLog.debug(TAG, "file: " + fileName + "'s path is " + filePath);
		
		if (null != filePath) {
			return true;
		} else {
			return false;
		}
	}
}
