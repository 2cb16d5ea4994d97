/*
 * Checks the launcher screen under Robolectric. It covers the action bar and its title, the
 * section grid and what a tap starts, and the share item's chooser. It also covers the grid's span
 * count on a wide screen, and checks that the recycler drops its adapter once it is removed from
 * its parent.
 */
package com.mivorio.dev680484.app705621;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Test
    public void launcherListsSectionsAndOpensOne() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // MainActivity returns false from hidesActionBar, so the bar must be showing.
        assertTrue(activity.getSupportActionBar().isShowing());
        assertEquals("Photo Gallery", activity.getSupportActionBar().getTitle().toString());

        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        TextView cell = (TextView) recycler.getChildAt(0);
        assertEquals("Photos", cell.getText().toString());

        // The tap goes through ActivityLauncher and the interstitial helper, and the test expects
        // the start to be recorded at once.
        cell.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery114423.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void shareItemSharesTheAppNameAndStorePage() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(activity).clickMenuItem(R.id.share);

        // createShareIntent wraps the send intent in a chooser, so the text is read from the
        // chooser's EXTRA_INTENT. share_text formats the app label and the store page address.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Photo Gallery: https://play.google.com/store/apps/details?id=com.mivorio.dev680484.app705621",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    @Config(qualifiers = "w1000dp-h600dp-mdpi")
    public void gridTakesTheSpanClosestToTheReferenceColumnWidth() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Idling the main looper runs the pending layout, after which the recycler has its width
        // and the layout manager its span count.
        shadowOf(Looper.getMainLooper()).idle();

        // At mdpi one dp is one pixel, so a 1000dp-wide screen gives the 1000-pixel width checked
        // below.
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        // 320dp columns: 1000 / 3 = 333 is nearer than 1000 / 4 = 250 or 1000 / 2 = 500.
        assertEquals(1000, recycler.getWidth());
        assertEquals(3, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
    }

    @Test
    public void recyclerDropsItsAdapterWhenDetached() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);

        ((ViewGroup) recycler.getParent()).removeView(recycler);
        assertNull(recycler.getAdapter());
    }
}
