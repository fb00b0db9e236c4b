package com.pelmevel.shared.dbi;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.business.YFSPersonInfoAudit;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * The concrete YFS_Entity_Address (an additional address of an order or order line) that
 * YFS_Entity_AddressBase makes for each row.
 */
public class YFS_Entity_AddressImpl extends YFS_Entity_Address {

	/**
	 * A copy of the address that is not yet tied to any entity: its own key and its entity's key
	 * are cleared.
	 */
	public YFS_Entity_Address copyObject() {
		// clone() keeps every column, including both keys, so the keys are cleared next.
		YFS_Entity_Address obj = (YFS_Entity_Address) clone();
		obj.setEntity_Address_Key(null);
		obj.setEntity_Key(null);
		obj.setFlags(true);
		return obj;
	}

	/**
	 * Appends to retVal an OrderAuditDetail of type sAuditType for the changes of the address's
	 * person info, when it has any.
	 */
	public void getAuditXML(YFSContext oEnv, YFCElement retVal, String sAuditType) {
		// The old and the current PersonInfoKey are both passed so the changes can be compared; a
		// null result means nothing to audit.
		YFCElement orderAuditDetail = YFSPersonInfoAudit.getPersonInfoAuditXML(oEnv, retVal.getOwnerDocument(), null,
				sAuditType, (String) getOldValue("PersonInfoKey"), getPerson_Info_Key(), getPersonInfo());
		if (orderAuditDetail != null) {
			// Action comes from this record's attribute, not from the person info audit.
			orderAuditDetail.setAttribute("Action", (String) getAttribute("Action"));
			retVal.appendChild(orderAuditDetail);
		}
	}
}
