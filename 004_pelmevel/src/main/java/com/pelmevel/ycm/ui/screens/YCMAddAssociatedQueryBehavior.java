/*
 * Backs a details screen that attaches a query to an item group and embeds a query builder form
 * inside it. The mode is modify (1) when the input has both EffectiveFrom and EffectiveTo, and add
 * (0) otherwise. setDefaults fills a parameter map from that mode and the detail model, opens form
 * "YCP00001" with it and keeps the panel in pnlQueryBuilder. beforeSaveActions reads that panel,
 * so it needs setDefaults to have run first. Validation adds a check that the effective From date
 * is not after the To date.
 */
package com.pelmevel.ycm.ui.screens;

import com.pelmevel.ycm.ui.screens.forms.YCMAddAssociatedQuery;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.ui.screens.forms.YCPQueryBuilder;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.util.YFCCommon;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Map;

public class YCMAddAssociatedQueryBehavior extends YCPDetailsBehavior {

	YFCPanel pnlQueryBuilder = null;

	YCMAddAssociatedQuery myForm = null;

	YCPQueryBuilder pnlBuilderForm = null;

	Map mQuery = new HashMap();
	private boolean setDataCount = true;

	public YCMAddAssociatedQueryBehavior() {
	}

	/**
	 * When modification is not allowed, the result is a one-element array holding an empty string,
	 * not an empty array.
	 */
	public String[] getActionsToEnable(boolean allowModify) {
		String[] actions = { "ModifyCondition", "DeleteCondition", "ANDNOT", "AND", "btnSave" };

		if (allowModify == false) {
			String noActions[] = { "" };
			actions = noActions;
		}
		return actions;
	}

	@Override
	public void setMode(YFCElement inputElement) {
		// Both effective dates present means an existing association: modify mode (1), otherwise add mode (0)
		if (!YFCCommon.isVoid(inputElement.getAttribute("EffectiveFrom")) 
				&& !YFCCommon.isVoid(inputElement.getAttribute("EffectiveTo")) )
			mode = 1;
		else
			mode = 0;
	}

	private void setupItemBuilder() {
		mQuery.put("ParentHandle", myForm);
		// In modify mode the existing Query element is imported into a new document, so the
		// builder gets a document rooted at that Query element.
		if (YFCObject.equals(this.getMode(), 1L)) {
			YFCElement queryElement = getDetailModelElement().getChildElement(
			"Query");
			YFCDocument queryDoc = YFCDocument.createDocument();
			YFCElement root = queryDoc.importNode(queryElement, true);
			queryDoc.appendChild(root);
			mQuery.put("QueryDocument", queryDoc);
			mQuery.put("Mode", "Modify");
		}
		else{
			mQuery.put("Mode", "New");
		}
			// ItemGroupCode goes into the map in both modes.
			mQuery.put("ItemGroupCode", getDetailModelElement().getAttribute("ItemGroupCode"));
		

	}

	@Override
	public void setDefaults() {

		myForm = (YCMAddAssociatedQuery) getForm();
		setupItemBuilder();
		// The map built above is the input of the embedded builder form.
		pnlQueryBuilder = myForm.getFrame().newForm("YCP00001", mQuery);
		GridBagConstraints gridBagConstraintsQuery = new GridBagConstraints();

		gridBagConstraintsQuery.gridx = 0;
		gridBagConstraintsQuery.gridy = 0;

		gridBagConstraintsQuery.weightx = 1.0;
		gridBagConstraintsQuery.weighty = 1.0;
		// Both weights at 1.0 with fill BOTH make the builder panel fill the whole main panel.
		gridBagConstraintsQuery.fill = GridBagConstraints.BOTH;
		gridBagConstraintsQuery.insets = new Insets(0, 0, 0, 0);
		myForm.pnlQueryBuilderMain.add(pnlQueryBuilder,
				gridBagConstraintsQuery);
		// Only the first call passes true to checkAllFormsLoaded, because the flag is cleared
		// right after.
		checkAllFormsLoaded(setDataCount); 
		setDataCount = false;

	}

	@Override
	public void beforeSaveActions(YFCElement e) {
		YFCDocument queryBuilderDoc = pnlQueryBuilder.getModel().getOwnerDocument();
		// Takes the first QueryDefinition in the builder's model and expects one to exist.
		YFCElement queryBuilderElement = (YFCElement)queryBuilderDoc.getElementsByTagName("QueryDefinition").item(0); 
		YFCElement e1 = e.getChildElement("Query");
		YFCElement queryDefinitionElem = e1.getChildElement("QueryDefinition");
		// Removing the old definition leaves the Query with just the builder's definition after
		// the append below.
		if(queryDefinitionElem!=null)
		e1.removeChild(queryDefinitionElem);
		// The saved query's key and name are copied onto the builder definition before it is
		// imported.
		queryBuilderElement.setAttribute( "QueryKey", e1.getAttribute( "QueryKey"));
		queryBuilderElement.setAttribute( "QueryName", e1.getAttribute( "QueryName")); 
		e1.appendChild(e1.importNode(queryBuilderElement));
		e.setAttribute("EffectiveFrom", e.getAttribute("EffectiveFrom"));
		e.setAttribute("EffectiveTo", e.getAttribute("EffectiveTo"));
		
	}

	private boolean isInvalidFromToDates(YFCElement elem) {
		 YDate fromDate;
		 YDate toDate;
		boolean isInvalid = false;

		fromDate = elem.getYDateAttribute("EffectiveFrom");
		toDate = elem.getYDateAttribute("EffectiveTo");
		// When the dates are out of order, an error naming both date fields is shown and true is
		// returned.
		if (YCPScreenUtils.hasErrorFromToDate(fromDate, toDate)) {
			String message = YCPScreenUtils.getFormatedString("arg0_must_not_be_after_arg1",
							getString("Effective_Date_From"),
							getString("Effective_Date_To"));
			showError(myForm, message);
			isInvalid = true;
		}

		return isInvalid;
	}

	@Override
	public boolean hasError() {
		boolean hasError = super.hasError();

		// The date check runs only when the base validation passes.
		if (hasError)
			return hasError;

		if (isInvalidFromToDates(getDetailModelElement())) {
			hasError = true;
		}
		return hasError;
	}
}
