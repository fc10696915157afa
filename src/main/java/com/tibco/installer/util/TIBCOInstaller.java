/*
 * Static state for one install run. The engine or a caller fills the home fields and wizard
 * handles, and the actions read them and set variables. The list of recorded homes is loaded by
 * readTibcoHomeFile, changed through updateTibcoHomeValues, and saved whole by
 * createTibcoHomeFile, so a caller reads, edits, then writes. Nothing here is synchronized, and
 * every caller in the JVM shares this state.
 */
package com.tibco.installer.util;

import com.installshield.wizard.Wizard;
import com.installshield.wizard.service.WizardServices;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/**
 * The install's values and services shared by the wizard actions, the installer variables they
 * set, and the environments file that records every home on this machine.
 */
public class TIBCOInstaller
{
	public static String tibcoHome;
	public static String tibcoHomeName;
	public static String tibcoHomeDesc;
	public static String tibcoHomeTimestamp;
	public static String tibcoHomeConfigDir;
	public static String installerVersion = Version.version;
	public static String recordedInstallerVersion;
	public static String recordedPlatformIndependentInstallerVersion;
	public static boolean isLauncherPlatformIndependent;
	/** File name of the launcher that started this install. */
	public static String filename;
	public static String fsp = File.separator;
	public static WizardServices installerWizardServices;
	public static Wizard installerWizard;

	/** The environments file, outside any home; the system property installer.environments.file points it elsewhere. */
	public static String environmentsFile = System.getProperty("installer.environments.file",
		System.getProperty("user.home") + File.separator + ".installer_environments.properties");
	/**
	 * Equals tibcoHomeValues.size() only while changes go through updateTibcoHomeValues or
	 * readTibcoHomeFile.
	 */
	public static int numEnvironments;
	public static List<TIBCOEnvironmentObject> tibcoHomeValues = new ArrayList<TIBCOEnvironmentObject>();
	/** The installer variables set so far, by name. */
	public static Map<String, String> variables = new TreeMap<String, String>();

	public static boolean getIsUnixPlatform()
	{
		// Any name not starting with Windows, such as Linux or Mac OS X, counts as Unix. The
		// property is read on each call, so changing os.name at run time changes the answer.
		return !System.getProperty("os.name").startsWith("Windows");
	}

	public static void setVariable(String name, String value)
	{
		// A later value for the same name replaces the earlier one, and the TreeMap keeps names
		// sorted.
		variables.put(name, value);
	}

	public static void updateTibcoHomeValues(TIBCOEnvironmentObject envObj, boolean remove)
	{
		// remove relies on equals, which TIBCOEnvironmentObject does not override, so only this
		// very instance is removed. Adding never checks for duplicates.
		if (remove)
			tibcoHomeValues.remove(envObj);
		else
			tibcoHomeValues.add(envObj);
		numEnvironments = tibcoHomeValues.size();
	}

	/**
	 * Reads the environments file into tibcoHomeValues and numEnvironments. A missing file means
	 * no homes.
	 */
	public static void readTibcoHomeFile()
	{
		// Clearing first makes a second read replace the list rather than append to it.
		tibcoHomeValues.clear();
		numEnvironments = 0;
		if (!new File(environmentsFile).exists())
			return;
		Properties file = new Properties();
		try (FileInputStream in = new FileInputStream(environmentsFile))
		{
			file.load(in);
		}
		catch (IOException e)
		{
			// A read failure is only logged, and the loop below then works on whatever load got,
			// possibly nothing.
			TIBCOLog.printStackTrace(e);
		}
		// Indices must run from 0 without gaps. With env.0, env.1 and env.3 present, reading stops
		// at the absent env.2.location, so only two homes load.
		for (int i = 0; file.getProperty("env." + i + ".location") != null; i++)
		{
			String key = "env." + i + ".";
			TIBCOEnvironmentObject envObj = new TIBCOEnvironmentObject(file.getProperty(key + "name"),
				file.getProperty(key + "description"), file.getProperty(key + "location"));
			// Absent keys come back null. A value that createTibcoHomeFile wrote as the text null
			// reads back as that text, not as null.
			envObj.setTimestamp(file.getProperty(key + "timestamp"));
			envObj.setConfigDirLocation(file.getProperty(key + "configDir"));
			envObj.setCurrentInstallerVersion(file.getProperty(key + "installerVersion"));
			envObj.setPlatformIndependentInstallerVersion(file.getProperty(key + "platformIndependentInstallerVersion"));
			updateTibcoHomeValues(envObj, false);
		}
	}

	/**
	 * Writes every home of tibcoHomeValues to the environments file. A value never set is written
	 * as "null".
	 */
	public static void createTibcoHomeFile()
	{
		Properties file = new Properties();
		// Homes are renumbered from 0 in list order, so the written file meets the gapless
		// indexing readTibcoHomeFile expects.
		for (int i = 0; i < tibcoHomeValues.size(); i++)
		{
			TIBCOEnvironmentObject envObj = tibcoHomeValues.get(i);
			String key = "env." + i + ".";
			file.setProperty(key + "name", String.valueOf(envObj.getName()));
			file.setProperty(key + "description", String.valueOf(envObj.getDescription()));
			// Not passed through String.valueOf, so a null location makes Properties.setProperty
			// throw NullPointerException.
			file.setProperty(key + "location", envObj.getLocation());
			file.setProperty(key + "timestamp", String.valueOf(envObj.getTimestamp()));
			file.setProperty(key + "configDir", String.valueOf(envObj.getConfigDirLocation()));
			file.setProperty(key + "installerVersion", String.valueOf(envObj.getCurrentInstallerVersion()));
			file.setProperty(key + "platformIndependentInstallerVersion",
				String.valueOf(envObj.getPlatformIndependentCurrentInstallerVersion()));
		}
		TIBCOLog.debug("::INFO::", "writing environments file " + environmentsFile, TIBCOInstaller.class);
		// The absolute form makes sure getParentFile is not null even for a bare file name.
		File envFile = new File(environmentsFile).getAbsoluteFile();
		envFile.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(envFile))
		{
			file.store(out, "homes on this machine");
		}
		catch (IOException e)
		{
			// Write errors are logged, not thrown to the caller.
			TIBCOLog.printStackTrace(e);
		}
	}
}
