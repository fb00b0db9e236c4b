package com.pelmevel.omp.business.order.returns.policies;

import com.pelmevel.omp.business.order.returns.OMPReturnOrderUtils;
import com.pelmevel.shared.dbi.YFS_Line_Charges;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.omp.OMPCharge;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.struct.YSCValidationOutputStruct;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.HashMap;

/**
 ******************************************************************************************************************************************
 * This class is used for invoking the below mentioned Return Policies.
 * validation_id(s) :-
 * 1. RESTOCKING_FEE
 ******************************************************************************************************************************************
 */

public class OMPReturnPolicyRestockingFee extends
		OMPRunReturnPolicyForOrderLines {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(OMPReturnPolicyRestockingFee.class);

	/**
	 * Constructor to be used when provided only the order as a parameter and
	 * validation id = RESTOCKING_FEE.
	 * 
	 * @param ctx
	 *            context from where this was invoked.
	 * @param oReturnOrder
	 *            Order document of the return.
	 */
	public OMPReturnPolicyRestockingFee(YFSContext ctx,
			YFS_Order_Header oReturnOrder, boolean bInquiry) {
		super(ctx, "RESTOCKING_FEE", "RETURNS", oReturnOrder, bInquiry);
		cat.debug("Restocking fee return policy initialized.");
	}

	/**
	 * Overridden so that the restocking fee charges captured by the
	 * validation are created on the order line.
	 * 
	 * @return Always false.
	 */
	@Override
	protected boolean handleValidationOutput(
			YSCValidationOutputStruct structValidationOutput) {
		// Charges are built only when the validation blocks the transaction and captured data is
		// present; otherwise nothing on the line changes.
		if (structValidationOutput.getAllowTransaction() == false
				&& structValidationOutput.getDataCaptureList().size() > 0) {
			ArrayList<OMPCharge> newChargesList = new ArrayList<OMPCharge>();
			HashMap<String, OMPCharge> mapChargeKeysToCharges = new HashMap<String, OMPCharge>();
			for (YFCElement oCapturedData : structValidationOutput
					.getDataCaptureList()) {
				if (oCapturedData != null) {
					// Get the chargeCategory,chargeName and chargePercentage
					// from various fields.
					String sChargeCategory = oCapturedData
							.getAttribute("ChargeCategory");
					String sChargeName = oCapturedData
							.getAttribute("ChargeName");
					double dChargePercent = oCapturedData.getDoubleAttribute(
							"ChargePercentage", 0.0);

					// Clear old restocking charges on the order line.
					OMPReturnOrderUtils.getInstance().resetChargesOnLine(
							getOrderLine(), sChargeCategory, sChargeName,
							"ORD");

					/**
					 * Add these charges to the list chargesList as well as to a
					 * hashmap with a key - ChargeCategory:ChargeName This will
					 * help in cases where one or more charges for the same
					 * ChargeCategory,ChargeName is returned.
					 */
					if (sChargeCategory != null) {
						// Get the chargeFactor and add it to the charge already
						// available.
                                                YFS_Line_Charges oLineCharge = null;
						// Captured rows sharing category and trimmed name map to one charge, so
						// repeated rows add up instead of creating duplicates. A void name keys as
						// a single space.
						String sKey = sChargeCategory + ":"
								+ (YFCCommon.isVoid(sChargeName) ? " "
										: sChargeName.trim());
						if (mapChargeKeysToCharges.containsKey(sKey)) {
							oLineCharge = (YFS_Line_Charges) mapChargeKeysToCharges.get(sKey);
                                                }
						// A charge is created only the first time its key is seen; later rows for
						// the same key reuse it and only add to its amounts.
						if (oLineCharge == null) {
							oLineCharge = YFS_Line_Charges
									.newInstance(getContext());
							oLineCharge.setCharge_Category(sChargeCategory);
							oLineCharge.setCharge_Name(sChargeName);
																					
							oLineCharge.setIs_Manual("Y");
							oLineCharge.setRecord_Type("ORD");
							
							oLineCharge.setHeader_Key(getOrder()
									.getOrder_Header_Key());
							oLineCharge.setLine_Key(getOrderLine()
									.getOrder_Line_Key());
							mapChargeKeysToCharges.put(sKey, oLineCharge);
							newChargesList.add(oLineCharge);

						}
						// The fee is a percentage of the line's extended price, e.g. 200.00 at 15
						// percent gives 30.00; a missing ChargePercentage defaults to 0 and adds
						// nothing.
						double dChargeValue = (getOrderLine()
								.getExtendedPrice() * (dChargePercent)) / 100;
						oLineCharge.setChargeperline(oLineCharge
								.getChargeperline() + dChargeValue);
						oLineCharge.setChargeAmount(oLineCharge
								.getChargeAmount() + dChargeValue);
					}
				}
			}

			if (cat.isVerboseEnabled()) {
				for (OMPCharge oNewCharge : newChargesList) {
					cat.verbose("Adding a new restocking fee - "
							+ oNewCharge);
				}
			}

			/**
			 * Match all these new charges with the charges on the order line
			 * and update them.
			 */
			OMPReturnOrderUtils.getInstance().matchAndUpdateCharges(
					getContext(), getOrderLine().getLineChargeList(),
					newChargesList, getOrderLine(), getOrder());
		}
		// Always false, even after charges are added, so the fee is applied as a line charge
		// rather than reported as a block.
		return false;
	}

}
