package com.pelmevel.ycp.ui.screens;

import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * The behaviour of an application's rules tree: the tree of its configuration (rule groups,
 * each node naming the FormName that edits it) for the screen's organization and application
 * (the input's OrganizationCode, else CallingOrganizationCode, and ApplicationCode). A node opens
 * its form on its attributes with the organization's.
 */
public class YCPApplicationRulesTreeBehavior extends YCPTreeBehavior {

	public void getData(YFCDocument inDoc) {
		processInputData(inDoc);
		YFCElement in = inDoc.getDocumentElement();
		// The input's OrganizationCode, else its CallingOrganizationCode.
		String orgCode = in.getAttribute("OrganizationCode", in.getAttribute("CallingOrganizationCode"));
		YFCDocument out = getConfigurationForOrganization(orgCode, in.getAttribute("ApplicationCode"));
		// With no configuration (the default) the tree shows the input itself.
		setTreeModelDocument(out == null ? inDoc : out);
		getForm().setModel(getTreeModelDocument().getDocumentElement());
	}

	/** The configuration tree of the organization and application; none by default. */
	public YFCDocument getConfigurationForOrganization(String orgCode, String appModuleId) {
		return null;
	}

	/** Adds the attributes of a module to the configuration request; nothing by default. */
	protected void setConfigOrgAddlInputAttributes(YFCElement elem) {
	}

	/** Copies to the target the source's attributes it does not have yet. */
	public void inheritAttributes(YFCElement target, YFCElement source) {
		for (String name : source.getAttributes().keySet()) {
			// An empty attribute counts as missing, so the target's empty values are overwritten
			// too.
			if (YFCObject.isVoid(target.getAttribute(name))) {
				target.setAttribute(name, source.getAttribute(name));
			}
		}
	}

	/**
	 * The input of the form a node opens: the tree's organization and application, the node's
	 * attributes and the screen's ModifyFlag.
	 */
	protected YFCElement getModifyDetailsElement(YFCElement elemSelected, String formName) {
		YFCElement root = getTreeModelDocument().getDocumentElement();
		YFCElement elem = YFCDocument.createDocument(elemSelected.getNodeName()).getDocumentElement();
		elem.setAttributes(elemSelected.getAttributes());
		// The tree's OrganizationCode, else the screen's calling organization.
		elem.setAttribute("CallingOrganizationCode", root.getAttribute("OrganizationCode", getCallingOrganizationCode()));
		elem.setAttribute("ApplicationCode", root.getAttribute("ApplicationCode"));
		// The opened form may save only when this screen may.
		setModifyFlagOnAction(elem);
		return elem;
	}

	/** Copies to the output the element's attributes named with the prefix, the prefix taken off. */
	protected void setSelectionAttributes(YFCElement elem, YFCElement outElem, String attributePrefix) {
		for (String name : elem.getAttributes().keySet()) {
			// An attribute named exactly the prefix is skipped. With prefix "Sel", "SelItemID" is
			// copied as "ItemID".
			if (name.startsWith(attributePrefix) && name.length() > attributePrefix.length()) {
				outElem.setAttribute(name.substring(attributePrefix.length()), elem.getAttribute(name));
			}
		}
	}

	/** What tells the forms of two nodes apart: the node's name. */
	protected String getUniqueKeySuffix(YFCElement elem) {
		// Nodes of the same name share a key.
		return elem.getNodeName();
	}

	/** Opens the form of the selected node (its FormName). */
	public void doModify() {
		YFCElement selected = getSelectedElement();
		// A node with no FormName opens nothing.
		if (selected == null || YFCObject.isVoid(selected.getAttribute("FormName"))) {
			return;
		}
		YFCElement input = getModifyDetailsElement(selected, selected.getAttribute("FormName"));
		YCPScreenUtils.doModify(selected, getForm(), false, getUniqueKeySuffix(input), input);
	}
}
