/*
 * Decides from shared preferences whether to offer an app update, and shows the dialog for it.
 * checkIfNewVersionExist compares the running version code with the latest code that Checkin
 * stores under TAG_LATEST_APP_VERSION. It honours an earlier "later" choice by waiting
 * TIME_THRESHOLD_LATER_CHECK from the recorded time. askUserUpdateIfNewVersion builds the dialog,
 * whose buttons open the market page or record that later choice for the next check.
 */
package com.mimetra.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.mimetra.R;
import com.mimetra.content.ApplicationMetaInfo;
import com.mimetra.util.ALog;

public class CheckUpdate {
	final static String TAG = "CheckUpdate";

	final static String TAG_LATEST_APP_VERSION = "lastest_app_version";

	final static String TAG_LATEST_APP_VERSION_NAME = "lastest_app_version_name";

	final static String TAG_IS_LATER_TO_CHECK = "is_later_to_check_update";

	final static String TAG_TIME_MARK_LATER_CHECK = "time_mark_later_to_check_update";

	/**
	 * This is 24*60*60*1000*2 = 172,800,000 ms, which still fits in int arithmetic before it is
	 * widened to long. It is static and not final so the constructor can shorten it.
	 */
	static long TIME_THRESHOLD_LATER_CHECK = 24 * 60 * 60 * 1000 * 2; // 48 hours

	public static final String UPDATE_TITLE = "update_notice_title";

	public static final String UPDATE_CONTENT = "update_notice_content";

	public static final String UPDATE_YES = "update_notice_yes";

	public static final String UPDATE_LATER = "update_notice_later";

	public static final String UPDATE_NO = "update_notice_no";


	Context mCtx;
	SharedPreferences mPrefs;

	public CheckUpdate(Context ctx) {
		mCtx = ctx;
		mPrefs = PreferenceManager.getDefaultSharedPreferences(mCtx);
		// Because the field is static, constructing any CheckUpdate in a debug build cuts the wait
		// to one minute for every later check in the process.
		if (ApplicationMetaInfo.IsDebug) {
			TIME_THRESHOLD_LATER_CHECK = 60 * 1000;
		}
	}

	public boolean askUserUpdateIfNewVersion(final Activity hostActivity) {
		boolean needUpdate = false;

		if (checkIfNewVersionExist()) {

			View view = hostActivity.getLayoutInflater().inflate(
					R.layout.request_update_layout, null);
			TextView text = (TextView) view.findViewById(R.id.reuqest_update_text);
			text.setText(R.string.update_content);

			// The neutral "no" button has no listener and stores nothing, so the prompt reappears
			// on the next call.
			AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity).setView(view)
					.setTitle(R.string.update_title).setNeutralButton(R.string.update_no, null)
					.setPositiveButton(R.string.update_yes,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Uri uri = Uri
											.parse(ApplicationMetaInfo.getMarketLinkPrefix()
													+ mCtx.getPackageName());
									Intent intentLaunchMarket = new Intent();
									intentLaunchMarket
											.setAction(Intent.ACTION_VIEW);
									intentLaunchMarket.setData(uri);

									hostActivity
											.startActivity(intentLaunchMarket);
								}
							})
					.setNegativeButton(R.string.update_later,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// The flag and the timestamp are read together by
									// checkIfNewVersionExist, and the wait is measured from this
									// moment.
									mPrefs.edit().putBoolean(
											TAG_IS_LATER_TO_CHECK, true).commit();
									mPrefs.edit().putLong(
											TAG_TIME_MARK_LATER_CHECK,
											System.currentTimeMillis())
											.commit();
								}
							});
			
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
			// True means a dialog was shown; StartupTask uses this to skip the rating prompt on
			// the same start.
			needUpdate = true;
		}
		return needUpdate;
	}

	private boolean checkIfNewVersionExist() {
		int latestAppVersion = mPrefs.getInt(TAG_LATEST_APP_VERSION, 0);
		ALog.d(TAG, "Get latest app version code: " + latestAppVersion);
		String latestAppVersionName = mPrefs.getString(
				TAG_LATEST_APP_VERSION_NAME, null);
		// No stored version yet, for example before any successful check-in, means no prompt.
		if (latestAppVersion == 0 || latestAppVersionName == null) {
			return false;
		} else if (ApplicationMetaInfo.AppVersionCode < latestAppVersion) {
			// new version exist, check when to prompt user to update
			boolean isLaterToCheck = mPrefs.getBoolean(
					TAG_IS_LATER_TO_CHECK, false);
			if (isLaterToCheck) {
				long lastUserMark = mPrefs.getLong(
						TAG_TIME_MARK_LATER_CHECK, 0);
				// Example: with the 48-hour wait, a "later" marked 30 hours ago gives 108,000,000
				// < 172,800,000, so the method returns false.
				long timeDiff = System.currentTimeMillis() - lastUserMark;
				// Once the wait has passed, the flag is cleared so a new "later" starts a fresh
				// wait.
				if (timeDiff >= TIME_THRESHOLD_LATER_CHECK) {
					// reset flag
					mPrefs.edit().putBoolean(TAG_IS_LATER_TO_CHECK, false)
							.commit();
				} else {
					return false;
				}

			}
			return true;
		}
		return false;
	}
}
