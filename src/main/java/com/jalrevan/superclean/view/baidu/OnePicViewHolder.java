/*
 * A news feed row holder that adds nothing to the title handling in AbstractViewHolder.
 */
package com.jalrevan.superclean.view.baidu;

import android.view.View;

public class OnePicViewHolder extends AbstractViewHolder {

    public OnePicViewHolder(View itemView) {
        super(itemView);
    }
}
