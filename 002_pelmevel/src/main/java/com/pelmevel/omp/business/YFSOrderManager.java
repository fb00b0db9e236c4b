/*
 * Order helpers: logAudit writes one order audit row from before and after buffers,
 * resolveBackOrderException asks the inbox manager to auto-resolve an exception for a given key,
 * and two static checks query order headers with an EXISTS subquery on release status records to
 * decide whether an order still has open quantity. Each public method with a body runs inside a
 * timer that is ended in a finally block.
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
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSStatusDefns;

import java.util.ArrayList;
import java.util.List;

import org.omg.CORBA.StringHolder;

public class YFSOrderManager extends YFCObject implements YFSConsts, YFSStatusDefns,
		YFSDatabaseTypes {
	
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSOrderManager.class);
	
	public void getReleaseCost(YFSContext oEnv, String sOrderReleaseKey)
			throws YFCException {

	}

	/**
	 * The holder and both buffers must be non-null, since their values are read before any check.
	 */
	public void logAudit(YFSContext oEnv, String sOrderHeaderKey,
			String sOrderLineKey, String sOrderReleaseKey,
			String sOrderReleaseLineKey, String sModificationType,
			String sModificationLevel, YFCDataBuf bufOldValueBuf, YFCDataBuf bufNewValueBuf,
			String sReference1, String sReference2, String sReference3, 
			String sReference4, String sReasonCode,	String sReasonText, 
			StringHolder sAuditTransactionId, boolean bUsePassedTransactionId)
			throws YFCException {

		// The timer ends in the finally block, so it is closed on the early return for empty
		// buffers and on exceptions too.
		cat.beginTimer("logAudit");

		if (cat.isVerboseEnabled())
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ sOrderHeaderKey + ":"
					+ sOrderLineKey + ":"
					+ sOrderReleaseKey + ":"
					+ sOrderReleaseLineKey + ":"
					+ sModificationType + ":"
					+ sModificationLevel + ":"
					+ YFCLogUtil.toString(bufOldValueBuf)
					+ ":" + YFCLogUtil.toString(bufNewValueBuf)
					+ ":" + sReference1 + ":"
					+ sReference2 + ":" + sReference3
					+ ":" + sReference4 + ":"
					+ sReasonCode + ":"
					+ sReasonText + ":"
					+ sAuditTransactionId + ":"
					+ bUsePassedTransactionId);
		try {
			String sFunctionName = "logAudit";
			String sDataId = new String();
			YFS_Order_Audit oOrdAud = YFS_Order_Audit.newInstance(oEnv);
			int iNumRecs = 1;
			long lPos = 0L;
			// Nothing is written only when both buffers are empty; one non-empty buffer is enough
			// to insert a row.
			if (YFCUtils.isVoid(bufOldValueBuf.toString()) && YFCUtils.isVoid(bufNewValueBuf.toString()))
				return;
			
			if (YFCUtils.isVoid(sAuditTransactionId.value) && !bUsePassedTransactionId) {
			}
			oOrdAud.setOrder_Header_Key(sOrderHeaderKey);
			oOrdAud.setOrder_Line_Key(sOrderLineKey);
			oOrdAud.setOrder_Release_Key(sOrderReleaseKey);
			oOrdAud.setOrder_Release_Line_Key(sOrderReleaseLineKey);
			oOrdAud.setModification_Type(sModificationType);
			oOrdAud.setModification_Level(sModificationLevel);
			oOrdAud.setReference_1(sReference1);
			oOrdAud.setReference_2(sReference2);
			oOrdAud.setReference_3(sReference3);
			oOrdAud.setReference_4(sReference4);
			oOrdAud.setAudit_Transaction_Id(sAuditTransactionId.value);
			oOrdAud.setData_Id(sDataId);
			oOrdAud.setReason_Code(sReasonCode);
			oOrdAud.setReason_Text(sReasonText);
			
			String sTmpOld = bufOldValueBuf.toString();
			String sTmpNew = bufNewValueBuf.toString();
			
			String sOldBuf;
			// Each buffer is cut to its first 1500 characters; a 2000-character old buffer keeps
			// characters 0 to 1499, while a 1500-character one is stored whole.
			if (sTmpOld.length() > 1500L)
				sOldBuf = sTmpOld.substring(0, 1500);
			else
				sOldBuf = sTmpOld;
				
			String sNewBuf;
			if (sTmpNew.length() > 1500L)
				sNewBuf = sTmpNew.substring(0, 1500);
			else
				sNewBuf = sTmpNew;
				
			oOrdAud.setOld_Buffer(sOldBuf);
			oOrdAud.setNew_Buffer(sNewBuf);
			// Every row gets sequence number 1.
			oOrdAud.setSeq_No(iNumRecs);
			cat.debug("<-------- trying to insert new rec into YFS_ORDER_AUDIT--------->");
			if (cat.isDebugEnabled()) {
				cat.debug("oldbuffer " + sOldBuf + " length=" + sOldBuf.length());
				cat.debug("newbuffer" + sNewBuf + " length=" + sNewBuf.length());
			}
			YFS_Order_AuditDBHome.getInstance().insert(oEnv, oOrdAud);
			iNumRecs++;
		} finally {
			cat.endTimer("logAudit");
		}
	}
	
	
