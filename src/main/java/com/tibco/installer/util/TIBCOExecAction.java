/*
 * Runs an external command set up through the setters. run() joins the command and its arguments
 * into one command line and starts it sharing this JVM's standard streams, optionally sending
 * stderr to a file. When asked, it waits and keeps the exit code. The fields are read only when
 * run() is called, so every setter must come before it.
 */
package com.tibco.installer.util;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs a command with its arguments as a process of its own.
 */
public class TIBCOExecAction
{
	private String command;
	/**
	 * Starts empty, so a command given no arguments still builds a one-element command line.
	 */
	private String[] arguments = new String[0];
	private boolean waitForCompletion;
	private String stderrDestination;
	/**
	 * Keeps its previous value, 0 on a fresh object, when run() does not wait.
	 */
	private int returnValue;

	public void setCommand(String command)
	{
		this.command = command;
	}

	public void setArguments(String[] arguments)
	{
		this.arguments = arguments;
	}

	public void setWaitForCompletion(boolean waitForCompletion)
	{
		this.waitForCompletion = waitForCompletion;
	}

	/** The process's stderr goes to this file. */
	public void setStderrDestination(String path)
	{
		stderrDestination = path;
	}

	/** The exit code of the process, once run() has waited for it. */
	public int getReturnValue()
	{
		return returnValue;
	}

	/**
	 * Starts the process, and with waitForCompletion returns once it has ended. A command that
	 * cannot be started throws.
	 */
	public void run() throws IOException
	{
		List<String> commandLine = new ArrayList<String>();
		commandLine.add(command);
		commandLine.addAll(Arrays.asList(arguments));
		ProcessBuilder builder = new ProcessBuilder(commandLine).inheritIO();
		// Only stderr is redirected, and the file is created or truncated. The inheritIO call
		// above still sends stdout to this JVM's own.
		if (stderrDestination != null)
			builder.redirectError(new File(stderrDestination));
		TIBCOLog.debug("::INFO::", "running " + commandLine, TIBCOExecAction.class);
		Process process = builder.start();
		if (waitForCompletion)
		{
			try
			{
				returnValue = process.waitFor();
			}
			catch (InterruptedException e)
			{
				// Restores the interrupt flag that InterruptedException cleared and reports the
				// interruption as an IOException. The child process is left running and
				// returnValue is not updated.
				Thread.currentThread().interrupt();
				throw new InterruptedIOException("interrupted while waiting for " + command);
			}
		}
	}
}
