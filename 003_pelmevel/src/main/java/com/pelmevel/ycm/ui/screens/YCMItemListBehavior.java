/*
 * Item list screen. doSetDefault posts each listed item, flagged with ComputeUnitCost, to a
 * backend modify-item call, and read-only row selection offers a fixed set of actions.
 */
package com.pelmevel.ycm.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPGenericListBehavior;
import com.pelmevel.ycp.ui.screens.YCPUIScreenManager;
import com.pelmevel.ycp.ui.screens.util.YCPUISystem;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.Iterator;

/**
 * List behavior for items.
 *
 */

public class YCMItemListBehavior extends YCPGenericListBehavior {

	/**
	 * Runs only when the screen manager allows the Default action. Each model child is flagged,
	 * serialized, re-parsed into its own document and posted, giving one call per item.
	 */
	public void doSetDefault() {
		YCPUIScreenManager scrnMgr = this.scrnMgr;
		if( !scrnMgr.isActionValid( "Default" ) ) {
			return;
		}
		YFCElement model = myForm.getModel();

		for( Iterator it = model.getChildren(); it.hasNext(); ) {
			YFCElement itemElem = (YFCElement)it.next();
			itemElem.setAttribute("ComputeUnitCost", true);
			// Call the API & Save the Item
			YFCDocument inDoc = YFCDocument.getDocumentFor(itemElem.getString());
			YCPUISystem.getFrame().post("com.pelmevel.ycm.ui.backend.YCMModifyItemAPI", "setModifyItemDetails", inDoc);
		}
	}

	/**
	 * The same two actions are offered for any selected read-only row.
	 */
	public String[] getReadOnlyTableRowSelectedActions() {
		String[] actions = { "btnModify", "btnAddToRelationship" };
		return actions;
	}
	
}
