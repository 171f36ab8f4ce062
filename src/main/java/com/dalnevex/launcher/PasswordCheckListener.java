/*
 * Checks the password dialog's text against a stored preference chosen by the shared mode. Mode 1
 * compares against UnlockPassword, mode 2 against BootPassword, and any other mode against
 * CategoryPassword. A match clears the field, closes the dialog and performs that mode's action,
 * while a mismatch only shows a toast and leaves the dialog open.
 */
package com.dalnevex.launcher;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

final class PasswordCheckListener
    implements android.view.View.OnClickListener {
    final MainActivity activity;

    PasswordCheckListener(MainActivity mainactivity){
        activity = mainactivity;
    }

    public final void onClick(View view){
        if (MainActivity.passwordMode == 1){
            // When UnlockPassword is unset, the fallback is a fixed non-empty string, while the
            // other two preferences fall back to empty.
            if (activity.passwordField.getText().toString().equals(activity.prefs.getString("UnlockPassword", "password"))){
                try {
                    // Sets FORCEHOME and tells the user a reboot applies it. Any exception in this
                    // block is swallowed, so a failure shows no message.
                    SharedPreferences.Editor editor = activity.prefs.edit();
                    editor.putBoolean("FORCEHOME", true);
                    editor.commit();
                    activity.passwordField.setText("");
                    activity.passwordDialog.dismiss();
                    Toast.makeText(activity, activity.getString(R.string.rebootunlock), Toast.LENGTH_LONG).show();
                } catch (Exception ex){
                }
            } else {
                Toast.makeText(activity, activity.getString(R.string.wrongpassword), Toast.LENGTH_LONG).show();
            }
        } else if (MainActivity.passwordMode == 2){
            if (activity.passwordField.getText().toString().equals(activity.prefs.getString("BootPassword", ""))){
                activity.passwordField.setText("");
                activity.passwordDialog.dismiss();
                // After a matching boot password, startup continues through the activity's
                // handler.
                activity.handler.post(activity.startupRunnable);
            } else {
                Toast.makeText(activity, activity.getString(R.string.wrongpassword), Toast.LENGTH_LONG).show();
            }
        } else if (activity.passwordField.getText().toString().equals(activity.prefs.getString("CategoryPassword", ""))){
            activity.passwordField.setText("");
            activity.passwordDialog.dismiss();
            // Sets the static flag so later taps on the protected category skip the dialog for as
            // long as it stays set.
            MainActivity.categoryUnlocked = true;
            activity.channelGrid.setAdapter(new ChannelAdapter(activity, activity, EpgDatabase.getChannelsByFlag("protect")));
        } else {
            Toast.makeText(activity, activity.getString(R.string.wrongpassword), Toast.LENGTH_LONG).show();
        }
    }
}
