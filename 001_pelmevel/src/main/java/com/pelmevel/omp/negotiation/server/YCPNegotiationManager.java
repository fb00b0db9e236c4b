/*
 * Creates and advances two-party negotiations stored as YFS_Negotiation_Hdr, YFS_Negotiation_Line
 * and YFS_Response records, and answers list, detail and history queries over them.
 * createNegotiation takes each incoming header through validation, numbering, workflow pipeline
 * placement at a drop status and saving. It then records a first initiator response that copies
 * the negotiable terms and returns the stored details. createInitiatorResponse and
 * createNegotiatorResponse share createResponse: checkXML first rewrites the incoming response
 * against stored response details, then processCreateResponse checks who may answer what, applies
 * header and line actions to the negotiation, moves its status and saves the response tree. Both
 * create paths raise an ON_SUCCESS event after the work, or an ON_FAILURE event before rethrowing
 * a YFCException, and the read APIs render database objects through a template from
 * YCPTemplateManager.
 */
package com.pelmevel.omp.negotiation.server;

import com.pelmevel.omp.business.order.wf.YFSOrderWorkFlowManager;
import com.pelmevel.omp.customdb.history.base.YFS_Negotiation_Hdr_HBase;
import com.pelmevel.shared.dbclasses.YFS_Document_ParamsDBHome;
import com.pelmevel.shared.dbclasses.YFS_EnterpriseDBHome;
import com.pelmevel.shared.dbclasses.YFS_Negotiation_HdrDBHome;
import com.pelmevel.shared.dbclasses.YFS_Negotiation_Hdr_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Negotiation_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Negotiation_Line_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Negotiation_RuleDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_ResponseDBHome;
import com.pelmevel.shared.dbclasses.YFS_Response_HdrDBHome;
import com.pelmevel.shared.dbclasses.YFS_Response_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Response_Line_DtlDBHome;
import com.pelmevel.shared.dbi.YFS_Document_Params;
import com.pelmevel.shared.dbi.YFS_Enterprise;
import com.pelmevel.shared.dbi.YFS_Negotiable_Hdr_Attr;
import com.pelmevel.shared.dbi.YFS_Negotiable_Line_Attr;
import com.pelmevel.shared.dbi.YFS_Negotiation_Hdr;
import com.pelmevel.shared.dbi.YFS_Negotiation_Line;
import com.pelmevel.shared.dbi.YFS_Negotiation_Rule;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Response;
import com.pelmevel.shared.dbi.YFS_Response_Hdr;
import com.pelmevel.shared.dbi.YFS_Response_Line;
import com.pelmevel.shared.dbi.YFS_Response_Line_Dtl;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSPipelineStatusStruct;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.common.YCPAPILiterals;
import com.pelmevel.ycp.common.YCPConsts;
import com.pelmevel.ycp.common.YCPErrors;
import com.pelmevel.ycp.common.YCPStatusDefns;
import com.pelmevel.ycp.common.YCPTransactionEvents;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.japi.ue.YCPBeforeCreateNegotiationUE;
import com.pelmevel.ycp.japi.ue.YCPGetNegotiationNoUE;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCLocale;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.japi.YFSUserExitException;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Methods work on XML documents and database objects passed in with a YFSContext; the static
 * helpers (getNextNegotiationNo, getConditionData, insertNewResponse and the readNegotiationHdr
 * variants) need no instance and are reachable from other classes where public.
 */
public class YCPNegotiationManager extends YFCObject implements YCPConsts, YCPErrors, YCPStatusDefns, YCPTransactionEvents, YCPAPILiterals {
	private String sHeaderTermsNegotiated="";
	
	/**
	 * One log category shared by every instance; each beginTimer call is paired with an endTimer
	 * of the same name, so a renamed method must rename both.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YCPNegotiationManager.class);
	
	
	public YCPNegotiationManager() {
		
		if(YFCLogManager.verboseEnabled)cat.verbose("YCPNegotiationManager- No Parameters");
	}
	
	/**
	 * Only opens a YCPContext, commits and closes it without touching any negotiation; any
	 * exception is wrapped in a YFCException and printed, not rethrown.
	 */
	public static void main(String[] args) {
		
		if(YFCLogManager.verboseEnabled)cat.verbose("Parameters:" + args);
        try {

            YFSContext oEnv  = null;
	        YFCDocument outDoc = null;
            oEnv = new YCPContext("Neg","Neg");
	    	oEnv.commit();
            oEnv.close();

        } catch(Exception ex) {
            YFCException yex = new YFCException(ex);
            yex.printStackTrace();
        }
	}
	
	/**
	 * Each child element of the input root is one negotiation, processed in document order; the
	 * returned document holds the details of the last negotiation created, and a null input or a
	 * root with no children returns an empty document.
	 */
	public YFCDocument createNegotiation(YFSContext oEnv, YFCDocument inXMLDoc) {
		cat.beginTimer("createNegotiation");
		if(YFCLogManager.verboseEnabled)cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(inXMLDoc));
		
