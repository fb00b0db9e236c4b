/*
 * Abstract subclass of the shipment status audit base class that adds no members.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Shipment_Status_AuditBase;

public abstract class YFS_Shipment_Status_Audit extends YFS_Shipment_Status_AuditBase {}
