package com.pelmevel.pca.ycd.business;

import com.pelmevel.pca.bridge.YCDFoundationBridge;
import com.pelmevel.pca.ycd.utils.YCDXMLUtils;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;

public class YCDCancelOrder {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(YCDCancelOrder.class);
	private static YCDFoundationBridge bridge = YCDFoundationBridge
			.getInstance();
	public static String CANCEL_ORDER_API = "cancelOrder";
	private YFCDocument tmplDoc;
	private YFSContext oEnv;
	private YFCElement eStopDeliveryRequest = null;
	private boolean hasOrderLineInTemplate=false;
	private ArrayList<String> attributeCleanup;
	
	/**
	 * Usage Inputs to the API are: <Order OrderHeaderKey=""
	 * StopDeliveryRequestComments="Stop Delivery Request Comments"> <OrderLines>
	 * <OrderLine Action="" OrderLineKey="" OrderedQty="" PrimeLineNo=""
	 * QuantityToCancel="" SubLineNo="" StopDeliveryRequestComments="">
	 * </OrderLine> </OrderLines> </Order>
	 * 
	 * This API accepts Input of only one Order. The output template is fetched
	 * for the cancelOrder API and must have an Order root element.
	 * 
	 * - If the Input has no OrderLines, the whole Order is cancelled through
	 * changeOrder (getOrderDetails if changeOrder fails) and a
	 * StopDeliveryRequest is made for the AvailableQtyForStopDelivery of every
	 * returned OrderLine. The changeOrder error is rethrown only if no
	 * StopDeliveryRequest was made.
	 * 
	 * - Otherwise each input OrderLine is handled: with Action="CANCEL" a
	 * StopDeliveryRequest is made for the available stop delivery quantity (and
	 * the Action is removed when nothing is open); with QuantityToCancel or
	 * OrderedQty the OrderedQty is reduced by up to the OpenQty and the rest is
	 * requested through StopDeliveryRequest.
	 * 
	 * 'StopDeliveryRequestComments' attribute on order element of input is
	 * copied as 'Comments' attribute to the StopDeliveryRequest element.
	 * 
	 * OrderLines and helper attributes not in the original template are removed
	 * from the output.
	 */
	public YFCDocument cancelOrder(YFSEnvironment inEnv, YFCDocument inDoc) {
		if (inDoc == null || inDoc.getDocumentElement() == null)
			throw new YFCException("YFS10013");
		oEnv = (YFSContext) inEnv;
		cat.beginTimer("cancelOrder Input Validation");

		YFCDataBuf tmplBuf = new YFCDataBuf();
		tmplDoc = YCPTemplateManager.getInstance().getAPITemplate(oEnv,
				CANCEL_ORDER_API, inDoc, tmplBuf);
		if (tmplDoc == null) {
			throw new YFCException("YFS10379", CANCEL_ORDER_API);
		}
		// Deep copy taken before massageTemplate adds helper attributes to tmplDoc.
		// removeExtraEntities later trims the output back to this original shape.
		YFCDocument outputTemplateOriginal = YFCDocument
				.getDocumentFor((Document) tmplDoc.getDocument().cloneNode(true));

		YFCElement root = inDoc.getDocumentElement();
		if (!YFCCommon.equals(root.getTagName(), "Order")) {
			YFCException ex = new YFCException("YFS10013");
			ex.setAttribute("Expected Root YFCNode ", "Order");
			ex.setAttribute("Actually received YFCNode ", root.getTagName());
			throw ex;

		}

		YFS_Order_Header _order = YCDFoundationBridge.findOrder(oEnv,
				root);

		YFCDocument dOutput = null;
		if (_order != null) {
			YFCElement eOrderLines=root.getChildElement("OrderLines");
			if ((YFCCommon.isVoid(eOrderLines)
					|| !eOrderLines.hasChildNodes())) { 
			 /**
				 * This is for Order Cancellation
				 */
			 root.setAttribute("Action", "CANCEL");
			 massageTemplate();
			 YFCException changeOrderException=null;
			 try{
				 dOutput=bridge.changeOrder(oEnv, inDoc, tmplDoc);
			 }catch(YFCException ex){
				 changeOrderException=ex;
				 dOutput=bridge.getOrderDetails(oEnv, inDoc, tmplDoc);
			 }finally{
				 // Runs on both paths, so a StopDeliveryRequest is still made from getOrderDetails
				 // output when changeOrder fails. If dOutput is still null because getOrderDetails
				 // also threw, this line fails with its own exception.
				 handleStopDeliveryForOrder(dOutput,root.getAttribute("StopDeliveryRequestComments"));
				 // The changeOrder error reaches the caller only when no line had stop delivery
				 // quantity. Once a StopDeliveryRequest is made, the failed cancellation is
				 // swallowed and the order details are returned.
				 if(YFCCommon.isVoid(eStopDeliveryRequest) && changeOrderException!=null)
					 throw changeOrderException;
			 }
			} else {
				/**
				 * Find Each Line to see if Action is "CANCEL" if "CANCEL" then
				 * call StopDelivery. Else get the QuantityToCancel If No Qty
				 * is specified, then the Ordered Qty is used. If QtyToCancel <=OpenQty,
				 * then allow Change Order to cancel the QtyToCancel
				 * Else the Ordered Qty is reduced by the OpenQty and the
				 * remaining QtyToCancel is requested through StopDelivery.
				 */
				if (hasSDQTemplate()) {
					massageTemplate();
				} else if (!YFCCommon.isVoid(tmplDoc.getDocumentElement().getChildElement("OrderLines"))) {
					hasOrderLineInTemplate=true;
				}
				 dOutput=handleOrderLines(_order, root);

			}
		}else{
			cat.endTimer("cancelOrder Input Validation");
			return null;
		}
			
		YCDXMLUtils.removeExtraEntities(dOutput.getDocumentElement(), outputTemplateOriginal.getDocumentElement());
		cat.endTimer("cancelOrder Input Validation");
		return dOutput;
	}

