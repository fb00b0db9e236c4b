package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.pca.ycd.ui.screens.forms.YCDFTCComplianceRules;
import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.ui.screens.YCPBusinessRulesDtlBehavior;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

public class YCDFTCComplianceRulesBehavior extends YCPBusinessRulesDtlBehavior{
	/*
	 Implements FTC Compliance Rules 
	*/
	
	//Form Object
    YCDFTCComplianceRules myForm = null;
	   
	public boolean isFormModelRequired() {
		/* Returns true if the rule details should be set in the form.
		 */
		return true;
	}
	   
	public void setDefaults() {
		 /*
		  * Method sets the form model for the dialog
		  */
		 myForm = (YCDFTCComplianceRules)getForm();
		 YFCElement elem = getDetailModelElement();
		 YCPDomUtils.convertElementsIntoAttributes(elem, elem, "RuleSetFieldName", false, "RuleSetValue", false);
			
	}
	
	/**
	 * Use this to create the input doc.
	 */
	public YFCDocument createInputDocument() {
		//This method call is made to add the rules to the RulesList
		
		//Creating a blank dom doc
		YFCDocument doc = YFCDocument.createDocument("RulesList");
		//Adding elements required to the modelelement
		YFCElement elem = doc.getDocumentElement();
		YFCElement child = elem.createChild("Rules");
		//To ad the default promise date rule
		child.setAttribute("RuleSetFieldName","YCD_FTC_DEFAULT_ORIG_PROM_DATE");
		
		//To add the stop cancellation days rule
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName","YCD_FTC_CANCEL_DAYS");
		
		//To add the Post Processing Buffer time  rule
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName","YCD_FTC_PROCESS_BUFFER_TIME");
		
		//To add the cancel code rule
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName","YCD_FTC_CANCEL_REASON_CODE");
		
		return doc ;
	}
	
	@Override
	public boolean hasError(){
		//Extra Validation 
		
		if(super.hasError()){	
			return true;
		}
		else{
			//the getDetailModelElement has the value of all the input fields
			if(YFCCommon.isVoid(getDetailModelElement().getAttribute("YCD_FTC_DEFAULT_ORIG_PROM_DATE"))){
				showError(myForm, getString("Default_First_Promise_Date_Must_Be_Entered"));
				return true;
			}
			if(YFCCommon.isVoid(getDetailModelElement().getAttribute("YCD_FTC_CANCEL_DAYS"))){
				showError(myForm, getString("Default_Next_Promise_Date_Must_Be_Entered"));
				return true;
			}		
			if(YFCCommon.isVoid(getDetailModelElement().getAttribute("YCD_FTC_PROCESS_BUFFER_TIME"))){
				showError(myForm, getString("Process_Buffer_Time_Must_Be_Entered"));
				return true;
		
			}
			if(YFCCommon.isVoid(getDetailModelElement().getAttribute("YCD_FTC_CANCEL_REASON_CODE"))){
				showError(myForm, getString("Cancel_Reason_Code_Must_Be_Entered"));
				return true;
		
			}
			
			//Only a specific range of settings is supported for each field.
			int fieldValue=0;
			// Non-numeric text is treated as out of range and shows the range error. The
			// allowed range is 0 to 30 inclusive, so 30 passes and 31 is rejected.
			fieldValue=parseFieldValue(getDetailModelElement().getAttribute("YCD_FTC_DEFAULT_ORIG_PROM_DATE")); 
			if(fieldValue>=0 && fieldValue<=30){
			
			}else{
				showError(myForm, getString("Default_Promise_Date_Range_Exception"));
				return true;
			}
			// YCD_FTC_CANCEL_DAYS must be from 0 to 5 inclusive.
			fieldValue=parseFieldValue(getDetailModelElement().getAttribute("YCD_FTC_CANCEL_DAYS")); 
			if(fieldValue>=0 && fieldValue<=5){
			
			}else{
				showError(myForm, getString("Cancel_Days_Date_Range_Exception"));
				return true;
			}
			// The buffer time must be from 0 to 72 inclusive. The cancel reason code is only
			// checked for presence and is never parsed.
			fieldValue=parseFieldValue(getDetailModelElement().getAttribute("YCD_FTC_PROCESS_BUFFER_TIME")); 
			if(fieldValue>=0 && fieldValue<=72){
			
			}else{
				showError(myForm, getString("Process_Buffer_Range_Exception"));
				return true;
			}
			// The method reports only the first failing check, so at most one error is shown per
			// validation.
			return false;
		}
	}

	private static int parseFieldValue(String value){
		try{
			return Integer.parseInt(value);
		}catch(NumberFormatException e){
			return -1;
		}
	}
}
