/*
 * Builds and raises workflow events for work orders and their appointments, builds API output XML,
 * and resolves pipeline keys. Each work-order event method follows the same order. It first asks
 * YFSEventManager whether the event is needed for the transaction. Only then does it build a
 * document from the work order's XML, shaped by the event template, and raise it. The same
 * key-data map is used for both the template lookup and the raise. Pipeline resolution fills a
 * missing document type, maps the base process type to a process-type key, and hands off to the
 * superclass. buildWorkFlowMessage and getCommonCode are standalone helpers.
 */
package com.pelmevel.vas.business.util;

import com.pelmevel.shared.dbi.YFS_Common_Code;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.dbi.YFS_Work_Order_Appt;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSPipelineStatusStruct;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageLine;
import com.pelmevel.ycp.common.YCPRuleManager;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfs.core.YFSEventManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Inheriting gives access to the superclass's static determinePipeline and
 * getProcessTypeForDocumentType, both called below.
 */
public class VASWorkflowBridge extends YFSWorkFlowManager {
	/**
	 * Actor has created new work order - so raise an on-success event
	 */
	public static YFCDocument raiseOnSuccessEventForWorkOrder(YFSContext oEnv, String sTransactionId,
			YFS_Work_Order oWorkOrder) {
		// Stays null when no event is needed, so callers must accept a null result.
		YFCDocument outDoc = null;

		YFSEventManager oEventManager = new YFSEventManager();
		// Checking first avoids building the XML and template for events that will not be raised.
		if (oEventManager.isRaiseEventReqd(oEnv, sTransactionId, "ON_SUCCESS")) {
			Map sWorkOrderKeyDataBuf = oWorkOrder.getWorkOrderKeyDataMap();
			outDoc = VASWorkflowBridge.getWorkOrderRaiseEventOnSuccessDoc(oEnv, sTransactionId,
					"ON_SUCCESS", oWorkOrder, sWorkOrderKeyDataBuf);

			oEventManager.raiseEvent(oEnv, sWorkOrderKeyDataBuf, outDoc, sTransactionId,
					"ON_SUCCESS", oWorkOrder.getNode_Key());

		}
		return outDoc;
	}

	/* 
	 * Raise planning complete event
	 */
	public static YFCDocument raisePlanningCompleteEventForWorkOrder(YFSContext oEnv, String sTransactionId,
			YFS_Work_Order oWorkOrder) {

		YFCDocument outDoc = null;

		YFSEventManager oEventManager = new YFSEventManager();
		// Same flow for the planning-complete event. The "OnSuccess" document builder is generic
		// and takes the event id as an argument.
		if (oEventManager.isRaiseEventReqd(oEnv, sTransactionId, "ON_PLANNING_COMPLETE")) {
			Map sWorkOrderKeyDataBuf = oWorkOrder.getWorkOrderKeyDataMap();
			outDoc = VASWorkflowBridge.getWorkOrderRaiseEventOnSuccessDoc(oEnv, sTransactionId,
					"ON_PLANNING_COMPLETE", oWorkOrder, sWorkOrderKeyDataBuf);

			oEventManager.raiseEvent(oEnv, sWorkOrderKeyDataBuf, outDoc, sTransactionId,
					"ON_PLANNING_COMPLETE", oWorkOrder.getNode_Key());

		}
		return outDoc;

	}

	/* 
	 * Raise workorder appointment events for work order
	 */
	public static YFCDocument raiseAttentionRequiredEventsForWorkOrderAppt(YFSContext oEnv, String sTransactionId,
			YFS_Work_Order oWorkOrder) {

		YFCDocument outDoc = null;

		List colAppts = oWorkOrder.getWorkOrderAppointmentList();
		// A null or empty appointment list returns null without raising anything.
		if (colAppts != null && colAppts.size() > 0) {

			Map sWorkOrderKeyDataBuf = oWorkOrder.getWorkOrderKeyDataMap();

			Iterator itr = colAppts.iterator();
			while (itr.hasNext()) {
				YFS_Work_Order_Appt oAppt = (YFS_Work_Order_Appt) itr.next();
				YFSEventManager oEventManager = new YFSEventManager();
				// All three conditions must hold. The event-configuration lookup runs only for
				// appointments flagged as needing attention that have changed.
				if ("Y".equalsIgnoreCase(oAppt.getAttention_Required()) && hasApptChanged(oAppt)
						&& oEventManager.isRaiseEventReqd(oEnv, sTransactionId,
								"ATTENTION_REQUIRED")) {
					// outDoc is replaced on each raise. The returned document belongs to the last
					// appointment that raised an event, or is null if none did.
					outDoc = YFCDocument.createDocument(oEnv.getYFCLocale());

					// The template is fetched once per raising appointment, always keyed by the
					// work order's data map.
					YFCDocument oTemplate = YCPTemplateManager.getInstance().getEventTemplate(oEnv, sTransactionId,
							"ATTENTION_REQUIRED", sWorkOrderKeyDataBuf);

					YFCElement outDocElem = VASWorkflowBridge.getWorkOrderApptXML(oEnv, oAppt, outDoc, oTemplate);
					outDoc.appendChild(outDocElem);

					oEventManager.raiseEvent(oEnv, sWorkOrderKeyDataBuf, outDoc, sTransactionId,
							"ATTENTION_REQUIRED", oWorkOrder.getNode_Key());
				}
				// The marker is cleared on every appointment, raised or not. A later call
				// therefore sees a change only if hasChanged reports one or the marker is set
				// again.
				oAppt.setAttribute("ApptAttrChanged", null);
			}
		}
		return outDoc;
	}

