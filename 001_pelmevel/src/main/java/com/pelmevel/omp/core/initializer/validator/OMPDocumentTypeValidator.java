/*
 * Answers whether a document type is still referenced by orders, by counting order header rows
 * whose DOCUMENT_TYPE equals the type's key. Only entities whose base document type is "0001" are
 * checked; anything else reports not used. The live order header table is queried first and the
 * history table only if the live one has no match. Each table is queried in every colony returned
 * by the multi-schema helper, or once with no colony when the helper returns none. The delete and
 * change checks are not implemented and throw.
 */
package com.pelmevel.omp.core.initializer.validator;

import com.sterlingcommerce.woodstock.util.frame.colony.Colony;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Header_HDBHome;
import com.pelmevel.shared.dbi.YFS_Document_Params;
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
 * Validator Class to make sure that a document type is not in use before it is deleted
 * </p>
 */
public class OMPDocumentTypeValidator implements YCPValidator {
    /**
     * One logger is shared by all instances; it receives the entry message and the readable where
     * clause.
     */
    private static YFCLogCategory cat = YFCLogCategory.instance(OMPDocumentTypeValidator.class);

    /**
     * Always throws, so callers of this validator can rely only on isEntityUsed.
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
     * Returns true as soon as any count is positive, so the history query runs only when the live
     * query finds nothing. A null entity, or one that is not a YFS_Document_Params, returns false
     * without querying.
     */
    public boolean isEntityUsed(YFSContext oCtx, YFCEntity aEntity) {
        cat.debug("Validating document type usage in OMPlatform ");
        YFS_Document_Params oDocParam = null;
        boolean retVal = false;

        //validation is done only for sales order document type
        if (aEntity != null && aEntity instanceof YFS_Document_Params) {
            oDocParam = (YFS_Document_Params) aEntity;
            // A base type other than "0001" ends the check here with no database access.
            if(!YFCObject.equals("0001", oDocParam.getBase_Document_Type())) {
                return false;
            }
        }
        else {
            return false;
        }
        

        // first check in live table
        retVal = isDocumentTypeUsed(oCtx, oDocParam, false);
        if (retVal) {
            return true;
        }

        // now check in history
        return isDocumentTypeUsed(oCtx, oDocParam, true);
    }

    /**
     * Builds the DOCUMENT_TYPE filter once and reuses the same builder for every colony. With
     * colonies A and B, a match in A returns true and B is never queried. A null or empty colony
     * list means one query with no partition pushed.
     */
    private boolean isDocumentTypeUsed(
        YFSContext oCtx, YFS_Document_Params oDocParam,
        boolean history) {
        //Check this against all DBs in a multi-db environment
        // Don't need to do this for a Single Schema environment.
        List<Colony> colonyList = YSCMultiSchemaHelper.getColonyListForVersion(oCtx);

        PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder();
        pltQueryBuilder.appendString("DOCUMENT_TYPE", "=", oDocParam.getDocument_Type());
        
        if (cat.isDebugEnabled()) {
            cat.debug("Where clause: " + pltQueryBuilder.getReadableWhereClause());
        }
        
        if (colonyList != null && colonyList.size() > 0) {
            for (Colony colony : colonyList){
                if ( isDocumentTypeUsed(oCtx, oDocParam, history, pltQueryBuilder, colony) ){
                    return true;
                }
            }
        }
        else {
            return isDocumentTypeUsed(oCtx, oDocParam, history, pltQueryBuilder, null);
        }

        return false;
    }

    /**
     * Runs one count against the live or history order header table, chosen by the history flag.
     * When a colony is given, a partition is pushed and tagged with its ColonyId before counting.
     * The finally block pops that partition even if the count throws, so the pool resolver is left
     * as it was found.
     */
    private boolean isDocumentTypeUsed(YFSContext ctx, YFS_Document_Params docParam, boolean history, PLTQueryBuilder pltQueryBuilder, Colony colony) {
      String partitionID = null;
      try {
           if (colony != null) {
              partitionID = ctx.getPoolResolver().pushPartition("OMPDocumentTypeValidator.isDocumentTypeUsed");
              ctx.getPoolResolver().addFact("ColonyId", colony.getColonyId());
           }
           int noOfRecords = 0;
           if (history) {
               noOfRecords =
               YFS_Order_Header_HDBHome.getInstance().countWithWhere(ctx, pltQueryBuilder);
         } else {
               noOfRecords =
                  YFS_Order_HeaderDBHome.getInstance().countWithWhere(ctx, pltQueryBuilder);
         }
         // Any positive count, for example 3 matching headers, marks the type as used.
         if (noOfRecords > 0) {
               return true;
         }
      } finally {
         if ( partitionID != null ){
             ctx.getPoolResolver().popPartition(partitionID);
         }
      } 
      return false;
    }
}
