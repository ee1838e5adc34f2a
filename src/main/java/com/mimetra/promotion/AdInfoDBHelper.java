package com.mimetra.promotion;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.mimetra.promotion.db.DBOpenHelper;
import com.mimetra.util.ALog;

import java.util.ArrayList;

/**
 * Access to the ad_info table in database "ad_promote", schema version 5. The handle opens in the
 * constructor and stays open until cleanup().
 */
public class AdInfoDBHelper {
	
	public static final String TAG = AdInfoDBHelper.class.getSimpleName();
	
	private final DBOpenHelper dbOpenHelper;
	
	/**
	 * Public so callers can wrap several calls in one transaction. It is null after cleanup(), and
	 * every query method then throws NullPointerException.
	 */
	public SQLiteDatabase db;

	public AdInfoDBHelper(Context context) {
		dbOpenHelper = new DBOpenHelper(context, "ad_promote", 5);
		establishDb();
	}

	private void establishDb() {
		// Reuses an open handle instead of opening a second one.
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

	// insert a new ad info into the database
	public void insert(AdInfo adinfo) {

		ContentValues values = fillContentValues(adinfo);
		db.insert("ad_info", null, values);
	}

	// update the given ad info in the database with its current
	// values for each field
	public void update(AdInfo adinfo) {

		ContentValues values = fillContentValues(adinfo);
		// Matches on the row id. If no row has that id, nothing changes and no error is raised.
		db.update("ad_info", values, "_id="
				+ adinfo.mDbId, null);
	}

	// delete the ad info with the corresponding rowId
	public void delete(long id) {
		db.delete("ad_info", "_id=" + id,
				null);
	}

	// delete all adinfo from the database
	public void deleteAll() {
		db.delete("ad_info", null, null);
	}

	public AdInfo getAdInfoByType(String adType) {
		Cursor c = null;
		AdInfo adInfo = null;
		try {
			// Distinct query on ad_type. When several rows share a type, only the first is used.
			c = db.query(true, "ad_info",
					DBOpenHelper.ADINFO_COLS, "ad_type = ?",
					new String[] { String.valueOf(adType) }, null, null, null,
					null);
			
			// take the first matching ad, if any
			if (c.getCount() > 0) {
				c.moveToFirst();
				adInfo = createAdInfo(c);
			}
		} catch (SQLException e) {
			ALog.v(TAG, e.getLocalizedMessage());
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		// Null when nothing matched or the query threw SQLException.
		return adInfo;
	}
	
	/**
	 * get all ad info for specified action type, order by ad id desc
	*/
	public ArrayList<AdInfo> getAdInfosByActType(int actType) {
		Cursor c = null;
		ArrayList<AdInfo> ads = null;
		try {
			c = db.query(true, "ad_info",
					DBOpenHelper.ADINFO_COLS, "act_type"
							+ "=" + actType, null, null, null, "ad_id" + " DESC", null);

			int numRows = c.getCount();
			// Returns null, not an empty list, when no row has this act_type.
			if(numRows > 0) {
				ads = new ArrayList<AdInfo>(numRows);
				c.moveToFirst();
				for(int i=0; i<numRows; i++) {
					AdInfo adInfo = createAdInfo(c);
					ads.add(adInfo);
					c.moveToNext();
				}
			}
		} catch (SQLException e) {
			ALog.v(TAG, e.getLocalizedMessage());
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return ads;
	}

	// get all rows as array of ads
	public AdInfo[] getAll() {
		AdInfo[] ret = null;

		// get all ad info rows from db
		Cursor c = null;
		try {
			c = db.query("ad_info", DBOpenHelper.ADINFO_COLS, null, null,
					null, null, null);

			int numRows = c.getCount();
			// Empty table gives an empty array. A SQLException gives null.
			ret = new AdInfo[numRows];
			c.moveToFirst();

			for (int i = 0; i < numRows; i++) {
				AdInfo adInfo = createAdInfo(c);
				ret[i] = adInfo;

				c.moveToNext();
			}

			ALog.d(TAG, "in getAll() " + ret);
		} catch (SQLException e) {
			ALog.e(TAG, e.getLocalizedMessage());
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return ret;
	}

	// initialize ContentValues
	// with the given AdInfo parameter's values
	private ContentValues fillContentValues(AdInfo adinfo) {

		ContentValues values = new ContentValues();
		// _id is never put here, so insert lets SQLite assign it and update keeps the existing
		// one.
		values.put("host_app_id", adinfo.mHostAppId);
		values.put("ad_app_id", adinfo.mAdAppId);
		values.put("act_type", adinfo.mActType);
		values.put("ad_id", adinfo.mAdId);
		values.put("ad_type", adinfo.mAdType);
		values.put("img_url", adinfo.mAdImgURL);
		values.put("ad_text", adinfo.mAdText);
		values.put("ad_app_url", adinfo.mAdMarketUrl);
		values.put("update_time", adinfo.mUpdateDate);

		return values;
	}
	
	// initialize a AdInfo object with data
		// from the database Cursor
		private AdInfo createAdInfo(Cursor c) {
			// Reads by column position, so DBOpenHelper.ADINFO_COLS must list the row id first,
			// then these nine columns in this order.
			AdInfo adInfo = new AdInfo();
			adInfo.mDbId = c.getLong(0);
			adInfo.mHostAppId = c.getString(1);
			adInfo.mAdAppId = c.getString(2);
			adInfo.mActType = c.getInt(3);
			adInfo.mAdId = c.getString(4);
			adInfo.mAdType = c.getInt(5);
			adInfo.mAdImgURL = c.getString(6);
			adInfo.mAdText = c.getString(7);
			adInfo.mAdMarketUrl = c.getString(8);
			adInfo.mUpdateDate = c.getString(9);

			return adInfo;
		}


}
