package com.dalnevex.launcher;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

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
        EpgDatabase epgdatabase;
        TextView textview;
        StringBuilder stringbuilder;
        MainActivity mainactivity;
        StringBuilder stringbuilder1;
        MainActivity mainactivity1;
        StringBuilder stringbuilder2;
        MainActivity mainactivity2;
        StringBuilder stringbuilder3;
        MainActivity mainactivity3;
        String now = task.activity.timestampFormat.format(Calendar.getInstance().getTime());
        channeladapter = (ChannelAdapter)task.activity.channelGrid.getAdapter();
        epgdatabase = MainActivity.channelStore;
        list = EpgDatabase.getProgrammes(((ChannelInfo)channeladapter.getItem(position)).channelId, now, 4);
        for (int index = 0; index < list.size() && index <= 4; index++){
            switch (index) {
                case 0:
                    textview = task.activity.programText1;
                    stringbuilder = new StringBuilder(String.valueOf(((ProgramInfo)list.get(index)).title));
                    mainactivity = task.activity;
                    textview.setText(stringbuilder.append("\n").append(MainActivity.formatTime(((ProgramInfo)list.get(index)).start)).toString());
                    break;
                case 1:
                    textview = task.activity.programText2;
                    stringbuilder1 = new StringBuilder(String.valueOf(((ProgramInfo)list.get(index)).title));
                    mainactivity1 = task.activity;
                    textview.setText(stringbuilder1.append("\n").append(MainActivity.formatTime(((ProgramInfo)list.get(index)).start)).toString());
                    break;
                case 2:
                    textview = task.activity.programText3;
                    stringbuilder2 = new StringBuilder(String.valueOf(((ProgramInfo)list.get(index)).title));
                    mainactivity2 = task.activity;
                    textview.setText(stringbuilder2.append("\n").append(MainActivity.formatTime(((ProgramInfo)list.get(index)).start)).toString());
                    break;
                case 3:
                    textview = task.activity.programText4;
                    stringbuilder3 = new StringBuilder(String.valueOf(((ProgramInfo)list.get(index)).title));
                    mainactivity3 = task.activity;
                    textview.setText(stringbuilder3.append("\n").append(MainActivity.formatTime(((ProgramInfo)list.get(index)).start)).toString());
                    break;
                default:
                    break;
            }
        }
    }

    public final void onNothingSelected(AdapterView adapterview){
    }
}
