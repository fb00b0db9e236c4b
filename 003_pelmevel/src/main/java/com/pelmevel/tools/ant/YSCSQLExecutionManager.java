/*
 * Ant task that walks a directory tree of .sql files and runs each file's statements against the
 * database. Subdirectories are handled depth first, before a directory's own files. When
 * multi-schema is on, a directory named after a known table type sends its files to that type's
 * connections; otherwise METADATA is used. Each file is split by a delimiter, taken from the task
 * attribute or derived from DB_VENDOR. The commonSchema map, shared for the whole run, keeps a
 * statement from running twice on the same target. The onError attribute decides whether SQL and
 * file errors abort the task or are only logged.
 */
package com.pelmevel.tools.ant;

import com.sterlingcommerce.woodstock.util.frame.Manager;
import com.pelmevel.shared.ysc.util.YSCColonyDbHelper;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.types.Path;
import org.apache.tools.ant.types.Reference;

public class YSCSQLExecutionManager extends Task {

	/**
	 * Ant Task for executing SQLs from the file system
	 */
	private static YFCLogCategory _cat = YFCLogCategory
			.instance(YSCSQLExecutionManager.class);

	private Path classpath;

	private Reference ref;

	/**
	 * Any value other than continue makes SQL, file-read and close errors throw instead of being
	 * logged or ignored.
	 */
	private String onError = "continue";

	/**
	 * Key is the connection parameters' text plus the statement text; once present, that statement
	 * is skipped for that target for the rest of the task, even if another file repeats it.
	 */
	Map<String, String> commonSchema = new HashMap<String, String>();

	public Path createClasspath() {
		if (classpath == null) {
			classpath = new Path(getProject());
		}
		// Creates the root path on first use and returns a new nested path element on each call.
		return this.classpath.createPath();
	}

	/**
	 * Adds a reference to a CLASSPATH defined elsewhere.
	 */
	public void setClasspathRef(Reference r) {
		createClasspath().setRefid(r);
		ref = r;
	}

	/**
	 * whether stop after failed task
	 * 
	 * @param onError
	 */
	public void setOnError(String onError) {
		this.onError = onError;
	}

	private String dir = "";

	public void setDir(String s) {
		dir = s;
	}

	private String delimiter = "";

	public void setDelimiter(String s) {
		delimiter = s;
	}

	private String filename = "";

	public void setFilename(String s) {
		filename = s;
	}

	/**
	 * executing SQL scripts from file system
	 */
	public void execute() throws BuildException {
		File parentDir = new File(dir);
		if (parentDir != null) {
			// A delimiter set in the build file is kept; only an empty or missing one is derived
			// from DB_VENDOR.
			if (YFCObject.isVoid(delimiter)) {
				populateDelimiter();
			}
			this.processSQLsInDirectory(parentDir);
		}
	}

	private void processSQLsInDirectory(File sqlDir) {
		YSCColonyDbHelper dbHelper = YSCColonyDbHelper.getInstance();

		// listFiles returns null when the path isn't a readable directory, so dir must name an
		// existing directory or the loop throws.
		File[] subDirs = sqlDir.listFiles();
		for (File subDir : subDirs) {
			// Recursing first means the deepest folders' scripts run before their parents'.
			if (subDir.isDirectory()) {
				processSQLsInDirectory(subDir);
			}
		}

		String tableType = null;
		// The upper-cased folder name picks the table type, e.g. a folder named configuration maps
		// to CONFIGURATION if that name is in the helper's list; any other folder falls back to
		// METADATA.
		if (dbHelper.isMultiSchemaEnabled()) {
			if (dbHelper.getTableTypeList()
					.contains(sqlDir.getName().toUpperCase())) {
				tableType = sqlDir.getName().toUpperCase();
			} else {
				tableType = "METADATA";
			}
		} else {
			tableType = "METADATA";
		}

		File[] sqlFiles = sqlDir
				.listFiles((FileFilter) new SQLFilesFilter());
		for (File sqlFile : sqlFiles) {
			// With no filename every .sql file runs; otherwise only files whose name equals it
			// exactly, in any folder of the tree.
			if (YFCObject.isVoid(filename)
					|| YFCObject.equals(filename, sqlFile.getName())) {
				System.out.println("Running " + sqlFile.getName()
						+ " From Folder " + sqlDir.getName());
			} else {
				System.out.println("filename passed: " + filename
						+ " Ignoring File: " + sqlFile.getName());
				
				continue;
			}

			String sql_text = getFileText(sqlFile);
			if (!YFCObject.isVoid(sql_text)) {
				// String.split treats the delimiter as a regular expression and drops trailing
				// empty strings, e.g. a file ending in two statements each followed by ; yields
				// two entries.
				String[] sqls = YFCObject.isVoid(delimiter) ? new String[] { sql_text }
						: sql_text.split(delimiter);
				if (sqls != null && sqls.length > 0) {
					executeSQLs(sqls,tableType);					
				}
			}
		}
	}
	
