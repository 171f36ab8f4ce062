package com.dalnevex.launcher;

final class PreloadStarter
    implements Runnable {
    final MainActivity activity;

    PreloadStarter(MainActivity mainactivity){
        activity = mainactivity;
    }

    public final void run(){
        activity.preloadTask = new PreloadTask(activity, (byte)0);
        activity.preloadTask.execute(new Integer[] {
            Integer.valueOf(0)
        });
    }
}
