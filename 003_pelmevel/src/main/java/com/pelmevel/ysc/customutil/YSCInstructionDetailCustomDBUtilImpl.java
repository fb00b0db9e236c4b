/*
 * Builds an audit record for an instruction detail: an OrderAuditDetail with the action, the audit
 * type, the instruction type and sequence number as IDs, and an Attribute for each changed column
 * holding its data type and old and new values as strings. The element is appended to retVal only
 * when columns changed or the hang-off tables contributed audit content.
 */
package com.pelmevel.ysc.customutil;

import com.pelmevel.shared.dbext.YSCInstructionDetailCustomDBUtil;
import com.pelmevel.shared.dbi.YFS_Instruction_Detail;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;

public class YSCInstructionDetailCustomDBUtilImpl
                                                implements YFSAPILiterals, YFSErrors, YFSConsts, YSCInstructionDetailCustomDBUtil {

	private static YFCLogCategory cat =
	                                        YFCLogCategory.instance(YSCInstructionDetailCustomDBUtilImpl.class);

	public void getAuditXML(YFS_Instruction_Detail obj, YFCElement retVal, String sAuditType) {
		YFCDocument doc = retVal.getOwnerDocument();
		YFCElement orderAuditDetail = doc.createElement("OrderAuditDetail");
		boolean bAudited = false;
		// With no changed columns, the element carries no Action, IDs or Attributes, only whatever
		// the hang-off audit adds.
		if (obj.getChangedAttributes().length > 0) {
			orderAuditDetail.setAttribute("Action", (String) obj.getAttribute("Action"));
			orderAuditDetail.setAttribute("AuditType", sAuditType);

			YFCElement ids = null;
			YFCElement id = null;
			ids = orderAuditDetail.createChild("IDs");

			id = ids.createChild("ID");
			id.setAttribute("Name", "InstructionType");
			id.setAttribute("Value", obj.getInstruction_Type());
			id.setAttribute("DataType", YFS_Instruction_Detail.getAttributeType("InstructionType").toString());

			id = ids.createChild("ID");
			id.setAttribute("Name", "SequenceNo");
			id.setAttribute("Value", obj.getSequence_No());
			id.setAttribute("DataType", YFS_Instruction_Detail.getAttributeType("InstructionType").toString());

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
				attribute.setAttribute("DataType", YFS_Instruction_Detail.getAttributeType(propName).toString());
				attribute.setAttribute("OldValue", YFCUtils.getStringValue(oldVal));
				attribute.setAttribute("NewValue", YFCUtils.getStringValue(newVal));
				// extension columns are reported without their "Extn_" prefix
				if (propName.startsWith("Extn_")) {
					attribute.setAttribute("Extended", "Y");
					propName = propName.substring(5);
				}
				// Name is written last so that it receives the stripped name. Setting it earlier
				// would record the prefixed column name.
				attribute.setAttribute("Name", propName);
			}
			bAudited = true;
		}
		// The hang-off audit is evaluated before the OR, so it runs even when changed columns have
		// already set bAudited.
		bAudited = obj.getAuditForHangoffTables(orderAuditDetail, "OrderAuditDetail", false) || bAudited;
		if (bAudited)
			retVal.appendChild(orderAuditDetail);
	}
}
