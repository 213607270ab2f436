/*
 * Previews a video file. initView reads the duration and the first frame with
 * MediaMetadataRetriever, shows the frame as a cover, sizes the player view, then creates a
 * TXVodPlayer bound to a TXCloudVideoView. Taps on the centre button, the bottom button or the
 * pause overlay start playback or toggle it. The player's event listener drives the UI: PLAY_BEGIN
 * hides the cover, PLAY_PROGRESS moves the seek bar and position label, and PLAY_END stops the
 * player and restores the cover. isStartedPlay decides whether a tap must start the file or only
 * toggle, and onHide pauses while onDestroy stops the player and destroys the view.
 */
package com.jalrevan.superclean.view.fragment.preview;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.jalrevan.superclean.model.clean.CleanObject;
import com.jalrevan.superclean.wifi.wifibl.R;

public class VideoFilePreviewFragment extends BaseFilePreviewFragment {


    private TXVodPlayer videoPlayer;
    private TXCloudVideoView videoView;
    private LinearLayout loading;
    private ImageView image;
    private SeekBar seek;
    private TextView tvPosition;
    private TextView tvDuration;

    private ImageView center_start;
    private FrameLayout media_pause;
    private LinearLayout bottom;
    private ImageView restart_or_pause;
    private LinearLayout llFailView;
    private RelativeLayout rlVideoPlayerController;


    /**
     * Whole seconds from the file metadata, or 0 when the key is missing. It fills the duration
     * label at PLAY_BEGIN and PLAY_END.
     */
    private long videoDuration;
    /**
     * Cleared when a tap starts the file and at PLAY_END, and set when a tap takes the resume
     * branch. PLAY_BEGIN resets the seek bar only while it is false.
     */
    private boolean isResumePlay;

    private static final String TAG = VideoFilePreviewFragment.class.getSimpleName();


    public VideoFilePreviewFragment(CleanObject object, int position) {
        super(object, position);
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        videoView = rootView.findViewById(R.id.videoView);

        rlVideoPlayerController = rootView.findViewById(R.id.rlVideoPlayerController);
        image = rlVideoPlayerController.findViewById(R.id.image);
        loading = rlVideoPlayerController.findViewById(R.id.loading);
        bottom = rlVideoPlayerController.findViewById(R.id.bottom);
        restart_or_pause = rlVideoPlayerController.findViewById(R.id.restart_or_pause);
        tvPosition = rlVideoPlayerController.findViewById(R.id.position);
        seek = rlVideoPlayerController.findViewById(R.id.seek);
        tvDuration = rlVideoPlayerController.findViewById(R.id.duration);

        center_start = rlVideoPlayerController.findViewById(R.id.center_start);
        media_pause = rlVideoPlayerController.findViewById(R.id.media_pause);
        llFailView = rootView.findViewById(R.id.llFailView);

        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(object.filePath);
        } catch (RuntimeException e) {
            // A file the platform cannot open gives no metadata and no frame below.
            llFailView.setVisibility(View.VISIBLE);
        }
        String width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        String degree = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        // The metadata holds milliseconds as text, so "125400" gives 125 seconds.
        videoDuration = duration == null ? 0 : Long.valueOf(duration) / 1000;
        Bitmap bitmap;
        try {
            // getFrameAtIndex exists only from API 28. Catching Throwable also covers the
            // missing-method error on older platforms, and the fallback takes the frame near time
            // 0. The bitmap can still be null.
            bitmap = mmr.getFrameAtIndex(0);
        } catch (Throwable t) {
            bitmap = mmr.getFrameAtTime(0);
        }
        try {
            // The metadata and frame have already been read, so a failure while releasing the
            // retriever changes nothing shown.
            mmr.release();
        } catch (Exception ignored) {
        }

        image.setImageBitmap(bitmap);

