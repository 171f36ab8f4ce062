/*
 * Receives a broadcast and starts MainActivity in a new task, after logging a warning; any failure
 * while building or starting the intent is only printed as a stack trace.
 */
package com.dalnevex.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AppStart extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		try {
			Log.w("Starting", "STBMENU");
			Intent ni = new Intent();
	        // A receiver's context is not an activity, so the new-task flag is needed for
	        // startActivity to be allowed from here.
	        ni.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        ni.setClassName(MainActivity.class.getPackage().getName(), MainActivity.class.getName());
	        context.startActivity(ni);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

}
