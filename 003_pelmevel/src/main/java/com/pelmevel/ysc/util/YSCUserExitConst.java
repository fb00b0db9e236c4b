/*
 * Adds one property key, for the additional customer information user exit, to the inherited
 * constants.
 */
package com.pelmevel.ysc.util;

import com.pelmevel.yfs.util.YFSUserExistConsts;

public interface YSCUserExitConst extends YFSUserExistConsts {
	
	String YSC_GET_ADDITIONAL_CUSTOMER_INFO_UE = "ysc.ue.getAdditionalCustomerInformation.class";

}
