/*
 * Validates the customer grade list before it is accepted. hasError first commits any cell still
 * being edited so the typed value reaches the list data, then defers to the base check. It then
 * scans CustomerGrade rows for a maximum rating not above the minimum and shows a message naming
 * that row's GradeCode.
 */
package com.pelmevel.omp.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPGenericListBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.util.YFCXMLTableModel;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.Iterator;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class OMPCustomerGradeListBehavior extends YCPGenericListBehavior {


	/**
	 * Any parse failure yields false, including a null attribute, which makes parseDouble throw;
	 * "7.5" and "1e2" pass, "" and "abc" do not.
	 */
	private boolean isNumeric(String num)
	{
		try{
			 Double.parseDouble(num);
		}catch(Exception e){
			return false;
		}
		return true;
	}

	public boolean hasError(){
		stopEditing(myForm.tblGenericList);
		boolean error = super.hasError();
		if(error){
			return error;
		}
		YFCElement customerGradeElem = null;
		double minRating = 0.0f,maxRating = 0.0f;

		for(Iterator it = getListData().getDocumentElement().getChildren();it.hasNext();)
		{
			customerGradeElem = (YFCElement) it.next();
			// Rows with a missing or non-numeric rating are skipped, not reported.
			if(YFCCommon.equals(customerGradeElem.getNodeName(),"CustomerGrade")
					&& isNumeric(customerGradeElem.getAttribute("MinimumRating"))
					&& isNumeric(customerGradeElem.getAttribute("MaximumRating"))){
				minRating = customerGradeElem.getDoubleAttribute("MinimumRating");
				maxRating = customerGradeElem.getDoubleAttribute("MaximumRating");
				// Equal bounds also fail: minimum 5 with maximum 5 is an error, minimum 5 with
				// maximum 6 is not.
				if(maxRating<=minRating){
					error=true;
					// Breaking here leaves customerGradeElem on the offending row, which the
					// message below reads.
					break;
				}
			}
		}

		if(error){
			String[] args = new String[1];
			args[0] = customerGradeElem.getAttribute("GradeCode");
			showError(getForm(), YCPScreenUtils.getFormatedString("Maximum_Rating_Must_Be_Greater_Than_Minimum_Rating_For_Grade_Code_Arg0", args));
		}

		return error;
	}

	 private void stopEditing(JTable comp) {
         JTable tableObj = comp;
         // Only a table backed by YFCXMLTableModel that is in the middle of an edit has its editor
         // stopped.
         if ((tableObj.getModel() instanceof YFCXMLTableModel) && (tableObj.isEditing())) {
             TableCellEditor editingObj = tableObj.getCellEditor(tableObj.getEditingRow(), tableObj.getEditingColumn());
             if (editingObj != null)
                 editingObj.stopCellEditing();
         }
	 }
}
