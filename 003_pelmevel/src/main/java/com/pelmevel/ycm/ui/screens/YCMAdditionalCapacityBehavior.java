/*
 * Drives a details screen for additional capacity. setData loads the form and its detail model,
 * and on its first call attaches a listener to the schema usage button. When the button is clicked
 * and the form model carries a RegionSchemaKey, the listener builds a RegionSchema element holding
 * that key and shows a dialog for it.
 */
package com.pelmevel.ycm.ui.screens;

import com.pelmevel.ycm.ui.screens.forms.YCMAdditionalCapacity;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.util.YFCCommon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class YCMAdditionalCapacityBehavior extends YCPDetailsBehavior {	
	private YCMAdditionalCapacity myForm=null; 
	private YFCElement modelElement;
	
	/**
	 * Created lazily and attached once; the null check in setSchemaDetailsListeners keeps repeated
	 * setData calls from adding duplicate listeners to the button.
	 */
	ActionListener btnSchemaDetailsListener=null ;	
	 /**
	  * True only while setData runs, so button events fired during loading are ignored.
	  */
	 private boolean loading = false;
	
	public void setMode(YFCElement inputElement)
	{
		// The input element is ignored; mode is always set to 1.
		mode = 1;
	}
	
	public void setData()
	{
		loading = true;
		super.setData();
		// myForm must be assigned before setSchemaDetailsListeners runs, because that method adds
		// the listener to this form's button.
		myForm = (YCMAdditionalCapacity)getForm();
		modelElement = getDetailModelDocument().getDocumentElement();
		setSchemaDetailsListeners();	
		loading = false;
	}
	private void setSchemaDetailsListeners(){
		
		if(YFCCommon.isVoid(btnSchemaDetailsListener))
		{
			createListener();
			myForm.btnRegionSchemaUsageDetails.addActionListener(btnSchemaDetailsListener);
		}
	}
	
	public void createListener(){
		btnSchemaDetailsListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (loading) return;
				YFCElement modelElem = myForm.getModel(); String regionSchemaKey=""; 	e.getSource ();
				regionSchemaKey = modelElem.getAttribute("RegionSchemaKey");
				// With no key the click does nothing; otherwise a fresh RegionSchema element
				// carrying only the key becomes the input of the new form, shown as a dialog over
				// this form.
				if(!YFCCommon.isVoid(regionSchemaKey)){
					YFCDocument regionSchemaDoc = YFCDocument.createDocument();
					YFCElement regionSchemaElem =regionSchemaDoc.createElement("RegionSchema");
					regionSchemaElem.setAttribute("RegionSchemaKey",regionSchemaKey);
					YFCPanel newForm = newForm("YCP00061",regionSchemaElem); 
					YCPScreenUtils.showDialog(getForm(),newForm);
				}
			}
		};
	}
	
}
