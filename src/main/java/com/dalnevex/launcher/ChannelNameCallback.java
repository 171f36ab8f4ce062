package com.dalnevex.launcher;

final class ChannelNameCallback extends com.a.a.a.a {
    final MainActivity activity;

    ChannelNameCallback(MainActivity mainactivity, com.a.a.a.c handler, String path, String... names){
        super(handler, path, names);
        activity = mainactivity;
    }

    public final void a(String value){
        activity.configUpdater.stream = value;
        activity.channelLoader.channelMap.put(activity.defaultCategory, activity.configUpdater);
    }
}