	/**
	 * Makes sure the template asks for OrderLine with OrderHeaderKey, OrderLineKey and
	 * AvailableQtyForStopDelivery, which the stop delivery code reads from the output.
	 * hasOrderLineInTemplate records whether the caller's template wanted OrderLines at all, and
	 * must be set before getChildElement(..., true) creates them.
	 */
	private void massageTemplate() {
		YFCElement eOrder = tmplDoc.getDocumentElement();
		YFCElement eOrderLine = eOrder.getChildElement("OrderLines");
		if(!YFCCommon.isVoid(eOrderLine))
			hasOrderLineInTemplate=true;
		eOrderLine = eOrder.getChildElement("OrderLines", true).getChildElement(
				"OrderLine", true);
		massageOrderLine(eOrderLine, "OrderHeaderKey");
		massageOrderLine(eOrderLine, "OrderLineKey");
		massageOrderLine(eOrderLine, "AvailableQtyForStopDelivery");

	}

	/**
	 * Only attributes added here are queued for cleanup. Attributes the caller's template already
	 * had stay in the output.
	 */
	private void massageOrderLine(YFCElement eOrderLine, String sAttribute) {
		if (!eOrderLine.hasAttribute(sAttribute)) {
			eOrderLine.setAttribute(sAttribute, "");
			addAttributeForCleanup(sAttribute);
		}
	}

	private void addAttributeForCleanup(String sCleanup) {
		if(attributeCleanup==null)
			attributeCleanup=new ArrayList<String>();
		attributeCleanup.add(sCleanup);
	}

