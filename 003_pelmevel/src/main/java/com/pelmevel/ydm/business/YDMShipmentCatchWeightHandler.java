/*
 * Fills in the net weight of each shipment line whose order line invoices on actuals and whose net
 * weight is still zero. It first splits the net weight of each container holding the line in
 * proportion to item weight, expressed in the order line's pricing UOM. If that leaves zero, it
 * uses the actual quantity times the pricing conversion factor. The instance flag
 * bIsContainerNetWeightGiven is reset per line and cleared whenever a container holding the line
 * has no net weight, which suppresses the container-based result.
 */
package com.pelmevel.ydm.business;

import com.pelmevel.shared.dbi.YFS_Container_Details;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMConstants;
import com.pelmevel.shared.ydm.YDMErrorCodes;
import com.pelmevel.ycp.uom.UOMHelper;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YDMShipmentCatchWeightHandler implements YDMConstants, YDMErrorCodes {
	private static YFCLogCategory _cat = YFCLogCategory
			.instance(YDMShipmentCatchWeightHandler.class.getName());
	/**
	 * Instance state: set false when a container holding the current line has no net weight;
	 * reset for each line handled.
	 */
	private boolean bIsContainerNetWeightGiven = true;

	public void processCatchWeight(YFSContext oEnv, YFS_Shipment oShipment) {
		validationForCatchWeight(oEnv, oShipment);
	}
	
	/**
	 * Lines are handled one at a time in list order, so the shared flag only ever describes the
	 * line currently being processed.
	 */
	public void validationForCatchWeight(YFSContext oEnv, YFS_Shipment oShipment) {
		List oShipmentLineList = oShipment.getShipmentLineList();
		Iterator oIter = oShipmentLineList.iterator();
		while (oIter.hasNext()) {
			YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) oIter.next();
			validateShipmentLineForCatchWeight(oEnv, oShipmentLine);
		}
	}

	public void validateShipmentLineForCatchWeight(YFSContext oEnv,
			YFS_Shipment_Line oShipmentLine) {

		YFS_Order_Line oOrderLine = oShipmentLine.getOrderLine();
		
		// A line with no attached order line is resolved from the order number, enterprise and
		// document type, then by prime and sub line number. Each object found is cached back onto
		// the shipment line.
		if (oOrderLine == null) {
			if (YFCCommon.isVoid(oShipmentLine.getOrder_Header_Key())) {
				YFS_Order_Header oOrder = OMPFactory.getInstance().getOrderHeader(
						oEnv, "", oShipmentLine.getShipment()
								.getEnterprise_Code(),
						oShipmentLine.getOrder_No(),
						oShipmentLine.getShipment().getDocument_Type(), "NONE");
				if (oOrder != null) {
					oShipmentLine.setOrder_Header_Key(oOrder
							.getOrder_Header_Key());
					oShipmentLine.setOrderHeader(oOrder);
				}
			}

			if (YFCCommon.isVoid(oShipmentLine.getOrder_Line_Key())) {
				oOrderLine = OMPFactory.getInstance().getOrderManager()
						.getOrderLine(oEnv, oShipmentLine.getOrder_Header_Key(),
								Long.toString(oShipmentLine.getPrime_Line_No()),
								Long.toString(oShipmentLine.getSub_Line_No()), "",
								"NONE");

				if (oOrderLine != null) {
					oShipmentLine.setOrder_Line_Key(oOrderLine
							.getOrder_Line_Key());
					oShipmentLine.setOrderLine(oOrderLine);
				}
			}
		}

		// Lines with no resolvable order line, or not invoiced on actuals, are left unchanged.
		if (oOrderLine == null
				|| !YFCCommon.equals(oOrderLine.getInvoice_Based_On_Actuals(),
						"Y")) {
			return;

		}
		
		YFS_Item oLineItem =YDMItemUtils.getItem(oEnv, oShipmentLine,oShipmentLine.getShipment());		
		// A net weight that is already non-zero is kept as given; only a zero weight is derived.
		if (YFCDoubleUtils.equals(oShipmentLine.getNet_Weight(), 0d)) {
			setContainerNetWeightAndUom(oEnv, oShipmentLine, oLineItem);
		}

		// Checked again because the container pass can leave zero, either when a container holding
		// this line has no net weight or when the line's share is zero.
		if (YFCDoubleUtils.equals(oShipmentLine.getNet_Weight(), 0d)) {
			setNetWeightFromOrderLine(oEnv, oShipmentLine, oOrderLine);
			
		}
		
	}
	
	private void setNetWeightFromOrderLine(YFSContext oEnv,
			YFS_Shipment_Line oShipmentLine, YFS_Order_Line oOrderLine) {
		// Example: actual quantity 4 with a conversion factor of 2.5 gives a net weight of 10 in
		// the pricing UOM.
		double dQuantity = (oShipmentLine
				.getShipmentLineActualQuantity()
		* oOrderLine.getPricing_Quantity_Conv_Factor()
		);
		oShipmentLine.setNet_Weight(dQuantity);
		oShipmentLine.setNet_Weight_Uom(oOrderLine.getPricing_UOM());
	}

	private void throwErrorForShipmentLine(YFSContext oEnv,
			YFS_Shipment_Line oShipmentLine, String sErrorCode, Map oErrorDetails) {
		YDMChangeShipmentImpl oShipmentImpl = new YDMChangeShipmentImpl();
		oShipmentImpl.throwErrorForShipmentLine(oEnv,oShipmentLine,sErrorCode,oErrorDetails);
	}

	public void setContainerNetWeightAndUom(YFSContext oEnv,
			YFS_Shipment_Line oShipmentLine, YFS_Item oShipmentLineItem) {
		YFS_Shipment oShipment = oShipmentLine.getShipment();
		// Must be reset here, since a false left over from the previous line would stop the loop
		// at its first container.
		bIsContainerNetWeightGiven = true;
		double dTotalNetWeight = 0;
		// The total is kept in the order line's pricing UOM, the same unit each container weight
		// is converted to.
		String sNetWeightUom = oShipmentLine.getOrderLine()
				.getPricing_UOM();
		Iterator oIter = oShipment.getContainerList().iterator();
		while (oIter.hasNext()) {
			YFS_Shipment_Container oShipmentContainer = (YFS_Shipment_Container) oIter
					.next();
			double dContainerNetWeight =getContainerNetWeight(oEnv,oShipmentContainer,oShipmentLine);	
				// Stops at the first container that holds this line but has no net weight. Nothing
				// is then set, so the quantity-based fallback applies.
				if(!bIsContainerNetWeightGiven) {
								break;
					} else {
						dTotalNetWeight = dTotalNetWeight + dContainerNetWeight;
					}
		}

		// With no containers the total stays 0 and is set, which still triggers the fallback in
		// the caller.
		if (bIsContainerNetWeightGiven) {
			oShipmentLine.setNet_Weight(dTotalNetWeight);
			oShipmentLine.setNet_Weight_Uom(sNetWeightUom);
		}
	}

	private double getContainerNetWeightInPricingUom(YFSContext oEnv,YFS_Shipment_Container oShipmentContainer, String sPricingUom) {
			double dContainerNetWeight = oShipmentContainer.getContainer_Net_Weight();
			String sNetWeightUom = oShipmentContainer.getContainer_Net_Weight_Uom();

		// A blank container UOM is taken to already be in the pricing UOM, so no conversion is
		// done.
		if (!YFCCommon.isVoid(sNetWeightUom)
				&& !YFCCommon.equals(sNetWeightUom, sPricingUom)) {
			UOMHelper oUomHelper = new UOMHelper();
			double dNet = oUomHelper.convertUOM(sNetWeightUom, sPricingUom,dContainerNetWeight, oEnv);
			return dNet;
		} else {
			return dContainerNetWeight;
		}
	}

	public double getContainerNetWeight(YFSContext oEnv,
			YFS_Shipment_Container oShipmentContainer,
			YFS_Shipment_Line oShipmentLine) {
	/*1. Calculate total sum of unit weights of all items in that
	 * container - this is T
		2. Calculate total sum of unit weights of the items that
		 belong to the current shipment line - this is C
		3. Calculate net weight of the container itself - this is W
		4. Net weight assigned to the shipment line is - (W*C)/T */
		
			double dFinalContainerNetWeight = 0d;
			double dActualItemWeight = 0d;
			double dOtherItemWeight = 0d;
			// A converted weight of zero or less counts as not given and goes to the check in the
			// else branch.
			double dContainerNetWeight = getContainerNetWeightInPricingUom(oEnv,oShipmentContainer,oShipmentLine.getOrderLine().getPricing_UOM());		
			
			//Item of the current shipment line, whose weight uom is the common uom
			YFS_Item oShipmentLineItem =YDMItemUtils.getItem(oEnv, oShipmentLine,oShipmentContainer.getShipment());	
			if (dContainerNetWeight > 0) {
				List oContainerDetailList = oShipmentContainer.getContainerDetailList();
				Iterator oIter = oContainerDetailList.iterator();
				while (oIter.hasNext()) {
					YFS_Container_Details oContainerDetail = (YFS_Container_Details) oIter.next();
					YFS_Item oContainerItem =YDMItemUtils.getItem(oEnv, oContainerDetail,oShipmentContainer.getShipment());
					YFS_Shipment_Line oContainerShipmentLine = oContainerDetail.getShipmentLine();
					// Details are matched to this line by equals on the shipment line. Matching
					// weights are unit weight times quantity taken as is, while other lines'
					// weights are converted to the UOM of this line's item unit weight.
					if (oContainerShipmentLine.equals(oShipmentLine)) {
						dActualItemWeight+=(oContainerItem.getUnit_Weight()*oContainerDetail.getQuantity());
					} else {
						dOtherItemWeight += getContainerDtlWeightInCommonUom(oEnv,oContainerDetail,oContainerItem,oShipmentLineItem.getUnit_Weight_Uom());
					}
				}
				// Example: a 100 container weight with 30 of this line's item weight and 70 of
				// others gives 100 * 30 / 100 = 30. If neither holds any weight the result is 0.
				if ((dActualItemWeight + dOtherItemWeight) > 0) {
					dFinalContainerNetWeight = dContainerNetWeight* (dActualItemWeight / (dActualItemWeight + dOtherItemWeight));
				}
			} else {
				// A weightless container that does not hold this line leaves the flag set and
				// contributes 0.
				checkNetWeightNotGiven(oEnv,oShipmentContainer,oShipmentLine);
			}	
			return dFinalContainerNetWeight;
		}
		
		
		private double getContainerDtlWeightInCommonUom(YFSContext oEnv,YFS_Container_Details oContainerDtl,YFS_Item oContainerItem, String sCommonUom) {
			// Example: a unit weight of 2 and a quantity of 5 give a weight of 10 before any UOM
			// conversion.
			double dContainerDtlWeight = oContainerItem.getUnit_Weight()*oContainerDtl.getQuantity() ;
			//Convert unit weight to common uom
			String sCntnrDtlUnitWeightUom = oContainerItem.getUnit_Weight_Uom();

		// No conversion is done when the item has no weight UOM or already uses the common UOM.
		if (!YFCCommon.isVoid(sCntnrDtlUnitWeightUom)
				&& !YFCCommon.equals(sCntnrDtlUnitWeightUom, sCommonUom)) {
			UOMHelper oUomHelper = new UOMHelper();
			double dNet = oUomHelper.convertUOM(sCntnrDtlUnitWeightUom, sCommonUom, dContainerDtlWeight, oEnv);
			return dNet;
		} else {
			return dContainerDtlWeight;
		}
	}
			
	private void checkNetWeightNotGiven(YFSContext oEnv,YFS_Shipment_Container oShipmentContainer, YFS_Shipment_Line oShipmentLine) {
		List oContainerDetailList = oShipmentContainer.getContainerDetailList();
		Iterator oIter = oContainerDetailList.iterator();
		while (oIter.hasNext()) {
			YFS_Container_Details oContainerDetail = (YFS_Container_Details) oIter.next();
			YDMItemUtils.getItem(oEnv, oContainerDetail,oShipmentContainer.getShipment());
			YFS_Shipment_Line oContainerShipmentLine = oContainerDetail.getShipmentLine();
			
			// One matching detail is enough to mark the container's net weight as missing for this
			// line.
			if (oContainerShipmentLine.equals(oShipmentLine)) {
				bIsContainerNetWeightGiven = false;
				break;
			}

		}
	}

}
