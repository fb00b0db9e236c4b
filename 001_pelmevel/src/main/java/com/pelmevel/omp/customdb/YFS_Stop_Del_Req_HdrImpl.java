package com.pelmevel.omp.customdb;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.shared.dbclasses.YFS_Stop_Del_Req_DtlDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Stop_Del_Req_Dtl;
import com.pelmevel.shared.dbi.YFS_Stop_Del_Req_Hdr;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEventManager;

import java.util.Iterator;

/**
 * Class representing a row in the yfs_stop_del_req_hdr table.   <br/>
 *  
 */
@SuppressWarnings({ "serial", "rawtypes", "unchecked" })
public class YFS_Stop_Del_Req_HdrImpl extends YFS_Stop_Del_Req_Hdr {
	/**
	 * Sets the stop delivery request id from a sequence if it is not given and inserts this stop delivery request into the table. 
	 */
	public void insertNoKeyGen() {
		// A sequence number is drawn only when the id is blank. A caller-supplied id is kept.
		if (YFCCommon.isVoid(getStop_Del_Req_Id())) {
			long lId = ((YFSContext)getDBContext()).getNextDBSeqNo("SEQ_YFS_STOP_DEL_REQ_ID");
			setStop_Del_Req_Id(String.valueOf(lId));
		}
		super.insertNoKeyGen();
		// The event is raised after the write, so a write that throws raises no event.
		handleRaiseOnSuccessEvent("Created");
	}

	/**
	 * Updates this stop delivery request object to the database.
	 */
	public void update() {
		super.update();
		handleRaiseOnSuccessEvent("Modified");
	}

	/**
	 * Deletes this stop delivery request object from the database.
	 */
	public void delete() {
		super.delete();
		handleRaiseOnSuccessEvent("Deleted");
	}

