/*
 * Finds closed shipments that are due for purging, removes each one with its dependent records,
 * and marks the matching shipment statistics as archived. getPurgeJobs builds one Shipment message
 * per candidate key. purge takes one such message and removes child rows before their parents,
 * with the shipment header last. When yfs.shipmentPurge.shipmentPurgeNumDaysToExecute is positive,
 * candidates are limited to a window of days below a purge date. That window, the oldest closed
 * modify time and the last key travel inside the messages, so the next call can resume from the
 * last message it is given. getSpecificSQL holds the selection rules shared by job listing and
 * getPendingJobCount.
 */
package com.pelmevel.ydm.agent.server.purge;

import com.pelmevel.shared.dbclasses.YFS_Additional_AttributeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Additional_DateDBHome;
import com.pelmevel.shared.dbclasses.YFS_Container_DetailsDBHome;
import com.pelmevel.shared.dbclasses.YFS_Container_Inner_PackDBHome;
import com.pelmevel.shared.dbclasses.YFS_Container_Status_AuditDBHome;
import com.pelmevel.shared.dbclasses.YFS_Header_ChargesDBHome;
import com.pelmevel.shared.dbclasses.YFS_Instruction_DetailDBHome;
import com.pelmevel.shared.dbclasses.YFS_Invoice_CollectionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Line_ChargesDBHome;
import com.pelmevel.shared.dbclasses.YFS_Load_Shipment_ChargeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Monitor_AlertDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_InvoiceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Invoice_DetailDBHome;
import com.pelmevel.shared.dbclasses.YFS_Planned_TaskDBHome;
import com.pelmevel.shared.dbclasses.YFS_Process_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_ContainerDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_Hold_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_Hold_Type_LogDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_Line_Req_TagDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_StatisticsDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_Status_AuditDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_Tag_SerialDBHome;
import com.pelmevel.shared.dbclasses.YFS_Tax_BreakupDBHome;
import com.pelmevel.shared.dbclasses.YFS_TransactionDBHome;
import com.pelmevel.shared.dbi.YFS_Container_Details;
import com.pelmevel.shared.dbi.YFS_Container_Inner_Pack;
import com.pelmevel.shared.dbi.YFS_Header_Charges;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.dbi.YFS_Order_Invoice_Detail;
import com.pelmevel.shared.dbi.YFS_Planned_Task;
import com.pelmevel.shared.dbi.YFS_Process_Type;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Shipment_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Shipment_Statistics;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.struct.YDMShipmentActivityDemandStruct;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.agent.server.purge.YCPAbstractPurgeAgent;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Document;

/**
 * Each purge call handles one ShipmentKey. The paging and window state lives only in the messages,
 * and the logger is the only field this class declares.
 */
public class YDMShipmentPurgeAgent extends YCPAbstractPurgeAgent
{
/**
 * Static logger shared by all instances; each beginTimer call here is paired with an endTimer of
 * the same name.
 */
private static YFCLogCategory cat = YFCLogCategory.instance(YDMShipmentPurgeAgent.class);
    /**
     * Purges the shipment named in the execution message together with its
     * dependent records.
     *
     * @param env          environment containing user and transactional context
     *                     information.
     * @param executionMessage message carrying the ShipmentKey of the shipment to purge.
     */
    public void purge(YFSEnvironment env, Document executionMessage)
	{
        // The timer is stopped in the finally block, so it also closes on the early returns below
        // and on exceptions.
        cat.beginTimer("purge");
		try
		{
			if (YFCLogManager.verboseEnabled) { cat.verbose("Parameters:" + YFCLogUtil.toString(env)
				+ ":" + YFCLogUtil.toString(executionMessage)); }
				   
			   YFCElement oExecMessageElem = YFCDocument.getDocumentFor(executionMessage).getDocumentElement();
			   String sMasterKey = oExecMessageElem.getAttribute("ShipmentKey");         
			   // A message without a key is ignored rather than treated as an error.
			   if (YFCObject.isVoid(sMasterKey))
					return;      	 
			  //get the YFS_Shipment for that key.
			   YFS_Shipment oShipment =YFS_ShipmentDBHome.getInstance().selectWithPK((YFSContext)env
					   , sMasterKey);
	
			   // A missing row ends the call quietly, so running the same message again after a
			   // successful purge does nothing more.
			   if(oShipment==null)//Shipment has already been purged
				   return;
			   //call the user exit:
			   PrgCallUE((YFSContext)env,YFS_Shipment.getTableCode(),sMasterKey);
		
			   // Planned tasks are matched on the column mapped to EntityKey plus an entity name
			   // equal to the shipment table code, so tasks of other entity types with the same
			   // key value are kept.
			   purgePlannedTasks((YFSContext)env,
						   YFS_Planned_TaskDBHome.getInstance()
							   .getColumnName("EntityKey"),sMasterKey);
			   // Containers are removed first; purgeShipmentContainer clears each container's own
			   // children before the container row.
			   purgeShipmentContainer((YFSContext)env,"Shipment_key",sMasterKey);
			   // Walks the shipment's line list, which is why it is placed before
			   // purgeShipmentLine removes those lines.
			   purgeDiversionsForShipmentLineKey((YFSContext)env,oShipment);
			   purgeShipmentLine((YFSContext)env,"Shipment_key",sMasterKey);
			   //From flow's point of view from this point onwards, header charges is
			   //same as line charges thus passing in column name as "Header_Key"
			   purgeHeaderCharges((YFSContext)env,"Header_Key",sMasterKey);
			   // Tax breakups are matched on Header_Key against the shipment key, the same way as
			   // the header charges above.
			   purgeTaxBreakup((YFSContext)env,"Header_Key",sMasterKey);
			   purgeShipmentStatusAudit((YFSContext)env,"Shipment_key",sMasterKey);
			   // Monitor alerts hold the shipment key in Field_1, so that column is matched
			   // instead of a shipment key column.
			   purgeShipmentMonitorAlert((YFSContext)env,"Field_1",sMasterKey);
		
			   purgeShipmentCharges((YFSContext)env,"Shipment_key",sMasterKey);
		
			   purgeAdditionalDates((YFSContext)env,"Reference_key",sMasterKey);
			   purgeInstructionDetail((YFSContext)env,"Reference_key",sMasterKey);
			   // Invoices are purged unless the order-available flag is exactly Y; a null or any
			   // other value also leads to the invoice purge.
			   if(!YFCCommon.equals("Y",oShipment.getOrder_Available_On_System()))
			   {
				   purgeOrderInvoice((YFSContext)env,"Shipment_key",sMasterKey);
			   }

			   purgeShipmentLineInvAttRequest((YFSContext)env,"Shipment_key",sMasterKey);
			   // Diversions keyed on the whole shipment, after the per-line diversions removed
			   // earlier.
			   purgeDiversions((YFSContext)env,"Shipment_key",sMasterKey);
			   purgeShipmentHoldTypes((YFSContext)env, "Shipment_key", sMasterKey);
		
			   // The shipment header is removed only after all of its dependents above.
			   purge((YFSContext)env, oShipment);
		
			   // Takes its dates and grouping fields from the oShipment object loaded at the start
			   // of this call, not from a new query.
			   updateShipmentStatisticsForDateRange((YFSContext)env, oShipment);
			   
			   // Added once for each shipment whose purge reaches this point without an exception.
			   YFCStatisticsContextFactory.getContext().addToStatistic(
					   "NumShipmentsPurged", 1.0D);
		} finally {
			cat.endTimer("purge");
		}

    }

