/*
 * Host shim, not part of the app: Robolectric 4.18.1's WallpaperManager shadow names this class,
 * which the SDK 35 runtime lacks, so WallpaperManager.getInstance would fail without it.
 */
package android.app.wallpaper;

/**
 * It needs no members, since only the class name has to resolve.
 */
public final class WallpaperDescription {
}
