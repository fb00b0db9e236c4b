/*
 * Extends the skill record attached directly to an item. readXML writes the item's organization
 * code onto the incoming element when OrganizationCode is empty and the item is present, so the
 * caller's element is changed before the superclass reads it. getXML adds the linked skill's
 * Description when the template is null or lists that attribute. A template without attributes
 * does not count as include all here.
 */
package com.pelmevel.ycm.customdb;

import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Service_Skill;
import com.pelmevel.shared.dbi.YFS_Service_Skill;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

public class YFS_Item_Service_SkillImpl
extends com.pelmevel.shared.dbi.YFS_Item_Service_Skill
{

    public YFS_Item_Service_SkillImpl()
    {
    }

    public YFS_Item_Service_Skill readXML(YFCElement elemToRead)
    {
        if(YFCCommon.isVoid(elemToRead.getAttribute("OrganizationCode")))
        {
            YFS_Item oItem = getItem();
            if(oItem != null)
                elemToRead.setAttribute("OrganizationCode", oItem.getOrganization_Code());
        }
        return super.readXML(elemToRead);
    }
    
    public YFCElement getXML(YFCDocument doc,YFCElement template,String elementName) {
	YFCElement element = super.getXML(doc,template,elementName);
        if(template == null || template.hasAttribute("Description")) {
            YFS_Service_Skill oSkill = getService_Skill();
            element.setAttribute("Description", oSkill.getDescription());
        }
        return element;
    }
}
