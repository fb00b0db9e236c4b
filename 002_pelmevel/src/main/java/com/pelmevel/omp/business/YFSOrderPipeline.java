/*
 * Builds SQL WHERE-clause fragments that test an order release, or one of its status records,
 * against the statuses a given transaction picks up. Each method returns a bare string for a
 * caller to append to its own query. That query must name the outer table exactly as
 * YFS_ORDER_RELEASE or YFS_ORDER_RELEASE_STATUS, because the subqueries correlate to those names.
 * The first method looks up the transaction by ID to get its key and picks the
 * string-concatenation operator from the database type. The other two take the transaction key
 * directly.
 */
package com.pelmevel.omp.business;

import com.pelmevel.shared.dbclasses.YFS_TransactionDBHome;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;

public class YFSOrderPipeline implements YFSAPILiterals, YFSConsts,YFSErrors, YFSDatabaseTypes {
		
	private static YFCLogCategory cat = 
		YFCLogCategory.instance(YFSOrderPipeline.class);

	public YFSOrderPipeline() {
		cat.debug("YFSOrderPipeline");
	}	
	 
	/**
	 * True for a release when it has no status record that matches one of the transaction's pickup
	 * statuses without also having a matching pipeline pickup row. The pickup status is trimmed
	 * and used as a LIKE prefix, so a pickup status of "1100" matches "1100" and "1100.01".
	 */
	public String getWhereClauseForOrderReleaseCompleteness(YFSContext oEnv,
	        String sTransactionId) {
	    StringBuffer sWhereClause = new StringBuffer(255);
	    YFS_TransactionDBHome oTDBhome = YFS_TransactionDBHome.getInstance();
	    // The transaction key read from this record is embedded in the clause as a quoted literal,
	    // in both the LIKE branch and the pipeline check below.
	    YFS_Transaction oTransaction = oTDBhome
	            .selectWithTranID(oEnv, sTransactionId);
	    sWhereClause.append(" NOT EXISTS ( SELECT 'Exists' FROM YFS_ORDER_RELEASE_STATUS ") 
	            .append(" YORS  WHERE YORS.ORDER_RELEASE_KEY=YFS_ORDER_RELEASE.ORDER_RELEASE_KEY ")
	            .append(" AND YORS.STATUS IN ").append("( SELECT YS.STATUS FROM YFS_STATUS YS, ")
	            .append("YFS_TRANSACTION_PICKUP_STS YTPT ");
	    
	    // Database type 2 concatenates strings with '+', the others with '||'
	    if(oEnv.getDBType(oTDBhome)==2){
	    	
	    	 sWhereClause.append(" WHERE YS.STATUS LIKE RTRIM(YTPT.STATUS) + '%' AND TRANSACTION_KEY ='")
	    	 .append(oTransaction.getTransaction_Key()).append("' )");
	    }else{
	    	 sWhereClause.append(" WHERE YS.STATUS LIKE RTRIM(YTPT.STATUS) || '%' AND TRANSACTION_KEY ='")
	    	 .append(oTransaction.getTransaction_Key()).append("' )");
	    }
	    // This NOT EXISTS sits inside the outer subquery and correlates to its YORS row; the
	    // closing "))" ends this subquery and then the outer one.
	    sWhereClause.append(" AND NOT EXISTS ").append( "( SELECT 'Exists' FROM ")
	            .append("YFS_PIPELINE_PICKUP_TRAN YPPT WHERE ")
	            .append(" YPPT.TRANSACTION_KEY = '")
	            .append(oTransaction.getTransaction_Key() + "' AND")
	            .append(" YPPT.PIPELINE_KEY=YORS.PIPELINE_KEY AND ")
	            .append(" YPPT.STATUS=YORS.STATUS ")
	            .append("))");
	    return sWhereClause.toString();
	}

   /**
    * True for a release with at least one status record of positive quantity whose pipeline and
    * status appear as a pickup row for the given transaction key; oEnv is not read.
    */
   public String getWhereClauseForOrderReleaseStatus(YFSContext oEnv, 
			   String sTransactionKey){
	   StringBuffer sWhereClause = new StringBuffer(255);
	   sWhereClause.append(" EXISTS ( SELECT 'Exists' FROM ")
	   			   .append("YFS_PIPELINE_PICKUP_TRAN YPPT, ")
				   .append(" YFS_ORDER_RELEASE_STATUS YORS WHERE ")
				   .append(" YFS_ORDER_RELEASE.ORDER_RELEASE_KEY = ")
				   .append("YORS.ORDER_RELEASE_KEY ").append(" AND ")
			   	   .append("YORS.STATUS_QUANTITY > 0 AND ")
			   	   .append(" YPPT.TRANSACTION_KEY = '")
			   	   .append(sTransactionKey + "' AND ")
			   	   .append(" YPPT.PIPELINE_KEY = YORS.PIPELINE_KEY AND ")
			   	   .append("YPPT.STATUS = YORS.STATUS ) ");
	   return sWhereClause.toString();
   }
   
   /**
    * Same test as above, but it correlates straight to YFS_ORDER_RELEASE_STATUS. The caller's
    * query must therefore run over status records, and the quantity filter applies to the outer
    * row.
    */
   public static String getPipelineWhereClauseForOrderReleaseStatus(
			YFSContext oEnv, String sTransactionKey) {
		StringBuffer sWhereClause = new StringBuffer(300);
		sWhereClause.append(" EXISTS ( SELECT 'Exists' FROM ")
					   .append("YFS_PIPELINE_PICKUP_TRAN YPPT WHERE")
					   .append(" YFS_ORDER_RELEASE_STATUS.STATUS_QUANTITY > 0 AND")
					   .append(" YPPT.TRANSACTION_KEY = ")
					   .append("'" + sTransactionKey + "' AND")
					   .append(" YPPT.PIPELINE_KEY = ")
					   .append("YFS_ORDER_RELEASE_STATUS.PIPELINE_KEY AND ")
					   .append("YPPT.STATUS = YFS_ORDER_RELEASE_STATUS.STATUS ) ");
		return sWhereClause.toString();
	}

}
