/*
 * Closes the guide screen when its close button is clicked.
 */
package com.dalnevex.launcher;

import android.view.View;

/**
 * Holds the activity so the click can finish that same GuideActivity.
 */
final class CloseButtonListener implements View.OnClickListener {
    final GuideActivity activity;

    CloseButtonListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
