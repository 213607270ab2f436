// Stand-in for the Tencent video player SDK (LiteAVSDK, not on Maven Central): plays a local file
// with android.widget.VideoView (android.media.MediaPlayer) in a TXCloudVideoView and reports
// PLAY_BEGIN, PLAY_PROGRESS (every 500 ms, seconds) and PLAY_END to the listener on the main thread.
package com.tencent.rtmp;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.VideoView;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXVodPlayer {

    private static final long PROGRESS_INTERVAL_MS = 500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TXCloudVideoView playerView;
    private ITXVodPlayListener listener;
    private boolean started;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            VideoView videoView = videoView();
            if (!started || videoView == null) {
                return;
            }
            if (videoView.isPlaying()) {
                Bundle param = new Bundle();
                param.putInt(TXLiveConstants.EVT_PLAY_PROGRESS, videoView.getCurrentPosition() / 1000);
                param.putInt(TXLiveConstants.EVT_PLAY_DURATION, Math.max(videoView.getDuration(), 0) / 1000);
                notifyEvent(TXLiveConstants.PLAY_EVT_PLAY_PROGRESS, param);
            }
            handler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    public TXVodPlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        this.playerView = view;
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    private VideoView videoView() {
        return playerView == null ? null : playerView.getVideoView();
    }

    public int startPlay(String playUrl) {
        final VideoView videoView = videoView();
        if (videoView == null) {
            return -1;
        }
        started = true;
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (!started) {
                    return;
                }
                videoView.start();
                notifyEvent(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, new Bundle());
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                notifyEvent(TXLiveConstants.PLAY_EVT_PLAY_END, new Bundle());
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Every MediaPlayer failure, whatever its what and extra codes, is reported as
                // PLAY_ERR_FILE_NOT_FOUND in this stub, whereas the real player reports distinct
                // error codes, such as a lost network.
                notifyEvent(TXLiveConstants.PLAY_ERR_FILE_NOT_FOUND, new Bundle());
                return true;
            }
        });
        videoView.setVideoPath(playUrl);
        handler.removeCallbacks(progressTask);
        handler.postDelayed(progressTask, PROGRESS_INTERVAL_MS);
        return 0;
    }

    public void seek(int seconds) {
        VideoView videoView = videoView();
        if (videoView != null) {
            videoView.seekTo(seconds * 1000);
        }
    }

    public boolean isPlaying() {
        VideoView videoView = videoView();
        return started && videoView != null && videoView.isPlaying();
    }

    public void pause() {
        VideoView videoView = videoView();
        if (videoView != null) {
            videoView.pause();
        }
    }

    public void resume() {
        VideoView videoView = videoView();
        if (started && videoView != null) {
            videoView.start();
        }
    }

    /**
     * clearLastFrame is ignored in this stub, whereas the real player clears the last shown frame
     * when it is true.
     */
    public int stopPlay(boolean clearLastFrame) {
        started = false;
        handler.removeCallbacks(progressTask);
        VideoView videoView = videoView();
        if (videoView != null) {
            videoView.stopPlayback();
        }
        return 0;
    }

    private void notifyEvent(int event, Bundle param) {
        if (listener != null) {
            listener.onPlayEvent(this, event, param);
        }
    }
}
