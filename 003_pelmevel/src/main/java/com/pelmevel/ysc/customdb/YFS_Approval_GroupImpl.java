package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbclasses.YFS_Approval_GroupDBHome;
import com.pelmevel.shared.dbi.YFS_Approval_Group;
import com.pelmevel.shared.dbi.YFS_Approval_Rule_Assoc;
import com.pelmevel.shared.dbi.YFS_Order_Approval_Rule;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.Iterator;
import java.util.List;

/**
 * Custom entity for an approval group that adds nested approval rule output and keeps a single
 * default group per organization and document type.
 */
public class YFS_Approval_GroupImpl extends YFS_Approval_Group {  
    
	/**
	 * Only held in memory; setting it changes no stored data.
	 */
	private boolean _IgnoreApprovalPlanValidation = false;
	
	/**  
	 * The overriden implementation of this method is to return a YFCElement 
	 * containing all the contents of this object, for the attrbutes mentioned
	 * in the provided template.
	 *
	 * @param 		YFCDocument outputDoc 
	 * @param 		YFCElement 	inputTemplateElement
	 * @return 		YFCElement
	 */
	public YFCElement getXML(YFCDocument outputDoc, YFCElement inputTemplateElement) {
		// The base element is built first so the rule list can be added to it and the association
		// list removed from it afterwards.
		YFCElement outRoot = super.getXML(outputDoc, inputTemplateElement);		
		
		// Without a template, or without an OrderApprovalRuleList child in it, no rule list is
		// written.
		if(!YFCCommon.isVoid(inputTemplateElement)) {
			YFCElement tempOrderApprovalRuleList = inputTemplateElement.getChildElement("OrderApprovalRuleList");
			if(!YFCCommon.isVoid(tempOrderApprovalRuleList)) {
				getApprovalRuleList(outRoot, tempOrderApprovalRuleList);	
			}
		}
		// The association list is removed even when the template asked for it, so callers see
		// rules only through OrderApprovalRuleList.
		YFCElement elmApprovalRuleAssocList = outRoot.getChildElement("ApprovalRuleAssocList");
		if(!YFCCommon.isVoid(elmApprovalRuleAssocList)) {
			outRoot.removeChild(elmApprovalRuleAssocList);
		}
		return outRoot;
	}
	
	private void getApprovalRuleList(YFCElement root, YFCElement tempOrdApprvRuleList)
	{
		// Stays null when there is no rule list template and is then passed as a null template to
		// each rule's getXML.
		YFCElement tempOrderApprvRule = null;
		if(!YFCCommon.isVoid(tempOrdApprvRuleList)) {
			tempOrderApprvRule = tempOrdApprvRuleList.getChildElement("OrderApprovalRule");
		}
		// The list element is created even when the group has no associations, giving an empty
		// OrderApprovalRuleList.
		YFCElement elmOrderApprovalRuleList = root.createChild("OrderApprovalRuleList");
		List<YFS_Approval_Rule_Assoc> lstApprovalRuleAssoc = getApprovalRuleAssocList();
		Iterator<YFS_Approval_Rule_Assoc> i = lstApprovalRuleAssoc.iterator();
		while(i.hasNext())
		{
			YFS_Approval_Rule_Assoc oApprovalRuleAssoc = i.next();
			YFS_Order_Approval_Rule oOrderApprovalRule = oApprovalRuleAssoc.getOrderApprovalRule();
			// Each rule is rendered into the output document so it can be appended under the list
			// element.
			YFCElement elmOrderApprovalRule = oOrderApprovalRule.getXML(elmOrderApprovalRuleList.getOwnerDocument(), tempOrderApprvRule);
			elmOrderApprovalRuleList.appendChild(elmOrderApprovalRule);
		}
	}
	
	/**  
	 * Reads this approval group from the given element.
	 *
	 * @param 		YFCElement 	sourceElement
	 * @return 		YFS_Approval_Group
	 */
	public YFS_Approval_Group readXML(YFCElement sourceElement) {
		YFS_Approval_Group oApprovalGroup = super.readXML(sourceElement);
		return oApprovalGroup;

	}
	
	/**
     * This method sets value for Is_Default.
     * There can be only one default approval group for an organization and document type. The following code ensures there is only one default, by resetting the Is_Default flag
     * of the other approval groups defined for the organization and document type identified for this approval group.
     * 
     */
    public void setIs_Default(String aValue) {

        // Only setting "Y" clears the flag on other groups; any other value is stored without
        // touching them.
        if (YFCCommon.equals("Y", aValue)) {
            // Get all other Approval Groups for the same organization and document type
            YFS_Approval_GroupDBHome oAGDB = YFS_Approval_GroupDBHome.getInstance();
            PLTQueryBuilder qry = new PLTQueryBuilder(oAGDB);
            qry.appendString(oAGDB.getColumnName("OrganizationCode"), "=", getOrganization_Code());
            qry.appendAND();
            qry.appendString(oAGDB.getColumnName("DocumentType"), "=", getDocument_Type());
            // A saved group is excluded by key so it does not clear its own flag; a new record has
            // no stored row to exclude.
            if (!isNewRecord()) {
                qry.appendAND();
                qry.appendString(oAGDB.getColumnName("ApprovalGroupKey"), "<>", getApproval_Group_Key());

            }
            List<YFS_Approval_Group> lstApprovalGroup = oAGDB.listWithWhere(getDBContext(), qry, Integer.MAX_VALUE);
            Iterator<YFS_Approval_Group> i = lstApprovalGroup.iterator();
            while (i.hasNext()) {
                YFS_Approval_Group oApprovalGroup = i.next();
                // Each other group of the same organization and document type is updated right
                // away, before this group's own value is set.
                oApprovalGroup.setIs_Default(null);
                oApprovalGroup.update();
            }
        }
        // The new value is set after the others are cleared, for "Y" and for any other value
        // alike.
        super.setIs_Default(aValue);
    }
	
	
	
	/**
	 * This method returns true if the approval plan validation should be ignored.
	 * 
	 * @return true or false
	 */
	public boolean IgnoreApprovalPlanValidation() {
		return _IgnoreApprovalPlanValidation;
	}
	
	/**
	 * This method sets the flag which indicates if the approval plan validation should be ignored.
	 * 
	 * @param bIgnore true or false
	 */
	public void setIgnoreApprovalPlanValidation(boolean bIgnore) {
		_IgnoreApprovalPlanValidation = bIgnore;
	}
	
}
