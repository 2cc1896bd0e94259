// Stand-in for the Facebook app-events logger, which no registry here serves: each event goes to
// the device log under the tag AppEventsLogger, since no server takes it here.
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {
    private AppEventsLogger() {
    }

    /**
     * The context is ignored here, unlike in the real SDK.
     */
    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        Log.i("AppEventsLogger", eventName);
    }
}
