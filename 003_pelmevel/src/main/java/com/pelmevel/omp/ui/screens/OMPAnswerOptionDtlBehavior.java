/*
 * Drives the answer option detail screen. On defaults, it fills the question and answer labels
 * from the detail model's Question child and embeds a capacity impact sub-form chosen by the
 * question's data type. Before saving, the sub-form's model replaces the AnswerCapacityImpactList
 * of the saved model, so a save relies on the sub-form having been created in setDefaults. Before
 * a UI change is fired, the Question child is removed from the outgoing document.
 */
package com.pelmevel.omp.ui.screens;

import com.pelmevel.omp.ui.screens.forms.OMPAnswerOptionDetail;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCPanel;

import java.util.HashMap;
import java.util.Iterator;

public class OMPAnswerOptionDtlBehavior extends YCPDetailsBehavior {

	/**
	 * Cast from getForm() on the first setDefaults call and reused to reach the labels and the
	 * impact panel.
	 */
	OMPAnswerOptionDetail myForm = null;
	/**
	 * Sub-form created by chooseInnerPanel; beforeSaveActions reads its model.
	 */
	YFCPanel innerPanel=null;

	@Override
	public void setDefaults() {

		if(myForm == null)
			myForm = (OMPAnswerOptionDetail) getForm();

		setLabelsText();
		chooseInnerPanel();
	}

	private void setLabelsText() {

		YFCElement answerOption = getDetailModelElement();
		YFCElement question = answerOption.getChildElement("Question");

		// Without a Question child, all four labels stay unchanged, including the two that show
		// the answer option's own values.
		if( question != null) {
			myForm.lblQuestionIDValue.setText(question.getAttribute("QuestionID"));
			myForm.lblQuestionTxtValue.setText(question.getAttribute("QuestionText"));
			myForm.lblAnswerOptionValueValue.setText(answerOption.getAttribute("AnswerOptionValue"));
			myForm.lblAnswerOptionTextValue.setText(answerOption.getAttribute("Description"));
		}
	}


	private void chooseInnerPanel(){

		YFCElement answerOption = getDetailModelElement();
		YFCElement question = answerOption.getChildElement("Question");

		if( question != null) {
			String dataType = question.getAttribute("DataType");
			// Seed document for the sub-form, passed under the "Document" key and holding the
			// answer option key, question type and organization code.
			YFCDocument impactDoc = YFCDocument.createDocument("AnswerCapacityImpact");
			YFCElement impactRoot = impactDoc.getDocumentElement();
			impactRoot.setAttribute("AnswerOptionKey", answerOption.getAttribute("AnswerOptionKey"));
			impactRoot.setAttribute("QuestionType",answerOption.getAttribute("QuestionType"));
			impactRoot.setAttribute("OrganizationCode",answerOption.getAttribute("OrganizationCode"));
			HashMap map = new HashMap();
			map.put("Document",impactDoc);
			// DataType TEXT or BOOLEAN gets form OMP1003; any other value, including an absent
			// DataType, gets OMP1004.
			if((!"TEXT".equals(dataType)) && (!"BOOLEAN".equals(dataType))){
				innerPanel = getForm().getFrame().newForm("OMP1004",map);
			}
			else{
				innerPanel = getForm().getFrame().newForm("OMP1003",map);
			}
			showForm(innerPanel,3, myForm.pnlCapacityImpact);
		}
	}

	/**
	 * Override of beforeSaveActions.  Loads the AnswerCapacityImpact List from
	 * the inner panel and into the answer option document.
	 */
	@Override
	public void beforeSaveActions(YFCElement model) {
		YFCElement innerPanelModel = innerPanel.getModel();
		YFCElement answerCapacityList = model.getChildElement("AnswerCapacityImpactList");
		// The list element takes the sub-form model's attributes, then its children are replaced
		// by copies of the sub-form model's children.
		answerCapacityList.setAttributes(innerPanelModel.getAttributes());
		for(Iterator itr=answerCapacityList.getChildren();itr.hasNext();){
			YFCElement child = (YFCElement)itr.next();
			answerCapacityList.removeChild(child);
		}
		for(Iterator itr=innerPanelModel.getChildren();itr.hasNext();){
			YFCElement child = (YFCElement)itr.next();
			answerCapacityList.importNode(child);
		}
	}

	public boolean OKtoFireUIChange(YFCDocument doc){
		YFCElement root = doc.getDocumentElement();
		// Question only feeds the labels, so it is removed from the document before the change is
		// passed on.
		YFCElement question = root.getChildElement("Question");
		if(question!=null)
			root.removeChild(question);
		return OKtoFireUIChange();
	}


}
