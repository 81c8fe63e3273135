/*
 * Adds the save-search action on top of the cart badge menu setup: it shows the save-search item,
 * sends its clicks to the results fragment's saveSearch, and tints its icon with the given colour.
 */
package com.bribetro.recruiterapp.search.service;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.search.view.SearchResultsFragment;

public class SaveSearchMenuHelper extends CartBadgeController {

	public SaveSearchMenuHelper(final SearchResultsFragment fragment, Menu menu, int bgColor) {
		super(fragment, menu, bgColor);
		
		// Show the save search menu item
		MenuItem saveSearchItem = menu.findItem(R.id.save_search_item);
		saveSearchItem.setVisible(true);
		saveSearchItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				fragment.saveSearch();
				// Returning true marks the click as handled.
				return true;
			}
		});
		Drawable drawable = saveSearchItem.getIcon();
		// mutate gives this icon its own drawable state, so the colour filter below does not tint
		// other drawables loaded from the same resource.
		drawable.mutate();
		drawable.setColorFilter(bgColor, PorterDuff.Mode.SRC_IN);
	}
}
