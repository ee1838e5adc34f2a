/* Stand-in for the Flurry analytics SDK that FlurryHelper calls (not rebuilt here; Maven Central
   serves it only as an Android archive): it keeps the session and the events in memory and sends
   nothing anywhere. */
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class FlurryAgent {
    private static final List<String> events = new ArrayList<String>();
    private static String apiKey;
    private static int sessions;

    private FlurryAgent() {
    }

    public static synchronized void onStartSession(Context context, String key) {
        apiKey = key;
        sessions++;
    }

    public static synchronized void onEndSession(Context context) {
        if (sessions > 0) {
            sessions--;
        }
    }

    public static synchronized void logEvent(String event, Map<String, String> params) {
        events.add(event + params);
    }

    public static synchronized void logEvent(String event) {
        events.add(event);
    }
}
