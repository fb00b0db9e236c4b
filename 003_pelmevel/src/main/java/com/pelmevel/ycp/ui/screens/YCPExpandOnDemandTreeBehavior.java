package com.pelmevel.ycp.ui.screens;

import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.awt.event.ActionEvent;

import javax.swing.event.TreeExpansionEvent;

/**
 * The behaviour of a tree read one level at a time: a node whose children are not read yet
 * holds an APICallRequired child, and expanding it reads them (the screen's Details call on the
 * node) in its place.
 */
public class YCPExpandOnDemandTreeBehavior extends YCPTreeBehavior {

	public static final String API_CALL_REQUIRED = "APICallRequired";

	/** Whether the children of the node last expanded were read on demand. */
	protected boolean boolAPICallRequired;

	/** Marks the node as one whose children are read when it is expanded. */
	public void createAPICallRequiredElement(YFCElement element) {
		if (element.getChildElement(API_CALL_REQUIRED) == null) {
			element.createChild(API_CALL_REQUIRED);
		}
	}

	public void treeWillExpandPerformed(TreeExpansionEvent e) {
		YFCElement node = (YFCElement) e.getPath().getLastPathComponent();
		YFCElement marker = node.getChildElement(API_CALL_REQUIRED);
		// Set on every expansion: false when the node's children were already read.
		boolAPICallRequired = marker != null;
		if (marker == null) {
			return;
		}
		// The marker goes before the call, so the node is read once; if the call returns nothing
		// it stays without children.
		node.removeChild(marker);
		YFCDocument in = YFCDocument.createDocument(node.getNodeName());
		// Only the node's attributes are sent, not its children.
		in.getDocumentElement().setAttributes(node.getAttributes());
		YFCDocument out = getChildList(in);
		if (out != null) {
			for (YFCElement child : out.getDocumentElement().getChildren()) {
				// MasterData in the output does not become a tree node.
				if (!"MasterData".equals(child.getNodeName())) {
					YFCElement imported = node.importNode(child);
					prepareNodeForInsertIntoTree(imported);
				}
			}
		}
		// Shows the tree again with the new children.
		setData();
	}

	/** The children of the node the input stands for: the screen's Details call on it. */
	public YFCDocument getChildList(YFCDocument document) {
		return getScreenManager().callDetailActionAPI("Details", document);
	}

	/** Saves a copy of the selected node as a new record (the screen's CreateNew form). */
	public void btnSaveAsActionPerformed(ActionEvent ev) {
		YFCElement selected = getSelectedElement();
		if (selected != null) {
			YFCElement copy = YFCDocument.createDocument(selected.getNodeName()).getDocumentElement();
			copy.setAttributes(selected.getAttributes());
			// The copy carries ActionSaveAs="Y" and the node's attributes only, not its children.
			copy.setAttribute("ActionSaveAs", "Y");
			performActionFromTemplate("CreateNew", copy);
		}
	}
}
