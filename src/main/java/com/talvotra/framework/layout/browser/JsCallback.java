package com.talvotra.framework.layout.browser;

/**
 * This class was designed to be the sample of Js callback for android.
 * 
 */
public abstract class JsCallback {

	/**
	 * play the sound of the given url
	 * 
	 * @param url
	 */
	public abstract void playSound(String url);

	/**
	 * show the source code
	 * 
	 * @param html
	 */
	public abstract void showSource(String html);

	/**
	 * called when login successfully
	 * 
	 * @param properties
	 */
	public abstract void loginSuccess(String[] properties);

	/**
	 * called when login failed
	 * 
	 * @param properties
	 */
	public abstract void loginFailed(String[] properties);

}