        // The page starts in the cover state: the first frame, the central start button and the
        // play icon, with the pause overlay hidden.
        media_pause.setVisibility(View.GONE);
        center_start.setVisibility(View.VISIBLE);
        restart_or_pause.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.video_play_start));

        Point point = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(point);

        // The view height is fitted to the screen width at the frame's aspect ratio. A 1920x1080
        // frame gives a ratio of about 1.78, so a 1080 px wide screen gets a height of 607 px.
        // Without a frame the 16:9 ratio is used.
        float bitmapScale = bitmap == null ? 16f / 9f : (float) bitmap.getWidth() / (float) bitmap.getHeight();
        videoView.getLayoutParams().height = (int) ((float) point.x / bitmapScale);

        videoView.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
        // The player must exist before initEvent, which attaches the listener and click handlers
        // that all call it.
        videoPlayer = new TXVodPlayer(getActivity());
        videoPlayer.setPlayerView(videoView);
        initEvent();
    }

    /**
     * True from PLAY_BEGIN until PLAY_END. While it is false, a tap on the centre button must call
     * startPlay with the file path before toggling.
     */
    private boolean isStartedPlay = false;

    private void initEvent() {
        videoPlayer.setVodListener(new ITXVodPlayListener() {
            @Override
            public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
                if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
                    isStartedPlay = true;
                    // The delay keeps the cover and loading indicator up for the first 500 ms
                    // after playback begins.
                    image.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            image.setVisibility(View.GONE);
                            loading.setVisibility(View.GONE);
                        }
                    }, 500);

                    restart_or_pause.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.video_play_pause, null));
                    tvPosition.setText(getFriendlyDuration(0));
                    if (!isResumePlay) {
                        seek.setProgress(0);
                    }
                    tvDuration.setText(getFriendlyDuration(videoDuration));
                    center_start.setVisibility(View.GONE);
                    media_pause.setVisibility(View.VISIBLE);
                }

                if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
                    // The max is refreshed on every progress event, so the seek bar, the label and
                    // the values later passed to seek all share the unit of the event's values.
                    int duration = param.getInt(TXLiveConstants.EVT_PLAY_DURATION);
                    seek.setMax(duration);
                    int progress = param.getInt(TXLiveConstants.EVT_PLAY_PROGRESS);
                    seek.setProgress(progress);
                    tvPosition.setText(getFriendlyDuration(progress));
                } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
                    // Playback is stopped and the controls are returned to the cover state.
                    // Clearing isResumePlay makes the next PLAY_BEGIN reset the seek bar, and
                    // clearing isStartedPlay makes the next tap start the file again.
                    player.stopPlay(true);
                    image.setVisibility(View.VISIBLE);
                    center_start.setVisibility(View.VISIBLE);
                    restart_or_pause.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.video_play_start));
                    tvPosition.setText(getFriendlyDuration(0));
                    seek.setProgress(0);
                    tvDuration.setText(getFriendlyDuration(videoDuration));
                    media_pause.setVisibility(View.GONE);
                    isResumePlay = false;
                    isStartedPlay = false;
                }
            }

            @Override
            public void onNetStatus(TXVodPlayer player, Bundle status) {
            }
        });

        center_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A first tap starts the file at 0 and clears isResumePlay. The same tap then
                // falls through to the toggle below, which pauses if the player already reports
                // playing and otherwise resumes.
                if (!isStartedPlay) {
                    videoPlayer.startPlay(object.filePath);
                    videoPlayer.seek(0);
                    isResumePlay = false;
                }
                if (videoPlayer.isPlaying()) {
                    videoPlayer.pause();
                    restart_or_pause.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.video_play_start, null));
                    center_start.setVisibility(View.VISIBLE);
                    media_pause.setVisibility(View.GONE);
                } else {
                    isResumePlay = true;
                    videoPlayer.resume();
                    restart_or_pause.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.video_play_pause, null));
                    center_start.setVisibility(View.GONE);
                    media_pause.setVisibility(View.VISIBLE);
                }
            }
        });

        restart_or_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bottom button reuses the centre button's handler, so both controls follow
                // the same start and toggle rules.
                center_start.callOnClick();
            }
        });

        media_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay can only pause, and only a started, playing video. Resuming goes
                // back through the centre button, which it makes visible again.
                if (isStartedPlay) {
                    if (videoPlayer.isPlaying()) {
                        videoPlayer.pause();
                        restart_or_pause.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.video_play_start, null));
                        center_start.setVisibility(View.VISIBLE);
                        media_pause.setVisibility(View.GONE);
                    }
                }
            }
        });


        seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress events set the bar with fromUser false, so only user drags reach the
                // player as seeks.
                if (fromUser) {
                    videoPlayer.seek(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


    }


    @Override
    public void onDestroy() {
        // The player is stopped before its view is destroyed, because it renders into that view.
        videoPlayer.stopPlay(true);
        videoView.onDestroy();
        super.onDestroy();
    }


    @Override
    public void onHide() {
        super.onHide();
        // The controls switch to the paused state only when a playing video was actually paused,
        // so a stopped or unstarted video keeps its current controls.
        if (videoPlayer.isPlaying()) {
            videoPlayer.pause();
            restart_or_pause.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.video_play_start, null));
            center_start.setVisibility(View.VISIBLE);
            media_pause.setVisibility(View.GONE);
        }
    }

    @Override
    public void onShow() {
        // Nothing resumes automatically when the page is shown again, and playback waits for a
        // tap.
        super.onShow();
    }

    @Override
    public int getLayoutId() {
        return R.layout.preview_item_video_layout;
    }
}
