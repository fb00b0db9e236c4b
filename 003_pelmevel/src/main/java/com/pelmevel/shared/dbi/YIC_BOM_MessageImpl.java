package com.pelmevel.shared.dbi;

/**
 * The concrete YIC_BOM_Message (a message of a configured bill of material) that
 * YIC_BOM_MessageBase makes for each row.
 */
public class YIC_BOM_MessageImpl extends YIC_BOM_Message {

	public String getMessageType() {
		// Plain name over the column getter.
		return getMessage_Type();
	}
}
