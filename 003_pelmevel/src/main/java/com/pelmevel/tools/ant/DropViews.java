/*
 * Drops the database views whose names appear in a configured list, connecting either to the one
 * configured database pool or to each distinct connection of the multi-schema colony setup.
 * execute reads the pool's connection settings and schema owner, then picks the path. In
 * multi-schema mode every colony and table type is walked, and each distinct connection is visited
 * once. For each connection, dropViewsFromSingleSchema sets the current schema on Oracle or DB2,
 * lists that schema's views through JDBC metadata, and issues DROP VIEW for each name that
 * isListed finds as a whole name. The onError value decides whether a SQL or driver-loading
 * failure stops the build.
 */
package com.pelmevel.tools.ant;

import com.ibm.icu.lang.UCharacter;
import com.sterlingcommerce.woodstock.util.frame.Manager;
import com.pelmevel.shared.ysc.util.YSCColonyDbHelper;
import com.pelmevel.shared.ysc.util.YSCMultiSchemaHelper;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.util.YFCException;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

public class DropViews extends Task {

    private String viewsToDrop;
    private String onError = "continue";
    /**
     * Column labels read from the result set of DatabaseMetaData.getTables; TABLE_SCHEM is the
     * standard JDBC spelling of that label.
     */
    private static String TABLE_NAME = "TABLE_NAME";
    private static String TABLE_SCHEME = "TABLE_SCHEM";

    public void setViewsToDrop(String viewsToDrop) {
        this.viewsToDrop = viewsToDrop;
    }

    public void setOnError(String onError) {
        this.onError = onError;
    }

    public void execute() throws BuildException {
        String dbpool = Manager.getProperty("dbPool");
        String driverClass = Manager.getDBProperty(dbpool + ".driver");
        String url = Manager.getDBProperty(dbpool + ".url");
        String userID = Manager.getDBProperty(dbpool + ".user");
        String password = Manager.getDBProperty(dbpool + ".password");

        // get the schema value from Yantra db config
        Properties sndboxProps = Manager.getProperties("si_config");
        String schema = sndboxProps.getProperty("DB_SCHEMA_OWNER");

        YSCColonyDbHelper dbHelper = YSCColonyDbHelper.getInstance();
        // In multi-schema mode the pool settings read above are not passed on; the colony
        // connection parameters are used instead.
        if (dbHelper.isMultiSchemaEnabled()) {
            dropViewsFromMultiSchema();
        } else {
            dropViewsFromSingleSchema(schema, driverClass, url, userID, password);
        }

    }

    /**
     * Connections are keyed by ConnectionParams.toString(), so a connection shared by many table
     * types or colonies has its views dropped once. Every table type is visited, with no filter by
     * type.
     */
    private void dropViewsFromMultiSchema() {
        Map schemaProcessed = new HashMap();

        YSCColonyDbHelper dbHelper = YSCColonyDbHelper.getInstance();
        for (YSCColonyDbHelper.Colony oColony : dbHelper.getColonyList()) {
            for (YSCColonyDbHelper.TableType tableType : oColony.getTableTypes()) {

                YSCColonyDbHelper.ConnectionParams oConParam = tableType.getConnectionParam();

                if (!schemaProcessed.containsKey(oConParam.toString())) {

                    String driverClass = oConParam.getDriver();
                    String url = oConParam.getUrl();
                    String userID = oConParam.getUser();
                    String password = oConParam.getPassword();
                    String schema = oConParam.getSchema();

                    dropViewsFromSingleSchema(schema, driverClass, url, userID, password);
                    schemaProcessed.put(oConParam.toString(), "");
                }
            }
        }
    }

