/*
 * Reads warehouse ship-confirm records of interface type PCKU from the upload table and turns each
 * pick ticket into one confirmed shipment. getJobs queries the unprocessed or errored rows in
 * timestamp and sequence order and splits them into one message per header record; each message
 * carries only row keys plus a resume point. executeJob reloads those rows by key, locks the
 * header, marks all rows processed and builds a Shipment document in several ordered passes
 * (header, containers, shipment lines, serials) before confirming it. It then applies cancel
 * records to the order releases as backorders or cancellations. Per-shipment maps and flags live
 * in instance fields that are reset at the start of each shipment. Any failure rolls the work back
 * and flags the rows as errors.
 */
package com.pelmevel.omp.agent;

import com.pelmevel.omp.business.YFSOrderReleaseLineStruct;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.manage.YFSChangeOrderRelease;
import com.pelmevel.omp.business.order.wf.YFSOrderWorkFlowManager;
import com.pelmevel.omp.customdb.YFS_Order_ReleaseImpl;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Kit_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_ReleaseDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.agent.server.YCPAbstractAgent;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.dblaypgm.YFS_Infc_Upld_Tab_1;
import com.pelmevel.yfs.dblaypgm.YFS_Infc_Upld_Tab_1DBHome;
import com.pelmevel.yfs.dblaypgm.YFS_Interface_DefaultsDBHome;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.io.FileReader;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.omg.CORBA.StringHolder;
import org.w3c.dom.Document;

/**
 * Agent which processes the shipment confirm interface records
 * of the database table YFS_INFC_UPLD_TAB_1.
 */
public class YFSWMSShipConfirmAgent extends YCPAbstractAgent
{
	/**
	 * Values of PROCESSED_FLAG: rows are selected at '0' or '8' depending on the Status criterion,
	 * set to '2' once a shipment pass starts, and rewritten to '8' when that pass throws.
	 */
	private static char INFC_RCD_UNPROCESSED = '0';
    private static char INFC_RCD_PROCESSED = '2';
    private static char INFC_RCD_ERROR = '8';

    /**
     * Action codes are read from two characters of INTERFACE_DATA; grouping drops any record whose
     * code is neither of these, so such rows never reach a message.
     */
    private static String INT_ACTION_CODE_CANCEL = "CA";
    private static String INT_ACTION_CODE_SHIP = "SH";

    /**
     * Filters the query and selects which interface defaults drive getValueFromInterfaceData field
     * extraction.
     */
    private static String INTERFACE_TYPE_SHIP_CONFIRM = "PCKU";
    /**
     * Record types held in the RecordType column; a header record starts a new message group and
     * is the unit that the buffer size counts.
     */
    private static String PCKT_UPLD_PCKT_HDR_REC_TYPE = "PCKHDR";
    private static String PCKT_UPLD_PCKT_DTL_REC_TYPE = "PCKDTL";
    private static String PCKT_UPLD_PCKT_SRL_REC_TYPE = "SRLDTL";
    private static String PCKT_UPLD_PCKT_TLR_REC_TYPE = "PCKTLR";
    private static String PCKT_UPLD_CRTN_HDR_REC_TYPE = "CARHDR";
    private static String PCKT_UPLD_PICK_INFO_REC_TYPE = "PCKINF";
    private static String PCKT_UPLD_CASE_ID_REC_TYPE = "CSDDTL";
    private static String PCKT_UPLD_CANCEL_REC_TYPE = "CNCDTL";
    private static String MSTR_PICK_TKT_HDR_REC_TYPE = "PCMHDR";
    
    private static final String YFS_ARG_REMOTE_HOST_ID = "RemoteHostId";
    private static final String YFS_ARG_STATUS = "Status";
    private static final String YFS_ARG_STATUS_UNPROCESSED = "UNPROCESSED";
    private static final String YFS_ARG_STATUS_ERROR = "ERROR";
    private static final String YFS_ARG_STATUS_BOTH = "BOTH";
    /**
     * Attribute names written on each InfcUpldTab element; together with ShipNode they form the
     * primary key used to reload the row in executeJob.
     */
    private static final String YFS_TRAN_TIME_STAMP = "TranTimeStamp";
    private static final String YFS_SEQ_NO = "SeqNo";
	/**
	 * Written on the message root from the last record of the message and read back in getJobs as
	 * the lower bound of the next query.
	 */
	private static final String YFS_LAST_TRAN_TIME_STAMP = "LastTranTimeStamp";
	private static final String YFS_LAST_SEQ_NO = "LastSeqNo";
	private static final String YFS_INTERFACE_TYPE = "InterfaceType";
	private static final String YFS_INDEX = "Index";

	/**
	 * Element name for one upload row inside a job message.
	 */
	private static final String YFS_INFC_UPLD_TAB1 = "InfcUpldTab";
	
	/**
	 * Container number under which every logical-kit pick without a carton number is collected;
	 * serial matching always accepts this container.
	 */
	private static final String DEFAULT_CONTAINER = "99999999999";

    /**
     * Category for logging to *.log file.
     **/

    // Single log category is used for class
     private static String className = YFSWMSShipConfirmAgent.class.getName();
	 private static YFCLogCategory cat  = YFCLogCategory.instance(className);

    /**
     * Cache of fully loaded order headers looked up by order number; only ever added to, so it
     * persists across executeJob calls on this instance.
     */
    private List colOrderHeader = new ArrayList();
    /**
     * Releases touched by cancel records of the current shipment; each one drives handleChanges
     * and workflow completion at the end of the shipment pass.
     */
    private List colCanceledOrderRelease = new ArrayList();
    private List colOrderLine = new ArrayList();
	/**
	 * Container number to Container element of the shipment being built; filled by carton headers
	 * and the default container, read by pick and serial processing.
	 */
	private Map containerMap = new HashMap();
	
	/**
	 * Lets several picks for the same non-kit order line add into one ShipmentLine, and lets
	 * uncontainerized serials find that line.
	 */
	private Map oShipmentLineMap = new HashMap(); //map of orderlinekey and ShipmentLine element
	
	/**
	 * Ensures that only the first pick record's release fills the shipment header attributes.
	 */
	private boolean shipmentInitialized = false;
	
    /**
     * Runs one job from a file whose path is the first argument, under a new context that is
     * rolled back before closing, so nothing is kept.
     */
    public static void main(String[] args) throws Exception
    {
	YFCDocument document = YFCDocument.parse(new FileReader(args[0]));
   	YFSWMSShipConfirmAgent docDetail = new YFSWMSShipConfirmAgent();
	document.getDocumentElement();
	YFSContext ctx = null;
	try{
   	    ctx = new YCPContext("admin","password");
	    docDetail.executeJob(ctx.getEnvironment(), document.getDocument());
	    ctx.rollback();
	}finally{
	    if(ctx!=null){
		ctx.rollback();
		ctx.close();
	    }
	}
    }


    /**
     * Builds the job messages: reads the resume point and limits from the criteria, fetches
     * matching rows and groups them by header record.
     */
    public List getJobs(YFSEnvironment env, Document criteria, Document lastMessageCreated)
    {
	    try {
			cat.beginTimer("getJobs:" + getApiName() );

		    List messages = null;

		    YFCDocument docCriteria = YFCDocument.getDocumentFor(criteria);
		    YFCElement elemCriteria = docCriteria.getDocumentElement();

		    YFCDate tTranTimeStamp = null;
		    long lSeqNo = 0;

		    // When a previous message exists, its LastTranTimeStamp and LastSeqNo mark the last
		    // row already handed out, so the next query starts after it.
		    if (lastMessageCreated != null)
		    {
		        YFCDocument lastMessageCriteria = YFCDocument.getDocumentFor(lastMessageCreated);
		        YFCElement elemlastMessageCriteria = lastMessageCriteria.getDocumentElement();

		        tTranTimeStamp = elemlastMessageCriteria.getDateTimeAttribute(YFS_LAST_TRAN_TIME_STAMP);
		        lSeqNo = elemlastMessageCriteria.getLongAttribute("LastSeqNo");
		    }

		    // Caps the number of header records fetched, not the total number of rows; the default
		    // is 5000.
		    int iNumTasksToBuffer = elemCriteria.getIntAttribute("NumRecordsToBuffer", 5000);

		    String sShipNode = elemCriteria.getAttribute("ShipNode");

		    String sRemoteHostId =  elemCriteria.getAttribute(YFS_ARG_REMOTE_HOST_ID);

		    // An empty Status means UNPROCESSED; any value other than UNPROCESSED, ERROR or BOTH
		    // makes the query builder throw YFS10190.
		    String sStatus = elemCriteria.getAttribute(YFS_ARG_STATUS);
		    if(YFCUtils.isVoid(sStatus)) {
		    	sStatus = YFS_ARG_STATUS_UNPROCESSED;
		    }

		    List listAllShipConfirmRecs = new ArrayList();

		    // The upload table is read under the "dcs" session; the finally block switches back to
		    // "dcm" even when the query throws.
		    YFSSystem.alterDatabaseSession((YFSContext)env, "dcs");

		    //Fetch all shipment confirm records to process and bundle records associated to one shipment only
		    //Group records associated to one shipment into one message.

		    listAllShipConfirmRecs = getShipConfirmRecordsToProcess((YFSContext)env, sShipNode, tTranTimeStamp, lSeqNo, sRemoteHostId, sStatus, iNumTasksToBuffer);

		    // Returns null rather than an empty list when no row matches.
		    if(listAllShipConfirmRecs.size() > 0) {
		    	//Group records related to a shipment
		    	messages = new ArrayList();
		    	groupRecordsRelatedToAShipment(messages, listAllShipConfirmRecs, iNumTasksToBuffer);
		    }

		    return (messages);
		} finally {
			YFSSystem.alterDatabaseSession((YFSContext)env, "dcm");
		    cat.endTimer("getJobs:" + getApiName());
	    }
    }

