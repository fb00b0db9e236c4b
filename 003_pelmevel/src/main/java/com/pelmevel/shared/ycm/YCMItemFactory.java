package com.pelmevel.shared.ycm;

import com.pelmevel.shared.dbi.YFS_Additional_Attribute;
import com.pelmevel.shared.dbi.YFS_Category;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.struct.ItemDefinitionStruct;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This Factory is to used to Get Item.
 *
 * @model.factory gen_echo_constructor='true'
 */
public interface YCMItemFactory {

    /**
     * Gets YFS_Item DB entity for the specified item and its UOM
     *
     */
    public YFS_Item getItemDetails(YFSContext pContext, String pItemKey, String pItemID, String pUnitOfMeasure, String pProductClass);

    /**
     * Gets YFS_Item DB entity for the specified item and its UOM
     * <h3>[Cacheable]</h3>
     *
     */
    public YFS_Item getItemDetails(YFSContext pContext, String pItemKey, String pItemID, String pUnitOfMeasure, String pProductClass, String pItemGroupCode, String pEffectiveDate);

    /**
     * Gets YFS_Item DB entity for the specified item and its UOM
     * <h3>[Cacheable]</h3>
     *
     */
    public YFS_Item getItemDetails(YFSContext pContext, String pItemKey, String pItemID, String pUnitOfMeasure, String pProductClass, String pItemGroupCode, String pEffectiveDate, String pNodeKey, String pCustomerId);

    /**
     * This API retrieves the item detail for given item checking if all item params (Attribute Group and Attribute Group tyoe
      * are already there in the input are not.
      * <h3>[Cacheable]</h3>
     *
     */
    public YFCDocument getItemDetails(YFSContext pContext, YFCDocument pIndoc);

    /**
     * Gets Node YFS_Item DB entity for the specified item and its UOM
     * This API accepts ItemGroup Code.
     *
     */
    public YFS_Item getNodeItemDetails(YFSContext pContext, String pItemKey, String pItemID, String pUnitOfMeasure, String pProductClass, String pNodeKey, String pItemGroupCode);

    /**
     * Gets Node YFS_Item DB entity for the specified item and its UOM
     * This API accepts ItemGroup Code.
     *
     */
    public YFS_Item getNodeItemDetails(YFSContext pContext, String pItemKey, String pItemID, String pUnitOfMeasure, String pProductClass, String pNodeKey, String pItemGroupCode, String pEffectiveDate, String pCustomerID);

    /**
     * Gets a list of YFS_Item DB entity for the specified input criteria
     *
     * API accepts the following attributes.
     *
     * 1. Item
     *
     * <table class="elementTable border=1">
     *     <tr>
     *         <th scope="col">Xpath</th>
     *         <th scope="col">Required</th>
     *         <th scope="col">KeySpecificAttribute</th>
     *     </tr>
     *     <tr>
     *         <td>Item@ItemID</td>
     *         <td>N</td>
     *         <td>N</td>
     *     </tr>
     *     <tr>
     *         <td>Item@ItemKey</td>
     *         <td>N</td>
     *         <td>N</td>
     *     </tr>
     *     <tr>
     *         <td>Item@UnitOfMeasure</td>
     *         <td>N</td>
     *         <td>N</td>
     *     </tr>
     *     <tr>
     *         <td>Item@ItemGroupCode</td>
     *         <td>N</td>
     *         <td>N</td>
     *     </tr>
     *     <tr>
     *         <td>Item@OrganizationCode</td>
     *         <td>Y</td>
     *         <td>Y</td>
     *     </tr>
     * </table>
     *
     * Following is the output api template for this API.
     * <pre>
     * &lt;Item&gt;
     *     &lt;PrimaryInformation/&gt;
     * &lt;/Item&gt;
     * </pre>
     *
     * XPathExpressions
     *
     * XPathExpression has the below structure
     * <pre>
     * &lt;XPathExpression&gt;
     * &lt;XPathFilter Path="/Item" XPathType="startswith" Value="SD_" /&gt;
     * &lt;XPathFilter Path="/Item@ItemGroupCode" XPathType="eq" Value="PROD" /&gt;
     * &lt;XPathFilterOperator Op="AND"/&gt;
     * &lt;/XPathExpression&gt;
     * </pre>
     *
     */
    public YFCDocument getItemList(YFSContext pContext, YFCDocument pInputDoc);

    /**
     * Gets a list of YFS_Item DB entity for the specified query.
     * Caching strategy and Transaction Caching is not used here.
     *
     */
    public List getItemListForQuery(YFSContext pContext, String pOrganizationCode, String pQuery);

