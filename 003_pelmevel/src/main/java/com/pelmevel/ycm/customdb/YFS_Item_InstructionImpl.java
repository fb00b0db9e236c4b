/*
 * Adds an InstructionText attribute to the item instruction's XML output by looking up the
 * matching instruction code record for the item's organization.
 */
package com.pelmevel.ycm.customdb;

import com.pelmevel.shared.dbclasses.YFS_Item_Instruction_CodeDBHome;
import com.pelmevel.shared.dbi.YFS_Item_Instruction;
import com.pelmevel.shared.dbi.YFS_Item_Instruction_Code;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.Map;

/**
 *
 *
 * This class is a custom implementation of the class YFS_Item_Instruction
 */

public class YFS_Item_InstructionImpl extends
        YFS_Item_Instruction {

    public YFCElement getXML(YFCDocument oDoc, YFCElement eTemplate,
            String sElementName) {
        YFCElement eRetElem = super.getXML(oDoc, eTemplate, sElementName);

        boolean includeAll = false;
        // A null template, or one with no attributes, means all attributes are wanted; the
        // condition below short-circuits on includeAll, so hasAttribute is never called on a null
        // template.
        Map amap = ((eTemplate == null) ? null : eTemplate.getAttributes());
        if ((amap == null) || (amap.size() == 0)) {
            includeAll = true;
        }

        // Text is added only when both the instruction type and the code are set, and each such
        // call runs one database lookup.
        if (!YFCCommon.isVoid(this.getIntruction_Type())
                && !YFCCommon.isVoid(this.getInstruction_Code())
                && (includeAll || eTemplate.hasAttribute("InstructionText"))) {
            eRetElem.setAttribute("InstructionText",
                    this.getItemInstructionText());
        }

        return eRetElem;
    }

	private String getItemInstructionText() {
		String sInstText = null;
		// Without an item there is no organization code to match, so the method returns null.
		if (this.getItem() != null) {
			PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
			// Each value passes through fixDBString before it goes into the condition on type,
			// code and organization.
			pltQryBuilder
					.appendWHERE()
					.appendString(
							"INSTRUCTION_TYPE",
							"=",
							YFCEntityDBHome
									.fixDBString(this.getIntruction_Type()));
			pltQryBuilder
					.appendAND()
					.appendString(
							"INSTRUCTION_CODE",
							"=",
							YFCEntityDBHome.fixDBString(this
									.getInstruction_Code()));
			pltQryBuilder
					.appendAND()
					.appendString(
							"ORGANIZATION_CODE",
							"=",
							YFCEntityDBHome.fixDBString(this.getItem()
									.getOrganization_Code()));
			YFS_Item_Instruction_Code oItemInstCode = YFS_Item_Instruction_CodeDBHome
					.getInstance().selectWithWhere(
							(YFSContext) this.getDBContext(), pltQryBuilder);
			// sInstText stays null when no record matches, and that null is the value getXML sets.
			if (oItemInstCode != null) {
				sInstText = oItemInstCode.getInstruction_Text();
			}
		}
		return sInstText;
	}
}
