/*
 * Handles a tap on a sidebar category. It records the tap as the selected index, picks the channel
 * list that matches the category label, and installs that list in the channel grid. It then
 * refreshes the sidebar so the highlight moves. Labels are matched against the localized strings
 * for all, protected, skipped and favourite, and any other label is used as a category name for
 * the database query.
 */
package com.dalnevex.launcher;

import android.view.View;

final class CategoryClickListener
    implements android.view.View.OnClickListener {
    final CategoryAdapter adapter;
    private final int position;

    CategoryClickListener(CategoryAdapter categoryadapter, int i){
        adapter = categoryadapter;
        position = i;
    }

    public final void onClick(View view){
        CategoryAdapter categoryadapter;
        ChannelAdapter channeladapter;
        // This is set before the notifyDataSetChanged call at the end, so the redraw highlights
        // this position.
        adapter.activity.selectedIndex = position;
        categoryadapter = (CategoryAdapter)adapter.activity.sidebar.getAdapter();
        // Matching is by the visible label text, so a category whose name equals one of these
        // strings takes the special branch instead of the category query.
        if (((String)categoryadapter.getItem(position)).equals(adapter.activity.getString(R.string.menuall))){
            channeladapter = new ChannelAdapter(adapter.activity, adapter.activity, EpgDatabase.getAllChannels());
            adapter.activity.channelGrid.setAdapter(channeladapter);
        } else if (((String)categoryadapter.getItem(position)).equals(adapter.activity.getString(R.string.menuprotected))){
            // An empty stored password means no lock, so protected channels show at once.
            // Otherwise the dialog appears until categoryUnlocked is set, which
            // PasswordCheckListener does on a correct entry.
            if (adapter.activity.prefs.getString("CategoryPassword", "").length() > 0){
                if (!MainActivity.categoryUnlocked){
                    // The shared dialog is put into category mode and made cancelable, so backing
                    // out reaches PasswordCancelListener instead of leaving the dialog stuck.
                    MainActivity.setCategoryPasswordMode();
                    adapter.activity.passwordDialog.setCancelable(true);
                    adapter.activity.passwordDialog.show();
                } else {
                    channeladapter = new ChannelAdapter(adapter.activity, adapter.activity, EpgDatabase.getChannelsByFlag("protect"));
                    adapter.activity.channelGrid.setAdapter(channeladapter);
                }
            } else {
                channeladapter = new ChannelAdapter(adapter.activity, adapter.activity, EpgDatabase.getChannelsByFlag("protect"));
                adapter.activity.channelGrid.setAdapter(channeladapter);
            }
        } else if (((String)categoryadapter.getItem(position)).equals(adapter.activity.getString(R.string.menuskipped))){
            channeladapter = new ChannelAdapter(adapter.activity, adapter.activity, EpgDatabase.getChannelsByFlag("skip"));
            adapter.activity.channelGrid.setAdapter(channeladapter);
        } else if (((String)categoryadapter.getItem(position)).equals(adapter.activity.getString(R.string.menufav))){
            channeladapter = new ChannelAdapter(adapter.activity, adapter.activity, EpgDatabase.getChannelsByFlag("fav"));
            adapter.activity.channelGrid.setAdapter(channeladapter);
        } else {
            channeladapter = new ChannelAdapter(adapter.activity, adapter.activity, EpgDatabase.getChannelsByCategory((String)categoryadapter.getItem(position)));
            adapter.activity.channelGrid.setAdapter(channeladapter);
        }
        // Replacing the grid adapter does not redraw the sidebar, so this call is what repaints
        // the highlight at the new selectedIndex.
        categoryadapter.notifyDataSetChanged();
    }
}