    /**
     * Builds the WHERE clause from status, interface type, ship node, resume point and remote
     * host, then fetches the rows ordered for grouping.
     */
    private List getShipConfirmRecordsToProcess(YFSContext oEnv, String sShipNode, YFCDate tTranTimeStamp, long lSeqNo, String sRemoteHostId, String sStatus, int iTotalRecs)
	{
    		PLTQueryBuilder sWhereClause = new PLTQueryBuilder(false); 
    		List colAllInfcUpldTb1 = new ArrayList();
    		
    		cat.debug("Begin:getShipConfirmRecordsToProcess");
    		cat.beginTimer("getShipConfirmRecordsToProcess");

    		try{
    			// UNPROCESSED selects flag '0', ERROR selects '8' and BOTH selects either, so
    			// errored rows are retried only when asked for.
    			if(YFCUtils.equals(sStatus, YFS_ARG_STATUS_UNPROCESSED)) {

    				sWhereClause.append(" WHERE PROCESSED_FLAG = '" + INFC_RCD_UNPROCESSED + "'");

    			} else if(YFCUtils.equals(sStatus, YFS_ARG_STATUS_ERROR)) {

    				sWhereClause.append(" WHERE PROCESSED_FLAG = '" + INFC_RCD_ERROR + "'");

    			} else if(YFCUtils.equals(sStatus, YFS_ARG_STATUS_BOTH)) {

    				sWhereClause.append(" WHERE ( PROCESSED_FLAG = '" + INFC_RCD_UNPROCESSED + "'");
    				sWhereClause.append(" OR PROCESSED_FLAG = '" + INFC_RCD_ERROR + "' )");

    			}else {
    				YFCException ex = new YFCException("YFS10190");
    				ex.setAttribute("Status", sStatus); 
    				throw ex; 
    			}

    			sWhereClause.append(" AND INTERFACE_TYPE = '" + INTERFACE_TYPE_SHIP_CONFIRM + "'");

    			if (!YFCUtils.isVoid(sShipNode))
    			{
    				// Single quotes are doubled so the ship node can sit inside an SQL string
    				// literal.
    				sWhereClause.append(" AND WHSE = '" + sShipNode.replace("'", "''") + "'");
    			}

    			if(!YFCCommon.isVoid(tTranTimeStamp))
    			{
    				String sTranTimeStampSqlFmt = YFCCommon.formatTimestampForSQL(tTranTimeStamp);

    				// With a sequence number the bound is strict. After a message ending at
    				// timestamp T and seq 57, rows qualify when TRAN_TIME_STAMP > T, or when it
    				// equals T and SEQ_NO > 57. With seq 0 the >= T branch is taken and rows at T
    				// are read again.
    				if (lSeqNo > 0)
    				{
    					sWhereClause.append(" AND ((TRAN_TIME_STAMP > " + sTranTimeStampSqlFmt + ")");
    					sWhereClause.append(" OR (TRAN_TIME_STAMP = " + sTranTimeStampSqlFmt);
    					sWhereClause.append(" AND SEQ_NO > " + lSeqNo + "))");
    				}
    				else
    				{
    					sWhereClause.append(" AND TRAN_TIME_STAMP >= " + sTranTimeStampSqlFmt); 
    				}
    			}

    			if (!YFCUtils.isVoid(sRemoteHostId))                                                                                                                                                                    
    			{
    				sWhereClause.append(" AND REMOTE_HOST_ID = '" + sRemoteHostId.replace("'", "''") + "'"); 
    			}

    			// Grouping depends on this order: a header row must sort before the detail rows
    			// that belong to it within the same warehouse and interface type.
    			sWhereClause.appendOrderBy(" WHSE, INTERFACE_TYPE, TRAN_TIME_STAMP, SEQ_NO");

    			colAllInfcUpldTb1 = getShipmentConfirmList(oEnv, sWhereClause.getReadableWhereClause(), sShipNode, iTotalRecs);
    		}finally{
    			cat.debug("End:getShipConfirmRecordsToProcess");
    			cat.endTimer("getShipConfirmRecordsToProcess");
    		}

    		return colAllInfcUpldTb1;
	}

    //Select header records upto given no...and also select all corresponding records associated with these header recs...do not split detail/other records.
    private List getShipmentConfirmList(YFSContext oEnv, String whereClause, String sShipNode, int NumTasksToGet)
	{
    	List oList = new ArrayList();
	    try
	    {
			int totalHdrRecs =0;
			ResultSet oRs = YFS_Infc_Upld_Tab_1DBHome.getInstance().listWithWhere(oEnv, whereClause, sShipNode);
			while(oRs.next())
			{
				YFS_Infc_Upld_Tab_1 oInfc = YFS_Infc_Upld_Tab_1DBHome.getInstance().getObjectFromRS(oRs);

				if(YFCCommon.equals(PCKT_UPLD_PCKT_HDR_REC_TYPE,oInfc.getRecordType())){
					totalHdrRecs++;
					if(totalHdrRecs > NumTasksToGet){
						break;
					}
				}
				oList.add(oInfc);
			}
			
			YFS_Infc_Upld_Tab_1DBHome.getInstance().closeStatement(oRs);
			
			return oList;
	    } catch (Exception ex){
		throw new YFCException(ex);
	    }
	}
    
    
    //Read all related records for the particular shipment and build an XML messages accordingly..
    private void groupRecordsRelatedToAShipment(List listMessages, List colAllInfcUpldTab, int iNumTasksToBuffer)
	{
		List colInfcUpldTab = new ArrayList();
		boolean FirstTime = true;
		int iHdrCount = 0;

		// prcs all the records in the list returned
		for (int iCount = 0; iCount < colAllInfcUpldTab.size(); iCount++) {

			YFS_Infc_Upld_Tab_1 Iter = (YFS_Infc_Upld_Tab_1) colAllInfcUpldTab.get(iCount);
			String RcdType = YFSSCGetRcdType(Iter);
			String ActionCode = YFSSCGetActionCode(Iter);

			if (YFCUtils.equals(ActionCode,
					YFSWMSShipConfirmAgent.INT_ACTION_CODE_CANCEL)
					|| YFCUtils.equals(ActionCode,
							YFSWMSShipConfirmAgent.INT_ACTION_CODE_SHIP)) {
				if (YFCUtils.equals(RcdType,YFSWMSShipConfirmAgent.PCKT_UPLD_PCKT_HDR_REC_TYPE)) {
					iHdrCount++;
					if (FirstTime) {
						FirstTime = false;
					} else
						listMessages.add(buildXMLMessageForShipConfirmExecute(colInfcUpldTab));
				}
				colInfcUpldTab.add(Iter);
			}
		}

		// the last group is only sent when the fetched headers stayed within the buffer size
		if (!FirstTime && iHdrCount <= iNumTasksToBuffer) {
			listMessages.add(buildXMLMessageForShipConfirmExecute(colInfcUpldTab));
		}
	}
    
    /**
     * Message root is named after the API. ShipNode comes from the first row, and each row becomes
     * an InfcUpldTab element with its key and a 1-based Index that executeJob uses to restore the
     * order. The root's Last* attributes are overwritten on every row, so they end up holding the
     * last row's values.
     */
    private Document buildXMLMessageForShipConfirmExecute(List colInfcUpldTab)
	{

		int Counter = 0;
		YFCDocument docOutMessage = YFCDocument.createDocument(this.getApiName());
		YFCElement elemOutMessage = docOutMessage.getDocumentElement();
		Iterator i = colInfcUpldTab.iterator();

		while (i.hasNext()) {

			YFS_Infc_Upld_Tab_1 o = (YFS_Infc_Upld_Tab_1) i.next();

			//Add the required attributes to the message
			if(Counter == 0)
				elemOutMessage.setAttribute("ShipNode", o.getWhse());

			Counter++;
			YFCElement otherRecs = docOutMessage.createElement(YFS_INFC_UPLD_TAB1);
			otherRecs.setAttribute("ShipNode", o.getWhse());
			otherRecs.setAttribute(YFS_INTERFACE_TYPE, o.getInterface_Type());
			otherRecs.setAttribute(YFS_TRAN_TIME_STAMP, o.getTran_Time_Stamp());
			otherRecs.setAttribute(YFS_SEQ_NO, o.getSeq_No());
			otherRecs.setAttribute(YFS_INDEX, Counter);

			elemOutMessage.setAttribute(YFS_LAST_TRAN_TIME_STAMP, o.getTran_Time_Stamp());
			elemOutMessage.setAttribute(YFS_LAST_SEQ_NO, o.getSeq_No());

			elemOutMessage.appendChild(otherRecs);
		}

		// Clears the caller's list, so groupRecordsRelatedToAShipment can keep collecting the next
		// group into the same list.
		colInfcUpldTab.clear();

		return docOutMessage.getDocument();
	}

	private String YFSSCGetRcdType(YFS_Infc_Upld_Tab_1 oInfcUpldTab) {
		return oInfcUpldTab.getRecordType();

	}

	/**
	 * Takes the two characters at zero-based positions 11 and 12 and trims them; INTERFACE_DATA
	 * shorter than 13 characters makes substring throw.
	 */
	private String YFSSCGetActionCode(YFS_Infc_Upld_Tab_1 oInfcUpldTab) {

		//This is the substring from 12 to 13 of the INTERFACE_DATA attribute of the YFS_INFC_UPLD_TAB_1 table
		return ((oInfcUpldTab.getInterface_Data().substring(11, 13)).trim());
	}
    

    /**
     * Loads the interface defaults for the message's ship node, reloads the listed rows and builds
     * and confirms one shipment from them; the session is reset to "dcm" in every case.
     */
    public void executeJob(YFSEnvironment env, Document executionMessage)
    {
		try {
			cat.beginTimer("executeJob:" + getApiName()); 
			List colInfcUpldTab = new ArrayList();

			YFSSystem.alterDatabaseSession((YFSContext)env, "dcs");
			Map oInterfaceDefaults = null; 

			YFCDocument docInMessage = YFCDocument.getDocumentFor(executionMessage);
			YFCElement elemInMessageRoot = docInMessage.getDocumentElement();

			if (elemInMessageRoot != null)
			{
				String sShipNode = elemInMessageRoot.getAttribute("ShipNode");
				cat.debug("Getting interface defaults for ship node=" + sShipNode);
				oInterfaceDefaults = YFS_Interface_DefaultsDBHome.getInstance().getInterfaceDefaults((YFSContext)env, INTERFACE_TYPE_SHIP_CONFIRM,sShipNode, 10000);
			}

			getColInfcUpldTabFromXMLDoc((YFSContext) env, colInfcUpldTab,docInMessage);

			if (colInfcUpldTab.size() > 0)
			{
				// Failures inside the shipment step are mostly caught there and turned into error
				// flags; anything that still escapes is wrapped in YFCException.
				try {
					String sShipNode = elemInMessageRoot.getAttribute("ShipNode");
					YFSSCMakeOneShipmentAndCallAPI((YFSContext) env,sShipNode, colInfcUpldTab, oInterfaceDefaults);

				} catch (Exception e) {
					throw new YFCException(e);
				}
			}

		} finally {

			YFSSystem.alterDatabaseSession((YFSContext)env, "dcm");
			cat.endTimer("executeJob:" + getApiName());
		}

	}
    

