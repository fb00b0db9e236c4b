package com.pelmevel.ydm.business;

import com.pelmevel.shared.dbclasses.YFS_Pipeline_Pickup_TranDBHome;
import com.pelmevel.shared.dbclasses.YFS_TransactionDBHome;
import com.pelmevel.shared.dbi.YFS_Delivery_Plan;
import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Load_Stop;
import com.pelmevel.shared.dbi.YFS_Manifest;
import com.pelmevel.shared.dbi.YFS_Pick_List;
import com.pelmevel.shared.dbi.YFS_Pipeline_Pickup_Tran;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSPipelineStatusStruct;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageLine;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEventManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 
 * This class is a bridge that abstracts the interaction between the workflow manager system and the Operations Manager(YDM).
 *
 */

public class YDMWorkflowBridge extends YFSWorkFlowManager{
	/**
	 * This is the log category used to write the XML trace at debug level when events are raised.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YDMWorkflowBridge.class.getName());

	
	/**
	 * This method raises ON_SUCCESS event for Load Completion.
	 * @param oEnv
	 * @param sTransactionId
	 * @param oLoad
	 * @return
	 */
	public static YFCDocument raiseOnSuccessEventForLoad(YFSContext oEnv,String sTransactionId,YFS_Load oLoad) {
		YFCDocument outDoc = null;
		YFSEventManager oEventManager = new YFSEventManager(); 
		// Nothing is built or raised unless the transaction has ON_SUCCESS configured. In that
		// case null is returned, and callers must handle a null result. The same rule applies to
		// every raise method below.
		if(oEventManager.isRaiseEventReqd(oEnv,sTransactionId,"ON_SUCCESS")) {
			Map sLoadKeyDataBuf = oLoad.getLoadKeyDataMap();
			outDoc = getLoadRaiseEventOnSuccessDoc(oEnv,sTransactionId,oLoad,sLoadKeyDataBuf);
			// Load events pass an empty ship node, while shipment and container events pass the
			// entity's ship node key.
			oEventManager.raiseEvent(oEnv, sLoadKeyDataBuf, outDoc, sTransactionId,"ON_SUCCESS","");
		}
		return outDoc;

	}

	public static YFCDocument raiseOnTrailerAssignmentEventForLoad(YFSContext oEnv,String sTransactionId,YFS_Load oLoad) {
		YFCDocument outDoc = null;
		YFSEventManager oEventManager = new YFSEventManager(); 
		if(oEventManager.isRaiseEventReqd(oEnv,sTransactionId,"ON_TRAILER_ASSIGNMENT")) {
			Map sLoadKeyDataBuf = oLoad.getLoadKeyDataMap();
			outDoc = getLoadRaiseEventOnTrailerAssignmentDoc(oEnv,sTransactionId,oLoad,sLoadKeyDataBuf);
			oEventManager.raiseEvent(oEnv, sLoadKeyDataBuf, outDoc, sTransactionId,"ON_TRAILER_ASSIGNMENT","");
		}
		return outDoc;

	}
	public static YFCDocument raiseOnDockAssignmentEventForLoadStop(YFSContext oEnv,String sTransactionId,YFS_Load_Stop oLoadStop) {
		// The event key data and the template lookup use the parent load's key data. The payload
		// itself is built from the load stop.
		YFS_Load oLoad=oLoadStop.getLoad();
		YFCDocument outDoc = null;
		YFSEventManager oEventManager = new YFSEventManager(); 
		if(oEventManager.isRaiseEventReqd(oEnv,sTransactionId,"ON_DOCK_ASSIGNMENT")) {
			Map sLoadKeyDataBuf = oLoad.getLoadKeyDataMap();
			outDoc = getLoadRaiseEventOnDockAssignmentDoc(oEnv,sTransactionId,oLoadStop,sLoadKeyDataBuf);
			oEventManager.raiseEvent(oEnv, sLoadKeyDataBuf, outDoc, sTransactionId,"ON_DOCK_ASSIGNMENT","");
		}
		return outDoc;

	}

	/**
	 * This method raises ON_SHIPMENT_PACK_COMPLETE for a Shipment
	 * @param oEnv
	 * @param sTransactionId
	 * @param oShipment
	 * @return
	 */
	public static YFCDocument raiseOnPackCompleteEventForShipment(YFSContext oEnv,String sTransactionId,YFS_Shipment oShipment) {
		YFCDocument outDoc = null;
		YFSEventManager oEventManager = new YFSEventManager(); 
		if(oEventManager.isRaiseEventReqd(oEnv,sTransactionId,"ON_SHIPMENT_PACK_COMPLETE")) {
			Map sShipmentKeyDataBuf = oShipment.getShipmentKeyDataMap();
			outDoc = getShipmentRaiseEventDoc(oEnv,"ON_SHIPMENT_PACK_COMPLETE",sTransactionId,oShipment,sShipmentKeyDataBuf);
			oEventManager.raiseEvent(oEnv, sShipmentKeyDataBuf, outDoc, sTransactionId,"ON_SHIPMENT_PACK_COMPLETE",oShipment.getShipnode_Key());
		}
		return outDoc;
	}

	/**
	 * This method raises ON_SHIPMENT_PACK_PROCESS_COMPLETE for a Shipment
	 * @param oEnv
	 * @param sTransactionId
	 * @param oShipment
	 * @return
	 */
	public static YFCDocument raiseOnPackProcessCompleteEventForShipment(YFSContext oEnv,String sTransactionId,YFS_Shipment oShipment) {
		YFCDocument outDoc = null;
		YFSEventManager oEventManager = new YFSEventManager(); 
		if(oEventManager.isRaiseEventReqd(oEnv,sTransactionId,"ON_SHIPMENT_PACK_PROCESS_COMPLETE")) {
			Map sShipmentKeyDataBuf = oShipment.getShipmentKeyDataMap();
			outDoc = getShipmentRaiseEventDoc(oEnv,"ON_SHIPMENT_PACK_PROCESS_COMPLETE",sTransactionId,oShipment,sShipmentKeyDataBuf);
			oEventManager.raiseEvent(oEnv, sShipmentKeyDataBuf, outDoc, sTransactionId,"ON_SHIPMENT_PACK_PROCESS_COMPLETE",oShipment.getShipnode_Key());
		}
		return outDoc;
	}

	/**
	 * This method raises ON_CONTAINER_PACK_COMPLETE for a container
	 * @param oEnv
	 * @param sTransactionId
	 * @param oContainer
	 * @return
	 */
	public static YFCDocument raiseOnPackCompleteEventForContainer(YFSContext oEnv,String sTransactionId,YFS_Shipment_Container oContainer) {
		YFCDocument outDoc = null;
		YFSEventManager oEventManager = new YFSEventManager(); 
		if(oEventManager.isRaiseEventReqd(oEnv,sTransactionId,"ON_CONTAINER_PACK_COMPLETE")) {
			Map sContainerDataBuf = oContainer.getShipmentContainerKeyDataMap();
			outDoc = getContainerEventDoc(oEnv,"ON_CONTAINER_PACK_COMPLETE",sTransactionId,oContainer,sContainerDataBuf);
			oEventManager.raiseEvent(oEnv, sContainerDataBuf, outDoc, sTransactionId,"ON_CONTAINER_PACK_COMPLETE",oContainer.getShipnode_Key());
		}
		return outDoc;
	}

