/*
 * Backs a RecyclerView that lists files found for cleaning: a header row holding a group check box
 * and a file count, followed by file rows drawn either as list rows or as grid cells. The adapter
 * works on the row list passed in and keeps beside it a list of checked file rows and their total
 * byte size. Taps on the header box or a row box, index lists and removals each rebuild that
 * selection, and all of them except removeSelectedItems report it through
 * OnItemCheckChangedListener. Check state 1 means checked and 3 unchecked, and the header draws
 * any other value as partial. Thumbnails are resolved while binding and cached on each
 * CleanObject, and tapping a list row opens FilePreviewActivity with all file objects, the tapped
 * index and the selected indexes.
 */
package com.jalrevan.superclean.view.adapter.clean.filecleaner;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.jalrevan.superclean.model.clean.CleanObject;
import com.jalrevan.superclean.model.clean.CleanObjectGroup;
import com.jalrevan.superclean.view.activity.preview.FilePreviewActivity;
import com.jalrevan.superclean.wifi.wifibl.R;

import app.cleaner.core.util.StorageUtils;
import app.cleaner.core.ui.list.clean.item.CleanHeaderItem;
import app.cleaner.core.ui.list.clean.item.CleanItem;
import app.cleaner.core.ui.list.clean.item.CleanObjectItem;
import app.sticky.header.HeaderProvider;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Rows live in dataList in display order. Index lists exchanged with other code count a file as
 * its data position minus one, which matches file order when the header sits at position 0.
 */
