package com.pelmevel.tools.ant;

import com.pelmevel.yfc.log.YFCLogCategory;

import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.StringTokenizer;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/**
 * Compares CustomDBViews scripts between the old and new runtime per table-type directory and
 * writes the CREATE statements for views only in the new runtime to a scratch SQL file.
 */
public class ViewsComparator extends Task {
	private static YFCLogCategory	_cat							= YFCLogCategory
																			.instance(ViewsComparator.class);
	private String	dbType;
	private String	oldRuntime;
	private String	runtime;

	public void setDbType(String dbType) {
		this.dbType = dbType;
	}

	public void setOldRuntime(String oldRuntime) {
		this.oldRuntime = oldRuntime;
	}

	public void setRuntime(String runtime) {
		this.runtime = runtime;
	}

	public ViewsComparator() {
		super();
	}

	@Override
	public void execute() throws BuildException {
		try {
			
			_cat.info("*****************************************");
			_cat.info("Inside execute method of ViewsComparator.");
			_cat.debug("dbType:" + dbType);
			_cat.debug("oldRuntime:" + oldRuntime);
			_cat.debug("runtime:" + runtime);
			_cat.info("*****************************************");
		
		String strNewViewsDir =  runtime + "/database/" + dbType +"/scripts/CustomDBViews";
		_cat.debug("strNewViewsDir:" + strNewViewsDir);
		HashMap<String, HashMap<String, String>> hmNewViewDir = new HashMap<String, HashMap<String, String>>();
		createViewsMap(strNewViewsDir, hmNewViewDir);

		String strOldViewsDir =  oldRuntime + "/database/" + dbType +"/scripts/CustomDBViews";
		_cat.debug("strOldViewsDir:" + strOldViewsDir);
		HashMap<String, HashMap<String, String>> hmOldViewDir = new HashMap<String, HashMap<String, String>>();
		createViewsMap(strOldViewsDir, hmOldViewDir);

			
		//For entire new Views directory , find its old corresponding version. 
		for (Map.Entry<String, HashMap<String, String>> entry : hmNewViewDir
				.entrySet()) {
			String strTableTypeDir_New = entry.getKey();
			HashMap<String, String> hmViewSQLs_New = entry.getValue();
			HashMap<String, String> hmViewSQLs_Old = hmOldViewDir
					.get(strTableTypeDir_New);
			// Table-type directories present only in the new runtime are skipped entirely.
			if (hmViewSQLs_Old != null) {
				ArrayList<String> listQuery = new ArrayList<String>();
				// For every pair of view from new directory, verify with old
				// directory
				for (Map.Entry<String, String> view_New : hmViewSQLs_New
						.entrySet()) {
					String strViewName_New = view_New.getKey();
					String strViewQuery_New = view_New.getValue();
					if (hmViewSQLs_Old.containsKey(strViewName_New)) {
						// Verify view definition with old directory.
						String strViewQuery_Old = hmViewSQLs_Old
								.get(strViewName_New);
						// Definitions are compared ignoring case and spaces only, so a change in
						// line breaks or tabs also counts as modified.
						if (strViewQuery_Old.replace(" ", "")
								.equalsIgnoreCase(
										strViewQuery_New.replace(" ", ""))) {

						} else {
							// Changed views are only warned about; their SQL is not written to the
							// scratch file.
							System.out
									.println("WARNING: View Definition is modified but View name is not changed for :"
											+ view_New.getKey()
											+ ". It is recommended that the old view is dropped and new one created manually.");
						}
					} else {
						// Old Directories does not have this view so has been
						// added in new DB , it needs to be
						// added in DB
						listQuery.add(strViewQuery_New);
					}
				}
				// If there are any queries to write, write them to a file
				// in the scratch folder.
				if (!listQuery.isEmpty()) {
					String strPath = runtime +"/Migration/scratch/" + strTableTypeDir_New;
					_cat.debug("Scratch Dir Path:" + strPath);
					// mkdir creates just the last level, so the Migration/scratch parent must
					// already exist.
					new File(strPath).mkdir();
					PrintWriter writer = new PrintWriter(strPath
							+ "/Queries_To_Run.sql", "UTF-8");
					_cat.debug("Query which is being written to the scratch file is :");
					for (String strQuery : listQuery) {
						_cat.debug(strQuery);
						writer.println(strQuery);
					}
					writer.close();
				} else {
					_cat.debug("No Views Difference in " + strTableTypeDir_New);
				}

			}
		}
		}
		catch (Exception e){
			_cat.debug(e.getMessage());
			e.printStackTrace();
			throw new BuildException(e);
		}
	}

