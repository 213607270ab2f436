/*
 * A news feed row holder that reuses the title handling in AbstractViewHolder unchanged.
 */
package com.jalrevan.superclean.view.baidu;

import android.view.View;

public class ThreePicsViewHolder extends AbstractViewHolder {

    public ThreePicsViewHolder(View itemView) {
        super(itemView);
    }
}
