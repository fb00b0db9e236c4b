package com.pelmevel.shared.dbi;

import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.Iterator;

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
		YFCElement orderAuditDetail = doc.createElement("OrderAuditDetail");
		orderAuditDetail.setAttribute("AuditType", auditRecordType);
		YFCElement id = orderAuditDetail.createChild("IDs").createChild("ID");
		id.setAttribute("Name", "OrderHeaderExtensionKey");
		id.setAttribute("Value", auditRecordKeyID);
		id.setAttribute("DataType", "String");
		YFCElement attributes = orderAuditDetail.createChild("Attributes");
		boolean bAudited = false;
		for (Iterator i = getDBHomeInstance().getAttributes().iterator(); i.hasNext();) {
			YFCEntityDBHome.Attribute attr = (YFCEntityDBHome.Attribute) i.next();
			String propName = attr.getName();
			if (isHouseKeepingField(propName) || (!bDetailedTracing && !hasAttributeChanged("", propName))) {
				continue;
			}
			YFCElement attribute = attributes.createChild("Attribute");
			attribute.setAttribute("Name", propName);
			attribute.setAttribute("DataType", attr.getDataType());
			attribute.setAttribute("OldValue", YFCUtils.getStringValue(getOldValue(propName)));
			attribute.setAttribute("NewValue", YFCUtils.getStringValue(getValue(propName)));
			bAudited = true;
		}
		return bAudited ? orderAuditDetail : null;
	}
}
