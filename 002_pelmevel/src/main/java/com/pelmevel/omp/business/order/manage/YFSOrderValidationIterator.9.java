package com.pelmevel.omp.business.order.manage;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.invoice.YFSAdjustmentInvoice;
import com.pelmevel.shared.dbi.YFS_Line_Charges;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Src_Cntrl;
import com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc;
import com.pelmevel.shared.dbi.YFS_Order_Ser_Prod_Item;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.dbi.YFS_Work_Order_Appt;
import com.pelmevel.shared.dbi.YFS_Work_Order_Prod_Del;
import com.pelmevel.shared.dbi.YFS_Work_Order_Service_Line;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import java.util.Iterator;
import java.util.List;

public class YFSOrderValidationIterator extends YFSOrderIterator implements YFSConsts, YFSAPILiterals, OMPErrorCodes, OMPConstants {

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSOrderValidationIterator.class);
	
	@Override
	protected void doOrderLineSrcCntrlActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Line oOrderLine, YFS_Order_Line_Src_Cntrl oOrderLineSrcCntrl, 
			Object parentRetVal, Object startRetVal, YFCElement eOrderLineSrcCntrlTemplate) {
		cat.beginTimer("doOrderLineSrcCntrlActions");
		
		YFS_Order_Header oOrderHeader = oOrderLine.getOrder();
		
		//call order line validator for validation and for setting action for changeforodercall
		YFSOrderLineValidator.getInstance().validateandSetLineSrcCntrlAction(oEnv, oOrderHeader, oOrderLineSrcCntrl);
		// The mod type is added only when validation changed the source control record.
		if (oOrderLineSrcCntrl.hasChanged()) {
			if (cat.isDebugEnabled()) {
				cat.debug("*** oOrderLineSrcCntrl Action ***" + oOrderLineSrcCntrl.getAction());
				cat.debug("*** oOrderLineSrcCntrl hasChanged ***" + oOrderLineSrcCntrl.hasChanged());
			}
			
			//If the orders' line's Src control record has changed, then
			//that will trigger the order line to be considered for the change order call. 
			//Hence the reason for setting the mod type here.
			oOrderLine.addModType("SRC_CNTRL");
		}
		cat.endTimer("doOrderLineSrcCntrlActions");
	}

	private void doServiceLineActions(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine) {
		cat.debug("entered doServiceLineActions");
			
		// Loop thru association list		
		List oAssociationList = oOrderLine.getProductLineAssociationList();
		for (Iterator i = oAssociationList.iterator(); i.hasNext();) 
		{
			YFS_Order_Prod_Ser_Assoc oAssoc = (YFS_Order_Prod_Ser_Assoc)i.next();
			YFS_Order_Line oProductLine = oAssoc.getProductLine();
									
			//If the Association record is new, then call the validation
			if (oAssoc.isNewRecord()) {
				YFSOrderLineValidator.getInstance().validateProductServiceAssocLines(oEnv, oOrderHeader, oProductLine, oOrderLine);
			}
				
			//make YFSOrderValidator do the rest, which are the side-effects 
			YFSOrderValidator.getInstance().validateProductServiceAssocAction(oEnv, oOrderHeader, oAssoc);						
			doProductServiceAssocActions(oEnv, oOrderHeader, oAssoc);										
		}

		// Loop thru ProdItem List		
		List oProdItemList = oOrderLine.getProductItemsList();
		for (Iterator i = oProdItemList.iterator(); i.hasNext();) 
		{
			YFS_Order_Ser_Prod_Item oProdItem = (YFS_Order_Ser_Prod_Item)i.next();
			
			//If the Product Item record is new, then call the validation
			if (oProdItem.isNewRecord()) {
				YFSOrderLineValidator.getInstance().validateProductItems(oEnv, oOrderHeader, oOrderLine);
			}
				
			// given action execute the action again and apply side-effects
			YFSOrderValidator.getInstance().validateServiceProductItemsAction(oEnv, oOrderHeader, oProdItem);
			doProductItemActions(oEnv, oOrderHeader, oOrderLine, oProdItem);
		}

		YFSOrderValidator.getInstance().checkIfOrderIsAProcurementOrder(oEnv, oOrderHeader);
			
		//validate service line if there is a return order present
		YFSOrderValidator.getInstance().checkForReturnOrder(oEnv, oOrderHeader, oOrderLine);
		
		if(YFCCommon.equals(oOrderLine.getItem_Group_Code(), "DS") && !YFCCommon.equals(oOrderHeader.getAttribute("IBAReservationUpdate"), "Y")) {
			// Delivery service lines get their line parameters validated and synchronized,
			// except during a reservation update.
			YFSOrderLineValidator.getInstance().validateAndSynchDeliveryLineParameters(oEnv, oOrderHeader, oOrderLine);
		}

		//Flag whether the service line's associations have changed
		YFSOrderLineValidator.getInstance().setServiceLineAssociationChangedFlag(oEnv, oOrderHeader, oOrderLine);

		//check if the quantity is changed	
		boolean bCalculateQuantity = YFSOrderLineValidator.getInstance().checkIfServiceLineQuantityCalculationIsNeeded(oEnv, oOrderHeader, oOrderLine);

		// When the quantity is recalculated from associations, the mod types below are not derived
		// from the old value.
		if(bCalculateQuantity) {
			YFSOrderLineValidator.getInstance().setOrderedQtyForServiceLine(oEnv, oOrderHeader, oOrderLine);		
		}
		else if(!oOrderLine.isNewRecord() && oOrderLine.hasAttributeChanged("", "OrderedQty")) {
			// An existing line with a changed quantity gets an old value here; a rise marks it
			// ADD_QUANTITY and a drop CANCEL, which also asks the order for a capacity check.
			Double temp = (Double) oOrderLine.getOldValue("OrderedQty");
			double oldValue = temp.doubleValue();
			if(oldValue < oOrderLine.getOrdered_Qty())
				oOrderLine.addModType("ADD_QUANTITY");
			else if(oldValue > oOrderLine.getOrdered_Qty()) {
				oOrderLine.addModType("CANCEL");
				oOrderLine.getOrder().setAttribute("RequiresCapacityCheck", "Y");
			}
		}
		
		//Delivery and pick service lines that are not standalone and have a positive quantity
		//must have their product associations in place
		if((YFCUtils.equals(oOrderLine.getItem_Group_Code(), "DS") ||YFCUtils.equals(oOrderLine.getItem_Group_Code(), "PS")) && !"Y".equals(oOrderLine.getIs_Standalone_Service()) && YFCDoubleUtils.greaterThan(oOrderLine.getOrdered_Qty(), 0.0)) {
			YFSOrderLineValidator.getInstance().validateServiceLineHasProdAssocs(oEnv, oOrderHeader, oOrderLine);
		}
		// if the line belongs to a work order, check that the line attributes
		// match those of the work order
		if(!YFCCommon.isVoid(oOrderLine.getCurrent_Work_Order_Key())) {
			YFSOrderLineValidator.getInstance().validateServiceLineInWorkOrderAttributes(oEnv, oOrderHeader, oOrderLine);
		}	
	}

	
	/**
	 * Runs on all lines of the order; returns early when the save comes from invoicing.
	 */
	private static void createAdjustmentInvoiceIfRequired(YFSContext oEnv, YFS_Order_Header oOrderHeader) {

		boolean bCalledFromInvoice = false;
		boolean bIsOrderInvoiced = YFCCommon.equals(oOrderHeader.getInvoice_Complete(), "Y");
		double invoicableQty = 0.0; 
		boolean bHasOrderQtyChanged = false;
		
		Iterator itr = oOrderHeader.getOrderLineList().iterator();
		while(itr.hasNext()) {
			YFS_Order_Line oLine = (YFS_Order_Line) itr.next();
			invoicableQty += oLine.getRemainingQty();
			// Reading the remaining quantity before this check means new lines still count towards
			// the invoicable total.
			if(!oLine.isNewRecord()) {
				// A changed invoiced quantity means this save comes from invoicing itself, so no
				// adjustment invoice is made and the scan stops early; the invoicable total is
				// then incomplete but unused.
				if(oLine.hasAttributeChanged("", "InvoicedQuantity")) {
					bCalledFromInvoice = true;
					break;
				}
				if(YFCDoubleUtils.greaterThan(oLine.getInvoiced_Qty(), 0.0))
					bIsOrderInvoiced = true;					
			}
		}
		
		if(bCalledFromInvoice)
			return;

		Iterator itr1 = oOrderHeader.getOrderLineList().iterator();
		while(itr1.hasNext()) {
			YFS_Order_Line oLine = (YFS_Order_Line) itr1.next();
			bHasOrderQtyChanged = oLine.isQuantityCanceled() || oLine.isQuantityAdded(""); 
			if(bHasOrderQtyChanged)
				break;
		}
		
		// Once the order is invoiced, either an adjustment invoice is made or, when nothing is
		// left to invoice and no quantity moved, the change is rejected with OMP79_0020.
		if(oOrderHeader.getConsiderAdjustInvoice() && bIsOrderInvoiced) {
				if(oOrderHeader.isPriceChangePostInvoiceAllowed()) {
					YFSAdjustmentInvoice.createAdjustmentInvoice(oEnv, oOrderHeader, false);
					handleReturnOrders(oEnv, oOrderHeader);
				}
				else if(invoicableQty <= 0.0 && !bHasOrderQtyChanged) {
					YFCException ex =  new YFCException("OMP79_0020");
					ex.setAttribute("OrderHeaderKey", oOrderHeader.getOrder_Header_Key());						
					throw ex;
				}				
		}
	}

	private static void handleReturnOrders(YFSContext oEnv, YFS_Order_Header oOrderHeader) {
		cat.debug("Inside handleReturnOrders");
		// Return lines are only looked at when the order's lines are already loaded, so this never
		// loads them itself.
		if(!oOrderHeader.isOrderLineListLoaded())
			return;
		
		List derivedOrderLineList = oOrderHeader.getDerivedOrderLineList();
		if(derivedOrderLineList.size() <= 0)
			return;
		
		List lineList = oOrderHeader.getOrderLineList();
		
		Iterator itr = lineList.iterator();
		while(itr.hasNext()) {
			YFS_Order_Line oOrderLine = (YFS_Order_Line) itr.next();
			if(oOrderLine.chargesChanged()) {
				// Only invoiced product lines with changed charges can have returns whose price
				// must follow.
				if(YFCDoubleUtils.lessThanEqualTo(oOrderLine.getInvoiced_Qty(), 0.0))
					continue;
				if(!YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PROD"))
					continue;
				callChangeOrderForReturnOrder(oEnv, oOrderLine, derivedOrderLineList);
			}
		}		
	}

	private static void callChangeOrderForReturnOrder(YFSContext oEnv, YFS_Order_Line oOrderLine, List derivedOrderLineList) {
		
		Iterator itr = derivedOrderLineList.iterator();
		while(itr.hasNext()) {
			YFS_Order_Line tempLine = (YFS_Order_Line) itr.next();
			YFS_Order_Line derivedLine = YFSSuperOrderManager.getOrderLine(oEnv, null, null, null, tempLine.getOrder_Line_Key(), "NO_WAIT");
			// A return line is updated only when it was derived from this line and is not yet
			// fully invoiced.
			if(derivedLine.getOrder().isReturn() && 
					YFCCommon.equals(derivedLine.getDerived_From_Order_Line_Key(), oOrderLine.getOrder_Line_Key()) &&
					!YFCDoubleUtils.equals(derivedLine.getOrdered_Qty(), derivedLine.getInvoiced_Qty())) {
				YFCDocument doc = getXMLForChangeOrder(oEnv, derivedLine, oOrderLine);
				if(doc != null) {
					cat.debug("Calling changeOrder");
					YFSManageOrder.changeOrder(oEnv, doc, YFCDocument.createDocument());				
				}
			}
		}
	}

	
	private static YFCDocument getXMLForChangeOrder(YFSContext oEnv, YFS_Order_Line derivedLine, YFS_Order_Line oOrderLine) {
		
		YFCDocument outDoc = YFCDocument.createDocument("Order");
		YFCElement root = outDoc.getDocumentElement();
		root.setAttribute("OrderHeaderKey", derivedLine.getOrder_Header_Key());
		
		boolean bHasAnythingChanged = false;
		YFCElement lines = root.createChild("OrderLines");
		YFCElement eLine = lines.createChild("OrderLine");
		eLine.setAttribute("OrderLineKey", derivedLine.getOrder_Line_Key());
		if(oOrderLine.hasAttributeChanged("", "UnitPrice")) {
			Double temp = (Double) oOrderLine.getOldValue("", "UnitPrice");
			if(temp != null) {
				double dOldValue = temp.doubleValue();
				// The new price is passed on only when the return still carries the old price, so
				// a price already changed on the return is left alone.
				if(YFCDoubleUtils.equals(dOldValue, derivedLine.getUnit_Price())) {
					bHasAnythingChanged = true;
					YFCElement ePrice = eLine.createChild("LinePriceInfo");
					ePrice.setAttribute("UnitPrice", oOrderLine.getUnit_Price());
				}
			}
		}
		
		if(oOrderLine.isLineChargeListLoaded()) {
			boolean chargesAdded = false;
			YFCElement eCharges = null;
			// Charges added in this save have no old value to match against a return charge, so
			// they are skipped.
			Iterator itr = oOrderLine.getCharges(oEnv, false).iterator();
			while(itr.hasNext()) {
				YFS_Line_Charges lineCharge = (YFS_Line_Charges) itr.next();
				if(lineCharge.isNewRecord())
					continue;
				// Return charges are matched on category and name; the first match wins and null
				// means no counterpart.
				YFS_Line_Charges returnLineCharge = getReturnLineCharge(oEnv, lineCharge, derivedLine);
				if(returnLineCharge != null) {
					if(!chargesAdded) {
						// The LineCharges element is created once, on the first matching charge,
						// so no empty element is sent.
						eCharges = eLine.createChild("LineCharges");
						chargesAdded = true;
					}
					YFCElement eCharge = eCharges.createChild("LineCharge");
					eCharge.setAttribute("ChargeCategory", returnLineCharge.getCharge_Category());
					eCharge.setAttribute("ChargeName", returnLineCharge.getCharge_Name());
					if(lineCharge.hasAttributeChanged("", "ChargePerLine")) {
						Double temp = (Double) lineCharge.getOldValue("", "ChargePerLine");
						if(temp != null) {
							double dOldValue = temp.doubleValue();
							if(YFCDoubleUtils.equals(dOldValue, returnLineCharge.getChargeperline())) {
								bHasAnythingChanged = true;
								eCharge.setAttribute("ChargePerLine", lineCharge.getChargeperline());
							}
						}
					}
					if(lineCharge.hasAttributeChanged("", "ChargePerUnit")) {
						Double temp = (Double) lineCharge.getOldValue("", "ChargePerUnit");
						if(temp != null) {
							double dOldValue = temp.doubleValue();
							if(YFCDoubleUtils.equals(dOldValue, returnLineCharge.getChargeperunit())) {
								bHasAnythingChanged = true;
								eCharge.setAttribute("ChargePerUnit", lineCharge.getChargeperunit());
							}
						}
					}
				}
			}
		}

		// A null result tells the caller to skip changeOrder when no price or charge on the return
		// matched its old value.
		if(!bHasAnythingChanged)
			return null;			
		return outDoc;	
	}

	private static YFS_Line_Charges getReturnLineCharge(YFSContext oEnv, YFS_Line_Charges lineCharge, YFS_Order_Line derivedLine) {
		
		Iterator itr = derivedLine.getCharges(oEnv, false).iterator();
		while(itr.hasNext()) {
			YFS_Line_Charges returnCharge = (YFS_Line_Charges) itr.next();
			if(YFCCommon.equals(returnCharge.getCharge_Category(), lineCharge.getCharge_Category()) &&
					YFCCommon.equals(returnCharge.getCharge_Name(), lineCharge.getCharge_Name()))
				return returnCharge;
		}
		return null;
	}


	public static void flagWorkOrderIfNeeded(YFSContext oEnv, YFS_Order_Line oOrderLine) {
		
		// Lines not tied to a work order need nothing flagged.
		if(YFCCommon.isVoid(oOrderLine.getCurrent_Work_Order_Key()))
			return;
		
		//if the order is propagated from work order, no update is needed
		//to the work orders.
		if(YFCCommon.equals(oOrderLine.getOrder().getPropagatingFromWorkOrderKey(), oOrderLine.getCurrent_Work_Order_Key()))
			return;
		
		YFS_Work_Order oWorkOrder =  oOrderLine.getCurrentWorkOrder();
		if(oOrderLine.hasAttributeChanged("", "LineTotal")) {
			oWorkOrder.setAttribute("ModInitiatedByOrder", "Y");
		}
		// A zero changed quantity leaves the work order lines untouched; a nonzero delta, positive
		// or negative, is added to the matching line's required quantity, e.g. 5 required with a
		// change of -2 becomes 3.
		double changedQty = oOrderLine.getChangedQty("");
		if(!YFCDoubleUtils.equals(changedQty, 0.0)) {
			adjustQuantityInWorkOrderLine(oEnv, oWorkOrder, oOrderLine);			
			oWorkOrder.setAttribute("ModInitiatedByOrder", "Y");
		}
		if(YFCCommon.equals(oOrderLine.getAttribute("LineAssociationChanged"), "Y")) {
			oWorkOrder.setAttribute("ModInitiatedByOrder", "Y");
		}
		if(oOrderLine.hasOptionsChanged()) {
			oWorkOrder.setAttribute("ModInitiatedByOrder", "Y");
		}
		if(oOrderLine.isUpdateRequiredForCapacityCalculationDueToAnswersChange()) {
			oWorkOrder.setAttribute("ModInitiatedByOrder", "Y");
		}
		if(oOrderLine.isUpdateRequiredDueToAssociatedProdQtyChange()) {
			oWorkOrder.setAttribute("ModInitiatedByOrder", "Y");
		}
		
		// Only the first appointment follows the line; clearing the start date cancels it instead
		// of copying empty dates.
		if(oOrderLine.hasAttributeChanged("", "PromisedApptStartDate") || 
				oOrderLine.hasAttributeChanged("", "PromisedApptEndDate")) {
			List apptList = oWorkOrder.getWorkOrderAppointmentList();
			if(apptList.size() > 0) {
				YFS_Work_Order_Appt oAppt = (YFS_Work_Order_Appt)apptList.get(0);
				if(oOrderLine.getPromised_Appt_Start_Date() != null) {
					oAppt.setPromised_Appt_Start_Date(oOrderLine.getPromised_Appt_Start_Date());
					oAppt.setPromised_Appt_End_Date(oOrderLine.getPromised_Appt_End_Date());
				}
				else {
					oAppt.setAction("Cancel");
				}
				oWorkOrder.setAttribute("ModInitiatedByOrder", "Y");
			}
		}
		if(oOrderLine.hasAttributeChanged("", "ShipToKey")) {
			oWorkOrder.setAttribute("ModInitiatedByOrder", "Y");
			// A line with no ship to of its own uses the order's ship to as the service location.
			if(YFCCommon.isVoid(oOrderLine.getShip_To_Key()))
				oWorkOrder.setService_Location_Address_Key(oOrderLine.getOrder().getShip_To_Key());
			else
				oWorkOrder.setService_Location_Address_Key(oOrderLine.getShip_To_Key());
		} else if(oOrderLine.getOrder().hasAttributeChanged("", "ShipToKey")) {
			//a line without its own ship to follows the ship to of the order,
			//so the work order takes the order's new ship to
			if(YFCCommon.isVoid(oOrderLine.getShip_To_Key())) {
				oWorkOrder.setAttribute("ModInitiatedByOrder", "Y");
				oWorkOrder.setService_Location_Address_Key(oOrderLine.getOrder().getShip_To_Key());
			}
		}
		if(oOrderLine.hasAttributeChanged("", "FulfillmentType")) {
			oWorkOrder.setAttribute("ModInitiatedByOrder", "Y");
		}

		if(oOrderLine.hasAttributeChanged("", "LevelOfService")) {
			oWorkOrder.setAttribute("ModInitiatedByOrder", "Y");
		}
	}

	private static void adjustQuantityInWorkOrderLine(YFSContext oEnv, YFS_Work_Order oWorkOrder, YFS_Order_Line oOrderLine) {
		// Product lines are tracked as prod del records on the work order and other lines as
		// service lines, so the two kinds are searched in separate lists.
		if(YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PROD")) {
			List prodLineList = oWorkOrder.getWorkOrderProdDelList();
			YFS_Work_Order_Prod_Del oProdDel = null;
			Iterator itr = prodLineList.iterator();
			while(itr.hasNext()) {
				oProdDel = (YFS_Work_Order_Prod_Del) itr.next();
				if(YFCCommon.equals(oProdDel.getOrder_Line_Key(), oOrderLine.getOrder_Line_Key())) {
					// A removed or deleted product line moves its prod del record to the work
					// order's deleted list and drops it from the live list through the iterator,
					// so the loop itself is not disturbed.
					if(YFCUtils.equals(oOrderLine.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE) || YFCUtils.equals(oOrderLine.getAction(), YFSManageOrderUtils.YFS_ACTION_DELETE)) {
						oProdDel.getOrderLine();
						oWorkOrder.getDeletedWorkOrderProdDelList().add(oProdDel);
						itr.remove();
					}
					else {
						// The changed quantity is a delta, not a new total, so it is added to the
						// existing required quantity.
						oProdDel.setQuantity_Required(oProdDel.getQuantity_Required() + oOrderLine.getChangedQty(""));			
					}
					// Only the first prod del record matching the order line key is adjusted; if
					// none matches, nothing changes.
					return;
				}
			}
			return;
		}
		
		List serviceLineList = oWorkOrder.getWorkOrderServiceLineList();
		YFS_Work_Order_Service_Line oServiceDel = null;
		Iterator itr = serviceLineList.iterator();
		while(itr.hasNext()) {
			oServiceDel = (YFS_Work_Order_Service_Line) itr.next();
			if(YFCCommon.equals(oServiceDel.getOrder_Line_Key(), oOrderLine.getOrder_Line_Key())) {
				//a removed or deleted line takes its work order service line with it
				if(YFCUtils.equals(oOrderLine.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE) || YFCUtils.equals(oOrderLine.getAction(), YFSManageOrderUtils.YFS_ACTION_DELETE) || YFCUtils.equals((String)oOrderLine.getAttribute("IsDelete"), "Y")) {
					oServiceDel.getOrderLine();
					oWorkOrder.getDeletedWorkOrderServiceLineList().add(oServiceDel);
					oServiceDel.setAttribute("ModInitiatedByOrder", "Y");
					itr.remove();
				} else {
					oServiceDel.setQuantity_Required(oServiceDel.getQuantity_Required() + oOrderLine.getChangedQty(""));			
				}
				// Only the first service line matching the order line key is changed.
				break;
			}
		}
	}
	}
