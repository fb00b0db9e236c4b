/*
 * Extends the generic subscription panel for users: after each inherited move between the two
 * tables, it reports a UI change on the form using the root element of the right table's model.
 * init caches the form, so the move handlers need init to have run first.
 */
package com.pelmevel.ycp.sm.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPSubscriptionPanelBehavior;
import com.pelmevel.ycp.ui.screens.forms.YCPSubscriptionPanel;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.yfc.ui.util.YFCXMLTableModel;

import java.awt.event.ActionEvent;

public class YCPUserSubscriptionPanelBehavior extends
		YCPSubscriptionPanelBehavior {

	private YCPSubscriptionPanel myForm = null;

	public void init(Object inObj) {

		super.init(inObj);

		myForm = (YCPSubscriptionPanel) getForm();

	}

	public void btnMoveLeftActionPerformed(ActionEvent ev) {

		super.btnMoveLeftActionPerformed(ev);

		YCPScreenUtils.actFireUIChange(myForm, ((YFCXMLTableModel) myForm.tblRight.getModel()).getRootElement(), 1);

	}

	public void btnMoveRightActionPerformed(ActionEvent ev) {

		super.btnMoveRightActionPerformed(ev);

		YCPScreenUtils.actFireUIChange(myForm, ((YFCXMLTableModel) myForm.tblRight.getModel()).getRootElement(), 1);

	}

}
