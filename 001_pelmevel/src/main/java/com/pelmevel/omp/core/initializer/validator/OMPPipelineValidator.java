/*
 * Answers whether a pipeline is still referenced, checking the live tables first and the history
 * tables only if the live ones have no match. The table depends on the base process type of the
 * pipeline's process type. For ORDER_NEGOTIATION, negotiation header rows with the pipeline key
 * are counted. For any other type, order release status rows with the pipeline key and a positive
 * STATUS_QUANTITY are counted. Every colony from the multi-schema helper is queried in turn, or a
 * single unpartitioned query is run when there are none. The delete and change checks throw
 * UnsupportedOperationException.
 */
package com.pelmevel.omp.core.initializer.validator;

import com.sterlingcommerce.woodstock.util.frame.colony.Colony;
import com.pelmevel.shared.dbclasses.YFS_Negotiation_HdrDBHome;
import com.pelmevel.shared.dbclasses.YFS_Negotiation_Hdr_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Release_StatusDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Release_Status_HDBHome;
import com.pelmevel.shared.dbi.YFS_Pipeline;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCMultiSchemaHelper;
import com.pelmevel.ycp.business.YCPValidator;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.List;

/**
 * <p>
 * Validator Class to make sure that pipeline is not in use before it is deleted
 * </p>
 */
public class OMPPipelineValidator implements YCPValidator {
    /**
     * Shared logger used for the entry message and the where clauses.
     */
    private static YFCLogCategory cat = YFCLogCategory.instance(OMPPipelineValidator.class);

    /**
     * Always throws, so only isEntityUsed is usable on this validator.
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
     * A null entity, or one that is not a YFS_Pipeline, returns false without touching the
     * database. Otherwise the first positive count decides, so the history tables are read only
     * when the live tables report nothing.
     */
    public boolean isEntityUsed(YFSContext oCtx, YFCEntity aEntity) {
        cat.debug("Validating pipeline usage in OMPlatform");
        YFS_Pipeline oPipeline = null;

        if (aEntity != null && aEntity instanceof YFS_Pipeline) {
            oPipeline = (YFS_Pipeline) aEntity;
        }
        else {
                        // if pipeline is passed-in as object, there is no way to
                        // determine its usage
                        // hence return false.
            return false;
        }

        // first check in live table
        if ( isPipelineUsed(oCtx, oPipeline, false) ){
            return true;
        }

        // now check in history
        return isPipelineUsed(oCtx, oPipeline, true);
    }

    /**
     * Visits colonies in list order and stops at the first one reporting use. A null or empty list
     * falls back to one call with a null colony, which pushes no partition.
     */
    private boolean isPipelineUsed(
        YFSContext oCtx, YFS_Pipeline oPipeline,
        boolean history) {
        //Check this against all DBs in a multi-db environment
        // Don't need to do this for a Single Schema environment.
        List<Colony> colonyList = YSCMultiSchemaHelper.getColonyListForVersion(oCtx);
        if (colonyList != null && colonyList.size() > 0) {
            for (Colony colony : colonyList){
                if (isPipelineUsed(oCtx, oPipeline, history, colony) ){
                    return true;
                }
            }
        }
        else {
            return isPipelineUsed(oCtx, oPipeline, history, null);
        }
        return false;
    }
    
    /**
     * The query builder is created inside this method, so each colony and each live or history
     * pass gets its own builder. A second pass never inherits the STATUS_QUANTITY clause from an
     * earlier one. The process type lookup runs after the partition push, so it happens inside the
     * colony's partition. The finally block pops the partition only when one was pushed, including
     * when a lookup or count throws.
     */
    private boolean isPipelineUsed(YFSContext ctx, YFS_Pipeline pipeline, boolean history, Colony colony) {
      String partitionID = null;
        try {
           if (colony != null) {
              partitionID = ctx.getPoolResolver().pushPartition("OMPPipelineValidator.isPipelineUsed");
              ctx.getPoolResolver().addFact("ColonyId", colony.getColonyId());
           }
           String sBaseProcessType =
                   pipeline.getProcessTypeForPipeline().getBase_Process_Type();

           PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder();
           pltQueryBuilder.appendString("PIPELINE_KEY", "=",
                                          pipeline.getPipeline_Key());

           // Negotiation pipelines are matched on PIPELINE_KEY alone, with no quantity filter.
           if (YFCObject.equals(sBaseProcessType, "ORDER_NEGOTIATION")) {
               if (cat.isDebugEnabled()) {
                   cat.debug("Where clause: " +
                                          pltQueryBuilder.getReadableWhereClause());
               }

               // The history flag picks YFS_Negotiation_Hdr_H over the live negotiation header
               // table.
               if (history) {
                  int noOfRecords =
                          YFS_Negotiation_Hdr_HDBHome.getInstance().countWithWhere(ctx, pltQueryBuilder);
                  if (noOfRecords > 0) {
                        return true;
                  }
               }
               else {
                     int noOfRecords =
                             YFS_Negotiation_HdrDBHome.getInstance().countWithWhere(ctx, pltQueryBuilder);
                         if (noOfRecords > 0) {
                               return true;
                        }
               }
           }
           else {
                    // Only release status rows with quantity above zero count. A pipeline whose
                    // status rows all have STATUS_QUANTITY 0.0 is therefore reported unused.
                    pltQueryBuilder.appendAND().appendDouble("STATUS_QUANTITY", ">", 0.0);
                    
               if (cat.isDebugEnabled()) {
                       cat.debug("Where clause: " +
                                              pltQueryBuilder.getReadableWhereClause());
               }
               // Same choice for release status rows: the history table when history is true,
               // otherwise the live one.
               if (history) {
                  int noOfRecords =
                          YFS_Order_Release_Status_HDBHome.getInstance().countWithWhere(ctx, pltQueryBuilder);
                  if (noOfRecords > 0) {
                        return true;
                  }
               }
               else {
                  int noOfRecords =
                          YFS_Order_Release_StatusDBHome.getInstance().countWithWhere(ctx, pltQueryBuilder);
                  if (noOfRecords > 0) {
                          return true;
                  }
               }
           }
        }finally {
           if ( partitionID != null ){
              ctx.getPoolResolver().popPartition(partitionID);
           }
        }  
        // Reached, after the finally block has run, only when the selected count was zero.
        return false;
    }
    
    
}
