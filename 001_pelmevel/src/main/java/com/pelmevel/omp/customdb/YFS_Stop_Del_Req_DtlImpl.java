package com.pelmevel.omp.customdb;

import com.pelmevel.omp.business.order.YFSQtyUomConversion;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Stop_Del_Req_Dtl;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;

/**
 * Class representing a row in the omp.yfs_stop_del_req_dtl table.   <br/>
 *  
 */
@SuppressWarnings({ "serial", "unchecked", "rawtypes" })
public class YFS_Stop_Del_Req_DtlImpl extends YFS_Stop_Del_Req_Dtl {
	/**
	 * Checks that the successful quantity does not exceed the requested quantity
	 * and that a changed requested quantity is still available for stop delivery.
	 */
	private void validateQuantity() {
		// A successful quantity above the requested quantity is always rejected. This check comes
		// before any order line lookup, so a detail in that state fails with OMP80_0048 without
		// reading availability.
		if(YFCDoubleUtils.greaterThan(getSuccessful_Qty(), getRequested_Qty())){
			YFCException error = new YFCException("OMP80_0048");
			error.setAttribute("SuccessfulQty", String.valueOf(getSuccessful_Qty()));
			error.setAttribute("RequestedQty", String.valueOf(getRequested_Qty()));
			error.setAttribute("StopDeliveryRequestDetailKey", getStop_Del_Req_Dtl_Key());
			error.setAttribute("StopDeliveryRequestHeaderKey", getStop_Del_Req_Hdr_Key());
			error.setAttribute("OrderLineKey", getOrder_Line_Key());

			throw error;
		}else {
			// The availability check applies only when RequestedQty changed on this record, so an
			// update that touches other fields is not rejected if availability has since dropped.
			boolean hasRequestedQtyChanged = hasAttributeChanged("", "RequestedQty"); 
			// The override flag comes from the header, which sets it from
			// OverrideModificationRules on its readXML.
			double dAvail = this.getOrderLine().getStopDeliveryAvailableQuantity(getStopDeliveryRequestHeader().isOverrideModRules(), false);

			// Only the unfulfilled part must still be available. For example, requested 10 and
			// successful 4 needs at least 6 available for stop delivery.
			if(hasRequestedQtyChanged && 
					YFCDoubleUtils.lessThan(dAvail, getRequested_Qty()-getSuccessful_Qty())) {
				YFCException error = new YFCException("OMP80_0034");
				error.setAttribute("RequestedQty", String.valueOf(getRequested_Qty()));
				error.setAttribute("AvailableQtyForStopDelivery", String.valueOf(dAvail));
				throw error;
			}
		}
	}

	/**
	 * Sets the action attribute and updates this object in the database
	 */
	public void update() {
		// Validation runs first, so a rejected quantity leaves Action unset and writes nothing.
		validateQuantity();       
		setAttribute("Action", "Modified");        
		super.update();
	}

	/**
	 * Sets the action attribute and inserts this object into the database
	 */
	public void insertNoKeyGen() {
		validateQuantity();
		setAttribute("Action", "Created");
		super.insertNoKeyGen();
	}

	/**
	 * Sets the action attribute and deletes this object from the database
	 */
	public void delete() {
		// Deletes skip quantity validation.
		setAttribute("Action", "Deleted");
		super.delete();
	}

	/**
	 * @return  the order line to which this stop delivery request is 
	 * packed.
	 */
	public YFS_Order_Line getOrderLine() {
		return YFSSuperOrderManager.getOrderLine(
				(YFSContext)getDBContext(), 
				getStopDeliveryRequestHeader().getOrder_Header_Key(), 
				"",
				"",
				getOrder_Line_Key(),
				"NONE"
				);
	}

