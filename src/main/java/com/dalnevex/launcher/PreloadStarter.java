/*
 * Runnable that creates and starts a new PreloadTask and keeps it in the activity's preloadTask
 * field.
 */
package com.dalnevex.launcher;

final class PreloadStarter
    implements Runnable {
    final MainActivity activity;

    PreloadStarter(MainActivity mainactivity){
        activity = mainactivity;
    }

    public final void run(){
        activity.preloadTask = new PreloadTask(activity);
        activity.preloadTask.execute(0);
    }
}
