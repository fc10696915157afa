// Stand-in for the installer engine's database definition: a setup file's key is its file name in
// the setup-files folder.
package com.installshield.database.designtime;

import java.io.File;

public class ISDatabaseDef
{
	private final File setupFiles;

	public ISDatabaseDef(File setupFiles)
	{
		this.setupFiles = setupFiles;
	}

	/** The setup file of that key, or null when the folder has no such file. */
	public ISSetupFileDef getSetupFile(String key)
	{
		return new File(setupFiles, key).isFile() ? new ISSetupFileDef(key) : null;
	}
}