    /**
     * Returns one Shipment message per candidate key, up to NumRecordsToBuffer (default 5000), or
     * null when there is nothing to hand out. Paging is by key: the ShipmentKey of the last
     * message becomes an exclusive lower bound, and results are ordered by SHIPMENT_KEY. With a
     * window configured, every message also carries MinModifyTs and PurgeRecordsDate, so the next
     * call continues from the same state.
     */
    public List getPurgeJobs(YFSEnvironment env, Document criteria, Document lastMessageCreated)
	{
        cat.beginTimer("getPurgeJobs");
		if (YFCLogManager.verboseEnabled) { cat.verbose("Parameters:" + YFCLogUtil.toString(env)
			+ ":" + YFCLogUtil.toString(criteria)
			+ ":" + YFCLogUtil.toString(lastMessageCreated)); }
	     // Filled by listWithWhere with shipment objects that hold only ShipmentKey, the single
	     // column requested.
	     List colPurge = new ArrayList();
		 // Stays null when no message is produced, and null is then what the caller receives.
		 List oDocList = null;
		 boolean bPurgeWindowConfigured=false;

		 YFCElement oCritElem = YFCDocument.getDocumentFor(criteria).getDocumentElement();
		 //---. First get the window for purge
		 int iNumberOfDaysToCheckInARun=0;
		 // The window size comes from system properties, not from the criteria; a non-numeric
		 // value makes parseInt throw NumberFormatException and the call fails.
		 String sShipmentPurgeNumDaysToExecute = YFSSystem.getProperty("yfs.shipmentPurge.shipmentPurgeNumDaysToExecute");
		 if(!YFCObject.isVoid(sShipmentPurgeNumDaysToExecute))
		 {
			 iNumberOfDaysToCheckInARun = Integer.parseInt(sShipmentPurgeNumDaysToExecute);
			 if(cat.isDebugEnabled()) {cat.debug("Shipment Purge Window Read from yfs.properties");}
		 }

		 //---. Now get the other tasks here from the criteria message
		 int iNumTasksToBuffer = oCritElem.getIntAttribute("NumRecordsToBuffer", 5000);

		 // Zero or a negative value means no window: getSpecificSQL adds no lower date bound, and
		 // no window state is written into the messages.
		 if(iNumberOfDaysToCheckInARun > 0 )
		 {
			 bPurgeWindowConfigured=true;
			 cat.debug("Number Of Days To Check In A Run "+iNumberOfDaysToCheckInARun);
		 }

		 YFCDate oMinModifyTSValue = null;
		 YFCDate oPurgeDateToUseThisCycle = null;
		 YFCElement oLastMessageElem = null;
		 String sLastTableKey = "";

		 // On the first call there is no previous message, so the key stays empty and both dates
		 // stay null.
		 if( lastMessageCreated != null) //the low key from the previous run, if there was one
		 {
			oLastMessageElem = YFCDocument.getDocumentFor(lastMessageCreated).getDocumentElement();
			sLastTableKey = oLastMessageElem.getAttribute("ShipmentKey");
			oMinModifyTSValue = oLastMessageElem.getDateAttribute("MinModifyTs");
			oPurgeDateToUseThisCycle = oLastMessageElem.getDateAttribute("PurgeRecordsDate");
			cat.debug("sPurgeDateToUseThisCycle is " + oPurgeDateToUseThisCycle);
		 }
		 //if Min Modify TS value is not there then get it
		 if(bPurgeWindowConfigured)
		 {
			// The oldest modify time is queried only when the previous message did not carry one;
			// after that it is passed along unchanged in every message.
			if(YFCObject.isVoid(oMinModifyTSValue ))
			{
				PLTQueryBuilder sWhereClauseTemp = new PLTQueryBuilder(false);
				getSpecificSQLForMinTS((YFSContext)env, sWhereClauseTemp);
				List minModifyTsList = new ArrayList();

				Set columnSet = new HashSet();
				columnSet.add("Modifyts");
				// Only one row and only Modifyts are fetched; the ordering set in
				// getSpecificSQLForMinTS makes it the oldest closed shipment.
				YFS_ShipmentDBHome.getInstance().listWithWhere((YFSContext)env,sWhereClauseTemp, minModifyTsList, 1, columnSet);
				// With no closed shipment at all the value stays null, and the blank-key branch
				// below cannot be taken.
				if( minModifyTsList.size() > 0)
				{
					YFS_Shipment oShp= (YFS_Shipment)minModifyTsList.get(0);
					oMinModifyTSValue= oShp.getModifyts();
					cat.debug("Min Modify TS overall is "+oMinModifyTSValue);
				}
			}
			else
			{
				cat.debug("Using Min Modify TS from Last Msg");
			}
		 }
		 //now get the Shipments to purge, that fall within the window
		 Set columnSetForPurge = new HashSet();
		 columnSetForPurge.add("ShipmentKey");
		 PLTQueryBuilder builder = new PLTQueryBuilder();
		 // Example with a 30-day window and a purge-until date D: the first call has no
		 // PurgeRecordsDate, so the query covers MODIFYTS from D-30 up to but excluding D. Later
		 // calls use the carried PurgeRecordsDate in place of D.
		 getSpecificSQL((YFSContext)env, builder, sLastTableKey, iNumberOfDaysToCheckInARun, oPurgeDateToUseThisCycle);
		 builder.appendOrderBy("YFS_SHIPMENT.SHIPMENT_KEY");
		 // At most iNumTasksToBuffer rows are listed; a full batch means more rows may remain in
		 // the same window.
		 YFS_ShipmentDBHome.getInstance().listWithWhere((YFSContext)env, builder, colPurge, iNumTasksToBuffer, columnSetForPurge);

		 //------
		 YFCDate newDateToSet = null;
		 // Without a window newDateToSet stays null.
		 if(bPurgeWindowConfigured)
			 newDateToSet = getNewDateToSet((YFSContext)env, oPurgeDateToUseThisCycle, iNumberOfDaysToCheckInARun, colPurge.size(), iNumTasksToBuffer);
		 //------
		 if( colPurge.size() > 0 )
		 {
			 oDocList = new ArrayList(colPurge.size());

			 for (Iterator i = colPurge.iterator(); i.hasNext();)
			 {
				 YFS_Shipment oShipment = (YFS_Shipment) i.next();
				 YFCDocument oDoc = YFCDocument.createDocument("Shipment");
				 YFCElement root = oDoc.getDocumentElement();
				 root.setAttribute("ShipmentKey", oShipment.getShipment_Key());
				 // Every message in one batch carries the same MinModifyTs and PurgeRecordsDate.
				 if(bPurgeWindowConfigured)
				 {
					 root.setAttribute("MinModifyTs", oMinModifyTSValue);
					 root.setAttribute("PurgeRecordsDate",newDateToSet);
				 }
				 oDocList.add(oDoc.getDocument());
			 }
			 // When the window moves back, the last message carries a blank key so that the next
			 // run scans the new window from its first shipment.
			 if(bPurgeWindowConfigured && !YFCObject.isVoid(oPurgeDateToUseThisCycle) && colPurge.size() < iNumTasksToBuffer)
			 {
				 // This branch needs a short batch, which means the current window is exhausted
				 // and getNewDateToSet has already moved the date back. It is skipped on the first
				 // cycle, when no date was carried in.
				 oDocList.add(getBlankKeyDocument(oMinModifyTSValue, newDateToSet));
			 }
		 }
		 else if(  (!YFCObject.isVoid(oMinModifyTSValue)) && oMinModifyTSValue.lte(newDateToSet, true))
		 {
			 // An empty window still yields a blank-key message while the oldest closed modify
			 // time is not after the new purge date, so older windows keep being scanned. Example:
			 // an oldest time of 1 March and a new date of 15 February fails the test, null is
			 // returned, and the cycle stops.
			 oDocList =new ArrayList();
			 oDocList.add(getBlankKeyDocument(oMinModifyTSValue, newDateToSet));

		 }
         cat.endTimer("getPurgeJobs");
         return oDocList;
    }

