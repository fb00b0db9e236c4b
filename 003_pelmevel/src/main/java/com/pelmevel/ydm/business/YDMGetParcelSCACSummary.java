package com.pelmevel.ydm.business;

import com.pelmevel.shared.dbclasses.YFS_ManifestDBHome;
import com.pelmevel.shared.dbclasses.YFS_SCACDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbi.YFS_Manifest;
import com.pelmevel.shared.dbi.YFS_SCAC;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEntityDBHome;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 
 *  Yantra Java API
 *  
 *  
 * This class will return a list of SCAC records along with the count of eligible 
 * containers for shipping under each SCAC and the count of open manifests for 
 * each SCAC.
 *  
 * Logic:
 * ------
 * 1. Get the list of SCACs from the input criteria
 * 2. Get the list of open manifests from the input criteria
 * 3. Get the list of shipment containers from the input criteria
 * 4. Prepare the summary from the above information.
 *  
 * @ydk.doc.groups scs_specificDomainToolkit EYHWI eysp_eSCMToolkit eysp_model_Shipment eysp_model_Container eysp_model_Waybill eysp_model_SCM_Consolidation eysp_model_Manifest PAECL eysp_model_SCAC
 * 
 */
public class YDMGetParcelSCACSummary {
	private static YFCLogCategory cat = YFCLogCategory.instance(YDMGetParcelSCACSummary.class.getName());
	private String sInSCAC = null;
	private String sInShipNode = null;
	/**
	 * This list is an instance field and is never cleared. Calling getParcelSCACSummary twice on
	 * the same object adds the second call's records on top of the first, so use one instance per
	 * call.
	 */
	ShipmentContainerList oShipContList = new ShipmentContainerList();
		
	/**
	 * <code>getParcelSCACSummary(YFSContext, YFCDocument)</code> method is used to return 
	 * a list of SCAC records along with the count of eligible containers for shipping 
	 * under each SCAC and the count of open manifests for each SCAC.
	 * 
	 * 
	 * <code>
	 * <Scac LocaleCode="en_US" Scac="UPS" ScacKey="UPS" />
	 * <br>
	 * Input SCAC data
	 * </code>
	 * 
	 * <code>
	 * <Manifest Scac="UPS" ManifestNo="Mfst3SCM" ShipNode="DALLAS"/>
	 * <br>
	 * Input Manifest data
	 * </code>
	 *
	 * <p>
	 * For example:
	 * <br>The following is sample API output:
	 * </p>
	 * 
	 * <code>
	 * <SCACList>
     * <br>&nbsp;&nbsp;&nbsp;<Scac ScacKey="UPS" Scac="UPS" LocaleCode="en_US" 
     * OpenManifests="1" EligibleContainers="2" Date=""/>
     * <br>
     * <br>&nbsp;&nbsp;&nbsp;<Scac ScacKey="UPS2" Scac="UPS2" LocaleCode="en_US" 
     * OpenManifests="3" EligibleContainers="0" Date="2006-108-09"/>
     * <br>
     * <br>&nbsp;&nbsp;&nbsp;<Scac ScacKey="UPS3" Scac="UPS3" LocaleCode="en_US" 
     * OpenManifests="5" EligibleContainers="0" Date="2006-108-09"/>
     * <br>
     * <br>&nbsp;&nbsp;&nbsp;<Scac ScacKey="UPS3" Scac="UPS3" LocaleCode="en_US" 
     * OpenManifests="0" EligibleContainers="1" Date="2006-109-15"/>
     * <br>
     * </SCACList>
	 * </code>
	 * 
	 * In the example above, a summary record is returned for SCAC code, 
	 * "UPS", with one open manifest and a total of two eligible shipment 
	 * containers.
	 * 
	 * @param oEnv the <code>YFSContext</code> object containing the environemental
	 * variables
	 * 
	 * @param inDoc the <code>YFCDocument</code> object containing the 
	 * Scac criteria
	 * 
	 * @return <code>YFCDocument</code>
	 *            
     *  
	 * @ydk.doc.input
	 * 
	 * 
	 * <yantra:element name="SCAC" description="Standard Carrier Alpha Code" tablename="YDM_SCAC">
     *  <yantra:attribute datatype="String" maxlength="150" 
     *    name="Scac" prefix="Scac" description="Standard Carrier Alpha Code unique for a Delivery code"/>
     *  <yantra:attribute datatype="String" maxlength="40" 
     *    name="ScacKey" description="Unique Id referring records in YDM_SCAC table"/>
     * </yantra:element>
     * 
     * <yantra:element name="Manifest" description="Manifest Level" 
     *   relatedelement="Shipment Node" tablename="YDM_MANIFEST">
     *   
     *  <yantra:attribute  datatype="String" foreignkey="Y" maxlength="24" 
     *    name="ShipNode" prefix="ShipNode" description="Shipnode for manifest"/>
     *  <yantra:attribute datatype="String" foreignkey="Y" maxlength="20" 
     *    name="Scac" prefix="Scac" description="Carrier type for manifest"/>
     *  <yantra:attribute datatype="String" maxlength="20" 
     *    name="ManifestNo" prefix="ManifestNo" description="ManifestNo used to uniquely identify the manifest on an order."/> 
     * </yantra:element>
     * 
	 * @ydk.doc.output
	 * 
	 * 
	 * <yantra:element name="SCACList" description="Defines the SCAC details along with the Open Manifests" >
     *  <yantra:element maxoccurs="*" name="Scac" 
    description="Defines the SCAC details along with the count of eligible containers for shipping under each SCAC 
    and the count of open manifests for each SCAC" tablename="YDM_SCAC">
        <yantra:attribute datatype="String" maxlength="150" 
    name="Scac" prefix="Scac" description="Standard Carrier Alpha Code unique for a Delivery code" />
        <yantra:attribute datatype="String" maxlength="40" 
    name="ScacDesc" prefix="ScacDesc" description="Description of the SCAC" />
        <yantra:attribute datatype="String" maxlength="40" 
    name="ScacKey" prefix="ScacKey" description="Unique Id referring records in YDM_SCAC table" />
        <yantra:attribute datatype="String" maxlength="40" 
    name="BillingAddressKey" prefix="BillingAddressKey" description="Address ID as present in YFS_ADDRESS table." />
        <yantra:attribute datatype="String" maxlength="10" 
    name="Localecode" prefix="Localecode" description="Locale code used for displaying in different languages." />
        <yantra:attribute datatype="Integer" maxlength="22" 
    name="EligibleContainers" prefix="EligibleContainers" description="Bundles yfs shipment container data." />
        <yantra:attribute datatype="Integer" maxlength="22" 
    name="OpenManifests" prefix="OpenManifests" description="Bundles open manifest data." />
        <yantra:attribute datatype="Date" name="Date" prefix="Date" description="Bundles date data." />
        </yantra:element>
    </yantra:element>
	 * 
	 * 
	 * @ydk.doc.api apiName="getParcelSCACSummary"
	 * 
	 * @ydk.doc.product scdocs_specificDomainToolkit yantra_sterling_composite_s933_echo
	 * 
	 */
	
