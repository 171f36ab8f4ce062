/*
 * Holds a channel's favorite, protected and skipped flags as strings and reads each one back as a
 * boolean.
 */
package com.dalnevex.launcher;

public final class ChannelFlags
{
	public String favorite;

	public String protectedFlag;
	
	public String skippedFlag;
	
	public ChannelFlags()
	{
		// All flags start as the empty string, which every getter reads as false.
		this.favorite = "";
		this.protectedFlag = "";
		this.skippedFlag = "";
	}
	
	public final boolean isFavorite()
	{
		try
		{
			// Only the text "true", in any letter case, gives true; anything else gives false.
			return Boolean.parseBoolean(this.favorite);
		}
		catch (Exception ex)
		{
			return false;
		}
	}
	
	public final boolean isProtected()
	{
		try
		{
			return Boolean.parseBoolean(this.protectedFlag);
		}
		catch (Exception ex)
		{
			return false;
		}
	}
	
	public final boolean isSkipped()
	{
		try
		{
			return Boolean.parseBoolean(this.skippedFlag);
		}
		catch (Exception ex)
		{
			return false;
		}
	}
}
