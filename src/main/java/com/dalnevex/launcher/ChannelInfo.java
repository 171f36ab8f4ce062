/*
 * Holds one channel as EpgParser builds it from the EPG and EpgDatabase returns it, with display
 * names kept in order.
 */
package com.dalnevex.launcher;

import java.util.ArrayList;
import java.util.List;

public final class ChannelInfo
{
	public String channelId;

	public List<String> displayNames = new ArrayList<String>();

	public String icon = "";

	public String stream;

	public String category;

	// The file name that MainActivity.downloadFile saves an address under
	public static String baseName(String address)
	{
		// Keeps what follows the last slash, so "a/icons/4.png" gives "4.png"; with no slash
		// lastIndexOf is -1 and the whole string is kept.
		return address.substring(address.lastIndexOf('/') + 1);
	}
}
