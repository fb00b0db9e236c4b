package com.pelmevel.shared.dbi;

import com.comergent.api.appservices.configuredItem.ILineItemContainer;
import com.pelmevel.shared.dbclasses.YFS_ItemBase;
import com.pelmevel.shared.ycm.YCMClassificationPurposeStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Abstract record type for an item row; every member here is abstract, so behaviour lives entirely
 * in the concrete subclass.
 */
public abstract class YFS_Item extends YFS_ItemBase {

	/**
	 * Returns the item description in the locale of the context
	 */
	public abstract YFS_Language_Description getItemDescInLocale(
			YFSContext context);

	/**
	 * Classification values are looked up per purpose key, so the same item can carry different
	 * values for different purposes.
	 */
	public abstract YCMClassificationPurposeStruct getItemClassificationValues(
			YFSContext context, String purposeKey);

	/**
	 * Returns the list of service item associations
	 * 
	 * @param objContext
	 * @param sPurposeKey
	 * @return List
	 */
	public abstract List getPossibleServiceAssociations(YFSContext objContext,
			String sPurposeKey);

	/**
	 * Returns the set of all skills assigned to a given list of item
	 * associations
	 * 
	 * @param objContext
	 * @param lstServiceAssociations
	 * @return
	 */
	public abstract Set getSkills(YFSContext objContext,
			List lstServiceAssociations);

	/**
	 * Returns the service association between this item and the given
	 * service item.
	 * 
	 * @param objCtx
	 * @param objService
	 * @return
	 */
	public abstract YFS_Item_Service_Assoc getProdServiceAssoc(
			YFSContext objCtx, YFS_Item objService);

	/**
	 * returns largest volume - of all package associated with this item - that
	 * fits in the given lpn_type
	 * 
	 * @param strLPNType
	 * @return
	 */
	public abstract double getLargestPackageForLPN_Type(String strLPNType);

	/**
	 * getUnit_Volume_Uom() returns the unit of measure in entered for the
	 * Unit_Volume
	 * 
	 * @return
	 */
	public abstract String getUnit_Volume_Uom();

	/**
	 * getUnit_Volume() returns volume for ONE UNIT of the item
	 * 
	 */
	public abstract double getUnit_Volume();

	/**
	 * Counterpart of getLargestPackageForLPN_Type that returns the unit of measure itself instead
	 * of only its volume.
	 */
	public abstract YFS_Item_UOM getLargestUomForLPN_Type(String sLPN_Type);

	/**
	 * Copies values held by the item's classifications onto the item itself.
	 */
	public abstract void loadDataFromClassification();

	/**
	 * Get a category value for the item
	 * 
	 * @param objPurpose
	 * @return
	 */
	public abstract String getCategoryValue(YFS_Classification_Purpose objPurpose);

	/**
	 * Overload taking ship node and enterprise as codes; the next overload takes the resolved
	 * objects.
	 */
	public abstract boolean isTagCaptureRequired(int nFlowType, String sShipNode,
								String sEnterpriseCode);

	public abstract boolean isTagCaptureRequired(int nFlowType, YFS_Ship_Node objShipNode,
								YFS_Organization objEnterprise);

	/**
	 * Looks up the item as known to the buyer organization with the given code.
	 */
	public abstract YFS_Item getBuyerItem(String strBuyerOrgCode);

	/**
	 * The always and sometimes checks are separate, so callers must test both to cover every tag
	 * controlled item.
	 */
	public abstract boolean isItemAlwaysTagControlled();

	public abstract boolean isItemSometimesTagControlled();

	public abstract List getVoidTagAttributes(YFCElement ele);

	public abstract String getCategoryKeyForPurpose(String sPurposeKey);
	
	/**
	 * The returned value is typed Object because its type depends on the attribute being read.
	 */
	public abstract Object getValueFromAttributeName(String strAttrName,YFS_Attribute weightAttr);

	public abstract boolean isDeliveryMethodAllowed(String sDeliveryMethod);

	/**
	 * Name refers to the LK value that YFS_Kit_Item defines for logical kits.
	 */
	public abstract void validateUseOfLKItem();

	public abstract YFCElement getXMLWithAssociatedServiceItemDetails(YFCDocument xml,
			YFCElement eleRequest);

