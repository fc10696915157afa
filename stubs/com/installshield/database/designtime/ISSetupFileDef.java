// Stand-in for the installer engine's setup-file definition.
package com.installshield.database.designtime;

public class ISSetupFileDef
{
	private final String storageKey;

	public ISSetupFileDef(String storageKey)
	{
		this.storageKey = storageKey;
	}

	public String getStorageKey()
	{
		return storageKey;
	}
}
