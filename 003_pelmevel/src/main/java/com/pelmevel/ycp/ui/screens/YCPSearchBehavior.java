package com.pelmevel.ycp.ui.screens;

import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.event.ActionEvent;

/**
 * The behaviour of a search screen: its model (modelDoc) is the search criteria, with the master
 * data the criteria pick from (the screen's Details call on the input, else the input). Search
 * runs the screen's List call on the criteria and opens the list form of its Search action on the
 * result; Reset puts the criteria back as they were.
 */
public class YCPSearchBehavior extends YCPBehavior {

	protected YFCDocument modelDoc;

	private YFCDocument initialModel;

	public void init(Object obj) {
		super.init(obj);
		YFCElement input = getInputElement();
		// The Details call gets a new document built from the input's name, attributes and
		// children.
		YFCDocument in = YFCDocument.createDocument(input.getNodeName());
		in.getDocumentElement().setAttributes(input.getAttributes());
		for (YFCElement child : input.getChildren()) {
			in.getDocumentElement().importNode(child);
		}
		// Details is called only when the screen defines it; without it, or on a null result, the
		// input-built document is the model.
		YFCDocument out = getScreenManager().isActionValid("Details") ? getScreenManager().callDetailActionAPI("Details", in) : null;
		modelDoc = out == null ? in : out;
		// The starting criteria are kept as a document parsed from the model's text, so later
		// edits of modelDoc do not reach them.
		initialModel = YFCDocument.getDocumentFor(modelDoc.getDocumentElement().toString());
	}

	/** The search criteria. */
	public YFCElement getModelForSearch() {
		return modelDoc.getDocumentElement();
	}

	public void setData() {
		getForm().setModel(modelDoc.getDocumentElement());
	}

	public EventHandler[] getEventHandlers() {
		return new EventHandler[] { new EventHandler("btnSearch", "btnSearchActionPerformed", "action", "actionPerformed", true),
				new EventHandler("btnReset", "btnResetActionPerformed", "action", "actionPerformed") };
	}

	/** Adjusts the list a search returned before it is shown; nothing by default. */
	public void massageListDoc(YFCDocument listDoc) {
	}

	public void btnSearchActionPerformed(ActionEvent ev) {
		if (hasError()) {
			return;
		}
		YFCElement criteria = getModelForSearch();
		YFCDocument in = YFCDocument.createDocument(criteria.getNodeName());
		in.getDocumentElement().setAttributes(criteria.getAttributes());
		for (YFCElement child : criteria.getChildren()) {
			// MasterData only serves the criteria fields and is left out of the List call.
			if (!"MasterData".equals(child.getNodeName())) {
				in.getDocumentElement().importNode(child);
			}
		}
		YFCDocument listDoc = getScreenManager().callListAPI(in);
		massageListDoc(listDoc);
		String listForm = getScreenManager().getDisplayFormForListAction("Search");
		// Without a list form for Search, the search runs but its result is not shown.
		if (listForm != null && listForm.length() > 0) {
			YFCPanel form = newForm(listForm, listDoc.getDocumentElement());
			// The list form reports its changes to the same listener this search form has.
			form.putClientProperty("UIChangeListener", getForm().getClientProperty("UIChangeListener"));
			showForm(form);
		}
	}

	public void btnResetActionPerformed(ActionEvent ev) {
		// Parsed again, so initialModel itself is never handed out and Reset works every time.
		modelDoc = YFCDocument.getDocumentFor(initialModel.getDocumentElement().toString());
		setData();
	}

	public void setModel(YFCElement model) {
		// Keeps modelDoc in step with the model set from outside, so Search and setData use its
		// document.
		modelDoc = model.getOwnerDocument();
		super.setModel(model);
	}
}