	/**      
	 * Updates this object from a given XML element.  If this object is a new 
	 * record then a OrderLine object for the given stop delivery request detail is retrieved or loaded and the
	 * order line key is set in the YFCElement that will be passed into the readXML method 
	 * in the parent class.   
	 *
	 * @param element The XML element from which the Object is to be read.
	 */
	public YFS_Stop_Del_Req_Dtl readXML(YFCElement element){
		YFS_Order_Line oLine = null;
		if (this.isNewRecord()) {
			setAttribute("Action", "Created");
			oLine = getStopDeliveryRequestHeader().getOrder().getOrderLine(
					(YFSContext)getDBContext(), 
					element.getAttribute("OrderLineKey"),
					element.getLongAttribute("PrimeLineNo"),
					element.getLongAttribute("SubLineNo")
					);
			if (oLine == null) {
				YFCException ex = new YFCException("YFS10001");
				ex.setAttribute("OrderNo", getStopDeliveryRequestHeader().getOrder().getOrder_No());
				ex.setAttribute("EnterpriseCode", getStopDeliveryRequestHeader().getOrder().getEnterprise_Code());
				ex.setAttribute("OrderHeaderKey", getStopDeliveryRequestHeader().getOrder_Header_Key());
				ex.setAttribute("DocumentType", getStopDeliveryRequestHeader().getOrder().getDocument_Type());
				ex.setAttribute("OrderLineKey",element.getAttribute("OrderLineKey"));
				ex.setAttribute("PrimeLineNo", element.getAttribute("PrimeLineNo"));
				ex.setAttribute("SubLineNo", element.getAttribute("SubLineNo"));
				throw ex;
			}
			// Writing the resolved key back lets super.readXML store the same line whether it was
			// found by key or by prime and sub line numbers.
			element.setAttribute("OrderLineKey", oLine.getOrder_Line_Key());
		}else{
			setAttribute("Action", "Modified");
		}
		YFS_Stop_Del_Req_Dtl oOld = super.readXML(element);
		// oLine is set only for new records, so only new details are registered with their order
		// line.
		if (oLine != null) {
			oLine.addStopDeliveryRequestDetail(this);
		}
		return oOld;
	}

	/**
	 * Returns this object as an XML element with the given name and with
	 * attributes described in the given template
	 *
	 * @param doc the YFCDocument factory to be used to create the element.
	 * @param sElemName The name to be given to the root XML element.
	 * @return A YFCElement representing the object
	 */
	public YFCElement getXML(YFCDocument doc, YFCElement template, String sElemName){

		YFCElement elem = super.getXML(doc,template,sElemName);

		// Add the Action attribute. If it is not set then report it as Deleted by default.
		boolean bUseAll = (template == null) || (template.getAttributes().size() == 0);
		if (bUseAll || template.hasAttribute("Action")) {
			String sAction = (String) getAttribute("Action");
			// Only update, insertNoKeyGen and readXML set Action. An object none of them touched
			// is reported as Deleted.
			if (sAction == null) {
				sAction = "Deleted";
			}
			elem.setAttribute("Action", sAction);
		}

		// Get the quantity fields dependent on the quantity UOM template
		if (template == null || template.getChildElement("StopDeliveryRequestDetailTranQuantity")!= null) {
			YFCElement tmpTranQty = (template == null) ? null : template.getChildElement("StopDeliveryRequestDetailTranQuantity");
			YFCElement elemTranQty = getStopDeliveryRequestDetailTranQuantityXML(doc,tmpTranQty, "StopDeliveryRequestDetailTranQuantity");
			elem.appendChild(elemTranQty);
		}

		return elem;
	} 

	/**
	 * Returns the XML element with attributes dependent on transaction UOM
	 * 
	 * @param doc  the YFCDocument factory to be used to create the element.
	 * @param sElemName  the name to be given to the root XML element.
	 * @param  template  the template to be used to pick out attributes to include in the element.
	 * @return  a YFCElement object representing this StopDeliveryRequestDetailTranQuantity entity.
	 */
	private YFCElement getStopDeliveryRequestDetailTranQuantityXML(YFCDocument doc, YFCElement template, String sElemName) {

		boolean bAllAttributes = template == null || template.getAttributes().size() == 0;

		YFCElement ret = doc.createElement(sElemName);
		if( bAllAttributes || template.hasAttribute("RequestedQty") ) {
			ret.setAttribute("RequestedQty", this.getRequested_Qty());
		}

		if( bAllAttributes || template.hasAttribute("SuccessfulQty") ) {
			ret.setAttribute("SuccessfulQty", getSuccessful_Qty());
		}

		// convert quantities and add the UOM dependent attributes
		// into the XML element 
		YFSQtyUomConversion oConv = new YFSQtyUomConversion();
		oConv.setQtyAttribsOnXML(
				(YFSContext)getDBContext(),
				ret,
				ret,
				this,
				ret,
				getOrderLine());

		return ret;
	}
}
