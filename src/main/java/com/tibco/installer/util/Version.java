package com.tibco.installer.util;

/**
 * Version class.
 * 
 */

public class Version
{
    /**
     *  Title of this builld
     */
    public static String title = "TIBCO Universal Installer Framework";

    /**
     *  Version for this build
     */
    public static String version = "7.0.2.020";

    /**
     *  Title and version for this build 
     */
    public static String titleVersion = "TIBCO Universal Installer Framework 7.0.2.020 BUILD DATE:December-19-2021 09:15 PM";
    
    /**
     *  Vendor of this build
     */
    public static String vendor = "Copyright 2006-2022,"
    	+ " TIBCO Software Inc. All rights reserved.";
    
}