	private void populateDelimiter() {
		Properties sndboxProps = Manager.getProperties("si_config");
		String prop_db_vendor = sndboxProps.getProperty("DB_VENDOR");

		// Vendor names match by prefix, so any name starting with Oracle counts. A vendor matching
		// none of the three leaves the delimiter empty, and each file then runs as one statement;
		// DB_VENDOR must be set, since startsWith is called on it.
		if ("Oracle".equals(prop_db_vendor) || prop_db_vendor.startsWith("Oracle")) {
			if (delimiter == null || "".equals(delimiter)) {
				delimiter = "/";
			}
		} else if ("DB2".equals(prop_db_vendor) || prop_db_vendor.startsWith("DB2")) {
			if (delimiter == null || "".equals(delimiter)) {
				delimiter = ";";
			}
		} else if ("MSSQL".equals(prop_db_vendor) || prop_db_vendor.startsWith("MSSQL")) {
			if (delimiter == null || "".equals(delimiter)) {
				// The newline is part of the delimiter, so only a GO at the start of a line splits
				// the file.
				delimiter = "\nGO";
			}
		}
	}
	
	private void executeSQLs(String []sqls,String sTableType){
		List<java.sql.Connection> connectionList = new ArrayList<java.sql.Connection>();
		YSCColonyDbHelper dbHelper = YSCColonyDbHelper.getInstance();
		try {
			// Each colony's connection for the matching table type gets the statements, after its
			// current schema is set.
			if (dbHelper.isMultiSchemaEnabled()) {
				for (YSCColonyDbHelper.Colony oColony : dbHelper
						.getColonyList()) {
					for (YSCColonyDbHelper.TableType tableType : oColony
							.getTableTypes()) {
						if (YFCObject.equals(tableType.getTableType(),
								sTableType)) {
							YSCColonyDbHelper.ConnectionParams oConParams = tableType
									.getConnectionParam();
							java.sql.Connection oCon = oConParams.getConnection();
							dbHelper.setCurrentSchema(oCon, oConParams
									.getSchema(),onError);
							connectionList.add(oCon);
							for (String sql : sqls) {
								// Colonies or table types whose connection parameters print the
								// same text run each statement only once.
								if (!YFCObject.isVoid(sql)
										&& !commonSchema.containsKey(oConParams
												.toString()+ sql)) {
									commonSchema.put(oConParams.toString()+ sql, "Y");
									System.out.println("Executing SQL: " + sql+" @ "+oConParams.toString());
									try {
										oCon.prepareStatement(sql).execute();
									} catch (SQLException e) {
										// With continue, the failing statement is logged and the
										// rest still run; otherwise the exception leaves the loops
										// and the finally block still closes the connections
										// gathered so far.
										if(!YFCObject.equals(onError, "continue")){
											throw new YFCException(e);
										}
										_cat.error(e);
									}
									
								}
							}

						}
					}
				}
			} else {
				java.sql.Connection oCon = dbHelper.getMetadataConnection();
				List<String> sqlExecuted = new ArrayList<String>();
				for(String sql : sqls){
					if (!YFCObject.isVoid(sql) && !sqlExecuted.contains(sql)) {
						System.out.println("Executing SQL: " + sql);
						try {
							oCon.prepareStatement(sql).execute();
						} catch (SQLException e) {
							if(!YFCObject.equals(onError, "continue")){
								throw new YFCException(e);
							}
							_cat.error(e);
						}
						// The same connection is added once per executed statement; the isClosed
						// check below keeps repeated entries from being closed twice.
						connectionList.add(oCon);
					}	
				}
				
			}
		} finally {
			// Every connection used for this batch is closed here, whether the statements
			// succeeded or not.
			for (java.sql.Connection oCon : connectionList) {
				try {
					if (!oCon.isClosed()) {
						oCon.close();
					}
				} catch (SQLException e) {
					if (!YFCObject.equals(onError, "continue")) {
						throw new YFCException(e);
					}
				}
			}

		}

	
	}

	private String getFileText(File path) {
		FileReader fr = null;
		String text = "";
		try {
			fr = new FileReader(path);
		} catch (FileNotFoundException e) {
			if (!YFCObject.equals(onError, "continue")) {
				throw new YFCException(e);
			}
		}
		BufferedReader br = new BufferedReader(fr);

		StringBuffer buff = new StringBuffer();
		String line = "";
		try {
			while ((line = br.readLine()) != null) {
				// readLine strips each line ending and the platform separator is appended, so a
				// line starting with GO is always preceded by a newline and the MSSQL delimiter
				// matches.
				buff.append(line).append(System.getProperty("line.separator"));
			}
			text = buff.toString();
		} catch (IOException e) {
			if (!YFCObject.equals(onError, "continue")) {
				throw new YFCException(e);
			}
		} finally {
			try {
				br.close();
			} catch (IOException e) {
				if (!YFCObject.equals(onError, "continue")) {
					throw new YFCException(e);
				}
			}
		}
		return text;
	}

	public static class SQLFilesFilter implements FileFilter {
		public boolean accept(File file) {
			// The suffix check is case sensitive, so a file named X.SQL is skipped.
			if (file.getName().endsWith(".sql")) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Accepts only directories whose upper-cased name is in the helper's table type list; plain
	 * files and other folders are rejected.
	 */
	public static class TableTypeDirectoryFilter implements FileFilter {
		public boolean accept(File file) {
			YSCColonyDbHelper dbHelper = YSCColonyDbHelper.getInstance();
			List<String> tableTypes = dbHelper.getTableTypeList();
			if (file.isDirectory()) {
				String dirName = file.getName().toUpperCase();
				if (tableTypes.contains(dirName)) {
					return true;
				}
			}
			return false;
		}
	}

}
