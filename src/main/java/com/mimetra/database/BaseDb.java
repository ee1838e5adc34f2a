/*
 * Shares one writable SQLite connection among callers by keeping a count of holders. openDb
 * creates the connection from the subclass-supplied open helper on first use and raises the count,
 * and closeDb lowers it, closing and clearing the connection only once the count is back to zero,
 * so each openDb needs a matching closeDb. Two helpers run a raw query and return the first column
 * of the first row as an Integer or String.
 */
package com.mimetra.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mimetra.util.AppLog;

public abstract class BaseDb {

    /**
     * Null until the first openDb and again after the last matching closeDb; subclasses query
     * through it between those calls.
     */
    protected SQLiteDatabase mDb;

    protected Context mContext;

    private SQLiteOpenHelper mDbOpenHelper;

    /**
     * Number of openDb calls not yet matched by closeDb; a negative value is treated as an error
     * by validateDbMonitorCount.
     */
    private int dbMonitorCount = 0;

    static final String TAG = "BaseDb";

    // ////////////////////////////////////////////////////////////////////////
    // Constructor
    // ////////////////////////////////////////////////////////////////////////

    protected BaseDb(Context context) {
        mContext = context;
        // Called from the base constructor, before any subclass constructor body has run, so an
        // implementation can rely only on the context argument.
        mDbOpenHelper = getSQLiteOpenHelper(context);
    }

    protected abstract SQLiteOpenHelper getSQLiteOpenHelper(Context context);

    // ////////////////////////////////////////////////////////////////////////
    // Database open and close
    // ////////////////////////////////////////////////////////////////////////
    protected Integer getFirstRowAsInt(String query,
            SQLiteDatabase readableDatabase) {
        // Returns null when the cursor is null or has no rows; for a query such as SELECT COUNT(*)
        // the single row's value is returned.
        Integer result = null;
        Integer item = null;
        AppLog.debug(TAG, query);
        Cursor cursor = readableDatabase.rawQuery(query, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                item = cursor.getInt(0);
            }
            result = item;
        }
        // Closed whether or not a row was read.
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    protected String getFirstRowAsString(String query,
            SQLiteDatabase readableDatabase) {
        String result = null;
        String item = null;
        AppLog.debug(TAG, query);
        Cursor cursor = readableDatabase.rawQuery(query, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                item = cursor.getString(0);
            }
            result = item;
        }
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    protected void openDb() {
        // Checked before the count is raised, so a count already driven negative makes later opens
        // fail as well.
        validateDbMonitorCount();
        if (mDb == null) {
            mDb = mDbOpenHelper.getWritableDatabase();
        }
        holdDbMonitor();
        // ALog right after hold db monitor
        AppLog.debug(TAG, "open, dbMonitorCount=" + getDbMonitorCount());
    }

    protected void closeDb() {
        releaseDbMonitor();
        // An extra closeDb takes the count from 0 to -1 and throws IllegalStateException before
        // reaching the close below.
        validateDbMonitorCount();

        // only really close the database when no one holds it any more
        if (getDbMonitorCount() == 0) {
            if (mDb != null) {
                mDb.close();
                mDb = null;
            }

        }
        AppLog.debug(TAG, "close, dbMonitorCount=" + getDbMonitorCount());
    }

    private synchronized void holdDbMonitor() {
        dbMonitorCount++;
    }

    private synchronized void releaseDbMonitor() {
        dbMonitorCount--;
    }

    private synchronized int getDbMonitorCount() {
        return dbMonitorCount;
    }

    private void validateDbMonitorCount() {
        if (dbMonitorCount < 0) {
            throw new IllegalStateException("Error status! dbMonitorCount is "
                    + dbMonitorCount);
        }
    }
}
