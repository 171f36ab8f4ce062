/*
 * Plain holder that EpgParser's channelMap keeps per channel id.
 */
package com.dalnevex.launcher;

// What config.xml says of one channel: its category and its stream address
public final class ChannelPair
{
	public String category;

	public String stream;
}
