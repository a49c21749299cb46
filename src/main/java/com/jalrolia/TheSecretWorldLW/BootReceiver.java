/*
 * On every broadcast it receives, creates an Airpush client and then has a Leadbolt AdController
 * load a notification; exceptions from either step are swallowed so neither blocks the other.
 */
package com.jalrolia.TheSecretWorldLW;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.Leadbolt.AdController;
import com.airpush.android.Airpush;

public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		int sdkver = Integer.parseInt(Build.VERSION.SDK);
		// The Airpush step runs only at API level 4 or above.
		if (sdkver > 3) {
			try {
				Airpush airpush = new Airpush(context, "AIRPUSH_APP_ID",
						"AIRPUSH_API_KEY", false, true, true);
			} catch (Exception e) {
			}
		}
		try {
			AdController mycontroller = new AdController(context, "LEADBOLT_SECTION_ID");
			mycontroller.loadNotification();
		} catch (Exception e) {
		}

	}

}