    /**
     * Sorts the message children numerically by Index so rows come back in grouping order. Each
     * row is then reloaded by primary key, and rows no longer in the table are skipped silently. A
     * missing SeqNo attribute makes the Long constructor throw.
     */
    private void getColInfcUpldTabFromXMLDoc(YFSContext env, List colInfcUpldTab, YFCDocument executionMessage)
	{
		YFCElement elemExecutionMessage = executionMessage.getDocumentElement();

		String[] sortAttr = {"Index"};
		elemExecutionMessage.sortNumericChildren(sortAttr);

		YFCNodeList infcUpldRecList = elemExecutionMessage.getElementsByTagName(YFS_INFC_UPLD_TAB1);

		if (infcUpldRecList.getLength()> 0)
		{
			for (int j = 0; j < infcUpldRecList.getLength(); j++)
			{
				YFCElement infcUpldRec = (YFCElement)infcUpldRecList.item(j);

				String sShipNode = infcUpldRec.getAttribute("ShipNode");
				String sInterfaceType = infcUpldRec.getAttribute(YFS_INTERFACE_TYPE);
				YTimestamp oTs = infcUpldRec.getYTimestampAttribute(YFS_TRAN_TIME_STAMP);
				String sSeqNo = infcUpldRec.getAttribute(YFS_SEQ_NO);

				YFS_Infc_Upld_Tab_1 oInfcUpldTab = YFS_Infc_Upld_Tab_1DBHome.getInstance().selectWithPK(env, sShipNode, sInterfaceType, oTs, new Long(sSeqNo), sShipNode);

				if (oInfcUpldTab != null)
				{
					colInfcUpldTab.add(oInfcUpldTab);
				}
			}
		}

	}

    
    /**
     * Builds and confirms one shipment from the rows of one pick ticket, then applies the cancel
     * rows. Pick and serial rows are first parsed into structs, and their order objects are
     * loaded, while still under "dcs". After all rows are flagged processed, the work switches to
     * "dcm" and fills containers, then shipment lines, then serials. Always returns 0, including
     * after a failure, which is logged and recorded as error flags.
     */
    private int YFSSCMakeOneShipmentAndCallAPI(YFSContext oEnv, String Whse, List colInfcUpldTab, Map oInterfaceDefaults) throws Exception
	{
    	YFCDocument oShipConfirmDoc = YFCDocument.createDocument("Shipment"); 
		YFCElement oShipConfirmElem = oShipConfirmDoc.getDocumentElement();
		Map oChangeOrderStatusDocMap = new HashMap();
		StringBuffer InputXML = new StringBuffer();
		StringBuffer OutputTemplate = new StringBuffer();
		YFS_Infc_Upld_Tab_1 oPickTicketHdrRec = null;
		boolean bCallConfirmShipment = false;

		//Keeps track of kit lines for which canceled qty was not processed(only for a logical kit)
		HashSet LogicalKitLinesKeySet = new HashSet();
		// Per-shipment state is held in instance fields, so it must be cleared before each
		// shipment; the order header cache is not part of this reset.
		colCanceledOrderRelease.clear();
		oShipmentLineMap.clear();
		containerMap.clear();
		containerSCMMap.clear();
		shipmentInitialized = false;

		try {
			
			List pickInfList = new ArrayList();
			List serialList = new ArrayList();

			// First pass in record order: the header fills the shipment root, carton headers add
			// containers, and pick and serial rows become structs. Pick, serial and carton rows
			// are checked against the PickticketNo that the header set, so they fail if they come
			// before the header.
			for (int iCount = 0; iCount < colInfcUpldTab.size(); iCount++) {

				YFS_Infc_Upld_Tab_1 Iter = (YFS_Infc_Upld_Tab_1) colInfcUpldTab.get(iCount);

				String RcdType = YFSSCGetRcdType(Iter);
				cat.debug("############# RECORD TYPE:" + RcdType);

				if (YFCUtils.equals(PCKT_UPLD_PCKT_HDR_REC_TYPE,RcdType)) {
				
					// Re-reads the header with a lock that waits for other holders. A header
					// already flagged '2' ends the method with no changes, so a message delivered
					// twice does nothing the second time.
					Long l = new Long(Iter.getSeq_No());
					try {
						Iter = YFS_Infc_Upld_Tab_1DBHome.getInstance().selectWithPKForUpdWait(oEnv,Iter.getWhse(), Iter.getInterface_Type(),Iter.getTran_Time_Stamp(), l, Whse);
					} catch (Exception ex) {
						throw ex;
					}
					
					// Check if it is already processed
					if (YFCUtils.equals(Iter.getProcessed_Flag(),
							String.valueOf(YFSWMSShipConfirmAgent.INFC_RCD_PROCESSED))) {
						return (0);
					}
					oPickTicketHdrRec = Iter;
					YFSSCFillPktktHdrAttr(Iter, oShipConfirmElem, oInterfaceDefaults);

				} else if (YFCUtils.equals(PCKT_UPLD_CRTN_HDR_REC_TYPE, RcdType)) {

					YFSSCPrcsCrtnHdr(Iter, oShipConfirmElem, oInterfaceDefaults);

				} else if (YFCUtils.equals(PCKT_UPLD_PICK_INFO_REC_TYPE,RcdType)) {
					bCallConfirmShipment = true;
					
					PickInfoStruct oStr = getPickInfoStruct(oEnv, Iter, oInterfaceDefaults);
					checkPickticketNo(Iter, oShipConfirmElem, oInterfaceDefaults);
					pickInfList.add(oStr);

				} else if (YFCUtils.equals(PCKT_UPLD_PCKT_SRL_REC_TYPE,RcdType)) {
					SerialRecStruct oStr = getSerialStruct(oEnv, Iter, oInterfaceDefaults);
					checkPickticketNo(Iter, oShipConfirmElem, oInterfaceDefaults);
					serialList.add(oStr);

				} else if (YFCUtils.equals(PCKT_UPLD_PCKT_DTL_REC_TYPE,RcdType)) {
					
				}else if (YFCUtils.equals(PCKT_UPLD_CASE_ID_REC_TYPE,RcdType)) {
					
				}else if (YFCUtils.equals(PCKT_UPLD_PCKT_TLR_REC_TYPE,RcdType)) {
					
				} 
			}

			/*
			 * Update the status to processed for the PCKU records.
			 */
			Iterator i = colInfcUpldTab.iterator();
			while (i.hasNext()){

				YFS_Infc_Upld_Tab_1 Iter = (YFS_Infc_Upld_Tab_1) i.next();

				Iter.setProcessed_Flag(String.valueOf(YFSWMSShipConfirmAgent.INFC_RCD_PROCESSED));
				Iter.setModify_Time_Stamp(YTimestamp.newTimestamp(oEnv.getDBDate()));
				YFS_Infc_Upld_Tab_1DBHome.getInstance().update(oEnv, Iter, Whse);
			}

			//first parse fills the shipment header and the container details
			YFSSystem.alterDatabaseSession(oEnv, "dcm");
			YFS_Order_Release oRelease = null;
			
			// Must run before the second pass: it fills the header from the first release and
			// builds every container detail, and it keeps the first release for the ship-to
			// address later.
			for(int i1 =0; i1 < pickInfList.size(); i1++){
				PickInfoStruct oStr = (PickInfoStruct) pickInfList.get(i1);
				processPickInfoFirstParse(oEnv, oStr, oShipConfirmElem);
				if(oRelease == null){ //save one instance...since some data will be needed for later use
					oRelease = oStr.oOrderRelease; 
				}
			}
			
			//second parse is to create shipment lines:
			for(int i1 =0; i1 < pickInfList.size(); i1++){
				PickInfoStruct oStr = (PickInfoStruct) pickInfList.get(i1);
				bCallConfirmShipment = true;
				processPickInfoSecondParse(oEnv, oStr, oShipConfirmElem,pickInfList);
			}
			
			// Serials run last because uncontainerized ones attach to the ShipmentLine elements
			// that the second pass created.
			for(int i1 =0; i1 < serialList.size(); i1++){
				SerialRecStruct oStr = (SerialRecStruct) serialList.get(i1);
				bCallConfirmShipment = true;
				processSerialRecord(oEnv, oStr, oShipConfirmElem,pickInfList);
			}
			
			
			
			// Confirmation happens only if at least one pick or serial row was present.
			if (bCallConfirmShipment) {
				/*
				 * Confirm the shipment built from the pick ticket records.
				 */

				appendAddress(oEnv,oRelease,oPickTicketHdrRec,oShipConfirmElem,oInterfaceDefaults);
				removeUnwantedShipmentAttributes(oShipConfirmDoc);
				if (YFCLogManager.verboseEnabled)
					cat.verbose("XML : " + oShipConfirmDoc.getString());

				// Confirms the assembled document in one call; cancel rows are applied only after
				// it returns.
				YDMFactory.getInstance().getShipmentManager().confirmShipment(oEnv,oShipConfirmDoc, false);
			}

			// Cancel rows are handled after confirmation and in record order, so their quantity
			// reductions accumulate on the release lines in that order.
			for (int iCount = 0; iCount < colInfcUpldTab.size(); iCount++) {

				YFS_Infc_Upld_Tab_1 Iter = (YFS_Infc_Upld_Tab_1) colInfcUpldTab.get(iCount);

				String RcdType = YFSSCGetRcdType(Iter);
				cat.debug("############# RECORD TYPE:" + RcdType);

				if (YFCUtils.equals(PCKT_UPLD_CANCEL_REC_TYPE,
						RcdType)) {

					YFSSCFillCancelDtls(oEnv, Iter, oChangeOrderStatusDocMap, LogicalKitLinesKeySet, oInterfaceDefaults);
				}

			}

			/*
			 * At the end after processing the pkt info and the cancel
			 * dtls invoke the appropriate api for any backordered or
			 * cancel order release lines.
			 */

			Iterator oIter = colCanceledOrderRelease.iterator();

			// For each release that got cancels: apply the line changes, raise the backorder
			// event, then report workflow completion with the order's pending message lines.
			// Clearing those lines keeps a second release of the same order from sending them
			// again.
			while (oIter.hasNext()) {

				YFS_Order_Release oOrderRelease = (YFS_Order_Release) oIter.next();

				YFSChangeOrderRelease oChangeOrderRelease = new YFSChangeOrderRelease();

				oChangeOrderRelease.handleChanges(oEnv, oOrderRelease);

				oChangeOrderRelease.raiseBackorderEvent(oEnv,oOrderRelease,oOrderRelease.getReleaseModifyTransactionId(oEnv));

				/*
				 * The order process has completed.So invoke the run to
				 * kick start the next process in the order process
				 * chain.
				 */

				YFS_Order_Header oOrder = oOrderRelease.getOrderHeader();

				YFSWorkFlowMessageData oWFMessageData = new YFSWorkFlowMessageData();
				oWFMessageData.setMessageLineList(oOrder.getColWorkFlowMessageLine());

				YFSOrderWorkFlowManager.registerOrderProcessCompletion(oEnv, null, false, null, oWFMessageData, null,false);

				oOrder.clearWorkFlowMessageLine();

			}

		} catch (Exception ex) {

			cat.info(ex.toString());
			oEnv.getDBConnection().rollback();

			YFSSystem.alterDatabaseSession(oEnv, "dcs");

			Iterator i = colInfcUpldTab.iterator();
			while (i.hasNext()){
				YFS_Infc_Upld_Tab_1 Iter = (YFS_Infc_Upld_Tab_1) i.next();
				Iter.setModify_Time_Stamp(YTimestamp.newTimestamp(oEnv.getDBDate()));
				Iter.setProcessed_Flag(String.valueOf(YFSWMSShipConfirmAgent.INFC_RCD_ERROR));

				YFS_Infc_Upld_Tab_1DBHome.getInstance().update(oEnv, Iter, Whse);
			}

			YFSSystem.alterDatabaseSession(oEnv, "dcm");

			ex.printStackTrace();
		}

		return 0;
	}

