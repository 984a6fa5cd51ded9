/*
 * Builds the web view's long-press menu, but only when the touched element is an image or an image
 * link. The image address becomes the title, and two items are added that MenuItemClickListener
 * handles.
 */
package com.talvotra.framework.layout.browser;

import android.content.Intent;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import com.talvotra.framework.R;

final class ContextMenuCreator implements View.OnCreateContextMenuListener {

	final ImageContextMenu owner;

	ContextMenuCreator(ImageContextMenu owner) {
		this.owner = owner;
	}

	@Override
	public final void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// The cast requires that this listener be registered on a WebView.
		WebView.HitTestResult result = ((WebView) v).getHitTestResult();
		MenuItem.OnMenuItemClickListener listener = new MenuItemClickListener(owner,
				result);
		switch (result.getType()) {
		// images and image links get the menu
		case WebView.HitTestResult.IMAGE_TYPE:
		case WebView.HitTestResult.IMAGE_ANCHOR_TYPE:
		case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
			menu.setHeaderTitle(result.getExtra());
			// Item ids follow array order, 0 for save and 1 for share, which MenuItemClickListener
			// switches on; all items use group NONE.
			int[] titleResId = { R.string.save_image, R.string.share_image };
			Intent intent = new Intent();
			for (int i = 0; i < titleResId.length; i++) {
				menu.add(Menu.NONE, i, Menu.NONE, titleResId[i])
						.setOnMenuItemClickListener(listener).setIntent(intent);
			}
			break;
		}
	}
}
