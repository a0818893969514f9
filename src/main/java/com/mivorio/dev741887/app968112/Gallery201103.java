/*
 * Shows the photos stored in assets under Gallery201103/gallery_0 as a grid of square thumbnails.
 * A tap opens a detail activity. A context menu offers sharing and setting the photo as wallpaper.
 * onCreate works out the column size from the screen and wires up GalleryAdapter, whose view
 * holders use adapter positions as context-menu item ids. Share sends a content URI for the asset
 * path. Wallpaper may first ask for storage permission, copies the asset to public Pictures, finds
 * or inserts its MediaStore row and sends an ACTION_ATTACH_DATA chooser, with WallpaperManager as
 * the fallback. pendingItemId carries the chosen position across the permission round trip, and
 * wallpaperPending links a started change to the receiver's success toast.
 */
package com.mivorio.dev741887.app968112;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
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

public class Gallery201103 extends MivorioActivity implements PhotoClickListener {

    /**
     * Static, so the nested static PhotoViewHolder can read it when deciding which context-menu
     * entries to add.
     */
    private static boolean shareEnabled = true;
    /**
     * Evaluated once, when the class is loaded, and shared by every instance.
     */
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();
    /**
     * The position chosen for the wallpaper, kept so onRequestPermissionsResult can finish the
     * action after an asynchronous grant.
     */
    private int pendingItemId;

    /**
     * Passed to requestPermissions from the rationale dialog; it is set to 2 to match the check in
     * onRequestPermissionsResult.
     */
    int permissionRequestCode;
    /**
     * -1 means not yet resolved; onCreate looks the value up only while it is still -1.
     */
    int resourceIndex = -1;

    GalleryAdapter adapter;
    private int lastPosition = -1;
    /**
     * Set just before WallpaperManager.setStream and cleared on failure or after the toast, so
     * only wallpaper changes this activity started produce a toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperReceiver();
    private int columnWidth = 0;
    private int columnCount = 0;
    /**
     * 1 selects a grid with columnCount columns; 0 and any other value select a vertical list.
     */
    private int layoutType = 1;

