/*
 * Robolectric tests of the gallery's set-as-wallpaper action, driven through GalleryTest's
 * helpers: open(n) starts the gallery at a position (1 shows teal_square.jpg, 2 shows
 * amber_triangle.jpg), and settle() runs pending work after each step so assertions see its
 * results. With the storage permission, the photo is copied under Pictures/Aesthetic Wallpaper,
 * the copy is added to MediaStore and an ATTACH_DATA chooser is started for it. Without it, the
 * permission is requested first, with request code 2, and an explanation dialog comes first when a
 * rationale is due. When no activity can take the chooser, the wallpaper is set directly, and
 * devices that disallow wallpapers lose the action altogether.
 */
package com.mivorio.dev869511.app1004528;

import static com.mivorio.dev869511.app1004528.GalleryTest.open;
import static com.mivorio.dev869511.app1004528.GalleryTest.photo;
import static com.mivorio.dev869511.app1004528.GalleryTest.read;
import static com.mivorio.dev869511.app1004528.GalleryTest.settle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver.InsertStatement;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private static final String PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /** Checks that the ATTACH_DATA chooser offers the MediaStore row inserted for a copy of the photo. */
    private static void assertOffered(Gallery209155_Content gallery, int row, String copyName, String photoName) throws Exception {
        // The copy must hold exactly the bytes of the photo asset, compared through GalleryTest's
        // photo and read helpers.
        final File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Aesthetic Wallpaper/" + copyName);
        assertArrayEquals(photo(photoName), read(new FileInputStream(copy)));
        // getNextStartedActivity takes the oldest started intent not yet consumed, so each call to
        // this helper uses up one chooser, in click order.
        final Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(gallery.getString(R.string.set_as_chooser_title), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        final Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        final List<InsertStatement> inserts = shadowOf(gallery.getContentResolver()).getInsertStatements();
        // Inserts build up over the whole test, so row is the one-based count so far and the
        // newest insert is checked; after the second click row is 2 and inserts.get(1) is read.
        assertEquals(row, inserts.size());
        assertEquals(copy.getAbsolutePath(), inserts.get(row - 1).getContentValues().getAsString(MediaStore.Images.Media.DATA));
        // The expected URI has id equal to row, so the test relies on the shadow resolver
        // numbering the rows it inserts 1, 2, and so on, in order.
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row), attach.getData());
    }

    @Test
    public void setAsWallpaperOffersACopyOfTheCurrentPhoto() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSION);
        final Gallery209155_Content gallery = open(1).get();
        settle();
        shadowOf(gallery).clickMenuItem(R.id.set_as_wallpaper);
        assertOffered(gallery, 1, "wallpaper.jpg", "teal_square.jpg");
        shadowOf(gallery).clickMenuItem(R.id.set_as_wallpaper);
        // A second click keeps the first copy: the new file is named wallpaper1.jpg and a second
        // MediaStore row is inserted.
        assertOffered(gallery, 2, "wallpaper1.jpg", "teal_square.jpg");
    }

    @Test
    public void setAsWallpaperAsksForTheStoragePermission() throws Exception {
        final Gallery209155_Content gallery = open(2).get();
        settle();
        shadowOf(gallery).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
        // Clears any intent started so far, so that the assertNull below sees only what the denial
        // causes.
        shadowOf(gallery).getNextStartedActivity();
        // A denied result must start nothing.
        gallery.onRequestPermissionsResult(2, new String[] {PERMISSION}, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(gallery).getNextStartedActivity());
        // The application-level grant is made before the granted result is delivered, so the
        // permission state matches that result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSION);
        gallery.onRequestPermissionsResult(2, new String[] {PERMISSION}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertOffered(gallery, 1, "wallpaper.jpg", "amber_triangle.jpg");
    }

    @Test
    public void setAsWallpaperExplainsBeforeAskingWhenARationaleIsDue() {
        // Making the rationale due means the menu click shows an explanation dialog instead of
        // requesting at once.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSION, true);
        final Gallery209155_Content gallery = open(0).get();
        settle();
        shadowOf(gallery).clickMenuItem(R.id.set_as_wallpaper);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Declining the explanation must end the flow without any permission request.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertNull(shadowOf(gallery).getLastRequestedPermission());

        shadowOf(gallery).clickMenuItem(R.id.set_as_wallpaper);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Accepting the explanation leads to the same request, with code 2, that a plain click
        // makes.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withoutAChooserTheWallpaperIsSetDirectlyAndConfirmedOnce() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSION);
        // With checkActivities on, starting an intent that no activity resolves throws, and
        // nothing here handles the chooser, so the gallery has to set the wallpaper through
        // WallpaperManager.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        final Gallery209155_Content gallery = open(0).get();
        settle();
        shadowOf(gallery).clickMenuItem(R.id.set_as_wallpaper);
        assertNotNull(shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // The broadcast stands for the system reporting the change, which produces the success
        // toast.
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        settle();
        assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        // A second change broadcast must not show another toast; the count staying at 1 shows the
        // confirmation appears only once.
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        settle();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void restrictedDevicesAreNotOfferedTheWallpaper() {
        // This is set before the gallery opens, because the options menu is built when the
        // activity starts.
        shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication())).setIsSetWallpaperAllowed(false);
        final Gallery209155_Content gallery = open(0).get();
        settle();
        assertNull(shadowOf(gallery).getOptionsMenu().findItem(R.id.set_as_wallpaper));
        assertNotNull(shadowOf(gallery).getOptionsMenu().findItem(R.id.captions));
        // Long-clicking a photo opens a list dialog, and with wallpapers disallowed it keeps a
        // single entry.
        GalleryTest.page(gallery, 0).findViewById(R.id.photo).performLongClick();
        assertEquals(1, ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getCount());
    }
}
