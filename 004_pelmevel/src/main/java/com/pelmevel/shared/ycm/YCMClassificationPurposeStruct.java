package com.pelmevel.shared.ycm;

/**
 * A plain holder with public, unsynchronized fields; every field stays null until a caller sets
 * it, so readers must check for null.
 */
public class YCMClassificationPurposeStruct {
	/** The path of the category. */
	public String sCategoryPath;
	/** The key of the category. */
	public String sCategoryKey;
	/** The domain of the classification system to which the category belongs. */
	public String sCategoryDomain;
	/** The key of the category domain. */
	public String sCategoryDomainKey;
	/** The item XML attribute name attached to the classification. */
	public String sItemXMLAttributeName;
	/** The classification item attribute key. */
	public String sClassificationItemAttrKey;
	/**
	 * The hierarchy of the classification / category.
	 */
	public java.util.List classificationHierarchyList;
}
