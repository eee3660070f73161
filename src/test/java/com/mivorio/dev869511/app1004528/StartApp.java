/*
 * The start: the host's part of launching the app, under Robolectric. It finds the launcher activity
 * through the PackageManager, starts it, prints the screen's title and the entries it shows, and
 * saves the screen as target/screen.png. The README's start command runs it; the plain test run
 * leaves it out.
 */
package com.mivorio.dev869511.app1004528;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode is needed so that drawing the decor view into the bitmap produces real
 * pixels for the PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        // Only launcher activities of the app's own package match; if none resolves, info is null
        // and the next line throws NullPointerException.
        final Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        final ResolveInfo info = context.getPackageManager().resolveActivity(launch, 0);
        // Setting the class name makes the launch intent explicit, naming the same activity that
        // is built below.
        launch.setClassName(context, info.activityInfo.name);
        // setup() takes the activity through create, start, resume and visible, so its views are
        // laid out before they are read.
        final Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
        // Idling the main looper runs messages posted during startup, so the title, entries and
        // drawing reflect them.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Title: " + activity.getTitle());
        // The walk starts at the content container, so only the activity's own layout is printed,
        // not the window decor around it.
        printEntries(activity.findViewById(android.R.id.content));

        final View screen = activity.getWindow().getDecorView();
        // The size comes from the laid-out decor view; a zero width or height makes createBitmap
        // throw IllegalArgumentException.
        final Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // or FileOutputStream throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/screen.png");
    }

    /**
     * Depth-first walk in child order: every TextView, including subclasses such as Button and
     * EditText, prints its text, while other leaf views like images print nothing.
     */
    private static void printEntries(View view) {
        if (view instanceof TextView) {
            System.out.println("Entry: " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printEntries(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