	/**
	 * A message that carries the purge window but no shipment.
	 */
	private static Document getBlankKeyDocument(YFCDate oMinModifyTSValue, YFCDate newDateToSet)
	{
		 YFCDocument oDummyDoc = YFCDocument.createDocument("Shipment");
		 YFCElement root = oDummyDoc.getDocumentElement();
		 // No real shipment key is set, so this message only passes the window dates on to the
		 // next call.
		 root.setAttribute("ShipmentKey", " ");
		 root.setAttribute("MinModifyTs",oMinModifyTSValue);
		 root.setAttribute("PurgeRecordsDate",newDateToSet);
		 return oDummyDoc.getDocument();
	}

	/**
	 * Chooses the PurgeRecordsDate for the next call. With no carried date it is the system
	 * purge-until date D. After a batch shorter than the buffer, including an empty one, it is the
	 * carried date moved back by the window, e.g. D with 30 days becomes D-30, so the next query
	 * covers D-60 to D-30. After a full batch it is the same date, so key paging continues within
	 * the same window.
	 */
	private YFCDate getNewDateToSet(YFSContext env, YFCDate oPurgeDateUsedInThisCycle,
				int noOfDaysToCheck, int resultColSize, int iNumTasksToBuffer)
	{
	 	YFCDate newDateToSet = null;

		if(YFCObject.isVoid(oPurgeDateUsedInThisCycle))
		{
			newDateToSet = getPurgeUntilDate(env);
			cat.debug("******* Setting Date Only Once *******");
		}
		//if the number of records retrieved is 0 then reset taking the current purge date into account
		//if number of records retrieved < numTasksToBuffer then also reset the date
		else if( resultColSize == 0 || resultColSize < iNumTasksToBuffer)
		{
			cat.debug("******* Resetting Date because no new shipments to purge found *******");
			newDateToSet=	oPurgeDateUsedInThisCycle.getNewDate(-1*noOfDaysToCheck);			
		}
		else
		{
			newDateToSet=oPurgeDateUsedInThisCycle;
			cat.debug("******* Using Same Date in the next cycle *******");
		}

		return newDateToSet;

	}

    /**
     * Job listing never restricts by transaction, so it passes a null transaction key.
     */
    private void getSpecificSQL(YFSContext oEnv, PLTQueryBuilder builder,String sTableKey, int noOfDays, YFCDate oPurgeDateToBeUsed)
    {
		getSpecificSQL(oEnv,builder,sTableKey,null,noOfDays,oPurgeDateToBeUsed);
    }