	/**
	 * This method is used to frame the eventTemplate for an event related to a container. 
	 * @param oEnv
	 * @param sEventName
	 * @param sTransactionId
	 * @param oContainer
	 * @param sContainerDataBuf
	 * @return
	 */
	private static YFCDocument getContainerEventDoc(YFSContext oEnv,String sEventName,String sTransactionId,YFS_Shipment_Container oContainer,Map sContainerDataBuf) {

		YFCDocument outDoc = YFCDocument.createDocument(oEnv.getYFCLocale());
		// The template is chosen using the container's key data together with the given event
		// name, so one builder serves all the container events.
		YFCDocument oTemplate = YCPTemplateManager.getInstance().getEventTemplate(oEnv,sTransactionId,sEventName,sContainerDataBuf);
		YFCElement outDocElem = getContainerXML(oEnv,oContainer,outDoc,oTemplate);
		outDoc.appendChild (outDocElem);
		return outDoc;
	}

	/**
	 * This method raises ON_CONTAINER_PACK_PROCESS_COMPLETE for a container
	 * @param oEnv
	 * @param sTransactionId
	 * @param oContainer
	 * @return
	 */
	public static YFCDocument raiseOnPackProcessCompleteEventForContainer(YFSContext oEnv,String sTransactionId,YFS_Shipment_Container oContainer) {
		YFCDocument outDoc = null;
		YFSEventManager oEventManager = new YFSEventManager(); 
		if(oEventManager.isRaiseEventReqd(oEnv,sTransactionId,"ON_CONTAINER_PACK_PROCESS_COMPLETE")) {
			Map sContainerDataBuf = oContainer.getShipmentContainerKeyDataMap();
			outDoc = getContainerEventDoc(oEnv,"ON_CONTAINER_PACK_PROCESS_COMPLETE",sTransactionId,oContainer,sContainerDataBuf);
			oEventManager.raiseEvent(oEnv, sContainerDataBuf, outDoc, sTransactionId,"ON_CONTAINER_PACK_PROCESS_COMPLETE",oContainer.getShipnode_Key());
		}
		return outDoc;
	}

	/**
	 * This method frames the event template for ON_SUCCESS of a load completion, by fetching the template corresponding to ON_SUCCESS event of the given transaction id. 
	 * @param oEnv
	 * @param sTransactionId
	 * @param oLoad
	 * @param sLoadKeyDataBuf
	 * @return
	 */
	private static YFCDocument getLoadRaiseEventOnSuccessDoc(YFSContext oEnv,String sTransactionId,YFS_Load oLoad,Map sLoadKeyDataBuf) {

		YFCDocument outDoc = YFCDocument.createDocument(oEnv.getYFCLocale());
		YFCDocument oTemplate = YCPTemplateManager.getInstance().getEventTemplate(oEnv,sTransactionId,"ON_SUCCESS",sLoadKeyDataBuf);
		YFCElement outDocElem = getLoadXML(oEnv,oLoad,outDoc,oTemplate);
		outDoc.appendChild (outDocElem);
		return outDoc;
	}

	private static YFCDocument getLoadRaiseEventOnTrailerAssignmentDoc(YFSContext oEnv,String sTransactionId,YFS_Load oLoad,Map sLoadKeyDataBuf) {

		YFCDocument outDoc = YFCDocument.createDocument(oEnv.getYFCLocale());
		YFCDocument oTemplate = YCPTemplateManager.getInstance().getEventTemplate(oEnv,sTransactionId,"ON_TRAILER_ASSIGNMENT",sLoadKeyDataBuf);
		YFCElement outDocElem = getLoadXML(oEnv,oLoad,outDoc,oTemplate);
		outDoc.appendChild (outDocElem);
		return outDoc;
	}
	private static YFCDocument getLoadRaiseEventOnDockAssignmentDoc(YFSContext oEnv,String sTransactionId,YFS_Load_Stop oLoadStop,Map sLoadKeyDataBuf) {

		YFCDocument outDoc = YFCDocument.createDocument(oEnv.getYFCLocale());
		YFCDocument oTemplate = YCPTemplateManager.getInstance().getEventTemplate(oEnv,sTransactionId,"ON_DOCK_ASSIGNMENT",sLoadKeyDataBuf);
		YFCElement outDocElem = getLoadStopXML(oEnv,oLoadStop,outDoc,oTemplate);
		outDoc.appendChild (outDocElem);
		return outDoc;
	}

	/**
	 * This method returns the outDoc for a load completion. It fetches the template based on sAPIName and fills it with load data. 
	 * @param oEnv
	 * @param sAPIName
	 * @param oLoad
	 * @return
	 */	
	public static YFCDocument getLoadOutDoc(YFSContext oEnv,String sAPIName,YFS_Load oLoad) {
		YFCDocument outDoc = YFCDocument.createDocument(oEnv.getYFCLocale());
		// The API template is chosen using the load's key data. The null argument is passed
		// through to getAPITemplate unchanged.
		YFCDocument oTemplate = YCPTemplateManager.getInstance().getAPITemplate(oEnv, sAPIName,null,oLoad.getLoadKeyDataMap());
		YFCElement outDocElem = getLoadXML(oEnv,oLoad,outDoc,oTemplate);
		outDoc.appendChild (outDocElem);   
		return outDoc;
	}
	
	/**
	 * This method frames the load xml to be passed to event or output of an api.
	 * @param oEnv
	 * @param oLoad
	 * @param outDoc
	 * @param oTemplate
	 * @return
	 */
	private static YFCElement getLoadXML(YFSContext oEnv,YFS_Load oLoad, YFCDocument outDoc,YFCDocument oTemplate) {
		YFCElement outDocElem = null;
		// When no template is found, getXML receives null in place of a template element. The
		// other getXXXXML helpers below follow the same rule.
		if(oTemplate!=null) {
			outDocElem = oLoad.getXML(outDoc,oTemplate.getDocumentElement());
		}
		else {
			outDocElem = oLoad.getXML(outDoc,null);
		}
		return outDocElem;
	}

	private static YFCElement getLoadStopXML(YFSContext oEnv,YFS_Load_Stop oLoadStop, YFCDocument outDoc,YFCDocument oTemplate) {
		YFCElement outDocElem = null;
		if(oTemplate!=null) {
			outDocElem = oLoadStop.getXML(outDoc,oTemplate.getDocumentElement());
		}
		else {
			outDocElem = oLoadStop.getXML(outDoc,null);
		}
		return outDocElem;
	}

