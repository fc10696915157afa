/*
 * Version comparison and zip extraction used by the actions.
 */
package com.tibco.installer.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class TIBCOUtils
{
	/**
	 * Compares two dotted versions part by part as numbers, a missing part counting as 0.
	 * Negative, zero or positive as the first is older, the same or newer.
	 */
	public static int compareVersions(String first, String second)
	{
		// Example: 7.9 against 7.10 compares 9 with 10 and gives -1. 7.0 against 7.0.0 pads the
		// shorter version with 0 and gives 0. Parts parse as decimal ints, so 020 equals 20, and
		// an empty or non-numeric part throws NumberFormatException.
		String[] firstParts = first.split("\\.");
		String[] secondParts = second.split("\\.");
		for (int i = 0; i < Math.max(firstParts.length, secondParts.length); i++)
		{
			int a = i < firstParts.length ? Integer.parseInt(firstParts[i]) : 0;
			int b = i < secondParts.length ? Integer.parseInt(secondParts[i]) : 0;
			if (a != b)
				return a < b ? -1 : 1;
		}
		return 0;
	}

	/**
	 * Extracts every entry of the zip, folders included, into destDir, which is created.
	 */
	public static void unzipFile(String zip, String destDir) throws IOException
	{
		TIBCOFileUtilities.createDirectory(destDir);
		try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip)))
		{
			for (ZipEntry entry; (entry = in.getNextEntry()) != null; )
			{
				File dest = new File(destDir, entry.getName());
				if (entry.isDirectory())
				{
					dest.mkdirs();
				}
				else
				{
					// A file entry may come before any entry for its folder, so its parent folders
					// are made here.
					dest.getParentFile().mkdirs();
					// Reads only the current entry's bytes, since the stream ends at that entry's
					// end. An existing file is overwritten.
					Files.copy(in, dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}
}
