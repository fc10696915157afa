// Stand-in for the installer engine's wizard services: only what the actions call.
package com.installshield.wizard.service;

import com.installshield.database.ISDatabase;

import java.io.File;

public class WizardServices
{
	private final ISDatabase database;

	/** setupFiles: the folder that holds the install's setup files. */
	public WizardServices(File setupFiles)
	{
		database = new ISDatabase(setupFiles);
	}

	public ISDatabase getISDatabase()
	{
		return database;
	}
}