    /**
     * Finds the serial's container: a value that is not a 20-character SCM is looked up as a
     * container number, and a 20-character SCM is looked up in the SCM map. With no container
     * found, the serial goes through the pick list to a shipment line.
     */
    private void processSerialRecord(YFSContext oEnv,SerialRecStruct oStr, YFCElement oShipConfirmElem, List pickInfList){
    	
    	YFCElement containerElement = null;
    	
    	if(oStr.containerNo != null){
    		containerElement = (YFCElement)containerMap.get(oStr.containerNo);
    	} else if(!YFCCommon.isVoid(oStr.wmsCartonSCM)){
    		//the SCM key is only used for serial processing
    		containerElement = (YFCElement)containerSCMMap.get(oStr.wmsCartonSCM);
    	}
    	
    	if(containerElement != null){
    		handleContainerSerial(oEnv,containerElement,oStr);
    	} else {
    		if(pickInfList == null){return;}
    		handleNonContainerizedSerial(oEnv, oStr, pickInfList);
    	}
    }
    
    /**
     * Scans every pick with the same item and product class, without stopping at the first match.
     * Logical-kit lines send the serial to the default container, which must exist. Other lines
     * add one ShipmentTagSerial to that order line's ShipmentLine for each matching pick, and
     * nothing when the line has none.
     */
    private void handleNonContainerizedSerial(YFSContext oEnv, SerialRecStruct oStr, List pickInfList){
    	
    	for(int i=0; i< pickInfList.size(); i++){
			
    		PickInfoStruct oPck = (PickInfoStruct) pickInfList.get(i);
			
    		if(YFCCommon.equals(oStr.itemId,oPck.sItemId) && YFCCommon.equals(oStr.productClass,oPck.sProdClass)){
    				
    				YFS_Order_Line oLine = oPck.oOrderLine;
    				
    				if(oLine.isLogicalKit()){
    					YFCElement containerElement = (YFCElement)containerMap.get(DEFAULT_CONTAINER);
    					
    					if(containerElement == null){
    						throw new YFCException("Invalid Serial Info line found...");
    					}
    					
    					handleContainerSerial(oEnv, containerElement, oStr);
    				} else {
    					if(oShipmentLineMap.containsKey(oLine.getOrder_Line_Key())){
    						YFCElement aElm = (YFCElement)(oShipmentLineMap.get(oLine.getOrder_Line_Key()));
    						createSerialElement(oEnv, aElm, oStr);
    					}
    				}
    			}
    		}
    	}

    /**
     * Creates the ShipmentTagSerials wrapper on first use and appends one ShipmentTagSerial
     * carrying all serial fields as given.
     */
    private void createSerialElement(YFSContext oEnv, YFCElement parent, SerialRecStruct oStr){
    	
    	YFCElement tagsElm = parent.getChildElement("ShipmentTagSerials",true);
    	
    	YFCElement tagElm = tagsElm.createChild("ShipmentTagSerial");
    	
    	tagElm.setAttribute("Quantity",oStr.qty);
    	tagElm.setAttribute("SerialNo",oStr.serialNo);
		tagElm.setAttribute("PickTicketNo",oStr.pickTicketNo);
		tagElm.setAttribute("ItemID",oStr.itemId);
		tagElm.setAttribute("ProductClass",oStr.productClass);
		tagElm.setAttribute("PseudoNo",oStr.pseudoNo);
		tagElm.setAttribute("Comp1",oStr.comp1);
		tagElm.setAttribute("Comp2",oStr.comp2);
		tagElm.setAttribute("Comp3",oStr.comp3);
		tagElm.setAttribute("Comp4",oStr.comp4);
		tagElm.setAttribute("Country",oStr.country);
		tagElm.setAttribute("Customer",oStr.customer);
		tagElm.setAttribute("WMSPalletSCM",oStr.wmsPalletSCM);
		tagElm.setAttribute("WMSCartonSCM",oStr.wmsCartonSCM);
    }
    
    /**
     * A serial record is used once: after its first matching container detail it is marked
     * processed. In the default container it is always attached. Elsewhere a 20-character SCM is
     * compared with the container's WMSCartonSCM; any other value is compared with ContainerNo.
     */
    private void handleContainerSerial(YFSContext oEnv, YFCElement containerElement, SerialRecStruct oStr){
    	// Both places that create a Container also create its ContainerDetails child, so this
    	// lookup finds it for every container.
    	YFCElement containerDetailsElement =containerElement.getChildElement("ContainerDetails");
    	Iterator i = containerDetailsElement.getChildren();
    	while(i.hasNext()){
    		YFCElement cdtlElm = (YFCElement)i.next();
    		if(YFCCommon.equals(oStr.itemId,cdtlElm.getAttribute("ItemID")) && YFCCommon.equals(oStr.productClass,cdtlElm.getAttribute("ProductClass"))){
    			// Once a serial has been attached to one detail, later matching details in the
    			// same container are left alone.
    			if(oStr.processed){
    				return;
    			}
    			String sCartonScm = containerElement.getAttribute("WMSCartonSCM");
    			String sContainerNo = containerElement.getAttribute("ContainerNo");
    			// The default container accepts the serial whatever its SCM. Elsewhere, a
    			// 20-character SCM must equal the container's WMSCartonSCM, and a value such as
    			// C0001 must equal its ContainerNo.
    			boolean create = YFCUtils.equals(DEFAULT_CONTAINER, sContainerNo);
    			if(oStr.wmsCartonSCM.length() == 20){
    				//SCM load
    				if(YFCUtils.equals(oStr.wmsCartonSCM,sCartonScm)){
    					create = true;
    				}
    			} else {
    				if(YFCUtils.equals(oStr.wmsCartonSCM,sContainerNo)){
    					create = true;
    				}
    			}
    			
    			if(create) {
    				createSerialElement(oEnv, cdtlElm, oStr);
    				oStr.processed = true;
    			}
    		}
    	}
    }

    /**
     * Strips these six attributes from the shipment root only, whichever step set them, before
     * confirmation; ActualShipmentDate is kept.
     */
    private void removeUnwantedShipmentAttributes(YFCDocument oShipConfirmDoc){
    	YFCElement root = oShipConfirmDoc.getDocumentElement();
    	if(root.hasAttribute("DeliveryMethod")){
    		root.removeAttribute("DeliveryMethod");
    	}
    	
    	if(root.hasAttribute("IsProvidedService")){
    		root.removeAttribute("IsProvidedService");
    	}
    	
    	if(root.hasAttribute("ServiceLineKey")){
    		root.removeAttribute("ServiceLineKey");
    	}
    	
    	if(root.hasAttribute("ExpectedDeliveryDate")){
    		root.removeAttribute("ExpectedDeliveryDate");
    	}
    	
    	if(root.hasAttribute("ExpectedShipmentDate")){
    		root.removeAttribute("ExpectedShipmentDate");
    	}
    	
    	if(root.hasAttribute("ShipDate")){
    		root.removeAttribute("ShipDate");
    	}
    }
    
    /**
     * Fills the shipment root from the header row. ShipNode is the first five INTERFACE_DATA
     * characters, trimmed, and ShipmentNo joins it with the pick ticket: node DC1 and ticket 12345
     * give DC1_12345. PickticketNo set here is what checkPickticketNo compares later rows against.
     * Always returns 0.
     */
    private int YFSSCFillPktktHdrAttr(YFS_Infc_Upld_Tab_1 InfcUpld,YFCElement oShipConfirmElem, Map colInterfaceDefaults)
	{
		String sRecordType = YFSSCGetRcdType(InfcUpld);
		String sShipNode = (InfcUpld.getInterface_Data().substring(0, 5)).trim();
		oShipConfirmElem.setAttribute("ConfirmShip", "Y");
		
		String sShipmentNo = InfcUpld.getValueFromInterfaceData(sRecordType, "pickticket_no", colInterfaceDefaults);
		oShipConfirmElem.setAttribute("PickticketNo",sShipmentNo);
		
		oShipConfirmElem.setAttribute("ShipmentNo",sShipNode + "_" + sShipmentNo); //give it some unique no for the shipment
		String date = InfcUpld.getValueFromInterfaceData(sRecordType, "actual_ship_date", colInterfaceDefaults);
		// actual_ship_date must be yyyyMMdd; the constructor is given it without an emptiness
		// check.
		YFCDate shipdate = new YFCDate(date,"yyyyMMdd",true);
		oShipConfirmElem.setAttribute("ActualShipmentDate",shipdate);
		oShipConfirmElem.setAttribute("ShipNode",sShipNode);
		oShipConfirmElem.setAttribute("ShipMode",InfcUpld.getValueFromInterfaceData(sRecordType, "ship_type", colInterfaceDefaults));
		
		oShipConfirmElem.setAttribute("ParentShipmentKey",InfcUpld.getValueFromInterfaceData(sRecordType, "master_bol_no", colInterfaceDefaults));
		oShipConfirmElem.setAttribute("SealNo",InfcUpld.getValueFromInterfaceData(sRecordType, "seal_no", colInterfaceDefaults));
		oShipConfirmElem.setAttribute("TrailerNo",InfcUpld.getValueFromInterfaceData(sRecordType, "trailer_no", colInterfaceDefaults));
		oShipConfirmElem.setAttribute("ManifestNo",InfcUpld.getValueFromInterfaceData(sRecordType, "manifest_no", colInterfaceDefaults));
		oShipConfirmElem.setAttribute("ProNo",InfcUpld.getValueFromInterfaceData(sRecordType, "pro_no", colInterfaceDefaults));
		YFCElement oScacAndService = oShipConfirmElem.createChild("ScacAndService");
		oScacAndService.setAttribute("ScacAndService",InfcUpld.getValueFromInterfaceData(sRecordType, "carrier_code", colInterfaceDefaults));

		String temp = "";
		double dTemp = 0;
		// Freight and weight come as implied four-decimal integers: 00012500 becomes 1.25.
		temp = InfcUpld.getValueFromInterfaceData(sRecordType, "freight_charges", colInterfaceDefaults) + ""; 
		dTemp = ((YFCUtils.doublefromString(temp))/10000);
		oShipConfirmElem.setAttribute("ActualFreightCharge",(dTemp + ""));

		oShipConfirmElem.setAttribute("BolNo",InfcUpld.getValueFromInterfaceData(sRecordType, "bol_no", colInterfaceDefaults));
		
		temp = "";
		dTemp =0;
		temp = InfcUpld.getValueFromInterfaceData(sRecordType, "total_weight", colInterfaceDefaults);
		dTemp = ((YFCUtils.doublefromString(temp))/10000);
		oShipConfirmElem.setAttribute("TotalWeight",(dTemp + ""));

		oShipConfirmElem.setAttribute("TotalVolume",InfcUpld.getValueFromInterfaceData(sRecordType, "total_volume", colInterfaceDefaults));
		oShipConfirmElem.setAttribute("ITNo",InfcUpld.getValueFromInterfaceData(sRecordType, "it_number", colInterfaceDefaults));

		// Optional dates are skipped when empty or all zeros such as 00000000. A non-numeric value
		// makes parseDouble throw, which fails the whole shipment.
		date = InfcUpld.getValueFromInterfaceData(sRecordType, "it_date", colInterfaceDefaults);
		if (!YFCUtils.isVoid(date)){
			double x = Double.parseDouble(date);
			if (x != 0){
				if (!YFCUtils.isVoid(date)) {
					YFCDate ITDate = new YFCDate(date,"yyyyMMdd", true);
					oShipConfirmElem.setAttribute("ITDate",ITDate);
				}
			}
		}

		oShipConfirmElem.setAttribute("AppointmentNo",InfcUpld.getValueFromInterfaceData(sRecordType, "appointment_number", colInterfaceDefaults));

		date = InfcUpld.getValueFromInterfaceData(sRecordType, "from_appointment_date", colInterfaceDefaults);
		if (!YFCUtils.isVoid(date)) {
			double x = Double.parseDouble(date);
			if (x != 0) {
				if (!YFCUtils.isVoid(date)) {
					YFCDate from = new YFCDate(date,"yyyyMMdd",true);
					oShipConfirmElem.setAttribute("FromAppointment",from);
				}
			}
		}

		date = InfcUpld.getValueFromInterfaceData(sRecordType, "to_appointment_date", colInterfaceDefaults);
		if (!YFCUtils.isVoid(date)) {
			double x = Double.parseDouble(date);
			if (x != 0) {
				if (!YFCUtils.isVoid(date)) {
					YFCDate to = new YFCDate(date,"yyyyMMdd",true);
					oShipConfirmElem.setAttribute("ToAppointment",to);
				}
			}
		}

		return 0;
	}
    
