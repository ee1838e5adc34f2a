/*
 * Base for database classes that share one writable SQLiteDatabase. It is opened lazily by the
 * first open and closed when a counter of open calls drops back to zero. Subclasses supply the
 * open helper and must pair each open with exactly one close.
 */
package com.mimetra.db;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * <p>数据库操作的基类</p>
 */
public abstract class AbstractDatabase {
    protected SQLiteDatabase database;
    private SQLiteOpenHelper openHelper;
    protected Activity activity;

    protected AbstractDatabase(Activity activity) {
        this.activity = activity;
        openHelper = createOpenHelper(activity);
    }

    protected void open() {
        checkMonitorCount();
        if (database == null) {
            database = openHelper.getWritableDatabase();
        }
        incrementMonitor();
    }

    /**
     * The count drops before it is checked, so a close with no matching open drives it negative
     * and throws here. Two opens and one close leave the count at 1 with the database open; the
     * second close reaches 0 and closes it.
     */
    protected void close() {
        decrementMonitor();
        checkMonitorCount();
        if (getMonitorCount() == 0 && database != null) {
            database.close();
            database = null;
        }
    }

    protected abstract SQLiteOpenHelper createOpenHelper(Activity activity);

    //////////////////
    // helper
    //////////////////

    private int monitorCount = 0;

    private synchronized void incrementMonitor() {
        monitorCount++;
    }

    private synchronized void decrementMonitor() {
        monitorCount--;
    }

    private synchronized int getMonitorCount() {
        return monitorCount;
    }

    private void checkMonitorCount() {
        if (monitorCount < 0) {
            throw new IllegalStateException("Error status! dbMonitorCount is " + monitorCount);
        }
    }
}
