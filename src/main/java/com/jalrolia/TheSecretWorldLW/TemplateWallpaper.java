/*
 * Runs a live wallpaper that loops a slideshow of drawable images, and sets up the Airpush and
 * Leadbolt ad clients once per process when an engine is requested. Each CubeEngine redraws
 * through a self-rescheduling Handler loop: drawFrame paints the next bitmap and posts mDrawCube,
 * which calls drawFrame again 300 ms later while the wallpaper stays visible. Visibility and
 * surface callbacks start the loop by drawing at once and stop it by removing the pending
 * callback. GetNextPic steps a counter over 199 positions and GetPicIdByIndex maps each to one of
 * 27 images, so one cycle lasts 199 × 300 ms = 59.7 s.
 */
package com.jalrolia.TheSecretWorldLW;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.Leadbolt.AdController;
import com.airpush.android.Airpush;

import java.util.ArrayList;

public class TemplateWallpaper extends WallpaperService {
	/**
	 * Bound to the looper of the thread that creates the service and shared by every engine; each
	 * engine removes only its own mDrawCube runnable.
	 */
	private final Handler mHandler = new Handler();
	/**
	 * Static, so both ad clients outlive any single engine or service instance and are built at
	 * most once per process while construction succeeds.
	 */
	private static Airpush airPush = null;
	private static AdController myController = null;
	

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public Engine onCreateEngine() {
		// Ad setup runs before every new engine; the null checks inside make repeat calls cheap.
		onInitAirPush();
		return new CubeEngine();
	}
	
	private void onInitAirPush() {
		// If the constructor throws, airPush stays null and the next engine request tries again.
		if (airPush == null) {
			try {
				airPush = new Airpush(getBaseContext(), "AIRPUSH_APP_ID",
						"AIRPUSH_API_KEY", false, true, true);
			} catch (Exception e) {
			}
		}
		if (myController == null) {
			try {
				// The field is assigned before loadNotification, so if only loadNotification
				// throws, the controller is kept and no notification is requested again in this
				// process.
				myController = new AdController(getApplicationContext(), "LEADBOLT_SECTION_ID");
				myController.loadNotification();
			} catch (Exception e) {
			}
		}
	}

	class CubeEngine extends Engine {
		private final Paint mPaint = new Paint();
		/**
		 * Set by the visibility and surface callbacks; drawFrame posts the next frame only while
		 * it is true, which is what ends the loop.
		 */
		private boolean mVisible;
		/**
		 * Number of positions in one animation cycle; GetPicIdByIndex has a case for each index 0
		 * to 198.
		 */
		public static final int FRAMES_COUNT = 199;
		/**
		 * The postDelayed delay in milliseconds: 300 ms between frames is about 3.3 frames per
		 * second.
		 */
		public static final int FRAME_DELAY_MS = 300;
		/**
		 * Position of the image last shown; GetNextPic advances it before loading, so the first
		 * image drawn is position 1, not 0.
		 */
		private int currentFrame = 0;
		/**
		 * Decoded bitmaps waiting to be shown; with one frame loaded per call it is filled and
		 * emptied on every GetNextPic, so it holds at most one bitmap.
		 */
		private ArrayList<Bitmap> frames = new ArrayList<Bitmap>();

		CubeEngine() {
			// Paint used when drawing the frame bitmaps
			final Paint paint = mPaint;
			paint.setColor(0xffffff00);
			paint.setAntiAlias(true);
			paint.setStrokeWidth(2);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setStyle(Paint.Style.STROKE);
		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);

			// By default we don't get touch events, so enable them
			setTouchEventsEnabled(true);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			// Drops any pending frame so the service's handler does not call drawFrame for an
			// engine that is gone.
			mHandler.removeCallbacks(mDrawCube);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			mVisible = visible;
			if (visible) {
				// Drawing at once shows the current image without a 300 ms wait and, since
				// mVisible is now true, schedules the next frame.
				drawFrame();
			} else {
				mHandler.removeCallbacks(mDrawCube);
			}
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format,
				int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			// Redraws right away so the image is stretched to the new width and height.
			drawFrame();
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			// Clearing mVisible as well as removing the callback means a later drawFrame call will
			// not restart the loop until onVisibilityChanged(true).
			mVisible = false;
			mHandler.removeCallbacks(mDrawCube);
		}

