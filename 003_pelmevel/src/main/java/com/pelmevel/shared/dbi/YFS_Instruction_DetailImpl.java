package com.pelmevel.shared.dbi;

import com.pelmevel.yfc.dom.YFCElement;

/**
 * The concrete YFS_Instruction_Detail (an instruction of an order, line or shipment) that
 * YFS_Instruction_DetailBase makes for each row.
 */
public class YFS_Instruction_DetailImpl extends YFS_Instruction_Detail {

	/**
	 * A copy of the instruction that is not yet tied to any record: its own key and the key of
	 * the record it references are cleared.
	 */
	public YFS_Instruction_Detail copyObject() {
		// A fresh instance in the same context, filled by copyFrom, instead of the clone() that
		// the address copy uses.
		YFS_Instruction_Detail obj = YFS_Instruction_Detail.newInstance(getDBContext());
		obj.copyFrom(this);
		// The keys are cleared after copyFrom so the copied values cannot bring them back.
		obj.setInstruction_Detail_Key(null);
		obj.setReference_Key(null);
		obj.setFlags(true);
		return obj;
	}

	/**
	 * Appends to retVal an OrderAuditDetail of type sAuditType, identified by the instruction's
	 * type, with the old and new value of each attribute that changed; nothing when none did.
	 */
	public void getAuditXML(YFCElement retVal, String sAuditType) {
		// The detail is built before it is known whether anything changed, and it is appended only
		// at the end when something did.
		YFCElement orderAuditDetail = retVal.getOwnerDocument().createElement("OrderAuditDetail");
		orderAuditDetail.setAttribute("Action", (String) getAttribute("Action"));
		orderAuditDetail.setAttribute("AuditType", sAuditType);
		YFCElement id = orderAuditDetail.createChild("IDs").createChild("ID");
		id.setAttribute("Name", "InstructionType");
		id.setAttribute("Value", getInstruction_Type());
		id.setAttribute("DataType", "String");
		YFCElement attributes = orderAuditDetail.createChild("Attributes");
		// false turns off detailed tracing, so only the attributes that changed are listed.
		if (addAuditAttributes(attributes, false)) {
			retVal.appendChild(orderAuditDetail);
		}
	}
}
