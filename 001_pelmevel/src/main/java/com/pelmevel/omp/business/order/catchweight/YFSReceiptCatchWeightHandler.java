package com.pelmevel.omp.business.order.catchweight;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.wf.YFSConsumerUtils;
import com.pelmevel.omp.business.receipts.YFSSuperReceiptManager;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Receipt_Line;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMErrorCodes;
import com.pelmevel.ycp.uom.UOMHelper;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfs.util.YFSConsts;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YFSReceiptCatchWeightHandler 
												 implements YFSConsts, YDMErrorCodes

{
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSReceiptCatchWeightHandler.class);
	
	public static final int	OMP_CATCH_WEIGHT_PROCESS_RECEIVE_ORDER = 1;
	public static final int	OMP_CATCH_WEIGHT_PROCESS_CHANGE_RECEIPT = 2;
	public static final int	OMP_CATCH_WEIGHT_PROCESS_INSPECT_ORDER = 3;
	public static final int	OMP_CATCH_WEIGHT_PROCESS_UNDO_RECEIVE = 4;
	
	private static YFSReceiptCatchWeightHandler _instance = new YFSReceiptCatchWeightHandler();

	private YFSReceiptCatchWeightHandler()
	{
	}

	public static YFSReceiptCatchWeightHandler getInstance() { return _instance; }
	
	public static void processCatchWeight(YFSContext oEnv, YFS_Receipt_Header oReceipt, Map oMap, int iCallingProcess) {
		
		switch (iCallingProcess) {
			case OMP_CATCH_WEIGHT_PROCESS_RECEIVE_ORDER:
				break;
				
			case OMP_CATCH_WEIGHT_PROCESS_CHANGE_RECEIPT:
				break;
				
			case OMP_CATCH_WEIGHT_PROCESS_INSPECT_ORDER:
				break;
				
			case OMP_CATCH_WEIGHT_PROCESS_UNDO_RECEIVE:
				break;

			default:        
				break;
		}
	}
	
	//Function to process the catch weight for Receive Order
	//This function should process all the lines for a set of receipts
	//of a shipment.
	public static void processCatchWeightForReceiveOrder(YFSContext oEnv, List oRcptLines, Map oOrdersToUpdate) {
		
		for (int i = 0; i < oRcptLines.size(); i++) {
			
			YFS_Receipt_Line oRcptLine = (YFS_Receipt_Line) oRcptLines.get(i);
			
			if (oRcptLine.isOrderAvailableOnSystem()) {
			YFS_Order_Line oOrderLine = YFSConsumerUtils.getInstance().getOrderLine(oEnv, 
																		oRcptLine.getOrder_Line_Key(),
																		oRcptLine.getOrder_Header_Key(),
																		oOrdersToUpdate);
			
			
			// Only order lines invoiced on actuals carry catch weight. For other order lines the
			// actual pricing quantity is left alone.
			if (YFCCommon.equals(oOrderLine.getInvoice_Based_On_Actuals(), "Y")) {

				// A zero net weight is defaulted from the order line's conversion factor before
				// use, so an unweighed receipt still counts toward the actual pricing quantity.
				if (oRcptLine.getNet_Weight() == 0) {
					setNetWeightFromOrderLine(oEnv, oRcptLine, oOrderLine);
				}
				
				double dQuantity = oRcptLine.getQuantity();
				double dNetWeight = oRcptLine.getNet_Weight();
				String		sNetWeightUom = oRcptLine.getNet_Weight_Uom();
				double dActualPricingQty = oOrderLine.getActual_Pricing_Quantity();

				double dShipmentLineQuantity = 0.0;
				double dShipmentLineNetWeight = 0;
				String sShipmentLineNetWeightUom = "";
				
				if (!YFCCommon.isVoid(oRcptLine.getShipment_Line_Key())) {
					YFSSuperReceiptManager.getInstance();
					YFS_Shipment_Line oShipmentLine = YFSSuperReceiptManager.getShipmentLine(oEnv,
																		oRcptLine.getReceipt().getShipment(), 
																		oRcptLine.getShipment_Line_Key());
					dShipmentLineQuantity = oShipmentLine.getShipmentLineActualQuantity();
					dShipmentLineNetWeight = oShipmentLine.getNet_Weight();
					sShipmentLineNetWeightUom = oShipmentLine.getNet_Weight_Uom();
				}
				
				double dLineQtyToReduce = getLineQtyToReduce(oEnv, dQuantity, dShipmentLineQuantity, 
						dShipmentLineNetWeight, sShipmentLineNetWeightUom, oOrderLine);
				double dNewNetWeight = getNetWeightInPricingUom(oEnv, dNetWeight, oOrderLine, sNetWeightUom);
				
				// Takes out the weight assumed for this quantity, taken from the shipment line or
				// the expected quantity, then adds the weight actually received.
				dActualPricingQty = dActualPricingQty - dLineQtyToReduce + dNewNetWeight;
				oOrderLine.setActual_Pricing_Quantity(dActualPricingQty);
			}
			}
		}
		// Same as above: the tracker must survive the whole first loop so lines of one order line
		// share the open quantity, then be cleared for the next call.
		for (int i = 0; i < oRcptLines.size(); i++) {
			
			YFS_Receipt_Line oRcptLine = (YFS_Receipt_Line) oRcptLines.get(i);
			
			if (oRcptLine.isOrderAvailableOnSystem()) {
			YFS_Order_Line oOrderLine = YFSConsumerUtils.getInstance().getOrderLine(oEnv, 
																		oRcptLine.getOrder_Line_Key(),
																		oRcptLine.getOrder_Header_Key(),
																		oOrdersToUpdate);
			
			// Reset the tracker attribute such that the correct result is obtained on the subsequent
			// receive
			oOrderLine.setAttribute("ActualReceivedQty", new Double(0.0));
			}
		}
	}
	
	//This function defaults the receipt line's net weight from its quantity,
	//using the order line's pricing conversion factor and pricing UOM.
	private static void setNetWeightFromOrderLine(YFSContext oEnv, YFS_Receipt_Line oReceiptLine, YFS_Order_Line oOrderLine) {
		double dQuantity = 0.0;
		
		dQuantity = oReceiptLine.getQuantity() * oOrderLine.getPricing_Quantity_Conv_Factor();
		oReceiptLine.setNet_Weight(dQuantity);
		oReceiptLine.setNet_Weight_Uom(oOrderLine.getPricing_UOM());
		
	}
	

	/*
	 * 1. If there is no shipment line quantity
	 * - Receivable Quantity = Ordered qty - (Received qty + quantity already tracked in ActualReceivedQty)
	 * - If Receivable Qty less than 0, set to 0
	 * - If Quantity to receive is more than Receivable Quantity
	 *      - Set Quantity to receive equal to Receivable Qty
	 * - Else: Quantity to receive = Original quantity
	 * - Add Quantity to receive to the ActualReceivedQty tracker
	 * - Convert Quantity to Receive into Pricing UOM and return
	 * 
	 * 2. Otherwise the quantity to remove = Quantity/ShipmentLineQuantity * ShipmentLineNetWeight
	 * - If Quantity of Receipt is more than shipment quantity, only the shipment quantity is used, and
	 *   if ShipmentLine Quantity is less than ordered Quantity then the remaining ordered quantity
	 *   is added as well:
	 * 			 - Quantity to add = (Ordered qty - shipment line quantity)* Pricing Conv factor.
	 * - The result is converted to Pricing UOM using the UOMHelper.
	 */
	private static double getLineQtyToReduce(YFSContext oEnv, double dRecptQuantity, double dShipmentLineQuantity,
			double dShipmentLineNetWeight,  String sShipmentLineNetWeightUom, YFS_Order_Line oOrderLine) {
		
		// The proportional share is only computed when the shipment line has a positive actual
		// quantity, which also keeps the division below from dividing by zero.
		if (dShipmentLineQuantity > 0.0) {
			double dReducedNetWeight = 0.0;
			double dQtyInShipment = 0.0;
			double dQtyOverShipment = 0.0;
			
			// A receipt larger than the shipment line is capped at the shipment quantity. When the
			// shipment is short of the ordered quantity, the ordered remainder is charged at the
			// pricing conversion factor. Example: shipment 8 units weighing 20, ordered 10,
			// receipt 12, factor 2.5 gives 20 + 2 * 2.5 = 25.
			if (dRecptQuantity > dShipmentLineQuantity) {
				
				dQtyInShipment = dShipmentLineQuantity;
				
				if (dShipmentLineQuantity < oOrderLine.getOrdered_Qty())
					dQtyOverShipment = oOrderLine.getOrdered_Qty() - dShipmentLineQuantity;
			}
			else {
				dQtyInShipment = dRecptQuantity;
				
			}
			
			// Example: shipment line net weight 20 for 8 units, receipt 4 gives 20 * 4 / 8 = 10,
			// still in the shipment line's net weight UOM.
			dReducedNetWeight = (dShipmentLineNetWeight * dQtyInShipment)/dShipmentLineQuantity;
			
			if (dQtyOverShipment > 0.0)
				dReducedNetWeight += dQtyOverShipment * oOrderLine.getPricing_Quantity_Conv_Factor();
			
			// The conversion uses the shipment line's UOM, because the conversion factor part is
			// added in that same unit before converting.
			dReducedNetWeight = getNetWeightInPricingUom(oEnv, dReducedNetWeight, oOrderLine, sShipmentLineNetWeightUom);
			return dReducedNetWeight;
			
		}
		else {
			// "ActualReceivedQty" carries the quantity already counted against this order line by
			// earlier receipt lines in the same call. Without it, several lines for one order line
			// could each claim the full open quantity.
			Double attrActualReceived = (Double)oOrderLine.getAttribute("ActualReceivedQty");
			
			double dPrevReceived = 0.0;
			if (attrActualReceived != null)
				dPrevReceived = attrActualReceived.doubleValue();
			else
				dPrevReceived = 0.0;
			
			double dQtyToReceive = 0.0;
			
			// Example: ordered 10, received 6, 3 already tracked gives receivable 1. A receipt of
			// 2 then counts only 1, and the tracker becomes 4.
			double dReceivableQty = oOrderLine.getOrdered_Qty() - 
						(oOrderLine.getReceived_Quantity() + dPrevReceived);
			dReceivableQty = dReceivableQty > 0.0 ? dReceivableQty : 0.0;
			
			if (dRecptQuantity > dReceivableQty)
				dQtyToReceive = dReceivableQty;
			else
				dQtyToReceive = dRecptQuantity;
			
			oOrderLine.setAttribute("ActualReceivedQty", new Double(dQtyToReceive + dPrevReceived));
			
			// The quantity is converted only when the pricing UOM differs from the order UOM.
			// Otherwise the quantity is already a pricing quantity.
			if (! YFCCommon.equals(oOrderLine.getPricing_UOM(), oOrderLine.getUom())) {
				return oOrderLine.computePricingQuantityBasedUponPricingUOM(oEnv, dQtyToReceive);
			}
			else {
				return dQtyToReceive;
			}
		}
	}

	/*
	 * 1. If there is a shipment line quantity, the quantity is computed the same way as
	 *    in getLineQtyToReduce: the proportional share of the shipment line net weight, plus the
	 *    remaining ordered quantity when the receipt quantity exceeds the shipment quantity,
	 *    converted to Pricing UOM.
	 * 
	 * 2. Otherwise
	 * - Reducible quantity = Transit discrepancy qty - quantity already tracked in ReducedTranDiscrQty
	 * - Quantity to add = Receipt quantity - Reducible quantity, not less than 0
	 * - The reduced part (at most the receipt quantity) is added to the ReducedTranDiscrQty tracker
	 * - Convert Quantity to add into Pricing UOM and return
	 */
	private static double getLineQtyToAdd(YFSContext oEnv, double dRecptQuantity, double dQuantity, double dShipmentLineQuantity,
			double dShipmentLineNetWeight,  String sShipmentLineNetWeightUom, YFS_Order_Line oOrderLine) {
		
		if (dShipmentLineQuantity > 0.0) {
			double dReducedNetWeight = 0.0;
			double dQtyInShipment = 0.0;
			double dQtyOverShipment = 0.0;
			
			if (dRecptQuantity > dShipmentLineQuantity) {
				
				dQtyInShipment = dShipmentLineQuantity;
				
				if (dShipmentLineQuantity < oOrderLine.getOrdered_Qty())
					dQtyOverShipment = oOrderLine.getOrdered_Qty() - dShipmentLineQuantity;
			}
			else {
				dQtyInShipment = dRecptQuantity;
				
			}
			
			dReducedNetWeight = (dShipmentLineNetWeight * dQtyInShipment)/dShipmentLineQuantity;
			
			if (dQtyOverShipment > 0.0)
				dReducedNetWeight += dQtyOverShipment * oOrderLine.getPricing_Quantity_Conv_Factor();
			
			dReducedNetWeight = getNetWeightInPricingUom(oEnv, dReducedNetWeight, oOrderLine, sShipmentLineNetWeightUom);
			return dReducedNetWeight;
			
		}
		else {
			// "ReducedTranDiscrQty" tracks how much of the transit discrepancy quantity earlier
			// receipt lines in this call have already absorbed.
			double dReducableTranDiscrQty = oOrderLine.getTran_Discrepancy_Quantity();
			Double attrReducedTranDiscr = (Double)oOrderLine.getAttribute("ReducedTranDiscrQty");
			
			double dPrevReduced = 0.0;
			
			if (attrReducedTranDiscr != null)
				dPrevReduced = attrReducedTranDiscr.doubleValue();
			else
				dPrevReduced = 0.0;
			
			dReducableTranDiscrQty -= dPrevReduced;
			
			// The difference is taken before the reducible quantity is capped, so a receipt
			// smaller than the remaining discrepancy yields a negative value. That value is
			// clamped to 0 below. Example: discrepancy 5, already reduced 2, receipt 4 gives 4 - 3
			// = 1 to add, and the tracker becomes 5.
			double dModifiedRcptQty = dRecptQuantity - dReducableTranDiscrQty;
			// The tracker grows by at most the receipt quantity, so one receipt never absorbs more
			// discrepancy than it holds.
			if (dRecptQuantity < dReducableTranDiscrQty)
				dReducableTranDiscrQty = dRecptQuantity;
			oOrderLine.setAttribute("ReducedTranDiscrQty", new Double(dPrevReduced + dReducableTranDiscrQty));
			
			dModifiedRcptQty = dModifiedRcptQty > 0.0 ? dModifiedRcptQty : 0.0;
			
			if (! YFCCommon.equals(oOrderLine.getPricing_UOM(), oOrderLine.getUom())) {
				return oOrderLine.computePricingQuantityBasedUponPricingUOM(oEnv, dModifiedRcptQty);
			}
			else {
				return dModifiedRcptQty;
			}
		}
	}

	
	//This function is used to get the netweight in order line's pricing UOM.
	private static double getNetWeightInPricingUom(YFSContext oEnv, double dNetWeight, YFS_Order_Line oOrderLine, String sNetWeightUom ) {
		
		// A blank source UOM is treated as already in pricing UOM and returned unconverted.
		if (!YFCCommon.equals(sNetWeightUom, oOrderLine.getPricing_UOM())) {
			
			if (YFCCommon.isVoid(sNetWeightUom))
				return dNetWeight;
			
			UOMHelper oUomHelper = new UOMHelper();
			
			double dNet = oUomHelper.convertUOM(sNetWeightUom, oOrderLine.getPricing_UOM(), dNetWeight, oEnv);
			
			return dNet;
		}
		else {
			return dNetWeight;
		}
		
	}
	
	//This function is used to get the quantity changed in the receipt line
	//Compare the old Quantity and the new Quantity and subtract to get the change.
	public static double changedRecptQty(YFS_Receipt_Line oRcptLine) {
		
		double dQtyChanged = 0.0;
		
		if (oRcptLine.hasAttributeChanged("", "Quantity")) {
			// Assumes the old value is a non-null Double whenever the attribute is reported
			// changed.
			double dOld = ((Double)oRcptLine.getOldValue("Quantity")).doubleValue();
			dQtyChanged = dOld - oRcptLine.getQuantity();
		} else {
			dQtyChanged = oRcptLine.getQuantity();
		}
		
		return dQtyChanged;
	}
	
	//This function is used to get the old net weight of the line if changed before.
	//If not just return the netweight as is
	private static double getOldRecptNetWeight(YFSContext oEnv, YFS_Receipt_Line oRcptLine, YFS_Order_Line oOrderLine, String sNetWeightUom) {
		
		double dOld = 0.0;
		
		if (oRcptLine.hasAttributeChanged("", "NetWeight")) {
			dOld = ((Double)oRcptLine.getOldValue("NetWeight")).doubleValue();
		} else {
			dOld = oRcptLine.getNet_Weight();
		}
		
		double dOldNetWeight = getNetWeightInPricingUom(oEnv, dOld, oOrderLine, sNetWeightUom);
		
		return dOldNetWeight;
	}

	//This function is used to get the changed net weight.
	public static double changedRecptNetWeight(YFSContext oEnv, YFS_Receipt_Line oRcptLine, 
			YFS_Order_Line oOrderLine, String sNetWeightUom) {
		
		double dNew = new Double(oRcptLine.getNet_Weight()).doubleValue();
		double dNewNetWeight = getNetWeightInPricingUom(oEnv, dNew, oOrderLine, sNetWeightUom);
		double dQtyChanged = getOldRecptNetWeight(oEnv, oRcptLine, oOrderLine, sNetWeightUom) -                                                   
				dNewNetWeight;
		
		return dQtyChanged;
	}	
	/**
	 * Only lines whose NetWeight changed and whose order invoices on actuals adjust the actual
	 * pricing quantity, by the net weight delta. Example: 12 changed to 10 gives delta 2, so
	 * actual pricing drops by 2.
	 */
	public static void processCatchWeightForChangeReceipt(YFSContext oEnv, List oRcptLines, Map oOrdersToUpdate) {

		for (int i = 0; i < oRcptLines.size(); i++) {
			
			YFS_Receipt_Line oRcptLine = (YFS_Receipt_Line) oRcptLines.get(i);

			if (oRcptLine.isOrderAvailableOnSystem()) {			
				YFS_Order_Line oOrderLine = YFSConsumerUtils.getInstance().getOrderLine(oEnv, 
						oRcptLine.getOrder_Line_Key(),
						oRcptLine.getOrder_Header_Key(),
						oOrdersToUpdate);

				// Lines whose NetWeight did not change are skipped, because the quantity-only path
				// has no delta to apply here.
				if ( YFCCommon.equals(oOrderLine.getInvoice_Based_On_Actuals(), "Y") && 
						oRcptLine.hasAttributeChanged("", "NetWeight")) {

					String sNetWeightUom = oRcptLine.getNet_Weight_Uom();
					double dNetWeight = 0.0;

					dNetWeight = changedRecptNetWeight(oEnv, oRcptLine, oOrderLine, sNetWeightUom);

					double dActualPricingQty = oOrderLine.getActual_Pricing_Quantity();

					dActualPricingQty -= dNetWeight;

					oOrderLine.setActual_Pricing_Quantity(dActualPricingQty);
				}
			}
		}
	}

	public static void processCatchWeightForUnReceiveOrder(YFSContext oEnv, List oRcptLines, Map oOrdersToUpdate) {
		
		for (int i = 0; i < oRcptLines.size(); i++) {
			
			YFS_Receipt_Line oRcptLine = (YFS_Receipt_Line) oRcptLines.get(i);
			
			if (oRcptLine.isOrderAvailableOnSystem()) {			
			YFS_Order_Line oOrderLine = YFSConsumerUtils.getInstance().getOrderLine(oEnv, 
																		oRcptLine.getOrder_Line_Key(),
																		oRcptLine.getOrder_Header_Key(),
																		oOrdersToUpdate);
			
			if ( YFCCommon.equals(oOrderLine.getInvoice_Based_On_Actuals(), "Y")) {
				
				double dQuantity = changedRecptQty(oRcptLine);
				String sNetWeightUom = oRcptLine.getNet_Weight_Uom();
				double dQtyToReduce = 0.0;
				double dQtyToAdd = 0.0;
				
				// dQuantity is the full quantity when Quantity did not change. In that case the
				// ratio is 1 and the whole net weight is removed. Otherwise the removed share is
				// new/(new + delta). Example: 10 reduced to 6 gives delta 4, so weight 30 * 6/10 =
				// 18 is removed.
				if (YFCDoubleUtils.equals(oRcptLine.getQuantity(), dQuantity))
					dQtyToReduce = oRcptLine.getNet_Weight() * (oRcptLine.getQuantity()/dQuantity);
				else
					dQtyToReduce = oRcptLine.getNet_Weight() * (oRcptLine.getQuantity()/(oRcptLine.getQuantity() + dQuantity));
				
				double dRcptWeightToReduce = dQtyToReduce;
				dQtyToReduce = getNetWeightInPricingUom(oEnv, dQtyToReduce, oOrderLine, sNetWeightUom);
				
				double dActualPricingQty = oOrderLine.getActual_Pricing_Quantity();
				double dShipmentLineQuantity = 0.0;
				double dShipmentLineNetWeight = 0.0;
				String sShipmentLineNetWeightUom = "";
				
				if (!YFCCommon.isVoid(oRcptLine.getShipment_Line_Key())) {
					YFSSuperReceiptManager.getInstance();
					YFS_Shipment_Line oShipmentLine = YFSSuperReceiptManager.getShipmentLine(
														oEnv, oRcptLine.getReceipt().getShipment(), 
														oRcptLine.getShipment_Line_Key());
					dShipmentLineQuantity = oShipmentLine.getShipmentLineActualQuantity();
					dShipmentLineNetWeight = oShipmentLine.getNet_Weight();
					sShipmentLineNetWeightUom = oShipmentLine.getNet_Weight_Uom();
				}
				
				// getLineQtyToAdd adds back the part of the quantity still owed, either from the
				// shipment line share or from the remaining transit discrepancy.
				dQtyToAdd = getLineQtyToAdd(oEnv, oRcptLine.getQuantity(), dQuantity,  dShipmentLineQuantity, 
					dShipmentLineNetWeight, sShipmentLineNetWeightUom, oOrderLine);
		
					cat.debug("Order Line [" + oOrderLine.getOrder_Line_Key());
					cat.debug("Before Actual Pricing Quantity ["+ oOrderLine.getActual_Pricing_Quantity());
					cat.debug("Quantity To Reduce [" + dQtyToReduce);
					cat.debug("Quantity To Add [" + dQtyToAdd);
					
					// The receipt line's net weight is reduced by the amount in its own UOM,
					// before conversion to the pricing UOM.
					dActualPricingQty = dActualPricingQty - dQtyToReduce + dQtyToAdd;
					oRcptLine.setNet_Weight(oRcptLine.getNet_Weight() - dRcptWeightToReduce);
					oOrderLine.setActual_Pricing_Quantity(dActualPricingQty);

					cat.debug("After Actual Pricing Quantity ["+ oOrderLine.getActual_Pricing_Quantity());

			}
			}
		}
		// The trackers are reset only after every line is processed. Resetting inside the first
		// loop would let each line see the full discrepancy again.
		for (int i = 0; i < oRcptLines.size(); i++) {
			
			YFS_Receipt_Line oRcptLine = (YFS_Receipt_Line) oRcptLines.get(i);
			
			if (oRcptLine.isOrderAvailableOnSystem()) {			
			YFS_Order_Line oOrderLine = YFSConsumerUtils.getInstance().getOrderLine(oEnv, 
																		oRcptLine.getOrder_Line_Key(),
																		oRcptLine.getOrder_Header_Key(),
																		oOrdersToUpdate);
			
			// Reset the tracker attribute such that the correct result is obtained on the subsequent
			// receive
			oOrderLine.setAttribute("ReducedTranDiscrQty", new Double(0.0));
			}
		}
	}
	
	/**
	 * The outer map is keyed by receipt number. Each inner map goes from a source receipt line to
	 * the receipt lines split from it. Net weight moves from the source line to each target line
	 * in proportion to quantity.
	 */
	public static void processCatchWeightForInspectOrder(YFSContext oEnv, Map oLineMap, Map oOrdersToUpdate) {
		
		Iterator i = oLineMap.entrySet().iterator();
		
		while (i.hasNext()) {
			Map.Entry		oEntry = (Map.Entry) i.next();
			
			String			sRecptNo = (String) oEntry.getKey();
			Map 			oFromReceiptLineMap = (Map) oEntry.getValue();
			
			if (!YFCCommon.isVoid(oFromReceiptLineMap)) {
				Iterator		i1 = oFromReceiptLineMap.entrySet().iterator();
				
				while (i1.hasNext()) {
					Map.Entry		oEntry1 = (Map.Entry) i1.next();
					YFS_Receipt_Line oFromReceiptLine = (YFS_Receipt_Line) oEntry1.getKey();
					if (oFromReceiptLine.isOrderAvailableOnSystem()) {
					List			oToReceiptLineList = (List) oEntry1.getValue(); 
				
				
					if (!YFCCommon.isVoid(oToReceiptLineList)) {
						
						double dOldFromNetWeight = oFromReceiptLine.getNet_Weight();
						for (int j = 0; j < oToReceiptLineList.size(); j++) {
							YFS_Receipt_Line oRcptLine = (YFS_Receipt_Line) oToReceiptLineList.get(j);
							YFS_Order_Line	 oOrderLine = YFSConsumerUtils.getInstance().getOrderLine(oEnv, 
																		oRcptLine.getOrder_Line_Key(), 
																		oRcptLine.getOrder_Header_Key(), 
																		oOrdersToUpdate);
							
							if (YFCCommon.equals(oOrderLine.getInvoice_Based_On_Actuals(), "Y")) {
								double dActualPricingQty = oOrderLine.getActual_Pricing_Quantity();
								double dOldFromQty = 0.0;
								double dQtyToReduce = 0.0;
								double dQtyToReduce1 = 0.0;
								
								if (oFromReceiptLine.hasAttributeChanged("", "Quantity"))
									dOldFromQty = ((Double) oFromReceiptLine.getOldValue("Quantity")).doubleValue();
								else
									dOldFromQty = oFromReceiptLine.getQuantity();
								
								// The proportion uses the source line's quantity before the
								// change, because its current quantity is already reduced.
								// Example: old quantity 10, weight 30, target 4 gives 12.
								dQtyToReduce = dOldFromNetWeight * 
									(oRcptLine.getQuantity()/dOldFromQty);								
								dQtyToReduce1 = getNetWeightInPricingUom(oEnv, dQtyToReduce, oOrderLine, oFromReceiptLine.getNet_Weight_Uom());								
								
								double dQtyToAdd = 0.0;
								double dQtyToAdd1 = 0.0;
								
								// A target with its own positive net weight keeps it. Otherwise
								// the target takes the proportional share moved from the source
								// line.
								if (oRcptLine.getNet_Weight() > 0.0) {
									
									dQtyToAdd = oRcptLine.getNet_Weight();	
									dQtyToAdd1 = getNetWeightInPricingUom(oEnv, dQtyToAdd, oOrderLine, oRcptLine.getNet_Weight_Uom());
								}
								else {
									dQtyToAdd = dQtyToReduce;
									dQtyToAdd1 = getNetWeightInPricingUom(oEnv, dQtyToAdd, oOrderLine, oFromReceiptLine.getNet_Weight_Uom());
								}
									
									
								
								oFromReceiptLine.setNet_Weight(
										oFromReceiptLine.getNet_Weight() - dQtyToReduce);
								
								oRcptLine.setNet_Weight(dQtyToAdd);
								
								dActualPricingQty = dActualPricingQty - dQtyToReduce1 + dQtyToAdd1;
								
								oOrderLine.setActual_Pricing_Quantity(dActualPricingQty);
								
							}
						}
						
					}
					}
				}
			}
		
		}
	}
	
	/**
	 * Reloads each order in the map by its key and saves it through the receipt manager, flagged
	 * as an internal application update.
	 */
	private static void updateOrder(YFSContext oEnv, Map _oOrderMap) {
		if (_oOrderMap == null)
			return;
		
		Iterator i = _oOrderMap.keySet().iterator();
		
		while (i.hasNext()) {
			String sOrderHeaderKey = (String) i.next();
			
			YFS_Order_Header oOrder = YFSSuperOrderManager.getOrderHeader(oEnv, null, null,
				sOrderHeaderKey, null, null);
			
			Iterator i1 = oOrder.getOrderLineList().iterator();
			
			while (i1.hasNext()) {
				YFS_Order_Line orderLine = (YFS_Order_Line) i1.next();
				
				
			}
			
			oOrder.setInternal_App("Y");
			YFSSuperReceiptManager.doOrderUpdates(oEnv, oOrder);
		}
		
	}
}
