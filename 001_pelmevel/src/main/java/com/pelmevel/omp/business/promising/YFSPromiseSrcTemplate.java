/*
 * Parses the template XML of one sourcing rule detail once, at construction, into lookups keyed by
 * ArgID: a relationship type and a direction per ArgID, a list of node type values per ArgID, and
 * the attributes of an AdditionalData element. The getters only read these lookups. When the
 * detail has no template XML, the lookups stay empty, the additional data stays null and toString
 * returns the empty string.
 */
package com.pelmevel.omp.business.promising;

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
	
	/**
	 * The first key is the ArgID; the second is R for the relationship type value or D for the
	 * direction.
	 */
	private YFCMultiLevelMap colRelationshipType = new YFCMultiLevelMap(2);
	private Map colNodeTypes = new HashMap();
	private String sTemplateType = "";
	private String sTemplate = "";
	private Map addtlData = null;

	
	public YFSPromiseSrcTemplate(YFS_Sourcing_Rule_Detail oDtl) {
		readAndPopulateSourcingTemplate(oDtl);
	}
	private void readAndPopulateSourcingTemplate(YFS_Sourcing_Rule_Detail oDtl) {
		YFCElement eSourcingTemplate = null;
		
		//Only read the template when a template XML is present
		if(!YFCCommon.isVoid(oDtl.getTemplate_XML())) {
			eSourcingTemplate = YFCDocument.getDocumentFor(oDtl.getTemplate_XML()).getDocumentElement();
			sTemplate = oDtl.getTemplate_XML();
			// Each direct child of the root is matched by tag name. Tags other than
			// RelationshipType, NodeTypes and AdditionalData are skipped.
			Iterator itr = eSourcingTemplate.getChildren();
			while(itr.hasNext()) {
				YFCElement eChild = (YFCElement) itr.next();
				if(YFCCommon.equals("RelationshipType", eChild.getTagName())) {
						//Keep track of both the relationship type and the direction per ArgID
						colRelationshipType.put(eChild.getAttribute("ArgID"), "R", eChild.getAttribute("RelationshipTypeValue"));
						colRelationshipType.put(eChild.getAttribute("ArgID"), "D", eChild.getAttribute("Direction"));
				}
			if(YFCCommon.equals("NodeTypes", eChild.getTagName())) {
					List colNodeType = new ArrayList();
					Iterator itrNT = eChild.getChildren();
					while(itrNT.hasNext()) {
					YFCElement eNodeType = (YFCElement) itrNT.next();
					colNodeType.add(eNodeType.getAttribute("NodeTypeValue"));
					}
					// A second NodeTypes element with the same ArgID replaces the earlier list
					// rather than adding to it.
					colNodeTypes.put(eChild.getAttribute("ArgID"), colNodeType);				
				}
			if(YFCCommon.equals("AdditionalData", eChild.getTagName())) {
				// Only the attributes of the last AdditionalData element are kept.
				addtlData = eChild.getAttributes();
				}
			} 		
		}
	}
	public Map getNodeTypes() {
		return colNodeTypes;
	}
	
	public YFCMultiLevelMap getRelationshipTypes() {
		return colRelationshipType;
	}
	
	public String getTemplateType() {
		return sTemplateType;
	}
	
	public String getRelationshipTypeByArgID(String sArgID) {
		return (String)colRelationshipType.get(sArgID, "R");
	}
	public String getDirectionByArgID(String sArgID) {
		return (String)colRelationshipType.get(sArgID, "D");
	}
	
	public List getNodeTypeListByArgID(String sArgID) {
		// Returns null for an ArgID that had no NodeTypes element.
		return (List)colNodeTypes.get(sArgID);
	}
	
	public String toString(){
		return sTemplate;
	}
	public boolean hasAddtlAttributes(){
		return addtlData!=null;
	}
	public String getAddtlAttribute(String name){
		if(addtlData==null)
			return null;
		
		return (String)addtlData.get(name);
		
	}
	 
}
