/*
 * Vibrates the device only while the user's vibrate setting, off by default, is on.
 */
package com.mimetra.util;

import android.content.Context;
import android.os.Vibrator;

public class VibrateUtil {

	/**
	 * Pattern alternates off and on durations in milliseconds, starting with a delay. Repeat is
	 * the index to loop back to, or -1 to play once.
	 */
	public static void vibratePattern(Context context, long[] pattern,
			int repeat) {

		if (SettingsUtil.isVibrateEnabled(context)) {

			Vibrator vibrator = (Vibrator) context
					.getSystemService(Context.VIBRATOR_SERVICE);

			vibrator.vibrate(pattern, repeat);

		}
	}

	public static void vibrate(Context context, long time) {

		if (SettingsUtil.isVibrateEnabled(context)) {

			Vibrator vibrator = (Vibrator) context
					.getSystemService(Context.VIBRATOR_SERVICE);

			vibrator.vibrate(time);

		}
	}

}
