/*
 * Does no background work; it only waits for execution and then hides the player's OSD and ad
 * views.
 */
package com.dalnevex.launcher;

import android.os.AsyncTask;
import android.view.View;

// Hides the OSD when it ends; PlayerLoadRunnable starts it OSDDelay seconds after a channel starts
final class HideViewsTask extends AsyncTask {
    final PlayerActivity activity;

    HideViewsTask(PlayerActivity playeractivity){
        activity = playeractivity;
    }

    /**
     * Nothing to compute; the task exists for its onPostExecute.
     */
    protected final Object doInBackground(Object params[]){
        return 0;
    }

    /**
     * Runs on the main thread, where the views may be changed.
     */
    protected final void onPostExecute(final Object result) {
        activity.osdView.setVisibility(View.GONE);
        activity.adView.setVisibility(View.GONE);
    }
}
