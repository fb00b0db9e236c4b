package com.pelmevel.yfs.util;

/**
 * Constants shared by the warehouse (WMS/DCS) interface agents and adapters.
 */
public interface YFSIInterfaceCommon {
}
