/*
 * Adjusts an override row after the parent accepts a cell edit. A column 2 value of N sets
 * OverrideTransitDays to 0. A column 3 edit is flagged CellEdited so that the detail screen's
 * transit-day check covers that row, and the method then returns false.
 */
package com.pelmevel.omp.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPGenericListBehavior;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

public class YOMPTransferScheduleOverrideListBehavior extends YCPGenericListBehavior {

	public boolean cellValueEdited(YFCElement rowElement, int row, int col, String newValue) {
		boolean retVal = super.cellValueEdited(rowElement, row, col, newValue);

		// If the parent rejects the edit, no flags are set.
		if (!retVal) {
			return retVal;
		}

		if (col == 2 && YFCCommon.equals(newValue, "N")) {
			rowElement.setAttribute("OverrideTransitDays", 0L);
		}

		if (col == 3) {
			rowElement.setAttribute("CellEdited", "true");
			retVal = false;
		}
		return retVal;
	}

}
