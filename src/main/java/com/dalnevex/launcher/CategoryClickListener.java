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
        MainActivity mainactivity;
        MainActivity mainactivity1;
        EpgDatabase epgdatabase;
        adapter.activity.selectedIndex = position;
        categoryadapter = (CategoryAdapter)adapter.activity.sidebar.getAdapter();
        if (((String)categoryadapter.getItem(position)).equals(adapter.activity.getString(R.string.menuall))){
            mainactivity = adapter.activity;
            mainactivity1 = adapter.activity;
            epgdatabase = MainActivity.channelStore;
            channeladapter = new ChannelAdapter(mainactivity, mainactivity1, EpgDatabase.getAllChannels());
            adapter.activity.channelGrid.setAdapter(channeladapter);
        } else if (((String)categoryadapter.getItem(position)).equals(adapter.activity.getString(R.string.menuprotected))){
            if (adapter.activity.prefs.getString("CategoryPassword", "").length() > 0){
                if (!MainActivity.categoryUnlocked){
                    MainActivity.setCategoryPasswordMode();
                    adapter.activity.passwordDialog.setCancelable(true);
                    adapter.activity.passwordDialog.show();
                } else {
                    mainactivity = adapter.activity;
                    mainactivity1 = adapter.activity;
                    epgdatabase = MainActivity.channelStore;
                    channeladapter = new ChannelAdapter(mainactivity, mainactivity1, EpgDatabase.getChannelsByFlag("protect"));
                    adapter.activity.channelGrid.setAdapter(channeladapter);
                }
            } else {
                mainactivity = adapter.activity;
                mainactivity1 = adapter.activity;
                epgdatabase = MainActivity.channelStore;
                channeladapter = new ChannelAdapter(mainactivity, mainactivity1, EpgDatabase.getChannelsByFlag("protect"));
                adapter.activity.channelGrid.setAdapter(channeladapter);
            }
        } else if (((String)categoryadapter.getItem(position)).equals(adapter.activity.getString(R.string.menuskipped))){
            mainactivity = adapter.activity;
            mainactivity1 = adapter.activity;
            epgdatabase = MainActivity.channelStore;
            channeladapter = new ChannelAdapter(mainactivity, mainactivity1, EpgDatabase.getChannelsByFlag("skip"));
            adapter.activity.channelGrid.setAdapter(channeladapter);
        } else if (((String)categoryadapter.getItem(position)).equals(adapter.activity.getString(R.string.menufav))){
            mainactivity = adapter.activity;
            mainactivity1 = adapter.activity;
            epgdatabase = MainActivity.channelStore;
            channeladapter = new ChannelAdapter(mainactivity, mainactivity1, EpgDatabase.getChannelsByFlag("fav"));
            adapter.activity.channelGrid.setAdapter(channeladapter);
        } else {
            mainactivity = adapter.activity;
            mainactivity1 = adapter.activity;
            epgdatabase = MainActivity.channelStore;
            channeladapter = new ChannelAdapter(mainactivity, mainactivity1, EpgDatabase.getChannelsByCategory((String)categoryadapter.getItem(position)));
            adapter.activity.channelGrid.setAdapter(channeladapter);
        }
        categoryadapter.notifyDataSetChanged();
    }
}
