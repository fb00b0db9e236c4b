/*
 * Merges an old and a new XML document into a fresh document shaped by a template tree. For each
 * template element, a result element is built by copying the old attributes and then the new ones.
 * Template elements that carry attributes are repeating lists: their attributes form key groups
 * that pair old children with new ones, and unpaired new children are added afterwards. When the
 * pair carries Action or Operation, adjustXMLforAction works out the combined value. A CREATE
 * followed by a removal drops the element and its whole subtree. If either document is null the
 * other is returned as is, so the template is read only when both exist.
 */
package com.pelmevel.ysc.business;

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

public class YSCInputXMLMerger {
	
    private static YFCLogCategory cat = YFCLogCategory.instance(YSCInputXMLMerger.class);
    
    public static YFCDocument mergeXMLs(YFCDocument oldXML, YFCDocument newXML, YFCDocument templateXML) {
        
    	YFCDocument template = templateXML;
        
    	cat.beginTimer("mergeXMLs");
		try {
	        if(cat.isDebugEnabled()) {
	            cat.debug("Old XML:");
	            cat.debug(oldXML);
	            cat.debug("New XML:");
	            cat.debug(newXML);
	        }
	        
	        if(oldXML == null) return newXML;
	        if(newXML == null) return oldXML;
	        
	        YFCDocument resultXML = YFCDocument.createDocument();
	        
	        YFCElement eNewXML = newXML.getDocumentElement();
	        YFCElement eOldXML = oldXML.getDocumentElement();
	        
	        YFCElement eTemplateXML = template.getDocumentElement();
	        // The new document has no root yet, so when the passed element is null,
	        // processXMLRecursively appends the merged root to the document itself.
	        processXMLRecursively(resultXML, resultXML.getDocumentElement(), eOldXML, eNewXML, eTemplateXML);
	        
	        if(cat.isDebugEnabled()) {
	            cat.debug("Merged XML:");
	            cat.debug(resultXML);
	        }
	                
	        return resultXML;
		} finally {
			cat.endTimer("mergeXMLs");
		}
    }
    
    /**
     * If mergeElement gives null, nothing is appended and the template subtree below is skipped.
     * That happens when neither side has an element of the template's name, or when the action
     * rule cancels the element. Otherwise each template child is handled either as a single child
     * or as a list.
     */
    private static void processXMLRecursively(YFCDocument resultXML, YFCElement eResultXML, 
            									YFCElement oldXML, YFCElement newXML, YFCElement templateXML) {
        YFCElement el = mergeElement(resultXML, templateXML.getNodeName(), oldXML, newXML);
        if(el == null)
            return;
        
        if(eResultXML == null && el != null)
            resultXML.appendChild(el);
        else
            eResultXML.appendChild(el);
        
        for (Iterator itr = templateXML.getChildren() ; itr.hasNext() ;) {
            YFCElement node = (YFCElement) itr.next();
            if(!isList(node)) {
                // A single, non-list template child pairs only the first child of that name from
                // each side. Any further children of that name are not carried into the result.
                YFCElement eOldElement = (YFCCommon.isVoid(oldXML)) ? null : oldXML.getChildElement(node.getNodeName());
                YFCElement eNewElement = (YFCCommon.isVoid(newXML)) ? null : newXML.getChildElement(node.getNodeName());
                processXMLRecursively(resultXML, el, eOldElement, eNewElement, node);
            } else {
                Iterator itrOldNodes = ((oldXML == null) ? (null) : (oldXML.getChildren()));
                YFCNodeList oColNewNodes = ((newXML == null) ? (null) : (newXML.getChildNodes()));
                List colMatchedNew = new ArrayList();
                
                // first check the oldxml if exists
                if(itrOldNodes != null && (newXML == null || !newXML.hasAttribute("Reset") || !newXML.getBooleanAttribute("Reset"))) {
	                // Every old child is walked whatever its name, but mergeElement ignores a side
	                // whose name differs from the template node, so children of other names
	                // produce nothing unless a same-named new match supplies them.
	                for(Iterator itrElementList = itrOldNodes ; itrElementList.hasNext() ; ) {
	                    YFCElement oldElement = (YFCElement) itrElementList.next();
	                    YFCElement newElement = findMatchingElement(node, oldElement, oColNewNodes);
	                    // Recording the match stops the second loop from adding that new child a
	                    // second time.
	                    if(newElement != null) colMatchedNew.add(newElement);
	                    // An old entry is merged with the new entry that matches on a key; new
	                    // entries without an old partner are then added on their own.
	                    processXMLRecursively(resultXML, el, oldElement, newElement, node);
	                }
                }
                
                // then check the new XML
                if(newXML != null) {
	                // When old entries were skipped or none matched, colMatchedNew is empty and
	                // every new child is added here.
	                for(Iterator itrNodes = newXML.getChildren() ; itrNodes.hasNext() ; ) {
	                    YFCElement newElement = (YFCElement) itrNodes.next();
	                    if(!colMatchedNew.contains(newElement))
	                        processXMLRecursively(resultXML, el, null, newElement, node);
	                }
                }
            }
        }
        
    }

