/*
 * After the base list refresh, stamps the list document's root with the ProcessTypeKey taken from
 * the list input document's root.
 */
package com.pelmevel.omp.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPGenericListBehavior;

public class YOMPOrderTagListBehavior extends YCPGenericListBehavior {

	@Override
	protected void updateTableData() {
		super.updateTableData();
		getListData().getDocumentElement().setAttribute("ProcessTypeKey", getListInputDoc().getDocumentElement().getAttribute("ProcessTypeKey"));
	}

}
