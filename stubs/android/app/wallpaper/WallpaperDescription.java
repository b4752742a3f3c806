/*
 * Stand-in, on the test class path only: Robolectric 4.18.1's WallpaperManager shadow names this
 * Android 16 class in a method signature, and the SDK 35 framework jar it runs on lacks it, so
 * WallpaperManager could not load at all. Nothing calls it on SDK 35.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
