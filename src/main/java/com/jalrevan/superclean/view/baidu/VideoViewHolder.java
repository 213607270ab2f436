/*
 * A news feed row holder that relies on AbstractViewHolder for its title.
 */
package com.jalrevan.superclean.view.baidu;

import android.view.View;

public class VideoViewHolder extends AbstractViewHolder {

    public VideoViewHolder(View itemView) {
        super(itemView);
    }
}