	/**
	 * This method raises ON_SUCCESS for a Shipment. 
	 * @param oEnv
	 * @param sTransactionId
	 * @param oShipment
	 * @return
	 */
	public static YFCDocument raiseOnSuccessEventForShipment(YFSContext oEnv,String sTransactionId,YFS_Shipment oShipment) {
		YFCDocument outDoc = null;
		YFSEventManager oEventManager = new YFSEventManager(); 
		if(oEventManager.isRaiseEventReqd(oEnv,sTransactionId,"ON_SUCCESS")) {
			Map sShipmentKeyDataBuf = oShipment.getShipmentKeyDataMap();
			outDoc = getShipmentRaiseEventOnSuccessDoc(oEnv,sTransactionId,oShipment,sShipmentKeyDataBuf);
			oEventManager.raiseEvent(oEnv, sShipmentKeyDataBuf, outDoc, sTransactionId,"ON_SUCCESS",oShipment.getShipnode_Key());
		}
		return outDoc;

	}

	/**
	 * This method frames the event template for ON_SUCCESS of a shipment
	 * @param oEnv
	 * @param sTransactionId
	 * @param oShipment
	 * @param sShipmentKeyDataBuf
	 * @return
	 */	
	private static YFCDocument getShipmentRaiseEventOnSuccessDoc(YFSContext oEnv,String sTransactionId,YFS_Shipment oShipment,Map sShipmentKeyDataBuf) {

		YFCDocument outDoc = YFCDocument.createDocument(oEnv.getYFCLocale());
		YFCDocument oTemplate = YCPTemplateManager.getInstance().getEventTemplate(oEnv,sTransactionId,"ON_SUCCESS",sShipmentKeyDataBuf);

		// Unlike the other event document builders, this one fails with YFS10379 when no
		// ON_SUCCESS template is configured. It does not fall back to getXML with a null template.
		// The transaction id and event id are attached to the exception for diagnosis.
		if(oTemplate == null)
		{
			YFCException ex = new YFCException("YFS10379");
			ex.setAttribute("TransactionId", sTransactionId);
			ex.setAttribute("EventId", "ON_SUCCESS");
			throw ex;
		}
		else
		{
			YFCElement outDocElem = getShipmentXML(oEnv,oShipment,outDoc,oTemplate);
			outDoc.appendChild (outDocElem);
		}

		return outDoc;
	}

	/**
	 * This method raises the given event for a Shipment
	 * @param oEnv
	 * @param sTransactionId
	 * @param sEventId
	 * @param oShipment
	 * @return
	 */	
	public static YFCDocument raiseEventForShipment(YFSContext oEnv,String sTransactionId,String sEventId,YFS_Shipment oShipment) {
		YFCDocument outDoc = null;
		YFSEventManager oEventManager = new YFSEventManager(); 
		if(oEventManager.isRaiseEventReqd(oEnv,sTransactionId,sEventId)) {
			Map sShipmentKeyDataBuf = oShipment.getShipmentKeyDataMap();
			outDoc = getShipmentRaiseEventDoc(oEnv,sEventId,sTransactionId,oShipment,sShipmentKeyDataBuf);
			oEventManager.raiseEvent(oEnv, sShipmentKeyDataBuf, outDoc, sTransactionId,sEventId,oShipment.getShipnode_Key());
		}
		return outDoc;
	}

	/**
	 * This method is used to raise the workflow event based on the given schema. 
	 * @param oEnv
	 * @param oEntity 
	 * @param sTransactionId
	 * @param sEventId
	 * @param sShipNode
	 * @param hTable
	 * @param appendTraceXML
	 */


	public static int raiseEventForShipment(YFSContext oEnv,YFCEntity oEntity,String sTransactionId,String sEventId,String sShipNode,Hashtable hTable,boolean appendTraceXML)
	{

		YFSEventManager oEventManager = new YFSEventManager(); 
		String sData = null;
		
		if(oEventManager.isRaiseEventReqd(oEnv,sTransactionId,sEventId))
		{
			// Any exception thrown while building or raising the event is wrapped in YFS10052.
			// That includes a YFCException thrown by raiseEvent.
			try
			{		
				// get the event Template
				YFCDocument oDoc = YCPTemplateManager.getInstance().getEventTemplate(oEnv,sTransactionId,sEventId,hTable);
				
				// Process oTemplate
				YFCElement oElem = null;
				// When no template is configured, oElem stays null and the entity is serialized
				// with a null template element.
				if(oDoc != null)
					oElem = oDoc.getDocumentElement();
					
				// This document is created without the context locale, unlike the other builders
				// in this class.
				YFCDocument eventDoc= YFCDocument.createDocument() ;  		
				YFCElement eventElem = oEntity.getXML(eventDoc, oElem);
				eventDoc.appendChild(eventElem);
		
		
				// Print the XML trace if available.
				YFCElement traceElem = YFCLogCategory.getTraceXML();
				
				if (cat.isDebugEnabled()) {
					cat.debug("xml Trace: " + (traceElem != null ? traceElem.toString() : "No Trace Element"));
				}
				
				// Add xml trace.
				if (appendTraceXML && traceElem != null)
				{
					eventElem.importNode(traceElem);
				}
		
				// sData is assigned only after the payload is fully built. If building fails,
				// ErrorInfo on the wrapped exception is null. If raiseEvent fails, ErrorInfo
				// carries the event XML that was sent.
				sData = eventElem.getString();
				oEventManager.raiseEvent(oEnv, hTable, eventDoc, sTransactionId,sEventId,sShipNode);
				
			}// end try	
			catch (Exception e)
			{
				YFCException ex = new YFCException(e, "YFS10052");
				ex.setAttribute("ErrorInfo", sData);
				throw ex;
			}	
		}	
		// The method always returns 0. Failures surface only as a thrown YFCException, and a
		// skipped event also returns 0.
		return 0;
	}


	/**
	 * This method returns the outDoc for a given shipment. It fetches the template based on sAPIName and fills it with shipment data. 
	 * @param oEnv
	 * @param sAPIName
	 * @param oShipment
	 * @return
	 */	
	public static YFCDocument getShipmentOutDoc(YFSContext oEnv,String sAPIName,YFS_Shipment oShipment) {
		YFCDocument outDoc = YFCDocument.createDocument(oEnv.getYFCLocale());
		YFCDocument oTemplate = YCPTemplateManager.getInstance().getAPITemplate(oEnv, sAPIName,null,oShipment.getShipmentKeyDataMap());
		YFCElement outDocElem = getShipmentXML(oEnv,oShipment,outDoc,oTemplate);
		outDoc.appendChild (outDocElem);   
		return outDoc;
	}

