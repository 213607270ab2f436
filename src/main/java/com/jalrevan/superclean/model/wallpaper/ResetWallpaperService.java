/*
 * A live wallpaper service that draws one bitmap stretched over the surface. setWallpaper opens
 * the system live-wallpaper chooser for this service when the config switch allows it and either
 * the caller forces it or this service is not the active wallpaper. Each engine draws once, when
 * its surface is created. The first surface of this service instance shows the bundled image, and
 * later ones show the current system wallpaper when it is a bitmap. Size and visibility changes
 * never trigger a redraw.
 */
package com.jalrevan.superclean.model.wallpaper;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.jalrevan.superclean.App;
import com.jalrevan.superclean.model.config.ConfigHelper;
import com.jalrevan.superclean.wifi.wifibl.R;

public class ResetWallpaperService extends WallpaperService {

    /**
     * Shared by all engines of this service instance and cleared by the first onSurfaceCreated, so
     * only that first surface gets the bundled image.
     */
    private boolean isPreview = true;

    // a tool to make sure that the service is running
    // 用来判断该服务是否运行
    private static boolean isWallPaperServiceRunning(Context context) {
        WallpaperManager wallpaperManager = (WallpaperManager) context.getSystemService(Context.WALLPAPER_SERVICE);
        WallpaperInfo wallpaperInfo = wallpaperManager.getWallpaperInfo();
        if (wallpaperInfo != null) {
            // True only when the active live wallpaper is this exact component; a static wallpaper
            // yields null info and so false.
            if (wallpaperInfo.getComponent().equals(new ComponentName(context, ResetWallpaperService.class))) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    // turn on the wallpaper
    // 用来启动自定义的壁纸切换
    public static void setWallpaper(Activity activity, boolean isKeepRun) {
        if (ConfigHelper.getInstance().isWallpaperEnable()) {
            // 如果强制打开 或者当前壁纸服务未运行 尝试打开设置页
            if (isKeepRun || !isWallPaperServiceRunning(activity)) {
                // The extra preselects this service in the system chooser; the result returns to
                // the activity with request code 340.
                Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                        new ComponentName(activity, ResetWallpaperService.class));
                activity.startActivityForResult(intent, 340);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Engine onCreateEngine() {
        return new WallpaperEngine();
    }


    public class WallpaperEngine extends Engine {

        /**
         * Nothing happens here, so the frame drawn at surface creation stays on screen.
         */
        @Override
        public void onVisibilityChanged(boolean visible) {
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
        }


        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {

            super.onSurfaceCreated(holder);

            // 默认使用设置中当前背景设定
            // getDrawable gives null when there is no readable wallpaper, and throws when the app may
            // not read it (storage access from API 27); then only the preview has an image.
            Bitmap bitmap = null;
            try {
                Drawable current = WallpaperManager.getInstance(App.getApplication()).getDrawable();
                // Drawables that are not bitmaps leave bitmap null, so nothing is drawn unless
                // this is the first surface.
                if (current instanceof BitmapDrawable) {
                    bitmap = ((BitmapDrawable) current).getBitmap();
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }

            // 首次创建（预览）时使用内置壁纸图片
            if (isPreview) {
                isPreview = false;
                // The bundled image replaces whatever system wallpaper was read above.
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_wallpaper);
            }

            // Drawing a recycled bitmap throws, so such a bitmap is skipped.
            if (bitmap != null && !bitmap.isRecycled()) {
                // A null canvas means the surface could not be locked, and this creation draws
                // nothing.
                Canvas canvas = holder.lockCanvas();
                //  锁定画布
                if (canvas != null) {
                    // 创建画笔
                    Paint paint = new Paint();
                    // 绘制背景图
                    canvas.drawBitmap(bitmap, null, new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), paint);
                    // 解锁画布
                    holder.unlockCanvasAndPost(canvas);
                }
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
        }
    }

}
