/*
 * Shipment line requested-tag record that only calls the base constructor.
 */
package com.pelmevel.ydm.customdb;

import com.pelmevel.shared.dbi.YFS_Shipment_Line_Req_Tag;

public class YFS_Shipment_Line_Req_TagImpl extends YFS_Shipment_Line_Req_Tag {

	public YFS_Shipment_Line_Req_TagImpl()
	{
	    	super();
	}
}
