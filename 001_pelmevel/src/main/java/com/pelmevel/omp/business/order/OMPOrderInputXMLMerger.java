package com.pelmevel.omp.business.order;

import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class is used to merge two xml, the new xml and existing xml, guided by a
 * template document.
 * 
 * Assumption: The template document will have all the necessary information.
 */
public class OMPOrderInputXMLMerger {
	private static YFCLogCategory cat = YFCLogCategory.instance(OMPOrderInputXMLMerger.class);
	
	/**
	 * Creates a resultant merged document out of old and new documents by merging the 
	 * changes.
	 * 
	 * It checks the documents against template document, which specifies the list of elements 
	 * that requires merging i.e., matching criteria are applied against elements for which template will be specified.
	 * 
	 * @param  oldXML -- the old document to be merged. 
	 * @param  newXML -- the new document to be merged.
	 * @param  templateXML -- template for merging criteria.
	 * @return YFCDocument -- The merged document, if any one of the document is null, it returns other document as there 
	 * is no need to merge.
	 * */
	public static YFCDocument mergeXMLs (YFCDocument oldXML, YFCDocument newXML, YFCDocument templateXML){
		cat.beginTimer("mergeXMLs");
		try {
			if (cat.isDebugEnabled()) {
				cat.debug("Old XML:");
				cat.debug(oldXML);
				cat.debug("New XML:");
				cat.debug(newXML);
			}
			
			// Returning the other input unmerged means the template is not applied at all when one
			// side is missing.
			if(oldXML == null)
			{
				return newXML;
			}
			else if ( newXML == null ) 
			{
				return oldXML;
			}
			YFCDocument resultXML = YFCDocument.createDocument();
			
			YFCElement eNewXML = newXML.getDocumentElement();
			
			YFCElement eOldXML = oldXML.getDocumentElement();
			
			// templateXML must not be null; only the old and new documents are checked for null
			// above.
			YFCElement eTemplateXML = templateXML.getDocumentElement();
			
			processXMLRecursively(resultXML, resultXML.getDocumentElement(), eOldXML, eNewXML, eTemplateXML);
			if (cat.isDebugEnabled()) {
				cat.debug("Merged XML:");
				cat.debug(resultXML);
			}
			return resultXML;
		} finally {
			cat.endTimer("mergeXMLs");
		}
	}
	/**
	 * This is the actual merging logic. It traverses the template hierarchy. If the tag of the current level of
	 * template refers to a list, then all the items of old document are searched across the new document. If a
	 * common item (matching on any group of key attributes from the template tag) is found, it is removed from the
	 * new document and both items are traversed at lower level, otherwise only old item is traversed; after that all
	 * the new items which are not yet traversed are traversed against an empty old item. In case of non list element,
	 * children are traversed recursively.
	 * 
	 * @param resultXML - The resultant XML to be build.
	 * @param eResultXML - The parent element in the result document, null for the root.
	 * @param oldXML - The old XML element.
	 * @param newXML - The new XML element.
	 * @param templateXML - The template structure which specifies differentiating attributes.
	 */
	private static void processXMLRecursively(YFCDocument resultXML, YFCElement eResultXML, YFCElement oldXML, YFCElement newXML,
			YFCElement templateXML) {

		// A null result means neither side had the template's node name, or the action merge
		// dropped the element. Its whole subtree is then skipped.
		YFCElement el = mergeElement(resultXML, templateXML.getNodeName(), oldXML, newXML);
		if(el == null) 
			return ;
		// A null parent occurs only for the root, and the merged root becomes the document element
		// of resultXML.
		if ( eResultXML == null && el != null )
		{
			resultXML.appendChild(el);
		}
		else
		{
			eResultXML.appendChild(el);
		}
		Iterator itr = templateXML.getChildren();
		while (itr.hasNext()) 
		{
		   YFCElement node = (YFCElement) itr.next();
		   if(!isList(node))
		   {
			   // A non-list template child pairs the first same-named child of each side. Either
			   // side may be null, and the merge then copies the other side.
			   YFCElement eOldElement = YFCCommon.isVoid(oldXML)?null:oldXML.getChildElement(node.getNodeName());
			   YFCElement eNewElement = YFCCommon.isVoid(newXML)?null:newXML.getChildElement(node.getNodeName());
			   processXMLRecursively(resultXML, el, eOldElement, eNewElement, node);
		   }
		   else{
			   Iterator itrOldNodes = (oldXML == null)?null:oldXML.getChildren();
			   YFCNodeList oColNewNodes = (newXML == null)?null:newXML.getChildNodes();
			   // Old children are matched only when the new element carries no Reset attribute or
			   // Reset is false. If Reset is true, old list items are skipped and only the new
			   // items below are written.
			   if(itrOldNodes != null && (newXML == null || !newXML.hasAttribute("Reset") || !newXML.getBooleanAttribute("Reset") ))
			   {
				   Iterator itrElementList = itrOldNodes;
				   while(itrElementList.hasNext())
				   {
					   YFCElement oldElement =  (YFCElement)itrElementList.next();
					   // If several new items match the same old item, only the first one found is
					   // paired with it.
					   YFCElement newElement = findMatchingElement(node, oldElement, oColNewNodes);
					   // Removing the matched item from the new element means the loop at 128
					   // visits only new items that nothing matched. It also means later old items
					   // cannot match the same new item. This mutates the caller's newXML
					   // document.
					   if(newElement != null) newXML.removeChild(newElement);
					   processXMLRecursively(resultXML, el, oldElement, newElement, node);
				   }
			   }
			   if(newXML != null)
			   {
				   // Every new item left over after matching is merged against a null old element,
				   // so it is copied as it stands.
				   Iterator itrNodes = newXML.getChildren();
				   while(itrNodes.hasNext())
				   {
					   YFCElement newElement =  (YFCElement)itrNodes.next();
					   processXMLRecursively(resultXML, el, null, newElement, node);
				   }
			   }
		   }
		}
	}
	/**
	 * This function finds the element corresponding to old element from new element collection, based upon attributes. 
	 * If multiple new elements match, the first one is returned. 
	 * 
	 * @param node - The template structure.
	 * @param oldElement - The old element.
	 * @param colNewElement - The new element collection.
	 * @return YFCElement - The new element corresponding to old element, or null.
	 */
	private static YFCElement findMatchingElement(YFCElement node, YFCElement oldElement, YFCNodeList colNewElement) {
		if(colNewElement != null)
		{
			Iterator itr = colNewElement.iterator();
			
			while(itr.hasNext())
			{
				Object obj = itr.next();
				if(obj != null && obj instanceof YFCElement)
				{
					YFCElement newEl  = (YFCElement)obj;
					if(YFCCommon.equals(newEl.getNodeName(), node.getNodeName())
							&& YFCCommon.equals(oldElement.getNodeName(), node.getNodeName())
							&& isMatchedElements(node, oldElement, newEl))
						return newEl;
				}
			}
		}
		return null;
	}
	/**
	 * This function checks whether an element represents the same operation hence can be merged.
	 * 
	 * @param node - The tree structure.
	 * @param oldElement - The old element to be checked.
	 * @param newEl - The new element to be checked.
	 * @return boolean - True if it represents same operation.
	 */
	private static boolean isMatchedElements(YFCElement node, YFCElement oldElement, YFCElement newEl) {
		// Template attributes that share the same value form one key group. For example,
		// OrderLineKey="1" PrimeLineNo="2" SubLineNo="2" gives two groups: {OrderLineKey} and
		// {PrimeLineNo, SubLineNo}.
		Map keys = getUniqueKeyMap(node);
		Iterator itr = keys.values().iterator();
		while(itr.hasNext()) {
			List colAttributes = (List)itr.next();
			Iterator itrAttr = colAttributes.iterator();
			boolean isLKMatch = true;
			while(itrAttr.hasNext()) {
				String sAttr = (String)itrAttr.next();
				// All attributes in one group must be present on both elements and equal. A single
				// failing group does not decide the result; any group that fully matches is
				// enough.
				if(!oldElement.hasAttribute(sAttr) || !newEl.hasAttribute(sAttr) || !YFCCommon.equals(oldElement.getAttribute(sAttr),newEl.getAttribute(sAttr))) {
					isLKMatch = false;
					break;
				}
			}
			if(isLKMatch)
			{
				// Groups are tried in HashMap order, but the order does not change the outcome
				// because any full match returns true.
				return true;
			}
		}
		return false;
	}
	/**
	 * This method groups the attributes in the template structure; all the attributes with same values are clubbed into one list
	 * 
	 * @param template - The template
	 * @return Map - The Map with attribute value as key and list of attribute names as value.
	 */
	private static Map getUniqueKeyMap(YFCElement template) {
		Map keys = new HashMap();
		Iterator itr = template.getAttributes().keySet().iterator();
		while (itr.hasNext()) 
		{
		   String sAttrName = (String) itr.next();
		   String sAttrValue = template.getAttribute(sAttrName);
		   
		   // Attribute names collect under their template value, so duplicate values merge into
		   // one list rather than overwriting each other.
		   if(keys.containsKey(sAttrValue))
		   {
			   List colKeys = (List)keys.get(sAttrValue);
			   colKeys.add(sAttrName);
		   }
		   else{
			   List colKeys = new ArrayList();
			   colKeys.add(sAttrName);
			   keys.put(sAttrValue,colKeys);
		   }
		}
		
		return keys;
	}

