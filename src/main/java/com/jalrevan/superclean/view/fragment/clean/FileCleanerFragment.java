/*
 * Shows one group of cleanable files as a list with a header, lets the user sort and select
 * entries, and reports the selected total size to a listener. The owner passes in the group and
 * the tip texts through setters before the view is created. initView then builds one header plus
 * one body item per object, sorts them with a comparator that reads the current sort mode, and
 * hands them to the adapter. Selection changes come back from the adapter, are stored here and
 * forwarded. Removal calls go to the adapter and switch the page to the empty state once nothing
 * is left.
 */
package com.jalrevan.superclean.view.fragment.clean;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrevan.superclean.model.clean.CleanObject;
import com.jalrevan.superclean.model.clean.CleanObjectGroup;
import com.jalrevan.superclean.view.adapter.clean.filecleaner.FileCleanerRecyclerViewAdapter;
import com.jalrevan.superclean.wifi.wifibl.R;
import com.yuyang.stickyheaders.StickyLinearLayoutManager;

import app.cleaner.core.ui.list.clean.item.CleanHeaderItem;
import app.cleaner.core.ui.list.clean.item.CleanItem;
import app.cleaner.core.ui.list.clean.item.CleanObjectItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FileCleanerFragment extends BaseCleanerFragment {
    private static final String TAG = FileCleanerFragment.class.getSimpleName();

    /**
     * Bundle key under which the item type reaches onCreate through the fragment arguments.
     */
    private static final String ARG_ITEM_TYPE = "item_type";

    private CleanObjectGroup cleanObjectGroup = new CleanObjectGroup(""); //清理类型
    /**
     * Replaced by the very list reference the adapter passes to its callback, not by a copy.
     */
    private List<CleanObjectItem> selectedBodyItems = new ArrayList<>();

    /**
     * Total bytes of the current selection as last reported by the adapter; it is zero before the
     * first report.
     */
    private long selectedItemFileSize;
    private int sortType = 3;  //初始按大小排序
    /**
     * Created in initView, so it is null until the view exists. It reads sortType on every
     * comparison, which lets switchSortMode reuse it.
     */
    private Comparator sortComparator;

    /**
     * Read from the arguments in onCreate and passed to the adapter; it stays 0 when no arguments
     * were set.
     */
    private  int currentShowCleanDataItemType;
    private String strEmptyDataTips;
    private String str15DaysHoldTips;

    private RelativeLayout fragment_base_root;
    private RecyclerView fragment_base_rv;
    private LinearLayout fragment_base_empty_view;
    private TextView fragment_base_empty_tv;

    private LinearLayout ll_tip;
    private TextView tv_clear_tips;
    private ImageView iv_tip_close;

    private FileCleanerRecyclerViewAdapter.OnItemCheckChangedListener onItemCheckChangedListener;

    private FileCleanerRecyclerViewAdapter adapter;


    /**
     * For the system, which recreates the page after a configuration change or process death.
     * The listener and group are not kept, so a recreated page shows an empty list.
     */
    public FileCleanerFragment() {
        super();
    }

    /**
     * The listener is held only in a field, while the item type goes into the arguments bundle.
     */
    public FileCleanerFragment(FileCleanerRecyclerViewAdapter.OnItemCheckChangedListener listener,int currentShowCleanDataItemType) {
        super();
        this.onItemCheckChangedListener = listener;
        Bundle args = new Bundle();
        args.putInt(ARG_ITEM_TYPE, currentShowCleanDataItemType);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            currentShowCleanDataItemType = getArguments().getInt(ARG_ITEM_TYPE);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout attributes on the layout's root element are not
        // applied here.
        View view = inflater.inflate(R.layout.fragment_file_cleaner, null);
        initView(view);
        return view;
    }

    /**
     * Nothing is fetched here; the list comes only from the group that initView reads.
     */
    @Override
    public void loadData() {

    }

    /**
     * Runs on each view creation and reads cleanObjectGroup at that moment. setCleanObjectGroup
     * must therefore be called before onCreateView for its objects to appear; a later call changes
     * only what getCleanObjectGroup returns.
     */
    private void initView(View view) {
        fragment_base_root = view.findViewById(R.id.fragment_base_root);

        ll_tip = view.findViewById(R.id.ll_tip);
        tv_clear_tips = view.findViewById(R.id.tv_clear_tips);
        iv_tip_close = view.findViewById(R.id.iv_tip_close);

        fragment_base_rv = view.findViewById(R.id.fragment_base_rv);
        fragment_base_empty_view = view.findViewById(R.id.fragment_base_empty_view);
        fragment_base_empty_tv = view.findViewById(R.id.fragment_base_empty_tv);

        //关闭日志保存天数提示
        iv_tip_close.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                ll_tip.setVisibility(View.GONE);
            }
        });

        //构建头部项和各清理对象项

        List<CleanItem> items = new ArrayList<>();

        CleanHeaderItem headerItem = new CleanHeaderItem();

        // The header carries the number of objects, for example 3 for a group of three files.
        headerItem.itemCount = cleanObjectGroup.getObjectList().size();

        items.add(headerItem);

        for (CleanObject cleanObject : cleanObjectGroup.getObjectList()) {
            CleanObjectItem bodyItem =  new CleanObjectItem();
            bodyItem.cleanObject = cleanObject;
            items.add(bodyItem);
        }

        // 头部项始终排在最前
        sortComparator = new Comparator<CleanItem>() {
            @Override
            public int compare(CleanItem o1, CleanItem o2) {
                // Whichever side is the header sorts first, so the single header stays at index 0
                // under every mode.
                if (o1 instanceof CleanHeaderItem) {
                    return -1;
                }

                if (o2  instanceof CleanHeaderItem) {
                    return 1;
                }

                // These casts hold because only CleanObjectItem instances are added besides the
                // header.
                CleanObjectItem item1 = (CleanObjectItem) o1;
                CleanObjectItem item2 = (CleanObjectItem) o2;

                // Example with sortType 3 and sizes of 10, 30 and 20 bytes: the order becomes
                // header, 30, 20, 10.
                switch (sortType) {
                    case 1: // 按时间降序
                        if (item1.cleanObject.lastModifiedTime > item2.cleanObject.lastModifiedTime) {
                            return -1;
                        }else if (item1.cleanObject.lastModifiedTime == item2.cleanObject.lastModifiedTime) {
                            return 0;
                        } else {
                            return 1;
                        }
                    case 2: // 按时间升序
                        if (item1.cleanObject.lastModifiedTime > item2.cleanObject.lastModifiedTime) {
                            return 1;
                        }else if (item1.cleanObject.lastModifiedTime == item2.cleanObject.lastModifiedTime) {
                            return 0;
                        } else {
                            return -1;
                        }
                    case 3: // 按大小降序
                        if (item1.cleanObject.fileSizeBytes > item2.cleanObject.fileSizeBytes) {
                            return -1;
                        }else if (item1.cleanObject.fileSizeBytes == item2.cleanObject.fileSizeBytes) {
                            return 0;
                        } else {
                            return 1;
                        }
                    case 4: // 按名称升序
                        // String.compareTo orders by character code, so capitalised names come
                        // before lowercase ones; for example, "Zip" sorts before "apk".
                        return item1.cleanObject.fileName.compareTo(item2.cleanObject.fileName);
                    // An unknown mode reports every pair as equal, and because Collections.sort is
                    // stable the items keep the order in which they were added.
                    default:
                        return 0;
                }
            }
        };

        Collections.sort(items, sortComparator);

        // The inner listener records the selection here before forwarding it, so the getters
        // reflect the adapter's latest state even when no outer listener is set.
        adapter = new FileCleanerRecyclerViewAdapter(getActivity(),
                cleanObjectGroup.getGroupName(), items,currentShowCleanDataItemType, new FileCleanerRecyclerViewAdapter.OnItemCheckChangedListener() {
            @Override
            public void onSelectionChanged(long totalSize, List<CleanObjectItem> selectedBodyItems) {
                FileCleanerFragment.this.selectedItemFileSize = totalSize;
                FileCleanerFragment.this.selectedBodyItems = selectedBodyItems;
                if (onItemCheckChangedListener != null) {
                    onItemCheckChangedListener.onSelectionChanged(totalSize, selectedBodyItems);
                }
            }
        });

        fragment_base_rv.setLayoutManager(new StickyLinearLayoutManager(getContext(), adapter));
        fragment_base_rv.setAdapter(adapter);

        if(cleanObjectGroup.getObjectList().size()<=0) { // 如果进到此清理组就没有数据，则显示空状态
            showEmptyStatusUI();
        }
    }

    /* 显示空数据状态及提示 */
    private void showEmptyStatusUI() {
        // Hides the list and shows both the empty view and the retention tip, showing the tip
        // again even if the user closed it earlier. The texts are whatever the setters supplied
        // before this call.
        fragment_base_rv.setVisibility(View.GONE);
        fragment_base_empty_view.setVisibility(View.VISIBLE);
        fragment_base_empty_tv.setText(this.strEmptyDataTips); //显示空清理文案
        //无数据时显示保存天数提示
        ll_tip.setVisibility(View.VISIBLE);
        tv_clear_tips.setText(str15DaysHoldTips);
    }

    public CleanObjectGroup getCleanObjectGroup() {
        return cleanObjectGroup;
    }

    /**
     * Empty until the adapter first reports a selection change.
     */
    public List<CleanObjectItem> getSelectedBodyItems() {
        return selectedBodyItems;
    }

    public long getSelectedItemFileSize() {
        return selectedItemFileSize;
    }

    /**
     * 设置List数据
     */
    public void setCleanObjectGroup(CleanObjectGroup cleanObjectGroup) {
        this.cleanObjectGroup = cleanObjectGroup;
    }

    /**
     * 切换排序方式
     */
    public void switchSortMode(int sortType) {
        // Only the field changes, and the shared comparator reads it on the next comparison.
        // Before the view exists adapter is null, and the new mode takes effect when initView
        // sorts.
        this.sortType = sortType;
        if (adapter != null) {
            adapter.sort(sortComparator);
        }
    }

    public  void setStr15DaysHoldTips(String str15DaysHoldTips){ this.str15DaysHoldTips = str15DaysHoldTips;}

    public  void setStrEmptyDataTips(String strEmptyDataTips) {this.strEmptyDataTips = strEmptyDataTips;}

    //刷新选中项
    public void refreshSelectedItems(ArrayList<Integer> selectedIndexes) {
        // Requires the view to exist, because adapter is only assigned in initView; the two
        // removal methods below have the same requirement.
        adapter.refreshSelectedItems(selectedIndexes);
    }

    //根据filePath 删除对应item对象
    public void removeObjectByFilePath(String filePath) {
        adapter.removeObjectByFilePath(filePath);
    }

    //执行选中项目删除
    public boolean removeSelectedItems(){
        // The adapter returns true when no objects remain, which switches this page to the empty
        // state.
        boolean hasAllClear = adapter.removeSelectedItems();

        if (hasAllClear) {
            showEmptyStatusUI();
        }
        return hasAllClear;
    }


    // 同步删除与本清理项目同项目的
    public boolean syncRemoveSameSelectedItems(List<CleanObjectItem> cleanObjectList) {
        if(adapter == null) // adapter未创建时视为已清空
            return true;

        // Passes the given items to the adapter. A true result means nothing is left on this page,
        // which also triggers the empty state, and the caller receives the same flag.
        boolean hasAllClear = adapter.syncRemoveSameSelectedItems(cleanObjectList);

        if (hasAllClear) {
            showEmptyStatusUI();
        }
        return hasAllClear;
    }
}
