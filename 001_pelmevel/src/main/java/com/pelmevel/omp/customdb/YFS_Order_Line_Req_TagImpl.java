/*
 * Writes an audit entry for an order line requirement tag: each changed column other than the
 * timestamp, user, program, lock, action and key columns becomes an Attribute tagged
 * INVENTORY_ATTRIBUTES. The OrderAuditDetail element is appended to retVal only when a column or a
 * hangoff table produced audit data.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.omp.util.OMPAPILiterals;
import com.pelmevel.shared.dbi.YFS_Order_Line_Req_Tag;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public class YFS_Order_Line_Req_TagImpl extends YFS_Order_Line_Req_Tag implements OMPAPILiterals {

    @Override
    public void getAuditXML(YFCElement retVal, String sAuditType) {

        YFCDocument doc = retVal.getOwnerDocument();
        YFCElement orderAuditDetail = doc.createElement("OrderAuditDetail");

        boolean bAudited = false;

        // With no changed columns, Action, AuditType and Attributes are skipped, but hangoff
        // tables are still checked below.
        if (getChangedAttributes().length > 0) {
            orderAuditDetail.setAttribute("Action", (String) getAttribute("Action"));
            orderAuditDetail.setAttribute("AuditType", sAuditType);

            YFCElement attributes = orderAuditDetail.createChild("Attributes");

            String[] changedAttrs = getChangedAttributes();
            for (int i = 0; i < changedAttrs.length; i++) {
                String propName = changedAttrs[i];
                // system and key columns are not audited
                if ( !(YFCUtils.equals(propName, "Createts") ||
                        YFCUtils.equals(propName, "Modifyts")  ||
                        YFCUtils.equals(propName, "Createuserid") ||
                        YFCUtils.equals(propName, "Modifyuserid") ||
                        YFCUtils.equals(propName, "Createprogid") ||
                        YFCUtils.equals(propName, "Modifyprogid") ||
                        YFCUtils.equals(propName, "Lockid") ||
                        YFCUtils.equals(propName, "Action") ||
                        YFCUtils.equals(propName, "OrderHeaderKey") ||
                        YFCUtils.equals(propName, "OrderLineKey") ||
                        YFCUtils.equals(propName, "OrderLineReqTagKey")) ) {

                    // Every non-excluded changed column is logged without comparing old and new
                    // values, e.g. a column marked changed from A to A still gets an entry.
                    YFCElement attribute = attributes.createChild("Attribute");
                    Object oldVal = getOldValue(propName);
                    Object newVal = getValue(propName);
                    attribute.setAttribute("Name", propName);
                    attribute.setAttribute("OldValue", YFCUtils.getStringValue(oldVal));
                    attribute.setAttribute("NewValue", YFCUtils.getStringValue(newVal));
                    attribute.setAttribute("ModificationType", "INVENTORY_ATTRIBUTES");
                    // Extension columns also get Extended set to Y.
                    if (propName.startsWith("Extn_")) {
			             attribute.setAttribute("Extended", "Y");
			             propName = propName.substring(5);
		            }
                    bAudited = true;
                }
            }
        }

        // The hangoff call comes first in the OR, so it still runs when columns were already
        // audited.
        bAudited = getAuditForHangoffTables(orderAuditDetail, "OrderAuditDetail", false) || bAudited;
        if (bAudited) {
            retVal.appendChild(orderAuditDetail);
        }
    }
}
