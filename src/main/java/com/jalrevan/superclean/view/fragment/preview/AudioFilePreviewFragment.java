/*
 * Plays an audio file in a preview page through one MediaPlayer, with a play/pause button, a seek
 * bar and position and duration labels. The first tap prepares the player synchronously from
 * object.filePath (startPlay, then initMediaPlayer); later taps pause or resume, chosen by
 * isPrepared and isPlaying. While playing, a Timer posts WHAT_PROGRESS_CHANGED every 100 ms to a
 * main-looper Handler, which moves the seek bar and calls stopPlay once the position reaches the
 * duration. initView must run before any playback call, because it creates mainHandler, which
 * startTimer and stopTimer use. onHide pauses playback, and onDestroy resets and releases the
 * player.
 */
package com.jalrevan.superclean.view.fragment.preview;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sigmob.sdk.base.views.CircleImageView;
import com.jalrevan.superclean.model.clean.CleanObject;
import com.jalrevan.superclean.wifi.wifibl.R;

import java.util.Timer;
import java.util.TimerTask;

public class AudioFilePreviewFragment extends BaseFilePreviewFragment {


    /**
     * A single player is kept for the fragment's life: each start resets and re-prepares it, and
     * onDestroy releases it.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();


    private CircleImageView ivAudioImage;
    private TextView tvAudioName;
    private TextView tvAudioSinger;
    private RelativeLayout rlAudioPlayerController;
    private LinearLayout llBottom;
    private ImageView ivRestartOrPause;
    private TextView tvPosition;
    private SeekBar seek;
    private TextView tvDuration;
    private LinearLayout llAudioInfo;
    /**
     * True while the user drags the seek bar, so timer ticks post no progress update that would
     * pull the thumb away from the finger.
     */
    private boolean isTrackingTouch = false;
    private LinearLayout llFailView;

    public AudioFilePreviewFragment(CleanObject object, int position) {
        super(object, position);
    }

    private final static int WHAT_PROGRESS_CHANGED = 1;
    private Timer timer;
    private TimerTask timerTask;
    private Handler mainHandler = null;
    /**
     * True only between a successful prepare and the next reset. The play button uses it to choose
     * between a full prepare and a pause/resume toggle.
     */
    private boolean isPrepared = false;

