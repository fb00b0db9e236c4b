/*
 * Runs the SAM computation for one productivity type. computeSAM validates the ProductivityType
 * input element, loads the type and its reference rows, and passes shared location maps to two
 * extension points in turn. Task and productivity lists are read from the first struct after
 * beforeComputeSAMEP runs, and the productivity summary turns them into a user map. That map goes
 * to computeSAMEP together with the same maps, type, references and input. The result is the
 * productivity type rendered through the computeSAM template.
 */
package com.pelmevel.ycp.business.productivity;

import com.pelmevel.shared.dbclasses.YFS_Productivity_ReferenceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Productivity_TypeDBHome;
import com.pelmevel.shared.dbi.YFS_Productivity_Type;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.struct.YCPSamplesToComputeSAMStruct;
import com.pelmevel.shared.ycp.struct.YCPTaskListAndCacheLocationForProdSummaryStruct;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

import java.util.HashMap;
import java.util.List;

public class YCPComputeSAM {
		
	/**
	 * Set once in the constructor and used for every database lookup, factory, extension and
	 * template call.
	 */
	private YFSContext context = null;
	
	private void setContext(YFSContext ctx){
		context = ctx;
	}
	private YFSContext getContext(){
		return context;
	}
	
	private YCPProductivitySummary oProdSummary = null;
	
	private static YFCLogCategory cat = YFCLogCategory.instance(YCPComputeSAM.class);

	public YCPComputeSAM(YFSContext ctx) {
		setContext(ctx);		
		oProdSummary = new YCPProductivitySummary(ctx);
	}	

