package com.pelmevel.ydm.integration.ycs.business;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ydm.business.YDMSCACUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;

/**
 * This class is built for integration with YCS. Class contains the method(s) that are used to perform common YCS and
 * YDM integrated actions.
 */

public class YCSUtils {
	private static YFCLogCategory cat = YFCLogCategory.instance(YCSUtils.class.getName());

	/**
	 * This method returns the SCAC code value that the YCS server uses, or an empty string if the carrier is not
	 * supported.
	 * 
	 * @param oEnv
	 *            Environment context
	 * @param sSCAC
	 *            SCAC code
	 * 
	 * @return YCS SCAC code
	 */
	public static String getYCSSCACCode(YFSContext oEnv, String sSCAC) {
		// FEDX carriers keep their own code and "UPSN" maps to itself; every other carrier yields
		// an empty string, which marks it as unsupported.
		String sYCSSCAC = "";

		if (YDMSCACUtils.isCarrierFEDX(oEnv, sSCAC))
			return sSCAC;

		if (YFCObject.equals(sSCAC, "UPSN"))
			sYCSSCAC = "UPSN";

		return sYCSSCAC;
	}
}
