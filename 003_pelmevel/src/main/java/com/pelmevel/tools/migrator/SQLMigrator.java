package com.pelmevel.tools.migrator;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCElement;

import java.sql.Statement;

/**
 * Runs SQL statements given in the restart information:
 * TaskInfo/SQLMigrateList/SQLMigrate/SQL, one statement the text of each SQL element. Each
 * SQLMigrate is marked completed and committed when its statements have run.
 */
public class SQLMigrator extends DefaultMigratorImpl {

	@Override
	public void migrate(YFSContext oEnv, YFCElement eRestartInfo) throws Exception {
		if (getMigrationStatus(eRestartInfo)) {
			return;
		}
		YFCElement eSQLMigrateList = eRestartInfo.getChildElement("SQLMigrateList");
		if (eSQLMigrateList != null) {
			for (YFCElement eSQLMigrate : eSQLMigrateList.getChildren("SQLMigrate")) {
				// SQLMigrate elements already marked completed are skipped, so a restart resumes
				// after the last committed one.
				if (getMigrationStatus(eSQLMigrate)) {
					continue;
				}
				processSQLMigrate(oEnv, eSQLMigrate);
				// Marking and committing after each element means a failure leaves the earlier
				// ones completed and runs this one again in full.
				setMigrationStatus(true, eSQLMigrate);
				commit(oEnv);
			}
		}
		setMigrationStatus(true, eRestartInfo);
		commit(oEnv);
	}

	public void processSQLMigrate(YFSContext oEnv, YFCElement eSQLMigrate) throws Exception {
		Statement stmt = oEnv.getDBConnection().createStatement();
		try {
			for (YFCElement eSQL : eSQLMigrate.getChildren("SQL")) {
				String sql = eSQL.getNodeValue();
				// Missing or blank SQL text is skipped. The rest runs trimmed, one statement per
				// SQL element.
				if (sql != null && sql.trim().length() > 0) {
					stmt.execute(sql.trim());
				}
			}
		} finally {
			stmt.close();
		}
	}
}
