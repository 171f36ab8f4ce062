package com.dalnevex.launcher;

final class PreloadStarter
    implements Runnable {
    final MainActivity activity;

    PreloadStarter(MainActivity mainactivity){
        activity = mainactivity;
    }

    public final void run(){
        activity.feedLoader = new PreloadTask(activity, (byte)0);
        activity.feedLoader.execute(new Integer[] {
            Integer.valueOf(0)
        });
    }
}
