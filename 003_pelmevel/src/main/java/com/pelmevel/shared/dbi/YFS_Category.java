package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_CategoryBase;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.List;
import java.util.Set;

/**
 * YFS_Category(yfs_category table) 
 * DB Class extends YFS_CategoryBase where base class is auto generated. 
 */

public abstract class YFS_Category extends YFS_CategoryBase
{
	/**
     * Read input XML and add any modifications expected in category 
     * @param messageXML
     */
    public abstract void readItemServiceAssocListXML(YFCElement messageXML);
    
    
    
    /**
     * See whether this category is a sub-category of defined categpry
     * @param categoryId
     * @return boolean
     */
    public abstract boolean isSubCategoryOf(String categoryId);
    
     /**
     * Fetch all sub categories of current cat 
     * @return set of all sub categories
     */
    public abstract Set getAllSubCategories();
    
    
    /**
     * Fetch all parent categories of current cat 
     * @return set of all parent categories
     */
    public abstract Set getParentCategories();
    
	/**
	 * Read Classification Item attribute XML from messageXML
	 * @param messageXML
	 */
	public abstract void readClassificationItemAttributeXML(YFCElement messageXML);
	
	/**
	 * Read all child category info from input XML
	 * @param messageXML
	 */
	public abstract void readChildXMLs(YFCElement messageXML);
	
	/**
	 * Returns child categories
	 * @return list of child categories
	 */
	public abstract List<YFS_Category> getChildCategories();
	
	/**
	 * Copies item attribute values from the parent category into toBeChangedList, using
	 * inputElement and domatr to decide which values apply.
	 */
	public abstract void pushAttributeListFromParent(YFSContext cxt, List<YFS_Item_Attr> toBeChangedList,YFCElement inputElement, YFCElement domatr);

	/**
	 * Method to set the Addn attr from parent 
	 */
	public abstract void pushAddnlAttributeListFromParent(YFSContext cxt, List toBeChangedList,YFCElement inputElement, YFCElement domatr);
	
	/**
	 * Method to perform mass sequence update
	 * 
	 *
	 */
	public abstract void performMassSequenceUpdate (YFS_Category cat);
	
	/**
	 * Method for getting the XML object using the new 
	 * method of XML generation
	 * @param inDoc
	 * @return the generated element
	 */
	public abstract YFCElement getXML (YFCDocument inDoc, YFCElement outEle, YFCElement itemOutputAttrList) ;
	
    /**
	 * Returns the additional attributes matching the given group, name and role
	 *
	 */
	public abstract List<YFS_Additional_Attribute> getAdditionalAttributeListForName(String adddnlAttrGroupId, String attributeName, String adddnlForRole);
    
    /**
     * Unlike getChildCategories, the name suggests every descendant level rather than direct
     * children only; the implementation decides.
     */
    public abstract List<YFS_Category> getAllChildCategories();
	
	/**
	 * Restricts the descendants to those that should take the given additional attribute value
	 * from their parent.
	 */
	public abstract List<YFS_Category> getAllChildCategoriesForInheritingValue(YFS_Additional_Attribute cat);
	
   /**
    * Returns all child categories where any change to the attr 
    * should update.
    * 
    * @param itemAttrIn
    * @return list of child categories
    */
	public abstract List<YFS_Category> getAllChildCategoriesForUpdateKeyAttribute(YFS_Item_Attr itemAttrIn);

	/**
	 * This is called to verify if an attribute value can be inherited from 
	 * parent otherwise the child object need to create an additional value
	 * @param addnlAttr
	 * @return true if the value can be inherited
	 */
	public abstract boolean canInheritFromParent (YFS_Additional_Attribute addnlAttr);
	
	
	/**
	 * This is called to verify if an attribute value can be inherited from 
	 * parent otherwise the child object need to create an additional value
	 * @param itemAttr
	 * @return true if the value can be inherited
	 */
	public abstract boolean canInheritFromParent (YFS_Item_Attr itemAttr);  

	/**
	 * This is called to set all values of all additional attributes as 
	 * not inherited when we are moving the category to the top level
	 * 
	 * @param inElem
	 */
	public abstract void setAllValuesNonInherited(YFCElement inElem);

	/**
	 * This is called to get the list of all child categories for which 
	 * any change done by the user organization is applicable
	 */
	public abstract List<YFS_Category> getAllChildCategoriesForAuthorizedOrg();

	/**
	 * Returns the category this one is to be inserted before.
	 */
	public abstract YFS_Category getInsertBefore();
	
	/**
	 * Returns the item attributes of the given group type.
	 */
	public abstract List<YFS_Item_Attr> getItemAttrForGroupType(YFS_Item_Attr_Group_Type itemAttrGroupType);
  
}
