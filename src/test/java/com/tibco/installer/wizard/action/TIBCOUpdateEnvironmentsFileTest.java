package com.tibco.installer.wizard.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tibco.installer.util.TIBCOEnvironmentObject;
import com.tibco.installer.util.TIBCOInstaller;
import com.tibco.installer.util.TIBCOUtils;
import com.tibco.installer.util.Version;

import java.io.IOException;

import org.junit.Test;

public class TIBCOUpdateEnvironmentsFileTest extends InstallTestBase
{
	private static final String UPDATE = "TIBCO_INSTALLER_UPDATE";
	private static final String PLATFORM_INDEPENDENT_UPDATE = "TIBCO_PLATFORM_INDEPENDENT_INSTALLER_UPDATE";

	/** Records this home in the file with these versions, then runs the action as a new install would. */
	private TIBCOEnvironmentObject runOnRecordedHome(String version, String platformIndependentVersion)
	{
		TIBCOEnvironmentObject recorded = new TIBCOEnvironmentObject("home", "desc", home.getPath());
		// createTibcoHomeFile writes a null version as the text null, so the action reads that
		// string, not a missing value.
		recorded.setCurrentInstallerVersion(version);
		recorded.setPlatformIndependentInstallerVersion(platformIndependentVersion);
		TIBCOInstaller.tibcoHomeValues.clear();
		TIBCOInstaller.updateTibcoHomeValues(recorded, false);
		TIBCOInstaller.createTibcoHomeFile();
		return runAgain();
	}

	/** Runs the action on what the file holds and answers the home it then holds. */
	private TIBCOEnvironmentObject runAgain()
	{
		// Cleared so that the flags checked afterwards come only from this run.
		TIBCOInstaller.variables.clear();
		TIBCOInstaller.readTibcoHomeFile();
		new TIBCOUpdateEnvironmentsFile().run();
		TIBCOInstaller.readTibcoHomeFile();
		// Exactly one home afterwards means the action updated the existing record in place rather
		// than adding a second one.
		assertEquals(1, TIBCOInstaller.numEnvironments);
		return TIBCOInstaller.tibcoHomeValues.get(0);
	}

	private void layOutTools(String launcher) throws IOException
	{
		file("home/tools/lib/a.jar", "");
		file("home/tools/universal_installer/" + launcher, "");
	}

	@Test
	public void newHomeIsRecordedAndFlaggedThenFoundByLocation() throws IOException
	{
		// First run: setUp left no environments file, so the home is new.
		new TIBCOUpdateEnvironmentsFile().run();
		assertEquals("true", TIBCOInstaller.variables.get(UPDATE));

		// With tools/lib holding a jar, the second run finds the home by location and sets no
		// update flag.
		layOutTools("launcher");
		TIBCOEnvironmentObject found = runAgain();
		assertTrue(log.toString().contains("Environment already exists"));
		assertNull(TIBCOInstaller.variables.get(UPDATE));
		assertEquals(home.getPath(), found.getLocation());
		// The timestamp and config folder come from the values setUpInstall put in TIBCOInstaller.
		assertEquals("1700000000000", found.getTimestamp());
		assertEquals(TIBCOInstaller.tibcoHomeConfigDir, found.getConfigDirLocation());
		assertEquals(Version.version, found.getCurrentInstallerVersion());
	}

	@Test
	public void unrecordedOrOlderVersionIsFlaggedAndRewrittenButNotForAPlatformIndependentLauncher() throws IOException
	{
		layOutTools("launcher");
		assertEquals(Version.version, runOnRecordedHome(null, null).getCurrentInstallerVersion());
		assertEquals("true", TIBCOInstaller.variables.get(UPDATE));

		assertEquals(Version.version, runOnRecordedHome("7.0.1.999", null).getCurrentInstallerVersion());
		assertEquals("true", TIBCOInstaller.variables.get(UPDATE));
		// recordedInstallerVersion keeps the version that was in the file before the rewrite.
		assertEquals("7.0.1.999", TIBCOInstaller.recordedInstallerVersion);

		// With a platform-independent launcher, the older recorded version stays in the file, yet
		// the update flag is still set.
		TIBCOInstaller.isLauncherPlatformIndependent = true;
		TIBCOInstaller.filename = "launcher";
		assertEquals("7.0.1.999", runOnRecordedHome("7.0.1.999", Version.version).getCurrentInstallerVersion());
		assertEquals("true", TIBCOInstaller.variables.get(UPDATE));
	}

	@Test
	public void sameVersionIsFlaggedWhenToolsLibIsMissing() throws IOException
	{
		// Only the launcher is laid out, and with no tools/lib even a matching version is flagged.
		file("home/tools/universal_installer/launcher", "");
		runOnRecordedHome(Version.version, null);
		assertEquals("true", TIBCOInstaller.variables.get(UPDATE));
	}

	@Test
	public void platformIndependentVersionAndLauncherAreChecked() throws IOException
	{
		TIBCOInstaller.isLauncherPlatformIndependent = true;
		TIBCOInstaller.filename = "launcher";
		layOutTools("other");
		// The launcher on disk is named other while filename says launcher, and the recorded
		// platform-independent version is the text null. The version is therefore rewritten and
		// flagged.
		TIBCOEnvironmentObject found = runOnRecordedHome(Version.version, "null");
		assertEquals(Version.version, found.getPlatformIndependentCurrentInstallerVersion());
		assertEquals("true", TIBCOInstaller.variables.get(PLATFORM_INDEPENDENT_UPDATE));

		layOutTools("launcher");
		// The launcher now exists, and the file holds the version the previous run wrote, so
		// nothing is flagged.
		runAgain();
		assertNull(TIBCOInstaller.variables.get(PLATFORM_INDEPENDENT_UPDATE));

		// The older platform-independent version 7.0.1 is rewritten and flagged. The main version
		// matches and tools/lib is present, so the main flag stays unset.
		found = runOnRecordedHome(Version.version, "7.0.1");
		assertEquals(Version.version, found.getPlatformIndependentCurrentInstallerVersion());
		assertEquals("true", TIBCOInstaller.variables.get(PLATFORM_INDEPENDENT_UPDATE));
		assertNull(TIBCOInstaller.variables.get(UPDATE));
	}

	@Test
	public void versionsCompareByNumericDottedParts()
	{
		// Worked cases: 9 is below 10 as a number, not as text. In the second case the third part
		// decides, 2 over 1, before 020 and 999 are reached. 020 parses to 20, and a missing part
		// counts as 0, so 7 behaves as 7.0.0, below 7.0.1.
		assertTrue(TIBCOUtils.compareVersions("7.9", "7.10") < 0);
		assertTrue(TIBCOUtils.compareVersions("7.0.2.020", "7.0.1.999") > 0);
		assertEquals(0, TIBCOUtils.compareVersions("7.0.2.020", "7.0.2.20"));
		assertEquals(0, TIBCOUtils.compareVersions("7.0", "7.0.0"));
		assertTrue(TIBCOUtils.compareVersions("7", "7.0.1") < 0);
	}
}
