/*
 * Shows CleanObject entries in a RecyclerView and picks each row's layout from the entry's file
 * suffix and the grid span count. getItemViewType classifies an entry through calcItemType and
 * stores the code in the entry's mainItemRecyclerViewType field. onBindViewHolder reads that
 * stored code back instead of recomputing it, so binding relies on the type having been set first
 * for that entry. For thumbnails it uses, in order, a bitmap already cached on the entry, a
 * content-provider query, a downsampled decode of the file itself, and finally a drawable. Any
 * bitmap it finds is kept on the entry for later binds. The insert and remove methods change the
 * shared list in place and send the matching RecyclerView notification.
 */
package com.jalrevan.superclean.view.adapter.clean.itemrecyclerview;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.jalrevan.superclean.model.clean.CleanObject;
import com.jalrevan.superclean.wifi.wifibl.R;

import lib.clean.core.file.FileSuffixes;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

public class CleanItemMainAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<CleanObject> list;
    /**
     * The grid column count; calcItemType returns ITEM_TYPE_VIDEO only when this is exactly 4, and
     * ITEM_TYPE_VIDEO_5 for any other value.
     */
    private int spanCount;

    /**
     * View type codes shared by calcItemType and getLayoutResId. calcItemType only ever returns
     * the default, system cache, video, video 5, audio, image and app uninstall codes.
     */
    public static int ITEM_TYPE_DEFAULT = 0;
    public static int ITEM_TYPE_FILE_FOLDER = 1;
    public static int ITEM_TYPE_FOLDER = 2;
    public static int ITEM_TYPE_SYSTEM_CACHE = 3;
    public static int ITEM_TYPE_IMAGE = 4;
    public static int ITEM_TYPE_AUDIO = 5;
    public static int ITEM_TYPE_VIDEO = 6;
    public static int ITEM_TYPE_VIDEO_5 = 7;
    public static int ITEM_TYPE_APP_UNINSTALL = 8;

    public CleanItemMainAdapter(Context context, List<CleanObject> list, int spanCount) {
        this.context = context;
        this.list = list;
        this.spanCount = spanCount;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An empty or null list falls through to the default type. Otherwise the computed type is
        // also written onto the entry, and onBindViewHolder later reads it from there.
        int type = ITEM_TYPE_DEFAULT;
        if (list != null && list.size() > 0) {
            CleanObject cleanObject = list.get(position);
            String suffix = cleanObject.suffix;
            int vType = calcItemType(suffix);
            cleanObject.mainItemRecyclerViewType = vType;
            type = vType;
        }
        return type;
    }

    /**
     * The suffix is lowercased before lookup so that case does not affect matching. The groups are
     * tested in a fixed order and the first group that contains the suffix wins. For example, a
     * suffix found in both the default and image groups yields ITEM_TYPE_DEFAULT. The ".apk"
     * literal is reached only when no group matched, which shows that suffixes are expected to
     * keep their leading dot.
     */
    private int calcItemType(String suffix) {
        {
            suffix = suffix.toLowerCase();
            if (FileSuffixes.SuffixGroups.systemCacheSuffixes.contains(suffix)) {
                return ITEM_TYPE_SYSTEM_CACHE;
            } else if (FileSuffixes.SuffixGroups.videoSuffixes.contains(suffix)) {
                if (spanCount == 4)
                    return ITEM_TYPE_VIDEO;
                return ITEM_TYPE_VIDEO_5;
            } else if (FileSuffixes.SuffixGroups.audioSuffixes.contains(suffix)) {
                return ITEM_TYPE_AUDIO;
            } else if (FileSuffixes.SuffixGroups.defaultSuffixes.contains(suffix)) {
                return ITEM_TYPE_DEFAULT;
            } else if (FileSuffixes.SuffixGroups.imageSuffixes.contains(suffix)) {
                return ITEM_TYPE_IMAGE;
            }
            if (".apk".equals(suffix)) {
                return ITEM_TYPE_APP_UNINSTALL;
            }
        }
        return ITEM_TYPE_DEFAULT;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutResId = getLayoutResId(viewType);
        // Passing the parent with attach set to false gives the row the parent's layout params
        // without adding it; RecyclerView attaches the row itself.
        View item = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        return new CleanItemMainItemViewHolder(item);
    }

    /**
     * Maps a view type code to its row layout. Any code not listed, including ITEM_TYPE_DEFAULT,
     * gets the default layout.
     */
    public int getLayoutResId(int viewType) {
        if (viewType == ITEM_TYPE_FILE_FOLDER) {
            return R.layout.item_main_file_folder_item;
        } else if (viewType == ITEM_TYPE_FOLDER) {
            return R.layout.item_main_folder_item;
        } else if (viewType == ITEM_TYPE_SYSTEM_CACHE) {
            return R.layout.item_main_system_cache_item;
        } else if (viewType == ITEM_TYPE_IMAGE) {
            return R.layout.item_main_image_item;
        } else if (viewType == ITEM_TYPE_AUDIO) {
            return R.layout.item_main_audio_item;
        } else if (viewType == ITEM_TYPE_VIDEO) {
            return R.layout.item_main_video_item;
        } else if (viewType == ITEM_TYPE_VIDEO_5) {
            return R.layout.item_main_video_5_item;
        } else if (viewType == ITEM_TYPE_APP_UNINSTALL) {
            return R.layout.item_main_app_uninstall_item;
        } else {
            return R.layout.item_main_default_item;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CleanObject item = list.get(position);
        // Uses the type cached by getItemViewType so that the branch chosen here matches the
        // layout inflated for this holder.
        int viewType = item.mainItemRecyclerViewType;
        if (viewType == ITEM_TYPE_VIDEO) {
            RoundedImageView thumbnailsIV = holder.itemView.findViewById(R.id.icon);
            TextView duration = holder.itemView.findViewById(R.id.duration);
            ImageView play = holder.itemView.findViewById(R.id.play);
            TextView fileNameTv = holder.itemView.findViewById(R.id.name);
            TextView fileSizeTv = holder.itemView.findViewById(R.id.size);
            play.setImageResource(R.drawable.ic_grid_play);
            CleanObject newItem = setThumbnails(thumbnailsIV, item);
            String friendlyDuration = getFriendlyDuration(newItem.playDuration);
            duration.setText(friendlyDuration);
            fileNameTv.setText(newItem.fileName);
            fileSizeTv.setText(newItem.friendlySize);
        } else if (viewType == ITEM_TYPE_VIDEO_5) {
            RoundedImageView thumbnailsIV = holder.itemView.findViewById(R.id.icon);
            TextView duration = holder.itemView.findViewById(R.id.duration);
            ImageView play = holder.itemView.findViewById(R.id.play);
            TextView fileNameTv = holder.itemView.findViewById(R.id.name);
            TextView fileSizeTv = holder.itemView.findViewById(R.id.size);
            play.setImageResource(R.drawable.ic_grid_play);
            CleanObject newItem = setThumbnails(thumbnailsIV, item);
            String friendlyDuration = getFriendlyDuration(newItem.playDuration);
            duration.setText(friendlyDuration);
            fileNameTv.setText(newItem.fileName);
            fileSizeTv.setText(newItem.friendlySize);
        } else {
            ImageView thumbnailsIV = holder.itemView.findViewById(R.id.icon);
            TextView fileNameTv = holder.itemView.findViewById(R.id.name);
            TextView fileSizeTv = holder.itemView.findViewById(R.id.size);
            // Logs the view type when the inflated layout has no view with the icon id.
            if (thumbnailsIV == null) {
                Log.e("NNNNNNNNNN", String.valueOf(viewType));
            }
            CleanObject newItem;
            // The APK path is chosen from fileTypeName, compared without a dot and ignoring case,
            // and not from the suffix used for the layout. A row in any layout can therefore get
            // an app icon.
            if (item.fileTypeName.equalsIgnoreCase("apk")) {
                newItem = setThumbnails_Apk(thumbnailsIV, item);
            } else {
                newItem = setThumbnails(thumbnailsIV, item);
            }
            fileNameTv.setText(newItem.fileName);
            fileSizeTv.setText(newItem.friendlySize);
        }
    }

    /**
     * Converts milliseconds to whole seconds and pads each part to two digits. An hours field
     * appears only when the duration is at least one hour. For example, 3,725,000 ms becomes 3725
     * s, which is 1 h 2 min 5 s and shows as "01:02:05". An input of 65,000 ms shows as "01:05".
     * Anything under 1000 ms, or negative, shows as "00:00".
     */
    private String getFriendlyDuration(long playDuration) {
        long time = playDuration / 1000;
        long hours, minutes, seconds;
        hours = time / 3600;
        minutes = (time % 3600) / 60;
        seconds = time % 60;
        String result = "";
        String hourstxt = hours < 10 ? "0" + hours : "" + hours;
        String minutestxt = minutes < 10 ? "0" + minutes : "" + minutes;
        String secondstxt = seconds < 10 ? "0" + seconds : "" + seconds;
        if (time <= 0) {
            result = "00:00";
        } else {
            if (hours > 0) {
                result = hourstxt + ":" + minutestxt + ":" + secondstxt;
            } else {
                result = minutestxt + ":" + secondstxt;
            }
        }
        return result;
    }

    public List<CleanObject> getItems() {
        return list;
    }

    /**
     * Appends each given entry through insert, one notification per entry; the entries already in
     * the list are kept.
     */
    public void setItems(List<CleanObject> list) {
        for (CleanObject _item : list) {
            insert(_item);
        }
    }

    public void insert(CleanObject item) {
        insert(item, list.size());
    }

    /**
     * The index must lie between 0 and the current size, or List.add throws. The notification uses
     * the same index so the view stays in step with the list.
     */
    public void insert(CleanObject item, int index) {
        list.add(index, item);
        notifyItemInserted(index);
    }

    /**
     * Matches on filePath rather than on object identity and removes only the first match. If no
     * entry has that path, the method does nothing.
     */
    public void remove(CleanObject item) {
        for (int i = 0; i < list.size(); i++) {
            CleanObject cleanObject = list.get(i);
            if (cleanObject.filePath.equals(item.filePath)) {
                list.remove(i);
                notifyItemRemoved(i);
                return;
            }
        }
    }

    /**
     * Removes by adapter position; the position must be valid for the current list.
     */
    public void remove(int item) {
        list.remove(item);
        notifyItemRemoved(item);
    }

    public void removeAll() {
        list.clear();
        // A full refresh is needed because every position has gone at once.
        notifyDataSetChanged();
    }

    /**
     * Returns the same item it was given, now possibly holding a cached bitmap. Later binds of
     * that item then take the first branch and skip the query and the decode.
     */
    private CleanObject setThumbnails(ImageView imageView, CleanObject item) {
        if (item.thumbnails != null) {
            imageView.setImageBitmap(item.thumbnails);
        } else {
            // The query runs only when a URI, at least one column and a non-empty selection are
            // all present. Selection arguments are passed as null, so the selection string must be
            // complete.
            if (item.thumbnailsQueryUri != null && item.thumbnailsQueryCols != null && item.thumbnailsQueryCols.length > 0 && !TextUtils.isEmpty(item.thumbnailsQuerySelect)) {
                Cursor cursor = context.getContentResolver().query(item.thumbnailsQueryUri, item.thumbnailsQueryCols, item.thumbnailsQuerySelect, null, null);
                try {
                    if (cursor != null && cursor.moveToFirst()) {
                        // The DATA column gives a file path, which is decoded at full size with no
                        // sampling. Any failure here, including a missing column, is swallowed,
                        // and the code then falls through to the decode of the file itself.
                        int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        item.thumbnailsImagePath = cursor.getString(index);
                        item.thumbnails = BitmapFactory.decodeFile(item.thumbnailsImagePath);
                    }
                } catch (Throwable e) {
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
            if (item.thumbnails != null) {
                imageView.setImageBitmap(item.thumbnails);
            } else {
                try {
                    // Falls back to decoding the entry's own file, scaled down to fit within 300
                    // by 300 pixels.
                    item.thumbnails = revisionImageSize(item.filePath, 300, 300);
                    if (item.thumbnails != null) {
                        imageView.setImageBitmap(item.thumbnails);
                    } else {
                        // A positive coverImageResId counts as a usable resource; zero or a
                        // negative value selects the generic unknown icon.
                        if (item.coverImageResId > 0) {
                            imageView.setImageResource(item.coverImageResId);
                        } else {
                            imageView.setImageResource(R.drawable.ic_default_unknown);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if (item.thumbnails != null) {
                        imageView.setImageBitmap(item.thumbnails);
                    } else {
                        if (item.coverImageResId > 0) {
                            imageView.setImageResource(item.coverImageResId);
                        } else {
                            imageView.setImageResource(R.drawable.ic_default_unknown);
                        }
                    }
                } catch (Throwable e) {
                    // Throwables that escape revisionImageSize, such as OutOfMemoryError, still
                    // get a placeholder or bitmap set on the view before being rethrown to the
                    // caller.
                    if (item.thumbnails != null) {
                        imageView.setImageBitmap(item.thumbnails);
                    } else {
                        if (item.coverImageResId > 0) {
                            imageView.setImageResource(item.coverImageResId);
                        } else {
                            imageView.setImageResource(R.drawable.ic_default_unknown);
                        }
                    }
                    throw e;
                }
            }

        }
        return item;
    }

    /**
     * Loads the app icon from the APK archive only once per item and caches the drawable on the
     * item. If the archive cannot be parsed, the drawable stays null. The view is then cleared and
     * the load is tried again on the next bind.
     */
    private CleanObject setThumbnails_Apk(ImageView imageView, CleanObject item) {
        if (item.apkIconDrawable == null) {
            PackageManager pm = context.getPackageManager();
            //this path is where the apk file located at
            PackageInfo pkgInfo = pm.getPackageArchiveInfo(item.filePath, PackageManager.GET_ACTIVITIES);
            if (pkgInfo != null) {
                ApplicationInfo appInfo = pkgInfo.applicationInfo;
                // Setting both source paths to the archive lets PackageManager load the label and
                // icon resources from the uninstalled APK file.
                appInfo.sourceDir = item.filePath;
                appInfo.publicSourceDir = item.filePath;
                String appName = pm.getApplicationLabel(appInfo).toString();
                String packageName = appInfo.packageName;
                String version = pkgInfo.versionName;
                item.apkIconDrawable = pm.getApplicationIcon(appInfo);
            }
        }
        imageView.setImageDrawable(item.apkIconDrawable);
        return item;
    }

    /**
     * Decodes the file in two passes, first reading bounds only and then decoding the pixels.
     * Between the passes it halves the measured size until it fits, and uses 2 raised to the
     * number of halvings as the sample size. For example, a 1200 by 800 image with 300 by 300
     * bounds halves to 600 by 400 and then to 300 by 200. That gives 2 halvings and a sample size
     * of 4. Any exception returns null, which callers treat as having no thumbnail.
     */
    public Bitmap revisionImageSize(String path, int width, int height) throws IOException {
        BufferedInputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(new File(path)));
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, options);
            // The bounds pass has consumed the stream, so it is closed here and a new stream is
            // opened for the real decode.
            in.close();
            int maxDensity = 0;
            // If the bounds pass fails, the reported size is -1, so this loop is skipped and the
            // sample size stays 1.
            while (options.outHeight > height || options.outWidth > width) {
                options.outHeight = options.outHeight >> 1;
                options.outWidth = options.outWidth >> 1;
                maxDensity += 1;
            }
            in = new BufferedInputStream(new FileInputStream(new File(path)));
            options.inSampleSize = (int) Math.pow(2.0d, maxDensity);
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            return null;
        } finally {
            // Closes the stream still open, the second one or the first after a failed read.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
