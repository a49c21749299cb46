// Stand-in for the Airpush ad SDK, which no registry serves: it only records its set-up in the log.
package com.airpush.android;

import android.content.Context;
import android.util.Log;

public class Airpush {

	public Airpush(Context context, String appId, String apiKey, boolean first,
			boolean second, boolean third) {
		Log.i("Airpush", "set up for app " + appId);
	}
}
