/*
 * Catalog rule names, added to the ones inherited from YFSRulesDefn. Each constant holds the rule
 * key string, which can differ from the field name, as NUMBER_OF_ATTR_FOR_SEARCH does.
 */
package com.pelmevel.ycm.util;

import com.pelmevel.yfs.util.YFSRulesDefn;

public class YCMRulesDefn implements YFSRulesDefn {
	public static final String RSN_ITEM_ENTITLEMENT_STRATEGY = "ITEM_ENTITLEMENT_STRATEGY";
	public static final String RSN_ORG_SPECIFIC_ITEM_ENTITLEMENT_STRATEGY = "ORG_ITEM_ENTITLEMENT_STRATEGY";
	public static final String RSN_ENTITLEMENT_DIRECT_ASSIGNMENT = "DIRECT_ASSIGNMENT_IF_EXISTS";
	public static final String RSN_VALIDATE_UOM_ON_MANAGE_ITEM = "VALIDATE_UOM_ON_MANAGE_ITEM";
	public static final String RSN_NUMBER_OF_ATTRIBUTES_FOR_SEARCH_RESULT ="NUMBER_OF_ATTR_FOR_SEARCH";
}
