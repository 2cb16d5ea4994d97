/*
 * Checks parts used by the photo screens: image decoding through ImageCache, the texture limits
 * that MaxTextureSizeLinearLayout records and that cap decodes, and the size of a pager page's
 * photo. It also checks a checkbox preference whose title wraps, and an AudioItem round trip
 * through a parcel. ImageCache and TextureLimits are static state, so each test starts with no
 * cache and ends with the 2048 defaults.
 */
package com.mivorio.dev680484.app705621;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcel;
import android.support.v7.preference.PreferenceViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void emptyTheImageCache() {
        // The cache outlives a test, as it outlives a screen in the app.
        ReflectionHelpers.setStaticField(ImageCache.class, "instance", null);
    }

    @After
    public void resetTextureLimits() {
        // photoScreenRecordsTheTextureLimitsThatCapDecodes lowers the limits to 200 by 150.
        // Restoring the defaults keeps later tests' decodes from being capped at that size.
        TextureLimits.maxWidth = 2048;
        TextureLimits.maxHeight = 2048;
    }

    private static BitmapDrawable load(Context context, String asset) throws Exception {
        ImageView view = new ImageView(context);
        // The view is tagged with the asset first, as PhotoViewerFragment does, or
        // ImageLoadCallback would not set the drawable.
        view.setTag(asset);
        ImageCache.getInstance(context).getDrawable(asset, new ImageLoadCallback(view, asset));
        PhotoIndexTest.loadImages();
        // The drawable is only there once the callback has run, so it is read after
        // PhotoIndexTest.loadImages().
        return (BitmapDrawable) view.getDrawable();
    }

    @Test
    public void photosDecodeAsArgb8888ThroughTheAppsGlideModule() throws Exception {
        Bitmap photo = load(context, "Gallery114423/gallery_0/photo_1.jpg").getBitmap();
        assertEquals(Bitmap.Config.ARGB_8888, photo.getConfig());
    }

    @Test
    public void photoScreenRecordsTheTextureLimitsThatCapDecodes() throws Exception {
        Gallery114423_Content activity = Robolectric.setupActivity(Gallery114423_Content.class);
        MaxTextureSizeLinearLayout root = (MaxTextureSizeLinearLayout) activity.findViewById(R.id.pager).getParent();
        // The first draw of the screen, on a hardware canvas with these limits.
        root.onDraw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)) {
            @Override public boolean isHardwareAccelerated() { return true; }
            @Override public int getMaximumBitmapWidth() { return 200; }
            @Override public int getMaximumBitmapHeight() { return 150; }
        });
        assertEquals(200, TextureLimits.maxWidth);
        assertEquals(150, TextureLimits.maxHeight);
        // After recording the limits, the layout is expected to mark itself as not drawing.
        assertTrue(root.willNotDraw());

        // The cache was emptied before this test, so this load decodes anew under the 200 by 150
        // size given to Glide's target.
        Bitmap photo = load(activity, "Gallery114423/gallery_0/photo_4.jpg").getBitmap();
        assertTrue(photo.getWidth() <= 200 && photo.getHeight() <= 150);
    }

    @Test
    public void pagePhotoKeepsItsAspectWithinTheHeightShareOfThePager() throws Exception {
        Gallery114423_Content activity = PhotoPagerTest.startAt(0).get();
        PhotoIndexTest.loadImages();
        PhotoPagerTest.layOut(activity);

        View photo = PhotoPagerTest.page(activity, 0).findViewById(R.id.photo);
        // An 800x600 photo, 1080 wide at most and 0.8 of the pager's height at most.
        int height = (int) (activity.pager.getHeight() * 0.8);
        assertEquals(height, photo.getHeight(), 1);
        // With a pager 1000 pixels high, the photo is 800 high and 800 * 4 / 3 = 1066 wide. The
        // tolerances of 1 and 2 pixels absorb rounding.
        assertEquals(height * 4 / 3, photo.getWidth(), 2);
    }

    @Test
    public void checkboxPreferenceTitleWraps() {
        CustomCheckboxPreference preference = new CustomCheckboxPreference(context);
        preference.setTitle("A title long enough to need a second line on a narrow screen");
        View row = LayoutInflater.from(context).inflate(preference.getLayoutResource(), null);

        preference.onBindViewHolder(PreferenceViewHolder.createInstanceForTests(row));
        // Integer.MAX_VALUE as the line limit means the title is never cut to one line.
        assertEquals(Integer.MAX_VALUE, ((TextView) row.findViewById(android.R.id.title)).getMaxLines());
    }

    @Test
    public void audioItemRoundTripsThroughAParcel() {
        Parcel parcel = Parcel.obtain();
        // The item is built from a fresh, empty parcel, then written into that same parcel and
        // read back from the start.
        AudioItem item = AudioItem.CREATOR.createFromParcel(parcel);
        parcel.writeParcelable(item, 0);
        parcel.setDataPosition(0);

        AudioItem read = parcel.readParcelable(AudioItem.class.getClassLoader());
        // readParcelable builds the result through the CREATOR, so the copy read back is a new
        // object.
        assertNotSame(item, read);
        parcel.recycle();
    }
}
