package com.pelmevel.ycp.ui.screens.util;

import com.pelmevel.yfc.dom.YFCElement;

import java.awt.Font;
import java.util.Map;

/**
 * The style sheet of the network map: a rule for the map, one for each node type and one for
 * each relationship type (its link's curvature from the map given), in the locale's font.
 */
public class YCPCSSManager {

	public static String createStyleSheetString(String localeCode, YFCElement attributes, Map curvatureMap) {
		Font font = YCPFontManager.getFont(localeCode, false);
		StringBuilder sb = new StringBuilder();
		sb.append("SDM {\n  Map : \"").append(attributes.getAttribute("MapFile")).append("\";\n}\n");
		sb.append("node {\n  label : \"@").append(attributes.getAttribute("NodeName")).append("\";\n  toolTipText : \"@")
				.append(attributes.getAttribute("NodeToolTipText")).append("\";\n  font : \"").append(font.getFontName())
				.append("-").append(font.getSize()).append("\";\n}\n");
		for (YFCElement list : attributes.getChildren()) {
			for (YFCElement type : list.getChildren()) {
				sb.append(rule(type, curvatureMap));
			}
		}
		return sb.toString();
	}

	private static String rule(YFCElement type, Map curvatureMap) {
		StringBuilder sb = new StringBuilder();
		// The rule is keyed by RelationshipTypeID, and NodeType is given as the second argument
		// for types that have no RelationshipTypeID.
		String id = type.getAttribute("RelationshipTypeID", type.getAttribute("NodeType"));
		sb.append(type.getNodeName()).append("[id=\"").append(id).append("\"] {\n");
		for (Map.Entry<String, String> a : type.getAttributes().entrySet()) {
			sb.append("  ").append(a.getKey()).append(" : \"").append(a.getValue()).append("\";\n");
		}
		// On update curvatureMap is null, so a rule rebuilt there carries no curvature line.
		Object curvature = curvatureMap == null ? null : curvatureMap.get(id);
		if (curvature != null) {
			sb.append("  curvature : ").append(curvature).append(";\n");
		}
		return sb.append("}\n").toString();
	}

	/** The style sheet with the rule of the element's type replaced by (or added as) its rule now. */
	public static String updateStyleSheetString(String styleSheet, YFCElement element) {
		String newRule = rule(element, null);
		// The head is the selector up to the brace. For node name NodeType and id A, it is
		// 'NodeType[id="A"] '.
		String head = newRule.substring(0, newRule.indexOf('{'));
		int start = styleSheet.indexOf(head);
		if (start < 0) {
			// No rule with this head exists yet, so the new one is added at the end.
			return styleSheet + newRule;
		}
		// The old rule runs up to the first "}\n" after its head, which is the same ending rule()
		// gives every rule.
		int end = styleSheet.indexOf("}\n", start) + 2;
		return styleSheet.substring(0, start) + newRule + styleSheet.substring(end);
	}
}
