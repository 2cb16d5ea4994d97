package com.mivorio.dev680484.app705621;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of every screen: theme, content, title, Up arrow and ads, each through a hook that the
 * screens override.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * A feature is on when the app's preferences turn its key on.
     */
    public static class FeatureFlags {
        public boolean isEnabled(Context context, String key) {
            return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
        }
    }

    /**
     * An ad placement is on when the app's preferences turn its key on.
     */
    public static class AdHelper extends FeatureFlags {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(getThemeResource());
        super.onCreate(savedInstanceState);
        initContentView();
    }

    /**
     * Sets the content, the title and, on detail screens, the Up arrow.
     */
    protected void initContentView() {
        setContentLayout();
        setTitle(getTitleText());

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && isDetailActivity()) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    protected abstract void setContentLayout();

    /**
     * The theme given to this activity in the manifest, or else the application's.
     */
    protected int getThemeResource() {
        try {
            return getPackageManager().getActivityInfo(getComponentName(), 0).getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            return getApplicationInfo().theme;
        }
    }

    protected String getTitleText() {
        return getActivityTitle();
    }

    protected String getActivityTitle() {
        return getTitle().toString();
    }

    protected String getScreenName() {
        return getClass().getSimpleName();
    }

    protected boolean isDetailActivity() {
        return false;
    }

    public String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    public String[] getSectionNames() {
        return getActivityClassNames();
    }

    protected boolean shouldShowAds() {
        return true;
    }

    protected boolean shouldShowBanner() {
        return false;
    }

    protected boolean isFeatureEnabled() {
        return true;
    }

    public void loadAds() {
        if (shouldShowAds()) {
            if (shouldShowBanner()) {
                AdManager.loadBanner(this, findViewById(R.id.contentAdLayout));
            }
            if (isFeatureEnabled()) {
                loadContentAd();
            }
        }
    }

    public void loadContentAd() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return OptionsMenuHandler.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
    }
}
