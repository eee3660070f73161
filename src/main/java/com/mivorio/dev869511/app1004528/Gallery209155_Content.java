/*
 * Shows a swipeable, full-screen viewer for a fixed set of bundled image assets listed in
 * string-array resources, and lets the user share the current photo, set it as wallpaper, or
 * toggle captions. A ViewPager drives a state-saving fragment adapter. The activity listens for
 * page changes and pushes the shared caption flag into fragments, which the adapter tracks through
 * weak references keyed by position. Sharing copies the asset into private storage and sends it
 * through a file provider. Setting a wallpaper first needs storage permission, then copies the
 * asset into public Pictures, registers it with the media store and opens a "set as" chooser, with
 * WallpaperManager as a fallback.
 */
package com.mivorio.dev869511.app1004528;

import android.Manifest;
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

public class Gallery209155_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    PhotoViewPager viewPager;
    PhotoPagerAdapter pagerAdapter;
    /**
     * Static, so the interstitial tracking state is shared by every instance of this activity and
     * survives its recreation.
     */
    private static MivorioActivity.InterstitialTracker helper = new MivorioActivity.InterstitialTracker();
    int lastIndex = -1;
    /**
     * Always true here, so onCreate always honours the starting position passed in the intent.
     */
    private boolean restorePosition = true;
    /**
     * Evaluated once when the instance is constructed; when false, the wallpaper menu entries are
     * removed and every wallpaper method returns without acting.
     */
    private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperRestricted();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Set only by the legacy WallpaperManager path just before setStream. It is cleared on
     * IOException or by WallpaperSetReceiver after it shows the success toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Only an initial value; onCreate and onRestoreInstanceState overwrite it from the saved
     * "CaptionState" entry.
     */
    private boolean captionsShown = captionsEnabled;
    private ThumbnailCache thumbnailCache = null;

    /**
     * Always set to 2 before a request, which is the value onRequestPermissionsResult matches on.
     */
    private int permissionRequestCode;

    @Override
    protected final boolean shouldShowInterstitial() {
        return helper.shouldShow(this, "none");
    }

    @Override
    protected final boolean isAdsDisabled() {
        // Reports to the base class that ads are disabled for this screen.
        return true;
    }

    @Override
    protected final String getScreenName() {
        return "Photo";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery209155_activity_title);
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final void initLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public final int getThemeResId() {
        int resId = super.getThemeResId();
        // Use the pinned variant of the detail style.
        if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (resId == R.style.DetailOverrides_UnpinnedNoImage) {
            resId = R.style.DetailOverrides_PinnedNoImage;
        }
        // Any theme other than the two unpinned detail styles is returned unchanged.
        return resId;
    }

    @Override
    public final void loadAds() {
        super.loadAds();
        LinearLayout layout = findViewById(R.id.contentAdLayout);
        AdHelper.loadBanner(this, layout, ViewUtils.OrientationMode.THIRD);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar();

        // On recreation the saved flag wins, defaulting to true if the key is absent; on a fresh
        // start the feature default captionsEnabled is used.
        captionsShown = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled;
        thumbnailCache = ThumbnailCache.getInstance(this);

        // Watch for wallpaper being set in order to provide user feedback.
        final IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy. Unregistering a receiver that was never
        // registered throws, so the two must stay together.
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        // ViewPager and its adapters use support library
        // fragments, so use getSupportFragmentManager.
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.pager);
        // Converts 16dp to pixels for the gap between pages. For example, at density 2.0 this
        // gives 32 pixels, and the cast truncates any fraction.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        viewPager.setAdapter(pagerAdapter);
        // The activity is the listener, so scrolling and selection feed applyFragmentState.
        viewPager.setOnPageChangeListener(this);

        // Start at the position passed in the intent.
        if (restorePosition) {
            int itemPosition = -1;
            Bundle extras = getIntent().getExtras();
            if (extras != null)
                itemPosition = extras.getInt("index_position", -1);
            // -1 marks a missing extra. Any other value goes straight to the pager, which clamps
            // an out-of-range index into its page count.
            if (itemPosition != -1) {
                viewPager.setCurrentItem(itemPosition, false);
            }
        }

        LinearLayout layout = findViewById(R.id.contentAdLayout);
        AdHelper.loadBanner(this, layout, ViewUtils.OrientationMode.THIRD);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            // Removing items when a feature is off keeps onOptionsItemSelected from ever seeing
            // their ids.
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            // Share is added in code rather than from the menu XML, and is always shown on the
            // action bar with an icon.
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle the application specific actions first.
        switch (item.getItemId()) {
            case R.id.set_as_wallpaper:
                // Routes through the permission check because setting a wallpaper writes a copy of
                // the asset to external storage.
                requestStoragePermissionAndSet();
                return true;
            case R.id.share:
                // A null chooser means the asset path was empty or the copy failed; in that case
                // nothing is launched.
                final Intent shareChooser = createShareChooser(viewPager.getCurrentItem());
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                return true;
            case R.id.captions:
                // The current page gets userIsActive true; other pages are updated without it.
                captionsShown = !captionsShown;
                int currentIndex = viewPager.getCurrentItem();

                applyFragmentState(currentIndex, captionsShown, true);
                // Update the remaining cached pages as well.
                for (int pageNum = 0; pageNum < pagerAdapter.getCount(); pageNum++) {
                    Fragment cached = null;
                    WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(pageNum);
                    if (ref != null) {
                        cached = ref.get();
                    }
                    // The cast relies on the adapter only ever holding PhotoViewerFragment
                    // instances.
                    PhotoViewerFragment fragment = (PhotoViewerFragment) cached;
                    if (pageNum != currentIndex && fragment != null) {
                        fragment.setCaptionsVisible(captionsShown, false);
                    }
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // 2 is the code requestStoragePermissionAndSet stores in permissionRequestCode.
            case 2:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(viewPager.getCurrentItem());
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            // Items are told apart by group id (1 wallpaper, 3 share) because every item id is 0;
            // onContextItemSelected switches on the group.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int currentIndex = viewPager.getCurrentItem();
        if (currentIndex == -1)
            return super.onContextItemSelected(item);

        switch (item.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                    requestStoragePermissionAndSet();
                }
                return true;
            // Group 2 has no item added in onCreateContextMenu; it is consumed without doing
            // anything.
            case 2:
                return true;
            case 3:
                if (shareEnabled) {
                    final Intent shareChooser = createShareChooser(currentIndex);
                    if (shareChooser != null) {
                        startActivity(shareChooser);
                    }
                }
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Reads the same key as onCreate, so the restored flag matches what
            // onSaveInstanceState wrote.
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean("CaptionState", captionsShown);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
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
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    /**
     * If permission is already held, the wallpaper is set at once. Otherwise it shows a rationale
     * dialog when the system asks for one, or requests directly; the result then arrives in
     * onRequestPermissionsResult.
     */
    private void requestStoragePermissionAndSet() {
        permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showConfirmDialog(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // The dialog uses this listener for both buttons, so only the positive
                        // button leads to the request.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Gallery209155_Content.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    permissionRequestCode);
                        }
                    }
                });
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        permissionRequestCode);
            }
        } else {
            setAsWallpaper(viewPager.getCurrentItem());
        }
    }

    /**
     * Both buttons share one listener; the caller tells them apart by the which argument.
     */
    private void showConfirmDialog(String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .create().show();
    }

    /**
     * Copies the current asset into the app's private files directory, because an asset cannot be
     * handed out as a file. It then returns an ACTION_SEND intent carrying a content URI from the
     * file provider, or null when sharing is off, the path is empty or any step throws.
     */
    private Intent buildShareIntent(int photoIndex) {
        if (shareEnabled) {
            final Intent result = new Intent(Intent.ACTION_SEND);
            result.setType("image/*");
            final String imageFile = getPhotoAssetPath(photoIndex);
            if (imageFile != "") {
                // The extension keeps its dot, so "p1.png" gives ".png". The copy is named after
                // the current time in milliseconds plus that extension.
                final String ext = imageFile.substring(imageFile.lastIndexOf("."));
                final String tempFile = String.valueOf(System.currentTimeMillis()) + ext;
                final File file = new File(getFilesDir(), tempFile);
                try (InputStream inputStream = getAssets().open(imageFile);
                     FileOutputStream fos = new FileOutputStream(file)) {
                    final byte[] buffer = new byte[1024];
                    int n;
                    // Copies in 1024-byte chunks until read returns -1 at end of stream.
                    while ((n = inputStream.read(buffer, 0, 1024)) > 0) {
                        fos.write(buffer, 0, n);
                    }
                    // The authority is the package name followed by ".provider".
                    final Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
                    // Lets the receiving app read the content URI without its own storage access.
                    result.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    result.putExtra(Intent.EXTRA_STREAM, uri);
                    return result;
                } catch (Exception x) {
                    return null;
                }
            }
        }
        return null;
    }

    private Intent createShareChooser(int photoIndex) {
        if (shareEnabled) {
            final Intent result = buildShareIntent(photoIndex);
            if (result != null) {
                String title = getString(R.string.share_using);
                return Intent.createChooser(result, title);
            }
        }
        return null;
    }

    /**
     * Maps a pager index to its asset path. The result is empty when the index falls outside the
     * resource array or the entry is blank, and callers test for that before opening anything.
     */
    private String getPhotoAssetPath(int index) {
        String assetPath = "";

        final Resources resources = getResources();
        final String[] photoFiles = resources.getStringArray(R.array.Gallery209155_photo_files);
        if (index >= 0 && index < photoFiles.length && !"".equals(photoFiles[index])) {
            // For example, entry "p1.jpg" becomes "Gallery209155/gallery_0/p1.jpg".
            assetPath = "Gallery209155/gallery_0/" + photoFiles[index];
        }
        return assetPath;
    }

    private void setAsWallpaper(int photoIndex) {
        if (wallpaperEnabled) {
            // Uses the chooser path on Gingerbread (API 9) or later, or when WallpaperCompat
            // reports chooser support; otherwise it uses WallpaperManager directly.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD || WallpaperCompat.supportsChooser()) {
                setAsWallpaperViaChooser(photoIndex);
            } else {
                setAsWallpaperLegacy(photoIndex);
            }
        }
    }

    private void setAsWallpaperViaChooser(int photoIndex) {
        if (wallpaperEnabled) {
            final String imageFile = getPhotoAssetPath(photoIndex);
            if (imageFile != "") {
                // custom is true here, so the copy is named "wallpaper" plus the asset's
                // extension, made unique within the Pictures subfolder.
                Uri dstUri = copyToPictures(photoIndex, wallpaperEnabled);
                final File dstFile = new File(dstUri.getPath());
                // The chooser needs a media-store content URI rather than a file path, so the copy
                // is looked up or inserted there.
                Uri uri = findOrInsertMediaUri(this, dstFile);

                if (uri != null) { // File added to media store.
                    final Intent setIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    setIntent.setDataAndType(uri, "image/*");
                    setIntent.putExtra("mimeType", "image/*");
                    setIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    setIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent choice = Intent.createChooser(setIntent, getString(R.string.set_as_chooser_title));
                    // Starts the chooser in a new task.
                    choice.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        startActivity(choice);
                    } catch (ActivityNotFoundException ex) {
                        if (WallpaperCompat.hasAlternative()) {
                            WallpaperCompat.openAlternative(this);
                        } else {
                            try {
                                setAsWallpaperLegacy(photoIndex);
                            } catch (NullPointerException npe) {
                                // Ignored.
                            }
                        }
                    }
                } else { // The copy failed or could not be added to the media store.
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Returns the media-store content URI for a file. It first queries Images for a row whose DATA
     * column equals the absolute path, and appends the found _ID, so id 42 gives the Images URI
     * plus "/42". With no row, it inserts one if the file exists. It returns null when neither
     * applies, and closes the cursor on every path.
     */
    private static Uri findOrInsertMediaUri(Context context, final File file)
    {
        Uri result = null;
        final String imageFilePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{imageFilePath}, null);
        if (cursor != null && cursor.moveToFirst())
        {
            int idIdx = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
            int id = cursor.getInt(idIdx);
            result = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        else if (file.exists())
        {
            final ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, imageFilePath);
            result = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    /**
     * Streams the asset straight into WallpaperManager. wallpaperPending is raised first so the
     * wallpaper-changed broadcast triggers the success toast. The stream is closed in finally even
     * if setStream throws.
     */
    private void setAsWallpaperLegacy(int photoIndex) {
        if (wallpaperEnabled) {
            String imageFile = getPhotoAssetPath(photoIndex);
            if (imageFile != "") {
                try {
                    wallpaperPending = true;
                    final InputStream stream = getResources().getAssets().open(imageFile);
                    WallpaperManager manager = WallpaperManager.getInstance(this);
                    try {
                        manager.setStream(stream);
                    } finally {
                        stream.close();
                    }
                } catch (IOException x) {
                    // Clearing the flag on failure keeps a later, unrelated wallpaper change from
                    // showing the success toast.
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    private static String uniqueFileName(final String fileRoot, String name, String ext) {
        String unique = name + ext;
        int index = 0;
        File file = new File(fileRoot, unique);
        while (file.exists()) {
            index++;
            unique = name + index + ext;
            file = new File(fileRoot, unique);
        }
        return "file://" + fileRoot + File.separator + unique;
    }

    /**
     * Copies the asset into a subfolder of the public Pictures directory and asks the media
     * scanner to index it. It returns the destination as a file URI, or null when the asset path
     * is empty.
     */
    private Uri copyToPictures(final int photoIndex, final boolean custom) {
        final String assetPath = getPhotoAssetPath(photoIndex);
        if (assetPath != "") {
            final Uri uri = Uri.parse(assetPath);
            if (uri != null) {
                final String segment = uri.getLastPathSegment();
                String ext = segment.substring(segment.lastIndexOf("."));
                String name;

                // In custom mode the base name is always "wallpaper"; otherwise the asset's last
                // path segment is used as the base name.
                if (custom) {
                    if (segment != null && !"".equals(segment)) {
                        ext = segment.substring(segment.lastIndexOf("."));
                    } else {
                        ext = ".jpg";
                    }
                    name = "wallpaper";
                } else {
                    if (segment != null && !"".equals(segment)) {
                        name = segment;
                    } else {
                        name = "image";
                        ext = ".jpg";
                    }
                }

                final File filesDir;
                // Froyo (API 8) and later use the public Pictures directory API; older releases
                // build the same location by hand under external storage.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
                    filesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Aesthetic Wallpaper");
                } else {
                    filesDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Aesthetic Wallpaper");
                }
                // Creates the subfolder on first use, so the uniqueness check and copy have a
                // place to write.
                if (!filesDir.exists()) {
                    filesDir.mkdirs();
                }
                final String filesPath = filesDir.getAbsolutePath();
                String file = null;
                if (filesPath != null) {
                    file = uniqueFileName(filesPath, name, ext);
                }
                final Uri dstUri = file != null ? Uri.parse(file) : null;
                final File dstFile = dstUri != null ? new File(dstUri.getPath()) : null;
                if (dstFile != null) {
                    try {
                        final Resources resources = getResources();
                        final AssetFileDescriptor descriptor = resources.getAssets().openFd(assetPath);
                        copyAssetToFile(descriptor, dstFile);
                        // The scan broadcast makes the new file visible to gallery apps and the
                        // media store.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, dstUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return dstUri;
            }
        }
        return null;
    }

    /**
     * Copies the asset through 8192-byte buffered streams. Both streams are closed in finally, and
     * closing the output flushes the last buffer. Any IOException is logged and then rethrown to
     * the caller.
     */
    private static void copyAssetToFile(final AssetFileDescriptor asset, final File file) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] buffer = new byte[8192];
            int length;
            inputStream = new BufferedInputStream(asset.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * position is the leftmost visible page. position + 1 can be one past the last page, which
     * applyFragmentState's range check ignores.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Prepare the current and the next page while scrolling.
        applyFragmentState(position, captionsShown, false);
        applyFragmentState(position + 1, captionsShown, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageSelected(int position) {
        // Clears the pager's activeView before the newly selected page is updated.
        viewPager.activeView = null;
        applyFragmentState(position, captionsShown, false);
    }

    /**
     * Pushes caption visibility into one page. It skips indexes outside the adapter's count and
     * gets the page's fragment through instantiateItem, which also refreshes its weak reference.
     */
    private void applyFragmentState(int fragNum, boolean captionState, boolean userIsActive) {
        if (fragNum >= 0 && fragNum < pagerAdapter.getCount()) {
            final PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, fragNum);
            if (fragment != null) {
                fragment.setCaptionsVisible(captionState, userIsActive);
            }
        }
    }

    /**
     * An inner class that reads and clears the activity's wallpaperPending. Wallpaper changes not
     * started by the legacy path here do not show a toast.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Show a confirmation toast when ACTION_WALLPAPER_CHANGED is detected.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Page count and contents come from resource string arrays. The files, titles and captions
     * arrays are indexed in parallel, so titles and captions need at least as many entries as
     * files. Fragments are remembered through weak references so the map never keeps a destroyed
     * page alive.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            final Resources resources = getResources();
            return resources.getStringArray(R.array.Gallery209155_photo_files).length;
        }

        @Override
        public final Fragment getItem(int index) {
            final Resources resources = getResources();
            if (resources != null) {
                String[] files = resources.getStringArray(R.array.Gallery209155_photo_files);
                String[] titles = resources.getStringArray(R.array.Gallery209155_photo_titles);
                String[] captions = resources.getStringArray(R.array.Gallery209155_photo_captions);
                if (files != null && titles != null && captions != null) {
                    String imageFile = "Gallery209155/gallery_0/" + files[index];
                    String title = titles[index];
                    String caption = captions[index];
                    // Reading captionsShown at creation makes a newly built page match the current
                    // toggle.
                    return PhotoViewerFragment.newInstance(imageFile, title, caption, captionsShown, thumbnailCache);
                }
            }
            return null;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            final Object object = super.instantiateItem(container, position);
            if (object != null) {
                final PhotoViewerFragment fragment = (PhotoViewerFragment) object;
                // Clears any stale reference for this position before storing the fresh one.
                final WeakReference<Fragment> oldRef = fragmentRefs.get(position);
                if (oldRef != null) {
                    oldRef.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return object;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The key stays in the map after its reference is cleared, so readers get null from
            // get() and skip that page.
            WeakReference<Fragment> fragRef = fragmentRefs.get(position);
            if (fragRef != null) {
                fragRef.clear();
            }
        }
    }
}
