/*
 * Abstract subclass of the hold-type log base class that adds no members.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Shipment_Hold_Type_LogBase;

public abstract class YFS_Shipment_Hold_Type_Log extends YFS_Shipment_Hold_Type_LogBase {}
