// Test-only placeholder: Robolectric 4.18.1's ShadowWallpaperManager names this API 36 class in a method
// signature, so WallpaperManager cannot be loaded on SDK 35 without some class of this name.
package android.app.wallpaper;

/**
 * Has no members, because only the class name has to resolve.
 */
public final class WallpaperDescription {
}
