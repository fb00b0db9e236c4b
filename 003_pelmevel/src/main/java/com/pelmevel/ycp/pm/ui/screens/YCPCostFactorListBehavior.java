/*
 * Adds a localized CostCalculationMethodDesc to each cost factor row. It does this for rows
 * fetched for the list and for elements from change and create events, before the base class
 * handles them.
 */
package com.pelmevel.ycp.pm.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPGenericListBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeEvent;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.Iterator;

public class YCPCostFactorListBehavior extends YCPGenericListBehavior {

    protected void massageDataFetchedFromGetData(YFCDocument listData) {
    	for (Iterator<YFCElement> children = listData.getDocumentElement().getChildren(); children.hasNext();) {
  	      YFCElement tElem = children.next();
  	      updateCalculationMethod(tElem);
    	}
    }

	@Override
	public void handleChange(YCPUIChangeEvent event) {
		// Sets the description first, so the base handler already sees it.
		updateCalculationMethod(event);
		super.handleChange(event);
	}

	@Override
	public void handleCreate(YCPUIChangeEvent event) {
		updateCalculationMethod(event);
		super.handleCreate(event);
		
	}

	private void updateCalculationMethod(YCPUIChangeEvent event) {
		YFCElement elem = event.getElement();
		updateCalculationMethod(elem);
	}

    private void updateCalculationMethod(YFCElement elem) {
		String costCalcMethod = null;
		// Only 00 maps to the method-00 text; any other value gets the method-01 text.
		if (elem.getAttribute("CostCalculationMethod").equals("00"))
			costCalcMethod = getString("Cost_Calculation_Method_00");
		else
			costCalcMethod = getString("Cost_Calculation_Method_01");
		elem.setAttribute("CostCalculationMethodDesc", costCalcMethod);
	}

}
