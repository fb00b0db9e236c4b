/*
 * Represents a category targeted by a pricing rule. It builds an input structure or a comparison
 * structure from its category ID and path and looks up the matching catalog category. readXML
 * strips a void key before the inherited reader runs, and getQuantity supplies a default quantity.
 */
package com.pelmevel.ypm.customdb;

import com.pelmevel.shared.dbclasses.YFS_CategoryDBHome;
import com.pelmevel.shared.dbi.YFS_Category;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Target_Category;
import com.pelmevel.shared.ycm.YCMCategoryInputStruct;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.struct.ItemCategoryStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCElement;

public class YPM_Pricing_Rule_Target_CategoryImpl extends
        YPM_Pricing_Rule_Target_Category
{

    public YCMCategoryInputStruct getCategoryInputStruct()
    {
        return new YCMCategoryInputStruct(this.getTarget_Category_ID(),
                this.getTarget_Category_Path());
    }

    /**
     * Returns null when there is no pricing rule; otherwise queries the category by the rule
     * organization's catalog organization, category ID and category path, comparing null values as
     * empty strings.
     */
    public YFS_Category getCategory()
    {
        if (!YFCObject.isVoid(getPricingRule()))
        {
            YFS_CategoryDBHome categoryDBHome = YFS_CategoryDBHome
                    .getInstance();
            PLTQueryBuilder attrWhereClause = new PLTQueryBuilder(
                    categoryDBHome, true);

            attrWhereClause
                    .appendString(
                            categoryDBHome.getColumnName("OrganizationCode"),
                            "=", YCPFactory.getInstance().getOrganization(
                                    (YFSContext) getDBContext(),
                                    getPricingRule().getOrganization_Code())
                                    .getCatalog_Organization_Code())
                    .appendAND()
                    .appendString(categoryDBHome.getColumnName("CategoryID"),
                            "=",
                            getTarget_Category_ID() == null ? ""
                                    : getTarget_Category_ID()).appendAND()
                    .appendString(
                            categoryDBHome.getColumnName("CategoryPath"),
                            "=",
                            getTarget_Category_Path() == null ? ""
                                    : getTarget_Category_Path());

            YFS_Category oCategory = categoryDBHome.selectWithWhere(
                    getDBContext(), attrWhereClause);
            return oCategory;
        }
        else
            return null;
    }

    /**
     * A void PricingRuleTargetCategoryKey is removed, so no empty key value reaches the inherited
     * reader.
     */
    public YPM_Pricing_Rule_Target_Category readXML(YFCElement element)
    {
        if (YFCObject.isVoid(element
                .getAttribute("PricingRuleTargetCategoryKey")))
        {
            element.removeAttribute("PricingRuleTargetCategoryKey");
        }
        return super.readXML(element);
    }

    /**
     * Log form such as TCID:C1,TCP:/Root/C1; null fields are appended as the text null.
     */
    public String toString()
    {
        StringBuffer sbuf = new StringBuffer(50);
        sbuf.append("TCID:").append(getTarget_Category_ID());
        sbuf.append(",TCP:").append(getTarget_Category_Path());
        return sbuf.toString();
    }

    /**
     * Created on the first call to getItemCategoryStruct and cached afterwards.
     */
    private ItemCategoryStruct itemCategoryStruct;

    public ItemCategoryStruct getItemCategoryStruct()
    {
        if (YFCObject.isVoid(itemCategoryStruct))
        {
            itemCategoryStruct = new ItemCategoryStruct(this);
        }
        return itemCategoryStruct;
    }

    /**
     * A void quantity becomes 1.0 and is stored, unless the row is an EXCLUDE entry, in which case
     * it stays void.
     */
    public Double getQuantity()
    {
        if (this.isVoid(this.quantity)
                && !equals("EXCLUDE", this.include_Or_Exclude))
        {
            this.quantity = 1.0;
        }
        return this.quantity;
    }
}
