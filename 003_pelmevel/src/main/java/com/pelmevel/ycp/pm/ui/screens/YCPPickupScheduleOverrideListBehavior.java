package com.pelmevel.ycp.pm.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPGenericListBehavior;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

/**
 * Override specific to reset the pickup time.
 */
public class YCPPickupScheduleOverrideListBehavior extends YCPGenericListBehavior {

	/* (non-Javadoc)
	 * @see com.pelmevel.ycp.ui.screens.YCPGenericListBehavior#cellValueEdited(com.pelmevel.yfc.dom.YFCElement, int, int, java.lang.String)
	 */
	public boolean cellValueEdited(YFCElement rowElement, int row, int col, String newValue) {
		boolean retVal = super.cellValueEdited(rowElement, row, col, newValue);
		
		if (!retVal){
			return retVal;
		}
	
		// reset the pickup time when can pick up is edited to be N
		if (col == 2 && YFCCommon.equals(newValue, "N")){
			rowElement.setAttribute("PickupTime", "");
		}
		
		return retVal;
	}

}
