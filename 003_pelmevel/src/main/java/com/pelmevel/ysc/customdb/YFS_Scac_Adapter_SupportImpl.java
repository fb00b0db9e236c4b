/*
 * Adds nothing to YFS_Scac_Adapter_Support; all behavior comes from the parent class.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Scac_Adapter_Support;

public class YFS_Scac_Adapter_SupportImpl extends YFS_Scac_Adapter_Support {


}
