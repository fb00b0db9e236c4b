package com.pelmevel.ycp.ui.screens.util;

import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.util.YFCUIUtils;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Draws the element nodes of a tree as their descriptors say: the node's label attribute, its
 * tool tip attribute, and the icon its icon attribute's value picks. A node of no descriptor shows
 * its Description, else its name.
 */
public class YCPDefaultTreeCellRendererForAttribute extends DefaultTreeCellRenderer {

	/** How the nodes of one element name are drawn. */
	public static class NodeDescriptor {

		private final String labelAttribute;

		private final boolean localized;

		private final String toolTipAttribute;

		private final String iconAttribute;

		private final Map iconMap;

		/**
		 * The attribute shown (a text key when localized), the attribute shown as the tool tip,
		 * and the attribute whose value picks the icon from the map.
		 */
		public NodeDescriptor(String labelAttribute, boolean localized, String toolTipAttribute, String iconAttribute,
				Map iconMap) {
			this.labelAttribute = labelAttribute;
			this.localized = localized;
			this.toolTipAttribute = toolTipAttribute;
			this.iconAttribute = iconAttribute;
			this.iconMap = iconMap;
		}
	}

	private final Map nodeMap;

	public YCPDefaultTreeCellRendererForAttribute(Map nodeMap) {
		// A null map means no descriptors, so every element node falls back to its Description.
		this.nodeMap = nodeMap == null ? new HashMap() : nodeMap;
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
			boolean leaf, int row, boolean hasFocus) {
		Component c = super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		// Values that are not elements, or a component that is not a label, are drawn as the
		// default renderer draws them.
		if (!(value instanceof YFCElement) || !(c instanceof JLabel)) {
			return c;
		}
		YFCElement elem = (YFCElement) value;
		JLabel label = (JLabel) c;
		NodeDescriptor d = (NodeDescriptor) nodeMap.get(elem.getNodeName());
		String text;
		if (d != null) {
			text = elem.getAttribute(d.labelAttribute);
			// When localized, the attribute holds a text key, and the shown text is its lookup.
			if (d.localized) {
				text = YFCUIUtils.getString(text);
			}
			label.setToolTipText(d.toolTipAttribute == null ? null : elem.getAttribute(d.toolTipAttribute));
			if (d.iconAttribute != null && d.iconMap != null) {
				Object icon = d.iconMap.get(elem.getAttribute(d.iconAttribute));
				// Only an Icon replaces the default icon. A missing attribute, a missing entry or
				// a non-Icon value leaves the icon as it is.
				if (icon instanceof Icon) {
					label.setIcon((Icon) icon);
				}
			}
		} else {
			text = elem.getAttribute("Description");
		}
		// When the text is void, as YFCObject.isVoid judges it, from either branch, the node shows
		// its element name looked up as a text key.
		label.setText(YFCObject.isVoid(text) ? YFCUIUtils.getString(elem.getNodeName()) : text);
		return c;
	}
}
