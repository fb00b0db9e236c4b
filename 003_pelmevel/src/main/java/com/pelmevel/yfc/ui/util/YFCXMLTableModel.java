/*
 * Rebuilds the row list from the root's children on every call, so getRowCount, getValueAt and
 * setValueAt each walk the children afresh and see changes made to the document elsewhere; no row
 * list is cached. A null rowName keeps every child, and a null root gives no rows.
 */
package com.pelmevel.yfc.ui.util;

import com.pelmevel.yfc.dom.YFCElement;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * A table over an XML list: each child element of the root (of the row name, when one is given)
 * is a row, each column an attribute of it. Edits are written into the row elements.
 */
public class YFCXMLTableModel extends AbstractTableModel {

	private final YFCElement root;

	private final String rowName;

	private final String[] attributes;

	/**
	 * Indexed by column in getColumnName, so it needs at least as many entries as attributes.
	 */
	private final String[] titles;

	/**
	 * False until setEditable(true); it holds for every cell alike.
	 */
	private boolean editable;

	public YFCXMLTableModel(YFCElement root, String rowName, String[] attributes, String[] titles) {
		this.root = root;
		this.rowName = rowName;
		this.attributes = attributes;
		this.titles = titles;
	}

	public YFCElement getRootElement() {
		return root;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public List<YFCElement> getRows() {
		List<YFCElement> rows = new ArrayList<YFCElement>();
		if (root != null) {
			for (YFCElement child : root.getChildren()) {
				if (rowName == null || rowName.equals(child.getNodeName())) {
					rows.add(child);
				}
			}
		}
		return rows;
	}

	public YFCElement getRowElement(int row) {
		List<YFCElement> rows = getRows();
		// An index out of range gives null rather than throwing: with three rows, row 3 or -1
		// yields null.
		return row >= 0 && row < rows.size() ? rows.get(row) : null;
	}

	public int getRowCount() {
		return getRows().size();
	}

	public int getColumnCount() {
		return attributes.length;
	}

	public String getColumnName(int column) {
		return titles[column];
	}

	public Object getValueAt(int row, int column) {
		YFCElement elem = getRowElement(row);
		return elem == null ? null : elem.getAttribute(attributes[column]);
	}

	public boolean isCellEditable(int row, int column) {
		return editable;
	}

	public void setValueAt(Object value, int row, int column) {
		YFCElement elem = getRowElement(row);
		if (elem != null) {
			// A null value is stored as the empty string.
			elem.setAttribute(attributes[column], value == null ? "" : value.toString());
			fireTableCellUpdated(row, column);
		}
	}
}