	/**
	 * This method frames the shipment xml to be passed to event or output of an api.
	 * @param oEnv
	 * @param oShipment
	 * @param outDoc
	 * @param oTemplate
	 * @return
	 */
	private static YFCElement getShipmentXML(YFSContext oEnv,YFS_Shipment oShipment, YFCDocument outDoc,YFCDocument oTemplate) {
		YFCElement outDocElem = null;
		if(oTemplate!=null) {
			outDocElem = oShipment.getXML(outDoc,oTemplate.getDocumentElement());
		}
		else {
			outDocElem = oShipment.getXML(outDoc,null);
		}
		return outDocElem;
	}

	/**
	 * This method raises ON_SUCCESS for delivery plan completion.
	 * @param oEnv
	 * @param sTransactionId
	 * @param oDeliveryPlan
	 * @return
	 */
	public static YFCDocument raiseOnSuccessEventForDeliveryPlan(YFSContext oEnv,String sTransactionId,YFS_Delivery_Plan oDeliveryPlan) {
		YFCDocument outDoc = null;
		YFSEventManager oEventManager = new YFSEventManager(); 
		if(oEventManager.isRaiseEventReqd(oEnv,sTransactionId,"ON_SUCCESS")) {
			Map sDeliveryPlanKeyDataBuf = oDeliveryPlan.getDeliveryPlanKeyDataMap();
			outDoc = getDeliveryPlanRaiseEventOnSuccessDoc(oEnv,sTransactionId,oDeliveryPlan,sDeliveryPlanKeyDataBuf);
			oEventManager.raiseEvent(oEnv, sDeliveryPlanKeyDataBuf, outDoc, sTransactionId,"ON_SUCCESS","");
		}
		return outDoc;
	}

	/**
	 * This method frames the event template for ON_SUCCESS of delivery plan completion by getting the template from the transaction id given.
	 * @param oEnv
	 * @param sTransactionId
	 * @param oDeliveryPlan
	 * @param sDeliveryPlanKeyDataBuf
	 * @return
	 */
	private static YFCDocument getDeliveryPlanRaiseEventOnSuccessDoc(YFSContext oEnv,String sTransactionId,YFS_Delivery_Plan oDeliveryPlan,Map sDeliveryPlanKeyDataBuf) {

		YFCDocument outDoc = YFCDocument.createDocument(oEnv.getYFCLocale());
		YFCDocument oTemplate = YCPTemplateManager.getInstance().getEventTemplate(oEnv,sTransactionId,"ON_SUCCESS",sDeliveryPlanKeyDataBuf);
		YFCElement outDocElem = getDeliveryPlanXML(oEnv,oDeliveryPlan,outDoc,oTemplate);
		outDoc.appendChild (outDocElem);
		return outDoc;
	}

	/**
	 * This method returns the outDoc using the API template
	 * @param oEnv
	 * @param sAPIName
	 * @param oDeliveryPlan
	 * @return
	 */
	public static YFCDocument getDeliveryPlanOutDoc(YFSContext oEnv,String sAPIName,YFS_Delivery_Plan oDeliveryPlan) {
		YFCDocument outDoc = YFCDocument.createDocument(oEnv.getYFCLocale());
		YFCDocument oTemplate = YCPTemplateManager.getInstance().getAPITemplate(oEnv, sAPIName,null,oDeliveryPlan.getDeliveryPlanKeyDataMap());
		YFCElement outDocElem = getDeliveryPlanXML(oEnv,oDeliveryPlan,outDoc,oTemplate);
		outDoc.appendChild (outDocElem);   
		return outDoc;
	}

	/**
	 * This method returns the delivery plan xml along with the attributes given in oTemplate
	 * @param oEnv
	 * @param oDeliveryPlan
	 * @param outDoc
	 * @param oTemplate
	 * @return
	 */
	private static YFCElement getDeliveryPlanXML(YFSContext oEnv,YFS_Delivery_Plan oDeliveryPlan, YFCDocument outDoc,YFCDocument oTemplate) {
		YFCElement outDocElem = null;
		if(oTemplate!=null) {
			outDocElem = oDeliveryPlan.getXML(outDoc,oTemplate.getDocumentElement());
		}
		else {
			outDocElem = oDeliveryPlan.getXML(outDoc,null);
		}
		return outDocElem;
	}

	/**
	 * This method raises the ON_SUCCESS event on PickList completion. 
	 * @param oEnv
	 * @param sTransactionId
	 * @param oPickList
	 * @return
	 */
	public static YFCDocument raiseOnSuccessEventForPickList(YFSContext oEnv,String sTransactionId,YFS_Pick_List oPickList) {
		YFCDocument outDoc = null;
		YFSEventManager oEventManager = new YFSEventManager(); 
		if(oEventManager.isRaiseEventReqd(oEnv,sTransactionId,"ON_SUCCESS")) {
			Map sPickListKeyDataBuf = oPickList.getPickListKeyDataMap();
			outDoc = getPickListRaiseEventOnSuccessDoc(oEnv,sTransactionId,oPickList,sPickListKeyDataBuf);
			oEventManager.raiseEvent(oEnv, sPickListKeyDataBuf, outDoc, sTransactionId,"ON_SUCCESS","");
		}
		return outDoc;
	}

	/**
	 * This method frames the event template for ON_SUCCESS of pick list completion by getting the template from the transaction id given.
	 * @param oEnv
	 * @param sTransactionId
	 * @param oPickList
	 * @param sPickListKeyDataBuf
	 * @return
	 */
	private static YFCDocument getPickListRaiseEventOnSuccessDoc(YFSContext oEnv,String sTransactionId,YFS_Pick_List oPickList,Map sPickListKeyDataBuf) {

		YFCDocument outDoc = YFCDocument.createDocument(oEnv.getYFCLocale());
		YFCDocument oTemplate = YCPTemplateManager.getInstance().getEventTemplate(oEnv,sTransactionId,"ON_SUCCESS",null);
		YFCElement outDocElem = getPickListXML(oEnv,oPickList,outDoc,oTemplate);
		outDoc.appendChild (outDocElem);
		return outDoc;
	}

	/**
	 * This method returns the outDoc of PickList from API template
	 * @param oEnv
	 * @param sAPIName
	 * @param oPickList
	 * @return
	 */
	public static YFCDocument getPickListOutDoc(YFSContext oEnv,String sAPIName,YFS_Pick_List oPickList) {
		YFCDocument outDoc = YFCDocument.createDocument(oEnv.getYFCLocale());
		// Both pick list lookups pass null key data, so the template chosen does not depend on the
		// pick list's data. The ON_SUCCESS builder does the same.
		YFCDocument oTemplate = YCPTemplateManager.getInstance().getAPITemplate(oEnv, sAPIName,null,null);
		YFCElement outDocElem = getPickListXML(oEnv,oPickList,outDoc,oTemplate);
		outDoc.appendChild (outDocElem);   
		return outDoc;
	}

