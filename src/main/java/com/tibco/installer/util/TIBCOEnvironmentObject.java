/*
 * Holds one recorded home. Name, description and location are fixed when the object is built.
 * Timestamp, config folder and the two installer versions are set afterwards and stay null until
 * then. TIBCOInstaller builds these objects from the environments file, writes them back, and
 * matches them by location alone through equalsByLocation.
 */
package com.tibco.installer.util;

/**
 * One home recorded in the environments file.
 */
public class TIBCOEnvironmentObject
{
	private String name;
	private String description;
	private String location;
	private String timestamp;
	private String configDirLocation;
	private String currentInstallerVersion;
	private String platformIndependentInstallerVersion;

	public TIBCOEnvironmentObject(String name, String description, String location)
	{
		this.name = name;
		this.description = description;
		this.location = location;
	}

	public String getName()
	{
		return name;
	}

	public String getDescription()
	{
		return description;
	}

	public String getLocation()
	{
		return location;
	}

	public String getTimestamp()
	{
		return timestamp;
	}

	public void setTimestamp(String timestamp)
	{
		this.timestamp = timestamp;
	}

	public String getConfigDirLocation()
	{
		return configDirLocation;
	}

	public void setConfigDirLocation(String configDirLocation)
	{
		this.configDirLocation = configDirLocation;
	}

	public String getCurrentInstallerVersion()
	{
		return currentInstallerVersion;
	}

	public void setCurrentInstallerVersion(String version)
	{
		currentInstallerVersion = version;
	}

	public String getPlatformIndependentCurrentInstallerVersion()
	{
		return platformIndependentInstallerVersion;
	}

	public void setPlatformIndependentInstallerVersion(String version)
	{
		platformIndependentInstallerVersion = version;
	}

	/**
	 * Two homes match when their location strings are equal, whatever the other fields hold. The
	 * comparison is exact, so paths that differ only in case or a trailing separator count as
	 * different homes. This object's location must not be null.
	 */
	public boolean equalsByLocation(TIBCOEnvironmentObject other)
	{
		return location.equals(other.location);
	}
}
