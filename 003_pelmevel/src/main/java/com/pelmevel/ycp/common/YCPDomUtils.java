package com.pelmevel.ycp.common;

import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Helpers on XML elements: paths of the form xml:/Root/Child/@Attribute, and the conversion
 * between a list of child elements (each naming a field and its value) and attributes of one
 * element, as the configuration screens bind them.
 */
public class YCPDomUtils
{
	private static final String PATH_PREFIX = "xml:";

	/**
	 * Only reads: missing elements are never created here.
	 */
	public static YFCElement getElementForPath(String sPath, YFCElement root)
	{
		return getElementForPath(sPath, root, false);
	}

	/**
	 * The element the path names, starting at the root (whose name the path's first step must
	 * match); with bCreate the missing elements are made. Null when there is none.
	 */
	public static YFCElement getElementForPath(String sPath, YFCElement root, boolean bCreate)
	{
		if (root == null || YFCObject.isVoid(sPath)) {
			return null;
		}
		String[] steps = getSteps(sPath);
		// The first step names the root itself: xml:/Order/Line/@Qty gives the steps Order and
		// Line, so Order must be the root's tag name.
		if (steps.length == 0 || !steps[0].equals(root.getTagName())) {
			return null;
		}
		YFCElement eCurrent = root;
		// Without bCreate a missing child ends the walk with null; with it each missing step is
		// made under the current element.
		for (int i = 1; i < steps.length && eCurrent != null; i++) {
			if (steps[i].startsWith("@")) {
				break;
			}
			eCurrent = eCurrent.getChildElement(steps[i], bCreate);
		}
		return eCurrent;
	}

	/**
	 * The value of the attribute the path ends in (.../@Name), or null.
	 */
	public static String getAttributeFromPath(YFCElement root, String sPath)
	{
		int iAt = sPath == null ? -1 : sPath.lastIndexOf("/@");
		if (iAt < 0) {
			return null;
		}
		// xml:/Order/Line/@Qty splits into the element path xml:/Order/Line and the attribute name
		// Qty. A path in the Line@Qty form has no /@ and gives null.
		YFCElement eElem = getElementForPath(sPath.substring(0, iAt), root);
		String sName = sPath.substring(iAt + 2);
		// An attribute the element lacks gives null rather than whatever getAttribute returns for
		// it.
		return eElem == null || !eElem.hasAttribute(sName) ? null : eElem.getAttribute(sName);
	}

	/**
	 * The first child of the name whose attribute has the value, or null.
	 */
	public static YFCElement getMatchingElement(YFCElement parent, String sChildName, String sAttrName, String sValue)
	{
		if (parent == null) {
			return null;
		}
		// Children are scanned in document order, and only the first match is returned.
		for (Iterator i = parent.getChildren(sChildName); i.hasNext();) {
			YFCElement eChild = (YFCElement) i.next();
			if (YFCObject.equals(eChild.getAttribute(sAttrName), sValue)) {
				return eChild;
			}
		}
		return null;
	}

	public static void convertElementsIntoAttributes(YFCElement target, YFCElement source, String sNameAttr,
			boolean bDescendants, String sValueAttr)
	{
		convertElementsIntoAttributes(target, source, sNameAttr, bDescendants, sValueAttr, false);
	}

	/**
	 * Each child of the source (each descendant with bDescendants) that has the name attribute
	 * becomes an attribute of the target: named by that attribute, with the value attribute's
	 * value. With bRemove the elements are removed.
	 */
	public static void convertElementsIntoAttributes(YFCElement target, YFCElement source, String sNameAttr,
			boolean bDescendants, String sValueAttr, boolean bRemove)
	{
		// Elements are gathered before any is removed, so removals made with bRemove cannot
		// disturb the walk over the children.
		List colElems = new ArrayList();
		collect(source, bDescendants, colElems);
		for (Iterator i = colElems.iterator(); i.hasNext();) {
			YFCElement eChild = (YFCElement) i.next();
			// Children without a name attribute are skipped and, even with bRemove, left in place.
			if (YFCObject.isVoid(eChild.getAttribute(sNameAttr))) {
				continue;
			}
			// When two children name the same attribute, the later one in collected order wins.
			target.setAttribute(eChild.getAttribute(sNameAttr), eChild.getAttribute(sValueAttr));
			if (bRemove) {
				eChild.getParentElement().removeChild(eChild);
			}
		}
	}

