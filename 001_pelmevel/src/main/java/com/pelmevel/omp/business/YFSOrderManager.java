/*
 * Writes order audit rows and resolves back-order exceptions through the inbox manager. It also
 * uses existence queries on release status rows to decide whether an order counts as shipped or
 * cancelled. Each method starts a timer named after itself on entry and ends it in a finally
 * block, so early returns and exceptions still close it. Parameters are logged only when verbose
 * logging is enabled. The only shared state is the static log category.
 */
package com.pelmevel.omp.business;

import com.pelmevel.shared.dbclasses.YFS_Order_AuditDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Audit;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.em.server.YCPInboxManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSStatusDefns;

import java.util.ArrayList;
import java.util.List;

import org.omg.CORBA.StringHolder;

public class YFSOrderManager extends YFCObject implements  YFSConsts,
YFSStatusDefns,
YFSDatabaseTypes{

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSOrderManager.class);

	public void getReleaseCost(YFSContext oEnv,String sOrderReleaseKey) throws YFCException{

	}


	/**
	 * Builds one YFS_Order_Audit from the caller's keys, modification type and level, references
	 * and reason, then inserts it. The audit transaction id is read from the holder's value and
	 * stored as given.
	 */
	public void logAudit(YFSContext oEnv,String sOrderHeaderKey,String sOrderLineKey,String sOrderReleaseKey,String sOrderReleaseLineKey,String sModificationType,String sModificationLevel,YFCDataBuf bufOldValueBuf,YFCDataBuf bufNewValueBuf,String sReference1,String sReference2,String sReference3,String sReference4,String sReasonCode,String sReasonText,StringHolder sAuditTransactionId,boolean bUsePassedTransactionId) throws YFCException{

		cat.beginTimer("logAudit");

		if(YFCLogManager.verboseEnabled){
                        cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv)   +":"  
						+ sOrderHeaderKey   +":"  
						+ sOrderLineKey   +":"  
						+ sOrderReleaseKey   +":"  
						+ sOrderReleaseLineKey   +":"  
						+ sModificationType   +":"  
						+ sModificationLevel   +":"  
						+ YFCLogUtil.toString(bufOldValueBuf)   +":"  
						+ YFCLogUtil.toString(bufNewValueBuf)   +":"  
						+ sReference1   +":"  
						+ sReference2   +":"  
						+ sReference3   +":"  
						+ sReference4   +":"  
						+ sReasonCode   +":"  
						+ sReasonText   +":"  
						+ sAuditTransactionId   +":"  
						+ bUsePassedTransactionId );
		}//verboseEnabled

		try{

			String sFunctionName = "logAudit";
			String sDataId = new String();
			YFS_Order_Audit oOrdAud = YFS_Order_Audit.newInstance(oEnv);
			int iNumRecs = 1;
			long lPos = 0;


			// If both buffers render as void strings, the method returns before anything is
			// inserted. The finally block still ends the timer.
			if ( YFCUtils.isVoid(bufOldValueBuf.toString()) && 
					YFCUtils.isVoid(bufNewValueBuf.toString()) )
				return;
			if ( YFCUtils.isVoid(sAuditTransactionId.value) && !bUsePassedTransactionId )
			{
			}

			oOrdAud.setOrder_Header_Key( sOrderHeaderKey ); 
			oOrdAud.setOrder_Line_Key( sOrderLineKey );
			oOrdAud.setOrder_Release_Key( sOrderReleaseKey ); 
			oOrdAud.setOrder_Release_Line_Key( sOrderReleaseLineKey );
			oOrdAud.setModification_Type( sModificationType ); 
			oOrdAud.setModification_Level( sModificationLevel ); 
			oOrdAud.setReference_1( sReference1 );
			oOrdAud.setReference_2( sReference2 ); 
			oOrdAud.setReference_3( sReference3 ); 
			oOrdAud.setReference_4( sReference4 );

			oOrdAud.setAudit_Transaction_Id( sAuditTransactionId.value );
			oOrdAud.setData_Id( sDataId );

			oOrdAud.setReason_Code( sReasonCode );
			oOrdAud.setReason_Text( sReasonText );

			String sTmpOld = bufOldValueBuf.toString();
			String sTmpNew = bufNewValueBuf.toString();
			String sOldBuf;
			// Each buffer is cut to its first 1500 characters. A 1600-character old value stores
			// characters 0 to 1499, and a value of exactly 1500 characters is stored whole.
			if ( sTmpOld.length() > 1500 )
				sOldBuf = sTmpOld.substring( 0, 1500 );
			else
				sOldBuf = sTmpOld;

			String sNewBuf;
			if ( sTmpNew.length() > 1500 )
				sNewBuf = sTmpNew.substring( 0, 1500 );
			else
				sNewBuf = sTmpNew;
			oOrdAud.setOld_Buffer( sOldBuf );
			oOrdAud.setNew_Buffer( sNewBuf );
			// iNumRecs is still 1 here, so the single row written by this call always has sequence
			// number 1.
			oOrdAud.setSeq_No( iNumRecs );

			// try and insert the first new audit record
			cat.debug ( "<-------- trying to insert new rec into YFS_ORDER_AUDIT--------->" );
			cat.debug( "oldbuffer " + sOldBuf + " length=" + sOldBuf.length() );
			cat.debug( "newbuffer" + sNewBuf + " length=" + sNewBuf.length() );
			YFS_Order_AuditDBHome.getInstance().insert(oEnv, oOrdAud );
			iNumRecs++;

		}
		finally{
			cat.endTimer("logAudit");
		}// end timer 

	}//end logAudit

	/**
	 * Sends the inbox manager a data buffer holding the caller's key under the caller's key name,
	 * plus the ExceptionType and AutoResolved=Y. Which exceptions it matches and closes is decided
	 * by YCPInboxManager.resolveException.
	 */
	public void resolveBackOrderException(YFSContext oEnv,String sKey,String sKeyName,String sException) throws YFCException{

		cat.beginTimer("resolveBackOrderException");

		if(YFCLogManager.verboseEnabled){
                        cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv)   +":"  
						+ sKey   +":"  
						+ sKeyName   +":"  
						+ sException );
		}//verboseEnabled
		try{
			YFCDataBuf oBuf = new YFCDataBuf();
			oBuf.append( sKeyName, sKey );
			oBuf.append("ExceptionType", sException );
			oBuf.append("AutoResolved", "Y");
			YCPInboxManager.resolveException( oEnv, oBuf );
		}
		finally{
			cat.endTimer("resolveBackOrderException");
		}// end timer 

	}//end resolveBackOrderException


	/** 
	 * Returns true if the order has no release status with a positive quantity
	 * other than the statuses 9000, 3700, 1500 and 9100, else false.
	 * */
	public static boolean isOrderShipped(YFSContext oEnv,String sOrderHeaderKey) throws YFCException{
		cat.beginTimer("isOrderShipped");

		if(YFCLogManager.verboseEnabled){
                        cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv)   +":"  
						+ sOrderHeaderKey );
		}//verboseEnabled

		try{
			PLTQueryBuilder qry = new PLTQueryBuilder(false);
			PLTQueryBuilder qPartialWhere = new PLTQueryBuilder(false);
			List colOrderHeader = new ArrayList();
			// The inner WHERE applies to YFS_ORDER_RELEASE_STATUS. NOT LIKE with a trailing %
			// excludes every status that starts with one of the four codes, so a status such as
			// 3700.01 is excluded as well as 3700.
			qPartialWhere.appendWHERE().appendString("ORDER_HEADER_KEY", "=", sOrderHeaderKey);
			qPartialWhere.append( " AND STATUS NOT LIKE '" );
			qPartialWhere.append( "9000" );
			qPartialWhere.append( "%' " );
			qPartialWhere.append( " AND STATUS NOT LIKE '" );
			qPartialWhere.append( "3700" );
			qPartialWhere.append( "%' " );
			qPartialWhere.append( " AND STATUS NOT LIKE '" );
			qPartialWhere.append( "1500" );
			qPartialWhere.append( "%' " );
			qPartialWhere.append( " AND STATUS NOT LIKE '" );
			qPartialWhere.append( "9100" );
			qPartialWhere.append( "%' " );
			qPartialWhere.append("AND STATUS_QUANTITY > 0");

			// The outer query selects order headers for this key that have at least one remaining
			// release status row with positive quantity. The limit of 1 passed to listWithWhere
			// fetches at most one header, which is enough for the check.
			qry.appendWHERE().appendString("ORDER_HEADER_KEY", "=", sOrderHeaderKey);
			qry.append( " AND (  EXISTS ( " );
			qry.append( " SELECT ORDER_RELEASE_STATUS_KEY FROM YFS_ORDER_RELEASE_STATUS " );
			qry.appendQueryBuilder(qPartialWhere);
			qry.append( " )) " );

			// Example: rows 3700 with quantity 5 and 3200 with quantity 0 give no match, so the
			// method returns true. A row 3200 with quantity 2 returns the header, so it returns
			// false. An order with no status rows, or an unknown key, also returns true.
			YFS_Order_HeaderDBHome.getInstance().listWithWhere(oEnv, qry, colOrderHeader, 1);
			if ( colOrderHeader.size() <= 0 )
				return true;
			else
				return false;
		}
		finally{
			cat.endTimer("isOrderShipped");
		}// end timer 
	}//end isOrderShipped


	/**
	 * Works like isOrderShipped but excludes only statuses that start with 9000. It returns true
	 * when no release status row for the order has positive quantity outside that prefix.
	 */
	public static boolean isOrderCancelled(YFSContext oEnv,String sOrderHeaderKey) throws YFCException{
		cat.beginTimer("isOrderCancelled");

		if(YFCLogManager.verboseEnabled){
                        cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv)   +":"  
						+ sOrderHeaderKey );
		}//verboseEnabled

		try{
			PLTQueryBuilder qry = new PLTQueryBuilder(false);
			PLTQueryBuilder qPartialWhere = new PLTQueryBuilder(false);
			List colOrderHeader = new ArrayList();
			qPartialWhere.appendWHERE().appendString("ORDER_HEADER_KEY", "=", sOrderHeaderKey);
			qPartialWhere.appendAND().append( " STATUS NOT LIKE '" );
			qPartialWhere.append( "9000" );
			qPartialWhere.append( "%' " );
			qPartialWhere.append("AND STATUS_QUANTITY > 0");

			qry.appendWHERE().appendString("ORDER_HEADER_KEY", "=", sOrderHeaderKey);
			qry.append( " AND EXISTS ( " );
			qry.append( " SELECT 'Y' FROM YFS_ORDER_RELEASE_STATUS " );
			qry.appendQueryBuilder(qPartialWhere);
			qry.append( " ) " );

			// Example: rows 9000 with quantity 4 and 1100 with quantity 0 return no header, giving
			// true. A row 1100 with quantity 1 returns the header, giving false.
			YFS_Order_HeaderDBHome.getInstance().listWithWhere(oEnv, qry, colOrderHeader, 1);
			if ( colOrderHeader.size() <= 0 )
				return true;
			else
				return false;
		}
		finally{
			cat.endTimer("isOrderCancelled");
		}// end timer 
	}//end isOrderCancelled

}//end class YFSOrderManager
