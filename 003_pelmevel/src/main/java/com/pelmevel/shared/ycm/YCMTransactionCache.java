package com.pelmevel.shared.ycm;

import com.pelmevel.shared.dbi.YFS_Category;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Instruction_Code;
import com.pelmevel.shared.dbi.YFS_Item_Node_Defn;
import com.pelmevel.shared.dbi.YFS_Item_UOM_Master;
import com.pelmevel.shared.ycm.struct.YCMItemCacheStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.util.YFCTransactionCache;

import java.util.Collection;

/**
 * The cache lasts for one transaction, so a repeated lookup returns the same entity object within
 * it.
 */
public interface YCMTransactionCache extends YFCTransactionCache
{

	/**
	 * Gets ItemDB entity by Item ID. If this item ID is passed multiple times within the same transaction, a cached DB entity is returned
	 *
     * <h3>[Transactional Caching][Cacheable ]</h3>
     *
	 */
	YFS_Item getItemDetails(YFSContext pContext, String pItemKey, String pItemID, String pUnitOfMeasure, String pProductClass,String pItemGroupCode, String pEffectiveDate);

	/**
	 * Gets YFS_Item DB entity for the specified item and its UOM
	 * <h3>[Transactional Caching][Cacheable]</h3>
	 *
	 */
	public YFS_Item getItemDetails(YFSContext pContext, String pItemKey, String pItemID, String pUnitOfMeasure, String pProductClass, String pItemGroupCode, String pEffectiveDate,
			String pNodeKey, String pCustomerId);

	/**
	 * Gets YFS_Item DB entity by Primary Key. If this item ID is passed multiple times within the same transaction, a cached DB entity is returned
	 *
	 * Call to this API will also drive the transaction caching of Items ( these are set up by the <code>read</code> / <code>delete</code> API.
	 *
	 * <h3>[Transactional Caching][Cacheable ]</h3>
	 *
	 */
	public YFS_Item readItem(YFSContext pContext, String pItemKey, String pEnterpriseKey, String pShortDesc, String pLongDesc,String pClass,String pClient);

	/**
	 *  Get DB entity for the specified item and UOM.  This object is cached in the transaction cache. So it should not be modified, except in a shell enhancement.
	 *
	 */
	YFS_Item_UOM_Master getItemUomMasterList(YFSContext pContext, String pItemID, String pEnterpriseKey, String pUnitOfMeasure);


	/**
	 * Add the Items passed in to the Transaction cache Maps.
	 *
	 * This is to be used for an item list get api, that uses a "transactionId" to return the result of the items read
	 * to the user interface.
	 *
	 *
	 */
	void addItemToMaps(YFS_Item itemDBEntity);

	/** Gets Node wise Item Details for given item id and UOM mapping
     * <h3>[Transactional Caching][Cacheable ]</h3>
     *
	 */
    public YFS_Item_Node_Defn getItemNodeDefn(YFSContext pContext, String pEnterpriseCode, String pItemID, String pItemKey, String pNodeKey);

	/**
	 * Get ItemInstructionCode for given ItemID and  SELLER organization and an instruction code
     * <h3>[Transactional Caching][Cacheable ]</h3>
     *
	 */

	YFS_Item_Instruction_Code getItemInstructionCode(YFSContext pContext, String pItemID, String pEnterpriseKey, String pInstructionCode);
	/**
	 * Get the Classification category for the specified code.
     * <h3>[Transactional Caching][Cacheable ]</h3>
     *
	 *
	 */
	YFS_Category getCategory(YFSContext pContext, String pCategoryID);

    /**
     * Gets the classification purpose struct stored under the specified key.
     */
    YCMClassificationPurposeStruct getClassificationPurposeStruct(String uniqueKey);

    /**
     * Stores the classification purpose struct under the specified key.
     */
    void setClassificationPurposeStruct(YCMClassificationPurposeStruct struct,String uniqueKey);

    /**
     * Empties the cache, so that later reads go to the database.
     */
    void clear();

	/**
	 * The organization whose catalog holds the items of the given organization.
	 */
	String getCatalogOrganizationCode(YFSContext pContext, String pOrganizationCode);

	/**
	 * Reads the item of each struct into the cache and sets it on the struct.
	 */
	void populateItemList(YFSContext pContext, String pCatalogOrganizationCode, Collection<YCMItemCacheStruct> pItemStructs);
}
