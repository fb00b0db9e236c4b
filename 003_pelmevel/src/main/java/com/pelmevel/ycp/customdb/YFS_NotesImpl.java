package com.pelmevel.ycp.customdb;

import com.pelmevel.shared.dbi.YFS_Notes;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.Iterator;

/**
 * A note of a record (YFS_NOTES).
 */
public class YFS_NotesImpl extends YFS_Notes {

	/**
	 * Records only the attributes that changed.
	 */
	public void getAuditXML(YFCElement retVal, String sAuditType) {
		getAuditXML(retVal, sAuditType, false);
	}

	/**
	 * Appends an OrderAuditDetail for the note to retVal: its key and, for each attribute that
	 * changed (each attribute when bAuditAll is set, as for a deleted note), the old and the new
	 * value. Nothing is appended when nothing is recorded.
	 */
	public void getAuditXML(YFCElement retVal, String sAuditType, boolean bAuditAll) {
		YFCDocument doc = retVal.getOwnerDocument();
		YFCElement orderAuditDetail = doc.createElement("OrderAuditDetail");
		orderAuditDetail.setAttribute("Action", (String) getAttribute("Action"));
		orderAuditDetail.setAttribute("AuditType", sAuditType);
		YFCElement id = orderAuditDetail.createChild("IDs").createChild("ID");
		id.setAttribute("Name", "NotesKey");
		id.setAttribute("Value", getNotes_Key());
		id.setAttribute("DataType", "String");

		YFCElement attributes = orderAuditDetail.createChild("Attributes");
		boolean bAudited = false;
		for (Iterator i = getDBHomeInstance().getAttributes().iterator(); i.hasNext();) {
			YFCEntityDBHome.Attribute attr = (YFCEntityDBHome.Attribute) i.next();
			String propName = attr.getName();
			// Attributes not marked changed are skipped unless everything is audited.
			if (!bAuditAll && !hasAttributeChanged("", propName)) {
				continue;
			}
			Object oldVal = getOldValue(propName);
			Object newVal = getValue(propName);
			// A changed-marked attribute whose value is equal to its old one is skipped; when the
			// old value is null the entry is always kept, even if the new value is null too.
			if (!bAuditAll && oldVal != null && YFCCommon.equals(oldVal, newVal)) {
				continue;
			}
			YFCElement attribute = attributes.createChild("Attribute");
			attribute.setAttribute("DataType", attr.getDataType());
			attribute.setAttribute("OldValue", YFCUtils.getStringValue(oldVal));
			attribute.setAttribute("NewValue", YFCUtils.getStringValue(newVal));
			attribute.setAttribute("Name", propName);
			bAudited = true;
		}
		// The detail is built before it is known whether anything is recorded, and is appended
		// only once an Attribute was written, so an unchanged note leaves retVal untouched.
		if (bAudited) {
			retVal.appendChild(orderAuditDetail);
		}
	}
}
