/*
 * Adjusts the model document before a cost factor group detail is saved: in mode 1 its
 * CostFactorGroupDetailList child is removed, so the saved document carries no such list.
 */
package com.pelmevel.ycp.pm.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.yfc.dom.YFCElement;

public class YCPCostFactorGrpDtlBehavior extends YCPDetailsBehavior {

    public YCPCostFactorGrpDtlBehavior() {
        super();
    }

    public void beforeSaveActions(YFCElement modelDoc) 
    {
    	
    	if (getMode() == 1) {
    		YFCElement costFactorGrpDtlList = modelDoc.getChildElement("CostFactorGroupDetailList",true);
    		modelDoc.removeChild(costFactorGrpDtlList);
    	}
    	

    }
    

}
