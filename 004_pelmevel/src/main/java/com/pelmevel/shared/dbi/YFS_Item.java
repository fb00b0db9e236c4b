/*
 * Declares the abstract item type that subclasses must implement, on top of the fields and methods
 * inherited from YFS_ItemBase. Every method here is abstract, and many take a YFSContext as their
 * first argument. The methods cover classification and category lookup, service associations and
 * skills, packaging units of measure per LPN type, tag and serial capture checks, model and child
 * items, a per-currency price map, and XML output. Several collection getters return raw List, Set
 * or Map types, so callers must cast the elements they read.
 */
package com.pelmevel.shared.dbi;

import java.util.List;
import java.util.Map;

    public abstract class YFS_Item extends com.pelmevel.shared.dbclasses.YFS_ItemBase {

    /**
     * getItemDescInLocale
     *
     * @param yfsenv YFSContext
     * @return YFS_Language_Description
     */
    public abstract com.pelmevel.shared.dbi.YFS_Language_Description getItemDescInLocale(com.pelmevel.shared.ycp.YFSContext yfsenv);

    /**
     * The returned struct exposes its category path, keys, domain and hierarchy list as public
     * mutable fields, so callers read and may change them directly.
     */
    public abstract com.pelmevel.shared.ycm.YCMClassificationPurposeStruct getItemClassificationValues(com.pelmevel.shared.ycp.YFSContext yfsenv, String category_domain);

    /**
     * getPossibleServiceAssociations
     *
     * @param yfsenv YFSContext
     * @param str
     * @return List
     */
    public abstract java.util.List getPossibleServiceAssociations(com.pelmevel.shared.ycp.YFSContext yfsenv, String str);

    /**
     * getSkills
     *
     * @param yfsenv YFSContext
     * @param bompknotn
     * @return Set
     */
    public abstract java.util.Set getSkills(com.pelmevel.shared.ycp.YFSContext yfsenv, java.util.List bompknotn);

    /**
     * getProdServiceAssoc
     *
     * @param yfsenv YFSContext
     * @param yfs_item YFS_Item
     * @return YFS_Item_Service_Assoc
     */
    public abstract com.pelmevel.shared.dbi.YFS_Item_Service_Assoc getProdServiceAssoc(com.pelmevel.shared.ycp.YFSContext yfsenv, YFS_Item yfs_item);

    /**
     *
     * @param str String
     * @return double
     */
    public abstract double getLargestPackageForLPN_Type(String str);

    /**
     * getUnit_Volume_Uom
     *
     * @return String
     */
    public abstract String getUnit_Volume_Uom();

    /**
     * getUnit_Volume
     *
     * @return double
     */
    public abstract double getUnit_Volume();

    /**
     *
     * @param str String
     * @return YFS_Item_UOM
     */
    public abstract com.pelmevel.shared.dbi.YFS_Item_UOM getLargestUomForLPN_Type(String str);

    /**
     * loadDataFromClassification
     */

    public abstract void loadDataFromClassification();

    /**
     * getCategoryValue
     *
     * @param yfs_classification_purpose YFS_Classification_Purpose
     * @return String
     */
    public abstract String getCategoryValue(com.pelmevel.shared.dbi.YFS_Classification_Purpose yfs_classification_purpose);

    /**
     * isTagCaptureRequired
     *
     * @param i int
     * @param yfs_ship_node YFS_Ship_Node
     * @param yfs_organization YFS_Organization
     * @return boolean
     */
    public abstract boolean isTagCaptureRequired(int i, com.pelmevel.shared.dbi.YFS_Ship_Node yfs_ship_node, com.pelmevel.shared.dbi.YFS_Organization yfs_organization);

    /**
     * Overload of the ship-node and organization check above that takes plain strings; the int
     * argument stays first in both forms.
     */
    public abstract boolean isTagCaptureRequired(int i, String str, String str2);

    /**
     * getBuyerItem
     *
     * @param str String
     * @return YFS_Item
     */
    public abstract YFS_Item getBuyerItem(String str);

    /**
     * isItemAlwaysTagControlled
     *
     * @return boolean
     */
    public abstract boolean isItemAlwaysTagControlled();

    /**
     * Companion to isItemAlwaysTagControlled; the two are separate checks and neither is declared
     * in terms of the other.
     */
    public abstract boolean isItemSometimesTagControlled();

    /**
     * Raw List return type, so element types are not checked at compile time.
     */
    public abstract java.util.List getVoidTagAttributes(com.pelmevel.yfc.dom.YFCElement yfcElement);

    public abstract String getCategoryKeyForPurpose(String str);

    /**
     * Returns Object, so callers must test or cast the result before using it as a specific type.
     */
    public abstract Object getValueFromAttributeName(String str, com.pelmevel.shared.dbi.YFS_Attribute yfs_attribute);

    public abstract boolean isDeliveryMethodAllowed(String str);

    public abstract void validateUseOfLKItem();

    public abstract com.pelmevel.yfc.dom.YFCElement getXMLWithAssociatedServiceItemDetails(com.pelmevel.yfc.dom.YFCDocument yfcDoc, com.pelmevel.yfc.dom.YFCElement yfcElement);

    /**
     * First of four isSerialCaptureRequired overloads. They differ only in whether the node and
     * organization arrive as strings or as objects, and in whether a trailing boolean is passed.
     */
    public abstract boolean isSerialCaptureRequired(String s, String s1, String s2, boolean b);

    public abstract boolean isSerialCaptureRequired(String s, YFS_Ship_Node sn, YFS_Organization o, boolean b);

    public abstract boolean isSerialCaptureRequired(String s, YFS_Ship_Node sn, YFS_Organization o);

    public abstract boolean isSerialCaptureRequired(String s, String s1, String s2);

    public abstract YFS_Item getModelItem();

    /**
     * Raw List, like getModelItem's companions; callers cast each child entry.
     */
    public abstract java.util.List getChildOfModelItemList();

    /**
     * Despite their names, the str and str1 parameters are YFCElement objects, not strings; only
     * ID is a String.
     */
    public abstract com.pelmevel.yfc.dom.YFCElement getXML(com.pelmevel.yfc.dom.YFCDocument yfcdoc, com.pelmevel.yfc.dom.YFCElement str, String ID, com.pelmevel.yfc.dom.YFCElement str1);

    /**
     * Returns void, so any output must come through its arguments or the object's own state.
     */
    public abstract void pushAddnlAttributeListFromCategory(com.pelmevel.shared.ycp.YFSContext yfsc, com.pelmevel.shared.dbi.YFS_Category cat, com.pelmevel.yfc.dom.YFCElement yel, com.pelmevel.yfc.dom.YFCElement xmlRoot, boolean isFull, String category_domain);



    /**
     * validateSupersession
     */
    public abstract void validateSupersession();

    /**
     *
     * @return String
     */
    public abstract String getIs_Item_Superseded();

    /**
     *
     * @param is_Item_Superseded String
     */
    public abstract void setIs_Item_Superseded(String is_Item_Superseded);
    /**
     *
     * @return String
     */
    public abstract String getIs_Valid();

    /**
     *
     * @param is_Valid String
     */
    public abstract void setIs_Valid(String is_Valid);
    /**
     * Returns Object for a currency key, so callers must cast the result.
     */
    public abstract Object getPriceCurrencyAttribute( String currency );
    /**
     * Together with the getter and setter below, this forms a loaded flag plus a map of Double
     * values keyed by String.
     */
    public abstract boolean isPriceCurrencyMapLoaded();
    public abstract java.util.Map<String, Double> getPriceCurrencyMap();
    public abstract void setPriceCurrencyMap(java.util.Map<String, Double> priceCurrencyMap);
    public abstract String getInputBomXML();
    /**
     * Returns a type from the com.comergent appservices API rather than a local type.
     */
    public abstract com.comergent.api.appservices.configuredItem.ILineItemContainer getLineItemContainer();

    public abstract java.util.List getAssetsByType(String assetType);

    /**
     * The only list getter here with a type parameter, using the imported java.util.List.
     */
    public abstract List<YFS_Category> getCategoryList();

    /**
     * Retrieves the Additional information retrieved from UE.
     */
    public abstract Map getAdditionalCatalogIndexInformationListMap();
    
   
}
