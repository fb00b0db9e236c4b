/*
 * Mutable holder that OMPOpportunityStatusManager fills while moving an opportunity's status. It
 * holds the process type, pipeline, base and resolved transaction ids, base and resolved drop
 * status, fulfillment process type, and a drop-status list.
 */
package com.pelmevel.omp.business.opportunity;

import com.pelmevel.shared.dbi.YFS_Work_Order;

import java.util.ArrayList;
import java.util.List;

/**
 * This class has the following attributes
 * - Opportunity
 * - BaseStatus
 * - ProcessTypeKey
 *
 */
public class OMPOpportunityStatusStruct {

    public YFS_Work_Order     oOpp             = null;
    public String            sBaseTransactionId        = null;
    public String            sTransactionId        = null;
    public String           sBaseDropStatus        = null;
    public String           sDropStatus        = null;
    public String            sProcessTypeKey        = null;
    public String            sPipelineKey        = null;
    public String			 sFulfillmentProcessType	= null;
    
    /** List of pipeline drop status struct */

    public List    colPipelineDropStatusList         = null;

    /** Constructor */
    public OMPOpportunityStatusStruct() {
        // The list starts empty rather than null, so registerProcessCompletion's size check
        // decides whether a workflow message is built.
        colPipelineDropStatusList    = new ArrayList();
    }

}
