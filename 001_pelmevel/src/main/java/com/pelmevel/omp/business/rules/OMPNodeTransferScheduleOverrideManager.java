/*
 * Applies a batch of node transfer schedule overrides for one from/to node pair. Each
 * NodeTransferScheduleOverride child of the input root becomes its own input document, stamped
 * with the root's FromNode and ToNode, is validated, and is passed to the entity API under the
 * manageNodeTransferScheduleOverride template. Results are gathered by ShipDate and copied under
 * an output list root whose FromNode and ToNode attributes are chosen by the same template. main
 * drives one run from an XML file and rolls the context back afterwards.
 */
package com.pelmevel.omp.business.rules;

import com.pelmevel.shared.dbclasses.YFS_Node_Transfer_Schedule_OverrideDBHome;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPEntityApi;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSObject;

import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class OMPNodeTransferScheduleOverrideManager extends YFSObject {

	/**
	 * Runs the manage call once on a parsed file with a fresh context, prints the result, then
	 * calls rollback on that context.
	 */
	public static void main (String args[]) throws Exception{
	      
		File file=new File("c:/testData/manageNodeTransferScheduleOverride.xml");
		FileReader reader=new FileReader(file);
		YFCDocument doc=YFCDocument.parse(reader);
	      
		YFSContext oEnv = new YCPContext("sas","sdsd");
	    
		YFCDocument outDoc=OMPNodeTransferScheduleOverrideManager.manageNodeTransferScheduleOverride(oEnv,doc);
		System.out.println(outDoc.toString());
		oEnv.rollback();
	}
	
	public static YFCDocument manageNodeTransferScheduleOverride(YFSContext oEnv, YFCDocument inputDoc){
		
		YFCElement inRootElem=inputDoc.getDocumentElement();
		YFCElement tempOverrideListElem = null;
		// With no template, tempOverrideListElem and tempOverrideElem stay null: the root copies
		// both node attributes and no per-override results are kept.
		YFCDocument tempDoc = YCPTemplateManager.getInstance().getAPITemplate(oEnv, "manageNodeTransferScheduleOverride", null, null);
		tempOverrideListElem =  tempDoc==null ? null : tempDoc.getDocumentElement();
		
		YFCElement tempOverrideElem = tempOverrideListElem==null ? null : tempOverrideListElem.getChildElement("NodeTransferScheduleOverride");
		// Keyed by the ShipDate of each API result, so a later override returning the same
		// ShipDate replaces the earlier one in the output.
		Map mapElements = new HashMap();
		YFCDocument outDoc=null;
 		String sFromNode=inRootElem.getAttribute("FromNode");
		String sToNode=inRootElem.getAttribute("ToNode");
		
		outDoc=YFCDocument.createDocument(YFS_Node_Transfer_Schedule_OverrideDBHome.getInstance().getListXMLName());		
		YFCElement outRootElem=outDoc.getDocumentElement();
		
		setOutputRootElement(inRootElem,outRootElem,tempOverrideListElem);
		
		Iterator iter=inRootElem.getChildren();
		while(iter.hasNext()){
			YFCElement curElement=(YFCElement)iter.next();
			// Children with any other tag are ignored.
			if(YFCCommon.equals(curElement.getTagName(), "NodeTransferScheduleOverride")){
				YFCDocument docOverrideInput=createInputDocumentForOverride(curElement,sFromNode,sToNode);
				// Validation runs before each invoke; an exception here stops the loop, and
				// overrides already invoked earlier in the loop are left as they are.
				validateOverrideInput(oEnv,docOverrideInput.getDocumentElement());
				YFCDocument docOverrideOutput=YCPEntityApi.getInstance().invoke(oEnv,"manageNodeTransferScheduleOverride",docOverrideInput,tempOverrideElem);
				
				if(docOverrideOutput!=null && tempOverrideElem!=null)
					mapElements.put(docOverrideOutput.getDocumentElement().getAttribute("ShipDate"), docOverrideOutput.getDocumentElement());
			}
		}
		
		// HashMap order is not defined, so output children need not follow input order.
		Iterator iterElements=mapElements.values().iterator();
		while(iterElements.hasNext()){
		   outRootElem.importNode((YFCElement)iterElements.next());
		}
		return outDoc;
		
	}

	/**
	 * Requires either a NodeTransferScheduleOverrideKey or both FromNode and ToNode; for example,
	 * an empty key with FromNode set and ToNode empty throws a YFCException carrying all three
	 * values. The getShipNode results are discarded, so those calls matter only for their own side
	 * effects, such as any exception for an unknown node.
	 */
	private static void validateOverrideInput(YFSContext oEnv,YFCElement curElement) {
	    if(YFCCommon.isVoid(curElement.getAttribute("NodeTransferScheduleOverrideKey")) && 
	    		(YFCCommon.isVoid(curElement.getAttribute("FromNode")) || YFCCommon.isVoid(curElement.getAttribute("ToNode")))){
	    	YFCException eValidation = new YFCException("YFS10364");
			eValidation.setAttribute("FromNode", curElement.getAttribute("FromNode"));
			eValidation.setAttribute("ToNode", curElement.getAttribute("ToNode"));
			eValidation.setAttribute("NodeTransferScheduleOverrideKey", curElement.getAttribute("NodeTransferScheduleOverrideKey"));
			throw eValidation;
	    }
	    if(!YFCCommon.isVoid(curElement.getAttribute("FromNode")))
	    	YCPFactory.getInstance().getShipNode(oEnv, curElement.getAttribute("FromNode"));
	    if(!YFCCommon.isVoid(curElement.getAttribute("ToNode"))) 
	    	YCPFactory.getInstance().getShipNode(oEnv, curElement.getAttribute("ToNode"));
	    
	}

	private static YFCDocument createInputDocumentForOverride(
			YFCElement curElement, String sFromNode, String sToNode) {
		
		// Copies all attributes of the child first, then sets FromNode and ToNode from the root,
		// so root values win over any the child carries.
		YFCDocument docOverrideInput=YFCDocument.createDocument("NodeTransferScheduleOverride");
		YFCElement elemOverrideInput=docOverrideInput.getDocumentElement();
		elemOverrideInput.setAttributes(curElement.getAttributes());
		elemOverrideInput.setAttribute("FromNode", sFromNode);
		elemOverrideInput.setAttribute("ToNode", sToNode);
	
		return docOverrideInput;
	}

	

	/**
	 * A null template, or one with no attributes, copies both FromNode and ToNode; otherwise only
	 * the attributes the template names are copied.
	 */
	private static void setOutputRootElement(YFCElement input,
			YFCElement output,YFCElement template) {
		boolean includeAll = false;
		Map amap = template==null ? null : template.getAttributes();
		if(amap==null || amap.size()==0)
			includeAll = true;
		if(includeAll || template.hasAttribute("FromNode"))
			output.setAttribute("FromNode", input.getAttribute("FromNode"));
		if(includeAll || template.hasAttribute("ToNode"))
			output.setAttribute("ToNode", input.getAttribute("ToNode"));
	
	}
	
	

}
