package com.pelmevel.tools.ant;

import com.ibm.icu.util.StringTokenizer;
import com.sterlingcommerce.woodstock.util.frame.Manager;
import com.pelmevel.shared.ysc.util.YSCColonyDbHelper;
import com.pelmevel.shared.ysc.util.YSCMultiSchemaHelper;
import com.pelmevel.ycp.sys.admin.YCPLoggerImpl;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogRegistry;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSSystem;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.taskdefs.SQLExec;
import org.apache.tools.ant.types.Path;
import org.apache.tools.ant.types.Reference;

/**
 * Ant task that reads an XML file of column elements and runs each element's insert or drop SQL,
 * chosen by database type and by whether the element's ApplyToVersions lists oldVersion, against
 * the default pool or against every matching multi-schema connection.
 */
public class DropColumnOverride extends Task {

    private static YFCLogCategory _cat = YFCLogCategory.instance(DropColumnOverride.class);

    private Path classpath;

    private Reference ref;

    private boolean autocommit = true;

    private boolean bTraceEnabled = false;

    private String sTraceLevel = null;

    /**
     * A non-empty trace level turns on tracing, which registers the logger at the start of execute
     * and removes it after each query run.
     */
    public void setTraceLevel(String sTraceLevel) {
        this.sTraceLevel = sTraceLevel;
        if (!YFCObject.isVoid(this.sTraceLevel)) {
            bTraceEnabled = true;
        }
    }

    // The version which is being applied for this drop or add column
    private String oldVersion = null;

    public void setOldVersion(String oldVersion) {
        this.oldVersion = oldVersion;
    }

    // what to do if we get an error
    private String onError = "continue";

    // for the resultproperty attribute
    private String resultProperty;

    private String srcFile;

    /**
     * What to do in case of an error. Optional, default is "continue", which means
     * keep going. Other values: stop, abort
     */
    public void setOnerror(SQLExec.OnError action) {
        // remember that SQLExec inner class is a subclass of EnumeratedAttribute
        onError = action.getValue();
    }

    /**
     * Set the classpath reference to be used for this task.
     *
     * @param r a reference to an existing classpath.
     */
    public void setClasspathRef(Reference r) {
        // The reference is also kept in ref, because every yantrasql subtask created later is
        // handed the same classpath reference.
        createClasspath().setRefid(r);

        ref = r;
    }

    /**
     * Create the classpath to be used for this task.
     */
    public Path createClasspath() {
        // The path is created lazily, and each call returns a new nested path element inside it.
        if (this.classpath == null) {
            this.classpath = new Path(getProject());
        }
        return this.classpath.createPath();
    }

    /**
     * Set this attribute to a name of a parameter which will hold the value returned
     * by the executed sql script. Optional.
     *
     * @param resultProperty Name of an ant property in which to place the return value from the executed procedure.
     */
    public void setResultProperty(String resultProperty) {
        this.resultProperty = resultProperty;
    }

    public void setSrcFile(String srcFile) {
        this.srcFile = srcFile;
    }

    private boolean insert = true;

    public void setInsert(boolean insert) {
        this.insert = insert;
    }

    /**
     * If {@link #resultProperty} is set, set its value to the given result.
     *
     * @param result the result is zero or not.
     */
    protected void maybeSetResultPropertyValue(int result) {
        String res = Integer.toString(result);
        if (resultProperty != null) {
            getProject().setNewProperty(resultProperty, res);
        }
    }

