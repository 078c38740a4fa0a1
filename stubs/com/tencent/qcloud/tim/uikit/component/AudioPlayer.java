/*
 * Stand-in for Tencent TUIKit 4.x (com.tencent.qcloud.tim.uikit), which no registry serves; no IM
 * server exists here.
 * Plays one voice message at a time through the platform MediaPlayer and reports, once, whether
 * it played to the end.
 */
package com.tencent.qcloud.tim.uikit.component;

import android.media.MediaPlayer;

public class AudioPlayer {

    private static final AudioPlayer sInstance = new AudioPlayer();

    private MediaPlayer mPlayer;
    private Callback mPlayCallback;

    public interface Callback {
        void onCompletion(Boolean success);
    }

    public static AudioPlayer getInstance() {
        return sInstance;
    }

    public void startPlay(String filePath, Callback callback) {
        stopPlay();
        mPlayCallback = callback;
        try {
            mPlayer = new MediaPlayer();
            mPlayer.setDataSource(filePath);
            mPlayer.setOnPreparedListener(MediaPlayer::start);
            mPlayer.setOnCompletionListener(mp -> {
                stopInternalPlay();
                onPlayCompleted(true);
            });
            mPlayer.setOnErrorListener((mp, what, extra) -> {
                stopInternalPlay();
                onPlayCompleted(false);
                return true;
            });
            mPlayer.prepareAsync();
        } catch (Exception e) {
            stopInternalPlay();
            onPlayCompleted(false);
        }
    }

    public void stopPlay() {
        boolean wasPlaying = mPlayer != null;
        stopInternalPlay();
        if (wasPlaying) {
            onPlayCompleted(false);
        }
    }

    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    private void stopInternalPlay() {
        if (mPlayer == null) return;
        try {
            mPlayer.release();
        } catch (RuntimeException ignored) {
            // already released by the platform
        }
        mPlayer = null;
    }

    private void onPlayCompleted(boolean success) {
        Callback callback = mPlayCallback;
        mPlayCallback = null;
        if (callback != null) {
            callback.onCompletion(success);
        }
    }
}
