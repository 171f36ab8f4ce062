package com.dalnevex.launcher;

import android.content.DialogInterface;

final class PasswordCancelListener
    implements DialogInterface.OnCancelListener {
    final MainActivity activity;

    PasswordCancelListener(MainActivity mainactivity){
        activity = mainactivity;
    }

    public final void onCancel(DialogInterface dialoginterface){
        EpgDatabase epgdatabase;
        activity.passwordField.setText("");
        if (MainActivity.passwordMode == 3){
            activity.selectedIndex = 0;
            activity.sidebar.invalidateViews();
            MainActivity mainactivity = activity;
            MainActivity mainactivity1 = activity;
            epgdatabase = MainActivity.channelStore;
            activity.channelGrid.setAdapter(new ChannelAdapter(mainactivity, mainactivity1, EpgDatabase.getAllChannels()));
        }
    }
}
