/*
 * Loads the API template for one API, enterprise and document type, then indexes it as a map from
 * slash-joined element paths to attribute-name sets. The constructor fetches the template through
 * YCPTemplateManager and builds the map once; after that the query methods only read it. When no
 * template comes back, hasElement and hasAttribute answer true for any input while
 * getElementAttributes answers null, so callers must handle both a permissive answer and a null.
 */
package com.pelmevel.shared.omp;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCDataBuf;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class OMPApiTemplateHolder {
	
	private String apiName;
	
	private String enterpriseCode;
	
	private String documentType;
	
	private YFCDocument templateDoc;
	
	/**
	 * Keys are paths rooted at the template's root tag, for example Order/OrderLines/OrderLine.
	 */
	private Map<String, Set<String>> templateMap = new HashMap<>();
	
	private static final String TEMPLATE_ENTERPRISE_CODE = "EnterpriseCode";
	
	private static final String TEMPLATE_DOCUMENT_TYPE = "DocumentType";
	
	/**
	 * The enterprise code and document type are appended to a data buffer under the keys
	 * EnterpriseCode and DocumentType for the lookup; the map is built only for a non-null
	 * template, so without one it stays empty.
	 */
	protected OMPApiTemplateHolder(YFSContext ctx, String apiName, String enterpriseCode, String documentType){
		this.apiName = apiName;
		this.enterpriseCode = enterpriseCode;
		this.documentType = documentType;
		this.templateMap = new HashMap<>();
		YFCDataBuf oBufParams = new YFCDataBuf();
		oBufParams.append(TEMPLATE_ENTERPRISE_CODE, enterpriseCode);
		oBufParams.append(TEMPLATE_DOCUMENT_TYPE, documentType);
		this.templateDoc = YCPTemplateManager.getInstance().getAPITemplate(
				ctx, apiName, null, oBufParams);
		if ( this.templateDoc != null ){
			YFCElement root = this.templateDoc.getDocumentElement();
			buildTemplateMap(root, root.getTagName());
		}
	}
	
	public YFCDocument getTemplateDocument(){
		return this.templateDoc;
	}
	
	public String getApi(){
		return apiName;
	}
	
	public String getEnterpriseCode(){
		return enterpriseCode;
	}
	
	public String getDocumentType(){
		return documentType;
	}
	
	/**
	 * Returns null both when there is no template and when the path is absent; an empty set means
	 * the element is present but lists no attributes.
	 */
	public Set<String> getElementAttributes(String xPath){
		if (this.templateDoc == null)
			return null;
		if (!this.templateMap.containsKey(xPath))
			return null;
		return this.templateMap.get(xPath);
	}
	
	/**
	 * Returns true when the element path is in the template, whether or not it lists attributes,
	 * or when there is no template.
	 */
	public boolean hasElement(String xPath) {
		return this.templateDoc == null || this.templateMap.containsKey(xPath);
	}
	
	public boolean hasAttribute(String xPath, String xAttribute) {
		return isInTemplate(xPath, xAttribute);
	}
	
	private void buildTemplateMap(YFCElement docElem, String tagName) {
		// The element is stored under its full path before its children are visited depth-first,
		// each with its tag appended; siblings sharing a tag yield the same key, so the later
		// sibling's attribute set replaces the earlier one.
		this.templateMap.put(tagName, docElem.getAttributes().keySet());		
		for (YFCIterable<YFCElement> children = docElem.getChildren(); children.hasNext();) {
			YFCElement child = (YFCElement) children.next();
			StringBuilder key = new StringBuilder(tagName);
			key.append("/").append(child.getTagName());
			buildTemplateMap(child, key.toString());
		}
	}

	private boolean isInTemplate(String xPath, String xAttribute) {
		if (this.templateDoc == null)
			return true;
		if (!this.templateMap.containsKey(xPath)) {
			return false;
		}
		Set <String> attributes = templateMap.get(xPath);
		// An element listed with no attributes is treated as allowing every attribute, so
		// hasAttribute(path, "UOM") is true for such an element.
		if (attributes.size() == 0) {
			return true;
		}
		return attributes.contains(xAttribute);
	}
	
	/**
	 * Builds a sample Order template by hand; with the five OrderLine attributes set here, the UOM
	 * check prints false and the ItemId check prints true.
	 */
	public static void main(String args[]) throws Exception {
		YFCDocument template = YFCDocument.createDocument("Order");
		YFCElement root = template.getDocumentElement();
		root.setAttribute("OrderHeaderKey", "");
		root.setAttribute("OrderNo", "");
		root.setAttribute("DocumentType", "");
		YFCElement lines = root.createChild("OrderLines");
		YFCElement line = lines.createChild("OrderLine");
		line.setAttribute("OrderHeaderKey", "");
		line.setAttribute("OrderNo", "");
		line.setAttribute("OrderLineKey", "");
		line.setAttribute("PrimeLineNo", "");
		line.setAttribute("ItemId", "");
		OMPApiTemplateHolder holder = new OMPApiTemplateHolder();
		holder.templateDoc = template;
		
		holder.buildTemplateMap(root, root.getTagName());
		
		System.out.println(holder.templateMap.toString());
		
		System.out.println(holder.hasAttribute("Order/OrderLines/OrderLine", "UOM"));
		System.out.println(holder.hasAttribute("Order/OrderLines/OrderLine", "ItemId"));
		System.out.println(holder.getElementAttributes("Order/OrderLines/OrderLine"));
	}
	
	/**
	 * Leaves templateDoc and the identifying fields null; being private, it is used only by main,
	 * which sets templateDoc and builds the map itself.
	 */
	private OMPApiTemplateHolder(){
		
	}
	
}
