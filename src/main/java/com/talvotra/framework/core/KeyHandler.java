package com.talvotra.framework.core;

import com.talvotra.framework.app.ActivityStack;

/**
 * this class handles the keys shared by the framework's screens
 * 
 */
public final class KeyHandler {

	/**
	 * called after a screen handled the back key
	 */
	public static void onBackKey() {
		ActivityStack.getInstance().removeFinishing();
	}
}
