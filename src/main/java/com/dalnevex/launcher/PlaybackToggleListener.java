/*
 * Toggles the current channel's skip mark from the player screen, writes it through MainActivity's
 * EpgDatabase and updates both side buttons.
 */
package com.dalnevex.launcher;

import android.view.View;

// The skip button's listener
final class PlaybackToggleListener implements View.OnClickListener
{
    final PlayerActivity activity;
    
    PlaybackToggleListener(final PlayerActivity s) {
        this.activity = s;
    }
    
    @Override
    public final void onClick(final View v) {
    	// Turning skip on also clears the activity's fav field, matching setSkipped, which removes
    	// the fav mark in the database.
    	if (this.activity.skip) this.activity.skip = false; else
    	{
    		this.activity.skip = true;
    		this.activity.fav = false;
    	}
    	EpgDatabase db = MainActivity.channelStore;
    	db.setSkipped(PlayerActivity.currentChannelId, this.activity.skip);
    	if (this.activity.skip)
    	{
    		// sidebutton4 shows an active mark and sidebutton2 an inactive one; fav is shown off
    		// because setSkipped has just cleared it.
    		this.activity.skipButton.setBackgroundResource(R.drawable.sidebutton4);
    		this.activity.favButton.setBackgroundResource(R.drawable.sidebutton2);
    	}
    	else
    	{
    		this.activity.skipButton.setBackgroundResource(R.drawable.sidebutton2);
    	}
    }
}
