package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Carrier;

/**
 * A carrier row (YFS_CARRIER); all it does comes from YFS_CarrierBase.
 */
public class YFS_CarrierImpl extends YFS_Carrier {
}
