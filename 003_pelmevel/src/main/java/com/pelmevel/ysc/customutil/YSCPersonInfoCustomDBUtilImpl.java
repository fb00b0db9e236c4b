/*
 * Builds a person-info audit element that lists each changed column with its data type and old and
 * new values, or returns null when nothing changed. The public method only delegates to the
 * private builder.
 */
package com.pelmevel.ysc.customutil;

import com.pelmevel.shared.dbext.YSCPersonInfoCustomDBUtil;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;

public class YSCPersonInfoCustomDBUtilImpl
                                        implements YFSAPILiterals, YFSErrors, YFSConsts, YSCPersonInfoCustomDBUtil {
	private static YFCLogCategory cat = YFCLogCategory.instance(YSCPersonInfoCustomDBUtilImpl.class);

	public YFCElement getAuditXML(YFS_Person_Info obj, YFCDocument auditDoc, String sAuditType) {
		YFCElement orderAuditDetail = null;

		orderAuditDetail = this.getMyAuditXML(obj, auditDoc, sAuditType);

		return orderAuditDetail;
	}

	private YFCElement getMyAuditXML(YFS_Person_Info obj, YFCDocument auditDoc, String sAuditType) {
		if (obj.getChangedAttributes().length > 0) {
			// The element is created in auditDoc but not appended, so the caller decides where it
			// goes. No IDs element or hang-off audit is added here.
			YFCElement orderAuditDetail = auditDoc.createElement("OrderAuditDetail");
			orderAuditDetail.setAttribute("Action", (String) obj.getAttribute("Action"));
			orderAuditDetail.setAttribute("AuditType", sAuditType);
			YFCElement attributes = orderAuditDetail.createChild("Attributes");
			String propName;
			Object oldVal;
			Object newVal;
			int i;
			String[] changedAttrs = obj.getChangedAttributes();
			for (i = 0; i < changedAttrs.length; i++) {
				propName = changedAttrs[i];
				oldVal = obj.getOldValue(propName);
				newVal = obj.getValue(propName);
				YFCElement attribute = attributes.createChild("Attribute");
				attribute.setAttribute("Name", propName);
				attribute.setAttribute("DataType", YFS_Person_Info.getAttributeType(propName).toString());
				// For example, a changed City column yields one Attribute named City whose old and
				// new values are converted to strings by YFCUtils.getStringValue.
				attribute.setAttribute("OldValue", YFCUtils.getStringValue(oldVal));
				attribute.setAttribute("NewValue", YFCUtils.getStringValue(newVal));
			}

			return orderAuditDetail;
		}

		// Null rather than an empty element signals that no column changed.
		return null;

	}
}
