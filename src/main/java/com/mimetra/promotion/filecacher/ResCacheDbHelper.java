/*
 * Wraps the res_cache_info table of the ad_promote database that holds cached resource records.
 * The constructor opens a writable database straight away and keeps it in the shared db field.
 * insert and update turn a ResInfo into column values through fillContentValues, and the two
 * lookups turn cursor rows back into ResInfo through createResInfo. Every data method goes through
 * db, so none of them may be called after cleanup has closed it and set it to null.
 */
package com.mimetra.promotion.filecacher;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.mimetra.promotion.db.DBOpenHelper;
import com.mimetra.util.ALog;

public class ResCacheDbHelper {

	public static final String TAG = "ResCacheDbHelper";

	private final DBOpenHelper dbOpenHelper;
	public SQLiteDatabase db;

	public ResCacheDbHelper(Context ctx) {
		dbOpenHelper = new DBOpenHelper(ctx, "ad_promote", 5);
		establishDb();
	}

	private void establishDb() {
		if (db == null) {
			db = dbOpenHelper.getWritableDatabase();
		}
	}

	public void cleanup() {
		if (db != null) {
			db.close();
			db = null;
		}
	}

	public void insert(ResInfo resinfo) {
		ALog.d(TAG, "insert(), insert resInfo: " + resinfo.mResName);
		ContentValues values = fillContentValues(resinfo);
		db.insert("res_cache_info", null, values);
	}

	public void update(ResInfo resinfo) {
		ALog.d(TAG, "insert(), update resInfo: " + resinfo.mResName);
		ContentValues values = fillContentValues(resinfo);
		// The row is matched on mDbId, so the ResInfo should come from a lookup, which fills it
		// from column 0. An id with no row changes nothing.
		db.update("res_cache_info", values, "_id"
				+ "=" + resinfo.mDbId, null);
	}

	private ContentValues fillContentValues(ResInfo resinfo) {
		ContentValues values = new ContentValues();
		values.put("res_name", resinfo.mResName);
		values.put("res_url", resinfo.mResUrl);
		values.put("storage_position", resinfo.mStoragePosition);
		values.put("res_local_path", resinfo.mResLocalPath);
		values.put("create_time", resinfo.mCreateDate);
		values.put("cache_state", resinfo.mCacheState);
		return values;
	}

	public void delete(long id) {
		db.delete("res_cache_info", "_id" + "=" + id, null);
	}

	public ResInfo getResInfoByResName(String resName) {
		ResInfo resinfo = null;
		if (resName != null) {

			Cursor cur = null;
			try {
				String query = "select * from "
						+ "res_cache_info" + " where "
						+ "res_name" + "=?";
				cur = db.rawQuery(query, new String[] { resName });
				ALog.d(TAG, "getResInfoByResName(), query by: " + query + ", result count: " + cur.getCount());
				// When several rows share the name, only the first is returned. No match, or a
				// null name, gives null.
				if (cur.getCount() > 0) {
					cur.moveToFirst();
					resinfo = createResInfo(cur);
				}
			} catch (SQLException e) {
				ALog.v(TAG, e.getLocalizedMessage());
			} finally {
				if(cur != null && !cur.isClosed()) {
					cur.close();
				}
			}
		}
		return resinfo;
	}


	public ResInfo[] getAll() {
		// Stays null if the query throws before the array is made, so callers can get null here
		// rather than an empty array.
		ResInfo[] ret = null;
		Cursor cur = null;
		try {
			cur = db.query("res_cache_info",
					DBOpenHelper.RESCACHE_COLS, null, null, null, null, null);
			int numRows = cur.getCount();
			ret = new ResInfo[numRows];
			cur.moveToFirst();
			for (int i = 0; i < numRows; i++) {
				ResInfo resinfo = createResInfo(cur);
				ret[i] = resinfo;
				cur.moveToNext();
			}
		} catch (SQLException e) {
			ALog.v(TAG, e.getLocalizedMessage());
		} finally {
			if (cur != null && !cur.isClosed()) {
				cur.close();
			}
		}
		return ret;
	}

	/**
	 * Columns are read by position, so the cursor must list id, name, url, storage position, local
	 * path, create time and cache state in that order. Both the select * lookup and RESCACHE_COLS
	 * in getAll feed this method.
	 */
	private ResInfo createResInfo(Cursor cur) {
		ResInfo resinfo = new ResInfo();
		resinfo.mDbId = cur.getLong(0);
		resinfo.mResName = cur.getString(1);
		resinfo.mResUrl = cur.getString(2);
		resinfo.mStoragePosition = cur.getInt(3);
		resinfo.mResLocalPath = cur.getString(4);
		resinfo.mCreateDate = cur.getString(5);
		resinfo.mCacheState = cur.getInt(6);
		return resinfo;
	}

}
