/*
 * Passes clicks on the generic list table to the base handler only when a row element is selected;
 * clicks with no selected row are dropped.
 */
package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPGenericListBehavior;
import com.pelmevel.yfc.util.YFCCommon;

import java.awt.event.MouseEvent;

public class YCDWebChannelStoreListBehavior extends YCPGenericListBehavior{

	public void tblGenericListMouseClicked(MouseEvent ev) {
		if(!YFCCommon.isVoid(getTableSelectedElement())){
			super.tblGenericListMouseClicked(ev);
		}
	}
}
