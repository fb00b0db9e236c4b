/*
 * Reads an OrderLine request element, loads the matching order line, and returns a new document
 * whose root is that line rendered through the configured getLineConstraints output template.
 * getLineConstraints only unwraps the input root; getConstraintsForLine validates the root name,
 * resolves the order header when no key is given, loads the line and raises an error when none is
 * found. getLineConstraintsXML then builds an order graph over every line of the order, picks the
 * graph node for the requested line, and, only if the template has a Constraints element, writes
 * its scheduling-constraint reasons under the line. The same template root from
 * getTemplateDocumentRootNode shapes both the line element and each constraint element.
 */
package com.pelmevel.omp.business.order.get;

import com.pelmevel.omp.business.YFSBusinessCommon;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.graph.YFSOrderGraph;
import com.pelmevel.omp.business.order.graph.YFSOrderGraphNode;
import com.pelmevel.omp.business.order.graph.YFSOrderGraphUtil;
import com.pelmevel.omp.business.order.schedule.YFSSchConstraintReason;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.ycm.YCMConstants;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.util.YFSInitializer;
import com.pelmevel.yfs.util.YFSErrors;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.Node;

public class YFSGetLineConstraints implements YFSErrors, OMPLiterals, YCMConstants, OMPConstants {
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSGetLineConstraints.class);	

	/**
	 * This is for test purpose only
	 */
	public static void main(String[] args) throws Exception {
		
		YFSContext oEnv = null;
		
		// Initialization runs before the context is built, and the context is committed after the
		// call so any database work done during it is kept.
		YFSInitializer.initialize();
		
		oEnv = new YCPContext("testuser", "testuser");
		
		YFCDocument doc = null;
		
		File x = new File("C:/TestData/getLineConstraints.xml");
		FileReader xml = new FileReader(x);
		doc = YFCDocument.parse(xml);
		YFSGetLineConstraints xx = new YFSGetLineConstraints();
		YFCDocument outDoc = xx.getLineConstraints(oEnv, doc);
		oEnv.commit();
		System.out.println("outDoc is " + outDoc.getString());
	}

	public YFCDocument getLineConstraints(YFSContext oEnv, YFCDocument inXMLDoc) throws YFCException {
		YFCDocument outDoc = null;
		
		YFCElement rootNode = inXMLDoc.getDocumentElement();
		
		// A document with no root element yields a null result rather than an error.
		if(rootNode != null)
		{
			outDoc = getConstraintsForLine(oEnv, rootNode);
		}
		
		return outDoc;
	}
	
	public YFCDocument getConstraintsForLine(YFSContext oEnv, YFCElement rootNode) throws YFCException 
	{
		YFCDocument outXMLDoc = YFCDocument.createDocument();
		outXMLDoc.setLocale(oEnv.getYFCLocale());

		ArrayList lines = new ArrayList();
		
		// Only an element node named OrderLine is accepted; any other root falls through to the
		// YFS10013 error at the end of the method.
		if (rootNode.getNodeType() == Node.ELEMENT_NODE && YFCCommon.equals(rootNode.getNodeName(), "OrderLine")) 
		{
			String sOrderHeaderKey	= rootNode.getAttribute("OrderHeaderKey");
			String sOrderLineKey	= rootNode.getAttribute("OrderLineKey");
			
			YFS_Order_Header oOrder = null;
			
			// When neither key is supplied, the header key is looked up from EnterpriseCode,
			// OrderNo, DocumentType and SelectMethod before the line lookup. When only
			// OrderLineKey is given, sOrderHeaderKey stays void and the line lookup gets the line
			// key.
			if(YFCCommon.isVoid(sOrderHeaderKey)  && YFCCommon.isVoid(sOrderLineKey) ) 
			{				
				oOrder	 =YFSSuperOrderManager.getOrderHeader(oEnv, rootNode.getAttribute("EnterpriseCode"), rootNode.getAttribute("OrderNo"), null, rootNode.getAttribute("SelectMethod"), rootNode.getAttribute("DocumentType") );
				// If no order matches, getOrderHeader raises YFS10003, so oOrder is never null here.
				sOrderHeaderKey 	= oOrder.getOrder_Header_Key();
			}
			YFS_Order_Line oOrderLine	= YFSSuperOrderManager.getOrderLine(oEnv, sOrderHeaderKey, rootNode.getAttribute("PrimeLineNo"), rootNode.getAttribute("SubLineNo"), rootNode.getAttribute("OrderLineKey"), rootNode.getAttribute("SelectMethod"), true);
			
			if(null != oOrderLine){

				getLineConstraintsXML(oEnv, rootNode, oOrderLine, outXMLDoc);
				return outXMLDoc;	
			}
			else {
				// The error carries the attributes exactly as sent by the caller, not the header
				// key resolved above.
				YFCException ex = new YFCException("YFS10001");			
				ex.setAttribute("OrderLineKey", rootNode.getAttribute("OrderLineKey"));
				ex.setAttribute("OrderNo", rootNode.getAttribute("OrderNo"));
				ex.setAttribute("EnterpriseCode", rootNode.getAttribute("EnterpriseCode"));
				ex.setAttribute("OrderHeaderKey", rootNode.getAttribute("OrderHeaderKey"));
				ex.setAttribute("PrimeLineNo", rootNode.getAttribute("PrimeLineNo"));
				ex.setAttribute("SubLineNo", rootNode.getAttribute("SubLineNo"));
				throw ex;
			}
		}			
		YFCException ex = new YFCException("YFS10013");
		ex.setAttribute("Expected Root YFCNode", "OrderLineDetail");
		ex.setAttribute("Actually received YFCNode", YFSBusinessCommon.getNodeName(rootNode));		
		throw ex;
	}
	private void getLineConstraintsXML(YFSContext oEnv, YFCElement rootNode, YFS_Order_Line oOrderLine, YFCDocument outXMLDoc ) 
	{	

		YFCElement orderLineNode = null;
		YFCElement templateRootNode = null;
		YFCElement oNull = null;
		// The template is chosen by the order's document type and enterprise, and its root is
		// reused below for the Constraints section.
		templateRootNode = getTemplateDocumentRootNode(oEnv, rootNode,oOrderLine.getOrder());
		orderLineNode = oOrderLine.getXML(outXMLDoc, templateRootNode);
		if(orderLineNode == null) {
			throw new YFCException("YFS10013", "Order Line node missing");
		}
		oOrderLine.getOrder().getOrderLineList();
		// The graph covers all lines of the order; the loop below stops at the first node whose
		// order line equals the requested one.
		YFSOrderGraph graph = YFSOrderGraphUtil.getOrderGraph(oEnv,oOrderLine.getOrder().getOrderLineList(),oOrderLine.getOrder(),new YFSOrderGraph(),null,true);

		Collection oNodeList = graph.getNodes();
		
		YFSOrderGraphNode oNode = null;
		
		for (Iterator i = oNodeList.iterator(); i.hasNext();) {
			oNode = (YFSOrderGraphNode) i.next();
				
			if ((oOrderLine.equals(oNode.getOrderLine()))){
				break;
			}
		}
		// Without a Constraints element in the template, the output holds only the line element.
		YFCElement constraintsElement	= templateRootNode.getChildElement("Constraints");
		
		if (constraintsElement != null) {
			
			YFCElement eConstraintsNode	= orderLineNode.createChild("Constraints");
			
			// Each of the three groups gets its own child element only when its list is non-empty.
			// The template's matching group element supplies the Constraint sub-template; if the
			// template lacks that group, each reason is rendered with a null template.
			if(oNode.getDontCompleteBeforeConstraints() != null && oNode.getDontCompleteBeforeConstraints().size() > 0){
				
				YFCElement eCannotCompleteBeforeConstraints = constraintsElement.getChildElement("CannotScheduleBeforeConstraints");
				YFCElement eBeforeConstraint = null;
				YFCElement eCannotCompleteBeforeNode = null;
				
				eCannotCompleteBeforeNode = eConstraintsNode.createChild("CannotScheduleBeforeConstraints");
				
				for(Iterator j = oNode.getDontCompleteBeforeConstraints().iterator();j.hasNext();){
					YFSSchConstraintReason oConstraintReason = (YFSSchConstraintReason)j.next();
					YFCElement eTemplateConstraint = null;
					if (eCannotCompleteBeforeConstraints != null) {
						eTemplateConstraint = eCannotCompleteBeforeConstraints.getChildElement("Constraint");
					}
					// A reason whose XML comes back null is left out of the group.
					eBeforeConstraint = oConstraintReason.getXML(outXMLDoc, eTemplateConstraint);
					if (eBeforeConstraint != null) {
						eCannotCompleteBeforeNode.importNode(eBeforeConstraint);
					}
				}
				YFCElement oOrderLineElem = eCannotCompleteBeforeNode.getChildElement("OrderLine");
			}
			
			// Reasons from the after-constraints list go under CannotScheduleAfterConstraints,
			// using that group's Constraint sub-template when present.
			if(oNode.getDontCompleteafterConstraints() != null && oNode.getDontCompleteafterConstraints().size() > 0){
				YFCElement eCannotCompleteAfterConstraints = constraintsElement.getChildElement("CannotScheduleAfterConstraints");
				YFCElement eAfterConstraint = null;
				YFCElement eCannotCompleteAfterNode = null;
				eCannotCompleteAfterNode = eConstraintsNode.createChild("CannotScheduleAfterConstraints");
				
				for(Iterator j = oNode.getDontCompleteafterConstraints().iterator();j.hasNext();){
					YFSSchConstraintReason oConstraintReason = (YFSSchConstraintReason)j.next();
					YFCElement eTemplateConstraint = null;
					if (eCannotCompleteAfterConstraints != null) {
						eTemplateConstraint = eCannotCompleteAfterConstraints.getChildElement("Constraint");
					}
					eAfterConstraint = oConstraintReason.getXML(outXMLDoc, eTemplateConstraint);
					if (eAfterConstraint != null) {
						eCannotCompleteAfterNode.importNode(eAfterConstraint);
					}
				}  
				YFCElement oOrderLineElem = eCannotCompleteAfterNode.getChildElement("Constraint");
			}
			
			// Reasons from the can't-schedule list go under CannotScheduleConstraints in the same
			// way.
			if(oNode.getCantScheduleConstraints() != null && oNode.getCantScheduleConstraints().size() > 0){
				
				YFCElement eCannotScheduleConstraints = constraintsElement.getChildElement("CannotScheduleConstraints");
				YFCElement eScheduleConstraint = null;
				YFCElement eCannotCompleteScheduleNode = null;
				eCannotCompleteScheduleNode = eConstraintsNode.createChild("CannotScheduleConstraints");
				
				for(Iterator j = oNode.getCantScheduleConstraints().iterator();j.hasNext();){
					YFSSchConstraintReason oConstraintReason = (YFSSchConstraintReason)j.next();
					YFCElement eTemplateConstraint = null;
					if (eCannotScheduleConstraints != null) {
						eTemplateConstraint = eCannotScheduleConstraints.getChildElement("Constraint");
					}
					eScheduleConstraint = oConstraintReason.getXML(outXMLDoc, eTemplateConstraint);
					if (eScheduleConstraint != null) {
						eCannotCompleteScheduleNode.importNode(eScheduleConstraint);
					}
				}  
				YFCElement oOrderLineElem = eCannotCompleteScheduleNode.getChildElement("OrderLine");
			}
		}

		// The line element becomes the document root only after its Constraints children are in
		// place.
		outXMLDoc.appendChild(orderLineNode);
	}
	
	/**
	 * Looks up the output template for the getLineConstraints API, keyed by the order's document
	 * type and enterprise key, and raises YFS10379 when no template is found.
	 */
	private YFCElement getTemplateDocumentRootNode(YFSContext oEnv, YFCElement rootNode, YFS_Order_Header oOrderHeader) {
		String docType = oOrderHeader.getDocument_Type();
		String sAPIName = "getLineConstraints";
		Map bufParams	    = new HashMap();
		
		bufParams.put("DocumentType",docType);
		bufParams.put("EnterpriseCode",oOrderHeader.getEnterprise_Key());
		
		YFCDocument sInTemplateXML = YCPTemplateManager.getInstance().getAPITemplate(oEnv, sAPIName, rootNode.getOwnerDocument(), bufParams);
		
		if(sInTemplateXML == null) {
			throw new YFCException("YFS10379", sAPIName);
		}

		YFCElement templateRootNode	= sInTemplateXML.getDocumentElement();
		return templateRootNode;
	}
}
