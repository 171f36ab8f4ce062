/*
 * When focus moves onto a channel in the grid, this fetches that channel's upcoming programmes
 * from the current time. It writes up to four of them, each as the title over the start time, into
 * the activity's four programme text views.
 */
package com.dalnevex.launcher;

import android.view.View;
import android.widget.AdapterView;

import java.util.Calendar;
import java.util.List;

final class ChannelSelectedListener
    implements android.widget.AdapterView.OnItemSelectedListener {
    final UpdateTask task;

    ChannelSelectedListener(UpdateTask updatetask){
        task = updatetask;
    }

    public final void onItemSelected(AdapterView adapterview, View view, int position, long id){
        List list;
        ChannelAdapter channeladapter;
        // The current time is passed to the database query as a string in the activity's
        // timestampFormat.
        String now = task.activity.timestampFormat.format(Calendar.getInstance().getTime());
        channeladapter = (ChannelAdapter)task.activity.channelGrid.getAdapter();
        list = EpgDatabase.getProgrammes(((ChannelInfo)channeladapter.getItem(position)).channelId, now, 4);
        // The loop condition lets index 4 through, but it falls to the default branch, so at most
        // four views change. Views beyond the list's size keep the text shown for the previously
        // selected channel.
        for (int index = 0; index < list.size() && index <= 4; index++){
            switch (index) {
                case 0:
                    task.activity.programText1.setText(((ProgramInfo)list.get(index)).title + "\n" + MainActivity.formatTime(((ProgramInfo)list.get(index)).start));
                    break;
                case 1:
                    task.activity.programText2.setText(((ProgramInfo)list.get(index)).title + "\n" + MainActivity.formatTime(((ProgramInfo)list.get(index)).start));
                    break;
                case 2:
                    task.activity.programText3.setText(((ProgramInfo)list.get(index)).title + "\n" + MainActivity.formatTime(((ProgramInfo)list.get(index)).start));
                    break;
                case 3:
                    task.activity.programText4.setText(((ProgramInfo)list.get(index)).title + "\n" + MainActivity.formatTime(((ProgramInfo)list.get(index)).start));
                    break;
                default:
                    break;
            }
        }
    }

    public final void onNothingSelected(AdapterView adapterview){
    }
}
