package com.pelmevel.ycp.ui.screens;

import com.pelmevel.ycp.ui.screens.forms.YCPQuestionDetail;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeEvent;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeListener;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

public class YCPQuestionDtlBehavior extends  YCPDetailsBehavior implements YCPUIChangeListener{
	
	YCPQuestionDetail myForm;
	private ActionListener	answerTypeListener = null;
	private ActionListener	dataTypeListener = null;
	private String controlAttrFromAPI = null;
	private YFCPanel innerPanel = null;
	
	public void setDefaults() {
		
		myForm = (YCPQuestionDetail)getForm();
		//Remember the control type as loaded from the API
		controlAttrFromAPI = getDetailModelElement().getAttribute("DisplayControlType");
		createDataTypeXML();
		createListeners();
	}
	
	@Override
	public void setData() {
		
		super.setData();
		//Restore the loaded control type, the data type listener resets it while the screen is filled
		getDetailModelElement().setAttribute("DisplayControlType", controlAttrFromAPI);
		//Hide the answer type options if answer type <> Radio button or Dropdown
		innerPanel = (YFCPanel)myForm.pnlAnswerOptions.getClientProperty("HandleToForm");
		if ( innerPanel != null ) {
			innerPanel.putClientProperty("UIChangeListener", this);
		}
		displayOptionsPanel(controlAttrFromAPI);
	}
	
	private void displayOptionsPanel(String answerType){
		
		if("RADIO_BUTTON".equals(answerType) || "DROPDOWN".equals(answerType)){
			myForm.pnlAnswerOptions.setVisible(true);
		}
		else {
			myForm.pnlAnswerOptions.setVisible(false);
		}
	}
	
