// Stand-in for the Tencent video player SDK (LiteAVSDK, not on Maven Central): the view a
// TXVodPlayer draws into, here a FrameLayout holding an android.widget.VideoView.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

public class TXCloudVideoView extends FrameLayout {

    private final VideoView videoView;
    private int renderMode;

    public TXCloudVideoView(Context context) {
        this(context, null);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public VideoView getVideoView() {
        return videoView;
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
        // adjust-resolution keeps the aspect ratio (VideoView's own way); full-fill stretches
        LayoutParams params = (LayoutParams) videoView.getLayoutParams();
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.MATCH_PARENT;
        videoView.setLayoutParams(params);
    }

    public int getRenderMode() {
        return renderMode;
    }

    public void onDestroy() {
        videoView.stopPlayback();
    }
}