	/**
	 * Appends the shared candidate conditions to builder and returns it. A candidate must be
	 * closed and last modified before the purge date, and with a positive window not before that
	 * date minus the window. Enterprise and document type narrow the set when they are configured.
	 * No line may point at an existing order header, and when sTableKey is given the key must sort
	 * after it.
	 */
	PLTQueryBuilder getSpecificSQL(YFSContext oEnv, PLTQueryBuilder builder,String sTableKey,String sTransactionKey,
		int noOfDays, YFCDate oPurgeDateToBeUsed)
	{
        cat.beginTimer("getSpecificSQL");
		if (YFCLogManager.verboseEnabled) { cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv)
			+ ":" + builder.getReadableWhereClause() + ":" + sTableKey
			+ ":" + noOfDays
			+ ":" + oPurgeDateToBeUsed); }
		
		YFCDate purgeRecordsPriorToDate = new YFCDate();

		// A null date falls back to the system purge-until date from getPurgeUntilDate.
		if(YFCObject.isVoid(oPurgeDateToBeUsed))
		{
			if (cat.isDebugEnabled()) { cat.debug("purgeRecordsPriorToDate: calculating & getting from system"); }
			purgeRecordsPriorToDate=getPurgeUntilDate(oEnv);
		}
		else
		{
			if (cat.isDebugEnabled()) { cat.debug("purgeRecordsPriorToDate: using value specified from last cycle"); }
			purgeRecordsPriorToDate = oPurgeDateToBeUsed;
		}

		//specify bind variables

		builder.appendYDate("YFS_SHIPMENT.MODIFYTS", "<", purgeRecordsPriorToDate);

		if(noOfDays > 0)
		{
			// Example: a purge date of 31 March with noOfDays 30 gives an inclusive lower bound of
			// 1 March, while 31 March stays an exclusive upper bound.
			YFCDate lowerBoundDate = purgeRecordsPriorToDate.getNewDate(-1 * noOfDays);
			builder.appendAND().appendYDate("YFS_SHIPMENT.MODIFYTS", ">=", lowerBoundDate);
			cat.debug("Window Specified For ShipmentPurge Request: " + noOfDays + " days.");
			cat.debug("ShipmentPurge Request lowerBoundDate: " + lowerBoundDate);
		}

		if(!YFCCommon.isVoid(getEnterpriseCode()))
		{
 			builder.appendAND().appendString("YFS_SHIPMENT.ENTERPRISE_CODE", "=", getEnterpriseCode());
		}
		
 		builder.appendAND().appendString("YFS_SHIPMENT.SHIPMENT_CLOSED_FLAG", "=", "Y");
		// A configured document type takes precedence. The transaction's process type is consulted
		// only when none is configured, and if either lookup finds nothing, no document type
		// condition is added.
		if(!YFCCommon.isVoid(getDocumentType()))
		{
			builder.appendAND().appendString("YFS_SHIPMENT.DOCUMENT_TYPE", "=", getDocumentType());
		}
		else if(!YFCObject.isVoid(sTransactionKey))//document type comes from the transaction's process type
		{
			YFS_Transaction oTran = YFS_TransactionDBHome.getInstance().selectWithPK(oEnv, sTransactionKey);
			if(oTran!=null)
			{
				YFS_Process_Type oProcessType = YFS_Process_TypeDBHome.getInstance().selectWithPK(oEnv, oTran.getProcess_Type_Key());
				if(oProcessType!=null)
				{
					builder.appendAND().appendString("YFS_SHIPMENT.DOCUMENT_TYPE", "=", oProcessType.getDocument_Type());
				}
			}
		}
		//purge shipment only when none of its orders exist
        builder.appendAND()
               .append("NOT EXISTS ( SELECT C.ORDER_HEADER_KEY FROM YFS_SHIPMENT_LINE B,  YFS_ORDER_HEADER C " +
		"WHERE B.SHIPMENT_KEY = YFS_SHIPMENT.SHIPMENT_KEY  AND C.ORDER_HEADER_KEY = B.ORDER_HEADER_KEY )");
		
		// Strictly greater than the last key handed out; together with the ORDER BY on
		// SHIPMENT_KEY, each call resumes after the previous batch without repeating it.
		if(!YFCUtils.isVoid(sTableKey))
		{
	        builder.appendAND().appendString("YFS_SHIPMENT.SHIPMENT_KEY", ">", sTableKey);
		}
		cat.debug(" Shipment purge whereclause is "+builder.getReadableWhereClause());
        cat.endTimer("getSpecificSQL");
		return builder;
    }

	/**
	 * Builds the condition for finding the oldest closed modify time. It applies the closed flag,
	 * the enterprise and the configured document type, but not the purge dates, the
	 * transaction-based document type or the order check. The oldest value may therefore belong to
	 * a shipment that is not itself purgeable.
	 */
	private void getSpecificSQLForMinTS(YFSContext oEnv, PLTQueryBuilder whereClauseTemp)
	{
        cat.beginTimer("getSpecificSQL");
		if (YFCLogManager.verboseEnabled) { cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv)
			+ ":" + whereClauseTemp); }
	
		whereClauseTemp.append(" WHERE YFS_SHIPMENT.SHIPMENT_CLOSED_FLAG = 'Y' ");
		
		if( !YFCCommon.isVoid(getEnterpriseCode()) )
		{
			whereClauseTemp.appendAND().appendString("YFS_SHIPMENT.ENTERPRISE_CODE", "=", getEnterpriseCode());
		}

		if( !YFCCommon.isVoid(getDocumentType()) )
		{
			whereClauseTemp.appendAND().appendString("YFS_SHIPMENT.DOCUMENT_TYPE", "=", getDocumentType());
		}

		// Ascending MODIFYTS, so the single row that getPurgeJobs fetches is the oldest one.
		whereClauseTemp.appendOrderBy(" ORDER BY YFS_SHIPMENT.MODIFYTS ");
		cat.debug(" Shipment purge whereclause is "+whereClauseTemp.getReadableWhereClause());
        cat.endTimer("getSpecificSQL");
	}

	//Shipment Status Audit
	private void purgeShipmentStatusAudit(YFSContext oEnv, String sColName,String sMasterKey)
	{
        cat.beginTimer("purgeShipmentStatusAudit");
		if (YFCLogManager.verboseEnabled) { cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv)
			+ ":" + sColName + ":" + sMasterKey); }
		// Like the other child purges, except the invoice collection and diversion ones, the
		// filter matches sColName to sMasterKey through getMasterWhereClausePS. Integer.MAX_VALUE
		// as the limit fetches all matching rows in one list.
		PLTQueryBuilder builder = getMasterWhereClausePS(sColName,sMasterKey);

		List colobjChildPurg = YFS_Shipment_Status_AuditDBHome.getInstance().listWithWhere(oEnv, builder,
				Integer.MAX_VALUE);
		purge(oEnv, colobjChildPurg);
        cat.endTimer("purgeShipmentStatusAudit");
	}

	/**
	 * Delegates to the inherited getMasterClausePS; the helpers that add extra conditions start
	 * from the builder returned here.
	 */
	PLTQueryBuilder getMasterWhereClausePS(String sColName, String sMasterKey)
	{
		return getMasterClausePS(sColName,sMasterKey);
	}

	private void purgeShipmentMonitorAlert(YFSContext oEnv, String sColName,String sMasterKey)
	{
        cat.beginTimer("purgeShipmentMonitorAlert");
		if (YFCLogManager.verboseEnabled) { cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv)
			+ ":" + sColName + ":" + sMasterKey); }
		PLTQueryBuilder builder = getMasterWhereClausePS(sColName,sMasterKey);

		List colobjChildPurg = YFS_Monitor_AlertDBHome.getInstance().listWithWhere(oEnv, builder,
			Integer.MAX_VALUE);
		purge(oEnv, colobjChildPurg);
        cat.endTimer("purgeShipmentMonitorAlert");
	}
	/**
	 * Builds its filter through getShipmentChargesWhereClause, so only part of the shipment's load
	 * shipment charges is removed.
	 */
	private void purgeShipmentCharges(YFSContext oEnv, String sColName,String sMasterKey)
	{
        cat.beginTimer("purgeShipmentCharges");
		if (YFCLogManager.verboseEnabled) { cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv)
			+ ":" + sColName + ":" + sMasterKey); }
		PLTQueryBuilder builder = getShipmentChargesWhereClause(sColName,sMasterKey);

		List colobjChildPurg = YFS_Load_Shipment_ChargeDBHome.getInstance().listWithWhere(oEnv, builder,
				Integer.MAX_VALUE);

		purge(oEnv, colobjChildPurg);
        cat.endTimer("purgeShipmentCharges");
	}

	PLTQueryBuilder getShipmentChargesWhereClause(String sColName, String sMasterKey)
	{
		PLTQueryBuilder builder = getMasterWhereClausePS(sColName,sMasterKey);
		// Only rows whose LOAD_KEY is a single space match, so charges with any other LOAD_KEY
		// value stay in place.
		builder.appendAND().appendString("LOAD_KEY", "=", " ");
		return builder;

	}

	private void purgeAdditionalDates(YFSContext oEnv, String sColName,String sMasterKey)
	{
        cat.beginTimer("purgeAdditionalDates");
		if (YFCLogManager.verboseEnabled) { cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv)
			+ ":" + sColName + ":" + sMasterKey); }
		PLTQueryBuilder builder = getAdditionalDatesWhereClause(sColName,sMasterKey);
		List colobjChildPurg = YFS_Additional_DateDBHome.getInstance().listWithWhere(oEnv, builder,
			Integer.MAX_VALUE);
		purge(oEnv, colobjChildPurg);
        cat.endTimer("purgeAdditionalDates");
	}

	PLTQueryBuilder getAdditionalDatesWhereClause(String sColName, String sMasterKey)
	{
		PLTQueryBuilder builder = getMasterWhereClausePS(sColName,sMasterKey);
		// Narrows the match to one REFERENCE_TYPE literal, so additional dates of other reference
		// types with the same key value are kept.
		builder.appendAND().appendString("REFERENCE_TYPE", "=", "10");
		return builder;
	}

	/**
	 * Reached only from purgeShipmentContainer, which passes PARENT_KEY and the container's key.
	 */
	private void purgeAdditionalAttributes(YFSContext oEnv, String sColName,String sMasterKey)
	{
        cat.beginTimer("purgeAdditionalAttributes");
		if (YFCLogManager.verboseEnabled) { cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv)
			+ ":" + sColName + ":" + sMasterKey); }
		PLTQueryBuilder builder = getMasterWhereClausePS(sColName,sMasterKey);
		List colobjChildPurg = YFS_Additional_AttributeDBHome.getInstance().listWithWhere(oEnv, builder,
				Integer.MAX_VALUE);
		purge(oEnv, colobjChildPurg);
        cat.endTimer("purgeAdditionalAttributes");
	}

	private void purgePlannedTasks(YFSContext oEnv, String sColName,String sMasterKey)
	{
        cat.beginTimer("purgePlannedTasks");
		if (YFCLogManager.verboseEnabled) { cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv)
			+ ":" + sColName + ":" + sMasterKey); }
		PLTQueryBuilder builder = getPlannedTaskWhereClause(sColName,sMasterKey);
		List colobjChildPurg = YFS_Planned_TaskDBHome.getInstance().listWithWhere(oEnv, builder,
				Integer.MAX_VALUE);

		// Tasks are purged one object at a time rather than as a list.
		for (Iterator i = colobjChildPurg.iterator(); i.hasNext();)
		{
			YFS_Planned_Task oPlannedTask = (YFS_Planned_Task) i.next();
			purge(oEnv, oPlannedTask);
		}
        cat.endTimer("purgePlannedTasks");
	}

	PLTQueryBuilder getPlannedTaskWhereClause(String sColName, String sMasterKey)
	{
		PLTQueryBuilder builder = getMasterWhereClausePS(sColName,sMasterKey);
		// The entity name column is resolved through the DBHome mapping, the same way as the
		// EntityKey column that purge passes in.
		builder.appendAND().appendString(YFS_Planned_TaskDBHome.getInstance().getColumnName("EntityName"), "=",YFS_Shipment.getTableCode());
		return builder;
	}
	/**
	 * For each container, removes its activity and return-tracking lists, additional attributes,
	 * instruction details, details and inner packs (each with their tag serials) and status
	 * audits, and only then the container row.
	 */
	private void purgeShipmentContainer(YFSContext oEnv, String sColName,String sMasterKey)
	{
        cat.beginTimer("purgeShipmentContainer");
		if (YFCLogManager.verboseEnabled) { cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv)
			+ ":" + sColName + ":" + sMasterKey); }
		PLTQueryBuilder builder = getMasterWhereClausePS(sColName,sMasterKey);
		List colobjChildPurg = YFS_Shipment_ContainerDBHome.getInstance().listWithWhere(oEnv, builder,
				Integer.MAX_VALUE);
		for (Iterator i = colobjChildPurg.iterator(); i.hasNext();)
		{
			YFS_Shipment_Container oShipmentContainer = (YFS_Shipment_Container) i.next();
			purge(oEnv, oShipmentContainer.getContainerActivityList());
			purge(oEnv, oShipmentContainer.getContainerReturnTrackingList());
			// Every child purged in this loop is keyed by the container's own key, each in its own
			// column.
			purgeAdditionalAttributes(oEnv,"PARENT_KEY",oShipmentContainer.getShipment_Container_Key());
			purgeInstructionDetail(oEnv,"Reference_key",oShipmentContainer.getShipment_Container_Key());
			purgeContainerDetails(oEnv,"Shipment_Container_key",oShipmentContainer.getShipment_Container_Key());
			purgeContainerInnerPacks(oEnv,"Shipment_Container_key",oShipmentContainer.getShipment_Container_Key());
			//purge the container status audit records as well
			purgeContainerStsAudit(oEnv,"CONTAINER_KEY",oShipmentContainer.getShipment_Container_Key());
			purge(oEnv,oShipmentContainer);
		}
        cat.endTimer("purgeShipmentContainer");
	}

	/**
	 * Each line's tag serials and instruction list are removed before the line itself.
	 */
	private void purgeShipmentLine(YFSContext oEnv, String sColName,String sMasterKey)
	{
        cat.beginTimer("purgeShipmentLine");
		if (YFCLogManager.verboseEnabled) { cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv)
			+ ":" + sColName + ":" + sMasterKey); }
		PLTQueryBuilder builder = getMasterWhereClausePS(sColName,sMasterKey);
		List colobjChildPurg = YFS_Shipment_LineDBHome.getInstance().listWithWhere(oEnv,builder, Integer.MAX_VALUE);
		for (Iterator i = colobjChildPurg.iterator(); i.hasNext();)
		{
			YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) i.next();
			purgeTagSerial(oEnv,"Shipment_Line_Key",oShipmentLine.getShipment_Line_Key());
			purge(oEnv,oShipmentLine.getShipmentLineInstructionList());
			purge(oEnv, oShipmentLine);
		}
		// Counts every line that was listed, added once after the loop.
		YFCStatisticsContextFactory.getContext().addToStatistic(
				"NumShipmentLinesPurged", colobjChildPurg.size());
        cat.endTimer("purgeShipmentLine");
	}