	/**
	 * An appointment counts as changed if the entity reports changes or its ApptAttrChanged marker
	 * is "Y" in any letter case.
	 */
	private static boolean hasApptChanged(YFS_Work_Order_Appt oAppt) {
		if (oAppt.hasChanged())
			return true;
		// The null check comes before toString so an absent marker simply yields false.
		if (oAppt.getAttribute("ApptAttrChanged") != null
				&& "Y".equalsIgnoreCase(oAppt.getAttribute("ApptAttrChanged").toString()))
			return true;
		return false;
	}

	/**
	 * Same flow as the on-success method, but the caller supplies the event id.
	 */
	public static YFCDocument raiseEventForWorkOrder(YFSContext oEnv, String sTransactionId, String sEventId,
			YFS_Work_Order oWorkOrder) {

		YFCDocument outDoc = null;

		YFSEventManager oEventManager = new YFSEventManager();
		if (oEventManager.isRaiseEventReqd(oEnv, sTransactionId, sEventId)) {
			Map sWorkOrderKeyDataBuf = oWorkOrder.getWorkOrderKeyDataMap();
			outDoc = VASWorkflowBridge.getWorkOrderRaiseEventOnSuccessDoc(oEnv, sTransactionId, sEventId, oWorkOrder,
					sWorkOrderKeyDataBuf);

			oEventManager.raiseEvent(oEnv, sWorkOrderKeyDataBuf, outDoc, sTransactionId, sEventId,
					oWorkOrder.getNode_Key());

		}
		return outDoc;
	}

	private static YFCDocument getWorkOrderRaiseEventOnSuccessDoc(YFSContext oEnv, String sTransactionId,
			String sEventId, YFS_Work_Order oWorkOrder, Map sWorkOrderKeyDataBuf) {

		// A new document is created in the context's locale, with the work order element as its
		// root.
		YFCDocument outDoc = YFCDocument.createDocument(oEnv.getYFCLocale());

		YFCDocument oTemplate = YCPTemplateManager.getInstance().getEventTemplate(oEnv, sTransactionId, sEventId,
				sWorkOrderKeyDataBuf);

		YFCElement outDocElem = VASWorkflowBridge.getWorkOrderXML(oEnv, oWorkOrder, outDoc, oTemplate);
		outDoc.appendChild(outDocElem);
		return outDoc;
	}

	/* 
	 * Find an event template for a Work order
	 */
	public static YFCDocument getEventTemplate(YFSContext oCtx, YFS_Work_Order oWorkOrder, String sTransactionId,
			String sEventId) {
		// The template is keyed by the work order's own key-data map, matching how the event
		// methods look it up.
		Map oBuf = oWorkOrder.getWorkOrderKeyDataMap();
		YFCDocument sInTemplateXML = YCPTemplateManager.getInstance().getEventTemplate(oCtx, sTransactionId, sEventId,
				oBuf);
		return sInTemplateXML;

	}

	/**
	 * Gets the output doc for the API.
	 */
	public static YFCDocument getWorkOrderOutDoc(YFSContext oEnv, String sAPIName, YFS_Work_Order oWorkOrder,
			YFCDocument inDoc) {
		YFCDocument outDoc = YFCDocument.createDocument(oEnv.getYFCLocale());
		YFCElement outDocElem = null;

		// This map stays empty and is used only for the API template lookup in the no-input
		// branch.
		Map sWorkOrderDataBuf = new HashMap<>();

		if (inDoc != null) {
			// The template is appended for this API before the input's Template element is read.
			// If the input has no Template child, the full untemplated XML is produced.
			YCPTemplateManager.getInstance().appendTemplate(oEnv, sAPIName, inDoc);
			YFCElement oTemplate = inDoc.getDocumentElement().getChildElement("Template");

			if (oTemplate != null) {

				// Only the WorkOrder child of the Template element shapes the output.
				outDocElem = oWorkOrder.getXML(outDoc, oTemplate.getChildElement("WorkOrder"));
			} else {
				outDocElem = oWorkOrder.getXML(outDoc, null);
			}

		} else {

			// Without an input document, the API's configured template is used, looked up with the
			// empty map.
			YFCDocument oTemplate = YCPTemplateManager.getInstance().getAPITemplate(oEnv, sAPIName, null,
					sWorkOrderDataBuf);
			outDocElem = VASWorkflowBridge.getWorkOrderXML(oEnv, oWorkOrder, outDoc, oTemplate);
		}
		outDoc.appendChild(outDocElem);
		return outDoc;
	}

