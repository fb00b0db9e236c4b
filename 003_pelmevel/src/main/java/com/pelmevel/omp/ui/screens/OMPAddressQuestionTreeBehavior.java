package com.pelmevel.omp.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPQuestionTreeBehavior;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.event.ActionEvent;
import java.util.Iterator;

/**
 * Behavior for Address Questions Tree
 */
public class OMPAddressQuestionTreeBehavior extends YCPQuestionTreeBehavior{
	public static String ANSWER_IMPACT_FORM = "OMP1002";

	public OMPAddressQuestionTreeBehavior(){
		setQuestionType("ADDRESS","Address_Questions");
	}

	/**
	 * Sets the 'HasImpact' attribute according to whether the answer option
	 * has any <AnswerCapacityImpact> children, then removes those children.
	 * @param answerOption
	 */
	public void checkForAnswerImpact(YFCElement answerOption){
		//check if this Answer Option has any Answer Capacity Impact
		answerOption.setAttribute("HasImpact","NO_IMPACT");
		// HasImpact is reset to NO_IMPACT first and only raised to IMPACT when a matching child
		// turns up, so an option with no children ends up as NO_IMPACT.
		for(Iterator itr = answerOption.getChildren(); itr.hasNext();){
			YFCElement child = (YFCElement)itr.next();
			if("AnswerCapacityImpact".equals(child.getNodeName())){
				answerOption.setAttribute("HasImpact","IMPACT");
				break;
			}
		}

		//Remove all the <AnswerCapacityImpact> under <AnswerOption> Node.
		for(Iterator itr = answerOption.getChildren(); itr.hasNext();){
			YFCElement child = (YFCElement)itr.next();
			if("AnswerCapacityImpact".equals(child.getNodeName())){
				answerOption.removeChild(child);
			}
		}
	}

	/**
	 * Opens the Answer impact form as a dialog.
	 * The selected Answer Option is passed as an argument to the form.
	 * @param ae
	 */
	public void answerImpactActionPerformed(ActionEvent ae){
		// The cast assumes a node is selected; with no selection the next line would throw a
		// NullPointerException.
		YFCElement selected = (YFCElement)getTree().getLastSelectedPathComponent();
		selected.setAttribute("OrganizationCode", getCallingOrganizationCode());
		selected.setAttribute("QuestionType",getQuestionType());
		selected.setAttribute("QuestionTypeDescription",getString(getQuestionTypeDescription()));
		YFCPanel form = getForm().getFrame().newForm(ANSWER_IMPACT_FORM, selected);
		// Registering this behavior as the listener means changes made in the dialog come back to
		// this tree.
		form.putClientProperty("UIChangeListener", this);
		form.putClientProperty("UIInputElem", selected);
		getForm().getFrame().showDialog(form);
	}

	/**
	 * Override doModify to invoke the Answer Impact form for an Answer Option
	 * that has impact, when the superclass provides no form
	 * @param selected
	 * @return the form to show, or null
	 */
	@Override
	public YFCPanel doModify(YFCElement selected) {
		// The superclass form always takes priority; the impact form is only a fallback when it
		// returns null.
		YFCPanel form = super.doModify(selected); 
		if(form==null){
			if(selected==null)
				return form;
			// Only AnswerOption nodes whose HasImpact was set to IMPACT by checkForAnswerImpact
			// open the impact form.
			if(("AnswerOption".equals(selected.getNodeName()))&&("IMPACT".equals(selected.getAttribute("HasImpact")))){
				form = getForm().getFrame().newForm(ANSWER_IMPACT_FORM, selected);
			}
		}
		return form;
	}


}
