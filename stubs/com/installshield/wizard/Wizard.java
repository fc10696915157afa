// Stand-in for the installer engine's wizard: resolves a setup file to its path on disk.
package com.installshield.wizard;

import com.installshield.wizard.service.WizardServices;

import java.io.File;

public class Wizard
{
	private final File setupFiles;

	public Wizard(File setupFiles)
	{
		this.setupFiles = setupFiles;
	}

	public String getRuntimeFileResourceLocation(String storageKey, boolean unused, WizardServices services)
	{
		return new File(setupFiles, storageKey).getPath();
	}
}
