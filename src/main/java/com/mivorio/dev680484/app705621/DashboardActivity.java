/*
 * Base for dashboard screens, built on MivorioRecyclerActivity. On creation a subclass either
 * hides its action bar or has its position looked up in the dashboard activity names. It may then
 * get a content ad in its ad container, and it reports creation to AdManager. The options menu
 * joins an inflated dashboard menu with a share item. Selections go first to share, then to
 * OptionsMenuHandler, then to the superclass.
 */
package com.mivorio.dev680484.app705621;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity {
    /**
     * Position of this class in getDashboardActivityNames, or -1 when it is not listed. It is only
     * computed when the action bar is shown.
     */
    int activityIndex = -1;
    private ImageView backgroundImage;

    protected abstract boolean hidesActionBar();

    protected abstract boolean showsContentAd();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (hidesActionBar()) {
            ActionBar currentActionBar = getSupportActionBar();
            if (currentActionBar != null) {
                currentActionBar.hide();
            }
        }
        else if (activityIndex == -1) {
            String[] dashActivityNames = getDashboardActivityNames();
            String currentClassName = getClass().getName();
            String fullClassName;
            int result = -1;
            String basePrefix = getPackageName() + ".";

            // Entries are class names relative to the package name: entry "Foo" matches
            // <package>.Foo. The first match wins.
            for (int i = 0, l = dashActivityNames.length; i < l; i++) {
                fullClassName = basePrefix + dashActivityNames[i];
                if (currentClassName.equals(fullClassName)) {
                    result = i;
                    break;
                }
            }
            activityIndex = result;
        }

        if (showsContentAd()) {
            // The lookup runs after super.onCreate, so the container is found only if the content
            // view is in place by then.
            LinearLayout layout = findViewById(R.id.contentAdLayout);
            AdManager.showContentAd(this, layout);
        }

        // Runs for every dashboard activity, whether or not it shows an ad.
        AdManager.onActivityCreated();
    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = this.getMenuInflater();
        if (inflater != null) {
            inflater.inflate(R.menu.dashboard_options_menu, menu);
        }

        // Added in code after inflation, with the share icon, and shown in the action bar when
        // there is room.
        MenuItem menuItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
        if (menuItem != null) {
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            menuItem.setIcon(R.drawable.ic_share_black_24dp);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (backgroundImage != null) {
            backgroundImage.setImageDrawable(null);
            backgroundImage.setBackgroundDrawable(null);
            backgroundImage = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        // Share is handled here before any other handler sees the item.
        if (itemId == R.id.share) {
            startActivity(DeviceCapabilities.createShareIntent(this));
            return true;
        }

        // OptionsMenuHandler gets the remaining items. The superclass only sees the items the
        // handler does not consume.
        return OptionsMenuHandler.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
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
