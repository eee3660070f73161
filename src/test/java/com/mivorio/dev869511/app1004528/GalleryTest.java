/*
 * Drives Gallery209155_Content under Robolectric. It checks the starting page, each page's title,
 * caption and decoded photo, and the captions toggle and its survival across recreation. It also
 * checks sharing the current photo as a copy through both the options menu and the long-press
 * menu. FileAssetProviderTest also uses the static helpers here.
 */
package com.mivorio.dev869511.app1004528;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    static ActivityController<Gallery209155_Content> open(Integer index) {
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery209155_Content.class);
        // Without the extra the gallery uses its own starting page, which the second test shows is
        // 0.
        if (index != null) {
            intent.putExtra("index_position", index);
        }
        return Robolectric.buildActivity(Gallery209155_Content.class, intent).setup();
    }

    /** Lets layout, fragments and fades finish. */
    static void settle() {
        // Advances the main looper's clock by one second, so delayed posts and fade animations run
        // too, not only work already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static View page(Gallery209155_Content gallery, int index) {
        // Goes through the adapter's fragment references, so it only works for pages the pager has
        // created.
        return gallery.pagerAdapter.fragmentRefs.get(index).get().getView();
    }

    static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    static boolean captionShown(Gallery209155_Content gallery, int index) {
        // Only VISIBLE counts as shown; GONE and INVISIBLE do not.
        return page(gallery, index).findViewById(R.id.caption_box).getVisibility() == View.VISIBLE;
    }

    static byte[] read(InputStream in) throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final byte[] buffer = new byte[4096];
        // Copies until read returns 0 or -1, then closes the stream.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    static byte[] photo(String name) throws IOException {
        // The raw asset bytes, used as the expected value in comparisons.
        return read(RuntimeEnvironment.getApplication().getAssets().open("Gallery209155/gallery_0/" + name));
    }

    @Test
    public void galleryShowsEachPhotoWithItsCaptionsAndTogglesThem() throws Exception {
        final ActivityController<Gallery209155_Content> controller = open(1);
        Gallery209155_Content gallery = controller.get();
        settle();
        // The index_position extra of 1 picks the second page.
        assertEquals(1, gallery.viewPager.getCurrentItem());
        final View page = page(gallery, 1);
        assertEquals("Teal Square", text(page, R.id.photo_title));
        assertEquals("A teal square on charcoal.", text(page, R.id.photo_caption));
        final ImageView photo = page.findViewById(R.id.photo);
        // Glide decodes on its own threads, so the loop sleeps in real time and drains the main
        // looper until the drawable arrives or ten seconds pass.
        for (long end = System.currentTimeMillis() + 10000; photo.getDrawable() == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // GlideConfiguration's format, not Glide's default RGB_565.
        assertEquals(Bitmap.Config.ARGB_8888, ((GlideBitmapDrawable) photo.getDrawable()).getBitmap().getConfig());

        gallery.viewPager.setCurrentItem(2);
        settle();
        assertEquals("Amber Triangle", text(page(gallery, 2), R.id.photo_title));

        shadowOf(gallery).clickMenuItem(R.id.captions);
        settle();
        // The toggle hid the caption on the current page and on its already made neighbour.
        assertTrue(!captionShown(gallery, 2) && !captionShown(gallery, 1));
        // Page 0 is made anew, after the toggle.
        gallery.viewPager.setCurrentItem(0);
        settle();
        assertTrue(!captionShown(gallery, 0));

        // After recreation the hidden state still holds, and a second toggle shows captions on
        // both pages again.
        gallery = controller.recreate().get();
        settle();
        assertTrue(!captionShown(gallery, 0) && !captionShown(gallery, 1));
        shadowOf(gallery).clickMenuItem(R.id.captions);
        settle();
        assertTrue(captionShown(gallery, 0) && captionShown(gallery, 1));
    }

    @Test
    public void galleryStartsAtTheFirstPageAndIgnoresPagesOutOfRange() {
        // Opened without an index.
        final Gallery209155_Content gallery = open(null).get();
        settle();
        assertEquals(0, gallery.viewPager.getCurrentItem());
        gallery.onPageScrolled(-1, 0f, 0);
        // Neither position may throw or touch page 0's caption box.
        gallery.onPageScrolled(2, 0f, 0);
        assertTrue(captionShown(gallery, 0));
    }

    private static void assertSharesPhoto(Gallery209155_Content gallery, String name) throws IOException {
        final Intent chooser = shadowOf(gallery).getNextStartedActivity();
        // The chooser's title is the share_using string.
        assertEquals(gallery.getString(R.string.share_using), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The read grant lets the receiving app open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        final Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The authority ends in ".provider", unlike the ".assets" one FileAssetProviderTest uses,
        // and the bytes read back must equal the asset's, so the share points at a copy with
        // identical content.
        assertEquals(gallery.getPackageName() + ".provider", stream.getAuthority());
        assertArrayEquals(photo(name), read(gallery.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void shareSendsACopyOfTheCurrentPhoto() throws Exception {
        final Gallery209155_Content gallery = open(2).get();
        settle();
        // Share from the options menu.
        shadowOf(gallery).clickMenuItem(R.id.share);
        assertSharesPhoto(gallery, "amber_triangle.jpg");

        // A long press on the photo opens the context menu registered in PhotoViewerFragment.
        assertTrue(page(gallery, 2).findViewById(R.id.photo).performLongClick());
        final AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Set as wallpaper", ((MenuItem) menu.getListView().getAdapter().getItem(0)).getTitle());
        assertEquals("Share", ((MenuItem) menu.getListView().getAdapter().getItem(1)).getTitle());
        // Item 1 is Share, so it must send the same photo.
        shadowOf(menu).clickOnItem(1);
        assertSharesPhoto(gallery, "amber_triangle.jpg");

        // With the copy failing, there is nothing to share and nothing starts.
        final File files = gallery.getFilesDir();
        for (File file : files.listFiles()) {
            file.delete();
        }
        // The files folder becomes a plain file, so no copy can be written under it.
        assertTrue(files.delete() && files.createNewFile());
        shadowOf(gallery).clickMenuItem(R.id.share);
        // Nothing started.
        assertNull(shadowOf(gallery).getNextStartedActivity());
    }
}