	/**
	 * Lowers OrderedQty by up to the open quantity; the excess goes to stop delivery. Example:
	 * QuantityToCancel 8, OpenQty 5, available stop delivery 4 gives OrderedQty minus 5 and a
	 * request for 3. With QuantityToCancel 10 the sum 5+4 is too small and YCD00056 is thrown.
	 */
	private void cancelLineQuantity(YFS_Order_Line oLine,
			YFCElement eOrderLine, YFCElement eOrderInput,
			double dQuantityToCancel, double dOpenQty,HashMap<String,Double> sdrQtys,YFS_Order_Header oOrder) {

		double dExistingOrderedQty;
			// Case when the Quantity to cancel>Open Qty (and therby an
			// QuantityToCancel>0)
		if (dQuantityToCancel > dOpenQty) {
			double sdrQty = oLine
					.getStopDeliveryAvailableQuantity(false, true);
			//check if the Available Stop Delivery Quantity + Open can
			// total to be greate than expected.
			if (dQuantityToCancel > (dOpenQty + sdrQty)) {
				YFCException ex = new YFCException("YCD00056");
				ex.setAttribute("OrderLineKey", eOrderLine
						.getAttribute("OrderLineKey"));
				ex.setAttribute("PrimeLineNo", eOrderLine
						.getAttribute("PrimeLineNo"));
				ex.setAttribute("SubLineNo", eOrderLine
						.getAttribute("SubLineNo"));
				ex
						.setAttribute("OrderedQty", eOrderLine
								.getAttribute("OrderedQty"));
				ex.setAttribute("OpenQty", dOpenQty + "");
				ex.setAttribute("AvailableQtyForStopDelivery", sdrQty + "");
				ex.setAttribute("QuantityToCancel", dQuantityToCancel + "");
				throw ex;
			}
			 // Cancel all the Qty remaining (Based on Open Qty) in the
			 // Line. Final Ordered Qty=Ordered Qty-Open Qty
			dExistingOrderedQty = oLine.getOrdered_Qty();
			eOrderLine.setAttribute("OrderedQty", dExistingOrderedQty
					- dOpenQty);
			
			// Call Stop Delivery for the remaining Qty
			double stopdeliveryrequest = dQuantityToCancel - dOpenQty;
			// An excess of zero or less adds no detail and no StopDeliveryQty entry.
			if (stopdeliveryrequest > 0) {
				sdrQtys.put(oLine.getOrder_Line_Key(),stopdeliveryrequest);
				addStopDeliveryLine(oOrder.getOrder_Header_Key(),eOrderLine,eOrderInput.getAttribute("StopDeliveryRequestComments"),stopdeliveryrequest,false);

			}
		} else {
			// A QuantityToCancel at or below OpenQty, including zero or negative values, is
			// applied straight to OrderedQty with no bounds check.
			dExistingOrderedQty = oLine.getOrdered_Qty();
			eOrderLine.setAttribute("OrderedQty", dExistingOrderedQty
					- dQuantityToCancel);
		}

	}

	/**
	 * Handle Order Line Processing
	 * 
	 * @param oOrder
	 * @param eOrderInput
	 */
	
