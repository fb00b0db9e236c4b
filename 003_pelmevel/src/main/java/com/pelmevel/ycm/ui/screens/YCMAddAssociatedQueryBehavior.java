/*
 * Embeds a query builder in the associated-query detail form and writes the query it produces into
 * the model on save. setDefaults caches the form and fills the builder's parameter map. It then
 * replaces any earlier builder panel with a new one created through the frame and lays it out to
 * fill the host panel. In mode 1 the builder gets a copy of the existing Query element and opens
 * in Modify mode; otherwise it opens in New mode. beforeSaveActions swaps the model Query's
 * QueryDefinition for the builder's, and hasError adds an effective-date order check after base
 * validation.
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

	

	/**
	 * Parameter map handed to the builder form; each setupItemBuilder call overwrites its keys
	 * rather than clearing the map first.
	 */
	Map mQuery = new HashMap();

	/**
	 * Passed as true to checkAllFormsLoaded on the first setDefaults call, and as false on every
	 * later call.
	 */
	private boolean setDataCount = true;

	public String[] getActionsToEnable(boolean allowModify) {
		String str[] = { "ModifyCondition", "DeleteCondition", "ANDNOT",
				"AND", "btnSave" };
		// Without modify permission the list becomes a single empty name, so none of the condition
		// actions or save are enabled.
		if (!allowModify) {
			str = new String[]{""};
		}
		return str;
	}

	public void setMode(YFCElement inputElement) {
		if (YFCCommon.isVoid(inputElement.getAttribute("EffectiveFrom"))
				|| YFCCommon.isVoid(inputElement.getAttribute("EffectiveTo"))) {
			mode = 0;

		} else {

			mode = 1;
		}
	}

	private void setupItemBuilder() {
		mQuery.put("ParentHandle", myForm);
		// Mode 1 is what setMode sets when both effective dates exist.
		if (YFCObject.equals(getMode(), 1L)) {
			YFCElement queryElement = getDetailModelElement().getChildElement(
					"Query");
			
			// The Query element is deep-imported into a new document, so the builder works on its
			// own tree rather than on the detail model's nodes.
			YFCDocument queryDoc = YFCDocument.createDocument();
		    YFCElement root = queryDoc.importNode(queryElement, true);
		    queryDoc.appendChild(root);
			mQuery.put("QueryDocument", queryDoc);
			mQuery.put("Mode", "Modify");
		} else {
			mQuery.put("Mode", "New");
		}
		mQuery.put("ItemGroupCode", getDetailModelElement().getAttribute(
				"ItemGroupCode"));
	}

	public void setDefaults() {
		myForm = (YCMAddAssociatedQuery) getForm();
		setupItemBuilder();
		// The old builder panel is removed before the new one is added, so repeated setDefaults
		// calls do not stack panels in pnlQueryBuilderMain.
		if (pnlQueryBuilder != null) {
			myForm.pnlQueryBuilderMain.remove(pnlQueryBuilder);
		}
		pnlQueryBuilder = myForm.getFrame().newForm("YCP00001", mQuery);

		GridBagConstraints gridBagConstraintsQuery = new GridBagConstraints();
		gridBagConstraintsQuery.gridx = 0;
		gridBagConstraintsQuery.gridy = 0;
		gridBagConstraintsQuery.weightx = 1.0;
		gridBagConstraintsQuery.weighty = 1.0;
		gridBagConstraintsQuery.fill = GridBagConstraints.BOTH;
		gridBagConstraintsQuery.insets = new Insets(0, 0, 0, 0);
		myForm.pnlQueryBuilderMain.add(pnlQueryBuilder,
				gridBagConstraintsQuery);

		checkAllFormsLoaded(setDataCount);
		setDataCount = false;
	}

	public void beforeSaveActions(YFCElement elem) {
		YFCDocument queryBuilderDoc = pnlQueryBuilder.getModel()
				.getOwnerDocument();
		// The builder's first QueryDefinition is used. The model Query first gets organization
		// codes copied from the outer element and loses its old QueryDefinition. The builder's
		// definition is then stamped with the Query's key and name, imported and appended.
		YFCElement queryBuilderElement = (YFCElement) queryBuilderDoc
				.getElementsByTagName("QueryDefinition").item(0);
		YFCElement queryNode = elem.getChildElement("Query");
		queryNode.setAttribute("OrganizationCode", elem
				.getAttribute("OrganizationCode"));
		queryNode.setAttribute("CallingOrganizationCode", elem
				.getAttribute("CallingOrganizationCode"));
		YFCElement queryDefinitionElem = queryNode
				.getChildElement("QueryDefinition");
		if (queryDefinitionElem != null)
			queryNode.removeChild(queryDefinitionElem);
		queryBuilderElement.setAttribute("QueryKey", queryNode
				.getAttribute("QueryKey"));
		queryBuilderElement.setAttribute("QueryName", queryNode
				.getAttribute("QueryName"));
		queryNode.appendChild(queryNode.importNode(queryBuilderElement));
		elem.setAttribute("EffectiveFrom", elem
				.getAttribute("EffectiveFrom"));
		elem
				.setAttribute("EffectiveTo", elem
						.getAttribute("EffectiveTo"));
	}

	private boolean isInvalidFromToDates(YFCElement elem) {

		boolean isInvalid = false;
		YDate fromDate = elem.getYDateAttribute("EffectiveFrom");
		YDate toDate = elem.getYDateAttribute("EffectiveTo");

		if (YCPScreenUtils.hasErrorFromToDate(fromDate, toDate)) {
			String message = YCPScreenUtils.getFormatedString(
					"arg0_must_not_be_after_arg1", getString("Effective_Date_From"),
					getString("Effective_Date_To"));
			showError(myForm, message);
			isInvalid = true;
		}
		return isInvalid;
	}

	public boolean hasError() {
		boolean hasError = super.hasError();
		if (hasError)
			return hasError;
		if (isInvalidFromToDates(getDetailModelElement())) {
			hasError = true;
		}
		
		return hasError;

	}

}