//Purge Order related tables
	private void purgeOrderInvoice(YFSContext oEnv, String sColumnName, String sValue)
    {
		// Unlike most purges here, this one has no timer. Each invoice's details and collections
		// are removed before the invoice.
		PLTQueryBuilder builder = getMasterWhereClausePS(sColumnName, sValue);
        List listOfDBObjects = YFS_Order_InvoiceDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE);
		// The where clause is rebuilt here only to log it alongside the number of invoices found.
		cat.debug(getMasterWhereClausePS(sColumnName, sValue).getReadableWhereClause()+listOfDBObjects.size());
        for(Iterator i = listOfDBObjects.iterator(); i.hasNext();)
        {
            YFS_Order_Invoice oOrdInvoice = (YFS_Order_Invoice)(YFS_Order_Invoice)i.next();
			
			purgeOrderInvoiceDetail(oEnv,"Order_Invoice_key",oOrdInvoice.getOrder_Invoice_Key(), oOrdInvoice);
			purgeOrderInvoiceCollection(oEnv,"Order_Invoice_key",oOrdInvoice.getOrder_Invoice_Key());
			purge(oEnv, oOrdInvoice);

        }
    }

    /**
     * Attaches the invoice object the caller already holds to each detail, then purges all details
     * as one list; the caller purges the invoice after this returns.
     */
    private void purgeOrderInvoiceDetail(YFSContext oEnv, String sColumnName, String sValue, YFS_Order_Invoice oInvoice)
    {
		PLTQueryBuilder builder = getMasterWhereClausePS(sColumnName, sValue);

		List l = YFS_Order_Invoice_DetailDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE);
		
		Iterator itr = l.iterator();
		while(itr.hasNext())
		{
			 YFS_Order_Invoice_Detail oDetail = (YFS_Order_Invoice_Detail)itr.next();
			 oDetail.setOrderInvoice(oInvoice);					
			
		}
		
		purge(oEnv, l);	
    }


    /**
     * Collections are matched on the invoice key and purged as one list, with no per-row work.
     */
    private void purgeOrderInvoiceCollection(YFSContext oEnv, String sColumnName, String sValue)
    {
		List l = YFS_Invoice_CollectionDBHome.getInstance().listWithWhere(oEnv,getMasterClause(sColumnName,sValue),Integer.MAX_VALUE);

		purge(oEnv, l);
    }

	/**
	 * Request tags are matched on the shipment key directly, not through the lines, so they are
	 * found even though the lines were purged earlier.
	 */
	private void purgeShipmentLineInvAttRequest(YFSContext oEnv, String sColName,String sMasterKey)
	{
        cat.beginTimer("purgeShipmentLineInvAttRequest");
		if (YFCLogManager.verboseEnabled) { cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv)
			+ ":" + sColName + ":" + sMasterKey); }
		PLTQueryBuilder builder = getMasterWhereClausePS(sColName,sMasterKey);
		List colobjChildPurg = YFS_Shipment_Line_Req_TagDBHome.getInstance().listWithWhere(oEnv, builder,
				Integer.MAX_VALUE);
		purge(oEnv, colobjChildPurg);
        cat.endTimer("purgeShipmentLineInvAttRequest");
	}
	/**
	 * Shared by shipment lines, container details and inner packs; each caller passes the column
	 * that holds its own key.
	 */
	private void purgeTagSerial(YFSContext oEnv, String sColName,String sMasterKey)
	{
        cat.beginTimer("purgeTagSerial");
		try{
			if (YFCLogManager.verboseEnabled) { cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv)
				+ ":" + sColName + ":" + sMasterKey); }
			PLTQueryBuilder builder = getMasterWhereClausePS(sColName,sMasterKey);
			List colobjChildPurg = YFS_Shipment_Tag_SerialDBHome.getInstance().listWithWhere(oEnv, builder,
					Integer.MAX_VALUE);
			purge(oEnv, colobjChildPurg);
		}
		finally{
			cat.endTimer("purgeTagSerial");
		}
	}
	/**
	 * Each detail's tag serials are removed before the detail row.
	 */
	private void purgeContainerDetails(YFSContext oEnv, String sColName,String sMasterKey)
	{
		cat.beginTimer("purgeContainerDetails");
		try{
		   if (YFCLogManager.verboseEnabled) { cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv)
			   + ":" + sColName + ":" + sMasterKey); }

		   PLTQueryBuilder builder = getMasterWhereClausePS(sColName,sMasterKey);

		   List colobjChildPurg = YFS_Container_DetailsDBHome.getInstance().listWithWhere(oEnv, builder,Integer.MAX_VALUE);
		   for (Iterator oIter = colobjChildPurg.iterator(); oIter.hasNext();)
		   {
			   YFS_Container_Details oContainerDetail = (YFS_Container_Details) oIter.next();
			   purgeTagSerial(oEnv,"Container_Detail_Key", oContainerDetail.getContainer_Details_Key());
			   purge(oEnv,oContainerDetail);
		   }
		}
		finally{
			cat.endTimer("purgeContainerDetails");
		}
	}

	/**
	 * Same pattern as purgeContainerDetails, keyed on the inner pack instead of the detail.
	 */
	private void purgeContainerInnerPacks(YFSContext oEnv, String sColName,String sMasterKey)
	{
		cat.beginTimer("purgeContainerInnerPacks");
		try{
		   if (YFCLogManager.verboseEnabled) { cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv)
			   + ":" + sColName + ":" + sMasterKey); }

		   PLTQueryBuilder builder = getMasterWhereClausePS(sColName,sMasterKey);

		   List colobjChildPurg = YFS_Container_Inner_PackDBHome.getInstance().listWithWhere(oEnv, builder,Integer.MAX_VALUE);
		   for (Iterator oIter = colobjChildPurg.iterator(); oIter.hasNext();)
		   {
			   YFS_Container_Inner_Pack oContainerInnerPack = (YFS_Container_Inner_Pack) oIter.next();
			   purgeTagSerial(oEnv,"Container_Inner_Pack_Key", oContainerInnerPack.getContainer_Inner_Pack_Key());
			   purge(oEnv,oContainerInnerPack);
		   }
		}
		finally{
			cat.endTimer("purgeContainerInnerPacks");
		}
	}
	
	/**
	 * Called per container with CONTAINER_KEY matched to the shipment container key.
	 */
	private void purgeContainerStsAudit(YFSContext oEnv, String sColName,String sMasterKey)
	{
		cat.beginTimer("purgeContainerStsAudit");
		try{
		 PLTQueryBuilder builder = getMasterWhereClausePS(sColName,sMasterKey);
		 List colobjChildPurg = YFS_Container_Status_AuditDBHome.getInstance().listWithWhere(oEnv, builder,Integer.MAX_VALUE);
		 purge(oEnv,colobjChildPurg);
		 }
		finally{
			cat.endTimer("purgeContainerStsAudit");
		}
	}

	private void purgeTaxBreakup(YFSContext oEnv, String sColName,String sMasterKey)
	{
		cat.beginTimer("purgeTaxBreakup");
		try{
		  if (YFCLogManager.verboseEnabled) { cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv)
			  + ":" + sColName + ":" + sMasterKey); }
		  PLTQueryBuilder builder = getMasterWhereClausePS(sColName,sMasterKey);
		  List colobjChildPurg = YFS_Tax_BreakupDBHome.getInstance().listWithWhere(oEnv, builder,Integer.MAX_VALUE);
		  purge(oEnv,colobjChildPurg);
		}
		finally{
		cat.endTimer("purgeTaxBreakup");
		}
	}
	/**
	 * Header charges are looked up with Header_Key equal to the shipment key. For each row, the
	 * line charges that share its Header_Key are removed before the row itself.
	 */
	private void purgeHeaderCharges(YFSContext oEnv, String sColName,String sMasterKey)
	{
		cat.beginTimer("purgeHeaderCharges");
		try{
			if (YFCLogManager.verboseEnabled) { cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv)
				+ ":" + sColName + ":" + sMasterKey); }
			PLTQueryBuilder builder = getMasterWhereClausePS(sColName,sMasterKey);
			List colobjChildPurg = YFS_Header_ChargesDBHome.getInstance().listWithWhere(oEnv, builder,
					Integer.MAX_VALUE);
			for (Iterator i = colobjChildPurg.iterator(); i.hasNext();)
			{
				YFS_Header_Charges oHdrCharges = (YFS_Header_Charges) i.next();
				purgeLineCharges(oEnv,"Header_Key",oHdrCharges.getHeader_Key());
				purge(oEnv,oHdrCharges);
			}
		}
		finally{
			cat.endTimer("purgeHeaderCharges");
		}
	}

	private void purgeLineCharges(YFSContext oEnv, String sColName,String sMasterKey)
	{
		cat.beginTimer("purgeLineCharges");
		try{
			if (YFCLogManager.verboseEnabled) { cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv)
				+ ":" + sColName + ":" + sMasterKey); }
			PLTQueryBuilder builder = getMasterWhereClausePS(sColName,sMasterKey);
			List colobjChildPurg = YFS_Line_ChargesDBHome.getInstance().listWithWhere(oEnv,builder, Integer.MAX_VALUE);
			purge(oEnv,colobjChildPurg);
		}
		finally{
			cat.endTimer("purgeLineCharges");
		}
    }
	public boolean isPurgeForDocumentType()
	{
		return true;
	}

	/**
	 * Called once for the shipment and once per container, both times with the Reference_key
	 * column.
	 */
	private void purgeInstructionDetail(YFSContext oEnv, String sColumnName, String sValue)
	{
		cat.beginTimer("purgeInstructionDetail");
		try {
			PLTQueryBuilder builder = getMasterWhereClausePS(sColumnName, sValue);

			List listOfDBObjects = YFS_Instruction_DetailDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE);

			purge(oEnv,listOfDBObjects);
		}
		finally{
			cat.endTimer("purgeInstructionDetail");
		}
	}

	/**
	 * Does not query a table itself. It fills a struct with the column and key, invokes the
	 * beforeDelete extension point, and purges whatever list the struct holds afterwards. It is
	 * called with FOR_SHIPMENT_LINE_KEY for each line and once with Shipment_key for the shipment.
	 */
	private void purgeDiversions(YFSContext oEnv, String sColName,String sMasterKey)
	{
		cat.beginTimer("purgeDiversions");
		try {
			if (YFCLogManager.verboseEnabled) { cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv)
				+ ":" + sColName + ":" + sMasterKey); }

			YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
			YDMShipmentActivityDemandStruct struct = new YDMShipmentActivityDemandStruct();
			struct.setColumnName(sColName);
			struct.setMasterKey(sMasterKey);
			epr.invokeExtensions(oEnv, "com.pelmevel.ydm.ep.YFS_Activity_Demand.beforeDelete", struct);

			List colobjChildPurg = struct.getActivityDemandList();
			purge(oEnv,colobjChildPurg);
		}
		finally{
			cat.endTimer("purgeDiversions");
		}
	}

	/**
	 * A shipment with no lines does nothing here.
	 */
	private void purgeDiversionsForShipmentLineKey(YFSContext oEnv, YFS_Shipment oShipment)
	{
		for (Iterator i = oShipment.getShipmentLineList().iterator(); i.hasNext();)
		{
			YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) i.next();
			String sColName = "FOR_SHIPMENT_LINE_KEY";
			purgeDiversions(oEnv,sColName,oShipmentLine.getShipment_Line_Key());
		}
	}

	/**
	 * Each hold type's logs are purged inside the loop, and the hold types themselves afterwards
	 * as one list.
	 */
	private void purgeShipmentHoldTypes(YFSContext oEnv, String sColName, String sMasterKey)
	{
		cat.beginTimer("purgeShipmentHoldTypes");

		try {
			if (YFCLogManager.verboseEnabled) { cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv)
				+ ":" + sColName + ":" + sMasterKey); }

			PLTQueryBuilder builder = getMasterWhereClausePS(sColName,sMasterKey);
			List colobjChildPurg = YFS_Shipment_Hold_TypeDBHome.getInstance().listWithWhere(oEnv, builder,Integer.MAX_VALUE);
			for (Iterator oIter = colobjChildPurg.iterator(); oIter.hasNext();)
			{
				YFS_Shipment_Hold_Type oShipHoldType = (YFS_Shipment_Hold_Type) oIter.next();
				purgeShipmentHoldTypeLogs(oEnv,"Shipment_Hold_Type_Key",oShipHoldType);
			}
			purge(oEnv,colobjChildPurg);
		}
		finally{
			cat.endTimer("purgeShipmentHoldTypes");
		}
	}

	/**
	 * Takes the hold type object and filters its logs by that object's key in the given column.
	 */
	private void purgeShipmentHoldTypeLogs(YFSContext oEnv, String sColName, YFS_Shipment_Hold_Type oShipHoldType)
	{
		cat.beginTimer("purgeShipmentHoldTypeLogs");

		try
		{
			PLTQueryBuilder builder = getMasterWhereClausePS(sColName,oShipHoldType.getShipment_Hold_Type_Key());
			List colobjChildPurg = YFS_Shipment_Hold_Type_LogDBHome.getInstance().listWithWhere(oEnv, builder,Integer.MAX_VALUE);
			purge(oEnv,colobjChildPurg);
		}
		finally
		{
			cat.endTimer("purgeShipmentHoldTypeLogs");
		}
	}

	/**
	 * Marks the statistics as archived for each day from the expected shipment date to an end
	 * date. The end date is the actual shipment date when confirm updates are done (flag Y),
	 * otherwise the status date. Example: from the 3rd at 14:00 to the 5th at 09:00, currDate
	 * becomes the 3rd at start of day, then the 4th and the 5th; the 6th is past the end, so three
	 * days are updated.
	 */
	private void updateShipmentStatisticsForDateRange(YFSContext oEnv, YFS_Shipment oShipment) 
	{
		cat.beginTimer("updateShipmentStatisticsForDateRange");

		try
		{
			YTimestamp oFromDate = oShipment.getExpected_Shipment_Date();
			YTimestamp oEndDate = null;

			if(YFCObject.equals(oShipment.getShipment_Confirm_Updates_Done(), "Y")) 
			{
				oEndDate = oShipment.getActual_Shipment_Date();
			} 
			else 
			{
				oEndDate = oShipment.getStatus_Date();
			}

			YTimestamp currDate = oFromDate;

			// The do-while always handles the first day, even when the end date lies before the
			// start date.
			do  
			{
				currDate.setBeginOfDay();
				updateShipmentStatisticsForDate(oEnv, oShipment, currDate);
				YFCDateUtils.changeDate(currDate, 1); // increment date by a day
			} while (YFCDateUtils.LTE(currDate, oEndDate, false));
		}
		finally 
		{
			cat.endTimer("updateShipmentStatisticsForDateRange");
		}
	}

	/**
	 * Lists the statistics rows within one calendar day that match the shipment's grouping fields
	 * and sets Shipments_Archived to Y on each; rows are updated, not deleted.
	 */
	private void updateShipmentStatisticsForDate(YFSContext oEnv, YFS_Shipment oShipment, YTimestamp currDate) 
	{
		// copy currDate to a new timestamp and move it to the end of that day
		YTimestamp currDateEOD = YTimestamp.newTimestamp(currDate.getTime());
		currDateEOD.setEndOfDay();

		PLTQueryBuilder builder = new PLTQueryBuilder();
		getShipmentStatisticsWhereClauseForDate(oShipment, currDate, currDateEOD, builder);

		List oShipmentStatisticsList = YFS_Shipment_StatisticsDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE);

		int size = oShipmentStatisticsList.size();

		YFS_Shipment_Statistics oStatistics = null;

		for(int i=0; i<size; i++) 
		{

			oStatistics = (YFS_Shipment_Statistics) oShipmentStatisticsList.get(i);

			if(YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("updateShipmentStatisticsForDate : Date " + oStatistics.getStatistics_Date().toString());
			}

			oStatistics.setShipments_Archived("Y");
			oStatistics.update();
		}
	}

	/**
	 * The day range is inclusive at both ends, from start of day to end of day. Node, enterprise,
	 * seller, SCAC and ship mode must all equal the shipment's values.
	 */
	PLTQueryBuilder getShipmentStatisticsWhereClauseForDate(YFS_Shipment oShipment, YTimestamp currDate, YTimestamp currDateEOD, PLTQueryBuilder builder) 
	{
		builder.appendYTimestamp("STATISTICS_DATE", ">=", currDate);
		builder.appendAND().appendYTimestamp("STATISTICS_DATE", "<=", currDateEOD);
		builder.appendAND().appendString("SHIPNODE_KEY", "=", oShipment.getShipnode_Key());
		builder.appendAND().appendString("ENTERPRISE_CODE", "=", oShipment.getEnterprise_Code());
		builder.appendAND().appendString("SELLER_ORGANIZATION_CODE", "=", oShipment.getSeller_Organization_Code());
		builder.appendAND().appendString("SCAC", "=", oShipment.getScac());
		builder.appendAND().appendString("SHIP_MODE", "=", oShipment.getShip_Mode());

		return builder;
	}


	/**
	 * Counts candidates with the same rules as job listing, but with no window, no key bound and
	 * the system purge-until date. The TransactionKey in the criteria can supply the document type
	 * when none is configured.
	 */
	public long getPendingJobCount(YFSContext ctx,YFCElement elemCriteria) 
	{
		cat.beginTimer("getPendingJobCount");
		long lRetVal = 0;

		try 
		{
			PLTQueryBuilder builder = new PLTQueryBuilder();
			String sTransactionKey = elemCriteria.getAttribute("TransactionKey");
			getSpecificSQL(ctx, builder, null,sTransactionKey,0 /* no window configured*/, null);
			lRetVal = YFS_ShipmentDBHome.getInstance().countWithWhere(ctx, builder);
		} 
		finally 
		{
			cat.endTimer("getPendingJobCount");
		}
		return lRetVal;
	}
    public List getJobs(YFSEnvironment env, Document criteria, Document lastMessageCreated)
    {
        return getJobsForOrderAndShipmentPurge(env,criteria,lastMessageCreated);
    }
}