@SuppressWarnings("unchecked")
public void resolveBackOrderException(YFSContext oEnv, String sKey, String sKeyName, String sException)
throws YFCException
{
	
	cat.beginTimer("resolveBackOrderException");

	if (cat.isVerboseEnabled())
		cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sKey + ":"
			+ sKeyName + ":" + sException);
	
	try 
	{
		// The buffer carries the key under the caller-supplied attribute name, the exception type
		// and AutoResolved=Y.
		YFCDataBuf oBuf = new YFCDataBuf();
		
		oBuf.append(sKeyName, sKey);
		oBuf.append("ExceptionType", sException);
		oBuf.append("AutoResolved","Y");		
		YCPInboxManager.resolveException(oEnv, oBuf); /* for Back Orders */
	}
	finally
	{		
		cat.endTimer("resolveBackOrderException");
	}				
}

	@SuppressWarnings("unchecked")
	public static boolean isOrderShipped(YFSContext oEnv,String sOrderHeaderKey)
	throws YFCException 
	{
		cat.beginTimer("isOrderShipped");

		if (cat.isVerboseEnabled())
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sOrderHeaderKey);

		try 
		{
			// qPartialWhere holds the subquery's WHERE clause and is embedded into qry with
			// appendQueryBuilder.
			PLTQueryBuilder qry = new PLTQueryBuilder(false); //select qry
			PLTQueryBuilder qPartialWhere = new PLTQueryBuilder(false); //partial where clause
			List colOrderHeader = new ArrayList();
			
			// The subquery matches release status rows of the same order whose status starts with
			// none of the four listed prefixes and whose quantity is positive.
			qPartialWhere.appendWHERE().appendString("ORDER_HEADER_KEY", "=", sOrderHeaderKey);
			qPartialWhere.append(" AND STATUS NOT LIKE '");
			qPartialWhere.append("9000");
			qPartialWhere.append("%' ");
			qPartialWhere.append(" AND STATUS NOT LIKE '");
			qPartialWhere.append("3700");
			qPartialWhere.append("%' ");
			qPartialWhere.append(" AND STATUS NOT LIKE '");
			qPartialWhere.append("1500");
			qPartialWhere.append("%' ");
			qPartialWhere.append(" AND STATUS NOT LIKE '");
			qPartialWhere.append("9100");
			qPartialWhere.append("%' ");
			qPartialWhere.append("AND STATUS_QUANTITY > 0"); //only status records with a positive quantity
			//prepare the query with sub-query containing the above where condition
			qry.appendWHERE().appendString("ORDER_HEADER_KEY", "=", sOrderHeaderKey);
			qry.append(" AND (  EXISTS ( ");			
			qry.append(" SELECT ORDER_RELEASE_STATUS_KEY FROM YFS_ORDER_RELEASE_STATUS "); //dummy key from the status table
			qry.appendQueryBuilder(qPartialWhere); //contains the WHERE / AND lines
			qry.append(" )) ");
			
			YFS_Order_HeaderDBHome.getInstance().listWithWhere(oEnv,qry,colOrderHeader,1);
			// A returned header means an open status row remains, giving false; otherwise true,
			// which also covers a key with no header row.
			if(colOrderHeader.size() > 0)
				return false;
			else
				return true;
		}
		finally
			{
				cat.endTimer("isOrderShipped");
			}
	}//end of isOrderShipped
	
	@SuppressWarnings("unchecked")
	public static boolean isOrderCancelled(YFSContext oEnv,String sOrderHeaderKey)
	throws YFCException 
	{
		cat.beginTimer("isOrderCancelled");

		if (cat.isVerboseEnabled())
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sOrderHeaderKey);

		try 
		{
			PLTQueryBuilder qry = new PLTQueryBuilder(false); //select qry
			PLTQueryBuilder qPartialWhere = new PLTQueryBuilder(false); //partial where clause
			List colOrderHeader = new ArrayList();
			
			// Same shape as isOrderShipped but only one prefix is excluded, so more rows count as
			// open; e.g. a positive-quantity row whose status starts with 3700 makes this method
			// return false, while isOrderShipped ignores it.
			qPartialWhere.appendWHERE().appendString("ORDER_HEADER_KEY", "=", sOrderHeaderKey);
			qPartialWhere.appendAND().append(" STATUS NOT LIKE '");
			qPartialWhere.append("9000");
			qPartialWhere.append("%' ");
			qPartialWhere.append("AND STATUS_QUANTITY > 0"); //only status records with a positive quantity
			//prepare the query with sub-query containing the above where condition
			qry.appendWHERE().appendString("ORDER_HEADER_KEY", "=", sOrderHeaderKey);
			qry.append(" AND EXISTS ( ");			
			qry.append(" SELECT 'Y' FROM YFS_ORDER_RELEASE_STATUS ");
			qry.appendQueryBuilder(qPartialWhere); //contains the WHERE / AND lines
			qry.append(" ) ");
			
			// False when a header comes back, meaning a positive-quantity status row outside the
			// excluded prefix remains; true otherwise, including when no header has this key.
			YFS_Order_HeaderDBHome.getInstance().listWithWhere(oEnv,qry,colOrderHeader,1);
			if(colOrderHeader.size() > 0)
				return false;
			else
				return true;
		}
		finally
			{
				cat.endTimer("isOrderCancelled");
			}
	}//end of isOrderCancelled
	

}
