/*
 * Writes a CSV listing of every .jar found recursively under an install directory, with one row
 * per jar giving its file name, a product label and its absolute path. execute hands off to
 * executeFileSearcher, which first opens the output file and checks the install directory. It then
 * writes a header row and labels each jar by substring tests on its absolute path. The if/else
 * chain is ordered, so the first matching test wins. main runs the same task outside Ant from two
 * command-line arguments.
 */
package com.pelmevel.tools.ant;

import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.util.YFCCommon;

import java.io.File;
import java.io.FileWriter;
import java.util.Collection;
import java.util.Iterator;

import org.apache.commons.io.FileUtils;
import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

public class JarListFinder extends Task {

	/**
	 * Path of the CSV to create. If it is not set, the task fails before any scanning.
	 */
	private String outputfile = null;

	public void setOutputfile(String outputfile) {
		this.outputfile = outputfile;
	}

	private String installdir = null;

	public void setInstalldir(String installdir) {
		this.installdir = installdir;
	}

	public JarListFinder() {

	}

	public void execute() throws BuildException {

		executeFileSearcher();

	}

	/**
	 * Each precondition throws BuildException before any row is written: an empty outputfile, a
	 * writer that cannot be opened, or an install dir that is void or does not exist.
	 */
	private void executeFileSearcher() {

		FileWriter outFileWriter = null;
		if (!YFCObject.isVoid(this.outputfile)) {
			try {
				outFileWriter = new FileWriter(this.outputfile);
			} catch (Exception ex) {
				throw new BuildException("Cannot create output file", ex);
			}

		} else {
			throw new BuildException("Cannot create output file");
		}

		File installdirname = new File(this.installdir);
		if (YFCCommon.isVoid(installdirname) || !installdirname.exists()) {
			throw new BuildException("install dir doesn't exist");
		}
		System.out.println("installdirname:" + installdirname);
		// The extension is given without the dot. With recursive set to true, listFiles also
		// returns matches from every subdirectory.
		String[] extensions = { "jar" };
		Collection allinstallfiles = FileUtils.listFiles(installdirname,
				extensions, true);

		try {

			outFileWriter.write("Jar Name,Product Name,Install Directory Path"
					+ "\n");
			for (Iterator iterator = allinstallfiles.iterator(); iterator
					.hasNext();) {

				File file = (File) iterator.next();
				String fileabspath = file.getAbsolutePath();
				// Each test uses contains on the whole absolute path, so a keyword inside the
				// install directory prefix matches every jar. Order matters here: a path
				// containing COM-Analytics reaches its own branch before the general COM test,
				// which would otherwise claim it. The Add-in names are excluded from the COM and
				// WMS tests for the same reason.
				if (fileabspath.contains("installed_data")
						|| fileabspath.contains("tmp")) {
					// installer data and temporary jars are not listed
				} else if (fileabspath.contains("middleware")
						|| fileabspath.contains("pca")) {

					outFileWriter.write(file.getName()
							+ ",Steling Product Packages,"
							+ fileabspath + "\n");
				} else if (fileabspath.contains("smcfs")
						|| fileabspath.contains("scecore")
						|| fileabspath.contains("3rdParty")
						|| fileabspath.contains("Migration")) {
					outFileWriter.write(file.getName() + ",OMS,"
							+ fileabspath + "\n");
				} else if (fileabspath.contains("Cognos_BI_content")
						|| fileabspath.contains("sbi")
						|| fileabspath.contains("Adaptive_Analytics_Content")) {
					outFileWriter.write(file.getName()
							+ ",Business Intelligence," + fileabspath + "\n");
				} else if (fileabspath.contains("OMS-Analytics")) {
					outFileWriter.write(file.getName() + ",OMS Analytics,"
							+ fileabspath + "\n");
				} else if (fileabspath.contains("COM-Analytics")) {
					outFileWriter.write(file.getName() + ",COM Analytics,"
							+ fileabspath + "\n");
				} else if (fileabspath.contains("WMS-Analytics")) {
					outFileWriter.write(file.getName() + ",WMS Analytics,"
							+ fileabspath + "\n");
				} else if (fileabspath.contains("COM")
						&& !fileabspath.contains("COM_Add-in")) {
					outFileWriter.write(file.getName() + ",COM," + fileabspath
							+ "\n");
				} else if (fileabspath.contains("COM_Add-in")) {
					outFileWriter.write(file.getName() + ",COM Add-in,"
							+ fileabspath + "\n");
				} else if ((fileabspath.contains("WMS")
						&& !fileabspath.contains("WMS_Add-in"))
						|| fileabspath.contains("voxware")) {
					outFileWriter.write(file.getName() + ",WMS," + fileabspath
							+ "\n");
				} else if (fileabspath.contains("WMS_Add-in")) {
					outFileWriter.write(file.getName() + ",WMS Add-in,"
							+ fileabspath + "\n");
				} else if (fileabspath.contains("sbc")) {
					outFileWriter.write(file.getName()
							+ ",Sterling Business Center," + fileabspath + "\n");
				} else if (fileabspath.contains("sic")) {
					outFileWriter.write(file.getName()
							+ ",Steling Item Configurator," + fileabspath
							+ "\n");
				} else {
					outFileWriter.write(file.getName() + ",Platform,"
							+ fileabspath + "\n");
				}

			}
			if (!YFCObject.isVoid(outFileWriter)) {
				outFileWriter.close();

			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Expects args[0] as the output file and args[1] as the install directory.
	 */
	public static void main(String args[]) {
		JarListFinder filesearcher = new JarListFinder();
		filesearcher.setOutputfile(args[0]);
		filesearcher.setInstalldir(args[1]);
		filesearcher.execute();
		System.out.println("done\n");
	}

}
