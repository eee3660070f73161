/*
 * Base activity for dashboard screens; subclasses decide through two hooks whether to hide the
 * action bar and whether to show a content ad. On creation it either hides the action bar or
 * records this class's position in getActivityClasses(). It then attaches the ad when requested
 * and refreshes ads. Its menu adds a share action alongside an inflated dashboard menu.
 */
package com.mivorio.dev869511.app1004528;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity
extends MivorioRecyclerActivity {
	
	protected abstract boolean shouldHideActionBar();
	protected abstract boolean hasContentAd();
	
	private ImageView backgroundImageView;
	int currentIndex = -1;
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean hideActionBar = shouldHideActionBar();
		if (hideActionBar) {
			ActionBar actionBar = getSupportActionBar();
			if (actionBar != null) { 
				actionBar.hide();
			}
		}
		else {
			// Position of this class in getActivityClasses(), matched as package plus entry. It
			// stays -1 if absent or when the action bar is hidden.
			if (currentIndex == -1) {
				String[] activityList = getActivityClasses();
				String className = getClass().getName();
				String packageName = getPackageName() + ".";
				int length = activityList.length;
				for (int i = 0; i < length; i++) {
					String qualifiedName = packageName + activityList[i];
					if (className.equals(qualifiedName)) {
						currentIndex = i;
						break;
					}
				}
			}
		}
		if (hasContentAd()) {
			// Looked up only after super.onCreate has run, so the layout in place at that point is
			// the one searched for contentAdLayout.
			LinearLayout layout = findViewById(R.id.contentAdLayout);
			AdHelper.attachContentAd(this, layout);
		}
	    // Runs on every creation, whether or not a content ad was attached.
	    AdHelper.update();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    if (inflater != null) {
	    	inflater.inflate(R.menu.dashboard_options_menu, menu);
	    }
	    // The share item is added in code after inflation, so it appears in addition to whatever
	    // the menu resource defines. It is shown in the bar only if there is room.
	    MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
	    if (item != null) {
	    	item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
	    	item.setIcon(R.drawable.ic_share_black_24dp);
	    }
	    return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (backgroundImageView != null) {
			backgroundImageView.setImageDrawable(null);
			backgroundImageView.setBackgroundDrawable(null);
			backgroundImageView = null;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		int id = menuItem.getItemId();
		if (id == R.id.share) {
			startActivity(FeatureFlags.createShareIntent(this));
			return true;
		}
		// Share is handled first. Other ids go to IdProvider and reach the superclass only if
		// IdProvider reports them unhandled.
		return IdProvider.handleOptionsItemSelected(this, menuItem) || super.onOptionsItemSelected(menuItem);
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}	
}
