/*
 * SJXP parser rule that starts a new channel entry. The matched text becomes the category of a
 * fresh ChannelPair stored on the activity. The id and name rules then fill in that entry and file
 * it.
 */
package com.dalnevex.launcher;

import com.thebuzzmedia.sjxp.rule.DefaultRule;
import com.thebuzzmedia.sjxp.rule.IRule;

final class ChannelCreateCallback extends DefaultRule {
    final MainActivity activity;

    ChannelCreateCallback(MainActivity mainactivity, IRule.Type type, String locationPath, String... attributeNames){
        super(type, locationPath, attributeNames);
        activity = mainactivity;
    }

    public final void handleParsedCharacters(String value){
        activity.configChannel = new ChannelPair();
        activity.configChannel.category = value;
    }
}
