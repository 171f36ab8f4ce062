/*
 * Holds one programme as getProgrammes returns it.
 */
package com.dalnevex.launcher;

public final class ProgramInfo
{
	public String title;

	// "yyyyMMddHHmmss"
	public String start;
}
