package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in its methods, and
 * SDK 35 lacks it, so WallpaperManager could not load: the name alone lets it.
 */
public final class WallpaperDescription {
}
