/*
 * On platforms other than Unix, runs tibaclfix.exe from tools/tibacl under the TIBCO home, passing
 * that home as its only argument. It waits for the tool to finish and sends its stderr to a
 * temporary file. Each line of that file is copied into the debug log, then the result is logged
 * by whether the return code is zero. IOException and NoSuchElementException are caught and their
 * stack traces logged, so no failure leaves the action.
 */
package com.tibco.installer.wizard.action;

import com.tibco.installer.util.TIBCODynamicSuiteProductObject;
import com.tibco.installer.util.TIBCOExecAction;
import com.tibco.installer.util.TIBCOInstaller;
import com.tibco.installer.util.TIBCOLog;
import com.tibco.installer.util.TIBCOUniversalInstallerAction;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.NoSuchElementException;

public class TIBCOACLFixWizardAction extends TIBCOUniversalInstallerAction
{
	public void run(TIBCODynamicSuiteProductObject dspo)
	{
		// Returns before anything else on Unix, so the tool is launched only on other platforms.
		if (TIBCOInstaller.getIsUnixPlatform())
			return;
		
		char fsp = File.separatorChar;

        TIBCOLog.debug("::INFO::", "calling run method", TIBCOACLFixWizardAction.class);
        try
        {
    		String tibcohome = TIBCOInstaller.tibcoHome;
	        String tibACLFix = tibcohome + fsp + "tools"+fsp+"tibacl"+fsp+"tibaclfix.exe";
	        
	        TIBCOLog.debug("::INFO::", "tibaclfix=" + tibACLFix, TIBCOACLFixWizardAction.class);

		    // run tibaclfix on the TIBCO home, capturing stderr in a temp file
	        TIBCOExecAction cmd = new TIBCOExecAction();
	        cmd.setCommand(tibACLFix);
	        // Waiting for completion means the stderr file is read only after the tool has
	        // finished writing to it.
	        cmd.setWaitForCompletion(true);

	        String[] args = new String[1];
	        args[0] = tibcohome;
	        // The temp file only carries stderr back; the finally below deletes it even when
	        // running the tool or reading the file throws.
	        File tmpf = File.createTempFile("tibaclfix",".txt");
	        try {
	        	cmd.setStderrDestination(tmpf.getAbsolutePath());
	        	cmd.setArguments(args);
	        	cmd.run();
				FileInputStream inStr = new FileInputStream(tmpf);
				BufferedReader in = new BufferedReader(new InputStreamReader(inStr));
				String line;
				try {
					while ((line=in.readLine()) != null) {
						TIBCOLog.debug("::INFO::", line);
					}
				} finally {
					// Closing the outer reader also closes the wrapped FileInputStream, so the
					// file is no longer held open when the outer finally deletes it.
					in.close();
				}
	        } finally {
	        	tmpf.delete();
	        }
    		
            // check return code
            if (cmd.getReturnValue()==0) {
                TIBCOLog.debug("::INFO::", "Permission setting was successful");
            } else {
                TIBCOLog.debug("::INFO::", "Permission setting failed");
            }
      	    
        } catch (IOException e) {
        	TIBCOLog.printStackTrace(e);
        } catch (NoSuchElementException e) {
        	TIBCOLog.printStackTrace(e);
        }
		}
	
		
}
