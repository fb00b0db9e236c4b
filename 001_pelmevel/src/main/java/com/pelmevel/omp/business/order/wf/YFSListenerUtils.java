package com.pelmevel.omp.business.order.wf;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.omp.wf.YFSOrderMessageData;
import com.pelmevel.shared.omp.wf.YFSOrderMessageLine;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEventManager;

import java.util.Iterator;
import java.util.List;

public class YFSListenerUtils {

	
	/**
	 * Raises the ON_STATUS_CHANGE event, if required, for every order line referenced by the message.
	 * The event contains the order line along with its FromStatuses and ToStatuses, as requested by the template.
	 * 
	 * @param oEnv - Yantra context
	 * @param sTransactionId - Transaction Id
	 * @param oData - order message structure
	 */
	public static void raiseListenerOnStatusChangeEventIfReqd(YFSContext oEnv, String sTransactionId, YFSOrderMessageData oData) {
		
		YFSEventManager oEventManager = new YFSEventManager();		
		
		//Check if any listener is subscribed to this notification. If not, then no need to go ahead and execute this method
		if(!oEventManager.isRaiseEventReqd(oEnv, sTransactionId, "ON_STATUS_CHANGE") || oData == null || oData.getMessageLineList() == null || oData.getMessageLineList().size() == 0)
			return;
		
		// Get the Order from Database
		YFS_Order_Header oOrder = YFSSuperOrderManager.getOrderHeader(oEnv, null, null, oData.getEntityKey(), null, null);
		YFCDocument tmplDoc = getTemplate(oEnv, sTransactionId, oOrder);
		YFCElement tmplRoot = tmplDoc.getDocumentElement();
		
		// Detach the FromStatuses part from the template, it is filled separately
		YFCElement tmplFromStatuses = tmplRoot.getChildElement("FromStatuses");		
		// The status parts are removed before any line is built, so oLine.getXML copies only the
		// line data; the detached elements are kept and used as per-status templates.
		if(tmplFromStatuses != null)
			tmplRoot.removeChild(tmplFromStatuses);

		// Detach the ToStatuses part from the template as well
		YFCElement tmplToStatuses = tmplRoot.getChildElement("ToStatuses");		
		if(tmplToStatuses != null)
			tmplRoot.removeChild(tmplToStatuses);		
		
		//Loop through all the message lines
		Iterator itrLines = oData.getMessageLineList().iterator();
		while(itrLines.hasNext()) {
			YFSOrderMessageLine msgLine = (YFSOrderMessageLine)itrLines.next();
			// Each message line is matched to an order line by its key on the order loaded above.
			YFS_Order_Line oLine = (YFS_Order_Line)oOrder.getOrderLine(oEnv, msgLine.getOrderLineKey(), 0, 0);
			YFCDocument eventDoc = getEventXMLForLine(oEnv, oLine, tmplRoot, tmplFromStatuses, tmplToStatuses);
			
			oEventManager.raiseEvent(oEnv, oOrder.getOrderHeaderBuf(oEnv), eventDoc, sTransactionId, "ON_STATUS_CHANGE", "");
		}//End of while
	}
	
	/**
	 * Construct the event xml based on the template document and order line in question
	 * 
	 * @param oEnv - Yantra Context
	 * @param oLine - Order Line from where the event will be created
	 * @param tmplRoot - tmplRoot of the template
	 * @param tmplFromStatuses - tmplFromStatuses element of the template
	 * @param tmplToStatuses - tmplToStatuses element of the template
	 * @return Event xml
	 */
	private static YFCDocument getEventXMLForLine(YFSContext oEnv, YFS_Order_Line oLine, YFCElement tmplRoot, YFCElement tmplFromStatuses, YFCElement tmplToStatuses) {		
		// Create a document for the Event
		YFCDocument eventDoc = YFCDocument.createDocument();										
		// Copy order line data into XML document
		eventDoc.appendChild(oLine.getXML(eventDoc, tmplRoot));										
		YFCElement eventFromStatuses = null;
		YFCElement tmplFromStatus = null;
		if(tmplFromStatuses != null){
			eventFromStatuses = eventDoc.getDocumentElement().createChild("FromStatuses");
			tmplFromStatus = tmplFromStatuses.getChildElement("OrderStatus");			
		}
		YFCElement eventToStatuses = null;
		YFCElement tmplToStatus = null;
		if(tmplToStatuses != null){
			eventToStatuses = eventDoc.getDocumentElement().createChild("ToStatuses");
			tmplToStatus = tmplToStatuses.getChildElement("OrderStatus");
		}
		
		// Zero-quantity statuses are added before the live ones, so their entries come first
		// within FromStatuses and ToStatuses.
		parseStatusCollection(oLine.getZeroQtyStatusCollection(), eventDoc, tmplFromStatus, eventFromStatuses, tmplToStatus, eventToStatuses);		
		parseStatusCollection(oLine.getStatusCollection(), eventDoc, tmplFromStatus, eventFromStatuses, tmplToStatus, eventToStatuses);

		return eventDoc;
	}

