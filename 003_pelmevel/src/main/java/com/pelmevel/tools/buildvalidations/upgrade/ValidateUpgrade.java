/*
 * Command-line check that fails when the previous release still ships migrator tasks.
 * validateUpgrade builds the path upgradeDir/previousVersion/transaction/xmls, reads
 * migrator_all.xml from it, and prints each Task element it finds. Every task found, and also a
 * missing directory, sets the shared static flag. main reads that flag afterwards and exits with
 * status -1 if it is set.
 */
package com.pelmevel.tools.buildvalidations.upgrade;

import com.pelmevel.tools.util.ArgumentParser;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

public class ValidateUpgrade {

	/**
	 * Static and never reset; validateUpgrade sets it through problemsFound, and main reads it
	 * after validateUpgrade returns.
	 */
	static boolean bProblemsFound = false;

	private static void problemsFound() {
		if (bProblemsFound == false) {
			bProblemsFound = true;
		}
	}

	public static void main(String[] args) {

		ArgumentParser parser = new ArgumentParser(args);
		Map<String, String> options = parser.getOptions();
		args = parser.getArgs();
		// Both values come from named options; an absent option yields null, which string
		// concatenation turns into the text "null" in the path.
		String upgradeDir = options.get("upgradeDir");
		String previousVersion = options.get("previousVersion");

		validateUpgrade(upgradeDir, previousVersion);

		System.out.println("No upgrade scripts are to be provided post Centaurus [9.1].");
		System.out.println();

		if (bProblemsFound == true) {
			printMessage("Upgrade Validations: FAILED");
			// A non-zero exit status lets a calling build script detect the failure.
			System.exit(-1);
		}
		else {
			printMessage("Upgrade Validations: PASSED");
		}
		return;
	}

	private static void validateUpgrade(String upgradeDir, String previousVersion) {
		System.out.println("Upgrade dir :: " + upgradeDir);
		System.out.println("Version :: " + previousVersion);
		//Identify the migrator file for the previous version
		File previousVersionUpgDir = new File(upgradeDir + File.separator + previousVersion + File.separator + "transaction"+ File.separator + "xmls");
		// Null if the directory does not exist, which is reported as a problem.
		File[] upgradefiles = previousVersionUpgDir.listFiles();
		if (upgradefiles == null) {
			System.out.println("Upgrade directory not found :: " + previousVersionUpgDir.getPath());
			problemsFound();
			return;
		}

		for (File upgradeFile : upgradefiles) {
			// The name is compared case-insensitively, and every other file in the directory is
			// ignored.
			if (upgradeFile.getName().equalsIgnoreCase("migrator_all.xml")) {

				YFCElement element = YFCDocument.getDocumentFor(upgradeFile).getDocumentElement();
				// getElementsByTagName searches each child's descendants, so any Task element at
				// any depth counts as a problem.
				Iterator<YFCElement> iter = element.getChildren().iterator();
				while (iter.hasNext()) {
					YFCElement childTasks = iter.next();
					YFCNodeList<YFCElement> taskList = childTasks
							.getElementsByTagName("Task");
					for (YFCElement taskElem : taskList) {
						problemsFound();
						System.out.println("+---------------------------------------------------------------------+");
						System.out.println("Migrator Found :::::::::: "+taskElem.getAttribute("Description"));
						// The input file is taken from TaskInfo's InputFile attribute; if that is
						// absent, the task's Class attribute is shown instead.
						if(taskElem.getChildElement("TaskInfo").hasAttribute("InputFile")){
							System.out.println("Input File     :::::::::: "+taskElem.getChildElement("TaskInfo").getAttribute("InputFile"));
						}
						else{
							System.out.println("Input File     :::::::::: "+taskElem.getAttribute("Class"));
						}

						System.out.println("+---------------------------------------------------------------------+");

					}
				}
			}
		}
	}
	private static void printMessage(String message) {
		System.out.println("+---------------------------------------------------------------------+");
		System.out.println("+" + message);
		System.out.println("+---------------------------------------------------------------------+");
	}
}