	private void createViewSQLMap(File sqlFile, HashMap<String, String> hmSQL)
			throws Exception {

		// The statement delimiter is "/" for oracle and ";" for db2; any other dbType leaves it
		// null.
		String strDelim = null;

		if ("oracle".equals(dbType)) {
			strDelim = "/";
		} else if ("db2".equals(dbType)) {
			strDelim = ";";
		}
		StringBuilder sbSQLQuery = new StringBuilder();
		Scanner newScanner = new Scanner(sqlFile);
		while (newScanner.hasNextLine()) {
			String strLine = newScanner.nextLine().trim();
			// skip empty lines and SQL comment lines
			if (strLine.isEmpty() || strLine.startsWith("--")) {
				continue;
			}
			// Lines are joined with a leading space, so a statement becomes one line; the caller's
			// compare ignores those spaces.
			sbSQLQuery.append(" " + strLine);
			// Found the delimiter for the sql query, now parse the querylines
			// for the view name and definition.
			if (strLine.startsWith(strDelim) || strLine.endsWith(strDelim)) {
				sbSQLQuery = parseQueryLine(hmSQL, sbSQLQuery);
			}
		}

		// Reached end of the file with a query that was not terminated by
		// a delimiter.
		if (sbSQLQuery.length() != 0) {
			sbSQLQuery.append(strDelim);
			sbSQLQuery = parseQueryLine(hmSQL, sbSQLQuery);
		}

	}

	/**
	 * Returns a fresh empty buffer, so the caller starts the next statement clean whether or not a
	 * view was found.
	 */
	private StringBuilder parseQueryLine(HashMap<String, String> hmSQL,
			StringBuilder sbSQLQuery) {
		String strQuery = sbSQLQuery.toString().trim();
		sbSQLQuery = new StringBuilder();
		// found the views create string. Parse query line here to put in the
		// hashmap.
		if (strQuery.toUpperCase().startsWith("CREATE")) {
			StringTokenizer tokenizer = new StringTokenizer(strQuery);
			boolean bToken = false;
			// The token following the VIEW keyword is taken as the view name.
			while (tokenizer.hasMoreTokens()) {
				String strToken = tokenizer.nextToken();
				if (bToken) {
					hmSQL.put(strToken, strQuery);
					return sbSQLQuery;
				}
				if ("VIEW".equalsIgnoreCase(strToken)) {
					bToken = true;
				}
			}
		}
		return sbSQLQuery;
	}
	/**
	 * Only subdirectories become map keys; plain files directly under the views directory are
	 * ignored, and every file in a subdirectory is parsed as SQL.
	 */
	private void createViewsMap(String strViewsDir,
			HashMap<String, HashMap<String, String>> hmViewDir) throws Exception {
		File viewdir = new File(strViewsDir);
		for (File tableTypeDir : viewdir.listFiles()) {
			String strTableTypeName = tableTypeDir.getName();
			HashMap<String, String> hmViewSqls = new HashMap<String, String>();
			if (tableTypeDir.isDirectory()) {
				for (File sqlFile : tableTypeDir.listFiles()) {
					createViewSQLMap(sqlFile, hmViewSqls);
				}
				hmViewDir.put(strTableTypeName, hmViewSqls);
			}
		}

	}
}
