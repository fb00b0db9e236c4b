package com.pelmevel.tools.migrator;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * Base of the migrators that an installer file names. A migrator gets the TaskInfo element of its
 * task as restart information: it marks the parts it finished there, and each commit also saves
 * that information to the restart file, so a rerun skips what is done.
 */
public class DefaultMigratorImpl {

	/**
	 * Null when created outside MigratorMain; commit then saves no restart file.
	 */
	private MigratorMain main;

	void setMain(MigratorMain main) {
		this.main = main;
	}

	/**
	 * Does nothing but mark the task completed.
	 */
	public void migrate(YFSContext env, YFCElement restartInfo) throws Exception {
		setMigrationStatus(true, restartInfo);
		// Marked before the commit, so the saved restart file records the completion with the
		// data.
		commit(env);
	}

	/**
	 * Whether the element is marked completed.
	 */
	public boolean getMigrationStatus(YFCElement element) {
		return element.getBooleanAttribute("Completed");
	}

	public void setMigrationStatus(boolean completed, YFCElement element) {
		element.setAttribute("Completed", completed ? "Y" : "N");
	}

	/**
	 * Commits the database work and saves the restart information with it.
	 */
	public void commit(YFSContext env) throws Exception {
		env.commit();
		if (main != null) {
			main.saveRestartFile();
		}
	}

	public void rollback(YFSContext env) {
		env.rollback();
	}
}
