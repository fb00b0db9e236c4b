package com.pelmevel.omp.business.promising;

import com.pelmevel.shared.ycp.YFSContext;

/** This interface allow defining custom assignment generators for the promising problem
 */
public interface YFSPromiseLineAssignmentGenerator {
    /**
     * When a line has one of these set, generateChoices calls it instead of the standard
     * generator.
     */
    public void createPromiseLineChoices(YFSContext oEnv, YFSPromiseHeader promiseHeader, YFSPromiseLine promiseLine) ;
}
