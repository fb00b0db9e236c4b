package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Charge_BreakupBase;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * YFS_Charge_Breakup(yfs_charge_breakup table) 
 * DB Class extends YFS_Charge_BreakupBase where base class is auto generated. 
 */

public abstract class YFS_Charge_Breakup extends YFS_Charge_BreakupBase
{    
    /**
     * Fills out from this breakup, with in choosing the attributes.
     */
    public abstract void populateXML(YFCElement in, YFCElement out);
}
