/*
 * Lets a remote's D-pad centre key work on the sidebar. On key down it clicks the button inside
 * the selected row, which runs that row's category listener. Centre events are consumed on both
 * down and up so the list never sees them, and all other keys pass through.
 */
package com.dalnevex.launcher;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

final class DpadClickListener
    implements android.view.View.OnKeyListener {
    final UpdateTask task;

    DpadClickListener(UpdateTask updatetask){
        task = updatetask;
    }

    public final boolean onKey(View view, int keyCode, KeyEvent keyevent){
        boolean flag;
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER){
            ListView listview = (ListView)view;
            if (keyevent.getAction() == KeyEvent.ACTION_DOWN && listview.getSelectedView() != null){
                ((Button)listview.getSelectedView().findViewById(R.id.icon)).performClick();
            }
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }
}
