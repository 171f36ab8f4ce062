/*
 * Lists a guide's programmes. Each row shows a four-character slice of the programme's start
 * string beside its title.
 */
package com.dalnevex.launcher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public final class GuideAdapter extends ArrayAdapter {
    final GuideActivity activity;
    private final Context context;
    private final List items;

    public GuideAdapter(final GuideActivity guideactivity, final Context context, final List items1) {
        super(context, R.layout.categoryitem, items1);
        activity = guideactivity;
        this.context = context;
        items = items1;
    }

    public final View getView(final int position, final View view, final ViewGroup viewgroup) {
        View view1 = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.guideitem, viewgroup, false);
        TextView textview = (TextView)view1.findViewById(R.id.d1);
        TextView textview1 = (TextView)view1.findViewById(R.id.d2);
        // Takes the characters at indices 8 to 11 of start, so a start string beginning
        // "XXXXXXXX2145" shows "2145". A start string shorter than 12 characters throws here.
        textview.setText(((ProgramInfo)items.get(position)).start.substring(8).substring(0, 4));
        textview1.setText(((ProgramInfo)items.get(position)).title);
        return view1;
    }
}
