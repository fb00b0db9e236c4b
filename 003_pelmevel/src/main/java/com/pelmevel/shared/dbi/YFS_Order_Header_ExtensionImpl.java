package com.pelmevel.shared.dbi;

import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * The concrete YFS_Order_Header_Extension (an order's custom attributes) that
 * YFS_Order_Header_ExtensionBase makes for each row.
 */
public class YFS_Order_Header_ExtensionImpl extends YFS_Order_Header_Extension {

	/**
	 * An OrderAuditDetail of type auditRecordType for the record auditRecordKeyID, with the old and
	 * new value of each custom attribute that changed (of each one with detailed tracing); null
	 * when there is none.
	 */
	public YFCElement getAuditXML(YFCDocument doc, String auditRecordKeyID, String auditRecordType, boolean bDetailedTracing) {
		// Unlike the other audits here, this one returns the detail instead of appending it, and
		// it sets no Action.
		YFCElement orderAuditDetail = doc.createElement("OrderAuditDetail");
		orderAuditDetail.setAttribute("AuditType", auditRecordType);
		YFCElement id = orderAuditDetail.createChild("IDs").createChild("ID");
		id.setAttribute("Name", "OrderHeaderExtensionKey");
		// Value is the caller's auditRecordKeyID, not a column read from this record.
		id.setAttribute("Value", auditRecordKeyID);
		id.setAttribute("DataType", "String");
		YFCElement attributes = orderAuditDetail.createChild("Attributes");
		// A null return lets callers skip the record without inspecting its attributes.
		return addAuditAttributes(attributes, bDetailedTracing) ? orderAuditDetail : null;
	}
}
