package com.talvotra.framework.layout.browser;

/**
 * this listener is used for listening page load events
 * 
 */
public interface PageLoadListener {

	/**
	 * called when the page has been leaved or reloaded
	 */
	void onPageLoaded();

}
