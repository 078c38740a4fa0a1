/*
 * Stand-in for the Aliyun VOD player view (com.aliyun.vodplayerview), which no registry serves.
 * It decodes nothing: a player clock runs through the state machine
 * Idle -> Prepared -> Started <-> Paused -> Stopped / Completed (Error on a bad source) and drives
 * the listeners the way the real view does. The duration is read from a local file's metadata
 * when there is one, otherwise it is unknown (0) and playback runs until paused or stopped.
 * Play progress is reported when playback pauses, stops or completes. Quality switching and
 * looping are not offered, so those two listeners are kept but never called.
 */
package com.aliyun.vodplayerview.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.AliyunMediaInfo;
import com.aliyun.vodplayer.media.AliyunPlayAuth;
import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;

public class AliyunVodPlayerView extends RelativeLayout {

    private static final String TAG = "AliyunVodPlayerView";
    private static final int ERROR_SOURCE_INVALID = 4003;

    public enum Theme {
        Blue, Green, Orange, Red
    }

    public interface OnReportPlayProgressListener {
        void onReportPlayProgress(int progress, int percent);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView titleView;
    /**
     * Stored but never read, so a theme changes nothing on screen here, unlike the library's view,
     * which recolours its controls with it.
     */
    private Theme theme = Theme.Blue;
    private boolean nativeLog;

    private IAliyunVodPlayer.PlayerState state = IAliyunVodPlayer.PlayerState.Idle;
    private AliyunPlayAuth playAuth;
    private AliyunLocalSource localSource;
    private AliyunMediaInfo mediaInfo;
    private long positionMs;
    private long startedAt;
    private boolean firstFrameShown;
    private boolean pausedByStop;
    private int prepareGeneration;

    private IAliyunVodPlayer.OnPreparedListener onPreparedListener;
    private IAliyunVodPlayer.OnCompletionListener onCompletionListener;
    private IAliyunVodPlayer.OnFirstFrameStartListener onFirstFrameStartListener;
    private IAliyunVodPlayer.OnChangeQualityListener onChangeQualityListener;
    private IAliyunVodPlayer.OnErrorListener onErrorListener;
    private IAliyunVodPlayer.OnStoppedListener onStoppedListener;
    private IAliyunVodPlayer.OnCircleStartListener onCircleStartListener;
    private IAliyunVodPlayer.OnRePlayListener onRePlayListener;
    private OnReportPlayProgressListener onReportPlayProgressListener;

    private final Runnable completion = this::complete;

    public AliyunVodPlayerView(Context context) {
        this(context, null);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        titleView.setPadding(pad, pad, pad, pad);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // A tap after the end or an error plays the same source again.
        setOnClickListener(v -> {
            if (state == IAliyunVodPlayer.PlayerState.Completed || state == IAliyunVodPlayer.PlayerState.Error) {
                rePlay();
            }
        });
    }

    public String getSDKVersion() {
        return AliyunVodPlayer.getSDKVersion();
    }

    /**
     * Here this only makes setState log each state change to logcat, while the library turns on
     * the player SDK's own native logging.
     */
    public void enableNativeLog() {
        nativeLog = true;
    }

    public void setTheme(Theme theme) {
        this.theme = theme;
    }

    public void setTitleBarCanShow(boolean show) {
        titleView.setVisibility(show ? VISIBLE : GONE);
    }

    // ---- sources ----

    public void setAuthInfo(AliyunPlayAuth aliyunPlayAuth) {
        playAuth = aliyunPlayAuth;
        localSource = null;
        prepare();
    }

    public void setLocalSource(AliyunLocalSource aliyunLocalSource) {
        localSource = aliyunLocalSource;
        playAuth = null;
        prepare();
    }

    private void prepare() {
        if (state == IAliyunVodPlayer.PlayerState.Started || state == IAliyunVodPlayer.PlayerState.Paused) {
            stop();
        }
        handler.removeCallbacks(completion);
        setState(IAliyunVodPlayer.PlayerState.Idle);
        positionMs = 0;
        firstFrameShown = false;
        mediaInfo = null;
        final String title = playAuth != null ? playAuth.getTitle() : localSource.getTitle();
        final String videoId = playAuth != null ? playAuth.getVideoId() : localSource.getSource();
        final boolean valid = playAuth != null
                ? !TextUtils.isEmpty(videoId) && !TextUtils.isEmpty(playAuth.getPlayAuth())
                : !TextUtils.isEmpty(videoId);
        final boolean local = localSource != null;
        final int generation = ++prepareGeneration;
        titleView.setText(title);
        handler.post(() -> {
            if (generation != prepareGeneration) return;
            if (!valid) {
                setState(IAliyunVodPlayer.PlayerState.Error);
                if (onErrorListener != null) {
                    onErrorListener.onError(ERROR_SOURCE_INVALID, 0, "invalid play source");
                }
                return;
            }
            // A vid with a play voucher always gets duration 0 here, while the library's player
            // learns the length from the service while preparing. With 0, start posts no
            // completion, so Completed never comes, and progress reports give percent 0.
            mediaInfo = new AliyunMediaInfo(title, videoId, local ? readDuration(videoId) : 0);
            setState(IAliyunVodPlayer.PlayerState.Prepared);
            if (onPreparedListener != null) onPreparedListener.onPrepared();
        });
    }

