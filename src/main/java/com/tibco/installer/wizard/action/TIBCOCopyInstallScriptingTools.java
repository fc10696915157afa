/*
 * Refreshes the installer's own scripting support files under the TIBCO home, choosing the work
 * from the referencePoint property. At pre-install it deletes tools/installscripts/bw and
 * tools/lib, copies the BW upgrade script to bw/build.xml, unzips the XML tools archive into
 * tools/lib, and returns. At any other reference point it deletes tools/scripts and
 * tools/PersistEnvVars.exe, then copies a series of setup files into tools, tools/scripts,
 * tools/lib and tools/installscripts. Each post-install copy has its own try, so one failure is
 * logged and the remaining files are still processed.
 */
package com.tibco.installer.wizard.action;

import com.installshield.database.designtime.ISSetupFileDef;
import com.installshield.wizard.service.WizardServices;
import com.tibco.installer.util.TIBCOFileUtilities;
import com.tibco.installer.util.TIBCOInstaller;
import com.tibco.installer.util.TIBCOLog;
import com.tibco.installer.util.TIBCOUniversalInstallerAction;
import com.tibco.installer.util.TIBCOUtils;

public class TIBCOCopyInstallScriptingTools extends TIBCOUniversalInstallerAction {
	/**
	 * referencePoint must be set, since equals is called on it directly; any value other than
	 * pre-install takes the post-install path.
	 */
	public void run() {

		WizardServices ws = TIBCOInstaller.installerWizardServices;
	    String absInstallLoc = TIBCOInstaller.tibcoHome;

		TIBCOLog.debug("::INFO::", "removing old scripts and lib files", TIBCOCopyInstallScriptingTools.class);
		String referencePoint = props.getProperty("referencePoint");

	    if (referencePoint.equals("pre-install")) {
		    TIBCOLog.debug("::INFO::", "reference point: pre-install", TIBCOCopyInstallScriptingTools.class);

            // Deleting the bw folder and extracting build.xml share one try, so if the delete
            // throws, build.xml is not extracted.
            try {

				//remove bw script dir - tools/installscripts/bw.
				_removeBWScriptDir(absInstallLoc);
				
				// extract BW build.xml = tools/installscripts/bw
				{
       		        TIBCOLog.debug("::INFO::", "extracting build.xml", TIBCOCopyInstallScriptingTools.class);

					// Each extraction follows the same steps: look up the setup file definition by
					// key in the installer database, resolve its storage key to a runtime file
					// location, and copy or unzip that file under the TIBCO home.
					ISSetupFileDef supportFile =
					ws.getISDatabase().getDatabaseDef().getSetupFile( "BW_UPGRADE_SCRIPT");
					String filePath = TIBCOInstaller.installerWizard.getRuntimeFileResourceLocation( supportFile.getStorageKey(), false, ws);
					
					String destDir = absInstallLoc;
					destDir += TIBCOInstaller.fsp + "tools/installscripts/bw";
					// The bw folder was removed just above, so it has to be recreated before
					// build.xml can be copied into it.
					TIBCOFileUtilities.createDirectory(destDir);
				    TIBCOFileUtilities.copyFile(filePath, destDir + "/build.xml", true);
				}
			} catch (Exception se) {
				TIBCOLog.debug("::ERROR::", "Exception encountered during extraction of taskdef script: "+se.getMessage(), TIBCOCopyInstallScriptingTools.class);
				TIBCOLog.printStackTrace(se);
			}

			// delete existing tools libs
			_removeOldToolsLib(absInstallLoc);

			{
				// tools/lib was deleted just before this block, so at pre-install its contents
				// come only from this archive.
				try {
       		        TIBCOLog.debug("::INFO::", "extracting XMLTOOLS", TIBCOCopyInstallScriptingTools.class);

					ISSetupFileDef supportFile =
					ws.getISDatabase().getDatabaseDef().getSetupFile( "XMLTOOLS_ZIP");
					String filePath = TIBCOInstaller.installerWizard.getRuntimeFileResourceLocation( supportFile.getStorageKey(), false, ws);
					
					String destDir = absInstallLoc;
					destDir += TIBCOInstaller.fsp + "tools/lib";
					TIBCOUtils.unzipFile(filePath, destDir);
				} catch (Exception se) {
					TIBCOLog.debug("::ERROR::", "Exception encountered during extraction of xmltools.zip: "+se.getMessage(), TIBCOCopyInstallScriptingTools.class);
					TIBCOLog.printStackTrace(se);
				}
			}
			
			// Pre-install stops here; the tools/scripts clean-up and the remaining copies run only
			// on a call with another reference point.
			return;
		} else {
		    TIBCOLog.debug("::INFO::", "reference point: post-install", TIBCOCopyInstallScriptingTools.class);
		}

		//first pass, delete from old location - tools/scripts and tools/PersistEnvVars.exe.
		_removeOldToolsFiles(absInstallLoc);

		try {
			// PersistEnvVars.exe is copied only on non-Unix platforms; on Unix the old copy is
			// still deleted above and nothing replaces it.
			if (!TIBCOInstaller.getIsUnixPlatform()) {

	            TIBCOLog.debug("::INFO::", "extracting persist env exe", TIBCOCopyInstallScriptingTools.class);
	            
				ISSetupFileDef supportFile =
				ws.getISDatabase().getDatabaseDef().getSetupFile( "PERSIST_ENV_EXE");
				String filePath = TIBCOInstaller.installerWizard.getRuntimeFileResourceLocation( supportFile.getStorageKey(), false, ws);
				
				String destDir = absInstallLoc;
				destDir += TIBCOInstaller.fsp + "tools";
				TIBCOFileUtilities.copyFile(filePath, destDir + "/PersistEnvVars.exe", true);
			}
		} catch (Exception se) {
			TIBCOLog.debug("::ERROR::", "Exception encountered during extraction of persist env exe: "+se.getMessage(), TIBCOCopyInstallScriptingTools.class);
			TIBCOLog.printStackTrace(se);
		}

		try {
            TIBCOLog.debug("::INFO::", "extracting taskdef.xml", TIBCOCopyInstallScriptingTools.class);
            
			ISSetupFileDef supportFile =
			ws.getISDatabase().getDatabaseDef().getSetupFile( "TASKDEF_SCRIPT");
			String filePath = TIBCOInstaller.installerWizard.getRuntimeFileResourceLocation( supportFile.getStorageKey(), false, ws);
			
			String destDir = absInstallLoc;
			destDir += TIBCOInstaller.fsp + "tools/scripts";
			// tools/scripts was deleted by _removeOldToolsFiles, so it is recreated here. Each
			// later block repeats createDirectory, so it still works when an earlier block failed
			// before creating the folder.
			TIBCOFileUtilities.createDirectory(destDir);
		    TIBCOFileUtilities.copyFile(filePath, destDir + "/taskdef.xml", true);
		} catch (Exception se) {
			TIBCOLog.debug("::ERROR::", "Exception encountered during extraction of taskdef script: "+se.getMessage(), TIBCOCopyInstallScriptingTools.class);
			TIBCOLog.printStackTrace(se);
		}
		
		try {
            TIBCOLog.debug("::INFO::", "extracting install-support-taskdef.xml", TIBCOCopyInstallScriptingTools.class);
            
			ISSetupFileDef supportFile =
			ws.getISDatabase().getDatabaseDef().getSetupFile( "INSTALL_SUPPORT_TASKDEF_SCRIPT");
			String filePath = TIBCOInstaller.installerWizard.getRuntimeFileResourceLocation( supportFile.getStorageKey(), false, ws);
			
			String destDir = absInstallLoc;
			destDir += TIBCOInstaller.fsp + "tools/scripts";
			TIBCOFileUtilities.createDirectory(destDir);
		    TIBCOFileUtilities.copyFile(filePath, destDir + "/install-support-taskdef.xml", true);
		} catch (Exception se) {
			TIBCOLog.debug("::ERROR::", "Exception encountered during extraction of install support taskdef script: "+se.getMessage(), TIBCOCopyInstallScriptingTools.class);
			TIBCOLog.printStackTrace(se);
		}

		try {
            TIBCOLog.debug("::INFO::", "extracting sync-machine-model.xml", TIBCOCopyInstallScriptingTools.class);
            
			ISSetupFileDef supportFile =
			ws.getISDatabase().getDatabaseDef().getSetupFile( "SYNC_MACHINEMODEL_SCRIPT");
			String filePath = TIBCOInstaller.installerWizard.getRuntimeFileResourceLocation( supportFile.getStorageKey(), false, ws);
			
			String destDir = absInstallLoc;
			destDir += TIBCOInstaller.fsp + "tools/scripts";
			TIBCOFileUtilities.createDirectory(destDir);
		    TIBCOFileUtilities.copyFile(filePath, destDir + "/sync-machine-model.xml", true);
		} catch (Exception se) {
			TIBCOLog.debug("::ERROR::", "Exception encountered during extraction of sync machine model script: "+se.getMessage(), TIBCOCopyInstallScriptingTools.class);
			TIBCOLog.printStackTrace(se);
		}

		try {
            TIBCOLog.debug("::INFO::", "extracting TIBCOInstallXMLParser.jar", TIBCOCopyInstallScriptingTools.class);
            
			ISSetupFileDef supportFile =
			ws.getISDatabase().getDatabaseDef().getSetupFile( "TIBCOInstallXMLParser");
			// tools/lib is not cleared on this path, so files unzipped there at pre-install stay
			// alongside the jars copied here.
			String filePath = TIBCOInstaller.installerWizard.getRuntimeFileResourceLocation( supportFile.getStorageKey(), false, ws);
			
			String destDir = absInstallLoc;
			destDir += TIBCOInstaller.fsp + "tools/lib";
			TIBCOFileUtilities.createDirectory(destDir);
		    TIBCOFileUtilities.copyFile(filePath, destDir + "/TIBCOInstallXMLParser.jar", true);
		} catch (Exception se) {
			TIBCOLog.debug("::ERROR::", "Exception encountered during extraction of taskdef script: "+se.getMessage(), TIBCOCopyInstallScriptingTools.class);
			TIBCOLog.printStackTrace(se);
		}

		try {
            TIBCOLog.debug("::INFO::", "extracting TIBCOInstallerInfoReader.jar", TIBCOCopyInstallScriptingTools.class);
            
			ISSetupFileDef supportFile =
			ws.getISDatabase().getDatabaseDef().getSetupFile( "TIBCOInstallerInfoReader");
			String filePath = TIBCOInstaller.installerWizard.getRuntimeFileResourceLocation( supportFile.getStorageKey(), false, ws);
			
			String destDir = absInstallLoc;
			destDir += TIBCOInstaller.fsp + "tools/lib";
			TIBCOFileUtilities.createDirectory(destDir);
		    TIBCOFileUtilities.copyFile(filePath, destDir + "/TIBCOInstallerInfoReader.jar", true);
		} catch (Exception se) {
			TIBCOLog.debug("::ERROR::", "Exception encountered during extraction of taskdef script: "+se.getMessage(), TIBCOCopyInstallScriptingTools.class);
			TIBCOLog.printStackTrace(se);
		}

		try {
            TIBCOLog.debug("::INFO::", "extracting bwpluginhotfix.xml", TIBCOCopyInstallScriptingTools.class);
            
			// tools/installscripts is never deleted as a whole; only its bw subfolder is cleared,
			// and that happens at pre-install.
			ISSetupFileDef supportFile =
			ws.getISDatabase().getDatabaseDef().getSetupFile( "BW_PLUGIN_HOTFIX");
			String filePath = TIBCOInstaller.installerWizard.getRuntimeFileResourceLocation( supportFile.getStorageKey(), false, ws);
			
			String destDir = absInstallLoc;
			destDir += TIBCOInstaller.fsp + "tools/installscripts";
			TIBCOFileUtilities.createDirectory(destDir);
		    TIBCOFileUtilities.copyFile(filePath, destDir + "/bwpluginhotfix.xml", true);
		} catch (Exception se) {
			TIBCOLog.debug("::ERROR::", "Exception encountered during extraction of taskdef script: "+se.getMessage(), TIBCOCopyInstallScriptingTools.class);
			TIBCOLog.printStackTrace(se);
		}

		//extract commontasks.xml
		{
			try {
	            TIBCOLog.debug("::INFO::", "extracting commontasks.xml ", TIBCOCopyInstallScriptingTools.class);
	            
				ISSetupFileDef supportFile =
				ws.getISDatabase().getDatabaseDef().getSetupFile( "COMMON_TASKS_SCRIPT");
				// commontasks.xml goes into tools/installscripts next to bwpluginhotfix.xml and is
				// the last file copied on this path.
				String filePath = TIBCOInstaller.installerWizard.getRuntimeFileResourceLocation( supportFile.getStorageKey(), false, ws);
				
				String destDir = absInstallLoc;
				destDir += TIBCOInstaller.fsp + "tools/installscripts";
				TIBCOFileUtilities.createDirectory(destDir);
			    TIBCOFileUtilities.copyFile(filePath, destDir + "/commontasks.xml", true);
			} catch (Exception se) {
				TIBCOLog.debug("::ERROR::", "Exception encountered during extraction of taskdef script: "+se.getMessage(), TIBCOCopyInstallScriptingTools.class);
				TIBCOLog.printStackTrace(se);
			}
		}
	}
	
	/**
	 * Removes only the bw subfolder, leaving the other files in tools/installscripts in place.
	 */
	private void _removeBWScriptDir(String dir) {
		TIBCOFileUtilities.deleteDir(dir + "/tools/installscripts/bw");
	}
	
	/**
	 * Removes the whole tools/lib folder; it is called only on the pre-install path, before the
	 * XML tools archive is unzipped.
	 */
	private void _removeOldToolsLib(String dir) {
		TIBCOFileUtilities.deleteDir(dir + "/tools/lib");
	}	
	
	/**
	 * Called on the post-install path on every platform, so PersistEnvVars.exe is deleted even
	 * where it will not be copied back.
	 */
	private void _removeOldToolsFiles(String dir) {
		TIBCOFileUtilities.deleteDir(dir + "/tools/scripts");
		TIBCOFileUtilities.deleteFile(dir + "/tools/PersistEnvVars.exe");
	}
	
}