	/**
	 * This method returns the pick list xml along with the attributes given in oTemplate
	 * @param oEnv
	 * @param oPickList
	 * @param outDoc
	 * @param oTemplate
	 * @return
	 */
	private static YFCElement getPickListXML(YFSContext oEnv,YFS_Pick_List oPickList, YFCDocument outDoc,YFCDocument oTemplate) {
		YFCElement outDocElem = null;
		if(oTemplate!=null) {
			outDocElem = oPickList.getXML(outDoc,oTemplate.getDocumentElement());
		}
		else {
			outDocElem = oPickList.getXML(outDoc,null);
		}
		return outDocElem;
	}

	/**
	 * This method raises ON_SUCCESS event on completion of the Manifest.
	 * @param oEnv
	 * @param sTransactionId
	 * @param oManifest
	 * @return
	 */
	public static YFCDocument raiseOnSuccessEventForManifest(YFSContext oEnv,String sTransactionId,YFS_Manifest oManifest) {
		YFCDocument outDoc = null;
		YFSEventManager oEventManager = new YFSEventManager(); 
		if(oEventManager.isRaiseEventReqd(oEnv,sTransactionId,"ON_SUCCESS")) {
			Map sManifestKeyDataBuf = oManifest.getManifestKeyDataMap();
			outDoc = getManifestRaiseEventOnSuccessDoc(oEnv,sTransactionId,oManifest,sManifestKeyDataBuf);
			oEventManager.raiseEvent(oEnv, sManifestKeyDataBuf, outDoc, sTransactionId,"ON_SUCCESS","");
		}
		return outDoc;
	}

	public static YFCDocument raiseOnManifestCompleteEventOnLoad(YFSContext oEnv,String sTransactionId,YFS_Load oLoad,String sNode)
	{
		YFCDocument outDoc = null;
		YFSEventManager oEventManager = new YFSEventManager(); 
		String sEventId= "ON_LOAD_MANIFEST_COMPLETE";
		if(oEventManager.isRaiseEventReqd(oEnv,sTransactionId,sEventId)) {
			Map sLoadKeyDataBuf = oLoad.getLoadKeyDataMap();
			outDoc = getLoadRaiseEventDoc(oEnv,sEventId,sTransactionId,oLoad,sLoadKeyDataBuf);
			// The ship node comes from the caller here, not from the load.
			oEventManager.raiseEvent(oEnv, sLoadKeyDataBuf, outDoc, sTransactionId,sEventId,sNode);
		}
		return outDoc;
		
	}
	
	private static YFCDocument getLoadRaiseEventDoc(YFSContext oEnv,String sEventId,String sTransactionId,YFS_Load oLoad,Map sLoadKeyDataBuf) {

		YFCDocument outDoc = YFCDocument.createDocument(oEnv.getYFCLocale());
		YFCDocument oTemplate = YCPTemplateManager.getInstance().getEventTemplate(oEnv,sTransactionId,sEventId,sLoadKeyDataBuf);
		YFCElement outDocElem = getLoadXML(oEnv, oLoad, outDoc, oTemplate);
		outDoc.appendChild (outDocElem);
		return outDoc;

	}
	public static YFCDocument raiseOnManifestCompleteEventOnShipment(YFSContext oEnv,String sTransactionId,YFS_Shipment oShipment)
	{
		YFCDocument outDoc = null;
		YFSEventManager oEventManager = new YFSEventManager(); 
		String sEventId= "ON_SHIPMENT_MANIFEST_COMPLETE";
		if(oEventManager.isRaiseEventReqd(oEnv,sTransactionId,sEventId)) {
			Map sShipmentKeyDataBuf = oShipment.getShipmentKeyDataMap();
			outDoc = getShipmentRaiseEventDoc(oEnv,sEventId,sTransactionId,oShipment,sShipmentKeyDataBuf);
			oEventManager.raiseEvent(oEnv, sShipmentKeyDataBuf, outDoc, sTransactionId,sEventId,oShipment.getShipnode_Key());
		}
		return outDoc;
		
	}
	
	private static YFCDocument getShipmentRaiseEventDoc(YFSContext oEnv,String sEventId,String sTransactionId,YFS_Shipment oShipment,Map sShipmentKeyDataBuf) {

		YFCDocument outDoc = YFCDocument.createDocument(oEnv.getYFCLocale());
		YFCDocument oTemplate = YCPTemplateManager.getInstance().getEventTemplate(oEnv,sTransactionId,sEventId,sShipmentKeyDataBuf);
		YFCElement outDocElem = getShipmentXML(oEnv,oShipment,outDoc,oTemplate);
		outDoc.appendChild (outDocElem);
		return outDoc;
	}
	
	/**
	 * This method frames the event template for ON_SUCCESS of manifest completion by getting the template from the transaction id given.
	 * @param oEnv
	 * @param sTransactionId
	 * @param oManifest
	 * @param sManifestKeyDataBuf
	 * @return
	 */
	private static YFCDocument getManifestRaiseEventOnSuccessDoc(YFSContext oEnv,String sTransactionId,YFS_Manifest oManifest,Map sManifestKeyDataBuf) {

		YFCDocument outDoc = YFCDocument.createDocument(oEnv.getYFCLocale());
		YFCDocument oTemplate = YCPTemplateManager.getInstance().getEventTemplate(oEnv,sTransactionId,"ON_SUCCESS",sManifestKeyDataBuf);
		YFCElement outDocElem = getManifestXML(oEnv,oManifest,outDoc,oTemplate);
		outDoc.appendChild (outDocElem);
		return outDoc;
	}

	/**
	 * This method returns the outDoc using the API template
	 * @param oEnv
	 * @param sAPIName
	 * @param oManifest
	 * @return
	 */
	public static YFCDocument getManifestOutDoc(YFSContext oEnv,String sAPIName,YFS_Manifest oManifest) {
		return getManifestOutDoc(oEnv,  sAPIName,oManifest,null);
	}
	/**
	 * This method returns the manifest xml along with the attributes given in oTemplate
	 * @param oEnv
	 * @param sAPIName
	 * @param oManifest
	 * @param inDoc
	 * @return
	 */
	public static YFCDocument getManifestOutDoc(YFSContext oEnv,String sAPIName,YFS_Manifest oManifest,YFCDocument inDoc) {

		YFCDocument outDoc = YFCDocument.createDocument(oEnv.getYFCLocale());
		YFCElement outDocElem = null;
		Map sManifestKeyDataBuf = new HashMap();
		
		// When an input document is given, its Template child is used directly and the Manifest
		// child element of that Template is passed as the template. If the input document has no
		// Template child, all attributes come from getXML with a null template. The appendTemplate
		// call runs first and is given the whole input document.
		if(inDoc != null)
		{
			YCPTemplateManager.getInstance().appendTemplate(oEnv, sAPIName, inDoc);
			YFCElement oTemplate = inDoc.getDocumentElement().getChildElement("Template");
			if(oTemplate != null) {				
				outDocElem = oManifest.getXML(outDoc,oTemplate.getChildElement("Manifest"));				
			}
			else {	
				outDocElem = oManifest.getXML(outDoc,null);				
			}			
		}
		else
		{
			// An empty key data map is passed, so the API template lookup here does not take the
			// manifest's own key data into account.
			YFCDocument oTemplate = YCPTemplateManager.getInstance().getAPITemplate(oEnv, sAPIName,null,sManifestKeyDataBuf);
			outDocElem = getManifestXML(oEnv,oManifest,outDoc,oTemplate);
		}

		outDoc.appendChild (outDocElem);

		return outDoc;
	}

