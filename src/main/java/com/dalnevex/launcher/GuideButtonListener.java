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
        // 8 is View.GONE, so the bar is hidden and takes no layout space.
        this.activity.menuView.setVisibility(8);
        GuideActivity.headerTitle = PlayerActivity.currentChannelName;
        GuideActivity.channelId = PlayerActivity.currentChannelId;
        Intent i = new Intent();
        i.setClass(this.activity, GuideActivity.class);
        this.activity.startActivity(i);
    }
}
