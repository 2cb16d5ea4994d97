/*
 * Robolectric tests of the pager screen, Gallery114423_Content, which opens at the index_position
 * extra. startAt builds the activity through its whole start-up and lays it out. page asks the
 * pager adapter for the fragment at an index and returns its view. text reads a TextView only
 * while it is visible, so tests can check captions by value or by absence. The tests cover titles
 * and captions, the caption toggle across recreation, sharing a copied photo, the permission
 * rationale before setting a wallpaper, and Up.
 */
package com.mivorio.dev680484.app705621;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class PhotoPagerTest {

    static ActivityController<Gallery114423_Content> startAt(int index) {
        Intent intent = new Intent().putExtra("index_position", index);
        ActivityController<Gallery114423_Content> controller =
                Robolectric.buildActivity(Gallery114423_Content.class, intent).setup();
        layOut(controller.get());
        return controller;
    }

    static void layOut(Gallery114423_Content activity) {
        View screen = activity.getWindow().getDecorView();
        // Exact 1080 by 900 specs give the window a real size, so the pager and its pages are
        // measured and laid out before the tests read them.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 900);
    }

    static View page(Gallery114423_Content activity, int index) {
        // The cast expects every page to be a PhotoViewerFragment; its getView stays null until
        // that fragment has created its view.
        return ((PhotoViewerFragment) activity.pagerAdapter.instantiateItem(activity.pager, index)).getView();
    }

    static String text(View page, int id) {
        TextView view = (TextView) page.findViewById(id);
        // A hidden or gone view reads as null, so assertEquals(null, ...) means the caption is not
        // shown, whatever text it still holds.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    static byte[] read(InputStream in) throws Exception {
        // try-with-resources closes the stream passed in, even when reading it fails.
        try (InputStream stream = in) {
            return com.google.common.io.ByteStreams.toByteArray(stream);
        }
    }

    @Test
    public void opensAtTheIndexWithTitleCaptionAndPhoto() throws Exception {
        Gallery114423_Content activity = startAt(1).get();
        PhotoIndexTest.loadImages();

        assertEquals(1, activity.pager.getCurrentItem());
        View page = page(activity, 1);
        assertEquals("Blue square", text(page, R.id.photo_title));
        assertEquals("A blue square on a light grey ground.", text(page, R.id.photo_caption));
        assertNotNull(((android.widget.ImageView) page.findViewById(R.id.photo)).getDrawable());

        // Passing false switches pages at once, with no scroll animation to wait for.
        activity.pager.setCurrentItem(2, false);
        assertEquals("Green triangle", text(page(activity, 2), R.id.photo_title));
    }

    @Test
    public void captionsItemHidesCaptionsOnLivePagesAndSurvivesRecreation() {
        ActivityController<Gallery114423_Content> controller = startAt(1);
        // One click of the captions item must hide the captions on every live page, while the
        // titles stay visible.
        shadowOf(controller.get()).clickMenuItem(R.id.captions);

        for (int i = 0; i <= 2; i++) {
            assertEquals(null, text(page(controller.get(), i), R.id.photo_caption));
        }
        assertEquals("Red circle", text(page(controller.get(), 0), R.id.photo_title));

        // recreate destroys and rebuilds the activity, so hidden captions must come back from
        // saved state; the new window needs layOut again before pages can be read.
        controller.recreate();
        layOut(controller.get());
        assertEquals(null, text(page(controller.get(), controller.get().pager.getCurrentItem()), R.id.photo_caption));

        // A second click turns the captions back on.
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        assertEquals("A blue square on a light grey ground.", text(page(controller.get(), 1), R.id.photo_caption));
    }

    @Test
    public void shareFromMenuAndLongPressGivesTheCopiedPhoto() throws Exception {
        Gallery114423_Content activity = startAt(3).get();
        // Position 3 maps to photo_4.jpg, the same one-ahead numbering the grid tests use.
        byte[] photo = read(activity.getAssets().open("Gallery114423/gallery_0/photo_4.jpg"));

        // The menu share and the long-press share each start one chooser, and the loop below reads
        // them in that order.
        shadowOf(activity).clickMenuItem(R.id.share);
        PhotoIndexTest.longPressAndPick(page(activity, 3), "Share");

        for (int i = 0; i < 2; i++) {
            Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
            // Unlike the grid screen's FileAssetProvider, this path serves a copy under the app's
            // own provider authority, with a read grant on the intent and byte-for-byte equal
            // content.
            assertEquals("com.mivorio.dev680484.app705621.provider", stream.getAuthority());
            assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            assertArrayEquals(photo, read(activity.getContentResolver().openInputStream(stream)));
        }

        // When the copy cannot be written, share does nothing and the pager stays open.
        java.io.File files = activity.getFilesDir();
        // Replacing the files directory with a plain file at the same path makes the copy
        // impossible to write.
        for (java.io.File copy : files.listFiles()) {
            copy.delete();
        }
        files.delete();
        files.createNewFile();
        shadowOf(activity).clickMenuItem(R.id.share);
        // No started activity means the share gave up quietly and the pager stayed open.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void setAsWallpaperExplainsWhyAfterADenialThenGoesOn() {
        Gallery114423_Content activity = startAt(2).get();
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Having the rationale flag set makes the screen explain itself in a dialog before asking
        // for storage.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, true);

        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's positive button leads on to the actual permission request once the looper
        // runs.
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // This discards the next queued start, if any, so the read after the grant sees only what
        // followed it.
        shadowOf(activity).getNextStartedActivity();

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        // Once granted, the action goes on and starts a chooser around an ATTACH_DATA intent.
        Intent attach = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
    }

    @Test
    public void upFinishesThePager() {
        Gallery114423_Content activity = startAt(0).get();
        // android.R.id.home is the Up button's id.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
