/*
 * Shows a swipeable pager of photos whose asset paths, titles and captions come from three
 * parallel string-array resources, and lets the user toggle captions, share a photo or set it as
 * wallpaper. onCreate restores the caption flag, builds the adapter and pager, then jumps to the
 * index passed in the launching intent. The page listener and the caption menu item push
 * captionsVisible into fragments, reaching them through the adapter's per-position weak
 * references. The wallpaper request first passes through checkStoragePermission, and possibly
 * onRequestPermissionsResult, before setWallpaperFromPhoto. That method either streams the asset
 * to WallpaperManager or copies it to public Pictures and offers it to other apps through a
 * MediaStore uri. The wallpaperPending flag is shared with WallpaperReceiver, which is registered
 * in onCreate and unregistered in onDestroy, so that a success toast follows a WallpaperManager
 * request.
 */
package com.mivorio.dev614544.app749719;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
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
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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

public class Gallery129658_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

    /**
     * Created in onCreate before the pager receives it; its fragments map is also read directly by
     * the caption toggle in onOptionsItemSelected.
     */
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    int currentPosition = -1;

    /**
     * Static, so one instance serves every instance of this activity; isParentReachable is its
     * only user here.
     */
    private static MivorioActivity.ParentNavigation navHelper = new MivorioActivity.ParentNavigation();

    // Scroll to the position passed in the launching intent
    private boolean restorePosition = true;

    /**
     * Evaluated once when the activity object is constructed. When false, the wallpaper menu and
     * context entries are not offered and setWallpaperFromPhoto does nothing.
     */
    private boolean wallpaperEnabled = ! DeviceCheck.isWallpaperRestricted();
    private boolean shareEnabled = true;
    /**
     * Because this is false, onCreateOptionsMenu removes the captions item, and a fresh start with
     * no saved state begins with captions hidden.
     */
    private boolean captionsDefault = false;
    /**
     * Final so that the same receiver instance registered in onCreate is the one unregistered in
     * onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Set to true just before a WallpaperManager.setStream call and cleared on failure or by
     * WallpaperReceiver. The chooser route never sets it, so that route shows no success toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Saved under "CaptionState" and read back in both onCreate and onRestoreInstanceState. A
     * bundle without that key yields true, not captionsDefault.
     */
    private boolean captionsVisible = captionsDefault;
    /**
     * Null until onCreate fills it; getItem passes it into each new fragment.
     */
    private ImageCache imageCache = null;

    /**
     * Returns the file uri of the exported copy, or null when the position has no photo path or
     * the copy fails.
     */
    private Uri exportImageUri(int currentPosition, boolean isWallpaper) {

        // Copies the image asset to the shared Pictures folder, returns a file uri of the copy
        String assetPath = getPhotoPath(currentPosition);
        if (assetPath != "") {

            Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null) {
                String assetName = assetUri.getLastPathSegment();
                // The extension keeps its dot, e.g. "rose.png" gives ".png".
                String fileExtension = assetName.substring(assetName.lastIndexOf("."));

                String fileBaseName;
                // For wallpaper exports the base name is fixed while the asset's extension is
                // kept, so "rose.png" is written as wallpaper.png, or wallpaper1.png if that name
                // is already taken.
                if (isWallpaper) {
                    if ((assetName != null) && (! "".equals(assetName))) {
                        fileExtension = assetName.substring(assetName.lastIndexOf("."));
                        fileBaseName = "wallpaper";
                    } else {
                        fileBaseName = "wallpaper";
                        fileExtension = ".jpg";
                    }
                } else {
                    if ((assetName == null) || ("".equals(assetName))) {
                        fileBaseName = "image";
                        fileExtension = ".jpg";
                    } else {
                        fileBaseName = assetName;
                    }
                }

                File exportFolder;
                // Name of the subfolder created under the public Pictures directory.
                final String saveFolder = "Princess Wallpaper";
                // Get the public directory for pictures and add a subfolder
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    exportFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + saveFolder);
                } else {
                    File rootPath = new File(android.os.Environment.getExternalStorageDirectory() + File.separator + "Pictures");
                    exportFolder = new File(rootPath, File.separator + saveFolder);
                }
                // If mkdirs fails, the later copy throws, and null is returned.
                if (!exportFolder.exists()) {
                    exportFolder.mkdirs();
                }
                // Add the filename to the Uri string and do so such that if the file already exists, it
                // will get a different filename.

                String exportDirectory = exportFolder.getAbsolutePath();
                if (exportDirectory != null) {
                    exportDirectory = buildUniqueFileUri(exportDirectory, fileBaseName, fileExtension);
                }

                Uri exportUri = null;
                File exportFile = null;
                if (exportDirectory != null) {
                    // Parsing the file uri and taking its path turns the string back into a
                    // filesystem path for File.
                    exportUri = Uri.parse(exportDirectory);
                    if (exportUri != null) {
                        exportFile = new File(exportUri.getPath());
                    }
                }

                // A copy that throws is logged and gives null, so a non-null result shows that
                // the file was written.
                if (exportFile != null) {
                    try {
                        // Copy the image here
                        copyAssetToFile(getResources().getAssets().openFd(assetPath), exportFile);

                        // Send broadcast so the file appears in the media scanner
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, exportUri));
                    } catch (IOException ioEx) {
                        // Log errors; the file is not offered.
                        ioEx.printStackTrace();
                        exportUri = null;
                    }
                }
                return exportUri;
            }
        }
        return null;
    }

    /**
     * Tries base+extension first, then base1, base2 and so on, returning the first name not yet on
     * disk. For example, if wallpaper.jpg and wallpaper1.jpg exist, the result ends in
     * wallpaper2.jpg. The name is only checked here; the file is created later by the copy.
     */
    private static String buildUniqueFileUri(String exportDirectory, String fileBaseName, String fileExtension) {

        String testFileName = fileBaseName + fileExtension;
        File testFile = new File(exportDirectory, testFileName);
        int i = 0;
        while (testFile.exists()) {
            i = i + 1;
            testFileName = fileBaseName + i + fileExtension;
            testFile = new File(exportDirectory, testFileName);
        }

        return "file://" + exportDirectory + File.separator + testFileName;
    }

    /**
     * Permission gate in front of setWallpaperFromPhoto. When write access is already granted, the
     * wallpaper is set at once. Otherwise the user is asked, with an explanatory dialog first if
     * the system says a rationale should be shown, and the flow resumes in
     * onRequestPermissionsResult under request code 2. The dialog's single listener serves both
     * buttons, but only the positive button requests the permission, so cancelling ends the flow.
     */
    private void checkStoragePermission() {

        // Must match the case 2 handled in onRequestPermissionsResult; the dialog listener reads
        // this field when it is clicked.
        permissionRequestCode = 2;

        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                String rationaleText = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener okActionListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int button) {
                        if (button == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Gallery129658_Content.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                        }
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(rationaleText)
                        .setPositiveButton(android.R.string.ok, okActionListener)
                        .setNegativeButton(android.R.string.cancel, okActionListener);
                AlertDialog rationaleDialog = builder.create();
                rationaleDialog.show();

            } else {
                // ask for permission
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            // Uses whichever page is showing at this moment.
            setWallpaperFromPhoto(pager.getCurrentItem());
        }
    }

    private int permissionRequestCode;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaperFromPhoto(pager.getCurrentItem());
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Positions outside 0..count-1 are ignored. For example, onPageScrolled on the last page
     * passes position+1, which equals the count. instantiateItem returns the fragment the adapter
     * already holds for the position, or creates one through getItem.
     */
    private void applyCaptionState(int position, boolean visible, boolean animated) {
        // Set the caption state of the given position according to the visible flag.
        if ((position >= 0) && (position < pagerAdapter.getCount())) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
            if (fragment != null) {
                fragment.setCaptionsVisible(visible, animated);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Ensure the position of the adjacent items is transitioned.
        applyCaptionState(position, captionsVisible, false);
        applyCaptionState(position + 1, captionsVisible, false);
    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }

    @Override
    public void onPageSelected(int position) {
        pager.currentTarget = null;

        // Ensure the selected item is set to the correct state.
        applyCaptionState(position, captionsVisible, false);
    }

    /**
     * Builds one PhotoViewerFragment per position from the three string arrays. It also keeps a
     * weak reference to each fragment it returns, keyed by position, so the activity can reach
     * live fragments without keeping destroyed ones in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            Resources resources = getResources();
            if (resources != null) {
                String[] photo_files = resources.getStringArray(R.array.Gallery129658_photo_files);
                String[] photo_titles = resources.getStringArray(R.array.Gallery129658_photo_titles);
                String[] photo_captions = resources.getStringArray(R.array.Gallery129658_photo_captions);

                if ((photo_files != null) && (photo_titles != null) && (photo_captions != null)) {

                    // Same asset prefix that getPhotoPath prepends; the path is relative to the
                    // app's assets.
                    String photoUrl = "Gallery129658/gallery_749719_614544_129658/" + photo_files[position];
                    String photoTitle = photo_titles[position];
                    String photoCaption = photo_captions[position];
                    return PhotoViewerFragment.newInstance(photoUrl, photoTitle, photoCaption, captionsVisible, imageCache);
                }
            }
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object fragment = super.instantiateItem(container, position);

            if (fragment != null) {
                PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) fragment;

                // Delete any existing weak reference
                WeakReference<Fragment> existingRef = fragments.get(position);
                if (existingRef != null) {
                    existingRef.clear();
                }
                // Save in the lookup
                fragments.put(position, new WeakReference<>(photoViewerFragment));
            }
            return fragment;
        }

        /**
         * Entries are replaced or cleared but never removed, so a lookup can return a cleared
         * reference and readers must check get() for null.
         */
        Map<Integer, WeakReference<Fragment>> fragments = new HashMap<Integer, WeakReference<Fragment>>();

        @Override
        public int getCount() {
            // Counts from the files array alone, re-reading the resource on each call.
            return getResources().getStringArray(R.array.Gallery129658_photo_files).length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);

            WeakReference<Fragment> fragmentRef = fragments.get(position);
            if (fragmentRef != null) {
                fragmentRef.clear();
            }
        }

    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    /**
     * Swaps the two unpinned detail styles for their pinned counterparts; any other style id is
     * returned unchanged.
     */
    @Override
    protected int getDetailOverridesResId() {
        int overridesRes = super.getDetailOverridesResId();

        // Use the pinned styles in place of the unpinned ones
        if (overridesRes == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            overridesRes = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (overridesRes == R.style.DetailOverrides_UnpinnedNoImage) {
            overridesRes = R.style.DetailOverrides_PinnedNoImage;
        }

        return overridesRes;
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery129658_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return navHelper.isParentReachable(this, "material");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Gallery129658_activity_title);

        if (savedInstanceState != null){
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsVisible = captionsDefault;
        }
        imageCache = ImageCache.getInstance(this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);

        // Page margin of 16dp, scaled by the display density.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Converts 16dp to pixels, e.g. 32 on a display of density 2.0; the cast drops any
        // fraction.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, displayMetrics);
        pager.setPageMargin(pageMargin);

        pager.setAdapter(pagerAdapter);

        pager.setOnPageChangeListener(this);

        // Scroll to mapped position if restoring the position
        if (restorePosition) {

            // "index_position" defaults to -1, which also means no jump; a valid value is shown at
            // once without a smooth scroll.
            int requestedPosition = -1;

            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                requestedPosition = extras.getInt("index_position", -1);
            }
            if (requestedPosition != -1) {
                pager.setCurrentItem(requestedPosition, false);
            }
        }

        // The same banner load is repeated in onDelayedAdLoad.
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdBannerLoader.loadBanner(this, adLayout, AdSettings.BannerPosition.CONTENT);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        if(menu != null) {
            if (! captionsDefault) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            MenuItem shareMenuItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareMenuItem != null) {
                shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Returns a chooser wrapping an ACTION_SEND image/jpeg intent whose stream extra is the app's
     * content-provider authority followed by the asset path. It returns null when sharing is off
     * or the position has no photo path.
     */
    private Intent createShareIntent(int currentPosition) {

        if (shareEnabled) {
            Intent shareIntent = null;

            if (shareEnabled) {
                shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/jpeg");
                String assetPath = getPhotoPath(currentPosition);
                if (assetPath != "") {
                    Uri assetUri = Uri.parse("content://com.mivorio.dev614544.app749719.provider.FileAssetProvider/" + assetPath);
                    shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, assetUri);
                } else {
                    shareIntent = null;
                }
            }

            if (shareIntent != null) {
                String shareChooserTitle = getString(R.string.share_using);
                return Intent.createChooser(shareIntent, shareChooserTitle);
            }
        }
        return null;
    }

    /**
     * Maps a pager position to its asset path, e.g. an entry "a.jpg" gives
     * "Gallery129658/gallery_749719_614544_129658/a.jpg". A position out of range or an empty
     * entry gives "", which callers test before going on.
     */
    private String getPhotoPath(int currentPosition) {
        String[] photo_files = getResources().getStringArray(R.array.Gallery129658_photo_files);
        if (currentPosition >= 0 && currentPosition < photo_files.length && !"".equals(photo_files[currentPosition])) {
            return "Gallery129658/gallery_749719_614544_129658/" + photo_files[currentPosition];
        } else {
            return "";
        }
    }

    /**
     * On devices below Gingerbread without a set-as intent, the asset is streamed directly into
     * WallpaperManager. Otherwise it is copied to public storage, resolved to a MediaStore content
     * uri, and offered through an ATTACH_DATA chooser. If no app handles that chooser, the code
     * opens the wallpaper picker, or falls back to WallpaperManager when no picker exists.
     */
    private void setWallpaperFromPhoto(int currentPosition) {
        if (wallpaperEnabled) {
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && (!WallpaperHelper.supportsSetAsIntent())) {
                // Use the wallpaper manager
                String assetPath = getPhotoPath(currentPosition);
                if (assetPath != "") {
                    try {
                        // Set before setStream so that the ACTION_WALLPAPER_CHANGED broadcast
                        // caused by the change finds the flag already on.
                        wallpaperPending = true;
                        InputStream ims = getResources().getAssets().open(assetPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(ims);
                        } finally {
                            // Closed in finally so the asset stream is released even when
                            // setStream throws.
                            ims.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException ioEx) {
                        // Reset so that a later wallpaper change made elsewhere does not produce a
                        // success toast.
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                if (wallpaperEnabled) {
                    String assetPath = getPhotoPath(currentPosition);
                    if (assetPath != "") {
                        // Use wallpaper app to ask the user
                        Uri exportUri = exportImageUri(currentPosition, wallpaperEnabled);
                        if (exportUri == null) {
                            return;
                        }
                        File assetLocalFile = new File(exportUri.getPath());

                        Cursor wallpaperCursor = null;
                        Uri intentUri = null;

                        // Looks up an existing MediaStore row whose DATA column equals the
                        // exported file's absolute path, to reuse its id.
                        String assetLocalPath = assetLocalFile.getAbsolutePath();
                        final String[] projection = new String[]{MediaStore.Images.ImageColumns._ID};
                        final String selection = MediaStore.Images.ImageColumns.DATA + "=? ";
                        final String[] selectionArgs = new String[]{assetLocalPath};
                        wallpaperCursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
                        if (wallpaperCursor != null && wallpaperCursor.moveToFirst()) {
                            final int id = wallpaperCursor.getInt(wallpaperCursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            final Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                            // For example, id 42 gives the images content uri with "/42" appended.
                            intentUri = Uri.withAppendedPath(baseUri, String.valueOf(id));
                        } else if (assetLocalFile.exists()) {
                            // Insert into MediaStore.
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.ImageColumns.DATA, assetLocalPath);

                            intentUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        // The cursor is closed whichever branch was taken.
                        if (wallpaperCursor != null) {
                            wallpaperCursor.close();
                        }

                        if (intentUri != null) {
                            // ATTACH_DATA with an image type reaches apps that offer to use an
                            // image, such as wallpaper setters. The grant flags let the chosen app
                            // open the content uri.
                            Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                            wallpaperIntent.setDataAndType(intentUri, "image/*");
                            wallpaperIntent.putExtra("mimeType", "image/*");
                            wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                            Intent wallpaperIntentChooser = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
                            wallpaperIntentChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            getActivityTitleForAnalytics();
                            try {
                                // The fallbacks below run only when no activity accepts the
                                // chooser.
                                startActivity(wallpaperIntentChooser);
                            } catch (ActivityNotFoundException e) {
                                // No activity found to deal with the request.

                                if (WallpaperHelper.hasWallpaperPicker()) {
                                    // Fall back to the wallpaper picker
                                    WallpaperHelper.openWallpaperPicker(this);
                                } else {
                                    // For some reason we couldn't open the picker, so use the wallpaper manager
                                    try {
                                        // Use the wallpaper manager
                                        if (assetPath != "") {
                                            try {
                                                wallpaperPending = true;
                                                InputStream ims = getResources().getAssets().open(assetPath);
                                                try {
                                                    WallpaperManager.getInstance(this).setStream(ims);
                                                } finally {
                                                    ims.close();
                                                }
                                                getActivityTitleForAnalytics();
                                            } catch (IOException ioEx) {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException npe) {
                                    }
                                }

                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // Create context menu
        {
            menu.setHeaderTitle(R.string.photo_context_menu_title);
            if (wallpaperEnabled) {
                menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
            }
            if (shareEnabled) {
                menu.add(3, 0, 0, R.string.photo_context_menu_share);
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        int currentPosition = pager.getCurrentItem();
        if (currentPosition != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        checkStoragePermission();
                    }
                    return true;
                case 2:
                    return true;
                case 3:
                    if (shareEnabled) {
                        Intent shareIntent = createShareIntent(currentPosition);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    return true;
                default:
                    return super.onContextItemSelected(item);
            }
        } else {
            return super.onContextItemSelected(item);
        }
    }

    /**
     * Copies in 8 KB chunks until read returns -1, then closes both streams. Errors are printed
     * and rethrown so the caller's catch turns them into a null export.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetDescriptor, File exportFile) throws IOException {
        byte[] buffer = new byte[8192];
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(assetDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(exportFile));
            int len = 0;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException ioEx) {
            ioEx.printStackTrace();
            throw ioEx;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ioEx) {
                ioEx.printStackTrace();
                throw ioEx;
            }
        }
    }

    @Override
    public void onDelayedAdLoad() {

        super.onDelayedAdLoad();

        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdBannerLoader.loadBanner(this, adLayout, AdSettings.BannerPosition.CONTENT);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            case R.id.share:
                // Share option selected - display the system share options
                {
                    int currentPosition = pager.getCurrentItem();
                    startActivity(createShareIntent(currentPosition));
                }
                return true;
            case R.id.set_as_wallpaper:
                // Set as wallpaper option selected
                {
                    checkStoragePermission();
                }
                return true;
            case R.id.captions:
                // Turn captions visible on or off
                captionsVisible = !captionsVisible;

                int currentPosition = pager.getCurrentItem();

                // Update the current fragment and all stored fragments
                applyCaptionState(currentPosition, captionsVisible, true);
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    Fragment storedFragment = null;
                    WeakReference<Fragment> fragmentRef = pagerAdapter.fragments.get(i);
                    if (fragmentRef != null) {
                        storedFragment = fragmentRef.get();
                    }
                    PhotoViewerFragment fragment = (PhotoViewerFragment) storedFragment;
                    if (i != currentPosition && fragment != null) {
                        // Set the caption state of all other items to match it.
                        fragment.setCaptionsVisible(captionsVisible, false);
                    }
                }

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Reads and writes the activity's wallpaperPending flag. It shows one success toast for a
     * change started through a WallpaperManager route here, then clears the flag, so later
     * wallpaper changes stay silent.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onSaveInstanceState(Bundle savedState) {
        super.onSaveInstanceState(savedState);
        // Set the captions visibility here to ensure it is stored.
        if (savedState != null) {
            savedState.putBoolean("CaptionState", captionsVisible);
        }
    }
}
