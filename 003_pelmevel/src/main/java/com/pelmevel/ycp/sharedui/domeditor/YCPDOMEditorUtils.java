package com.pelmevel.ycp.sharedui.domeditor;

import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.ArrayList;
import java.util.List;

/**
 * The XML the document editor edits: every element of a master XML, those the current XML leaves
 * out marked deleted (Deleted="Y" in the editor's own attribute), with the current XML's values.
 */
public class YCPDOMEditorUtils {

	/** The editor's mark of an element left out. */
	public static final String DELETED = "YCPDOMEditorDeleted";

	/** The master XML with the current XML's values, the elements the current one lacks marked deleted. */
	public static YFCDocument mergeXMLForEditing(YFCElement master, YFCElement current) {
		// Edits go to a document built from master's text, not to master itself.
		YFCDocument doc = YFCDocument.getDocumentFor(master.toString());
		merge(doc.getDocumentElement(), current);
		return doc;
	}

	private static void merge(YFCElement edit, YFCElement current) {
		if (current == null) {
			// Once current is null it stays null for every descendant, so a missing element's
			// whole subtree is marked deleted.
			edit.setAttribute(DELETED, "Y");
		} else {
			edit.setAttributes(current.getAttributes());
		}
		for (YFCElement child : edit.getChildren()) {
			merge(child, current == null ? null : current.getChildElement(child.getNodeName()));
		}
	}

	/** The edited XML without the elements marked deleted and without the marks. */
	public static YFCDocument extractEditedXML(YFCElement edited) {
		YFCDocument doc = YFCDocument.getDocumentFor(edited.toString());
		extract(doc.getDocumentElement());
		return doc;
	}

	private static void extract(YFCElement elem) {
		// The element passed in is never removed, only its marked children; a marked root stays,
		// with its mark dropped.
		elem.removeAttribute(DELETED);
		// Marked children are collected and removed after the loop, so the child list is not
		// changed while it is walked. Their subtrees are not visited.
		List<YFCElement> deleted = new ArrayList<YFCElement>();
		for (YFCElement child : elem.getChildren()) {
			if ("Y".equals(child.getAttribute(DELETED))) {
				deleted.add(child);
			} else {
				extract(child);
			}
		}
		for (YFCElement child : deleted) {
			elem.removeChild(child);
		}
	}
}
