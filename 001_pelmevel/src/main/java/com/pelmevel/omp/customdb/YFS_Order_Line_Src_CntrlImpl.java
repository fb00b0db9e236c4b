package com.pelmevel.omp.customdb;

import com.pelmevel.omp.util.OMPAPILiterals;
import com.pelmevel.shared.dbi.YFS_Order_Line_Src_Cntrl;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * Source-control record for an order line that writes its own order audit detail.
 */
public class YFS_Order_Line_Src_CntrlImpl extends YFS_Order_Line_Src_Cntrl implements OMPAPILiterals {

    
	/**
	 * Gets the auditXML attribute of the YFS_Order_Line_Src_CntrlImpl object. This method is called in its parent class to build XML document for the orders event.
	 *
	 * @param retVal The YFCElement retVal is made to get auditXML.
	 * @param sAuditType The String sAuditType is made to get the attributes if updated.
	 */
	public void getAuditXML(YFCElement retVal, String sAuditType) {
		YFCDocument doc = retVal.getOwnerDocument();
		YFCElement orderAuditDetail = doc.createElement("OrderAuditDetail");
		/*
		 * Flag recording whether this object really merits an audit entry
		 * (i.e., the user really did change some attribute that he's allowed
		 * to change)
		 */
		boolean bAudited = false;
		// Records each changed attribute with old and new values, skipping timestamps, user and
		// program ids, lock id, Action and keys.
		if (this.getChangedAttributes().length > 0) {
			orderAuditDetail.setAttribute("Action", (String) this.getAttribute("Action"));
			orderAuditDetail.setAttribute("AuditType", sAuditType);
			YFCElement attributes = orderAuditDetail.createChild("Attributes");
			String[] changedAttrs = this.getChangedAttributes();
			for (int i = 0; i < changedAttrs.length; i++) {
				String propName = changedAttrs[i];
				// Don't bother with Create/Modify timestamps, lock ids, and
				// keys
				if ((YFCUtils.equals(propName, "Createts"))
					|| (YFCUtils.equals(propName, "Modifyts"))
					|| (YFCUtils.equals(propName, "Createuserid"))
					|| (YFCUtils.equals(propName, "Modifyuserid"))
					|| (YFCUtils.equals(propName, "Createprogid"))
					|| (YFCUtils.equals(propName, "Modifyprogid"))
					|| (YFCUtils.equals(propName, "Lockid"))
					|| (YFCUtils.equals(propName, "Action"))
					|| (YFCUtils.equals(propName, "OrderLineSourcingCntrlKey"))
					|| (YFCUtils.equals(propName, "OrderLineKey")))	{
					// Can't see anything to audit out of it
					continue;
				}
				else {
					YFCElement attribute = attributes.createChild("Attribute");
					Object oldVal = this.getOldValue(propName);
					Object newVal = this.getValue(propName);
					attribute.setAttribute("Name", propName);
					attribute.setAttribute("OldValue", YFCUtils.getStringValue(oldVal));
					attribute.setAttribute("NewValue", YFCUtils.getStringValue(newVal));
					attribute.setAttribute("ModificationType", "SRC_CNTRL");

					// Add 'Extended' attribute
					if (propName.startsWith("Extn_")) {
						attribute.setAttribute("Extended", "Y");
						// The shortened name is not used after this point; the audit entry keeps
						// the full Extn_ name.
						propName = propName.substring(5);
					}
					bAudited = true;
				}
			}
		}
		// The hang-off tables are always checked, even when no direct attribute was audited; the
		// detail is attached only if either produced an entry.
		bAudited = this.getAuditForHangoffTables(orderAuditDetail, "OrderAuditDetail", false) || bAudited;
		if (bAudited) {
			retVal.appendChild(orderAuditDetail);
		}
	}

}
