/*
 * Reads one XMLTV file from app storage with a single pass over pull-parser events, keeping the
 * open channel and programme in local variables. A start tag opens a channel or programme only if
 * its id is in channelMap, a text event keeps the latest trimmed text, and an end tag stores a
 * display name or title, or writes the finished channel or programme to EpgDatabase. channelMap
 * must be filled before load, since ids missing from it are skipped. Any exception ends the pass
 * with complete left false, and rows written before it stay in the database.
 */
package com.dalnevex.launcher;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// Loads the XMLTV file of the EPG into EpgDatabase, for the channels that config.xml lists
final class EpgParser {
    final MainActivity activity;
    // channel id to the category and stream that config.xml gives it
    final HashMap<String, ChannelPair> channelMap = new HashMap<String, ChannelPair>();
    // icon addresses still to download
    final List<String> pendingIcons = new ArrayList<String>();
    /**
     * Set only after the last event has been read.
     */
    private boolean complete;

    EpgParser(MainActivity mainactivity){
        activity = mainactivity;
    }

    final void load(String fileName){
        // Reset first so that a failed load is never reported complete because of an earlier one.
        complete = false;
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(activity.openFileInput(fileName), null);
            ChannelInfo channel = null;
            String programme = null, start = null, stop = null, title = "", text = "";
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()){
                String tag = parser.getName();
                if (event == XmlPullParser.START_TAG){
                    // Cleared at every start tag so an element with no text does not take the
                    // previous element's text.
                    text = "";
                    if (tag.equals("channel") && channelMap.containsKey(parser.getAttributeValue(null, "id"))){
                        channel = new ChannelInfo();
                        channel.channelId = parser.getAttributeValue(null, "id");
                    } else if (tag.equals("icon") && channel != null){
                        // Keeps the last icon tag's src when a channel has several.
                        channel.icon = parser.getAttributeValue(null, "src");
                    } else if (tag.equals("programme") && channelMap.containsKey(parser.getAttributeValue(null, "channel"))){
                        programme = parser.getAttributeValue(null, "channel");
                        // The first 14 characters are yyyyMMddHHmmss; whatever follows, such as
                        // the time-zone offset that XMLTV puts after the time, is dropped.
                        start = parser.getAttributeValue(null, "start").substring(0, 14);
                        stop = parser.getAttributeValue(null, "stop").substring(0, 14);
                        // A programme with no title element is stored with an empty title.
                        title = "";
                    }
                } else if (event == XmlPullParser.TEXT){
                    text = parser.getText().trim();
                } else if (event == XmlPullParser.END_TAG){
                    if (tag.equals("display-name") && channel != null){
                        channel.displayNames.add(text);
                    } else if (tag.equals("channel") && channel != null){
                        // Never null here: a channel is only opened for an id found in channelMap.
                        ChannelPair pair = channelMap.get(channel.channelId);
                        channel.category = pair.category;
                        channel.stream = pair.stream;
                        EpgDatabase.addChannel(channel);
                        // Channels without an icon add nothing, so pendingIcons lists only real
                        // addresses, in file order.
                        if (channel.icon.length() > 0){
                            pendingIcons.add(channel.icon);
                        }
                        // Back to null so icon or display-name tags outside a kept channel are
                        // ignored.
                        channel = null;
                    } else if (tag.equals("title") && programme != null){
                        title = text;
                    } else if (tag.equals("programme") && programme != null){
                        EpgDatabase.addProgramme(programme, title, start, stop);
                        // Cleared so title tags of skipped programmes do not overwrite this one.
                        programme = null;
                    }
                }
            }
            complete = true;
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    // Whether the last load read the whole file
    final boolean isComplete(){
        return complete;
    }
}