	/**
	 * This method returns the manifest xml along with the attributes given in oTemplate
	 * @param oEnv
	 * @param oManifest
	 * @param outDoc
	 * @param oTemplate
	 * @return
	 */
	private static YFCElement getManifestXML(YFSContext oEnv,YFS_Manifest oManifest, YFCDocument outDoc,YFCDocument oTemplate) {
		YFCElement outDocElem = null;
		if(oTemplate!=null) {
			outDocElem = oManifest.getXML(outDoc,oTemplate.getDocumentElement());
		}
		else {
			outDocElem = oManifest.getXML(outDoc,null);
		}
		return outDocElem;
	}

	/**
	 * Raises ON_SUCCESS event for a container
	 * @param oEnv
	 * @param sTransactionId
	 * @param oContainer
	 * @return
	 */
	public static YFCDocument raiseOnSuccessEventForContainer(YFSContext oEnv,String sTransactionId,YFS_Shipment_Container oContainer) {
		YFCDocument outDoc = null;
		YFSEventManager oEventManager = new YFSEventManager(); 
		if(oEventManager.isRaiseEventReqd(oEnv,sTransactionId,"ON_SUCCESS")) {
			Map sContainerKeyDataBuf = oContainer.getShipmentContainerKeyDataMap();
			outDoc = getContainerRaiseEventOnSuccessDoc(oEnv,sTransactionId,oContainer,sContainerKeyDataBuf);
			oEventManager.raiseEvent(oEnv, sContainerKeyDataBuf, outDoc, sTransactionId,"ON_SUCCESS",oContainer.getShipnode_Key());
		}
		return outDoc;

	}

	/**
	 * Raises ON_SHIPMENT_PACK_PROCESS_COMPLETE for the shipment of a container
	 * @param oEnv
	 * @param sTransactionId
	 * @param oContainer
	 * @return
	 */
	public static YFCDocument raiseOnShipmentPackProcessCompleteEventForContainer(YFSContext oEnv,String sTransactionId,YFS_Shipment_Container oContainer) {
		YFCDocument outDoc = null;
		YFSEventManager oEventManager = new YFSEventManager(); 
		if(oEventManager.isRaiseEventReqd(oEnv,sTransactionId,"ON_SHIPMENT_PACK_PROCESS_COMPLETE")) {
			// This method builds the document inline instead of going through
			// getShipmentRaiseEventDoc, because the template transaction and the entity used for
			// the payload differ from the raising transaction and the key data source.
			Map sContainerKeyDataBuf = oContainer.getShipmentContainerKeyDataMap();
			outDoc = YFCDocument.createDocument(oEnv.getYFCLocale());
			// The template lookup uses the fixed transaction id CHANGE_CONTAINER_STATUS, not
			// sTransactionId. The event itself is still raised under sTransactionId. So the
			// payload layout is always taken from that one transaction's configuration, whichever
			// transaction called this method.
			YFCDocument oTemplate = YCPTemplateManager.getInstance().getEventTemplate(oEnv,"CHANGE_CONTAINER_STATUS","ON_SHIPMENT_PACK_PROCESS_COMPLETE",sContainerKeyDataBuf);
			// The payload is the shipment that owns the container, not the container itself. The
			// key data map and the ship node passed to raiseEvent still come from the container.
			YFCElement outDocElem = getShipmentXML(oEnv,oContainer.getShipment(),outDoc,oTemplate);
			outDoc.appendChild (outDocElem);
			oEventManager.raiseEvent(oEnv, sContainerKeyDataBuf, outDoc, sTransactionId,"ON_SHIPMENT_PACK_PROCESS_COMPLETE",oContainer.getShipnode_Key());
		}
		return outDoc;

	}

	/**
	 * This method frames the event template for ON_SUCCESS of container
	 * @param oEnv
	 * @param sTransactionId
	 * @param oContainer
	 * @param sContainerKeyDataBuf
	 * @return
	 */
	private static YFCDocument getContainerRaiseEventOnSuccessDoc(YFSContext oEnv,String sTransactionId,YFS_Shipment_Container oContainer,Map sContainerKeyDataBuf) {

		YFCDocument outDoc = YFCDocument.createDocument(oEnv.getYFCLocale());
		YFCDocument oTemplate = YCPTemplateManager.getInstance().getEventTemplate(oEnv,sTransactionId,"ON_SUCCESS",sContainerKeyDataBuf);
		YFCElement outDocElem = getContainerXML(oEnv,oContainer,outDoc,oTemplate);
		outDoc.appendChild (outDocElem);
		return outDoc;
	}


	/**
	 * This method returns the outDoc from API template
	 * @param oEnv
	 * @param sAPIName
	 * @param oContainer
	 * @return
	 */
	public static YFCDocument getContainerOutDoc(YFSContext oEnv,String sAPIName,YFS_Shipment_Container oContainer) {
		return getContainerOutDoc(oEnv,  sAPIName,  oContainer,null);
	}
	/**
	 * This method returns the container xml along with the attributes given in oTemplate
	 * @param oEnv
	 * @param sAPIName
	 * @param oContainer
	 * @param inDoc
	 * @return
	 */
	public static YFCDocument getContainerOutDoc(YFSContext oEnv,String sAPIName,YFS_Shipment_Container oContainer,YFCDocument inDoc) {
		YFCElement outDocElem = null;
		YFCDocument outDoc = YFCDocument.createDocument(oEnv.getYFCLocale());

		// This mirrors getManifestOutDoc. Here the child element Container of the input Template
		// is used. Without an input document, the API template is looked up with the container's
		// key data map.
		if(inDoc != null)
		{
			YCPTemplateManager.getInstance().appendTemplate(oEnv, sAPIName, inDoc);
			YFCElement oTemplate = inDoc.getDocumentElement().getChildElement("Template");

			if(oTemplate != null) {

				outDocElem = oContainer.getXML(outDoc,oTemplate.getChildElement("Container"));

			}
			else {

				outDocElem = oContainer.getXML(outDoc,null);

			}

		}
		else
		{
			Map sContainerKeyDataBuf = oContainer.getShipmentContainerKeyDataMap();
			YFCDocument oTemplate = YCPTemplateManager.getInstance().getAPITemplate(oEnv, sAPIName,null,sContainerKeyDataBuf);
			outDocElem = getContainerXML(oEnv,oContainer,outDoc,oTemplate);
		}
		outDoc.appendChild (outDocElem);
		return outDoc;
	}

