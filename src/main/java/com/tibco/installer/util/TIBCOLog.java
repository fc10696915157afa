/*
 * Writes through System.out as it stands at each call, so System.setOut redirects the log. The tag
 * comes first, then the source class name if one is given.
 */
package com.tibco.installer.util;

/**
 * The installer's debug log: one line each on standard output.
 */
public class TIBCOLog
{
	public static void debug(String tag, String msg, Class<?> source)
	{
		System.out.println(tag + " " + source.getName() + ": " + msg);
	}

	public static void debug(String tag, String msg)
	{
		System.out.println(tag + " " + msg);
	}

	public static void printStackTrace(Throwable e)
	{
		e.printStackTrace(System.out);
	}
}
