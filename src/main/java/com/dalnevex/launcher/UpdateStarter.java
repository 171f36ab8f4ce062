/*
 * Runnable that builds and starts a separate UpdateTask every time it runs.
 */
package com.dalnevex.launcher;

final class UpdateStarter
    implements Runnable {
    final MainActivity activity;

    UpdateStarter(MainActivity mainactivity){
        activity = mainactivity;
    }

    public final void run(){
        new UpdateTask(activity).execute(0);
    }
}
