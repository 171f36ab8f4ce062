/*
 * Runs when the password dialog is backed out of. It always clears the typed text. In mode 3 it
 * also moves the sidebar selection back to the first entry and shows all channels again, so the
 * highlight and the grid return to their starting state.
 */
package com.dalnevex.launcher;

import android.content.DialogInterface;

final class PasswordCancelListener
    implements DialogInterface.OnCancelListener {
    final MainActivity activity;

    PasswordCancelListener(MainActivity mainactivity){
        activity = mainactivity;
    }

    public final void onCancel(DialogInterface dialoginterface){
        activity.passwordField.setText("");
        if (MainActivity.passwordMode == 3){
            activity.selectedIndex = 0;
            activity.sidebar.invalidateViews();
            activity.channelGrid.setAdapter(new ChannelAdapter(activity, activity, EpgDatabase.getAllChannels()));
        }
    }
}
