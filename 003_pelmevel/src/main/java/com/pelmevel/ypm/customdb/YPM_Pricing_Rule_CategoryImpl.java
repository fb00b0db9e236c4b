/*
 * Adds reading, lookup and formatting helpers to a pricing rule's trigger category. readXML drops
 * a blank key before the base reader runs, and getCategory fetches the matching catalog category
 * record. The struct methods and toString expose the category ID and path.
 */
package com.pelmevel.ypm.customdb;

import com.pelmevel.shared.dbclasses.YFS_CategoryDBHome;
import com.pelmevel.shared.dbi.YFS_Category;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Category;
import com.pelmevel.shared.ycm.YCMCategoryInputStruct;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.struct.ItemCategoryStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCElement;

/**
 *Custom implementation for the Category component
 *
 */

public class YPM_Pricing_Rule_CategoryImpl
		extends
			YPM_Pricing_Rule_Category {

	private ItemCategoryStruct itemCategoryStruct;

	/**
	 * A blank key is removed from the input element rather than passed to the base reader.
	 */
	public YPM_Pricing_Rule_Category readXML(YFCElement input) {
		if (YFCObject.isVoid(input
				.getAttribute("PricingRuleCategoryKey")))
			input.removeAttribute("PricingRuleCategoryKey");
		return super.readXML(input);
	}

	public YCMCategoryInputStruct getCategoryInputStruct() {
		return new YCMCategoryInputStruct(getTrigger_Category_ID(),
				getTrigger_Category_Path());
	}

	/**
	 * Returns null when there is no pricing rule or the rule has no organization code. Otherwise
	 * it matches the catalog organization of that organization plus the category ID and path, with
	 * a null ID or path matched as the empty string.
	 */
	public YFS_Category getCategory() {
		if (!YFCObject.isVoid(getPricingRule())
				&& !YFCObject
						.isVoid(getPricingRule().getOrganization_Code())) {
			YFS_CategoryDBHome categoryDBHome = YFS_CategoryDBHome
					.getInstance();
			PLTQueryBuilder attrWhereClause = new PLTQueryBuilder(
					categoryDBHome, true);
			attrWhereClause.appendString(
					categoryDBHome
							.getColumnName("OrganizationCode"),
					"=",
					YCPFactory.getInstance().getOrganization(
							(YFSContext) getDBContext(),
							getPricingRule().getOrganization_Code())
							.getCatalog_Organization_Code()).appendAND()
					.appendString(
							categoryDBHome
									.getColumnName("CategoryID"),
							"=",
							(getTrigger_Category_ID() == null) ? ""
									: getTrigger_Category_ID()).appendAND()
					.appendString(
							categoryDBHome
									.getColumnName("CategoryPath"),
							"=",
							(getTrigger_Category_Path() == null) ? ""
									: getTrigger_Category_Path());
			YFS_Category oCategory = categoryDBHome.selectWithWhere(
					getDBContext(), attrWhereClause);
			return oCategory;
		}
		return null;
	}

	/**
	 * Example output: TCID:C1,TCP:/A/B for category C1 under path /A/B.
	 */
	public String toString() {
		StringBuffer sbuf = new StringBuffer(50);
		sbuf.append("TCID:").append(getTrigger_Category_ID());
		sbuf.append(",TCP:").append(getTrigger_Category_Path());
		return sbuf.toString();
	}

	public ItemCategoryStruct getItemCategoryStruct() {
		// Created once from this object on first use and then reused.
		if (YFCObject.isVoid(itemCategoryStruct)) {
			itemCategoryStruct = new ItemCategoryStruct(this);
		}
		return itemCategoryStruct;
	}
}
