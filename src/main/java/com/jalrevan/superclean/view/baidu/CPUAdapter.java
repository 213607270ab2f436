/*
 * RecyclerView adapter for a list of IBasicCPUData feed items. getItemViewType sorts each item
 * into a video, three-picture or one-picture row. onCreateViewHolder inflates the matching layout
 * and holder, and onBindViewHolder hands the item and its position to that holder. The list is
 * kept by reference, so changes made to it outside the adapter need the usual notify calls.
 */
package com.jalrevan.superclean.view.baidu;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.jalrevan.superclean.wifi.wifibl.R;

import java.util.List;

public class CPUAdapter extends RecyclerView.Adapter<AbstractViewHolder> {
  public static final int THREE_PIC_LAYOUT = 0;
  public static final int VIDEO_LAYOUT = 1;
  public static final int ONE_PIC_LAYOUT = 2;
  /**
   * Taken from the parent in onCreateViewHolder; it is null before the first holder is created.
   */
  private Context mContext;
  private List<IBasicCPUData> mDataList;

  /**
   * The list must be non-null, because getItemCount and getItem use it directly.
   */
  public CPUAdapter(List<IBasicCPUData> list) {
    this.mDataList = list;
  }

  private IBasicCPUData getItem(int position) {
    return this.mDataList.get(position);
  }

  public int getItemCount() {
    return this.mDataList.size();
  }

  public int getItemViewType(int position) {
    IBasicCPUData item = getItem(position);
    String type = item.getType();
    List<String> imageUrls = item.getImageUrls();
    List<String> smallImageUrls = item.getSmallImageUrls();
    // The checks run in order. Type "video", or type "ad" with a non-empty video URL, gives
    // VIDEO_LAYOUT. Next, three or more small images, or else three or more images, give
    // THREE_PIC_LAYOUT. Then exactly one small image, or else exactly one image, gives
    // ONE_PIC_LAYOUT. Anything else returns the RecyclerView default of 0, which equals
    // THREE_PIC_LAYOUT. Example: two small images and one image give ONE_PIC_LAYOUT.
    return (type.equals("video") || (type.equals("ad") && !TextUtils.isEmpty(item.getVUrl()))) ? VIDEO_LAYOUT : (smallImageUrls == null || smallImageUrls.size() < 3) ? (imageUrls == null || imageUrls.size() < 3) ? (smallImageUrls == null || smallImageUrls.size() != 1) ? (imageUrls == null || imageUrls.size() != 1) ? super.getItemViewType(position) : ONE_PIC_LAYOUT : ONE_PIC_LAYOUT : ONE_PIC_LAYOUT : THREE_PIC_LAYOUT;
  }

  public void onBindViewHolder(AbstractViewHolder abstractViewHolder, int position) {
    abstractViewHolder.initWidgetWithData(getItem(position), position);
    abstractViewHolder.setAttribute(-1, 18);
  }

  public AbstractViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    this.mContext = viewGroup.getContext();
    if (viewType == THREE_PIC_LAYOUT) {
      return new ThreePicsViewHolder(LayoutInflater.from(this.mContext).inflate(R.layout.cpu_item_threepics, viewGroup, false));
    }
    if (viewType == VIDEO_LAYOUT) {
      return new VideoViewHolder(LayoutInflater.from(this.mContext).inflate(R.layout.cpu_item_video2, viewGroup, false));
    }
    if (viewType == ONE_PIC_LAYOUT) {
      return new OnePicViewHolder(LayoutInflater.from(this.mContext).inflate(R.layout.cpu_item_onepic, viewGroup, false));
    }
    // Reached only for view types other than 0, 1 and 2, and getItemViewType never returns any
    // other value.
    throw new IllegalStateException("数据与布局不匹配");
  }
}
