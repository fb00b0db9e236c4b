/*
 * Adds a lookup of the YFS_Item_Attr_Group for a given item ID.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Attribute_Group extends com.pelmevel.shared.dbclasses.YFS_Attribute_GroupBase {
	  public abstract YFS_Item_Attr_Group getItemAttributeGroup(String itemID);
}
