package com.pelmevel.shared.omp;

import com.pelmevel.shared.omp.promising.YFSPromiseHeaderProxy;
import com.pelmevel.shared.omp.promising.YFSPromiseSrvcLineProxy;
import com.pelmevel.shared.ycp.YFSContext;

/**
 * Management routines for promising.
 */

public interface OMPPromisingManager {

    /**
     * Each line proxy is created for, and tied to, the given header proxy.
     */
    public YFSPromiseSrvcLineProxy newPromiseSrvcLineProxy(YFSContext context, YFSPromiseHeaderProxy promiseHdr
);

    public YFSPromiseHeaderProxy newPromiseHeaderProxy(YFSContext context);

    /**
     * Calculate the ship from possiblities for the header proxy.
     *
     * @param context
     * @param userPromiseOptions
     */
    public void getPromiseOptions(YFSContext context, YFSPromiseHeaderProxy userPromiseOptions
);

    /**
     * Create a line proxy for the specified header
     *
     * @param context
     * @param headerProxy
     */
    public YFSSchSrvcLineProxy newSchSrvcLineProxy(YFSContext context, YFSSchHeaderProxy headerProxy
);

    /**
     * Creates the header proxy that newSchSrvcLineProxy and getPossibleOptionsForOrder then work
     * on.
     */
    public YFSSchHeaderProxy newSchHeaderProxy(YFSContext context);


    /**
     * Determine the possible options for the order held by the header proxy.
     *
     * @param context
     * @param headerProxy
     */
    public void getPossibleOptionsForOrder(YFSContext context, YFSSchHeaderProxy headerProxy
);
}
