/*
 * Stand-in for the thread pools of the maker's platform, which no registry serves; only the
 * members pelmevel calls. An executor service of the platform.
 */
package com.ibm.sterling.afc.concurrent;

import java.util.concurrent.ExecutorService;

public interface PLTExecutorService extends ExecutorService {
}
