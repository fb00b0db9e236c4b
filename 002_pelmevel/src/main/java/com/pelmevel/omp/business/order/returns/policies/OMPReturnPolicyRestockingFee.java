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
 * Policy "RESTOCKING_FEE": turns captured data from a failed validation into manual "ORD" charges
 * on the line.
 */
public class OMPReturnPolicyRestockingFee extends
		OMPRunReturnPolicyForOrderLines {

	private static YFCLogCategory cat;

	static {
		cat = YFCLogCategory.instance(OMPReturnPolicyRestockingFee.class);
	}

	/**
	 * Public constructor
	 * 
	 * @param ctx
	 *            YFSContext object
	 * @param oReturnOrder
	 *            The return order object
	 */
	public OMPReturnPolicyRestockingFee(YFSContext ctx,
			YFS_Order_Header oReturnOrder, boolean bInquiry) {
		super(ctx, "RESTOCKING_FEE",
				"RETURNS", oReturnOrder,
				bInquiry);
		cat.debug("Restocking fee return policy initialized.");
	}

	@Override
	protected boolean handleValidationOutput(
			YSCValidationOutputStruct structValidationOutput) {
		// Charges are built only when the transaction is refused and data was captured; in every
		// case it returns false.
		if (!structValidationOutput.getAllowTransaction()
				&& structValidationOutput.getDataCaptureList().size() > 0) {
			ArrayList<OMPCharge> newChargesList = new ArrayList<OMPCharge>();
			HashMap<String, OMPCharge> mapChargeKeysToCharges = new HashMap<String, OMPCharge>();
			for (YFCElement oCapturedData : structValidationOutput
					.getDataCaptureList()) {
				if (oCapturedData != null) {
					String sChargeCategory = oCapturedData
							.getAttribute("ChargeCategory");
					String sChargeName = oCapturedData
							.getAttribute("ChargeName");
					double dChargePercent = oCapturedData
							.getDoubleAttribute(
									"ChargePercentage",
									0.0);

					// Reset any charges of same charge category and name, and
					// Record_Type="ORD" prior to adding a new one
					OMPReturnOrderUtils.getInstance().resetChargesOnLine(
							getOrderLine(), sChargeCategory, sChargeName,
							"ORD");

					// Entries with no ChargeCategory are skipped, though the reset above has
					// already run for them.
					if (sChargeCategory != null) {
						YFS_Line_Charges oLineCharge = null;

						// Create a map key using ChargeCategory and ChargeName
						// attributes
						String sKey = sChargeCategory
								+ ":"
								+ (YFCCommon.isVoid(sChargeName) ? " "
										: sChargeName.trim());
						// Repeated category and name pairs add into one charge instead of creating
						// a duplicate.
						if (mapChargeKeysToCharges.containsKey(sKey)) {
							// Get the charge from the cache if it exists
							oLineCharge = (YFS_Line_Charges) mapChargeKeysToCharges
									.get(sKey);
						}
						if (oLineCharge == null) {
							// Create a new charge if not in cache
							oLineCharge = YFS_Line_Charges
									.newInstance(getContext());
							oLineCharge
									.setCharge_Category(sChargeCategory);
							oLineCharge.setCharge_Name(sChargeName);
							oLineCharge
									.setIs_Manual("Y");
							oLineCharge
									.setRecord_Type("ORD");
							oLineCharge.setHeader_Key(getOrder()
									.getOrder_Header_Key());
							oLineCharge.setLine_Key(getOrderLine()
									.getOrder_Line_Key());
							// Add new charge to the cache and the list of
							// new charges
							mapChargeKeysToCharges.put(sKey, oLineCharge);
							newChargesList.add(oLineCharge);
						}
						// Fee is a percentage of the extended price. Example: extended price
						// 200.00 at 15 percent gives 30.00. A missing percentage counts as 0.0.
						double dChargeValue = getOrderLine()
								.getExtendedPrice() * dChargePercent / 100.00;
						oLineCharge.setChargeperline(oLineCharge
								.getChargeperline()
								+ dChargeValue);
						oLineCharge.setChargeAmount(oLineCharge
								.getChargeAmount()
								+ dChargeValue);							
					}
				}
			}
			if (cat.isVerboseEnabled()) {
				for (OMPCharge oNewCharge : newChargesList) {
					if (cat.isVerboseEnabled()) cat.verbose("Adding a new restocking fee - " + oNewCharge);
				}
			}
			// Match the new charges against the line's existing charges in
			// one pass
			OMPReturnOrderUtils.getInstance().matchAndUpdateCharges(
					getContext(), getOrderLine().getLineChargeList(),
					newChargesList, getOrderLine(), getOrder());
		}
		return false;
	}

}
