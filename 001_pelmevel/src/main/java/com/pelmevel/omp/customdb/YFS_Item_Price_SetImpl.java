/*
 * Holds one item's entry in a price set. After reading XML it rejects entries with no item ID. It
 * attaches detail records taken from a map keyed by item price set key. It builds a unique key by
 * joining trimmed key fields.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.omp.util.OMPAPILiterals;
import com.pelmevel.shared.dbi.YFS_Item_Price_Set;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.util.List;
import java.util.Map;

public class YFS_Item_Price_SetImpl extends YFS_Item_Price_Set implements OMPAPILiterals {
    
    /* (non-Javadoc)
     * @see com.pelmevel.shared.dbi.YFS_Item_Price_Set#readXML(com.pelmevel.yfc.dom.YFCElement)
     */
    public YFS_Item_Price_Set readXML(YFCElement element) {
        YFS_Item_Price_Set oPriceSet = super.readXML(element);
        // Validation runs after super.readXML, so the item ID is checked on the populated object.
        // A void item ID throws YFS10364 naming ItemID.
        validateItem();
        return oPriceSet;
    }
    private void validateItem() {
        if(YFCCommon.isVoid(getItem_Id())) {
            YFCException e = new YFCException("YFS10364","ItemID");
            throw e;
        }
    }
    
    /**
     * Populate the Price Set Dtl for the Price Set. 
     * @param oEnv   Environment Handle
     * @param mapRecord Map containing Price Set Dtl objects hashed on Price Set Key
     */
    public void populateItemPriceSetDtls(YFSContext oEnv, Map mapRecord) {
        // Looks up this set's item price set key. A key missing from the map sets a null list.
        List colDtls = (List)mapRecord.get(getItem_Price_Set_Key());
        setItem_Price_Set_DtlList(colDtls);
    }     
    
    /* (non-Javadoc)
     * @see com.pelmevel.shared.dbi.YFS_Root#getConcatUniqueKey()
     */
    public String getConcatUniqueKey() {
        // Null fields become empty strings and the parts are joined with no separator. For
        // example, " P1", "ITEM", null and "NEW" give "P1ITEMNEW".
        String sPriceSetKey = getPrice_Set_Key() != null ? getPrice_Set_Key().trim() : "";
        String sItemId = getItem_Id() != null ? getItem_Id().trim() : "";
        String sUOM = getUom() != null ? getUom().trim() : "";
        String sProductClass = getProduct_Class() != null ? getProduct_Class().trim() : "";
        
        return sPriceSetKey + sItemId + sUOM + sProductClass;
    }
    
    private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Item_Price_SetImpl.class);
}
