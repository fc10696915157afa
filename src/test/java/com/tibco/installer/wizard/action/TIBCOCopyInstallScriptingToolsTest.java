/*
 * Checks TIBCOCopyInstallScriptingTools at its pre-install and post-install reference points. Each
 * setup file holds its own key as content, so reading a copied file shows which key it came from.
 * Stale files laid in the home show which folders the action clears and which it keeps.
 */
package com.tibco.installer.wizard.action;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.installshield.wizard.Wizard;
import com.installshield.wizard.service.WizardServices;
import com.tibco.installer.util.TIBCOInstaller;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;

public class TIBCOCopyInstallScriptingToolsTest extends InstallTestBase
{
	private static final String[] SETUP_FILES = { "BW_UPGRADE_SCRIPT", "PERSIST_ENV_EXE", "TASKDEF_SCRIPT",
		"INSTALL_SUPPORT_TASKDEF_SCRIPT", "SYNC_MACHINEMODEL_SCRIPT", "TIBCOInstallXMLParser",
		"TIBCOInstallerInfoReader", "BW_PLUGIN_HOTFIX", "COMMON_TASKS_SCRIPT" };

	@Before
	public void setUpFiles() throws IOException
	{
		// Every key becomes a file of that name in setup, where Wizard and WizardServices built on
		// that folder look it up.
		for (String key : SETUP_FILES)
			file("setup/" + key, key);
		// A zip with a folder entry and a file inside it, so both kinds of entry get extracted.
		// Closing the stream finishes the zip.
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(temp.getRoot(), "setup/XMLTOOLS_ZIP"))))
		{
			zip.putNextEntry(new ZipEntry("xml/"));
			zip.putNextEntry(new ZipEntry("xml/parser.jar"));
			zip.write("jar".getBytes("UTF-8"));
		}
		File setup = new File(temp.getRoot(), "setup");
		TIBCOInstaller.installerWizardServices = new WizardServices(setup);
		TIBCOInstaller.installerWizard = new Wizard(setup);
		// Stale files. Pre-install is expected to remove the first two and post-install the third.
		// PersistEnvVars.exe shows what happens off Windows.
		file("home/tools/installscripts/bw/old.xml", "");
		file("home/tools/lib/old.jar", "");
		file("home/tools/scripts/old.xml", "");
		file("home/tools/PersistEnvVars.exe", "");
	}

	private void run(String referencePoint)
	{
		TIBCOCopyInstallScriptingTools action = new TIBCOCopyInstallScriptingTools();
		action.props.setProperty("referencePoint", referencePoint);
		action.run();
	}

	private String[] list(String dir)
	{
		// Sorted because File.list gives no order, and the assertions list names alphabetically.
		String[] names = new File(home, dir).list();
		Arrays.sort(names);
		return names;
	}

	private String read(String path) throws IOException
	{
		return new String(Files.readAllBytes(new File(home, path).toPath()), "UTF-8");
	}

	@Test
	public void preInstallReplacesTheBuildScriptAndUnzipsTheTools() throws IOException
	{
		run("pre-install");
		assertArrayEquals(new String[] { "build.xml" }, list("tools/installscripts/bw"));
		assertEquals("BW_UPGRADE_SCRIPT", read("tools/installscripts/bw/build.xml"));
		assertArrayEquals(new String[] { "xml" }, list("tools/lib"));
		assertEquals("jar", read("tools/lib/xml/parser.jar"));
		// taskdef.xml is laid out only at post-install.
		assertFalse(new File(home, "tools/scripts/taskdef.xml").exists());
	}

	@Test
	public void postInstallLaysOutScriptsAndJars() throws IOException
	{
		run("post-install");
		// old.xml is gone, and scripts holds just the three copied scripts. In lib, old.jar
		// survives next to the two copied jars, since pre-install was not run here.
		assertArrayEquals(new String[] { "install-support-taskdef.xml", "sync-machine-model.xml", "taskdef.xml" },
			list("tools/scripts"));
		assertEquals("TASKDEF_SCRIPT", read("tools/scripts/taskdef.xml"));
		assertArrayEquals(new String[] { "TIBCOInstallXMLParser.jar", "TIBCOInstallerInfoReader.jar", "old.jar" },
			list("tools/lib"));
		assertArrayEquals(new String[] { "bw", "bwpluginhotfix.xml", "commontasks.xml" }, list("tools/installscripts"));
		assertEquals("COMMON_TASKS_SCRIPT", read("tools/installscripts/commontasks.xml"));
		// This assumes the machine's own os.name is not Windows. Off Windows, post-install deletes
		// the existing PersistEnvVars.exe; under a Windows name it copies it from PERSIST_ENV_EXE.
		assertFalse(new File(home, "tools/PersistEnvVars.exe").exists());

		System.setProperty("os.name", "Windows 10");
		run("post-install");
		assertEquals("PERSIST_ENV_EXE", read("tools/PersistEnvVars.exe"));
	}

	@Test
	public void missingSetupFileIsLoggedAndTheRestCopied()
	{
		// With the file gone, getSetupFile gives null for TASKDEF_SCRIPT. The action must then log
		// an error in the three-argument TIBCOLog form, naming its class, and still copy the other
		// scripts.
		new File(temp.getRoot(), "setup/TASKDEF_SCRIPT").delete();
		run("post-install");
		assertTrue(log.toString().contains("::ERROR:: " + TIBCOCopyInstallScriptingTools.class.getName()
			+ ": Exception encountered during extraction of taskdef script"));
		assertArrayEquals(new String[] { "install-support-taskdef.xml", "sync-machine-model.xml" }, list("tools/scripts"));
		assertTrue(new File(home, "tools/installscripts/commontasks.xml").exists());
	}
}
