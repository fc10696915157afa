package com.tibco.installer.util;

/**
 * The product being installed, handed by the engine to the actions that run for it.
 */
public class TIBCODynamicSuiteProductObject
{
}