	private void createListeners() {
		//adding event listener to Control Type Combo Box to make the Options panel visisble/hidden on the basis of selection - 
		// Options panel should be active only if the answer type is Radio button or Dropdown.
		if ( answerTypeListener == null ) {
			//Show or hide the Panel to List the Answer options on event 
			answerTypeListener = new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					// Get the Answer type (Control type)
					String answerType = getDetailModelElement().getAttribute("DisplayControlType");
					displayOptionsPanel(answerType);
				}
			};
			myForm.cmbAnswerType.addActionListener(answerTypeListener);
		}
		
		//adding event listener to the DataType drop down combo box to rebuild the control types allowed for the selected data type
		// The current control type is reset and the Options panel hidden.
		if ( dataTypeListener == null) {
			
			dataTypeListener = new ActionListener() {
			
				@Override
				public void actionPerformed(ActionEvent e) {
					// Changing the data type makes the old control type invalid, so it is blanked
					// and the options panel is hidden until a new type is picked.
					getDetailModelElement().setAttribute("DisplayControlType", " ");
					displayOptionsPanel(" ");
					String dataType = getDetailModelElement().getAttribute("DataType");
					YFCElement masterData = getMasterDataElement();
					YFCElement list = masterData.getChildElement("DisplayControlTypes", true);
					Iterator i = list.getChildren();
					// Clear the list if it had any elements
					while(i.hasNext()) {
						// Children are removed while the iterator walks the same list; the loop
						// relies on getChildren tolerating that removal.
						list.removeChild((YFCElement) i.next());
					}
					if("INTEGER".equals(dataType) || "DECIMAL".equals(dataType)){
						YFCElement textBox = list.createChild("DisplayControlType");
						textBox.setAttribute("Code", "TEXT_BOX");
						textBox.setAttribute("Description", getString("Text_Box"));
					}
					else if("BOOLEAN".equals(dataType)) {
						YFCElement checkBox = list.createChild("DisplayControlType");
						checkBox.setAttribute("Code", "CHECKBOX");
						checkBox.setAttribute("Description", getString("Checkbox"));
						
					}
					else if("TEXT".equals(dataType)) {
						
						// Add first element
						YFCElement textBox = list.createChild("DisplayControlType");
						textBox.setAttribute("Code", "TEXT_BOX");
						textBox.setAttribute("Description", getString("Text_Box"));
						// Add second element
						YFCElement textArea = list.createChild("DisplayControlType");
						textArea.setAttribute("Code", "TEXT_AREA");
						textArea.setAttribute("Description", getString("Text_Area"));
						// Add third Element
						YFCElement dropDown = list.createChild("DisplayControlType");
						dropDown.setAttribute("Code", "DROPDOWN");
						dropDown.setAttribute("Description", getString("Dropdown"));
						//Add fourth element
						YFCElement radioButton = list.createChild("DisplayControlType");
						radioButton.setAttribute("Code", "RADIO_BUTTON");
						radioButton.setAttribute("Description", getString("Radio_Button"));
					}
					else {													
						// An unknown or empty data type gets a single blank entry so the combo
						// still has a selectable value.
						YFCElement blank = list.createChild("DisplayControlType");
						blank.setAttribute("Code", "");
						blank.setAttribute("Description", "");
						blank.setAttribute("YFCXMLComboModel", "Y"); // Do not consider the blank value for dirty state check									
					}	
				}
			};
			myForm.cmbDataType.addActionListener(dataTypeListener);
		}
	}
	
	public void beforeSaveActions(YFCElement modelDoc) {
		
		//Need to clear up the optionList element when control type is neither radio button nor drop down.
		// Otherwise the remaining options are numbered in their order.
		
		String answerType =	modelDoc.getAttribute("DisplayControlType");
		YFCElement answerOptionList = modelDoc.getChildElement("AnswerOptionList");
		// Options only make sense for radio buttons and dropdowns; for any other control type the
		// list is emptied and its count reset to 0 so no stale options are saved.
		if(!("RADIO_BUTTON".equals(answerType)) && !("DROPDOWN".equals(answerType)) && answerOptionList != null) {
			Iterator i = answerOptionList.getChildren();
			// Clear the list if it had any elements
			while(i.hasNext()) {
				answerOptionList.removeChild((YFCElement) i.next());
			}
			answerOptionList.setIntAttribute("TotalNumberOfRecords", 0);
		}
		// Options are renumbered from 0 in document order, so three options get SequenceNo 0, 1
		// and 2 whatever numbers they had before.
		if (answerOptionList != null && answerOptionList.getIntAttribute("TotalNumberOfRecords") != 0) {
			int sequence = 0;
			Iterator i = answerOptionList.getChildren();
			while(i.hasNext()) {
				YFCElement answerOption = (YFCElement) i.next();
				answerOption.setIntAttribute("SequenceNo", sequence);
				sequence++;
			}
		}
			
	}
	
    @Override
    public  boolean hasError() {
        // Errors from the base check win; answer option rules are only checked when it passes.
        boolean error = super.hasError();
        if(error) {
        	return error;
        }
        
        //A Dropdown needs at least 1 answer, Radio buttons need at least 2 answers
        YFCElement root = getDetailModelElement();
        String displayControlType = root.getAttribute("DisplayControlType");
        if ( "DROPDOWN".equals(displayControlType) ) {
        	error = !hasEnoughAnswerOptions(1);
        	if ( error ) {
        		showError(myForm.pnlAnswerOptions, getString("Error_Dropdown_Requires_At_Least_One_Answer_Option"));
        	}
        	
        }
        else if ( "RADIO_BUTTON".equals(displayControlType) ) {
        	error = !hasEnoughAnswerOptions(2);
            if ( error ) {
        		showError(myForm.pnlAnswerOptions, getString("Error_Radio_Buttons_Require_At_Least_Two_Answer_Options"));
        	} 	 
        }
        return error;
	}
    
    private boolean hasEnoughAnswerOptions( int atLeast ) {
    	
        // Starts at -1 so that, without an inner panel, even a minimum of 0 fails; with atLeast 1
        // or 2 a missing panel always reports too few options.
        int length = -1;
    	if ( innerPanel != null) {
	        YFCElement answerOptionList = innerPanel.getModel();
	        YFCNodeList answerOptions = answerOptionList.getElementsByTagName("AnswerOption");
	        length = answerOptions.getLength();
    	}   
        if ( length < atLeast ) {
        	return false;
    	}
        return true;
    }
	
	public void createAnswerTypeXML() {
		
		YFCElement masterData = getMasterDataElement();
		YFCElement list = masterData.createChild("AnswerTypes");
		
		// Add first element
		YFCElement textBox = list.createChild("AnswerType");
		textBox.setAttribute("Code", "TEXT_BOX");
		textBox.setAttribute("Description", getString("Text_Box"));
		// Add second element
		YFCElement textArea = list.createChild("AnswerType");
		textArea.setAttribute("Code", "TEXT_AREA");
		textArea.setAttribute("Description", getString("Text_Area"));
		// Add third Element
		YFCElement dropDown = list.createChild("AnswerType");
		dropDown.setAttribute("Code", "DROPDOWN");
		dropDown.setAttribute("Description", getString("Dropdown"));
		// Add fourth Element
		YFCElement checkBox = list.createChild("AnswerType");
		checkBox.setAttribute("Code", "CHECKBOX");
		checkBox.setAttribute("Description", getString("Checkbox"));
		//Add fifth element
		YFCElement radioButton = list.createChild("AnswerType");
		radioButton.setAttribute("Code", "RADIO_BUTTON");
		radioButton.setAttribute("Description", getString("Radio_Button"));
	}
	
	//Created the Data Type XML under the Master data Element
		public void createDataTypeXML() {
			
			YFCElement masterData = getMasterDataElement();
			YFCElement list = masterData.createChild("DataTypes");
			
			// Add first element
			YFCElement text = list.createChild("DataType");
			text.setAttribute("Code", "TEXT");
			text.setAttribute("Description", getString("Text"));
			// Add second element
			YFCElement integer  = list.createChild("DataType");
			integer.setAttribute("Code", "INTEGER");
			integer.setAttribute("Description", getString("Integer"));
			// Add third Element
			YFCElement decimal  = list.createChild("DataType");
			decimal.setAttribute("Code", "DECIMAL");
			decimal.setAttribute("Description", getString("Decimal"));
			// Add fourth Element
			YFCElement bool = list.createChild("DataType");
			bool.setAttribute("Code", "BOOLEAN");
			bool.setAttribute("Description", getString("Boolean"));
		}
		
	@Override
	public void handleDelete(YCPUIChangeEvent event) {
		//Reload the question and fire an UI Change Event to all other panels
		YFCDocument modifyDoc = YFCDocument.createDocument("Question");
		YFCElement model = getDetailModelElement();
		YFCElement root = modifyDoc.getDocumentElement();
		root.setAttribute("QuestionID", model.getAttribute("QuestionID"));
		
		// Reloads the question from the server after an option is deleted, then sorts its options
		// by SequenceNo before notifying the other panels.
		String urlStr = "/yantra/entities/Question/list";	
    	String inputXMLString = "";
    	YFCDocument apiOutput = null;
		apiOutput = getForm().getFrame().post(urlStr,inputXMLString,modifyDoc);
		YFCElement questionList = apiOutput.getDocumentElement();
		YFCNodeList list = questionList.getElementsByTagName("Question");
		// Only the first returned Question is used, since the lookup is by a single QuestionID.
		YFCElement question = (YFCElement) list.item(0);
		sortAnswerOptions(question);
		YCPScreenUtils.fireUIChange(this, question, 1);
		
	}

	@Override
	public void handleCreate(YCPUIChangeEvent event) {
		// So far there are no reactions
	}

	@Override
	public void handleChange(YCPUIChangeEvent event) {
		// So far there are no reactions
	}
	
	public boolean OKtoFireUIChange(YFCDocument doc){
		
		YFCElement root = doc.getDocumentElement();
		YFCElement question = root.getChildElement("Question");
		if ( question != null ) {
			// Options are sorted by SequenceNo before the change is passed on, so listeners see
			// them in saved order.
			sortAnswerOptions(question);
		}

		return OKtoFireUIChange();
	}

	private void sortAnswerOptions(YFCElement question) {
		YFCElement answerOptionList = question.getChildElement("AnswerOptionList");
		if ( answerOptionList != null ) {
		    answerOptionList.sortNumericChildren(new String[] {"SequenceNo"});
		}
	}
}