    private void dropViewsFromSingleSchema(String schema, String driverClass, String url, String userID, String password) {
        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        try {
            // Any value of onError other than "continue" (case ignored) turns a driver-loading or
            // SQL failure into a YFCException. With "continue" the failure is dropped and, in
            // multi-schema mode, the next connection is still processed.
            Class.forName(driverClass);
            conn = DriverManager.getConnection(url, userID, password);

            DatabaseMetaData dbmd = conn.getMetaData();
            this.log("schema ::" + schema + "::", org.apache.tools.ant.Project.MSG_VERBOSE);

            String sqlToExecute = null;
            int dbType = YSCMultiSchemaHelper.getDBTypeFromDriver(driverClass);
            // switch to the target schema (1 = Oracle, 3 = DB2)
            if (dbType == 1 && !YFCObject.isVoid(schema)) {
                sqlToExecute = "ALTER SESSION SET CURRENT_SCHEMA = " + schema.trim();
                PreparedStatement pstmt = conn.prepareStatement(sqlToExecute);
                pstmt.execute();
                pstmt.close();
            } else if (dbType == 3 && !YFCObject.isVoid(schema)) {
                sqlToExecute = "SET CURRENT SCHEMA = " + schema.trim();
                PreparedStatement pstmt = conn.prepareStatement(sqlToExecute);
                pstmt.execute();
                pstmt.close();
            }

            // With no configured schema the metadata lookup uses the upper-cased user name, the
            // schema that Oracle and DB2 give a user by default for unquoted names.
            if (YFCObject.isVoid(schema)) {
                schema = UCharacter.toUpperCase(userID);
            }
            this.log("schema ::" + schema + "::", org.apache.tools.ant.Project.MSG_VERBOSE);
            String[] views = {"VIEW"};
            // A null catalog and a null name pattern with type VIEW return every view in the given
            // schema.
            rs = dbmd.getTables(null, schema, null, views);

            // One Statement is reused for all DROP VIEW calls on this connection while the
            // metadata result set is still open.
            stmt = conn.createStatement();
            while (rs.next()) {
                String viewName = rs.getString(TABLE_NAME);
                String schemaName = rs.getString(TABLE_SCHEME);
                this.log("viewName: " + viewName, org.apache.tools.ant.Project.MSG_VERBOSE);
                this.log("schemaName: " + schemaName, org.apache.tools.ant.Project.MSG_VERBOSE);
                // A view matches only when its name occurs in viewsToDrop as a whole name, not as
                // part of a longer name. A null viewsToDrop throws here.
                if (isListed(viewsToDrop, viewName)) {
                    this.log("view being dropped " + viewName, org.apache.tools.ant.Project.MSG_INFO);
                    stmt.execute("DROP VIEW " + viewName);
                    this.log("view dropped: " + viewName, org.apache.tools.ant.Project.MSG_INFO);
                }
            }
        } catch (SQLException e) {
            if (!"continue".equalsIgnoreCase(onError)) {
                throw new YFCException(e);
            }
        } catch (ClassNotFoundException e) {
            if (!"continue".equalsIgnoreCase(onError)) {
                throw new YFCException(e);
            }
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                if (stmt != null) {
                    stmt.close();
                }
                if (conn != null) {
                    conn.close();
                }
            } catch (Exception e) {
                // Silently ignore
            }
        }
    }

    /**
     * Scans every occurrence of name in list and accepts the first one bounded on both sides by
     * the string edge or a non-name character. Matching is case-sensitive. Example: list "MY_VIEW,
     * VIEW2", name "VIEW": the hit at index 3 follows '_' and is rejected; the hit at 9 is
     * followed by '2' and is rejected; no hit is left, so false.
     */
    private static boolean isListed(String list, String name) {
        int from = 0;
        int idx;
        while ((idx = list.indexOf(name, from)) >= 0) {
            int end = idx + name.length();
            if ((idx == 0 || !isNameChar(list.charAt(idx - 1)))
                    && (end == list.length() || !isNameChar(list.charAt(end)))) {
                return true;
            }
            // Moving on by one rather than by the name's length also catches overlapping
            // occurrences.
            from = idx + 1;
        }
        return false;
    }

    /**
     * Characters treated as part of an identifier; anything else, such as a comma or space,
     * separates names in the list.
     */
    private static boolean isNameChar(char c) {
        return Character.isLetterOrDigit(c) || c == '_' || c == '$' || c == '#';
    }
}
