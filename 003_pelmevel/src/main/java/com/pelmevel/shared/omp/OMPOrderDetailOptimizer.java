package com.pelmevel.shared.omp;

import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.Set;

/**
 * Interface to implement OrderDetailOptimization.
 */

public interface OMPOrderDetailOptimizer {

   /**
    * @param orderHeaderOutDoc
    */
   public void processTemplateConversionForOrderHeaderDetails(YFCElement orderHeaderOutDoc
);

   /**
    * @param orderLineOutDoc
    */
   public void processTemplateConversionForOrderLineDetails(YFCElement orderLineOutDoc
);


   /**
    *
    * @return true only if order optimization is enabled. False otherwise
    */
   public boolean isOrderOptimizationEnabled();

   /**
    * When useCached is true an already-read header may be returned instead of a fresh read; the
    * key and the order number are alternative ways to identify the order.
    */
   public YFS_Order_Header getOrderHeaderObject(YFSContext epcContext, String enterpriseCode,
           String orderNo, String orderHeaderKey, String documentType, boolean useCached
);

   /**
    * Same lookup as getOrderHeaderObject, but the result is limited by the optimizer's column
    * sets.
    */
   public YFS_Order_Header getOptimizedOrderHeaderObject(YFSContext epcContext, String enterpriseCode,
           String orderNo, String orderHeaderKey, String documentType, boolean useCached
);

    /**
     *
     * @return Set containing the list of columns to be formed as a part of the select statement
     */
    public Set<String> getOrderLineColumnSet();

    /**
     *
     * @return Set containing the list of columns to be formed as a part of the select statement
     */
    public Set<String> getOrderHeaderColumnSet();

    /**
     * Displays information about optimization in short format for debugging purpose
     *
     */
    public void displayColumnSetForDebug();

}
