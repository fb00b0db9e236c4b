/*
 * Builds an audit record for an entity address: an OrderAuditDetail element carrying the action,
 * the audit type, the address type as its identifying ID, and one Attribute per changed column
 * with its data type and old and new values. The element is attached to the caller's retVal only
 * when the address itself or its hang-off tables produced audit content.
 */
package com.pelmevel.ysc.customutil;

import com.pelmevel.shared.dbext.YSCEntityAddressCustomDBUtil;
import com.pelmevel.shared.dbi.YFS_Entity_Address;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.business.YFSPersonInfoAudit;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;

public class YSCEntityAddressCustomDBUtilImpl
                                        implements YSCEntityAddressCustomDBUtil, YFSAPILiterals, YFSErrors, YFSConsts {

	public void getAuditXML(YFS_Entity_Address address, YFSContext oEnv, YFCElement retVal, String sAuditType) {
		YFCDocument doc = retVal.getOwnerDocument();
		YFCElement orderAuditDetail = doc.createElement("OrderAuditDetail");
		boolean bAudited = false;
		if (address.getChangedAttributes().length > 0) {
			orderAuditDetail.setAttribute("Action", (String) address.getAttribute("Action"));
			orderAuditDetail.setAttribute("AuditType", sAuditType);

			YFCElement ids = null;
			YFCElement id = null;
			ids = orderAuditDetail.createChild("IDs");

			id = ids.createChild("ID");
			id.setAttribute("Name", "AddressType");
			id.setAttribute("Value", address.getAddress_Type());
			id.setAttribute("DataType", YFS_Entity_Address.getAttributeType("AddressType").toString());

			YFCElement attributes = orderAuditDetail.createChild("Attributes");
			String propName;
			Object oldVal;
			Object newVal;
			int i;
			String[] changedAttrs = address.getChangedAttributes();
			for (i = 0; i < changedAttrs.length; i++) {
				propName = changedAttrs[i];
				oldVal = address.getOldValue(propName);
				newVal = address.getValue(propName);
				YFCElement attribute = attributes.createChild("Attribute");
				attribute.setAttribute("Name", propName);
				attribute.setAttribute("DataType", YFS_Entity_Address.getAttributeType(propName).toString());
				attribute.setAttribute("OldValue", YFCUtils.getStringValue(oldVal));
				attribute.setAttribute("NewValue", YFCUtils.getStringValue(newVal));
			}
			// Person info changes go to YFSPersonInfoAudit along with the same Attributes element,
			// the old and new PersonInfoKey values and the linked person info; the first argument
			// is null and the prefix is empty.
			YFSPersonInfoAudit.getPersonInfoAuditXML(oEnv, null, attributes, "", (String) address.getOldValue("PersonInfoKey"), (String) address.getValue("PersonInfoKey"), address.getPersonInfo());
			bAudited = true;
		}
		// The hang-off call sits to the left of the OR so that it always runs. Swapping the
		// operands would short-circuit and skip hang-off auditing whenever columns had changed.
		bAudited = address.getAuditForHangoffTables(orderAuditDetail, "OrderAuditDetail", false) || bAudited;
		if (bAudited) {
			retVal.appendChild(orderAuditDetail);
		}
	}
}
