/*
 * Extends the stop-delivery-request header record with key assignment, order lookup and success
 * events. On insert, a request id is drawn from the SEQ_YFS_STOP_DEL_REQ_ID sequence when none is
 * set. After each insert, update or delete succeeds, an ON_SUCCESS event is raised for transaction
 * MANAGE_STOP_DEL.<order document type>. When XML is read, a new record first resolves its order,
 * then any detail child without an OrderLineKey gets one from its prime and sub line numbers. The
 * event XML is the record's template output, with deleted details added because they are no longer
 * in the record.
 */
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

public class YFS_Stop_Del_Req_HdrImpl extends YFS_Stop_Del_Req_Hdr{

	@Override
	public void insertNoKeyGen(){
		// The sequence is used only when no id is present, so a caller-supplied id is kept as
		// given.
		if(YFCCommon.isVoid(getStop_Del_Req_Id())){
			long lId = ((YFSContext)getDBContext()).getNextDBSeqNo("SEQ_YFS_STOP_DEL_REQ_ID");
			this.setStop_Del_Req_Id(String.valueOf(lId));
		}
		super.insertNoKeyGen();
		// The event is raised only after super.insertNoKeyGen returns, so an insert that throws
		// raises no event.
		handleRaiseOnSuccessEvent("Created");
	}
	
	@Override
	public void update() {
		super.update();
		handleRaiseOnSuccessEvent("Modified");
	}
	
	@Override
	public void delete() {
		super.delete();
		handleRaiseOnSuccessEvent("Deleted");
	}
	
	@Override
	public boolean equals(Object o){
		if(o instanceof YFS_Stop_Del_Req_Hdr){
			YFS_Stop_Del_Req_Hdr oStop = (YFS_Stop_Del_Req_Hdr)o;
			if(YFCCommon.equals(getStop_Del_Req_Hdr_Key(),oStop.getStop_Del_Req_Hdr_Key())){
				return true;
			}else if(YFCCommon.equals(getStop_Del_Req_Id(),oStop.getStop_Del_Req_Id())){
				return true;
			}
		}
		return false;
	}
	
	@Override
	public YFS_Order_Header getOrder() {
		// The order is found by header key alone; enterprise, order number and document type are
		// passed empty.
		return YFSSuperOrderManager.getOrderHeader((YFSContext)getDBContext(), "",
				"", getOrder_Header_Key(), "NONE", "");
	}

	
	@Override
	public YFS_Stop_Del_Req_Hdr readXML(YFCElement element){
		// Only a new record resolves its order from EnterpriseCode, OrderNo, OrderHeaderKey and
		// DocumentType; an existing record keeps its stored header key. If no order is found,
		// YFS10001 is thrown carrying those four inputs.
		if(isNewRecord()){
			YFS_Order_Header oOrder = YFSSuperOrderManager.getOrderHeader((YFSContext)getDBContext(), 
					element.getAttribute("EnterpriseCode"),
					element.getAttribute("OrderNo"),
					element.getAttribute("OrderHeaderKey"),
					"NONE", element.getAttribute("DocumentType"));
			if(oOrder==null){
				YFCException ex = new YFCException("YFS10001");
				ex.setAttribute("OrderNo", element.getAttribute("OrderNo"));
				ex.setAttribute("EnterpriseCode", element.getAttribute("EnterpriseCode"));
				ex.setAttribute("OrderHeaderKey", element.getAttribute("OrderHeaderKey"));
				ex.setAttribute("DocumentType", element.getAttribute("DocumentType"));
				throw ex;
			}
			setOrder_Header_Key(oOrder.getOrder_Header_Key());
		}
		
		// Details are defaulted before super.readXML, so the OrderLineKey values written into the
		// element are present when the element is read. This step needs Order_Header_Key, which
		// the block above sets for new records.
		defaultStopDeliveryRequestDetails(element);
		YFS_Stop_Del_Req_Hdr oOld = super.readXML(element);
		setOverrideModRulesFlag(element.getAttribute("OverrideModificationRules"));
		return oOld;
	}
	
	/**
	 * For each detail child lacking OrderLineKey, the order line is looked up by PrimeLineNo and
	 * SubLineNo; when no line matches, the child is left without a key.
	 */
	private void defaultStopDeliveryRequestDetails(YFCElement element){
		YFCElement elemStopDelList = element.getChildElement(YFS_Stop_Del_Req_DtlDBHome.getInstance().getListXMLName());
		if(elemStopDelList!=null){
			YFS_Order_Header oOrder = getOrder();
			for(Iterator iter = elemStopDelList.getChildren();iter.hasNext();){
				YFCElement elemStopDel = (YFCElement)iter.next();
				if(YFCCommon.isVoid(elemStopDel.getAttribute("OrderLineKey"))){
					YFS_Order_Line oLine = oOrder.getOrderLine((YFSContext)getDBContext(), "",
							elemStopDel.getLongAttribute("PrimeLineNo"),
							elemStopDel.getLongAttribute("SubLineNo"));
					if(oLine!=null){
						elemStopDel.setAttribute("OrderLineKey", oLine.getOrder_Line_Key());
					}
				}
			}
		}
	}
	
