/*
 * Consolidates one order release into a shipment and returns the changeShipment output. The
 * release comes from the database or is built from an input XML document when the order is not on
 * the system. It is turned into a Shipment XML document with lines, which a user exit may adjust.
 * A search for an existing shipment to add to follows: candidates are filtered by special services
 * and ESP date terms, and a second user exit or a default rule picks one. After changeShipment
 * runs, a found shipment whose routing source is "01" has its load, its break-bulk legs or itself
 * routed. Instance fields carry the transaction id, the status lines, the input root and the
 * on-system flag between these steps, and each public entry point sets them before the private
 * steps read them.
 */
package com.pelmevel.ydm.business;

import com.sterlingcommerce.woodstock.util.frame.colony.ColonyConfig;
import com.sterlingcommerce.woodstock.util.frame.colony.ColonyUtil;
import com.pelmevel.shared.dbclasses.YFS_Load_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_ReleaseDBHome;
import com.pelmevel.shared.dbclasses.YFS_Person_InfoDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Task_QueueDBHome;
import com.pelmevel.shared.dbi.YFS_Calendar;
import com.pelmevel.shared.dbi.YFS_Esp_Terms;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Load_Shipment;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Req_Tag;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.wf.YFSOrderMessageData;
import com.pelmevel.shared.omp.wf.YFSOrderMessageLine;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.shared.ydm.struct.YDMOrderReleaseStruct;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.ydm.api.YDMUserExitProxy;
import com.pelmevel.ydm.business.load.YDMLoadManager;
import com.pelmevel.ydm.business.routing.YDMRoutingUtils;
import com.pelmevel.ydm.business.shipment.YDMEspEvaluatorUtils;
import com.pelmevel.ydm.business.shipment.YDMShipmentManager;
import com.pelmevel.ydm.japi.ue.YDMBeforeConsolidateToShipment;
import com.pelmevel.ydm.japi.ue.YDMDetermineShipmentToConsolidateWith;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSUserExitHelper;
import com.pelmevel.yfs.japi.YFSUserExitException;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YDMConsolidateToShipment
{
	/**
	 * Transaction id used for the pickup status lookup, for the status-change message in
	 * doOrderUpdates and for the success event. setTransactionId fills it from one of the two
	 * initialize methods before any consolidation step runs.
	 */
	private String sTranId			=  "";
	/**
	 * Release status lines gathered by fillShipmentLinesElem on the on-system path.
	 * callChangeShipment calls changeShipment only when this list is non-empty, and doOrderUpdates
	 * turns each entry into a status-change line, so the list must be filled before either of them
	 * runs.
	 */
	private List colStatusList		= new ArrayList();
	/**
	 * Root of the input document, set only by the XML entry point. fillMiscAttributes and
	 * createShipmentLinesFromOrderLines read it only when the on-system flag is false, and only
	 * that entry point sets the flag to false.
	 */
	private YFCElement rootElement 	= null;
	/**
	 * Starts true and is only ever set to false in this class, so an instance that once handled an
	 * off-system release keeps taking the off-system branches in every later call.
	 */
	private boolean bOrderAvailableOnSystem = true;

	/**
	 * Fills shipment attributes from the release and runs changeShipment itself.
	 */
	private YDMChangeShipmentImpl _oYDMChangeShipment = new YDMChangeShipmentImpl();
	/**
	 * Builds shipment line nodes from status lines and resolves person info keys for ToAddress
	 * defaulting.
	 */
	private YDMChangeShipmentXML _oYDMChangeShipmentXML = new YDMChangeShipmentXML();
	/**
	 * Searches candidate shipments and computes ESP and must-ship-before dates.
	 */
	private YDMFindShipmentToConsolidateTo _oFindShipment = new YDMFindShipmentToConsolidateTo();

	private static YFCLogCategory cat = YFCLogCategory
			.instance(YDMConsolidateToShipment.class.getName());

    /**
     * Builds the shipment XML for the order release and consolidates it into an
     * existing shipment or a new one, routing the shipment where required.
     * @param oEnv context
     * @param oOrderRelease order release to consolidate
     * @return output of changeShipment, or null when changeShipment was not called
     */

    private YFCDocument consolidateToShipment(YFSContext oEnv, YFS_Order_Release oOrderRelease)
    {    
    	cat.debug("*Inside YDMConsolidateToShipment");
    	String sWhereClause = "";
    	String sCreateNewShipment = "";
    	String sRoutingSource = "";

    	YFCElement outDocRoot   = null;
    	YFCElement root			= null;
    	YFS_Shipment oShipment = null;
    	YFS_Load oLoad = null;
    	YFS_Load_Shipment  oLoadShipment  = null;

		// The document is fully built, header attributes and lines, before the user exit and the
		// shipment search see it, so both work on the complete input.
		YFCDocument oShipmentDoc = getCreateShipmentXML(oEnv, oOrderRelease);
    	cat.debug("***** Inside consolidateToShipment:BEFORE calling beforeConsolidateToShipment : "+oShipmentDoc.getString());
		// This step may swap in the user exit's document and, through findExistingShipment, sets
		// CreateNewShipment, ShipmentKey and RoutingSource. That is why those attributes are read
		// only after it returns.
		oShipmentDoc = beforeConsolidateToShipment(oEnv, oShipmentDoc, oOrderRelease);
    	cat.debug("***** Inside consolidateToShipment:AFTER calling beforeConsolidateToShipment");

    	root = oShipmentDoc.getDocumentElement();
		sCreateNewShipment = root.getAttribute("CreateNewShipment");
		sRoutingSource = root.getAttribute("RoutingSource");

    	cat.debug("***** Inside consolidateToShipment:sCreateNewShipment-"+sCreateNewShipment);

		// Add the quantity already on matching lines of the target shipment to the input shipment lines
		if (isOrderAvailableOnSystem()) {
			// Only runs when the search left a ShipmentKey that resolves to a shipment. A line
			// already on that shipment adds its quantity to the incoming line that has the same
			// order header, line and release keys.
			YFS_Shipment oTempShipment = YDMFactory.getCache(oEnv).getShipment(oEnv, root
					.getAttribute("ShipmentKey"));
			if (oTempShipment != null) {
				YFCElement eShipmentLines = root
						.getChildElement("ShipmentLines");
				List colShipmentLines = oTempShipment.getShipmentLineList();
				if (eShipmentLines != null) {
					YFCIterable children = eShipmentLines
							.getChildren();
					while (children.hasNext()) {
						YFCElement eShipmentLine = (YFCElement) children
								.next();
						Iterator j = colShipmentLines.iterator();
						while (j.hasNext()) {
							YFS_Shipment_Line sTemp = (YFS_Shipment_Line) j
									.next();
							// All three keys must match. For example, an incoming line of 5 whose
							// match on the shipment holds 3 is sent as 8. Each matching existing
							// line adds its quantity again, so two matches of 3 would give 11.
							if (YFCCommon.equals(sTemp
									.getOrder_Header_Key(),
									eShipmentLine
											.getAttribute("OrderHeaderKey"))
									&& YFCCommon
											.equals(
													sTemp
															.getOrder_Line_Key(),
													eShipmentLine
															.getAttribute("OrderLineKey"))
									&& YFCCommon
											.equals(
													sTemp
															.getOrder_Release_Key(),
													eShipmentLine
															.getAttribute("OrderReleaseKey"))) {
									eShipmentLine
											.setAttribute(
													"Quantity",
													eShipmentLine
															.getDoubleAttribute("Quantity")
															+ sTemp.getQuantity());
							}
						}
					}
				}		    
			}
		}

		// Returns null when the order is on the system but no status lines were found, and the
		// whole routing block below is then skipped.
		YFCDocument oOutDoc = callChangeShipment(oEnv, oShipmentDoc);
    	cat.debug("***** Inside consolidateToShipment:After calling Change Shipment");
    	
    	if(oOutDoc != null)
    	{
    		outDocRoot = oOutDoc.getDocumentElement();
    		// route the shipment only when an existing shipment was found and the routing source is '01'

    		if(!YFCCommon.equals(sCreateNewShipment, "Y") && YFCCommon.equals("01", sRoutingSource) )
    		{
    			cat.debug("***** Inside consolidateToShipment");

    			// The shipment is reloaded through the cache by the key changeShipment returned,
    			// so routing acts on the stored shipment, not the input XML.
    			oShipment = YDMFactory.getCache(oEnv).getShipment(oEnv, outDocRoot.getAttribute("ShipmentKey"));

    			// A planned shipment is routed through the load it belongs to, not on its own.
    			if(YFCCommon.equals(oShipment.getShipment_Planned_Flag(),"Y"))
    			{
    				String sShipmentKey = oShipment.getShipment_Key();

    				PLTQueryBuilder builder = getLoadShipmentWhereClause(sShipmentKey);
    				// At most one load-shipment row is fetched, and the first row is taken as the
    				// shipment's load.
    				List loadShipments = YFS_Load_ShipmentDBHome.getInstance().listWithWhere(oEnv, builder, 1);
    				if(loadShipments != null)
    				{
    					oLoadShipment = (YFS_Load_Shipment)loadShipments.get(0);
    					oLoad = YDMFactory.getCache(oEnv).getLoad(oEnv, oLoadShipment.getLoad_Key(),true);
    					YDMLoadManager  oRtLoad = new YDMLoadManager ();
    					// The shipment's requested carrier service, when present, is copied onto
    					// the load before routing so the load routing considers it.
    					if(!YFCObject.isVoid(oShipment.getRequested_Carrier_Service_Code()))
    					    oLoad.setRequested_Carrier_Service_Code(oShipment.getRequested_Carrier_Service_Code());
    					boolean routed = oRtLoad.routeLoad(oEnv, oLoad);
    					cat.debug("routed is "+routed);
    					// When load routing fails, the carrier, service, mode and routing source
    					// are blanked and routing error code "01" is set. This happens on the load
    					// and then on every shipment attached to it, and each record is updated
    					// one by one.
    					if (!routed) {
							// mark every thing as non routed.
							oLoad.setScac("");
							oLoad.setCarrier_Service_Code("");
							oLoad.setShip_Mode("");
							oLoad.setRouting_Error_Code("01");
							oLoad.setRouting_Source("");
							oLoad.update();

							List loadShipment = oLoad.getLoadShipmentList();
							int loadShipmentSize = loadShipment.size();
							for (int i = 0; i < loadShipmentSize; i++) {
								YFS_Load_Shipment tmpLoadShipment = (YFS_Load_Shipment) loadShipment
										.get(i);
								if (tmpLoadShipment.getShipment() != null) {
									YFS_Shipment tmpShipment = tmpLoadShipment
											.getShipment();
									tmpShipment.setScac("");
									tmpShipment.setCarrier_Service_Code("");
									tmpShipment.setCarrier_Type("");
									tmpShipment.setShip_Mode("");
									tmpShipment.setRouting_Source("");
									tmpShipment.setRouting_Error_Code("01");
									tmpShipment.update();
								}
							}
    					}

    				}
    			}
    			else
    			{
    				// check to see if break bulk shipnode
    				if(!YFCObject.isVoid(oShipment.getBreakBulkLoadKey()))
    				{
    					// A shipment with a break-bulk load key has its origin load routed first.
    					// The leg from the break-bulk node is then routed separately by
    					// performSecondLegRoutingForShipment.
    					oLoad  = oShipment.getOrigin_Load();
    					YDMLoadManager  oRtLoad = new YDMLoadManager ();
    					YFS_Load oTempLoad = YDMFactory.getCache(oEnv).getLoad(oEnv, oLoad.getLoad_Key(),true);
    					boolean routed = oRtLoad.routeLoad(oEnv, oTempLoad);
    					
    					// The failure flags are written to the origin load taken from the
    					// shipment, while routeLoad was given the copy fetched again through the
    					// cache.
    					if (!routed) {
							// mark every thing as non routed.
							oLoad.setScac("");
							oLoad.setCarrier_Service_Code("");
							oLoad.setShip_Mode("");
							oLoad.setRouting_Error_Code("01");
							oLoad.setRouting_Source("");
							oLoad.update();
    					}

    					// perform second leg routing from the break bulk node
    					performSecondLegRoutingForShipment(oEnv, oShipment);
    				}
    				else
    				{
    					// route the shipment
    					YDMShipmentManager oRtShipment = new YDMShipmentManager();
    					// A shipment that is neither planned nor break-bulk is routed directly,
    					// with null passed as the third argument.
    					oRtShipment.routeShipment(oEnv, oShipment, null);
    				}
    			}
    		}
    	}

		// Callers use null to mean changeShipment was never called: the XML entry point throws and
		// the task queue entry point skips the success event.
		return oOutDoc;
	}
    
    /**
     * Builds a filter on SHIPMENT_KEY equal to the given key and adds nothing else, so every
     * load-shipment row of that shipment qualifies.
     */
    PLTQueryBuilder getLoadShipmentWhereClause(String sShipmentKey)
    {
    	PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("SHIPMENT_KEY", "=", sShipmentKey);  
		
		return builder;
    }

    /**
     * An explicit id wins. With a void id the transaction is read from the task queue record,
     * which is how initializeConsolidationWithTaskQ uses it by passing an empty string.
     */
    private void setTransactionId(YFSContext oEnv, YFS_Task_Queue oTaskQueue, String sTransactionId)
    {
    	if(!YFCObject.isVoid(sTransactionId)) 
    	{
    		sTranId = sTransactionId;
    	}
    	else
    	{
    		sTranId = YDMWorkflowBridge.getTransactionIdFromTaskQueue(oEnv, oTaskQueue);	
    	}
    }

    /**
     * Header attributes are filled before the lines, so the MarkForKey that fillMiscAttributes
     * writes back to the release is already there when off-system lines default their mark-for
     * from the release.
     */
    private YFCDocument getCreateShipmentXML(YFSContext oEnv, YFS_Order_Release oOrderRelease)
    {

    	YFCElement oShipmentElem = null;

		YFCDocument oOutDoc = YFCDocument.createDocument("Shipment");
		oShipmentElem = oOutDoc.getDocumentElement();

    	fillShipmentElem(oEnv, oShipmentElem, oOrderRelease);

    	fillShipmentLinesElem(oEnv, oShipmentElem, oOrderRelease);

    	return oOutDoc;
    }

	/**
	 * The defaults here ask for a new shipment but allow the search. findExistingShipment later
	 * replaces Action with Modify when it picks a shipment.
	 */
	private void fillShipmentElem(YFSContext oEnv, YFCElement oShipmentElem,
			YFS_Order_Release oOrderRelease) {

		oShipmentElem.setAttribute("Action", "Create");
    	oShipmentElem.setAttribute("FindShipmentAndAdd", "Y");
    	oShipmentElem.setAttribute("OverrideModificationRules", "N");
    	oShipmentElem.setAttribute("OrderAvailableOnSystem", "Y");
    	// The attribute mirrors the instance flag, so changeShipment knows whether the release
    	// exists in the database.
    	if (!isOrderAvailableOnSystem()) {
			oShipmentElem.setAttribute("OrderAvailableOnSystem", "N");
		}
    	_oYDMChangeShipment.fillShipmentAttributesFromOrderRelease(oEnv, oShipmentElem, oOrderRelease);
    	// The helper decides from the release whether OrderType belongs on the shipment, and the
    	// attribute is added only when it returns true.
    	boolean breqd = YDMFindShipmentToConsolidateTo.populateOrderTypeAttribute(
				oEnv, oOrderRelease);
		if (breqd) {
			oShipmentElem.setAttribute("OrderType", oOrderRelease
					.getOrder_Type());
		}

		// Runs last so that the child elements copied from the input come after the attributes set
		// from the release.
		fillMiscAttributes(oEnv, oShipmentElem, oOrderRelease);
	}

    private void fillMiscAttributes(YFSContext oEnv, YFCElement oShipmentElem, YFS_Order_Release oOrderRelease)
    {

    	// Only the off-system path copies data from the input document. On-system releases get
    	// everything from the database.
    	if (isOrderAvailableOnSystem()) {
			return;
		}

    	YFCElement inpRoot = getRootElement();
    	
    	// Instructions
    	YFCElement instructionsElem = inpRoot.getChildElement("Instructions");
    	if(!YFCObject.isVoid(instructionsElem))
    	{
    		YFCNode oInstructNode = oShipmentElem.importNode(instructionsElem);
    		oShipmentElem.appendChild(oInstructNode);
    	}

    	// Get the special services of the input and populate the same while creating the shipment
		YFCElement specialServicesElem = inpRoot
				.getChildElement("SpecialServices");
		if (!YFCObject.isVoid(specialServicesElem)) {
			YFCNode oSpecialServicesNode = oShipmentElem
					.importNode(specialServicesElem);
			oShipmentElem.appendChild(oSpecialServicesNode);
		}

    	// FROM ADDRESS
		YFCElement fromAddElem = inpRoot.getChildElement("FromAddress");
		if (!YFCObject.isVoid(fromAddElem)) {
			YFCNode oFromAddNode = oShipmentElem.importNode(fromAddElem);
			oShipmentElem.appendChild(oFromAddNode);
		}

    	// TO ADDRESS
		YFCElement toAddElem = inpRoot.getChildElement("ToAddress");
		if (!YFCObject.isVoid(toAddElem)) {
			// Create person info record comming in the input xml if a person info record does not exist in the db
			// for that input person info
			if (YFCObject.isVoid(oShipmentElem
					.getAttribute("ToAddressKey"))) {
				// A ToAddressKey already filled from the release is kept. Otherwise the input
				// address is matched against, or inserted into, person info.
				String sToAddressKey = getPersonInfoKey(oEnv,
						toAddElem, YFS_Shipment.getTableCode());
				if(cat.isDebugEnabled()){
					cat.debug("setting sToAddressKey : "+sToAddressKey);
				}
				oShipmentElem.setAttribute("ToAddressKey",
						sToAddressKey);
			}
			YFCNode oToAddNode = oShipmentElem.importNode(toAddElem);
			oShipmentElem.appendChild(oToAddNode);
		}

		// Mark For
    	if(YFCObject.isVoid(oShipmentElem.getAttribute("MarkForKey"))){
			YFCElement MarkForAddressElement = inpRoot.getChildElement("MarkForAddress");
			String sMarkForKey = getPersonInfoKey(oEnv,
					MarkForAddressElement, YFS_Shipment.getTableCode());
			oShipmentElem.setAttribute("MarkForKey", sMarkForKey);
			oOrderRelease.setMark_For_Key(sMarkForKey);
    	}

    	// Bill to Address
		YFCElement billToAddElem = inpRoot.getChildElement("BillToAddress");
		if (!YFCObject.isVoid(billToAddElem)) {
			if (YFCObject.isVoid(oShipmentElem
					.getAttribute("BillToAddressKey"))) {
				String sBillToAddressKey = getPersonInfoKey(oEnv,
						billToAddElem, YFS_Shipment.getTableCode());
				if(cat.isDebugEnabled()){
					cat.debug("setting sBillToAddressKey : "+sBillToAddressKey);
				}
				oShipmentElem.setAttribute(
						"BillToAddressKey",
						sBillToAddressKey);
			}
			YFCNode oBillToAddNode = oShipmentElem
					.importNode(billToAddElem);
			oShipmentElem.appendChild(oBillToAddNode);
		}

		// Set the Extn tag attributes of the input on the shipment element
		YDMTagUtils.setExtnTagAttributes(inpRoot, oShipmentElem);
		// get template from the input document
		YFCElement templateElem = inpRoot.getChildElement("Template");
		
		if (!YFCObject.isVoid(templateElem)) {
			YFCNode otemplateNode = oShipmentElem.importNode(templateElem);
			oShipmentElem.appendChild(otemplateNode);
		}
	}
	/**
	 * Returns the key of a person info row matching every attribute of the address element,
	 * inserting a new row from the element when none matches. It returns "" when the element is
	 * null or yields no query condition. With partitioning enabled, it pushes the partition for
	 * the parent table's default table type and pops it in the finally block, so the lookup and
	 * insert run in that partition even if they throw.
	 */
	private String getPersonInfoKey(YFSContext oEnv,
			YFCElement addressElement, String parentTableName) {				
			
			String sPersonInfoKey = "";
			String partitionID="";

			try{
				if( ColonyUtil.isEnabled() ) {						
					
					String sTableType = ColonyConfig.getInstance().getDefaultTableTypeForTable(parentTableName); 
					partitionID = oEnv.getPoolResolver().pushPartition(sTableType);
					oEnv.getPoolResolver().addFact("TableType", sTableType);	
				}
								
				if(addressElement != null){
					//Check for exisiting PI by complete match on all attributes at one shot.
					PLTQueryBuilder builder = getPersonInfoWhereClause(addressElement);					
					// Without any condition added, no select or insert is attempted, which keeps a
					// bare element from matching an arbitrary row.
					if(builder.hasQueryAdded()){
						builder.appendWhereByDefault();
						YFS_Person_Info oAddress  = YFS_Person_InfoDBHome.getInstance().selectWithWhere(oEnv,builder);
						YFS_Person_Info oNewAddress = null;
						if(oAddress == null){
							oNewAddress = YFS_Person_Info.newInstance(oEnv);
							oNewAddress.readXML(addressElement);
							oNewAddress.insert();
						}else
							oNewAddress = oAddress;
						sPersonInfoKey = oNewAddress.getPerson_Info_Key();
					}
				}			
				if(cat.isDebugEnabled()){
					cat.debug("returning sPersonInfoKey : "+sPersonInfoKey);
				}

			}finally{
				if( !YFCObject.isVoid(partitionID) ) {
					oEnv.getPoolResolver().popPartition(partitionID);
				}
			}	
			
			return sPersonInfoKey;

		}

	/**
	 * Package-visible hook that builds the full-attribute match used for person info lookups.
	 */
	PLTQueryBuilder getPersonInfoWhereClause(YFCElement addressElement)
	{
		PLTQueryBuilder builder = YFS_Person_InfoDBHome.getInstance().getWhereClausePS(addressElement);
		
		return builder;
	}

    /**
     * Off-system releases get one shipment line per order line. On-system releases get lines from
     * their pickup status records, and those records are kept in colStatusList for
     * callChangeShipment and doOrderUpdates.
     */
    private void fillShipmentLinesElem(YFSContext oEnv, YFCElement oShipmentElem, YFS_Order_Release oOrderRelease)
    {
		YFCElement oShipmentLinesElem = oShipmentElem.createChild("ShipmentLines");

		if(!isOrderAvailableOnSystem())
		{
			createShipmentLinesFromOrderLines(oEnv, oShipmentLinesElem, oOrderRelease);
		}
		else
		{			
			// Looks up status records by the release key and the current transaction id, which is
			// why setTransactionId must run before the shipment XML is built.
			colStatusList = OMPFactory.getInstance().getStatusManager().getPickupStatus(oEnv, "", "", oOrderRelease.getOrder_Release_Key(),
						"", "ORDER_RELEASE", null, sTranId, new ArrayList());
			cat.debug("colStatusList is "+colStatusList.size());			
			
			_oYDMChangeShipmentXML.createShipmentLineNodesForStatusList(oEnv, oShipmentLinesElem, colStatusList);
		}
	}

    /**
     * Builds each shipment line from the in-memory order lines made by setOrderLinesFromXML. Void
     * line fields are filled from the release on the order line object itself, not only on the
     * XML.
     */
    private void createShipmentLinesFromOrderLines(YFSContext oEnv, YFCElement oShipmentLinesElem, YFS_Order_Release oOrderRelease)
	{
		if (isOrderAvailableOnSystem()) {
			return;
		}

		cat.debug("*******Inside createShipmentLinesFromOrderLines********");

		List orderLineList = oOrderRelease.getOrderLineList();
		YFCElement root = getRootElement();

		// Create one shipment line for each order line. only if order is not available on the system
		Iterator lines = orderLineList.iterator();
		YFS_Order_Line orderLine = null;
		while (lines.hasNext()) {
			orderLine = (YFS_Order_Line) lines.next();

			// Only the first release status of the line is used. When it has a schedule, item, UOM
			// and product class come from the schedule; otherwise they come from the line's
			// fulfilled item.
			List<YFS_Order_Release_Status> oORS = oOrderRelease.getReleaseLineStatusList(orderLine.getOrder_Line_Key());
			YFS_Order_Release_Status or;
			YFS_Order_Line_Schedule ols = null;
			if(oORS.size() > 0){
				or = oORS.get(0);
				ols = or.getSchedule();
			}

			YFCElement oShipmentLineElem = oShipmentLinesElem.createChild("ShipmentLine");
			if(ols == null){
				oShipmentLineElem.setAttribute("ItemID", orderLine.getFulfilledItemID());
				oShipmentLineElem.setAttribute("UnitOfMeasure", orderLine.getFulfilledItemUOM());
				oShipmentLineElem.setAttribute("ProductClass", orderLine.getFulfilledItemProductClass());
			} else {
				oShipmentLineElem.setAttribute("ItemID", ols.getItem_Id());
				oShipmentLineElem.setAttribute("UnitOfMeasure", ols.getUom());
				oShipmentLineElem.setAttribute("ProductClass", ols.getProduct_Class());
			}
			oShipmentLineElem .setAttribute("Quantity", orderLine
					.getOrdered_Qty());
			oShipmentLineElem.setAttribute("ItemDesc", orderLine.getItem_Description());
			oShipmentLineElem.setAttribute("CountryOfOrigin", orderLine.getCountry_Of_Origin());
			// Customer PO, department, buyer mark-for node, consolidation group, ship-to, gift
			// flag and level of service all follow the same pattern: the release value is used
			// only when the line's own value is void.
			if(YFCObject.isVoid(orderLine.getCustomer_Po_No())){
				orderLine.setCustomer_Po_No(oOrderRelease.getCustomer_Po_No());
			}
			oShipmentLineElem.setAttribute("CustomerPoNo", orderLine.getCustomer_Po_No());
			oShipmentLineElem.setAttribute("CustomerPoLineNo", orderLine.getCustomer_Po_Line_No());
			if(YFCObject.isVoid(orderLine.getDepartment_Code())){
				orderLine.setDepartment_Code(oOrderRelease.getDepartment_Code());
			}
			oShipmentLineElem.setAttribute("DepartmentCode", orderLine.getDepartment_Code());
			oShipmentLineElem.setAttribute("ExternalReleaseIdentifier", root
					.getAttribute("ExternalReleaseIdentifier"));
			oShipmentLineElem.setAttribute("KitCode", orderLine.getKit_Code());

			// The line's own mark-for person info is resolved or inserted first. If that gives no
			// key, the release's mark-for key is used, which fillMiscAttributes may just have set.
			if(YFCObject.isVoid(orderLine.getMark_For_Key())){
				YFS_Person_Info oMarkForAddress = orderLine.getPersonInfoMarkFor();
				String sMarkForKey = getPersonInfoKey(oEnv, oMarkForAddress,
						YFS_Order_Line.getTableCode());
				if(YFCObject.isVoid(sMarkForKey)){
					orderLine.setMark_For_Key(oOrderRelease
							.getMark_For_Key());
				}else {
					orderLine.setMark_For_Key(sMarkForKey);
				}
			}
			if (YFCObject.isVoid(orderLine.getBuyer_Mark_For_Node_Id())) {
				orderLine.setBuyer_Mark_For_Node_Id(oOrderRelease
						.getBuyer_Mark_For_Node_Id());
			}
			if (YFCObject.isVoid(orderLine
					.getShipment_Consolidation_Group_Id())) {
				orderLine.setShipment_Consolidation_Group_Id(oOrderRelease
						.getShipment_Consolidation_Group_Id());
			}
			if (YFCObject.isVoid(orderLine.getShip_To_Id())) {
				orderLine.setShip_To_Id(oOrderRelease.getShip_To_Id());
			}

			oShipmentLineElem.setAttribute("BuyerMarkForNodeId", orderLine
					.getBuyer_Mark_For_Node_Id());
			oShipmentLineElem.setAttribute("ShipmentConsolidationGroupId",
					orderLine.getShipment_Consolidation_Group_Id());
			oShipmentLineElem.setAttribute("ShipToCustomerId", orderLine
					.getShip_To_Id());

			oShipmentLineElem.setAttribute("MarkForKey", orderLine.getMark_For_Key());
			oShipmentLineElem.setAttribute("OrderNo", oOrderRelease.getOrderHeader().getOrder_No());
			oShipmentLineElem.setAttribute("PrimeLineNo", orderLine.getPrime_Line_No());
			oShipmentLineElem.setAttribute("ReleaseNo", oOrderRelease.getRelease_No());
			oShipmentLineElem.setAttribute("RequestedSerialNo", orderLine.getSerial_No());
			oShipmentLineElem.setAttribute("Segment", orderLine.getSegment());
			oShipmentLineElem.setAttribute("SegmentType", orderLine.getSegment_Type());
			oShipmentLineElem.setAttribute("SubLineNo", orderLine.getSub_Line_No());
			oShipmentLineElem.setAttribute("Quantity", orderLine
					.getOrdered_Qty());
			if(YFCObject.isVoid(orderLine.getGift_Flag())){
				orderLine.setGift_Flag(oOrderRelease.getGift_Flag());
			}
			oShipmentLineElem.setAttribute("GiftFlag", orderLine
					.getGift_Flag());

			oShipmentLineElem.setAttribute("OrderType", oOrderRelease.getOrder_Type());
			// Default the level of service from the order release when the line has none (null)
			if (YFCObject.isVoid(orderLine.getLevel_Of_Service())
					&& !YFCCommon.equals(orderLine.getLevel_Of_Service(), "")) {
				orderLine.setLevel_Of_Service(oOrderRelease
						.getLevel_Of_Service());
			}
			oShipmentLineElem.setAttribute("LevelOfService", orderLine
					.getLevel_Of_Service());

			com.pelmevel.shared.dbi.YFS_Order_Line_Req_Tag oReqTag = orderLine
					.getOrderLineInvAttRequest();
			// A requested inventory tag on the line becomes a ShipmentLineInvAttRequest child
			// carrying the tag number and the tag attributes set for the item.
			if (!YFCObject.isVoid(oReqTag)) {
				YFCElement oReqTagElem = oShipmentLineElem
						.createChild("ShipmentLineInvAttRequest");
				oReqTagElem
						.setAttribute("TagNumber", oReqTag.getTag_Number());

				YFS_Item oItem = orderLine.getItemDetails(true);

				// Set the tag attributes of the requested tag on the XML
				INVFactory.getInstance().getInventoryUpdate().setTagAttributesOnXML(oEnv, oReqTag, oReqTagElem, oItem);				

				oReqTagElem.setAttribute("TagNumber", oReqTag.getTag_Number());
				cat.debug("*******Inside oReqTag********"+oReqTagElem);
			}

			// Carry the Extn element of the order line over to the shipment line
			YFCElement extnElem = (YFCElement) orderLine.getAttribute("Extn");
			if (!YFCObject.isVoid(extnElem)) {
				oShipmentLineElem.importNode(extnElem);
			}

			// Copy the order line instructions to the shipment line
			YFCDocument templateDoc = YFCDocument.createDocument("OrderLine");
			YFCElement templateElem = templateDoc.getDocumentElement();
			templateElem.createChild("Instructions");
			YFCElement orderLineElem = orderLine.getXML(YFCDocument.createDocument(), templateElem);
			YFCElement instructionsElem = orderLineElem.getChildElement("Instructions");
			if (!YFCObject.isVoid(instructionsElem))			{
				oShipmentLineElem.importNode(instructionsElem);
			}
		}
	}

    /**
     * Returns "" for a null person info. It reuses the database row when the object's key already
     * exists there. Otherwise it inserts the object and returns its new key. The early return
     * still passes through the finally block, which pops the partition only when partitioning is
     * enabled and a partition was pushed.
     */
    private String getPersonInfoKey(YFSContext oEnv, YFS_Person_Info oPersonInfo, String parentTableName) {
		if (oPersonInfo == null){
			return "";
		}
						
		String partitionID="";
		try{
			if( ColonyUtil.isEnabled() ) {						
				
				String sTableType = ColonyConfig.getInstance().getDefaultTableTypeForTable(parentTableName); 
				partitionID = oEnv.getPoolResolver().pushPartition(sTableType);
				oEnv.getPoolResolver().addFact("TableType", sTableType);
			}
			
			if(!YFCObject.isVoid(oPersonInfo.getPerson_Info_Key())){
				YFS_Person_Info oExistingPersonInfo = YFS_Person_InfoDBHome.getInstance().selectWithPK(oEnv,oPersonInfo.getPerson_Info_Key());
				// Reuse the existing database record
				if(!YFCObject.isVoid(oExistingPersonInfo)){
					return oExistingPersonInfo.getPerson_Info_Key();
				}
			}
			oPersonInfo.insert();
		}finally{
			if( ColonyUtil.isEnabled() && !YFCObject.isVoid(partitionID) ) {
				oEnv.getPoolResolver().popPartition(partitionID);
			}
		}		
		return oPersonInfo.getPerson_Info_Key();
	}

	/**
	 * DoNotConsolidate and SCAC are read from the release before the user exit runs. The search
	 * runs only when FindShipmentAndAdd is still "Y" after the exit, the order is not marked
	 * DoNotConsolidate "Y" and the release has no SCAC. For example, a release with a SCAC always
	 * gets CreateNewShipment "Y".
	 */
	private YFCDocument beforeConsolidateToShipment(YFSContext oEnv,
			YFCDocument oInDoc, YFS_Order_Release oOrderRelease) {

		String sDoNotConsolidate = oOrderRelease.getOrderHeader()
				.getDo_Not_Consolidate();
		String sScac = oOrderRelease.getScac();

		YFCDocument oExtDoc = callBeforeConsolidateToShipmentUE(oEnv, oInDoc);

		YFCElement oShipmentElem = oExtDoc.getDocumentElement();
		if (YFCObject.equals(oShipmentElem
				.getAttribute("FindShipmentAndAdd"),
				"Y")
				&& !YFCCommon.equals(sDoNotConsolidate, "Y")
				&& YFCCommon.isVoid(sScac)) {
			if(cat.isDebugEnabled()) {
				cat.debug("********Inside beforeConsolidateToShipment:About to call findExistingShipment");
			}
			findExistingShipment(oEnv, oShipmentElem, oOrderRelease);
		} else {
			oShipmentElem.setAttribute("CreateNewShipment", "Y");
			if(cat.isDebugEnabled()) {
				cat.debug("oShipmentElem.getAttribute(YDMAPILiterals.YDM_FIND_SHIPMENT_AND_ADD)"+oShipmentElem.getAttribute("FindShipmentAndAdd"));
				cat.debug("sDoNotConsolidate-"+sDoNotConsolidate);
				cat.debug("sScac"+sScac);
			}
		}
		return oExtDoc;
	}

	/*
	 * Checks whether the special services of the order match those of the
	 * shipment to consolidate to.
	 */
	private boolean isSpecialServicesMatch(YFCElement oShipmentElem,
			YFS_Shipment oShipmentToConsolidateTo,
			YFS_Order_Release oOrderRelease) {
		// Any failed check sets DoNotConsolidate "Y" on the input shipment element.
		// resetInputXMLForShipmentFound clears every attribute once a shipment is chosen, so the
		// flag remains only when a new shipment is created.
		boolean retVal = true;
		if (oShipmentToConsolidateTo == null) {
			retVal = false;
			oShipmentElem.setAttribute("DoNotConsolidate", "Y");
			return retVal;
		}

		YFS_Order_Header oOrderHeader = oOrderRelease.getOrderHeader();
		List oSplServiceListOfOrder = oOrderHeader
				.getSpecial_Service_RefList();
		List oSplServiceListOfShipment = oShipmentToConsolidateTo
				.getSpecial_Service_RefList();
		// Lists of different sizes cannot match, so the element-wise comparison is skipped. For
		// example, two services on the order and one on the shipment fail here.
		if (!YFCObject.equals(oSplServiceListOfOrder.size(),
				oSplServiceListOfShipment.size())) {
			retVal = false;
			oShipmentElem.setAttribute("DoNotConsolidate", "Y");
			return retVal;
		}

		retVal = YDMSCACUtils.isSpecialServicesMatch(
				oSplServiceListOfOrder, oSplServiceListOfShipment);
		if (!retVal) {
			oShipmentElem.setAttribute("DoNotConsolidate", "Y");
		}
		if(cat.isDebugEnabled()){
			cat.debug("inside isSpecialServicesMatch : "+retVal);
		}
		return retVal;
	}

	/**
	 * The enterprise code used to look up the user exit comes from EnterpriseCode on the element,
	 * else from the shipment with the element's ShipmentKey, else from a shipment selected by the
	 * element's other attributes. A missing shipment gives "". Without a registered exit the input
	 * document itself is returned. A YFSUserExitException is rethrown as a YFCException tagged
	 * with the exit name.
	 */
	private YFCDocument callBeforeConsolidateToShipmentUE(YFSContext oEnv,
			YFCDocument oInDoc) {
		try {
			YFCDocument oExtDoc = oInDoc;
			String eCode = "";
			YFCElement orderReleaseElement = oInDoc.getDocumentElement();
			cat.debug("YDMBeforeConsolidateToShipment: Order Release Element " + orderReleaseElement);
			if (orderReleaseElement.hasAttribute("EnterpriseCode")) {
				eCode = orderReleaseElement.getAttribute("EnterpriseCode");
			} else if (orderReleaseElement.hasAttribute("ShipmentKey") && !YFCObject.isNull(orderReleaseElement.getAttribute("ShipmentKey"))) {
				YFS_Shipment oShipment = YFS_ShipmentDBHome.getInstance().selectWithPK(oEnv, orderReleaseElement
						.getAttribute("ShipmentKey"));
				eCode = YFCObject.isNull(oShipment) ? "" : oShipment.getEnterprise_Code();
			} else {
				YFS_Shipment oShipment = YFS_ShipmentDBHome.getInstance().selectWithKey(oEnv, orderReleaseElement);
			    eCode = YFCObject.isNull(oShipment) ? "" : oShipment.getEnterprise_Code();
			}
			cat.debug("YDMBeforeConsolidateToShipment: Enterprise Code " + eCode);
			YDMBeforeConsolidateToShipment oUe = (YDMBeforeConsolidateToShipment) YFSUserExitHelper
			.getUserExit(oEnv, eCode, "ydm.ue.beforeConsolidateToShipment.class");


			if (oUe != null) {
				YDMUserExitProxy proxy = (YDMUserExitProxy) oUe;
				// Errors raised inside the exit default to this code.
				proxy.setDefaultErrorCode("YDM00092");
				oExtDoc = YFCDocument.getDocumentFor(oUe
						.beforeConsolidateToShipment(oEnv.getEnvironment(),
								oInDoc.getDocument()));
			}
			return oExtDoc;
		} catch (YFSUserExitException e) {
			YFCException ex = new YFCException(e, e.getMessage());
			ex.setAttribute("UserExit", "ydm.ue.beforeConsolidateToShipment.class");
			throw ex;
		}
	}

	/**
	 * Finds the shipment the order release can be consolidated to and updates
	 * the shipment element with the shipment found and its shipping dates.
	 *@param oEnv context
	 *@param oShipmentElem shipment element to update
	 *@param oOrderRelease order release to consolidate
	 */

    private void findExistingShipment(YFSContext oEnv, YFCElement oShipmentElem, YFS_Order_Release oOrderRelease)
    {
    	
		YFCDocument oShipmentsDoc;
		YFCElement oShipmentsElem;
		int iDelayDays = 0;

		// These three dates are read before the search and are used only when a new shipment is
		// chosen, to compute its MustShipBeforeDate.
		YFCDate oReqShipDate = oOrderRelease.getReq_Ship_Date();
		YFCDate oCustReqShipDate = oOrderRelease.getCust_Req_Ship_Date();
		YFCDate oReqCancelDate = oOrderRelease.getReq_Cancel_Date();
		
		//Get Shipments that match the basic shipment to consolidate first criteria
		oShipmentsDoc	= findShipmentToConsolidateTo(oEnv,oOrderRelease);
		oShipmentsElem  = oShipmentsDoc.getDocumentElement();
		
		// Filtering the shipments as per the special services
		processShipmentsForSpecialService(oEnv,oShipmentElem, oShipmentsElem, oOrderRelease);
		
		cat.debug("EligibleShipments:"+oShipmentsElem);
		
		YFS_Esp_Terms oEspTerms = YDMEspEvaluatorUtils.fetchESPTerms(oEnv, oOrderRelease.getEnterprise_Key(), oOrderRelease.getOrderHeader().getBuyer_Organization_Code(),oOrderRelease.getOrderHeader().getSeller_Organization_Code(), oOrderRelease.getFob());
		
		if(oEspTerms != null){
			
			// The ESP delay days are truncated to whole days, so 2.7 becomes 2. Without ESP terms
			// the delay stays 0.
			iDelayDays = (int)oEspTerms.getShipment_Delay_Days();
			cat.debug("Inside findExistingShipment:iDelayDays"+iDelayDays);
		}	
		YFCDocument oFindShipmentDoc =  callFindShipmentUE(oEnv,oShipmentElem, oShipmentsDoc,oOrderRelease,iDelayDays);
		
		YFCElement oFindShipmentElem = oFindShipmentDoc.getDocumentElement();

		
		
		//Determine the shipment key and event
		if (!YFCObject.equals(oFindShipmentElem
				.getAttribute("CreateNewShipment"), "Y")) {
			
			// The chosen shipment is fetched through the cache with the flag set to true, and that
			// object receives the ESP date calculations and supplies the routing source.
			YFS_Shipment oLockedShipment = YDMFactory.getCache(oEnv).getShipment(oEnv,oFindShipmentElem.getAttribute("ShipmentKey"),true);
			
			// Only an output that sets PerformESPCheck triggers the calculation here. The default
			// path has already run it in processShipmentsforESP and does not set that attribute.
			boolean bPerformESPCheck = oFindShipmentElem.getBooleanAttribute("PerformESPCheck");
			if(bPerformESPCheck){
			_oFindShipment.performESPDateCalculations(oEnv, oLockedShipment,oOrderRelease,iDelayDays);
			}

			// Reset Input XML Based on output of find shipment UE from output
			// XML

			resetInputXMLForShipmentFound(oShipmentElem, oFindShipmentElem);

			//Routing Source
			String sOldRoutingSource = oShipmentElem.getAttribute("RoutingSource");
			String sNewRoutingSource = !YFCObject.isVoid(oLockedShipment) ? oLockedShipment.getRouting_Source() : "";
			
			cat.debug("Routing Source from the shipment element: "+sOldRoutingSource);
			cat.debug("Routing Source from the shipment object : "+sNewRoutingSource);
			
			if(YFCObject.isVoid(sOldRoutingSource) && !YFCObject.isVoid(sNewRoutingSource)){
				oShipmentElem.setAttribute("RoutingSource",sNewRoutingSource);
			}	
			
			cat.debug("Updated routing source from the locked shipment : "+oShipmentElem.getAttribute("RoutingSource"));
		
			
		} else {
			// For a new shipment only the must-ship-before date is computed from the release's
			// customer requested ship, requested ship and cancel dates plus the delay days.
			YFCDate oMustShipBeforeDateForRelease = _oFindShipment.getMustShipBeforeDateForRelease(oEnv, oCustReqShipDate, oReqShipDate, oReqCancelDate, iDelayDays);
			oShipmentElem.setDateTimeAttribute("MustShipBeforeDate", oMustShipBeforeDateForRelease);
		}
		
		// Set on both paths, so the shipment element always reports its shipping dates as computed
		// once a search has run.
		oShipmentElem.setAttribute("ShippingDatesComputed", "Y");
    }
    
    /**
     * Checks each candidate shipment with isSpecialServicesMatch and removes those that do not
     * match from oShipmentsElem. The caller's document is changed in place.
     */
    private void processShipmentsForSpecialService(YFSContext oEnv,YFCElement oShipmentElem,
			YFCElement oShipmentsElem, YFS_Order_Release oOrderRelease) {
    	cat.beginTimer("processShipmentsForSpecialService");
		YFCElement oshipmentElement = null;
		YFS_Shipment oShipment = null;

		boolean bIsSplServicesMatch = false;
		if ((!YFCObject.isVoid(oShipmentsElem))
				&& (!YFCObject.isVoid(oShipmentsElem
						.getChildElement("Shipment")))) {
			YFCIterable children = oShipmentsElem.getChildren();
			while (children.hasNext()) {
				oshipmentElement = (YFCElement) children.next();

				if ((!YFCObject.isVoid(oshipmentElement))
						&& (!YFCObject.isVoid(oshipmentElement
								.getAttribute("ShipmentKey")))) {
					
					oShipment = YDMFactory.getCache(oEnv).getShipment(oEnv, oshipmentElement.getAttribute("ShipmentKey"), false);					
					
					bIsSplServicesMatch = isSpecialServicesMatch(oShipmentElem,
							oShipment, oOrderRelease);
				}

				cat.debug("bIsSplServicesMatch:-" + bIsSplServicesMatch);
				if (bIsSplServicesMatch == false) {
					oShipmentsElem.removeChild(oshipmentElement);
				}

			}
		}
		cat.endTimer("processShipmentsForSpecialService");
	}

    /**
     * The search runs once. If it finds nothing, the extension point receives the release in a
     * struct and the search runs again, so extensions get one chance to alter the release before
     * the second attempt.
     */
    private YFCDocument findShipmentToConsolidateTo(YFSContext oEnv, YFS_Order_Release oOrderRelease)
    {

		YFCDocument outDoc = _oFindShipment.findShipmentToConsolidateTo(oEnv,oOrderRelease, isOrderAvailableOnSystem());

		YFCElement rootElem = outDoc.getDocumentElement();
		if(YFCObject.equals(rootElem.getAttribute("CreateNewShipment"),"Y"))
		{
		  YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
		  YDMOrderReleaseStruct struct = new YDMOrderReleaseStruct();
		  struct.setOrderRelease(oOrderRelease);
		  epr.invokeExtensions(oEnv, "com.pelmevel.ydm.ep.beforeFindShipmentToConsolidateTo", struct);

		  // Call the find shipment to consolidate to api for consolidating the
			// order release to shipment
			 outDoc = _oFindShipment.findShipmentToConsolidateTo(oEnv,oOrderRelease, isOrderAvailableOnSystem());
		}
		
		return outDoc;
	}

    /**
     *	Replaces all attributes of the input shipment element, except
     *	OverrideModificationRules, with the attributes of the shipment found
     *	@param oShipmentElem
     *	@param oFindShipmentElem
     */
    private void resetInputXMLForShipmentFound(YFCElement oShipmentElem, YFCElement oFindShipmentElem) {

    	// Only OverrideModificationRules survives from the original attributes. ShipmentLines and
    	// other child elements stay because only attributes are removed.
    	String sOverrideRules = oShipmentElem.getAttribute("OverrideModificationRules");
    	Map oMap = oShipmentElem.getAttributes();
    	Iterator oIter = oMap.keySet().iterator();
    	while(oIter.hasNext())
    	{
    		String sKey = (String) oIter.next();
    		oShipmentElem.removeAttribute(sKey);
    	}
    	
    	oShipmentElem.setAttribute("OverrideModificationRules",sOverrideRules);
    	// Action is set to Modify before the find output is copied, so an Action in that output
    	// would replace it. For example, an element with Action Create and ToAddressKey ends with
    	// OverrideModificationRules, Action Modify and the output's ShipmentKey, dates and
    	// RoutingSource.
    	oShipmentElem.setAttribute("Action", "Modify");
		oShipmentElem.setAttributes(oFindShipmentElem.getAttributes());
		return;
	}

	/**
	 * This method invokes the user exit
	 * @param oEnv
	 * @param oShipmentElem
	 * @param oShipmentsDoc
     * @param oOrderRelease
     * @param iDelayDays 
	 * @return
	 */
	private YFCDocument callFindShipmentUE(YFSContext oEnv,
			YFCElement oShipmentElem, YFCDocument oShipmentsDoc,
			YFS_Order_Release oOrderRelease, int iDelayDays) {
		
		try {
			YFCDocument oOutDoc = null;
			String eCode = "";
			// The user exit is looked up with the enterprise of the first remaining candidate.
			// With no candidates the code stays "", as it does when that shipment is not found.
			YFCElement shipmentElem = oShipmentsDoc.getDocumentElement()
					.getFirstChildElement();
			cat.debug("YDMDetermineShipmentToConsolidateWith: Shipment Element "
					+ shipmentElem);
			if (!YFCObject.isNull(shipmentElem) && shipmentElem.hasAttribute("ShipmentKey") && !YFCObject.isNull(shipmentElem.getAttribute("ShipmentKey"))) {
				YFS_Shipment oShipment = YFS_ShipmentDBHome.getInstance()
						.selectWithPK(oEnv,
								shipmentElem.getAttribute("ShipmentKey"));
				eCode = YFCObject.isNull(oShipment) ? "" : oShipment
						.getEnterprise_Code();
			}
			cat.debug("YDMDetermineShipmentToConsolidateWith: Enterprise Code "
					+ eCode);
			YDMDetermineShipmentToConsolidateWith oUe = (YDMDetermineShipmentToConsolidateWith) YFSUserExitHelper
					.getUserExit(oEnv, eCode,
							"ydm.ue.determineShipmentToConsolidateWith.class");

			if (oUe != null) {
				YDMUserExitProxy proxy = (YDMUserExitProxy) oUe;
				proxy.setDefaultErrorCode("YDM00095");
				// The exit receives a DetermineShipmentToConsolidateWith document holding the
				// shipment element and the filtered candidate list, and its output document is
				// used as is.
				YFCDocument oUEInDoc = YFCDocument
						.createDocument("DetermineShipmentToConsolidateWith");
				YFCElement oUEInElem = oUEInDoc.getDocumentElement();
				oUEInElem.importNode(oShipmentElem);
				oUEInElem.importNode(oShipmentsDoc.getDocumentElement());
				oOutDoc = YFCDocument
						.getDocumentFor(oUe.determineShipmentToConsolidateWith(
								oEnv.getEnvironment(), oUEInDoc.getDocument()));

			} else {
				// Do default processing
				oOutDoc =  doDefaultProcessForFindShipmentUE(oEnv,oShipmentsDoc,oOrderRelease,iDelayDays);
				// Only the default path writes CreateNewShipment back onto the input shipment
				// element. With an exit, findExistingShipment relies on the exit's output
				// attributes instead.
				if(YFCCommon.equals("Y", oOutDoc.getDocumentElement().getAttribute("CreateNewShipment")))
				{
					oShipmentElem.setAttribute("CreateNewShipment", "Y");
				}
				else
				{
					oShipmentElem.setAttribute("CreateNewShipment", "N");	
				}
				
			}

			return oOutDoc;
		} catch (YFSUserExitException e) {
			// Any exception from the exit is rethrown as a YFCException with this code.
			throw new YFCException(e, "YDM00095");
		}
	}

	/**
	 * The first candidate that passes the ESP check is turned into a new Shipment output carrying
	 * its key, number, dates, priority, order type, routing source and CreateNewShipment "N". With
	 * no such candidate, the output has only CreateNewShipment "Y".
	 */
	private YFCDocument doDefaultProcessForFindShipmentUE(YFSContext oEnv,
			YFCDocument oShipmentsDoc, YFS_Order_Release oOrderRelease, int iDelayDays)
	{
		// Do default processing
		YFCElement oShipmentsElem = oShipmentsDoc.getDocumentElement();
		
		// Pick the first shipment that satisfies the ESP terms
		YFCElement oShipmentElem = processShipmentsforESP(oEnv,oShipmentsElem,oOrderRelease,iDelayDays);

		
		YFCDocument oOutDoc = YFCDocument
				.createDocument("Shipment");
		YFCElement oOutElem = oOutDoc.getDocumentElement();
		cat.debug("******Inside defaultProcessing:"+oShipmentElem);
		if (oShipmentElem != null) {
			oOutElem.setAttribute("ShipmentKey", oShipmentElem
					.getAttribute("ShipmentKey"));
			oOutElem.setAttribute("ShipmentNo", oShipmentElem
					.getAttribute("ShipmentNo"));
			oOutElem.setAttribute("RequestedShipmentDate",
					oShipmentElem
							.getAttribute("RequestedShipmentDate"));
			oOutElem.setAttribute("ExpectedShipmentDate",
					oShipmentElem
							.getAttribute("ExpectedShipmentDate"));
			oOutElem.setAttribute("ExpectedPickDate",
					oShipmentElem
							.getAttribute("ExpectedPickDate"));
			oOutElem.setAttribute("RequestedDeliveryDate",
					oShipmentElem
							.getAttribute("RequestedDeliveryDate"));
			oOutElem.setAttribute("ExpectedDeliveryDate",
					oShipmentElem
							.getAttribute("ExpectedDeliveryDate"));
			oOutElem
					.setAttribute("MustShipBeforeDate",
							oShipmentElem
									.getAttribute("MustShipBeforeDate"));
			oOutElem
					.setAttribute("PriorityCode",
							oShipmentElem
									.getAttribute("PriorityCode"));
			oOutElem.setAttribute("OrderType", oShipmentElem
					.getAttribute("OrderType"));
			oOutElem.setAttribute("RoutingSource", oShipmentElem
					.getAttribute("RoutingSource"));
			oOutElem.setAttribute("CreateNewShipment", "N");
		} else {
			// No Shipment Found so create new shipment
			oOutElem.setAttribute("CreateNewShipment", "Y");

		}
		return oOutDoc;
	}

	/**
	 * Returns the first shipment element that satisfies the ESP terms, updated
	 * with the shipment's dates, or null if there is none.
	 * @param oEnv
	 * @param oShipmentsElem
	 * @param oOrderRelease
	 * @param iDelayDays
	 * @return
	 */
	private YFCElement processShipmentsforESP(YFSContext oEnv,YFCElement oShipmentsElem, YFS_Order_Release oOrderRelease, int iDelayDays) {		
		
		boolean bSkipShipment=false;
		YFCElement oshipmentElement = null;
		YFS_Shipment oShipment=null;
		
		if(!(YFCObject.isVoid(oShipmentsElem)) && oShipmentsElem.hasChildNodes())
		{		
			YFCIterable children = oShipmentsElem.getChildren();
			while(children.hasNext())
			{
				//Checks if this shipment satisfies ESP Terms
				oshipmentElement = (YFCElement) children.next();
				
				oShipment = (YFS_Shipment) YDMFactory.getCache(oEnv).getShipment(oEnv, oshipmentElement.getAttribute("ShipmentKey"), false);
				bSkipShipment = _oFindShipment.performESPDateCalculations(oEnv,oShipment,oOrderRelease, iDelayDays);
				
				cat.debug("bSkipShipment :-"+bSkipShipment+" Shipment Key :-"+oshipmentElement.getAttribute("ShipmentKey"));
				if(!bSkipShipment)
				{
				    oshipmentElement.setAttribute("ShipmentKey",oShipment.getShipment_Key());
					oshipmentElement.setAttribute("ShipmentNo",oShipment.getShipment_No());
					oshipmentElement.setAttribute("RequestedShipmentDate",oShipment.getRequested_Shipment_Date());
					oshipmentElement.setAttribute("ExpectedShipmentDate",oShipment.getExpected_Shipment_Date());
					oshipmentElement.setAttribute("RequestedDeliveryDate",oShipment.getRequested_Delivery_Date());
					oshipmentElement.setAttribute("ExpectedDeliveryDate",oShipment.getExpected_Delivery_Date());					
					oshipmentElement.setAttribute("MustShipBeforeDate",oShipment.getMust_Ship_Before_Date());					
					oshipmentElement.setAttribute("PriorityCode",oShipment.getPriority_Code());					
					oshipmentElement.setAttribute("ExpectedPickDate",oShipment.getExpected_Pick_Date());					
					oshipmentElement.setAttribute("RoutingSource",oShipment.getRouting_Source());
					return oshipmentElement;					
				}
			}	
		}
		return null;
	}
	

	/**
	 * This API is responsible to call changeShipment API
	 * @param oEnv
	 * @param oShipmentDoc
	 * @return
	 */
	private YFCDocument callChangeShipment(YFSContext oEnv,
			YFCDocument oShipmentDoc) {
		YFCDocument oOutDoc = null;
		YFCElement oShipmentElem = oShipmentDoc.getDocumentElement();

		oShipmentElem.setAttribute("UpdateOrderFulfillment", "N");
		if (!isOrderAvailableOnSystem()) {

			oShipmentElem.setAttribute("OrderAvailableOnSystem", "N");
			
			cat.debug("***** Inside consolidateToShipment: calling Change Shipment with :"+oShipmentElem.getString());

			oOutDoc = _oYDMChangeShipment.changeShipment(oEnv, oShipmentDoc,
					"consolidateToShipment", true);
		} else if (colStatusList.size() > 0) {
			cat.debug("***** Inside consolidateToShipment: calling Change Shipment with :"+oShipmentElem.getString());

			oOutDoc = _oYDMChangeShipment.changeShipment(oEnv, oShipmentDoc,
					"consolidateToShipment", true);
			doOrderUpdates(oEnv);

		}
		return oOutDoc;
	}

	/**
	 * Sends one status-change message for every status line consolidated, each with its quantity
	 * and the drop status "3350". The message's entity key is the order header key of the last
	 * status processed, and the transaction is the one in sTranId.
	 */
	private void doOrderUpdates(YFSContext oEnv)
	{
		// Move the consolidated release status lines to the drop status 3350
		YFSOrderMessageData oMessageData = new YFSOrderMessageData();
		String sOrderHeaderKey = null;
		
		YFSOrderMessageLine oMessageLine = null;
		List oMessageLineList = new ArrayList();
		YFS_Order_Release_Status oStatus = null;
		YFS_Order_Line_Schedule oLineSchedule;

		Iterator oIter = colStatusList.iterator();
		while(oIter.hasNext())
		{
			oStatus = (YFS_Order_Release_Status) oIter.next();

			sOrderHeaderKey = oStatus.getOrder_Header_Key();

			oMessageLine = new YFSOrderMessageLine();
			oMessageLine.setOrderHeaderKey(oStatus.getOrder_Header_Key());
			oMessageLine.setOrderLineKey(oStatus.getOrder_Line_Key());
			oMessageLine.setOrderReleaseKey(oStatus.getOrder_Release_Key());
			oMessageLine.setQuantity(oStatus.getStatus_Quantity());
			oMessageLine.setBaseDropStatus("3350");

			// A tag number is passed only when the status has a schedule key and that schedule
			// carries a tag number. Exact tag matching is requested either way.
			if (!YFCObject.isVoid(oStatus.getOrder_Line_Schedule_Key())) {
				oLineSchedule = oStatus.getSchedule();

				if ((oLineSchedule != null)
						&& !YFCObject.isVoid(oLineSchedule.getTag_Number()))
					oMessageLine.setFromTagNo(oLineSchedule.getTag_Number());
			}
			oMessageLine.setExactMatchFromTagNo("Y");
			oMessageLine.setValidateChainedLine(false);

			oMessageLineList.add(oMessageLine);
		}
		oMessageData.setMessageLineList(oMessageLineList);

		oMessageData.setTransactionId(sTranId);
		oMessageData.setEntityKey(sOrderHeaderKey);

		OMPFactory.getInstance().getStatusManager().doStatusChangesForAnOrder(oEnv, oMessageData);
	}

	/**
	 * The empty id makes setTransactionId read the transaction from the task queue record. The
	 * record's data object is expected to be the order release and is cast without a check.
	 */
	private YFS_Order_Release initializeConsolidationWithTaskQ(YFSContext oEnv, YFS_Task_Queue oTaskQueue)
	{
		setTransactionId(oEnv, oTaskQueue,"");
		
		YFS_Order_Release oOrderRelease = (YFS_Order_Release) oTaskQueue.getDataObject();
		  
		return oOrderRelease;
	}
	private YFS_Order_Release initializeConsolidationWithRelease(YFSContext oEnv, YFS_Order_Release oOrderRelease)
	{
		// The transaction id is found from the release's document type for the
		// consolidate-to-shipment transaction of order fulfillment.
		setTransactionId(oEnv, null,YDMWorkflowBridge.getTransactionIdForDocumentType(oEnv,oOrderRelease.getDocument_Type(),"ORDER_FULFILLMENT","CONSOLIDATE_TO_SHIPMENT"));
		
		return oOrderRelease;
	}
	
	/**
	 * Standalone runner that lists every task queue row whose TRANSACTION_KEY is
	 * CONSOLIDATE_TO_SHIPMENT, with no row limit. It consolidates each row with one instance and
	 * commits once at the end. Any exception is printed and skips the commit.
	 */
	public static void main(String[] args)
	{
		cat.debug("Inside main...");
		YFSContext oEnv = null;
		try {
			oEnv = new YCPContext("YFS", "YFS");
			PLTQueryBuilder builder = new PLTQueryBuilder();
			builder.append("TRANSACTION_KEY='CONSOLIDATE_TO_SHIPMENT'");
			List taskList = YFS_Task_QueueDBHome.getInstance().listWithWhere(
					oEnv, builder, Integer.MAX_VALUE);

			YDMConsolidateToShipment o = new YDMConsolidateToShipment();
			cat.debug("Size of taskList:" + taskList.size());
			Iterator<YFS_Task_Queue> itr = taskList.iterator();
			while (itr.hasNext()) {
				YFS_Task_Queue oTask = (YFS_Task_Queue) itr.next();
				o.consolidateToShipment(oEnv, oTask);
			}
			oEnv.commit();
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
    private YFCElement getRootElement() {
		return rootElement;
	}

	private void setRootElement(YFCElement rootElem) {
		rootElement = rootElem;
	}

	/**
	 * The flag is read throughout building and changeShipment, so it must be settled before
	 * consolidation begins, as the XML entry point does.
	 */
	private boolean isOrderAvailableOnSystem() {
		return bOrderAvailableOnSystem;
	}

	private void setOrderAvailableOnSystem(boolean b) {
		bOrderAvailableOnSystem = b;
	}

	private String getTransactionId() {
		return sTranId;
	}
	
    /**
     * Entry point for an input document. The release is taken from the database when the input
     * allows it, otherwise it is built from the XML. The success event is raised for the resulting
     * shipment, and an error is thrown when no shipment was produced.
     */
    public YFCDocument consolidateToShipment(YFSContext oEnv, YFCDocument inDoc)
    {
		YFS_Order_Release oOrderRelease = null;

    	YFCElement rootElem		= inDoc.getDocumentElement();
		setRootElement(rootElem);
		String sOrderOnSystem 	= rootElem.getAttribute("OrderAvailableOnSystem");
		cat.debug("Inside consolidate to shipment OrderOnSystem is"+sOrderOnSystem);
		
		// A void or "Y" OrderAvailableOnSystem triggers the database lookup. getOrderReleaseFromDB
		// throws when the release is missing, so these inputs never fall back to the XML.
		if( YFCObject.isVoid(sOrderOnSystem) || YFCObject.equals("Y", sOrderOnSystem))
		{
			oOrderRelease = getOrderReleaseFromDB(oEnv,rootElem);
		}
		
		// Identifying keys force a database lookup even when OrderAvailableOnSystem is "N". As a
		// result, the XML build is reached only when the flag is another value and neither
		// OrderReleaseKey nor OrderHeaderKey with ReleaseNo is given.
		if (!YFCObject.isVoid(rootElem.getAttribute("OrderReleaseKey"))	|| (!YFCObject.isVoid(rootElem.getAttribute("OrderHeaderKey")) && !YFCObject.isVoid(
						rootElem.getAttribute("ReleaseNo")))) {
			oOrderRelease = getOrderReleaseFromDB(oEnv,rootElem);
		}
		
		if(YFCObject.isVoid(oOrderRelease))
    	{
    		setOrderAvailableOnSystem(false);
    		oOrderRelease = getOrderReleaseFromXML(oEnv,rootElem);
    	}

		//Set the transaction ID for this consolidation.
		oOrderRelease = initializeConsolidationWithRelease(oEnv, oOrderRelease);

		//Initate the consolidate
		YFCDocument outDoc = consolidateToShipment(oEnv, oOrderRelease);

		// A null output means changeShipment was never called, and the input's identifying
		// attributes are reported with error YDM00103.
		if(YFCObject.isNull(outDoc)){
			throwErrorForWrongInput(rootElem);		
		}
		//Raise on success event for shipment
		YFS_Shipment oShipment = YDMFactory.getCache(oEnv).getShipment(oEnv, outDoc.getDocumentElement().getAttribute("ShipmentKey"));
		YDMWorkflowBridge.raiseOnSuccessEventForShipment(oEnv, getTransactionId(), oShipment);
		return outDoc;
	}

	/**
	 * Validation and defaulting of the root run first, so currency, ship-to and dates are set
	 * before the order header and release read them. The header is built before the lines because
	 * each line is attached to the release's header.
	 */
	private YFS_Order_Release getOrderReleaseFromXML(YFSContext oEnv,YFCElement rootElem) {

		// validate and default required information onto the input XML

		validateAndDefaultForReleaseAttributes(oEnv,rootElem);
    	
    	//Validate and default Order Header Attributes from the input XML
		YFCElement oOrderHeaderElem = rootElem.getChildElement(YFS_Order_HeaderDBHome.getInstance().getXMLName(), true);    	
		YFS_Order_Header oOrderHeader = defaultAndValidateOrderHeader(oEnv, rootElem, oOrderHeaderElem);
    	
		YFS_Order_Release oOrderRelease = YFS_Order_Release.newInstance(oEnv);

		if(cat.isDebugEnabled()){
			cat.debug("before readXML rootElem :"+rootElem);
		}
		
		oOrderRelease.basicReadXML(rootElem);
		oOrderRelease.setOrderHeader(oOrderHeader);
		
		setShipmentIdentifierFromInput(rootElem,oOrderRelease);
    	setOrderLinesFromXML(oEnv,rootElem,oOrderRelease);
    	
    	return oOrderRelease;
	}
	private void setShipmentIdentifierFromInput(YFCElement rootElem,
			YFS_Order_Release oOrderRelease) {
		// The shipment key and number from the input are kept on the release object only when
		// present.
		if(!YFCObject.isVoid(rootElem.getAttribute("ShipmentKey")))
		{
			oOrderRelease.setAttribute("ShipmentKey",rootElem.getAttribute("ShipmentKey"));
		}
		
		if(!YFCObject.isVoid(rootElem.getAttribute("ShipmentNo")))
		{
			oOrderRelease.setAttribute("ShipmentNo",rootElem.getAttribute("ShipmentNo"));
		}
		
	}

	/**
	 * Builds one order line object per input line with zero prices, the line's Extn element stored
	 * as an attribute and the order header attached. The list is then validated for do-not-mix
	 * violations. OrderLines is present here because validateInputForOrderLines has already thrown
	 * YDM00102 when it is missing.
	 */
	private void setOrderLinesFromXML(YFSContext oEnv, YFCElement rootElem, YFS_Order_Release oOrderRelease) {
		
		List oLineList = new ArrayList();
		

		YFCElement oOrderLineList = rootElem.getChildElement("OrderLines");
		// Creating temp Order Element from the root element
		YFCElement orderHeaderElem =  rootElem.getChildElement("Order");
		YFCNode orderTempNode;
		
		// A deep copy of the Order element is made once and appended to every line element before
		// basicReadXML, so each line can read order-level attributes.
		orderTempNode = (YFCNode)orderHeaderElem.cloneNode(true);
		YFS_Order_Line oLine = null;
		YFCElement oOrderLineElem = null;
		YFCIterable children = oOrderLineList.getChildren();
		while (children.hasNext()) {
			oOrderLineElem = (YFCElement) children.next();
			
			// Setting the action as create attribute on the input XML for validation at YFS_Order_Release
			oOrderLineElem.setAttribute("Action", "CREATE");
			
			oLine = YFS_Order_Line.newInstance(oEnv);
	
			YFCElement extElem = oOrderLineElem.getChildElement("Extn");
			oLine.setAttribute("Extn",extElem);			
			
			oLine.setUnit_Price(0.00);
			oLine.setRetail_Price(0.00);
			oLine.setList_Price(0.00);	
			
			// Attach the order element to the line so that the line reads the order information
			oOrderLineElem.appendChild(orderTempNode);
			
			if(cat.isDebugEnabled()){
				cat.debug("before readXML oOrderLineElem :"+oOrderLineElem.toString());
			}
			// Setting the XML comming in to the order line object. This will enable order line to raise event even if order is not in our system
			oLine.basicReadXML(oOrderLineElem);
			oLine.setOrder(oOrderRelease.getOrderHeader());
			
			// Set order line to the list
			oLineList.add(oLine);
		}
		
		// Set the line to order release
		oOrderRelease.setOrderLineList(oLineList);
		
		// validate the do not mix attributes
		validateDoNotMixViolationInOrderLines(oEnv,rootElem,oOrderRelease);
		
	}

	private void validateDoNotMixViolationInOrderLines(YFSContext oEnv,YFCElement rootElem, YFS_Order_Release oOrderRelease) {
		
		List oDoNotMixAttrList = new ArrayList();
        YDMRoutingUtils oRoutingUtil = new YDMRoutingUtils();
        // Missing freight terms become a single space before the routing guide lookup.
        String sFreightTerms = rootElem.getAttribute("FreightTerms");
        if(YFCObject.isNull(sFreightTerms))
            sFreightTerms = " ";
        
        /* Populating Routing guide specific donot mix attrs into the doNotMixAttrList*/
        if(cat.isDebugEnabled()){
        	cat.debug("populating routing guide specific donotmix attrs.");
        }
        oRoutingUtil.addRoutingGuideSpecificDoNotMixAttributes(oEnv, oOrderRelease.getEnterprise_Key(), 
        		oOrderRelease.getBuyer_Organization_Code(), oOrderRelease.getSeller_Organization_Code(), sFreightTerms, oDoNotMixAttrList);
		
        if(cat.isDebugEnabled()){
        	cat.debug("inside validateDoNotMixViolationInOrderLines: oDoNotMixAttrList.size: "+oDoNotMixAttrList.size());
        }
        
		// With no do-not-mix attributes from the routing guide, or with no lines, there is nothing
		// to check.
		if(YFCObject.isVoid(oDoNotMixAttrList) || !(oDoNotMixAttrList.size() > 0))
		{
			return;
		}
		
		List oLineList = oOrderRelease.getOrderLineList();
		if(YFCObject.isVoid(oLineList) || oLineList.size() <= 0)
		{
			return;
		}
		
		checkAllOrderLinesForDoNotMixViolation(oEnv, oOrderRelease, oLineList, oDoNotMixAttrList);
	}

	/**
	 * Starts from the release's own item classification and department and adds every distinct
	 * value found on the lines. It throws YDM00248 as soon as two distinct values exist for an
	 * attribute that is on the do-not-mix list. For example, a release with department "A" and a
	 * line with department "B" fails when DepartmentCode is listed.
	 */
	private void checkAllOrderLinesForDoNotMixViolation(YFSContext oEnv,
			YFS_Order_Release oOrderRelease, List oLineList, List oDoNotMixAttrList) {
		
		cat.beginTimer("checkAllOrderLinesForDoNotMixViolation");
		
		YFS_Item oItem =  null;
		List oItemClassList = new ArrayList();
		List oDepCodeList = new ArrayList();
		String sItemClass = "";        

		// Populating Order Department Code and Item Class into the lists
		
		if(!YFCObject.isVoid(oOrderRelease.getItem_Classification()))
		{
			oItemClassList.add(oOrderRelease.getItem_Classification());
		}
		
		if(!YFCObject.isVoid(oOrderRelease.getDepartment_Code()))
		{
			oDepCodeList.add(oOrderRelease.getDepartment_Code());
		}
		YFS_Order_Line oLine;
		List oItemClasses = new ArrayList();
		
		// Loop through all lines and validate for do not mix violation
		Iterator iterLines = oLineList.iterator();
		
		while(iterLines.hasNext())
		{
			oLine = (YFS_Order_Line) iterLines.next();

			// Calling with Item ID, Product Class and UOM
			oItem= YCMFactory.getInstance().getItemFactory().getItemDetails(oEnv, oOrderRelease.getEnterprise_Key(), oLine.getItem_Id(), oLine.getProduct_Class(), oLine.getUom());
			// A line whose item cannot be found is skipped entirely, so neither its item class nor
			// its department is counted.
			if (YFCObject.isVoid(oItem)) {
				continue;
			}

			sItemClass = YDMItemUtils
					.getItemClassificationCode(oEnv, oItem,
							"ROUTING_GUIDE_CLASS");
			if(cat.isDebugEnabled()){
				cat.debug("sItemClass for the item :"+oItem.getItem_Id()+" is "+sItemClass);
			}
			
			if(!YFCObject.isVoid(sItemClass) && !oItemClassList.contains(sItemClass))
			{
				oItemClassList.add(sItemClass);
			}
			
			if( !YFCObject.isVoid(oLine.getDepartment_Code()) && !oDepCodeList.contains(oLine.getDepartment_Code()) )
			{
				oDepCodeList.add(oLine.getDepartment_Code());
			}
			
			// Validate for Do Not Mix Violations
			
			if(oItemClassList.size() >= 2)
			{
				if(oDoNotMixAttrList.contains("ItemClassification"))
				{
					throwErrorForDoNotMixViolation("ItemClassification");
				}
			}
			
			
			if( oDepCodeList.size() >= 2)
			{
				if(oDoNotMixAttrList.contains("DepartmentCode"))
				{
					throwErrorForDoNotMixViolation("DepartmentCode");
				}
			}
			
			oItem= null;
		}// While
		
		// set the order release attributes
		if(oItemClassList.size() == 1 && YFCObject.isVoid(oOrderRelease.getItem_Classification()))
		{
			oOrderRelease.setItem_Classification((String)oItemClassList.get(0));
		}
		
		if( oDepCodeList.size() == 1 && YFCObject.isVoid(oOrderRelease.getDepartment_Code()))
		{
			oOrderRelease.setDepartment_Code((String)oDepCodeList.get(0));
		}
		
		cat.endTimer("checkAllOrderLinesForDoNotMixViolation");
	}

	/**
	 * Always throws YDM00248 with the violated attribute name, so callers never continue past it.
	 */
	private void throwErrorForDoNotMixViolation(String sViolatedAttribute) {
		YFCException ex = new YFCException("YDM00248");		
		ex.setAttribute("Attribute", sViolatedAttribute);
		
		throw ex;
	}

	/**
	 * Fills each void order header attribute from the root: enterprise, seller, buyer, order
	 * number, DoNotConsolidate, currency and document type. Special services are also copied, and
	 * the header object is read from the result. DoNotConsolidate defaults to "N" unless the root
	 * gives a value. A document type missing from both elements throws YDM00013.
	 */
	private YFS_Order_Header defaultAndValidateOrderHeader(YFSContext oEnv,YFCElement rootElem, YFCElement orderHeaderElem) {

		// EnterpriseCode, Order No, BuyerOrganizationCode, DocumentType and
		// SellerOrganization code
		if (YFCObject.isVoid(orderHeaderElem
				.getAttribute("EnterpriseCode"))) {
			orderHeaderElem.setAttribute(
					"EnterpriseCode", rootElem
							.getAttribute("EnterpriseCode"));
		}

		if (YFCObject.isVoid(orderHeaderElem
				.getAttribute("SellerOrganizationCode"))) {
			orderHeaderElem
					.setAttribute(
							"SellerOrganizationCode",
							rootElem
									.getAttribute("SellerOrganizationCode"));
		}

		if (YFCObject.isVoid(orderHeaderElem
				.getAttribute("BuyerOrganizationCode"))) {
			orderHeaderElem
					.setAttribute(
							"BuyerOrganizationCode",
							rootElem
									.getAttribute("BuyerOrganizationCode"));
		}

		if (YFCObject.isVoid(orderHeaderElem
				.getAttribute("OrderNo"))) {
			orderHeaderElem.setAttribute(
					"OrderNo", rootElem
							.getAttribute("OrderNo"));
		}

		// Default DoNotConsolidate on the order header to N, or to the value on the root element
		if (YFCObject.isVoid(orderHeaderElem
				.getAttribute("DoNotConsolidate"))) {
			orderHeaderElem.setAttribute(
					"DoNotConsolidate", "N");
			if (!YFCObject
					.isVoid(rootElem
							.getAttribute("DoNotConsolidate"))) {
				orderHeaderElem.setAttribute(
						"DoNotConsolidate", rootElem
								.getAttribute("DoNotConsolidate"));
			}
		}

		// The header's PriceInfo currency falls back to the root currency, which defaultCurrency
		// may already have filled from the ship node.
		YFCElement oPriceInfoElem = orderHeaderElem.getChildElement(
				"PriceInfo", true);

		if (YFCObject
				.isVoid(oPriceInfoElem
						.getAttribute("Currency"))) {
			oPriceInfoElem.setAttribute("Currency", rootElem
					.getAttribute("Currency"));
		}

		// Take the document type of the release if the order header doesn't have one.
		if (YFCObject.isVoid(orderHeaderElem
				.getAttribute("DocumentType"))) {
			if (YFCObject.isVoid(rootElem
					.getAttribute("DocumentType"))) {
				// Default OrderHeader Doc Type is also not available , hence
				// throwing exception
				YFCException ex = new YFCException("YDM00013");
				ex.setAttribute("OrderReleaseKey", rootElem
						.getAttribute("OrderReleaseKey"));
				ex.setAttribute("OrderHeaderKey", rootElem
						.getAttribute("OrderHeaderKey"));
				ex.setAttribute("ReleaseNo", rootElem
						.getAttribute("ReleaseNo"));
				ex.setAttribute("EnterpriseCode", rootElem
						.getAttribute("EnterpriseCode"));
				ex.setAttribute("SellerOrganizationCode",
						rootElem
								.getAttribute("SellerOrganizationCode"));
				ex.setAttribute("BuyerOrganizationCode",
						rootElem
								.getAttribute("BuyerOrganizationCode"));
				ex.setAttribute("DocumentType",
						orderHeaderElem
								.getAttribute("DocumentType"));
				throw ex;
			}
			orderHeaderElem.setAttribute("DocumentType",
					rootElem.getAttribute("DocumentType"));
		}
		
		// Copy the special services of the root element to the order header element
		YFCElement specialServicesElem = rootElem.getChildElement("SpecialServices");
		if(!YFCObject.isVoid(specialServicesElem)){
			YFCElement newspecialServicesElem = (YFCElement)specialServicesElem.cloneNode(true);
			orderHeaderElem.importNode(newspecialServicesElem);
            orderHeaderElem.appendChild(newspecialServicesElem);                   
		}
		
		if (cat.isDebugEnabled()) {
			cat.debug("Orderheader element :" + orderHeaderElem.toString());
			cat.debug("root element :" + rootElem);
		}

		YFS_Order_Header orderHeader = YFS_Order_Header.newInstance(oEnv);
		
		orderHeader.readXML(orderHeaderElem);
		
		return orderHeader;
	}

	/**
	 * Each of the five required root attributes throws YDM00103 when void. The duplicate and line
	 * checks follow, and defaulting runs last, so defaults are only computed for input that passed
	 * every check.
	 */
	private void validateAndDefaultForReleaseAttributes(YFSContext oEnv,YFCElement releaseElem) {

        if (YFCObject.isVoid(releaseElem
                .getAttribute("ExternalReleaseIdentifier"))) {
            throwErrorForWrongInput(releaseElem);
        }

        if (YFCObject.isVoid(releaseElem
                .getAttribute("ShipNode"))) {
            throwErrorForWrongInput(releaseElem);
        }

        if (YFCObject.isVoid(releaseElem
                .getAttribute("EnterpriseCode"))) {
            throwErrorForWrongInput(releaseElem);
        }

        if (YFCObject.isVoid(releaseElem.getAttribute("SellerOrganizationCode"))) {
            throwErrorForWrongInput(releaseElem);
        }
        
        if (YFCObject.isVoid(releaseElem.getAttribute("BuyerOrganizationCode"))) {
        	 throwErrorForWrongInput(releaseElem);
        }
        
		validateDuplicateExternalRelease(oEnv, releaseElem);
        
        validateInputForOrderLines(releaseElem);
        
        defaultMiscAttributes(oEnv, releaseElem);
	}

	private void defaultMiscAttributes(YFSContext oEnv, YFCElement rootElem)
	{
		//Default ToAddressKey if not passed in by the input XML
		defaultShipToAddressKey(oEnv, rootElem);
		
		//Default the release level currency from the mapping of the currency and the ship node
		defaultCurrency(oEnv, rootElem);
		
		
		//Default all the dates as of now, dates are critical for routing.
		defaultDatesForRelease(oEnv, rootElem);
		
	}

	/**
	 * Runs only when Currency is void and a ship node is given. The temporary shipment object is
	 * used only to look up the node's currency, and a void result leaves the root unchanged.
	 */
	private void defaultCurrency(YFSContext oEnv, YFCElement rootElem)
	{
		//taking the from ship node
		
		String sShipNode = rootElem.getAttribute("ShipNode");
		
		if(YFCObject.isVoid(rootElem.getAttribute("Currency")) && !YFCObject.isVoid(sShipNode)){
			YFS_Shipment oShipment = YFS_Shipment.newInstance(oEnv);		
			oShipment.setShipnode_Key(sShipNode);
			
			String sCurrency = oShipment.getShipNodeCurrency(oEnv);
			
			if(!YFCObject.isVoid(sCurrency))
			    rootElem.setAttribute("Currency", sCurrency);
		}	

	}
	
	private void defaultShipToAddressKey(YFSContext oEnv, YFCElement rootElem)
	{
		YFS_Organization oBuyer = null;
		YFS_Person_Info piForOrderRelease = null;
		YFCElement toAddElem = rootElem.getChildElement("ToAddress");
		String sShipToKey = rootElem.getAttribute("ShipToKey");

		// A ShipToKey given in the input is kept. Otherwise the ToAddress person info key is
		// tried, then the buyer organization's corporate person info. The attribute is set even
		// when both fail and the key is still void.
		if (YFCObject.isVoid(sShipToKey)) {
			// Take the key of the person info record for the ToAddress element
			if (!YFCObject.isVoid(toAddElem)) {
				sShipToKey = _oYDMChangeShipmentXML.getPersonInfoKey(
						oEnv, toAddElem, YFS_Shipment.getTableCode());
			}

			// If sShipToKey is void, then use the corporate
			// persoon info of Buyer for default address info
			if (YFCObject.isVoid(sShipToKey)) {
				String sBuyer = rootElem.getAttribute("BuyerOrganizationCode");
				if (!YFCObject.isVoid(sBuyer)) {
					oBuyer = YCPFactory.getCache(oEnv).getOrganization(oEnv, sBuyer);	
					if (!YFCObject.isVoid(oBuyer)) {
						piForOrderRelease = YSCFactory
								.getInstance()
								.getUpdatedPersonInfo(
										oEnv,
										oBuyer
												.getCorporatePersonInfo(),
										YFS_Order_Release
												.getTableCode());
						if(piForOrderRelease != null)
							sShipToKey = piForOrderRelease
									.getPerson_Info_Key();
					}
				}
			}
			if(cat.isDebugEnabled()){
				cat.debug("setting SHIP_TO_KEY : "+sShipToKey);
			}
			rootElem.setAttribute("ShipToKey", sShipToKey);
		}

	}
	
	
	/**
	 * A missing requested ship or delivery timestamp becomes the current database date. Both
	 * timestamps then go through the ship node's shipping calendar, with the end-of-shift flag
	 * true only when the node uses end-of-shift time. Without a calendar they stay unchanged. The
	 * order date and customer requested dates default to now, and the cancel date defaults to
	 * HIGH_DATE.
	 */
	private void defaultDatesForRelease(YFSContext oEnv, YFCElement releaseElem)
	{
		YFCDate oCurrentDate = oEnv.getDBDate();
		
		String sShipNode = releaseElem.getAttribute("ShipNode");
		
		YTimestamp oReqShipTS = releaseElem.getYTimestampAttribute("ReqShipDate");
		YTimestamp oReqDeliveryTS = releaseElem.getYTimestampAttribute("ReqDeliveryDate");

		// The ship node is looked up by the ShipNode attribute, which
		// validateAndDefaultForReleaseAttributes has already required to be present.
		YFS_Ship_Node oShipNode = YCPFactory.getCache(oEnv).getShipNode(oEnv, sShipNode);
		YFS_Calendar oShipCalendar = oShipNode.getShippingCalendar();
		
		if(YFCObject.isVoid(oReqShipTS))
			oReqShipTS = oCurrentDate.getYTimestamp();

		if(YFCObject.isVoid(oReqDeliveryTS))
			oReqDeliveryTS = oCurrentDate.getYTimestamp();
		
		if(YFCObject.equals("Y", oShipNode.getUse_End_Of_Shift_Time()) && !YFCObject.isVoid(oShipCalendar))
		{
			cat.debug("Using end of shift time.");
			
			oReqShipTS = oShipCalendar.getNextWorkingTS(oReqShipTS, true);
			oReqDeliveryTS = oShipCalendar.getNextWorkingTS(oReqDeliveryTS, true);
			
			cat.debug("oReqShipTS : "+oReqShipTS);
			cat.debug("oReqDeliveryTS : "+oReqDeliveryTS);
		}
		else if(!YFCObject.isVoid(oShipCalendar))
		{
			oReqShipTS = oShipCalendar.getNextWorkingTS(oReqShipTS, false);
			oReqDeliveryTS = oShipCalendar.getNextWorkingTS(oReqDeliveryTS, false);
		}
		
		releaseElem.setDateTimeAttribute("ReqDeliveryDate",oReqDeliveryTS);
		releaseElem.setDateTimeAttribute("ReqShipDate",oReqShipTS);
		
		if(YFCObject.isVoid(releaseElem.getDateAttribute("OrderDate")))
			releaseElem.setDateTimeAttribute("OrderDate",oCurrentDate);
		
		if(YFCObject.isVoid(releaseElem.getDateAttribute("CustReqDeliveryDate")))
			releaseElem.setDateTimeAttribute("CustReqDeliveryDate",oCurrentDate);
		
		if(YFCObject.isVoid(releaseElem.getDateAttribute("CustReqShipDate")))
			releaseElem.setDateTimeAttribute("CustReqShipDate",oCurrentDate);
		
		if(YFCObject.isVoid(releaseElem.getDateAttribute("ReqCancelDate")))
			releaseElem.setDateAttribute("ReqCancelDate",YFCDate.HIGH_DATE);
		
	}
	/**
	 * Takes OrderNo from the Order child when the root lacks it. It rejects the input with
	 * YDM00246 when any shipment line already has the same order number, release number and
	 * external release identifier. The matched attributes and the release's identifiers are
	 * reported on the error.
	 */
	private void validateDuplicateExternalRelease(YFSContext oEnv, YFCElement releaseElem) {
		if(YFCObject.isVoid(releaseElem.getAttribute("OrderNo")))
		{
			YFCElement orderHeaderElem = releaseElem.getChildElement("Order", true);
			releaseElem.setAttribute("OrderNo", orderHeaderElem.getAttribute("OrderNo"));
		}
		String sOrderNo = releaseElem.getAttribute("OrderNo");
		String sReleaseNo = releaseElem.getAttribute("ReleaseNo");
		String sExtReleaseID = releaseElem.getAttribute("ExternalReleaseIdentifier");
		
		// Validate uniqueness of the incomming releseNo for the order
		YFCElement shipLineElem = YFCDocument.createDocument(YFS_Shipment_LineDBHome.getInstance().getXMLName()).getDocumentElement(); 
		PLTQueryBuilder builder = getExistingShipmentLinesWhereClause(sOrderNo, sReleaseNo, sExtReleaseID, shipLineElem);
		
		if(cat.isDebugEnabled()){
			cat.debug("WhereClause to find duplicate order release from external system : "+builder.getReadableWhereClause());
		}
		
		int iCountOfExistingLines = YFS_Shipment_LineDBHome.getInstance().countWithWhere(oEnv, builder);
		
		if(iCountOfExistingLines > 0)
		{
			YFCException ex = new YFCException("YDM00246");				
			// Setting the attributes for error reporting
			ex.setAttributes(shipLineElem.getAttributes());
			ex.setAttribute("OrderReleaseKey", releaseElem.getAttribute("OrderReleaseKey"));
		    ex.setAttribute("OrderHeaderKey", releaseElem.getAttribute("OrderHeaderKey"));
		    ex.setAttribute("EnterpriseCode", releaseElem.getAttribute("EnterpriseCode"));
		    ex.setAttribute("SellerOrganizationCode", releaseElem.getAttribute("SellerOrganizationCode"));
		    ex.setAttribute("BuyerOrganizationCode", releaseElem.getAttribute("BuyerOrganizationCode"));
			throw ex;
		}
	}
    
    /**
     * Writes the three values onto the given element, so the caller can report them, and builds a
     * full-attribute match from it with the default where clause appended.
     */
    PLTQueryBuilder getExistingShipmentLinesWhereClause(String sOrderNo, String sReleaseNo, String sExtReleaseID, YFCElement shipLineElem)
    {
    	shipLineElem.setAttribute("OrderNo", sOrderNo);
    	shipLineElem.setAttribute("ReleaseNo", sReleaseNo);
    	shipLineElem.setAttribute("ExternalReleaseIdentifier", sExtReleaseID);
    	
		PLTQueryBuilder builder = YFS_Shipment_LineDBHome.getInstance().getWhereClausePS(shipLineElem);
		builder.appendWhereByDefault();
		
		return builder;
    }

	/**
	 * Throws YDM00102 when OrderLines is missing, when a line element is void or has no
	 * attributes, or when a line's KitCode is anything other than "LK". A missing KitCode is
	 * allowed. Valid lines are marked with Action CREATE.
	 */
	private void validateInputForOrderLines(YFCElement rootElem) {
		YFCElement oOrderLineList = rootElem.getChildElement("OrderLines");
		YFCElement oOrderLineElem ;
		if(!YFCObject.isVoid(oOrderLineList))
		{
			YFCIterable children = oOrderLineList.getChildren();
			while(children.hasNext())
			{
				oOrderLineElem = (YFCElement)  children.next();
				
				if(YFCObject.isVoid(oOrderLineElem) || !(oOrderLineElem.getAttributes().size() > 0) )
				{					
					YFCException ex = new YFCException("YDM00102");
					throw ex;
				}
				
				if(!YFCObject.isVoid(oOrderLineElem.getAttribute("KitCode")) && !YFCObject.equals(oOrderLineElem.getAttribute("KitCode"), "LK") )
				{					
					YFCException ex = new YFCException("YDM00102");
					ex.setAttribute("KitCode", oOrderLineElem.getAttribute("KitCode"));
					throw ex;
				}
				
				// Setting the action as create attribute on the input XML for validation at YFS_Order_Release
				oOrderLineElem.setAttribute("Action", "CREATE");
			}
		}else
		{
			YFCException ex = new YFCException("YDM00102");
			throw ex;		
		}
	}
	
	/**
	 * Always throws YDM00103, carrying the root's release, order, organization, ship node and
	 * external release attributes for reporting.
	 */
	private void throwErrorForWrongInput(YFCElement rootElem) {
		
		YFCException ex = new YFCException("YDM00103");		
		
	    // Setting the attributes for error reporting	
	    ex.setAttribute("OrderReleaseKey", rootElem.getAttribute("OrderReleaseKey"));
	    ex.setAttribute("OrderHeaderKey", rootElem.getAttribute("OrderHeaderKey"));
	    ex.setAttribute("ReleaseNo", rootElem.getAttribute("ReleaseNo"));
	    ex.setAttribute("EnterpriseCode", rootElem.getAttribute("EnterpriseCode"));
	    ex.setAttribute("SellerOrganizationCode", rootElem.getAttribute("SellerOrganizationCode"));
	    ex.setAttribute("BuyerOrganizationCode", rootElem.getAttribute("BuyerOrganizationCode"));
	    ex.setAttribute("ShipNode", rootElem.getAttribute("ShipNode"));
	    ex.setAttribute("ExternalReleaseIdentifier", rootElem.getAttribute("ExternalReleaseIdentifier"));
	    
		throw ex;
	}

	private YFS_Order_Release getOrderReleaseFromDB(YFSContext oEnv, YFCElement rootElem) {
		cat.debug("Inside get order release from database");
		YFS_Order_Release oOrderRelease = null;
		
		String sOrderReleaseKey = rootElem.getAttribute("OrderReleaseKey");
			
		// A release key is looked up directly. Otherwise the order header key is resolved if
		// needed, and the release is selected by the root's attributes. Both paths throw YDM00103
		// when nothing is found, so this method never returns a void release.
		if(!YFCObject.isVoid(sOrderReleaseKey))
		{
			oOrderRelease = YFS_Order_ReleaseDBHome.getInstance().selectWithPK(oEnv, sOrderReleaseKey);
			
			if ( YFCObject.isVoid(oOrderRelease))
			{
				throwErrorForWrongInput(rootElem);
			}
		}else
		{
			String sOrderHeaderKey = rootElem.getAttribute("OrderHeaderKey");
			if( YFCObject.isVoid(sOrderHeaderKey))
			{
				setOrderHeaderKey(oEnv, rootElem);
			}
			
			oOrderRelease = YFS_Order_ReleaseDBHome.getInstance().selectWithKey(oEnv, rootElem);
			
			if(YFCObject.isVoid(oOrderRelease))
			{
				throwErrorForWrongInput(rootElem);
			}
		}
		
		// A DoNotConsolidate value in the input overrides the order header's value on the loaded
		// object, and beforeConsolidateToShipment later reads it from there.
		if(!YFCObject.isVoid(rootElem.getAttribute("DoNotConsolidate")))
		{
		   oOrderRelease.getOrderHeader().setDo_Not_Consolidate(rootElem.getAttribute("DoNotConsolidate"));
		}
		return oOrderRelease;
	}
	
	private void setOrderHeaderKey(YFSContext oEnv, YFCElement rootElem) 
	{
		String sEnterprise = rootElem.getAttribute("EnterpriseCode");
		String sOrderNo = rootElem.getAttribute("OrderNo");
		String sDocumentType = rootElem.getAttribute("DocumentType");
		
		// Finds the order by enterprise, order number and document type. When none is found, the
		// root is left without an OrderHeaderKey and the key-based select that follows is expected
		// to fail.
		YFS_Order_Header oOrderHeader = OMPFactory.getInstance().getOrderHeader(oEnv, null, sEnterprise, sOrderNo, sDocumentType, "NO_WAIT");
		if(!YFCObject.isVoid(oOrderHeader))
		{
			rootElem.setAttribute("OrderHeaderKey",oOrderHeader.getOrder_Header_Key());
		}
	}

	/**
	 * Entry point for a task queue record. Workflow completion is registered whether or not a
	 * release was found and consolidated. The success event is raised only when changeShipment
	 * produced an output.
	 */
	public YFCDocument consolidateToShipment(YFSContext oEnv,
					YFS_Task_Queue oTaskQueue) {
		
		YFCDocument outDoc = null;

		// Get the order release key object from the data column and fetch the object
		YFS_Order_Release oOrderRelease = initializeConsolidationWithTaskQ(oEnv, oTaskQueue);

		//Initate the consolidate
		if(!YFCObject.isVoid(oOrderRelease)){
			outDoc = consolidateToShipment(oEnv, oOrderRelease);
		}

		//Register Workflow completion
		YFSWorkFlowManager.registerProcessCompletion(oEnv, oTaskQueue, false, null, null, null, false);
		if ((!YFCObject.isVoid(outDoc)) && (!YFCObject.isVoid(outDoc.getDocumentElement())) ){
			YFS_Shipment oShipment = (YFS_Shipment) YDMFactory.getCache(oEnv).getShipment(oEnv, outDoc.getDocumentElement().getAttribute("ShipmentKey"));
			YDMWorkflowBridge.raiseOnSuccessEventForShipment(oEnv, getTransactionId(), oShipment);
		}

		return outDoc;
	}
	
	// Performs second leg routing from the break bulk node to the final destination
	private void performSecondLegRoutingForShipment(YFSContext oEnv, YFS_Shipment oShipment) {
		
		// Routes the shipment from its break-bulk node by temporarily making that node its ship
		// node. It then restores the original node and the break-bulk fields and updates the
		// shipment whatever the outcome.
		boolean bIsDomesticShipment = oShipment.isDomesticShipment();
		boolean bRoutingFailedForSecondLeg = false;
		cat.debug("perform second leg routing for shipment: shipment key"+oShipment.getShipment_Key());
		
		String sBreakBulkNode = oShipment.getBreak_Bulk_Node();
		double dBBNMinWeight = oShipment.getBBN_Min_Weight();
		double dBBNMinVolume = oShipment.getBBN_Min_Volume();
		String sShipNodeKey = oShipment.getShipnode_Key();
		YFS_Ship_Node oShipNode = oShipment.getShipNode();
		oShipment.setShipnode_Key(oShipment.getBreak_Bulk_Node());
		oShipment.setShipNode(oShipment.getBreakBulkShipNode());
		oShipment.performRoutingForShipment(oEnv);
		// Error code "01" after the break-bulk leg marks a failure. An international shipment then
		// gets single-space carrier fields and error code "02". The failure event is raised with
		// the break-bulk node key, because the original node has not been restored at that point.
		if(YFCObject.equals(oShipment.getRouting_Error_Code(), "01")) {
			bRoutingFailedForSecondLeg = true;
			if(!bIsDomesticShipment) {
				oShipment.setScac(" ");
				oShipment.setCarrier_Service_Code(" ");
				oShipment.setCarrier_Type(" ");
				oShipment.setShip_Mode(" ");
				oShipment.setRouting_Error_Code("02");
				oShipment.setRouting_Source(" ");
				
				cat.debug("calling raise event for second leg routing failure for international shipment : "+oShipment.getShipment_Key());
				Hashtable hTable = new Hashtable();
				YDMWorkflowBridge.raiseEventForShipment(oEnv, oShipment, "ROUTE_SHIPMENT.0001", "ON_FAILURE", oShipment.getShipnode_Key(), hTable, true);
			}
		}
		// The saved break-bulk node, minimum weight, minimum volume and ship node are written
		// back, so the shipment leaves this method with the values it came in with.
		oShipment.setBreak_Bulk_Node(sBreakBulkNode);
		oShipment.setBBN_Min_Weight(dBBNMinWeight);
		oShipment.setBBN_Min_Volume(dBBNMinVolume);
		oShipment.setShipnode_Key(sShipNodeKey);
		oShipment.setShipNode(oShipNode);
		// A domestic shipment whose break-bulk leg failed is routed again from its original ship
		// node, and the routing flags are cleared only if that attempt leaves no error code.
		if(bRoutingFailedForSecondLeg && bIsDomesticShipment) {
			cat.debug("second leg routing failed for domestic shipment. route from ship node to final destination. "+oShipment.getShipment_Key());
			oShipment.performRoutingForShipment(oEnv);
			if(YFCObject.isVoid(oShipment.getRouting_Error_Code())) {
				oShipment.clearRoutingFlags();
			}
		}
		if(!bRoutingFailedForSecondLeg) {
			oShipment.clearRoutingFlags();
		}
		updateShipment(oEnv, oShipment);
	}
	/**
	 * Sets the carrier-integration flag first and then updates the shipment through its DB home,
	 * so the record is written even when no valid routing was found.
	 */
	private void updateShipment(YFSContext oEnv, YFS_Shipment oShipment) {
		
		oShipment.setCarrierIntegrationRequiredFlag(oEnv);
		/** The shipment object to be updated irrespective of whether there is a valid routing or not **/
		YFS_ShipmentDBHome.getInstance().update(oEnv, oShipment);
	}
  
}