	/**
	 * This method returns the container xml along with the attributes given in oTemplate
	 * @param oEnv
	 * @param oContainer
	 * @param outDoc
	 * @param oTemplate
	 * @return
	 */
	private static YFCElement getContainerXML(YFSContext oEnv,YFS_Shipment_Container oContainer, YFCDocument outDoc,YFCDocument oTemplate) {
		YFCElement outDocElem = null;
		if(oTemplate!=null) {
			outDocElem = oContainer.getXML(outDoc,oTemplate.getDocumentElement());
		}
		else {
			outDocElem = oContainer.getXML(outDoc,null);
		}
		return outDocElem;
	}

	/**
	 * This method raises the ON-SUCCESS event using the given keydata buffer.
	 * @param oEnv
	 * @param sKeyDataBuf
	 * @param outDoc
	 * @param sTransactionId
	 * @param sShipNode
	 * @return
	 */
	public static boolean raiseOnSuccessEvent(YFSContext oEnv,Map sKeyDataBuf,YFCElement outDoc,String sTransactionId,String sShipNode) {
		// The method returns true when the event is not configured for the transaction. A false
		// value can come only from raiseEvent itself.
		boolean raiseEventSuccessful = true;
		YFSEventManager oEventManager = new YFSEventManager(); 
		if(oEventManager.isRaiseEventReqd(oEnv,sTransactionId,"ON_SUCCESS")) {
			// The event is raised with the document that owns outDoc, so the whole owning document
			// is sent, not just the given element.
			raiseEventSuccessful =oEventManager.raiseEvent(oEnv, sKeyDataBuf, outDoc.getOwnerDocument(), sTransactionId,"ON_SUCCESS",sShipNode);
		}
		return raiseEventSuccessful;
	}

	/**
	 * This method determines the pipeline for the shipment using the workflow manager.
	 * @param oEnv
	 * @param oShipment
	 */
	public static void  determinePipelineForShipment(YFSContext oEnv,YFS_Shipment oShipment)
	{
		// A blank document type is replaced by "0001" before the pipeline lookup. The shipment is
		// changed in place, so the default stays on the shipment even after this call returns.
		if(YFCObject.isVoid(oShipment.getDocument_Type()))
			oShipment.setDocument_Type("0001"); 

		Map oMap = oShipment.getShipmentKeyDataMap();
		String sPipelineKey = determinePipeline(oEnv,oShipment.getDocument_Type(),"ORDER_DELIVERY",oMap);
		oShipment.setPipeline_Key(sPipelineKey);	
	}
	/**
	 * This method determines the pipeline for the Load using the workflow manager.
	 * @param oEnv
	 * @param oLoad
	 */
	public static void  determinePipelineForLoad(YFSContext oEnv,YFS_Load oLoad)
	{
		// A blank load document type is replaced by "1001" and kept on the load before the
		// LOAD_DELIVERY pipeline is resolved.
		if(YFCObject.isVoid(oLoad.getDocument_Type()))
			oLoad.setDocument_Type("1001"); 

		Map oMap = oLoad.getLoadKeyDataMap();
		String sPipelineKey = determinePipeline(oEnv,oLoad.getDocument_Type(),"LOAD_DELIVERY",oMap);
		oLoad.setPipeline_Key(sPipelineKey);	
	}

	/**
	 * This method determines the pipeline for the Container using the workflow manager.
	 * @param oEnv
	 * @param oShipmentContainer
	 */
	public static void  determinePipelineForShipmentContainer(YFSContext oEnv,YFS_Shipment_Container oShipmentContainer)
	{
		// A blank container document type is replaced by "5001" and kept on the container before
		// the PACK pipeline is resolved.
		if(YFCObject.isVoid(oShipmentContainer.getDocument_Type()))
			oShipmentContainer.setDocument_Type("5001"); 

		Map oMap = oShipmentContainer.getShipmentContainerKeyDataMap();
		String sPipelineKey = determinePipeline(oEnv,oShipmentContainer.getDocument_Type(),"PACK",oMap);
		oShipmentContainer.setPipeline_Key(sPipelineKey);	
	}

	/**
	 * This method determines the pipeline for the given input attributes using the workflow manager.
	 * @param oEnv
	 * @param sDocumentType
	 * @param sBaseProcessType
	 * @param oMap
	 */
	public static String  determinePipeline(YFSContext oEnv,String sDocumentType,String sBaseProcessType,Map oMap)
	{
		String sPipelineKey = null;
		// The process type comes from the document type combined with the base process type. The
		// key data map is wrapped in a YFCDataBuf for the workflow manager's pipeline rules.
		String sProcessTypeKey = getProcessTypeForDocumentType(oEnv,sDocumentType,sBaseProcessType);
		YFCDataBuf oBuf = new YFCDataBuf(oMap);
		// The explicit class qualifier calls the inherited four-argument lookup. It does not
		// recurse into this method.
		sPipelineKey = YFSWorkFlowManager.determinePipeline(oEnv,sProcessTypeKey,oBuf);

		return 	sPipelineKey;
	}
	
	public static PLTQueryBuilder getShipmentPipelinePickupTranJoinWhereClause(YFSContext oEnv,String sTransactionId) {

		String sTransactionKey = getTransactionKeyForTransactionId(oEnv,sTransactionId);
		
		return getPipelinePickupTranJoinClause(sTransactionKey);
	}
	
	/**
	 * The clause keeps a shipment only if a pickup transaction row exists for the given
	 * transaction key with the same pipeline and the same status as that shipment.
	 */
	static PLTQueryBuilder getPipelinePickupTranJoinClause(String sTransactionKey){
		PLTQueryBuilder builder = new PLTQueryBuilder();
		// The subquery refers to YFS_SHIPMENT.PIPELINE_KEY and YFS_SHIPMENT.STATUS, so the outer
		// query must select from a table or alias named YFS_SHIPMENT. Unlike the load variant,
		// this builder adds no leading WHERE.
		builder.append("EXISTS ( SELECT '1' FROM YFS_PIPELINE_PICKUP_TRAN YFS_PIPELINE_PICKUP_TRAN WHERE ");
		builder.appendString("YFS_PIPELINE_PICKUP_TRAN.TRANSACTION_KEY", "=",sTransactionKey);
		builder.appendAND().append(" YFS_PIPELINE_PICKUP_TRAN.PIPELINE_KEY = YFS_SHIPMENT.PIPELINE_KEY ");
		builder.appendAND().append("YFS_PIPELINE_PICKUP_TRAN.STATUS = YFS_SHIPMENT.STATUS )");

		return builder;
	}
	/**
	 * This method produces the where clause for a join of load with pipeline pick tran table
	 * @param oEnv
	 * @param sTransactionId
	 * @return
	 */
	public static String getLoadPipelinePickupTranJoinWhereClause(YFSContext oEnv,String sTransactionId) {
		
		String sTransactionKey = getTransactionKeyForTransactionId(oEnv,sTransactionId);
	
		StringBuffer sFinalWhereClause= new StringBuffer();
	
		// The text begins with " WHERE ", so callers must use it as the whole where clause and
		// must not add another WHERE. The correlated subquery refers to YFS_LOAD by name, so the
		// outer query has to expose the load table under that exact name.
		sFinalWhereClause.append(" WHERE EXISTS ( SELECT '1' FROM YFS_PIPELINE_PICKUP_TRAN YPPT WHERE ");
		// The transaction key is placed inside single quotes in the SQL text. The shipment variant
		// passes its key through PLTQueryBuilder.appendString instead. Any change to how the key
		// is produced affects this string directly.
		sFinalWhereClause.append(" YPPT.TRANSACTION_KEY='"+ sTransactionKey + "' ");
		sFinalWhereClause.append(" AND YPPT.PIPELINE_KEY = YFS_LOAD.PIPELINE_KEY ");
		sFinalWhereClause.append(" AND YPPT.STATUS = YFS_LOAD.STATUS  )");
	
		return sFinalWhereClause.toString();
	}