	private boolean bOverrideModRules = false;
	public void setOverrideModRulesFlag(String sFlag) {
		// Only the exact value "Y" turns the flag on; "N", any other value or a missing attribute
		// leaves it false.
		bOverrideModRules = YFCCommon.equals(sFlag, "Y");
	}
	@Override
	public boolean isOverrideModRules() {
		return bOverrideModRules;
	}
	
	private void handleRaiseOnSuccessEvent(String sAction){
		YFSEventManager oEventMan = new YFSEventManager();
		YFSContext ctx = (YFSContext)getDBContext();
		YFS_Order_Header oOrder = YFSSuperOrderManager.getOrderHeader(ctx, "", 
				"", getOrder_Header_Key(), null, "");
		// The transaction id carries the order's document type, so each document type has its own
		// event configuration.
		String sTranID = "MANAGE_STOP_DEL." + oOrder.getDocument_Type();
		if(oEventMan.isRaiseEventReqd(ctx,
				sTranID, "ON_SUCCESS")){
			YFCDocument tmpEvent = YCPTemplateManager.getInstance().getEventTemplate(ctx,
					sTranID, "ON_SUCCESS",
					oOrder.getOrderHeaderBuf(ctx));
			YFCDocument docEvent = YFCDocument.createDocument();
			YFCElement elemEvent = getEventXML(docEvent, tmpEvent.getDocumentElement());
			// Action is written only when the event template asks for it, and then holds
			// "Created", "Modified" or "Deleted" from the caller.
			if(tmpEvent.getDocumentElement().hasAttribute("Action")){
				elemEvent.setAttribute("Action", sAction);
			}
			docEvent.appendChild(elemEvent);
			oEventMan.raiseEvent(ctx, oOrder.getOrderHeaderBuf(ctx), 
					elemEvent.getOwnerDocument(), sTranID, 
					"ON_SUCCESS", "");
		}
	}
	
	private YFCElement getEventXML(YFCDocument docEvent, YFCElement elemStopDelTemplate){
		YFCElement elemReturn = super.getXML(docEvent, elemStopDelTemplate);
		YFCElement elemStopDelDtlListTemplate = elemStopDelTemplate.getChildElement(YFS_Stop_Del_Req_DtlDBHome.getInstance().getListXMLName());
		// The detail template is looked up inside the list template, so deleted details are added
		// only when the template includes both levels.
		YFCElement elemStopDelDtlTemplate = elemStopDelDtlListTemplate == null ? null : elemStopDelDtlListTemplate.getChildElement("StopDeliveryRequestDetail");
		// deleted details are no longer in the record, so they are appended to the event explicitly
		if(elemStopDelDtlTemplate!=null && getDeletedStopDeliveryRequestDetailList() != null && getDeletedStopDeliveryRequestDetailList().size() > 0){
			YFCElement elemStopDeliveryDetailList = elemReturn.getChildElement(YFS_Stop_Del_Req_DtlDBHome.getInstance().getListXMLName(), true);
			for(Iterator iter = getDeletedStopDeliveryRequestDetailList().iterator();iter.hasNext();){
				YFS_Stop_Del_Req_Dtl oDtl = (YFS_Stop_Del_Req_Dtl)iter.next();
				YFCElement elemStopDelDtl = oDtl.getXML(docEvent, elemStopDelDtlTemplate);
				if(elemStopDelDtl.hasAttribute("Action")){
					elemStopDelDtl.setAttribute("Action", "Deleted");
				}
				elemStopDeliveryDetailList.appendChild(elemStopDelDtl);
			}
			// The count is adjusted only when the template requests it; for example, 3 current
			// details plus 2 deleted ones gives TotalNumberOfRecords 5.
			if(elemStopDelDtlListTemplate.hasAttribute("TotalNumberOfRecords")) {
				int iTotal = elemStopDeliveryDetailList.getIntAttribute("TotalNumberOfRecords");
				iTotal += getDeletedStopDeliveryRequestDetailList().size();
				elemStopDeliveryDetailList.setAttribute("TotalNumberOfRecords",iTotal);
			}
		}
		
		return elemReturn;
	}
}
