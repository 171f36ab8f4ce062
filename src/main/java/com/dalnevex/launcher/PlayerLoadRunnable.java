/*
 * Creates a HideViewsTask for the player, keeps it in the activity's osdUpdateTask field, and
 * executes it with argument 0.
 */
package com.dalnevex.launcher;

final class PlayerLoadRunnable implements Runnable {
    final PlayerActivity activity;

    PlayerLoadRunnable(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.osdUpdateTask = new HideViewsTask(this.activity);
        this.activity.osdUpdateTask.execute(0);
    }
}
