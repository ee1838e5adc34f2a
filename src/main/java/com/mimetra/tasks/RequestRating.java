/*
 * Counts app opens in shared preferences and shows a rating dialog on every times-th open until
 * the user accepts it. handleRequestRate is meant to be called once per start; StartupTask passes
 * -1 to get the default interval. Accepting opens the market page and sets APP_RATED, which stops
 * all further counting.
 */
package com.mimetra.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.mimetra.R;
import com.mimetra.content.ApplicationMetaInfo;
import com.mimetra.util.ALog;

public class RequestRating {

	final static String TAG = "RequestRating";

	static final int INIT_COUNT_OPEN_APP = 1;

	static final int ALERT_COUNT_OPEN_APP = 3;
	
	public static final String APP_RATED = "app_rated";

	final static String TIMES_OPEN_APP = "times_open_app";

	public static void handleRequestRate(int times, final SharedPreferences prefs, final Activity atvt, final String packageName) {
		// Any value below 1, such as -1, selects the default of every 3 opens.
		if(times < INIT_COUNT_OPEN_APP) {
			times = ALERT_COUNT_OPEN_APP;
		}
		boolean isRated = prefs.getBoolean(APP_RATED, false);
		if (!isRated) {
			// The counter starts at 1, so the first open stores 2.
			int curVisitCount = prefs.getInt(TIMES_OPEN_APP, INIT_COUNT_OPEN_APP);
			curVisitCount++;
			prefs.edit().putInt(TIMES_OPEN_APP, curVisitCount).commit();
			ALog.d(TAG, "times_open_app count: " + curVisitCount);
			// Example with times = 3: stored counts run 2, 3, 4, 5, 6, and the dialog shows at 3
			// and 6.
			if (curVisitCount >= times && curVisitCount % times == 0) {

				ALog.d(TAG, "Popup rate dialog... ");
				View view = atvt
						.getLayoutInflater().inflate(R.layout.rate_dialog, null);
				TextView text = (TextView) view
						.findViewById(R.id.rate_dialog_text);
				text.setText(R.string.rate_content);

				AlertDialog.Builder builder = new AlertDialog.Builder(atvt)
						.setView(view)
						.setTitle(R.string.rate_dialog_title)
						.setNegativeButton(R.string.rate_later, null)
						.setPositiveButton(R.string.rate_yes,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										Uri uri = Uri
												.parse(ApplicationMetaInfo.getMarketLinkPrefix()
														+ packageName);

										Intent intentLaunchMarket = new Intent();
										intentLaunchMarket
												.setAction(Intent.ACTION_VIEW);
										intentLaunchMarket.setData(uri);
										atvt.startActivity(intentLaunchMarket);
										// set has rated true
										prefs.edit().putBoolean(APP_RATED, true).commit();
									}
								});
				AlertDialog rateDialog = builder.create();
				rateDialog.show();

			}
		}
	}
}