		/**
		 * Draws one frame and schedules the next; the lifecycle callbacks and mDrawCube both call
		 * it, so every call also resets the 300 ms timer.
		 */
		void drawFrame() {
			final SurfaceHolder holder = getSurfaceHolder();
			Canvas c = null;
			try {
				// lockCanvas returns null when no surface is ready; the frame is then skipped and
				// GetNextPic is not called, but the next attempt is still scheduled below.
				c = holder.lockCanvas();
				if (c != null) {
					drawCube(c);
				}
			} finally {
				if (c != null) {
					// Unlocking in finally posts the frame and releases the surface even if
					// drawing throws.
					holder.unlockCanvasAndPost(c);
				}
			}

			// Removing any pending callback first keeps at most one mDrawCube queued; otherwise a
			// drawFrame from a visibility or surface change while a frame is pending would start a
			// second loop and double the frame rate.
			mHandler.removeCallbacks(mDrawCube);
			if (mVisible) {
				mHandler.postDelayed(mDrawCube, FRAME_DELAY_MS);
			}
		}

		void drawCube(Canvas c) {
			// A null source rectangle takes the whole bitmap and the destination is the full
			// canvas, so each image is stretched to the surface size without keeping its aspect
			// ratio.
			c.drawBitmap(GetNextPic(), null, new Rect(0, 0, c.getWidth(),
					c.getHeight()), mPaint);
			c.save();
		}

		private Bitmap GetNextPic() {
			// Advance first, then wrap: from 198 the counter becomes 199 and is reset to 0, so
			// positions run 1, 2, ..., 198, 0, 1, ...
			currentFrame++;
			int countFramesPerLoad = 1;

			if (currentFrame == FRAMES_COUNT) {
				currentFrame = 0;
			}
			Resources res;
			// New bitmaps are decoded only when the buffer is empty; with countFramesPerLoad at 1
			// that holds on every call, so each frame is decoded from resources anew.
			if (frames.size() == 0) {
				res = getBaseContext().getResources();

				for (int i = 0; i < countFramesPerLoad; i++) {
					int picIndex = currentFrame + i;
					// Wraps an index equal to FRAMES_COUNT back to 0, keeping it in
					// GetPicIdByIndex's range 0..198.
					if (picIndex == FRAMES_COUNT) {
						picIndex = picIndex - FRAMES_COUNT;
					}
					frames.add(BitmapFactory.decodeResource(res,
							GetPicIdByIndex(picIndex)));
				}
			}

			// Taking the bitmap out of the list leaves it empty for the next call; the returned
			// bitmap is drawn once and not cached.
			return frames.remove(0);

		}

