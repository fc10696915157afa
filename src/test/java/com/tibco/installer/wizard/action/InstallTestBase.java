/*
 * Before each test, gives it a fresh home folder inside a JUnit temporary folder, points the
 * shared TIBCOInstaller statics and environments file at it, and captures standard output, where
 * TIBCOLog writes, into log. Afterwards it puts standard output and os.name back. Only the statics
 * set here are reset; others, such as filename, keep what an earlier test left.
 */
package com.tibco.installer.wizard.action;

import com.tibco.installer.util.TIBCOInstaller;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Sets up an install in a temporary home and environments file, as the engine would, and keeps
 * the debug log that the actions write.
 */
public abstract class InstallTestBase
{
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();
	protected File home;
	protected final ByteArrayOutputStream log = new ByteArrayOutputStream();
	/**
	 * Captured when JUnit builds the instance for a test, before setUpInstall replaces them, so
	 * restore can put back the real values.
	 */
	private final PrintStream stdout = System.out;
	private final String osName = System.getProperty("os.name");

	@Before
	public void setUpInstall() throws IOException
	{
		home = temp.newFolder("home");
		TIBCOInstaller.tibcoHome = home.getPath();
		TIBCOInstaller.tibcoHomeName = "home";
		TIBCOInstaller.tibcoHomeTimestamp = "1700000000000";
		TIBCOInstaller.tibcoHomeConfigDir = new File(home, "config").getPath();
		TIBCOInstaller.isLauncherPlatformIndependent = false;
		// Must come before readTibcoHomeFile, so the read finds no file and starts with no homes,
		// and no test touches the user's own environments file.
		TIBCOInstaller.environmentsFile = new File(temp.getRoot(), "environments.properties").getPath();
		TIBCOInstaller.readTibcoHomeFile();
		TIBCOInstaller.variables.clear();
		System.setOut(new PrintStream(log, true));
	}

	@After
	public void restore()
	{
		System.setOut(stdout);
		System.setProperty("os.name", osName);
	}

	/** Writes a file at that path under the temporary folder, which holds the home. */
	protected File file(String path, String content) throws IOException
	{
		File file = new File(temp.getRoot(), path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content.getBytes("UTF-8"));
		return file;
	}
}
