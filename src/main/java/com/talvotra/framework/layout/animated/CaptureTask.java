/*
 * Background job that renders frames at the layout's current size, using its cache flag, and then
 * moves it to state 3.
 */
package com.talvotra.framework.layout.animated;

final class CaptureTask implements Runnable {

	final AnimatedLayout owner;

	CaptureTask(AnimatedLayout owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.pageLoader.render(owner.cacheEnabled, owner.getWidth(),
				owner.getHeight(), new CaptureCallback(this));
		owner.setState(3);
	}

}