    /**
     * Returns the first new element that matches on a key group. Non-element nodes such as text
     * are passed over by the instanceof check.
     */
    private static YFCElement findMatchingElement(YFCElement node, YFCElement oldElement, YFCNodeList colNewElement) {
        
        if(colNewElement != null) {
            for (Iterator itr = colNewElement.iterator(); itr.hasNext();) {
                Object obj = itr.next();
                if(obj != null && obj instanceof YFCElement) {
                    YFCElement newEl = (YFCElement)obj;
                    
                    if(isMatchedElements(node, oldElement, newEl))
                        return newEl;
                }
            }
        }
        
        return null;
    }
    
    /**
     * Two elements match if, for any one key group, every attribute in it is present on both sides
     * with equal values. For example, the template Key1="A" Key2="A" Alt="B" gives the groups Key1
     * with Key2, and Alt: the elements match if both Key1 and Key2 agree, or if Alt alone agrees.
     * An attribute missing on either side fails its group.
     */
    private static boolean isMatchedElements(YFCElement node, YFCElement oldElement, YFCElement newEl) {
        
        Map keys = YSCInputXMLMerger.getUniqueKeyMap(node);
        
        for (Iterator itr = keys.values().iterator(); itr.hasNext();) {
            List colAttributes = (List) itr.next();
            
            boolean isLKMatch = true;
            for (Iterator itrAttr = colAttributes.iterator(); itrAttr.hasNext();) {
                String sAttr = (String) itrAttr.next();
                if(!oldElement.hasAttribute(sAttr) || !newEl.hasAttribute(sAttr) ||
                        !YFCCommon.equals(oldElement.getAttribute(sAttr), newEl.getAttribute(sAttr))) {
                    isLKMatch = false;
                    break;
                }
            }
                
            if(isLKMatch)
                return true;
        }   
        
        return false;
    }
        
    private static Map getUniqueKeyMap(YFCElement template) {
        // Groups the template's attribute names by their value; each group forms one key.
        Map keys = new HashMap();
        for (Iterator itr = template.getAttributes().keySet().iterator(); itr.hasNext();) {
            String sAttrName = (String) itr.next();
            String sAttrValue = template.getAttribute(sAttrName);
            
            if(keys.containsKey(sAttrValue)) {
                List colKeys = (List) keys.get(sAttrValue);
                colKeys.add(sAttrName);
            } else {
                List colKeys = new ArrayList();
                colKeys.add(sAttrName);
                keys.put(sAttrValue, colKeys);
            }
        }
        
        return keys;
    }
     
