/*
 * Robolectric tests for TemplateWallpaper.CubeEngine on a paused main looper. One test checks that
 * successive drawCube calls paint pictures sw01 to sw27 in a fixed cycle, each covering the whole
 * canvas, by comparing canvas corners with each picture's top-left colour. The other counts queued
 * messages to check that redraws are scheduled and cancelled as visibility and the surface change.
 * A fresh service and engine are built before every test.
 */
package com.jalrolia.TheSecretWorldLW;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedMessageQueue;

@RunWith(RobolectricTestRunner.class)
public class CubeEngineTest {
	private TemplateWallpaper wallpaper;
	private TemplateWallpaper.CubeEngine engine;
	private final ShadowLooper looper = shadowOf(Looper.getMainLooper());

	@Before
	public void createEngine() {
		wallpaper = Robolectric.setupService(TemplateWallpaper.class);
		engine = (TemplateWallpaper.CubeEngine) wallpaper.onCreateEngine();
		// Runs whatever creation already queued for now, so later counts start from a settled
		// queue.
		looper.idle();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void drawsPicturesInOrderStretchedOverTheWholeCanvas() {
		Resources res = wallpaper.getResources();
		int[] colours = new int[28];
		Set<Integer> distinct = new HashSet<Integer>();
		for (int picture = 1; picture <= 27; picture++) {
			int id = res.getIdentifier(String.format("sw%02d", picture), "drawable", wallpaper.getPackageName());
			colours[picture] = BitmapFactory.decodeResource(res, id).getPixel(0, 0);
			distinct.add(colours[picture]);
		}
		// A corner colour can only identify the drawn picture if all 27 top-left colours differ.
		assertEquals(27, distinct.size());

		Bitmap bitmap = Bitmap.createBitmap(120, 200, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		for (int frame = 1; frame <= 200; frame++) {
			// drawCube's own counter is expected to repeat every 199 calls: frames 1 to 198 give
			// indexes 1 to 198, frame 199 gives 0 and frame 200 starts again at 1.
			int index = frame % 199;
			// Runs of 22 indexes from 1: 20 frames of one picture, then the next two once each.
			// Index 0 gives (-1) / 22 == 0 and (-1) % 22 == -1, so sw01.
			int picture = 3 * ((index - 1) / 22) + 1 + Math.max(0, (index - 1) % 22 - 19);
			// Clearing to zero makes a call that draws nothing fail, instead of passing on the
			// previous frame's pixels.
			bitmap.eraseColor(0);
			engine.drawCube(canvas);
			// The colour must reach both opposite corners of the 120x200 canvas, so the picture
			// has to be stretched over all of it.
			assertEquals("frame " + frame, colours[picture], bitmap.getPixel(0, 0));
			assertEquals("frame " + frame, colours[picture], bitmap.getPixel(119, 199));
		}
	}

	@Test
	public void keepsOneRedrawPendingWhileVisibleAndNoneOnceStopped() {
		engine.onVisibilityChanged(true);
		assertOneRedrawPending300MsAhead();
		engine.onVisibilityChanged(true);
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBX_8888, 120, 200);
		assertOneRedrawPending300MsAhead();

		engine.onVisibilityChanged(false);
		assertEquals(0, pendingRedraws());
		engine.onVisibilityChanged(true);
		// Advancing 300 ms runs the pending redraw, which must queue exactly one successor 300 ms
		// past the new clock.
		looper.idleFor(Duration.ofMillis(300));
		assertOneRedrawPending300MsAhead();

		engine.onSurfaceDestroyed(engine.getSurfaceHolder());
		assertEquals(0, pendingRedraws());
		engine.onVisibilityChanged(true);
		engine.onDestroy();
		assertEquals(0, pendingRedraws());
	}

	private void assertOneRedrawPending300MsAhead() {
		assertEquals(1, pendingRedraws());
		// The paused clock only moves in idleFor, so this holds only if the redraw was posted with
		// a 300 ms delay.
		assertEquals(SystemClock.uptimeMillis() + 300, looper.getNextScheduledTaskTime().toMillis());
	}

	private static int pendingRedraws() {
		ShadowPausedMessageQueue queue = Shadow.extract(Looper.getMainLooper().getQueue());
		// Counts every message on the main queue, not just redraws.
		return queue.internalGetSize();
	}
}
