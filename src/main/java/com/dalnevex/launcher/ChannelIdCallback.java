package com.dalnevex.launcher;

final class ChannelIdCallback extends com.a.a.a.a {
    final MainActivity activity;

    ChannelIdCallback(MainActivity mainactivity, com.a.a.a.c handler, String path, String... names){
        super(handler, path, names);
        activity = mainactivity;
    }

    public final void a(String value){
        activity.defaultCategory = value;
    }
}