	/**
	 * Applies one cancel row. It loads the order header and the release from the cancel list, then
	 * lowers the release line by the cancelled quantity. For a logical kit (kit code LK) the
	 * component quantity becomes kit units: cancelling 6 of a component with kit quantity 3
	 * cancels 2 kits. Only the first cancel row per order, release and line key counts; later ones
	 * for that key are ignored.
	 */
	private int YFSSCFillCancelDtls(YFSContext oEnv,YFS_Infc_Upld_Tab_1 InfcUpld, Map oChangeOrderStatusDocMap, HashSet LogicalKitLinesKeySet, Map colInterfaceDefaults)
		throws Exception
	{
	
	    String sRecordType = YFSSCGetRcdType(InfcUpld);
	    String sOrderNo = InfcUpld.getValueFromInterfaceData(sRecordType, "order_no", colInterfaceDefaults);
	    String sReleaseNo = InfcUpld.getValueFromInterfaceData(sRecordType, "order_release_no", colInterfaceDefaults);
	    String sPrimeLineNo = InfcUpld.getValueFromInterfaceData(sRecordType, "order_line_no", colInterfaceDefaults);
	    String sSubLineNo = InfcUpld.getValueFromInterfaceData(sRecordType, "sub_line_no", colInterfaceDefaults);
	    int iPrimeLineNo = Integer.parseInt(sPrimeLineNo);
	    int iSubLineNo = Integer.parseInt(sSubLineNo);
	    double dQty = (new Double(InfcUpld.getValueFromInterfaceData(sRecordType, "cancel_quantity", colInterfaceDefaults))).doubleValue();

	    YFS_Order_Header oOrderHeader = getOrderHeader(oEnv, sOrderNo);
	    oOrderHeader.setInternal_App("Y");
	    YFS_Order_Release oOrderRelease = getOrderReleaseFromCancelList(oEnv, oOrderHeader, sReleaseNo);

	    /*
	     * For a logical kit line the cancelled component quantity is
	     * converted into a kit quantity, once per kit line.
	     */	    
	    YFS_Order_Line oLine = getOrderLine(oEnv, oOrderHeader, sPrimeLineNo, sSubLineNo);

	    if (oLine.getKit_Code().equals("LK"))
	    {
		String sLineKey = sOrderNo + sReleaseNo + sPrimeLineNo + sSubLineNo;
		//Check against duplicate kit lines keys
		if (!LogicalKitLinesKeySet.contains(sLineKey))
		{
			LogicalKitLinesKeySet.add(sLineKey);

		    String sOrderLineKey = oLine.getOrder_Line_Key();
		    String sItemId = InfcUpld.getValueFromInterfaceData(sRecordType, "item_id", colInterfaceDefaults);
		    String sProdClass = InfcUpld.getValueFromInterfaceData(sRecordType, "product_class", colInterfaceDefaults);

		    double dKitQty = getKitLineQuantity(oEnv, sOrderLineKey, sItemId, sProdClass);

		    dQty = dQty / dKitQty;
		    updateOrderReleaseAddlnStruct(oEnv, oOrderRelease, iPrimeLineNo, iSubLineNo, dQty);
		}
	    }
	    /*
	     * This else is for a logical kit
	     * component as well as a normal line
	     */
	    else
	    {
		updateOrderReleaseAddlnStruct(oEnv, oOrderRelease, iPrimeLineNo, iSubLineNo, dQty);
	    }
	    return 0;
	}

    /**
     * Returns Kit_Qty of the kit line matching order line, item and product class; callers divide
     * component quantities by it to get kit units.
     */
    private double getKitLineQuantity(YFSContext oEnv, String orderlinekey, String itemid, String productClass)
    {
	PLTQueryBuilder qry = new PLTQueryBuilder();
	qry.appendString("ORDER_LINE_KEY", "=", orderlinekey);
	qry.appendAND().appendString("ITEM_ID", "=", itemid);
	qry.appendAND().appendString("PRODUCT_CLASS", "=", productClass);

	YFS_Order_Kit_Line oKitLine = YFS_Order_Kit_LineDBHome.getInstance().selectWithWhere(oEnv,qry);
	return oKitLine.getKit_Qty();
    }

    /**
     * Finds the release line by prime and sub line number and lowers its new release quantity.
     * changeQty is recomputed from the original each time, so with release 10, cancels of 3 then 2
     * give new 5 and change 5. The CANCEL_ORDER rule decides between cancellation and backorder. A
     * line that is not on the release throws YFS10424.
     */
    private void updateOrderReleaseAddlnStruct(YFSContext oEnv, YFS_Order_Release oOrderRelease, int iOrderPrimeLine, int iOrderSubLine, double dCanceledQty)
    {
	boolean blineFound = false;
	List releaseLines = oOrderRelease.getOrderReleaseLineList(oEnv, false);
	for(int i=0;i<releaseLines.size();i++)
	{
	    YFSOrderReleaseLineStruct addlnStruct = (YFSOrderReleaseLineStruct)releaseLines.get(i);
	    YFS_Order_Line oOrderLine = addlnStruct.orderReleaseLine;
	    if ((iOrderPrimeLine == oOrderLine.getPrime_Line_No()) && (iOrderSubLine == oOrderLine.getSub_Line_No()))
	    {
		blineFound = true;
		addlnStruct.newReleaseQty = addlnStruct.newReleaseQty - dCanceledQty;
		addlnStruct.changeQty = addlnStruct.releaseQty - addlnStruct.newReleaseQty;
		addlnStruct.bReleaseQtyChanged = true;
		if (getCancelOrderFlag(oEnv, oOrderRelease.getOrderHeader()))
		{
		    ((YFS_Order_ReleaseImpl)oOrderRelease).processLineForCancellation(oEnv, addlnStruct);
		}
		else
		{
		    ((YFS_Order_ReleaseImpl)oOrderRelease).processLineForBackOrder(oEnv, addlnStruct);
		}
		return;
	    }
	}

	/*
	 * The release line was not found, so throw an exception.
	 */

	if (!blineFound) {
		YFCException ex = new YFCException("YFS10424");
		ex.setAttribute("OrderReleaseKey",oOrderRelease.getOrder_Release_Key());
		ex.setAttribute("PrimeLineNo",String.valueOf(iOrderPrimeLine));
		ex.setAttribute("SubLineNo",String.valueOf(iOrderSubLine));
		throw ex;
	}
    }

    /**
     * Each carton header adds a new Container under Containers, creating Containers on first use,
     * and registers it in the container maps.
     */
    private int YFSSCPrcsCrtnHdr(YFS_Infc_Upld_Tab_1 InfcUpld, YFCElement oShipConfirmElem, Map colInterfaceDefaults)
    {
	    YFCElement oShipContainer = oShipConfirmElem.getChildElement("Containers",true).createChild("Container");
		checkPickticketNo(InfcUpld, oShipConfirmElem, colInterfaceDefaults);
		YFSSCFillContainerAttr(InfcUpld, oShipContainer, colInterfaceDefaults);
		return 0;
	}