    @Override
    public void initView(View rootView) {
        super.initView(rootView);

        llAudioInfo = rootView.findViewById(R.id.audio_info);
        ivAudioImage = rootView.findViewById(R.id.audio_img);
        tvAudioName = rootView.findViewById(R.id.audio_name);
        tvAudioSinger = rootView.findViewById(R.id.audio_singer);

        rlAudioPlayerController = rootView.findViewById(R.id.rlAudioPlayerController);
        llBottom = rootView.findViewById(R.id.bottom);
        ivRestartOrPause = rootView.findViewById(R.id.restart_or_pause);
        tvPosition = rootView.findViewById(R.id.position);
        seek = rootView.findViewById(R.id.seek);
        tvDuration = rootView.findViewById(R.id.duration);
        llFailView = rootView.findViewById(R.id.llFailView);
        tvAudioName.setText(object.fileName);

        initEvent();

        // The Timer runs on its own thread and only posts messages here, so every view update and
        // player query on a tick runs on the main thread.
        mainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case WHAT_PROGRESS_CHANGED:
                        // The position is in milliseconds and matches the seek bar's max, which
                        // startPlay sets to the duration in ms. The label gets whole seconds, so
                        // 65400 ms passes 65 to getFriendlyDuration.
                        int position = mediaPlayer.getCurrentPosition();
                        seek.setProgress(position);
                        tvPosition.setText(getFriendlyDuration(position / 1000));
                        // At the end stopPlay resets the player, so the next tap prepares the file
                        // again from the start.
                        if (position >= mediaPlayer.getDuration()) {
                            stopPlay();
                        }
                        break;
                }
            }
        };
    }

    @Override
    public void onHide() {
        super.onHide();
        // isPrepared stays true, so the next tap after the page is shown again resumes where
        // playback stopped.
        pausePlay();
    }

    private void initEvent() {
        ivRestartOrPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Not prepared means the first tap, a finished track or a failed prepare, and all
                // of these go through a full prepare.
                if (!isPrepared) {
                    startPlay();
                } else {
                    if (mediaPlayer.isPlaying()) {
                        pausePlay();
                    } else {
                        resumePlay();
                    }
                }
            }
        });


        seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The timer's setProgress calls also reach this callback with fromUser false, so
                // they are skipped, and ticks never seek the player to its own position.
                if (fromUser) {
                    mediaPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isTrackingTouch = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isTrackingTouch = false;
                // The player seeks once more to where the thumb was released, in milliseconds.
                mediaPlayer.seekTo(seekBar.getProgress());
            }
        });
    }

    /**
     * reset() returns the player to the Idle state, which setDataSource requires. If any step
     * throws, the error is logged and isPrepared stays false, so startPlay shows the fail view.
     */
    private void initMediaPlayer() {
        try {
            mediaPlayer.reset();//把各项参数恢复到初始状态
            isPrepared = false;
            mediaPlayer.setDataSource(object.filePath);
            mediaPlayer.setLooping(false);//不循环播放
            // prepare() is synchronous, so it blocks the calling thread, here the click handler on
            // the main thread, until the file is ready.
            mediaPlayer.prepare();// 缓冲
            isPrepared = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The timer is stopped first, so no tick reports a position while paused. The icon is set to
     * play even when nothing was playing.
     */
    private void pausePlay() {
        stopTimer();
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        ivRestartOrPause.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.video_play_start, null));
    }

    private void resumePlay() {
        startTimer();
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        } else {
            startPlay();
        }
        ivRestartOrPause.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.video_play_pause, null));
    }

    /**
     * Every call re-prepares from the file, so playback always starts at 0 ms.
     */
    private void startPlay() {
        initMediaPlayer();
        // A file that cannot be read or decoded shows the fail view and does not play.
        if (!isPrepared) {
            llFailView.setVisibility(View.VISIBLE);
            return;
        }
        // The seek bar's max is the duration in milliseconds, so its progress uses the same unit
        // as getCurrentPosition and seekTo.
        seek.setMax(mediaPlayer.getDuration());
        tvPosition.setText(getFriendlyDuration(0));
        tvDuration.setText(getFriendlyDuration(mediaPlayer.getDuration() / 1000));
        seek.setProgress(0);
        startTimer();
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
        ivRestartOrPause.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.video_play_pause, null));
    }


    private void startTimer() {
        // cancel a running timer so it is not orphaned
        stopTimer();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // A tick during a drag is dropped, and the first tick after release catches the
                // bar up.
                if (isTrackingTouch) return;
                Message message = mainHandler.obtainMessage();
                message.what = WHAT_PROGRESS_CHANGED;
                mainHandler.sendMessage(message);
            }
        };
        // The first tick runs at once, then one runs every 100 ms on the Timer's background
        // thread.
        timer.schedule(timerTask, 0, 100);
    }


    /**
     * reset() returns the player to Idle, so isPrepared must be cleared and the next tap runs a
     * full prepare.
     */
    private void stopPlay() {
        stopTimer();
        mediaPlayer.reset();//把各项参数恢复到初始状态
        isPrepared = false;
        ivRestartOrPause.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.video_play_start, null));
        seek.setProgress(0);
    }

    /**
     * Both fields are cancelled and nulled, and the ticks already queued are dropped, so calling
     * this again is a no-op.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        mainHandler.removeMessages(WHAT_PROGRESS_CHANGED);


    }

    @Override
    public int getLayoutId() {
        return R.layout.preview_item_audio_layout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // stopPlay cancels the timer and drops queued ticks before release, so no tick queries a
        // released player.
        stopPlay();
        mediaPlayer.release();
    }
}
