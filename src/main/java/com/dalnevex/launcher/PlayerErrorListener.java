/*
 * Shows a long toast when playback fails and reports the error as handled.
 */
package com.dalnevex.launcher;

import android.media.MediaPlayer;
import android.widget.Toast;

final class PlayerErrorListener implements MediaPlayer.OnErrorListener {
    final PlayerActivity activity;

    PlayerErrorListener(PlayerActivity activity) {
        this.activity = activity;
    }

    // Tells the viewer; true keeps the player open for zapping
    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        Toast.makeText(this.activity, this.activity.getString(R.string.cantplay), Toast.LENGTH_LONG).show();
        // Returning true marks the error handled, so MediaPlayer does not go on to call the
        // completion listener, which would restart the stream.
        return true;
    }
}
