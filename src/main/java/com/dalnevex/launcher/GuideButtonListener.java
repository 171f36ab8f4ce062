/*
 * Opens the programme guide for the playing channel: it hides the player's menu, passes the
 * current channel's name and id through GuideActivity's static fields, then starts GuideActivity.
 */
package com.dalnevex.launcher;

import android.content.Intent;
import android.view.View;

final class GuideButtonListener implements View.OnClickListener {
    final PlayerActivity activity;

    GuideButtonListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.menuView.setVisibility(View.GONE);
        GuideActivity.headerTitle = PlayerActivity.currentChannelName;
        GuideActivity.channelId = PlayerActivity.currentChannelId;
        Intent i = new Intent();
        i.setClass(this.activity, GuideActivity.class);
        this.activity.startActivity(i);
    }
}
