/*
 * Copies each rendered frame and its progress from the PageLoader into the AnimatedLayout behind
 * the CaptureTask.
 */
package com.talvotra.framework.layout.animated;

import android.graphics.Bitmap;

final class CaptureCallback implements FrameCallback {

	final CaptureTask owner;

	CaptureCallback(CaptureTask owner) {
		this.owner = owner;
	}

	@Override
	public final void onFrame(Bitmap bitmap, int progress) {
		owner.owner.progress = progress;
		owner.owner.frame = bitmap;
	}

}