    /**
     * Gets a List of YFS_Item DB entity for the specified YFSEnvironmentVO and ItemDetail. Call to this API will
     * also drive the transaction caching of Items ( these are set up by the
     * <code>read</code> / <code>delete</code> API.
     *
     */
    public List getItemListObjects(YFSContext pContext, YFCElement pElement, Map pAdditionalWhereAttributes);

    /**
     * Gets a List of YFS_Item DB entity for the specified YFSEnvironmentVO and ItemDetail. Call to this API will
     * also drive the transaction caching of Items ( these are set up by the
     * <code>read</code> / <code>delete</code> API.
     *
     */
    public List getItemListObjects(YFSContext pContext, YFCElement pElement, Map pAdditionalWhereAttributes, HashMap hmCategoryItems);

    /**
     * Gets the classification values for the specified Organization and Purpose
     *
     */
    public YCMClassificationPurposeStruct getClassificationForPurpose(YFSContext context, String organizationKey, String purpose);

    /**
     * Add the ItemShortDesc ItemLongDesc and the ItemBuyerUrl to the Outdoc
     * callers can ( will generally ) construct an element called ItemDetail and
     * then call this API.
     * Nothing is inserted into the outdoc if an item cannot be found.
     *
     */
    public void addLanguageDescNodes(YFSContext pContext, YFCElement pOutputElement, YFS_Item pItem);

    /**
     * Add the ItemShortDesc ItemLongDesc and the ItemBuyerUrl to the Outdoc
     * callers can ( will generally ) construct an element called ItemDetail and
     * then call this API.
     * Nothing is inserted into the outdoc if an item cannot be found.
     *
     * If AttributeGroupsElement input is null, then item's attribute groups will be retrieved from database.
     * Otherwise it will be taken from AttributeGroups.
     *
     */
    public void addLanguageDescNodes(YFSContext pContext, YFCElement pOutputElement, YFS_Item pItem, YFCElement pAttributeGroupsElement);

    /**
     * Get the classification values for the specified item.
     *
     */
    public YCMClassificationPurposeStruct getItemClassificationValues(YFSContext pContext, String pOrganizationKey, YFS_Item pItemDBEntity);

    /**
     * Obtain the YFS_Category DB entity for the specified params.
     *
     */
    public YFS_Category getCategoryObject(YFSContext pContext, String pCategoryKey, String pClassificationCode, String pValue);

    /**
     *
     * Gets the list of YFS_Attribute DB entity for the organization specified in the context.
     *
     */
    public List getAllClassificationAttributesForOrg(YFSContext pContext, String pAttributeDomainID);

    /**
     *
     * Gets the Map containing the list of YFS_Classification_Code DB entity for the purpose and classification specified in the input,
     * organizationcode.
     * the Key to the Map will be the AttributeDomainID for the attribute
     *
     *
     */
    public Map getAllClassificationAttributes(YFSContext context, String organizationCode, String purposeCode, String classCode, String level);

    /**
     * Gets the Node Item Details of the specified Item. The input format of this API
     * has to confirm to the output of getItemList. It can also be called from the
     * User interface
     *
     */
    public YFCDocument getNodeItemDetails(YFSContext context, YFCDocument inputDoc);

    /**
     * Gets Item Associations for the specified item
     *
     */
    public List getItemAssociations(YFSContext pContext, String pOrganizationCode, String pItemKey, String pItemID, String pUnitOfMeasure, String pProductClass, YDate pEffectiveDate);

    /**
     * Gets Item Associations for the specified item
     *
     */
    public List getItemAssociations(YFSContext pContext, String pOrganizationCode, String pItemKey, String pItemID, String pUnitOfMeasure, String pProductClass, YDate pEffectiveDate, String pType, String pCustomerID);

    /**
     * Gets Item Associations for the specified item and level.
     *
     */
    public List getItemAssociations(YFSContext pContext, String pOrganizationCode, String pItemKey, String pItemID, String pUnitOfMeasure, String pProductClass, YDate pEffectiveDate, String pType, String pCustomerID,
        int pItemAssociationLevel);

    /**
     * Gets the list of associations applicable for an Item, and location and unit of measure .
     * Caching strategy and Transaction Caching is not used here.
     *
     */
    public List getValidItemAssociations(YFSContext pContext, String pOrganizationCode, String pItemKey, String pItemID, String pUnitOfMeasure, String pProductClass, YDate pEffectiveDate);

    /**
     * Gets the list of associations applicable for an Item, and location and unit of measure .
     * Caching strategy and Transaction Caching is not used here.
     *
     */
    public List getValidItemAssociations(YFSContext pContext, String pOrganizationCode, String pItemKey, String pItemID, String pUnitOfMeasure, String pProductClass, YDate pEffectiveDate, String pType, String pCustomer);

