/*
 * SJXP rule that stores the matched text as the activity's EPG download URL, which UpdateTask
 * fetches when the remote version is newer.
 */
package com.dalnevex.launcher;

import com.thebuzzmedia.sjxp.rule.DefaultRule;
import com.thebuzzmedia.sjxp.rule.IRule;

final class EpgUrlCallback extends DefaultRule {
    final MainActivity activity;

    EpgUrlCallback(MainActivity mainactivity, IRule.Type type, String locationPath, String... attributeNames){
        super(type, locationPath, attributeNames);
        activity = mainactivity;
    }

    public final void handleParsedCharacters(String value){
        activity.epgUrl = value;
    }
}
