/*
 * When a stream ends, plays the current address again so the channel keeps running.
 */
package com.dalnevex.launcher;

import android.media.MediaPlayer;
import android.net.Uri;

final class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    final PlayerActivity activity;

    PlayerCompletionListener(PlayerActivity activity) {
        this.activity = activity;
    }

    // Starts the current stream again
    @Override
    public final void onCompletion(MediaPlayer mp) {
        // Reads the static currentUrl, so it restarts whichever channel is current at that moment.
        this.activity.video.setVideoURI(Uri.parse(PlayerActivity.currentUrl));
        this.activity.video.start();
    }
}
