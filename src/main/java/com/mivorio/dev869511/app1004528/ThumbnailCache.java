/*
 * A process-wide single instance that turns asset paths into Glide requests bound to the
 * application context.
 */
package com.mivorio.dev869511.app1004528;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads the bundled photos into image views through Glide, which caches them and decodes them as
 * GlideConfiguration sets.
 */
public final class ThumbnailCache {
    private static ThumbnailCache instance;
    private final Context context;

    private ThumbnailCache(Context context) {
        // The application context outlives any activity, so holding it keeps no screen alive.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so two threads can't make two instances; the first caller's context is used and
     * later ones are ignored.
     */
    public static synchronized ThumbnailCache getInstance(Context context) {
        if (instance == null) {
            instance = new ThumbnailCache(context);
        }
        return instance;
    }

    /**
     * Loads an asset-relative path such as "Gallery209155/gallery_0/a.jpg".
     */
    public void loadImage(String assetPath, ImageView imageView) {
        Glide.with(context).load(Uri.parse("file:///android_asset/" + assetPath)).into(imageView);
    }
}
