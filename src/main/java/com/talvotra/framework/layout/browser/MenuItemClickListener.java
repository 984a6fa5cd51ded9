/*
 * Handles the image menu items for one hit-test result: item 0 copies the image into the save
 * directory, and item 1 shares it. Both load through ImageContextMenu's cache on a worker thread
 * and return to the UI thread for the toast or the share.
 */
package com.talvotra.framework.layout.browser;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.Toast;

import com.talvotra.framework.R;
import com.talvotra.framework.util.CommonUtils;

import java.io.File;

final class MenuItemClickListener implements MenuItem.OnMenuItemClickListener {

	private final WebView.HitTestResult hitResult;

	final ImageContextMenu owner;

	MenuItemClickListener(ImageContextMenu owner, WebView.HitTestResult result) {
		this.owner = owner;
		hitResult = result;
	}

	@Override
	public final boolean onMenuItemClick(MenuItem item) {
		switch (item.getGroupId()) {
		case Menu.NONE:
			switch (item.getItemId()) {
			case 0:
				// save
				Activity activity = owner.getActivity();
				String dirPath = activity.getCacheDir().toString();
				String fileName = ImageContextMenu.fileNameFromUrl(hitResult
						.getExtra());
				// The source must use the same name as loadCachedImage, so that the copy reads the
				// file it just wrote or found.
				File source = new File(dirPath + "/" + fileName);
				String saveDir = CommonUtils.getSaveDir(activity);
				File target = new File(saveDir + "/" + fileName);
				// Copying happens only when the image could be loaded; a failed load and a failed
				// copy both show download_failed.
				new Thread(() -> {
					// load image from cache or net, then copy image
					boolean saved = owner.loadCachedImage(hitResult.getExtra()) != null
							&& CommonUtils.copyFile(source, target);
					// show result
					activity.runOnUiThread(() -> Toast.makeText(activity,
							saved ? R.string.image_saved : R.string.download_failed,
							Toast.LENGTH_SHORT).show());
				}).start();
				break;
			case 1:
				// share
				new Thread(() -> {
					Bitmap image = owner.loadCachedImage(hitResult.getExtra());
					// When the image cannot be loaded, sharing is skipped without any message.
					if (image != null) {
						owner.getActivity().runOnUiThread(() -> CommonUtils
								.shareBitmap(owner.getActivity(), image));
					}
				}).start();
				break;
			}
			break;
		}
		// Every item click is reported as consumed.
		return true;
	}
}
