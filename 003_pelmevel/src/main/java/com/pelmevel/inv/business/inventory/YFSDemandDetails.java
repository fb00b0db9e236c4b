/*
 * Answers a demand-details query by building a where clause from the input XML and reading up to a
 * maximum number of rows from the demand detail view. Each row is rendered into DemandDetailsList
 * through the getDemandDetailsList API template. The input element is first changed in place to
 * add InventoryOrganizationCode. When no ShipNode is given, the query is limited to ship nodes
 * from the sourcing cache for the item, unless all nodes are considered.
 */
package com.pelmevel.inv.business.inventory;

import com.pelmevel.shared.dbclasses.YFS_Invtdmddtl_VwDBHome;
import com.pelmevel.shared.dbi.YFS_Invtdmddtl_Vw;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.YFSSourcingStruct;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 
 * This class has APIs which return the demand details of an item.
 *
 */

public class YFSDemandDetails implements YFSDatabaseTypes, YFSConsts, YFSAPILiterals, YFSErrors {

    private static YFCLogCategory cat = YFCLogCategory.instance(YFSDemandDetails.class);

    /**
	 * This method returns the list of demand details matching the input.
	 * 
	 * @param  oEnv the context
	 * @param  inDoc input XML
	 * @return output XML with the demand details list
	 */
	public YFCDocument getDemandDetailsList(YFSContext oEnv, YFCDocument inDoc) throws YFCException {
		cat.beginTimer("getDemandDetailsList");
        if (YFCLogManager.verboseEnabled)
            cat.verbose("Parameters :" + YFCLogUtil.toString(inDoc));
        YFCDocument outDoc = null;
		YFCElement rootNode = null;
		try{
			rootNode = inDoc.getDocumentElement();
			PLTQueryBuilder bldr = getWhereClause(oEnv,rootNode);
			cat.debug("^%^%^%^% sWhereClause = " + bldr.getReadableWhereClause());
			
			// A MaximumRecords of 0 is raised to a limit of 500 rows.
			int iMaxRecords = rootNode.getIntAttribute("MaximumRecords");
			if(iMaxRecords == 0){
			  iMaxRecords = 500;
			}
			
	    List demandDetailList = new ArrayList();
	    YFS_Invtdmddtl_VwDBHome.getInstance().listWithWhere(oEnv, bldr, demandDetailList, iMaxRecords);
	    	        
		    outDoc = YFCDocument.createDocument();
		    outDoc.setLocale( oEnv.getYFCLocale() );
	        
	        getDemandDetailsListXML(oEnv, demandDetailList, outDoc);
		}catch(YFCException ex){
		    // Errors are tagged with the API name before being rethrown; the timer stops in both
		    // cases.
		    ex.setAttribute("YFS10000" , "getDemandDetailsList" );
		    throw ex;
		} finally {
		    cat.endTimer("getDemandDetailsList");
		}
		
		return outDoc;
	}

	
    private void getDemandDetailsListXML(YFSContext oEnv, List demandDetailList, YFCDocument outDoc){
        
        // Only the DemandDetails element of the template shapes each row; if the template has no
        // root, rows get a null template.
        YFCDocument apiTemplate = getAPITemplate(oEnv,"getDemandDetailsList");
        YFCElement templateRootNode = apiTemplate.getDocumentElement();
        YFCElement templateDemandDetails = null;
        if(templateRootNode != null)
        	templateDemandDetails = templateRootNode.getChildElement("DemandDetails");
        YFCElement eDemandDetailsList = outDoc.createElement("DemandDetailsList");
	    outDoc.appendChild(eDemandDetailsList);
        // An empty result still returns a document with an empty DemandDetailsList root.
        if(demandDetailList.size() > 0 ) {
        	Iterator i = demandDetailList.iterator();
            while (i.hasNext()) {
            	YFS_Invtdmddtl_Vw obj = (YFS_Invtdmddtl_Vw) i.next();
                YFCElement eDemandDetail = obj.getXML(outDoc, templateDemandDetails, "DemandDetails");
    		    eDemandDetailsList.appendChild(eDemandDetail);
            }
        }
    }
    
	private YFCDocument getAPITemplate(YFSContext oEnv, String sAPIName){
		YFCDocument template = null;
		Map oBuf = new HashMap();
		template = YCPTemplateManager.getInstance().getAPITemplate(oEnv,sAPIName,null,oBuf);
		// A missing template fails the call with YFS10379 instead of producing unshaped output.
		if(template == null){
			throw new YFCException("YFS10379",sAPIName);
		}
		return template;
	}

	/* Sets InventoryOrganizationCode from the organization given in OrganizationCode*/
	private void modifyInxmlForOrg(YFSContext oEnv, YFCElement rootNode){

		String sOrgCode = rootNode.getAttribute("OrganizationCode");
		// A blank OrganizationCode is rejected with YFS10460, and an unknown one with YFS10001.
		if(YFCUtils.isVoid(sOrgCode)){
			YFCException ex = new YFCException("YFS10460");
			ex.setAttribute("OrganizationCode" , sOrgCode );
			throw ex ;
		}

		YFS_Organization oOrg = YCPFactory.getInstance().getOrganization(oEnv, sOrgCode);

		if ( oOrg == null ) {
		      YFCException ex = new YFCException("YFS10001");
		      ex.setAttribute("TableName" , YFS_Organization.getTableCode() );
		      ex.setAttribute("OrganizationCode", sOrgCode);
		      throw ex;
		}
		rootNode.setAttribute("InventoryOrganizationCode" , oOrg.getInventory_Organization_Code());
	}