	/**
	 * This parses a status collection and loads to and from statuses of order release, in the event structure.
	 * 
	 * @param colStatus
	 * @param eventDoc
	 * @param tmplFromStatus
	 * @param eventFromStatuses
	 * @param tmplToStatus
	 * @param eventToStatuses
	 */
	private static void parseStatusCollection(List colStatus, YFCDocument eventDoc, YFCElement tmplFromStatus, YFCElement eventFromStatuses, YFCElement tmplToStatus, YFCElement eventToStatuses) {
		
		Iterator itrStatus = colStatus.iterator();
		while(itrStatus.hasNext()){
			YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status)itrStatus.next();
			// Only statuses whose StatusQty changed in this transaction appear in the event;
			// untouched statuses are skipped.
			if(oStatus.hasAttributeChanged("" , "StatusQty") == false)
				continue;
			
			// A status entered for the first time has no old quantity, or zero, so it shows up
			// only under ToStatuses.
			Double d = (Double)oStatus.getOldValue("StatusQty");
			if(tmplFromStatus != null && d != null && d.doubleValue() > 0){
				YFCElement elemStatus = oStatus.getXML(eventDoc, tmplFromStatus, "OrderStatus");
				// The old quantity replaces the current one only when the template asked for
				// StatusQty, so the attribute is never added when it was not requested.
				if(elemStatus.hasAttribute("StatusQty"))
					elemStatus.setAttribute("StatusQty" , d.doubleValue());
				// When tmplFromStatus is set, eventFromStatuses was created alongside it, so this
				// append cannot hit a null parent.
				eventFromStatuses.appendChild(elemStatus);
			}
			
			if(tmplToStatus != null){
				YFCElement elemStatus = oStatus.getXML(eventDoc, tmplToStatus, "OrderStatus");
				eventToStatuses.appendChild(elemStatus);
			}
		}
	}

	/**
	 * Gets the event template document from the template manager
	 * 
	 * @param oEnv - Yantra Context
	 * @param sTransactionId - Transaction identifier
	 * @param oOrder - Order whose information will be part of the event
	 * @return template document
	 */
	private static YFCDocument getTemplate(YFSContext oEnv, String sTransactionId, YFS_Order_Header oOrder) {

		YFCDataBuf oBuf = new YFCDataBuf();
		oBuf.append("EnterpriseCode", oOrder.getEnterprise_Key());
		oBuf.append("DocumentType", oOrder.getDocument_Type());
		// The template is looked up per enterprise and document type of the order, so orders of
		// different types can get different event layouts.
		YFCDocument templateDoc = YCPTemplateManager.getInstance().getEventTemplate(oEnv, sTransactionId, "ON_STATUS_CHANGE", oBuf);

		// A missing template is an error rather than a skipped event, since the listener check
		// already said an event is required.
		if(templateDoc == null){
			YFCException ex = new YFCException("YFS10379");
			ex.setAttribute("TransactionId", sTransactionId);
			ex.setAttribute("EventId", "ON_STATUS_CHANGE");
			throw ex;
		}
		return templateDoc;
	}
	
	/**
	 * Raise a single status change event for the given order line, rather than iterating all the order lines.
	 * 
	 * @param oEnv
	 * @param sTransactionId
	 * @param oLine
	 */
	public static void raiseEventForLine(YFSContext oEnv, String sTransactionId, YFS_Order_Line oLine) {		
		YFSEventManager oEventManager = new YFSEventManager();	
		
		// Unlike the message path, this raises the event for one line and reads no message, so
		// only the subscription check guards it.
		if(!oEventManager.isRaiseEventReqd(oEnv, sTransactionId, "ON_STATUS_CHANGE"))
			return;
		
		YFS_Order_Header oOrder = null;
		// A chained line reports against the order it was chained from, and that order supplies
		// both the template keys and the header data of the event.
		if(YFCCommon.isVoid(oLine.getChainedFromOrder()) == false)
			oOrder = (YFS_Order_Header)oLine.getChainedFromOrder();
		else
			oOrder = (YFS_Order_Header)oLine.getOrder();
		
		YFCDocument tmplDoc = getTemplate(oEnv, sTransactionId, oOrder);
		YFCElement tmplRoot = tmplDoc.getDocumentElement();
		
		// Detach the FromStatuses part from the template, it is filled separately
		YFCElement tmplFromStatuses = tmplRoot.getChildElement("FromStatuses");
		if(tmplFromStatuses != null)
			tmplRoot.removeChild(tmplFromStatuses);

		// Detach the ToStatuses part from the template as well
		YFCElement tmplToStatuses = tmplRoot.getChildElement("ToStatuses");
		if(tmplToStatuses != null)
			tmplRoot.removeChild(tmplToStatuses);	
		
		YFCDocument eventDoc = getEventXMLForLine(oEnv, oLine, tmplRoot, tmplFromStatuses, tmplToStatuses);
		
		oEventManager.raiseEvent(oEnv, oOrder.getOrderHeaderBuf(oEnv), eventDoc, sTransactionId, "ON_STATUS_CHANGE", "");		
	}

}
