/*
 * Handles a tap on a channel grid item: it closes any running player, saves the chosen channel's
 * id to preferences, copies the channel's fields into static fields of PlayerActivity, then starts
 * PlayerActivity, which reads them.
 */
package com.dalnevex.launcher;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

final class ChannelClickListener implements AdapterView.OnItemClickListener {
    final UpdateTask owner;

    ChannelClickListener(UpdateTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Any exception is ignored, such as a NullPointerException when no player is active, so a
        // new player still starts.
        try {
            PlayerActivity.activeInstance.finish();
        } catch (Exception e) {
        }
        ChannelAdapter channelAdapter = (ChannelAdapter) this.owner.activity.channelGrid.getAdapter();
        SharedPreferences.Editor edit = this.owner.activity.prefs.edit();
        edit.putString("LastChannelPosition", ((ChannelInfo) channelAdapter.getItem(position)).channelId);
        edit.commit();
        // These static fields are set before startActivity so the new player picks up this
        // channel.
        PlayerActivity.currentChannelId = ((ChannelInfo) channelAdapter.getItem(position)).channelId;
        // This needs at least one display name: id "5" with "News" gives "5 News".
        PlayerActivity.currentChannelName = ((ChannelInfo) channelAdapter.getItem(position)).channelId + " " + ((ChannelInfo) channelAdapter.getItem(position)).displayNames.get(0);
        PlayerActivity.currentLogo = ((ChannelInfo) channelAdapter.getItem(position)).icon;
        PlayerActivity.currentUrl = ((ChannelInfo) channelAdapter.getItem(position)).stream;
        PlayerActivity.currentCategory = ((ChannelInfo) channelAdapter.getItem(position)).category;
        Intent intent = new Intent();
        intent.setClass(this.owner.activity, PlayerActivity.class);
        this.owner.activity.startActivity(intent);
    }
}