	public YFCDocument computeSAM(YFCDocument inDoc)
	{
		// The timer is closed in finally, so it ends even when validation or a lookup throws.
		cat.beginTimer("computeSAM");
		try /* to execute the method. */{
			/* Get ProductivityType element from input document */
			YFCElement inpElem = inDoc.getDocumentElement();
			// A missing root raises YCP0073, the same code validateInputDocument uses for a wrong
			// node name.
			if (inpElem == null) {
				YFCException ex = new YFCException("YCP0073");
				throw ex;
			}
			if (cat.isDebugEnabled()){
				cat.debug("Input to computeSAM: " + inpElem.toString());
			}
			// Validate the input doc for proper fields 
			validateInputDocument(inpElem);
			// get the productivity type for the given input
			YFS_Productivity_Type oProdType = YFS_Productivity_TypeDBHome.getInstance().selectWithKey(getContext(),inpElem);
			// the productivity type must exist
			if( oProdType == null ){
				// The lookup is given the whole input element; no matching type raises YCPPY0001.
				throw( new YFCException("YCPPY0001"));
			}
			// Defaults to 100 unless ConsiderEfficiencyAs is present. For example, "85" parses to
			// 85.0, while non-numeric text throws NumberFormatException.
			double efficiency = 100;
			if (!YFCObject.isVoid(inpElem.getAttribute("ConsiderEfficiencyAs"))){
				efficiency = Double.parseDouble(inpElem.getAttribute("ConsiderEfficiencyAs"));
			}
			// get the productivity reference for the productivity type
			PLTQueryBuilder oPLT = new PLTQueryBuilder();
			// References are filtered by both the type code and the organization of the loaded
			// type, with no practical row limit.
			oPLT.appendWHERE().appendString("PRODUCTIVITY_TYPE", "=",oProdType.getProductivity_Type());
			oPLT.appendAND().appendString("ORGANIZATION_CODE", "=",oProdType.getOrganization_Code());
			java.util.List lProdRef = YFS_Productivity_ReferenceDBHome.getInstance()
					.listWithWhere(getContext(), oPLT, Integer.MAX_VALUE);
			
			// Both maps start empty. The same instances go into both structs, so anything
			// beforeComputeSAMEP stores in them reaches computeSAMEP.
			HashMap aisleSuffLocMap = new HashMap();
			HashMap locMap = new HashMap();
			
			YCPExtensionPointRegistry epreg = YCPExtensionPointRegistry.getInstance();
			YCPTaskListAndCacheLocationForProdSummaryStruct oStruct = new YCPTaskListAndCacheLocationForProdSummaryStruct();
			oStruct.setAisleSuffLocMap( aisleSuffLocMap );
			oStruct.setLocMap( locMap );
			oStruct.setProdRef( lProdRef );
			oStruct.setProdType( oProdType );
			oStruct.setProdTypeInputElem( inpElem );
			epreg.invokeExtensions(getContext(),"com.pelmevel.ycp.ep.beforeComputeSAMEP",oStruct);
			
			// The lists are read after the extension has run, and size() is called on both without
			// a null check.
			List taskList = oStruct.getTaskList();
			List productivityList = oStruct.getProductivityList();
			cat.debug("Size of task list : " + taskList.size());
			cat.debug("Size of Productivities list : " + productivityList.size());
			HashMap userMap = oProdSummary.getUserMap(taskList,productivityList); 

			//invoke computeSAMEP
			YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
			YCPSamplesToComputeSAMStruct struct = new YCPSamplesToComputeSAMStruct();
			struct.setUserMap(userMap);
			struct.setProdType(oProdType);
			struct.setProdRefList(lProdRef);
			struct.setLocMap(locMap);
			struct.setAisleSuffLocMap(aisleSuffLocMap);
			struct.setInpElem(inpElem);
			// The output uses struct.getProdType(), so an extension that replaces the type in the
			// struct changes what is returned.
			epr.invokeExtensions(getContext(), "com.pelmevel.ycp.ep.computeSAMEP", struct);
			
			YFCDocument outDoc = getOutputDocument(struct.getProdType(), inDoc);
			return outDoc;
		} finally {
			cat.endTimer("computeSAM");
		}
	}

	
	/**
	 * Checks run in order (node name, both dates, organization code, ship node existence,
	 * productivity type), and the first failure throws. Dates are checked only for presence, not
	 * for format.
	 */
	private void validateInputDocument(YFCElement inpElem) {
		YFCException ex = null;
		String sOrganizationCode = inpElem.getAttribute("OrganizationCode");
		String sStartDate = inpElem.getAttribute("StartDate");
		String sEndDate = inpElem.getAttribute("EndDate");
		String sProdType = inpElem.getAttribute("ProductivityType"); 
		if(!YFCObject.equals(inpElem.getNodeName(),"ProductivityType")){
			ex = new YFCException("YCP0073");
			ex.setAttribute("expectedNode","ProductivityType");
			throw ex;
		}
		if (YFCObject.isVoid(sStartDate) || YFCObject.isVoid(sEndDate)) {
			ex = new YFCException("YCP73_00024");
			throw ex;
		}
		if (YFCObject.isVoid(sOrganizationCode)){
			ex = new YFCException("YCP0154");
			throw ex;
		}
		// This check needs a database lookup, so it runs only after the cheaper attribute checks
		// pass.
		YFS_Ship_Node node = YCPFactory.getInstance().getShipNode(getContext(), sOrganizationCode);
		if( node == null ){
			ex = new YFCException("YCP0098");
			ex.setAttribute("ShipNode",sOrganizationCode);
			throw ex;
		}
		if( YFCObject.isVoid(sProdType)){
			// productivityType cannot be null
			ex = new YFCException("YCPPY0006");
			ex.setAttribute("ProductivityType","");
			throw ex;
		} 
	}	
	
	private YFCDocument getOutputDocument(YFS_Productivity_Type oProdType, YFCDocument inDoc){
		// The template is added to the input document itself. Its Template child's first element
		// then drives which attributes getXML writes.
		YCPTemplateManager.getInstance().appendTemplate(getContext(),"computeSAM",inDoc);
		if (inDoc.getDocumentElement().getChildElement("Template") == null)
			throw ( new YFCException("YCP0048"));
		
		YFCElement templateElem = inDoc.getDocumentElement().getChildElement("Template").getFirstChildElement();
		if (cat.isDebugEnabled()){
			cat.debug("Template Obtained : " + templateElem.toString());
		}
		YFCDocument outDoc = YFCDocument.createDocument();
		YFCElement elem = oProdType.getXML(outDoc,templateElem);
		outDoc.appendChild(elem);	
		return outDoc;
	}
}
