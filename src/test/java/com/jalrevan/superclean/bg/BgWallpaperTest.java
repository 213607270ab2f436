/*
 * Checks the live wallpaper two ways: its engine drawing into a bitmap-backed surface holder, and
 * the static setWallpaper entry opening the system live wallpaper chooser. The engine test hands
 * the engine a CanvasHolder whose canvas writes into a small bitmap, then reads back what legacy
 * graphics recorded on it. The chooser test toggles the wallpaper_enable setting through the
 * shared ConfigHelper singleton between calls. tearDown reloads that singleton so the settings
 * parsed here reach no other test.
 */
package com.jalrevan.superclean.bg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.jalrevan.superclean.model.config.ConfigHelper;
import com.jalrevan.superclean.model.wallpaper.ResetWallpaperService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** The live wallpaper: its engine draws, and setWallpaper opens the system chooser for it. */
@RunWith(RobolectricTestRunner.class)
// Legacy graphics record what was drawn on a bitmap, on every machine.
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class BgWallpaperTest {

    @After
    public void tearDown() {
        // ConfigHelper is a process-wide singleton, so values parsed by a test would otherwise
        // stay for every later test in the run.
        ConfigHelper.getInstance().load(RuntimeEnvironment.getApplication());
    }

    @Test
    public void engineDrawsTheWallpaperOnItsSurface() {
        // setupService runs the service's create step, which onCreateEngine may rely on.
        ResetWallpaperService service = Robolectric.setupService(ResetWallpaperService.class);
        WallpaperService.Engine engine = service.onCreateEngine();
        // 90 by 160 matches the frame CanvasHolder reports, so the engine draws to the full
        // target.
        Bitmap target = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
        CanvasHolder holder = new CanvasHolder(new Canvas(target));

        // Calling onSurfaceCreated directly stands in for the system attaching a surface; the draw
        // has to happen inside this call because nothing idles the looper afterwards.
        engine.onSurfaceCreated(holder);

        // posted proves the engine released the same canvas it locked, not just that it drew.
        assertTrue(holder.posted);
        // In legacy mode the shadow bitmap's description lists what was drawn onto it, so the
        // wallpaper image's resource name shows up there.
        assertTrue(shadowOf(target).getDescription().contains("img_wallpaper"));
    }

    @Test
    public void setWallpaperOpensTheChooserOnlyWhenTheSettingsAllow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        // With wallpaper_enable false, setWallpaper must start nothing, whatever its second
        // argument is.
        ConfigHelper.getInstance().parse("{\"wallpaper_enable\":false}", null);
        ResetWallpaperService.setWallpaper(activity, true);
        assertNull(shadow.getNextStartedActivity());

        ConfigHelper.getInstance().parse("{\"wallpaper_enable\":true}", null);
        // Once enabled, even a false second argument starts the chooser, so the flag here does not
        // gate the intent.
        ResetWallpaperService.setWallpaper(activity, false);
        // The chooser is started for a result, so it is read from the for-result queue and not
        // from the plain started-activity queue.
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, started.intent.getAction());
        assertEquals(new ComponentName(activity, ResetWallpaperService.class),
                started.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        // The request code is asserted as 340 exactly, so a caller matching on it in
        // onActivityResult would break if it changed.
        assertEquals(340, started.requestCode);
    }

    /** A surface holder whose canvas draws into a bitmap. */
    private static class CanvasHolder implements SurfaceHolder {
        /**
         * The canvas given out by both lockCanvas overloads; unlockCanvasAndPost compares against
         * it.
         */
        private final Canvas canvas;
        /**
         * Left false until a post arrives; package-private so the test can read it.
         */
        boolean posted;

        CanvasHolder(Canvas canvas) {
            this.canvas = canvas;
        }

        @Override public Canvas lockCanvas() { return canvas; }
        @Override public Canvas lockCanvas(Rect dirty) { return canvas; }
        /**
         * posted is set by identity, so posting any other canvas turns it false again.
         */
        @Override public void unlockCanvasAndPost(Canvas canvas) { posted = canvas == this.canvas; }
        @Override public void addCallback(Callback callback) { }
        @Override public void removeCallback(Callback callback) { }
        @Override public boolean isCreating() { return false; }
        @Override public void setType(int type) { }
        @Override public void setFixedSize(int width, int height) { }
        @Override public void setSizeFromLayout() { }
        @Override public void setFormat(int format) { }
        @Override public void setKeepScreenOn(boolean screenOn) { }
        /**
         * There is no real Surface here; only the canvas and the frame carry data.
         */
        @Override public Surface getSurface() { return null; }
        /**
         * A fresh Rect each call, so an engine that changes the returned frame cannot affect later
         * calls.
         */
        @Override public Rect getSurfaceFrame() { return new Rect(0, 0, 90, 160); }
    }
}
