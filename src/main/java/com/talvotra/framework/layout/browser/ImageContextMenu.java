/*
 * Web view extension that adds the image context menu and stores images in the activity's cache
 * directory under a name derived from the image URL. loadCachedImage reads a stored file or
 * downloads and saves one, and clear deletes the cached files.
 */
package com.talvotra.framework.layout.browser;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.webkit.WebView;

import com.talvotra.framework.util.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * this class was designed for supporting for image context menu
 * 
 */
public class ImageContextMenu extends WebViewExtension {

	public ImageContextMenu(Activity activity, WebView webView) {
		super(activity, webView);
	}

	/**
	 * May download over the network, so the callers run it on worker threads; it returns null when
	 * the download or the save fails.
	 */
	final Bitmap loadCachedImage(String link) {
		String dirPath = getActivity().getCacheDir().toString() + "/";
		String fileName = fileNameFromUrl(link);
		String fullPath = dirPath + fileName;
		Bitmap image;
		if (new File(fullPath).exists()) {
			// read exist file
			image = BitmapFactory.decodeFile(fullPath);
		} else {
			// download and save
			image = CommonUtils.downloadBitmap(link);
			File file = new File(fullPath);
			try (FileOutputStream os = new FileOutputStream(file)) {
				Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
				// PNG is kept only for names ending in ".png"; everything else is written as JPEG
				// at quality 100.
				if (fileName.endsWith(".png")) {
					format = Bitmap.CompressFormat.PNG;
				}
				image.compress(format, 100, os);
				os.flush();
			} catch (Exception e) {
				e.printStackTrace();
				// no image, or none cached: leave no broken cache file
				file.delete();
				image = null;
			}
		}
		return image;
	}

	static String fileNameFromUrl(String url) {
		int beginIndex = url.indexOf("://") + "://".length();
		return url.substring(beginIndex).replace("/", "_");
	}

	@Override
	protected final void attach() {
		// add a onContextMenu listener
		if (enabled) {
			getWebView()
					.setOnCreateContextMenuListener(
							new ContextMenuCreator(this));
		}
	}

	@Override
	protected final void clear() {
		// delete cached files
		for (File file : getActivity().getCacheDir()
				.listFiles()) {
			// Only plain files are deleted, and subdirectories are left in place.
			if (file.isFile()) {
				file.delete();
			}
		}
	}
}