    /**
     * An inner (non-static) class, so it can read and reset the activity's wallpaperPending flag.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery201103_activity_title);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Each created instance registers here, and onDestroy unregisters it.
        registerReceiver(wallpaperChangeReceiver, intentFilter);

        if (resourceIndex == -1) {
            resourceIndex = ResourceIndexer.getIndex(this);
        }

        setToolbarTitle(R.string.Gallery201103_activity_title);
        recyclerView = findViewById(R.id.recycler);
        // Without a recycler in the layout, only the ad below is loaded.
        if (recyclerView != null) {

            // Start with a column width of a third of the smaller screen dimension
            int screenWidth;
            int screenHeight;
            Display display = ((WindowManager) getSystemService(WINDOW_SERVICE))
                    .getDefaultDisplay();

            screenWidth = display.getWidth();
            screenHeight = display.getHeight();

            // For example, a 1080x1920 screen gives min(360, 640) = 360 pixels.
            columnWidth = Math.min(screenWidth / 3, screenHeight / 3);

            // Calculate the number of columns based on the column width
            // parameters. Use up the whole screen
            columnCount = screenWidth / columnWidth;
            // The integer division above truncates, so a leftover width adds a column. For
            // example, width 1000 with columnWidth 333 gives 3, then 3 < 3.003, so 4 columns; in
            // landscape 1920x1080, 360 gives 5, then 6.
            if (columnCount < (1.0 * screenWidth) / columnWidth)
                columnCount += 1;

            // recalculate the column width based on the new column count
            columnWidth = screenWidth / columnCount;

            recyclerView.setHasFixedSize(true);

            // layoutType is 1 unless changed, so the grid branch is the one normally taken.
            switch (layoutType) {
                case 0: {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
                case 1:   {
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                }
                default: {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
            }

            recyclerView.setLayoutManager(layoutManager);

            // The final column width becomes the side of each square thumbnail.
            adapter = new GalleryAdapter(this, columnWidth, this);

            if (layoutType == 1) {
                // Spacing is added only between grid cells, not to the list layouts.
                recyclerView.addItemDecoration(new SpacingDecoration(this, 4f));
            }

            recyclerView.setAdapter(adapter);
        }

        // onDelayedAdLoad loads into the same container again later.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate.
        unregisterReceiver(wallpaperChangeReceiver);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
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
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Item ids are the adapter positions given to menu.add in
        // PhotoViewHolder.onCreateContextMenu.
        final int menuPosition = item.getItemId();
        // Item ids are adapter positions; NO_POSITION is what getAdapterPosition gives for an
        // unbound holder, so such items go to the superclass.
        if (menuPosition == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }

        // Group ids come from PhotoViewHolder: 1 is the wallpaper entry and 3 is the share entry;
        // group 2 is consumed without any action.
        switch (item.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                    permissionRequestCode = 2;
                    pendingItemId = menuPosition;
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // When a rationale is due, a dialog is shown first; both buttons share one
                        // listener, and only the positive button requests the permission.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            final String message =  getString(R.string.file_save_permission_request);
                            final DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        ActivityCompat.requestPermissions(Gallery201103.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                    }
                                }
                            };
                            new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).create().show();
                        } else {
                            // Uses the literal 2, the same code the rationale path uses through
                            // permissionRequestCode.
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        }
                    } else {
                        // The permission is already held, so the wallpaper is set at once with the
                        // stored position.
                        setWallpaper(pendingItemId);
                    }
                }
                // The event counts as handled even when wallpaper is disabled.
                return true;
            case 2:
                return true;
            case 3:
                Intent shareIntent = null;
                if (shareEnabled) {
                    shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/jpeg");
                    // The position from the thumbnail list is used as an index into
                    // Gallery201103_photo_files, so that array must stay in the same order as the
                    // adapter's array.
                    String path = getPhotoPath(item.getItemId());

                    if (path != "") {
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev741887.app968112.provider.FileAssetProvider/"
                                + path));
                        shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                    } else {
                        shareIntent = null;
                    }

                }

                // shareIntent stays null when sharing is disabled, so nothing starts.
                if (shareIntent != null) {
                    startActivity(shareIntent);
                }
                return true;
        }

        return super.onContextItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {

        // Only code 2 is handled here; other codes go to the superclass.
        if (requestCode == 2) {
            // Check Permissions Granted
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setWallpaper(pendingItemId);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    private String getPhotoPath(int photoIndex) {
        final String[] photoFiles = getResources().getStringArray(
                R.array.Gallery201103_photo_files);

        // photoIndex must be within the array; an out-of-range value throws
        // ArrayIndexOutOfBoundsException.
        String file = photoFiles[photoIndex];
        if (file != "") {
            // For example, "x.jpg" becomes "Gallery201103/gallery_0/x.jpg", the same prefix the
            // adapter uses for thumbnails.
            return "Gallery201103/gallery_0/" + file;
        }

        return "";
    }

    private void setWallpaper(int position)
    {
        if (wallpaperEnabled) {
            // Old platforms set the wallpaper directly from the asset
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.prefersAttachIntent()) {
                String path = getPhotoPath(position);
                if (path != "") {
                    // Set before setStream, so the broadcast caused by the change finds the flag
                    // already set.
                    wallpaperPending = true;
                    try (InputStream inputStream = getResources().getAssets().open(path)) {
                        WallpaperManager.getInstance(this).setStream(inputStream);
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                    }
                }
                // Returns so that the attach-intent path does not also run after a direct attempt.
                return;
            }
            attachWallpaperIntent(position);
        }
    }

    private void attachWallpaperIntent(int photoIndex) {
        if (wallpaperEnabled) {
            String path = getPhotoPath(photoIndex);

            if (path != "") {

                // A real file on disk is needed because findMediaStoreUri looks the image up by
                // its absolute path.
                Uri wallpaperUri = copyPhotoToGallery(photoIndex, true);
                if (wallpaperUri == null) {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
                File file = new File(wallpaperUri.getPath());

                // When this is null the method ends without a toast or any other feedback.
                Uri imageFileUri = findMediaStoreUri(this, file);
                if (imageFileUri != null) {

                    Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    attachIntent.setDataAndType(imageFileUri, "image/*");
                    attachIntent.putExtra("mimeType", "image/*");
                    // Lets the chosen app read and write the MediaStore URI it receives.
                    attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooserIntent = Intent.createChooser(attachIntent,
                            getString(R.string.set_as_chooser_title));
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooserIntent);
                        return;
                    } catch (ActivityNotFoundException e) {
                        // When the chooser cannot be started, the helper's fallback handler is
                        // tried first, then WallpaperManager directly.
                        if (WallpaperHelper.hasFallbackHandler()) {
                            WallpaperHelper.launchFallbackHandler(this);
                            return;
                        }
                        // fall back to the WallpaperManager
                        try
                        {
                            if (path != "")
                            {
                                // Set before setStream, for the same reason as in setWallpaper.
                                wallpaperPending = true;
                                try (InputStream inputStream = getResources().getAssets().open(path)) {
                                    WallpaperManager.getInstance(this).setStream(inputStream);
                                    getActivityTitleForAnalytics();
                                } catch (IOException e1) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                            Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException e1) {
                            // nothing to set
                        }
                    }
                }

            }
        }
    }

    /**
     * Find the media store uri if there is one already, or insert one for an existing file; otherwise return null
     */
    private static Uri findMediaStoreUri(Context context, File file) {
        // Must equal the DATA value stored for the file, since the query matches on it exactly.
        String filePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
                    MediaStore.Images.Media._ID
                }, MediaStore.Images.Media.DATA + "=? ",
                new String[] {
                    filePath
                }, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            // The cursor is closed on both branches before returning.
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else {
            if (cursor != null) {
                cursor.close();
            }
            // Without a matching row, an entry is inserted through WallpaperHelper only if the
            // file exists on disk; otherwise the result is null.
            if (file.exists()) {
                return WallpaperHelper.insertIntoMediaStore(context, file);
            } else {
                return null;
            }
        }
    }

    /**
     * Copy the photo from /assets to the photo gallery under a unique file name.
     */
    private Uri copyPhotoToGallery(int photoIndex, boolean copyForWallpaper) {
        String path = getPhotoPath(photoIndex);

        if (path != "") {
            // Get the filename to use
            Uri fileUri = Uri.parse(path);
            if (fileUri != null) {
                // The last segment of the asset path is the file name, for example "x.jpg", and
                // the extension taken below keeps its dot, ".jpg".
                String fileName = fileUri.getLastPathSegment();
                String fileExt = fileName.substring(fileName.lastIndexOf("."));

                // Wallpaper copies are renamed to "wallpaper" with the original extension;
                // uniqueFileName later turns repeats into wallpaper1.jpg, wallpaper2.jpg and so
                // on.
                if (copyForWallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        fileExt = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        fileExt = ".jpg";
                    }
                } else {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        fileExt = ".jpg";
                    }
                }

                // Get the gallery directory path
                String galleryDirectory;
                // From Froyo on, the public Pictures directory comes from the platform API; older
                // builds assemble the same location by hand. Both branches end in the same app
                // subfolder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    File pathFile = new File(
                            Environment
                                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Hijab Wallpaper HD");
                    galleryDirectory = pathFile.getAbsolutePath();
                } else {
                    galleryDirectory = Environment.getExternalStorageDirectory()
                            + File.separator + Environment.DIRECTORY_PICTURES
                            + File.separator + "Hijab Wallpaper HD";
                }

                File targetFile;

                // Make sure the directory exists
                File dir = new File(galleryDirectory);
                if (!dir.exists()) { // create directory if necessary
                    // mkdirs also creates any missing parent directories.
                    dir.mkdirs();
                }

                if (galleryDirectory != null) {
                    // Generate a target location name in sdcard
                    String newFile = uniqueFileName(galleryDirectory, fileName, fileExt);
                    if (newFile != null) {
                        fileUri = Uri.parse(newFile);
                    } else {
                        fileUri = null;
                    }
                    if (fileUri != null) {
                        targetFile = new File(fileUri.getPath());
                    } else {
                        targetFile = null;
                    }
                } else {
                    fileUri = null;
                    targetFile = null;
                }

                if (targetFile != null) {
                    // Copy from Asset to target location
                    try {
                        AssetFileDescriptor assetFileDescriptor = getResources().getAssets()
                                .openFd(path);
                        copyAssetToFile(assetFileDescriptor, targetFile);

                        // Get the media service to scan the photo and add it to
                        // the gallery
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A null result tells attachWallpaperIntent that the copy failed, and it
                        // then shows the failure toast.
                        fileUri = null;
                    }
                }

                return fileUri;
            }
        }

        return null;
    }

    /**
     * Make a file name that is unique for the target directory
     */
    private static String uniqueFileName(String galleryDir, String fileName, String fileExt) {
        // Tries the plain name first, then appends 1, 2 and so on until no file exists, for
        // example wallpaper.jpg, then wallpaper1.jpg.
        String name = fileName + fileExt;
        int nameInc = 0;
        File fileToWrite = new File(galleryDir, name);
        while (fileToWrite.exists()) {
            nameInc++;
            name = fileName + nameInc + fileExt;
            fileToWrite = new File(galleryDir, name);
        }

        return "file://" + galleryDir + File.separator + name;
    }

    /**
     * Copy an Android Asset (AssetFileDescriptor) to a local file
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFd, File targetFile) throws IOException {
        InputStream inputStream = null;
        OutputStream outStream = null;
        try {
            // The copy is done in 8 KB chunks.
            byte[] buf = new byte[8192];
            inputStream = new BufferedInputStream(assetFd.createInputStream());
            outStream = new BufferedOutputStream(new FileOutputStream(targetFile));
            int c;

            // read returns -1 at end of stream, and only the c bytes actually read are written.
            while ((c = inputStream.read(buf)) != -1) {
                outStream.write(buf, 0, c);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Logs the error and rethrows it, so copyPhotoToGallery sees the failure and returns
            // null.
            throw e;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outStream != null) {
                    // Closing the buffered output flushes its last buffered bytes to the file.
                    outStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    @Override
    public final void onPhotoClick(int index) {
        // The detail activity is loaded by name; if the class cannot be found, the tap does
        // nothing.
        final String CLASS_NAME = "com.mivorio.dev741887.app968112.Gallery201103_Content";
        try {
            Class<?> activityClass = Class.forName(CLASS_NAME);
            Intent intent = new Intent(this, activityClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // The tapped position is passed under the key index_position.
            intent.putExtra("index_position", index);
            ActivityLauncher.start(this, intent);
        } catch (ClassNotFoundException e) {
            // the detail activity is not available
        }
    }

    public static final class GalleryAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;
        /**
         * Thumbnails come from Gallery201103_photo_index_files, a different array from the one
         * getPhotoPath reads, and both are indexed by the same position.
         */
        int photoIndexArrayId = R.array.Gallery201103_photo_index_files;
        Resources resources;
        String[] photoFiles;
        /**
         * Obtained once in the constructor and shared by every bind.
         */
        private ImageCache imageCache = null;
        /**
         * The column width in pixels, used as both sides of each thumbnail.
         */
        private int thumbnailSize;
        private PhotoClickListener clickListener;

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements
                View.OnClickListener, View.OnCreateContextMenuListener {

            private PhotoClickListener clickListener;
            ImageView thumbnail = null;

            public PhotoViewHolder(View itemView, int columnWidth, PhotoClickListener listener) {
                super(itemView);
                this.clickListener = listener;

                itemView.setOnClickListener(this);

                // The menu listener is attached only when at least one menu entry can be offered.
                if (wallpaperEnabled || shareEnabled)
                    itemView.setOnCreateContextMenuListener(this);
                thumbnail = itemView.findViewById(R.id.thumbnail);
                // Thumbnails are square, columnWidth by columnWidth pixels.
                if (thumbnail != null)
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(columnWidth, columnWidth));
            }

            @Override
            public final void onClick(View v) {
                if (clickListener != null) {
                    final int position = getAdapterPosition();
                    clickListener.onPhotoClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view,
                    ContextMenu.ContextMenuInfo menuInfo) {
                // This position becomes each menu item's id; onContextItemSelected hands
                // NO_POSITION on to the superclass.
                int pos = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);
                // The group ids 1 and 3 must match the cases in
                // Gallery201103.onContextItemSelected.
                if (wallpaperEnabled)
                    menu.add(1, pos, Menu.NONE, R.string.photo_context_menu_wallpaper);
                if (shareEnabled)
                    menu.add(3, pos, Menu.NONE, R.string.photo_context_menu_share);
            }

        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
            if (photoHolder == null)
                return;

            if (photoHolder.thumbnail != null) {

                // Uses the same asset prefix as getPhotoPath, so thumbnails and shared or
                // wallpaper files resolve under one folder.
                String fileLocation = "Gallery201103/gallery_0/" + photoFiles[position];
                ImageLoadCallback callback = new ImageLoadCallback(photoHolder.thumbnail, fileLocation);
                // The tag marks which path this view is waiting for; it is cleared when a cached
                // bitmap is set right away.
                photoHolder.thumbnail.setTag(fileLocation);
                // Returns the bitmap when it is cached; otherwise it returns null and the callback
                // is left to fill the view later.
                BitmapDrawable bitmap = imageCache.loadBitmap(fileLocation, callback);
                if (bitmap != null) {
                    // bitmap was in cache, so display immediately
                    photoHolder.thumbnail.setImageDrawable(bitmap);
                    photoHolder.thumbnail.setTag(null);
                }
            }
        }

        public GalleryAdapter(Context context, int columnWidth, PhotoClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            // The list is read once, so the item count stays fixed for the adapter's lifetime.
            photoFiles = resources.getStringArray(photoIndexArrayId);
            this.thumbnailSize = columnWidth;
            clickListener = listener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            // attachToRoot is false because RecyclerView adds the item view itself.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(itemView, thumbnailSize, clickListener);
        }
    }

}