	/**
	 * After the two elements are matched, the Action (or Operation) attribute of the merged element is set
	 * to the result of combining the old and new values.
	 * 
	 * @param el - The element to be written into result document.
	 * @param oldXML - The old element.
	 * @param newXML - The new element.
	 * @return boolean - false if the element was created and then removed, cancelled or deleted, so it is dropped.
	 */
	private static boolean adjustXMLforAction(YFCElement el, YFCElement oldXML, YFCElement newXML) 
	{
		String sActionName = "";
		String sActionValue = "";
		
		// When only one side exists, its Action or Operation attribute stays exactly as copied in
		// mergeElement.
		if(YFCCommon.isVoid(oldXML) || YFCCommon.isVoid(newXML))
		{
			return true;
		}
		else if(oldXML.hasAttribute("Action") || newXML.hasAttribute("Action"))
		{
			sActionName = "Action";
			String sOldAction = oldXML.getAttribute("Action");
			String sNewAction = newXML.getAttribute("Action");
			// Equal values are kept unless a rule below overrides them. A pair that no rule
			// covers, such as CREATE followed by an unknown value, writes an empty value when the
			// two differ.
			if(YFCCommon.equals(sOldAction, sNewAction))
			{
				sActionValue = sOldAction;
			}
			if("CREATE".equalsIgnoreCase(sOldAction))
			{
				if("MODIFY".equalsIgnoreCase(sNewAction) || 
							"REPLACE_BUNDLE".equalsIgnoreCase(sNewAction) || 
							YFCCommon.isVoid(sNewAction))
				{
					sActionValue = "CREATE";
				}
				else if("REMOVE".equalsIgnoreCase(sNewAction) || 
						"CANCEL".equalsIgnoreCase(sNewAction))
				{
					// An item created and then removed or cancelled within the same merge is
					// dropped, and so is its subtree.
					return false;
				}
			}
			else if("MODIFY".equalsIgnoreCase(sOldAction) || 
							YFCCommon.isVoid(sOldAction))
			{
				if("CREATE".equalsIgnoreCase(sNewAction) || 
						"MODIFY".equalsIgnoreCase(sNewAction) || 
							YFCCommon.isVoid(sNewAction))
				{
					sActionValue = "MODIFY";
				}
				else
				{
					sActionValue = sNewAction;
				}
			}
			else if("REMOVE".equalsIgnoreCase(sOldAction))
			{
				sActionValue = "REMOVE";
			}
			else if("CANCEL".equalsIgnoreCase(sOldAction))
			{
				sActionValue = "CANCEL";
			}
			else if("REPLACE_BUNDLE".equalsIgnoreCase(sOldAction) )
			{
				if("CREATE".equalsIgnoreCase(sNewAction) || 
						"MODIFY".equalsIgnoreCase(sNewAction) || 
									YFCCommon.isVoid(sNewAction))
				{
					sActionValue = "REPLACE_BUNDLE";
				}
				else
				{
					sActionValue = sNewAction;
				}
			}
		}
		else if(oldXML.hasAttribute("Operation") || newXML.hasAttribute("Operation"))
		{
			sActionName = "Operation";
			String sOldAction = oldXML.getAttribute("Operation");
			String sNewAction = newXML.getAttribute("Operation");
			if(YFCCommon.equals(sOldAction, sNewAction))
			{
				sActionValue = sOldAction;
			}
			if("CREATE".equalsIgnoreCase(sOldAction))
			{
				if("MODIFY".equalsIgnoreCase(sNewAction) || 
							YFCCommon.isVoid(sNewAction))
				{
					sActionValue = "CREATE";
				}
				else if("Delete".equalsIgnoreCase(sNewAction))
				{
					return false;
				}
			}
			else if("MODIFY".equalsIgnoreCase(sOldAction) || 
					YFCCommon.isVoid(sOldAction))
			{
				if("CREATE".equalsIgnoreCase(sNewAction) || 
						"MODIFY".equalsIgnoreCase(sNewAction) || 
							YFCCommon.isVoid(sNewAction))
				{
					sActionValue = "MODIFY";
				}
				else
				{
					sActionValue = sNewAction;
				}
			}
			else if("Delete".equalsIgnoreCase(sOldAction))
			{
				sActionValue = "Delete";
			}
		}
		else
		{
			//Donot create attribute in the merging element.
			return true;
		}
		// This overwrites whatever action attribute the new element's attributes set in
		// mergeElement.
		el.setAttribute(sActionName, sActionValue);
		return true;
	}
	/**
	 * This function checks whether template element represents a list or not by checking whether it has
	 * any attribute or not
	 * 
	 *@param node - The node to be checked against.
	 *@return true, if the template element has attributes.
	 */
	private static boolean isList(YFCElement node) {
		// A template element with any attribute is treated as a repeating list whose attributes
		// are match keys. An element without attributes is treated as a single child.
		return !node.getAttributes().isEmpty();
	}
	/**
	 * This method create an element of specified name by merging attributes of oldXML and newXML. 
	 * Attributes of the new element are applied after those of the old one.
	 * 
	 * @param resultXML - The resultant XML.
	 * @param name - The name of the element to be created.
	 * @param oldXML - The old element.
	 * @param newXML - The new element.
	 * @return the merged element, or null if neither element has the name or the merged action drops it.
	 */
	private static YFCElement mergeElement(YFCDocument resultXML, String name, YFCElement oldXML, YFCElement newXML) {
		YFCElement el = resultXML.createElement(name);
		boolean isFound = false;
		// An element whose name differs from the template's name does not contribute, even if it
		// is non-null.
		if(!YFCCommon.isVoid(oldXML) && YFCCommon.equals(oldXML.getNodeName(), name))
		{
			// The old attributes are applied first, so any attribute present on both sides takes
			// the new value below.
			el.setAttributes(oldXML.getAttributes());
			isFound = true;
		}
		if(!YFCCommon.isVoid(newXML) && YFCCommon.equals(newXML.getNodeName(), name))
		{
			el.setAttributes(newXML.getAttributes());
			isFound = true;
		}
		if(!isFound)
		{
			return null;
		}
		else if(!adjustXMLforAction(el, oldXML, newXML))
		{
			isFound = false;
		}
		
		return isFound?el:null;
	}
}