    /**
     * Fills the container from a carton header. The carton test on ucc128_code picks carton or
     * pallet dimensions and weights. The container is registered by carton_no, and also by carton
     * SCM when present; a repeated carton_no replaces the map entry while the earlier element
     * stays in the document.
     */
    private int YFSSCFillContainerAttr(YFS_Infc_Upld_Tab_1 InfcUpld,YFCElement oShipContainer, Map colInterfaceDefaults)
	{
		String CartonSCM = "";
		String PalletSCM = "";
		String sRecordType = YFSSCGetRcdType(InfcUpld);
		String sContainerNo = InfcUpld.getValueFromInterfaceData(sRecordType, "carton_no", colInterfaceDefaults);
		oShipContainer.setAttribute("ContainerNo",sContainerNo);
		oShipContainer.setAttribute("TrackingNo",InfcUpld.getValueFromInterfaceData(sRecordType, "tracking_number", colInterfaceDefaults));
		CartonSCM = InfcUpld.getValueFromInterfaceData(sRecordType, "ucc128_code", colInterfaceDefaults);
		PalletSCM = InfcUpld.getValueFromInterfaceData(sRecordType, "pallet_scm", colInterfaceDefaults);
		oShipContainer.setAttribute("WMSCartonSCM",CartonSCM);
		oShipContainer.setAttribute("WMSPalletSCM",PalletSCM);

		if(carton(CartonSCM))
		{
			oShipContainer.setAttribute("ContainerScm",CartonSCM.trim());
			oShipContainer.setAttribute("ContainerGrossWeight",InfcUpld.getValueFromInterfaceData(sRecordType, "weight", colInterfaceDefaults));
			oShipContainer.setAttribute("ContainerNetWeight",InfcUpld.getValueFromInterfaceData(sRecordType, "weight", colInterfaceDefaults));
			oShipContainer.setAttribute("ContainerLength",InfcUpld.getValueFromInterfaceData(sRecordType, "carton_length", colInterfaceDefaults));
			oShipContainer.setAttribute("ContainerWidth",InfcUpld.getValueFromInterfaceData(sRecordType, "carton_width", colInterfaceDefaults));
			oShipContainer.setAttribute("ContainerHeight",InfcUpld.getValueFromInterfaceData(sRecordType, "carton_height", colInterfaceDefaults));
		}else{
			oShipContainer.setAttribute("ContainerScm",PalletSCM.trim());
			oShipContainer.setAttribute("ContainerLength",InfcUpld.getValueFromInterfaceData(sRecordType, "pallet_length", colInterfaceDefaults));
			oShipContainer.setAttribute("ContainerWidth",InfcUpld.getValueFromInterfaceData(sRecordType, "pallet_width", colInterfaceDefaults));
			oShipContainer.setAttribute("ContainerHeight",InfcUpld.getValueFromInterfaceData(sRecordType, "pallet_height", colInterfaceDefaults));
			oShipContainer.setAttribute("ContainerGrossWeight",InfcUpld.getValueFromInterfaceData(sRecordType, "pallet_gross_weight", colInterfaceDefaults));
			oShipContainer.setAttribute("ContainerNetWeight",InfcUpld.getValueFromInterfaceData(sRecordType, "pallet_net_weight", colInterfaceDefaults));
		}

		String temp = "";
		double dTemp = 0;
		// Container freight uses three implied decimals, unlike the header: 2500 becomes 2.5.
		temp = InfcUpld.getValueFromInterfaceData(sRecordType, "FreightChg", colInterfaceDefaults);
		dTemp = ((YFCUtils.doublefromString(temp))/1000);
		oShipContainer.setAttribute("ActualFreightCharge",(dTemp + ""));  

		oShipContainer.setAttribute("ContainerType",InfcUpld.getValueFromInterfaceData(sRecordType, "package_type", colInterfaceDefaults));
		oShipContainer.setAttribute("ManifestNo",InfcUpld.getValueFromInterfaceData(sRecordType, "manifest_no", colInterfaceDefaults));
		oShipContainer.getChildElement("ContainerDetails",true);
		containerMap.put(sContainerNo,oShipContainer);
		if(!YFCCommon.isVoid(CartonSCM)){
			containerSCMMap.put(CartonSCM,oShipContainer);
		}
		return 0;
	}
    
    /**
     * Carton SCM to Container element; only serial processing reads it, and it is cleared for each
     * shipment.
     */
    private Map containerSCMMap = new HashMap();
    
    /**
     * Builds shipment lines from picks not already consumed. Non-kit picks add into one line per
     * order line, so picks of 4 and 6 on one line give Quantity 10. Logical-kit picks are merged
     * into a kit line.
     */
    private void processPickInfoSecondParse(YFSContext oEnv, PickInfoStruct oStr, YFCElement oShipConfirmElem, List pickInfoList) {
    	if(oStr.processed){
    		return; 
    	} 
    	YFCElement shipmentLinesElm = oShipConfirmElem.getChildElement("ShipmentLines",true);
    	
    	//populate shipment lines
    	if(!oStr.oOrderLine.isLogicalKit()){
	    	YFCElement shipmentLineElm = getShipmentLineElement(oEnv, oStr, shipmentLinesElm);
	    	double qty = shipmentLineElm.getDoubleAttribute("Quantity");
	    	shipmentLineElm.setQtyAttribute("Quantity",qty + oStr.dPickedQty);
	    	oStr.processed = true;
    	} else {
    		//handle logical kits
    		handleLogicalKitPickInfo(oEnv,oStr,shipmentLinesElm,pickInfoList);
    	}
    }
    
    /**
     * Sums unprocessed picks for the same order line, item and product class, then divides by the
     * kit quantity. It marks every unprocessed pick of that order line processed, so other
     * components do not add. For a kit of 2 A and 1 B with picks A 4, A 2, B 3, the first A gives
     * 6 / 2 = 3 kits. The line is keyed by OrderNo and ReleaseNo and is not stored in
     * oShipmentLineMap.
     */
    private void handleLogicalKitPickInfo(YFSContext oEnv, PickInfoStruct oStruct, YFCElement parent, List oList){
    	String orderLineKey = oStruct.oOrderLine.getOrder_Line_Key();
    	String itemId = oStruct.sItemId;
    	String prodClass = oStruct.sProdClass;
    	double qty = 0;
    	for(int i=0; i< oList.size();i++){
    		PickInfoStruct oStr = (PickInfoStruct) oList.get(i);
    		if(oStr.processed){continue;} //already processed records are skipped
    		String sItemId = oStr.sItemId;
    		String sProdClass = oStr.sProdClass;
    		String lineKey = oStr.oOrderLine.getOrder_Line_Key();
    		
    		if(YFCCommon.equals(orderLineKey,lineKey) && (YFCCommon.equals(itemId,sItemId) && YFCCommon.equals(prodClass, sProdClass))){
    			qty += oStr.dPickedQty;
    		}
    		
    		if(YFCCommon.equals(orderLineKey,lineKey)){
    			oStr.processed = true;
    		}
    	}

    	double kitQty = getKitLineQuantity(oEnv, oStruct.oOrderLine.getOrder_Line_Key(), oStruct.sItemId, oStruct.sProdClass);
    	
    	// A zero kit quantity would make the division meaningless, so YFS10382 is raised with the
    	// line, item and product class.
    	if(kitQty == 0){
    		//throw exception
    		YFCException ex = new YFCException("YFS10382");	
    		ex.setAttribute("OrderLineKey", oStruct.oOrderLine.getOrder_Line_Key()); 
    		ex.setAttribute("ItemId", oStruct.sItemId); 
    		ex.setAttribute("ProductClass", oStruct.sProdClass); 
    		throw ex;
    	}
    	 
    	qty = qty/kitQty;
    	
    	YFCElement shipmentLineElm = parent.createChild("ShipmentLine");
		shipmentLineElm.setAttribute("OrderNo",oStruct.oOrder.getOrder_No()); 
		shipmentLineElm.setAttribute("ReleaseNo",oStruct.oOrderRelease.getRelease_No()); 
		shipmentLineElm.setAttribute("ItemID",oStruct.oOrderLine.getItem_Id()); 
		shipmentLineElm.setAttribute("ProductClass",oStruct.oOrderLine.getProduct_Class());
		shipmentLineElm.setAttribute("UnitOfMeasure",oStruct.oOrderLine.getUom()); 
		shipmentLineElm.setQtyAttribute("Quantity",qty); 
		shipmentLineElm.setAttribute("PrimeLineNo",oStruct.oOrderLine.getPrime_Line_No()); 
		shipmentLineElm.setAttribute("SubLineNo",oStruct.oOrderLine.getSub_Line_No()); 
    }
    
    /**
     * Returns the single ShipmentLine for the pick's order line, creating it on first use with
     * Quantity 0 and the header and release keys so callers can simply add to it.
     */
    private YFCElement getShipmentLineElement(YFSContext oEnv, PickInfoStruct oStr, YFCElement parent){
    	YFS_Order_Line oLine = oStr.oOrderLine;
    	String orderLineKey = oLine.getOrder_Line_Key();
    	
    	if(oShipmentLineMap.containsKey(orderLineKey)){
    		return (YFCElement)oShipmentLineMap.get(orderLineKey);
    	}
    	
    	YFCElement shipmentLineElm = parent.createChild("ShipmentLine");
    	oShipmentLineMap.put(orderLineKey,shipmentLineElm);
    	shipmentLineElm.setAttribute("OrderHeaderKey",oLine.getOrder_Header_Key());
		shipmentLineElm.setAttribute("OrderReleaseKey",oStr.oOrderRelease.getOrder_Release_Key());
		shipmentLineElm.setAttribute("ItemID",oLine.getItem_Id()); 
		shipmentLineElm.setAttribute("ProductClass",oLine.getProduct_Class());
		shipmentLineElm.setAttribute("UnitOfMeasure",oLine.getUom()); 
		shipmentLineElm.setQtyAttribute("Quantity",0.0); 
		shipmentLineElm.setAttribute("PrimeLineNo",oLine.getPrime_Line_No()); 
		shipmentLineElm.setAttribute("SubLineNo",oLine.getSub_Line_No()); 
	
    	return shipmentLineElm;
    }
    
    /**
     * Fills the header once, then finds the pick's container. A carton number must name a
     * container from a carton header, or YFS10287 is raised. With no carton number, logical-kit
     * picks go to the default container, which is created on demand, and other picks get no
     * container detail.
     */
    private void processPickInfoFirstParse(YFSContext oEnv, PickInfoStruct oStr, YFCElement oShipConfirmElem) {
    	//populate Shipment header

    	if(!shipmentInitialized){
    		YDMFactory.getInstance().getShipmentManager().fillShipmentAttributesFromOrderRelease(oEnv, oShipConfirmElem, oStr.oOrderRelease);
    		shipmentInitialized = true;
    	}
    		//populate containers
			YFCElement containerElem = null;
			if(!YFCCommon.isVoid(oStr.sContainerNo)){
				containerElem = (YFCElement)containerMap.get(oStr.sContainerNo);
				if(containerElem == null) {
					YFCException ex = new YFCException("YFS10287");	
					ex.setAttribute("ContainerNo", oStr.sContainerNo); 
					throw ex;
				}
			} else if(oStr.oOrderLine.isLogicalKit()){
				//all logical kit lines are clubbed into one container..the default container is constant..so we always know the container location
				containerElem =  (YFCElement)containerMap.get(DEFAULT_CONTAINER);
				if(containerElem == null){
		    		containerElem = oShipConfirmElem.getChildElement("Containers",true).createChild("Container");
		    		containerElem.setAttribute("ContainerNo",DEFAULT_CONTAINER);
		    		containerElem.getChildElement("ContainerDetails",true);
		    		containerMap.put(DEFAULT_CONTAINER, containerElem);
				}
			}
			
			if(containerElem != null) {
				processContainerDetails(oEnv,containerElem.getChildElement("ContainerDetails"),oStr,oStr.oOrderLine,oStr.oOrderRelease);
			}
    }   
    
