package com.pelmevel.ycp.ui.screens.util;

import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.ui.util.XMLPeon;

import java.util.Map;

/**
 * Edits a list of values of a record in a popup: each list (by its binding path) has its popup
 * form, and the list's ListOfValues attribute shows its values (the value attribute of its
 * entries) joined by commas.
 */
public class YCPAttrPopupUtil {

	private final Map popupForms;

	private final YFCElement model;

	private YFCPanel form;

	private String valueAttribute;

	/**
	 * popupForms maps a list's binding path to the id of its popup form.
	 */
	public YCPAttrPopupUtil(Map popupForms, YFCElement model) {
		this.popupForms = popupForms;
		this.model = model;
	}

	public void setForm(YFCPanel form) {
		this.form = form;
	}

	public void setValueAttribute(String valueAttribute) {
		this.valueAttribute = valueAttribute;
	}

	/** The values of the list's entries, joined by commas. */
	public String prepareValueList(YFCElement list) {
		StringBuilder sb = new StringBuilder();
		for (YFCElement entry : list.getChildren()) {
			String value = entry.getAttribute(valueAttribute);
			if (value != null && value.length() > 0) {
				// Missing and empty values are skipped, and a comma goes only between values. For
				// entries "a", "", "b" the result is "a,b".
				sb.append(sb.length() == 0 ? "" : ",").append(value);
			}
		}
		return sb.toString();
	}

	/** Opens the popup of the list at the path on it, then shows the list's values again. */
	public void showAttrPopup(String path, String entryName) {
		YFCElement list = new XMLPeon(path).getElement(model);
		list.setAttribute("EntryName", entryName);
		// A path with no entry in popupForms passes a null form id.
		YFCPanel popup = form.getFrame().newForm((String) popupForms.get(path), list);
		form.getFrame().showDialog(popup);
		// Recomputed after showDialog returns, from the list's entries as they are then.
		list.setAttribute("ListOfValues", prepareValueList(list));
		form.setModel(form.getModel());
	}
}
