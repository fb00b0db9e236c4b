/*
 * Extends the item option record so that the option's organization defaults to the owning item's
 * organization and the option item must exist. insert and update resolve the option item before
 * writing, so a missing one aborts the write with YCM0033. getXML adds the option item's short
 * description when the template asks for it.
 */
package com.pelmevel.ycm.customdb;

import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Option;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.util.Map;

public class YFS_Item_OptionImpl extends com.pelmevel.shared.dbi.YFS_Item_Option
{

    public YFS_Item_OptionImpl()
    {
    }

    
    public YFS_Item_Option readXML(YFCElement element)
    {
        YFS_Item_Option oRetObj = super.readXML(element);
        YFSContext oEnv = (YFSContext) getDBContext();
        String sOrgCode = null;
        YFS_Item oTempItem = getItem();
        if(oTempItem != null)
        	sOrgCode = oTempItem.getOrganization_Code();
        // An empty organization code on the owning item, or no item at all, keeps whatever option
        // organization the element supplied. A non-empty code overwrites it.
        if(YFCCommon.isVoid(sOrgCode))
            ;
        else
            setOption_Organization_Code(sOrgCode);
        return oRetObj;
    }

    public YFCElement getXML(YFCDocument doc,YFCElement template,String elementName) {
	YFCElement element = super.getXML(doc,template,elementName);
        boolean includeAll = false;
        // A null template, or one without attributes, counts as requesting everything, so
        // OptionItemShortDesc is added then too. Because the lookup throws YCM0033 for a missing
        // option item, building the XML can fail as well.
        Map amap = template == null ? null : template.getAttributes();
        if(amap == null || amap.size() == 0)
            includeAll = true;
        if(includeAll || template.hasAttribute("OptionItemShortDesc")) {
            YFS_Item oOptItem = getAndValidateOptionItem();
            if(oOptItem != null)
                element.setAttribute("OptionItemShortDesc", oOptItem.getShort_Description());
        }
        return element;
    }

    public void update()
    {
        getAndValidateOptionItem();
        super.update();
    }

    public void insert()
    {
        getAndValidateOptionItem();
        super.insert();
    }
   
    /**
     * The option organization is filled from the owning item only when it is empty, so an
     * explicitly set code is kept. The item is then looked up by that organization, the option
     * item ID and the UOM, with a null product class.
     */
    private YFS_Item getAndValidateOptionItem() {
        if(YFCCommon.isVoid(getOption_Organization_Code()) && getItem() != null)
            setOption_Organization_Code(getItem().getOrganization_Code());
        YFS_Item oOptionItem = YCMFactory.getInstance().getItemFactory().getItemDetails((YFSContext) getDBContext(), getOption_Organization_Code(), getOption_Item_Id(), null, getOption_UOM());
        if(oOptionItem == null)
        {
            YFCException ex = new YFCException("YCM0033");
            ex.setAttribute("ItemID", getOption_Item_Id());
            ex.setAttribute("UnitOfMeasure", getOption_UOM());
            ex.setAttribute("OrganizationCode", getOption_Organization_Code());
            throw ex;
        }
        return oOptionItem;
    }
    
}