    /**
     * Execute the objects
     *
     * @exception BuildException on error
     */
    public void execute() throws BuildException {
        YFSSystem.getProperty("DB_VENDOR");
        if (bTraceEnabled) {
            YCPLoggerImpl.getInstance().setTraceLevel("DropColumnOverride", "DropColumnOverride", sTraceLevel);
            YFCLogRegistry.add("DropColumnOverride", "DropColumnOverride");
        }

        // sqlToExecute is still null here, so the first yantrasql task is configured but never
        // executed.
        String sqlToExecute = null;

        String dbpool = Manager.getProperty("dbPool");
        String driver = Manager.getDBProperty(dbpool + ".driver");
        String url = Manager.getDBProperty(dbpool + ".url");
        String userid = Manager.getDBProperty(dbpool + ".user");
        String password = Manager.getDBProperty(dbpool + ".password");

        // get the schema value from Yantra db config
        Properties sndboxProps = Manager.getProperties("si_config");
        String sYantraSchema = sndboxProps.getProperty("DB_SCHEMA_OWNER");
        String sYantraDBVendor = sndboxProps.getProperty("DB_VENDOR");
        int dbType = YSCMultiSchemaHelper.getDBTypeFromVendor(sYantraDBVendor);

        if (_cat.isDebugEnabled()) {
            _cat.debug("Connecting with parameters: ");
            _cat.debug("  db pool config: " + dbpool);
            _cat.debug("          driver: " + driver);
            _cat.debug("             url: " + url);
            _cat.debug("          userid: " + userid);
            _cat.debug("          dbtype: " + dbType);
        }
        // add the 'yantrasql' i.e YCPSQLExec task
        YCPSQLExec sql = (YCPSQLExec) getProject().createTask("yantrasql");
        sql.setDriver(driver);
        sql.setUrl(url);
        sql.setUserid(userid);
        sql.setPassword(password);
        sql.setClasspathRef(ref);

        SQLExec.OnError oerr = new SQLExec.OnError();
        oerr.setValue(onError);
        sql.setOnerror(oerr);
        sql.setAutocommit(isAutocommit());
        sql.setTraceLevel(sTraceLevel);

        if (!"".equals(sqlToExecute) && sqlToExecute != null) {
            sql.addText(sqlToExecute);
            sql.execute();
        }

        // From here on sqlToExecute is set again for each column element by prepareSQLToRun.
        sqlToExecute = "";

        YFCDocument doc = null;
        try {
            File inputFile = new File(srcFile);
            FileReader xml = new FileReader(inputFile);
            doc = YFCDocument.parse(xml);
        } catch (Exception se) {
            // A missing or unparsable source file records result 1, logs the error and fails the
            // task.
            this.maybeSetResultPropertyValue(1);
            _cat.error(se);
            throw new BuildException("Cannot read srcFile " + srcFile, se);
        }
        YFCElement elem = doc.getDocumentElement();

        _cat.verbose("Processing srcFile : " + elem.getString());

        // Each child of the root element describes one column change and is run independently.
        for (Iterator i = elem.getChildren(); i.hasNext();) {

            YFCElement columnElem = (YFCElement) i.next();

            sqlToExecute = prepareSQLToRun(dbType, columnElem);
            YSCColonyDbHelper dbHelper = YSCColonyDbHelper.getInstance();

            // In multi-schema mode the SQL goes to each distinct connection that serves one of the
            // element's table types, otherwise once to the default pool and schema.
            if (dbHelper.isMultiSchemaEnabled()) {
                runQuery(columnElem, sqlToExecute);
            } else {
                runQuery(driver, url, userid, password, sYantraSchema, dbType, sqlToExecute);
            }
        }
    }

    /**
     * Runs the SQL once per distinct connection, keyed by the connection's toString, so a schema
     * shared by several colonies or table types is altered only once.
     */
    private void runQuery(YFCElement columnElem, String sqlToExecute) {
        List tableTypeList = getAllTableTypes(columnElem);
        Map schemaProcessed = new HashMap();
        YSCColonyDbHelper dbHelper = YSCColonyDbHelper.getInstance();

        for (YSCColonyDbHelper.Colony oColony : dbHelper.getColonyList()) {
            for (YSCColonyDbHelper.TableType tableType : oColony.getTableTypes()) {

                YSCColonyDbHelper.ConnectionParams oConParams = tableType.getConnectionParam();
                // The database type is taken from each connection's own driver, so the schema
                // prefix and delimiter match that database rather than the default pool.
                int sDBType = YSCMultiSchemaHelper.getDBTypeFromDriver(oConParams.getDriver());
                String conId = oConParams.toString();
                if (!schemaProcessed.containsKey(conId) && tableTypeList.contains(tableType.getTableType())) {
                    runQuery(oConParams.getDriver(), oConParams
                        .getUrl(), oConParams.getUser(), oConParams.getPassword(), oConParams.getSchema(), sDBType,
                        sqlToExecute);
                    schemaProcessed.put(oConParams.toString(), "");
                }
            }
        }
    }

