/*
 * Robolectric tests for the launcher and its grid. The Dashboard lists one screen, opens it on a
 * tap and shares the app, and its list drops its adapter on destroy. ColumnGridLayoutManager picks
 * its column count from width and orientation. AspectRatioImageView sizes itself from its
 * drawable, its attributes and a reference view.
 */
package com.mivorio.dev869511.app1004528;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    @Test
    public void dashboardListsScreensOpensGalleryAndSharesApp() {
        final Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        // Runs posted work so the grid's first layout creates its cells.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Aesthetic Wallpaper", dashboard.getTitle().toString());
        final RecyclerView recycler = dashboard.findViewById(R.id.recycler);
        // The screen list names one activity, so there is one cell.
        assertEquals(1, recycler.getChildCount());
        final View cell = recycler.getChildAt(0);
        assertEquals("Gallery", ((TextView) cell.findViewById(R.id.label)).getText().toString());

        cell.performClick();
        // The tap goes through showOrRun; the started class is the package prefix plus the entry,
        // here the gallery.
        assertEquals(Gallery209155_Content.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());

        shadowOf(dashboard).clickMenuItem(R.id.share);
        final Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the SEND intent in its EXTRA_INTENT extra.
        final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        final String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The message is checked to hold both the app name and the package name that the store
        // link ends with.
        assertTrue(text, text.contains("Aesthetic Wallpaper") && text.contains("com.mivorio.dev869511.app1004528"));
    }

    /**
     * Replaces the content with a bare list of base 3 columns and idles, so the manager has
     * measured a real width before the test reads the count.
     */
    private static RecyclerView gridIn(Activity activity) {
        final RecyclerView recycler = new RecyclerView(activity);
        recycler.setLayoutManager(new ColumnGridLayoutManager(activity, 3));
        activity.setContentView(recycler);
        shadowOf(Looper.getMainLooper()).idle();
        return recycler;
    }

    @Test
    @Config(qualifiers = "w1280dp-h720dp-land-mdpi")
    public void landscapeGridPicksTheCountClosestToSquareCells() {
        final RecyclerView recycler = gridIn(Robolectric.buildActivity(Activity.class).setup().get());
        // At mdpi one dp is one pixel, so 1280dp is 1280 px.
        assertEquals(1280, recycler.getWidth());
        // Landscape raises the base 3 to 5.
        assertEquals(5, ((ColumnGridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        // Attached again, it starts from the base count, not from the computed one.
        final ViewGroup parent = (ViewGroup) recycler.getParent();
        parent.removeView(recycler);
        parent.addView(recycler);
        assertEquals(5, ((ColumnGridLayoutManager) recycler.getLayoutManager()).getSpanCount());
    }

    @Test
    @Config(qualifiers = "w720dp-h1280dp-port-mdpi")
    public void portraitGridKeepsItsCount() {
        final RecyclerView recycler = gridIn(Robolectric.buildActivity(Activity.class).setup().get());
        // In portrait the base 3 stands.
        assertEquals(3, ((ColumnGridLayoutManager) recycler.getLayoutManager()).getSpanCount());
    }

    @Test
    public void dashboardReleasesItsAdapterWhenItsListDetaches() {
        final ActivityController<Dashboard> controller = Robolectric.buildActivity(Dashboard.class).setup();
        final RecyclerView recycler = (RecyclerView) controller.get().findViewById(R.id.recycler);
        // Destroy detaches the list.
        controller.pause().stop().destroy();
        // ActivityAdapter is an inner class holding its activity, so a null adapter means the list
        // no longer keeps the destroyed activity.
        assertNull(recycler.getAdapter());
    }

    /** Measures a 200x100 drawable in a 300x300 space inside a 400x400 frame. */
    private static View measure(String adjust, float ratio) {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.adjust, adjust)
                .addAttribute(R.attr.widthRatio, String.valueOf(ratio))
                .addAttribute(R.attr.heightRatio, String.valueOf(ratio))
                .addAttribute(R.attr.referenceView, "@id/recycler")
                .build();
        final AspectRatioImageView image = new AspectRatioImageView(activity, attrs);
        image.setImageDrawable(new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
        final FrameLayout frame = new FrameLayout(activity);
        // The frame takes the id that referenceView names, making it the 400 px reference.
        frame.setId(R.id.recycler);
        frame.addView(image);
        activity.setContentView(frame, new FrameLayout.LayoutParams(400, 400));
        image.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(300, MeasureSpec.AT_MOST));
        return image;
    }

    @Test
    public void aspectRatioImageViewFollowsItsDrawable() {
        View image = measure("width|height", 1f);
        // Adjusting both, the width fills the 300 px AT_MOST space and the height follows the 2:1
        // drawable: 300 / 2 = 150.
        assertEquals(300, image.getMeasuredWidth());
        assertEquals(150, image.getMeasuredHeight());

        image = measure("width", 1f);
        // Adjusting only the width still gives the 2:1 height.
        assertEquals(150, image.getMeasuredHeight());

        // Half of the 400 px reference caps the 300 px space at 200.
        image = measure("width|height", 0.5f);
        assertEquals(200, image.getMeasuredWidth());
        // The height keeps the 2:1 ratio: 200 / 2 = 100.
        assertEquals(100, image.getMeasuredHeight());
    }
}
