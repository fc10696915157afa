/*
 * Checks TIBCOACLFixWizardAction under a faked Windows os.name. The tool is a shell script given
 * the Windows executable's name and run on this Unix machine, and the tests read what the action
 * logs. The action is expected to run the tool from tools/tibacl under the home, log each stderr
 * line, report success or failure by exit code, leave no stderr file behind, and do nothing off
 * Windows.
 */
package com.tibco.installer.wizard.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tibco.installer.util.TIBCODynamicSuiteProductObject;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class TIBCOACLFixWizardActionTest extends InstallTestBase
{
	@BeforeClass
	public static void startProcessLauncher() throws ClassNotFoundException
	{
		// The JVM picks its process launcher by os.name when it first starts a process: pick it
		// under this machine's own name before a test says Windows.
		Class.forName("java.lang.ProcessImpl");
	}

	/** Lays out tibaclfix.exe as a script that writes two stderr lines and exits with that code. */
	private void tool(int exitCode) throws IOException
	{
		// $1 is the tool's first argument, which the first test expects to be the home path. Both
		// lines go to stderr.
		File tool = file("home/tools/tibacl/tibaclfix.exe",
			"#!/bin/sh\necho \"fixing $1\" >&2\necho done >&2\nexit " + exitCode + "\n");
		// Without the execute bit the script cannot start, and the run would look like a missing
		// tool.
		tool.setExecutable(true);
	}

	private String runOnWindows()
	{
		System.setProperty("os.name", "Windows 10");
		new TIBCOACLFixWizardAction().run(new TIBCODynamicSuiteProductObject());
		return log.toString();
	}

	@Test
	public void toolRunsOnTheHomeAndItsStderrIsLogged() throws IOException
	{
		tool(0);
		String out = runOnWindows();
		// Each stderr line must appear, in order, as its own line in the two-argument TIBCOLog
		// form, with no class name.
		assertTrue(out, out.contains("::INFO:: fixing " + home.getPath() + "\n::INFO:: done\n"));
		assertTrue(out.contains("::INFO:: Permission setting was successful"));
	}

	@Test
	public void failingToolIsLoggedAsFailed() throws IOException
	{
		tool(3);
		assertTrue(runOnWindows().contains("::INFO:: Permission setting failed"));
	}

	@Test
	public void missingToolIsLoggedAsAStackTrace()
	{
		// No tool is laid out, so starting it throws IOException. That is logged as a stack trace,
		// with neither a success nor a failure line.
		String out = runOnWindows();
		assertTrue(out.contains("java.io.IOException"));
		assertFalse(out.contains("Permission setting"));
	}

	@Test
	public void stderrFileIsDeletedWhetherTheToolRunsOrNot() throws IOException
	{
		File tmp = new File(System.getProperty("java.io.tmpdir"));
		// Names in the temp folder before the runs. Any new name starting with tibaclfix
		// afterwards would be a stderr file left behind, whether the tool was missing or ran.
		List<String> before = Arrays.asList(tmp.list());
		runOnWindows();
		tool(0);
		runOnWindows();
		for (String name : tmp.list())
			assertFalse(name, name.startsWith("tibaclfix") && !before.contains(name));
	}

	@Test
	public void nothingRunsOnUnix() throws IOException
	{
		tool(0);
		System.setProperty("os.name", "Linux");
		new TIBCOACLFixWizardAction().run(new TIBCODynamicSuiteProductObject());
		// Under a non-Windows os.name nothing at all is logged, even with the tool in place.
		assertEquals("", log.toString());
	}
}
