/*
 * Wraps android.util.Log with tag/message helpers that skip null messages. It also keeps two
 * process-wide flags, debugEnabled and fileEnabled, that other code reads. init sets those flags
 * once, from marker files on external storage, or from the app's metadata when the storage check
 * throws. Later calls to init return at once.
 */
package com.mimetra.util;

import android.os.Environment;
import android.util.Log;

import com.mimetra.appmeta.AppMetaDataHandler;
import com.mimetra.appmeta.BaseApplication;

import java.io.File;

public class AppLog {
    /**
     * Other code reads this directly; for example, FileUtils guards its info logging with it. It
     * stays false until init runs.
     */
    public static boolean debugEnabled = false;
    public static boolean fileEnabled = false;

    private static boolean initialized = false;

    /**
     *  checks whether the log switch files exist on external storage
     *  and caches the result into the log flags
     *
     * @param application
     */
    public static void init(BaseApplication application) {
        if (initialized) {
            return;
        }

        // Records only whether the storage checks finished without throwing. When they finish, a
        // missing marker file leaves its flag false and the metadata is not read.
        boolean isDebugFileExist;

        try{
            String filePath = Environment.getExternalStorageDirectory().toString() +"/alogd.log";
            File debugFile = new File(filePath);
            if ( debugFile.exists() ) {
                debugEnabled = true;

                Log.i("ALog", "ALog.init(), file[" + debugFile.getAbsolutePath() + "] exist! ");
            }else {
                debugEnabled = false;
                Log.i("ALog", "ALog.init(), file[" + debugFile.getAbsolutePath() + "] NOT exist! ");
            }

            File fileLogFile= new File(Environment.getExternalStorageDirectory().toString() +"/alogf.log");
            if (fileLogFile.exists()) {
                fileEnabled = true;

                Log.i("ALog", "ALog.init(), file[" + fileLogFile.getAbsolutePath() + "] exist! ");
            } else {
                fileEnabled = false;
                Log.i("ALog", "ALog.init(), file[" + fileLogFile.getAbsolutePath() + "] NOT exist! ");
            }

            isDebugFileExist = true;

        } catch(Throwable e){
            Log.e("ALog", e.getLocalizedMessage());
            isDebugFileExist = false;
        }

        if (!isDebugFileExist) {
            //init from app's metadata
            debugEnabled = AppMetaDataHandler.getAppMetaData(application).debugLogEnabled;
            fileEnabled = AppMetaDataHandler.getAppMetaData(application).fileLogEnabled;
        }

        initialized = true;
    }

    /**
     * Each logging helper returns -1 for a null message without calling Log, and otherwise returns
     * whatever the matching Log method returns. None of them checks debugEnabled.
     */
    public static int info(String tag, String msg) {
        if(msg == null){
            return -1;
        }

        return Log.i(tag, msg);
    }

    public static int logInfo(String tag, String msg) {
        return info(tag, msg);
    }

    public static int debug(String tag, String msg) {
        if(msg == null){
            return -1;
        }

        return Log.d(tag, msg);
    }

    public static int warn(String tag, String msg) {
        if(msg == null){
            return -1;
        }

        return Log.w(tag, msg);
    }

    public static int error(String tag, String msg) {
        if(msg == null){
            return -1;
        }

        return Log.e(tag, msg);
    }
}
