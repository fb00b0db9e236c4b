/*
 * Fills two inner list panels on the negotiation rules form. A single input document built for
 * "CommonCode" is passed to both: screen YCPPM172 goes into the response action panel and YCPPM304
 * into the rejection reasons panel.
 */
package com.pelmevel.ycp.pm.ui.screens;

import com.pelmevel.ycp.pm.ui.screens.forms.YCPNegotiationRules;
import com.pelmevel.ycp.ui.screens.YCPBusinessRulesDtlBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.yfc.dom.YFCDocument;

public class YCPNegotiationRulesBehavior extends YCPBusinessRulesDtlBehavior {
	
	YCPNegotiationRules myForm = null;

	@Override
	public void setDefaults() {

		myForm = (YCPNegotiationRules) getForm();
		
		YFCDocument doc = createInnerpanelListInputDoc("CommonCode");
		// ResponseAction tab
		YCPScreenUtils.addInnerPanelList("YCPPM172", myForm.pnlResponseActionList, myForm, doc);
		// RejectionReasons tab
		YCPScreenUtils.addInnerPanelList("YCPPM304", myForm.pnlRejecReasonsList, myForm, doc);
	}


}
