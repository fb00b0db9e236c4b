/*
 * Extends the item-to-service association record, which is tied either to an item or to a
 * category. The service organization code is taken from whichever of the two is present, and the
 * service item must exist. getService_Item fills in the organization if it is still empty, loads
 * the service item and raises YCM0060 when it is missing. insert, update and getXML all call it,
 * so each fails the same way for a missing service item.
 */
package com.pelmevel.ycm.customdb;

import com.pelmevel.shared.dbclasses.YFS_CategoryDBHome;
import com.pelmevel.shared.dbi.YFS_Category;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Service_Assoc;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycm.business.YCMItemManager;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.util.Map;

public class YFS_Item_Service_AssocImpl
    extends com.pelmevel.shared.dbi.YFS_Item_Service_Assoc
{

    public YFS_Item_Service_AssocImpl()
    {
    }

    public YFS_Item_Service_Assoc readXML(YFCElement element)
    {
        YFS_Item_Service_Assoc oRetObj = super.readXML(element);
        YFSContext oEnv = (YFSContext) getDBContext();
        String sOrgCode = null;
        // An empty item key makes the category, read by primary key, the source of the
        // organization. If neither source yields a code, any service organization read from the
        // element stays.
        if(YFCCommon.isVoid(getItem_Key()))
        {
            YFS_Category oCategory = YFS_CategoryDBHome.getInstance().selectWithPK(oEnv, getCategory_Key());
            if(oCategory != null)
                sOrgCode = oCategory.getOrganization_Code();
        } else
        {
            YFS_Item oTempItem = getItem();
            if(oTempItem != null)
            	sOrgCode = oTempItem.getOrganization_Code();
        }
        if(YFCCommon.isVoid(sOrgCode))
            ;
        else
            setService_Organization_Code(sOrgCode);
        return oRetObj;
    }

    public YFCElement getXML(YFCDocument doc,YFCElement template,String elementName) {
	YFCElement element = super.getXML(doc,template,elementName);
        boolean includeAll = false;
        // A null template, or one without attributes, means include everything, which adds
        // ServiceItemDesc. getService_Item throws rather than return null, so a missing service
        // item makes getXML fail.
        Map amap = template == null ? null : template.getAttributes();
        if(amap == null || amap.size() == 0)
            includeAll = true;
        if(includeAll || template.hasAttribute("ServiceItemDesc")) {
            YFS_Item oServiceItem = getService_Item();
            if(oServiceItem != null)
                element.setAttribute("ServiceItemDesc", oServiceItem.getShort_Description());
        }
        return element;
    }

    public void update()
    {
        // Called only for its check; the returned item is ignored, and a missing item stops the
        // write.
        getService_Item();
        super.update();
    }

    public void insert()
    {
        getService_Item();
        super.insert();
    }

    /**
     * Unlike readXML, this chooses the organization source by whether getItem() returns an item,
     * not by the item key. It falls back to the category only when no item is loaded.
     */
    public YFS_Item getService_Item()
    {
        YFS_Item oItem = null;
        YFSContext oEnv = (YFSContext) getDBContext();
        if(YFCCommon.isVoid(getService_Organization_Code()))
        {
            String sOrgCode = null;
            if(getItem() != null)
                sOrgCode = getItem().getOrganization_Code();
            else
            {
                YFS_Category oCategory = YFS_CategoryDBHome.getInstance().selectWithPK(oEnv, getCategory_Key());
                if(oCategory != null)
                    sOrgCode = oCategory.getOrganization_Code();
            }
            if(!YFCCommon.isVoid(sOrgCode))
                setService_Organization_Code(sOrgCode);
        }
        YCMItemManager oItemManager = new YCMItemManager();
        // InheritAttributesFromClassification defaults to Y when absent. It is passed to the item
        // lookup together with an empty product class.
        String sInheriteFromClass = getAttribute("InheritAttributesFromClassification") != null ? (String)getAttribute("InheritAttributesFromClassification") : "Y";
        oItem = oItemManager.getItemDetails(oEnv, getService_Organization_Code(), getService_Item_Id(), "", getService_UOM(), sInheriteFromClass);
        if(oItem == null)
        {
            YFCException ex = new YFCException("YCM0060");
            ex.setAttribute("ServiceItemId", getService_Item_Id());
            ex.setAttribute("ServiceUOM", getService_UOM());
            ex.setAttribute("ServiceItemGroupCode", getService_Item_Group_Code());
            ex.setAttribute("OrganizationCode", getService_Organization_Code());
            throw ex;
        } else
        {
            return oItem;
        }
    }

}
