/*
 * Toggles the protected flag of the channel PlayerActivity is playing, stores it with setProtected
 * on the shared EpgDatabase and shows the new state on the protect button, sidebutton4 when on and
 * sidebutton2 when off.
 */
package com.dalnevex.launcher;

import android.view.View;

final class ProtectClickListener implements View.OnClickListener
{
    final PlayerActivity activity;
    
    ProtectClickListener(final PlayerActivity s) {
        this.activity = s;
    }
    
    @Override
    public final void onClick(final View v) {
    	if (this.activity.prot) this.activity.prot = false; else
    		this.activity.prot = true;
    	EpgDatabase db = MainActivity.channelStore;
    	db.setProtected(PlayerActivity.currentChannelId, this.activity.prot);
    	if (this.activity.prot) this.activity.protectButton.setBackgroundResource(R.drawable.sidebutton4); else this.activity.protectButton.setBackgroundResource(R.drawable.sidebutton2);
    }
}
