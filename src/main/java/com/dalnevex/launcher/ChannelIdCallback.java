/*
 * SJXP rule that stores the matched text as the pending channel id on the activity.
 * ChannelNameCallback later uses it as the map key when it files the current ChannelPair.
 */
package com.dalnevex.launcher;

import com.thebuzzmedia.sjxp.rule.DefaultRule;
import com.thebuzzmedia.sjxp.rule.IRule;

final class ChannelIdCallback extends DefaultRule {
    final MainActivity activity;

    ChannelIdCallback(MainActivity mainactivity, IRule.Type type, String locationPath, String... attributeNames){
        super(type, locationPath, attributeNames);
        activity = mainactivity;
    }

    public final void handleParsedCharacters(String value){
        activity.configChannelId = value;
    }
}
