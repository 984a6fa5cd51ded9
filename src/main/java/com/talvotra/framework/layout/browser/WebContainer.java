package com.talvotra.framework.layout.browser;

import android.app.Activity;
import android.content.Context;

/**
 * this class holds the web view of a browser screen and its extensions
 * 
 */
public class WebContainer {

	private final Activity activity;
	private final String path;
	private CustomWebView webView;
	private WebViewExtension[] extensions;

	public WebContainer(Activity activity, String path) {
		this.activity = activity;
		this.path = path;
	}

	public void init() {
		webView = new CustomWebView(activity);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new SourceWebViewClient(activity));
		extensions = new WebViewExtension[] { new DownloadHandler(activity, webView),
				new ImageContextMenu(activity, webView) };
		for (WebViewExtension extension : extensions) {
			extension.attach();
		}
		activity.setContentView(webView);
		webView.loadUrl(path);
	}

	public void load(String path) {
		webView.loadUrl(path);
	}

	public void pause() {
		webView.onPause();
	}

	public void resume() {
		webView.onResume();
	}

	public void stop() {
		webView.stopLoading();
	}

	public void destroy() {
		for (WebViewExtension extension : extensions) {
			extension.clear();
		}
		webView.destroy();
	}

	/**
	 * @return the url of the error page shipped in the assets for the code
	 */
	public static String getErrorPageUrl(Context context, int code) {
		return "file:///android_asset/" + code + ".html";
	}
}
