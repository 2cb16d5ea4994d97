/*
 * Full-screen photo viewer that pages through the images listed in a string-array resource,
 * loading each one from the app's assets into a PhotoViewerFragment inside a ViewPager. The
 * adapter creates the fragments and keeps weak references to them. The activity uses those
 * references to push the caption on/off state to the showing and cached pages when the user
 * toggles it or scrolls. The options and context menus lead to two actions. Sharing copies the
 * asset into private storage and hands it out through a file provider. Setting a wallpaper first
 * checks write-storage permission, then either streams the asset to WallpaperManager or exports it
 * to public Pictures storage and offers an attach-data chooser. A registered broadcast receiver
 * confirms a wallpaper change only when this activity flagged one as pending.
 */
package com.mivorio.dev680484.app705621;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own page-change listener, so caption state follows each page selection and scroll.
 */
public class Gallery114423_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

    /**
     * Static, so one instance is shared by every instance of this activity; it is only read by
     * isFeatureEnabled.
     */
    private static MivorioActivity.FeatureFlags featureFlags = new MivorioActivity.FeatureFlags();

    // Adapter for the viewpager using FragmentStatePagerAdapter
    PhotoPagerAdapter pagerAdapter;

    PhotoViewPager pager;
    int position = -1;

    // True to scroll the pager to the index specified in the Intent.
    private boolean scrollToIndexOnCreate = true;


    /**
     * Set to 2 by requestStoragePermission before asking, and read later by the rationale dialog's
     * listener. onRequestPermissionsResult handles only code 2 for the wallpaper flow.
     */
    private int permissionRequestCode;

    /**
     * Decided once per instance from the device capability check. When false, the wallpaper menu
     * item and context entry are not offered, and applyWallpaper and setAsImage return at once.
     */
    private boolean wallpaperEnabled = !DeviceCapabilities.isLimitedDevice();

    /**
     * Fixed at true here; every share path checks it before building an intent.
     */
    private boolean shareEnabled = true;

    /**
     * When false, the captions toggle is removed from the options menu; it is also the caption
     * state on a fresh launch.
     */
    private boolean captionsDefault = true;

    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired,
     * because unregistering a receiver that was never registered throws.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

    /**
     * Set just before this activity streams an image to WallpaperManager, and cleared on failure
     * or when the change broadcast arrives, so wallpaper changes made elsewhere show no toast.
     */
    private boolean wallpaperPending = false;

    /**
     * Caption visibility applied to every page. Its initializer reads captionsDefault, which must
     * stay declared above it for the value to be set by then. It is saved under "CaptionState".
     */
    private boolean captionsShown = captionsDefault;

    /**
     * Fetched in onCreate and passed into every fragment the adapter creates.
     */
    private ImageCache imageCache = null;


    //+-----------------------------------------------------------------------+
    //|                                                                       |
    //|    Android life-cycle methods                                          |
    //|                                                                       |
    //+-----------------------------------------------------------------------+

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadAds();
        
        // A recreated activity takes the saved caption state, defaulting to shown if the key is
        // absent; a fresh launch uses captionsDefault.
        captionsShown = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsDefault;
        imageCache = ImageCache.getInstance(this);

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Listens for the system wallpaper-changed broadcast, so WallpaperSetReceiver can confirm
        // a change this activity started.
        this.registerReceiver(wallpaperReceiver, intentFilter);

        // Instantiate the adapter for the viewpager
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        // Get a reference to the ViewPager widget and setup with adapter and listener
        pager = findViewById(R.id.pager);

        // Converts 16dp to pixels for the gap between pages; at density 2.0 this gives 32 px, with
        // any fraction dropped by the int cast.
        pager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, getResources().getDisplayMetrics()));

        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);

        // Set the current viewpager position if a position index was passed to this activity.
        if(scrollToIndexOnCreate) {
            Bundle extras = getIntent().getExtras();
            // The launching intent may carry "index_position"; -1, or no extras at all, leaves the
            // pager on its first page.
            int newIndex = extras != null ? extras.getInt("index_position", -1) : -1;
            if(newIndex != -1) {
                // Jumps without animation, so the pages in between are not scrolled through.
                pager.setCurrentItem(newIndex, false);
            }
        }
        
        // Places a content ad in the layout's ad container; loadContentAd makes the same call.
        AdManager.loadAd(
                this,
                findViewById(R.id.contentAdLayout),
        AdConfig.Placement.CONTENT);
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            // Hide the option to turn captions on / off if captions are disabled.
            if (!captionsDefault) {
                // The captions item comes from the inflated menu resource and is removed when
                // captions are off by default, so the toggle is never offered.
                menu.removeItem(R.id.captions);
            }

            // Hide the wallpaper setting button if setting wallpapers is disabled.
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
	        // Share is added in code rather than from the menu resource, and is shown as an
	        // action-bar icon.
	        MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
			if (item != null) {
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				item.setIcon(R.drawable.ic_share_black_24dp);
			}
        }

        return super.onCreateOptionsMenu(menu);
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(wallpaperReceiver);
    }

    @Override
    protected final boolean isDetailActivity() {
        return true;
    }

    @Override
    protected final String getScreenName() {
        return "Photo";
    }

    @Override
    protected final String getTitleText() {
        return getString(R.string.Gallery114423_activity_title);
    }
    
    @Override
    public final String[] getActivityClassNames() {
    	return getResources().getStringArray(R.array.activity_000_classes);
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // True reports the item as handled; only unrecognized items fall through to the
        // superclass.
        boolean ret = true;
        switch (item.getItemId()) {
        case R.id.captions:
            // Toggle the captions for all displayed fragments.
            captionsShown = !captionsShown;
            int currentPos = pager.getCurrentItem();
            // The current page refreshes its layout immediately; the other cached pages get the
            // new flag without a refresh.
            setFragmentCaptions(currentPos, captionsShown, true);
            // And only update captions for fragments that are cached by us
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                Fragment cached = null;
                // fragmentRefs is filled by instantiateItem and cleared by destroyItem. A missing
                // entry or a cleared reference yields null, and that index is skipped.
                WeakReference<Fragment> fragRef = pagerAdapter.fragmentRefs.get(i);
                if (fragRef != null) {
                    cached = fragRef.get();
                }
                PhotoViewerFragment photoFrag = (PhotoViewerFragment) cached;
                if (i != currentPos && photoFrag != null) {
                    photoFrag.setShowCaptions(captionsShown, false);
                }
            }
            break;
        case R.id.set_as_wallpaper:
            // The wallpaper is applied only once write-storage permission is confirmed, either
            // right away or from onRequestPermissionsResult.
            requestStoragePermission();
            break;
        case R.id.share:
            // createShareChooser returns null when sharing is off or the asset could not be
            // copied; then nothing is started.
            Intent chooser = createShareChooser(pager.getCurrentItem());
            if (chooser != null) {
                startActivity(chooser);
            }
            break;
        default:
            ret = super.onOptionsItemSelected(item);
            break;
        }
        return ret;
    }

    @Override
    public void onStart()
    {
        super.onStart();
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
    public void onStop()
    {
        super.onStop();
    }
    
    //+-----------------------------------------------------------------------+
    //|                                                                       |
    //|    Interface implementation                                           |
    //|                                                                       |
    //+-----------------------------------------------------------------------+

    @Override
    public final void onPageSelected(int i) {
        pager.pendingPage = null;
        // The newly selected page gets the current caption flag without forcing a layout refresh.
        setFragmentCaptions(i, captionsShown, false);
    }

    @Override
    public final void onPageScrolled(int i, float positionOffset, int positionOffsetPixels) {
        // Make sure that both the fragment we're scrolling to and coming from
        // have the correct caption text.
        setFragmentCaptions(i, captionsShown, false);
        // While scrolling, page i is on the left and i + 1 comes in from the right. On the last
        // page i + 1 equals getCount(), and setFragmentCaptions ignores it.
        setFragmentCaptions(i + 1, captionsShown, false);
    }
    
	@Override
    public final void onPageScrollStateChanged(int i) {
    }

    //+-----------------------------------------------------------------------+
    //|                                                                       |
    //|    Methods                                                            |
    //|                                                                       |
    //+-----------------------------------------------------------------------+
    
    
    /**
     * Set the setting for captions on a PhotoViewerFragment i.
     *
     * @param i The index of the Fragment to set caption settings on
     * @param shown Boolean as to whether captions should be shown
     * @param refreshNow Boolean telling whether the layout should update now
     */
    private void setFragmentCaptions(int i, boolean shown, boolean refreshNow) {
        // Indices outside 0 to getCount() - 1 are ignored, which lets onPageScrolled pass i + 1
        // from the last page.
        if (i >= 0 && i < pagerAdapter.getCount()) {
            // FragmentStatePagerAdapter returns the fragment it already holds for this position,
            // or builds one through getItem; the override below also records it in fragmentRefs.
            PhotoViewerFragment pvf = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, i);
            if (pvf != null) {
                pvf.setShowCaptions(shown, refreshNow);
            }
        }
    }
    
    /**
     * Maps a file to a MediaStore images content URI. It first looks for a row whose DATA column
     * equals the file's absolute path and appends that row's id to EXTERNAL_CONTENT_URI; id 42
     * gives .../images/media/42. With no match, it inserts a new row for the path if the file
     * exists, and returns null if it does not.
     */
    private static Uri findMediaUri(Context context, File imageFile)
    {
        String filePath = imageFile.getAbsolutePath();
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            // The id is read before the cursor is closed, since a closed cursor can no longer be
            // read.
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        } 
    }
    
    @SuppressWarnings("deprecation")
	private Uri exportImage(int currentItem, boolean nameAsWallpaper)
    {
    	File newFile = null;
    	File destDir;
    	String filename;
    	String extension;

        String assetPath = getAssetPath(currentItem);

        if (assetPath == "")
        	return null;

		final Uri uri = Uri.parse(assetPath);
		if (uri != null)
		{
			String filenameAndExtension = uri.getLastPathSegment();
			int extensionIndex = filenameAndExtension.lastIndexOf(".");
			// Everything from the last dot on, e.g. ".png" for photo.png.
			String suffix = filenameAndExtension.substring(extensionIndex);

			if (nameAsWallpaper)
			{
				if (filenameAndExtension == null || "".equals(filenameAndExtension))
				{
					filename = "wallpaper";
					extension = ".jpg";
				}
				else
				{
					extension = filenameAndExtension.substring(extensionIndex);
					filename = "wallpaper";
				}
			}
			else
			{
				if (filenameAndExtension == null || "".equals(filenameAndExtension))
				{
					filename = "image";
					extension = ".jpg";
				}
				else
				{
					filename = filenameAndExtension;
					extension = suffix;
				}
			}

			// FROYO and up ask the platform for the public Pictures folder; older builds form the
			// same path under external storage by hand.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
			{
				destDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Hawaii Wallpapers");
			}
			else
			{
				destDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Hawaii Wallpapers");
			}

			if (!destDir.exists())
			{
				// Creates the folder and any missing parents before a free file name is picked
				// inside it.
				destDir.mkdirs();
			}

			String uniqueExtPath = destDir.getAbsolutePath();
			if (uniqueExtPath != null)
			{
				uniqueExtPath = uniqueFileUri(uniqueExtPath, filename, extension);
			}

			Uri dest = null;
			if (uniqueExtPath != null)
			{
				dest = Uri.parse(uniqueExtPath);
				if (dest != null)
				{
					newFile = new File(dest.getPath());
				}
			}

			if (newFile != null)
        	{
				try
        		{
        			// openFd needs the asset to be stored uncompressed in the package; for a
        			// compressed asset it throws, and control lands in the catch below.
        			AssetFileDescriptor src = getResources().getAssets().openFd(assetPath);
	        		copyAssetToFile(src, newFile);

	        		// Asks the media scanner to index the new file, so it becomes visible to
	        		// MediaStore and other apps.
	        		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, dest);
	                sendBroadcast(intent);
        		}
        		catch (IOException e)
        		{
        			e.printStackTrace();
        			// No partial copy is kept to be offered as the wallpaper.
        			newFile.delete();
        			Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        		}
        	}

			return dest;
		}
    	
    	return null;
    }

    private static String uniqueFileUri(String destDir, String filename, String fileExtension)
    {
        String uriPath = filename + fileExtension;
        File tempFile = new File(destDir, uriPath);
        int id = 0;
        while (tempFile.exists())
        {
            id++;
            uriPath = filename + id + fileExtension;
            tempFile = new File(destDir, uriPath);
        }
        return "file://" + destDir + File.separator + uriPath;
    }

    /**
     * Streams the asset into dst in 8 KB buffered chunks until read returns -1. Both streams are
     * closed in finally whether or not the copy succeeded, and any IOException is logged and
     * rethrown for exportImage to handle.
     */
    @SuppressWarnings("deprecation")
    private static void copyAssetToFile(AssetFileDescriptor src, File dst) throws IOException
    {
    	InputStream in = null;
    	OutputStream out = null;

    	try
    	{
    		byte[] buffer = new byte[8192];

    		in = new BufferedInputStream(src.createInputStream());
    		out = new BufferedOutputStream(new FileOutputStream(dst));

    		int bytesRead = 0;
    		while ((bytesRead = in.read(buffer)) != -1)
    		{
    			out.write(buffer, 0, bytesRead);
    		}
    	}
    	catch (IOException e)
    	{
    		e.printStackTrace();
    		throw e;
    	}
    	finally
    	{
    		try
    		{
    			if (in != null)
    			{
    				in.close();
    			}
    			if (out != null)
    			{
    				out.close();
    			}
    		}
    		catch (IOException e)
    		{
    			e.printStackTrace();
    			throw e;
    		}
    	}
    }

    /**
     * Shows a permission request rationale.
     *
     * @param message
     *            The permission rationale message.
     * @param listener
     *            The permission response listener
     */
    private void showPermissionRationale(String message, DialogInterface.OnClickListener listener) {
        // The same listener handles both buttons, so it must check which button was pressed.
        new AlertDialog.Builder(this).setMessage(message)
                .setPositiveButton(android.R.string.yes, listener)
                .setNegativeButton(android.R.string.no, listener)
                .create()
                .show();
    }
    
    /**
     * Copies the asset into app-private files under a name of the current time in milliseconds
     * plus the asset's extension, such as <millis>.jpg. It then wraps the file in a content URI
     * from FileProviderWrapper with authority <package>.provider. It returns null when sharing is
     * off, the index has no asset, or the copy throws.
     */
    private Intent buildShareIntent(int currentItem) {
    	if (!shareEnabled)
    		return null;

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");

        String assetPath = getAssetPath(currentItem);
        if (assetPath == "")
        	return null;

        String extension = assetPath.substring(assetPath.lastIndexOf("."));
        String filename = System.currentTimeMillis() + extension;
        File shareFile = new File(getFilesDir(), filename);
        InputStream imageFile = null;
        FileOutputStream out = null;
        try
        {
            imageFile = getAssets().open(assetPath);
            byte[] buffer = new byte[1024];
            out = new FileOutputStream(shareFile);

            int bytesRead = 0;
            // Reads 1 KB at a time, stopping on a read of 0 or -1.
            while ((bytesRead = imageFile.read(buffer, 0, 1024)) > 0) {
                out.write(buffer, 0, bytesRead);
            }
            // Closing here flushes the file before its URI is built and handed out.
            out.close();
            imageFile.close();
            
            Uri contentUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", shareFile);
            // Grants the app that receives the intent read access to the provider URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_STREAM, contentUri);

            return intent;
        }
        catch (Exception e)
        {
            // the image could not be copied, so there is no share intent.
        }
        finally
        {
            try
            {
                if (imageFile != null)
                {
                    imageFile.close();
                }
                if (out != null)
                {
                    out.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }

        return null;
    }
    
    @SuppressWarnings("deprecation")
	private Intent createShareChooser(int currentItem) {
    	if (!shareEnabled)
    		return null;

    	Intent shareIntent = buildShareIntent(currentItem);
    	
    	if (shareIntent != null) {
    		return Intent.createChooser(shareIntent, getString(R.string.share_using));
    	}

        return null;
    }
    
    
    /**
     * Gets the asset path for a picture file from a picture's index.
     * Returns an empty asset path if the index is out of bounds, or
     * if the filename is an empty string. You should check for these
     * edge cases, otherwise you will not have any results.
     * @param index Index of the picture to get an asset path
     * @return String of the asset file path (relative to assets)
     */
    private String getAssetPath(int index) {
        String[] photosFiles =  getResources().getStringArray(R.array.Gallery114423_photo_files);
        String ret = "";
        if (index >= 0 && index < photosFiles.length && photosFiles[index] != "") {
            ret = new StringBuilder()
                .append("Gallery114423")
                .append("/")
                .append("gallery_0")
                .append("/")
                .append(photosFiles[index])
                .toString();
        }
        return ret;
    }
    
    /**
     * Sets the picture at the given index as wallpaper.
     * @param currentItem
     */
    @SuppressWarnings("deprecation")
	private void applyWallpaper(int currentItem) {
        // Does nothing when wallpaper setting is disabled for this device.
        if (!wallpaperEnabled) {
            return;
        }

        // Before Gingerbread, with no WallpaperCompat helper, the asset is streamed straight into
        // WallpaperManager; every other case goes through setAsImage's chooser.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.isAvailable()) {
            String assetPath = getAssetPath(currentItem);
            if (assetPath != "") {
                try {
                    // Flagged before the call so the resulting wallpaper-changed broadcast is
                    // recognized; reset on IOException, since no change was made.
                    wallpaperPending = true;
                    InputStream is = getResources().getAssets().open(assetPath);

                    try {
                        WallpaperManager.getInstance(this).setStream(is);
                    } finally {
                        // Closed in finally, so the asset stream is released even if setStream
                        // throws.
                        is.close();
                    }
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast toast = Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG);
                    toast.show();
                }
            }
        } else {
            setAsImage(currentItem);
        }
    }

    /**
     * Exports the asset to public storage, resolves a MediaStore URI for the copy, and offers an
     * ACTION_ATTACH_DATA chooser for the user to pick an app to use the image. If no activity can
     * take the chooser, it uses WallpaperCompat's fallback when one exists, and otherwise streams
     * the asset to WallpaperManager as applyWallpaper does.
     */
    @SuppressWarnings("deprecation")
	private void setAsImage(int currentItem) {
        if (!wallpaperEnabled) {
            return;
        }

        String assetPath = getAssetPath(currentItem);
        if (assetPath == "")
        	return;

		// The early return above leaves wallpaperEnabled true here, so the export is always named
		// as a wallpaper file.
		Uri destination = exportImage(currentItem, wallpaperEnabled);
		
		Uri uri = findMediaUri(this, new File(destination.getPath()));
		if (uri == null)
			return;

        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("mimeType", "image/*");
        // Gives the chosen app read and write access to the MediaStore URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

        Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            startActivity(chooser);
        } catch (ActivityNotFoundException ex) {
            if (WallpaperCompat.hasFallback()) {
                WallpaperCompat.launchFallback(this);
            } else {
                // Last resort is WallpaperManager
                try {
                    if (assetPath != "") {
                        try {
                            wallpaperPending = true;
                            InputStream is = getResources().getAssets().open(assetPath);

                            try {
                                WallpaperManager.getInstance(this).setStream(is);
                            } finally {
                                is.close();
                            }
                        } catch (IOException e) {
                            wallpaperPending = false;
                            Toast toast = Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG);
                            toast.show();
                        }
                    }
                } catch (NullPointerException e) {
                    // ignored
                }
            }
        }
    }
    
    /**
     * Request runtime permissions for setting wallpaper.
     */
    private void requestStoragePermission() {
        // Stored for the rationale dialog's callback; the direct request below passes the same
        // value 2 as a literal.
        permissionRequestCode = 2;
        int storagePermissionResult = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (storagePermissionResult != PackageManager.PERMISSION_GRANTED) {
            // When the user has denied the permission before, the rationale is shown first, and
            // the request is made only on yes; no ends the flow without applying anything.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Gallery114423_Content.this, new String[] {
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                            }, permissionRequestCode);
                        }
                    }
                });
            } else {
                ActivityCompat.requestPermissions(this, new String[] {
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, 2);
            }
        } else {
            // Already granted: applies the page showing now.
            applyWallpaper(pager.getCurrentItem());
        }
    }

    //+-----------------------------------------------------------------------+
    //|                                                                       |
    //|    Overrides                                                          |
    //|                                                                       |
    //+-----------------------------------------------------------------------+

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // This is the value onCreate and onRestoreInstanceState read back.
            outState.putBoolean("CaptionState", captionsShown);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle inState) {
        if (inState != null) {
            // Defaults to shown when the key is missing.
            captionsShown = inState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(inState);
    }

    /**
     * Handle runtime permissions for API Levels 23 and higher.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {

        case 2:
            // An empty grantResults array means the request was cancelled, so nothing is applied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Applies the page showing when the result arrives, which may differ from the one
                // showing when the request was made.
                applyWallpaper(pager.getCurrentItem());
            }
            break;

        default:
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected final boolean isFeatureEnabled() {
        return featureFlags.isEnabled(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected final int getThemeResource() {
        int theme = super.getThemeResource();
        // Maps each unpinned detail theme to its pinned counterpart; any other theme from the
        // superclass passes through unchanged.
        if (theme == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            theme = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (theme == R.style.DetailOverrides_UnpinnedNoImage) {
            theme = R.style.DetailOverrides_PinnedNoImage;
        }
        return theme;
    }

    @Override
	public final void loadContentAd() {
		super.loadContentAd();
		
        AdManager.loadAd(
                this,
                findViewById(R.id.contentAdLayout),
        AdConfig.Placement.CONTENT);
	}

	/* (non-Javadoc)
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onCreateContextMenu(android.view.ContextMenu, android.view.View, android.view.ContextMenu.ContextMenuInfo)
     */
    @Override
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo info) {
        super.onCreateContextMenu(contextMenu, view, info);
        contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            // The group id encodes the action: 1 is wallpaper and 3 is share.
            // onContextItemSelected switches on it, and the item id is always Menu.NONE.
            contextMenu.add(1, Menu.NONE, Menu.NONE, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            contextMenu.add(3, Menu.NONE, Menu.NONE, R.string.photo_context_menu_share);
        }
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onContextItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int currentItem = pager.getCurrentItem();
        // Actions target the page showing now; -1 sends the item to the superclass.
        if (currentItem != -1) {
        	switch (item.getGroupId()) {
        	case 1: // wallpaper
        		if (wallpaperEnabled) {
                    requestStoragePermission();
        		}
        		break;
        		
        	// onCreateContextMenu adds no group 2 item; one arriving here is consumed with no
        	// action.
        	case 2:
        		break;
        		
        	case 3: // share
        		if (shareEnabled)
        		{
        			Intent intent = createShareChooser(currentItem);
        			if (intent != null)
        			{
        				startActivity(intent);
        			}
        		}
        		break;
        		
        	default:
                return super.onContextItemSelected(item);
        	}

            return true;
        }
        return super.onContextItemSelected(item);
    }

    //+-----------------------------------------------------------------------+
    //|                                                                       |
    //|    Inner classes                                                      |
    //|                                                                       |
    //+-----------------------------------------------------------------------+

    /**
    * Adapter used for showing a series of image files from the app's assets directory.
    */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
    {
        /**
         * Maps each position to a weak fragment reference, so onOptionsItemSelected can reach live
         * fragments without keeping them from being collected. destroyItem clears the reference
         * but leaves the entry in the map, so later lookups get null.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }
        /* (non-Javadoc)
         * @see android.support.v4.view.PagerAdapter#destroyItem(android.view.ViewGroup, int, java.lang.Object)
         */
        @Override
        public final void destroyItem(ViewGroup container, int position, Object obj) {
            super.destroyItem(container, position, obj);
            WeakReference<Fragment> fragRef = fragmentRefs.get(position);
            if (fragRef != null) {
                fragRef.clear();
            }
        }

        /**
         * Method required by viewpager adapter to determine number of pages in
         * viewpager.
         */
        @Override
        public final int getCount()
        {
            // The page count is the length of the photo file array, re-read from resources on each
            // call.
            return getResources().getStringArray(R.array.Gallery114423_photo_files).length;
        }
        
        /* (non-Javadoc)
         * @see android.support.v4.app.FragmentStatePagerAdapter#getItem(int)
         */
        @Override
        public final Fragment getItem(int i)
        {
        	// Builds the fragment for page i from the parallel files, titles and captions arrays,
        	// which must each hold an entry at index i. The caption state at creation time is
        	// passed into the new fragment.
        	PhotoViewerFragment ret = null;
            
            final Resources res = getResources();
            if (res != null) {
                String[] files = res.getStringArray(R.array.Gallery114423_photo_files);
                String[] titles = res.getStringArray(R.array.Gallery114423_photo_titles);
                String[] captions = res.getStringArray(R.array.Gallery114423_photo_captions);
                if (files != null && titles != null && captions != null) {
                    // Same path form as getAssetPath, so sharing and wallpaper act on the asset
                    // this page shows.
                    String path = "Gallery114423" + "/" + "gallery_0" + "/" + files[i];
                    ret = PhotoViewerFragment.newInstance(path, titles[i], captions[i], captionsShown, imageCache);
                }
            }
            
            return ret;
        }
        
        @Override
        public final Object instantiateItem(ViewGroup container, int position) {

            Object object = super.instantiateItem(container, position);
            // We can only cache the fragment if we know it's not null
            if (object != null) {
                PhotoViewerFragment pvf = (PhotoViewerFragment)object;
                
                // Any earlier reference for this position is cleared and replaced, so the map
                // points at the fragment returned last.
                WeakReference<Fragment> fragRef = fragmentRefs.get(position);
                if (fragRef != null) {
                    fragRef.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(pvf));
            }
            return object;
        }
    }


    /**
     * Shows a confirmation when the wallpaper changes after this activity
     * has set it.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Only a change this activity flagged is confirmed; clearing the flag means one
            // wallpaper set shows one toast.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
