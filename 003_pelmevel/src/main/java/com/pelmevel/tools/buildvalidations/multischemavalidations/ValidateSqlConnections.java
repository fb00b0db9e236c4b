/*
 * An Ant task that reads every file in its nested filesets line by line and logs each line outside
 * comments that contains the configured search string. If any hit is found, execute fails the
 * build. The hit count is a static field, shared by every instance of the task in the same JVM.
 */
package com.pelmevel.tools.buildvalidations.multischemavalidations;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.DirectoryScanner;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.types.FileSet;

/**
 * Validation to find all java.sql.Connection used from Api Implementations Code.
 * 
 */
public class ValidateSqlConnections extends Task {

	/**
	 * Ant calls addFileset once for each nested fileset element; execute scans them in the order
	 * they were added.
	 */
	private List filesets = new LinkedList();

	public void addFileset(FileSet fs) {
		filesets.add(fs);
	}

	private String searchString = "";

	public void setSearchString(String s) {
		searchString = s;
	}

	/**
	 * Incremented by validate for each matching line, across all files and filesets; execute
	 * compares it with zero to decide whether the build fails.
	 */
	private static int totalInstances = 0;

	public void execute() throws BuildException {

		log("\n\nMulti-Schema Validations: Starting java.sql.Connection Validations.\n");
		try {
			Iterator it = filesets.iterator();
			while (it.hasNext()) {
				FileSet fs = (FileSet) it.next();
				// project is the field inherited from Task; the scanner resolves the fileset's
				// include and exclude patterns relative to its base directory.
				DirectoryScanner ds = fs.getDirectoryScanner(project);
				File basedir = ds.getBasedir();
				String[] files = ds.getIncludedFiles();
				validate(files, basedir);
			}
			log("\n\nNo. of instances found: " + totalInstances);
			if (totalInstances > 0) {
				log("\n\nSQL Queries executed without getting a Connetiong using Entity's TableType could result in SQL Exceptions in Multi-Schema Mode.");
				log("Use getConnection(YFSContext ctx, YFCEntityDBHome anEntityDBHome) or getConnection(YFSContext ctx, String sTableType) methods exposed in YSCMultiSchemaHelper Class.");
				throw new BuildException("Problems with getting java.sql.Connection object found in source code.");
			}
		} finally {
			// Runs even when the BuildException above is thrown, so the finishing message is
			// always logged.
			log("\n\nMulti-Schema Validations: Finishing java.sql.Connection Validations.\n");
		}
	}

	/**
	 * @param files
	 *            files to scan, relative to basedir
	 * @param basedir
	 *            base directory of the files
	 */
	private void validate(String[] files, File basedir) {
		for (int i = 0; i < files.length; i++) {
			String sErrorString = null;
			File f = new File(basedir, files[i]);
			FileReader fileReader = null;
			BufferedReader bufferReader = null;
			try {
				fileReader = new FileReader(f);
				bufferReader = new BufferedReader(fileReader);
				String line = "";
				int lineNo = 0;
				boolean isComment = false;
				while ((line = bufferReader.readLine()) != null) {
					line = line.trim();
					lineNo++;
					// Skip the commented lines!
					if (line.startsWith("/*")
							|| line.endsWith("*/")) {
						isComment = true;
					}

					if (!isComment && !line.startsWith("//")) {
						if (line.contains(searchString)) {
							totalInstances++;
							log("java.sql.Connection Opened at Line No. " + lineNo +" in Class: " + f.getAbsolutePath());
						}
					}

					if (line.endsWith("*/")) {
						isComment = false;
					}

				}
			} catch (IOException ioe) {
				// An unreadable file is logged and skipped, and the loop moves on to the next
				// file.
				ioe.printStackTrace();
				sErrorString = "IO exception occured:" + ioe.getMessage();
				log(sErrorString);
			} finally {
				try {
					if (bufferReader != null) {
						// Closing the BufferedReader also closes the FileReader it wraps.
						bufferReader.close();
						bufferReader = null;
						fileReader = null;
					}
				} catch (IOException ioe) {
					log("IOException: " + ioe);
				}
			}
		}
	}
}
