package com.dalnevex.launcher;

final class ChannelCreateCallback extends com.a.a.a.a {
    final MainActivity activity;

    ChannelCreateCallback(MainActivity mainactivity, com.a.a.a.c handler, String path, String... names){
        super(handler, path, names);
        activity = mainactivity;
    }

    public final void a(String value){
        activity.configUpdater = new ChannelPair();
        activity.configUpdater.category = value;
    }
}
