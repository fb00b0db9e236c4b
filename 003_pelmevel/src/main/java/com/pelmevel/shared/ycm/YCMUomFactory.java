package com.pelmevel.shared.ycm;

import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;

import java.util.List;
import java.util.SortedMap;

/**
 * This Factory is to used to Get PackageBreakUp.
 *
 * @model.factory gen_echo_constructor='true'
 */
public interface YCMUomFactory
{

	/**
	 * Gets the <code>SortedMap</code> containing the UOMBreakUpElement object
	 * for the specified item key in ascending order of weight of the package.
	 *
	 */
	public SortedMap getPackageBreakUp(YFSContext context,
			String pOrganizationKey, String pItemKey,
			String pUnitOfMeasure, double pQuantity);

	/**
	 * Adds product class and item group to the lookup; the result is in ascending order of package
	 * weight, as in the first form.
	 */
	public SortedMap getPackageBreakUp(YFSContext context,
			String pOrganizationKey, String pItemKey,
			String pUnitOfMeasure, String pProductClass, String itemGroup,
			double pQuantity);

	/**
	 * Takes UOM master and item UOM lists from the caller to use in building the break-up.
	 */
	public SortedMap getPackageBreakUp(YFSContext context,
			String pOrganizationKey, String pItemKey,
			String pUnitOfMeasure, String pProductClass, String pItemGroupCode,
			double pQuantity, List itemUomMasterList, List itemUomList);


	/**
	 * addEachUOMFlag is passed on to control whether an each-level UOM is added to the break-up.
	 */
	public SortedMap getPackageBreakUp(YFSContext context,
			String pOrganizationKey, String pItemKey,
			String pUnitOfMeasure, String pProductClass, String pItemGroupCode,
			double pQuantity, List itemUomMasterList, List itemUomList,boolean addEachUOMFlag);


	/**
	 * Gets the <code>SortedMap </code> containing the UOMBreakUpElement
	 * object for the specified item in ascending order of weight of the
	 * package.
	 *
	 */

	public SortedMap getPackageBreakUp(YFSContext context, YFS_Item item,
			String pOrganizationKey, String pItemKey, String pItemID,
			String pProductClass, String pItemGroupCode, double pQuantity,
			List pSortedItemUOMMaster, List pSortedItemUOM,boolean addEachUOMFlag);

	/**
	 * Gets the <code>YFCDocument</code> containing the Item_UOM elements for
	 * the specified item key, if called multiple times within a single
	 * transaction. This method will be useful for inorder to get the Item UOM
	 * details for a given input. This method will get the details of the input
	 * UOM along with its the previous UOM break.
	 */

	public YFCDocument getItemUOMList(YFSContext context, YFCDocument inDoc);

	/**
	 * Returns a dummy Item_UOM db entity for the Item, Organization and Uom
	 * passed.
     *
     * It checks if there is a base UOM for this Item. If there is base UOM, it creates a Dummy uom entity
     * with quantity in this base uom set to 1.
     * If base UOM is not found, then it will return a UOM Entity with quantity 0 and Order. 9999 such that it can be used to calculate
     * weight breaks using UOM.
     *
     * If item/organization does not have an UOM_Master entity, it will use the item's Primary UOM instead.
     *
     */

	public YFS_Item_UOM getDummyItemUom(YFSContext context, YFS_Item item,
			String pOrganizationKey, String pUnitOfMeasure);

	/**
	 * Gets a List of Item Uom database entities structures for the specified input.
	 * Transaction caching is followed. The list should not be modified.
	 */

	public List getItemUOMList(YFSContext context, String pOrganizationKey,
                String pItemKey, String pItemID, String pUnitOfMeasure);

}
