/* Stand-in for the analytics SDK that FlurryHelper calls (not rebuilt here): it keeps the session
   and the events in memory and sends nothing anywhere. */
package com.a.a;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class a_2 {
    private static final List<String> events = new ArrayList<String>();
    private static String apiKey;
    private static int sessions;

    private a_2() {
    }

    /** Starts a session. */
    public static synchronized void a(Activity activity, String key) {
        apiKey = key;
        sessions++;
    }

    /** Ends a session. */
    public static synchronized void a(Activity activity) {
        if (sessions > 0) {
            sessions--;
        }
    }

    /** Logs an event with parameters. */
    public static synchronized void a(String event, Map<String, String> params) {
        events.add(event + params);
    }

    /** Logs an event. */
    public static synchronized void a(String event) {
        events.add(event);
    }
}
