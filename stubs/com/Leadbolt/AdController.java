// Stand-in for the Leadbolt ad SDK, which no registry serves: it only records its calls in the log.
package com.Leadbolt;

import android.content.Context;
import android.util.Log;

public class AdController {
	private final String sectionId;

	public AdController(Context context, String sectionId) {
		this.sectionId = sectionId;
		Log.i("AdController", "set up for section " + sectionId);
	}

	public void loadNotification() {
		Log.i("AdController", "notification loaded for section " + sectionId);
	}
}
