package com.talvotra.framework.layout.browser;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.Toast;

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
				// load image from cache or net
				owner.loadCachedImage(hitResult.getExtra());
				File source = new File(dirPath + "/" + fileName);
				String dirPath2 = CommonUtils.getSaveDir(activity);
				File target = new File(dirPath2 + "/" + fileName);
				// copy image
				CommonUtils.copyFile(source, target);
				// show result
				Toast.makeText(activity, 2131296285,
						Toast.LENGTH_SHORT).show();
				break;
			case 1:
				// share
				CommonUtils.shareBitmap(owner.getActivity(), owner
						.loadCachedImage(hitResult.getExtra()));
				break;

			default:
				break;
			}

			break;
		case 1:
			break;
		}
		return true;
	}
}
