/*
 * Creates the fb_logos and version tables in the database named fb_logoquiz_android and fills
 * fb_logos from the bundled data/data.sql asset. SQLiteOpenHelper calls onCreate on first open and
 * onUpgrade when the version given to the constructor rises. onUpgrade drops both tables and
 * reruns onCreate, so every row, including guess flags written by the app, is replaced by the
 * asset's contents.
 */
package com.mimetra.fblogoquiz.db;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mimetra.util.AppLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DatabaseHelper extends SQLiteOpenHelper {
	private Context context;
	
	public DatabaseHelper(Context context, int databaseVersion) {
		super(context, "fb_logoquiz_android", null, databaseVersion);
		if (context == null) {
			throw new IllegalArgumentException("context passed in can NOT be NULL.");
		}
		
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			db.execSQL("CREATE TABLE fb_logos (_id INTEGER PRIMARY KEY, name TEXT NOT NULL, image TEXT, guess INTEGER, level INTEGER, enable INTEGER, stage INTEGER, nation TEXT, nation_id INTEGER,league TEXT,home_city TEXT,stadium TEXT,wiki_url TEXT)");
			db.execSQL("CREATE TABLE version (number INTEGER);");
			// If a statement from the asset throws SQLException, importData exits before the
			// transaction is marked successful. Its rows roll back, and the error is only logged
			// here.
			importData(db);
		} catch (SQLException e) {
			AppLog.error("DBHelper", e.getLocalizedMessage());
		}
	}
	
	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (newVersion > oldVersion) {
			// Drop all tables and call onCreate() again to rebuild them
			// and repopulate the data from the bundled SQL file.
			AppLog.debug("DBHelper", "start upgrading database");
			db.execSQL("DROP TABLE IF EXISTS fb_logos");
			db.execSQL("DROP TABLE IF EXISTS version");
			this.onCreate(db);
		}
	}

	/**
	 * Imports the data from SQL file into the database.
	 */
	private void importData(SQLiteDatabase db) {
		AssetManager assetMgr = context.getAssets();
		InputStream in = null;
		try {
			db.beginTransaction();
			in = assetMgr.open("data/data.sql");
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));
			String line;
			AppLog.debug("DBHelper", "Start importing data to database");
			while ((line = reader.readLine()) != null) {
				// Each non-blank line must hold one complete SQL statement, because lines are
				// executed one at a time.
				if (!line.trim().equals("")) {
					db.execSQL(line);
				}
			}
			AppLog.debug("DBHelper","Finish importing data to database");
			db.setTransactionSuccessful();
		} catch (IOException e) {
			AppLog.error("DBHelper", e.getLocalizedMessage());
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// This runs on success and on failure. Without setTransactionSuccessful above, ending
			// the transaction discards every inserted row.
			db.endTransaction();
		}
	}
}