	/**
	 * @param o The object that is required to be compared with this object.
	 * @return  true if both the object's have the same unique key attributes.
	 */
	public boolean equals(Object o) {
		if (o instanceof YFS_Stop_Del_Req_Hdr) {
			YFS_Stop_Del_Req_Hdr oStop = (YFS_Stop_Del_Req_Hdr) o;
			// Headers are equal when either the key or the request id matches. Two headers with
			// different keys but the same id compare equal.
			if (YFCCommon.equals(getStop_Del_Req_Hdr_Key(),
					oStop.getStop_Del_Req_Hdr_Key())) {
				return true;
			} else if (YFCCommon.equals(getStop_Del_Req_Id(),
					oStop.getStop_Del_Req_Id())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @return  the order to which the stop delivery request header is packed.
	 */
	public YFS_Order_Header getOrder() {
		return YFSSuperOrderManager.getOrderHeader((YFSContext)getDBContext(), 
				"", 
				"", 
				getOrder_Header_Key(), 
				"NONE", 
				""
				);
	}

	/**      
	 * Updates this object from a given XML element.  If this object is a new 
	 * record then the order is looked up and its order header key is set
	 * on this object before the XML element is passed into the readXML
	 * method in the parent class
	 *
	 * @param element The XML element from which the Object 
	 * is to be read.
	 */
	public YFS_Stop_Del_Req_Hdr readXML(YFCElement element) {
		if (this.isNewRecord()) {
			YFS_Order_Header oOrder = YFSSuperOrderManager.getOrderHeader(
					(YFSContext)getDBContext(),
					element.getAttribute("EnterpriseCode"),
					element.getAttribute("OrderNo"),
					element.getAttribute("OrderHeaderKey"),
					"NONE",
					element.getAttribute("DocumentType")
					);
			if (oOrder == null) {
				// Order Not Found
				YFCException ex = new YFCException("YFS10001");
				ex.setAttribute("OrderNo", element.getAttribute("OrderNo"));
				ex.setAttribute("EnterpriseCode", element.getAttribute("EnterpriseCode"));
				ex.setAttribute("OrderHeaderKey", element.getAttribute("OrderHeaderKey"));
				ex.setAttribute("DocumentType", element.getAttribute("DocumentType"));
				throw ex;
			}
			// The order header key must be set before defaulting the details, because that step
			// finds the order through getOrder.
			setOrder_Header_Key(oOrder.getOrder_Header_Key());
		}

		// Details are defaulted before super.readXML so each detail is read with its filled-in
		// OrderLineKey.
		defaultStopDeliveryRequestDetails(element);
		YFS_Stop_Del_Req_Hdr oOld = super.readXML(element);

		// The flag is reset on every readXML. Anything other than "Y", including a missing
		// attribute, gives false.
		setOverrideModRulesFlag(element.getAttribute("OverrideModificationRules"));
		return oOld;
	}

	/**
	 * Fills in the order line key of detail elements that only give the prime and sub line numbers.
	 */
	private void defaultStopDeliveryRequestDetails(YFCElement element) {
		YFCElement elemStopDelList=element.getChildElement(YFS_Stop_Del_Req_DtlDBHome.getInstance().getListXMLName());
		if (elemStopDelList != null) {
			YFS_Order_Header oOrder = getOrder();
			Iterator iter = elemStopDelList.getChildren();
			while (iter.hasNext()) {
				YFCElement elemStopDel = (YFCElement) iter.next();
				if (YFCCommon.isVoid(elemStopDel.getAttribute("OrderLineKey"))) {
					YFS_Order_Line oLine = oOrder.getOrderLine(
							(YFSContext)getDBContext(), 
							"", 
							elemStopDel.getLongAttribute("PrimeLineNo"),
							elemStopDel.getLongAttribute("SubLineNo")
							);
					// Line numbers that match no line leave the key blank. The detail's own
					// readXML then retries by line numbers and throws YFS10001.
					if (oLine != null) {
						elemStopDel.setAttribute("OrderLineKey", oLine.getOrder_Line_Key());
					}
				}
			}
		}
	}

	private boolean bOverrideModRules = false;

	public void setOverrideModRulesFlag(String sFlag) {
		bOverrideModRules = YFCCommon.equals(sFlag,"Y");
	}

	public boolean isOverrideModRules() {
		return bOverrideModRules;
	}

	private void handleRaiseOnSuccessEvent(String sAction)
	{

		YFSEventManager oEventMan = new YFSEventManager();
		YFSContext ctx = (YFSContext)getDBContext();
		YFS_Order_Header oOrder = YFSSuperOrderManager.getOrderHeader(
				ctx, 
				"", 
				"", 
				getOrder_Header_Key(), 
				"NO_WAIT", 
				""
				);
		// The transaction id, and so the event configuration and template, differ per document
		// type of the order.
		String sTranID = "MANAGE_STOP_DEL."+oOrder.getDocument_Type() ;
		if(oEventMan.isRaiseEventReqd(ctx, sTranID, "ON_SUCCESS"))
		{
			YFCDocument tmpEvent = YCPTemplateManager.getInstance().getEventTemplate(ctx,sTranID,"ON_SUCCESS", oOrder.getOrderHeaderBuf(ctx));

			YFCDocument docEvent = YFCDocument.createDocument();
			YFCElement elemEvent = getEventXML(docEvent,tmpEvent.getDocumentElement());

			// Action is added only when the event template asks for it.
			if(tmpEvent.getDocumentElement().hasAttribute("Action")) {
				elemEvent.setAttribute("Action",sAction);
			}
			docEvent.appendChild(elemEvent);
			oEventMan.raiseEvent(ctx, oOrder.getOrderHeaderBuf(ctx), elemEvent.getOwnerDocument(), sTranID, "ON_SUCCESS", "");
		}
	}

	private YFCElement getEventXML(YFCDocument docEvent, YFCElement elemStopDelTemplate ) {
		YFCElement elemReturn = super.getXML(docEvent,elemStopDelTemplate);

		YFCElement elemStopDelDtlListTemplate  = elemStopDelTemplate.getChildElement(YFS_Stop_Del_Req_DtlDBHome.getInstance().getListXMLName());
		YFCElement elemStopDelDtlTemplate = (elemStopDelDtlListTemplate == null)? null : elemStopDelDtlListTemplate.getChildElement("StopDeliveryRequestDetail");

		// Details in the deleted list are added here, each marked Deleted, after whatever
		// super.getXML produced.
		if( elemStopDelDtlTemplate != null &&
				getDeletedStopDeliveryRequestDetailList() != null &&
				getDeletedStopDeliveryRequestDetailList().size() > 0) {

			YFCElement elemStopDeliveryDetailList = 
				elemReturn.getChildElement(YFS_Stop_Del_Req_DtlDBHome.getInstance().getListXMLName(),true);

			Iterator iter = getDeletedStopDeliveryRequestDetailList().iterator();

			while(iter.hasNext()) {
				YFS_Stop_Del_Req_Dtl oDtl = (YFS_Stop_Del_Req_Dtl)iter.next();
				YFCElement elemStopDelDtl = oDtl.getXML(docEvent, elemStopDelDtlTemplate);
				if( elemStopDelDtl.hasAttribute("Action")) {
					elemStopDelDtl.setAttribute("Action","Deleted");
				}

				elemStopDeliveryDetailList.appendChild(elemStopDelDtl);
			}
			// The count super.getXML wrote is raised by the number of deleted details, e.g. 3
			// written plus 2 deleted gives 5.
			if( elemStopDelDtlListTemplate.hasAttribute("TotalNumberOfRecords") ) {
				int iTotal = elemStopDeliveryDetailList.getIntAttribute("TotalNumberOfRecords");
				iTotal += getDeletedStopDeliveryRequestDetailList().size();
				elemStopDeliveryDetailList.setAttribute("TotalNumberOfRecords",iTotal);
			}
		}
		return elemReturn;
	}
}
