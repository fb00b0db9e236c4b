/*
 * Runs IndexManager.batchIndex for a fixed set of index names on an executor thread, once per
 * configured number of seconds. initialize builds an instance and keeps it in a static list; the
 * constructor submits the instance and blocks until its thread starts. shutdown halts each
 * instance in that list. The started latch is released when call begins, and the shutdown latch is
 * released when the loop exits. This lets halt set the flag, interrupt the task, wait for the loop
 * to end and then run one last batch on the caller's context.
 */
package com.pelmevel.ssi.core.indexer;

import com.ibm.sterling.afc.concurrent.PLTExecutors;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ssi.IndexManager;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.util.YFCConfigurator;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.ysc.util.YSCLogCategory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Runs batch indexing for the given indexes periodically on a background
 * thread.
 */
public class PeriodicBatchIndexer implements Callable<Void> {
	private static final YSCLogCategory log = YSCLogCategory
			.instance(PeriodicBatchIndexer.class);

	private static List<PeriodicBatchIndexer> _instances = new ArrayList<>();

	public static void initialize(String... indexNames) {
		_instances.add(new PeriodicBatchIndexer(indexNames));
	}

	public static void shutdown(YFSContext ctx) throws Exception {
		for (PeriodicBatchIndexer instance : _instances) {
			instance.halt(ctx);
		}
	}

	/**
	 * Volatile so that the worker thread sees halt's write.
	 */
	volatile boolean halted = false;
	final Future<Void> f;
	final int freq;

	final String[] indexes;

	/**
	 * The order matters. Setting the flag first makes the loop exit once the sleep is interrupted,
	 * and waiting on the latch keeps the final work call from overlapping a pass still running on
	 * the worker thread.
	 */
	public void halt(YFSContext ctx) throws Exception {
		halted = true;
		log.debug("Waiting for batch index thread to stop..");
		f.cancel(true);
		shutdown.await();
		log.debug("..thread stopped");
		log.debug("submitting batch for one last time");
		work(ctx);
		log.debug(PeriodicBatchIndexer.class.getSimpleName() + " halted");
	}

	private PeriodicBatchIndexer(String... indexes) {
		this.indexes = indexes;
		// Period in seconds, with 1 passed as the default.
		this.freq = YFCConfigurator.getInstance().getIntProperty(
				"yfs.ssi.batch.index.periodicity.secs" /* seconds */, 1);

		log.info("Enabled periodic-batch-indexing for index(es): ", indexes,
				" with periodicity of ", freq, " seconds");

		// The constructor submits itself, then waits up to startupWaitDuration seconds for call to
		// begin. If the thread has not started by then, it throws SSI921_0050.
		f = PLTExecutors.getDefaultExecutor().submit(this);
		boolean started = ensureStart();
		if (!started) {
			throw new YFCException("SSI921_0050");
		}
	}

	@Override
	public Void call() throws Exception {
		started.countDown();
		long timeTaken = 0L;

		try {
		YFSContext ctx = new YCPContext(this.getClass().getSimpleName(), this
				.getClass().getSimpleName());
		while (!halted) {
			try {
				// The sleep is shortened by the last pass's duration to keep a steady period. With
				// freq 1 and a 300 ms pass, the sleep is 700 ms; with a 1500 ms pass, it is max(0,
				// -500) = 0, so the next pass starts at once.
				long sleepTime = Math.max(0, freq * 1000 - timeTaken);
				log.verbose(PeriodicBatchIndexer.class.getSimpleName()
						+ " sleeping for: " + sleepTime);
				Thread.sleep(sleepTime);
			} catch (InterruptedException ex) {
				log.verbose("..thread interrupted");
				// halted flag will be checked in the while loop
				continue;
			}
			long startTime = System.currentTimeMillis();
			work(ctx);
			timeTaken = System.currentTimeMillis() - startTime;
			// Each pass commits the thread's own context.
			ctx.commit();
		}
		} finally {
			// Placed in finally so that halt's await returns even if the loop ends with an
			// exception.
			shutdown.countDown();
		}

		return null;
	}

	CountDownLatch shutdown = new CountDownLatch(1);
	CountDownLatch started = new CountDownLatch(1);

	private static final int startupWaitDuration = 300;

	private boolean ensureStart() {
		boolean success = false;
		try {
			log.debug("Waiting for " + startupWaitDuration
					+ " seconds for the " + PeriodicBatchIndexer.class.getSimpleName() + " thread to start");
			// Returns false if call has not counted the latch down within the wait.
			success = started.await(startupWaitDuration, TimeUnit.SECONDS);
			log.debug(".. thread started");
		} catch (InterruptedException e) {
			success = false;
		}
		return success;
	}

	/**
	 * Indexes each name in turn. An exception for one index is printed and the loop moves on, so
	 * one failing index does not stop the others. Called both from the worker loop and from halt.
	 */
	public void work(YFSContext ctx) {
		log.debug("Starting batch index");
		for (String index : indexes) {
			try {
				log.debug("Indexing:", index);
				IndexManager.getInstance().batchIndex(ctx, index);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
