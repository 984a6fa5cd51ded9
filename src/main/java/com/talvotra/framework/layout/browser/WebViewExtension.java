package com.talvotra.framework.layout.browser;

import android.app.Activity;
import android.webkit.WebView;

/**
 * this class was designed for the extensions that a web container attaches
 * to its web view
 * 
 */
public abstract class WebViewExtension {

	protected boolean enabled = true;
	private final Activity activity;
	private final WebView webView;

	public WebViewExtension(Activity activity, WebView webView) {
		this.activity = activity;
		this.webView = webView;
	}

	public final Activity getActivity() {
		return activity;
	}

	public final WebView getWebView() {
		return webView;
	}

	/**
	 * attach the extension to the web view
	 */
	protected abstract void attach();

	/**
	 * clear what the extension keeps
	 */
	protected abstract void clear();
}
