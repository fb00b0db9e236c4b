package com.pelmevel.tools.migrator;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Migrates in batches: getTasks returns the next batch (and records in the restart information
 * where the next one starts), executeTask migrates one task of it on the task's own context. The
 * tasks of a batch run on as many threads as the TaskInfo attribute Threads says (one by
 * default); each batch is committed with the restart information, until a batch comes back
 * empty.
 */
public abstract class MultiThreadedMigrator extends DefaultMigratorImpl {

	public abstract List getTasks(YFSContext oEnv, YFCElement eRestartInfo);

	public abstract void executeTask(YFSContext oEnv, Object task);

	/**
	 * Whether this run migrates the history tables: TaskInfo attribute HistoryMigration.
	 */
	public boolean isHistoryMigration(YFCElement eRestartInfo) {
		return eRestartInfo.getBooleanAttribute("HistoryMigration");
	}

	@Override
	public void migrate(final YFSContext oEnv, YFCElement eRestartInfo) throws Exception {
		// A run already marked complete in the restart information returns at once, so running it
		// again after success migrates nothing.
		if (getMigrationStatus(eRestartInfo)) {
			return;
		}
		// Math.max keeps a zero or negative Threads value from failing pool creation; such a value
		// runs on one thread.
		ExecutorService threads = Executors.newFixedThreadPool(Math.max(1, eRestartInfo.getIntAttribute("Threads", 1)));
		try {
			List tasks;
			while (!(tasks = getTasks(oEnv, eRestartInfo)).isEmpty()) {
				Future<?>[] futures = new Future<?>[tasks.size()];
				for (int i = 0; i < futures.length; i++) {
					final Object task = tasks.get(i);
					futures[i] = threads.submit(new Runnable() {
						public void run() {
							executeTask(oEnv, task);
						}
					});
				}
				// Every task is waited on before the commit. A task that throws makes get raise
				// ExecutionException, so the batch is not committed and the run is not marked
				// complete.
				for (Future<?> f : futures) {
					f.get();
				}
				commit(oEnv);
			}
		} finally {
			threads.shutdown();
		}
		// Only reached once getTasks has returned an empty batch.
		setMigrationStatus(true, eRestartInfo);
		commit(oEnv);
	}
}
