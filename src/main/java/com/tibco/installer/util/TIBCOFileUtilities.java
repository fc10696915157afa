/*
 * Static file helpers used by the actions. Apart from copyFile, which throws on failure, they
 * ignore the boolean results of File operations, so a folder or file that cannot be made or
 * removed goes unreported.
 */
package com.tibco.installer.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.CopyOption;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class TIBCOFileUtilities
{
	/** Creates the directory with its parents. */
	public static void createDirectory(String path)
	{
		new File(path).mkdirs();
	}

	/** Copies src to dest; without overwrite an existing dest is an error. */
	public static void copyFile(String src, String dest, boolean overwrite) throws IOException
	{
		// With no options, Files.copy throws FileAlreadyExistsException when dest exists.
		// REPLACE_EXISTING overwrites it instead.
		CopyOption[] options = overwrite ? new CopyOption[] { StandardCopyOption.REPLACE_EXISTING } : new CopyOption[0];
		Files.copy(Paths.get(src), Paths.get(dest), options);
	}

	/** Removes the directory with all it holds; nothing there does nothing. */
	public static void deleteDir(String path)
	{
		// listFiles gives null for a plain file or a missing path, which ends the recursion.
		// Contents go first because File.delete removes only an empty directory.
		File[] children = new File(path).listFiles();
		if (children != null)
		{
			for (File child : children)
				deleteDir(child.getPath());
		}
		new File(path).delete();
	}

	/** Removes the file; nothing there does nothing. */
	public static void deleteFile(String path)
	{
		new File(path).delete();
	}
}
