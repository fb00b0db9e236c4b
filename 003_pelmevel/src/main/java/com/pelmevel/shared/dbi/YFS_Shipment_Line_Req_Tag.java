/*
 * Abstract subclass of the line request-tag base class that adds no members.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Shipment_Line_Req_TagBase;

public abstract class YFS_Shipment_Line_Req_Tag extends YFS_Shipment_Line_Req_TagBase {}
