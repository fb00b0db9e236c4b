package com.pelmevel.ssi.utils.transform;

import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.ssi.utils.FileUtils;
import com.pelmevel.ssi.utils.Utils;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class Helper {

	private static final YFCLogCategory logger = YFCLogCategory.instance(Helper.class);

	private static final String IS_XML_GROUP = "IsXMLGroup";

	public static void main(String[] args) throws Exception {
		
		if (args.length < 2)
			throw new IllegalArgumentException("the directory and xml file prefix has to be passed.");			
		
		File dir = new File(args[0]);	
		if (!dir.isDirectory())
			throw new Exception(dir.getName() + " is not a directory");
		
		System.out.println("Testing getIndexXML");
		
		File[] fArr = dir.listFiles(FileUtils.getInstance().getStartsWithXMLFilter(args[1])); 
		
		for (File f :  fArr){
			YFCDocument indoc = FileUtils.getInstance().readInputXML(f);		
			System.out.println("\n====================================== " + f.getName());
			System.out.println("i/p XML : " + indoc);		
			YFCDocument doc = getIndexXML("Order", indoc);
			System.out.println("i/p to index : " + doc);
			System.out.println("--------------------------------------\n");
		}	
	}

	/**
	 * Tailors a copy of the input XML to the format of the index template. The following steps are performed in order:
	 * 1.) Tag-names are transformed to that of the Index Templates 
	 * 2.) Attributes that are not eligible for indexing are stripped out
	 * 3.) Empty XML elements are dropped     
	 * 
	 * @param indexName
	 * @param indexDoc
	 * 
	 * @return YFCDocument prepared for indexing
	 */
	public static YFCDocument getIndexXML(String indexName, YFCDocument indexDoc){
		
		// Works on a copy, so the caller's document is never modified by the tag renaming or by
		// the group merging done later.
		YFCDocument copyXML = indexDoc.getCopy();
		
		// Builds a new document that holds only template-eligible attributes; the later step then
		// merges groups and drops empty elements in place on that result.
		YFCElement outElem = readIndexXML(indexName, copyXML.getDocumentElement());
		
		outElem = getIndexCompatibleXML(indexName, outElem);
		
		return outElem.getOwnerDocument();
	}
	
	
	
	/**
	 * Tailors a copy of the input XML to the format of the index template. The following steps are performed in order:
	 * 1.) Tag-names are transformed to that of the Index Templates 
	 * 2.) Attributes that are not eligible for indexing are stripped out
	 * 3.) creates query based XML (ie it keeps From X / To X / X and X QryType attributes for querying system)     
	 * 
	 * @param indexName
	 * @param inXML
	 * 
	 * @return YFCDocument prepared for indexing
	 */
	public static YFCDocument readIndexXML(String indexName, YFCDocument inXML){
		
		YFCDocument copyXML = inXML.getCopy();
		YFCElement outElem = readIndexXML(indexName, copyXML.getDocumentElement());
		
		return outElem.getOwnerDocument();
	}
	
	/**
	 * Precondition: Utils.getIndexTemplate must return a template for indexName, since its node
	 * name and root element are read without a null check.
	 */
	private static YFCElement readIndexXML(String indexName, YFCElement inElem){

		logger.debug("i/p to [" + indexName + "] indexLookup is " + inElem);
		
		YFCDocument template = Utils.getIndexTemplate(indexName); 
		if (!YFCCommon.equals(template.getNodeName(), inElem.getNodeName())){
			//error
		}
		
		// Runs before the attribute walk so that the copied PaymentMethods and OrderLines children
		// are present when the template children are matched by name.
		performSpecialHandling(indexName, inElem);
		
		// The output root keeps the input's node name, not the template's, so a mismatched root
		// still yields a document with the input's name.
		YFCElement outElem = YFCDocument.createDocument(inElem.getNodeName()).getDocumentElement();
			
		getIndexableAttributes(template.getDocumentElement(), inElem, outElem);
		
		return outElem;
	}
	
	/**
	 * Maps an input child name to the wrapper element name the index template expects; each key's
	 * element is imported under its value.
	 */
	static Map<String, String> orderTransformMap;
	static{
		orderTransformMap = new HashMap<String, String>();
		orderTransformMap.put("PaymentMethod", "PaymentMethods"); 
		orderTransformMap.put("OrderLine", "OrderLines");
	}
	
	/**
	 * Applies only when indexName equals the order header XML name. The first matching child is
	 * imported under the wrapper; the original child stays in place and any further children of
	 * that name are not moved.
	 */
	private static void performSpecialHandling(String indexName, YFCElement inElem) {
		
		if (inElem != null && YFCCommon.equals(YFS_Order_HeaderDBHome.getInstance().getXMLName(), indexName)) {

			for (String nodeName : orderTransformMap.keySet()) {

				YFCElement childElem = inElem.getChildElement(nodeName);

				if (!YFCObject.isVoid(childElem)) {

					// Passing true creates the wrapper element when it is missing, so repeated
					// keys reuse one wrapper.
					YFCElement newChildElem = inElem.getChildElement(orderTransformMap.get(nodeName), true);
					newChildElem.importNode(childElem);
				}
			}
		}
	}

	/**
	 * Copies into outputElem only the attributes whose name, or whose name without a From or To
	 * prefix, appears on the template element at the same level, and then recurses into child
	 * elements the template names.
	 */
	private static void getIndexableAttributes(YFCElement templateElem, YFCElement inElem, YFCElement outputElem){
		
		Map<String, String> tplMap = templateElem.getAttributes();
		Map<String, String> inElemMap = inElem.getAttributes();
		
		
		YFCElement complexQueryElem = inElem.getChildElement("ComplexQuery");
		
		// A ComplexQuery child is copied whole, whatever the template says.
		if (!YFCCommon.isVoid(complexQueryElem))
			outputElem.appendChild(outputElem.importNode(complexQueryElem)); 
		
				
		//get all input attributes
		for (String attr : inElemMap.keySet()) {
						
			// input attribute is eligible for indexing
			if (tplMap.containsKey(attr)){
				
				handleAttributes(attr, attr, inElemMap, outputElem);
								
			}else{
				
				// we will check for From/To X / X
				String actAttr = null;
				
				// FromOrderDate and ToOrderDate both map to OrderDate, so range bounds are kept
				// whenever the template lists the base attribute.
				if (attr.startsWith("From"))
					actAttr = attr.substring("From".length());
				else if (attr.startsWith("To"))
					actAttr = attr.substring("To".length());
				
				if (actAttr != null && tplMap.containsKey(actAttr)){
					
					handleAttributes(attr, actAttr, inElemMap, outputElem);
				}
			}
		}
		
		
		// drill down & process children
		for (YFCElement tmptplElem : templateElem.getChildren()) {

			String nodeName = tmptplElem.getNodeName();	
			
			YFCIterable<YFCElement> tmpInElemItr = inElem.getChildren(nodeName);
			
			for (YFCElement tmpInElem : tmpInElemItr) {
				
				// Every input child matching a template child gets its own output child, even when
				// nothing in it qualifies; getIndexCompatibleXML later removes the empty ones.
				getIndexableAttributes(tmptplElem, tmpInElem, outputElem.createChild(tmpInElem.getNodeName()));				
			}	
		}
	}
	
	/**
	 * 
	 * @param attr - attribute in input XML
	 * @param actAttr - actual attribute as it should show in index template
	 * @param inElemMap
	 * @param outputElem
	 */
	private static void handleAttributes(String attr, String actAttr, Map<String, String> inElemMap, YFCElement outputElem){
		
		//read attribute value
		String attrValue = inElemMap.get(attr);
		
		// A direct attribute is written only when it has a value. An empty value is kept only when
		// a QryType attribute calls for it, which is handled below.
		if (attr.equals(actAttr) && !YFCCommon.isVoid(attrValue)){
			
			outputElem.setAttribute(attr, attrValue);
		}
		
		// For a From or To attribute, the QryType is looked up under the base name, for example
		// OrderDateQryType for FromOrderDate.
		String actAttrQryType = actAttr + "QryType";
		String attrQryTypeValue = inElemMap.get(actAttrQryType);

		//if QryType is present, we might need the corresponding default attribute		
		if (!YFCCommon.isVoid(attrQryTypeValue)){
	    
			outputElem.setAttribute(actAttrQryType, attrQryTypeValue);
			
    		// From and To bounds are written only when they have a value, even if a QryType is
    		// present.
    		if (!attr.equals(actAttr)){
    			
    			if (!YFCCommon.isVoid(attrValue))
    				outputElem.setAttribute(attr, attrValue);
    		}else{
    			
    			if (YFCCommon.isVoid(attrValue))  // ie attr = actAttr and attrValue is void, so the attribute is written with an empty value
    				outputElem.setAttribute(attr, "");
    		}
		}
	}
	
	/**
	 * Adjusts the input XML to the index template: elements marked as XML groups are merged into
	 * their parent element and empty XML elements are dropped.
	 * 
	 * @param indexName
	 * @param inXML
	 * 
	 * @return YFCDocument prepared for indexing
	 */
	public static YFCDocument getIndexCompatibleXML(String indexName, YFCDocument inXML){
		
		YFCElement outElem = getIndexCompatibleXML(indexName, inXML.getDocumentElement());
		
		return outElem.getOwnerDocument();
	}
	
	public static YFCElement getIndexCompatibleXML(String indexName, YFCElement inElem){

		logger.debug("getIndexCompatibleXML - i/p : " + inElem);
		
		YFCDocument template = Utils.getIndexTemplate(indexName); 
		
		handleElement(template.getDocumentElement(), inElem);
		
		logger.debug("getIndexCompatibleXML - o/p : " + inElem);
		
		return inElem;
		
	}
	
	/**
	 * Walks only the children that the template names. Children with no template counterpart are
	 * left as they are, and the root itself is never removed.
	 */
	private static void handleElement(YFCElement templateElem, YFCElement inElem) {

		// An element with neither attributes nor children is left alone, and nothing below it is
		// examined.
		if (inElem.getAttributes().size() > 0 || inElem.hasChildNodes()) {

			for (YFCElement aTemplateElem : templateElem.getChildren()) {

				String templateNodeName = aTemplateElem.getNodeName();

				YFCIterable<YFCElement> inElemItr = inElem.getChildren(templateNodeName);

				for (YFCElement anInElem : inElemItr) {
					
					// group element: its attributes move to the parent and the element itself is removed
					if (aTemplateElem.getBooleanAttribute(IS_XML_GROUP, false)){					
					
						YFCElement parentElem = anInElem.getParentElement();
						parentElem.setAttributes(anInElem.getAttributes());
						parentElem.removeChild(anInElem);
						
					}else if (anInElem.getAttributes().size() > 0 || anInElem.hasChildNodes()) {

						// The emptiness check covers this element alone; a child emptied only by
						// this recursion is not removed on the way back up.
						handleElement(aTemplateElem,anInElem);
						
					}else{
						
						YFCElement parentElem = anInElem.getParentElement();
						parentElem.removeChild(anInElem);
					}
				}
			}
		}
	}

	/**
	 * Returns true for null. An element counts as empty when no element anywhere in its subtree
	 * has an attribute; text nodes are not counted.
	 */
	public static boolean isXMLEmpty(YFCElement elem){
		
		if (elem != null) {
			
			if (elem.getAttributes().size() > 0)
				return false;
			
			if (elem.hasChildNodes()){
				
				for (YFCElement childElem : elem.getChildren()){
					
					if (!isXMLEmpty(childElem)){
						return false;
					}
				}
			}
		}
		
		return true;
	}
}