    /**
     * Gets the list of associations applicable for an Item, and location and unit of measure with the specified level
     * .
     * Caching strategy and Transaction Caching is not used here.
     *
     */
    public List getValidItemAssociations(YFSContext pContext, String pOrganizationKey, String pItemKey, String pItemID, String pUnitOfMeasure, String pProductClass, YDate pEffectiveDate, String pType, String pCustomer, int pItemAssociationLevel);

    /**
     * Checks whether the specified attribute name is an extended tag.
     */
    public boolean IsAttrbuteAnExtendedTag(String pAttributeName);

    /**
     * Gets the Attribute Group List Element for a given Item
     * Transaction caching strategies are followed
     *
     */
    public List getItemAttributeGroupTypeListXMLForItem(YFSContext pContext, YFS_Item pItem, YFCElement pInputElement, YFCElement inXMLElement, YFCElement pTemplateElement);

    /**
     * Gets the Specification List Element for a given Category
     * Transaction caching strategies are followed
     *
     */
    public List getInheritedSpecificationListForCategory(YFSContext pContext, YFS_Category pCategory, String pSpecificationType);

    /**
     * Gets the Specification List Element for a given Item
     * Transaction caching strategies are followed
     *
     */
    public void getSpecificationListXMLForItem(YFSContext pContext, YFS_Item pItem, YFCElement pInputElement, YFCElement outXMLElement, List pSpecificationList);

    /**
     * This API is to get category list for given orgCode
     *
     */
    public List getCategoryList(YFSContext pContext, String pOrganizationCode);

    /**
     * This method will return the inventory organizations in the specified scope ( ALL/ a user specified list of
     * inventory organizations ). The item will be read for each of those organiations and put in a map , with the
     * inventory organization code as the key.
     * If an organization cannot be found, an exception will be thrown.
     *
     */
    public Map getItemsForInventoryOrganizations(YFSContext pContext, String pItemKey, List inventoryOrganizations, String domainID, String pProductClass);

    /**
     * This method will return the inventory organizations in the specified scope ( ALL/ a user specified list of
     * inventory organizations ). The item will be read for each of those organiations and put in a map , with the
     * inventory organization code as the key.
     * If an organization cannot be found, an exception will be thrown.
     *
     */
    public Map getItemsForInventoryOrganizations(YFSContext pContext, String pItemKey, String pUnitOfMeasure, String pIgnoreOrDieOnMissingOrganization);

    /**This method will be called during multi enterprise demand aggregation.
      *This method will read the supply item and for each valid consumable relation it will look for the components
      *that can be fulfilled from the supply organization.
      *
      */
    public Map getItemOrgRelationToCalculateMultiEnterpriseDemand(YFSContext pContext, String pItemKey, String pUnitOfMeasure, String pInventoryScope);

    /**
     *  This API get DB Entity for the input item/org  if Inventory_Flag ='Y' or valid consumable relation exists.
     *  This is required for multi enterprise demand aggregation.
     *
     */
    public YFS_Item getItemForConsumableInventoryOrganization(YFSContext pContext, String pItemKey, String demandOrganizationKey, String pUnitOfMeasure, String pProductClass, String pSupplyOrganizationKey);

    /**
     * This method will return MAp with key as Item and value as List, containing the vector of
     * attribute value for that item. The ordering returned will follow ordering of YCM_Search_Attribute_Id
     *
     */
    public Map<YFS_Item, List<YFS_Additional_Attribute>> getItemWithAttributeValueMap(YFSContext pContext, List<YFS_Item> items, Set<YCMAttributeValueInputStruct> pAttributeValues);

    /**
     * Gets the Attribute Groups and Attribute Groups Types for a given Item
     * Transaction caching strategies are followed. The Attribute groups are retrieved only for the first time and cached .
     *
     *
     */
    public List getItemAttributeGroupTypesForItem(YFSContext context, YFS_Item pItem, YFCElement outXMLElement);

    /**
     * Creates the master catalog for the specified organizations.
     */
    public void createMasterCatalog(YFS_Organization pOrganization, YFS_Organization pCatalogOrganization);

    /**
     * Get item entitlement where clause .
     *
     */
    public PLTQueryBuilder getEntitlementWhereClause(YFSContext context,  YFCElement inputElement, String tableName, String customerKey,  String OrgCode, boolean buyingStrategy);

 /**
  * Get the Item DB entities for the specified input
  *
  */
 public List<YFS_Item> getItemsForValueMap(YFSContext context,List<YCMItemInputStruct> itemList);


 /**
  * Get the Item Definition objects for the specified input
  */
 public Collection<ItemDefinitionStruct> getItemDefinitionList(YFSContext context,List<YCMItemInputStruct> pInput,Set<YCMAttributeValueInputStruct> itemAttributeStructList);



 /**
     * This method is used to get buying entitlemnt strategy.
     */

    public String getBuyingEntitlementStrategy(YFSContext context , YFS_Organization entityOrg);

}
