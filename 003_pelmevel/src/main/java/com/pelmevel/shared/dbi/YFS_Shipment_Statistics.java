/*
 * Abstract subclass of the shipment statistics base class that adds no members.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Shipment_StatisticsBase;

public abstract class YFS_Shipment_Statistics extends YFS_Shipment_StatisticsBase {}
