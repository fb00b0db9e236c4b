/*
 * Stand-in for the thread pools of the maker's platform, which no registry serves; only the
 * members pelmevel calls. The default pool: daemon threads, as many as there are processors.
 */
package com.ibm.sterling.afc.concurrent;

import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class PLTExecutors {

	private static PLTExecutorService defaultExecutor;

	private PLTExecutors() {
	}

	public static synchronized PLTExecutorService getDefaultExecutor() {
		if (defaultExecutor == null) {
			final AtomicInteger count = new AtomicInteger();
			ExecutorService pool = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors(), new ThreadFactory() {
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "PLTDefaultExecutor-" + count.incrementAndGet());
					t.setDaemon(true);
					return t;
				}
			});
			defaultExecutor = new Service(pool);
		}
		return defaultExecutor;
	}

	private static class Service extends AbstractExecutorService implements PLTExecutorService {
		private final ExecutorService pool;

		Service(ExecutorService pool) {
			this.pool = pool;
		}

		public void execute(Runnable command) {
			pool.execute(command);
		}

		public void shutdown() {
			pool.shutdown();
		}

		public List<Runnable> shutdownNow() {
			return pool.shutdownNow();
		}

		public boolean isShutdown() {
			return pool.isShutdown();
		}

		public boolean isTerminated() {
			return pool.isTerminated();
		}

		public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
			return pool.awaitTermination(timeout, unit);
		}
	}
}
