package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Item_AttrBase;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.List;

/**
 * One attribute assigned to an item, holding its value and links to its master attribute and the
 * attribute it derives from.
 */
public abstract class YFS_Item_Attr extends
		YFS_Item_AttrBase {

	/**
	 * setValue() sets the string value for the assigned value
	 */
	public abstract void setValue(String value);

	/**
	 * getValue() returns the string value for the assigned value
	 * 
	 * @return
	 */
	public abstract String getValue();

	/**
	 * Returns item attribute records matching each of the given string values.
	 */
	public abstract List<YFS_Item_Attr> getItemAttrListForValues(
			List<String> lst);

	/**
	 * @return whether the masterAttribute is loaded
	 */
	public abstract boolean isMasterAttributeLoaded();

	/**
	 * @param masterAttribute
	 *            the masterAttribute to set
	 */
	public abstract void setMasterAttribute(YFS_Attribute masterAttribute);

	/**
	 * @return the masterAttribute
	 */
	public abstract YFS_Attribute getMasterAttribute();

	/**
	 * @return whether the derivedFromAttribute is loaded
	 */
	public abstract boolean isDerivedFromAttributeLoaded();

	/**
	 * @param derivedFromAttribute
	 *            the derivedFromAttribute to set
	 */
	public abstract void setDerivedFromAttribute(
			YFS_Item_Attr derivedFromAttribute);

	/**
	 * @return the derivedFromAttribute
	 */
	public abstract YFS_Item_Attr getDerivedFromAttribute();

	/**
	 * @return the assignedValues
	 */
	public abstract Object getAssignedValueList();

	/**
	 * @param assignedValues
	 *            the assignedValues to set
	 */
	public abstract void setAssignedValues(Object assignedValues);

	/**
	 * @return the assignedValueObjects
	 */
	public abstract List<YFS_Additional_Attribute> getAssignedValueObjects();

	/**
	 * Clone typed as Object; callers cast the result.
	 */
	public abstract Object extendedClone();

	/**
	 * setAssignedValueDescription API sets a description of the assigned value.
	 * 
	 * @param strAssignedValue
	 */
	public abstract void setAssignedValueDescription(String strAssignedValue,
			YFCElement eleCurrCategoryAssignedValues,
			YFCElement ldSelectedCategoryAssignedValues);

	/**
	 * setAssignedValueDescription API sets a description of the assigned value.
	 * 
	 * @param objAssignedValOject
	 */
	public abstract void setAssignedValueDescription(
			YFS_Additional_Attribute objAssignedValOject,
			YFCElement eleCurrCategoryAssignedValues,
			YFCElement ldSelectedCategoryAssignedValues);

	/**
	 * setAssignedValueAttributes API sets attributes associated with the
	 * assigned value.
	 * 
	 * @param strAssignedValue
	 */
	public abstract void setAssignedValueAttributes(String strAssignedValue,
			YFCElement eleCurrCategoryAssignedValues,
			YFCElement ldSelectedCategoryAssignedValues);

	/**
	 * setAssignedValueAttributes API sets attributes associated with the
	 * assigned value.
	 * 
	 * @param objAssignedValOject
	 */
	public abstract void setAssignedValueAttributes(
			YFS_Additional_Attribute objAssignedValOject,
			YFCElement eleCurrCategoryAssignedValues,
			YFCElement ldSelectedCategoryAssignedValues);
}