    /**
     * Adds the picked quantity to the matching container detail, which starts at 0 when new.
     */
    private void processContainerDetails(YFSContext oEnv, YFCElement containersElem, PickInfoStruct oStr, YFS_Order_Line oOrderLine, YFS_Order_Release oOrderRelease){
    	YFCElement containerDetailElem = getContainerDetailElement(oStr, containersElem,oOrderRelease,oOrderLine);
    	double qty = containerDetailElem.getDoubleAttribute("Quantity");
    	containerDetailElem.setQtyAttribute("Quantity",qty + oStr.dPickedQty);
    }
    /**
     * Reuses a detail only when item and product class match and its ShipmentLine child has the
     * same order number, prime line, sub line and release number. Otherwise it creates a detail
     * with Quantity 0 and one ShipmentLine child that identifies the order line.
     */
    private YFCElement getContainerDetailElement(PickInfoStruct oStr, YFCElement containerDtlsElem, YFS_Order_Release oOrderRelease, YFS_Order_Line oLine){
    	Iterator i = containerDtlsElem.getChildren();
    	while(i.hasNext()){
    		YFCElement aElm = (YFCElement)i.next();
    		if(YFCCommon.equals(oStr.sItemId,aElm.getAttribute("ItemID")) && YFCCommon.equals(oStr.sProdClass,aElm.getAttribute("ProductClass"))){
    			//check if the shipment line is also the same
    			YFCElement shpElm = aElm.getChildElement("ShipmentLine");//there is only 1 always
    			if(YFCCommon.equals(oLine.getOrder().getOrder_No(),shpElm.getAttribute("OrderNo")) && (oLine.getPrime_Line_No() == shpElm.getLongAttribute("PrimeLineNo")) && (oLine.getSub_Line_No() == shpElm.getLongAttribute("SubLineNo")) && (oOrderRelease.getRelease_No() == shpElm.getLongAttribute("ReleaseNo"))){
    				return aElm;
    			}
    		}
    	}
    	YFCElement containerDtlElm = containerDtlsElem.createChild("ContainerDetail");
    	
    	containerDtlElm.setAttribute("ItemID",oStr.sItemId);
    	containerDtlElm.setAttribute("ProductClass",oStr.sProdClass);
    	containerDtlElm.setAttribute("UnitOfMeasure",oStr.sUom);
    	containerDtlElm.setAttribute("Quantity",0L);
    	
    	YFCElement shpElm = containerDtlElm.createChild("ShipmentLine");
    	shpElm.setAttribute("OrderNo",oLine.getOrder().getOrder_No());
    	shpElm.setAttribute("ReleaseNo",oOrderRelease.getRelease_No());
    	shpElm.setAttribute("PrimeLineNo",oLine.getPrime_Line_No());
    	shpElm.setAttribute("SubLineNo",oLine.getSub_Line_No());
    	
    	return containerDtlElm;
    }
    /**
     * Classifies an SCM by its third character: 001… is a pallet, and 000… or an empty value is a
     * carton; strings shorter than three characters count as cartons.
     */
    private boolean carton(String cartonSCM) 
	{
		boolean result = true;

		if(YFCUtils.isVoid(cartonSCM)) 
		{
			result = true; // this is a carton
		} 
		else if(cartonSCM.length() >= 3 && cartonSCM.charAt(2)== '1') 
		{
			result = false; // this is a pallet
		} else 
		{
			result = true; // this is a carton
		}

		return result;
	}


    /**
     * Starts ToAddress from the release's ship-to person record when there is one, otherwise from
     * an empty element. Then each non-empty ship_to_* field of the header row overrides the
     * matching attribute, so the pick ticket wins over the order.
     */
    private void appendAddress(YFSContext oEnv, YFS_Order_Release oRelease, YFS_Infc_Upld_Tab_1 InfcUpld,YFCElement oShipConfirmElem, Map colInterfaceDefaults)
    {
    	/*
    	 * It is possible that ShipToKey does not exist on order. In that case get the address from pkt hdr.
    	 */
	    YFCElement oAddressElem = null;
	    
	    String sShipToKey = oRelease.getShip_To_Key();
	    
	    if (!YFCCommon.isVoid(sShipToKey))
	    {
		    YFS_Person_Info oPersonInfo = YSCFactory.getInstance().getPersonInfo(oEnv, sShipToKey, YFS_Order_Release.getTableCode());
		    if (oPersonInfo != null)
		    {
			    YFCElement oTemplateElem = YFCDocument.createDocument("Template").getDocumentElement();
			    oAddressElem = oPersonInfo.getXML(oShipConfirmElem.getOwnerDocument(), oTemplateElem, "ToAddress");
				oShipConfirmElem.appendChild(oAddressElem);			    
		    }
	    }

	    if (oAddressElem == null)
	    {
		oAddressElem = oShipConfirmElem.createChild("ToAddress");
	    }

	    String sRecordType = YFSSCGetRcdType(InfcUpld);
	    
	    String sAddr = "";
	    sAddr = InfcUpld.getValueFromInterfaceData(sRecordType, "ship_to_addr1", colInterfaceDefaults);
	    if (!YFCUtils.isVoid(sAddr)) 
	    	oAddressElem.setAttribute("AddressLine1",sAddr);

	    sAddr = InfcUpld.getValueFromInterfaceData(sRecordType, "ship_to_addr2", colInterfaceDefaults);
	    if (!YFCUtils.isVoid(sAddr))
	    	oAddressElem.setAttribute("AddressLine2",sAddr);

	    sAddr = InfcUpld.getValueFromInterfaceData(sRecordType, "ship_to_addr3", colInterfaceDefaults);
	    if (!YFCUtils.isVoid(sAddr))
	    	oAddressElem.setAttribute("AddressLine3",sAddr);

	    sAddr = InfcUpld.getValueFromInterfaceData(sRecordType, "ship_to_addr4", colInterfaceDefaults);
	    if (!YFCUtils.isVoid(sAddr)) 
	    	oAddressElem.setAttribute("AddressLine4",sAddr);

	    sAddr = InfcUpld.getValueFromInterfaceData(sRecordType, "ship_to_city", colInterfaceDefaults);
	    if (!YFCUtils.isVoid(sAddr)) 
	    	oAddressElem.setAttribute("City",sAddr);

	    sAddr = InfcUpld.getValueFromInterfaceData(sRecordType, "ship_to_state", colInterfaceDefaults);
	    if (!YFCUtils.isVoid(sAddr))
	    	oAddressElem.setAttribute("State",sAddr);

	    sAddr = InfcUpld.getValueFromInterfaceData(sRecordType, "ship_to_zip", colInterfaceDefaults);
	    if (!YFCUtils.isVoid(sAddr))
	    	oAddressElem.setAttribute("ZipCode",sAddr);

	    sAddr = InfcUpld.getValueFromInterfaceData(sRecordType, "ship_to_country", colInterfaceDefaults);
	    if (!YFCUtils.isVoid(sAddr))
	    	oAddressElem.setAttribute("Country",sAddr);

	}	

    
    /**
     * Parses the release number and loads that release through the order header.
     */
    private YFS_Order_Release getOrderRelease(YFSContext oEnv, YFS_Order_Header oOrder, String releaseNo)
    {
    	long lReleaseNo = Integer.parseInt(releaseNo);
    	YFS_Order_Release oOrderRelease = oOrder.getOrderRelease(oEnv, null, lReleaseNo) ;

    	return oOrderRelease;
    }

    /**
     * Parses prime and sub line numbers and loads the order line through the order header;
     * non-numeric text makes parseInt throw.
     */
    private YFS_Order_Line getOrderLine(YFSContext oEnv, YFS_Order_Header oOrder, String primeLine, String subLine)
    {
    	long lPrimeLine = Integer.parseInt(primeLine);
    	long lSubLine = Integer.parseInt(subLine);

    	YFS_Order_Line orderLine = oOrder.getOrderLine(oEnv,null, lPrimeLine, lSubLine);

    	return orderLine;
    }

	/**
	 * Looks the order up in the cache first. On a miss it queries at most one header row by order
	 * number, then loads the full order by its key and caches it. An unknown order number raises
	 * YFS10001.
	 */
	private YFS_Order_Header getOrderHeader(YFSContext oEnv, String sOrderNo)
	{
		YFS_Order_Header oOrder = null;
		YFS_Order_Header oTmpOrder = null;
		if (colOrderHeader == null)
		{
		    colOrderHeader = new ArrayList();
		}

		for (int i = 0; i  <  colOrderHeader.size(); i++)
		{
		    oTmpOrder = (YFS_Order_Header)colOrderHeader.get(i);
		    if  (YFCUtils.equals(oTmpOrder.getOrder_No(),sOrderNo))
		    {
				oOrder = oTmpOrder;
				break;
		    }
		}

		if (oOrder == null)
		{
		    // Lets try the database now
		    PLTQueryBuilder qry = new PLTQueryBuilder();
		    qry.appendString("ORDER_NO", "=", sOrderNo);
		    List colTemp = YFS_Order_HeaderDBHome.getInstance().listWithWhere(oEnv,qry,1);
		    if (colTemp == null || colTemp.size() <= 0)
		    {
				YFCException ex = new YFCException("YFS10001");
				ex.setAttribute("ORDER_NO", sOrderNo); 
		        throw ex;
		    }

		    oOrder = (YFS_Order_Header)colTemp.get(0);
		    oOrder = YFSSuperOrderManager.getOrderHeader(oEnv, "", "", oOrder.getOrder_Header_Key(), "", null);

		    colOrderHeader.add(oOrder);
		}
		return oOrder;
    }

