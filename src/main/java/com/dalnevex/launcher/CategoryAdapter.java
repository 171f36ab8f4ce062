/*
 * Renders the sidebar of category names as one button per list entry. The entry whose position
 * equals the activity's selectedIndex gets the highlighted background. Each button gets its own
 * click listener bound to its position, and that listener changes both the channel grid and the
 * selection.
 */
package com.dalnevex.launcher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;

import java.util.List;

public final class CategoryAdapter extends ArrayAdapter {
    final MainActivity activity;
    private final Context context;
    private final List items;

    public CategoryAdapter(final MainActivity mainactivity, final Context context, final List items1) {
        super(context, R.layout.categoryitem, items1);
        activity = mainactivity;
        this.context = context;
        items = items1;
    }

    /**
     * A new row is inflated on every call and the recycled view is not used, so each row always
     * gets a fresh background and listener.
     */
    public final View getView(final int position, final View view, final ViewGroup viewgroup) {
        View view1 = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.categoryitem, viewgroup, false);
        Button button = (Button)view1.findViewById(R.id.icon);
        if (position == activity.selectedIndex){
            button.setBackgroundResource(R.drawable.sidebutton3);
        } else {
            button.setBackgroundResource(R.drawable.sidebutton2);
        }
        button.setText((CharSequence)items.get(position));
        button.setOnClickListener(new CategoryClickListener(this, position));
        return view1;
    }

}
