package com.pelmevel.ysc.business.payment;

import com.pelmevel.omp.business.YFSCharge;
import com.pelmevel.shared.dbi.YFS_Charge_Name;
import com.pelmevel.shared.ycp.YFSContext;

/**
 * Charge lookups of the ysc module.
 */
public class YSCCharge {

	/**
	 * The charge name of the category and name for the document type and enterprise, as the order
	 * module's charges resolve it.
	 */
	public static YFS_Charge_Name getCharge_Name(YFSContext oEnv, String sChargeCategory, String sChargeName,
			String sDocumentType, String sEnterpriseCode) {
		// Same arguments and the same result as YFSCharge.getCharge_Name; nothing is added here.
		return YFSCharge.getCharge_Name(oEnv, sChargeCategory, sChargeName, sDocumentType, sEnterpriseCode);
	}
}
