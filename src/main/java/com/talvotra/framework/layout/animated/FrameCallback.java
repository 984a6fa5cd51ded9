package com.talvotra.framework.layout.animated;

import android.graphics.Bitmap;

/**
 * this class is designed for receiving the rendered frames
 * 
 */
interface FrameCallback {

	/**
	 * called for each rendered frame
	 * @param bitmap
	 * @param progress up to 100
	 */
	void onFrame(Bitmap bitmap, int progress);

}