		// Maps an animation frame index to its drawable resource
		private int GetPicIdByIndex(int index) {

			// Indexes outside 0..198 keep this default, sw01. The table holds one image for a run
			// of positions, then shows two single transition images: sw01 covers 0-20, sw02 and
			// sw03 sit at 21 and 22, sw04 covers 23-42, and so on in steps of 22 up to sw25 at
			// 177-196. At 300 ms per position a 20-position run lasts 6 s.
			int result = R.drawable.sw01;
			switch (index) {
			case 0: result = R.drawable.sw01; break;
			case 1: result = R.drawable.sw01; break;
			case 2: result = R.drawable.sw01; break;
			case 3: result = R.drawable.sw01; break;
			case 4: result = R.drawable.sw01; break;
			case 5: result = R.drawable.sw01; break;
			case 6: result = R.drawable.sw01; break;
			case 7: result = R.drawable.sw01; break;
			case 8: result = R.drawable.sw01; break;
			case 9: result = R.drawable.sw01; break;
			case 10: result = R.drawable.sw01; break;
			case 11: result = R.drawable.sw01; break;
			case 12: result = R.drawable.sw01; break;
			case 13: result = R.drawable.sw01; break;
			case 14: result = R.drawable.sw01; break;
			case 15: result = R.drawable.sw01; break;
			case 16: result = R.drawable.sw01; break;
			case 17: result = R.drawable.sw01; break;
			case 18: result = R.drawable.sw01; break;
			case 19: result = R.drawable.sw01; break;
			case 20: result = R.drawable.sw01; break;
			case 21: result = R.drawable.sw02; break;
			case 22: result = R.drawable.sw03; break;
			case 23: result = R.drawable.sw04; break;
			case 24: result = R.drawable.sw04; break;
			case 25: result = R.drawable.sw04; break;
			case 26: result = R.drawable.sw04; break;
			case 27: result = R.drawable.sw04; break;
			case 28: result = R.drawable.sw04; break;
			case 29: result = R.drawable.sw04; break;
			case 30: result = R.drawable.sw04; break;
			case 31: result = R.drawable.sw04; break;
			case 32: result = R.drawable.sw04; break;
			case 33: result = R.drawable.sw04; break;
			case 34: result = R.drawable.sw04; break;
			case 35: result = R.drawable.sw04; break;
			case 36: result = R.drawable.sw04; break;
			case 37: result = R.drawable.sw04; break;
			case 38: result = R.drawable.sw04; break;
			case 39: result = R.drawable.sw04; break;
			case 40: result = R.drawable.sw04; break;
			case 41: result = R.drawable.sw04; break;
			case 42: result = R.drawable.sw04; break;
			case 43: result = R.drawable.sw05; break;
			case 44: result = R.drawable.sw06; break;
			case 45: result = R.drawable.sw07; break;
			case 46: result = R.drawable.sw07; break;
			case 47: result = R.drawable.sw07; break;
			case 48: result = R.drawable.sw07; break;
			case 49: result = R.drawable.sw07; break;
			case 50: result = R.drawable.sw07; break;
			case 51: result = R.drawable.sw07; break;
			case 52: result = R.drawable.sw07; break;
			case 53: result = R.drawable.sw07; break;
			case 54: result = R.drawable.sw07; break;
			case 55: result = R.drawable.sw07; break;
			case 56: result = R.drawable.sw07; break;
			case 57: result = R.drawable.sw07; break;
			case 58: result = R.drawable.sw07; break;
			case 59: result = R.drawable.sw07; break;
			case 60: result = R.drawable.sw07; break;
			case 61: result = R.drawable.sw07; break;
			case 62: result = R.drawable.sw07; break;
			case 63: result = R.drawable.sw07; break;
			case 64: result = R.drawable.sw07; break;
			case 65: result = R.drawable.sw08; break;
			case 66: result = R.drawable.sw09; break;
			case 67: result = R.drawable.sw10; break;
			case 68: result = R.drawable.sw10; break;
			case 69: result = R.drawable.sw10; break;
			case 70: result = R.drawable.sw10; break;
			case 71: result = R.drawable.sw10; break;
			case 72: result = R.drawable.sw10; break;
			case 73: result = R.drawable.sw10; break;
			case 74: result = R.drawable.sw10; break;
			case 75: result = R.drawable.sw10; break;
			case 76: result = R.drawable.sw10; break;
			case 77: result = R.drawable.sw10; break;
			case 78: result = R.drawable.sw10; break;
			case 79: result = R.drawable.sw10; break;
			case 80: result = R.drawable.sw10; break;
			case 81: result = R.drawable.sw10; break;
			case 82: result = R.drawable.sw10; break;
			case 83: result = R.drawable.sw10; break;
			case 84: result = R.drawable.sw10; break;
			case 85: result = R.drawable.sw10; break;
			case 86: result = R.drawable.sw10; break;
			case 87: result = R.drawable.sw11; break;
			case 88: result = R.drawable.sw12; break;
			case 89: result = R.drawable.sw13; break;
			case 90: result = R.drawable.sw13; break;
			case 91: result = R.drawable.sw13; break;
			case 92: result = R.drawable.sw13; break;
			case 93: result = R.drawable.sw13; break;
			case 94: result = R.drawable.sw13; break;
			case 95: result = R.drawable.sw13; break;
			case 96: result = R.drawable.sw13; break;
			case 97: result = R.drawable.sw13; break;
			case 98: result = R.drawable.sw13; break;
			case 99: result = R.drawable.sw13; break;
			case 100: result = R.drawable.sw13; break;
			case 101: result = R.drawable.sw13; break;
			case 102: result = R.drawable.sw13; break;
			case 103: result = R.drawable.sw13; break;
			case 104: result = R.drawable.sw13; break;
			case 105: result = R.drawable.sw13; break;
			case 106: result = R.drawable.sw13; break;
			case 107: result = R.drawable.sw13; break;
			case 108: result = R.drawable.sw13; break;
			case 109: result = R.drawable.sw14; break;
			case 110: result = R.drawable.sw15; break;
			case 111: result = R.drawable.sw16; break;
			case 112: result = R.drawable.sw16; break;
			case 113: result = R.drawable.sw16; break;
			case 114: result = R.drawable.sw16; break;
			case 115: result = R.drawable.sw16; break;
			case 116: result = R.drawable.sw16; break;
			case 117: result = R.drawable.sw16; break;
			case 118: result = R.drawable.sw16; break;
			case 119: result = R.drawable.sw16; break;
			case 120: result = R.drawable.sw16; break;
			case 121: result = R.drawable.sw16; break;
			case 122: result = R.drawable.sw16; break;
			case 123: result = R.drawable.sw16; break;
			case 124: result = R.drawable.sw16; break;
			case 125: result = R.drawable.sw16; break;
			case 126: result = R.drawable.sw16; break;
			case 127: result = R.drawable.sw16; break;
			case 128: result = R.drawable.sw16; break;
			case 129: result = R.drawable.sw16; break;
			case 130: result = R.drawable.sw16; break;
			case 131: result = R.drawable.sw17; break;
			case 132: result = R.drawable.sw18; break;
			case 133: result = R.drawable.sw19; break;
			case 134: result = R.drawable.sw19; break;
			case 135: result = R.drawable.sw19; break;
			case 136: result = R.drawable.sw19; break;
			case 137: result = R.drawable.sw19; break;
			case 138: result = R.drawable.sw19; break;
			case 139: result = R.drawable.sw19; break;
			case 140: result = R.drawable.sw19; break;
			case 141: result = R.drawable.sw19; break;
			case 142: result = R.drawable.sw19; break;
			case 143: result = R.drawable.sw19; break;
			case 144: result = R.drawable.sw19; break;
			case 145: result = R.drawable.sw19; break;
			case 146: result = R.drawable.sw19; break;
			case 147: result = R.drawable.sw19; break;
			case 148: result = R.drawable.sw19; break;
			case 149: result = R.drawable.sw19; break;
			case 150: result = R.drawable.sw19; break;
			case 151: result = R.drawable.sw19; break;
			case 152: result = R.drawable.sw19; break;
			case 153: result = R.drawable.sw20; break;
			case 154: result = R.drawable.sw21; break;
			case 155: result = R.drawable.sw22; break;
			case 156: result = R.drawable.sw22; break;
			case 157: result = R.drawable.sw22; break;
			case 158: result = R.drawable.sw22; break;
			case 159: result = R.drawable.sw22; break;
			case 160: result = R.drawable.sw22; break;
			case 161: result = R.drawable.sw22; break;
			case 162: result = R.drawable.sw22; break;
			case 163: result = R.drawable.sw22; break;
			case 164: result = R.drawable.sw22; break;
			case 165: result = R.drawable.sw22; break;
			case 166: result = R.drawable.sw22; break;
			case 167: result = R.drawable.sw22; break;
			case 168: result = R.drawable.sw22; break;
			case 169: result = R.drawable.sw22; break;
			case 170: result = R.drawable.sw22; break;
			case 171: result = R.drawable.sw22; break;
			case 172: result = R.drawable.sw22; break;
			case 173: result = R.drawable.sw22; break;
			case 174: result = R.drawable.sw22; break;
			case 175: result = R.drawable.sw23; break;
			case 176: result = R.drawable.sw24; break;
			case 177: result = R.drawable.sw25; break;
			case 178: result = R.drawable.sw25; break;
			case 179: result = R.drawable.sw25; break;
			case 180: result = R.drawable.sw25; break;
			case 181: result = R.drawable.sw25; break;
			case 182: result = R.drawable.sw25; break;
			case 183: result = R.drawable.sw25; break;
			case 184: result = R.drawable.sw25; break;
			case 185: result = R.drawable.sw25; break;
			case 186: result = R.drawable.sw25; break;
			case 187: result = R.drawable.sw25; break;
			case 188: result = R.drawable.sw25; break;
			case 189: result = R.drawable.sw25; break;
			case 190: result = R.drawable.sw25; break;
			case 191: result = R.drawable.sw25; break;
			case 192: result = R.drawable.sw25; break;
			case 193: result = R.drawable.sw25; break;
			case 194: result = R.drawable.sw25; break;
			case 195: result = R.drawable.sw25; break;
			case 196: result = R.drawable.sw25; break;
			// The cycle ends with sw26 and sw27 as single positions; the counter then wraps to 0
			// and the sw01 run begins again.
			case 197: result = R.drawable.sw26; break;
			case 198: result = R.drawable.sw27; break;
			}
			return result;
		}

		/**
		 * Posted by drawFrame and run on mHandler's thread; calling drawFrame from here is what
		 * keeps the loop going.
		 */
		private final Runnable mDrawCube = new Runnable() {
			@Override
			public void run() {
				drawFrame();
			}
		};
	}
}
