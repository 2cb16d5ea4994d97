/*
 * Robolectric tests of the photo grid screen, Gallery114423. setUp starts the screen and lays out
 * its RecyclerView so that each row exists as a child view. Each test then acts on a row and
 * checks the result: the intent started, the files written, the permission asked for, or the
 * toasts shown. The static helpers loadImages and longPressAndPick are also used by
 * PhotoPagerTest. loadImages pumps the main looper while background image loads finish.
 * longPressAndPick builds a context menu as a long press does and hands the chosen item to the
 * activity.
 */
package com.mivorio.dev680484.app705621;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PhotoIndexTest {
    private Gallery114423 activity;
    private RecyclerView recycler;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Gallery114423.class);
        // A RecyclerView creates no row views until it has been measured and laid out, so without
        // these calls getChildAt would return null in every test; measure(0, 0) passes an
        // unspecified spec and layout then fixes the bounds at 480 by 800.
        recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        recycler.measure(0, 0);
        recycler.layout(0, 0, 480, 800);
    }

    /** Waits for Glide's background loads and runs what they post to the main thread. */
    static void loadImages() throws InterruptedException {
        // Forty rounds of 50 ms wait about two seconds in all; each idle runs whatever the loads
        // have posted to the main looper so far, so results that arrive late still land before the
        // loop ends.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Long-presses the view as the system does and picks the context menu item titled so. */
    static boolean longPressAndPick(View view, String title) {
        // ContextMenuBuilder is the menu type the framework fills on a long press;
        // createContextMenu has the view and its listeners add their items to it.
        ContextMenuBuilder menu = new ContextMenuBuilder(view.getContext());
        view.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getTitle().toString().equals(title)) {
                // Handing the item to the activity's onContextItemSelected mirrors the system, so
                // the return value tells whether the activity handled the item.
                return ((android.app.Activity) view.getContext()).onContextItemSelected(item);
            }
        }
        // An absent title fails the test outright rather than returning false, so a renamed item
        // shows up as a clear message.
        throw new AssertionError("no context menu item " + title);
    }

    @Test
    public void showsOneSquareThumbnailPerIndexFile() throws Exception {
        loadImages();
        // The index assets give four entries, and the child count then checks that all four rows
        // are bound and laid out within 800 px.
        assertEquals(4, recycler.getAdapter().getItemCount());
        assertEquals(4, recycler.getChildCount());
        ImageView thumbnail = (ImageView) recycler.getChildAt(3).findViewById(R.id.thumbnail);
        assertNotNull(thumbnail.getDrawable());
        assertNull(thumbnail.getTag());
        // A square thumbnail is checked as equal layout width and height.
        assertEquals(thumbnail.getLayoutParams().width, thumbnail.getLayoutParams().height);
    }

    @Test
    public void tapOpensThePagerAtThatPhoto() {
        // The tapped row's adapter position, 2 here, should arrive as the index_position extra
        // that the pager screen reads to choose its opening page.
        recycler.getChildAt(2).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery114423_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("index_position", -1));
    }

    @Test
    public void longPressShareStreamsThePhotoThroughFileAssetProvider() throws Exception {
        // Row 1 is expected to stream photo_2.jpg from gallery_0, so in these tests asset numbers
        // run one ahead of row positions.
        assertTrue(longPressAndPick(recycler.getChildAt(1), "Share"));

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Sharing goes through a chooser, so the actual share intent is read from the chooser's
        // EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.mivorio.dev680484.app705621.provider.FileAssetProvider", stream.getAuthority());
        // Opening the stream through the content resolver and comparing its length with the
        // asset's own descriptor checks that the provider serves that asset's bytes.
        AssetFileDescriptor photo = activity.getContentResolver().openAssetFileDescriptor(stream, "r");
        assertEquals(activity.getAssets().openFd("Gallery114423/gallery_0/photo_2.jpg").getLength(), photo.getLength());
    }

    @Test
    public void setAsWallpaperCopiesThePhotoAndOffersIt() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Hawaii Wallpapers");

        // Choosing the same item twice tests file naming: the first copy is wallpaper.jpg, and the
        // second does not overwrite it but becomes wallpaper1.jpg with the same length.
        longPressAndPick(recycler.getChildAt(0), "Set as wallpaper");
        longPressAndPick(recycler.getChildAt(0), "Set as wallpaper");

        assertEquals(new File(folder, "wallpaper.jpg").length(), new File(folder, "wallpaper1.jpg").length());
        assertTrue(new File(folder, "wallpaper.jpg").length() > 0);
        // getNextStartedActivity pops the oldest queued start, which is the chooser from the first
        // press.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The copy must also be registered with the media store, so the first recorded insert
        // targets the external images table.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getUri());
    }

    @Test
    public void setAsWallpaperAsksForStorageFirstAndGoesOnWhenGranted() {
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Hawaii Wallpapers/wallpaper.jpg");

        longPressAndPick(recycler.getChildAt(0), "Set as wallpaper");
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // While the permission is denied, the long press only asks for it and writes nothing.
        assertFalse(copy.exists());

        // Reporting a grant for the same request code resumes the pending action, so the copy
        // appears without a second long press.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(copy.exists());
    }

    @Test
    public void wallpaperChangeIsConfirmedOnlyWhenThisScreenSetIt() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A wallpaper change this screen did not start must produce no toast.
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());

        // With no app to take the photo and no wallpaper picker, WallpaperManager sets it.
        shadowOf(activity.getApplication()).checkActivities(true);
        longPressAndPick(recycler.getChildAt(0), "Set as wallpaper");
        // Two broadcasts after one set check that the confirmation is used up once: exactly one
        // toast follows.
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
    }
}
