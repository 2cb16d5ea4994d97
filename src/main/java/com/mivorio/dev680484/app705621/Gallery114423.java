/*
 * Shows a grid of bundled photo thumbnails read from app assets, opens a detail screen when one is
 * tapped, and offers a long-press menu to set a photo as wallpaper or share it. onCreate sizes
 * square cells from the display and attaches PhotoAdapter, whose view holders send taps to
 * onResult and build the context menu, using the adapter position as each menu item's id.
 * onContextItemSelected runs wallpaper requests through a storage-permission check, and
 * onRequestPermissionsResult picks them up again through selectedPosition. A wallpaper is set
 * either by copying the asset into public picture storage and offering an attach-data chooser, or
 * by streaming it to WallpaperManager. In the streaming case wallpaperPending tells
 * WallpaperReceiver to show a success toast.
 */
package com.mivorio.dev680484.app705621;

import android.Manifest;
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
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery114423 extends MivorioActivity implements IntCallback {

    // Enable or disable features
    private static boolean wallpaperEnabled = !DeviceCapabilities.isRestricted();
    /**
     * When this and wallpaperEnabled are both false, PhotoViewHolder attaches no context menu
     * listener, so a long press shows nothing.
     */
    private static boolean shareEnabled = true;

    /**
     * Shared by every instance of the screen; only shouldShowBanner reads it.
     */
    private static MivorioActivity.AdHelper adHelper = new MivorioActivity.AdHelper();

    /**
     * -1 means not loaded yet: onCreate fills it from OptionsMenuHandler only while it still holds
     * -1.
     */
    int savedIndex = -1;
    private int lastIndex = -1;
    /**
     * Set true just before a direct WallpaperManager.setStream call and reset on IOException. The
     * receiver shows its toast only while this is true and then clears it. Wallpaper changes made
     * elsewhere, or through the attach-data chooser (which never sets it), therefore give no
     * toast.
     */
    private boolean wallpaperPending = false;

    /**
     * Final, so the instance registered in onCreate is the same one passed to unregisterReceiver
     * in onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    @Override
    protected final String getScreenName() {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery114423_activity_title);
    }

    /**
     * Both are computed in onCreate from the display size before the adapter is built; itemWidth
     * is then handed to every view holder.
     */
    private int itemWidth = 0;
    private int spanCount = 0;

    PhotoAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    // Layout types
    private final static int LIST_LAYOUT = 0;
    private final static int GRID_LAYOUT = 1;
    /**
     * Starts as GRID_LAYOUT and nothing in this class reassigns it, so onCreate builds a
     * GridLayoutManager and adds the spacing decoration.
     */
    private int layoutType = GRID_LAYOUT;

    /**
     * Called by PhotoViewHolder.onClick with the tapped adapter position. It looks up the detail
     * activity by class name at run time and starts it with the position under the
     * "index_position" extra. If the class cannot be found, the exception is swallowed and the tap
     * does nothing.
     */
    @Override
    public final void onResult(int index)
    {
        try {
            Class<?> cls = Class.forName("com.mivorio.dev680484.app705621.Gallery114423_Content");
            Intent intent = new Intent(this, cls);

            // Clear the activity stack
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            intent.putExtra("index_position", index);

            ActivityLauncher.start(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    protected final boolean shouldShowAds() { return false;}

    @Override
    public final String[] getSectionNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final boolean shouldShowBanner() {
        return adHelper.isEnabled(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public final void loadAds(){
        // The superclass loads its ads first, then the banner goes into contentAdLayout; onCreate
        // also loads the same banner directly.
        super.loadAds();
        AdManager.loadBanner(this,
                findViewById(R.id.contentAdLayout));
    }

    /**
     * Supplies one cell per entry of the thumbnail name array. Binding builds an asset path for
     * the entry and asks ImageCache for a drawable; loads that don't finish at once are left to an
     * ImageLoadCallback.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private ImageCache imageCache = null;

        Resources resources;
        String[] fileNames;
        /**
         * This is the thumbnail list. getAssetPath uses the same adapter position to index
         * R.array.Gallery114423_photo_files, so that array needs at least as many entries as this
         * one, in matching order.
         */
        int indexArrayRes = R.array.Gallery114423_photo_index_files;

        private int itemWidth;

        // Save the intCallback used for item click events
        private IntCallback itemClickListener;

        /**
         * File names are read once here, so a changed array is only seen by a newly built adapter.
         * The activity passes itself as clickListener, which is how taps reach onResult.
         */
        public PhotoAdapter(Context context, int itemWidth, IntCallback clickListener) {
            this.inflater = LayoutInflater.from(context);
            this.imageCache = ImageCache.getInstance(context);

            this.resources = context.getResources();
            this.fileNames = this.resources.getStringArray(indexArrayRes);

            this.itemWidth = itemWidth;
            this.itemClickListener = clickListener;
        }

        /**
         * Forwards a tap on its cell to the callback and builds the long-press menu for its
         * position.
         */
        public final static class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private IntCallback clickListener;

            public PhotoViewHolder(View itemView, int itemWidth, IntCallback clickListener) {
                super(itemView);

                this.clickListener = clickListener;

                itemView.setOnClickListener(this);

                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Makes every thumbnail a square of itemWidth by itemWidth pixels, so grid
                    // cells line up with the span width worked out in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth));
                }
            }

            @Override
            public final void onClick(View v) {
                if (clickListener != null) {
                    // The position comes from the holder's current place in the adapter, not from
                    // when it was bound, so it stays correct if items move.
                    int position = getAdapterPosition();
                    clickListener.onResult(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position becomes the menu item id and the action is carried by the
                // group id; onContextItemSelected reads both back. RecyclerView.NO_POSITION is -1,
                // which onContextItemSelected passes straight to the superclass.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    // MENU_GROUP_WALLPAPER and MENU_GROUP_SHARE are private constants of the outer
                    // activity; the nested class can use them because it sits inside it.
                    menu.add(MENU_GROUP_WALLPAPER, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(MENU_GROUP_SHARE, position, Menu.NONE, R.string.photo_context_menu_share);
                }
            }
        }

        @Override
        public final int getItemCount() {
            return fileNames.length;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the returned view itself; the
            // parent is passed only so the layout parameters are resolved.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view, this.itemWidth, this.itemClickListener);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
            if (photoHolder != null && photoHolder.thumbnail != null) {
                // Gives "Gallery114423/gallery_0/<thumbnail name>", the same folder prefix
                // getAssetPath uses, but taken from the thumbnail array.
                String thumbAssetFile = "Gallery114423" + "/" + "gallery_0" + "/" + this.fileNames[position];
                ImageLoadCallback callback = new ImageLoadCallback(photoHolder.thumbnail, thumbAssetFile);
                // The tag holds the requested path while a load may still be running; it is set
                // before getDrawable so it is already there if the callback is used.
                photoHolder.thumbnail.setTag(thumbAssetFile);
                BitmapDrawable drawable = this.imageCache.getDrawable(thumbAssetFile, callback);
                // A non-null result means the cache had the image ready, so it is shown at once
                // and the tag cleared. On null the view keeps whatever drawable it showed before,
                // and the new image is left to the callback.
                if (drawable != null) {
                    photoHolder.thumbnail.setImageDrawable(drawable);
                    photoHolder.thumbnail.setTag(null);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Listen for wallpaper changes
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered on every onCreate and unregistered in onDestroy, so the two calls pair up
        // across the activity's life.
        registerReceiver(wallpaperReceiver, filter);

        // Get the previous saved index
        // or initialise
        if (savedIndex == -1) {
            savedIndex = OptionsMenuHandler.getSavedIndex(this);
        }

        initContentView();

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Cells start at a third of the shorter screen side. With a 1080x1920 display:
            // min(360, 640) = 360, spanCount = 1080/360 = 3, and 3 < 3.0 is false, so three
            // columns of 360 are used.
            itemWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);

            // Calculate number of columns
            spanCount = (display.getWidth() / itemWidth);
            // With a 1000x1600 display: itemWidth = min(333, 533) = 333 and spanCount = 1000/333 =
            // 3. Since 3 < 3.003, one column is added to make 4, and itemWidth becomes 1000/4 =
            // 250. Integer division can leave up to spanCount-1 pixels unused.
            if (spanCount < (display.getWidth() / (double) itemWidth)) {
                // Make sure we fill the screen if there is just a bit more than we can fit in
                spanCount += 1;
            }

            // Change size to fill screen
            itemWidth = (display.getWidth() / spanCount);

            // The adapter's contents do not change the RecyclerView's own size, so RecyclerView
            // can skip full layout passes when items change.
            recyclerView.setHasFixedSize(true);
            switch (layoutType) {
                case LIST_LAYOUT:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case GRID_LAYOUT:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            adapter = new PhotoAdapter(this, itemWidth, this);

            if (layoutType == GRID_LAYOUT) {
                // The spacing decoration is added only in grid mode; it is built with 4.0f.
                recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0f));
            }

            recyclerView.setAdapter(adapter);
        }

        // Loaded here as well as in loadAds, so the banner is requested even if loadAds is not
        // called on this path.
        AdManager.loadBanner(this,
                findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Remove wallpaper listeners
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Request code for the storage-permission request. It is matched in onRequestPermissionsResult
     * and lives apart from the menu group ids, even where the numbers coincide.
     */
    private static final int MY_PERMISSIONS_REQUEST = 2;

    private final static int MENU_GROUP_WALLPAPER = 1;
    private final static int MENU_GROUP_WALLPAPER_CHOOSER = 2;
    private final static int MENU_GROUP_SHARE = 3;
    /**
     * Remembers which photo was long-pressed while the asynchronous permission request is running;
     * onRequestPermissionsResult reads it to carry on.
     */
    private int selectedPosition;
    /**
     * Set just before the rationale dialog so the dialog's click listener can pass the same code
     * to requestPermissions.
     */
    int requestCode;

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = false;

        // The item id is the adapter position set in onCreateContextMenu; the group id picks the
        // action.
        int position = item.getItemId();

        if (position != -1) {
            switch (item.getGroupId()) {
                case MENU_GROUP_WALLPAPER:
                    // We need a copy in the gallery, so we need storage permissions
                    if (wallpaperEnabled) {
                        requestCode = MY_PERMISSIONS_REQUEST;
                        selectedPosition = position;
                        // Permission already granted: the wallpaper is set at once. Otherwise
                        // either a rationale dialog or a direct request follows, and the work
                        // resumes in onRequestPermissionsResult.
                        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED) {
                            setWallpaper(selectedPosition);
                        }
                        else
                        {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                                String message = getString(R.string.file_save_permission_request);
                                // Attached to both buttons but acts only on BUTTON_POSITIVE, so
                                // choosing "no" just closes the dialog without asking again.
                                DialogInterface.OnClickListener yesButtonListener =
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                                    // If the user agrees,
                                                    // ask for the permission again.
                                                    ActivityCompat.requestPermissions(Gallery114423.this,
                                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                            requestCode);
                                                }
                                            }
                                        };

                                new AlertDialog.Builder(Gallery114423.this)
                                        .setMessage(message)
                                        .setPositiveButton(android.R.string.yes, yesButtonListener)
                                        .setNegativeButton(android.R.string.no, yesButtonListener)
                                        .create()
                                        .show();
                            }
                            else
                            {
                                // Request the permission
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        MY_PERMISSIONS_REQUEST);
                            }
                        }
                    }
                    // Each of this class's groups reports the item as handled, even when its
                    // feature is switched off, so the superclass never sees these ids.
                    result = true;
                    break;
                case MENU_GROUP_WALLPAPER_CHOOSER:
                    // Nothing to do for this group
                    result = true;
                    break;
                case MENU_GROUP_SHARE:
                    if (shareEnabled) {
                        // Null when the share flag is off or the asset path is empty, so nothing
                        // is launched in those cases.
                        Intent shareIntent = shareIntentForIndex(position);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    result = true;
                    break;
                default:
                    result = super.onContextItemSelected(item);
                    break;
            }
        } else {
            result = super.onContextItemSelected(item);
        }
        return result;
    }


    // Assumes position is a valid index into the photo files
    private Uri copyAssetToGallery(int position, boolean nameAsWallpaper) {
        String assetPath = getAssetPath(position);
        AssetManager am = this.getResources().getAssets();

        Uri sourceUri = null;
        if (assetPath != "") {
            sourceUri = Uri.parse(assetPath);
            if (sourceUri != null) {
                String fileName = sourceUri.getLastPathSegment();
                String fileExtension = fileName.substring(fileName
                        .lastIndexOf("."));

                if (nameAsWallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        fileExtension = fileName.substring(fileName
                                .lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        fileExtension = ".jpg";
                    }
                } else if (fileName == null || "".equals(fileName)) {
                    fileName = "image";
                    fileExtension = ".jpg";
                }

                File outputFile = null;
                File outputDir = null;
                // From FROYO on, the public pictures folder comes from the platform; before that,
                // the same layout is built by hand under external storage. Both end in the same
                // fixed subfolder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    outputDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Hawaii Wallpapers");
                } else {
                    outputDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Hawaii Wallpapers");
                }

                if (!outputDir.exists()) {
                    // mkdirs also creates any missing parent folders.
                    outputDir.mkdirs();
                }

                // Generate unique file name
                String outputDirPath = outputDir.getAbsolutePath();
                String fileUri = outputDirPath != null ? uniqueFileUri(outputDirPath, fileName, fileExtension) : null;
                sourceUri = fileUri != null ? Uri.parse(fileUri) : null;

                outputFile = sourceUri != null ? new File(sourceUri.getPath()) : null;
                if (outputFile != null) {
                    try {
                        // openFd works only on assets stored uncompressed. An IOException from it
                        // or from the copy is caught below: no copy is kept and a toast says so.
                        copyAsset(am.openFd(assetPath), outputFile);
                        // Asks the media scanner to index the new copy so it shows up in gallery
                        // apps and in the MediaStore query made by findOrInsertMediaUri.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, sourceUri);
                        sendBroadcast(intent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        outputFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return sourceUri;
    }

    /**
     * Returns a MediaStore content Uri for the file. An existing row whose DATA column equals the
     * absolute path gives its id appended to the images Uri, for example id 42 gives
     * ".../images/media/42". Otherwise, if the file exists, a new row holding only DATA is
     * inserted; in every other case it returns null. The cursor is closed on every path once it
     * exists.
     */
    private static Uri findOrInsertMediaUri(Context context, File file) {
        String filePath = file.getAbsolutePath();
        Uri uri = null;

        ContentResolver resolver = context.getContentResolver();
        String[] projection = new String[]{
                ImageColumns._ID
        };

        // Select the image stored at this path
        String selection = MediaStore.Images.Media.DATA + "=? ";
        String[] selectionArgs = new String[]{filePath};

        Cursor imageCursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                selection, selectionArgs, null);

        if (imageCursor != null && imageCursor.moveToFirst()) {
            int id = imageCursor.getInt(imageCursor.getColumnIndex(ImageColumns._ID));
            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else if (file.exists()) {
            ContentValues data = new ContentValues();
            data.put(MediaStore.Images.Media.DATA, filePath);
            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, data);
        }
        if (imageCursor != null) {
            imageCursor.close();
        }
        return uri;
    }

    private static String uniqueFileUri(String baseDir, String fileName, String fileExt) {
        String uniqueFileUri = null;
        String fileAndExt = fileName + fileExt;
        File file = new File(baseDir, fileAndExt);
        int count = 0;
        while (file.exists()) {
            count++;
            fileAndExt = fileName + count + fileExt;
            file = new File(baseDir, fileAndExt);
        }

        uniqueFileUri = "file://" + baseDir + File.separator + fileAndExt;

        return uniqueFileUri;
    }

    /**
     * Streams the asset into the file through an 8 KiB buffer until read returns -1. Any
     * IOException is printed and rethrown, so the caller decides whether the copy is discarded.
     * The input stream is closed before the output stream.
     */
    private static void copyAsset(AssetFileDescriptor afd, File file) throws IOException {
        byte[] buffer = new byte[1024 * 8];
        InputStream in = null;
        OutputStream out = null;

        try {
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(file));
            int numRead = 0;
            while ((numRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, numRead);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Builds an ACTION_SEND intent typed image/jpeg, wrapped in a chooser. Its EXTRA_STREAM is the
     * app's FileAssetProvider content Uri with the asset path appended; for a listed name x.jpg
     * that ends in "/Gallery114423/gallery_0/x.jpg". Returns null when sharing is off or the asset
     * path is empty.
     */
    private Intent shareIntentForIndex(int index) {
        Intent shareIntent = null;

        if (shareEnabled) {
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");

            String assetPath = getAssetPath(index);
            if (assetPath != "") {
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev680484.app705621.provider.FileAssetProvider/" + assetPath));
                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
            } else {
                shareIntent = null;
            }
        }

        return shareIntent;
    }

    /**
     * Reads the full-size file array on every call; index must lie inside that array or
     * getStringArray's result is indexed out of bounds. Callers treat an empty result as "no
     * asset".
     */
    private String getAssetPath(int index) {
        String assetPath = "";
        String[] fileList = this.getResources().getStringArray(R.array.Gallery114423_photo_files);
        String fileName = fileList[index];
        if (fileName != "") {
            assetPath = "Gallery114423" + "/" + "gallery_0" + "/"
                    + fileName;
        }
        return assetPath;
    }

    /**
     * From GINGERBREAD on, or when WallpaperCompat.useChooser says so, it goes through
     * openSetAsChooser. Otherwise the asset is streamed straight to WallpaperManager, and
     * wallpaperPending is set so the ACTION_WALLPAPER_CHANGED broadcast gives a success toast. The
     * asset stream is closed in finally even if setStream throws.
     */
    private void setWallpaper(int index) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD
                    || WallpaperCompat.useChooser()) {
                openSetAsChooser(index);
            } else {

                String assetPath = getAssetPath(index);
                if (assetPath != "") {
                    try {
                        wallpaperPending = true;
                        AssetManager am = this.getResources().getAssets();
                        InputStream ims = am.open(assetPath);
                        WallpaperManager wm = WallpaperManager.getInstance(this);
                        try {
                            wm.setStream(ims);
                        } finally {
                            ims.close();
                        }
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                    }
                }
            }

            return;
        }
    }

    /**
     * Copies the asset to public storage, resolves its MediaStore Uri and offers an
     * ACTION_ATTACH_DATA chooser with read and write grants. wallpaperEnabled is always true
     * inside this branch, so copies are named wallpaper*. If no activity can take the chooser,
     * WallpaperCompat.start is tried, and failing that the asset is streamed directly to
     * WallpaperManager.
     */
    private void openSetAsChooser(int index) {
        if (wallpaperEnabled) {
            String assetPath = getAssetPath(index);
            if (assetPath != "") {
                Uri sourceUri = copyAssetToGallery(index, wallpaperEnabled);
                Uri mediaUri = findOrInsertMediaUri(this, new File(sourceUri.getPath()));

                if (mediaUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaUri, "image/*");
                    intent.putExtra("mimeType", "image/*");

                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK lets the chooser start in its own task rather than in this
                    // activity's stack.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException ex) {
                        // No activity can handle the chooser,
                        // attempt to use compat if possible
                        if (WallpaperCompat.isAvailable()) {
                            WallpaperCompat.start(this);
                        } else {
                            // Final fallback to WallpaperManager
                            try {
                                if (assetPath != "") {
                                    try {
                                        // Same direct path as in setWallpaper: the pending flag
                                        // lets WallpaperReceiver confirm success, and it is
                                        // cleared again if the stream fails.
                                        wallpaperPending = true;
                                        AssetManager am = getResources()
                                                .getAssets();
                                        InputStream ims = am.open(assetPath);
                                        WallpaperManager wm = WallpaperManager
                                                .getInstance(this);
                                        try {
                                            wm.setStream(ims);
                                        } finally {
                                            ims.close();
                                        }
                                    } catch (IOException e) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                                Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException exc) {
                            }
                        }
                    }
                }
            }

            return;
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * An inner, non-static class so it can read and clear the activity's wallpaperPending; it
     * toasts only for changes this screen started by streaming.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST:
                // Only one permission is ever requested, so checking the first result is enough.
                // On grant the wallpaper flow resumes with the photo saved in selectedPosition; on
                // denial nothing happens.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(selectedPosition);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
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
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }
}
