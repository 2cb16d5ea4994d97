package com.mivorio.dev680484.app705621;

/**
 * The launcher: the dashboard, with its action bar and the content ad placement.
 */
public class MainActivity extends DashboardActivity {
    @Override
    protected boolean hidesActionBar() {
        return false;
    }

    @Override
    protected boolean showsContentAd() {
        return true;
    }
}