	private YFCDocument handleOrderLines(YFS_Order_Header oOrder,
			YFCElement eOrderInput) {
		HashMap<String, Double> sdrQtys=new HashMap<String, Double>();
		YFCElement eOrderLines = eOrderInput.getChildElement("OrderLines", true);
		for (YFCElement eOrderLine : eOrderLines.getChildren()) {
			double dExistingOrderedQty;
			YFS_Order_Line oLine = oOrder.getOrderLine(oEnv,
					eOrderLine.getAttribute("OrderLineKey"), eOrderLine
							.getIntAttribute("PrimeLineNo"), eOrderLine
							.getIntAttribute("SubLineNo"));
			// Input lines that match no order line are skipped silently but stay in the
			// changeOrder input.
			if (YFCCommon.isVoid(oLine))
				continue;
			// Loads the line's statuses when they have not been read yet, before open and stop
			// delivery quantities are worked out from them.
			if (oLine.getLineStatus() == null)
				oLine.getStatusCollection();
			double dOpenQty = YCDFoundationBridge.getOpenQty(oEnv, oLine);
			if (YFCCommon.equals(eOrderLine.getAttribute("Action"), "CANCEL")) {
				double sdrQty = oLine
						.getStopDeliveryAvailableQuantity(false, true);
				// The map is filled even when sdrQty is 0, so StopDeliveryQty can be reported as 0
				// while addStopDeliveryLine adds no detail.
				sdrQtys.put(oLine.getOrder_Line_Key(),sdrQty);
				addStopDeliveryLine(oOrder.getOrder_Header_Key(),eOrderLine,eOrderInput.getAttribute("StopDeliveryRequestComments"),sdrQty,false);
				// With nothing open the Action is removed so changeOrder does not cancel the line;
				// the stop delivery request alone covers it.
				if(dOpenQty==0.0){
					eOrderLine.removeAttribute("Action");
				}
			} else if (!YFCCommon.isVoid(eOrderLine.getAttribute("QuantityToCancel"))) {
				cancelLineQuantity(oLine, eOrderLine, eOrderInput, eOrderLine
						.getDoubleAttribute("QuantityToCancel"), dOpenQty,sdrQtys,oOrder);

			} else if (!YFCCommon.isVoid(eOrderLine.getAttribute("OrderedQty"))) {
				double dNewOrderedQty = eOrderLine.getDoubleAttribute(
						"OrderedQty", 0);
				dExistingOrderedQty = oLine.getOrdered_Qty();
				// Derived cancel quantity. For example, existing 10 and requested OrderedQty 4
				// gives 6 to cancel.
				double dQuantityToCancel = dExistingOrderedQty - dNewOrderedQty;
				cancelLineQuantity(oLine, eOrderLine, eOrderInput,
						dQuantityToCancel, dOpenQty,sdrQtys,oOrder);
			}
		}
		YFCDocument dOutput;
		// changeOrder is called only when input lines remain. Otherwise the current details are
		// read with the same template.
		if(eOrderLines.hasChildNodes()){
			bridge.massageChangeOrderInput(oEnv, oOrder, eOrderInput);
			dOutput=bridge.changeOrder(oEnv, eOrderInput.getOwnerDocument(), tmplDoc);
		}else{
			dOutput=bridge.getOrderDetails(oEnv, eOrderInput.getOwnerDocument(), tmplDoc);			
		}
		// The stop delivery request is sent only after changeOrder succeeds. An exception from
		// changeOrder leaves it unsent on this path.
		callStopDeliveryRequest();
		if(hasOrderLineInTemplate){
			YFCElement eOrderOutput = dOutput.getDocumentElement();
			YFCElement eOutputOrderLines = eOrderOutput.getChildElement(
					"OrderLines", true);
			for (YFCElement eOrderLine : eOutputOrderLines.getChildren()) {
				// StopDeliveryQty is filled only when the caller's template asked for it. Lines
				// without a request get 0.
				if(hasSDQTemplate())
					if(sdrQtys.containsKey(eOrderLine.getAttribute("OrderLineKey")))
						eOrderLine.setAttribute("StopDeliveryQty",sdrQtys.get(eOrderLine.getAttribute("OrderLineKey")));
					else
						eOrderLine.setAttribute("StopDeliveryQty",0L);
				cleanOrderLine(eOrderLine);
			}
		}else{
			YFCElement eOrderOutput = dOutput.getDocumentElement();
			YFCElement eOutputOrderLines = eOrderOutput.getChildElement(
					"OrderLines", true);
			// OrderLines exist in the output only because massageTemplate forced them, so they are
			// dropped here.
			eOrderOutput.removeChild(eOutputOrderLines);
		}
		return dOutput;
	}

	private void cleanOrderLine(YFCElement eOrderLine) {
		if(!YFCCommon.isVoid(attributeCleanup)){
			for(String sAttribute:attributeCleanup){
				if(eOrderLine.hasAttribute(sAttribute))
					eOrderLine.removeAttribute(sAttribute);
			}
		}
	}

	/**
	 * True only when the template has Order/OrderLines/OrderLine with a StopDeliveryQty attribute.
	 * Any missing level gives false.
	 */
	private boolean hasSDQTemplate() {
		YFCElement eOrder = tmplDoc.getDocumentElement();
		if(!YFCCommon.isVoid(eOrder)){
			YFCElement eOrderLines = eOrder.getChildElement("OrderLines");
			if(!YFCCommon.isVoid(eOrderLines)){
				YFCElement eOrderLine = eOrderLines.getChildElement("OrderLine");
				if(!YFCCommon.isVoid(eOrderLine))
					return eOrderLine.hasAttribute("StopDeliveryQty");
				else
					return false;
			}else{
				return false;
			}
		}else{
			return false;
		}
	}

	/**
	 * Returns the StopDeliveryRequest element, creating it on first use.
	 * 
	 * @param sOrderHeaderKey
	 * @param sOrderComments
	 * @return
	 */

