/*
 * Background loading for state 0: it prepares the shared bold black anti-aliased Paint, creates
 * the start and end sound players, loads the picture source through the PageLoader, and then moves
 * the layout to state 1. If any step throws, the exception is printed and the layout is not
 * advanced.
 */
package com.talvotra.framework.layout.animated;

import android.graphics.Color;

import com.talvotra.framework.R;
import com.talvotra.framework.util.CommonUtils;

final class LoadTask implements Runnable {

	final AnimatedLayout owner;

	LoadTask(AnimatedLayout owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		try {
			// init paint
			owner.paint.setTextSize(owner.getContext().getResources()
					.getDimension(R.dimen.text_size));
			owner.paint.setAntiAlias(true);
			owner.paint.setColor(Color.BLACK);
			owner.paint.setFakeBoldText(true);
			// init mediaPlayer
			owner.startSound = CommonUtils.createMediaPlayer(owner.getContext(),
					owner.startSoundPath);
			owner.endSound = CommonUtils.createMediaPlayer(owner.getContext(),
					owner.endSoundPath);
			// query source file
			owner.pageLoader.load(owner.picturePath);
			owner.setState(1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
