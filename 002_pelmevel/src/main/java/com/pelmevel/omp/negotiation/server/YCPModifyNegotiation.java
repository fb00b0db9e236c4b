/*
 * Applies a batch of changes to stored negotiations described by a ModifyNegotiation XML document.
 * modifyNegotiation checks the root, stores the request's flags in instance fields, and passes
 * each child element to processNegotiation. processNegotiation re-reads the negotiation header for
 * every change and sends it either to a header-level handler (add line, status, expiration date,
 * extended attributes) or to a line-level attribute handler. Each change is first checked against
 * the negotiation's status through isNegotiationModifiable and then saved through the DB home
 * classes. After each successful change an ON_SUCCESS event may be raised and workflow completion
 * is registered; on any failure an ON_FAILURE event may be raised and the error is rethrown, which
 * stops the batch.
 */
package com.pelmevel.omp.negotiation.server;

import com.pelmevel.omp.business.YFSBusinessCommon;
import com.pelmevel.omp.business.order.wf.YFSOrderWorkFlowManager;
import com.pelmevel.shared.dbclasses.YFS_Negotiation_HdrDBHome;
import com.pelmevel.shared.dbclasses.YFS_Negotiation_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_StatusDBHome;
import com.pelmevel.shared.dbi.YFS_Negotiation_Hdr;
import com.pelmevel.shared.dbi.YFS_Negotiation_Line;
import com.pelmevel.shared.dbi.YFS_Response;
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
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.ycp.wf.server.YSCStatusModification;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEventManager;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

/**
 * The four fields below are filled by extractTransactionFlags on each modifyNegotiation call and
 * read by the processing methods. An instance therefore carries the flags of the request it is
 * currently handling.
 */