		YFCDocument outDoc = null;
		try{
			outDoc=YFCDocument.createDocument();
			if(inXMLDoc != null) {
			
				YFCElement root = inXMLDoc.getDocumentElement();
				if (root != null) {
				    //Loop thru all the negotiation children
				    YFCDocument extDoc = null;
				    
					// The before-create user exit, if configured, runs once with the whole input
					// document before any negotiation is read; a YFSUserExitException keeps its
					// own message and records which exit failed, while any other exception becomes
					// YCP0002.
					Object oUE = oEnv.getUserExit("ycp.ue.beforeCreateNegotiation.class");
					if(oUE!=null) {
						YCPBeforeCreateNegotiationUE oBeforeCreateNegotiationUE = (YCPBeforeCreateNegotiationUE)oUE;
						try {
							extDoc = YFCDocument.getDocumentFor(oBeforeCreateNegotiationUE.beforeCreateNegotiation(oEnv. getEnvironment(),inXMLDoc. getDocument()));
						} catch(YFSUserExitException e) {
							YFCException ex = new YFCException(e,e.getMessage());
							ex.setAttribute("UserExit","ycp.ue.beforeCreateNegotiation.class");
							throw(ex);
						} catch (Exception e){
							YFCException ex = new YFCException(e,"YCP0002");
							ex.setAttribute("YCPNegotiationManager","createNegotiation");
							throw(ex);
						}
					}
					
					YFCElement negotiationNode = null;
				    Iterator i = root.getChildren();
							while(i.hasNext()){
								negotiationNode = (YFCElement)i.next();
								YFS_Negotiation_Hdr oNegotiation = YFS_Negotiation_Hdr.newInstance(oEnv);
								oNegotiation.readXML(negotiationNode);
								
								String sTranId = "";
								
								// The transaction id is looked up from the header entity; an empty
								// id stops this negotiation with YCP0037 before any workflow or
								// database work, so no failure event is raised for it.
								sTranId=oNegotiation.getNegotiationTranId(oEnv, oNegotiation.getHeader_Entity(), "CREATE_ORD_NEGOTIATION");
								
								if(YFCUtils.isVoid(sTranId)) {
									YFCException ex = new YFCException("YCP0037");
									ex.setAttribute("YCPNegotiationManager","createNegotiation");
									throw(ex);
								}
								
								// Create, first response and success event must run in this order
								// because the success event reads the saved negotiation back by
								// its header key. Only a YFCException triggers the failure event;
								// if raising that event itself fails, its YFS10052 exception
								// replaces the original one.
								try{
									processCreateNegotiation(oEnv,oNegotiation, sTranId);
									createFirstInitiatorResponse(oEnv, oNegotiation,negotiationNode);
									outDoc = raiseNegotiationOnSuccessEvent(oEnv, oNegotiation, sTranId, "ON_SUCCESS");
								} catch(YFCException ex) {
									raiseNegotiationOnFailureEvent(oEnv, inXMLDoc,oNegotiation, ex, sTranId, "ON_FAILURE");
									throw(ex);
								}
							}
				}
			} 
		}
		finally{
			// Closing the timer in finally keeps it balanced when a negotiation throws.
			cat.endTimer("createNegotiation");
		}
		return outDoc;		
	}
	
	
	/**
	 * Runs the create steps in a fixed order: validate and fill keys, assign a number, find the
	 * pipeline, stamp the last-response fields, find the drop status, save the header with its
	 * lines, then register workflow completion. Every failure is thrown as a YFCException so the
	 * caller can raise the failure event.
	 */
	private void processCreateNegotiation(YFSContext oEnv,YFS_Negotiation_Hdr oNegotiation, String sTranId) {
		cat.beginTimer("processCreateNegotiation");
		if(YFCLogManager.verboseEnabled)cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(oNegotiation) + ":" + sTranId);
		
		// The database date is read once up front and used as the status date, so the status date
		// is the same for the whole call.
		YFCDate curDate = oEnv.getDBDate();
		
		// step1
		validateCreateNegotiation(oEnv,oNegotiation);
		
		// step2			
		if(YFCUtils.isVoid(oNegotiation.getNegotiation_No())) {
			// A number is generated only when the input has none; a supplied negotiation number is
			// kept as given.
			oNegotiation.setNegotiation_No(getNextNegotiationNo(oEnv));
		}
		
		
		// step3
		YFSWorkFlowManager oWFMgr = new YFSWorkFlowManager();
		
		// step4
		String sPipelineKey = "";
		String sProcessType = "";
		
		
		// The process type comes from the header entity; when none is found the error carries the
		// header entity so the missing setup can be traced.
		sProcessType = oNegotiation.getNegotiationProcessType(oEnv, oNegotiation.getHeader_Entity());
		if(YFCUtils.isVoid(sProcessType)) {
			YFCException ex = new YFCException("YCP0030");
			ex.setAttribute("HeaderEntity",oNegotiation.getHeader_Entity());
			ex.setAttribute("YCPNegotiationManager","processCreateNegotiation");
			throw(ex);
		}
		// The same condition buffer drives both pipeline selection and the drop status lookup, so
		// both decisions see identical negotiation data.
		YFCDataBuf conditionBuf = getConditionData(oEnv,oNegotiation);
				
		sPipelineKey = YFSWorkFlowManager.determinePipeline(oEnv,sProcessType,conditionBuf);
		cat.debug("YCPNegotiationManager.processCreateNegotiation " + sPipelineKey + ":" + conditionBuf.toString());
		if (YFCUtils.isVoid(sPipelineKey)) {
			YFCException ex = new YFCException("YCP0036", sPipelineKey);
			ex.setAttribute("YCPNegotiationManager","processCreateNegotiation");
			throw(ex);
		}
		
		oNegotiation.setPipeline_Key(sPipelineKey);
		// The initiator is recorded as the last responder; the header action is 1500 when the
		// header terms flag is Y in any letter case, otherwise 1100, and the last initiator
		// response number starts at "1".
		oNegotiation.setLast_Response_Org_Code(oNegotiation.getInitiator_Org_Code());
		if("Y".equalsIgnoreCase(oNegotiation.getHeader_Terms_Negotiated()))
		{
			oNegotiation.setLast_Response_Action("1500");
		}
		else
			oNegotiation.setLast_Response_Action("1100");
		
	
		oNegotiation.setLast_Initiator_Response_No("1");
		//Loop thru all the line items and update the last Response details.
		
		Iterator j = oNegotiation.getNegotiation_LineList().iterator();
			
		// Every line is validated and stamped with action 1100 and initiator response "1",
		// whatever the header flag is; the first invalid line stops the whole create.
		while(j.hasNext()){
			YFS_Negotiation_Line oNegotiationLine = (YFS_Negotiation_Line)j.next();
			validateNegotiationLine(oEnv,oNegotiationLine, oNegotiation.getDriverDate());
			oNegotiationLine.setLast_Response_Org_Code(oNegotiation.getInitiator_Org_Code());
			oNegotiationLine.setLast_Response_Action("1100");
			oNegotiationLine.setLast_Initiator_Response_No("1");
		}
		
		
		// step5
		
		List colPipeline = new ArrayList();
		// getPipeline fills colPipeline for the chosen pipeline key; the same list is handed to
		// getDropStatus and to registerOrderProcessCompletion.
		oWFMgr.getPipeline(oEnv,colPipeline,sPipelineKey);
		
		// step6
		List colPipelineKey = new ArrayList();
		colPipelineKey.add(oNegotiation.getPipeline_Key());
		List colPipelineStatusStruct = new ArrayList();
		
		// step7
		YFSPipelineStatusStruct oPipelineStatus = null;
		
		// The drop status is asked for with an empty current status and base status "1000";
		// colPipelineStatusStruct goes in empty and is later given to makeWFMessageData.
		oPipelineStatus = YFSWorkFlowManager.getDropStatus(oEnv,"",sTranId,"1000",conditionBuf,oNegotiation.getPipeline_Key(),colPipelineStatusStruct,colPipeline);
		
		oNegotiation.setStatus(oPipelineStatus.sDropStatus);
		oNegotiation.setStatus_Date(curDate);
	
		//step9
		try {
			// updateRecursive writes the header together with its line list; any exception from it
			// is rewrapped as YCP0008 so the caller sees a YFCException.
			YFS_Negotiation_HdrDBHome.getInstance().updateRecursive(oEnv, oNegotiation);
		} catch(Exception e) {
			YFCException ex = new YFCException(e,"YCP0008");
			ex.setAttribute("YCPNegotiationManager","processCreateNegotiation");
			throw(ex);
		}
		
		//step10
		YFS_Task_Queue oQueue = null;
		
		// Workflow completion is registered from the drop-status structures with no task queue
		// record and both flags false.
		YFSWorkFlowMessageData oWFMessageData = oNegotiation.makeWFMessageData(colPipelineStatusStruct);
		
		YFSOrderWorkFlowManager.registerOrderProcessCompletion(oEnv,
															   oQueue,
															   false,
															   null,
															   oWFMessageData,
															   colPipeline,
															   false);
		
		
		
			
		cat.endTimer("processCreateNegotiation");
	}
	
	
	/**
	* Validate a negotiation line: it needs a line entity, a line entity key, a prime line no or a sub line no,
	* an item id and a positive quantity.
	* 
	* @param oEnv , YFSEnvironment Object
	* @param oNegotiationLine the YFS_Negotiation_Line to validate
	*/
	private void validateNegotiationLine(YFSContext oEnv, YFS_Negotiation_Line oNegotiationLine, String sDriverDate) {
		if(YFCLogManager.verboseEnabled)cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(oNegotiationLine));
		
		// A line needs an identity only when both line entity and line entity key are empty; then
		// a non-zero prime or sub line number is enough, e.g. prime 0 and sub 2 passes, while 0
		// and 0 throws YCP0033.
		if(YFCUtils.isVoid(oNegotiationLine.getLine_Entity()) && YFCUtils.isVoid(oNegotiationLine.getLine_Entity_Key()) ) {
			long lPrimeLineNo=oNegotiationLine.getPrime_Line_No();
			long lSubLineNo=oNegotiationLine.getSub_Line_No();
			
			if(lPrimeLineNo==0 && lSubLineNo==0) {
				YFCException ex = new YFCException("YCP0033");
				ex.setAttribute("YCPNegotiationManager","validateCreateNegotiation");
				throw(ex);
			}
			
		}


		if(YFCUtils.isVoid(oNegotiationLine.getItem_Id())) {
			YFCException ex = new YFCException("YCP0034");
			ex.setAttribute("YCPNegotiationManager","validateCreateNegotiation");
			throw(ex);
		}
		
		// Quantity must be strictly positive: 0 or any negative value throws YCP0035.
		if(oNegotiationLine.getQuantity() <= 0) {
			YFCException ex = new YFCException("YCP0035");
			ex.setAttribute("YCPNegotiationManager","validateCreateNegotiation");
			throw(ex);
		}
	}
	
	
	/**
	 * Validates a new header in a fixed order and stops at the first failure; on the way it fills
	 * in the enterprise key and negotiation rule key and defaults the expiration date, so callers
	 * rely on these side effects after it returns.
	 */
	private void validateCreateNegotiation(YFSContext oEnv, YFS_Negotiation_Hdr oNegotiation) 
	{
		if(YFCLogManager.verboseEnabled)cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(oNegotiation));
		
		//step1
		// Validate document type
		PLTQueryBuilder qry = new PLTQueryBuilder();
		// The document type must exist in the document parameters table; otherwise YCP0029 is
		// thrown with the document type attached.
		qry.appendString("DOCUMENT_TYPE", "=", oNegotiation.getDocument_Type());
		
		YFS_Document_Params oDocument = YFS_Document_ParamsDBHome.getInstance().selectWithWhere(oEnv,qry);
		if(oDocument == null){
			YFCException ex = new YFCException("YCP0029");
			ex.setAttribute("DocumentType",oNegotiation.getDocument_Type());
			ex.setAttribute("YCPNegotiationManager","validateCreateNegotiation");
			throw(ex);
		}	
		
		//step2
		// Validate enterprise code
		YFS_Enterprise oEnterprise = YFS_EnterpriseDBHome.getInstance().selectWithEnterpriseCode(oEnv, oNegotiation.getEnterprise_Code());
		if(oEnterprise == null){
			YFCException ex = new YFCException("YCP0011");
			ex.setAttribute("EnterpriseCode",oNegotiation.getEnterprise_Code());
			ex.setAttribute("YCPNegotiationManager","validateCreateNegotiation");
			throw(ex);
		}
		oNegotiation.setEnterprise_Key(oEnterprise.getEnterprise_Key());
		
		//step3
		// Validate rule id
		YFS_Negotiation_Rule oNegRule = readNegotiationRule(oEnv,oNegotiation.getNegotiation_Rule_Id());
		oNegotiation.setNegotiation_Rule_Key(oNegRule.getNegotiation_Rule_Key());
		
		//step4
		// validate initiator org code

		String sInitiatorOrgCode = "";
		sInitiatorOrgCode = oNegotiation.getInitiator_Org_Code();
		
		YFS_Organization oOrganization = null;
		// Both organizations are read by primary key; the initiator is checked first, so when both
		// are unknown YCP0012 is the error reported.
		oOrganization = YFS_OrganizationDBHome.getInstance().selectWithPK(oEnv, sInitiatorOrgCode);
		if(oOrganization == null){
			YFCException ex = new YFCException("YCP0012");
			ex.setAttribute("InitiatorOrganizationCode",sInitiatorOrgCode);
			ex.setAttribute("YCPNegotiationManager","validateCreateNegotiation");
			throw(ex);
		}
		
		//step5
		// validate negotiator org code

		String sNegotiatorOrgCode = "";
		sNegotiatorOrgCode = oNegotiation.getNegotiator_Org_Code();
		
		oOrganization = null;
		oOrganization = YFS_OrganizationDBHome.getInstance().selectWithPK(oEnv, sNegotiatorOrgCode);
		if(oOrganization == null){
			YFCException ex = new YFCException("YCP0013");
			ex.setAttribute("NegotiatorOrganizationCode",sNegotiatorOrgCode);
			ex.setAttribute("YCPNegotiationManager","validateCreateNegotiation");
			throw(ex);
		}
	
		//step6
		// Initiator and negotiator should not be same
		if(sInitiatorOrgCode.equals(sNegotiatorOrgCode)) {
			YFCException ex = new YFCException("YCP0010");
			ex.setAttribute("InitiatorOrganizationCode",sInitiatorOrgCode);
			ex.setAttribute("NegotiatorOrganizationCode",sNegotiatorOrgCode);
			ex.setAttribute("YCPNegotiationManager","validateCreateNegotiation");
			throw(ex);
		}

		
		
		
		//step 7
		// Make sure presence of header_entity.
		if(YFCUtils.isVoid(oNegotiation.getHeader_Entity())) {
			YFCException ex = new YFCException("YCP0030");
			ex.setAttribute("YCPNegotiationManager","validateCreateNegotiation");
			throw(ex);
		}
		
		
		//step 8
		// Make sure presence of header_entity_key.
		if(YFCUtils.isVoid(oNegotiation.getHeader_Entity_Key())) {
			YFCException ex = new YFCException("YCP0031");
			ex.setAttribute("YCPNegotiationManager","validateCreateNegotiation");
			throw(ex);
		}
		
	
		// step 9
		// Default a missing expiration date to 25000101000000
		if(oNegotiation.getNegotiation_Expiration_Date() == null) {
			// A header without an expiration date gets the fixed date literal shown.
			oNegotiation.setNegotiation_Expiration_Date(new YFCDate("25000101000000"));
		}
		
		
		// step 10
		// Make sure either header terms negotiated or delivery / ship date or payment / freight terms.
		if(!YFCUtils.equals("Y",oNegotiation.getHeader_Terms_Negotiated())) {
			if(oNegotiation.getDelivery_Date() == null &&	oNegotiation.getShip_Date() == null && 
				YFCUtils.isVoid(oNegotiation.getPayment_Terms()) && YFCUtils.isVoid(oNegotiation.getFreight_Terms())
				) {
				YFCException ex = new YFCException("YCP0032");
				ex.setAttribute("YCPNegotiationManager","validateCreateNegotiation");
				throw(ex);
			}
		}
	}
	
	
	
	
	/**
	 * Uses the getNegotiationNo user exit when one is configured, and the database sequence
	 * otherwise; the exit's result is returned as is, even if empty.
	 */
	private static String getNextNegotiationNo(YFSContext oCtx) 
	{
		if(YFCLogManager.verboseEnabled)cat.verbose("Parameters:" + YFCLogUtil.toString(oCtx));
		String sNegotiationNo = "";

				
		Object oUE = oCtx.getUserExit("ycp.ue.getNegotiationNo.class");
		if(oUE!=null) {
			YCPGetNegotiationNoUE oGetNegotiationNoUE = (YCPGetNegotiationNoUE)oUE;
			try {
				// A YFSUserExitException keeps its own message and records which exit failed; any
				// other exit failure becomes YCP0003.
				sNegotiationNo = oGetNegotiationNoUE.getNegotiationNo(oCtx.getEnvironment());		
			} catch(YFSUserExitException e) {
				YFCException ex = new YFCException(e,e.getMessage());
				ex.setAttribute("UserExit","ycp.ue.getNegotiationNo.class");
				throw(ex);
			} catch (Exception e){
				YFCException ex = new YFCException(e,"YCP0003");
				ex.setAttribute("YCPNegotiationManager","getNextNegotiationNo");
				throw(ex);
			}
		} else {    
			//step1
			long lSeqNo = 0;
			try {
				// A sequence failure is wrapped without an error code; the value is turned into
				// text with String.valueOf, so sequence 42 becomes "42" with no padding.
				lSeqNo = oCtx.getNextDBSeqNo("SEQ_YCP_NEGOTIATION_NO");
			} catch (Exception e) {
				throw new YFCException(e);
			}
			sNegotiationNo = String.valueOf(lSeqNo);		
		}
		return 	sNegotiationNo;
	}
		
	/**
	 * Returns the header's own condition data buffer; the new YFCDataBuf created first is replaced
	 * by it, and any exception becomes YCP0008.
	 */
	private static YFCDataBuf getConditionData(YFSContext oEnv, YFS_Negotiation_Hdr oNegotiation) 
	{
		if(YFCLogManager.verboseEnabled)cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(oNegotiation));
		
		YFCDataBuf oConditionDataBuf = new YFCDataBuf();
		try {
			oConditionDataBuf = oNegotiation.getNegotiationConditionDataBuf(oEnv);
		} catch (Exception e){
			YFCException ex = new YFCException(e,"YCP0008");
			ex.setAttribute("YCPNegotiationManager","getConditionData");
			throw(ex);
		}
		return oConditionDataBuf;

	}
	
	/**
	 * Builds one in-memory response for the initiator, with a header part and one line per
	 * negotiation line, then writes the whole tree at once through insertNewResponse.
	 */
	private void createFirstInitiatorResponse(YFSContext oEnv, YFS_Negotiation_Hdr oNegotiation, YFCElement negotiationNode) {
		if(YFCLogManager.verboseEnabled)cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(oNegotiation) + ":" + YFCLogUtil.toString(negotiationNode));
		
		YFS_Negotiation_Rule oNegRule = oNegotiation.getNegotiation_Rule();
		YFS_Response oResponse = YFS_Response.newInstance(oEnv);
		oResponse.setNegotiation_Hdr_Key(oNegotiation.getNegotiation_Hdr_Key());
		oResponse.setOrganization_Code(oNegotiation.getInitiator_Org_Code());
		// The response number comes from the header's getNextResponseNo and is also written into
		// every line's last initiator response number by createFirstLineResponse.
		oResponse.setResponse_No(oNegotiation.getNextResponseNo());
		
		// Header and lines are assembled before insertNewResponse, because that method writes the
		// response, its header, its lines and their details in one pass.
		createFirstHeaderResponse(oEnv, oNegotiation, oNegRule, oResponse);
		YFS_Negotiation_Line oNegotiationLine = null;
		
		Iterator i = oNegotiation.getNegotiation_LineList().iterator();
		while(i.hasNext())
		{	
			oNegotiationLine = (YFS_Negotiation_Line)i.next();
			createFirstLineResponse(oEnv,oNegotiation, oResponse, oNegotiationLine);
		}

		insertNewResponse(oEnv,oResponse);
		
	}
	
		/**
	* Create the header of the first initiator response from the negotiable header attributes.
	* 
	* @param oEnv , YFSEnvironment Object
	* @param oResponse the YFS_Response that receives the header
	*/
	
	private void createFirstHeaderResponse(YFSContext oEnv, YFS_Negotiation_Hdr oNegotiation, YFS_Negotiation_Rule oNegRule, YFS_Response oResponse)
	{
		if(YFCLogManager.verboseEnabled)cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(oNegotiation) + ":" + YFCLogUtil.toString(oNegRule) + ":" + YFCLogUtil.toString(oResponse));
		
		YFS_Response_Hdr oResponseHdr = YFS_Response_Hdr.newInstance(oEnv);
		oResponseHdr.setNegotiation_Hdr_Key(oNegotiation.getNegotiation_Hdr_Key());
		
		// The header action mirrors the rule used in processCreateNegotiation: 1500 for a Y header
		// terms flag in any case, otherwise 1100.
		if("Y".equalsIgnoreCase(oNegotiation.getHeader_Terms_Negotiated()))
			oResponseHdr.setResponse_Action("1500");
		else
			oResponseHdr.setResponse_Action("1100");
		
		// Each negotiable header attribute named by the rule is read from the negotiation header
		// by XML name and set on the response header; a rule with no header attributes leaves only
		// the key and action set.
		List colNegHdrAttr = oNegRule.getNegotiable_Hdr_AttrList();
		if(colNegHdrAttr.size() > 0)
		{
			YFS_Negotiable_Hdr_Attr oNegHdrAttr = null;
			Iterator i = colNegHdrAttr.iterator();
			while(i.hasNext()){
				oNegHdrAttr = (YFS_Negotiable_Hdr_Attr)i.next();
				
				Object obj = oNegotiation.getAttrForXMLName(oNegHdrAttr.getAttribute_Name());
				oResponseHdr.setAttrForXMLName(oNegHdrAttr.getAttribute_Name(), obj);
			}
		}
		oResponse.setResponse_Hdr(oResponseHdr);
	}
	
		/**
	* Create the first line response for a negotiation line from its negotiable line attributes.
	* 
	* @param oEnv , YFSEnvironment Object
	* @param oResponse the YFS_Response that receives the line
	*/
	
	public void createFirstLineResponse(YFSContext oEnv, YFS_Negotiation_Hdr oNegotiation, YFS_Response oResponse, YFS_Negotiation_Line oNegotiationLine)
	{
		if(YFCLogManager.verboseEnabled)cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(oNegotiation) + ":" + YFCLogUtil.toString(oResponse) + ":" + YFCLogUtil.toString(oNegotiationLine));
		
		// The negotiable line attributes come from the negotiation's rule, the same list used
		// later by checkXML to compare line terms.
		List colNegLineAttr = oNegotiation.getNegotiation_Rule().getNegotiable_Line_AttrList();
		
		// Overwrites the last-response fields stamped during creation, replacing the literal "1"
		// with this response's number.
		oNegotiationLine.setLast_Response_Org_Code(oNegotiation.getInitiator_Org_Code());
		oNegotiationLine.setLast_Response_Action("1100");
		oNegotiationLine.setLast_Initiator_Response_No(oResponse.getResponse_No());
		
		YFS_Response_Line oResponseLine = YFS_Response_Line.newInstance(oEnv);
		oResponseLine.setNegotiation_Hdr_Key(oNegotiation.getNegotiation_Hdr_Key());
		oResponseLine.setNegotiation_Line_Key(oNegotiationLine.getNegotiation_Line_Key());
		oResponseLine.setResponse_Action("1100");
		
		// Each line gets exactly one detail with option 1 and sequence 1, carrying item, unit of
		// measure, product class and quantity; later responses refer to these option and sequence
		// numbers.
		YFS_Response_Line_Dtl oResponseLineDtl = YFS_Response_Line_Dtl.newInstance(oEnv);
		oResponseLineDtl.setNegotiation_Hdr_Key(oNegotiationLine.getNegotiation_Hdr_Key());
		oResponseLineDtl.setNegotiation_Line_Key(oNegotiationLine.getNegotiation_Line_Key());
		
		// Copy standard attributes
		oResponseLineDtl.setItem_Id(oNegotiationLine.getItem_Id());
		oResponseLineDtl.setUom(oNegotiationLine.getUom());
		oResponseLineDtl.setProduct_Class(oNegotiationLine.getProduct_Class());
		oResponseLineDtl.setOption_No(1);
		oResponseLineDtl.setSequence_No(1);
		oResponseLineDtl.setQuantity(oNegotiationLine.getQuantity());
		
		
		YFS_Negotiable_Line_Attr oNegLineAttr = null;
		//Now we need to copy the negotiable attributes
		Iterator j = colNegLineAttr.iterator();
		while(j.hasNext()) {
			oNegLineAttr = (YFS_Negotiable_Line_Attr)j.next();
			// Now we retrieve the actual value of the attribute from the negotiation line
			// It can be from a standard db field or an extended column
				Object obj = oNegotiationLine.getAttrForXMLName(oNegLineAttr.getAttribute_Name());
				// Copy the attribute into the new object
				oResponseLineDtl.setAttrForXMLName(oNegLineAttr.getAttribute_Name(), obj);
		}
		oResponseLine.addResponse_Line_Dtl(oResponseLineDtl);
				
		oResponse.addResponse_Line(oResponseLine);		
	}
	
	/**
	 * Inserts the response first, then reads back its key and stamps it on the header, each line
	 * and each detail; each line's key is read after that line's insert and stamped on its
	 * details. This parent-before-child order is needed because children only get their keys once
	 * the parent has been written. A null header is skipped.
	 */
	public static void insertNewResponse(YFSContext oEnv, YFS_Response oResponse) 
	{
		if(YFCLogManager.verboseEnabled)cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(oResponse));
		YFS_Response_Hdr oResponseHdr = oResponse.getResponse_Hdr();
		
		List colResponseLine = oResponse.getResponse_LineList();
		
		YFS_ResponseDBHome.getInstance().insert(oEnv, oResponse);
	
		//insert header response
		String sResponseKey = oResponse.getResponse_Key();
		if(oResponseHdr != null) {			
			oResponseHdr.setResponse_Key(sResponseKey);
			YFS_Response_HdrDBHome.getInstance().insert(oEnv, oResponseHdr);
		}
		//insert line responses
		List colResponseLineDtl = null;
		YFS_Response_Line oResponseLine = null;
		YFS_Response_Line_Dtl oResponseLineDtl = null;
		Iterator i = colResponseLine.iterator();
		String sResponseLineKey = null;
		while(i.hasNext()) {
			oResponseLine = (YFS_Response_Line)i.next();
			colResponseLineDtl = oResponseLine.getResponse_Line_DtlList();
			
			oResponseLine.setResponse_Key(sResponseKey);
			YFS_Response_LineDBHome.getInstance().insert(oEnv,oResponseLine);
			sResponseLineKey = oResponseLine.getResponse_Line_Key();
			//insert line detail responses
			Iterator j = colResponseLineDtl.iterator();
			while(j.hasNext()) {
				oResponseLineDtl = (YFS_Response_Line_Dtl)j.next();
				oResponseLineDtl.setResponse_Key(sResponseKey);
				oResponseLineDtl.setResponse_Line_Key(sResponseLineKey);
 				YFS_Response_Line_DtlDBHome.getInstance().insert(oEnv, oResponseLineDtl);
			}
		}
		
	}
	

	/**
	 * A null input returns an empty document; otherwise every response under the root is processed
	 * as an initiator response.
	 */
	public YFCDocument createInitiatorResponse(YFSContext oEnv, YFCDocument inXMLDoc) {
		if(YFCLogManager.verboseEnabled)cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(inXMLDoc));
		
		YFCDocument outDoc = YFCDocument.createDocument();
		if(inXMLDoc != null) {
			YFCElement root = inXMLDoc.getDocumentElement();
			String sResponseType = "Initiator";
			outDoc = createResponse(oEnv,root,sResponseType);
		}
		return outDoc;
	}
	
	/**
	 * A null input returns an empty document; otherwise every response under the root is processed
	 * as a negotiator response.
	 */
	public YFCDocument createNegotiatorResponse(YFSContext oEnv, YFCDocument inXMLDoc) {
		if(YFCLogManager.verboseEnabled)cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(inXMLDoc));
		
		YFCDocument outDoc = YFCDocument.createDocument();
		if(inXMLDoc != null) {
			YFCElement root = inXMLDoc.getDocumentElement();
			String sResponseType = "Negotiator";
			outDoc = createResponse(oEnv,root,sResponseType);
		}
		return outDoc;
	}
	
	
	/**
	 * Handles each child of the root as one response: find the negotiation, load its responses,
	 * normalize the XML in checkXML, read it into a YFS_Response, then process it and raise
	 * events. The returned document describes the last response processed.
	 */
	private YFCDocument createResponse(YFSContext oEnv, YFCElement root, String sResponseType) {
		cat.beginTimer("createResponse");
		if(YFCLogManager.verboseEnabled)cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(root) + ":" + sResponseType);
		YFCDocument outDoc = null;
		try{
			outDoc=YFCDocument.createDocument();
			YFCElement responseNode = null;
			Iterator i = root.getChildren();
				while(i.hasNext()){
					responseNode = (YFCElement)i.next();
					String sEnterpriseCode = responseNode.getAttribute("EnterpriseCode");
					String sNegotiationNo =responseNode.getAttribute("NegotiationNo");
					String sNegotiationHdrKey = responseNode.getAttribute("NegotiationHeaderKey");
					
					// A response must name its negotiation by header key or by enterprise code and
					// negotiation number; with all three empty YCP0039 is thrown.
					if (YFCUtils.isVoid(sEnterpriseCode) && YFCUtils.isVoid(sNegotiationNo) && YFCUtils.isVoid(sNegotiationHdrKey)) {
						YFCException ex = new YFCException("YCP0039");
						ex.setAttribute("YCPNegotiationManager","validateResponseHdr");
						throw(ex);
					}
					
					YFS_Negotiation_Hdr oNegotiation = null;
					// The header key wins when present; otherwise enterprise code and number are
					// used, and a missing negotiation throws YCP0045 from readNegotiationHdr.
					if (YFCUtils.isVoid(sNegotiationHdrKey)) {
						oNegotiation = readNegotiationHdr(oEnv,sEnterpriseCode,sNegotiationNo);
					}
					else {
						oNegotiation = readNegotiationHdrWithKey(oEnv,sNegotiationHdrKey);
					}
					// The negotiation's responses are loaded before checkXML and
					// processCreateResponse run.
					oNegotiation.loadAllResponses();
					String YFCLocaleCode=null;
					// The locale code is read from the root, not from each response, so every
					// response in one call is rebuilt with the same locale.
					YFCLocaleCode=root.getAttribute("YFC_Locale_Code");
				
					YFCElement responseToProcess=checkXML(oEnv,responseNode,sResponseType,oNegotiation,YFCLocaleCode);
					
					YFS_Response oResponse = YFS_Response.newInstance(oEnv);
					oResponse.readXML(responseToProcess);
					
					// The transaction id depends on the response side and is used both for
					// pipeline pickup statuses and for the success or failure events.
					String sCurrentTran;
					if (YFCUtils.equals(sResponseType,"Initiator")) {
							sCurrentTran= oNegotiation.getNegotiationTranId(oEnv,oNegotiation.getHeader_Entity(),"CREATE_ORD_INI_RESPONSE");
					}
					else {
							sCurrentTran= oNegotiation.getNegotiationTranId(oEnv,oNegotiation.getHeader_Entity(),"CREATE_ORD_NEG_RESPONSE");
					}
					
					// Only a YFCException triggers the failure event, which receives the original
					// response element; a failure inside that event replaces the original
					// exception with YFS10052.
					try{
						processCreateResponse(oEnv,oNegotiation, oResponse, sResponseType, sCurrentTran);
						outDoc = raiseResponseOnSuccessEvent(oEnv,oResponse,sResponseType,sCurrentTran, "ON_SUCCESS");
					} catch(YFCException exx) {
						raiseResponseOnFailureEvent(oEnv,responseNode,oResponse,exx, sCurrentTran, "ON_FAILURE");
						throw(exx);
					}
					
				}
		}	
		finally{
			cat.endTimer("createResponse");
		}
		return outDoc;
	}	
	
	/**
	 * Copies every attribute name and value from the source element onto the destination,
	 * overwriting attributes with the same name; child elements are not copied.
	 */
	private void copyAttributes(YFSContext oEnv, YFCElement sourceNode, YFCElement destinationNode) {
		if(YFCLogManager.verboseEnabled)cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(sourceNode) + ":" + YFCLogUtil.toString(destinationNode));
		
		Map attrList = sourceNode.getAttributes();
		Iterator i = attrList.keySet().iterator();
		while ( i.hasNext()) {
			String attrName = (String) i.next();
			destinationNode.setAttribute(attrName,(String)attrList.get(attrName));
		}
	}

			
	private boolean isMatchNegotiationLine(YFSContext oEnv, YFCElement Response_LineElement, YFS_Negotiation_Line oNegotiationLine) {
		if(YFCLogManager.verboseEnabled)cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(Response_LineElement) + ":" + YFCLogUtil.toString(oNegotiationLine));
	
		String sNegotiationLineKey = Response_LineElement.getAttribute("NegotiationLineKey");
		if(!YFCUtils.isVoid(sNegotiationLineKey)) { //Consider only NegotiationLineKey if its specified
			if(YFCUtils.equals(oNegotiationLine.getNegotiation_Line_Key(),sNegotiationLineKey))
				return true;
			else
				return false;
		}
		
		
		boolean bLineFound=true;
		boolean bAtLeastOneKeyFound=false;
		
		if(!YFCUtils.isVoid(Response_LineElement.getAttribute("PrimeLineNo")) && bLineFound) {
				bAtLeastOneKeyFound = true;
				long lPrimeLineNo= Response_LineElement.getLongAttribute("PrimeLineNo");
				if(oNegotiationLine.getPrime_Line_No() == lPrimeLineNo)
					bLineFound = true;
				else
					bLineFound = false;
		}
		if(!YFCUtils.isVoid(Response_LineElement.getAttribute("SubLineNo")) && bLineFound) {
				bAtLeastOneKeyFound = true;
				long lSubLineNo= Response_LineElement.getLongAttribute("SubLineNo");
				if(oNegotiationLine.getSub_Line_No() == lSubLineNo)
					bLineFound = true;
				else
					bLineFound = false;
		}
		if(!YFCUtils.isVoid(Response_LineElement.getAttribute("LineEntity")) && bLineFound) {
				bAtLeastOneKeyFound = true;
				// String.valueOf turns a null line entity into the text "null", which then only
				// equals an input of "null".
				if(YFCUtils.equals(String.valueOf(oNegotiationLine.getLine_Entity()), Response_LineElement.getAttribute("LineEntity")))
					bLineFound = true;
				else
					bLineFound = false;
		}
		if(!YFCUtils.isVoid(Response_LineElement.getAttribute("LineEntityKey")) && bLineFound) {
				bAtLeastOneKeyFound = true;
				if(YFCUtils.equals(String.valueOf(oNegotiationLine.getLine_Entity_Key()), Response_LineElement.getAttribute("LineEntityKey")) )
					bLineFound = true;
				else
					bLineFound = false;
		}
												
		if(bAtLeastOneKeyFound && bLineFound)
			return true;
		else
			return false;
	}
		
		
	/**
	 * Compares one input line terms detail with a stored response line detail. Returns true only
	 * if quantity and every negotiable attribute match, and throws for a missing driver date or a
	 * differing quantity. The loop stops at the first mismatching attribute, and an empty
	 * attribute list returns false.
	 */
	private boolean validateLineAttributes(YFSContext oEnv,YFS_Response_Line_Dtl oResponseLineDtl, YFCElement Response_Line_DtlElement, List colNegLineAttr, String sDriverDate) {
		if(YFCLogManager.verboseEnabled)cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(oResponseLineDtl) + ":" + YFCLogUtil.toString(Response_Line_DtlElement) + ":" + YFCLogUtil.toString(colNegLineAttr));
		
		// Driver date "01" requires a ShipDate on the input detail (YCP0074) and "02" requires a
		// DeliveryDate (YCP0075), before any value is compared.
		if(YFCUtils.equals(sDriverDate,"01") && 	Response_Line_DtlElement.getDateAttribute("ShipDate") == null) {
			YFCException ex = new YFCException("YCP0074");
			ex.setAttribute("YCPNegotiationManager","validateCreateNegotiation");
			throw(ex);
		}

		if(YFCUtils.equals(sDriverDate,"02") && 	Response_Line_DtlElement.getDateAttribute("DeliveryDate") == null) {
			YFCException ex = new YFCException("YCP0075");
			ex.setAttribute("YCPNegotiationManager","validateCreateNegotiation");
			throw(ex);
		}
		
		boolean bValidateResult = false;
	
		//First Quantity
		Double dQtyFromDB = new Double(oResponseLineDtl.getQuantity());
		// Quantity is compared as Double values and throws instead of returning false: input 10
		// matches a stored 10.0, while 9.5 throws YCP0035.
		Double dQtyFromXML = new Double(Response_Line_DtlElement.getDoubleAttribute("Quantity"));
		if (!YFCCommon.equals(dQtyFromDB,dQtyFromXML)) {
			YFCException ex = new YFCException("YCP0035");
			ex.setAttribute("YCPNegotiationManager","validateLineAttributes");
			throw(ex);
		}
		cat.debug("YCPNegotiationManager.validateLineAttributesQuantity is OK");
		
		YFS_Negotiable_Line_Attr oNegLineAttr = null;
		//Now we need to compare the negotiable attributes
		Iterator j = colNegLineAttr.iterator();
		while(j.hasNext()) {
			oNegLineAttr = (YFS_Negotiable_Line_Attr)j.next();
			boolean bExtendedAttribute=false;
			// Now we retrieve the actual value of the attribute from the line terms
			// It can be from a standard db field or an extended column
				String sAttrName=oNegLineAttr.getAttribute_Name();
				cat.debug("YCPNegotiationManager.validateLineAttributes - Attribute Name is " + sAttrName);

				// Only these seven names are read as attributes of the detail element; every other
				// negotiable attribute is read from its Extn child, and a missing Extn leaves the
				// input value null.
				if (!YFCUtils.equals(sAttrName,"ShipDate") && !YFCUtils.equals(sAttrName,"DeliveryDate") && !YFCUtils.equals(sAttrName,"Price") && 
					!YFCUtils.equals(sAttrName,"FreightTerms") && !YFCUtils.equals(sAttrName,"ItemID") && !YFCUtils.equals(sAttrName,"ProductClass") &&
					!YFCUtils.equals(sAttrName,"UnitOfMeasure")) {
						bExtendedAttribute=true;
				}
				// The branch is chosen by the declared Java type of the attribute; a type outside
				// String, YFCDate, Long, Integer and Double leaves bValidateResult as the previous
				// attribute set it.
				Class AttrType = YFS_Response_Line_Dtl.getAttributeType(sAttrName);
				if (String.class.isAssignableFrom(AttrType)) {
					String sFromDB=(String)oResponseLineDtl.getAttrForXMLName(sAttrName);
					String sFromXML=null;
					if (!bExtendedAttribute) {
							sFromXML=Response_Line_DtlElement.getAttribute(sAttrName);
					}	
					else {	
						YFCElement eExtnElement=Response_Line_DtlElement.getChildElement("Extn");
						if (eExtnElement!=null) {	
							sFromXML=eExtnElement.getAttribute(sAttrName);
						}
						}	
					if (YFCCommon.equals(sFromDB, sFromXML)) {
						bValidateResult = true;
					}	
					else
						bValidateResult = false;
				}
				else if (YFCDate.class.isAssignableFrom(AttrType)) {
					YFCDate dtFromDB=(YFCDate)oResponseLineDtl.getAttrForXMLName(sAttrName);
					YFCDate dtFromXML=null;
					// ShipDate is only compared when the driver date is "01" and DeliveryDate only
					// when it is "02"; otherwise the date counts as matching, e.g. with driver
					// "02" a changed ShipDate still passes.
					if	(YFCUtils.equals(sAttrName,"ShipDate")){
						if(YFCUtils.equals(sDriverDate,"01")) {
							if (!bExtendedAttribute) {
								dtFromXML=Response_Line_DtlElement.getDateAttribute(sAttrName);
							}	
							else {	
								YFCElement eExtnElement=Response_Line_DtlElement.getChildElement("Extn");
								if (eExtnElement!=null) {	
									dtFromXML=eExtnElement.getDateAttribute(sAttrName);
								}
								}	
							if (dtFromDB.equals(dtFromXML)) {			
									bValidateResult = true;
							}
							else
								bValidateResult = false;
						}
						else {
							bValidateResult = true;
						}
					}
					else if (YFCUtils.equals(sAttrName,"DeliveryDate")){
						if(YFCUtils.equals(sDriverDate,"02")) {
							if (!bExtendedAttribute) {
								dtFromXML=Response_Line_DtlElement.getDateAttribute(sAttrName);
							}	
							else {	
								YFCElement eExtnElement=Response_Line_DtlElement.getChildElement("Extn");
								if (eExtnElement!=null) {	
									dtFromXML=eExtnElement.getDateAttribute(sAttrName);
								}
								}	
							if (dtFromDB.equals(dtFromXML)) {			
									bValidateResult = true;
							}
							else
								bValidateResult = false;
						}
						else {
							bValidateResult = true;
						}
					}
					else {
						// Any other date attribute is always compared with equals on the stored
						// value.
						if (!bExtendedAttribute) {
							dtFromXML=Response_Line_DtlElement.getDateAttribute(sAttrName);
						}	
						else {	
							YFCElement eExtnElement=Response_Line_DtlElement.getChildElement("Extn");
							if (eExtnElement!=null) {	
								dtFromXML=eExtnElement.getDateAttribute(sAttrName);
							}
							}	
						
						if (dtFromDB.equals(dtFromXML)) {			
								bValidateResult = true;
						}
						else
							bValidateResult = false;
						}
				}	
				else if (Long.class.isAssignableFrom(AttrType)) {
					Long lFromDB=(Long)oResponseLineDtl.getAttrForXMLName(sAttrName);
					Long lFromXML=null;
					if (!bExtendedAttribute) {
						lFromXML=new Long(Response_Line_DtlElement.getLongAttribute(sAttrName));
					}
					else {
						YFCElement eExtnElement=Response_Line_DtlElement.getChildElement("Extn");
						if (eExtnElement!=null) {
							lFromXML=new Long(eExtnElement.getLongAttribute(sAttrName));
						}	
						}
					if (YFCCommon.equals(lFromDB,lFromXML)) {
						bValidateResult = true;
					}	
					else
						bValidateResult = false;
				}
				else if (Integer.class.isAssignableFrom(AttrType)) {
					Integer iFromDB=(Integer)oResponseLineDtl.getAttrForXMLName(sAttrName);
					Integer iFromXML=null;
					if (!bExtendedAttribute) {
						iFromXML=new Integer(Response_Line_DtlElement.getIntAttribute(sAttrName));
					}
					else {
						YFCElement eExtnElement=Response_Line_DtlElement.getChildElement("Extn");
						if (eExtnElement!=null) {
							iFromXML=new Integer(eExtnElement.getIntAttribute(sAttrName));
						}	
						}
					if (YFCCommon.equals(iFromDB,iFromXML)) {
						bValidateResult = true;
					}	
					else
						bValidateResult = false;
				}
				else if (Double.class.isAssignableFrom(AttrType)) {
					Double dFromDB=(Double)oResponseLineDtl.getAttrForXMLName(sAttrName);
					Double dFromXML=null;
					if (!bExtendedAttribute) {
						dFromXML=new Double(Response_Line_DtlElement.getDoubleAttribute(sAttrName));
					}
					else {
						YFCElement eExtnElement=Response_Line_DtlElement.getChildElement("Extn");
						if (eExtnElement!=null) {
							dFromXML=new Double(eExtnElement.getDoubleAttribute(sAttrName));
						}	
						}
					if (YFCCommon.equals(dFromDB,dFromXML)) {
						bValidateResult = true;
					}	
					else
						bValidateResult = false;
				}
					
				
				// The first mismatch ends the loop, so the returned value reflects that attribute
				// and later attributes are not read.
				if (bValidateResult == false) {
					//Break out of the loop
					break;
				}
			
		}
			
		return bValidateResult;
	}
	
	/**
	 * Rebuilds an incoming response element in a new document that the rest of createResponse
	 * reads instead of the input. Response attributes and HeaderResponses are copied as they are,
	 * and so is each line response whose action is not 1500, 1300 or 1400. A line response with
	 * one of those actions is checked against the stored response line it answers and, if it
	 * carries no terms, given the stored terms. Returns the new Response root element.
	 */
	private  YFCElement checkXML(YFSContext oEnv,YFCElement responseNode,String sResponseType,YFS_Negotiation_Hdr oNegotiation,String YFCLocaleCode) {
		if(YFCLogManager.verboseEnabled)cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(responseNode) + ":" + sResponseType + ":" + YFCLogUtil.toString(oNegotiation));
		
		YFCDocument outDoc=null;
		// A non-empty locale code builds the new document with that YFCLocale; otherwise the
		// default document is used.
		if(!YFCUtils.isVoid(YFCLocaleCode))
		{  
			YFCLocale locale=YFCLocale.getYFCLocale(YFCLocaleCode);
			outDoc=YFCDocument.createDocument(locale);
		}
		else
		{
			outDoc=YFCDocument.createDocument();
		}
		YFCElement rootResponse=outDoc.createElement("Response");
				
		// OrganizationCode is required before anything is copied; a void code throws YCP0040.
		if(YFCUtils.isVoid(responseNode.getAttribute("OrganizationCode"))) {
			YFCException ex = new YFCException("YCP0040");
			ex.setAttribute("YCPNegotiationManager","validateResponseHdr");
			throw(ex);
		}
			
			copyAttributes(oEnv,responseNode,rootResponse);
				
	
			outDoc.appendChild(rootResponse);
			Iterator responseNodeIt=responseNode.getChildren();
			while(responseNodeIt.hasNext()) {
				YFCElement Response_LineListElement=(YFCElement)responseNodeIt.next();
				// HeaderResponses is imported unchanged, so header terms are never checked here
				// but later in processHeaderResponse.
				if(Response_LineListElement.getTagName().equals("HeaderResponses")) {
					if(Response_LineListElement!=null) {
						rootResponse.importNode(Response_LineListElement);
					}
					continue;
				}
				else
				if(Response_LineListElement.getTagName().equals("LineResponses")){
					
					if(Response_LineListElement!=null) {
						// A fresh LineResponses element is filled child by child, so only line
						// responses that pass the checks below, plus untouched non-LineResponse
						// children, reach the rebuilt document.
						YFCElement newLineResponses = outDoc.createElement("LineResponses");
						rootResponse.appendChild(newLineResponses);
						Iterator i = Response_LineListElement.getChildren();
						while(i.hasNext()) {
							YFCElement Response_LineElement = (YFCElement)i.next();
							if(Response_LineElement.getTagName().equals("LineResponse")) {
								
								//Ensure LineEntity or LineEntityKey or PrimeLineNo is Present in the input
								if(YFCUtils.isVoid(Response_LineElement.getAttribute("LineEntity")) && YFCUtils.isVoid(Response_LineElement.getAttribute("LineEntityKey")) &&
								   YFCUtils.isVoid(Response_LineElement.getAttribute("PrimeLineNo")) && YFCUtils.isVoid(Response_LineElement.getAttribute("NegotiationLineKey")) && 
								   YFCUtils.isVoid(Response_LineElement.getAttribute("SubLineNo"))) {
									YFCException ex = new YFCException("YCP0033");
									ex.setAttribute("YCPNegotiationManager","checkXML");
									throw(ex);
								}
								
								
								
								//If its a Terms Response
								String sResponseAction=Response_LineElement.getAttribute("ResponseAction");
								// A missing ResponseAction also takes this branch, since an empty
								// value equals none of the three codes.
								if (!YFCUtils.equals(sResponseAction,"1500") && !YFCUtils.equals(sResponseAction,"1300")  && !YFCUtils.equals(sResponseAction,"1400") ) {
									
									//If the response Action is is other than Terms accecpted or Terms Rejected.Copy as is.
									newLineResponses.importNode(Response_LineElement);
									continue;
								} 
								else {
									//Check in the line Terms
									YFS_Negotiation_Line oNegotiationLine = null;
									boolean bLineTermsFound=false;
									YFCElement LineResponseChild=null;
									YFCElement LineTermsDetails=null;
									Iterator lineResponseChildIt=Response_LineElement.getChildren();
									// The scan stops at the first LineTermsDetail;
									// LineResponseChild is left pointing at the LineTerms element
									// that holds it, and the detail loop further down reuses that
									// reference.
									while (lineResponseChildIt.hasNext() && bLineTermsFound==false) {
										LineResponseChild=(YFCElement)lineResponseChildIt.next();
										if(LineResponseChild.getTagName().equals("LineTerms")) {
											Iterator lineTermsIt=LineResponseChild.getChildren();
											while (lineTermsIt.hasNext() && bLineTermsFound==false) {
												LineTermsDetails=(YFCElement)lineTermsIt.next();
												if (LineTermsDetails.getTagName().equals("LineTermsDetail")) {
													bLineTermsFound=true;
												}
											}	
										}
									}
									
									
									//Check against the List of Negotiation Lines
									boolean bAtLeastOneLineFound=false;
									YFCElement newLineResponse=null;
									Iterator lineIt=oNegotiation.getNegotiation_LineList().iterator();
									while(lineIt.hasNext()) {
										oNegotiationLine = (YFS_Negotiation_Line)lineIt.next();
										if (isMatchNegotiationLine(oEnv,Response_LineElement,oNegotiationLine)) {
												bAtLeastOneLineFound = true;
												// Defaults for the referenced response: an empty
												// ForResponseNo becomes "" and an empty ForOptionNo
												// becomes "0", and these defaults drive both queries
												// and the rebuilt element.
												String sForResponseNo=Response_LineElement.getAttribute("ForResponseNo");
												if (isVoid(sForResponseNo)) {
													sForResponseNo="";
												}	
												String sForOptionNo=Response_LineElement.getAttribute("ForOptionNo");
												if (isVoid(sForOptionNo)) {
													sForOptionNo="0";
												}
												
												PLTQueryBuilder qry = new PLTQueryBuilder(false);
												qry.appendWhereByDefault();
												// Selects response lines for this negotiation line
												// whose parent response has RESPONSE_NO equal to
												// ForResponseNo; single quotes in the number are
												// doubled, so O'1 is written as O''1 inside the
												// literal.
												qry.append(" WHERE YFS_RESPONSE_LINE.RESPONSE_KEY IN (SELECT YFS_RESPONSE.RESPONSE_KEY FROM YFS_RESPONSE WHERE YFS_RESPONSE.RESPONSE_NO='").append(sForResponseNo.replace("'", "''")).append("') AND YFS_RESPONSE_LINE.NEGOTIATION_LINE_KEY='").append(oNegotiationLine.getNegotiation_Line_Key()).append("'");
												List responseLineList=YFS_Response_LineDBHome.getInstance().listWithWhere(oEnv,qry,Integer.MAX_VALUE);
												// No stored response line for the referenced
												// response throws YCP0027; when several rows come
												// back only the first is used.
												if (responseLineList.size()==0) {
													YFCException ex = new YFCException("YCP0027");
													ex.setAttribute("YCPNegotiationManager","checkXML");
													throw(ex);
												}
												else {
													YFS_Response_Line responseLine=(YFS_Response_Line)responseLineList.get(0);
														
													if (bLineTermsFound) {
														PLTQueryBuilder qWhereStr = new PLTQueryBuilder();
														qWhereStr.appendString("RESPONSE_LINE_KEY", "=", responseLine.getResponse_Line_Key());
														// Stored details are limited to the referenced
														// response line and to the requested option number.
														qWhereStr.appendAND().appendString("OPTION_NO", "=", sForOptionNo);
														List responseLineDtlList = YFS_Response_Line_DtlDBHome.getInstance().listWithWhere(oEnv, qWhereStr, Integer.MAX_VALUE);
														
														Iterator lineTermsIt=LineResponseChild.getChildren();
														while (lineTermsIt.hasNext()) {
															LineTermsDetails=(YFCElement)lineTermsIt.next();
															if (LineTermsDetails.getTagName().equals("LineTermsDetail")) {
																//Check the sequence no if it matches with that of DB line terms and match the attributes
																long lSequenceNo=LineTermsDetails.getLongAttribute("SequenceNo");
																
																boolean bLineDtlFound=false;
																YFS_Response_Line_Dtl oResponseLineDtl=null;
																int index=0;
																Iterator dtlIt=responseLineDtlList.iterator();
																while (dtlIt.hasNext()) {
																	// Each stored detail is cloned for comparison, and
																	// the match is removed by index so it cannot be
																	// matched twice; e.g. stored sequences [1,2,3] with
																	// input sequence 2 remove index 1 and leave [1,3].
																	oResponseLineDtl=(YFS_Response_Line_Dtl)((YFS_Response_Line_Dtl)dtlIt.next()).clone();
																	if (lSequenceNo==oResponseLineDtl.getSequence_No()) {
																		bLineDtlFound=true;
																		responseLineDtlList.remove(index);
																		break;
																	}
																	index++;
																}
																// An input sequence number with no stored detail, or
																// a detail whose values differ from the stored one,
																// throws YCP0033.
																if (!bLineDtlFound) {
																	YFCException ex = new YFCException("YCP0033");
																	ex.setAttribute("YCPNegotiationManager","checkXML");
																	throw(ex);
																}
																if(!validateLineAttributes(oEnv,oResponseLineDtl,LineTermsDetails,oNegotiation.getNegotiation_Rule().getNegotiable_Line_AttrList(), oNegotiation.getDriverDate())) {
																	YFCException ex = new YFCException("YCP0033");
																	ex.setAttribute("YCPNegotiationManager","checkXML");
																	throw(ex);
																}
																
															}	
														}
														//ensure all the detail records are found
														if (responseLineDtlList.size()>0) {
															YFCException ex = new YFCException("YCP0033");
															ex.setAttribute("YCPNegotiationManager","checkXML" + String.valueOf(responseLineDtlList.size()));
															throw(ex);
														}
													// The checked line response is imported unchanged,
													// and the break stops at the first matching
													// negotiation line.
													newLineResponses.importNode(Response_LineElement);
													break; //Only the first matching line is used
												
													}
													else {
														//It doesn't have Line terms in the input, so there should be atleast one detail record, which is copied into the response.
														PLTQueryBuilder qWhereStr = new PLTQueryBuilder();
														qWhereStr.appendString("RESPONSE_LINE_KEY", "=", responseLine.getResponse_Line_Key());
														qWhereStr.appendAND().appendString("OPTION_NO", "=", sForOptionNo);
														
														List responseLineDtlList = YFS_Response_Line_DtlDBHome.getInstance().listWithWhere(oEnv, qWhereStr, Integer.MAX_VALUE);
														// Without line terms in the input the referenced
														// option must have at least one stored detail; none
														// throws YCP0041.
														if (responseLineDtlList.size()<=0) {
															YFCException ex = new YFCException("YCP0041");
															ex.setAttribute("YCPNegotiationManager","checkXML");
															throw(ex);
														}
															// A new LineResponse is built from the input
															// attributes, with the defaulted ForResponseNo and
															// ForOptionNo written back explicitly so later
															// processing sees them.
															newLineResponse=outDoc.createElement("LineResponse");
															copyAttributes(oEnv,Response_LineElement,newLineResponse);
															
															newLineResponse.setAttribute("ForResponseNo",sForResponseNo);
															newLineResponse.setAttribute("ForOptionNo",sForOptionNo);
															
															YFCElement newLineTerms=outDoc.createElement("LineTerms");
															Iterator dtlIt=responseLineDtlList.iterator();
															while (dtlIt.hasNext()) {
																//Get the Line Details
																//Add them to the response for line
																YFS_Response_Line_Dtl oResponseLineDtl=(YFS_Response_Line_Dtl)dtlIt.next();
																YFCElement responseLineDtlNode=oResponseLineDtl.getXML(outDoc, null);
																if (responseLineDtlNode!=null) {
																	// The stored detail's ResponseLineDtlKey is removed
																	// so the copied term carries no key of the stored
																	// row.
																	responseLineDtlNode.removeAttribute("ResponseLineDtlKey");
																	newLineTerms.appendChild(responseLineDtlNode);
																}	
															}
															newLineResponse.appendChild(newLineTerms);
															if(newLineResponse!=null) {
																newLineResponses.appendChild(newLineResponse);
															}

														// Every other input child except LineTerms is
														// carried over, so in this branch the terms always
														// come from the database.
														Iterator lineChildIt=Response_LineElement.getChildren();
														while (lineChildIt.hasNext()) {
															LineResponseChild=(YFCElement)lineChildIt.next();
															if (!LineResponseChild.getTagName().equals("LineTerms")) {
																newLineResponse.importNode(LineResponseChild);
															}
														}
														break; //Only the first matching line is used
													}
												}	
											
										}
									}
									// A terms line response that matches no negotiation line
									// throws YCP0019.
									if (!bAtLeastOneLineFound) {
										YFCException ex = new YFCException("YCP0019");
										ex.setAttribute("YCPNegotiationManager","checkXML");
										throw(ex);
									}	
								}
								
							} else {  //Any other xml tag that is not LineResponse is copied as is
									// Children of LineResponses that are not LineResponse elements
									// are copied without checks.
									newLineResponses.importNode(Response_LineElement);
								
							}
						}
					}
				} else {  //Any other xml tag is copied as is
					// Any other child of the response is copied unchanged.
					if(Response_LineListElement!=null) {
						rootResponse.importNode(Response_LineListElement);
					}
				}
			}
		
		return rootResponse;
	}
	
	
	/**
	 * Applies a checked response to its negotiation in a required order: pickup statuses and
	 * validation first, then the response number, then header and line changes, then the new
	 * status, and last the database writes and workflow registration. getBaseDropStatus has to
	 * come after header and line processing because it reads the terms-negotiated flags those
	 * steps set.
	 */
	private void processCreateResponse(YFSContext oEnv,YFS_Negotiation_Hdr oNegotiation, YFS_Response oResponse, String sResponseType, String sCurrentTran) {
		if(YFCLogManager.verboseEnabled)cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(oNegotiation) + ":" + YFCLogUtil.toString(oResponse) + ":" + sResponseType + ":" + sCurrentTran);
	
		//step 1
		YFSWorkFlowManager oWFMgr = new YFSWorkFlowManager();
		
		//step 2
		List colPipeline = new ArrayList();
		// The pipeline is worked out again from current condition data and the header entity's
		// process type, not read from the stored pipeline key, and then saved back on the header.
		YFCDataBuf conditionBuf = getConditionData(oEnv,oNegotiation);
		String sPipelineKey = "";
		String sProcessType = oNegotiation.getNegotiationProcessType(oEnv, oNegotiation.getHeader_Entity());
		sPipelineKey = YFSWorkFlowManager.determinePipeline(oEnv,sProcessType,conditionBuf);
		List colPipelineKey = new ArrayList();
		colPipelineKey.add(sPipelineKey);
		
		//step3
		List colPipelineStatusStruct = new ArrayList();
		List colPipelineDropStatusStruct = new ArrayList();
		// The pickup statuses for this transaction in the pipeline are collected; the
		// negotiation's current status must be one of them.
		colPipelineStatusStruct = YFSWorkFlowManager.getPickupStatus(oEnv, colPipelineKey,colPipeline,sCurrentTran);		
		
		//step 4
		validateCreateResponse(oEnv,oNegotiation,oResponse,sResponseType, colPipelineStatusStruct);
		
		// The negotiation header is attached to the response; raiseResponseOnSuccessEvent later
		// reads condition data through this link.
		oResponse.setNegotiation_Hdr_Key(oNegotiation.getNegotiation_Hdr_Key());
		oResponse.setNegotiation_Hdr(oNegotiation);
		
		// The number is set before header and line processing because both copy it into the
		// last-response numbers.
		String sNextResponseNo = oNegotiation.getNextResponseNo();
		oResponse.setResponse_No(sNextResponseNo);
		
		//step 6,7
		processHeaderResponse(oEnv,oNegotiation,oResponse,sResponseType);
		
		// step 8,9
		processLineResponseList(oEnv,oNegotiation,oResponse,sResponseType);
		
		String sBaseDropStatus = getBaseDropStatus(oEnv,oNegotiation,oResponse,sResponseType);
		oNegotiation.setPipeline_Key(sPipelineKey);
		
		// step 10
		YFSPipelineStatusStruct oPipelineStatus = null;
		// The new status comes from the current status, the transaction and the base status from
		// getBaseDropStatus; the drop-status structures it fills feed the workflow message below.
		oPipelineStatus = oWFMgr.getDropStatus(oEnv, oNegotiation.getStatus() , sCurrentTran, sBaseDropStatus,
							conditionBuf,sPipelineKey, colPipelineDropStatusStruct, colPipeline);
		oNegotiation.setStatus(oPipelineStatus.sDropStatus);
		
		//step 11
		YFS_Negotiation_HdrDBHome.getInstance().updateRecursive(oEnv, oNegotiation);
		
		//step 12
		insertNewResponse(oEnv,oResponse);
		
		YFS_Task_Queue oQueue = null;
		
		YFSWorkFlowMessageData oWFMessageData = oNegotiation.makeWFMessageData(colPipelineDropStatusStruct);
		
		YFSOrderWorkFlowManager.registerOrderProcessCompletion(oEnv,
															   oQueue,
															   false,
															   null,
															   oWFMessageData,
															   colPipeline,
															   false);
		
	}
	
	
	/**
	 * Checks that the responding organization is the right party and that the negotiation sits in
	 * a status this transaction may pick up; both failures throw instead of returning.
	 */
	private void validateCreateResponse(YFSContext oEnv,YFS_Negotiation_Hdr oNegotiation, YFS_Response oResponse, String sResponseType, List colPipelineStatusStruct) 
	{
		if(YFCLogManager.verboseEnabled)cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(oNegotiation) + ":" + YFCLogUtil.toString(oResponse) + ":" + sResponseType + ":" + YFCLogUtil.toString(colPipelineStatusStruct));
		
	//step1 Check if organization code belongs to the initiator or negotiator organization
		if(YFCUtils.equals(sResponseType, "Initiator")) {
			if(!YFCUtils.equals(oNegotiation.getInitiator_Org_Code(),oResponse.getOrganization_Code())) {
				YFCException ex = new YFCException("YCP0025");
				ex.setAttribute("YCPNegotiationManager","validateCreateResponse");
				throw(ex);
			}
		} else if(!YFCUtils.equals(oNegotiation.getNegotiator_Org_Code(),oResponse.getOrganization_Code())) {
			YFCException ex = new YFCException("YCP0025");
			ex.setAttribute("YCPNegotiationManager","validateCreateResponse");
			throw(ex);
		}
		
	//step2 Check if the current status matches anyone of the drop status
		boolean bStatusFound=false;
		// The current status must equal sDropStatus of one of the pickup structures; e.g. status
		// 1100 against structures for 1000 and 1100 passes, and an empty list always throws
		// YCP0026.
		Iterator j=colPipelineStatusStruct.iterator();
		while (j.hasNext()) {
			YFSPipelineStatusStruct oPipelineStatusStruct=(YFSPipelineStatusStruct)j.next();
			if (YFCUtils.equals(oPipelineStatusStruct.sDropStatus,oNegotiation.getStatus())) {
				bStatusFound=true;
				break;
			}
		}
		if (bStatusFound==false) {
			YFCException ex = new YFCException("YCP0026");	
			ex.setAttribute("YCPNegotiationManager","validateCreateResponse");
			ex.setAttribute("NegotiationStatus",oNegotiation.getStatus());
			throw(ex);
		}
		
	}
	

	/**
	 * Applies the header part of a response; a response without a header returns at once and
	 * leaves the negotiation's header fields unchanged.
	 */
	private void processHeaderResponse(YFSContext oEnv,YFS_Negotiation_Hdr oNegotiation, YFS_Response oResponse, String sResponseType) {
		if(YFCLogManager.verboseEnabled)cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(oNegotiation) + ":" + YFCLogUtil.toString(oResponse) + ":" + sResponseType);
	
		YFS_Response_Hdr oResponseHdr = oResponse.getResponse_Hdr();
		if(oResponseHdr == null) {
			return;
		}
		
		// step 6-1
		String sResponseAction = oResponseHdr.getResponse_Action();
		// a header response is not allowed once the header terms are negotiated
		if(oNegotiation.areHeaderTermsNegotiated()) {
			YFCException ex = new YFCException("YCP0016");
			ex.setAttribute("YCPNegotiationManager","processHeaderResponse");
			throw(ex);
		}
		checkResponseActionForOrg(oEnv,oResponse,sResponseAction,true);
		
	
		// step 6-2
		String sLastResponseNo="";
		// A response must answer the other side's latest response: e.g. if the negotiator's last
		// response is "3", an initiator header must have ForResponseNo "3", otherwise YCP0027 is
		// thrown.
		if(YFCUtils.equals(sResponseType,"Initiator"))
			sLastResponseNo = oNegotiation.getLast_Negotiator_Response_No();
		else
			sLastResponseNo = oNegotiation.getLast_Initiator_Response_No();
		
		if (!YFCUtils.equals(oResponseHdr.getFor_Response_No(),sLastResponseNo)) {
			YFCException ex = new YFCException("YCP0027");
			ex.setAttribute("YCPNegotiationManager","processHeaderResponse");
			throw(ex);
		}
		
		// 6-4
		if(YFCUtils.equals(sResponseAction,"1300") || YFCUtils.equals(sResponseAction,"1500")) {
			String sOtherOrgCode = oNegotiation.getOtherOrganization(oResponse.getOrganization_Code());
			YFS_Response_Hdr oLastHeaderResponse = oNegotiation.getLastResponseHdr(sOtherOrgCode);
			
			if (oLastHeaderResponse==null || !YFCUtils.equals(oLastHeaderResponse.getResponse().getResponse_No(),oResponseHdr.getFor_Response_No())) {
				YFCException ex = new YFCException("YCP0018");
				ex.setAttribute("YCPNegotiationManager","processHeaderResponse");
				throw(ex);
			}
				// Copy the other organization's last header response, keeping the keys, action and audit fields of this response
			YFS_Response_Hdr oNewHdrResponse = YFS_Response_Hdr.newInstance(oEnv);
			oNewHdrResponse.copyFrom(oLastHeaderResponse);
			oNewHdrResponse.setResponse_Hdr_Key(oResponseHdr.getResponse_Hdr_Key());
			oNewHdrResponse.setResponse_Key(oResponseHdr.getResponse_Key());
			oNewHdrResponse.setFor_Response_No(oResponseHdr.getFor_Response_No());
			oNewHdrResponse.setResponse_Action(oResponseHdr.getResponse_Action());
			oNewHdrResponse.setCreatets(oResponseHdr.getCreatets());
			oNewHdrResponse.setModifyts(oResponseHdr.getModifyts());
			oNewHdrResponse.setModifyuserid(oResponseHdr.getModifyuserid());
			oNewHdrResponse.setCreateuserid(oResponseHdr.getCreateuserid());
			oNewHdrResponse.setModifyprogid(oResponseHdr.getModifyprogid());
			oNewHdrResponse.setCreateuserid(oResponseHdr.getCreateuserid());
			oNewHdrResponse.setLockid(oResponseHdr.getLockid());
			
			
			List tempList = new ArrayList();
			tempList.add(oNewHdrResponse); 
			oResponse.setResponse_HdrList(tempList);
			oResponseHdr = oResponse.getResponse_Hdr();
		}
		
		oResponseHdr.setNegotiation_Hdr_Key(oNegotiation.getNegotiation_Hdr_Key());
	
		// step 7, 7-1
		if(YFCUtils.equals(sResponseType,"Initiator"))
			oNegotiation.setLast_Initiator_Response_No(oResponse.getResponse_No());
		else
			oNegotiation.setLast_Negotiator_Response_No(oResponse.getResponse_No());
		
		// The last action is read from the response's current header, which is the replacement
		// when terms were copied.
		oNegotiation.setLast_Response_Org_Code(oResponse.getOrganization_Code());
		oNegotiation.setLast_Response_Action(oResponse.getResponse_Hdr().getResponse_Action());
		
		// Action 1500 marks the header terms negotiated; application action and reference are
		// copied only when the response supplies them.
		if(YFCUtils.equals(sResponseAction,"1500")) {
			oNegotiation.setHeader_Terms_Negotiated("Y");
			if(!YFCUtils.isVoid(oResponse.getApplication_Action()))
				oNegotiation.setApplication_Action(oResponse.getApplication_Action());
			if(!YFCUtils.isVoid(oResponse.getApplication_Reference()))
				oNegotiation.setApplication_Reference(oResponse.getApplication_Reference());
		}
	}
	
	
	/**
	 * Works out the base status passed to the drop-status lookup: "1200" when the header terms
	 * flag is Y and every line's terms flag is Y, otherwise "1000" for an initiator response and
	 * "1100" for a negotiator one. E.g. header Y, lines Y and N, negotiator response gives "1100";
	 * header Y with no lines gives "1200".
	 */
	private String getBaseDropStatus(YFSContext oEnv,YFS_Negotiation_Hdr oNegotiation, YFS_Response oResponse, String sResponseType ) {
		if(YFCLogManager.verboseEnabled)cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(oNegotiation) + ":" + YFCLogUtil.toString(oResponse) + ":" + sResponseType );
		
		
		
		//step 8,9
		String sCurrentStatus="1000";
		
		if(YFCUtils.equals(oNegotiation.getHeader_Terms_Negotiated(), "Y")) {
			sCurrentStatus = "1200";
		} else if (YFCUtils.equals(sResponseType,"Initiator")) {
			sCurrentStatus = "1000";
		} else {
			sCurrentStatus = "1100";
		}
		
		if(YFCUtils.equals( sCurrentStatus ,"1200")) {
			
			List colNegotiationLines = oNegotiation.getNegotiation_LineList();
			YFS_Negotiation_Line oNegotiationLine = null;
			
			 
			Iterator j = colNegotiationLines.iterator();
			while(j.hasNext()) {
				oNegotiationLine = (YFS_Negotiation_Line)j.next();
				if(!YFCUtils.equals(oNegotiationLine.getLine_Terms_Negotiated(),"Y")) {
					if(YFCUtils.equals(sResponseType,"Initiator")) {
						sCurrentStatus = "1000";
					} else {
						sCurrentStatus = "1100";
					}
					break;
				}
			}
		}							
		
		return sCurrentStatus;
	}
	
	
	
	
	
	
	/**
	 * Pairs each response line with a negotiation line and processes it in response-line order; a
	 * response line with no partner throws YCP0019. The match uses NegotiationLineKey alone when
	 * given; otherwise each set field among line entity, entity key, non-zero prime line and
	 * non-zero sub line must agree, and at least one must be set.
	 */
	private void processLineResponseList(YFSContext oEnv,YFS_Negotiation_Hdr oNegotiation, YFS_Response oResponse,String sResponseType) {
		if(YFCLogManager.verboseEnabled)cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(oNegotiation) + ":" + YFCLogUtil.toString(oResponse) + ":" + sResponseType);
	
		List colResponseLine = oResponse.getResponse_LineList();
			
		//step 8,9
		List colNegotiationLine = oNegotiation.getNegotiation_LineList();
		YFS_Response_Line oResponseLine = null;
		YFS_Negotiation_Line oNegotiationLine = null;
		Iterator i = colResponseLine.iterator();
		while(i.hasNext()) {
			oResponseLine = (YFS_Response_Line)i.next();	
			boolean negotiationLineFound = false;
			Iterator j = colNegotiationLine.iterator();
			while(j.hasNext()) {
				oNegotiationLine = (YFS_Negotiation_Line)j.next();		
				if(YFCUtils.isVoid(oResponseLine.getNegotiation_Line_Key())==false) { //Check if the user has specified the primary key
					if(YFCUtils.equals(oNegotiationLine.getNegotiation_Line_Key(),oResponseLine.getNegotiation_Line_Key()))
						{negotiationLineFound = true;
						break;}
				}
				else {
													
					boolean bAtLeastOneKeyFound=false;
					boolean bLineFound=true;
					if (YFCUtils.isVoid(oResponseLine.getLine_Entity())==false) {
						bAtLeastOneKeyFound=true;
						if (YFCUtils.equals(oNegotiationLine.getLine_Entity(),oResponseLine.getLine_Entity())) {
							bLineFound=true;
						}
						else
							bLineFound=false;
					}
					if (YFCUtils.isVoid(oResponseLine.getLine_Entity_Key())==false && bLineFound!=false) {
						bAtLeastOneKeyFound=true;
						if (YFCUtils.equals(oNegotiationLine.getLine_Entity_Key(),oResponseLine.getLine_Entity_Key())) {
							bLineFound=true;
						}
						else
							bLineFound=false;
					}	
					// A prime or sub line number of 0 counts as not given, so a response line
					// carrying only zeros matches nothing.
					if (oResponseLine.getPrime_Line_No()!=0 && bLineFound!=false) {
							bAtLeastOneKeyFound=true;
							if (oNegotiationLine.getPrime_Line_No()==oResponseLine.getPrime_Line_No()) {
								bLineFound=true;
							}
							else
								bLineFound=false;
					}		
					if (oResponseLine.getSub_Line_No()!=0 && bLineFound!=false) {
							bAtLeastOneKeyFound=true;
							if (oNegotiationLine.getSub_Line_No()==oResponseLine.getSub_Line_No()) {
								bLineFound=true;
							}
							else
								bLineFound=false;
					}
													
					if(bAtLeastOneKeyFound && bLineFound) {
							negotiationLineFound = true;
							break;
					}
				}
			}
			if(!negotiationLineFound){
				YFCException ex = new YFCException("YCP0019");
				ex.setAttribute("YCPNegotiationManager","processLineResponseList");
				throw(ex);
			}
			
			// oNegotiationLine is the matched line because the inner loop breaks right after a
			// match.
			processOneResponseLine(oEnv,oNegotiationLine,oResponse,oResponseLine,sResponseType);
			
			
		}
			
															
	}
	
	/**
	 * Applies one response line to its negotiation line: reject a line whose terms are already
	 * negotiated (YCP0020), validate the action, fill keys and sequence numbers, then update the
	 * line's negotiated flag and last-response fields.
	 */
	private void processOneResponseLine(YFSContext oEnv,YFS_Negotiation_Line oNegotiationLine,YFS_Response oResponse, YFS_Response_Line oResponseLine, String sResponseType) {
		if(YFCLogManager.verboseEnabled)cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(oNegotiationLine) + ":" + YFCLogUtil.toString(oResponse) + ":" + YFCLogUtil.toString(oResponseLine) + ":" + sResponseType);
	
		//step 1
		// for this response level cannot be allowed when the line terms are already negotiated
		if(oNegotiationLine.areLineTermsNegotiated()) {
			YFCException ex = new YFCException("YCP0020");
			ex.setAttribute("YCPNegotiationManager","processOneResponseLine");
			throw(ex);
		}
		
		//step 2
		validateLineResponseAction(oEnv,oResponse,oResponseLine,oNegotiationLine.getNegotiation_Hdr(),oNegotiationLine,sResponseType);
		
		//step 3
		populateKeysInResponseLine(oEnv,oNegotiationLine,oResponseLine);
				
				
		// step 5
		if(YFCUtils.equals(oResponseLine.getResponse_Action(),"1500") || YFCUtils.equals(oResponseLine.getResponse_Action(),"1400")) {
			oNegotiationLine.setLine_Terms_Negotiated("Y");
			if(!YFCUtils.isVoid(oResponseLine.getApplication_Action()))
				oNegotiationLine.setApplication_Action(oResponseLine.getApplication_Action());
			if(!YFCUtils.isVoid(oResponseLine.getApplication_Reference()))
				oNegotiationLine.setApplication_Reference(oResponseLine.getApplication_Reference());
		}
		
		// step 6
		if(YFCUtils.equals(sResponseType,"Initiator"))
			oNegotiationLine.setLast_Initiator_Response_No(oResponse.getResponse_No());
		else
			oNegotiationLine.setLast_Negotiator_Response_No(oResponse.getResponse_No());
		
				
		
		oNegotiationLine.setLast_Response_Org_Code(oResponse.getOrganization_Code());
		oNegotiationLine.setLast_Response_Action(oResponseLine.getResponse_Action());
	}
	

	
		/**
	* Checking if the current action is valid.
	* 
	* 
	* 
	* @param oEnv , YFSEnvironment Object
	* @param oResponse the calling YFS_Response Object
	* @param oResponseLine the current YFS_Response_Line Object
	* @param oNegotiation the associated YFS_Negotiation_Hdr Object
	* @param oNegotiationLine the current YFS_Negotiation_Line Object
	* @param sResponseType "Initiator" or "Negotiator"
	*/
	
	private void validateLineResponseAction(YFSContext oEnv, YFS_Response oResponse, YFS_Response_Line oResponseLine, YFS_Negotiation_Hdr oNegotiation, YFS_Negotiation_Line oNegotiationLine, String sResponseType) {
		if(YFCLogManager.verboseEnabled)cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(oResponse) + ":" + YFCLogUtil.toString(oResponseLine) + ":" + YFCLogUtil.toString(oNegotiation) + ":" + YFCLogUtil.toString(oNegotiationLine) + ":" + sResponseType);
	
		String sResponseAction = oResponseLine.getResponse_Action();	
		
		
		YFS_Response_Line oLastResponseLine = null;
		
		// The previous line response of the other side is fetched first, because the option check
		// below must look at the response being answered.
		if(sResponseType.equals("Initiator")) {
			oLastResponseLine = oNegotiationLine.getLastResponseLine(oNegotiation.getNegotiator_Org_Code());
		}
		else {
			oLastResponseLine = oNegotiationLine.getLastResponseLine(oNegotiation.getInitiator_Org_Code());
		}
	
		// step 2-1
		// check if the response action is valid for the organization
		checkResponseActionForOrg(oEnv, oResponse,sResponseAction,false);
		
			
		// step 2-2
		if(YFCUtils.equals(sResponseAction,"1500")) {
			// A 1500 on a line whose last action was 1300 throws YCP0017.
			if(YFCUtils.equals(oNegotiationLine.getLast_Response_Action(), "1300")) {
				YFCException ex = new YFCException("YCP0017");
				ex.setAttribute("YCPNegotiationManager","validateLineResponseAction");
				throw(ex);
			}
		}
		
									
		// step 2-3	
		String sLastResponseNo="";
		// As for headers, the line's ForResponseNo must equal the other side's last response
		// number on this line, otherwise YCP0027.
		if(YFCUtils.equals(sResponseType,"Initiator"))
			sLastResponseNo = oNegotiationLine.getLast_Negotiator_Response_No();
		else
			sLastResponseNo = oNegotiationLine.getLast_Initiator_Response_No();
		
		if (!YFCUtils.equals(oResponseLine.getFor_Response_No(),sLastResponseNo)) {
			YFCException ex = new YFCException("YCP0027");
			ex.setAttribute("YCPNegotiationManager","processHeaderResponse");
			throw(ex);
		}
					
			
		// step 2-4					
		// if response_no is specified then it should match the calling response_no and option no
		if(YFCUtils.isVoid(oResponseLine.getFor_Response_No()) == false) {
			boolean foundOptionMatch = false;
			YFS_Response_Line_Dtl oLastResponseLineDtl = null;
			if(oLastResponseLine != null && YFCUtils.equals(oLastResponseLine.getResponse().getResponse_No(),oResponseLine.getFor_Response_No())) {
				Iterator i = oLastResponseLine.getResponse_Line_DtlList().iterator();
				while(i.hasNext()) { 
					oLastResponseLineDtl = (YFS_Response_Line_Dtl)i.next();  
					if(oLastResponseLineDtl.getOption_No() == oResponseLine.getFor_Option_No()) {
						foundOptionMatch = true;
						break;
					}
				}
			}
			if(!foundOptionMatch) {
				YFCException ex = new YFCException("YCP0021");
				ex.setAttribute("YCPNegotiationManager","validateLineResponseAction");
				throw(ex);
			}
		}
	}
	
	
	
		/**
	* Check if the response action is valid for the responding organization; throws YCP0017 if not.
	* 
	* @param oEnv , YFSEnvironment Object
	* @param oResponse the calling YFS_Response Object
	* @param sResponseAction the response action to check
	* @param forHeader true for a header response, false for a line response
	*/
			
	private boolean checkResponseActionForOrg(YFSContext oEnv, YFS_Response oResponse, String sResponseAction, boolean forHeader) {
		if(YFCLogManager.verboseEnabled)cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(oResponse) + ":" + sResponseAction + ":" + forHeader);
			

		boolean isInitiatorResponse = oResponse.isInitiatorResponse();
		boolean validResponse = true;
		if(isInitiatorResponse) {
			if(forHeader) {
				if(!(YFCUtils.equals(sResponseAction, "1100") || YFCUtils.equals(sResponseAction, "1500"))) {
					validResponse = false;
				}
			} else {
				if(!(YFCUtils.equals(sResponseAction, "1100") || YFCUtils.equals(sResponseAction, "1500") || YFCUtils.equals(sResponseAction,"1400"))) {
					validResponse = false;
				}
			}
		} else {
			if(forHeader) {
				if(!(YFCUtils.equals(sResponseAction, "1200") || YFCUtils.equals(sResponseAction, "1500") ||  YFCUtils.equals(sResponseAction,"1300"))) {
					validResponse = false;
				}
			} else {
				if(!(YFCUtils.equals(sResponseAction, "1200") || YFCUtils.equals(sResponseAction, "1500") ||  YFCUtils.equals(sResponseAction,"1300"))) {
					validResponse = false;
				}
			}
		}
		if(!validResponse) {
			YFCException ex = new YFCException("YCP0017");	
			ex.setAttribute("YCPNegotiationManager","checkResponseActionForOrg");
			throw(ex);
		}
		
		return validResponse;
	}

	
	
		/**
	* Populate the negotiation keys in the response line and its details, validate the details
	* and default missing sequence numbers.
	* 
	* @param oEnv , YFSEnvironment Object
	* @param oNegotiationLine the matching YFS_Negotiation_Line
	* @param oResponseLine the YFS_Response_Line to populate
	*/
	
	private void populateKeysInResponseLine(YFSContext oEnv,YFS_Negotiation_Line oNegotiationLine, YFS_Response_Line oResponseLine) 
	{
		if(YFCLogManager.verboseEnabled)cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(oNegotiationLine) + ":" + YFCLogUtil.toString(oResponseLine));
		
		String sNegotiationHdrKey = oNegotiationLine.getNegotiation_Hdr_Key();
		String sNegotiationLineKey = oNegotiationLine.getNegotiation_Line_Key();
		
		//step 3-1
		// check default keys
		oResponseLine.setNegotiation_Hdr_Key(sNegotiationHdrKey);
		oResponseLine.setNegotiation_Line_Key(sNegotiationLineKey);
		
		// nextSequenceNo follows the detail's 1-based position, not the last number given: details
		// with sequences 5, 0, 0 end up as 5, 2, 3, and explicit numbers of 1 or more are kept.
		int nextSequenceNo = 1;
		Iterator i = oResponseLine.getResponse_Line_DtlList().iterator();
		while(i.hasNext()) {
			YFS_Response_Line_Dtl oResponseLineDtl = (YFS_Response_Line_Dtl)i.next();
		
			// Every detail needs an item id (YCP0034) and a positive quantity (YCP0035), checked
			// in list order before its keys are set.
			if(YFCUtils.isVoid(oResponseLineDtl.getItem_Id())) {
				YFCException ex = new YFCException("YCP0034");
				ex.setAttribute("YCPNegotiationManager","populateKeysInResponseLine");
				throw(ex);
			}
						
			if(oResponseLineDtl.getQuantity() <= 0) {
				YFCException ex = new YFCException("YCP0035");
				ex.setAttribute("YCPNegotiationManager","populateKeysInResponseLine");
				throw(ex);
			}
			
			oResponseLineDtl.setNegotiation_Hdr_Key(sNegotiationHdrKey);
			oResponseLineDtl.setNegotiation_Line_Key(sNegotiationLineKey);
			if(oResponseLineDtl.getSequence_No() < 1) {
				oResponseLineDtl.setSequence_No(nextSequenceNo);
			}
			nextSequenceNo++;
		}
	}
	
	/**
	 * Resolves the template for this API and builds the history; any exception, including
	 * YFCExceptions from below, is rewrapped as YCP0024.
	 */
	public YFCDocument getNegotiationHistory(YFSContext oEnv, YFCDocument inDoc)
	{
		if(YFCLogManager.verboseEnabled)cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(inDoc));
		YFCDocument outDoc = null;
		try {
			String sAPIName = "getNegotiationHistory";
			String sTemplateXml = ""; 
			YFCDocument templateDoc = YCPTemplateManager.getInstance().getTemplateDocument(oEnv,sAPIName,inDoc);
			
			outDoc = getNegotiationHistory(oEnv,inDoc,templateDoc);
		} catch(Exception e) {
			YFCException ex = new YFCException(e,"YCP0024");
			ex.setAttribute("YCPNegotiationManager","getNegotiationHistory");
			throw(ex);
		}
		
		return outDoc;
	}
	
	/**
	 * Builds a NegotiationHistory root carrying the requested EnterpriseCode and NegotiationNo,
	 * with a Responses child holding each response rendered through the first Response element of
	 * the template; responses that render to null are skipped.
	 */
	private YFCDocument getNegotiationHistory(YFSContext oEnv, YFCDocument inDoc, YFCDocument templateDoc) {
		if(YFCLogManager.verboseEnabled)cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(inDoc) + ":" + YFCLogUtil.toString(templateDoc));
	
		YFCDocument outDoc = YFCDocument.createDocument();
		outDoc.setLocale(oEnv.getYFCLocale());
		YFCElement inElement = inDoc.getDocumentElement();
		String sEnterpriseCode = (String)inElement.getAttribute("EnterpriseCode");
		String sNegotiationNo = (String)inElement.getAttribute("NegotiationNo");
		String sResponseNo = (String)inElement.getAttribute("ResponseNo");
	
		
		List colResponseList = readNegotiationHistory(oEnv,sEnterpriseCode,sNegotiationNo,sResponseNo);
		
		YFS_Response oResponse = null;
		YFCElement responseNodeTemplate = (YFCElement)(templateDoc.getDocumentElement().getElementsByTagName("Response").item(0));
		YFCElement responseListElement = outDoc.createElement("Responses"); 
		Iterator i = colResponseList.iterator();
		while(i.hasNext()) {
			oResponse = (YFS_Response)i.next();
			YFCElement responseNode = oResponse.getXML(outDoc,responseNodeTemplate);
			if(responseNode != null) {
				responseListElement.appendChild(responseNode);
			}
		}
		YFCElement negotiationHistoryElement = outDoc.createElement("NegotiationHistory");
		negotiationHistoryElement.setAttribute("EnterpriseCode", sEnterpriseCode);
		negotiationHistoryElement.setAttribute("NegotiationNo", sNegotiationNo);
		
		negotiationHistoryElement.appendChild(responseListElement);
		outDoc.appendChild(negotiationHistoryElement);
		
		return outDoc;
	}
	
	/**
	 * Finds the negotiation by enterprise code and number, which throws YCP0045 when absent, then
	 * lists its responses ordered by RESPONSE_NO, limited to one number when ResponseNo is given
	 * and capped at 10000 rows.
	 */
	private List readNegotiationHistory(YFSContext oEnv,String sEnterpriseCode, String sNegotiationNo, String sResponseNo) {
		if(YFCLogManager.verboseEnabled)cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sEnterpriseCode + ":" + sNegotiationNo + ":" + sResponseNo);
	
		YFS_Negotiation_Hdr oNegotiation = readNegotiationHdr(oEnv,sEnterpriseCode,sNegotiationNo);
		
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("NEGOTIATION_HDR_KEY","=",oNegotiation.getNegotiation_Hdr_Key());
		if(!YFCUtils.isVoid(sResponseNo))
			qry.appendAND().appendString("RESPONSE_NO","=",sResponseNo);
		qry.appendOrderBy(" ORDER BY RESPONSE_NO ");	
		
		List colResponse = YFS_ResponseDBHome.getInstance().listWithWhere(oEnv,qry,10000);
		
		return colResponse;
	}
	
	
	
	/**
	 * Resolves the template for this API and builds the list; any exception is rewrapped as
	 * YCP0023.
	 */
	public YFCDocument getNegotiationList(YFSContext oEnv,YFCDocument inDoc) 
	{
		if(YFCLogManager.verboseEnabled)cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(inDoc));
		YFCDocument outDoc = null;
		try {
			String sAPIName = "getNegotiationList";
			String sTemplateXml = "";
			YFCDocument templateDoc = YCPTemplateManager.getInstance().getTemplateDocument(oEnv,sAPIName,inDoc);
			
			outDoc = getNegotiationList(oEnv,inDoc,templateDoc);
		} catch(Exception e) {
			YFCException ex = new YFCException(e,"YCP0023");
			ex.setAttribute("YCPNegotiationManager","getNegotiationList");
			throw(ex);
		}
		
		return outDoc;
	}
	
	/**
	 * Builds the header filter from the element's attributes through the live or history header DB
	 * home, and adds a line filter when a NegotiationLine child yields one. The line filter
	 * becomes NEGOTIATION_HDR_KEY IN a sub-select on the matching line table, ANDed to the header
	 * clause when that clause is not empty.
	 */
	private PLTQueryBuilder makeGetNegotiationListSQL(YFCElement inElement,
			boolean bReadFromHistory) {
		if(YFCLogManager.verboseEnabled)cat.verbose("Parameters:" + YFCLogUtil.toString(inElement) + ":" + bReadFromHistory);
		
		PLTQueryBuilder qBldr = new PLTQueryBuilder(false);
		PLTQueryBuilder qBldrNegotiationHdr = new PLTQueryBuilder(false);
		if(inElement != null) {
			if(bReadFromHistory) {
				qBldrNegotiationHdr.setCurrentTable(YFS_Negotiation_Hdr_HBase.getTableCode());
				qBldrNegotiationHdr = YFS_Negotiation_Hdr_HDBHome.getInstance().getWhereClausePS(inElement);
			}
			else {
				qBldrNegotiationHdr.setCurrentTable(YFS_Negotiation_Hdr.getTableCode());
				qBldrNegotiationHdr = YFS_Negotiation_HdrDBHome.getInstance().getWhereClausePS(inElement);
			}
			qBldr.appendQueryBuilder(qBldrNegotiationHdr);
			YFCElement negotiationLineNode = (YFCElement)inElement.getChildElement("NegotiationLine");
			
			PLTQueryBuilder qBldrNegotiationLineClause = null;
			if(negotiationLineNode != null) {
				if(bReadFromHistory)
					qBldrNegotiationLineClause = YFS_Negotiation_Line_HDBHome.getInstance().getWhereClausePS(negotiationLineNode);
				else
					qBldrNegotiationLineClause = YFS_Negotiation_LineDBHome.getInstance().getWhereClausePS(negotiationLineNode);
			}
			if(!YFCCommon.isVoid(qBldrNegotiationLineClause))
			{
				if(qBldr.hasQueryAdded())
					qBldr.appendAND();
				qBldr.appendOpenParenthesis().append("NEGOTIATION_HDR_KEY IN ").appendOpenParenthesis();
				if(bReadFromHistory)
					qBldr.append("SELECT NEGOTIATION_HDR_KEY FROM YFS_NEGOTIATION_LINE_H");
				else
					qBldr.append("SELECT NEGOTIATION_HDR_KEY FROM YFS_NEGOTIATION_LINE");
				if(qBldrNegotiationLineClause.hasQueryAdded()) 
					qBldr.appendWHERE().appendQueryBuilder(qBldrNegotiationLineClause); 
				qBldr.appendCloseParenthesis().appendCloseParenthesis();
			}
		}
		if (qBldr.hasQueryAdded())
			qBldr.appendWhereByDefault();
		
		return qBldr;
	}

	
	/**
	 * ReadFromHistory "Y" lists history headers, "N", empty or any other value lists live headers,
	 * and "B" merges both. MaximumRecords of 0 or absent means 500, and optional totals are added
	 * only when the template root asks for them.
	 */
	private YFCDocument getNegotiationList(YFSContext oEnv, YFCDocument inDoc, YFCDocument templateDoc) {
		cat.beginTimer("getNegotiationList");
		try {
			if(YFCLogManager.verboseEnabled)cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(inDoc) + ":" + YFCLogUtil.toString(templateDoc));
		
			YFCDocument outDoc = YFCDocument.createDocument("Negotiations");
			outDoc.setLocale(oEnv.getYFCLocale());
			YFCElement outRootElement = outDoc.getDocumentElement();
			YFCElement inElement = inDoc.getDocumentElement();
			
			String sTmpStr = inElement.getAttribute("ReadFromHistory");
			boolean bReadFromHistory = false;
			if(!YFCUtils.isVoid(sTmpStr)) {
				if(YFCUtils.equals(sTmpStr,"B")) {
					// For "B" the input element is switched to "N" and listed, then to "Y" with a
					// smaller limit, and its original attributes are put back before merging; the
					// history limit is the remaining room, at least 1, e.g. max 500 with 480 live
					// rows gives 20.
					inElement.setAttribute("ReadFromHistory", "N");
					outDoc = getNegotiationList(oEnv,inDoc,templateDoc);
					int iOldNumMaxRecords = getMaxRecords(inDoc.getDocumentElement());
					int iNumCurrentRecords = getNumberOfNegotiationsFound(outDoc);
					int iMaxHistoryRecords = (((iOldNumMaxRecords - iNumCurrentRecords) > 0) ? (iOldNumMaxRecords - iNumCurrentRecords) : 1);
						inElement.setAttribute("MaximumRecords", iMaxHistoryRecords);
						inElement.setAttribute("ReadFromHistory", "Y");
						YFCDocument outHistoryDoc = getNegotiationList(oEnv,inDoc,templateDoc);
						int iNumHistoryRecords = getNumberOfNegotiationsFound(outHistoryDoc);
						inElement.setAttribute("MaximumRecords", iOldNumMaxRecords);
						inElement.setAttribute("ReadFromHistory", "B");
						// When one side is empty the other side's document is returned unchanged.
						if(YFCCommon.equals(0L,(long)iNumCurrentRecords))
							return outHistoryDoc;
						if(YFCCommon.equals(0L,(long)iNumHistoryRecords))
							return outDoc;
						YFCElement outDocElem = outDoc.getDocumentElement();
						YFCNodeList historyRecords = outHistoryDoc.getDocumentElement().getElementsByTagName("Negotiation");
						// At most max minus live count history rows are appended; e.g. 480 live
						// and 30 history with max 500 adds 20, and a full live page adds none.
						for(int i=0;((i<(iOldNumMaxRecords - iNumCurrentRecords)) && (i<iNumHistoryRecords));i++)
							outDocElem.importNode((YFCElement)historyRecords.item(i));
						// TotalNumberOfRecords becomes the sum of both counts.
						// TotalNegotiationList keeps the live value when it already reaches the
						// maximum and otherwise adds the history value, e.g. 480 + 20 = 500.
						if(outDocElem.hasAttribute("TotalNumberOfRecords")) {
							int iNumberOfMatchingRecords  = outDoc.getDocumentElement().getIntAttribute("TotalNumberOfRecords")+
							outHistoryDoc.getDocumentElement().getIntAttribute("TotalNumberOfRecords");
							outDocElem.setAttribute("TotalNumberOfRecords",iNumberOfMatchingRecords);
						}
						if(outDocElem.hasAttribute("TotalNegotiationList")) {
							int totalList = outDoc.getDocumentElement().getIntAttribute("TotalNegotiationList")>=iOldNumMaxRecords?
									outDoc.getDocumentElement().getIntAttribute("TotalNegotiationList"):
									outDoc.getDocumentElement().getIntAttribute("TotalNegotiationList")+
									outHistoryDoc.getDocumentElement().getIntAttribute("TotalNegotiationList");
							outDocElem.setAttribute("TotalNegotiationList", totalList);
						}
						return outDoc;	
				}
				else
					if(YFCUtils.equals(sTmpStr,"Y")) {
						bReadFromHistory = true;
					}
					else
						if(YFCUtils.equals(sTmpStr,"N")) {
							bReadFromHistory = false;
						}
			}
			PLTQueryBuilder qBldr = makeGetNegotiationListSQL(inElement,bReadFromHistory);
		
			
			// The page is capped at MaximumRecords, while countWithWhere counts every matching row
			// for TotalNumberOfRecords.
			int iMaxRecords = (YFCCommon.equals(0L,inElement.getIntAttribute("MaximumRecords")))?500:inElement.getIntAttribute("MaximumRecords");

			List NegList = new ArrayList();
			int foundRecords = 0;	
			boolean isHistory = bReadFromHistory;
			if(bReadFromHistory) {
				NegList = YFS_Negotiation_Hdr_HDBHome.getInstance().listWithWhere(oEnv,qBldr,iMaxRecords);
				foundRecords = YFS_Negotiation_Hdr_HDBHome.getInstance().countWithWhere(oEnv,qBldr);
			}				
			else {
				NegList = YFS_Negotiation_HdrDBHome.getInstance().listWithWhere(oEnv,qBldr,iMaxRecords);
				foundRecords = YFS_Negotiation_HdrDBHome.getInstance().countWithWhere(oEnv,qBldr);
			}			
		
			YFS_Negotiation_Hdr oNegotiation=null;
			if(NegList != null) {
				YFCElement templateRootNode = templateDoc.getDocumentElement();
				YFCNodeList templateNegotiationNodeList = templateRootNode.getElementsByTagName("Negotiation");
				YFCElement templateNegotiationNode = (YFCElement)templateNegotiationNodeList.item(0);


				// oNegotiation starts as a fresh instance, so LastNegotiationKey comes from the
				// last listed header, or from that empty instance when nothing matched.
				oNegotiation=YFS_Negotiation_Hdr.newInstance(oEnv);
				for(int i=0;i<NegList.size(); i++) {
					oNegotiation=(YFS_Negotiation_Hdr)NegList.get(i);
						
					YFCElement negotiationElement = oNegotiation.getXML(outDoc,templateNegotiationNode);
					// Each element is tagged with whether it came from the history table, so
					// merged "B" results can be told apart.
					negotiationElement.setAttribute("isHistory",isHistory);
					if (negotiationElement!=null) {
						outRootElement.appendChild(negotiationElement);
					}
				}
			
				if(templateRootNode.hasAttribute("TotalNegotiationList")) {
					outRootElement.setAttribute("TotalNegotiationList",String.valueOf(NegList.size()));
				}
				if(templateRootNode.hasAttribute("LastNegotiationKey")) {
					outRootElement.setAttribute("LastNegotiationKey",oNegotiation.getNegotiation_Hdr_Key());
				}		 	
			
				if (templateRootNode.hasAttribute("TotalNumberOfRecords")) {
					outRootElement.setAttribute("TotalNumberOfRecords", (foundRecords));
				}
				// LastRecordSet is "N" when the page is exactly full, e.g. 500 rows with a limit
				// of 500, and "Y" otherwise.
				if (iMaxRecords == NegList.size())
							outRootElement.setAttribute("LastRecordSet","N");
						else
							outRootElement.setAttribute("LastRecordSet","Y");
			}
			return outDoc;
		} finally {
			cat.endTimer("getNegotiationList");
		}
	}
	/**
	 * Uses TotalNegotiationList when the root has it, otherwise counts Negotiation elements; a
	 * void document or root counts as 0.
	 */
	private int getNumberOfNegotiationsFound(YFCDocument aDoc) {
		if(YFCCommon.isVoid(aDoc))
			return 0;
		YFCElement aDocElem = aDoc.getDocumentElement();
		if(YFCCommon.isVoid(aDocElem))
			return 0;
		return (aDocElem.hasAttribute("TotalNegotiationList")?aDocElem.getIntAttribute("TotalNegotiationList"):aDocElem.getElementsByTagName("Negotiation").getLength());
	}

	/**
	 * A void element or a MaximumRecords of 0 yields the default of 500.
	 */
	private int getMaxRecords(YFCElement oElem) {
		if(YFCCommon.isVoid(oElem))
			return 500;
		int iMax = oElem.getIntAttribute("MaximumRecords");
		return (YFCCommon.equals(iMax,0L)?500:iMax);
	}

	
	/**
	 * Resolves the template for this API and delegates; unlike the list and history APIs,
	 * exceptions propagate without rewrapping.
	 */
	public YFCDocument getNegotiationDetails(YFSContext oEnv, YFCDocument inDoc) {
		cat.beginTimer("getNegotiationDetails");
		if(YFCLogManager.verboseEnabled)cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(inDoc));
		
		YFCDocument outDoc = null;
		
		String sAPIName = "getNegotiationDetails"; 
		String sTemplateXml = "";
		YFCDocument templateDoc = YCPTemplateManager.getInstance().getTemplateDocument(oEnv,sAPIName,inDoc);
			
		outDoc = getNegotiationDetails(oEnv,inDoc,templateDoc);

		cat.endTimer("getNegotiationDetails");
		return outDoc;
	}
	
	/**
	 * A header key, when given, is the only condition. Otherwise enterprise code, negotiation
	 * number, header entity and header entity key are ANDed for each one present. The first
	 * condition goes after appendWhereByDefault and later ones after appendAND; the enterprise
	 * code is matched against the ENTERPRISE_KEY column.
	 */
	private PLTQueryBuilder buildGetNegDetailsWhereClause(String sEnterpriseCode,String sNegotiationNo,String sHeaderEntity,String sHeaderEntityKey,String sNegotiationHeaderKey) {
		if(YFCLogManager.verboseEnabled)cat.verbose("Parameters:" + sEnterpriseCode + ":" + sNegotiationNo + ":" + sHeaderEntity + ":" + sHeaderEntityKey + ":" + sNegotiationHeaderKey);
		PLTQueryBuilder qry = new PLTQueryBuilder(false);
		if(!YFCUtils.isVoid(sNegotiationHeaderKey)) {
			if (qry.hasQueryAdded()) {
				qry.appendAND().appendString("NEGOTIATION_HDR_KEY", "=", sNegotiationHeaderKey);
			}
			else {
				qry.appendWhereByDefault();
				qry.appendString("NEGOTIATION_HDR_KEY", "=", sNegotiationHeaderKey);
			}
		}
		else {
			if(!YFCUtils.isVoid(sEnterpriseCode)) {
				if (qry.hasQueryAdded()) {
					qry.appendAND().appendString("ENTERPRISE_KEY", "=", sEnterpriseCode);
				}
				else {
					qry.appendWhereByDefault();
					qry.appendString("ENTERPRISE_KEY", "=", sEnterpriseCode);
				}
			}
			if(!YFCUtils.isVoid(sNegotiationNo)) {
				if (qry.hasQueryAdded()) {
					qry.appendAND().appendString("NEGOTIATION_NO", "=", sNegotiationNo);
				}
				else {
					qry.appendWhereByDefault();
					qry.appendString("NEGOTIATION_NO", "=", sNegotiationNo);
				}
				
			}
			if(!YFCUtils.isVoid(sHeaderEntity)) {
				if (qry.hasQueryAdded()) {
					qry.appendAND().appendString("HEADER_ENTITY", "=", sHeaderEntity);
				}
				else {
					qry.appendWhereByDefault();
					qry.appendString("HEADER_ENTITY", "=", sHeaderEntity);
				}
				
			}
			if(!YFCUtils.isVoid(sHeaderEntityKey)) {
				if (qry.hasQueryAdded()) {
					qry.appendAND().appendString("HEADER_ENTITY_KEY", "=", sHeaderEntityKey);
				}
				else {
					qry.appendWhereByDefault();
					qry.appendString("HEADER_ENTITY_KEY", "=", sHeaderEntityKey);
				}
				
			}
		}
		return qry;
	}
	
	
	private YFCDocument getNegotiationDetails(YFSContext oEnv, YFCDocument inDoc, YFCDocument templateDoc) {
		if(YFCLogManager.verboseEnabled)cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(inDoc) + ":" + YFCLogUtil.toString(templateDoc));
		
		
		YFCDocument outDoc = YFCDocument.createDocument("Negotiations");
		outDoc.setLocale(oEnv.getYFCLocale());
		YFCElement outRootElement = outDoc.getDocumentElement();
		YFCElement inElement = inDoc.getDocumentElement();
		String sEnterpriseCode = (String)inElement.getAttribute("EnterpriseCode");
		String sNegotiationNo = (String)inElement.getAttribute("NegotiationNo");
		String sHeaderEntity = (String)inElement.getAttribute("HeaderEntity");
		String sHeaderEntityKey = (String)inElement.getAttribute("HeaderEntityKey");
		String sNegotiationHeaderKey = (String)inElement.getAttribute("NegotiationHeaderKey");

		// At least one of the five identifiers is required, otherwise YCP0042; an empty filter
		// would otherwise list every negotiation.
		if(YFCUtils.isVoid(sEnterpriseCode) && YFCUtils.isVoid(sNegotiationNo) && YFCUtils.isVoid(sHeaderEntity) &&
			YFCUtils.isVoid(sHeaderEntityKey) && YFCUtils.isVoid(sNegotiationHeaderKey)) {
			YFCException ex = new YFCException("YCP0042");
			ex.setAttribute("YCPNegotiationManager","getNegotiationDetails");
			throw(ex);
		}
		PLTQueryBuilder sWhereClause = buildGetNegDetailsWhereClause(sEnterpriseCode,sNegotiationNo,sHeaderEntity,sHeaderEntityKey,sNegotiationHeaderKey);
		if (sWhereClause.hasQueryAdded()) {
			// Matching headers are listed without a row limit, and each one loads all its
			// responses before being rendered through the first Negotiation element of the
			// template.
			List NegList = YFS_Negotiation_HdrDBHome.getInstance().listWithWhere(oEnv,sWhereClause,Integer.MAX_VALUE);

			if (NegList.size()>0) {
				YFCElement templateRootNode = templateDoc.getDocumentElement();
				YFCNodeList templateNegotiationNodeList = templateRootNode.getElementsByTagName("Negotiation");
				YFCElement templateNegotiationNode = (YFCElement)templateNegotiationNodeList.item(0);
				Iterator i=NegList.iterator();
				while (i.hasNext()) {
					YFS_Negotiation_Hdr oNegotiation=(YFS_Negotiation_Hdr)i.next();
					oNegotiation.loadAllResponses();
					YFCElement negotiationElement = oNegotiation.getXML(outDoc,templateNegotiationNode);
					if (negotiationElement!=null) {
						outRootElement.appendChild(negotiationElement);
					}
				}
			}
		}
		return outDoc;
	}

	
	/**
	 * Reads a header by primary key with a plain select, since a null select method takes the
	 * default branch.
	 */
	public static YFS_Negotiation_Hdr readNegotiationHdrWithKey(YFSContext oEnv,String sNegotiationHdrKey) {
		if(YFCLogManager.verboseEnabled)cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sNegotiationHdrKey);
		
		return readNegotiationHdr(oEnv,null,null,sNegotiationHdrKey,null);
		
	}
	
	public static YFS_Negotiation_Hdr readNegotiationHdr(YFSContext oEnv,String sEnterpriseCode,String sNegotiationNo) {
		if(YFCLogManager.verboseEnabled)cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sEnterpriseCode + ":" + sNegotiationNo);
		
		// A null enterprise code is replaced by a single space before querying ENTERPRISE_KEY; at
		// most one row is read, and none found throws YCP0045 with the table, number and
		// enterprise attached.
		if(sEnterpriseCode==null) {
			sEnterpriseCode = " ";
		}
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("ENTERPRISE_KEY","=",sEnterpriseCode);
		qry.appendAND().appendString("NEGOTIATION_NO","=",sNegotiationNo);
		List NegList = YFS_Negotiation_HdrDBHome.getInstance().listWithWhere(oEnv,qry,1);
		if (NegList.size()<=0) {
			YFCException ex = new YFCException("YCP0045");
			ex.setAttribute("TABLE_NAME","YFS_NEGOTIATION_HDR");
			ex.setAttribute("NegotiationNo",sNegotiationNo);
			ex.setAttribute("EnterpriseKey",sEnterpriseCode);
			throw(ex);
		}	
		
		return (YFS_Negotiation_Hdr)NegList.get(0);
	}
	
	
	
	/**
	 * The header key, when given, is used directly; otherwise the key is found through enterprise
	 * code and number and the row is read again by primary key. "WAIT" selects for update with
	 * wait, "NO_WAIT" selects for update, and anything else does a plain select; a missing row
	 * throws YCP0014.
	 */
	public static YFS_Negotiation_Hdr readNegotiationHdr(YFSContext oEnv,String sEnterpriseCode,String sNegotiationNo,String sNegotiationHdrKey,String sSelectMethod) {
		if(YFCLogManager.verboseEnabled)cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sEnterpriseCode + ":" + sNegotiationNo + ":" + sNegotiationHdrKey + ":" + sSelectMethod);
		
		String sTempKey;
		
		if(isVoid(sNegotiationHdrKey)) {
			YFS_Negotiation_Hdr oNegotiation = readNegotiationHdr(oEnv,sEnterpriseCode,sNegotiationNo);
			sTempKey = oNegotiation.getNegotiation_Hdr_Key();
		}
		else {
			sTempKey = sNegotiationHdrKey;
		}
		
		YFS_Negotiation_Hdr oNegotiation;
		
		if (equals("WAIT",sSelectMethod)) {
			oNegotiation = YFS_Negotiation_HdrDBHome.getInstance().selectWithPKForUpdWait(oEnv, sTempKey);
		}
		else {
			if(equals("NO_WAIT",sSelectMethod)) {
				oNegotiation = YFS_Negotiation_HdrDBHome.getInstance().selectWithPKForUpd(oEnv, sTempKey);
			} else {
				oNegotiation = YFS_Negotiation_HdrDBHome.getInstance().selectWithPK(oEnv, sTempKey);
			}	
		}
		
		
		if(oNegotiation == null){ 	
			YFCException ex = new YFCException("YCP0014");
			ex.setAttribute("YCPNegotiationManager","readNegotiationHdr");
			throw(ex);
		}	
		return oNegotiation;
	}
	
	/**
	 * The given rule value is matched against NEGOTIATION_RULE_KEY; no row throws YCP0028.
	 */
	private YFS_Negotiation_Rule readNegotiationRule(YFSContext oEnv,String sNegRule) {
		if(YFCLogManager.verboseEnabled)cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sNegRule);
		
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("NEGOTIATION_RULE_KEY","=",sNegRule);
		YFS_Negotiation_Rule oNegRule = YFS_Negotiation_RuleDBHome.getInstance().selectWithWhere(oEnv, qry);
		if(oNegRule == null){
			YFCException ex = new YFCException("YCP0028");
			ex.setAttribute("NegotiationRule",sNegRule);
			ex.setAttribute("YCPNegotiationManager","readNegotiationRule");
			throw(ex);
		}
		return oNegRule;
	}
	
	
	
	
	/**
	 * Raises the ON_FAILURE event only when the event manager requires it for this transaction,
	 * passing the original input document and the negotiation's condition data as key data. A
	 * false return or an exception from raiseEvent throws YFS10052.
	 */
	private void raiseNegotiationOnFailureEvent(YFSContext oEnv, YFCDocument inXMLDoc, YFS_Negotiation_Hdr oNegotiation, Exception ex, String TranId, String EventId)
	{
		cat.beginTimer("raiseNegotiationOnFailureEvent");
		if(YFCLogManager.verboseEnabled)cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(inXMLDoc) + ":" + YFCLogUtil.toString(oNegotiation) + ":" + YFCLogUtil.toString(ex) + ":" + TranId + ":" + EventId);
			
		YFSEventManager oEventManager = new YFSEventManager();
		if(oEventManager.isRaiseEventReqd(oEnv, TranId, EventId)) {
			boolean bContinueTxn = true;
			YFCDataBuf sKeyData = oNegotiation.getNegotiationConditionDataBuf(oEnv);
			// The exception's stack trace is printed into a string and set as the value of a new
			// StackTrace element made by the input document.
			StringWriter sw = new StringWriter();
			YFCElement e1 = inXMLDoc.createElement("StackTrace");
			PrintWriter pw = new PrintWriter(sw);
			ex.printStackTrace(pw);
			pw.close();
			e1.setNodeValue(sw.toString());

			try {
				bContinueTxn = oEventManager.raiseEvent(oEnv, sKeyData, inXMLDoc, TranId, EventId, " ");
			} catch (Exception exc) {
				YFCException exx = new YFCException(exc,"YFS10052");
				exx.setAttribute("YCPNegotiationManager","raiseNegotiationOnFailureEvent");
				throw(exx);
			}
			if(!bContinueTxn) {
				YFCException exx = new YFCException("YFS10052");
				exx.setAttribute("YCPNegotiationManager","raiseNegotiationOnFailureEvent");
				throw(exx);
			}
		}
		
		cat.endTimer("raiseNegotiationOnFailureEvent");
	}
	
	
		
	
	/**
	 * The returned document is the full negotiation details read back by header key and is built
	 * even when no event is needed, since createNegotiation returns it to the caller.
	 */
	private YFCDocument raiseNegotiationOnSuccessEvent(YFSContext oEnv, YFS_Negotiation_Hdr oNegotiation, String TranId, String EventId)
	{
		cat.beginTimer("raiseNegotiationOnSuccessEvent");
		
		if(YFCLogManager.verboseEnabled)cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(oNegotiation) +
				":" + TranId + ":" + EventId);
		
		YFCDocument outDoc = YFCDocument.createDocument();
		
		YFCElement negotiationElement = outDoc.createElement("Negotiation");
		negotiationElement.setAttribute("NegotiationHeaderKey",oNegotiation.getNegotiation_Hdr_Key());
		outDoc.appendChild(negotiationElement);
		outDoc = getNegotiationDetails(oEnv,outDoc);
		
		YFSEventManager oEventManager = new YFSEventManager();
		// The event is raised with the negotiation's condition data; a false return or any
		// exception throws YFS10052, which the caller's catch block turns into a failure event.
		if(oEventManager.isRaiseEventReqd(oEnv, TranId, EventId)) {
			boolean bContinueTxn = true;
			try {
				YFCDataBuf sKeyData = new YFCDataBuf();
				sKeyData = oNegotiation.getNegotiationConditionDataBuf(oEnv);
				
				bContinueTxn = oEventManager.raiseEvent(oEnv, sKeyData, outDoc, TranId, EventId, "");
			} catch (Exception ex) {
				YFCException exx = new YFCException(ex,"YFS10052");
				exx.setAttribute("YCPNegotiationManager","raiseNegotiationOnSuccessEvent");
				throw(exx);
			}
			if(!bContinueTxn) {
				YFCException exx = new YFCException("YFS10052");
				exx.setAttribute("YCPNegotiationManager","raiseNegotiationOnSuccessEvent");
				throw(exx);
			}
		}
		
		cat.endTimer("raiseNegotiationOnSuccessEvent");
		return outDoc;
	}
	
	
	
	
	
	/**
	 * The ON_FAILURE event is raised with empty key data and with the document that owns the
	 * original response element, so it carries the caller's input rather than the rebuilt checkXML
	 * copy.
	 */
	private void raiseResponseOnFailureEvent(YFSContext oEnv, YFCElement inXMLDoc, YFS_Response oResponse, Exception ex, String TranId, String EventId)
	{
		cat.beginTimer("raiseResponseOnFailureEvent");
		if(YFCLogManager.verboseEnabled)cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(inXMLDoc) + ":" + YFCLogUtil.toString(oResponse) + ":" + YFCLogUtil.toString(ex) + ":" + TranId + ":" + EventId);
		
		YFSEventManager oEventManager = new YFSEventManager();
		if(oEventManager.isRaiseEventReqd(oEnv, TranId, EventId)) {
			boolean bContinueTxn = true;
			YFCDataBuf sKeyData = new YFCDataBuf();
			
			StringWriter sw = new StringWriter();
			YFCElement e1 = inXMLDoc.getOwnerDocument().createElement("StackTrace");
			PrintWriter pw = new PrintWriter(sw);
			ex.printStackTrace(pw);
			pw.close();
			e1.setNodeValue(sw.toString());

			try {
				bContinueTxn = oEventManager.raiseEvent(oEnv, sKeyData, inXMLDoc.getOwnerDocument(), TranId, EventId, " ");
			} catch (Exception exc) {
				YFCException exx = new YFCException(exc,"YFS10052");
				exx.setAttribute("YCPNegotiationManager","raiseResponseOnFailureEvent");
				throw(exx);
			}
			if(!bContinueTxn) {
				YFCException exx = new YFCException("YFS10052");
				exx.setAttribute("YCPNegotiationManager","raiseResponseOnFailureEvent");
				throw(exx);
			}
	
		}
		cat.endTimer("raiseResponseOnFailureEvent");
	}
	
	
	
	/**
	 * Renders the processed response through the template of createInitiatorResponse or
	 * createNegotiatorResponse, depending on the side; this document is both the event payload and
	 * the API result.
	 */
	private YFCDocument raiseResponseOnSuccessEvent(YFSContext oEnv, YFS_Response oResponse, String sResponseType, String TranId, String EventId)
	{
		cat.beginTimer("raiseResponseOnSuccessEvent");
		if(YFCLogManager.verboseEnabled)cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(oResponse) + ":" +
									TranId + ":" + EventId);
		
		YFSEventManager oEventManager = new YFSEventManager();
		YFCDocument outDoc=YFCDocument.createDocument();
		String sAPIName="";
		if (YFCUtils.equals(sResponseType,"Initiator"))
			sAPIName="createInitiatorResponse";
		else
			sAPIName="createNegotiatorResponse";
		YFCDocument templateDoc = YCPTemplateManager.getInstance().getTemplateDocument(oEnv,sAPIName,null);
		YFCElement negotiationTemplate = templateDoc.getDocumentElement();
		outDoc.setLocale(oEnv.getYFCLocale());
		YFCElement responseElement = oResponse.getXML(outDoc,negotiationTemplate);
		if(responseElement != null) {
			outDoc.appendChild(responseElement);
		}
		
		if(oEventManager.isRaiseEventReqd(oEnv, TranId, EventId)) {
			boolean bContinueTxn = true;
			try { 
				YFCDataBuf sKeyData = new YFCDataBuf();
				// Key data comes from the negotiation header attached in processCreateResponse, so
				// this method must only run after that step has set it.
				sKeyData = oResponse.getNegotiation_Hdr().getNegotiationConditionDataBuf(oEnv);
				
				bContinueTxn = oEventManager.raiseEvent(oEnv, sKeyData, outDoc, TranId, EventId, "");
			} catch (Exception ex) {
				YFCException exx = new YFCException(ex,"YFS10052");
				exx.setAttribute("YCPNegotiationManager","raiseResponseOnSuccessEvent");
				throw(exx);
			}
			if(!bContinueTxn) {
				YFCException exx = new YFCException("YFS10052");
				exx.setAttribute("YCPNegotiationManager","raiseResponseOnSuccessEvent");
				throw(exx);
			}
		}
		
		cat.endTimer("raiseResponseOnSuccessEvent");
		
		return outDoc;
		
	}
  
}
