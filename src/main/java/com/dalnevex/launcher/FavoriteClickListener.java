/*
 * Toggles the favorite flag of the channel PlayerActivity is playing, writes it to the shared
 * EpgDatabase and repaints the side buttons. Turning favorite on also clears the activity's skip
 * field and shows the skip button as off.
 */
package com.dalnevex.launcher;

import android.view.View;

final class FavoriteClickListener implements View.OnClickListener
{
    final PlayerActivity activity;
    
    FavoriteClickListener(final PlayerActivity s) {
        this.activity = s;
    }
    
    @Override
    public final void onClick(final View v) {
    	if (this.activity.fav) this.activity.fav = false; else
    	{
    		this.activity.fav = true;
    		this.activity.skip = false;
    	}
    	EpgDatabase db = MainActivity.channelStore;
    	// The channel comes from the static PlayerActivity.currentChannelId, so this acts on
    	// whatever channel is current when clicked.
    	db.setFavourite(PlayerActivity.currentChannelId, this.activity.fav);
    	if (this.activity.fav)
    	{
    		this.activity.favButton.setBackgroundResource(R.drawable.sidebutton4);
    		this.activity.skipButton.setBackgroundResource(R.drawable.sidebutton2);
    	}
    	else
    	{
    		this.activity.favButton.setBackgroundResource(R.drawable.sidebutton2);
    	}
    }
}
