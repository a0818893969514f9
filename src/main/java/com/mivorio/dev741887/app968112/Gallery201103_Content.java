/*
 * Shows a swipeable, full-screen viewer for a fixed set of photos bundled as app assets, with
 * optional captions, sharing and set-as-wallpaper actions. The nested adapter builds one
 * PhotoViewerFragment per entry of the Gallery201103_photo_files array. Page callbacks and the
 * captions menu item push the shared captionsShown flag onto live pages, and that flag is saved
 * and restored when the activity is recreated. Sharing copies the chosen asset into private
 * storage and hands it out through a FileProvider URI. Setting a wallpaper first checks storage
 * permission, then either streams the asset to WallpaperManager or copies it into the public
 * Pictures folder and launches an ATTACH_DATA chooser. A receiver registered in onCreate and
 * unregistered in onDestroy shows a success toast only while wallpaperPending is set.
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
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.mivorio.dev741887.app968112.ads.AdPlacement;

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

public class Gallery201103_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

    /**
     * Static, so one checker serves every instance of this activity; isParentReachable passes it
     * the activity and the "material" key.
     */
    private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();

    GalleryPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    int pendingIndex = -1;

    /**
     * When true, onCreate reads the "index_position" intent extra to choose the page shown first.
     */
    private boolean restorePosition = true;
    /**
     * Read once when the activity is constructed; it gates the wallpaper menu items and both
     * wallpaper methods.
     */
    private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private boolean shareEnabled = true;
    /**
     * When false, the captions menu item is removed and a fresh instance starts with captions
     * hidden.
     */
    private boolean captionsEnabled = true;

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean getHandleCustomWindowColor() { return false; }

    @Override
    protected String getActivityTypeForAnalytics() { return PHOTO_TYPE; }

    /**
     * Maps each unpinned detail style to its pinned counterpart, so Unpinned with background image
     * becomes Pinned with background image; any other style passes through unchanged.
     */
    @Override
    protected int getDetailOverridesResId() {
        int overridesResId = super.getDetailOverridesResId();
        if(overridesResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            overridesResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if(overridesResId == R.style.DetailOverrides_UnpinnedNoImage) {
            overridesResId = R.style.DetailOverrides_PinnedNoImage;
        }
        return overridesResId;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return this.getString(R.string.Gallery201103_activity_title);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isToolbarEnabled()
    {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Gallery201103_activity_title);

        // Grab the last know caption state and apply it back to our stored state
        // Indicates if the captions should be shown or hidden
        if(savedInstanceState != null) {
            // Get the state before the orientation change
            captionsShown = savedInstanceState.getBoolean(PHOTO_VIEWER_CAPTIONS_KEY, true);
        } else {
            // Fresh instance
            captionsShown = captionsEnabled;
        }

        // Must be set before setAdapter below, because getItem hands this cache to every fragment
        // it creates.
        imageCache = ImageCache.getInstance(this);

        // Watch for wallpaper changes so the user can be told when the wallpaper was set
        IntentFilter wcIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy; the receiver reacts only while
        // wallpaperPending is true.
        registerReceiver(wallpaperChangeReceiver, wcIntentFilter);

        pagerAdapter = new GalleryPagerAdapter(this.getSupportFragmentManager());
        pager = findViewById(R.id.pager);

        // Converts 16 dp to pixels for the gap between pages; at a display density of 2.0 this
        // gives 32 px.
        int gapSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics());
        pager.setPageMargin(gapSize);
        pager.setAdapter(pagerAdapter);
        // The activity listens to its own pager so scrolling and selection can reapply the caption
        // state to pages as they appear.
        pager.setOnPageChangeListener(this);

        // Navigate to the page passed in the intent extras, if any
        int index = -1;
        if (restorePosition)
        {
            Bundle extras = getIntent().getExtras();
            // Missing extras or a missing key yield -1, which leaves the pager on page 0.
            index = (extras != null) ? extras.getInt("index_position", -1) : -1;
        }
        if (index != -1) {
            // Passing false jumps straight to the page without a scroll animation.
            pager.setCurrentItem(index, false);
        }

        // The same banner placement is loaded again from onDelayedAdLoad.
        AdLoader.loadBannerAd(this, findViewById(R.id.contentAdLayout), AdPlacement.CONTENT);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        unregisterReceiver(wallpaperChangeReceiver);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        AdLoader.loadBannerAd(this, findViewById(R.id.contentAdLayout), AdPlacement.CONTENT);
    }

    /**
     * Copies the page's asset into getFilesDir under a millisecond-timestamp name that keeps the
     * original extension, for example "<millis>.jpg" for a ".jpg" asset. Returns null when sharing
     * is off, the page has no asset path, or any step of the copy or URI lookup throws.
     */
    private Intent buildShareIntent(int page)
    {
        if (shareEnabled)
        {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType(PHOTO_MIME_TYPE);

            String assetPath = getPhotoAssetPath(page);
            if(assetPath != "") {
                // The substring starts at the last dot, so the extension keeps its leading dot.
                String extension = assetPath.substring(assetPath.lastIndexOf("."));
                String fileName = System.currentTimeMillis() + extension;
                File file = new File(getFilesDir(), fileName);

                try (InputStream inputStream = getAssets().open(assetPath);
                        FileOutputStream outputStream = new FileOutputStream(file)) {
                    byte[] buffer = new byte[1024];
                    int length = 0;
                    // Copies 1 KB at a time until read returns 0 or -1.
                    while ((length = inputStream.read(buffer, 0, buffer.length)) > 0) {
                        outputStream.write(buffer, 0, length);
                    }

                    Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);

                    // The read grant lets the receiving app open the provider URI without holding
                    // any storage permission of its own.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    return shareIntent;
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * A null from buildShareIntent passes straight through, so callers skip startActivity and
     * nothing is shown.
     */
    private Intent createShareChooser(int page)
    {
        if (shareEnabled)
        {
            Intent shareIntent = buildShareIntent(page);
            if (shareIntent != null) {
                return Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * For a valid page, builds "Gallery201103/gallery_0/" plus the array entry; page 2 with entry
     * "c.jpg" gives "Gallery201103/gallery_0/c.jpg". A negative or out-of-range page returns "".
     */
    private String getPhotoAssetPath(int page)
    {
        String photoPath = "";
        String[] paths = getResources().getStringArray(R.array.Gallery201103_photo_files);
        if(page >= 0 && page < paths.length && paths[page] != "") {
            photoPath = PHOTO_ASSET_PATH + "gallery_0/" + paths[page];
        }
        return photoPath;
    }


    /**
     * The current caption visibility for every page. It is overwritten in onCreate and
     * onRestoreInstanceState and written out in onSaveInstanceState.
     */
    private boolean captionsShown = captionsEnabled;
    private static final String PHOTO_VIEWER_CAPTIONS_KEY = "CaptionState";
    private static final String PHOTO_MIME_TYPE = "image/*";
    private static final String PHOTO_ASSET_PATH = "Gallery201103/";
    private static final String PHOTO_TYPE = "Photo";

    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Report success only for a wallpaper change this activity requested
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                // Cleared after one toast, so later wallpaper changes that this activity did not
                // request stay silent.
                wallpaperPending = false;
            }
        }
    }

    private ImageCache imageCache = null;


    // Tracks whether this activity is waiting for a wallpaper change it requested
    private boolean wallpaperPending = false;

    /**
     * The page count is the length of the files array. getItem reads titles and captions at the
     * same index, so those arrays must be at least as long as the files array.
     */
    public final class GalleryPagerAdapter extends FragmentStatePagerAdapter {
        public GalleryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            return getResources().getStringArray(R.array.Gallery201103_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            // Stays null if resources or any of the arrays are unavailable.
            PhotoViewerFragment fragment = null;
            Resources res = getResources();
            if (res != null) {
                String[] files = res.getStringArray(R.array.Gallery201103_photo_files);
                String[] titles = res.getStringArray(R.array.Gallery201103_photo_titles);
                String[] captions = res.getStringArray(R.array.Gallery201103_photo_captions);
                if (files != null && titles != null && captions != null) {
                    fragment = PhotoViewerFragment.newInstance(
                            PHOTO_ASSET_PATH + "gallery_0/" + files[position],
                            titles[position], captions[position],
                            captionsShown, imageCache);
                }
            }
            return fragment;
        }


        /**
         * Maps a position to a weak reference to the fragment last instantiated there. This lets
         * the captions toggle reach live off-screen pages without keeping destroyed ones in
         * memory.
         */
        Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<Integer, WeakReference<Fragment>>();

       @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Clearing the reference makes the captions loop skip this position until it is
            // instantiated again.
            WeakReference<Fragment> weakRef = fragmentCache.get(position);
            if(weakRef != null) {
                weakRef.clear();
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // FragmentStatePagerAdapter returns the fragment it already holds for the position
            // when there is one, which is why applyCaptionState can call this to look a page up.
            PhotoViewerFragment fragment = (PhotoViewerFragment)super.instantiateItem(container, position);
            if(fragment != null)
            {

                // Track the item so we can cleanup if it is released
                WeakReference<Fragment> weakRef = fragmentCache.get(position);
                if(weakRef != null) {
                    weakRef.clear();
                }
                // Any older reference for the position was cleared above before it is replaced.
                fragmentCache.put(position, new WeakReference<Fragment>(fragment));
            }
            return fragment;
        }
    }

    /**
     * Both the current and the next page can be visible during a drag, so both get the state. For
     * the last page, position + 1 falls outside the range check and is ignored.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // current
        applyCaptionState(position, captionsShown, false);

        // next
        applyCaptionState(position + 1, captionsShown, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }

    @Override
    public final void onPageSelected(int position) {
        pager.d = null;

        // Reapplies the shared flag to the newly selected page, in case it was created or toggled
        // while off screen.
        applyCaptionState(position, captionsShown, false);
    }

    /**
     * Apply the caption state to a page.
     *
     * @param position The position of the item the state is to be applied to.
     * @param captionState If true, display captions. Otherwise, hide them.
     * @param animate Passed on to the page together with the caption state.
     */
    private void applyCaptionState(int position, boolean captionState, boolean animate) {
        // Ignore positions outside of the adapter's range
        if(position < 0 || position >= pagerAdapter.getCount()) {
            return;
        }

        // Goes through instantiateItem, so a page that does not exist yet may be created here.
        PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, position);

        if(fragment != null) {
            fragment.setCaptionsVisible(captionState, animate);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater(); // Create menu from definition file
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        if(menu != null) {
            // The captions and wallpaper items come from the menu file and are removed when their
            // feature is off.
            if (!captionsEnabled) {
                // This feature has been disabled
                menu.removeItem(R.id.captions);
            }

            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        // Share is enabled by default
        if(shareEnabled) {
            // The share item is added in code rather than inflated, and is always shown as an icon
            // in the action bar.
            MenuItem shareMenuItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (shareMenuItem != null) {
                shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch(itemId) {
            case R.id.captions:
                // The visible page is toggled with animation first. The loop then updates every
                // other live page without animation, and the i != pageShown check keeps the
                // visible page from being set twice.
                captionsShown = !captionsShown;

                int pageShown = pager.getCurrentItem();
                applyCaptionState(pageShown, captionsShown, true);

                // Lastly loop through all pages showing/hiding the captions, including pages that are not active
                int numberPages = pagerAdapter.getCount();
                for(int i = 0; i < numberPages; i++)
                {
                    PhotoViewerFragment fragment = null;

                    WeakReference<Fragment> weakRef = pagerAdapter.fragmentCache.get(i);
                    if(weakRef != null) {
                        fragment = (PhotoViewerFragment)weakRef.get();
                    }

                    if(i != pageShown && fragment != null) {
                        fragment.setCaptionsVisible(captionsShown, false);
                    }
                }

                return true;
            case R.id.set_as_wallpaper:
                setWallpaperFromCurrent();
                return true;
            case R.id.share:
                Intent shareChooser = createShareChooser(pager.getCurrentItem());
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void setWallpaperFromCurrent()
    {
        // Code 2 is the value that onRequestPermissionsResult checks before it sets the wallpaper.
        permissionRequestCode = 2;

        // Check if the storage permission is already available.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Storage permissions has not been granted.

            // Display a dialog with an explanation and a button to trigger the request.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                // The rationale dialog sends its OK and Cancel buttons to this listener, and only
                // OK triggers the permission request.
                showPermissionRationale(
                        getString(R.string.file_save_permission_request),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                if(which == DialogInterface.BUTTON_POSITIVE) {
                                    ActivityCompat.requestPermissions(Gallery201103_Content.this,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            permissionRequestCode);
                                }
                            }
                        });
            }
            else
            {
                // With no rationale needed, the system prompt is requested right away with the
                // same code 2.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2);
            }
        } else {
            // The permission is already available, make our request
            setWallpaperImage(pager.getCurrentItem());
        }
    }

    private void showPermissionRationale(final String rationale,
                             final DialogInterface.OnClickListener listener) {
        // Both buttons share one listener, which tells them apart by the button id it receives.
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setMessage(rationale);
        builder.setPositiveButton(android.R.string.ok, listener);
        builder.setNegativeButton(android.R.string.cancel, listener);
        builder.create().show();
    }

    private int permissionRequestCode;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults)
    {
        // Only the first result is checked because only one permission is requested. A denial or
        // an empty result leaves the wallpaper unchanged, and other codes go to the superclass.
        if(requestCode == 2)
        {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission was granted, set the wallpaper
                setWallpaperImage(pager.getCurrentItem());
            }
        }
        else
        {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);

        // Organize menu items into groups
        if(wallpaperEnabled) {
            // The group id identifies the action: 1 for wallpaper and 3 for share.
            // onContextItemSelected switches on the group id, not on the item id.
            menu.add(1, Menu.NONE, Menu.NONE, R.string.photo_context_menu_wallpaper);
        }
        if(shareEnabled) {
            menu.add(3, Menu.NONE, Menu.NONE, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The group cases are handled only when the pager reports a current page; otherwise, and
        // for any unknown group, the item goes to the superclass.
        int current = pager.getCurrentItem();

        if(current != -1) {
            switch(item.getGroupId()) {
                case 1: // Set As Wallpaper
                    if(wallpaperEnabled) {
                        setWallpaperFromCurrent();
                    }
                    return true;
                case 3: // Share
                    if(shareEnabled) {
                        Intent shareChooser = createShareChooser(current);
                        if (shareChooser != null) {
                            startActivity(shareChooser);
                        }
                    }
                    return true;
                // Group 2 is consumed without doing anything.
                case 2: //noop
                    return true;
            }
        }

        return super.onContextItemSelected(item);
    }

    // Loads an image asset onto the user's wallpaper
    private void setWallpaperImage(int page){
        // Below Gingerbread, unless the helper prefers the attach intent, the asset is streamed
        // straight into WallpaperManager. wallpaperPending is set before the call so the change
        // broadcast produces the toast, and it is reset if opening or streaming fails.
        if(wallpaperEnabled) {
            // Use WallpaperManager directly on old API levels unless the attach intent is preferred
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.prefersAttachIntent()) {
                String assetPath = getPhotoAssetPath(page);
                if (assetPath != "") {
                    wallpaperPending = true;
                    try (InputStream is = getResources().getAssets().open(assetPath)) {
                        WallpaperManager.getInstance(this).setStream(is);

                        this.getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                attachWallpaperIntent(page);
            }
        }
    }

    /**
     * Copies the asset into the public Pictures folder, resolves a MediaStore content URI for the
     * copy, and offers it through an ATTACH_DATA chooser. If no activity can take the chooser, it
     * uses the helper's fallback handler or, failing that, WallpaperManager directly.
     */
    private void attachWallpaperIntent(int page){
        if(wallpaperEnabled) {
            String assetPath = getPhotoAssetPath(page);
            if (assetPath != "") {
                // A null URI means the copy failed, so the failure toast is shown and no chooser
                // is offered.
                final Uri fileUri = copyPhotoToGallery(page, wallpaperEnabled);
                if (fileUri == null) {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
                final Uri uri = findMediaStoreUri(this, new File(fileUri.getPath()));
                if (uri != null) {
                    final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(uri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The grant flags let the chosen app open the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    /* Create a title for the Intent's chooser window */
                    final Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // The chooser is started with NEW_TASK.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    this.getActivityTitleForAnalytics();

                    try {
                        this.startActivity(chooser);
                    } catch (ActivityNotFoundException ex){
                        if(WallpaperHelper.hasFallbackHandler()){
                            WallpaperHelper.launchFallbackHandler(this);
                        } else {
                            // Fall back to WallpaperManager
                            try {
                                if (assetPath != "") {
                                    // As in setWallpaperImage, the pending flag is raised before
                                    // setStream so the receiver reports the change, and lowered
                                    // again on IOException.
                                    wallpaperPending = true;
                                    try (InputStream is = getResources().getAssets().open(assetPath)) {
                                        WallpaperManager.getInstance(this).setStream(is);

                                        this.getActivityTitleForAnalytics();
                                    } catch (IOException e) {
                                        wallpaperPending = false;

                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException ne) { }
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks up the external image row whose DATA column equals the file's absolute path and
     * returns a content URI from its _ID; id 42 gives the images URI with "/42" appended. With no
     * match, the file is inserted through the helper if it exists, otherwise null is returned. The
     * cursor is closed on both branches.
     */
    private static Uri findMediaStoreUri(Context context, File imageFile){
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (imageFile.exists()) {
                return WallpaperHelper.insertIntoMediaStore(context, imageFile);
            } else {
                return null;
            }
        }
    }

    private Uri copyPhotoToGallery(int page, boolean wallpaper)
    {
        String assetPath = getPhotoAssetPath(page);
        File mediaFile = null;
        Uri mediaUri = null;

        if (assetPath != "") {
            // The asset path is parsed as a URI only to take its last path segment as the file
            // name.
            Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null) {

                String imageFileName = assetUri.getLastPathSegment();
                String extension = imageFileName.substring(imageFileName.lastIndexOf("."));

                // Assign a name if we are handling a wallpaper
                if (wallpaper) {
                    if (imageFileName != null && !"".equals(imageFileName)) {
                        extension = imageFileName.substring(imageFileName.lastIndexOf("."));
                        imageFileName = "wallpaper";
                    } else {
                        imageFileName = "wallpaper";
                        extension = ".jpg";
                    }
                } else if (imageFileName == null || "".equals(imageFileName)) {
                    imageFileName = "image";
                    extension = ".jpg";
                }

                // Get or create the Image output directory
                final File mediaStorageDir;
                final String albumFolder = File.separator + "Hijab Wallpaper HD";
                // From Froyo on, the public Pictures directory comes from the platform; older
                // versions build the same path from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    mediaStorageDir = new File(
                            Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_PICTURES),
                            albumFolder);
                }
                else
                {
                    mediaStorageDir = new File(
                            Environment.getExternalStorageDirectory()
                                    + File.separator
                                    + Environment.DIRECTORY_PICTURES
                                    + albumFolder);
                }
                // Creates the album folder and any missing parents before a file name is chosen
                // inside it.
                if (!mediaStorageDir.exists()) {
                    mediaStorageDir.mkdirs();
                }
                String destination = mediaStorageDir.getAbsolutePath();
                if (destination != null) {
                    destination = uniqueFileName(destination, imageFileName, extension);
                }
                if(destination != null) {
                    mediaUri = Uri.parse(destination);
                    if(mediaUri != null) {
                        mediaFile = new File(mediaUri.getPath());
                    }
                }

                //Copy the internal asset file to the public path
                if(mediaFile != null)
                {
                    try {
                        AssetFileDescriptor asset = getResources().getAssets().openFd(assetPath);
                        Gallery201103_Content.copyAssetToFile(asset, mediaFile);

                        //Request file indexing to ensure that the image shows up without the need to reboot
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, mediaUri);
                        sendBroadcast(intent);

                    } catch (IOException e) {
                        e.printStackTrace();
                        mediaUri = null;
                    }
                }
            }
        }

        // Null when the copy threw, so no missing or incomplete file is offered.
        return mediaUri;
    }

    // Appends a counter to the name until no file with that name exists
    private static String uniqueFileName(String path, String name, String extension) {
        String fileName = name + extension;
        File f = new File(path, fileName);
        int count = 0;
        while (f.exists()) {
            count++;
            fileName = name + count + extension;
            f = new File(path, fileName);
        }
        return "file://" + path + File.separator + fileName;
    }

    /**
     * Copies the asset through buffered streams in 8 KB chunks. Any IOException is printed and
     * rethrown, so copyPhotoToGallery can return null. Both streams are closed in the finally
     * block, and an IOException while closing is rethrown as well.
     */
    private static void copyAssetToFile(AssetFileDescriptor in, File out) throws IOException
    {
        InputStream inStream = null;
        OutputStream outStream = null;
        try
        {
            byte[] buf = new byte[8192];
            inStream = new BufferedInputStream(in.createInputStream());
            outStream = new BufferedOutputStream(
                    new FileOutputStream(out));

            int len;

            while ((len = inStream.read(buf)) != -1) {
                outStream.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (inStream != null)
                    inStream.close();
                if (outStream != null)
                    outStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }


    @Override
    public void onSaveInstanceState(Bundle savedState){
        // The caption flag goes into the bundle under PHOTO_VIEWER_CAPTIONS_KEY, which onCreate
        // and onRestoreInstanceState read back with a default of true.
        super.onSaveInstanceState(savedState);

        if(savedState != null)
        {
            savedState.putBoolean(PHOTO_VIEWER_CAPTIONS_KEY, captionsShown);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restore UI state from the savedInstanceState.
        // This bundle has also been passed to onCreate.

        if(savedInstanceState != null) {
            // Get the state before the orientation change
            captionsShown = savedInstanceState.getBoolean(PHOTO_VIEWER_CAPTIONS_KEY, true);
        }
        // The flag is restored before the superclass restores view state.
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * These lifecycle overrides only delegate to the superclass.
     */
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
}