    /**
     * Writes the combined Action, or Operation when neither side has Action, onto the merged
     * element. It returns false only for a CREATE followed by a removal, which makes mergeElement
     * drop the element. When either side is absent, or neither side has these attributes, nothing
     * is changed.
     */
    private static boolean adjustXMLforAction(YFCElement el, YFCElement oldXML, YFCElement newXML) {
        String sActionName = "";
        String sActionValue = "";
        
        if(YFCCommon.isVoid(oldXML) || YFCCommon.isVoid(newXML))
            return true;    // adding will not cause problem
            

        // Action takes precedence: once either side has it, Operation is not examined.
        if(oldXML.hasAttribute("Action") || newXML.hasAttribute("Action")) {
            sActionName = "Action";
            
            String sOldAction = oldXML.getAttribute("Action");
            String sNewAction = newXML.getAttribute("Action");
            
            // Equal values are taken first, so CREATE followed by CREATE stays CREATE. The
            // branches below can overwrite this value.
            if(YFCCommon.equals(sOldAction, sNewAction))
                sActionValue = sOldAction;
            
            
            // Comparisons ignore case. After CREATE, a MODIFY, a REPLACE_BUNDLE or no new value
            // keeps CREATE, while REMOVE or CANCEL cancels the element altogether.
            if("CREATE".equalsIgnoreCase(sOldAction)) {
                if("MODIFY".equalsIgnoreCase(sNewAction))
                    sActionValue = "CREATE";
                if("REPLACE_BUNDLE".equalsIgnoreCase(sNewAction))
                    sActionValue = "CREATE";
                else if("REMOVE".equalsIgnoreCase(sNewAction) || "CANCEL".equalsIgnoreCase(sNewAction))
                    return false;    
                else if(YFCCommon.isVoid(sNewAction))
                    sActionValue = "CREATE";
            } else if("MODIFY".equalsIgnoreCase(sOldAction)) {
                // After MODIFY, a CREATE, MODIFY or absent value keeps MODIFY, and any other value
                // such as REMOVE wins as given.
                if("CREATE".equalsIgnoreCase(sNewAction) || "MODIFY".equalsIgnoreCase(sNewAction))
                    sActionValue = "MODIFY";
                else if(YFCCommon.isVoid(sNewAction))
                    sActionValue = "MODIFY";
                else
                    sActionValue = sNewAction;
            } else if("REMOVE".equalsIgnoreCase(sOldAction)) {
                // REMOVE is final: whatever the new side says, the merged element keeps REMOVE.
                sActionValue = "REMOVE";
            } else if("REPLACE_BUNDLE".equalsIgnoreCase(sOldAction)) {
                if("CREATE".equalsIgnoreCase(sNewAction) || "MODIFY".equalsIgnoreCase(sNewAction))
                    sActionValue = "REPLACE_BUNDLE";    
                else if(YFCCommon.isVoid(sNewAction))
                    sActionValue = "REPLACE_BUNDLE";    
                else 
                    sActionValue = sNewAction;
            } else if(YFCCommon.isVoid(sOldAction)) {
                // With no old value, the new value is taken as it is.
                sActionValue = sNewAction;
            }
        } else if(oldXML.hasAttribute("Operation") || newXML.hasAttribute("Operation")) {
            // Mirrors the Action rules on Operation. Delete plays the role of REMOVE, and there is
            // no bundle case.
            sActionName = "Operation";
            
            String sOldAction = oldXML.getAttribute("Operation");
            String sNewAction = newXML.getAttribute("Operation");
            
            if(YFCCommon.equals(sOldAction, sNewAction))
                sActionValue = sOldAction;
            
            
            if("CREATE".equalsIgnoreCase(sOldAction)) {
                if("MODIFY".equalsIgnoreCase(sNewAction))
                    sActionValue = "CREATE";
                else
                    if("Delete".equalsIgnoreCase(sNewAction))
                        return false;    
                    else if(YFCCommon.isVoid(sNewAction))
                        sActionValue = "CREATE";
            } else if("MODIFY".equalsIgnoreCase(sOldAction)) {
                if("CREATE".equalsIgnoreCase(sNewAction) || "MODIFY".equalsIgnoreCase(sNewAction))
                    sActionValue = "MODIFY";
                else if(YFCCommon.isVoid(sNewAction))
                    sActionValue = "MODIFY";
                else
                    sActionValue = sNewAction;
            } else if("Delete".equalsIgnoreCase(sOldAction)) {
                sActionValue = "Delete";    
            } else if(YFCCommon.isVoid(sOldAction)) {
                sActionValue = sNewAction;
            }
        } else {
            return true;
        }
        
        
        // This overrides the value mergeElement copied from the two sides.
        el.setAttribute(sActionName, sActionValue);
        
        return true;
    }
    
    /**
     * Any attribute on a template element marks it as a list, and those same attributes supply the
     * key groups for matching.
     */
    private static boolean isList(YFCElement node) {
        return (!node.getAttributes().isEmpty());
    }

    /**
     * The result element takes the template's name. Attributes are applied from old and then from
     * new, so new is applied last. A side whose element name differs from the template's
     * contributes nothing.
     */
    private static YFCElement mergeElement(YFCDocument resultXML, String name, YFCElement oldXML, YFCElement newXML) {
        YFCElement el = resultXML.createElement(name);
        boolean isFound = false;
        
        if(!YFCCommon.isVoid(oldXML) && YFCCommon.equals(oldXML.getNodeName(), name)) {
            el.setAttributes(oldXML.getAttributes());
            isFound = true;
        }
        
        if(!YFCCommon.isVoid(newXML) && YFCCommon.equals(newXML.getNodeName(), name)) {
            el.setAttributes(newXML.getAttributes());
            isFound = true;
        }
        
        if(!isFound) return null;
        
        if(!adjustXMLforAction(el, oldXML, newXML))
            isFound = false;
        
        if(isFound)
            return el;
        else
            return null;
    }
}