    /**
     * Collects the element's TableType attribute plus the Name of each TableType child under
     * TableTypeList, without duplicates. An empty result throws YCP0353 unless onError is
     * "continue", in which case the empty list means nothing runs.
     */
    private List<String> getAllTableTypes(YFCElement columnElem) {
        List<String> tableTypeList = new ArrayList<String>();
        String sTableType = columnElem.getAttribute("TableType");
        if (!YFCObject.isVoid(sTableType))
            tableTypeList.add(sTableType);
        
        YFCElement tableTypeListElem = columnElem.getChildElement("TableTypeList");
        if (tableTypeListElem != null) {
            for (YFCElement tableTypeElem : tableTypeListElem.getChildren("TableType")) {
                sTableType = tableTypeElem.getAttribute("Name");
                if (!tableTypeList.contains(sTableType)) 
                    tableTypeList.add(sTableType);
            }
        }
        if (tableTypeList.size() == 0 && !onError.equalsIgnoreCase("continue")) {
            YFCException ex = new YFCException("YCP0353");
            ex.setAttribute("TableType", "");
            ex.setErrorDescription("TableType Not Found On Column Element");
            throw ex;
        } else if (tableTypeList.size() == 0 && onError.equalsIgnoreCase("continue")) {
            _cat.debug("Errors encoutered while determining table types");
        }
        return tableTypeList;
    }

    /**
     * Runs one SQL text through a new yantrasql task for the given connection, prefixed so that it
     * executes in the given schema.
     */
    private void runQuery(String driver, String url, String userid, String password, String schema, int dbType,
        String sqlToExecute) {
        YCPSQLExec sql_query = (YCPSQLExec) getProject().createTask("yantrasql");
        sql_query.setDriver(driver);
        sql_query.setUrl(url);
        sql_query.setUserid(userid);
        sql_query.setPassword(password);
        sql_query.setClasspathRef(ref);

        SQLExec.OnError oerr_query = new SQLExec.OnError();
        oerr_query.setValue(onError);
        sql_query.setOnerror(oerr_query);
        sql_query.setAutocommit(isAutocommit());
        sql_query.setTraceLevel(sTraceLevel);

        System.out.println("sYantraSchema:::::::::: " + schema + "::::::::::::::::::");

        // prefix the sql with a statement switching to the target schema (1 = Oracle, 3 = DB2)
        if (dbType == 1 && !YFCObject.isVoid(schema)) {
            // Statement and prefix are joined with the platform line separator, e.g. "ALTER
            // SESSION SET CURRENT_SCHEMA = S1;" then a newline and the column SQL.
            sqlToExecute =
                "ALTER SESSION SET CURRENT_SCHEMA = "
                    + schema.trim() + ";" + System.getProperty("line.separator") + sqlToExecute;
        } else if (dbType == 3 && !YFCObject.isVoid(schema)) {
            sqlToExecute =
                "SET CURRENT SCHEMA = "
                    + schema.trim() + ";" + System.getProperty("line.separator") + sqlToExecute;
        }

        // 2 = SQL Server, statements are delimited by GO
        if (dbType == 2) {
            // With the "normal" delimiter type, a statement ends only where GO stands alone on its
            // own line.
            sql_query.setDelimiter("GO");
            SQLExec.DelimiterType delType = new SQLExec.DelimiterType();
            delType.setValue("normal");
            sql_query.setDelimiterType(delType);
        }

        _cat.beginTimer("Executing sql " + sqlToExecute);

        // An empty string means the version did not match, and nothing is executed. With an Oracle
        // or DB2 schema the prefix already makes the text non-empty, so the schema statement alone
        // is still run.
        if (!"".equals(sqlToExecute) && sqlToExecute != null) {
            sql_query.addText(sqlToExecute);
            sql_query.execute();
        }

        _cat.endTimer("Executing sql " + sqlToExecute);
        // hasErrors is static and is never set in this class, so this abort branch is reached only
        // if something else sets it.
        if (hasErrors && onError.equalsIgnoreCase("abort")) {
            maybeSetResultPropertyValue(1);
            throw new BuildException("Cannot run all the alters");
        }

        if (bTraceEnabled) {
            YFCLogRegistry.remove("DropColumnOverride", "DropColumnOverride");
        }

        // Because setNewProperty never overwrites, a 0 recorded here keeps a later failure from
        // changing the result property.
        maybeSetResultPropertyValue(0);
    }

