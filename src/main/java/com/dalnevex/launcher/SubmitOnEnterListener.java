/*
 * Submits the password dialog from a hardware Enter key. An IME_NULL action with a key-down event
 * clicks the given button, which runs the same check as tapping it.
 */
package com.dalnevex.launcher;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

final class SubmitOnEnterListener
    implements TextView.OnEditorActionListener {
    final MainActivity activity;
    private final Button button;

    SubmitOnEnterListener(MainActivity mainactivity, Button button1){
        activity = mainactivity;
        button = button1;
    }

    public final boolean onEditorAction(TextView textview, int actionId, KeyEvent keyevent){
        boolean flag;
        // Other actions can arrive with a null event, but the first test fails before getAction is
        // reached.
        if (actionId == EditorInfo.IME_NULL && keyevent.getAction() == KeyEvent.ACTION_DOWN){
            button.performClick();
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }
}
