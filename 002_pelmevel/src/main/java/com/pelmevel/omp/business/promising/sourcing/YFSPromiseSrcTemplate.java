package com.pelmevel.omp.business.promising.sourcing;

import com.pelmevel.shared.dbi.YFS_Sourcing_Rule_Detail;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCMultiLevelMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YFSPromiseSrcTemplate {

	private YFCMultiLevelMap colRelationshipType = null;

	private Map colNodeTypes = null;

	private String sTemplateType = "";
	
	private String sTemplate = "";

	private Map addtlData = null;


	public YFSPromiseSrcTemplate(YFS_Sourcing_Rule_Detail oDtl) {
		// Two-level map: ArgID first, then "R" for relationship type or "D" for direction.
		colRelationshipType = new YFCMultiLevelMap(2);
		colNodeTypes = new HashMap();
		readAndPopulateSourcingTemplate(oDtl);
	}

	private void readAndPopulateSourcingTemplate(
			YFS_Sourcing_Rule_Detail oDtl) {
		
			YFCElement eSourcingTemplate = null;
			// A blank template XML leaves both maps empty, the template string empty and the
			// additional data null.
			if (!YFCCommon.isVoid(oDtl.getTemplate_XML())) {

				YFCDocument dRootDoc = YFCDocument
						.getDocumentFor(oDtl.getTemplate_XML());
				
				eSourcingTemplate = dRootDoc.getDocumentElement();
				this.sTemplate = oDtl.getTemplate_XML();

				Iterator itr = eSourcingTemplate.getChildren();

				while (itr.hasNext()) {
					YFCElement eChild = (YFCElement) itr.next();
					if (YFCCommon.equals("RelationshipType", eChild.getTagName())) {

						// A later RelationshipType element with the same ArgID overwrites the
						// earlier values.
						colRelationshipType.put(eChild
								.getAttribute("ArgID"), "R",
								eChild.getAttribute("RelationshipTypeValue"));
						colRelationshipType
								.put(eChild.getAttribute("ArgID"), "D",
										eChild.getAttribute("Direction"));
					}

					if (YFCCommon.equals("NodeTypes", eChild.getTagName())) {
						List colNodeType = new ArrayList();
						Iterator itrNT = eChild
								.getChildren();
						while (itrNT.hasNext()) {
							YFCElement eNodeType = (YFCElement) itrNT
									.next();
							colNodeType.add(eNodeType
									.getAttribute("NodeTypeValue"));
						}
						// A later NodeTypes element with the same ArgID replaces the whole list.
						colNodeTypes.put(eChild.getAttribute("ArgID"),
								colNodeType);
					}
					
					// Only the last AdditionalData element is kept; earlier ones are overwritten.
					if(YFCCommon.equals("AdditionalData", eChild.getTagName()) ) {
						//Read additional data
						addtlData = eChild.getAttributes();
					}
				}
			}
	}

	/**
	 * @return the colNodeTypes
	 */
	public Map getNodeTypes() {

		return colNodeTypes;
	}

	/**
	 * @return the colRelationshipType
	 */
	public YFCMultiLevelMap getRelationshipTypes() {

		return colRelationshipType;
	}

	/**
	 * @return the sTemplateType
	 */
	public String getTemplateType() {
		// Never assigned here, so this always returns an empty string.
		return sTemplateType;
	}

	/**
	 * Gets relationship type value configured for the template
	 * 
	 * @return relationship type of a given source map line argument
	 */
	public String getRelationshipTypeByArgID(String sArgID) {

		return (String) colRelationshipType.get(sArgID, "R");
	}

	/**
	 * Gets relationship direction information as configured for the template
	 * 
	 * @return direction of a given source map line argument
	 */
	public String getDirectionByArgID(String sArgID) {
		return (String) colRelationshipType.get(sArgID, "D");
	}

	/**
	 * Gets node type values for the given argument per the template
	 * 
	 * @return list of node types of a given source map argument
	 */
	public List getNodeTypeListByArgID(String sArgID) {

		// Returns null for an ArgID with no NodeTypes element.
		return (List) colNodeTypes.get(sArgID);
	}
	
	public String toString() {
		return this.sTemplate;
	}
	
	/**
	 * Checks if this source map has any additional default attributes or not.
	 */
	public boolean hasAddtlAttributes() {
		return this.addtlData != null;
	}
	
	/**
	 * Returns additional attributes data. Will be null if not found.
	 */
	public String getAddtlAttribute(String name) {
		if(this.addtlData == null) {
			return null;
		}
		return (String)this.addtlData.get(name);
	}

	/**
	 * Whether Smart Sourcing should be allowed or not for this source map
	 */
	public boolean isSmartSourcingAllowed() {
		
		// Only an exact "Y" allows smart sourcing; a missing attribute or missing AdditionalData
		// disallows it.
		return YFCCommon.equals("Y", 
				getAddtlAttribute("IsSmartSourcingAllowed"));
		
	}
	
}
