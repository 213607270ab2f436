/*
 * Inflates getLayoutId() and passes the root to initView; these are the two hooks that subclasses
 * override. initView fills only the views it finds, so a subclass layout may leave any of them
 * out. onShow and onHide are empty hooks for subclasses, and getFriendlyDuration formats lengths
 * given in seconds.
 */
package com.jalrevan.superclean.view.fragment.preview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jalrevan.superclean.model.clean.CleanObject;
import com.jalrevan.superclean.wifi.wifibl.R;

import app.junk.SizeFormatter;

/**
 * One page of the file preview: the file's icon, name, size and path. Pages for kinds of files
 * the app can show override getLayoutId and initView (calling super.initView first, which fills
 * whichever of those views their layout holds).
 */
public class BaseFilePreviewFragment extends Fragment {

    /**
     * The file shown and its page index, both fixed at construction.
     */
    protected CleanObject object;
    protected int position;

    public BaseFilePreviewFragment(CleanObject object, int position) {
        this.object = object;
        this.position = position;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutId(), container, false);
        initView(rootView);
        return rootView;
    }

    public int getLayoutId() {
        return R.layout.preview_item_base_layout;
    }

    public void initView(View rootView) {
        ImageView ivFileIcon = rootView.findViewById(R.id.ivFileIcon);
        if (ivFileIcon != null) {
            // Icon priority: a cached APK icon first, then a cover resource id above 0, then the
            // default unknown icon.
            if (object.apkIconDrawable != null) {
                ivFileIcon.setImageDrawable(object.apkIconDrawable);
            } else if (object.coverImageResId > 0) {
                ivFileIcon.setImageResource(object.coverImageResId);
            } else {
                ivFileIcon.setImageResource(R.drawable.ic_default_unknown);
            }
        }
        TextView tvFileName = rootView.findViewById(R.id.tvFileName);
        if (tvFileName != null) {
            tvFileName.setText(object.fileName);
        }
        TextView tvFileSize = rootView.findViewById(R.id.tvFileSize);
        if (tvFileSize != null) {
            // A precomputed friendlySize takes priority; otherwise the byte count is formatted.
            tvFileSize.setText(object.friendlySize != null ? object.friendlySize : SizeFormatter.format(object.fileSizeBytes));
        }
        TextView tvFilePath = rootView.findViewById(R.id.tvFilePath);
        if (tvFilePath != null) {
            tvFilePath.setText(object.filePath);
        }
    }

    /**
     * The page became the current one.
     */
    public void onShow() {
    }

    /**
     * Another page became the current one.
     */
    public void onHide() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * "mm:ss", or "hh:mm:ss" from one hour on.
     */
    public String getFriendlyDuration(long seconds) {
        // Zero and negative lengths both show 00:00.
        if (seconds <= 0) {
            return "00:00";
        }
        // Example: 3725 s gives 1 hour, 125 % ... → 3725 % 3600 = 125, so 2 minutes, and 3725 % 60
        // = 5 seconds, which prints "01:02:05". 125 s has no hours and prints "02:05". Lengths of
        // 100 hours or more print more than two hour digits.
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            // Locale.US keeps the digits ASCII whatever the device language.
            return String.format(java.util.Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(java.util.Locale.US, "%02d:%02d", minutes, secs);
    }
}
