/*
 * After the parent refreshes the table, ServiceActivityKey and ItemKey are copied from the list
 * input document's root onto the list data's root, so the list data carries the keys it was
 * queried with.
 */
package com.pelmevel.ycm.ui.screens;

import com.pelmevel.ycm.ui.screens.forms.YCMServiceActivity;
import com.pelmevel.ycp.ui.screens.YCPGenericListBehavior;
import com.pelmevel.yfc.dom.YFCElement;

public class YCPActivityInstructionListBehavior extends YCPGenericListBehavior  {

	YFCElement modelElement = null ;
	YCMServiceActivity myForm = null ;


	protected void updateTableData(){
		super.updateTableData();
		getListData().getDocumentElement().setAttribute("ServiceActivityKey", getListInputDoc().getDocumentElement().getAttribute("ServiceActivityKey"));
		getListData().getDocumentElement().setAttribute("ItemKey", getListInputDoc().getDocumentElement().getAttribute("ItemKey"));
	}



}
