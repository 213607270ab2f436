/*
 * A holder whose three callbacks are empty, so binding an item, a group data change or a click
 * leaves the row untouched and launches nothing.
 */
package com.jalrevan.superclean.view.adapter.clean.holder;

import android.content.Context;
import android.view.View;

import com.jalrevan.superclean.model.clean.item.AbsCleanItem;

public class CleanListVh_Virus extends BaseCleanListViewHolder {

    public CleanListVh_Virus(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    public void onBindItem(AbsCleanItem item) {

    }

    @Override
    public void onCleanGroupDataListChanged(String group) {

    }

    @Override
    public void onClick(View v) {

    }

}