	/**
	 * The reverse of convertElementsIntoAttributes: each attribute of the element becomes a child
	 * with the name attribute set to the attribute's name and the value attribute to its value.
	 * With bRemove the attributes are removed; with bSkipVoid void values make no child.
	 */
	public static void convertAttributesIntoElements(YFCElement elem, String sNameAttr, String sChildName,
			String sValueAttr, boolean bRemove, boolean bSkipVoid)
	{
		Map<String, String> attributes = elem.getAttributes(true);
		for (Map.Entry<String, String> entry : attributes.entrySet()) {
			if (bSkipVoid && YFCObject.isVoid(entry.getValue())) {
				continue;
			}
			YFCElement eChild = elem.createChild(sChildName);
			eChild.setAttribute(sNameAttr, entry.getKey());
			eChild.setAttribute(sValueAttr, entry.getValue());
			if (bRemove) {
				elem.removeAttribute(entry.getKey());
			}
		}
	}

	/**
	 * For check box lists: each element of the base list whose key (base key attribute) the list
	 * element has as an attribute set to Y becomes a child of the list element, with the key
	 * attribute set to the key (and the value attribute, when named, to the attribute's value).
	 * With bReplace the list's children of that name and the key attributes are removed first;
	 * with bKeepAll every base element becomes a child.
	 */
	public static void convertAttributesIntoElements(YFCElement list, YFCElement baseList, String sKeyAttr,
			String sBaseKeyAttr, String sChildName, String sValueAttr, boolean bReplace, boolean bKeepAll)
	{
		if (list == null || baseList == null) {
			return;
		}
		if (bReplace) {
			// Copied first so the removals do not run against the live child iterator.
			List colOld = new ArrayList();
			for (Iterator i = list.getChildren(sChildName); i.hasNext();) {
				colOld.add(i.next());
			}
			for (Iterator i = colOld.iterator(); i.hasNext();) {
				list.removeChild((YFCElement) i.next());
			}
		}
		for (Iterator i = baseList.getChildren(); i.hasNext();) {
			String sKey = ((YFCElement) i.next()).getAttribute(sBaseKeyAttr);
			if (YFCObject.isVoid(sKey)) {
				continue;
			}
			// Read before the key attribute is removed below with bReplace.
			String sValue = list.getAttribute(sKey);
			// Example: list Node1=Y Node2=N with base keys Node1 and Node2 gives one child, keyed
			// Node1. With bKeepAll it gives two, and Node2's child gets N as its value.
			if (bKeepAll || "Y".equals(sValue)) {
				YFCElement eChild = list.createChild(sChildName);
				eChild.setAttribute(sKeyAttr, sKey);
				if (!YFCObject.isVoid(sValueAttr)) {
					eChild.setAttribute(sValueAttr, sValue);
				}
			}
			// Key attributes go whether checked or not, so the children alone record the
			// selection.
			if (bReplace) {
				list.removeAttribute(sKey);
			}
		}
	}

	/**
	 * The reverse for check box lists: for each element of the from list, the target gets an
	 * attribute named by its key (from key attribute), Y when the source has a child with that key
	 * (source key attribute) and N otherwise (nothing with bOnlySet); a named value attribute gives
	 * the value instead of Y. With bReplace the source's children are removed.
	 */
	public static void updateAttributesWithValues(YFCElement target, YFCElement source, YFCElement fromList,
			String sSourceKeyAttr, String sFromKeyAttr, boolean bReplace, String sValueAttr, boolean bOnlySet)
	{
		if (target == null || fromList == null) {
			return;
		}
		for (Iterator i = fromList.getChildren(); i.hasNext();) {
			String sKey = ((YFCElement) i.next()).getAttribute(sFromKeyAttr);
			if (YFCObject.isVoid(sKey)) {
				continue;
			}
			YFCElement eMatch = null;
			if (source != null) {
				// The first source child with the key is used; later ones with the same key are
				// ignored.
				for (Iterator j = source.getChildren(); j.hasNext() && eMatch == null;) {
					YFCElement eChild = (YFCElement) j.next();
					if (sKey.equals(eChild.getAttribute(sSourceKeyAttr))) {
						eMatch = eChild;
					}
				}
			}
			if (eMatch != null) {
				// Y marks a checked key; a named value attribute puts the matched child's value in
				// place of the Y.
				target.setAttribute(sKey, YFCObject.isVoid(sValueAttr) ? "Y" : eMatch.getAttribute(sValueAttr));
			} else if (!bOnlySet) {
				target.setAttribute(sKey, "N");
			}
		}
		// Source children are removed only after every key has been looked up in them.
		if (bReplace && source != null) {
			List colOld = new ArrayList();
			for (Iterator j = source.getChildren(); j.hasNext();) {
				colOld.add(j.next());
			}
			for (Iterator j = colOld.iterator(); j.hasNext();) {
				source.removeChild((YFCElement) j.next());
			}
		}
	}

