package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Carrier_Adapter_Impl;

/**
 * A carrier adapter implementation row (YFS_CARRIER_ADAPTER_IMPL); all it does comes from YFS_Carrier_Adapter_ImplBase.
 */
public class YFS_Carrier_Adapter_ImplImpl extends YFS_Carrier_Adapter_Impl {
}
