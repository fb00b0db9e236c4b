/*
 * Exposes a single lookup of the transportation preference between a buyer and a seller
 * organization, through an instance that YFCClassUtil builds reflectively from a fixed class name.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.util.YFCClassUtil;

public interface YFS_Freight_TermsCustomDBHome 
{
	final String implementingClass = "com.pelmevel.ydm.customdb.YFS_Freight_TermsCustomDBHomeImpl";
	final YFS_Freight_TermsCustomDBHome instance = 
		(YFS_Freight_TermsCustomDBHome)YFCClassUtil.newInstance(implementingClass);
	String readTransportationPreference(YFSContext yfscYFSContext,String sBuyerOrganizationCode, String sSellerOrganizationCode);
}
