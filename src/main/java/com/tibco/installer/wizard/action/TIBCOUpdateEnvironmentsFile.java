/*
 * Records the current TIBCO home in the installer's list of environments and decides whether the
 * installer's own tools need updating. It builds an environment object from shared TIBCOInstaller
 * fields and looks for an entry with the same location. For a match, it compares the recorded
 * installer version, and for a platform-independent launcher its separately recorded version, with
 * the running one. When the running version is newer or none was recorded, it updates the entry
 * and sets the matching update variable. The environments file is then rewritten; a new location
 * is appended and always flagged for an installer update.
 */
package com.tibco.installer.wizard.action;

import com.tibco.installer.util.TIBCOEnvironmentObject;
import com.tibco.installer.util.TIBCOInstaller;
import com.tibco.installer.util.TIBCOLog;
import com.tibco.installer.util.TIBCOUniversalInstallerAction;
import com.tibco.installer.util.TIBCOUtils;

import java.io.File;

public class TIBCOUpdateEnvironmentsFile extends TIBCOUniversalInstallerAction
{
	public void run()
	{
		// For a location already listed, myObj is used only for matching: the existing entry is
		// changed, and myObj is not stored.
		TIBCOEnvironmentObject myObj = new TIBCOEnvironmentObject(TIBCOInstaller.tibcoHomeName,TIBCOInstaller.tibcoHomeDesc,TIBCOInstaller.tibcoHome);
		myObj.setTimestamp(TIBCOInstaller.tibcoHomeTimestamp);
		myObj.setConfigDirLocation(TIBCOInstaller.tibcoHomeConfigDir);
		myObj.setCurrentInstallerVersion(TIBCOInstaller.installerVersion);
		
		// Check if the environment exists by location, and not by stamp.
		
		if (TIBCOInstaller.numEnvironments>0)
		{
			for(TIBCOEnvironmentObject envObj : TIBCOInstaller.tibcoHomeValues)
			{
				// The first entry matching by location is handled and the method returns, so later
				// entries are not examined.
				if (envObj.equalsByLocation(myObj))
				{
					TIBCOLog.debug("::INFO::","Environment already exists.  " +
							"Checking if current universal installer version is newer.", TIBCOUpdateEnvironmentsFile.class);
					
					String recordedVersion = envObj.getCurrentInstallerVersion();
					
					// Both null and the text "null" count as unrecorded, and either case sets the
					// update flag without a comparison.
					if (recordedVersion==null || recordedVersion.equals("null"))
					{
						TIBCOLog.debug("::INFO::","Universal installer version was not recorded, " +
								"therefore it is newer.", TIBCOUpdateEnvironmentsFile.class);						
						envObj.setCurrentInstallerVersion(TIBCOInstaller.installerVersion);
						TIBCOInstaller.setVariable("TIBCO_INSTALLER_UPDATE","true");	
					}
					else
					{
						// The recorded version is kept on TIBCOInstaller whether or not the
						// comparison below finds it older.
						TIBCOInstaller.recordedInstallerVersion =
							recordedVersion;
						
						
						// A negative result is the case logged as the running version being newer;
						// an equal or newer recorded version leaves the flag unset here.
						if (TIBCOUtils.compareVersions(recordedVersion, TIBCOInstaller.installerVersion)<0)
						{
							TIBCOLog.debug("::INFO::","Current universal installer version is newer.", TIBCOUpdateEnvironmentsFile.class);

							 // set installer version attribute only for traditional non-platform independent launchers
							 if (!TIBCOInstaller.isLauncherPlatformIndependent)
							 {
								 envObj.setCurrentInstallerVersion(TIBCOInstaller.installerVersion);
							 }
							 
							 TIBCOInstaller.setVariable("TIBCO_INSTALLER_UPDATE","true");
						}						
					}
					 
					  // This check runs apart from the one above, so the two flags can be set
					  // independently of each other.
					  if (TIBCOInstaller.isLauncherPlatformIndependent)
		                {
		                     String recordedPlatformIndependentVersion = envObj.getPlatformIndependentCurrentInstallerVersion();
		                   
		                    if (recordedPlatformIndependentVersion==null || recordedPlatformIndependentVersion.equals("null"))
		                    {
		                        TIBCOLog.debug("::INFO::","Platform independent universal installer version was not recorded, " +
		                                "therefore it is newer.", TIBCOUpdateEnvironmentsFile.class);                      
		                        envObj.setPlatformIndependentInstallerVersion(TIBCOInstaller.installerVersion);
		                        TIBCOInstaller.setVariable("TIBCO_PLATFORM_INDEPENDENT_INSTALLER_UPDATE","true");   
		                    }
		                    else
		                    {
		                    
		                        TIBCOInstaller.recordedPlatformIndependentInstallerVersion =
		                            recordedPlatformIndependentVersion;
		                        
		                        
		                        if (TIBCOUtils.compareVersions(recordedPlatformIndependentVersion, TIBCOInstaller.installerVersion)<0)
		                        {
		                            TIBCOLog.debug("::INFO::","Current platform independent universal installer version is newer.", TIBCOUpdateEnvironmentsFile.class);

		                          
		                             envObj.setPlatformIndependentInstallerVersion(TIBCOInstaller.installerVersion);
		                             TIBCOInstaller.setVariable("TIBCO_PLATFORM_INDEPENDENT_INSTALLER_UPDATE","true");
		                        }                       
		                    
		                    }
		                } 
		                
					// The file is rewritten even when nothing changed, and the tools folder check
					// can set the update flags again.
					TIBCOInstaller.createTibcoHomeFile();
					_validateToolsDir();
					return;
				}
			}
			
			// The environments file does NOT contain the environment.
		}
		
		// Reached when no entry matches by location, or when there are no environments at all.
		TIBCOInstaller.updateTibcoHomeValues(myObj, false);
		TIBCOInstaller.setVariable("TIBCO_INSTALLER_UPDATE","true");
		TIBCOInstaller.createTibcoHomeFile();		
	}
	
	/**
	 * tools and tools/lib are checked first, and a missing one returns at once, skipping the
	 * launcher check. A missing tools/universal_installer sets the flag without returning.
	 */
	private void _validateToolsDir() {
		// if the tools folder is missing, treat it as an installer update
		File toolsDir = new File(TIBCOInstaller.tibcoHome+"/tools");
		if (!toolsDir.exists()) {
			TIBCOInstaller.setVariable("TIBCO_INSTALLER_UPDATE","true");
			return;
		}
		
		//check lib folder in order to see if installer needs to be updated
		toolsDir = new File(TIBCOInstaller.tibcoHome+"/tools/lib");
		if (!toolsDir.exists()) {
			TIBCOInstaller.setVariable("TIBCO_INSTALLER_UPDATE","true");
			return;
		}
		
		toolsDir = new File(TIBCOInstaller.tibcoHome+"/tools/universal_installer");
		if (!toolsDir.exists()) {
			TIBCOInstaller.setVariable("TIBCO_INSTALLER_UPDATE","true");
		}
		
		if (TIBCOInstaller.isLauncherPlatformIndependent)
		{
			// Only the platform-independent launcher file, named by TIBCOInstaller.filename, is
			// looked for, and if it is missing only the platform-independent flag is set.
			File toolsLauncher = new File(TIBCOInstaller.tibcoHome+"/tools/universal_installer/" + TIBCOInstaller.filename );
			
			if(!toolsLauncher.exists())
			{
				TIBCOInstaller.setVariable("TIBCO_PLATFORM_INDEPENDENT_INSTALLER_UPDATE","true");
			}
		}
	}
	
}