	private void validateXMLForItemInfo(YFSContext oEnv, YFCElement rootNode){

		// ItemID is required only on the sourcing path of getWhereClause, which is where this
		// check is called.
		if(YFCUtils.isVoid(rootNode.getAttribute("ItemID"))){
			YFCException ex = new YFCException("YFS10460");
			ex.setAttribute("ItemID" , rootNode.getAttribute("ItemID"));
			throw ex ;
		}
	}

    /**
     * Returns the where clause for the demand details query. When no ship node is given, the
     * query is restricted to the ship nodes found through sourcing unless all nodes are considered.
     */
    private PLTQueryBuilder getWhereClause( YFSContext oEnv, YFCElement rootNode) {
    	boolean bConsiderAllNodes = false;
    	boolean b45VersionATPCalc = false;
    	List colShipNode = new ArrayList();

    	// The organization step must run before getWhereClausePS reads the element, so the added
    	// InventoryOrganizationCode is part of the base clause.
    	modifyInxmlForOrg(oEnv,rootNode);
    	PLTQueryBuilder sWhereClause = new PLTQueryBuilder(YFS_Invtdmddtl_VwDBHome.getInstance());
    	sWhereClause.appendQueryBuilder( YFS_Invtdmddtl_VwDBHome.getInstance().getWhereClausePS(rootNode));
    	
		cat.debug(" rootNode.getAttribute(YFS_Invtdmddtl_Vw.SHIPNODE_KEY) = " + rootNode.getAttribute("ShipNode"));

		// A given ShipNode skips all sourcing and node filtering; the base clause is returned as
		// built.
		if(YFCUtils.isVoid(rootNode.getAttribute("ShipNode"))) {

			if( rootNode.hasAttribute( "ConsiderAllNodes" ) ) {
				bConsiderAllNodes = rootNode.getBooleanAttribute("ConsiderAllNodes" ) ;
			}
			
			if(!bConsiderAllNodes){
				String sDistributionRuleId = rootNode.getAttribute("DistributionRuleId");
				cat.debug(" ^%^%^ sDistributionRuleId = " + sDistributionRuleId);
				
				// Runs after modifyInxmlForOrg has already rejected an unknown organization, so
				// getOrgForDistribution can read that organization without a null check.
				String sEntCode = getOrgForDistribution(oEnv, rootNode );
				validateXMLForItemInfo(oEnv,rootNode);
				String sItemId = rootNode.getAttribute("ItemID");
				String sUOM = rootNode.getAttribute("UnitOfMeasure");
				String sProductClass = rootNode.getAttribute("ProductClass");

				YFSSourcingStruct oSourcingStruct = INVFactory.getInstance().getSourcingStructCache().getSourcingStructForOrganization(oEnv,sEntCode,sDistributionRuleId,sItemId,sUOM,sProductClass,sEntCode);
				colShipNode.addAll( oSourcingStruct.getInternalSourcedShipNodeKeys() );
				cat.debug(" ^%^%^ colShipNode.size() = " + String.valueOf(colShipNode.size()));
			}				
			
			if(rootNode.hasAttribute("ConsiderUnassignedDemand")){
				// ConsiderUnassignedDemand may not appear together with a true ConsiderAllNodes,
				// and the pair fails with YFS10499.
				if(bConsiderAllNodes) {
					YFCException ex = new YFCException("YFS10499");
					ex.setAttribute("ConsiderAllNodes", rootNode.getAttribute("ConsiderAllNodes"));
					ex.setAttribute("ConsiderUnassignedDemand", rootNode.getAttribute("ConsiderUnassignedDemand"));

					throw ex;
				}
				b45VersionATPCalc = rootNode.getBooleanAttribute( "ConsiderUnassignedDemand");
			}
			sWhereClause = modifyWhereClause(oEnv, sWhereClause,bConsiderAllNodes, b45VersionATPCalc,colShipNode);
			
		}
		return sWhereClause;
    }
    
    /**
     * Restricts the query to the given ship nodes; without ship nodes, only demand with a ship node
     * is returned unless unassigned demand or all nodes are considered.
     */
    
    PLTQueryBuilder modifyWhereClause( YFSContext oEnv, PLTQueryBuilder sWhereClause1,boolean bConsiderAllNodes, boolean b45VersionATPCalc,List colShipNode ){
    	
    	PLTQueryBuilder sWhereClause = new PLTQueryBuilder(false);
    	sWhereClause.appendQueryBuilder(sWhereClause1);
    	// With nodes N1 and N2 the clause gains AND SHIPNODE_KEY IN (N1, N2). With no nodes and
    	// both flags false, only rows whose ship node sorts above a single space are kept.
    	// Otherwise no node condition is added.
    	if(colShipNode != null && colShipNode.size() > 0 ){

    		sWhereClause.appendAND().appendStringForIN("SHIPNODE_KEY", (String[])(String[])colShipNode.toArray(new String[colShipNode.size()]));
    	} else if(!b45VersionATPCalc && !bConsiderAllNodes){    
    		
    		sWhereClause.append( " AND SHIPNODE_KEY > ' '" );
    	}
    
    	return sWhereClause;
    }

    private String getOrgForDistribution( YFSContext oEnv, YFCElement rootNode ){
    	String sOrgCode = rootNode.getAttribute("OrganizationCode");
    	String sEntCode = rootNode.getAttribute( "EnterpriseCode" );    	

    	YFS_Organization oOrganization = YCPFactory.getInstance().getOrganization( oEnv, sOrgCode );
    	
    	// When EnterpriseCode is blank, the organization's primary enterprise key is used as the
    	// sourcing enterprise.
    	if(YFCUtils.isVoid(sEntCode)){
    		sEntCode = oOrganization.getPrimary_Enterprise_Key();
    	}

    	return sEntCode;

    }

}
