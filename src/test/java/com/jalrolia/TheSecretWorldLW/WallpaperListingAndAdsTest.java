/*
 * Robolectric tests of how the app is registered and how it sets up ads. The first test resolves
 * the wallpaper service from the manifest and loads its label, description and thumbnail through
 * WallpaperInfo. The others infer ad set-up from the log lines that AdController and Airpush write
 * under their own tags, after an engine is created or a boot broadcast arrives. TemplateWallpaper
 * keeps its ad objects in static fields, which are cleared before each test so every test starts
 * with none.
 */
package com.jalrolia.TheSecretWorldLW;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperInfo;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WallpaperListingAndAdsTest {
	/**
	 * Each expected list holds the exact messages in order, so a repeated set-up shows up as an
	 * extra entry.
	 */
	private static final List<String> AIRPUSH_SET_UP = Arrays.asList("set up for app AIRPUSH_APP_ID");
	private static final List<String> NOTIFICATION_LOADED = Arrays.asList(
			"set up for section LEADBOLT_SECTION_ID", "notification loaded for section LEADBOLT_SECTION_ID");

	private final Application context = RuntimeEnvironment.getApplication();

	@Before
	public void forgetAdsOfEarlierTests() {
		// Static fields can keep values from an earlier test in the same class loader.
		ReflectionHelpers.setStaticField(TemplateWallpaper.class, "airPush", null);
		ReflectionHelpers.setStaticField(TemplateWallpaper.class, "myController", null);
	}

	@Test
	public void isListedAsLiveWallpaperWithLabelDescriptionAndThumbnail() throws Exception {
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> found = pm.queryIntentServices(
				new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA);
		// Exactly one service may answer the wallpaper interface.
		assertEquals(1, found.size());
		assertEquals(TemplateWallpaper.class.getName(), found.get(0).serviceInfo.name);
		assertEquals(Manifest.permission.BIND_WALLPAPER, found.get(0).serviceInfo.permission);

		// The WallpaperInfo constructor reads the service's wallpaper meta-data and throws if it
		// is missing or malformed.
		WallpaperInfo info = new WallpaperInfo(context, found.get(0));
		assertEquals(context.getString(R.string.app_name), info.loadLabel(pm).toString());
		assertEquals(context.getString(R.string.description), info.loadDescription(pm).toString());
		assertNotNull(info.loadThumbnail(pm));
	}

	@Test
	public void firstEngineSetsUpAdsAndLaterEnginesDoNot() {
		TemplateWallpaper wallpaper = Robolectric.setupService(TemplateWallpaper.class);
		wallpaper.onCreateEngine();
		assertEquals(AIRPUSH_SET_UP, logs("Airpush"));
		assertEquals(NOTIFICATION_LOADED, logs("AdController"));

		// The log must stay unchanged, so the ad objects stored by the first engine have to stop a
		// second set-up.
		wallpaper.onCreateEngine();
		assertEquals(AIRPUSH_SET_UP, logs("Airpush"));
		assertEquals(NOTIFICATION_LOADED, logs("AdController"));
	}

	@Test
	public void bootSetsUpAirpushAboveApiLevel3AndAlwaysLoadsNotification() {
		bootCompleted();
		assertEquals(AIRPUSH_SET_UP, logs("Airpush"));
		assertEquals(NOTIFICATION_LOADED, logs("AdController"));

		// Clears the log so that only the second boot's lines are compared. The first boot has
		// already stored the ad objects.
		ShadowLog.clear();
		String sdk = Build.VERSION.SDK;
		// Build.VERSION.SDK is the API level as a string. It is restored in finally so that a
		// failure cannot leave level 3 in place for later tests.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK", "3");
		try {
			bootCompleted();
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK", sdk);
		}
		// At level 3 no Airpush line may appear, yet AdController must still be constructed and
		// load its notification.
		assertEquals(new ArrayList<String>(), logs("Airpush"));
		assertEquals(NOTIFICATION_LOADED, logs("AdController"));
	}

	private void bootCompleted() {
		context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// The broadcast reaches its receiver only through the main looper, so idling runs it
		// before the logs are read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}
}
