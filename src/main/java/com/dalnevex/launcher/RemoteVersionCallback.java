/*
 * SJXP rule that stores the matched text as the remote version. UpdateTask parses it as an integer
 * and compares it with the stored VersionNumber.
 */
package com.dalnevex.launcher;

import com.thebuzzmedia.sjxp.rule.DefaultRule;
import com.thebuzzmedia.sjxp.rule.IRule;

final class RemoteVersionCallback extends DefaultRule {
    final MainActivity activity;

    RemoteVersionCallback(MainActivity mainactivity, IRule.Type type, String locationPath, String... attributeNames){
        super(type, locationPath, attributeNames);
        activity = mainactivity;
    }

    public final void handleParsedCharacters(String value){
        activity.remoteVersion = value;
    }
}
