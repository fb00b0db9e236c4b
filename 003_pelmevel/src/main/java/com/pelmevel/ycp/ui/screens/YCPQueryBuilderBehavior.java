package com.pelmevel.ycp.ui.screens;

import com.pelmevel.ycp.ui.screens.forms.YCPQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.util.YFCXMLTableModel;

import java.util.Map;

/**
 * The behaviour of the query builder: its model is a query (the input map's QueryDocument when
 * an existing query is modified, else the query getAdvancedQueryXML starts from), whose
 * conditions (the query's child elements: Name, QryType, Value) the conditions table edits.
 */
public class YCPQueryBuilderBehavior extends YCPBehavior {

	private YFCDocument queryDoc;

	public void init(Object obj) {
		super.init(obj);
		Map input = getInputMap();
		Object query = input == null ? null : input.get("QueryDocument");
		// A value under QueryDocument that is not a YFCDocument is ignored, and a new query is
		// started.
		if (query instanceof YFCDocument) {
			queryDoc = (YFCDocument) query;
		} else {
			YFCDocument advanced = getAdvancedQueryXML();
			// getAdvancedQueryXML returns null by default, which gives an empty Query document.
			queryDoc = advanced != null ? advanced : YFCDocument.createDocument("Query");
		}
		getForm().setModel(queryDoc.getDocumentElement());
	}

	/** The query a new query starts from; an empty one by default. */
	public YFCDocument getAdvancedQueryXML() {
		return null;
	}

	public void setData() {
		YFCElement query = queryDoc.getDocumentElement();
		getForm().setModel(query);
		// One row per child of the query, with its Name, QryType and Value attributes as the
		// columns; the headers are localized.
		YFCXMLTableModel model = new YFCXMLTableModel(query, null, new String[] { "Name", "QryType", "Value" },
				new String[] { getString("Attribute"), getString("Condition"), getString("Value") });
		// Conditions can be edited only when the screen may modify.
		model.setEditable(getAllowToModify());
		((YCPQueryBuilder) getForm()).tblConditions.setModel(model);
	}
}
