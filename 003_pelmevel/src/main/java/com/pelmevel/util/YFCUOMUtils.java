package com.pelmevel.util;

import com.pelmevel.shared.dbclasses.YFS_UomDBHome;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfs.common.YFSRuleManager;

/**
 * Unit of measure checks and conversions.
 */
public class YFCUOMUtils {

	/**
	 * True when the unit of measure is defined.
	 */
	public boolean isValidUOM(YFSContext ctx, String sUOM) {
		// A void unit is invalid without a query.
		if (YFCCommon.isVoid(sUOM))
			return false;
		PLTQueryBuilder query = new PLTQueryBuilder();
		query.appendString("UOM", "=", sUOM);
		return !YFS_UomDBHome.getInstance().listWithWhere(ctx, query, 1).isEmpty();
	}

	/**
	 * The value in the to unit, by the organization's conversion rate; a value already in that
	 * unit is returned as is.
	 */
	public double convertUOM(YFSContext ctx, String sFromUOM, String sToUOM, double dValue, String sOrganizationCode) {
		// A zero value returns before any rate lookup, so zero converts even where no rate is
		// defined.
		if (YFCCommon.equals(sFromUOM, sToUOM) || dValue == 0)
			return dValue;
		YFCDataBuf oDataBuf = new YFCDataBuf();
		// The rate is looked up for the organization passed as EnterpriseCode.
		oDataBuf.append("EnterpriseCode", sOrganizationCode);
		return dValue * YFSRuleManager.getUOMConversionRate(ctx, oDataBuf, sFromUOM, sToUOM);
	}
}
