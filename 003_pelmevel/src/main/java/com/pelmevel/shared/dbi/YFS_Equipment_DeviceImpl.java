package com.pelmevel.shared.dbi;

/**
 * The concrete YFS_Equipment_Device that YFS_Equipment_DeviceBase makes for each row.
 */
public class YFS_Equipment_DeviceImpl extends YFS_Equipment_Device {
}
