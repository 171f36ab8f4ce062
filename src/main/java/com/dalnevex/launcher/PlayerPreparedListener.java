package com.dalnevex.launcher;

import android.media.MediaPlayer;

/**
 * Starts playback as soon as the video has been prepared.
 */
final class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    final PlayerActivity activity;

    PlayerPreparedListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        this.activity.video.start();
    }
}