	/**
	 * Keeps one release object per order header and release number for all cancels of the
	 * shipment. On first load, each line's new release quantity is reset to its release quantity
	 * and the change to 0, so cancels subtract from the original. A missing release raises
	 * YFS10055.
	 */
	private YFS_Order_Release getOrderReleaseFromCancelList(YFSContext oEnv, YFS_Order_Header oOrder, String sReleaseNo)
	{
		YFS_Order_Release oOrderRelease = null;
		YFS_Order_Release oTmpOrderRelease = null;

		if (colCanceledOrderRelease == null)
		{
			colCanceledOrderRelease = new ArrayList();
		}

		for (int i = 0; i  <  colCanceledOrderRelease.size(); i++)
		{
			oTmpOrderRelease = (YFS_Order_Release)colCanceledOrderRelease.get(i);
			cat.debug("getOrderReleaseFromCancelList ReleaseNo=" + oTmpOrderRelease.getRelease_No() + "OrderNo=" + oTmpOrderRelease.getOrder_Header_Key() + "sReleaseNo=" + sReleaseNo + "oOrder.getOrder_Header_Key()=" + oOrder.getOrder_Header_Key());

			if  (YFCUtils.equals(String.valueOf(oTmpOrderRelease.getRelease_No()),sReleaseNo) && YFCUtils.equals(oTmpOrderRelease.getOrder_Header_Key(),oOrder.getOrder_Header_Key()))
			{
				oOrderRelease = oTmpOrderRelease;
				break;
			}
		}

		if (oOrderRelease == null)
		{
		    // Lets try the database now
			YFCElement oOrderReleaseElem = YFCDocument.createDocument(YFS_Order_ReleaseDBHome.getInstance().getXMLName()).getDocumentElement();
			oOrderReleaseElem.setAttribute("OrderHeaderKey",oOrder.getOrder_Header_Key());
			oOrderReleaseElem.setAttribute("ReleaseNo",sReleaseNo);
		    oOrderRelease = YFS_Order_ReleaseDBHome.getInstance().selectWithKey(oEnv, oOrderReleaseElem);

		    if (oOrderRelease == null)
		    {
				throw new YFCException("YFS10055",oOrderReleaseElem.getString());
		    }

		    // Set order header
		    oOrderRelease.setOrderHeader(oOrder);
		    cat.debug(" oOrderRelease.getOrder_Release_Key()=" + oOrderRelease.getOrder_Release_Key());
		    // Set release qty and release line list for this order release

		    oOrderRelease.setReleaseQty();
		    List colReleaseLines = oOrderRelease.getOrderReleaseLineList(oEnv, false);

		    // reset the new release qty to the release qty for each
		    // release line
		    Iterator oIter = colReleaseLines.iterator();
		    while (oIter.hasNext())
		    {
				YFSOrderReleaseLineStruct addlnStruct = (YFSOrderReleaseLineStruct)oIter.next();
				cat.debug("addlnStruct.releaseQty=" + addlnStruct.releaseQty);
				addlnStruct.newReleaseQty = addlnStruct.releaseQty;
				cat.debug("addlnStruct.newReleaseQty=" + addlnStruct.newReleaseQty);
				addlnStruct.changeQty = 0.0;
		    }
		    colCanceledOrderRelease.add(oOrderRelease);
		    } // Canceled Order Release Not Found
		    return oOrderRelease;
		}

    /**
     * Reads the SHIP_CONFIRM / CANCEL_ORDER rule for the order's enterprise and document type; it
     * starts as N, and only Y or y selects cancellation over backorder.
     */
    private boolean getCancelOrderFlag(YFSContext oEnv, YFS_Order_Header oOrder)
    {
    	boolean bCancelFlag = false;
    	StringHolder sCancelOrderOnBO = new StringHolder("N");
    	YFCDataBuf oDataBuf = new YFCDataBuf();
    	oDataBuf.append("EnterpriseCode", oOrder.getEnterprise_Key());
    	oDataBuf.append("DocumentType", oOrder.getDocument_Type());
    	YFSRuleManager.getSystemRules(oEnv, oDataBuf, "SHIP_CONFIRM", "CANCEL_ORDER", sCancelOrderOnBO);
    	
		if (YFCUtils.equals(sCancelOrderOnBO.value,"Y") || YFCUtils.equals(sCancelOrderOnBO.value,"y"))
		{
		    bCancelFlag = true;
		}
	
		return bCancelFlag;
    }
    
    
    /**
     * Fields of one serial row. containerNo is set only when carton_scm is not 20 characters, and
     * processed stops a serial being attached to more than one container detail.
     */
    class SerialRecStruct {
		String whse;
		String actionCode;
		String pickTicketNo;
		String itemId;
		String productClass;
		String pseudoNo;
		String serialNo;
		String comp1;
		String comp2;
		String comp3;
		String comp4;
		String qty;
		String country;
		String customer;
		String wmsPalletSCM;
		String wmsCartonSCM;
		String containerNo;                   
		boolean processed;
    }

    /**
     * Parses a serial row. Warehouse and action code come from fixed INTERFACE_DATA positions, and
     * the other fields come through the interface defaults.
     */
    private SerialRecStruct getSerialStruct(YFSContext oEnv, YFS_Infc_Upld_Tab_1 InfcUpld, Map colInterfaceDefaults){
    	
    	SerialRecStruct oStruct = new SerialRecStruct();
    	
    	String sRecordType = YFSSCGetRcdType(InfcUpld);
    	
		oStruct.processed = false;
		
		oStruct.whse = (InfcUpld.getInterface_Data().substring(0, 5)).trim();
		oStruct.actionCode = (InfcUpld.getInterface_Data().substring(11, 13)).trim();
		oStruct.pickTicketNo = InfcUpld.getValueFromInterfaceData(sRecordType, "pickticket_no", colInterfaceDefaults);
		oStruct.itemId = InfcUpld.getValueFromInterfaceData(sRecordType, "item_id", colInterfaceDefaults);
		oStruct.productClass = InfcUpld.getValueFromInterfaceData(sRecordType, "product_class", colInterfaceDefaults);
		oStruct.pseudoNo = InfcUpld.getValueFromInterfaceData(sRecordType, "item_pseudo_no", colInterfaceDefaults);
		oStruct.serialNo = InfcUpld.getValueFromInterfaceData(sRecordType, "item_serial_no", colInterfaceDefaults);
		oStruct.comp1 = InfcUpld.getValueFromInterfaceData(sRecordType, "component_item_id", colInterfaceDefaults);
		oStruct.comp2 = InfcUpld.getValueFromInterfaceData(sRecordType, "component_product_class", colInterfaceDefaults);
		oStruct.comp3 = InfcUpld.getValueFromInterfaceData(sRecordType, "component_pseudo_no", colInterfaceDefaults);
		oStruct.comp4 = InfcUpld.getValueFromInterfaceData(sRecordType, "component_serial_no", colInterfaceDefaults);
		oStruct.qty =InfcUpld.getValueFromInterfaceData(sRecordType, "quantity", colInterfaceDefaults);
		oStruct.country = InfcUpld.getValueFromInterfaceData(sRecordType, "country_of_origin", colInterfaceDefaults);
		oStruct.customer = InfcUpld.getValueFromInterfaceData(sRecordType, "customer_po_number", colInterfaceDefaults);
		oStruct.wmsPalletSCM = InfcUpld.getValueFromInterfaceData(sRecordType, "pallet_scm", colInterfaceDefaults);
		oStruct.wmsCartonSCM = InfcUpld.getValueFromInterfaceData(sRecordType, "carton_scm", colInterfaceDefaults);
		String sCartonScm = oStruct.wmsCartonSCM; 
		// A carton_scm such as C0001 is kept as a container number, while a 20-character SCM
		// leaves containerNo null so the lookup goes through the SCM map.
		if(sCartonScm.length() != 20){ //a value that is not a 20 character SCM is treated as the container no
			oStruct.containerNo = sCartonScm;
			cat.debug("Container in serial record is  ["+sCartonScm+"]");
		}else{
			oStruct.containerNo = null;
		}
		
    	return oStruct;
    }
    
    /**
     * One pick row with its order header, release and line already loaded; processed is set once
     * the second pass has turned it into shipment quantity.
     */
    class PickInfoStruct {
    	String sOrderNo; 
		String sReleaseNo;
    	long lPrimeLineNo;
    	long lSubLineNo;
    	String sContainerNo;
    	String sItemId;
    	String sProdClass;
		String sUom;
    	double dPickedQty; 
    	boolean processed;
    	
    	YFS_Order_Header oOrder;
    	YFS_Order_Release oOrderRelease;
    	YFS_Order_Line oOrderLine;
    	
    }

    /**
     * Parses a pick row and loads its order objects; non-numeric line numbers or quantity throw,
     * and an unknown order raises YFS10001. The unit of measure comes from the order line, not
     * from the row.
     */
    private PickInfoStruct getPickInfoStruct(YFSContext oEnv, YFS_Infc_Upld_Tab_1 InfcUpld, Map colInterfaceDefaults){
    	
    	PickInfoStruct oStruct = new PickInfoStruct();
    	
    	
    	String sRecordType = YFSSCGetRcdType(InfcUpld);
    	
    	oStruct.sOrderNo = InfcUpld.getValueFromInterfaceData(sRecordType, "order_no", colInterfaceDefaults);
    	oStruct.sReleaseNo = InfcUpld.getValueFromInterfaceData(sRecordType, "order_release_no", colInterfaceDefaults);
    	String sPrimeLineNo = InfcUpld.getValueFromInterfaceData(sRecordType, "order_line_no", colInterfaceDefaults);
    	oStruct.lPrimeLineNo = Integer.parseInt(sPrimeLineNo);
    	String sSubLineNo = InfcUpld.getValueFromInterfaceData(sRecordType, "sub_line_no", colInterfaceDefaults);
    	oStruct.lSubLineNo = Integer.parseInt(sSubLineNo);
    	oStruct.sContainerNo = InfcUpld.getValueFromInterfaceData(sRecordType, "carton_no", colInterfaceDefaults);
    	
    	oStruct.sItemId = InfcUpld.getValueFromInterfaceData(sRecordType, "item_id", colInterfaceDefaults);
    	oStruct.sProdClass = InfcUpld.getValueFromInterfaceData(sRecordType, "product_class", colInterfaceDefaults);
    	String sPickedQty = InfcUpld.getValueFromInterfaceData(sRecordType, "picked_qty", colInterfaceDefaults);
    	oStruct.dPickedQty = new Double(sPickedQty).doubleValue();    	
    	
    	oStruct.processed = false;
    	oStruct.oOrder = getOrderHeader(oEnv, oStruct.sOrderNo);
		oStruct.oOrderRelease = getOrderRelease(oEnv, oStruct.oOrder, oStruct.sReleaseNo);
		oStruct.oOrderLine = oStruct.oOrder.getOrderLine(oEnv,null, oStruct.lPrimeLineNo, oStruct.lSubLineNo);
		
		oStruct.sUom = oStruct.oOrderLine.getUom();
		
    	return oStruct;
    }

    /**
     * Raises YFS10190 when a row's pick ticket differs from the header's, and the caller turns
     * that into an error flag on every row of the group.
     */
    private void checkPickticketNo(YFS_Infc_Upld_Tab_1 InfcUpld, YFCElement oShipConfirmElem, Map colInterfaceDefaults){
    	String sPickticketNo = oShipConfirmElem.getAttribute("PickticketNo");
    	String sRecordType = YFSSCGetRcdType(InfcUpld); 
    	String sCurrPickticketNo = InfcUpld.getValueFromInterfaceData(sRecordType, "pickticket_no", colInterfaceDefaults);
    	
    	if(!YFCUtils.equals(sPickticketNo, sCurrPickticketNo)){
    		YFCException ex = new YFCException("YFS10190");	
			ex.setAttribute("Moreinfo", "Found data for different pickticket no"); 
			ex.setAttribute("Expecting pickticket", sPickticketNo); 
			ex.setAttribute("Found pickticket", sCurrPickticketNo); 
			throw ex;
    	}
    }

}