	private YFCElement getStopDeliveryRequest(String sOrderHeaderKey,
			String sOrderComments) {
		// One request per call of cancelOrder. The header key and comments come from the first
		// line added; later calls reuse the element.
		if (YFCCommon.isVoid(eStopDeliveryRequest)) {
			YFCDocument temp=YFCDocument.createDocument("StopDeliveryRequest");
			eStopDeliveryRequest=temp.getDocumentElement();
			eStopDeliveryRequest.setAttribute("OrderHeaderKey", sOrderHeaderKey);
			eStopDeliveryRequest.setAttribute("RequestDate", YDate.newDate());
			if (!YFCCommon.isVoid(sOrderComments)) {
				eStopDeliveryRequest.setAttribute("Comments", sOrderComments);
			}
		}
		return eStopDeliveryRequest;
	}

	/**
	 * @param sOrderHeaderKey
	 * @param eOrderLine
	 * @param sOrderComments
	 * @param qty
	 * @param isOutput
	 */
	private void addStopDeliveryLine(String sOrderHeaderKey,
			YFCElement eOrderLine, String sOrderComments, double qty, boolean isOutput) {
		// Quantities of zero or less add no detail, but the output line is still annotated and
		// cleaned below.
		if(qty>0){
		YFCElement eStopDeliveryRequestDetails = getStopDeliveryRequest(
				sOrderHeaderKey, sOrderComments).getChildElement(
				"StopDeliveryRequestDetails", true);
		YFCElement eDetails = eStopDeliveryRequestDetails
				.createChild("StopDeliveryRequestDetail");
		eDetails.setAttribute("OrderLineKey", eOrderLine
				.getAttribute("OrderLineKey"));
		eDetails.setAttribute("PrimeLineNo", eOrderLine
				.getAttribute("PrimeLineNo"));
		eDetails.setAttribute("SubLineNo", eOrderLine
				.getAttribute("SubLineNo"));
		eDetails.setAttribute("RequestedQty", qty);

		if (!YFCCommon.isVoid(eOrderLine
				.getAttribute("StopDeliveryRequestComments")))
			eDetails.setAttribute("Comments", eOrderLine
					.getAttribute("StopDeliveryRequestComments"));
		}
		// isOutput marks lines taken from API output, which may carry helper attributes; input
		// lines must not be cleaned here.
		if(isOutput && hasOrderLineInTemplate){
			if(hasSDQTemplate())
				eOrderLine.setAttribute("StopDeliveryQty", qty);
			cleanOrderLine(eOrderLine);
		}
		

	}
	private void addStopDeliveryLine(String sOrderHeaderKey,
			YFCElement eOrderLine, String sOrderComments, boolean isOutput) {
		// A missing AvailableQtyForStopDelivery reads as 0, so that line adds no detail.
		addStopDeliveryLine(sOrderHeaderKey, eOrderLine, sOrderComments, eOrderLine.getDoubleAttribute(
				"AvailableQtyForStopDelivery", 0),isOutput);
	}
	private void handleStopDeliveryForOrder(YFCDocument dOrder,
			String sOrderComments) {
		
		YFCElement eOrder=dOrder.getDocumentElement();
		YFCElement eOrderLines = eOrder.getChildElement(
				"OrderLines", true);
		for(YFCElement eOrderLine:eOrderLines.getChildren()){
			addStopDeliveryLine(eOrderLine.getAttribute("OrderHeaderKey"), eOrderLine,
					sOrderComments,true);
		}
		callStopDeliveryRequest();
		// Order level path. Lines are removed after use when the caller's template did not ask for
		// them.
		if(!hasOrderLineInTemplate){
			YFCElement eOrderOutput = dOrder.getDocumentElement();
			YFCElement eOutputOrderLines = eOrderOutput.getChildElement(
					"OrderLines", true);
			eOrderOutput.removeChild(eOutputOrderLines);
		}
	}

	private void callStopDeliveryRequest() {
		// Nothing is sent when no line added a detail.
		if (!YFCCommon.isVoid(eStopDeliveryRequest)) { 
			YFCDocument dTemplate=YFCDocument.createDocument("StopDeliveryRequest");
			YFCElement eTemplate = dTemplate.getDocumentElement();
			eTemplate.setAttribute("StopDeliveryRequestDetailKey","");
			bridge.manageStopDeliveryRequest(oEnv,
					eStopDeliveryRequest.getOwnerDocument(),
					dTemplate.getDocument());
		}
	}

}
