package com.pelmevel.tools.ant;

import java.io.File;

import org.apache.tools.ant.Task;

/**
 * Task behind the colony alter-table run. The result and the error flag are shared by every
 * instance, so any pool thread can record a failure of the whole run.
 */
public class AlterTableTask extends Task {

	/**
	 * Static, so every instance sees one value; volatile so writes from pool threads are seen by
	 * others.
	 */
	private static volatile int resultValue;
	private static volatile boolean hasError;

	/**
	 * A SQL file queued for one colony and table type.
	 */
	public static class TableLoad {
		File oSQLFile;
	}

	/**
	 * Records a failed result (non-zero); a success never clears an earlier failure.
	 */
	public void maybeSetResultPropertyValue(int value) {
		// Zero means success and is ignored; a later failure overwrites an earlier failure value.
		if (value != 0) {
			resultValue = value;
		}
	}

	public void setHasError(boolean error) {
		hasError = error;
	}
}