	/**
	 * Returns work order XML with template applied
	 */
	public static YFCElement getWorkOrderXML(YFSContext oEnv, YFS_Work_Order oWorkOrder, YFCDocument outDoc,
			YFCDocument oTemplate) {
		YFCElement outDocElem = null;
		// A null template yields the work order's XML with no template applied.
		if (oTemplate != null) {
			outDocElem = oWorkOrder.getXML(outDoc, oTemplate.getDocumentElement());
		} else {
			outDocElem = oWorkOrder.getXML(outDoc, null);
		}
		return outDocElem;
	}

	/* 
	 * Returns workorder appointment XML with template applied
	 */
	public static YFCElement getWorkOrderApptXML(YFSContext oEnv, YFS_Work_Order_Appt oWorkOrderAppt, YFCDocument outDoc,
			YFCDocument oTemplate) {
		YFCElement outDocElem = null;
		if (oTemplate != null) {
			outDocElem = oWorkOrderAppt.getXML(outDoc, oTemplate.getDocumentElement());
		} else {
			outDocElem = oWorkOrderAppt.getXML(outDoc, null);
		}
		return outDocElem;
	}

	public static void determinePipelineForWorkOrder(YFSContext oEnv, YFS_Work_Order oWorkOrder) {
		String sPipelineKey;

		// set default document type if it is not set
		if (YFCObject.isVoid(oWorkOrder.getDocument_Type())) {
			// A document type is needed before the pipeline lookup below, so a void one is
			// defaulted first.
			oWorkOrder.setDocument_Type("7001");
		}

		Map oMap = oWorkOrder.getWorkOrderKeyDataMap();
		sPipelineKey = VASWorkflowBridge.determinePipeline(oEnv, oWorkOrder.getDocument_Type(),
				"VAS", oMap);
		// The resolved key is stored on the work order. It can be null if no pipeline matches.
		oWorkOrder.setPipeline_Key(sPipelineKey);
	}

	/* 
	 * Find a pipeline for a document type and base process type
	 */
	public static String determinePipeline(YFSContext oEnv, String sDocumentType, String sBaseProcessType, Map oMap) {

		String sPipelineKey = null;

		// The base process type is translated into the process-type key for this document type
		// before pipeline matching.
		String sProcessTypeKey = VASWorkflowBridge.getProcessTypeForDocumentType(oEnv, sDocumentType,
				sBaseProcessType);

		// The key-data map is wrapped in YFCDataBuf, the form the superclass's determinePipeline
		// takes.
		YFCDataBuf oBuf = new YFCDataBuf(oMap);
		sPipelineKey = YFSWorkFlowManager.determinePipeline(oEnv, sProcessTypeKey, oBuf);

		return sPipelineKey;
	}

	public static YFSWorkFlowMessageData buildWorkFlowMessage(YFSContext oEnv, String sTableKeyDataType,
			String sTableKey, List colPipelineStatusStruct) {
		YFSWorkFlowMessageData oWFMessageData = new YFSWorkFlowMessageData();

		List colWorkFlowMessageLine = new ArrayList<>();
		// Only the first struct is used, so the list must be non-empty or get(0) throws. Any
		// further structs are ignored.
		YFSPipelineStatusStruct oStruct = (YFSPipelineStatusStruct) colPipelineStatusStruct.get(0);
		YFSWorkFlowMessageLine oWFMessageLine = new YFSWorkFlowMessageLine();
		oWFMessageLine.setDropStatus(oStruct.sDropStatus);
		oWFMessageLine.setPipelineKey(oStruct.sPipelineKey);
		HashMap oMap = new HashMap<>();
		// The single line's key map holds one entry, sTableKeyDataType mapped to sTableKey.
		// sTableKey also becomes the message's entity key.
		oMap.put(sTableKeyDataType, sTableKey);
		oWFMessageLine.setKeyMap(oMap);
		colWorkFlowMessageLine.add(oWFMessageLine);

		oWFMessageData.setMessageLineList(colWorkFlowMessageLine);
		oWFMessageData.setEntityKey(sTableKey);
		return oWFMessageData;
	}

	public static YFS_Common_Code getCommonCode(YFSContext oEnv, YFS_Work_Order oWorkOrder, String sCodeValue,
			String sCodeType) {
		// Codes are listed for the code type under the work order's enterprise code.
		List oCommonCodeList = YCPRuleManager.getCommonCodeList(oEnv, sCodeType, oWorkOrder.getEnterprise_Code());
		// A void or empty list returns null.
		if (YFCObject.isVoid(oCommonCodeList) || oCommonCodeList.size() == 0)
			return null;

		// This is a linear scan that returns the first code whose value matches sCodeValue, or
		// null if none matches.
		for (int i = 0; i < oCommonCodeList.size(); i++) {
			YFS_Common_Code oCommonCode = (YFS_Common_Code) oCommonCodeList.get(i);
			if (YFCObject.equals(oCommonCode.getCode_Value(), sCodeValue))
				return oCommonCode;
		}
		return null;
	}
}
