package com.talvotra.framework.layout.animated;

/**
 * this class is designed for listening to states info
 * 
 */
public interface StateListener {

	/**
	 * called when the state changed
	 * @param state
	 */
	void onStateChanged(int state);

}
