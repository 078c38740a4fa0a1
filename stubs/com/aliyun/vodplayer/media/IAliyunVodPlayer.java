/*
 * Stand-in for the Aliyun VOD player 3.x (com.aliyun.vodplayer), which no registry serves.
 * The player states and listener interfaces.
 */
package com.aliyun.vodplayer.media;

/**
 * Declares only player states and listener callbacks; unlike the SDK interface, it has no playback
 * methods.
 */
public interface IAliyunVodPlayer {

    enum PlayerState {
        Idle, Prepared, Started, Paused, Stopped, Completed, Error
    }

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnCompletionListener {
        void onCompletion();
    }

    interface OnFirstFrameStartListener {
        void onFirstFrameStart();
    }

    interface OnChangeQualityListener {
        void onChangeQualitySuccess(String finalQuality);

        void onChangeQualityFail(int code, String msg);
    }

    interface OnErrorListener {
        void onError(int what, int extra, String msg);
    }

    interface OnStoppedListener {
        void onStopped();
    }

    interface OnCircleStartListener {
        void onCircleStart();
    }

    interface OnRePlayListener {
        void onReplaySuccess();
    }
}