    /** The duration stored in a local file's metadata, or 0; addresses are not fetched. */
    private static int readDuration(String source) {
        if (source.contains("://") && !source.startsWith("file://")) return 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(source.startsWith("file://") ? source.substring(7) : source);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Integer.parseInt(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing left to free
            }
        }
    }

    // ---- playback ----

    public void start() {
        if (state == IAliyunVodPlayer.PlayerState.Completed) {
            positionMs = 0;
        } else if (state != IAliyunVodPlayer.PlayerState.Prepared && state != IAliyunVodPlayer.PlayerState.Paused) {
            return;
        }
        startedAt = SystemClock.elapsedRealtime();
        pausedByStop = false;
        setState(IAliyunVodPlayer.PlayerState.Started);
        int duration = mediaInfo.getDuration();
        if (duration > 0) {
            handler.postDelayed(completion, Math.max(0, duration - positionMs));
        }
        if (!firstFrameShown) {
            firstFrameShown = true;
            if (onFirstFrameStartListener != null) onFirstFrameStartListener.onFirstFrameStart();
        }
    }

    public void pause() {
        if (state != IAliyunVodPlayer.PlayerState.Started) return;
        positionMs = getCurrentPosition();
        handler.removeCallbacks(completion);
        setState(IAliyunVodPlayer.PlayerState.Paused);
        reportProgress();
    }

    private void stop() {
        if (state == IAliyunVodPlayer.PlayerState.Idle || state == IAliyunVodPlayer.PlayerState.Stopped) return;
        positionMs = getCurrentPosition();
        handler.removeCallbacks(completion);
        boolean playing = state == IAliyunVodPlayer.PlayerState.Started;
        setState(IAliyunVodPlayer.PlayerState.Stopped);
        if (playing) reportProgress();
        if (onStoppedListener != null) onStoppedListener.onStopped();
    }

    private void complete() {
        positionMs = mediaInfo.getDuration();
        setState(IAliyunVodPlayer.PlayerState.Completed);
        reportProgress();
        if (onCompletionListener != null) onCompletionListener.onCompletion();
    }

    private void rePlay() {
        if (playAuth == null && localSource == null) return;
        prepare();
        if (onRePlayListener != null) onRePlayListener.onReplaySuccess();
    }

    public boolean isPlaying() {
        return state == IAliyunVodPlayer.PlayerState.Started;
    }

    public IAliyunVodPlayer.PlayerState getPlayerState() {
        return state;
    }

    public int getCurrentPosition() {
        long position = positionMs;
        if (state == IAliyunVodPlayer.PlayerState.Started) {
            position += SystemClock.elapsedRealtime() - startedAt;
        }
        int duration = mediaInfo == null ? 0 : mediaInfo.getDuration();
        return (int) (duration > 0 ? Math.min(position, duration) : position);
    }

    /** Null until the source is prepared. */
    public AliyunMediaInfo getMediaInfo() {
        return mediaInfo;
    }

    private void reportProgress() {
        if (onReportPlayProgressListener == null) return;
        int position = getCurrentPosition();
        int duration = mediaInfo == null ? 0 : mediaInfo.getDuration();
        onReportPlayProgressListener.onReportPlayProgress(position / 1000,
                duration > 0 ? (int) (position * 100L / duration) : 0);
    }

    private void setState(IAliyunVodPlayer.PlayerState newState) {
        if (nativeLog) Log.d(TAG, state + " -> " + newState);
        state = newState;
    }

    // ---- page lifecycle ----

    /** Back: a full-screen player returns to portrait, otherwise the page closes. */
    public void onPageBack() {
        if (!(getContext() instanceof Activity)) return;
        Activity activity = (Activity) getContext();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            activity.finish();
        }
    }

    /** Resumes playback that onStop paused. */
    public void onResume() {
        if (pausedByStop && state == IAliyunVodPlayer.PlayerState.Paused) {
            start();
        }
    }

    /** The page leaves the screen: playback pauses. */
    public void onStop() {
        if (state == IAliyunVodPlayer.PlayerState.Started) {
            pause();
            pausedByStop = true;
        }
    }

    public void onDestroy() {
        stop();
        prepareGeneration++;
        handler.removeCallbacksAndMessages(null);
        mediaInfo = null;
        setState(IAliyunVodPlayer.PlayerState.Idle);
    }

    // ---- listeners ----

    public void setOnPreparedListener(IAliyunVodPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(IAliyunVodPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnFirstFrameStartListener(IAliyunVodPlayer.OnFirstFrameStartListener listener) {
        onFirstFrameStartListener = listener;
    }

    public void setOnChangeQualityListener(IAliyunVodPlayer.OnChangeQualityListener listener) {
        onChangeQualityListener = listener;
    }

    public void setOnErrorListener(IAliyunVodPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnStoppedListener(IAliyunVodPlayer.OnStoppedListener listener) {
        onStoppedListener = listener;
    }

    public void setOnCircleStartListener(IAliyunVodPlayer.OnCircleStartListener listener) {
        onCircleStartListener = listener;
    }

    public void setOnRePlayListener(IAliyunVodPlayer.OnRePlayListener listener) {
        onRePlayListener = listener;
    }

    public void setOnReportPlayProgressListener(OnReportPlayProgressListener listener) {
        onReportPlayProgressListener = listener;
    }
}
