package com.talvotra.framework.layout.animated;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;

import com.talvotra.framework.util.CommonUtils;

/**
 * this class is designed for loading the picture and rendering its frames
 * 
 */
public final class PageLoader {

	private final Context context;
	private Bitmap picture;
	private Bitmap cache;

	PageLoader(Context context) {
		this.context = context;
	}

	/**
	 * load the picture from the assets, or from the net for a url
	 * @param path
	 */
	public void load(String path) {
		picture = CommonUtils.loadBitmap(context, path, path.contains("://"));
	}

	/**
	 * render the picture scaled to the view, revealed frame by frame
	 * @param cacheEnabled keep the scaled picture for the next render
	 */
	public void render(boolean cacheEnabled, int width, int height,
			FrameCallback callback) {
		Bitmap scaled = CommonUtils.isBitmapAlive(cache) ? cache
				: Bitmap.createScaledBitmap(picture, width, height, true);
		Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(frame);
		for (int progress = 10; progress <= 100; progress += 10) {
			Rect part = new Rect(0, 0, width, height * progress / 100);
			canvas.drawBitmap(scaled, part, part, null);
			callback.onFrame(frame, progress);
			SystemClock.sleep(40);
		}
		if (cacheEnabled) {
			cache = scaled;
		} else if (scaled != picture) {
			scaled.recycle();
		}
	}

	public void release() {
		for (Bitmap bitmap : new Bitmap[] { picture, cache }) {
			if (CommonUtils.isBitmapAlive(bitmap)) {
				bitmap.recycle();
			}
		}
	}
}
