/*
 * Holds one detail row of an item price set. Reading it from XML requires a BreakQtyLow attribute.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.omp.util.OMPAPILiterals;
import com.pelmevel.shared.dbi.YFS_Item_Price_Set_Dtl;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

public class YFS_Item_Price_Set_DtlImpl extends YFS_Item_Price_Set_Dtl implements OMPAPILiterals {
    
    private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Item_Price_Set_DtlImpl.class);
    
    /* (non-Javadoc)
     * @see com.pelmevel.shared.dbi.YFS_Item_Price_Set_Dtl#readXML(com.pelmevel.yfc.dom.YFCElement)
     */
    public YFS_Item_Price_Set_Dtl readXML(YFCElement element) {
        // Runs before super.readXML, so an element without BreakQtyLow throws before anything is
        // read.
        validateMandatoryAttribute(element);
        YFS_Item_Price_Set_Dtl oldObj = super.readXML(element);
        return oldObj;
    }
    
    /**
     * A void or missing BreakQtyLow throws YFS10364 naming that attribute.
     */
    private void validateMandatoryAttribute(YFCElement element) {
        if(YFCCommon.isVoid(element.getAttribute("BreakQtyLow")) ) {
            YFCException e = new YFCException("YFS10364","BreakQtyLow");
            throw e;
        }
    }
}
