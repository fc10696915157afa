/*
 * Each action instance gets its own empty props, so settings made for one instance never reach
 * another.
 */
package com.tibco.installer.util;

import java.util.Properties;

/**
 * Base of the wizard actions. The engine fills props with the properties the install gives the
 * action before it runs it.
 */
public class TIBCOUniversalInstallerAction
{
	public Properties props = new Properties();
}
