// Stand-in for the installer engine's install database: only what the actions call.
package com.installshield.database;

import com.installshield.database.designtime.ISDatabaseDef;

import java.io.File;

public class ISDatabase
{
	private final ISDatabaseDef databaseDef;

	public ISDatabase(File setupFiles)
	{
		databaseDef = new ISDatabaseDef(setupFiles);
	}

	public ISDatabaseDef getDatabaseDef()
	{
		return databaseDef;
	}
}
