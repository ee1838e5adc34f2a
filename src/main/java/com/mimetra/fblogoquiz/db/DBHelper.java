/*
 * Creates the quiz database with a logos table and a one-column version table, then fills them by
 * running SQL statements from a bundled asset file. Any version increase drops both tables and
 * rebuilds them from the asset, so rows written since the last import are lost. getInstance hands
 * out a shared instance built at DB_VERSION, and verifyIfDataImported reports whether the version
 * table holds any row.
 */
package com.mimetra.fblogoquiz.db;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mimetra.util.AppLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DBHelper extends SQLiteOpenHelper {

  public static final String DB_NAME = "fb_logoquiz_android";

  public static final String TABLE_LOGO = "fb_logos";
  public static final String TABLE_VERSION = "version";

  public static final int DB_VERSION = 14;

  private static final String CREATE_TABLE_LOGOS =
        "CREATE TABLE " + TABLE_LOGO + " (_id INTEGER PRIMARY KEY, "
      + "name TEXT NOT NULL, " + "image TEXT, " + "guess INTEGER, "
      + "level INTEGER, " + "enable INTEGER, " + "stage INTEGER, "
      + "nation TEXT, " + "nation_id INTEGER,"
      + "league TEXT," + "home_city TEXT,"
      + "stadium TEXT," + "wiki_url TEXT"
      + ")";

  private static final String CREATE_TABLE_VERSION = "CREATE TABLE "
    + TABLE_VERSION + " (number INTEGER);";

  private static final String DATA_FILE_PATH = "data/data.sql";

  private Context mContext;

  private static DBHelper instance = null;

  static final String TAG = "DBHelper";

  public static DBHelper getInstance(Context context) {
    // The context from the first call is kept; contexts passed on later calls are ignored.
    if (instance == null) {
      instance = new DBHelper(context, DB_VERSION);
    }
    return instance;
  }

  public DBHelper(Context context, int version) {
    // Java requires the super call first, so the null check on context runs only afterwards.
    super(context, DB_NAME, null, version);
    if (context == null) {
      throw new IllegalArgumentException(
          "context passed in can NOT be NULL.");
    }
    mContext = context;
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    try {
      db.execSQL(CREATE_TABLE_LOGOS);
      db.execSQL(CREATE_TABLE_VERSION);
      // If a statement in the import throws SQLException, the import transaction is rolled back
      // and the exception is caught below, logged and not rethrown, so the open still succeeds
      // with empty tables.
      importData(db);
    } catch (SQLException ex) {

      AppLog.error(TAG, ex.getLocalizedMessage());
    }

  }

  @Override
  public void onOpen(SQLiteDatabase db) {
    super.onOpen(db);
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // Example: an installed version of 13 with DB_VERSION 14 drops both tables and runs onCreate
    // again.
    if (newVersion > oldVersion) {
      AppLog.debug(TAG, "start upgrading database");
      String sql = "DROP TABLE IF EXISTS " + TABLE_LOGO;
      db.execSQL(sql);
      sql = "DROP TABLE IF EXISTS " + TABLE_VERSION;
      db.execSQL(sql);
      onCreate(db);
    }
  }

  // runs every non-blank line of the bundled SQL file in one transaction
  private void importData(SQLiteDatabase db) {
    AssetManager am = mContext.getAssets();
    InputStream is = null;
    String line = "";
    try {
      // The transaction starts before the asset is opened; setTransactionSuccessful is reached
      // only after every line has run, and endTransaction in the finally block commits in that
      // case and rolls back otherwise, for example when the asset is missing.
      db.beginTransaction();
      is = am.open(DATA_FILE_PATH);

      BufferedReader br = new BufferedReader(new InputStreamReader(is));
      AppLog.debug(TAG, "Start importing data to database");
      while ((line = br.readLine()) != null) {
        if (line.trim().equals("")) {
          continue;
        }
        // execSQL runs a single statement, so each line of the asset must hold exactly one
        // complete statement.
        db.execSQL(line);
      }
      AppLog.debug(TAG, "Finish importing data to database");
      db.setTransactionSuccessful();
    } catch (IOException ex) {
      AppLog.error(TAG, ex.getLocalizedMessage());
      ex.printStackTrace();
    } finally {
      if (is != null) {
        try {
          is.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      db.endTransaction();
    }
  }

  public boolean verifyIfDataImported() {
    boolean result = false;
    // Getting the database here can run onCreate or onUpgrade, and the connection is closed in the
    // finally block once the check is done.
    SQLiteDatabase db = getWritableDatabase();
    Cursor cursor = null;
    try {
      cursor = db.rawQuery("SELECT number FROM " + TABLE_VERSION, null);
      // Any row at all counts as imported; the stored number itself is not read.
      if (cursor != null && cursor.getCount() > 0) {
        result = true;
      }
    } finally {
      if (cursor != null) {
        cursor.close();
      }
      if (db != null) {
        db.close();
      }
    }
    return result;
  }
}
