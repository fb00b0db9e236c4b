/*
 * Shipment hold type log record with no behaviour beyond its base type.
 */
package com.pelmevel.ydm.customdb;

import com.pelmevel.shared.dbi.YFS_Shipment_Hold_Type_Log;

public class YFS_Shipment_Hold_Type_LogImpl extends YFS_Shipment_Hold_Type_Log {

}