	/**
	 * Sets the attribute the binding names (a path or a plain attribute name) on the element.
	 */
	public static void setTargetAttribute(YFCElement elem, String sBinding, String sValue)
	{
		if (sBinding != null && sBinding.contains("/@")) {
			int iAt = sBinding.lastIndexOf("/@");
			// The path part is made where missing. Its first step must be the element's tag name,
			// or nothing is set.
			YFCElement eTarget = getElementForPath(sBinding.substring(0, iAt), elem, true);
			if (eTarget != null) {
				eTarget.setAttribute(sBinding.substring(iAt + 2), sValue);
			}
		} else if (sBinding != null) {
			// A binding without /@ is taken as a plain attribute name of the element.
			elem.setAttribute(sBinding, sValue);
		}
	}

	/**
	 * An attribute name standing for a value that may not be one (a key of the children of
	 * the list element): the key attribute's name and the position of the child having the
	 * value, as KEYATTRIBUTE_N. Null when no child has it.
	 */
	public static String setDomSafeValue(YFCElement listElem, String sKeyAttribute, String sValue)
	{
		if (listElem == null) {
			return null;
		}
		int iIndex = 0;
		// The position counts every child from zero, not just those having the key: the third
		// child holding A/B for ItemID gives ItemID_2.
		for (Iterator i = listElem.getChildren(); i.hasNext(); iIndex++) {
			YFCElement eChild = (YFCElement) i.next();
			if (sValue != null && sValue.equals(eChild.getAttribute(sKeyAttribute))) {
				return sKeyAttribute + "_" + iIndex;
			}
		}
		return null;
	}

	/**
	 * The value an attribute name made by setDomSafeValue stands for: the key attribute of the
	 * child at its position. A name not made so is returned as it is.
	 */
	public static String getDomSafeValue(YFCElement listElem, String sSafeName, String sKeyAttribute)
	{
		String sPrefix = sKeyAttribute + "_";
		// A name not starting with the key attribute and _ was not made by setDomSafeValue and is
		// returned as it is.
		if (listElem == null || sSafeName == null || !sSafeName.startsWith(sPrefix)) {
			return sSafeName;
		}
		int iIndex;
		try {
			iIndex = Integer.parseInt(sSafeName.substring(sPrefix.length()));
		} catch (NumberFormatException e) {
			return sSafeName;
		}
		int iCurrent = 0;
		for (Iterator i = listElem.getChildren(); i.hasNext(); iCurrent++) {
			YFCElement eChild = (YFCElement) i.next();
			if (iCurrent == iIndex) {
				return eChild.getAttribute(sKeyAttribute);
			}
		}
		// A position past the last child, or a negative one, matches nothing and returns the name
		// unchanged.
		return sSafeName;
	}

	private static String[] getSteps(String sPath)
	{
		// xml:/Order/Line becomes Order/Line. Leading slashes are dropped so that the split gives
		// no empty first step.
		String s = sPath.startsWith(PATH_PREFIX) ? sPath.substring(PATH_PREFIX.length()) : sPath;
		while (s.startsWith("/")) {
			s = s.substring(1);
		}
		// the attribute a path ends in (Child@Attribute, as the forms bind, or Child/@Attribute) names no element
		if (s.indexOf('@') >= 0) {
			s = s.substring(0, s.indexOf('@'));
		}
		// Nothing left gives no steps, and getElementForPath then returns null. Order/ splits to
		// Order alone, since split drops trailing empty strings.
		return s.length() == 0 ? new String[0] : s.split("/");
	}

	private static void collect(YFCElement elem, boolean bDescendants, List colElems)
	{
		// Depth first: each child is listed before its own descendants, in document order.
		for (Iterator i = elem.getChildren(); i.hasNext();) {
			YFCElement eChild = (YFCElement) i.next();
			colElems.add(eChild);
			if (bDescendants) {
				collect(eChild, true, colElems);
			}
		}
	}
}
