/*
 * Abstract subtype that adds only the YDMCarrierOption interface to its base.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.ydm.YDMCarrierOption;

public abstract class YFS_Routing_Guide_Detail_Carrier extends com.pelmevel.shared.dbclasses.YFS_Routing_Guide_Detail_CarrierBase implements YDMCarrierOption
{
}
