/*
 * Builds the channel grid cells. Each cell is a button that shows the channel's icon, loaded from
 * app-private storage by file name, with a caption of the channel's first display name. The
 * BigIcons preference sets the cell size, and every getView call also resets the grid's column
 * width so the grid and the buttons stay the same size.
 */
package com.dalnevex.launcher;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.io.InputStream;
import java.util.List;

public final class ChannelAdapter extends ArrayAdapter {
    final MainActivity activity;
    private final Context context;
    private final List items;

    public ChannelAdapter(final MainActivity mainactivity, final Context context, final List items1) {
        super(context, R.layout.channelitem, items1);
        activity = mainactivity;
        this.context = context;
        items = items1;
    }

    public final View getView(int position, View view, ViewGroup viewgroup){
        View view1;
        Button button;
        TextView textview;
        view1 = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.channelitem, viewgroup, false);
        button = (Button)view1.findViewById(R.id.icon);
        textview = (TextView)view1.findViewById(R.id.icontext);
        // Cells are 160 pixels square when BigIcons is on and 80 otherwise. The column width is
        // set on every call, which keeps the grid matched to the button size.
        if (activity.prefs.getBoolean("BigIcons", false)){
            activity.channelGrid.setColumnWidth(160);
            button.setWidth(160);
            button.setHeight(160);
        } else {
            activity.channelGrid.setColumnWidth(80);
            button.setWidth(80);
            button.setHeight(80);
        }
        try {
            // Only the base name of the icon path is used as the private file name. A missing file
            // throws into the catch, and an undecodable stream makes createFromStream return null.
            // Both cases end on the placeholder.
            InputStream in = activity.openFileInput(ChannelInfo.baseName(((ChannelInfo)items.get(position)).icon));
            Drawable drawable = Drawable.createFromStream(in, "Image");
            in.close();
            if (drawable == null){
                button.setBackgroundResource(R.drawable.placeholder);
            } else {
                button.setBackgroundDrawable(drawable);
            }
        } catch (Exception ex){
            button.setBackgroundResource(R.drawable.placeholder);
            ex.printStackTrace();
        }
        // Assumes every channel has at least one display name; an empty list throws here.
        textview.setText(((ChannelInfo)items.get(position)).displayNames.get(0));
        return view1;
    }
}
