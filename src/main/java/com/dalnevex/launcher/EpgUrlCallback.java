package com.dalnevex.launcher;

final class EpgUrlCallback extends com.a.a.a.a {
    final MainActivity activity;

    EpgUrlCallback(MainActivity mainactivity, com.a.a.a.c handler, String path, String... names){
        super(handler, path, names);
        activity = mainactivity;
    }

    public final void a(String value){
        activity.currentChannelId = value;
    }
}