public class FileCleanerRecyclerViewAdapter extends RecyclerView.Adapter<FileCleanerRecyclerViewAdapter.BaseViewHolder>
implements HeaderProvider {

    /**
     * The constructor calls initViews and then initListeners from inside super(), before a
     * subclass's own field initializers run, so listeners can use the views already found; a view
     * field given an initializer in a subclass would overwrite what initViews assigned.
     */
    public abstract static class BaseViewHolder extends RecyclerView.ViewHolder
     {

        public BaseViewHolder(View itemView) {
            super(itemView);
            this.initViews();
            this.initListeners();
        }

        /**
         * Called on each bind with the row at that position; every implementation casts it to the
         * row kind its view type was chosen for.
         */
        public abstract void bind(CleanItem cleanItem);

        public abstract void initListeners();

        public abstract void initViews();

    }

    /**
     * Draws the header row: a title with the file count and a three-state group check box whose
     * taps check or uncheck every file row.
     */
    public class HeaderViewHolder extends BaseViewHolder {

        private RadioButton allRadioButton;

        private ImageView checkImage;
        private TextView contentText;
        private TextView nameText;
        private RadioButton audioRadioButton;
        private RadioButton imageRadioButton;
        private RadioButton otherRadioButton;
        private RadioGroup radioGroup;
        private RelativeLayout rootLayout;


        /**
         * Set on each bind and read by the click listener, so a tap acts on the header last bound
         * to this holder.
         */
        private CleanHeaderItem headerItem;
        private RadioButton videoRadioButton;
        public HeaderViewHolder(View view) {
            super(view);
        }

        @Override
        public void bind(CleanItem cleanItem) {
            this.headerItem = (CleanHeaderItem) cleanItem;
            // The title format defaults to the generic file title and is replaced by a per-type
            // one for types 13, 12, 14 and 17; each is formatted with the header's itemCount as
            // its only argument, under Locale.US rather than the device locale.
            String titleFormat = FileCleanerRecyclerViewAdapter.this.context.getString(R.string.file_title);
            if (FileCleanerRecyclerViewAdapter.this.currentShowCleanDataItemType == 13) {
                titleFormat = FileCleanerRecyclerViewAdapter.this.context.getString(R.string.picture_file_title);
            }else if (FileCleanerRecyclerViewAdapter.this.currentShowCleanDataItemType == 12) {
                titleFormat = FileCleanerRecyclerViewAdapter.this.context.getString(R.string.video_file_card_title);
            }else if (FileCleanerRecyclerViewAdapter.this.currentShowCleanDataItemType == 14) {
                titleFormat = FileCleanerRecyclerViewAdapter.this.context.getString(R.string.audio_files_title);
            }else if (FileCleanerRecyclerViewAdapter.this.currentShowCleanDataItemType == 17) {
                titleFormat = FileCleanerRecyclerViewAdapter.this.context.getString(R.string.document_file_title);
            }
            this.nameText.setText(String.format(Locale.US, titleFormat, Integer.valueOf(this.headerItem.itemCount)));

            // State 1 draws checked and 3 unchecked; any other value, including the 2 the adapter
            // sets for a mixed selection, draws the partial box.
            if (this.headerItem.getCheckState() == 1) {
                this.checkImage.setImageResource(R.drawable.checkbox_checked);
            } else if (this.headerItem.getCheckState() == 3) {
                this.checkImage.setImageResource(R.drawable.checkbox_unchecked);
            } else {
                this.checkImage.setImageResource(R.drawable.checkbox_partialchecked);
            }
        }

        @Override
        public void initListeners() {
            // Checked goes to unchecked, unchecked to checked, and partial to unchecked; the box
            // image changes at once, and setBodyAllChecked then applies the same choice to every
            // file row, redraws and reports the selection.
            this.checkImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (HeaderViewHolder.getHeaderItem(HeaderViewHolder.this).getCheckState() == 1) {
                        HeaderViewHolder.getHeaderItem(HeaderViewHolder.this).setCheckState(3);
                        HeaderViewHolder.getCheckImage(HeaderViewHolder.this).setImageResource(R.drawable.checkbox_unchecked);
                        FileCleanerRecyclerViewAdapter.this.setBodyAllChecked(false);
                        return;
                    }
                    if (HeaderViewHolder.getHeaderItem(HeaderViewHolder.this).getCheckState() == 3) {
                        HeaderViewHolder.getHeaderItem(HeaderViewHolder.this).setCheckState(1);
                        HeaderViewHolder.getCheckImage(HeaderViewHolder.this).setImageResource(R.drawable.checkbox_checked);
                        FileCleanerRecyclerViewAdapter.this.setBodyAllChecked(true);
                        return;
                    }
                    HeaderViewHolder.getHeaderItem(HeaderViewHolder.this).setCheckState(3);
                    HeaderViewHolder.getCheckImage(HeaderViewHolder.this).setImageResource(R.drawable.checkbox_unchecked);
                    FileCleanerRecyclerViewAdapter.this.setBodyAllChecked(false);
                }
            });
        }

        @Override
        public void initViews() {
            this.rootLayout = this.itemView.findViewById(R.id.item_layout_base_group_rl);
            this.nameText = this.itemView.findViewById(R.id.item_layout_base_group_tv_name);
            this.contentText = this.itemView.findViewById(R.id.item_layout_base_group_tv_content);
            this.checkImage = this.itemView.findViewById(R.id.item_layout_base_group_iv_check);

            this.radioGroup = this.itemView.findViewById(R.id.item_layout_base_group);
            this.allRadioButton = this.itemView.findViewById(R.id.item_layout_base_group_tv_all);
            this.videoRadioButton = this.itemView.findViewById(R.id.item_layout_base_group_tv_video);
            this.audioRadioButton = this.itemView.findViewById(R.id.item_layout_base_group_tv_audio);
            this.imageRadioButton = this.itemView.findViewById(R.id.item_layout_base_group_tv_image);
            this.otherRadioButton = this.itemView.findViewById(R.id.item_layout_base_group_tv_other);

        }

        /**
         * Static accessors through which the anonymous listener reaches this holder's fields.
         */
        public static CleanHeaderItem getHeaderItem(HeaderViewHolder headerViewHolder) {
            return headerViewHolder.headerItem;
        }

        public static ImageView getCheckImage(HeaderViewHolder headerViewHolder) {
            return headerViewHolder.checkImage;
        }
    }

    /**
     * Draws a file as a grid cell: thumbnail, size, and for videos a center icon and the play
     * duration; it sets no listeners.
     */
    public class GridItemViewHolder extends BaseViewHolder {
        private ConstraintLayout rootLayout;
        private RoundedImageView avatarImage;
        private View priView;
        private ImageView centerImage;
        private ImageView checkImage;
        private TextView timeText;
        private TextView sizeText;

        public GridItemViewHolder(View view) {
            super(view);
        }

        @Override
        public void bind(CleanItem item) {
            CleanObjectItem fileCleanerItem = (CleanObjectItem) item;
            CleanObject cleanObject = fileCleanerItem.cleanObject;
            // Fills avatarImage and may store a decoded bitmap on cleanObject, so later binds of
            // the same object skip the lookup.
            FileCleanerRecyclerViewAdapter.this.setThumbnails(this.avatarImage, cleanObject);

            String _shortFilePath = fileCleanerItem.cleanObject.filePath.replace(fileCleanerItem.cleanObject.fileName, "").replace(FileCleanerRecyclerViewAdapter.this.sdcardRootPath, "");
            this.sizeText.setText(fileCleanerItem.cleanObject.friendlySize);
            // The duration text is always set but only made visible when fileTypeName equals
            // "video" ignoring case.
            this.timeText.setText(FileCleanerRecyclerViewAdapter.this.getFriendlyDuration(fileCleanerItem.cleanObject.playDuration));
            if (cleanObject.fileTypeName.equalsIgnoreCase("video")) {
                this.centerImage.setVisibility(View.VISIBLE);
                this.timeText.setVisibility(View.VISIBLE);
            } else {
                this.centerImage.setVisibility(View.GONE);
                this.timeText.setVisibility(View.GONE);
            }
        }

        @Override
        public void initListeners() {
        }

        @Override
        public void initViews() {
            this.rootLayout = this.itemView.findViewById(R.id.item_layout_base_grid_root);
            this.avatarImage = this.itemView.findViewById(R.id.item_layout_base_grid_ivavatar);
            this.priView = this.itemView.findViewById(R.id.item_layout_base_grid_pri);
            this.centerImage = this.itemView.findViewById(R.id.item_layout_base_grid_ivcenter);
            this.checkImage = this.itemView.findViewById(R.id.item_layout_base_grid_iv_check);
            this.timeText = this.itemView.findViewById(R.id.item_layout_base_grid_tv_time);
            this.sizeText = this.itemView.findViewById(R.id.item_layout_base_grid_tv_size);
        }
    }

    /**
     * Draws a file as a list row with name, modified time, folder, size and, for videos, the
     * duration; tapping the row opens the preview and tapping the box toggles the file's check.
     */
    public class ListItemViewHolder extends BaseViewHolder {
        private LinearLayout contentLayout;
        private RoundedImageView avatarImage;
        private ImageView arrowImage;
        private TextView timeText;
        private TextView nameText;
        private TextView desText;
        private TextView sizeText;
        private ImageView checkImage;
        private RelativeLayout rootLayout;
        /**
         * Time of the last accepted row tap; starting at 0 lets the first tap through.
         */
        private long lastClickTime = 0;
        private long clickIntervalMillis = 500;
        private CleanObjectItem cleanItem;

        public ListItemViewHolder(View view) {
            super(view);
        }

        @Override
        public void bind(CleanItem item) {
            this.cleanItem = (CleanObjectItem) item;
            CleanObject cleanObject = cleanItem.cleanObject;
            // APK files get the package icon read from the archive; every other type goes through
            // the bitmap thumbnail chain.
            if (cleanObject.fileTypeName.equalsIgnoreCase("apk")) {
                cleanObject = FileCleanerRecyclerViewAdapter.this.setThumbnails_Apk(this.avatarImage, cleanObject);
            } else {
                cleanObject = FileCleanerRecyclerViewAdapter.this.setThumbnails(this.avatarImage, cleanObject);
            }
            this.nameText.setText(cleanItem.cleanObject.fileName);
            // Shows the folder relative to the storage root: every occurrence of the file name is
            // removed, then the root path. For example "/storage/x/DCIM/a.jpg" with name "a.jpg"
            // and root "/storage/x" becomes "/DCIM/".
            String _shortFilePath = cleanItem.cleanObject.filePath.replace(cleanItem.cleanObject.fileName, "")
                    .replace(FileCleanerRecyclerViewAdapter.this.sdcardRootPath, "");
            this.desText.setText(cleanItem.cleanObject.friendlyLastModifiedTime + "\n" + _shortFilePath);
            this.sizeText.setText(cleanItem.cleanObject.friendlySize);
            this.timeText.setText(FileCleanerRecyclerViewAdapter.this.getFriendlyDuration(cleanItem.cleanObject.playDuration));
            if (cleanObject.fileTypeName.equalsIgnoreCase("video")) {
                this.arrowImage.setVisibility(View.VISIBLE);
                this.timeText.setVisibility(View.VISIBLE);
            } else {
                this.arrowImage.setVisibility(View.GONE);
                this.timeText.setVisibility(View.GONE);
            }
            // Box and selected state come from the item on every bind, so a recycled holder does
            // not keep a previous row's check.
            this.updateCheckState(cleanItem);
        }

        @Override
        public void initListeners() {
            this.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses wall-clock time; a tap counts only when more than clickIntervalMillis
                    // (500 ms) have passed since the last accepted one, so a quick double tap
                    // opens the preview once.
                    long time = System.currentTimeMillis();
                    if ((time - ListItemViewHolder.getLastClickTime(ListItemViewHolder.this))
                            > ListItemViewHolder.getClickIntervalMillis(ListItemViewHolder.this)) {
                        ListItemViewHolder.setLastClickTime(ListItemViewHolder.this, time);
                        boolean isDetailForVideo = false;
                        // isDetailForVideo is true only for types 13 and 12, the ones given the
                        // picture and video titles in the header.
                        if (FileCleanerRecyclerViewAdapter.this.currentShowCleanDataItemType == 13
                                || FileCleanerRecyclerViewAdapter.this.currentShowCleanDataItemType == 12) {
                            isDetailForVideo = true;
                        }
                        // Finds the tapped file's index within the group built from the file rows
                        // by comparing paths ignoring case; the last match wins and 0 is kept when
                        // none match. Example: rows [header, a, b, c] with b tapped give
                        // currentIndex 1.
                        int currentIndex = 0;
                        CleanObjectGroup root = FileCleanerRecyclerViewAdapter.this.calcCleanObjectGroup();
                        for (int i = 0; i < root.getObjectList().size(); i++) {
                            if (root.getObjectList().get(i).filePath.equalsIgnoreCase(ListItemViewHolder.getCleanItem(
                                    ListItemViewHolder.this).cleanObject.filePath)) {
                                currentIndex = i;
                            }
                        }
                        // The preview receives a freshly built group of all file objects, the
                        // tapped index and the checked rows in index form, which line up with the
                        // group's order when the header is first.
                        FilePreviewActivity.openFilesPreview(FileCleanerRecyclerViewAdapter.this.context,
                                FileCleanerRecyclerViewAdapter.this.calcCleanObjectGroup(), currentIndex,
                                FileCleanerRecyclerViewAdapter.this.getSelectedBodyItemsIndexes(
                                        FileCleanerRecyclerViewAdapter.this.selectedBodyItems),
                                isDetailForVideo);
                    }
                }
            });
            this.checkImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Any state other than 1 becomes checked; the row redraws its own box, then
                    // the adapter rebuilds the selection and header state from all rows and
                    // redraws only the header.
                    if (ListItemViewHolder.getCleanItem(ListItemViewHolder.this).getCheckState() == 1) {
                        ListItemViewHolder.getCleanItem(ListItemViewHolder.this).setCheckState(3);
                    } else {
                        ListItemViewHolder.getCleanItem(ListItemViewHolder.this).setCheckState(1);
                    }
                    ListItemViewHolder.refreshCheckState(ListItemViewHolder.this, ListItemViewHolder.getCleanItem(ListItemViewHolder.this));
                    ListItemViewHolder.this.getAdapter().onCleanObjectItemCheckChanged(ListItemViewHolder.getCleanItem(ListItemViewHolder.this));
                }
            });
        }

        @Override
        public void initViews() {
            this.rootLayout = this.itemView.findViewById(R.id.item_layout_video_root);
            this.contentLayout = this.itemView.findViewById(R.id.item_layout_video_ll);
            this.avatarImage = this.itemView.findViewById(R.id.item_layout_video_iv_avatar);
            this.arrowImage = this.itemView.findViewById(R.id.item_layout_video_iv_arrow);
            this.timeText = this.itemView.findViewById(R.id.item_layout_video_tv_time);
            this.nameText = this.itemView.findViewById(R.id.item_layout_video_tv_name);
            this.desText = this.itemView.findViewById(R.id.item_layout_video_tv_des);
            this.sizeText = this.itemView.findViewById(R.id.item_layout_video_tv_size);
            this.checkImage = this.itemView.findViewById(R.id.item_layout_video_iv_check);
        }

        public static long getLastClickTime(ListItemViewHolder listItemViewHolder) {
            return listItemViewHolder.lastClickTime;
        }

        public static long setLastClickTime(ListItemViewHolder listItemViewHolder, long t) {
            return listItemViewHolder.lastClickTime = t;
        }

        public static long getClickIntervalMillis(ListItemViewHolder listItemViewHolder) {
            return listItemViewHolder.clickIntervalMillis;
        }

        public static void refreshCheckState(ListItemViewHolder listItemViewHolder, CleanObjectItem cleanObjectItem) {
            listItemViewHolder.updateCheckState(cleanObjectItem);
        }

        public static CleanObjectItem getCleanItem(ListItemViewHolder listItemViewHolder) {
            return listItemViewHolder.cleanItem;
        }

        /**
         * Only state 1 counts as checked; the row view is also marked selected so its state
         * matches the box.
         */
        private void updateCheckState(CleanObjectItem cleanObjectItem) {
            if (cleanObjectItem.getCheckState() == 1) {
                rootLayout.setSelected(true);
                this.checkImage.setImageResource(R.drawable.checkbox_checked);
            } else {
                rootLayout.setSelected(false);
                this.checkImage.setImageResource(R.drawable.checkbox_unchecked);
            }
        }

        final FileCleanerRecyclerViewAdapter getAdapter() {
            return FileCleanerRecyclerViewAdapter.this;
        }
    }
    /**
     * Holder types returned by getItemViewType; they differ from CleanObjectItem.viewType, where 1
     * means a list row.
     */
    private static final int VIEW_TYPE_HEADER = 1;
    private static final int VIEW_TYPE_BODY_LIST = 2;
    private static final int VIEW_TYPE_BODY_GRID = 3;
    /**
     * Replaced in the constructor by the caller's list, so sorting and removals change that same
     * list object.
     */
    private List<CleanItem> dataList = new ArrayList<>();
    /**
     * Rebuilt from check states on each selection change. This same list object is handed to the
     * listener, so a listener that keeps it will see it cleared and refilled later.
     */
    private List<CleanObjectItem> selectedBodyItems = new ArrayList<>();
    /**
     * Sum of fileSizeBytes over selectedBodyItems, reset and recomputed whenever that list is
     * rebuilt.
     */
    private long selectedItemFileSize = 0;
    private Context context;
    /**
     * Picks the header title and whether the preview is opened with isDetailForVideo set.
     */
    private int currentShowCleanDataItemType;
    private OnItemCheckChangedListener onItemCheckChangedListener;
    private String groupName;
    private String sdcardRootPath = "";

    @Override
    public List<?> getAdapterData() {
        return dataList;
    }

    /**
     * Receives the total bytes and the checked file rows after a selection rebuild.
     */
    public interface OnItemCheckChangedListener {
        void onSelectionChanged(long selectedItemsSize, List<CleanObjectItem> selectedItems);
    }

    /**
     * Other methods treat dataList.size() - 1 as the file count and look up a CleanHeaderItem in
     * the list, so the list is expected to hold exactly one header row.
     */
    public FileCleanerRecyclerViewAdapter(Context context, String groupName
            , List<CleanItem> dataList
            , int currentShowCleanDataItemType
            , OnItemCheckChangedListener listener) {
        this.context = context;
        this.groupName = groupName;
        this.dataList = dataList;
        this.currentShowCleanDataItemType = currentShowCleanDataItemType;
        this.onItemCheckChangedListener = listener;

        // sdcardRootPath is set only when exactly one storage is reported and its type is 1;
        // otherwise it stays empty and paths are shown whole.
        final List<StorageUtils.StorageInfo> storages = StorageUtils.getStorages(context);
        if (storages != null && storages.size() == 1) {
            final StorageUtils.StorageInfo externalStorage = storages.get(0);
            if (externalStorage.type == 1) {
                this.sdcardRootPath = externalStorage.path;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // File rows pick the list layout when their viewType is 1 and the grid for any other
        // value; every other row is cast to CleanHeaderItem and shown as the header.
        if (this.dataList.get(position) instanceof CleanObjectItem) {
            CleanObjectItem bodyItem = (CleanObjectItem) this.dataList.get(position);
            if (bodyItem.viewType == 1) {
                return VIEW_TYPE_BODY_LIST;
            }
            return VIEW_TYPE_BODY_GRID;
        }

        CleanHeaderItem headerItem = (CleanHeaderItem) this.dataList.get(position);
        return VIEW_TYPE_HEADER;
    }

    /**
     * Builds a new group named groupName holding each file row's CleanObject in display order,
     * skipping the header; object i matches data position i + 1 when the header is first.
     */
    private CleanObjectGroup calcCleanObjectGroup() {
        CleanObjectGroup group = new CleanObjectGroup(this.groupName);

        for (CleanItem cleanItem : this.dataList) {
            if (cleanItem instanceof CleanObjectItem == false) {
                continue;
            }

            CleanObjectItem bodyItem = (CleanObjectItem) cleanItem;
            group.addObject(bodyItem.cleanObject);
        }

        return group;
    }

    /**
     * Turns milliseconds into MM:SS, or HH:MM:SS once an hour is reached, each part padded to two
     * digits. Example: 3725000 ms is 3725 s, so 1 h, 2 min and 5 s give "01:02:05", while 65000 ms
     * gives "01:05". Anything below one second, zero and negatives included, gives "00:00".
     */
    private String getFriendlyDuration(long duration) {
        long totalSec = duration / 1000;
        if (totalSec <= 0) {
            return "00:00";
        }
        long hours = totalSec / 3600;
        long minutes = (totalSec % 3600) / 60;
        long seconds = ((totalSec % 3600) % 60);
        String hoursStr = "" + ((hours < 10) ? "0" : "") + hours;
        String minutesStr = "" + ((minutes < 10) ? "0" : "") + minutes;
        String secondsStr = "" + ((seconds < 10) ? "0" : "") + seconds;
        if (hours > 0) {
            return hoursStr + ":" + minutesStr + ":" + secondsStr;
        }
        return minutesStr + ":" + secondsStr;
    }


    /**
     * Sorts every row, header included, so the comparator must handle both row kinds; the whole
     * list is then redrawn.
     */
    public void sort(Comparator comparator) {
        Collections.sort(this.dataList, comparator);
        this.notifyDataSetChanged();
    }
    /**
     * Decodes the image at path shrunk by a power of two until it fits inside width by height. A
     * first pass reads only the bounds, and the file is opened again because that pass consumed
     * the stream. Example: a 1200x800 image into 300x300 tries shift 0 (1200), 1 (600), then 2
     * (300 by 200 fits), so inSampleSize is 4. Any exception, a missing file included, yields null
     * instead of being thrown.
     */
    public Bitmap revisionImageSize(String path, int width, int height) throws IOException {
        BufferedInputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(new File(path)));
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int i = 0;
            while (true) {
                if ((options.outWidth >> i <= width && options.outHeight >> i <= height)) {
                    break;
                }
                i++;
            }
            in = new BufferedInputStream(new FileInputStream(new File(path)));
            options.inSampleSize = (int) Math.pow(2.0, i);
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

    /**
     * Header and list types get their own layouts; any other type falls through to the grid
     * holder.
     */
    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_TYPE_HEADER) {
            viewHolder = new HeaderViewHolder(inflater.inflate(R.layout.layout_list_item_base_group, parent, false));
        } else if (viewType == VIEW_TYPE_BODY_LIST) {
            viewHolder = new ListItemViewHolder(inflater.inflate(R.layout.layout_list_item_video_list, parent, false));
        }  else {
            viewHolder = new GridItemViewHolder(inflater.inflate(R.layout.layout_list_item_video_grid, parent, false));
        }
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.bind(this.dataList.get(position));
    }
    @Override
    public int getItemCount() {
        return this.dataList.size();
    }

    /**
     * Sets check states from file indexes in data-position-minus-one form, as produced by
     * getSelectedBodyItemsIndexes, then rebuilds the selection, redraws and reports it. Example:
     * with rows [header, a, b, c] and indexes [0, 2], a and c become checked and b unchecked. The
     * header's own state is left as it was.
     */
    public void refreshSelectedItems(ArrayList<Integer> selectedIndexes) {
        this.selectedBodyItems.clear();
        this.selectedItemFileSize = 0;

        for (int i = 0; i < this.dataList.size(); i++) {
            CleanItem cleanItem = this.dataList.get(i);
            if (cleanItem instanceof CleanObjectItem) {
                CleanObjectItem bodyItem = (CleanObjectItem) cleanItem;
                if (selectedIndexes.contains(i - 1)) {
                    bodyItem.setCheckState(1);
                    this.selectedBodyItems.add(bodyItem);
                    selectedItemFileSize += bodyItem.cleanObject.fileSizeBytes;
                } else {
                    bodyItem.setCheckState(3);
                }
            }
        }

        notifyDataSetChanged();

        if (this.onItemCheckChangedListener != null) {
            this.onItemCheckChangedListener.onSelectionChanged(this.selectedItemFileSize, this.selectedBodyItems);
        }
    }

    /**
     * Turns the given items back into index form by comparing file paths ignoring case, so a
     * different item object with an equal path still matches; null or empty input gives an empty
     * list, and the break adds each data position at most once.
     */
    private ArrayList<Integer> getSelectedBodyItemsIndexes(List<CleanObjectItem> selectedItems) {
        ArrayList<Integer> indexes = new ArrayList<>();
        if (selectedItems == null)
            return indexes;
        if (selectedItems.size() <= 0)
            return indexes;

        for (int i = 0; i < this.dataList.size(); i++) {
            CleanItem cleanItem = this.dataList.get(i);
            if (cleanItem instanceof CleanObjectItem) {
                CleanObjectItem bodyItem = (CleanObjectItem) cleanItem;
                for (CleanObjectItem item : selectedItems) {
                    if (bodyItem.cleanObject.filePath.equalsIgnoreCase(item.cleanObject.filePath)) {
                        indexes.add(i - 1);
                        break;
                    }
                }
            }
        }

        return indexes;
    }

    /**
     * Removes every checked row, clears the selection, recounts the header and resets it to
     * unchecked, then redraws; the listener is not told. Returns true when no file rows remain.
     * With nothing selected nothing is removed and the result is whether exactly one row is left.
     */
    public boolean removeSelectedItems() {
        if (this.selectedBodyItems == null || this.selectedBodyItems.size() <= 0) {
            return this.dataList.size() == 1;
        }

        for (CleanObjectItem item : this.selectedBodyItems) {
            this.dataList.remove(item);
        }

        this.selectedItemFileSize = 0;
        this.selectedBodyItems.clear();
        int objCount = 0;
        long objTotalSize = 0;
        CleanHeaderItem header = null;
        for (CleanItem item : this.dataList) {
            if (item instanceof CleanHeaderItem) {
                header = (CleanHeaderItem) item;
                continue;
            }

            CleanObjectItem cleanObjectItem = (CleanObjectItem) item;
            objCount++;
            objTotalSize += cleanObjectItem.cleanObject.fileSizeBytes;
        }

        header.itemCount = objCount;
        header.setCheckState(3);
        this.notifyDataSetChanged();

        return objCount <= 0;
    }

    /**
     * Removes the first file row whose path equals filePath ignoring case, drops its entry from
     * the selection and updates the header count. Returns true when no file rows remain.
     */
    public boolean removeObjectByFilePath(String filePath) {
        CleanObjectItem removeItem = null;
        CleanObject removeCleanObject = null;
        for (CleanItem item: this.dataList) {
            if (item instanceof CleanObjectItem == false) {
                continue;
            }
            CleanObjectItem cleanItem = (CleanObjectItem) item;
            if (filePath.equalsIgnoreCase(cleanItem.cleanObject.filePath)) {
                removeItem = cleanItem;
                removeCleanObject = removeItem.cleanObject;
                break;
            }
        }

        // The selection is searched by path, not by object identity, so an equal path in a
        // different item object still matches.
        int selectedIndex = -1;
        for (int i = 0; i < this.selectedBodyItems.size(); i++) {
            CleanObjectItem selectedItem = this.selectedBodyItems.get(i);
            if (removeItem.cleanObject.filePath.equalsIgnoreCase(selectedItem.cleanObject.filePath)) {
                selectedIndex = i;
                break;
            }
        }
        if (selectedIndex > -1) {
            this.selectedBodyItems.remove(selectedIndex);
        }
        this.dataList.remove(removeItem);

        int objCount = 0;
        long objTotalSize = 0;
        CleanHeaderItem header = null;
        for (CleanItem item : this.dataList) {
            if (item instanceof CleanHeaderItem) {
                header = (CleanHeaderItem) item;
                continue;
            }

            CleanObjectItem cleanObjectItem = (CleanObjectItem) item;
            objCount++;
            objTotalSize += cleanObjectItem.cleanObject.fileSizeBytes;
        }

        header.itemCount = objCount;
        // The remaining rows keep their check states; the selection, its size, the header state
        // and the listener are rebuilt from them, as after a tap.
        onCleanObjectItemCheckChanged(removeItem);
        this.notifyDataSetChanged();

        return objCount <= 0;
    }

    /**
     * Removes every file row whose path matches, ignoring case, the path of any item in sameItems,
     * then rebuilds the selection from the remaining check states, sets the header state and
     * count, redraws and reports. Returns true when only one row is left; null or empty input
     * changes nothing and returns the same test.
     */
    public boolean syncRemoveSameSelectedItems(List<CleanObjectItem> sameItems) {
        if (sameItems == null || sameItems.size() <= 0) {
            return this.dataList.size() == 1;
        }

        List<CleanObjectItem> willRemoveObjectItems = new ArrayList<>();
        for (CleanObjectItem sameItem : sameItems) {
            CleanObject sameCleanObject = sameItem.cleanObject;
            for (CleanItem item : this.dataList) {
                if (item instanceof CleanHeaderItem) {
                    continue;
                }

                CleanObjectItem bodyItem = (CleanObjectItem) item;
                CleanObject cleanObject = bodyItem.cleanObject;
                if (sameCleanObject.filePath.equalsIgnoreCase(cleanObject.filePath)) {
                    willRemoveObjectItems.add(bodyItem);
                }
            }
        }

        for (CleanObjectItem willRemoveObjectItem : willRemoveObjectItems) {
            this.dataList.remove(willRemoveObjectItem);
        }

        this.selectedItemFileSize = 0;
        this.selectedBodyItems.clear();
        CleanHeaderItem header = null;
        for (int i = 0; i < this.dataList.size(); i++) {
            CleanItem item = this.dataList.get(i);
            if (item instanceof CleanHeaderItem) {
                header = (CleanHeaderItem) item;
            }
            if (item instanceof CleanObjectItem == true) {
                CleanObjectItem bodyItem = (CleanObjectItem) item;
                if (bodyItem.getCheckState() == 1) {
                    this.selectedBodyItems.add(bodyItem);
                    this.selectedItemFileSize += bodyItem.cleanObject.fileSizeBytes;
                }
            }
        }

        // Every row but one counts as a file. Example: a header plus 3 files with 2 checked gives
        // state 2; with no files left both counts are 0, so the first branch marks the header
        // checked.
        int originItemCount = this.dataList.size() - 1;
        if (this.selectedBodyItems.size() == originItemCount) {
            header.setCheckState(1);
        } else if (this.selectedBodyItems.size() == 0) {
            header.setCheckState(3);
        } else {
            header.setCheckState(2);
        }

        header.itemCount = originItemCount;
        this.notifyDataSetChanged();

        if (this.onItemCheckChangedListener != null) {
            this.onItemCheckChangedListener.onSelectionChanged(this.selectedItemFileSize, this.selectedBodyItems);
        }

        return this.dataList.size() == 1;
    }

    /**
     * Rebuilds selectedBodyItems and its byte total from every row's check state, derives the
     * header state (1 when all files are checked, 3 when none, 2 otherwise), redraws only the
     * header row and reports. File rows are not redrawn here, so a caller that changed a row's
     * view must have updated it already.
     */
    private void onCleanObjectItemCheckChanged(CleanObjectItem item) {
        this.selectedItemFileSize = 0;
        if (this.selectedBodyItems != null) {
            this.selectedBodyItems.clear();
        } else {
            this.selectedBodyItems = new ArrayList<>();
        }

        CleanHeaderItem headerItem = null;
        int headerIndex = 0;
        for (int i = 0; i < this.dataList.size(); i++) {
            CleanItem cleanItem = this.dataList.get(i);
            if (cleanItem instanceof CleanObjectItem) {
                CleanObjectItem bodyItem = (CleanObjectItem) cleanItem;
                if (bodyItem.getCheckState() == 1) {
                    this.selectedBodyItems.add(bodyItem);
                    this.selectedItemFileSize += bodyItem.cleanObject.fileSizeBytes;
                }
            }

            if (cleanItem instanceof CleanHeaderItem) {
                headerItem = (CleanHeaderItem) cleanItem;
                headerIndex = i;
                continue;
            }
        }

        // Example: a header with 4 files, 1 of them checked, gives originItemCount 4 and selection
        // size 1, so the header becomes partial.
        int originItemCount = this.dataList.size() - 1;
        if (this.selectedBodyItems.size() == originItemCount) {
            headerItem.setCheckState(1);
        } else if (this.selectedBodyItems.size() == 0) {
            headerItem.setCheckState(3);
        } else {
            headerItem.setCheckState(2);
        }

        this.notifyItemChanged(headerIndex);

        if (this.onItemCheckChangedListener != null) {
            this.onItemCheckChangedListener.onSelectionChanged(this.selectedItemFileSize, this.selectedBodyItems);
        }
    }

    /**
     * Sets every file row to 1 or 3, rebuilds the selection as all files or none, redraws all rows
     * and reports; the header's own state is set by its click listener before this runs.
     */
    private void setBodyAllChecked(boolean isChecked) {
        this.selectedBodyItems.clear();
        this.selectedItemFileSize = 0;
        for (int i = 0; i < this.dataList.size(); i++) {
            CleanItem cleanItem = this.dataList.get(i);
            if (cleanItem instanceof CleanObjectItem == false) {
                continue;
            }

            CleanObjectItem bodyItem = (CleanObjectItem) cleanItem;
            if (isChecked) {
                bodyItem.setCheckState(1);
                this.selectedBodyItems.add(bodyItem);
                this.selectedItemFileSize += bodyItem.cleanObject.fileSizeBytes;
            } else {
                bodyItem.setCheckState(3);
            }
        }
        this.notifyDataSetChanged();

        if (this.onItemCheckChangedListener != null) {
            this.onItemCheckChangedListener.onSelectionChanged(this.selectedItemFileSize, this.selectedBodyItems);
        }
    }

    /**
     * Resolves a row image in order: the bitmap already stored on the object; a content query
     * whose first row's "_data" path is decoded; the file itself decoded to fit 300x300; then
     * coverImageResId when positive, else the default unknown icon. Decoded bitmaps are stored on
     * the object so later binds reuse them; fallback icons are not stored, so such an object is
     * looked up again on each bind.
     */
    private CleanObject setThumbnails(ImageView avatarImage, CleanObject cleanObject) {
        if (cleanObject.thumbnails != null) {
            avatarImage.setImageBitmap(cleanObject.thumbnails);
            return cleanObject;
        }
        if (cleanObject.thumbnailsQueryUri != null) {
            if (cleanObject.thumbnailsQueryCols != null
                    && cleanObject.thumbnailsQueryCols.length > 0
                    && (!TextUtils.isEmpty(cleanObject.thumbnailsQuerySelect))) {
                // The query runs only when a uri, at least one column and a non-empty selection
                // are all present; selection arguments and sort order are null.
                Cursor thumbnailQuery = this.context.getContentResolver().query(cleanObject.thumbnailsQueryUri
                        , cleanObject.thumbnailsQueryCols, cleanObject.thumbnailsQuerySelect, null, null);
                if (thumbnailQuery != null) {
                    try {
                        if (thumbnailQuery.moveToFirst()) {
                            cleanObject.thumbnailsImagePath = thumbnailQuery.getString(thumbnailQuery.getColumnIndex("_data"));
                            cleanObject.thumbnails = BitmapFactory.decodeFile(cleanObject.thumbnailsImagePath);
                        }
                    } catch (Throwable e) {
                        // a failed lookup falls back to decoding the file itself below
                    }
                }
                // Closed whether reading the row succeeded or not.
                if (null != thumbnailQuery) {
                    thumbnailQuery.close();
                }
            }
        }

        if (cleanObject.thumbnails != null) {
            avatarImage.setImageBitmap(cleanObject.thumbnails);
            return cleanObject;
        }

        // The finally block sets an image in every case, the decoded bitmap or a fallback icon.
        try {
            cleanObject.thumbnails = this.revisionImageSize(cleanObject.filePath, 300, 300);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (cleanObject.thumbnails != null) {
                avatarImage.setImageBitmap(cleanObject.thumbnails);
            } else {
                if (cleanObject.coverImageResId > 0) {
                    avatarImage.setImageResource(cleanObject.coverImageResId);
                } else {
                    avatarImage.setImageResource(R.drawable.ic_default_unknown);
                }
            }
        }

        return cleanObject;
    }

    /**
     * Reads the package archive at filePath and caches its icon on the object; sourceDir and
     * publicSourceDir are pointed at the archive because PackageManager loads the label and icon
     * resources from them. When the archive can't be parsed the drawable stays null, the image
     * view is cleared, and parsing is tried again on the next bind.
     */
    private CleanObject setThumbnails_Apk(ImageView avatarImage, CleanObject cleanObject) {
        if (cleanObject.apkIconDrawable == null) {
            PackageManager pm = this.context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageArchiveInfo(cleanObject.filePath, PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                ApplicationInfo appInfo = packageInfo.applicationInfo;
                appInfo.sourceDir = cleanObject.filePath;
                appInfo.publicSourceDir = cleanObject.filePath;
                String appName = pm.getApplicationLabel(appInfo).toString();
                String packageName = appInfo.packageName;
                String version = packageInfo.versionName;
                cleanObject.apkIconDrawable = pm.getApplicationIcon(appInfo);
            }
        }

        avatarImage.setImageDrawable(cleanObject.apkIconDrawable);

        return cleanObject;
    }
}