    /**
     * Picks ORACLE_Query, DB2_Query or SQL_SERVER_Query for the database type, falling back to the
     * generic Query element, and returns its InsertSql or DropSql attribute. Any type other than 2
     * or 3 uses the Oracle name.
     */
    private String prepareSQLToRun(int dbType, YFCElement columnElem) {
        String sql = "";

        String prefix = "ORACLE";

        if (dbType == 3) {
            prefix = "DB2";
        } else if (dbType == 2) {
            prefix = "SQL_SERVER";
        }

        _cat.verbose("dbtype : " + prefix);

        YFCElement query = columnElem.getChildElement(prefix + "_Query");
        if (YFCObject.isVoid(query)) {
            query = columnElem.getChildElement("Query");
        }

        // If the version does not apply, the returned SQL stays "" and nothing runs. When it
        // applies but no query element exists, query is null and the attribute read fails.
        boolean applyQuery = applyQuery(columnElem.getAttribute("ApplyToVersions"));
        if (applyQuery) {
            if (insert) {
                sql = query.getAttribute("InsertSql");
            } else {
                sql = query.getAttribute("DropSql");
            }
        }

        _cat.verbose("sql : " + sql);
        return sql;
    }

    /**
     * Returns true only when oldVersion exactly equals one of the comma-separated entries. Entries
     * are not trimmed, so "9.1, 9.2" does not match "9.2". An empty or missing list never applies.
     */
    private boolean applyQuery(String applyToVersions) {

        boolean apply = false;
        StringTokenizer versionList = null;
        if (!YFCObject.isVoid(applyToVersions))
            versionList = new StringTokenizer(applyToVersions, ",");
        _cat.verbose("version to be applied : " + oldVersion);
        if (!YFCObject.isVoid(versionList)) {
            while (versionList.hasMoreTokens()) {
                String version = versionList.nextToken();
                if (YFCObject.equals(version, oldVersion)) {
                    _cat.verbose("version found : " + version);
                    apply = true;
                    break;
                }
            }
        }

        return apply;
    }

    private static boolean hasErrors = false;

    /**
     * Should we commit on the SQL statements? This basically does a "SET AUTOCOMMIT" for the JDBC connection before running
     * the Transaction statement.
     *
     * @return whether auto commit is turned on. The default is "on".
     */
    public boolean isAutocommit() {
        return autocommit;
    }

    /**
     * Should we commit on the SQL statements? This basically does a "SET AUTOCOMMIT" for the JDBC connection before running
     * the Transaction statement.
     *
     * @param autocommit Indicates whether auto commit should be turned on or off. The default is "on".
     * @see #isAutocommit()
     */
    public void setAutocommit(boolean autocommit) {
        this.autocommit = autocommit;
    }

}
