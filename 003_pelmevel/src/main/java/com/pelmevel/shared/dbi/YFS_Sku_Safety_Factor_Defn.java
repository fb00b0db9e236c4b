/*
 * Abstract entity over its base class. It adds one method that takes an input YFCElement and
 * returns nothing.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Sku_Safety_Factor_DefnBase;
import com.pelmevel.yfc.dom.YFCElement;

public abstract class YFS_Sku_Safety_Factor_Defn extends YFS_Sku_Safety_Factor_DefnBase {
    public abstract void validateAndMassageInputXML(YFCElement inputElem);
}
