/*
 * SJXP rule that completes a channel entry. The matched text becomes the stream of the current
 * ChannelPair, which is then put in the parser's channel map under the last id seen. A create rule
 * must have run first, or configChannel is null.
 */
package com.dalnevex.launcher;

import com.thebuzzmedia.sjxp.rule.DefaultRule;
import com.thebuzzmedia.sjxp.rule.IRule;

final class ChannelNameCallback extends DefaultRule {
    final MainActivity activity;

    ChannelNameCallback(MainActivity mainactivity, IRule.Type type, String locationPath, String... attributeNames){
        super(type, locationPath, attributeNames);
        activity = mainactivity;
    }

    public final void handleParsedCharacters(String value){
        activity.configChannel.stream = value;
        activity.epgParser.channelMap.put(activity.configChannelId, activity.configChannel);
    }
}