	/**
	 * Whether the pipeline names the transaction among its pickup transactions. The transaction is
	 * given by its key, or, when the key is void, by its transaction id.
	 */
	public static boolean isTransactionInPipelinePickupTran(YFSContext oEnv, String sPipelineKey, String sTransactionKey,
			String sTransactionId) {
		List colTransactionKeys = new ArrayList();
		if (!YFCObject.isVoid(sTransactionKey)) {
			colTransactionKeys.add(sTransactionKey);
		} else {
			PLTQueryBuilder oTranWhere = new PLTQueryBuilder();
			oTranWhere.appendString("TRANID", "=", sTransactionId);
			for (Iterator it = YFS_TransactionDBHome.getInstance().listWithWhere(oEnv, oTranWhere, Integer.MAX_VALUE).iterator(); it.hasNext();) {
				colTransactionKeys.add(((YFS_Transaction) it.next()).getTransaction_Key());
			}
		}
		PLTQueryBuilder oWhere = new PLTQueryBuilder();
		oWhere.appendString("PIPELINE_KEY", "=", sPipelineKey);
		for (Iterator it = YFS_Pipeline_Pickup_TranDBHome.getInstance().listWithWhere(oEnv, oWhere, Integer.MAX_VALUE).iterator(); it.hasNext();) {
			if (colTransactionKeys.contains(((YFS_Pipeline_Pickup_Tran) it.next()).getTransaction_Key())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * This method checks whether the given status exists in the given pipeline
	 * @param oEnv
	 * @param sStatus
	 * @param sPipelineKey
	 * @return
	 */
	public static boolean doesStatusExistInPipeline(YFSContext oEnv,String sStatus,String sPipelineKey) {
		boolean bExists = false;

		// Reads every pipeline pickup transaction row, with an empty where clause and no row
		// limit, and then matches the pipeline and status in memory. The cost grows with the size
		// of the whole table and not with the size of the answer. The loop stops at the first row
		// where both the pipeline key and the status are equal.
		List colPickupTran = YFS_Pipeline_Pickup_TranDBHome.getInstance().listWithWhere(oEnv, " ", Integer.MAX_VALUE);
		Iterator it = colPickupTran.iterator();

		while(it.hasNext()) {
			YFS_Pipeline_Pickup_Tran oPickupTran = (YFS_Pipeline_Pickup_Tran)it.next();
			// YFCObject.equals compares the two values in the order given. A row counts as a match
			// only when both its pipeline key and its status equal the arguments. If no row
			// matches, the method returns false.
			if(YFCObject.equals(oPickupTran.getPipeline_Key() , sPipelineKey) && YFCObject.equals(oPickupTran.getStatus(),sStatus)) {
				bExists = true;
				break;
			}
		}
		return bExists;
	}

	
	/**
	 * This method constructs the WorkFlowMessageData used for a message.
	 * @param oEnv
	 * @param sTableKeyDataType
	 * @param sTableKey
	 * @param colPipelineStatusStruct
	 * @return
	 */
	public static YFSWorkFlowMessageData buildWorkFlowMessage(YFSContext oEnv,String sTableKeyDataType,String sTableKey,List colPipelineStatusStruct) {
		YFSWorkFlowMessageData oWFMessageData = new YFSWorkFlowMessageData();
		
		List colWorkFlowMessageLine = new ArrayList();
		// Only the first status struct is read, and any further entries are ignored. An empty list
		// makes get(0) throw IndexOutOfBoundsException. The drop status and pipeline key of that
		// first entry go onto the single message line.
		YFSPipelineStatusStruct oStruct = (YFSPipelineStatusStruct)colPipelineStatusStruct.get(0);
		
		YFSWorkFlowMessageLine oWFMessageLine = new YFSWorkFlowMessageLine();
		oWFMessageLine.setDropStatus(oStruct.sDropStatus);
		oWFMessageLine.setPipelineKey(oStruct.sPipelineKey);
		HashMap oMap = new HashMap();
		// The key map holds exactly one entry. It maps the key data type name to the table key,
		// and the same table key also becomes the entity key of the message.
		oMap.put(sTableKeyDataType,sTableKey);
		oWFMessageLine.setKeyMap(oMap);
		colWorkFlowMessageLine.add(oWFMessageLine);
		
		oWFMessageData.setMessageLineList(colWorkFlowMessageLine);
		oWFMessageData.setEntityKey(sTableKey);
		
		return oWFMessageData;
		
	}
	
	public static String getEntityKeyFromWorkFlowMessage(YFSContext oEnv,YFSWorkFlowMessageData oWFMessageData) {
		
		// This reads the entity key that buildWorkFlowMessage set from the table key.
		return oWFMessageData.getEntityKey();
		
	}
	
	public static YFCDocument raiseIsExceptionActivityForContainer(YFSContext oEnv,String sTransactionId,YFS_Shipment_Container oContainer) {
		YFCDocument outDoc = null;
		YFSEventManager oEventManager = new YFSEventManager(); 
		// The event id IS_EXCEPTION is used both for the configuration check and for the template
		// lookup. The payload is the container XML, and the event is raised against the
		// container's ship node.
		if(oEventManager.isRaiseEventReqd(oEnv,sTransactionId,"IS_EXCEPTION")) {
			Map sContainerDataBuf = oContainer.getShipmentContainerKeyDataMap();
			outDoc = getContainerEventDoc(oEnv,"IS_EXCEPTION",sTransactionId,oContainer,sContainerDataBuf);
			oEventManager.raiseEvent(oEnv, sContainerDataBuf, outDoc, sTransactionId,"IS_EXCEPTION",oContainer.getShipnode_Key());
		}
		return outDoc;
	}
	
} // end class YDMWorkflowBridge
