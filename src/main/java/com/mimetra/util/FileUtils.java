/*
 * Finds, downloads, reads and writes app data files. getFilePath looks in the app's private files
 * first, then under data/<package name> on external storage. fileExists builds on it and also
 * treats an empty file as missing, and checkAndDownloadFile uses that test to decide whether to
 * fetch a file into private storage through NetworkUtil. The other methods read and write private
 * files and read assets as UTF-8 text, logging or printing failures rather than throwing.
 */
package com.mimetra.util;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

public class FileUtils {
    public static final String logTag = FileUtils.class.getSimpleName();

    public static String getFilePath(Context context, String fileName) {
        // getFileStreamPath maps the name into the app's private files directory, so a file placed
        // there by checkAndDownloadFile is chosen over the external copy.
        File f = context.getFileStreamPath(fileName);

        if (f != null && f.exists()) {
            return f.getAbsolutePath();
        }

        File sdcard = Environment.getExternalStorageDirectory();

        StringBuilder sb = new StringBuilder(sdcard.toString());
        sb.append(File.separator);
        sb.append(getDataPath(context.getPackageName()));
        sb.append(File.separator);
        sb.append(fileName);
        String path = sb.toString();

        File f2 = new File(path);
        if (f2.exists()) {
            return path;
        }

        // null means neither location has the file, so callers such as fileExists must check for
        // it.
        return null;
    }

    public static String getDataPath(String subFolderName) {
        return "data" + File.separator + subFolderName;
    }

    /**
     * check if the file exists. if not, download it.
     * @param context
     * @param downloadDatabaseFileLocal
     * @param downloadDatabaseFileURLRemote
     */
    public static void checkAndDownloadFile(Context context, String downloadDatabaseFileLocal, String downloadDatabaseFileURLRemote) {
        if (downloadDatabaseFileLocal == null || downloadDatabaseFileLocal.trim().length() == 0) {
            AppLog.warn(logTag, "fileName is incorrect:" + downloadDatabaseFileLocal);
            return;
        }

        try {
            boolean bExist = FileUtils.fileExists(context, downloadDatabaseFileLocal);

            if (!bExist) {
                //downloading the file from the remote url
                if (AppLog.debugEnabled) {
                    AppLog.info(logTag, "File of " + downloadDatabaseFileLocal + " does not exist, start to download it from " + downloadDatabaseFileURLRemote);
                }

                // The file is fetched into the private files directory with MODE_PRIVATE, which
                // replaces any empty file left there. This is the same place getFilePath checks
                // first.
                NetworkUtil.downloadFile(downloadDatabaseFileURLRemote, context.openFileOutput(downloadDatabaseFileLocal, Context.MODE_PRIVATE));
            } else {
                if (AppLog.debugEnabled) {
                    AppLog.info(logTag, "File of " + downloadDatabaseFileLocal + " exists, don't need to download it.");
                }
            }
        } catch (FileNotFoundException e) {
            // A FileNotFoundException is logged, and the method returns without a file.
            AppLog.error(logTag, "checkAndDownloadFile(), FileNotFoundException - " + e.getMessage());
            e.printStackTrace();
        }
    }


    public static boolean fileExists(Context context, String fileName) {
        String path = getFilePath(context, fileName);
        if (path == null) {
            return false;
        } else if (new File(path).length() == 0){
            return false;
        } else {
            return true;
        }
    }

    public static String readFile(Context context, String filename) {
        String fileContent = null;

        ByteArrayOutputStream buffer = new ByteArrayOutputStream();

        try {
            FileInputStream fis = context.openFileInput(filename);

            // Bytes are collected in 1024-byte chunks and decoded only once at the end, so a
            // multi-byte UTF-8 character split across two reads still decodes correctly.
            byte[] input = new byte[1024];

            int count;
            while ((count = fis.read(input)) != -1) {
                buffer.write(input, 0, count);
            }

            fis.close();

            fileContent = buffer.toString("UTF-8");
        } catch (FileNotFoundException e) {
            AppLog.error(logTag, e.getMessage());
        } catch (IOException e) {
            AppLog.error(logTag, e.getMessage());
        }

        // Stays null if the file is missing or a read fails; an empty file gives an empty string.
        return fileContent;
    }

    /**
     * write plain text into the file with default UTF_8 encoding
     * @param context
     * @param data
     * @param filename
     */
    public static void writeFile(Context context, String data, String filename) {
        Writer writer = null;
        try {
            // MODE_PRIVATE replaces any existing content instead of appending to it.
            FileOutputStream fos = context.openFileOutput(filename, Context.MODE_PRIVATE);
            writer = new OutputStreamWriter(fos, "UTF-8");
            writer.write(data);
            writer.flush();
            writer.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            // This runs on every path, so the writer is closed even when write or flush throws.
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static String readAssetFile(Context context, String fileName) {
        StringBuilder sb = new StringBuilder();

        BufferedReader reader = null;
        String result = null;

        try {
            InputStream is = context.getAssets().open(fileName);
            reader = new BufferedReader (new InputStreamReader(is, "UTF-8"));

            String str;
            while ((str = reader.readLine()) != null) {

                // readLine strips line endings and nothing adds them back, so a file with the
                // lines a and b gives ab.
                sb.append(str);
            }

            reader.close();

            result = sb.toString();
        } catch (FileNotFoundException e) {
            AppLog.error(logTag, e.getMessage());
        } catch (IOException e1) {
            AppLog.error(logTag, e1.getMessage());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    AppLog.error(logTag, e.getMessage());
                }
            }
        }

        // null when the asset is missing or cannot be read.
        return result;
    }
}
