/*
 * Drives a question editor form from an options map and reads the answers back. init keeps the
 * form, registers this behavior on it as a client property and reads the "XMLInputRoot" element
 * and "ScreenTitle" from the map, filling in defaults. It then runs setData on the Swing event
 * thread and waits for it to finish. setData builds the question utilities over the form's root
 * panel and sets the form model to the current answers. getAnswerSetElement later turns that model
 * into an AnswerSet element, so it needs init to have set myForm first.
 */
package com.pelmevel.ycp.sharedui.questionseditor;

import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCBehavior;
import com.pelmevel.yfc.util.YFCException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.SwingUtilities;

/**
 *
 * Behaviour class for the question editor.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class YCPQuestionEditorBehavior extends YFCBehavior {

	private YCPQuestionEditor myForm;

	// Options passed to init, kept as an empty map when null was given.
	private Map inputOptionsMap;

	// Source of the question definitions and of the keys copied into the AnswerSet.
	private YFCElement inputRootElement;

	private String screenTitle = "";

	// Utility class for handling questions
	YCPQuestionEditorUtils questionUtils = null;

	/* (non-Javadoc)
	 * @see com.pelmevel.yfc.ui.YFCBehavior#getEventHandlers()
	 */
	public EventHandler[] getEventHandlers() {
		// No event handlers are registered, so this behavior reacts to no form events.
		return new EventHandler[] { };
	}

	/* (non-Javadoc)
	 * @see com.pelmevel.yfc.ui.YFCBehavior#init(java.lang.Object)
	 */
	public void init(Object obj) {
		myForm = (YCPQuestionEditor) getForm();
		// Stores this behavior under a fixed key so code holding only the form can look it up.
		myForm.putClientProperty("YCPQuestionsEditorBehavior", this); //$NON-NLS-1$

		initEditor(obj);

		try{
			// invokeAndWait blocks until setData has finished, so the model is set when init
			// returns.
			SwingUtilities.invokeAndWait(new Runnable(){
				public void run(){
					setData();
				}});
		}catch(Exception ex){
			// Interruption or a failure inside setData is rethrown wrapped in YFCException.
			throw new YFCException(ex);
		}

	}

	private void initEditor(Object obj){

		// obj must be a Map or null; any other type fails this cast.
		inputOptionsMap = (Map)obj;
		if(inputOptionsMap == null){
			inputOptionsMap = new HashMap();
		}
		// Load the xml input document if present
		inputRootElement = (YFCElement)inputOptionsMap.get("XMLInputRoot"); //$NON-NLS-1$

		if(inputRootElement == null){

			// With no input element, an empty QuestionType root is used, so inputRootElement is
			// never null after init.
			inputRootElement = YFCDocument.createDocument("QuestionType").getDocumentElement();//$NON-NLS-1$
		}

		screenTitle = (String)inputOptionsMap.get("ScreenTitle"); //$NON-NLS-1$

		if(screenTitle == null){
			screenTitle = "";
		}

	}
	
	private void setData(){

		questionUtils = new YCPQuestionEditorUtils(inputRootElement, myForm.pnlRootPanel);
		if(!YFCObject.isVoid(screenTitle)){
			myForm.setTitle(screenTitle);
		}
		myForm.setModel(questionUtils.getCurrentAnswersElement());
	}

	/**
	 *
	 * @return An instance of 'AnswerSet' YFCElement containing the question answers.
	 */
	public YFCElement getAnswerSetElement() {		

		YFCDocument answerSetDoc = YFCDocument.createDocument("AnswerSet"); //$NON-NLS-1$

		YFCElement answerSetElem = answerSetDoc.getDocumentElement();

		if(null != inputRootElement){

			answerSetElem.setAttribute("QuestionType", inputRootElement.getAttribute("QuestionType")); //$NON-NLS-1$ //$NON-NLS-2$

			answerSetElem.setAttribute("AnswerSetMasterKey", inputRootElement.getAttribute("AnswerSetMasterKey")); //$NON-NLS-1$ //$NON-NLS-2$
			answerSetElem.setAttribute("PrimaryTableName", inputRootElement.getAttribute("PrimaryTableName")); //$NON-NLS-1$ //$NON-NLS-2$
			answerSetElem.setAttribute("PrimaryTableRefKey", inputRootElement.getAttribute("PrimaryTableRefKey")); //$NON-NLS-1$ //$NON-NLS-2$
			answerSetElem.setAttribute("SecondaryTableName", inputRootElement.getAttribute("SecondaryTableName")); //$NON-NLS-1$ //$NON-NLS-2$
			answerSetElem.setAttribute("SecondaryTableRefKey", inputRootElement.getAttribute("SecondaryTableRefKey")); //$NON-NLS-1$ //$NON-NLS-2$
		}

		YFCElement answerListElem = answerSetElem.createChild("Answers");//$NON-NLS-1$
		// Reset is always "Y" on the Answers element.
		answerListElem.setAttribute("Reset", "Y");//$NON-NLS-1$ //$NON-NLS-2$

		// Each child of the form model is one question, whose Answer attribute becomes the
		// AnswerValue.
		Iterator i = myForm.getModel().getChildren();

		while(i.hasNext()){
			YFCElement singleQuestionElem = (YFCElement)i.next();

			String questionID = singleQuestionElem.getAttribute("QuestionID");//$NON-NLS-1$
			// Questions without a QuestionID are skipped. For example, a model with three
			// questions, one lacking an ID, yields two Answer children.
			if(!YFCObject.isVoid(questionID)){
				YFCElement singleAnswerElem = answerListElem.createChild("Answer"); //$NON-NLS-1$
				singleAnswerElem.setAttribute("QuestionID", questionID);//$NON-NLS-1$
				singleAnswerElem.setAttribute("AnswerValue", singleQuestionElem.getAttribute("Answer"));//$NON-NLS-1$ //$NON-NLS-2$
			}
		}

		return answerSetElem;
	}
}
