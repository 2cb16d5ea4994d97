package com.mivorio.dev680484.app705621;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Test
    public void launcherListsSectionsAndOpensOne() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertTrue(activity.getSupportActionBar().isShowing());
        assertEquals("Photo Gallery", activity.getSupportActionBar().getTitle().toString());

        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 1920);
        TextView cell = (TextView) recycler.getChildAt(0);
        assertEquals("Photos", cell.getText().toString());

        cell.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery114423.class.getName(), started.getComponent().getClassName());
    }
}
