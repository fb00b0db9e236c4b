/*
 * Answers whether a status is still in use, meaning some order release status row carries it with
 * positive quantity on a pipeline of the status's process type. It first collects the keys of
 * every pipeline with that process type key. It then builds the filter STATUS equals the status,
 * STATUS_QUANTITY greater than zero, and PIPELINE_KEY in those keys. The filter is counted against
 * the live release status table in each colony, then against the history table if nothing matched.
 * The delete and change checks throw UnsupportedOperationException.
 */
package com.pelmevel.omp.core.initializer.validator;

import com.sterlingcommerce.woodstock.util.frame.colony.Colony;
import com.pelmevel.shared.dbclasses.YFS_Order_Release_StatusDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Release_Status_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_PipelineDBHome;
import com.pelmevel.shared.dbi.YFS_Pipeline;
import com.pelmevel.shared.dbi.YFS_Status;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCMultiSchemaHelper;
import com.pelmevel.ycp.business.YCPValidator;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <p>
 * Validator Class to make sure that status is not in use before it is deleted
 * </p>
 */
public class OMPStatusValidators implements YCPValidator {
    /**
     * Shared logger for the entry message and every where clause built here.
     */
    private static YFCLogCategory cat = YFCLogCategory.instance(OMPStatusValidators.class);

    /**
     * Always throws, so callers can use only isEntityUsed.
     */
    public boolean isDeleteValid(YFSContext oCtx, YFCEntity aEntity) {
        throw new UnsupportedOperationException();
    }

    /**
     * Always throws, like isDeleteValid.
     */
    public boolean isChangeValid(YFSContext oCtx, YFCEntity aEntity) {
        throw new UnsupportedOperationException();
    }

    /**
     * A null entity, or one that is not a YFS_Status, returns false without any query.
     */
    public boolean isEntityUsed(YFSContext oCtx, YFCEntity aEntity) {
        cat.debug("Validating status usage in OMPlatform");
        YFS_Status oSts = null;
        boolean retVal = false;

        if (aEntity != null && aEntity instanceof YFS_Status) {
            oSts = (YFS_Status) (YFS_Status) aEntity;       
        } else {
                        // if status is passed-in as object, there is no way to
                        // determine its usage
                        // hence return false.
            return false;
        }
        
        //first check in live table
        retVal = isStatusUsed(oCtx, oSts, false);
        // A live hit returns true at once, so the history query is skipped.
        if (retVal){
                return true;        
        }
        else {
        //now check in history
                return isStatusUsed(oCtx, oSts, true);          
        }
    }

    /**
     * Called once for live and once for history, so the pipeline key lookup runs twice per
     * isEntityUsed. The lookup happens before any colony partition is pushed. One builder holding
     * all three conditions is shared by every colony query, and the first colony reporting use
     * returns true.
     */
    private boolean isStatusUsed(
                        YFSContext ctx, YFS_Status oSts, boolean history) {
        String[] pipelineKeys = getPipelineKeysForProcessTypeKey(ctx,
                        oSts.getProcess_Type_Key());

        PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder();
        pltQueryBuilder.appendString("STATUS", "=", oSts.getStatus());
        pltQueryBuilder.appendAND().appendDouble("STATUS_QUANTITY", ">", 0.0);
        // The IN list restricts matches to pipelines of this status's process type, so a
        // same-named status on other pipelines does not count.
        pltQueryBuilder.appendAND().appendStringForIN("PIPELINE_KEY",
                        pipelineKeys);

        //Check this against all DBs in a multi-db environment
        // Don't need to do this for a Single Schema environment.
        List<Colony> colonyList = YSCMultiSchemaHelper.getColonyListForVersion(ctx);
        if (colonyList != null && colonyList.size() > 0) {
            for (Colony colony : colonyList){
                if (isStatusUsed(ctx, oSts, history, pltQueryBuilder, colony) ){
                   return true;
                }
            }
        }
        else {
                if ( isStatusUsed(ctx, oSts, history, pltQueryBuilder, null) ){
                   return true;
                }
        }
        return false;
    }
    
    /**
     * Pushes and tags a partition only for a non-null colony, logs the shared where clause, and
     * counts in the history or live release status table. The finally block pops the partition on
     * every exit path, including the early true returns.
     */
    private boolean isStatusUsed(YFSContext ctx, YFS_Status sts, boolean history, PLTQueryBuilder pltQueryBuilder, Colony colony) {
        String partitionID = null;
        try {
           if (colony != null) {
              partitionID = ctx.getPoolResolver().pushPartition("OMPStatusValidators.isStatusUsed");
              ctx.getPoolResolver().addFact("ColonyId", colony.getColonyId());
           }
           if (cat.isDebugEnabled()) {
               cat.debug("Where clause: " + pltQueryBuilder.getReadableWhereClause());
           }
           if (history) {
               int i = YFS_Order_Release_Status_HDBHome.getInstance().countWithWhere(ctx, pltQueryBuilder);
               if (i > 0) {
                  return true;
               }
           } else {
               int i = YFS_Order_Release_StatusDBHome.getInstance().countWithWhere(ctx, pltQueryBuilder);
               if (i > 0) {
                    return true;
               }
           }
           return false;
        } finally {
           if ( partitionID != null ){
             ctx.getPoolResolver().popPartition(partitionID);
           }
        }
    }

    /**
     * Lists pipelines whose PROCESS_TYPE_KEY equals the given key, with Integer.MAX_VALUE passed
     * as the list size argument.
     */
    private String[] getPipelineKeysForProcessTypeKey(YFSContext oCtx,
                    String sProcessTypeKey) {
        PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();

        pltQryBuilder.appendString("PROCESS_TYPE_KEY", "=", sProcessTypeKey);

        if (cat.isDebugEnabled()) {
            cat.debug("Where clause: " +
                            pltQryBuilder.getReadableWhereClause());
        }

        List pipelineList = YFS_PipelineDBHome.getInstance().listWithWhere(oCtx,
                        pltQryBuilder, Integer.MAX_VALUE);
        
        List pipelineKeyList = new ArrayList();
        // A null or empty result leaves the key list empty, producing a zero-length array.
        if ((pipelineList != null) && (pipelineList.size() > 0)) {
                Iterator iter = pipelineList.iterator();
                while (iter.hasNext()) {
                        YFS_Pipeline oPipeline = (YFS_Pipeline) iter.next();
                        pipelineKeyList.add(oPipeline.getPipeline_Key());
                }
        }

        // Keys keep the order returned by the list, so pipelines P1 and P2 yield {"P1", "P2"}.
        return (String[]) pipelineKeyList.toArray(new String[pipelineKeyList.size()]);
    }
}