public class YCPModifyNegotiation extends YFCObject implements
		YCPConsts, YCPErrors, YCPStatusDefns, YCPTransactionEvents,
		YCPAPILiterals {

	/**
	 * Transaction id from the root element, used for status moves, workflow lookups and event
	 * raising; it is never void once extractTransactionFlags returns.
	 */
	private String _sTransaction = "";
	/**
	 * Read from the root's UserId attribute and may be void.
	 */
	private String _sUserId = "";
	/**
	 * Lock mode passed to readNegotiationHdr; it defaults to NO_WAIT when the request omits it.
	 */
	private String _sSelectMethod = "";
	/**
	 * True only when the root's Override attribute is exactly "Y"; it is passed to every
	 * modifiability check.
	 */
	private boolean _bOverride;

	/**
	 * One logger shared by all instances; the timers opened on it are keyed by method name.
	 */
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YCPModifyNegotiation.class);

	/**
	 * The root must be present and named ModifyNegotiation, otherwise YCP0042 is thrown before any
	 * field is set. A root with no children still needs a TransactionId, because the flags are
	 * extracted first; such a request then changes nothing. The timer is closed in finally, so a
	 * failure in any negotiation still ends it.
	 */
	public void modifyNegotiation(YFSContext oEnv, YFCDocument inXMLDoc) {

		cat.beginTimer("modifyNegotiation");
		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv)
					+ ":" + YFCLogUtil.toString(inXMLDoc));
		}

		try {
			YFCElement root = inXMLDoc.getDocumentElement();

			if (root == null) {
				YFCException yex = new YFCException(
						"YCP0042");
				yex.setAttribute("YCPModifyNegotiation", "modifyNegotiation");
				throw yex;
			}

			// The node name comparison is exact, so a root with a differently cased name is
			// refused with the same YCP0042 as a missing root.
			if (!YFCUtils.equals(root.getNodeName(), "ModifyNegotiation")) {
				YFCException yex = new YFCException(
						"YCP0042");
				yex.setAttribute("YCPModifyNegotiation", "modifyNegotiation");
				throw yex;
			}
			// This must run before the loop, because processNegotiation and the methods below it
			// read the fields set here.
			extractTransactionFlags(oEnv, root);

			// Each child element is one negotiation. Nothing here catches an exception, so a
			// failure in one negotiation stops all remaining children.
			for (Iterator i = root.getChildren(); i.hasNext();) {

				YFCElement negotiation = (YFCElement) i.next();
				processNegotiation(oEnv, negotiation);
			}
		} finally {
			cat.endTimer("modifyNegotiation");
		}
	}

	/**
	 * Resets all four fields from the root on every call, so flags from an earlier request on the
	 * same instance never carry over. A void TransactionId raises YCP0015. Override is
	 * case-sensitive, so "y" or "Yes" leave it false.
	 */
	private void extractTransactionFlags(YFSContext oEnv, YFCElement root) {
		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv)
					+ ":" + YFCLogUtil.toString(root));
		}

		_sTransaction = root.getAttribute("TransactionId");
		if (isVoid(_sTransaction)) {
			YFCException yex = new YFCException("YCP0015");
			yex.setAttribute("YCPModifyNegotiation",
					"extractTransactionFlags");
			throw yex;
		}

		String sTemp = root.getAttribute("Override");
		if ("Y".equals(sTemp)) {
			_bOverride = true;
		} else {
			_bOverride = false;
		}
		_sUserId = root.getAttribute("UserId");

		_sSelectMethod = root.getAttribute("SelectMethod");
		if (isVoid(_sSelectMethod)) {
			_sSelectMethod = "NO_WAIT";
		}
	}

	/**
	 * Identifies the negotiation by the EnterpriseCode, NegotiationNo and NegotiationHeaderKey on
	 * the element. Each child of the element is then one modification: a NegotiationLine child
	 * goes to processLineModification and a child with any other name goes to
	 * processOneModification.
	 */
	private void processNegotiation(YFSContext oEnv,
			YFCElement negotiation) {

		cat.beginTimer("processNegotiation");
		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv)
					+ ":" + YFCLogUtil.toString(negotiation));
		}

		try {
			YFCDocument outDoc = YFCDocument.createDocument();
			String sEnterpriseCode = negotiation.getAttribute("EnterpriseCode");
			String sNegotiationNo = negotiation.getAttribute("NegotiationNo");
			String sNegotiationHdrKey = negotiation.getAttribute("NegotiationHeaderKey");

			for (Iterator i = negotiation.getChildren(); i.hasNext();) {
				YFCElement oneModification = (YFCElement) i.next();
				try {	
					// The header is read inside the loop, so every modification starts from the
					// header as readNegotiationHdr returns it at that moment, after the previous
					// modification has been saved.
					YFS_Negotiation_Hdr oNegotiation = YCPNegotiationManager.readNegotiationHdr(oEnv,
								sEnterpriseCode, sNegotiationNo, sNegotiationHdrKey,
								_sSelectMethod);

					if (YFCUtils.equals("NegotiationLine", oneModification.getNodeName())) {
						processLineModification(oEnv, oNegotiation, oneModification);
					} else {
						processOneModification(oEnv, oNegotiation, oneModification);
					}

					// Raised after the change is applied and before workflow registration. If the
					// event says the transaction must not continue, the thrown exception lands in
					// the catch below and also triggers the failure event.
					outDoc = raiseModifyNegotiationOnSuccessEvent(oEnv,
						oNegotiation, _sTransaction, "ON_SUCCESS");
					// check for negotiation workflow

					YFS_Task_Queue oTaskQueue = null;
					List colPipelineStatusStruct = new ArrayList();
					List colPipelineKey = new ArrayList();
					// The workflow lookups work on a single pipeline, the one stored on the
					// header.
					colPipelineKey.add(oNegotiation.getPipeline_Key());
					if (cat.isDebugEnabled()) cat.debug("_sTransaction " + _sTransaction);
					if (cat.isDebugEnabled()) cat.debug("Header Entity " + oNegotiation.getHeader_Entity());
					String sTranId = oNegotiation.getNegotiationTranId(oEnv, oNegotiation.getHeader_Entity(),"MODIFY_ORD_NEGOTIATION");
					if (cat.isDebugEnabled()) cat.debug("sTranId " + sTranId);
					// The pickup statuses for this pipeline and transaction are only logged below.
					colPipelineStatusStruct = YFSWorkFlowManager.getPickupStatus(oEnv,colPipelineKey,
							_sTransaction);
					YFSPipelineStatusStruct oPipelineStatus =null;
					List colPipelineDropStatusStruct = new ArrayList();

					YFCDataBuf conditionBuf =oNegotiation.getNegotiationConditionDataBuf(oEnv);
					// The from status and the base status are both the header's current status,
					// which a status change above has already updated in memory. The drop entries
					// collected in colPipelineDropStatusStruct are what the message data below is
					// built from.
					oPipelineStatus = YFSWorkFlowManager.getDropStatus(oEnv,
							oNegotiation.getStatus(),_sTransaction,
							oNegotiation.getStatus(),conditionBuf,
							oNegotiation.getPipeline_Key(),
							colPipelineDropStatusStruct);

					// Log the drop status of each picked-up pipeline
					for (Iterator j = colPipelineStatusStruct.iterator(); j.hasNext();) {
						YFSPipelineStatusStruct oPipelineStatusStruct = (YFSPipelineStatusStruct) j.next();
						if (cat.isDebugEnabled()) cat.debug("Pipeline Drop Status " +
							oPipelineStatusStruct.sDropStatus);
					}

					if (cat.isDebugEnabled()) cat.debug("Negotiation Hdr Key" + oNegotiation.getNegotiation_Hdr_Key());
					if (cat.isDebugEnabled()) cat.debug("Negotiation pipeline Key" + oNegotiation.getPipeline_Key());

					// Completion is registered once per modification, so a negotiation with three
					// changes registers three times.
					YFSWorkFlowMessageData oWFMessageData = oNegotiation.makeWFMessageData(colPipelineDropStatusStruct);
					YFSOrderWorkFlowManager.registerOrderProcessCompletion(oEnv, null, false, null, oWFMessageData, false);

				} catch (Exception ex) {
					// Any failure of this modification, including ones already wrapped by the
					// helper methods, is rewrapped as YCP0004 with the original as its cause. If
					// raising the failure event itself throws, that exception propagates instead
					// of this one.
					YFCException yex = new YFCException(ex,
							"YCP0004");
					// RaiseEvent for modifyNegotiation OnFailure
						raiseModifyNegotiationOnFailureEvent(oEnv, negotiation, yex,
							_sTransaction, "ON_FAILURE");
					yex.setAttribute("YCPModifyNegotiation",
							"processNegotiation");
					throw yex;
				}
			} // End of for loop

		} finally {
			cat.endTimer("processNegotiation");
		}
	}
	
	/**
	 * Builds a Negotiation document keyed by the header key and expands it through
	 * getNegotiationDetails; the document is built and returned whether or not the event is
	 * configured. When isRaiseEventReqd holds, the event is raised with the negotiation's
	 * condition buffer as key data. An exception from raiseEvent, or a false return meaning the
	 * transaction must not continue, becomes YFS10052.
	 */
	private YFCDocument raiseModifyNegotiationOnSuccessEvent(YFSContext oEnv,
			YFS_Negotiation_Hdr oNegotiation, String TranId, String EventId) {

		cat.beginTimer("raiseModifyNegotiationOnSuccessEvent");
		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv)
					+ ":" + YFCLogUtil.toString(oNegotiation) + ":" +
					TranId + ":" + EventId);
		}

		YFCDocument outDoc = YFCDocument.createDocument();
		YFCElement negotiationElement = outDoc.createElement("Negotiation");
		negotiationElement.setAttribute("NegotiationHeaderKey",
				oNegotiation.getNegotiation_Hdr_Key());
		outDoc.appendChild(negotiationElement);

		YCPNegotiationManager oNegManager = new YCPNegotiationManager();
		outDoc = oNegManager.getNegotiationDetails(oEnv, outDoc);

		YFSEventManager oEventManager = new YFSEventManager();
		if (oEventManager.isRaiseEventReqd(oEnv, TranId, EventId)) {

			// boolean whether or not transaction continues after interaction
			boolean bContinueTxn = true;
			try {
				YFCDataBuf sKeyData = new YFCDataBuf();

				sKeyData = oNegotiation.getNegotiationConditionDataBuf(oEnv);
				bContinueTxn = oEventManager.raiseEvent(oEnv, sKeyData, outDoc,
						TranId, EventId, "");
			} catch (Exception ex) {
				YFCException yex = new YFCException(ex,
						"YFS10052");
				yex.setAttribute("YCPModifyNegotiation",
						"raiseModifyNegotiationOnSuccessEvent");
				throw yex;
			}

			if (!bContinueTxn) {
				YFCException yex = new YFCException(
						"YFS10052");
				yex.setAttribute("YCPModifyNegotiation",
						"raiseModifyNegotiationOnSuccessEvent");
				throw yex;
			}
		}
		cat.endTimer("raiseModifyNegotiationOnSuccessEvent");
		return outDoc;
	}

	/**
	 * When the event is configured, builds a ModifyNegotiation document holding the request's
	 * negotiation element and raises the failure event with an empty key buffer. As on the success
	 * path, a thrown exception or a false continue flag becomes YFS10052.
	 */
	private void raiseModifyNegotiationOnFailureEvent(YFSContext oEnv,
			YFCElement negotiation, Exception ex, String TranId, String EventId) {

		cat.beginTimer("raiseModifyNegotiationOnFailureEvent");
		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv)
					+ ":" + YFCLogUtil.toString(negotiation) + ":" +
					YFCLogUtil.toString(ex) + ":" + TranId + ":" + EventId);
		}

		YFSEventManager oEventManager = new YFSEventManager();
		if (oEventManager.isRaiseEventReqd(oEnv, TranId, EventId)) {

			boolean bContinueTxn = true;
			YFCDataBuf sKeyData = new YFCDataBuf();
			YFCDocument outDoc = YFCDocument.createDocument();
			YFCElement negotiationElement = outDoc
					.createElement("ModifyNegotiation");
			negotiationElement.importNode(negotiation);
			outDoc.appendChild(negotiationElement);

			StringWriter sw = new StringWriter();
			YFCElement e1 = outDoc.createElement("StackTrace");
			PrintWriter pw = new PrintWriter(sw);
			ex.printStackTrace(pw);
			pw.close();
			e1.setNodeValue((String) sw.toString());

			try {
				bContinueTxn = oEventManager.raiseEvent(oEnv, sKeyData, outDoc,
						TranId, EventId, " ");
			} catch (Exception exx) {
				YFCException yex = new YFCException(exx,
						"YFS10052");
				yex.setAttribute("YCPModifyNegotiation",
						"raiseModifyNegotiationOnFailureEvent");
				throw yex;
			}

			if (!bContinueTxn) {
				YFCException yex = new YFCException(
						"YFS10052");
				yex.setAttribute("YCPModifyNegotiation",
						"raiseModifyNegotiationOnFailureEvent");
				throw yex;
			}
		}
		cat.endTimer("raiseModifyNegotiationOnFailureEvent");
	}

	/**
	 * Maps the element name to a modification type, checks that type at NEGOTIATION level against
	 * the current status and the override flag, and only then runs the matching change. A refused
	 * change throws YCP0009 carrying the type, level and status. An unrecognised element name
	 * gives a null type; if the status check still allows it, no branch matches and this method
	 * leaves the header unchanged.
	 */
	private void processOneModification(YFSContext oEnv, YFS_Negotiation_Hdr oNegotiation, YFCElement oneModification) {

		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv)
					+ ":" + YFCLogUtil.toString(oNegotiation) + ":" + YFCLogUtil.toString(oneModification));
		}

		String sModificationType = getModificationType(oneModification);
		String sModificationLevel = "NEGOTIATION";
		boolean isValidModification = isNegotiationModifiable(oEnv, oNegotiation, null, sModificationLevel, sModificationType, _bOverride);
		if (!isValidModification) {
			YFCException yex = new YFCException("YCP0009");
			yex.setAttribute("YFSModifyNegotiatin", "processOneModification");
			yex.setAttribute("MODIFICATION_TYPE", sModificationType);
			yex.setAttribute("MODIFICATION_LEVEL", sModificationLevel);
			yex.setAttribute("Status", oNegotiation.getStatus());
			throw yex;
		}

		if (YFCUtils.equals(sModificationType, "ADD_LINE")) {
			addLine(oEnv, oNegotiation, oneModification);
		}
		else if (YFCUtils.equals(sModificationType, "CHANGE_STATUS")) {
			changeStatus(oEnv, oNegotiation, oneModification);
		}
		else if (YFCUtils.equals(sModificationType, "CHANGE_EXPIRATION_DATE")) {
			changeExpirationDate(oEnv, oNegotiation, oneModification);
		}
		else if (YFCUtils.equals(sModificationType, "OTHERS")) {
			changeAttributes(oEnv, oNegotiation, oneModification);
		}
	}

	/**
	 * Finds the stored line whose LineEntity, LineEntityKey, PrimeLineNo and SubLineNo all equal
	 * the request's values; if none matches, YCP0033 is thrown. Each child is then checked at
	 * NEGOTIATION_LINE level, and a refused child throws YCP0009. Only ChangeAttributes children
	 * change anything; other accepted types pass through without effect.
	 */
	public void processLineModification(YFSContext oEnv, YFS_Negotiation_Hdr oNegotiation, YFCElement negotiationLineNode) {

		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv)
					+ ":" + YFCLogUtil.toString(oNegotiation) + ":" + YFCLogUtil.toString(negotiationLineNode));
		}

		String sLineEntity = negotiationLineNode.getAttribute("LineEntity");
		String sLineEntityKey = negotiationLineNode.getAttribute("LineEntityKey");
		long sPrimeLineNo = negotiationLineNode.getLongAttribute("PrimeLineNo");
		long sSubLineNo = negotiationLineNode.getLongAttribute("SubLineNo");
		//Get the corresponding Negotiation line
		boolean isNegotiationLineFound = false;
		YFS_Negotiation_Line oNegotiationLine =null;
		// The scan stops at the first match. When nothing matches, oNegotiationLine holds the last
		// line examined, which is why the found flag, not the variable, decides the error below.
		for(Iterator i = oNegotiation.getNegotiation_LineList().iterator(); !isNegotiationLineFound &&i.hasNext();)	{
			oNegotiationLine = (YFS_Negotiation_Line)i.next();
			if(YFCUtils.equals(sLineEntity,oNegotiationLine.getLine_Entity())
					&& YFCUtils.equals(sLineEntityKey,oNegotiationLine.getLine_Entity_Key())
					&& sPrimeLineNo == oNegotiationLine.getPrime_Line_No()
					&& sSubLineNo == oNegotiationLine.getSub_Line_No()){
				isNegotiationLineFound =true;
				break;
			}
		}

		if(!isNegotiationLineFound){
			YFCException ex = new YFCException("YCP0033");
			ex.setAttribute("YCPModifyNegotiation","processLineModification");
			throw ex;
		}
		//Now process all the elements one by one
		for (Iterator i = negotiationLineNode.getChildren(); i.hasNext();) {
			YFCElement oneLineModification = (YFCElement) i.next();
			String sModificationType = getModificationType(oneLineModification);
			String sModificationLevel = "NEGOTIATION_LINE";
			boolean isValidModification = isNegotiationModifiable(oEnv, oNegotiation, oNegotiationLine, sModificationLevel, 
																	sModificationType, _bOverride);
			if (!isValidModification) {
				YFCException yex = new YFCException("YCP0009");
				yex.setAttribute("YFSModifyNegotiatin", "processLineModification");
				yex.setAttribute("MODIFICATION_TYPE", sModificationType);
				yex.setAttribute("MODIFICATION_LEVEL", sModificationLevel);
				yex.setAttribute("Status", oNegotiation.getStatus());
				throw yex;
			}

			if (YFCUtils.equals(sModificationType, "OTHERS")) {
						changeLineAttributes(oEnv, oNegotiationLine, oneLineModification);
			}
		}
	}

	/**
	 * Maps request element names to modification type codes: AddLine to ADD_LINE, ChangeStatus to
	 * CHANGE_STATUS, ChangeExpirationDate to CHANGE_EXPIRATION_DATE and ChangeAttributes to
	 * OTHERS. Any other name, including NegotiationLine, returns null.
	 */
	private String getModificationType(YFCElement oneModification) {

		if (cat.isVerboseEnabled())	{
			cat.verbose("Parameters:" + YFCLogUtil.toString(oneModification));
		}

		String nodeName = oneModification.getNodeName();
		String sModificationType = null;

		if ("AddLine".equals(nodeName)) {
			sModificationType = "ADD_LINE";
		}else if ("ChangeStatus".equals(oneModification.getNodeName())) {
			sModificationType = "CHANGE_STATUS";
		}else if ("ChangeExpirationDate".equals(oneModification.getNodeName())) {
			sModificationType = "CHANGE_EXPIRATION_DATE";
		}else if ("ChangeAttributes".equals(oneModification.getNodeName())) {
			sModificationType = "OTHERS";
		}
		return sModificationType;
	}

	/**
	 * Public and static, so code outside this class can ask the same question. The answer comes
	 * entirely from YSCStatusModification.isModificationValidForStatus. It receives the type, the
	 * level, the enterprise key, the process type derived from the header entity, the current
	 * header status and the override flag.
	 */
	public static boolean isNegotiationModifiable(YFSContext oEnv,
			YFS_Negotiation_Hdr oNegotiation, YFS_Negotiation_Line oNegotiationLine, 
			String sModificationLevel, String sModificationType, boolean bOverride) {

		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv)
					+ ":" + YFCLogUtil.toString(oNegotiation) + ":" + sModificationLevel + ":" 
				+ sModificationType + ":" + bOverride);
		}

		List colPipelineStatusStruct = new ArrayList();
		YFCDataBuf oBuf = new YFCDataBuf();
		oBuf.append("EnterpriseCode",oNegotiation.getEnterprise_Key());
		// The process type is looked up per header entity and passed along with the status, so the
		// rule set applied depends on both.
		String sProcessType = oNegotiation.getNegotiationProcessType(oEnv,oNegotiation.getHeader_Entity());
		boolean bAllowed=YSCStatusModification.isModificationValidForStatus(oEnv,sModificationType,sModificationLevel,oNegotiation.getEnterprise_Key(),sProcessType,oNegotiation.getStatus(),bOverride,(YFCEntity) oNegotiation);
		return bAllowed;
	}

	/**
	 * Adds a new line to the negotiation, and the order of steps matters. The element is validated
	 * before readXML fills the line, and the header status is moved before the header is saved.
	 * The line is attached to the header before updateRecursive, so both are written in one call.
	 * A response for the initiator is then created, its first line response is built from the new
	 * line, and the response is inserted. Any exception ends up wrapped in a YFCException.
	 */
	private void addLine(YFSContext oEnv, YFS_Negotiation_Hdr oNegotiation, YFCElement oneModification) {

		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) 
					+ ":" + YFCLogUtil.toString(oNegotiation) + ":" + YFCLogUtil.toString(oneModification));
		}
		try{
			YFS_Negotiation_Line oNegotiationLine = YFS_Negotiation_Line.newInstance(oEnv);
			validateAddLineElement(oEnv,oneModification);
			oNegotiationLine.readXML(oneModification);
			oNegotiationLine.setNegotiation_Hdr_Key(oNegotiation.getNegotiation_Hdr_Key());
			String sNegotiationRuleKey = oNegotiation.getNegotiation_Rule();
			//modify the negotiation status
			String sTranId = oNegotiation.getNegotiationTranId(oEnv, oNegotiation.getHeader_Entity(),"CREATE_ORD_NEGOTIATION");
			// Moves the status under the negotiation's create transaction with base status 1000
			// and no explicit drop status, so the workflow decides the resulting status; the
			// extended check is skipped.
			moveStatus(oEnv,oNegotiation,sTranId,"","1000",null,false);
			//Modify the negotiation Line
			oNegotiationLine.setLast_Response_Org_Code(oNegotiation.getInitiator_Org_Code());
			// The new line is recorded as last answered by the initiator, with action 1100 and the
			// header's next response number.
			oNegotiationLine.setLast_Response_Action("1100");
			oNegotiationLine.setLast_Initiator_Response_No(oNegotiation.getNextResponseNo());
			oNegotiation.addNegotiation_Line(oNegotiationLine);
			try{
				// updateRecursive saves the header together with its lines, which includes the
				// line just added and the status set by moveStatus. A save failure is reported as
				// YCP0008.
				YFS_Negotiation_HdrDBHome.getInstance().updateRecursive(oEnv, oNegotiation);
			}catch(Exception ex){
				YFCException yex = new YFCException(ex,"YCP0008");
				yex.setAttribute("YCPModifyNegotiation", "addLine");
				throw yex;
			}

			// Add the new responseHeader
			YFS_Response oResponse = YFS_Response.newInstance(oEnv);
			oResponse.setNegotiation_Hdr_Key(oNegotiation.getNegotiation_Hdr_Key());
			oResponse.setOrganization_Code(oNegotiation.getInitiator_Org_Code());
			// Taken from getNextResponseNo, the same source as the line's last initiator response
			// number set above.
			oResponse.setResponse_No(oNegotiation.getNextResponseNo());

			//add the response lines to response
				YCPNegotiationManager oNegotiationMgr = new YCPNegotiationManager();
				oNegotiationMgr.createFirstLineResponse(oEnv,oNegotiation,oResponse,oNegotiationLine);

				YCPNegotiationManager.insertNewResponse(oEnv,oResponse);

		}catch(Exception e) {
			throw new YFCException(e);
		}
	
	}

	/**
	 * Rejects the AddLine element with YCP0042 only when all four line identifiers are void; any
	 * one of them is enough to pass. If an AdditionalAttributes element exists, only the first one
	 * is examined, and every AdditionalAttribute under it must have a non-void Name. Example: an
	 * element with only PrimeLineNo="1" and an AdditionalAttribute lacking Name passes the first
	 * test and fails the second.
	 */
	private void validateAddLineElement(YFSContext oEnv, YFCElement oneModification){

		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) 
					+ ":" + YFCLogUtil.toString(oneModification));
		}
		try {
			if(	YFCUtils.isVoid(oneModification.getAttribute("LineEntity")) 
				&&	YFCUtils.isVoid(oneModification.getAttribute("LineEntityKey")) 
				&&	YFCUtils.isVoid(oneModification.getAttribute("PrimeLineNo"))
				&& 	YFCUtils.isVoid(oneModification.getAttribute("SubLineNo")))
			{
				YFCException yex = new YFCException(
					"YCP0042");
				yex.setAttribute("YCPModifyNegotiation",
					"validateAddLineElement");
				yex.setAttribute("XML", oneModification.getString());
				throw yex;
			}
			YFCElement addAttrListNode ;
			YFCElement addAttrNode ;

			YFCNodeList addAttrListNodeList =
					oneModification.getElementsByTagName("AdditionalAttributes");
			if (addAttrListNodeList.getLength() >0) {
				addAttrListNode = (YFCElement) addAttrListNodeList.item(0);
				YFCNodeList addAttrNodeList =
						addAttrListNode.getElementsByTagName("AdditionalAttribute");
				for (int i=0;i<addAttrNodeList.getLength();i++){
					addAttrNode = (YFCElement) addAttrNodeList.item(i);
					if(isVoid(addAttrNode.getAttribute("Name"))){
						YFCException yex = new YFCException(
							"YCP0042");
						yex.setAttribute("YCPModifyNegotiation",
							"validateAddLineElement");
						yex.setAttribute("XML", addAttrNode.getString());
						throw yex;
					}
				}
			}
		} catch (Exception e) {
			throw new YFCException(e);
		}
	}

	/**
	 * Needs at least one of BaseDropStatus or ToStatus, otherwise YCP0042 is thrown. moveStatus
	 * runs from the header's current status with the extended check on, so the new status must
	 * begin with the current one. The header row is then updated, and save failures are reported
	 * as YCP0008.
	 */
	private void changeStatus(YFSContext oEnv,YFS_Negotiation_Hdr oNegotiation, YFCElement oneModification) {
		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) 
					+ ":" + YFCLogUtil.toString(oNegotiation) + ":" + YFCLogUtil.toString(oneModification));
		}
		try {
			String sBaseStatus = oneModification.getAttribute("BaseDropStatus");
			String sDropStatus = oneModification.getAttribute("ToStatus");

			if(	YFCUtils.isVoid(sBaseStatus) && YFCUtils.isVoid(sDropStatus)) {
				YFCException yex = new YFCException(
					"YCP0042");
				yex.setAttribute("YCPModifyNegotiation", "changeStatus");
				yex.setAttribute("XML", oneModification.getString());
				throw yex;
			}

			// When both attributes are given, ToStatus wins, because moveStatus ignores the base
			// status whenever a drop status is set.
			moveStatus(oEnv,oNegotiation,_sTransaction,oNegotiation.getStatus(),sBaseStatus,sDropStatus,true);
			try{
				YFS_Negotiation_HdrDBHome.getInstance().update(oEnv, oNegotiation);
			}catch(Exception ex){
				YFCException yex = new YFCException(ex,"YCP0008");
				yex.setAttribute("YCPModifyNegotiation", "changeStatus");
				throw yex;
			}

		} catch (Exception e) {
			throw new YFCException(e);
		}
	}
	
	/**
	 * If getDateAttribute returns null for ToExpirationDate, YCP0042 is raised. Otherwise the
	 * header's expiration date is replaced and saved, and save failures are reported as YCP0008.
	 */
	private void changeExpirationDate(YFSContext oEnv,
	YFS_Negotiation_Hdr oNegotiation, YFCElement oneModification) {

		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv)
					+ ":" + YFCLogUtil.toString(oNegotiation) + ":" + YFCLogUtil.toString(oneModification));
		}

		try { 
			YFCDate dToExpirationDate = oneModification.getDateAttribute("ToExpirationDate");
			if(	dToExpirationDate == null) {
				YFCException yex = new YFCException(
					"YCP0042");
				yex.setAttribute("YCPModifyNegotiation", "changeExpirationDate");
				yex.setAttribute("XML", oneModification.getString());
				throw yex;
			}
			oNegotiation.setNegotiation_Expiration_Date				(dToExpirationDate);
			try{
				YFS_Negotiation_HdrDBHome.getInstance().update(oEnv, oNegotiation);
			}catch(Exception ex){
				YFCException yex = new YFCException(ex,"YCP0008");
				yex.setAttribute("YCPModifyNegotiation", "changeExpirationDate");
				throw yex;
			}

		} catch (Exception e) {
			throw new YFCException(e);
		}
	}
	
	/**
	 * Changes header extended attributes only when the element has an Extn child; without one,
	 * nothing is changed and no error is raised. Every attribute name on the first Extn element
	 * must be known to YFS_Negotiation_Hdr.getAttributeType, otherwise YCP0042 is thrown before
	 * anything is set. A single unknown name therefore rejects the whole change.
	 */
	private void changeAttributes(YFSContext oEnv, YFS_Negotiation_Hdr oNegotiation, YFCElement oneModification) {
		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) 
					+ ":" + YFCLogUtil.toString(oNegotiation) + ":" + YFCLogUtil.toString(oneModification));
		}
		try {
			YFCNodeList extendedAttributesNodeList = oneModification.getElementsByTagName("Extn");

			if (extendedAttributesNodeList.getLength() >0) {
				YFCElement extendedAttributesNode = (YFCElement) extendedAttributesNodeList.item(0);
				YFCDataBuf attrBuf = new YFCDataBuf();
				YFSBusinessCommon.getNodeAttributes(extendedAttributesNode, attrBuf);

				int iSize = attrBuf.getTotalPairs();
				if ( iSize > 0 ) {
					for ( Enumeration eKeys = attrBuf.getKeys(); eKeys.hasMoreElements(); )	{
						String sKey = (String) (eKeys.nextElement());
						Class sType = YFS_Negotiation_Hdr.getAttributeType(sKey);
						if ( sType == null ) {
							YFCException yex = new YFCException(
								"YCP0042");
							yex.setAttribute("YCPModifyNegotiation",
								"changeAttributes");
							throw yex;
						}
					}
				}
				// The whole modification element is passed here, not the Extn child that was
				// checked above.
				oNegotiation.setExtendedAttributes(oneModification);
				try{
					YFS_Negotiation_HdrDBHome.getInstance().update(oEnv, oNegotiation);
				}catch(Exception ex){
					YFCException yex = new YFCException(ex,"YCP0008");
					yex.setAttribute("YCPModifyNegotiation", "changeAttributes");
					throw yex;
				}
			}
		} catch (Exception e) {
			throw new YFCException(e);
		}
	}
	
	/**
	 * Applies the same rule as changeAttributes to a negotiation line. Names on the first Extn
	 * element are checked against YFS_Negotiation_Line.getAttributeType, an unknown name raises
	 * YCP0042, and only the line row is updated.
	 */
	private void changeLineAttributes(YFSContext oEnv, 
		YFS_Negotiation_Line oNegotiationLine, YFCElement oneModification) {

		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv)
					+ ":" + YFCLogUtil.toString(oNegotiationLine) + ":" + YFCLogUtil.toString(oneModification));
		}

		try {
			YFCNodeList extendedAttributesNodeList =
					oneModification.getElementsByTagName("Extn");

			if (extendedAttributesNodeList.getLength() >0) {
				YFCElement extendedAttributesNode = (YFCElement) extendedAttributesNodeList.item(0);
				YFCDataBuf attrBuf = new YFCDataBuf();
				YFSBusinessCommon.getNodeAttributes(extendedAttributesNode, attrBuf);

				int iSize = attrBuf.getTotalPairs();
				if ( iSize > 0 ){
					for ( Enumeration eKeys = attrBuf.getKeys(); eKeys.hasMoreElements(); ){
						String sKey = (String) (eKeys.nextElement());
						Class sType = YFS_Negotiation_Line.getAttributeType(sKey);
						if ( sType == null ){
							YFCException yex = new YFCException(
								"YCP0042");
							yex.setAttribute("YCPModifyNegotiation",
								"changeLineAttributes");
							throw yex;
						}
					}
				}


				oNegotiationLine.setExtendedAttributes(oneModification);

				try{
					YFS_Negotiation_LineDBHome.getInstance().update(oEnv, oNegotiationLine);
				}catch(Exception ex){
					YFCException yex = new YFCException(ex,"YCP0008");
					yex.setAttribute("YCPModifyNegotiation", "changeLineAttributes");
					throw yex;
				}
			}
		} catch (Exception e) {
			throw new YFCException(e);
		}
	}
	
	/**
	 * Computes and sets a new header status in memory only; callers save the header afterwards.
	 * With a void drop status, the base status is validated and the workflow's getDropStatus picks
	 * the result from the from status, the transaction and the negotiation's condition data. With
	 * an explicit drop status, that status is validated and registered through
	 * addNewReturnedStatus. When bCheckExtended is set, the result must extend the from status,
	 * and the status date is set to the database date before the new status is returned.
	 */
	private String moveStatus(
		YFSContext oEnv,
		YFS_Negotiation_Hdr oNegotiation,
		String sTransactionId,
		String sFromStatus,
		String sBaseStatus,
		String sDropStatus,
		boolean bCheckExtended) {

		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv)
					+ ":" + YFCLogUtil.toString(oNegotiation) + ":" + sTransactionId + ":" + sBaseStatus 
					+ ":" + sDropStatus);
		}

		YFCDataBuf conditionBuf =
				oNegotiation.getNegotiationConditionDataBuf(oEnv);
		String sPipelineKey = oNegotiation.getPipeline_Key();
		YFSPipelineStatusStruct oPipelineStatus = null;
		List colPipelineStatusStruct = new ArrayList();
		if ( YFCUtils.isVoid(sDropStatus) ) {
			validateStatus(oEnv, sBaseStatus, oNegotiation);
			oPipelineStatus = YFSWorkFlowManager.getDropStatus(oEnv, sFromStatus,
				sTransactionId, sBaseStatus, conditionBuf, sPipelineKey,
				colPipelineStatusStruct);
			if ( bCheckExtended ) {
				// Checked after getDropStatus on this path, because the status to compare is only
				// known once the workflow has picked it.
				checkExtendedStatus(oEnv, sFromStatus, oPipelineStatus.sDropStatus);
			}
		} else {			
			validateStatus(oEnv, sDropStatus, oNegotiation);
			if ( bCheckExtended ) {
				// Checked before addNewReturnedStatus, so a drop status that does not extend the
				// current one is rejected before anything is registered.
				checkExtendedStatus(oEnv, sFromStatus, sDropStatus);
			}
			oPipelineStatus = YFSWorkFlowManager.addNewReturnedStatus(oEnv,
				colPipelineStatusStruct,sDropStatus,sPipelineKey);
		}
		oNegotiation.setStatus(oPipelineStatus.sDropStatus);
		oNegotiation.setStatus_Date(oEnv.getDBDate());
		return oPipelineStatus.sDropStatus;
	}

	/**
	 * Accepts the target only when its first four characters equal the from status, and a void
	 * target is also rejected. Example: from 1100, target 1100.10 passes, while target 1200 fails
	 * with YCP0043.
	 */
	private void checkExtendedStatus(YFSContext oEnv, String sFromStatus, String sToStatus) {

		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) 
					+ ":" + sFromStatus + ":" + sToStatus);
		}

		String sProcessType = "";
		List colStatusList = new ArrayList();
		if( !YFCUtils.isVoid(sToStatus)) {
			if( !YFCUtils.equals(sToStatus.substring(0,4), sFromStatus) ) {
				YFCException yex = new YFCException(
					"YCP0043");
				yex.setAttribute("YCPModifyNegotiation", "isExtendedStatus");
				yex.setAttribute("ToStatus", sToStatus);
				throw yex;
			}
		} else {
			// A void target status is an error
			YFCException yex = new YFCException(
				"YCP0043");
			yex.setAttribute("YCPModifyNegotiation", "isExtendedStatus");
			yex.setAttribute("ToStatus", sToStatus);
			throw yex;
		}
	}

	/**
	 * A status is valid only if a status row exists for the negotiation's process type with
	 * exactly that status code; if no row exists, YCP0044 is raised. The Integer.MAX_VALUE row
	 * limit leaves the query effectively uncapped, though only whether the result is empty
	 * matters.
	 */
	private void validateStatus(YFSContext oEnv,
	String sStatus, YFS_Negotiation_Hdr oNegotiation) {

		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv)
					+ ":" + sStatus + ":" + YFCLogUtil.toString(oNegotiation));
		}

		String sProcessType = "";
		List colStatusList = new ArrayList();
		sProcessType = oNegotiation.getNegotiationProcessType(oEnv,oNegotiation.getHeader_Entity());

		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("PROCESS_TYPE_KEY", "=", sProcessType);
		qry.appendAND().appendString("STATUS", "=", sStatus);
		colStatusList =  YFS_StatusDBHome.getInstance().listWithWhere(oEnv,qry, Integer.MAX_VALUE);

  		if(colStatusList.size()==0) {
			YFCException yex = new YFCException(
				"YCP0044");
			yex.setAttribute("YCPModifyNegotiation", "validateStatus");
			throw yex;
		}
	}
}
