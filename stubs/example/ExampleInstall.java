// The start: a stand-in for the installer engine that does the engine's part for one install on
// this machine and runs the wizard actions in install order.
package example;

import com.installshield.wizard.Wizard;
import com.installshield.wizard.service.WizardServices;
import com.tibco.installer.util.TIBCODynamicSuiteProductObject;
import com.tibco.installer.util.TIBCOInstaller;
import com.tibco.installer.wizard.action.TIBCOACLFixWizardAction;
import com.tibco.installer.wizard.action.TIBCOCopyInstallScriptingTools;
import com.tibco.installer.wizard.action.TIBCOUpdateEnvironmentsFile;

import java.io.File;
import java.util.Map;

public class ExampleInstall
{
	/**
	 * Arguments: the home folder, the setup-files folder, and optionally the file name of a
	 * platform-independent launcher.
	 */
	public static void main(String[] args) throws Exception
	{
		// The JVM picks its process launcher by os.name when it first starts a process, and knows
		// no Windows on a Unix machine: a run with -Dos.name=Windows, which takes the actions'
		// Windows path here, has it picked under this machine's own name first.
		String osName = System.getProperty("os.name");
		if (osName.startsWith("Windows") && File.separatorChar == '/')
		{
			System.setProperty("os.name", "Linux");
			Class.forName("java.lang.ProcessImpl");
			System.setProperty("os.name", osName);
		}

		File home = new File(args[0]).getAbsoluteFile();
		File setupFiles = new File(args[1]).getAbsoluteFile();
		TIBCOInstaller.tibcoHome = home.getPath();
		TIBCOInstaller.tibcoHomeName = home.getName();
		TIBCOInstaller.tibcoHomeDesc = "home at " + home.getPath();
		TIBCOInstaller.tibcoHomeConfigDir = new File(home, "config").getPath();
		TIBCOInstaller.tibcoHomeTimestamp = String.valueOf(System.currentTimeMillis());
		TIBCOInstaller.installerWizardServices = new WizardServices(setupFiles);
		TIBCOInstaller.installerWizard = new Wizard(setupFiles);
		if (args.length > 2)
		{
			TIBCOInstaller.isLauncherPlatformIndependent = true;
			TIBCOInstaller.filename = args[2];
		}
		TIBCOInstaller.readTibcoHomeFile();

		new TIBCOUpdateEnvironmentsFile().run();
		for (String referencePoint : new String[] { "pre-install", "post-install" })
		{
			TIBCOCopyInstallScriptingTools copyTools = new TIBCOCopyInstallScriptingTools();
			copyTools.props.setProperty("referencePoint", referencePoint);
			copyTools.run();
		}
		new TIBCOACLFixWizardAction().run(new TIBCODynamicSuiteProductObject());

		for (Map.Entry<String, String> variable : TIBCOInstaller.variables.entrySet())
			System.out.println(variable.getKey() + "=" + variable.getValue());
	}
}