	/**
	 * Overload with an extra invokeBack flag; the overload below omits it.
	 */
	public abstract YFCElement getXML(YFCDocument domTemplate, YFCElement eleStart, String anInt, YFCElement eleApiTemplate, int invokeBack);

	/**
	 * Four overloads follow: codes or resolved objects for node and enterprise, each with or
	 * without bOOBOnly.
	 */
	public abstract boolean isSerialCaptureRequired(String sTransactionId, String sType,
			String sFromShipNode, boolean bOOBOnly);
	
	public abstract boolean isSerialCaptureRequired(String sTransactionId, String sUom,
			String sFromShipNode);
	
	public abstract boolean isSerialCaptureRequired(String sTransactionId, YFS_Ship_Node objShipNode,
			YFS_Organization objEnterprise, boolean bOOBOnly);
	
	public abstract boolean isSerialCaptureRequired(String sTransactionId, YFS_Ship_Node objShipNode,
			YFS_Organization objEnterprise);

	/**
	 * Model item and its children let an item act as a parent for variant items.
	 */
	public abstract YFS_Item getModelItem();

	public abstract List getChildOfModelItemList();

	public abstract YFCElement getXML(YFCDocument domTemplate, YFCElement eleStart, String anInt, YFCElement eleApiTemplate);

	/**
	 * Copies additional attributes from the category onto the item level XML; isAppendCategory and
	 * purpose control how they are merged.
	 */
	public abstract void pushAddnlAttributeListFromCategory(YFSContext context, YFS_Category category, YFCElement arraylistItemLevelDetails2, YFCElement eleStart,
			boolean isAppendCategory, String purpose);

	/**
	 * Validates changes to the supersession fields
	 */
	public abstract void validateSupersession();
	/**
	 * Is_Item_Superseded and Is_Valid are held as strings, not booleans.
	 */
	public abstract String getIs_Item_Superseded();
	public abstract void setIs_Item_Superseded(String val);
	
	public abstract String getIs_Valid();
	public abstract void setIs_Valid(String  val);

	/**
	 * 
	 * @param attributeID
	 * @return
	 */
	public abstract Object getPriceCurrencyAttribute(String attributeID);

	/**
	 * Check this before getPriceCurrencyMap so the map is read only after it has been loaded.
	 */
	public abstract boolean isPriceCurrencyMapLoaded();

	/**
	 * Keys are strings and values are Double amounts.
	 */
	public abstract Map<String, Double> getPriceCurrencyMap();

	/**
	 * 
	 * @param priceCurrencyMap
	 */
	public abstract void setPriceCurrencyMap(Map<String, Double> priceCurrencyMap);
	
	/**
	 * @return the inputBomXML
	 */
	public abstract String getInputBomXML();
	
	/**
	 * @return the lineItemContainer
	 */
	public abstract ILineItemContainer getLineItemContainer();

	/**
	 * @param type 
	 * @return the assets of the given type
	 */
	public abstract List getAssetsByType(String type);

	/**
	 * Categories assigned to this item.
	 */
	public abstract List<YFS_Category> getCategoryList();

	/**
	 * Additional category information list
	 * 
	 */
	public abstract Map getAdditionalCatalogIndexInformationListMap();

    /**
     * @param isUEItem_
     */
	public abstract void setIsUEItem(boolean isUEItem_);
	/**
	 * Flag that marks the item as coming from a user exit; it is set through setIsUEItem.
	 */
	public abstract boolean isUEItem();
	
	/**
	 * Returns the on hand safety factor quantity
	 * 
	 * @param strKey
	 * @param setKeys
	 * @return
	 */
	public abstract Double getOnhand_Safety_Factor_Qty(String strKey, Set setKeys);

	/**
	 * Returns the on hand safety factor percentage
	 * 
	 * @param strKey
	 * @param setKeys
	 * @return
	 */
	public abstract Double getOnhand_Safety_Factor_Pct(String strKey, Set setKeys);

	/**
	 * Returns the future safety factor percentage
	 * 
	 * @param strKey
	 * @param setKeys
	 * @return
	 */
	public abstract Double getFuture_Safety_Factor_Pct(String strKey, Set setKeys);

}
