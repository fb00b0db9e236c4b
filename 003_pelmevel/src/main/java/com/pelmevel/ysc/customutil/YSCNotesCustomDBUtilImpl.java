/*
 * Builds an audit record for a note: an OrderAuditDetail carrying the action, the audit type, the
 * Tranid and sequence number as IDs, and an Attribute per changed column with its data type and
 * old and new values rendered as strings. Column names are written exactly as returned, with any
 * prefix kept.
 */
package com.pelmevel.ysc.customutil;

import com.pelmevel.shared.dbext.YSCNotesCustomDBUtil;
import com.pelmevel.shared.dbi.YFS_Notes;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;

public class YSCNotesCustomDBUtilImpl
                                        implements YFSAPILiterals, YFSErrors, YFSConsts, YSCNotesCustomDBUtil {

	private static YFCLogCategory cat = YFCLogCategory.instance(YSCNotesCustomDBUtilImpl.class);

	public void getAuditXML(YFS_Notes obj, YFCElement retVal, String sAuditType) {
		YFCDocument doc = retVal.getOwnerDocument();
		YFCElement orderAuditDetail = doc.createElement("OrderAuditDetail");
		boolean bAudited = false;
		// When nothing changed, the element gets no Action or IDs and is kept only if the hang-off
		// audit adds content to it.
		if (obj.getChangedAttributes().length > 0) {
			orderAuditDetail.setAttribute("Action", (String) obj.getAttribute("Action"));
			orderAuditDetail.setAttribute("AuditType", sAuditType);

			YFCElement ids = null;
			YFCElement id = null;
			ids = orderAuditDetail.createChild("IDs");

			id = ids.createChild("ID");
			id.setAttribute("Name", "Tranid");
			id.setAttribute("Value", obj.getTranid());
			id.setAttribute("DataType", YFS_Notes.getAttributeType("Tranid").toString());

			id = ids.createChild("ID");
			id.setAttribute("Name", "SequenceNo");
			id.setAttribute("Value", obj.getSequence_No());
			id.setAttribute("DataType", YFS_Notes.getAttributeType("SequenceNo").toString());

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
				attribute.setAttribute("DataType", YFS_Notes.getAttributeType(propName).toString());
				attribute.setAttribute("OldValue", YFCUtils.getStringValue(oldVal));
				attribute.setAttribute("NewValue", YFCUtils.getStringValue(newVal));
			}
			bAudited = true;
		}
		// Calling getAuditForHangoffTables first keeps it from being skipped by short-circuit
		// evaluation once bAudited is already true.
		bAudited = obj.getAuditForHangoffTables(orderAuditDetail, "OrderAuditDetail", false) || bAudited;
		if (bAudited) {
			// retVal receives at most one OrderAuditDetail per call, and none when nothing was
			// audited.
			retVal.appendChild(orderAuditDetail);
		}
	}
}
