package com.pelmevel.ysc.dblayer.cassandra;

import com.pelmevel.yfc.dblayer.BatchHelper;

/**
 * Helper class to collect CQL statements into a Cassandra unlogged batch
 *
 * @param <T>
 */
public class YSCCassandraBatchHelper<T> extends BatchHelper {


    private StringBuffer sbBatch = null;
    private int iSize = 0;
    /**
     *  add a CQL statement to the batch
     */
    public void addToBatchInsert(StringBuilder sCQL) {

		// The batch header is written on the first statement and again after each finishBatch
		// reset.
		if (sbBatch == null) {
			sbBatch = new StringBuffer("BEGIN UNLOGGED BATCH ");
		}
		
		sbBatch.append(sCQL).append(' ');
		iSize++;
    }

    public void addToBatchUpdate(StringBuilder sCQL) {
        addToBatchInsert(sCQL);
    }

    public int size() {
        return iSize;
    }

	/**
	 * Closes and resets the batch, so the next add starts a new one. Two adds give "BEGIN UNLOGGED
	 * BATCH s1 s2 APPLY BATCH;".
	 */
	public StringBuffer finishBatch() {
		StringBuffer ret = sbBatch.append("APPLY BATCH;");
		sbBatch = null;
		iSize = 0;
		return ret;			
	}
}