	public YFCDocument getParcelSCACSummary(YFSContext oEnv, YFCDocument inDoc) {		
		// The steps below must run in this order: validateInDocAndSet fills sInShipNode and
		// sInSCAC, which fillShipmentContainerList then reads. getSummary also needs the SCAC
		// document built first, because it only adds counts to SCAC elements that already exist.
		cat.beginTimer("getParcelSCACSummary") ;
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + inDoc.getString()) ;
		}		        
        YFCElement einDocRootElem = inDoc.getDocumentElement();
        validateInDocAndSet(oEnv, einDocRootElem);
        YFCDocument docSCACList = getSCACList(oEnv, einDocRootElem);
        fillShipmentContainerList(oShipContList, sInShipNode, sInSCAC, oEnv);
        List manifestList = getManifestList(oEnv, einDocRootElem);
        YFCDocument outDoc = getSummary(docSCACList, oShipContList, manifestList, oEnv);
        cat.endTimer("getParcelSCACSummary") ;
        return outDoc;
    }
	
	
	
	/**
	 * validateInDocAndSet() is responsible for validating the input SCAC details
	 * if the details passed by the user exist in the database or not. If it happens 
	 * that he passed SCAC details that are not present in the database, then the 
	 * method thrown an YFCException with an error code as YDM00087.
	 * 
	 * <p>
	 * The method validates ShipNode,Scac and ScacKey.
	 * </p>
	 *
	 * 
	 * @param oEnv the <code>YFSContext</code> object containing the environemental
	 * variables
	 * 
	 * @param eSCACElem the <code>YFCElement</code> Scac element used to pass to 
	 * DB Home object to perform the required operation.
	 * 
	 * @throws YFCException if input SCAC details passed by the User are not present
	 * in the Database. If Scac or ScacKey are not present, then the error code 
	 * YDM00087 
	 * is thrown and if ShipNode does not exist in YFS_Ship_Node then the error code
	 * YDM00085 is thrown.
	 * 
	 * @return YFS_SCAC.
	 * 
	 */
	public YFS_SCAC validateInDocAndSet(YFSContext oEnv, YFCElement eSCACElem)
	{
		// Get the Scac from the input Doc.
		cat.verbose("validateInDocAndSet Started inside getParcelSCACSummary");
		String sShipNode = eSCACElem.getAttribute("ShipNode");
    	String sSCAC = eSCACElem.getAttribute("Scac"); 
    	String sSCACKey = eSCACElem.getAttribute("ScacKey"); 
    		    	
    	// A void ShipNode or Scac is not validated and leaves its field null, which means "no
    	// filter" in the later queries.
    	if(!YFCObject.isVoid(sShipNode))
    	{    		
    		// An unknown ShipNode fails with YDM00085 before any list is read.
    		YFS_Ship_Node oShip = YFS_Ship_NodeDBHome.getInstance().selectWithShipNode(oEnv, sShipNode);
    		if(oShip == null)
    		{    		
    			YFCException ex = new YFCException("YDM00085");
    			ex.setAttribute("ShipNode", sShipNode);
    			throw ex;
    		}
    		else
    			sInShipNode = sShipNode;
    	}
    	
    	if(!YFCObject.isVoid(sSCAC)) {
    		cat.verbose("validating SCAC inside getParcelSCACSummary");		    		
    		// An unknown Scac fails with YDM00087, and the Scac attribute is set on the exception.
    		YFS_SCAC oSCAC = YFS_SCACDBHome.getInstance().selectWithSCAC(oEnv, sSCAC);    		
    		if(oSCAC == null) {    			  
    			YFCException ex = new YFCException("YDM00087");
    			ex.setAttribute("Scac", sSCAC);
    			throw ex;
    		}
    		else
    			sInSCAC = sSCAC;    		
    	}if(!YFCObject.isVoid(sSCACKey)) {    		    		
    		// An unknown ScacKey also fails with YDM00087, but here the ScacKey attribute is set
    		// on the exception.
    		YFS_SCAC oSCAC = YFS_SCACDBHome.getInstance().selectWithPK(oEnv, sSCACKey);
    		if(oSCAC == null) {    			  
    			YFCException ex = new YFCException("YDM00087"); 
    			ex.setAttribute("ScacKey", sSCACKey);
    			throw ex;
    		}    			    		
    	}
    	// The returned object carries the raw input values, so either value may be void.
    	YFS_SCAC oSCAC = YFS_SCAC.newInstance(oEnv);
    	oSCAC.setDBContext(oEnv);
    	oSCAC.setScac(sSCAC);
    	oSCAC.setScac_Key(sSCACKey);    	
    	return oSCAC;
	}
	
	/**
	 * getSCACList() is responsible to return the document of SCAC details the user
	 * desired to fetch.
	 * <p>
	 * The SCAC records matching the input [Scac] and [ScacKey] are read from the 
	 * database. If there are no records, an empty list document is returned.
	 * </p>
	 *
	 * 
	 * @param oCtx the <code>YFSContext</code> object containing the environemental
	 * variables
	 * 
	 * @param rootElem the <code>YFCElement</code> Scac element 
	 * 
	 * @return <code>YFCDocument</code> containing the SCAC details.
	 * 
	 */
	private YFCDocument getSCACList(YFSContext oCtx, YFCElement rootElem) {
		if (cat.isDebugEnabled()) cat.debug("getSCACList Started inside getParcelSCACSummary");
		YFCDocument docSCACList = YFCDocument.createDocument(YFS_SCACDBHome.getInstance().getListXMLName());
		YFCElement rootElement = docSCACList.getDocumentElement();
        List listSCAC = new ArrayList();
        
        String sScac = rootElem.getAttribute("Scac");
        String sSCACKey = rootElem.getAttribute("ScacKey");
        		
        PLTQueryBuilder builder = getSCACWhereClause(sScac, sSCACKey);
        // Integer.MAX_VALUE is the row limit, so every matching record is read.
        YFS_SCACDBHome.getInstance().listWithWhere(oCtx, builder, " ", listSCAC, 
        											Integer.MAX_VALUE);
        int listSCACSize = listSCAC.size();
        if(listSCACSize > 0) {
        	Iterator i = listSCAC.iterator();
        	while(i.hasNext()) {
        		YFS_SCAC oSCAC = (YFS_SCAC) i.next();
        		YFCElement SCACElement = oSCAC.getXML(docSCACList, getScacTemplate());
        		// Both counters start at 0 so that getSummary can increment them without checking
        		// for missing attributes.
        		SCACElement.setIntAttribute("OpenManifests", 0);
        		SCACElement.setIntAttribute("EligibleContainers", 0);
        		// Every base row is dated with the database date. Manifests or shipments dated on
        		// or before today are merged into it, and later dates get their own rows.
        		SCACElement.setDateAttribute("Date", oCtx.getDBDate());
        		rootElement.appendChild(SCACElement);        		
        	}
        }
        return docSCACList;
	}
	
	PLTQueryBuilder getSCACWhereClause(String sScac, String sSCACKey) {
    	//We use the Home Class, YFS_SCAC, to create the query string.
        YFCElement elemSCAC = YFCDocument.createDocument("Scac").getDocumentElement();
        elemSCAC.setAttribute("Scac", sScac);
        elemSCAC.setAttribute("ScacKey", sSCACKey);        
        // The where clause is built from whichever Scac and ScacKey attributes the element holds.
        PLTQueryBuilder builder = YFS_SCACDBHome.getInstance().getWhereClausePS(elemSCAC);
        //As "WHERE" clause is always there - included in this call.
        builder.appendWhereByDefault();
        
        // When neither Scac nor ScacKey is given, the builder would have WHERE with nothing after
        // it. 1=1 keeps the SQL valid and selects every SCAC.
        if(!builder.hasQueryAdded()) {
        	builder.append("1=1");	
        }
        
    	return builder;
    }
	
	/**
	 * getManifestList() is responsible to return the list of open Manifest details
	 * the user desired to fetch.
	 * <p>
	 * getManifestWhereClause() is called to construct the where clause 
	 * from the input SCAC and ShipNode. 
	 * </p>
	 *
	 * 
	 * @param oCtx the <code>YFSContext</code> object containing the environemental
	 * variables
	 * 
	 * @param rootElem the <code>YFCElement</code> Manifest element 
	 * 
	 * @return List containing the Manifest details.
	 * 
	 */
	private List getManifestList(YFSContext oCtx, YFCElement rootElem)
	{
		if (cat.isDebugEnabled()) cat.debug("getManifestList Started inside getParcelSCACSummary");
		List listManifest = new ArrayList();
        
        String sScac = rootElem.getAttribute("Scac");
        String sShipNode = rootElem.getAttribute("ShipNode");
        		
        PLTQueryBuilder builder = getManifestWhereClause(sScac, sShipNode);
        
        YFS_ManifestDBHome.getInstance().listWithWhere(oCtx, builder, " ", listManifest, 
        											Integer.MAX_VALUE);
        if (cat.isDebugEnabled()) cat.verbose("getManifestList Ended inside getParcelSCACSummary");
        return listManifest;
	}
	
	
	PLTQueryBuilder getManifestWhereClause(String sScac, String sShipNode) {
    	//We use the Home Class, YFS_Manifest, to create the query string.
        YFCElement elemManifest = YFCDocument.createDocument("Manifest").getDocumentElement();
        elemManifest.setAttribute("Scac", sScac);
        elemManifest.setAttribute("ShipNode", sShipNode);
        // Only manifests with ManifestClosedFlag N are read, so OpenManifests counts open
        // manifests only.
        elemManifest.setAttribute("ManifestClosedFlag", "N");
        
        // The SCAC filter is used only when it is present, and the same applies to ShipNode.
        PLTQueryBuilder builder = YFS_ManifestDBHome.getInstance().getWhereClausePS(elemManifest);
        //As "WHERE" clause is always there - included in this call.
        builder.appendWhereByDefault();
        
    	return builder;
    }
	
	
	/**
	 * getSummary() is responsible to return the summary details the 
	 * user desired to fetch.
	 * <p>
	 * The method justs goes aheadto construct the summary document by 
	 * manipulating the SCAC, Manifest and Shipment Containers details 
	 * with the help of lists that are passed as arguements.  
	 * </p>
	 *
	 * 
	 * @param docSCACList the <code>YFCDocument</code> SCAC Document
	 * 
	 * @param oShipContList the <code>ShipmentContainerList</code> List containing 
	 * the Shipment Containers details
	 *  
	 * @param manifestList the <code>List</code> containing the Manifest details
	 * 
	 * @param oCtx the <code>YFSContext</code> object containing the environemental
	 * variables
	 * 
	 * @return YFCDocument.
	 * 
	 */
	private YFCDocument getSummary(YFCDocument docSCACList, ShipmentContainerList oShipContList,
									List manifestList, YFSContext oCtx) {
		cat.verbose("getSummary Started inside getParcelSCACSummary");
	
		YFCDocument outDoc = docSCACList;
		YFCElement rootElement = outDoc.getDocumentElement();
		
		// merging ManifestList...
		cat.verbose("Merging ManifestList Started inside getParcelSCACSummary");
		// Void entries in the manifest list are skipped.
		Iterator i = manifestList.iterator();
		while (i.hasNext())
		{
			YFS_Manifest oManifest = (YFS_Manifest) i.next();
			if (YFCObject.isVoid(oManifest))
				continue;
			
			String sSCAC = oManifest.getScac();
			YFCElement newSCACNode = null;
			boolean added = false;
			
			// Each open manifest is counted only once. The first element with the same Scac whose
			// Date is on or after the manifest date (time removed) gets OpenManifests incremented.
			// If no such element exists, a copy of the last matching element is dated with the
			// manifest date and given OpenManifests=1. For example, a base row dated 2006-08-09
			// absorbs a manifest from 2006-08-01, but a manifest from 2006-09-15 creates a new row
			// dated 2006-09-15.
			for (Iterator scacNodes = (Iterator) outDoc.getDocumentElement().getChildren();scacNodes.hasNext();)
			{
				YFCElement elemSCAC = (YFCElement)scacNodes.next();
				
				
				// Manifests with a null Scac are never counted against any row.
				if (!YFCObject.isNull(sSCAC) && sSCAC.equals(elemSCAC.getAttribute("Scac")))
				{
					// Already we have this SCAC in our summary list...
//					 Check for the date and then increase the open manifest count...
					YFCDate currentSCACDate = elemSCAC.getDateAttribute("Date");
					YFCDate oDate = oManifest.getManifest_Date();
					oDate.removeTimeComponent();
					// The added flag stops a second matching element from counting the same
					// manifest. A clone made earlier in the loop is thrown away once an element
					// has absorbed it.
					if (oDate.lte (currentSCACDate, true) && !added)
					{
						
//							if ManifestDate is less than or equal to the date it is already present in the list. Increase the count.

						int totalOpenManifests = elemSCAC.getIntAttribute("OpenManifests");
						totalOpenManifests ++;
						elemSCAC.setIntAttribute("OpenManifests",totalOpenManifests);
						added = true;
					}else
					{
//							if ManifestDate is greater than the date it is already present in the list. Add a separate record.
						newSCACNode = (YFCElement)elemSCAC.cloneNode(true);
						// The cloned row keeps the SCAC attributes, and its date becomes the
						// manifest date so that later manifests up to that date can be merged into
						// it.
						newSCACNode.setDateAttribute("Date", oDate);
						newSCACNode.setIntAttribute("OpenManifests",1);
						newSCACNode.setIntAttribute("EligibleContainers",0);
						newSCACNode.setAttribute("ManifestNo", oManifest.getManifest_No());
					}
				}
			}
			// New rows are appended only after the inner loop ends. This keeps the child list
			// unchanged while it is being iterated, and rows added for one manifest can still
			// absorb later manifests.
			if (!YFCObject.isNull(newSCACNode) && !added)
				rootElement.appendChild(newSCACNode);

		}
		cat.verbose("Merging ManifestList Ended inside getParcelSCACSummary");		
		cat.verbose("Merging ShipmentList Started inside getParcelSCACSummary");
		//merging shipments
		if(!YFCObject.isVoid(oShipContList) && !YFCObject.isVoid(oShipContList.getScacList()) ) {
			
			for (Iterator iter = oShipContList.getScacList().keySet().iterator(); iter.hasNext();)
			{
				String sSCAC = (String) iter.next();
				Map dateContainerCountList = (HashMap)oShipContList.getRecordForSCAC(sSCAC);
				// A SCAC with no date map is skipped. putRecord never stores an empty one.
				if (YFCObject.isVoid(dateContainerCountList) )continue;
				Iterator j = dateContainerCountList.keySet().iterator();
				while (j.hasNext())
				{
					YFCDate oShipDate = (YFCDate) j.next();
					YFCElement newSCACNode = null;
					boolean added = false;
					Integer contInShipment = (Integer)(dateContainerCountList.get(oShipDate));
					// A count of zero or less is treated as already added, so it never increments
					// a row and never creates an empty one.
					if (contInShipment.intValue() <= 0) added = true;
					for (Iterator scacNodes = (Iterator) outDoc.getDocumentElement().getChildren(); scacNodes.hasNext();)
					{
						YFCElement elemSCAC = (YFCElement )scacNodes.next();	
						
						if (!YFCObject.isNull(sSCAC) && sSCAC.equals(elemSCAC.getAttribute("Scac")))
						{
							YFCDate currentSCACDate = elemSCAC.getDateAttribute("Date");
							// A missing ship date is treated as HIGH_DATE, which is later than any
							// row date, so it always gets its own row. This matches what putRecord
							// does with void dates.
							if (YFCObject.isNull(oShipDate))
								oShipDate = YFCDate.HIGH_DATE;
							oShipDate.removeTimeComponent();
							// The same rule as for manifests applies here. The container count for
							// one SCAC/date pair goes to the first same-Scac row dated on or after
							// that date; otherwise a new row is created with OpenManifests=0 and
							// this count.
							if (oShipDate.lte (currentSCACDate, true) && !added)
							{
								int totalContainers = elemSCAC.getIntAttribute("EligibleContainers");
								totalContainers += contInShipment.intValue();
								added = true;
								elemSCAC.setIntAttribute("EligibleContainers",totalContainers);
							}else
							{
								newSCACNode = (YFCElement)elemSCAC.cloneNode(true);
								newSCACNode.setDateAttribute("Date", oShipDate);
								newSCACNode.setIntAttribute("OpenManifests",0);
								// A clone created for containers starts with no open manifests.
								// Its EligibleContainers value comes only from this SCAC/date
								// pair.
								newSCACNode.setIntAttribute("EligibleContainers",contInShipment);
							}
						}
					}
					if (!YFCObject.isNull(newSCACNode) && !added)
						rootElement.appendChild(newSCACNode);
				}
			}
		}
		cat.verbose("Merging ShipmentList Ended inside getParcelSCACSummary");
		handleTemplate(rootElement, oCtx);
		cat.verbose("getSummary Ended inside getParcelSCACSummary");
		return outDoc;
	}
	
	// Removes every attribute that is not part of the API output template.
	private void handleTemplate(YFCElement rootElement, YFSContext oCtx) {
		// This builds the configured output template for getParcelSCACSummary and reads the
		// attribute set of its Scac element.
		YFCDocument tempDoc = YFCDocument.createDocument(YFS_SCACDBHome.getInstance().getListXMLName());
		YCPTemplateManager.getInstance().appendTemplate(oCtx, "getParcelSCACSummary", tempDoc);
		YFCElement tempElem = tempDoc.getDocumentElement().getChildElement("Template");
		
		Map tempAttrMap = tempElem.getChildElement(YFS_SCACDBHome.getInstance().getListXMLName()).
								getChildElement(YFS_SCACDBHome.getInstance().getXMLName()).getAttributes();
				
		// Any attribute not named in the template is removed from every row. This includes
		// ManifestNo and the counters unless the template lists them.
		for (Iterator it = (Iterator) rootElement.getChildren(); it.hasNext();) {
			YFCElement scacElem = (YFCElement)it.next();
			Map attrMap = scacElem.getAttributes();
			// Attributes are removed while iterating over the key set returned by getAttributes.
			// This is only valid if that map is a copy or tolerates removal.
			for(Iterator j = attrMap.keySet().iterator(); j.hasNext();) {
				String attr = (String)j.next();
				boolean attrPresentInTemplate = false;
				for(Iterator k = tempAttrMap.keySet().iterator(); k.hasNext();) {
					String tempAttr = (String)k.next();
					if(attr.equals(tempAttr)) {
						attrPresentInTemplate = true;
					}
				}
				if(!attrPresentInTemplate) {
					scacElem.removeAttribute(attr);
				}				
			}
		}
	}
	
	/**
	 * Each attribute set here, with a placeholder blank value, names a field that getXML is asked
	 * to copy from the SCAC record.
	 */
	private YFCElement getScacTemplate() {
		YFCElement elemScac = YFCDocument.createDocument("Scac").getDocumentElement();
		elemScac.setAttribute("Scac", " ");
		elemScac.setAttribute("ScacDesc", " ");
		elemScac.setAttribute("ScacKey", " ");
		elemScac.setAttribute("BillingAddressKey", " ");
		elemScac.setAttribute("Localecode", " ");	
		return elemScac;
	}	
	
	
	/**
	 * fillShipmentContainerList() is responsible to fill in the list with
	 *  Shipment Containers details the user desired to fetch.
	 * <p>
	 * The method fills the list od shipment containers with the details according 
	 * to the input constraints passed by the user.  
	 * </p>
	 *  
	 * @param oShipContList the <code>ShipmentContainerList</code> List containing 
	 * the Shipment Containers details
	 * 
	 * @param sShipNode the <code>String</code> Shipnode object containing the ShipNode details
	 * 
	 * @param sScac the <code>String</code> Scac object containing the Scac details
	 * 
	 * @param ctx the <code>YFSContext</code> object containing the environemental
	 * variables
	 * 
	 */
	private void fillShipmentContainerList(ShipmentContainerList oShipContList,
										   String sShipNode, String sScac, YFSContext ctx) {
		YFCDBContext oCtx = ctx;
		Statement stmt = null;
		ResultSet oRs = null;
		try {
			stmt = YSCExecuteSqlUtil.getConnectionForEntity(ctx, YFS_ShipmentDBHome.getInstance()).createStatement();			
			oRs = stmt.executeQuery(formShipmentContainerQry(sShipNode, sScac));
			while (oRs.next()) {
				String sScacFromRS = "";
				YFCDate yDateFromRS = null;
				// These defaults stand in for columns that are absent. A SCAC left empty causes
				// putRecord to drop the row.
				Integer contCountFromRS = new Integer(0);
				//The metadata is used to get the column names.
				ResultSetMetaData rsmd = oRs.getMetaData();
				// Columns are matched by name in upper case, so the order of columns in the SELECT
				// does not matter.
				for (int i = 1; i <= rsmd.getColumnCount(); i++) {
					String columnName = rsmd.getColumnName(i);
					if (!YFCObject.isVoid(columnName)) {
						columnName = columnName.toUpperCase().intern();
					}
					// Comparing with == works here only because columnName was interned on the
					// line above, and string literals are always interned. If the intern call is
					// removed, no column will match, and every row will be stored as an empty
					// SCAC, which putRecord then drops.
					if ("SCAC" == columnName) {
						// The SCAC is trimmed so it can match the Scac attribute exactly in
						// getSummary. Padding would stop it from matching.
						sScacFromRS = oRs.getString(i).trim();
					} else if ("EXPECTED_SHIPMENT_DATE" == columnName) {
						// The date is wrapped as YFCDate so it can serve as a map key and be
						// compared with lte in getSummary.
						yDateFromRS = new YFCDate(oRs.getDate(i));
					} else if ("CONTAINER_COUNT" == columnName) {
						contCountFromRS = new Integer(oRs.getInt(i));
					}
				}
				oShipContList.putRecord(sScacFromRS, yDateFromRS, contCountFromRS);
			}
			// The result set is closed only on the success path. The statement is closed in the
			// finally block.
			if(!YFCObject.isVoid(oRs)) {
				oRs.close();
			}
		} catch (SQLException ex) {
			// The SQLException is rethrown as a YFCException. The finally block closes the
			// statement on both the normal path and the failure path.
			YFCException e = new YFCException(ex);
			throw e; 
		} finally {
			YFSEntityDBHome.closeStatement(stmt);
		}
	}
	
	
	
	/**
	 * formShipmentContainerQry() is responsible to construct the query counting
	 * the shipment containers per SCAC and expected shipment date, which will be 
	 * fired as a raw SQL.
	 *  
	 * @param sShipNode the <code>String</code> Shipnode object containing the ShipNode details
	 *  
	 * @param sScac the <code>String</code> Scac object containing the Scac details
	 *  
	 * @return <code>String</code> 
	 * 
	 */
	private String formShipmentContainerQry(String sShipNode, String sScac){
		StringBuffer sQry = new StringBuffer();
		String sShipTable = "YFS_SHIPMENT";
		String sShipContTable = "YFS_SHIPMENT_CONTAINER";
		
		//Form the query using the select expression and the PLTQueryBuilder instance
	    sQry.append("SELECT ");
		sQry.append(sShipTable).append(".SCAC");
		sQry.append(", ").append(sShipTable).append(".EXPECTED_SHIPMENT_DATE");
		// count('1') counts joined container rows, and one row is one container.
		sQry.append(", ").append("count('1')");
		sQry.append(" AS");
		sQry.append(" ").append("CONTAINER_COUNT");
		sQry.append(" FROM");
		sQry.append(" ").append(sShipContTable);
		
		//Add the where-lause
		sQry.append(getShipmentContainerWhereClause(
	    		sShipNode, sScac, sShipTable, sShipContTable).getReadableWhereClause(true));
        
        if (cat.isDebugEnabled()) cat.debug("The query formed to list no of containers is : " + sQry.toString());
        return sQry.toString();
	}
	
	
	PLTQueryBuilder getShipmentContainerWhereClause(String sShipNode, String sScac, 
			String sShipTable, String sShipContTable) {
		PLTQueryBuilder builder = new PLTQueryBuilder(false);
		// The builder output is appended right after "FROM YFS_SHIPMENT_CONTAINER", so this
		// leading comma adds YFS_SHIPMENT as the second table in the join.
		builder.append(", " + sShipTable);
		//Begin WHERE
		builder.appendWHERE();
		//Join between shipment and container table.			
		builder.append(sShipContTable + ".SHIPMENT_KEY = " + sShipTable + ".SHIPMENT_KEY");
		// ShipNode and Scac narrow the query only when they are present in the input. When both
		// are void, containers for every node and SCAC are counted.
		if (!YFCObject.isVoid(sShipNode)) {
			builder.appendAND();
			builder.appendString(sShipTable+".SHIPNODE_KEY", "=", sShipNode.trim());
		}
		if (!YFCObject.isVoid(sScac)) {
			builder.appendAND();
			builder.appendString(sShipTable+".SCAC", "=", sScac.trim());
		}
		// The parent container group for the container should not be shipment		
		builder.appendAND().appendString(sShipContTable+".PARENT_CONTAINER_GROUP", "<>", "SHIPMENT");
		// The carrier type should be parcel
		builder.appendAND().appendString(sShipTable+".CARRIER_TYPE", "=", "PARCEL");
		//Container's manifest should not be assigned.
		builder.appendAND();
		// A container counts as unmanifested when MANIFEST_KEY is either a single blank or NULL.
		// The parentheses keep the OR from escaping the surrounding AND conditions.
		builder.appendOpenParenthesis().appendString(sShipContTable+".MANIFEST_KEY", "=", " ");
		builder.appendOR().append(sShipContTable+".MANIFEST_KEY" + " IS NULL");		
		builder.appendCloseParenthesis();
		//The shipment closed flag should be N or blank
		builder.appendAND().appendStringForIN(sShipTable+".SHIPMENT_CLOSED_FLAG", new String[] { "N", " "});        
        //Group by clause
		builder.appendGroupBy(sShipTable+".SCAC, " + sShipTable+".EXPECTED_SHIPMENT_DATE");        
        //Order by clause
		builder.appendOrderBy(sShipTable+".SCAC");
        return builder;
	}
	
    /**
     * The class <code>ShipmentContainerList</code> is declared as internal class to 
     * construct the necessary Map of objects along with the methods which are 
     * used at different accounts to handle the Shipment Container list.  
     *
     */
    public class ShipmentContainerList {
		private Map scacList;
		public ShipmentContainerList() {
			scacList = new HashMap();
		}
		
		/**
		 * Records are keyed first by SCAC, then by expected ship date, with the container count as
		 * the value.
		 */
		private void putRecord(String sSCAC, YFCDate expShipDate, Integer containerCount) {
			Map dateContainerCountList = null;
			// Rows without a SCAC are dropped, because getSummary could not match them to any SCAC
			// element.
			if (YFCObject.isVoid(sSCAC)) return;
			// A void expected date is stored as HIGH_DATE so it can still be used as a map key. A
			// repeated SCAC/date pair replaces the earlier count instead of adding to it. The
			// GROUP BY in the container query returns each pair only once.
			if (YFCObject.isVoid(expShipDate)) expShipDate = YFCDate.HIGH_DATE;
			if (YFCObject.isNull(containerCount)) containerCount = new Integer(0); 
			dateContainerCountList = (HashMap)scacList.get(sSCAC);
			if (!YFCObject.isVoid(dateContainerCountList)) {
				dateContainerCountList.put(expShipDate, containerCount);	
			} else {
				dateContainerCountList = new HashMap();
				dateContainerCountList.put(expShipDate, containerCount);
				scacList.put(sSCAC, dateContainerCountList);
			}
		}
		
		/**
		 * A void SCAC returns null instead of a map.
		 */
		private Map getRecordForSCAC(String sSCAC)
		{
			Map dateContainerCountList = null;
			if (YFCObject.isVoid(sSCAC)) return null;
			dateContainerCountList = (HashMap)scacList.get(sSCAC);
			return dateContainerCountList;
		}
		
		private Map getScacList()
		{
			return scacList;
		}
	}
}
