/*
 * Implements the shipment entity on top of the generated YFS_Shipment record, adding behaviour for
 * reading and writing shipment XML, routing, load consolidation, manifesting, pack completion,
 * hold types and planned picking work. Related records are loaded lazily and cached on the
 * instance: ship-to and ship-from addresses, ship node, receiving node, receipt lines, and line
 * lookup maps. getXML builds the base XML, then massageStandardGetXML adds computed attributes and
 * child elements chosen by the template. Pack completion, hold type processing and update() share
 * the modification-type set and the hold-event set: holds record transaction IDs there, and
 * update() later raises one event per recorded transaction and then clears the set. Static
 * collections set up once in the static block control which attributes may be modified.
 */
package com.pelmevel.ydm.customdb;
import com.pelmevel.shared.dbclasses.YFS_Freight_TermsDBHome;
import com.pelmevel.shared.dbclasses.YFS_Receipt_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Freight_Terms;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YCPPipelinedEntity;
import com.pelmevel.shared.ydm.YDMRoutableHelper;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.util.YFCProcessTypes;
import com.pelmevel.ycp.wf.server.YCPAttrModHelper;
import com.pelmevel.ycp.wf.server.YCPPipelinedEntityImpl;
import com.pelmevel.ycp.wf.server.YCPStatusBase;
import com.pelmevel.ydm.business.YDMDBDateUtils;
import com.pelmevel.ydm.business.routing.YDMRoutableHelperImpl;
import com.pelmevel.ydm.business.routing.YDMRoutingGuideManager;
import com.pelmevel.ydm.business.routing.YDMRoutingUtils;
import com.pelmevel.ydm.common.YDMAPILiterals;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCErrorDetails;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCLocale;
import com.pelmevel.yfs.core.YFSEntityDBHome;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.util.Map;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_SCAC_ExDBHome;
import com.pelmevel.shared.dbclasses.YFS_Work_OrderDBHome;
import com.pelmevel.shared.dbi.YFS_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Load_Shipment;
import com.pelmevel.shared.dbi.YFS_SCAC_And_Service;
import com.pelmevel.shared.dbi.YFS_SCAC_Ex;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.ydm.struct.YDMShipmentDockAppointmentStruct;
import com.pelmevel.shared.ydm.struct.YDMShipmentWaveStruct;
import com.pelmevel.shared.ysc.util.YSCMultiSchemaHelper;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.ycp.holdtype.YCPHoldTypeModification;
import com.pelmevel.ycp.wf.server.YCPStatusModification;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.ycp.wf.server.YSCStatusModification;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.dom.YFCNodeList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import com.pelmevel.shared.dbclasses.YFS_Charge_NameDBHome;
import com.pelmevel.shared.dbclasses.YFS_LoadDBHome;
import com.pelmevel.shared.dbclasses.YFS_StatusDBHome;
import com.pelmevel.shared.dbi.YFS_Charge_Name;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Shipment_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Status;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ydm.struct.YDMShipmentDontMixAttributesStruct;
import com.pelmevel.ydm.business.pack.YDMPackConstraintProxy;
import com.pelmevel.ydm.business.shipment.invoice.YDMPackListPrice;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.dblayer.YFCQueryBuilder;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.shared.dbclasses.YFS_Audit_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Module_Document_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_Status_AuditDBHome;
import com.pelmevel.shared.dbi.YFS_Load_Stop;
import com.pelmevel.shared.dbi.YFS_Shipment_Status_Audit;
import com.pelmevel.ycp.api.YCPApiImpl;
import com.pelmevel.ydm.api.YDMUserExitProxy;
import com.pelmevel.ydm.business.YDMShipmentMoveStatusStruct;
import com.pelmevel.ydm.business.YDMShipmentStatusManager;
import com.pelmevel.ydm.business.YDMShipmentStatusModify;
import com.pelmevel.ydm.japi.ue.YDMCanShipmentBeProcessedUE;
import com.pelmevel.yfs.common.YFSUserExitHelper;
import com.pelmevel.yfs.japi.YFSUserExitException;
import org.w3c.dom.Document;
import com.pelmevel.shared.dbclasses.YFS_Load_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_LineDBHome;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.shared.ydm.YDMTransactionCache;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ydm.business.YDMWorkflowBridge;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.ysc.util.YSCEntityRepositoryHelper;
import com.pelmevel.ydm.business.YDMManageLoad;
import com.pelmevel.ydm.business.YDMSCACUtils;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.shared.dbclasses.YFS_Shipment_Tag_SerialDBHome;
import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbclasses.YFS_Task_TypeDBHome;
import com.pelmevel.shared.dbi.YFS_Task_Type;
import com.pelmevel.shared.ydm.YDMCarrierOption;
import com.pelmevel.shared.ydm.YDMRoutingOption;
import com.pelmevel.shared.ydm.YDMRoutingResult;
import com.pelmevel.yfc.date.YDate;
import java.util.HashSet;
import java.util.Set;
import com.pelmevel.shared.dbclasses.YFS_Shipment_Hold_TypeDBHome;
import com.pelmevel.shared.ycp.wf.YFSHoldTypeMessageData;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.holdtype.YCPHoldTypeUtils;
import com.pelmevel.ycp.wf.server.YCPHoldTypeWorkFlowManager;
import com.pelmevel.ydm.business.holdtypes.YDMShipmentHoldTypeUtils;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.shared.dbclasses.YFS_Confirm_Demand_PlanDBHome;
import com.pelmevel.shared.dbclasses.YFS_Planned_TaskDBHome;
import com.pelmevel.shared.dbi.YFS_Planned_Task;
import com.pelmevel.yfc.date.YTimestamp;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import com.pelmevel.shared.dbclasses.YFS_Shipment_ContainerDBHome;
import com.pelmevel.shared.ydm.struct.YDMShipmentPickDateStruct;
import com.pelmevel.shared.ydm.struct.YDMShipmentStruct;
import com.pelmevel.ydm.business.YDMAddContainerToManifest;

/**
 * Shipment implementation: reading shipment XML, lazy loading of the ship-to, ship-from,
 * ship node and receiving node records, UOM lookups for the ship node, building the
 * shipment XML with receipt line data, and billing information.
 */
public class YFS_ShipmentImpl extends YFS_Shipment implements YFSAPILiterals,YDMAPILiterals,YFSConsts,YFSErrors,YFSRulesDefn,YFSStatusDefns,YFSTransactionEvents,YFCProcessTypes,YCPAttrModHelper,YCPStatusBase{

	/**
	 * Becomes true in readXML when the input carries ActualFreightCharge and is never set back to
	 * false, so hasActualChargePassed reports whether any XML read into this object supplied the
	 * charge.
	 */
	private boolean bActualFreightChargePassed = false;
    /**
     * Becomes true in readXML when the input carries TotalWeight and is never reset;
     * hasTotalWeightPassed reports it.
     */
    private boolean bTotalWeightPassed = false;
    /**
     * Reason code and text hold what readXML found on the input, either on the ShipmentStatusAudit
     * child or on the root. massageStandardGetXML writes them out only when the template asks for
     * them.
     */
    private String sReasonCode = "";
    private String sReasonText = "";
    /**
     * Ship node cache filled by readShipNode. A null lookup result is not remembered, so the next
     * non-refresh call queries again.
     */
    private YFS_Ship_Node oShipNode = null;
    /**
     * Receiving node cache filled by readReceivingNode. It is refreshed on every getTo_Address_Key
     * call made while the stored to-address key is void.
     */
    private YFS_Ship_Node _oReceivingNode = null;
    /**
     * Address caches filled by readShipTo and readShipFrom. They stay as loaded until a caller
     * passes bRefresh=true.
     */
    private YFS_Person_Info oShipTo = null;
    private YFS_Person_Info oShipFrom = null;
	/**
	 * Station values are set by callers and only echoed into getXML output: StationId and
	 * StationType need an explicit template attribute, while LocationId is written even when there
	 * is no template.
	 */
	private String sStationId = "";
	private String _sStationType = "";
	private String sStationLocation = "";
    /**
     * Current and previous wave numbers are plain holders. No logic in this class reads them.
     */
    private String sWaveNo = "";
    private String sOldWaveNo = "";
    /**
     * Defaults to true. performRoutingForShipment reads it: while it is true the first carrier
     * option is stamped, and when it is false LTL and TL carrier options are skipped.
     */
    private boolean bCanShipmentConsolidateToLoad = true;
    /**
     * Set when getTo_Address_Key derives a key from the receiving node's address instead of a
     * stored key. massageStandardGetXML then writes an empty ToAddressKey when the template asks
     * for one.
     */
    private boolean bIsToAddressKeySet = false;
    private boolean waveCreationInProgress = false;

	/**
	 * Holder for a value set and read through setAllowValue and getAllowValue. No logic here
	 * depends on it.
	 */
	String sAllowValue;

	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_ShipmentImpl.class);

    /**
     * Line count at which shipment line lookups switch from a linear scan to hash maps. Example:
     * with 19 lines getShipmentLine scans the list; with 20 or more it uses oShipmentLineKeyMap or
     * oShipmentLineNoMap.
     */
    private static int constructMapForLineSize = 20;
	/**
	 * Lookup maps keyed by shipment line key and by "lineNo:subLineNo". They are built only when
	 * needed and rebuilt whenever their size no longer matches the line list size.
	 */
	private Map oShipmentLineKeyMap = null;
	private Map oShipmentLineNoMap = null;
	/**
	 * Routing collaborators, one set per shipment instance. oRtHelper is created around this
	 * shipment and is returned by getRoutableHelper.
	 */
	YDMRoutingUtils oRtUtils = new YDMRoutingUtils();
	YDMRoutableHelper oRtHelper = new YDMRoutableHelperImpl(this);
	YDMRoutingGuideManager oRoutingManager = new YDMRoutingGuideManager();
    
	/**
	 * Delegate that supplies allowed transactions and performable activities for this shipment's
	 * pipeline. It is created in the constructor with this shipment.
	 */
	private YCPPipelinedEntity _pipelineUtil = null;
	
    public YFS_ShipmentImpl(){
    	_pipelineUtil = new YCPPipelinedEntityImpl(this);
    }

	@Override
	public YFS_Shipment readXML(YFCElement e) {

        // A new record gets every date field defaulted. An existing record only has the dates
        // defaulted that the input actually carries, so an update that omits a date leaves the
        // stored value alone. massageStandardGetXML strips these defaults again through
        // removeDefaultDates.
        if (isNewRecord() || e.hasAttribute("RequestedShipmentDate"))
            YDMDBDateUtils.defaultDate(e, "RequestedShipmentDate");
        if (isNewRecord() || e.hasAttribute("ExpectedShipmentDate"))
            YDMDBDateUtils.defaultDate(e, "ExpectedShipmentDate");
        if (isNewRecord() || e.hasAttribute("ActualShipmentDate"))
            YDMDBDateUtils.defaultDate(e, "ActualShipmentDate");
        if (isNewRecord() || e.hasAttribute("RequestedDeliveryDate"))
            YDMDBDateUtils.defaultDate(e, "RequestedDeliveryDate");
        if (isNewRecord() || e.hasAttribute("ExpectedDeliveryDate"))
            YDMDBDateUtils.defaultDate(e, "ExpectedDeliveryDate");
        if (isNewRecord() || e.hasAttribute("ActualDeliveryDate"))
            YDMDBDateUtils.defaultDate(e, "ActualDeliveryDate");
        
		// The flags are set only here and only when the attribute is present, even if its value is
		// empty.
		if (e.hasAttribute("ActualFreightCharge"))
            bActualFreightChargePassed = true;
		if (e.hasAttribute("TotalWeight"))
			bTotalWeightPassed = true;
        
		// OrderInvoiceList is moved from the element into a transient attribute before
		// super.readXML, so the base parser never sees that child.
		if (e != null && e.getChildElement("OrderInvoiceList") != null){
			setAttribute( "OrderInvoiceList", e.getChildElement("OrderInvoiceList") );
			e.removeChild(e.getChildElement("OrderInvoiceList"));
		}
		
        // Runs after the invoice child is removed and before the line processing below, which
        // needs the shipment lines the base parser built from the input.
        YFS_Shipment oShipment = super.readXML(e);

        // The ShipmentStatusAudit child wins over root attributes. Example: child ReasonCode "A"
        // with root ReasonCode "B" gives "A"; with no child or an empty child value the root's "B"
        // is used. The locals hide the fields, and the setters below store the result.
        YFCElement statusAuditElem = e.getChildElement("ShipmentStatusAudit");
		String sReasonCode = "";
		String sReasonText = "";
		if(!YFCObject.isVoid(statusAuditElem)){
			sReasonCode = statusAuditElem.getAttribute("ReasonCode");
			sReasonText = statusAuditElem.getAttribute("ReasonText");
		}
		sReasonCode = (!YFCObject.isVoid(sReasonCode))? sReasonCode : e.getAttribute("ReasonCode");
		sReasonText = (!YFCObject.isVoid(sReasonText))? sReasonText : e.getAttribute("ReasonText");

		setReasonCode(sReasonCode);
		setReasonText(sReasonText);
        // Must run after super.readXML so the new lines exist. It gives new lines keys and links
        // bundle components to their parents.
        setLineKeysAndProcessBundleComponents();

        return oShipment;
    }
	
	/**
	 * Looks the address up by getTo_Address_Key, which may derive a key from the receiving node.
	 * bRefresh=true forces a new lookup even when an address is cached.
	 */
	public void readShipTo(YFSContext oEnv, boolean bRefresh) throws YFCException{
		if(bRefresh || oShipTo == null)
			oShipTo = YSCFactory.getInstance().getPersonInfo(oEnv,getTo_Address_Key(),getTableCode());
	}

	/**
	 * Returns the cached ship-to address, loading it first when absent or when a refresh is
	 * requested.
	 */
	public YFS_Person_Info getShipTo(YFSContext oEnv,boolean bRefresh) throws YFCException{
		readShipTo(oEnv, bRefresh);
		return oShipTo;
	}

	/**
	 * Same caching rule as readShipTo, using the from-address key.
	 */
	public void readShipFrom(YFSContext oEnv, boolean bRefresh) throws YFCException{
		if (bRefresh || oShipFrom == null)
			oShipFrom = YSCFactory.getInstance().getPersonInfo(oEnv, getFrom_Address_Key(),getTableCode());
	}

	/**
	 * Returns the cached ship-from address, loading it first when absent or when a refresh is
	 * requested.
	 */
	public YFS_Person_Info getShipFrom(YFSContext oEnv,
	                                   boolean bRefresh) throws YFCException {
	    readShipFrom(oEnv, bRefresh);
	    return oShipFrom;
	}

	/**
	 * Loads the ship node by primary key Shipnode_Key. The load happens only when nothing is
	 * cached or a refresh is requested.
	 */
	public void readShipNode(YFSContext oEnv, boolean bRefresh) throws YFCException {
		if (bRefresh || oShipNode == null)
			oShipNode = YFS_Ship_NodeDBHome.getInstance().selectWithPK(oEnv, getShipnode_Key());
	}
	
	@Override
	public YFS_Ship_Node getShipNode(YFSContext oEnv, boolean bRefresh) throws YFCException{
		readShipNode(oEnv, bRefresh);
		return oShipNode;
	}

	/**
	 * Same caching rule for the receiving node, keyed by Receiving_Node.
	 */
	public void readReceivingNode(YFSContext oEnv,boolean bRefresh) throws YFCException {
	    if (bRefresh || _oReceivingNode == null)
	        _oReceivingNode = YFS_Ship_NodeDBHome.getInstance().selectWithPK(oEnv,
	                                                                getReceiving_Node());
	}	

	@Override
	public String getShipNodeItemWeightUom(YFSContext oEnv) throws YFCException{
		YFS_Ship_Node oNode = null;
		YFCLocale oLocale;
		readShipNode(oEnv,false);
		oNode = oShipNode;
		// The fallback happens only when the ship node record is missing, not when the ship node's
		// locale lacks a weight UOM; in that case the error is raised for the ship node.
		if(oNode == null){
			readReceivingNode(oEnv,false);
			oNode = _oReceivingNode;
		}
		
		oLocale = YFCObject.isVoid(oNode) ? null : YFCLocale.getYFCLocale(oNode.getLocalecode());
		if(oLocale != null && !YFCObject.isVoid(oLocale.getWeightUOM()))
			return oLocale.getWeightUOM();

		// The error detail names the node that was tried, so a receiving-node fallback reports the
		// receiving node's code.
		YFCDataBuf errBuf = new YFCDataBuf();
		errBuf.append("ShipNode",YFCObject.isVoid(oNode) ? null : oNode.getShip_Node());
		YFCErrorDetails oError = new YFCErrorDetails("YFS10336",errBuf.toString());
		YFCException ex = new YFCException();
		throw (YFCException) ex.addError(oError);
	}
	
	@Override
	public String getShipNodeItemVolumeUom(YFSContext oEnv) throws YFCException{
		YFS_Ship_Node oNode = null;
		YFCLocale oLocale;
		readShipNode(oEnv,false);
		oNode = oShipNode;
		if(oNode == null){
			readReceivingNode(oEnv,false);
			oNode = _oReceivingNode;
		}
		oLocale = YFCObject.isVoid(oNode) ? null : YFCLocale.getYFCLocale(oNode.getLocalecode());
		if(oLocale != null && !YFCObject.isVoid(oLocale.getVolumeUOM()))
			return oLocale.getVolumeUOM();

		YFCDataBuf errBuf = new YFCDataBuf();
		errBuf.append("ShipNode",YFCObject.isVoid(oNode) ? null : oNode.getShip_Node());
		YFCErrorDetails oError = new YFCErrorDetails("YFS10336",errBuf.toString());
		YFCException ex = new YFCException();
		throw (YFCException) ex.addError(oError);
	}
	
	@Override
	public String getShipNodeItemDimensionUom(YFSContext oEnv) throws YFCException{
		YFS_Ship_Node oNode = null;
		YFCLocale oLocale;
		readShipNode(oEnv,false);
		oNode = oShipNode;
		if(oNode == null){
			readReceivingNode(oEnv,false);
			oNode = _oReceivingNode;
		}
		oLocale = YFCObject.isVoid(oNode) ? null : YFCLocale.getYFCLocale(oNode.getLocalecode());
		if(oLocale != null && !YFCObject.isVoid(oLocale.getDimensionUOM()))
			return oLocale.getDimensionUOM();

		YFCDataBuf errBuf = new YFCDataBuf();
		errBuf.append("ShipNode",YFCObject.isVoid(oNode) ? null : oNode.getShip_Node());
		YFCErrorDetails oError = new YFCErrorDetails("YFS10336",errBuf.toString());
		YFCException ex = new YFCException();
		throw (YFCException) ex.addError(oError);
	}
	
	@Override
	public String getShipNodeCurrency(YFSContext oEnv) throws YFCException{
		YFS_Ship_Node oNode = null;
		YFCLocale oLocale;
		readShipNode(oEnv,false);
		oNode = oShipNode;
		if(oNode == null){
			readReceivingNode(oEnv,false);
			oNode = _oReceivingNode;
		}
		oLocale = YFCObject.isVoid(oNode) ? null : YFCLocale.getYFCLocale(oNode.getLocalecode());
		if(oLocale != null && !YFCObject.isVoid(oLocale.getCurrency()))
			return oLocale.getCurrency();

		YFCDataBuf errBuf = new YFCDataBuf();
		errBuf.append("ShipNode",YFCObject.isVoid(oNode) ? null : oNode.getShip_Node());
		YFCErrorDetails oError = new YFCErrorDetails("YFS10336",errBuf.toString());
		YFCException ex = new YFCException();
		throw (YFCException) ex.addError(oError);
	}

	@Override
	public YFCElement getXML(YFCDocument doc, YFCElement template,String elementName) {
		YFCElement root = super.getXML(doc, template, elementName);
		// Billing information needs a template child; a null template never produces it.
		if(template != null && !YFCObject.isVoid(template.getChildElement("BillingInformation"))){
			YFSContext oEnv = (YFSContext)getDBContext();
			fillBillingInformationXML(oEnv, root, template);
		}
		// Each direction flag costs a module-document-type query, so each one is computed only
		// when the template names it.
		if(template != null)
		{
			if(template.hasAttribute("IsInboundShipment"))
				root.setAttribute("IsInboundShipment", isInbound());
			if(template.hasAttribute("IsOutboundShipment"))
				root.setAttribute("IsOutboundShipment", isOutbound());
			if(template.hasAttribute("IsTransferShipment"))
				root.setAttribute("IsTransferShipment", isTransfer());
		}
		
		// The receipt query runs only when the ShipmentLine template asks for ReceivedQuantity.
		if(template != null && !YFCObject.isVoid(template.getChildElement("ShipmentLines"))
		){
			YFCElement elemShipmentLinesTemplate = template.getChildElement("ShipmentLines");
			YFCElement elemShipmentLineTemplate = elemShipmentLinesTemplate.getChildElement("ShipmentLine");
			if(cat.isDebugEnabled() == true)
			cat.debug("ShipmentLines element: "+elemShipmentLinesTemplate.toString());
			if(!YFCObject.isVoid(elemShipmentLineTemplate)
				&& elemShipmentLineTemplate.hasAttribute("ReceivedQuantity")){
				java.sql.ResultSet oRS = null;
				// The receipt rows are appended as extra ShipmentLine children under the output's
				// ShipmentLines element, next to any lines the base XML produced.
				YFCElement elRline = root.getChildElement("ShipmentLines", true);

				// Sums received quantity per item, product class, UOM and order line. The group-by
				// in getWhereClause must list exactly the non-aggregated columns selected here;
				// column positions 1 to 8 are read by index below.
				StringBuffer sQuery = new StringBuffer("SELECT ENTERPRISE_KEY, ITEM_ID, PRODUCT_CLASS, UOM, SUM(QUANTITY), ORDER_NO, PRIME_LINE_NO, ORDER_LINE_KEY FROM YFS_RECEIPT_LINE ");

				PLTQueryBuilder bldr = getWhereClause();
				sQuery = sQuery.append((bldr.getReadableWhereClause(true)));
				java.sql.Statement Stmnt = null;
				try{
					YFSContext oEnv = (YFSContext)getDBContext();
					// Uses the connection that belongs to the receipt line entity, so the query
					// runs where that table lives.
					Stmnt = YSCExecuteSqlUtil.getConnectionForEntity(oEnv, YFS_Receipt_LineDBHome.getInstance()).createStatement();
					oRS = Stmnt.executeQuery(sQuery.toString());
					cat.sqldebug("Executing sql ["+sQuery.toString()+"]");
					// Each grouped row becomes one synthetic ShipmentLine. Example: two receipt
					// lines of 3 and 4 units of the same item and order line give one element with
					// ReceivedQuantity 7.
					while( oRS.next() ){
						YFCElement elRecLineChild = elRline.createChild("ShipmentLine");
						if(elemShipmentLineTemplate.hasAttribute("ItemID")
							&& !YFCObject.isVoid(oRS.getString(2))){
						    elRecLineChild.setAttribute("ItemID", oRS.getString(2).trim());
						}

						if(elemShipmentLineTemplate.hasAttribute("ProductClass")
							&& !YFCObject.isVoid(oRS.getString(3))){
							elRecLineChild.setAttribute("ProductClass", oRS.getString(3).trim());
						}

						// UnitOfMeasure is copied as read, while the item, product class and order
						// columns are trimmed.
						if(elemShipmentLineTemplate.hasAttribute("UnitOfMeasure"))
							elRecLineChild.setAttribute("UnitOfMeasure", oRS.getString(4));

						// Looks up item details once per row, using enterprise, item, product
						// class and UOM from the row.
						if(elemShipmentLineTemplate.hasAttribute("ItemDesc"))
							elRecLineChild.setAttribute("ItemDesc", getItemDescription(oRS.getString(1),oRS.getString(2),oRS.getString(3),oRS.getString(4)));

						if(elemShipmentLineTemplate.hasAttribute("ShipmentSubLineNo"))
						    elRecLineChild.setAttribute("ShipmentSubLineNo", "0");
						
						if(elemShipmentLineTemplate.hasAttribute("OrderHeaderKey"))
							elRecLineChild.setAttribute("OrderHeaderKey", getOrder_Header_Key());
						
						if(elemShipmentLineTemplate.hasAttribute("Quantity"))
							elRecLineChild.setDoubleAttribute("Quantity",0.00);
					                      									
						if(elemShipmentLineTemplate.hasAttribute("ReceivedQuantity"))
							elRecLineChild.setDoubleAttribute("ReceivedQuantity", oRS.getDouble(5));
							
						if(elemShipmentLineTemplate.hasAttribute("OrderNo")
								&& !YFCObject.isVoid(oRS.getString(6))){
							elRecLineChild.setAttribute("OrderNo", oRS.getString(6).trim());
						}
						
						if(elemShipmentLineTemplate.hasAttribute("PrimeLineNo")
								&& !YFCObject.isVoid(oRS.getString(7))){
							elRecLineChild.setAttribute("PrimeLineNo", oRS.getString(7).trim());
						}
							
						if(elemShipmentLineTemplate.hasAttribute("OrderLineKey")
								&& !YFCObject.isVoid(oRS.getString(8))){
							elRecLineChild.setAttribute("OrderLineKey", oRS.getString(8).trim());
						}
						
					}//while
				}
				catch(java.sql.SQLException sqlex){
					// SQL failures are rethrown as YFCException, so callers only deal with the
					// framework exception type.
					YFCException.throwException(new YFCException(sqlex));
				} finally{
					// The result set is closed before the statement, and a failure to close is
					// also wrapped as YFCException.
					try{
						if( oRS != null )
							oRS.close();
					} catch( java.sql.SQLException se ){
						throw new YFCException(se);
					}
					YFSEntityDBHome.closeStatement(Stmnt);
				}
			}
		}
		// Runs for every call, including the receipt-line and billing paths above.
		return massageStandardGetXML(doc, root, template);
	}
	
	/**
	 * Selects receipt lines that have a blank (single space) shipment line key and a non-blank
	 * item ID, and whose receipt header belongs to this shipment.
	 */
	PLTQueryBuilder getWhereClause(){

		PLTQueryBuilder bldr = new PLTQueryBuilder();

		bldr.appendString("SHIPMENT_LINE_KEY", "=", " ");
		bldr.appendAND();
		bldr.appendString("ITEM_ID", "<>", " ");
		bldr.appendAND();
		// The subquery limits the lines to receipt headers whose SHIPMENT_KEY is this shipment's
		// key.
		bldr.append("YFS_RECEIPT_LINE.RECEIPT_HEADER_KEY IN ");
		bldr.append("(SELECT YFS_RECEIPT_HEADER.RECEIPT_HEADER_KEY FROM YFS_RECEIPT_HEADER WHERE ");
		bldr.appendString("YFS_RECEIPT_HEADER.SHIPMENT_KEY", "=", this.getShipment_Key());
		bldr.appendCloseParenthesis();

		// Has to match the non-aggregated select list in getXML column for column, or the grouped
		// query no longer matches that select.
		bldr.appendGroupBy("ENTERPRISE_KEY, ITEM_ID, PRODUCT_CLASS, UOM, ORDER_NO, PRIME_LINE_NO, ORDER_LINE_KEY ");

		return bldr;
	}	
	
	public String getItemDescription(String sEnterpriseCode, String sItemId, String sProductClass, String sUnitOfMeasure){
		// Returns the item description, or an empty string when the item ID is void or no item is
		// found. The item ID is trimmed before lookup, while the other keys are passed as given.
		YFS_Item oItem = null; 
		YFSContext oCtx = (YFSContext)getDBContext();
	    if(!YFCObject.isVoid(sItemId)){
		    oItem = YCMFactory.getInstance().getItemFactory().getItemDetails(oCtx , sEnterpriseCode, sItemId.trim(), sProductClass, sUnitOfMeasure);
		    if(oItem != null){
		       return oItem.getDescription();
		    }
	    }
		return "";
	}
	
	private void fillBillingInformationXML(YFSContext oEnv, YFCElement root, YFCElement template) {
		
		// Freight terms are found by enterprise code and freight terms code. The
		// BillingInformation element is created even when none match, and is then left empty.
		PLTQueryBuilder sFreightTermsWhereClause = getWhereClauseForFreightTerms();
		YFS_Freight_Terms oFrgTer =  YFS_Freight_TermsDBHome.getInstance().selectWithWhere(oEnv, sFreightTermsWhereClause);
		
		YFCElement eBillingInfo = root.createChild("BillingInformation");
		if(!YFCObject.isVoid(oFrgTer)){
			// Buyer-paid terms start as COLLECT. A customer carrier account on the shipment is
			// used directly; without one, the buyer's third-party record is checked, and the
			// charge type stays COLLECT unless that check set THIRDPARTY.
			if(YFCObject.equals(oFrgTer.getCharges_Paid_By(), "BUYER")){
				eBillingInfo.setAttribute("ShipmentChargeType", "COLLECT");
				eBillingInfo.setAttribute("ChargesPaidBy", "BUYER");
				if(!YFCObject.isVoid(getCustcarrier_Account_No())){
					eBillingInfo.setAttribute("ConsigneeUPSAcctNumber", getCustcarrier_Account_No());  	
				}
				else{
					loadScacEx(oEnv, eBillingInfo, true);
					if(!YFCObject.equals(eBillingInfo.getAttribute("ShipmentChargeType"), "THIRDPARTY")){
						eBillingInfo.setAttribute("ShipmentChargeType", "COLLECT");
						eBillingInfo.setAttribute("ConsigneeUPSAcctNumber", getCustcarrier_Account_No());  																
					}									
				}
			}
			else{
				// Any other payer is treated as the shipper: the supplier third-party record is
				// checked first, and the charge type becomes PREPAID unless that check set
				// THIRDPARTY.
				loadScacEx(oEnv, eBillingInfo, false);
				eBillingInfo.setAttribute("ChargesPaidBy", "SHIPPER");
				
				if(!YFCObject.equals(eBillingInfo.getAttribute("ShipmentChargeType"), "THIRDPARTY"))
					eBillingInfo.setAttribute("ShipmentChargeType", "PREPAID");
				
			}
		}
		
	}

	PLTQueryBuilder getWhereClauseForFreightTerms(){
		
		PLTQueryBuilder bldr = new PLTQueryBuilder();
		bldr.appendString("ENTERPRISE_CODE", "=", this.getEnterprise_Code());
		bldr.appendAND();
		bldr.appendString("FREIGHT_TERMS", "=", this.getFreight_Terms());
		
		return bldr;
	}


	private void loadScacEx(YFSContext oEnv, YFCElement eBillingInfo, boolean isBuyer) {

		String sRecordKey ="";
		String sRecordType = "";
		if (isBuyer){
			sRecordKey = getBuyer_Organization_Code();
			sRecordType = "BUYER";
		}
		else{
			sRecordKey = getShipnode_Key();
			sRecordType = "SUPPLIER";
		}

		String scacKey= "";
		if (!isVoid(getCarrier())) {
			scacKey = getCarrier().getScac_Key();
		}

		PLTQueryBuilder sConsAccWhereClause = getWhereClauseForScacEx(isBuyer, sRecordKey, sRecordType, scacKey);

		YFS_SCAC_Ex oSCACEx = YFS_SCAC_ExDBHome.getInstance().selectWithWhere(oEnv,sConsAccWhereClause);
		if (!isVoid(oSCACEx)) {
			// Third-party billing applies only when the record names a third-party organization
			// and its Is_TPB_Req_Out_Ship flag is Y. The alternate party then gets the same BUYER
			// or SUPPLIER type as the lookup.
			if (!isVoid(oSCACEx.getThird_Party_Organization_Key()) && !isVoid(oSCACEx.getIs_TPB_Req_Out_Ship()) && oSCACEx.getIs_TPB_Req_Out_Ship().equals("Y")) {
				eBillingInfo.setAttribute("ShipmentChargeType","THIRDPARTY");
				if (isBuyer){
					getAlternatePartyRecord(oEnv, oSCACEx.getThird_Party_Organization_Key(),oSCACEx.getAccount1(),"BUYER",eBillingInfo);
				}
				else	{
					getAlternatePartyRecord(oEnv, oSCACEx.getThird_Party_Organization_Key(), oSCACEx.getAccount1(), "SUPPLIER", eBillingInfo);
				}
			}
		}
	}

	PLTQueryBuilder getWhereClauseForScacEx(boolean isBuyer, String sRecordKey, String sRecordType, String scacKey) {
		// Matches SCAC key, record key and record type. The enterprise condition is added only for
		// supplier records; buyer records are matched across enterprises.
		PLTQueryBuilder bldr = new PLTQueryBuilder();

		bldr.appendString("SCAC_KEY", "=", scacKey);
		bldr.appendAND();
		bldr.appendString("RECORD_KEY", "=", sRecordKey);
		bldr.appendAND();
		bldr.appendString("RECORD_TYPE","=", sRecordType);
		if (!isBuyer){
			bldr.appendAND();
			bldr.appendString("ENTERPRISE_KEY", "=", getEnterprise_Code());
		}
		return bldr;
	}


	private void getAlternatePartyRecord(YFSContext oEnv, String sThirdPartyOrgKey, String sBillingAccountNo, String sThirdPartyType , YFCElement eBillingInfo ) {
		// The AlternateParty child with its type and account number is created before the address
		// checks, so it remains in the output even when the early returns below leave out the
		// address.
		YFCElement oAlternatePartyRecordElem = eBillingInfo.createChild("AlternateParty");
		oAlternatePartyRecordElem.setAttribute("AlternatePartyType", sThirdPartyType );
		oAlternatePartyRecordElem.setAttribute("BillingAccountNumber",  sBillingAccountNo );

		// Reads the billing address of the third-party organization found by primary key.
		YFS_Person_Info 	 oBillingAddressInfo  = YFS_OrganizationDBHome.getInstance().selectWithPK(oEnv,sThirdPartyOrgKey).getBillingPersonInfo();

		/* Since we expect only one billing address for a supplier, do not send the Buyer address here
		 if on the order it is already the supplier_address. We send it only if the billing address
		 is a Third Party address */
		if (!isVoid(oBillingAddressInfo)) {
			// For supplier billing, the address is left out when it is the shipment's from address
			// or, when there is no from-address key, the ship node's own address.
			if (equals(sThirdPartyType, "SUPPLIER")) {

				// first check this is from the Sales module (where there is a from_address_key on the Order )
				// next check if this is from an ASN, in that case there is a ShipNode which has a supplier address key
				if (!isVoid(getFrom_Address_Key())) {

					if (YSCMultiSchemaHelper.equals(oBillingAddressInfo, getFromAddress()))
						return;
				}
				else if (!isVoid(getShipNode()) && equals(oBillingAddressInfo.getPerson_Info_Key(),getShipNode().getShip_Node_Address_Key())) {
					return;
				}

			}
			// For buyer billing, the address is left out when it equals the shipment's to address.
			if (equals(sThirdPartyType, "BUYER") && YSCMultiSchemaHelper.equals(oBillingAddressInfo, getToAddress()))
				return;

			// Copies the third-party billing address onto the element field by field.
			oAlternatePartyRecordElem.setAttribute("Company", oBillingAddressInfo.getCompany());
			oAlternatePartyRecordElem.setAttribute("FirstName", oBillingAddressInfo.getFirst_Name());
			oAlternatePartyRecordElem.setAttribute("LastName", oBillingAddressInfo.getLast_Name());
			oAlternatePartyRecordElem.setAttribute("MiddleName", oBillingAddressInfo.getMiddle_Name());
			oAlternatePartyRecordElem.setAttribute("AddressLine1", oBillingAddressInfo.getAddress_Line1());
			oAlternatePartyRecordElem.setAttribute("AddressLine2", oBillingAddressInfo.getAddress_Line2());
			oAlternatePartyRecordElem.setAttribute("AddressLine3", oBillingAddressInfo.getAddress_Line3());
			oAlternatePartyRecordElem.setAttribute("City", oBillingAddressInfo.getCity());
			oAlternatePartyRecordElem.setAttribute("State", oBillingAddressInfo.getState());
			oAlternatePartyRecordElem.setAttribute("ZipCode", oBillingAddressInfo.getZip_Code());
			oAlternatePartyRecordElem.setAttribute("Country", oBillingAddressInfo.getCountry());
			oAlternatePartyRecordElem.setAttribute("DayPhone", oBillingAddressInfo.getDay_Phone());
			oAlternatePartyRecordElem.setAttribute("DayFaxNo", oBillingAddressInfo.getDay_Fax_No());

		}
	}


	@Override
	public YFS_Load getLoadFromLoadShipment() {
		List loadShipmentList = getLoadShipmentList();
		if (loadShipmentList != null) {
			for (Iterator i = loadShipmentList.iterator(); i.hasNext();) {
				com.pelmevel.shared.dbi.YFS_Load_Shipment oLoadShipment = (com.pelmevel.shared.dbi.YFS_Load_Shipment)i.next();
				if (oLoadShipment != null && oLoadShipment.getPickup_Stop() != null) {
					if (equals(oLoadShipment.getPickup_Stop().getStop_Node(), getShipnode_Key())) {
						return oLoadShipment.getLoad();
					}
				}
			}
		}
		return null;
	}

	@Override
	public YFS_Load getLastLegLoadForShipment() {

		YFS_Load oLoad = null;

		Iterator oIter = getLoadShipmentList().iterator();
		while (oIter.hasNext()) {
			YFS_Load_Shipment oLoadShipment = (YFS_Load_Shipment) oIter.next();

			if (YFCObject.equals(oLoadShipment.getDropoff_Stop().getStop_Node(), getReceiving_Node()) ||
					YFCObject.equals(oLoadShipment.getDropoff_Stop().getStop_Address_Key(),getTo_Address_Key())) {

				oLoad = oLoadShipment.getLoad();
				break;
			}
		}

		return oLoad;

	}


	private void appendScacAndService(YFSContext oEnv, YFCElement root,YFCElement template) {

		String sScac = getScac();
		String sServiceName = getCarrier_Service_Code();

		YFS_SCAC_And_Service obj = YSCFactory.getInstance().getScacFactory().getScacAndServiceRecord(oEnv,sScac,sServiceName);

		if (obj != null) {
			if (template == null || template.hasAttribute("ScacAndServiceKey"))
				root.setAttribute("ScacAndServiceKey", obj.getScac_And_Service_Key());
			if (template == null || template.hasAttribute("ScacAndService"))
				root.setAttribute("ScacAndService", obj.getScac_And_Service());

			// The child uses the template's ScacAndService element when present; with no template
			// it is built with a null template.
			YFCElement oSCACAndServiceTemplate = template == null ? null : template.getChildElement("ScacAndService");
			if (template == null || oSCACAndServiceTemplate != null) {
				YFCElement child = obj.getXML(root.getOwnerDocument(), oSCACAndServiceTemplate, "ScacAndService");
				root.appendChild(child);
			}
		}
	}

	@Override
	public Map getShipmentKeyDataMap() {

		Map shipmentKeyDataMap = new HashMap();

		shipmentKeyDataMap.put("ShipmentKey",getShipment_Key());
		// A null ship date is stored as null; otherwise its string form is stored.
		if (getShip_Date() == null)
			shipmentKeyDataMap.put("ShipDate",getShip_Date());
		else
			shipmentKeyDataMap.put("ShipDate",getShip_Date().toString());

		shipmentKeyDataMap.put("ShipNode",getShipnode_Key() );
		shipmentKeyDataMap.put("ReceivingNode",getReceiving_Node());

		shipmentKeyDataMap.put("EnterpriseKey",getEnterprise_Code());
		shipmentKeyDataMap.put("EnterpriseCode",getEnterprise_Code());
		shipmentKeyDataMap.put("EnterpriseKey",getEnterprise_Code());

		shipmentKeyDataMap.put("ShipMode",getShip_Mode());
		shipmentKeyDataMap.put("FreightTerms", getFreight_Terms());
		shipmentKeyDataMap.put("CarrierType", getCarrier_Type());
		shipmentKeyDataMap.put("Currency",getCurrency());
		shipmentKeyDataMap.put("ShipmentNo",	getShipment_No());
		shipmentKeyDataMap.put("SellerOrganizationCode",	getSeller_Organization_Code());
		shipmentKeyDataMap.put("BuyerOrganizationCode",	getBuyer_Organization_Code());
		shipmentKeyDataMap.put("HazardousMaterialFlag",	getHazardous_Material_Flag());
		shipmentKeyDataMap.put("DocumentType",	getDocument_Type());
		shipmentKeyDataMap.put("ShipmentContainerizedFlag",	getShipment_Containerized_Flag());
		shipmentKeyDataMap.put("OrderHeaderKey",	getOrder_Header_Key());
		shipmentKeyDataMap.put("OrderNo",	getOrder_No());
		shipmentKeyDataMap.put("OrderReleaseKey",	getOrder_Release_Key());
		// Numeric fields become strings. Example: release number 3 gives "3", and a total quantity
		// of 5 gives "5.0" through Double's toString.
		shipmentKeyDataMap.put("ReleaseNo",	Long.toString(getRelease_No()));

		shipmentKeyDataMap.put("SCAC",	getScac());
		shipmentKeyDataMap.put("DeliveryCode",	getDelivery_Code());
		shipmentKeyDataMap.put("ManuallyEntered",	getManually_Entered());
		shipmentKeyDataMap.put("EspCheckRequired",	getEsp_Check_Required());
		shipmentKeyDataMap.put("RoutingGuideMaintained",	getRouting_Guide_Maintained());
		shipmentKeyDataMap.put("IsSerialRequested",   isSerialRequested() ? "Y" : "N");
		shipmentKeyDataMap.put("DeliveryMethod",getDelivery_Method() );
		shipmentKeyDataMap.put("CarrierServiceCode",  getCarrier_Service_Code());

		shipmentKeyDataMap.put("HazardousMaterialFlag", getHazardous_Material_Flag() );
		shipmentKeyDataMap.put("ShipmentType",getShipment_Type() );
		shipmentKeyDataMap.put("TotalQuantity", new Double(getTotal_Quantity()).toString());
		// Comes from registered extensions through hasDockAppointment, so building this map runs
		// those extensions.
		shipmentKeyDataMap.put("HasPickupDockAppointment", hasDockAppointment() );

		shipmentKeyDataMap.put("IsProductPlacingComplete",getIs_Product_Placing_Complete());
		shipmentKeyDataMap.put("ShipmentConfirmUpdatesDone",getShipment_Confirm_Updates_Done());
		shipmentKeyDataMap.put("PlacedQuantity", Double.valueOf(getPlaced_Quantity()).toString());
		// Node-derived values come from the ship node record. Without a ship node they are blank
		// strings, and NodeType is not put in the map at all.
		if (getShipNode() != null) {
			shipmentKeyDataMap.put("ShipNodeInterfaceType",getShipNode().getInterface_Type() );
			shipmentKeyDataMap.put("SupplierCode",getShipNode().getSupplier_Key());
			shipmentKeyDataMap.put("DcmIntegrationRealTime",getShipNode().getDcm_Integration_Real_Time());
			shipmentKeyDataMap.put("NodeType",getShipNode().getNode_Type());

			if (getShipNode().getShipNodePersonInfo() != null ){
				shipmentKeyDataMap.put("Country",	getShipNode().getShipNodePersonInfo().getCountry());
			}
		}
		else {
			shipmentKeyDataMap.put("ShipNodeInterfaceType","");
			shipmentKeyDataMap.put("SupplierCode","");
			shipmentKeyDataMap.put("DcmIntegrationRealTime","");
			shipmentKeyDataMap.put("Country","");
		}
		return shipmentKeyDataMap;

	}

	public String  hasDockAppointment() {
		// Passes this shipment to the registered extensions and returns whatever dock appointment
		// value they leave in the struct.
		YCPExtensionPointRegistry epr=YCPExtensionPointRegistry.getInstance();
		YDMShipmentDockAppointmentStruct struct = new YDMShipmentDockAppointmentStruct() ;
		struct.setShipment(this);
		epr.invokeExtensions((YFSContext)this.getDBContext(),"com.pelmevel.ydm.ep.beforeRaiseHodTypeEventsShipment",struct);
		return struct.getDockAppointment();

	}
	/* Code added for Status Modification - Start*/

	private static Collection colCustomModificationAttrs = new ArrayList(getXMLAttributeNames());

	/**
	 * Filled in the static block. These attributes are removed from both the custom and the
	 * modifiable sets.
	 */
	private static Collection colProtectedAttrs = new ArrayList();

	/**
	 * Starts as every XML attribute name. The static block removes the protected ones and then
	 * adds Action back.
	 */
	private static Collection colModifiableAttrs = new ArrayList(getXMLAttributeNames());

	/**
	 * Loaded lazily by the first getAttrModTypeMap call and then shared by every shipment
	 * instance, whatever process type key later callers pass.
	 */
	private static Map oAttrModTypeMap = null;

	/**
	 * System-controlled attributes mapped to their modification type. The static block puts ITNNo
	 * with CHANGE_ITNNO here.
	 */
	private static Map oSystemAttrModTypeMap = new HashMap();

	/**
	 * Keys of oSystemAttrModTypeMap, copied in the static block and removed from the custom
	 * modification set.
	 */
	private static Collection colSystemModificationAttrs ;

	/**
	 * Values returned by getExecution_Status.
	 */
	public static final String  YDM_EXECUTION_STATUS_NOT_STARTED 					= "NOT_STARTED";
	public static final String  YDM_EXECUTION_STATUS_BEING_PROCESSED 		= "BEING_PICKED";
	public static final String 	YDM_EXECUTION_STATUS_PICKED						= 	"PICK_COMPLETE";
	public static final String  YDM_EXECUTION_STATUS_PACKED							= "PACK_COMPLETE";
	public static final String  YDM_EXECUTION_STATUS_SHIPPED						= "SHIPPED";

	public static final String      YDM_SHIPMENT_LINES_HAS_MULTIPLE_WAVE_NO       =     "MULTIPLE";

	/**
	 * This Method would return the attribute types which can be modified for this entity.
	 * This modification can be further controlled through hold types / current status
	 */
	public Collection getCustomModificationFieldSet() {
		// Returns the shared static collection itself, so changes by a caller affect every
		// shipment.
		return colCustomModificationAttrs;

	}

	/**
	 * A map of attributes and their modification types if the entity can be modified.
	 */
	public Map getSystemModTypeAttrMap() {
		// Returns the shared static map itself, not a copy.
		return oSystemAttrModTypeMap;
	}
	/***
	 * This would return the attributes that can be modified for this entity / or any of its child entities.
	 */
	@Override
	public Collection getModifiableAttrSet() {
		// Returns the shared static collection of modifiable attributes, which includes Action.
		return colModifiableAttrs;

	}

	public Map getAttrModTypeMap(YFSContext oEnv, String sProcessTypeKey) {

		if (oAttrModTypeMap == null) {
			oAttrModTypeMap = YCPStatusModification.getAttrModTypeMap(oEnv, "SHIPMENT",this,sProcessTypeKey);
		}
		return oAttrModTypeMap;
	}



	private void appendModificationsElement(YFSContext oEnv, YFCElement root, YFCElement template) {


		String sProcessType =  YFSWorkFlowManager.getProcessTypeForPipeline(oEnv, getPipeline_Key());
		List  oShipmentStatusList = new ArrayList();
		oShipmentStatusList.add(this);
		YFCElement modElm = YSCStatusModification.getAllowedModificationTypesElement(oEnv,root.getOwnerDocument(),"SHIPMENT", getEnterprise_Code(),sProcessType,oShipmentStatusList,this);

		// Active hold types, excluding status 1300, are what can block a modification.
		List holdTypeList = getEffectiveHoldTypeList(oEnv);

		List allowedModListAfterconsideringHolds = new ArrayList();
		YFCElement allowedModificationsElem = root.createChild("AllowedModifications");

		if(modElm != null) {
			YFCNodeList allowedModElems = modElm.getElementsByTagName("Modification");
			for(int i=0; i < allowedModElems.getLength(); i++){
				YFCElement allowedModElem = (YFCElement)allowedModElems.item(i);
				String sModType = allowedModElem.getAttribute("ModificationType");

				// A non-void result names the hold type that blocks the modification, so only a
				// void result keeps it.
				YFS_Hold_Type holdType = YCPHoldTypeModification.isModificationAllowed(oEnv,sModType,"SHIPMENT", getEnterprise_Code(),sProcessType,holdTypeList);
				if( isVoid(holdType)) {
					allowedModListAfterconsideringHolds.add(allowedModElem);
				}
			}
		}

		// Elements are collected first and moved afterwards, so the node list being indexed above
		// is not changed while it is walked.
		for (Iterator i = allowedModListAfterconsideringHolds.iterator(); i.hasNext();) {
			YFCNode allowedModElem = (YFCNode)i.next();
			allowedModificationsElem.appendChild(allowedModElem);
		}

	}

	public String getAllowValue() {
		// Plain accessor pair for sAllowValue.
		return sAllowValue;
	}
	public void setAllowValue(String sValue) {
		sAllowValue = sValue;
	}

	/*END STATUS MODIFICATION CODE */

	public boolean isValueIn(String value, String[] valueList) {
		// Linear scan comparing with equals. An empty array gives false, and a null array throws
		// NullPointerException.
		for (int i=0; i < valueList.length; i++) {
			if (equals(value,valueList[i]))
				return true;
		}
		return false;
	}

	public boolean isRoutingPending() {
		// Routing counts as pending when the routing error code is one of the re-routing codes, or
		// when SCAC or carrier service code is void.
		boolean pending = isValueIn(getRouting_Error_Code(),getRoutingErrorCodesForReRouting());
		pending = pending || isVoid(getScac()) || isVoid(getCarrier_Service_Code());
		return pending;
	}

	public  String  getExecution_Status() {

		// Checks in fixed priority order, cheapest first; the last two checks query tasks or run
		// extensions. Example: confirm-updates-done Y wins even if pack is also complete, and with
		// no flags set and no released wave the result is NOT_STARTED.
		if (YFCObject.equals("Y", getShipment_Confirm_Updates_Done())){
			return YDM_EXECUTION_STATUS_SHIPPED;
		}
		else if (YFCObject.equals("Y", getIs_Pack_Process_Complete()) ){
			return YDM_EXECUTION_STATUS_PACKED;
		}
		else if (YFCObject.equals("Y", getIs_Product_Placing_Complete())) {
			return YDM_EXECUTION_STATUS_PICKED;
		}
		else if(isShipmentPicked()){
			return YDM_EXECUTION_STATUS_PICKED;
		}
		else if(isAnyWaveReleased()){
			return	YDM_EXECUTION_STATUS_BEING_PROCESSED;
		}
		else {
			return YDM_EXECUTION_STATUS_NOT_STARTED;
		}


	}

	public boolean isAnyWaveReleased(){

		YCPExtensionPointRegistry epr=YCPExtensionPointRegistry.getInstance();
		YFSContext oCtx=(YFSContext)this.getDBContext();
		YDMShipmentWaveStruct struct = new YDMShipmentWaveStruct();
		struct.setShipment(this);
		epr.invokeExtensions(oCtx,"com.pelmevel.ydm.ep.YFS_Shipment.afterGetXml",struct);
		return struct.isWaveReleased();

	}

	public boolean hasWorkOrders() {
		// Check for Shipment Level work orders
		PLTQueryBuilder sWhere = getWhereClauseforWorkOrder();
		YFS_Work_Order oWorkOrder = YFS_Work_OrderDBHome.getInstance().selectWithWhere(this.getDBContext(), sWhere);
		if (oWorkOrder != null) {
			return true;
		}
		// Check for shipment line work orders
		List shipmentLines = getShipmentLineList();
		for (Iterator i=shipmentLines.iterator(); i.hasNext();) {
			YFS_Shipment_Line oLine = (YFS_Shipment_Line)i.next();
			if (oLine.hasWorkOrders())
				return true;
		}

		return false;
	}

	PLTQueryBuilder getWhereClauseforWorkOrder() {
		// Matches work orders by this shipment's key.
		PLTQueryBuilder bldr = new PLTQueryBuilder();
		bldr.appendString("SHIPMENT_KEY","=", this.getShipment_Key());
		return bldr;
	}
	
    public YFCElement massageStandardGetXML(YFCDocument doc, YFCElement root, YFCElement template) {
        // Adds computed attributes and child elements chosen by the template. A null template
        // turns on almost all of them; StationId, StationType, IsDomesticShipment, CaptureITNNo
        // and the other attributes below that test template != null need an explicit template.
        YFSContext oEnv = (YFSContext) getDBContext();
        if ((template == null) || template.hasAttribute("IsRoutingPending")) {
            root.setAttribute("IsRoutingPending", this.isRoutingPending());
        }
        if ((template == null) || template.hasAttribute("ExecutionStatus")) {
            root.setAttribute("ExecutionStatus", this.getExecution_Status());
        }
        if ((template == null) || template.hasAttribute("HasWorkOrders")) {
            root.setAttribute("HasWorkOrders", this.hasWorkOrders());
        }
        // Origin and destination loads are written as children named "Origin" or "Destination"
        // plus the load's XML name, each with the matching template child.
        if ((template == null) || (template.getChildElement("Origin" + YFS_LoadDBHome.getInstance().getXMLName()) != null)) {
            YFCElement originLoadTemplate = null;
            if (template != null) {
                originLoadTemplate = template.getChildElement("Origin" + YFS_LoadDBHome.getInstance().getXMLName());
            }
            YFS_Load originLoad = this.getOrigin_Load();
            if (originLoad != null) {
                root.appendChild(originLoad.getXML(doc, originLoadTemplate));
            }
        }
        if ((template == null) || (template.getChildElement("Destination" + YFS_LoadDBHome.getInstance().getXMLName()) != null)) {
            YFCElement destLoadTemplate = null;
            if (template != null) {
                destLoadTemplate = template.getChildElement("Destination" + YFS_LoadDBHome.getInstance().getXMLName());
            }
            YFS_Load destinationLoad = this.getDestination_Load();
            if (destinationLoad != null) {
                root.appendChild(destinationLoad.getXML(doc, destLoadTemplate));
            }
        }

        // Any of the three SCAC-and-service template entries triggers the single lookup in
        // appendScacAndService.
        if ((template == null) || template.hasAttribute("ScacAndServiceKey") || template.hasAttribute("ScacAndService") || (template.getChildElement("ScacAndService") != null)) {
            this.appendScacAndService(oEnv, root, template);
        }

        if ((template == null) || ((template != null) && (template.getChildElement("AllowedModifications") != null))) {
            appendModificationsElement(oEnv, root, template);
        }

        if ((template == null) || ((template != null) && (template.getChildElement("Status") != null))) {
            appendStatusElement(oEnv, root, template);
        }
        
        if ((template == null) || ((template != null) && (template.getChildElement("ShipmentCharges") != null))) {        	
        	appendChargeNameKey(oEnv, root, template);
        }
        
        if ((template == null) || ((template != null) && (template.getChildElement("AllowedTransactions") != null))) {
			appendTransactions(oEnv, root, template);
        }
        
        if ((template == null) || ((template != null) && (template.getChildElement("PackListPriceInfo") != null))) {
        	new YDMPackListPrice().appendPackListPrice(oEnv, root, template, this);
        }
        
        // Let registered extensions adjust the root and template before the remaining attributes are set
        YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
		// Extensions may change or replace the root and template. Both are read back, so every
		// attribute set below goes onto whatever the extensions returned.
		YDMShipmentDontMixAttributesStruct oStruct = new YDMShipmentDontMixAttributesStruct();
		oStruct.setRoot(root);
		oStruct.setTemplate(template);
		oStruct.setShipment(this);
		epr.invokeExtensions(oEnv, "com.pelmevel.ydm.ep.massageBeforeGetShipmentXml", oStruct);
		template = oStruct.getTemplate();
		root = oStruct.getRoot();
		
        if ((template == null) || ((template != null) && (template.hasAttribute("IsTagSerialRequested")))) {            
            // Tag or serial numbers count as requested when any line has a requested serial or tag
            // number.
            root.setAttribute("IsTagSerialRequested", this.isTagSerialRequested() );
        }

        if ((template == null) || ((template != null) && (template.hasAttribute("InitiatedByOrder")))) {
            // Written as "N" unless the transient InitiatedByOrder attribute on this object is
            // "Y".
            root.setAttribute("InitiatedByOrder", "N");
            if (YFCObject.equals((Object) this.getAttribute("InitiatedByOrder"), "Y")) {
                root.setAttribute("InitiatedByOrder", "Y");
            }
        }

        if ((template == null) || template.hasAttribute("ShipmentManifestComplete")) {
            // Written as "Y" only when isShipmentManifestationComplete holds, otherwise "N".
            root.setAttribute("ShipmentManifestComplete", "N");
            if (this.isShipmentManifestationComplete()) {
                root.setAttribute("ShipmentManifestComplete", "Y");
            }
        }

        if ((template != null) && template.hasAttribute("StationId")) {
            root.setAttribute("StationId", getStationId());
        }
        if ((template != null) && template.hasAttribute("StationType")) {
            root.setAttribute("StationType", getStationType());
        }
        // LocationId is also written when the template has no attributes at all, so a bare
        // template element still gets it.
        if ((template == null)
                || template.hasAttribute("LocationId")
                || template.getAttributes().size() == 0) {
            root.setAttribute("LocationId", getStationLocation());
        }
        if ((template == null) || template.hasAttribute("ShipmentQuantityChanged")) {
            // The value is "Y" or an empty string, never "N"; see hasShipmentQuantityChanged.
            root.setAttribute("ShipmentQuantityChanged", this.hasShipmentQuantityChanged());
        }
        if ((template != null)
                && template.hasAttribute("IsDomesticShipment")) {
            root.setAttribute("IsDomesticShipment", this.isDomesticShipment());
        }
        if ((template != null) && template.hasAttribute("CaptureITNNo")) {
            root.setAttribute("CaptureITNNo", this.isITNCaptureRequired());
        }
        if ((template != null) && template.hasAttribute("BreakBulkLoadKey")) {
            root.setAttribute("BreakBulkLoadKey", getBreakBulkLoadKey());
        }
        if ((template != null) && template.hasAttribute("IsShipmentLevelIntegration")) {
            root.setAttribute("IsShipmentLevelIntegration", isShipmentLevelIntegration());
        }
        if ((template != null) && template.hasAttribute("AllCntrsPrinted")) {
            root.setAttribute("AllCntrsPrinted", areAllContainersPrinted());
        }
        if ((template == null) || template.hasAttribute("HoldFlag")) {
            // Only a non-Y flag is normalised to "N". A Y flag stays as the base XML wrote it.
            String sHold = getHold_Flag();
            if (!YFCObject.equals(sHold, "Y")) {
                root.setAttribute("HoldFlag", "N");
            }
        }

        // A key derived from the receiving node is not a stored key, so it is shown blank when the
        // template asks for ToAddressKey.
        if (bIsToAddressKeySet) {
            if ((template != null) && template.hasAttribute("ToAddressKey")) {
                root.setAttribute("ToAddressKey", "");
            }
        }
        if ((template != null) && template.hasAttribute("IsShipmentGoingToBBN")) {
            root.setAttribute("IsShipmentGoingToBBN", isShipmentGoingToBBN());
        }
        
		if (template != null && template.hasAttribute("ReasonCode")) {
		    root.setAttribute("ReasonCode", getReasonCode());
		}

		if (template != null && template.hasAttribute("ReasonText")) {
		    root.setAttribute("ReasonText", getReasonText());
		}

        // Default dates filled in during readXML, plus ShipDate, are taken off the output.
        removeDefaultDates(root);

        // Returns the root as possibly replaced by extensions, not necessarily the element passed
        // in.
        return root;

    }

    private String hasShipmentQuantityChanged() {

		String sHasShipmentQuantityChanged = "";
        List oShipmentLineList = getShipmentLineList();

        if (!YFCObject.isVoid(oShipmentLineList)) {
            Iterator i = oShipmentLineList.iterator();
            while (i.hasNext()) {
                YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) i
                        .next();
                double dOriginalQuantity = oShipmentLine.getOriginal_Quantity();
                double dFinalQuantity = oShipmentLine
                        .getShipmentLineActualQuantity();
                if (!YFCObject.equals(dOriginalQuantity, dFinalQuantity)) {
                    sHasShipmentQuantityChanged = "Y";
                    return sHasShipmentQuantityChanged;
                }
            }
        }
        
        return sHasShipmentQuantityChanged;
    }

    /**
     * Removes the default date times in the XML
     * 
     * @param shipElem
     */
    private void removeDefaultDates(YFCElement shipElem) {

        // Covers the six date fields that readXML defaults plus ShipDate.
        YDMDBDateUtils.removeDefaultDate(shipElem, "RequestedShipmentDate");
        YDMDBDateUtils.removeDefaultDate(shipElem, "ExpectedShipmentDate");
        YDMDBDateUtils.removeDefaultDate(shipElem, "ActualShipmentDate");
        YDMDBDateUtils.removeDefaultDate(shipElem, "RequestedDeliveryDate");
        YDMDBDateUtils.removeDefaultDate(shipElem, "ExpectedDeliveryDate");
        YDMDBDateUtils.removeDefaultDate(shipElem, "ActualDeliveryDate");
        YDMDBDateUtils.removeDefaultDate(shipElem, "ShipDate");

    }

    public boolean isHistory() {
        // Always false for this live shipment class.
        return false;
    }

    private void appendTransactions(YFSContext oEnv, YFCElement root, YFCElement template) {
        // The AllowedTransactions element is always created. Without a Transaction template child
        // it is left empty and the method returns.
        YFCElement templAllowedTransactionsElm = template == null ? null : template.getChildElement("AllowedTransactions");
        YFCElement templAllowedTransactionElm = templAllowedTransactionsElm == null ? null : templAllowedTransactionsElm.getChildElement("Transaction");
        YFCElement allowedTransactionsElm = root.createChild("AllowedTransactions");
        if (YFCObject.isVoid(templAllowedTransactionElm)) {
            return;
        }

        // Allowed transactions come from the pipeline delegate; each one is then checked against
        // the shipment's hold types.
        List colTransactions = getAllowedTransactions();
        YFS_Transaction obj;
		YFS_Shipment_Hold_Type oShipHoldType = null;
        

        Iterator it = colTransactions.iterator();
        while (it.hasNext()) {
            obj = (YFS_Transaction) it.next();
            oShipHoldType = null;
			// Skip transactions that a hold type on the shipment prevents
			List preventingHoldTypeList = checkHoldTypesForShipment(oEnv, obj.getTranid());
				// A transaction is left out as soon as one active hold type prevents it.
				if (preventingHoldTypeList != null && preventingHoldTypeList.size() > 0) {
		        	oShipHoldType = (YFS_Shipment_Hold_Type) preventingHoldTypeList.get(0);
		        	if (!YFCObject.isVoid(oShipHoldType)) {
		        		continue;
		        	}
		    }
            YFCElement retVal = obj.getXML(root.getOwnerDocument(), templAllowedTransactionElm);
            allowedTransactionsElm.appendChild(retVal);
        }

    }

    /**
     * This method will figure out the process type for the given shipment based
     * on the pipeline key and then lookup the Status and return the returned
     * Status XML.
     * 
     * @param oEnv
     * @param root
     * @param template
     */
    private void appendStatusElement(YFSContext oEnv, YFCElement root, YFCElement template) {
        YFCElement eStatusElem = null;
        // Looks up the status record by the pipeline's process type and the shipment's status
        // code. Nothing is appended when no record matches.
        String sProcessType = YFSWorkFlowManager.getProcessTypeForPipeline(oEnv, getPipeline_Key());
        YFCDocument oDoc = YFCDocument.createDocument(YFS_Status.getTableCode());
        YFCElement oElem = oDoc.getDocumentElement();
        oElem.setAttribute("ProcessTypeKey", sProcessType);
        oElem.setAttribute("Status", this.getStatus());
        YFS_Status oStatus = YFS_StatusDBHome.getInstance().selectWithKey(oEnv, oElem);

        if (oStatus != null) {
            YFCElement oStatusTemplate = template == null ? null : template.getChildElement("Status");
            eStatusElem = oStatus.getXML(root.getOwnerDocument(), oStatusTemplate);
            if (eStatusElem != null) {
                root.appendChild(eStatusElem);
            }
        }

    }
    
	    /**
	     * This method is invoked to add ChargeNameKey attribute to the ShipmentCharge element.
	     * 
	     * @param oEnv, root, template
	     */
	    private void appendChargeNameKey(YFSContext oEnv, YFCElement root, YFCElement template) {

	    	// An enterprise-less shipment looks charge names up as the DEFAULT organization.
	    	String sEnterpriseCode = getEnterprise_Code();
	    	if(YFCCommon.isVoid(sEnterpriseCode)) {
	    		sEnterpriseCode = "DEFAULT";
	    	}
	    	
	    	YFCElement oShipmentChargesTemplate = template == null ? null : template.getChildElement("ShipmentCharges");
	    	// With a null template every charge is processed; otherwise both the ShipmentCharges
	    	// and ShipmentCharge template children must exist.
	    	if(template == null || oShipmentChargesTemplate != null) {
				
		    	YFCElement oShipmentChargeTemplate = oShipmentChargesTemplate == null ? null : oShipmentChargesTemplate.getChildElement("ShipmentCharge");

				if(template == null || oShipmentChargeTemplate != null) {
					
			    	// Works on the ShipmentCharges element the base XML already produced; when
			    	// there is none, nothing is added.
			    	YFCElement oShipmentChargesElem = root.getChildElement("ShipmentCharges");
			    	if(oShipmentChargesElem != null) {
			    		
			            YFCIterable i = oShipmentChargesElem.getChildren();
	
			            while (((Iterator) i).hasNext()) {
			            	
			            	YFCElement oShipmentChargeElem = (YFCElement) ((Iterator) i).next();

			            	
			    		    // Builds a query element per charge from its name, category, calling
			    		    // organization and document type, so each charge costs one charge-name
			    		    // query.
			    		    YFCDocument oDoc = YFCDocument.createDocument(YFS_Charge_Name.getTableCode());
			    		    YFCElement oElem = null;
			    		    oElem = oDoc.getDocumentElement();
			    		    
			    		    oElem.setAttribute("ChargeName", oShipmentChargeElem.getAttribute("ChargeName"));
			    		    oElem.setAttribute("ChargeCategory", oShipmentChargeElem.getAttribute("ChargeCategory"));
			    		    oElem.setAttribute("CallingOrganizationCode", sEnterpriseCode);
			    		    oElem.setAttribute("DocumentType", this.getDocument_Type());

			    		   
			    		    YFCQueryBuilder oQueryBuilder = new YFCQueryBuilder();
			    		    PLTQueryBuilder sQueryBuilderWhereClause = getQueryBuilderWhereClause(oEnv, oElem, oQueryBuilder);

			                YFS_Charge_Name oChargeName = YFS_Charge_NameDBHome.getInstance().selectWithWhere(oEnv, sQueryBuilderWhereClause);
			    		    
			            	if (oChargeName != null) {
			            		
			            		// ChargeNameKey is added only when a matching charge name record
			            		// exists.
			            		oShipmentChargeElem.setAttribute("ChargeNameKey", oChargeName.getCharge_Name_Key());
			            		
			            	}
			            }
			    	}
				}
	    	}
		}
		
		PLTQueryBuilder getQueryBuilderWhereClause(YFSContext oEnv, YFCElement oElem, YFCQueryBuilder oQueryBuilder) {
		    // Returns the prepared-statement where clause produced from the query element. The
		    // builder created first is replaced and never used.
		    PLTQueryBuilder bldr = null;
		    PLTQueryBuilder resultBldr = new PLTQueryBuilder(false);

		    bldr = oQueryBuilder.getWhereClausePS(YFS_Charge_NameDBHome.getInstance().getWhereClauseNodePS(oEnv, oElem));

		    resultBldr = bldr;

		    return resultBldr;
		}   
		
		@Override
		public boolean hasActualChargePassed() {
			// True once readXML has seen an ActualFreightCharge attribute.
			return bActualFreightChargePassed;
		}
		
		@Override
		public boolean isItemValidationRequired() {
			// Asks the document type configuration for this shipment's document type.
			return YCPFactory.getInstance().getDocument((YFSContext) getDBContext(), getDocument_Type())
					.itemValidationRequired();
		}
		
	/**
	 * Update the Shipment_Containerized_Flag
	 */
	@Override
	public void setShipment_Containerized_Flag() {
		// Derives the flag from the containerized share of the total. Example: total 10 with 0
		// containerized gives "01", 10 gives "03", 4 gives "02". The zero test comes first, so a
		// total of 0 also gives "01"; the comparisons are exact doubles.
		if (getContainerized_Quantity() == 0) {
			setShipment_Containerized_Flag("01");
		} else if (getContainerized_Quantity() == getTotal_Quantity()) {
			setShipment_Containerized_Flag("03");
		} else {
			setShipment_Containerized_Flag("02");
		}
	}
	/**
	 * Sets the Is_Pack_Process_Complete flag at shipment level
	 * by taking into account that all the containers are pack complete.
	 */
	@Override
	public void setIs_Pack_Process_Complete() {
		// Takes the override flag from the transient OverrideModificationRules attribute ("Y" or
		// "N") and treats containers as having content.
		String sOverrideModRule = "N";
		if(YFCObject.equals((Object) getAttribute("OverrideModificationRules"), "Y")){
			sOverrideModRule = "Y";
		}
		setIs_Pack_Process_Complete(sOverrideModRule, false);		
	}
		
	/**
	 * Sets the Is_Pack_Process_Complete flag at shipment level
	 * by taking into account that all the containers are pack complete.
	 * Additionally a flag is taken as input for contentless containers. By default it is false
	 * For contentless containers, we needn't worry about the product placing being complete or not
	 */
	@Override
	public void setIs_Pack_Process_Complete(String sOverrideModRules, boolean bForContentlessContainers) {		
		
		//Incase of contentless containers product placing status is not checked.
		
		if (YFCObject.equals("Y", getIs_Product_Placing_Complete()) || bForContentlessContainers) {
			// Containers are checked only when product placing is complete or the containers are
			// contentless. An empty container list counts as all containers packed.
			Iterator oIter = getContainerList().iterator();
			YFS_Shipment_Container oContainer;	
			while(oIter.hasNext()){
				oContainer = (YFS_Shipment_Container)oIter.next();
				// The first container that is not pack complete decides: a shipment already marked
				// complete is turned back to "N" and its status change is undone, and the method
				// stops.
				if(!YFCObject.equals(oContainer.getIs_Pack_Process_Complete(), "Y")){
					if(YFCObject.equals(getIs_Pack_Process_Complete(), "Y")) {
						//If all containers are not updated with pack complete flag and shipment is already updated with pack complete flag
						//set shipment complete flag to N and update the status
						super.setIs_Pack_Process_Complete("N");
						doShipmentStatusChangeForPackProcess(false, sOverrideModRules);
					}
					return;
				}			
			}
			// The status moves only on the change from not complete to complete, so repeated calls
			// do not move the status again.
			if(!YFCObject.equals(getIs_Pack_Process_Complete(), "Y")){
				// Set the Is_Pack_Process_Complete flag to Y only for the first time
				super.setIs_Pack_Process_Complete("Y");
				// set the status only when pack complete status changes
				doShipmentStatusChangeForPackProcess(true, sOverrideModRules);
			}
		} else {
			 
			// Without product placing complete, a shipment marked pack complete is turned back and
			// its status change is undone.
			if(YFCObject.equals(getIs_Pack_Process_Complete(), "Y")) {
				//If Product place info is not complete and shipment is already updated with pack complete flag
				//set shipment complete flag to N and update the status
				super.setIs_Pack_Process_Complete("N");
				doShipmentStatusChangeForPackProcess(false, sOverrideModRules);
			}
		}    	
	} 
	
    /**
     * Sets the product placing complete flag at the shipment level:
     * it is Y when the total quantity is positive and equal to the placed quantity.
     */
    @Override
    public void setIs_Product_Placing_Complete() {
    	// Reset to "N" first, then set to "Y" only for a positive total that equals the placed
    	// quantity within YFCDoubleUtils tolerance. Example: total 0 with placed 0 stays "N".
    	setIs_Product_Placing_Complete("N");
    	if ((getTotal_Quantity() > 0) && YFCDoubleUtils.equals(getTotal_Quantity(), getPlaced_Quantity())) setIs_Product_Placing_Complete("Y");
    }

    public boolean hasTotalWeightPassed()
    {
	    // True once readXML has seen a TotalWeight attribute.
	    return bTotalWeightPassed;
    }
    
    /**
     * Holder list for callers that create waves. No logic in this class reads it.
     */
    private List ShipmentLineListForCreateWave = new ArrayList();

    public List getShipmentLineListForCreateWave() {
	return ShipmentLineListForCreateWave;
    }

    public void setShipmentLineListForCreateWave(List aList) {
	ShipmentLineListForCreateWave = aList;
    }

    /**
     * Created on first use by getPackContraintProxy and kept for this shipment.
     */
    private YDMPackConstraintProxy _constraintProxy = null;

    private YDMPackConstraintProxy getPackContraintProxy() {

	if (_constraintProxy == null) {
	    _constraintProxy = new YDMPackConstraintProxy(this);
	}
	return _constraintProxy;
    }

    @Override
    public boolean isAppointmentRequired() {
	// Delegates the appointment rule to the pack constraint proxy.
	return getPackContraintProxy().isAppointmentRequired();
    }

	@Override
	public YFS_Shipment_Line getShipmentLine(String sShipmentLineKey) {
		// At 20 or more lines the lookup goes through the key map, otherwise through a linear
		// scan. Either way, null means no line has that key.
		List oShipmentLineList = getShipmentLineList();
		
		if (oShipmentLineList.size() >= constructMapForLineSize) {
			return getShipmentLineFromMap(sShipmentLineKey, 0, 0);
		}
		
		for (int i = 0; i < oShipmentLineList.size(); i++) {
			YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) oShipmentLineList.get(i);
			if (YFCObject.equals(oShipmentLine.getShipment_Line_Key(),sShipmentLineKey)) {
				return oShipmentLine;
			}
		}
		return null;
	}
	
	/**
	 * This method takes in shipmentlinekey or shipmentlineno sublineno and returns the shipmentline from the map
	 * @param sShipmentLineKey
	 * @param nShipmentLineNo
	 * @param nShipmentSubLineNo
	 * @return YFS_Shipment_Line object
	 */
	private YFS_Shipment_Line getShipmentLineFromMap(String sShipmentLineKey, long nShipmentLineNo, long nShipmentSubLineNo) {
		// A line key takes precedence over line numbers. A map is rebuilt when it is missing or
		// its size differs from the current line list, so a change that keeps the count the same
		// is not detected. Line number 0 with no key returns null.
		if (!YFCObject.isVoid(sShipmentLineKey)) {
			if (oShipmentLineKeyMap == null || oShipmentLineKeyMap.size() != getShipmentLineList().size()) {
				constructShipmentLineKeyMap();
			} 
			return (oShipmentLineKeyMap.containsKey(sShipmentLineKey)? (YFS_Shipment_Line) oShipmentLineKeyMap.get(sShipmentLineKey):null);
		} else if (!YFCObject.equals(nShipmentLineNo, 0L)) {
			if (oShipmentLineNoMap == null || oShipmentLineNoMap.size() != getShipmentLineList().size()) {
				constructShipmentLineNoMap();
			}
			return (oShipmentLineNoMap.containsKey((nShipmentLineNo + ":" + nShipmentSubLineNo))? (YFS_Shipment_Line) oShipmentLineNoMap.get(nShipmentLineNo + ":" + nShipmentSubLineNo):null);
		} else {
			return null;
		}
	}
	
	private void constructShipmentLineKeyMap() {
		// Later lines with the same key replace earlier ones. The map then ends up smaller than
		// the list, so the next lookup rebuilds it again.
		List oLineList = getShipmentLineList();
		oShipmentLineKeyMap = new HashMap();
		for(int i =0; i < oLineList.size(); i++) {
			YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line)oLineList.get(i);
			oShipmentLineKeyMap.put(oShipmentLine.getShipment_Line_Key(), oShipmentLine);
		}		
	}
	
	private YFS_Shipment_Line getShipmentLine(long nShipmentLineNo, long nShipmentSubLineNo) {		
		// Private lookup by line and sub-line number, using the same 20-line threshold as the key
		// lookup.
		List oShipmentLineList = getShipmentLineList();
		
				if (oShipmentLineList.size() >= constructMapForLineSize) {
					return getShipmentLineFromMap(null, nShipmentLineNo, nShipmentSubLineNo);
				}
		
		for (int i = 0; i < oShipmentLineList.size(); i++) {
			YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) oShipmentLineList.get(i);
			if (YFCObject.equals(oShipmentLine.getShipment_Line_No(),nShipmentLineNo) && YFCObject.equals(oShipmentLine.getShipment_Sub_Line_No(),nShipmentSubLineNo)) {
				return oShipmentLine;
			}
		}
		return null;
	}
	
	private void constructShipmentLineNoMap() {
		// Keys each line as "lineNo:subLineNo"; duplicate pairs keep the last line.
		List oLineList = getShipmentLineList();
		oShipmentLineNoMap = new HashMap();
		for(int i =0; i < oLineList.size(); i++) {
			YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line)oLineList.get(i);
			oShipmentLineNoMap.put(oShipmentLine.getShipment_Line_No() + ":" + oShipmentLine.getShipment_Sub_Line_No(), oShipmentLine);
		}		
	}

	/**
	 * Gets the Shipment Container.
	 */
	public YFS_Shipment_Container getShipmentContainer(
		String sShipmentContainerKey) {
		// Builds a probe container that carries only the key and finds the match with indexOf,
		// that is, through the container class's equals. Returns null when no container matches.
		YFS_Shipment_Container oContainer = YFS_Shipment_Container
			.newInstance(getDBContext());
		oContainer.setShipment_Container_Key(sShipmentContainerKey);
		List oShipmentContainerList = getContainerList();
		int iIndex = oShipmentContainerList.indexOf(oContainer);
		if (iIndex < 0) {
			return null;
		}
		oContainer = (YFS_Shipment_Container) oShipmentContainerList.get(iIndex);
		return oContainer;
	}

	/**
	 * Returns whether serial numbers are requested for any line in this
	 * shipment.
	 */
	public boolean isSerialRequested() {
		// True as soon as any line has a requested serial number.
		boolean bIsSerialRequested = false;
		List oShipmentLineList = getShipmentLineList();
		for (int i = 0; i < oShipmentLineList.size(); i++) {
			YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) oShipmentLineList
				.get(i);
			if (!YFCObject.isVoid(oShipmentLine.getRequested_Serial_No())) {
				bIsSerialRequested = true;
				break;
			}
		}
		return bIsSerialRequested;
	}

	/**
	 * Returns whether serial numbers or tag numbers are requested for any line
	 * in this shipment.
	 */
	public boolean isTagSerialRequested() {
		// True as soon as any line has a requested serial or tag number.
		boolean bIsTagSerialRequested = false;
		List oShipmentLineList = getShipmentLineList();
		for (int i = 0; i < oShipmentLineList.size(); i++) {
			YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) oShipmentLineList
				.get(i);
			if (!YFCObject.isVoid(oShipmentLine.getRequested_Serial_No())
				|| !YFCObject.isVoid(oShipmentLine.getRequested_Tag_No())) {
				bIsTagSerialRequested = true;
				break;
			}
		}
		return bIsTagSerialRequested;
	}

	@Override
	public YFS_Load getOrigin_Load() {
		List loadShipments = getLoadShipmentList();
		Iterator i = loadShipments.iterator();
		while (i.hasNext()) {
			YFS_Load_Shipment oLoadShipment = (YFS_Load_Shipment) i.next();
			YFS_Load_Stop oLoadStop = oLoadShipment.getPickup_Stop();
			String sStopNode = oLoadStop.getStop_Node();
			if (YFCObject.equals(sStopNode, getShipnode_Key()))
				return oLoadShipment.getLoad();
		}
		return null;
	}

	public YFS_Load getDestination_Load() {
		// Returns the load of the first load-shipment whose dropoff stop is the receiving node.
		// The to address is not considered, unlike getLastLegLoadForShipment.
		List loadShipments = getLoadShipmentList();
		Iterator i = loadShipments.iterator();
		while (i.hasNext()) {
			YFS_Load_Shipment oLoadShipment = (YFS_Load_Shipment) i.next();
			YFS_Load_Stop oLoadStop = oLoadShipment.getDropoff_Stop();
			String sStopNode = oLoadStop.getStop_Node();
			if (YFCObject.equals(sStopNode, getReceiving_Node()))
				return oLoadShipment.getLoad();
		}
		return null;
	}

	public String getDockLocation(String sNode) {
		// Returns the dock location of the pickup stop at the given node, or an empty string when
		// no load-shipment picks up there.
		Iterator oIter = getLoadShipmentList().iterator();
		while (oIter.hasNext()) {
			YFS_Load_Shipment oLoadShipment = (YFS_Load_Shipment) oIter.next();
			if (YFCObject.equals(oLoadShipment.getPickup_Stop().getStop_Node(), sNode)) {
				return oLoadShipment.getPickup_Stop().getDock_Location_Id();
			}
		}
		return "";
	}

	 /**
	  * Moves the shipment status for pack completion or its undo. It checks and updates hold types
	  * for the transaction, changes status without a database update or events, then registers
	  * hold changes, stamps a new audit key on the holds and clears the modification types.
	  */
	 private void doShipmentStatusChangeForPackProcess(boolean bPackProcessComplete, String sOverrideModRules) {
	        YFSContext oCtx = (YFSContext) getDBContext();
	        String sTransactionId = null;
	        YDMShipmentMoveStatusStruct oMoveStatusStruct;
	        if (bPackProcessComplete) {
	            sTransactionId = YFSWorkFlowManager.getTransactionIdForDocumentType(oCtx, getDocument_Type(),
	                                                      "ORDER_DELIVERY", "PACK_SHIPMENT_COMPLETE", false);

	            // On completion, a preventing hold throws before any status change. Hold checks
	            // and updates run here even when no transaction is configured, because the void
	            // check comes after them.
	            canShipmentBeProcessedForHoldType( (YFSContext) getDBContext(),sTransactionId );
	            performHoldTypeUpdates( (YFSContext) getDBContext(), sTransactionId );

	            if (YFCObject.isVoid(sTransactionId)) { // No Pack Complete Transaction defined for this document type
	                cat.debug("do nothing 0");
	                return;
	            }
	            // Completion always drops into base status 1300.
	            oMoveStatusStruct = fillMoveStatusStruct(false, sTransactionId, "1300");
	        } else { //undo Pack Complete
	            // Validate for Undo Pack Complete PROCESS modification rules
	            YDMShipmentStatusModify.validateModification(oCtx, "UNDO_PACK_SHIPMENT_COMPLETE", this, sOverrideModRules);
	            sTransactionId =  YFSWorkFlowManager.getTransactionIdForDocumentType(oCtx, getDocument_Type(),
	                                                       "ORDER_DELIVERY", "UNDO_PACK_SHMT_COMPLETE", false);
	            if (YFCObject.isVoid(sTransactionId)) {
	                // No Undo Pack Complete Transaction defined for this document type
	                cat.debug("do nothing 1");

	                return;
	            }

	            canShipmentBeProcessedForHoldType( (YFSContext) getDBContext(),sTransactionId );
	            performHoldTypeUpdates( (YFSContext) getDBContext(), sTransactionId );

	            //	          Find the last known status of the shipment
	            String sBaseDropStatus = getLastKnownBaseStatusToDrop();

	            // The drop status found from the audit trail is used both as the base drop status
	            // and as the explicit drop status.
	            oMoveStatusStruct = fillMoveStatusStruct(true, sTransactionId, sBaseDropStatus);

	            oMoveStatusStruct.sDropStatus = sBaseDropStatus;
	        }

	        new YDMShipmentStatusManager().changeShipmentStatus(oCtx, oMoveStatusStruct,
	                                                              false);
	        // Runs only after the status change, so the registered holds reflect the updates made
	        // above.
	        registerHoldTypeChanges( (YFSContext) getDBContext() );
	        //Now call setAuditKeyOnHoldTypes to set AuditKey Attribute on the hold types.
	        String sAuditKey = YFS_Audit_HeaderDBHome.getInstance().getUniqueKey(getDBContext());
	        setAuditKeyOnHoldTypes(( YFSContext )getDBContext(),sAuditKey);
	        setModTypeSet(null);
	    }
	 	private YDMShipmentMoveStatusStruct fillMoveStatusStruct(boolean bDontValidatePickupStatus,
	                                                                   String sTransactionId,
	                                                                   String sBaseDropStatus) {
	        // Builds the move-status request for this shipment and transaction, with the
	        // pickup-status validation flag and base drop status given by the caller.
	        YDMShipmentMoveStatusStruct oMoveStatus = new YDMShipmentMoveStatusStruct();

	        //No database updates for the Shipment
	        oMoveStatus.bDontExecuteShipmentDBUpdate = true;

	        //Do not raise events at this point
	        oMoveStatus.bDontRaiseEvents = true;

	        oMoveStatus.oShipment = this;
	        oMoveStatus.bDontValidatePickupStatus = bDontValidatePickupStatus;
	        oMoveStatus.sBaseDropStatus = sBaseDropStatus;
	        oMoveStatus.sTransactionId = sTransactionId;
	        return oMoveStatus;
	    }
	 	
		private String getLastKnownBaseStatusToDrop() {
		        // Walks this shipment's status audits newest first, ordered by descending audit
		        // key, to find the status to return to when pack completion is undone.
		        YFSContext oCtx = (YFSContext) getDBContext();
		        YFCElement queryElem = YFCDocument.createDocument(YFS_Shipment_Status_AuditDBHome.getInstance().getXMLName()).getDocumentElement();
		        queryElem.setAttribute("ShipmentKey",getShipment_Key());
		        PLTQueryBuilder sWhereClause = getWhereClauseForShipmentStatusAuditList(queryElem);
		        
		        List oShipmentStatusAuditList = new ArrayList();
		        YFS_Shipment_Status_AuditDBHome.getInstance().listWithWhere(
		                oCtx, sWhereClause, " ORDER BY SHIPMENT_STATUS_AUDIT_KEY DESC ",
		                oShipmentStatusAuditList, Integer.MAX_VALUE);

		        for (int i = 0; i < oShipmentStatusAuditList.size(); i++) {
		          YFS_Shipment_Status_Audit oStatusAudit = (YFS_Shipment_Status_Audit)
		                                                   oShipmentStatusAuditList.get(i);

		          //Old status can be null when the shipment was created with a default status
		          if (YFCObject.isVoid(oStatusAudit.getOld_Status())) {
		            // An audit without an old status returns its new status straight away.
		            return oStatusAudit.getNew_Status();
		          }

		          //Return the first OldStatus that is not 14xx where NewStatus is 13xx and differs from OldStatus

		          if (YFCObject.equals(getBaseStatus(oStatusAudit.getNew_Status()),
		                                   "1300") &&
		              !YFCObject.equals(getBaseStatus(oStatusAudit.getOld_Status()),
		                                "1400") && !YFCObject.equals(oStatusAudit.getNew_Status(),
                                                                                   oStatusAudit.getOld_Status())) {
		            // Example, newest first: old 1400.01 to new 1300 is skipped because the old
		            // base is 1400; the next audit, old 1200 to new 1300.05, returns "1200". With
		            // no matching audit the current status is returned.
		            return oStatusAudit.getOld_Status();
		          }
		        }

		        return getStatus(); //No matching audit record found.
		      }
		PLTQueryBuilder getWhereClauseForShipmentStatusAuditList(YFCElement queryElem){
		        // Turns the query element into a prepared-statement where clause and adds the
		        // WHERE keyword by default.
		        PLTQueryBuilder bldr = new PLTQueryBuilder(false);
		        bldr = YFS_Shipment_Status_AuditDBHome.getInstance().getWhereClausePS(queryElem);
		        bldr.appendWhereByDefault();
		        return bldr;
		      }

		private String getBaseStatus(String sStatus) {
		        // Base status is the first four characters. Example: "1300.10" gives "1300". A
		        // shorter string throws StringIndexOutOfBoundsException and null throws
		        // NullPointerException.
		        return sStatus.substring(0, 4);
		      }

	  @Override
	  public void validateProcessShipment(String sOperation) {
		      // UNCONFIRM skips both exception-list checks, and PACK skips only the stop-shipping
		      // check.
		      if (!YFCObject.equals(sOperation,"UNCONFIRM")) {
		        doDefaultValidation();
		        if(!YFCObject.equals(sOperation,"PACK"))
		        	isShippingAllowed();
		      }
		      try {
		        // The user exit runs only when one is configured for the enterprise. Its failures
		        // are rethrown as YFCException tagged with the user exit name; other exceptions
		        // pass through unchanged.
		        YFSContext oEnv = (YFSContext) getDBContext();
		        YFCDocument oInDoc = getInDocForUE(sOperation);
		        String eCode = getEnterprise_Code();
		        YFCElement shipmentElem = oInDoc.getDocumentElement();
		        cat.debug("YDMCanShipmentBeProcessedUE: Shipment Element:"
		      		    + shipmentElem);
		        YDMCanShipmentBeProcessedUE oUe = (YDMCanShipmentBeProcessedUE)
		            YFSUserExitHelper.getUserExit(oEnv, eCode,
		                                          "ydm.ue.canShipmentBeProcessed.class");
		        if (oUe != null) {
		          YDMUserExitProxy proxy = (YDMUserExitProxy) oUe;
		          proxy.setDefaultErrorCode("YDM00212");
		          //Call the UE only if there exists at least one implementation.
		          oUe.canShipmentBeProcessed(oEnv.getEnvironment(), oInDoc.getDocument());
		        }
		       } catch (YFSUserExitException e) {
		        YFCException ex = new YFCException(e, e.getMessage());
		        ex.setAttribute("UserExit", "ydm.ue.canShipmentBeProcessed.class");
		        throw ex;
		      }
		    }

		    private YFCDocument getInDocForUE(String sOperation) {
		        // The user exit input carries only the shipment key and the operation.
		        YFCDocument oInDoc = YFCDocument.createDocument("Shipment");
		        YFCElement oShipmentElem = oInDoc.getDocumentElement();
		        oShipmentElem.setAttribute("ShipmentKey", getShipment_Key());
		        oShipmentElem.setAttribute("Operation", sOperation);
		        return oInDoc;
		    }

		    private void doDefaultValidation() {
		        // Asks the exception list API for active STOP_SHIPMENT exceptions on this
		        // shipment. The template requests only the record count; any count above 0 throws
		        // YDM00213 with the query attributes.
		        YFCDocument oApiInDoc = YFCDocument.createDocument("Inbox");
		        YFCElement oInboxElem = oApiInDoc.getDocumentElement();
		        oInboxElem.setAttribute("ShipmentKey", getShipment_Key());
		        oInboxElem.setAttribute("ActiveFlag", "Y");
		        oInboxElem.setAttribute("ExceptionType", "STOP_SHIPMENT");
		        createTemplateForGetAlertList(oInboxElem);
		        Document oApiOutDoc = new YCPApiImpl().getExceptionList( ( (YFSContext) getDBContext()).getEnvironment(),
		            oApiInDoc.getDocument());

		        if ( (oApiInDoc == null) || (oApiInDoc.getDocumentElement() == null)) {
		          return;
		        } else {
		          YFCElement oInboxListElem = YFCDocument.getDocumentFor(oApiOutDoc).getDocumentElement();
		          if (oInboxListElem.getIntAttribute("TotalNumberOfRecords", 0) > 0) {
		            YFCException yex = new YFCException("YDM00213");
		            yex.setAttributes(oInboxElem.getAttributes());
		            throw yex;
		          }
		        }
		    }

		    private void isShippingAllowed() {
		        // Same check as doDefaultValidation for STOP_SHIPPING exceptions, raising the same
		        // YDM00213 error.
		        YFCDocument oApiInDoc = YFCDocument.createDocument("Inbox");
		        YFCElement oInboxElem = oApiInDoc.getDocumentElement();
		        oInboxElem.setAttribute("ShipmentKey", getShipment_Key());
		        oInboxElem.setAttribute("ActiveFlag", "Y");
		        oInboxElem.setAttribute("ExceptionType", "STOP_SHIPPING");
		        createTemplateForGetAlertList(oInboxElem);
		        Document oApiOutDoc = new YCPApiImpl().getExceptionList( ( (YFSContext) getDBContext()).getEnvironment(),
		            oApiInDoc.getDocument());
		        if ( (oApiInDoc == null) || (oApiInDoc.getDocumentElement() == null)) {
		          return;
		        } else {
		          YFCElement oInboxListElem = YFCDocument.getDocumentFor(oApiOutDoc).getDocumentElement();
		          if (oInboxListElem.getIntAttribute("TotalNumberOfRecords", 0) > 0) {
		            YFCException yex = new YFCException("YDM00213");
		            yex.setAttributes(oInboxElem.getAttributes());
		            throw yex;
		          }
		        }
		    }

		    private void createTemplateForGetAlertList(YFCElement oInboxElem) {
		        // The template limits the API output to the InboxList TotalNumberOfRecords count.
		        YFCElement oTemplateElem = oInboxElem.createChild("Template");
		        YFCElement oInboxListElem = oTemplateElem.createChild("InboxList");
		        oInboxListElem.setAttribute("TotalNumberOfRecords", "");
		    }

	
	/**
	 * Validates that component quantities match the kit ratio of their parent lines.
	 */
	@Override
	public void checkKitsRatio() {
		// Checks each component line against its parent's quantities. Component over parent must
		// equal the kit quantity for both actual and over-ship quantities; zero on both sides
		// passes.
		Iterator oIter = getShipmentLineList().iterator();
		while (oIter.hasNext()) {
			YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) oIter.next();
			// Only non-bundle parent lines are validated
			if (!oShipmentLine.isParentLine() || (oShipmentLine.isParentLine() && oShipmentLine.isBundleParentLine())) {
				continue;
			}
			Iterator oIter2 = oShipmentLine.getComponentShipmentLineList().iterator();
			while (oIter2.hasNext()) {
				YFS_Shipment_Line oComponentShipmentLine = (YFS_Shipment_Line) oIter2.next();
				// Example: parent actual 2, component 6, kit 3 gives ratio 3 and passes. Parent 0
				// with component 6 matches neither of the first two branches and throws YDM00203.
				if ((YFCDoubleUtils.equals(oShipmentLine.getShipmentLineActualQuantity(), 0)) &&
					(YFCDoubleUtils.equals(oComponentShipmentLine.getShipmentLineActualQuantity(), 0))) {
					continue;
				} else if ((!YFCDoubleUtils.equals(oShipmentLine.getShipmentLineActualQuantity(), 0.00)) &&
					YFCDoubleUtils.equals(((double)oComponentShipmentLine.getShipmentLineActualQuantity()) /
							((double)oShipmentLine.getShipmentLineActualQuantity()), oComponentShipmentLine
							.getKit_Qty())) {
					// Over-ship quantities follow the same rule. Example: parent 1, component 2,
					// kit 3 gives ratio 2 and throws YDM00203.
					if (((YFCDoubleUtils.equals(oShipmentLine.getOver_Ship_Quantity(), 0)) &&
						(YFCDoubleUtils.equals(oComponentShipmentLine.getOver_Ship_Quantity(), 0))) ||
						(!YFCDoubleUtils.equals(oShipmentLine.getOver_Ship_Quantity(), 0.00)) &&
						(YFCDoubleUtils.equals(((double)oComponentShipmentLine.getOver_Ship_Quantity()) /
								((double)oShipmentLine.getOver_Ship_Quantity()), oComponentShipmentLine.getKit_Qty()))) {
						continue;
					}
					else {
						// The error carries parent and component quantities and the kit quantity
						// for the first component that fails.
						YFCException yex = new YFCException("YDM00203");
						yex.setAttribute("ShipmentLineNo", Long.toString(oShipmentLine.getShipment_Line_No()));
						yex.setAttribute("Quantity", (Double.toString(oShipmentLine.getQuantity())));
						
						yex.setAttribute("OverShipQuantity", (Double.toString(oShipmentLine.getOver_Ship_Quantity())));
						yex.setAttribute("ShipmentSubLineNo", Long.toString(oComponentShipmentLine.getShipment_Sub_Line_No()));
						yex.setAttribute("Component Quantity", (Double.toString(oComponentShipmentLine.getQuantity())));
						yex.setAttribute("Component OverShipQuantity", (Double.toString(oComponentShipmentLine.getOver_Ship_Quantity())));
						yex.setAttribute("KitQty", (Double.toString(oComponentShipmentLine.getKit_Qty())));
						
						throw yex;
					}
				} else {
					YFCException yex = new YFCException("YDM00203");
					yex.setAttribute("ShipmentLineNo", Long.toString(oShipmentLine.getShipment_Line_No()));
					yex.setAttribute("Quantity", (Double.toString(oShipmentLine.getQuantity())));
					
					yex.setAttribute("OverShipQuantity", (Double.toString(oShipmentLine.getOver_Ship_Quantity())));
					yex.setAttribute("ShipmentSubLineNo", Long.toString(oComponentShipmentLine.getShipment_Sub_Line_No()));
					yex.setAttribute("Component Quantity", (Double.toString(oComponentShipmentLine.getQuantity())));
					yex.setAttribute("Component OverShipQuantity", (Double.toString(oComponentShipmentLine.getOver_Ship_Quantity())));
					yex.setAttribute("KitQty", (Double.toString(oComponentShipmentLine.getKit_Qty())));
					
					throw yex;
				}
			}
		}
	}
	/* ToAddressKey */
	@Override
	public YFS_Person_Info getToAddress() {
		// Loads the to address once per load flag, through the key getter, which may derive the
		// key from the receiving node.
		if (!isToAddressLoaded()) {
			YFSContext oEnv = (YFSContext) getDBContext();
			YFS_Person_Info oObj = YSCFactory.getInstance().getPersonInfo(oEnv,
				getTo_Address_Key(), getTableCode());

			this.setToAddress(oObj);
		}
		return super.getToAddress();
	}
	@Override
	public String getTo_Address_Key() {
		// When no key is stored, refreshes the receiving node and returns the key of its address
		// as copied for the shipment table. The derived key is not stored back, so each such call
		// repeats these lookups and sets bIsToAddressKeySet.
		String key = "";
		key = super.getTo_Address_Key();
		if (YFCObject.isVoid(key)) {
			YFSContext oEnv = (YFSContext) getDBContext();
			readReceivingNode(oEnv,true);
			if (! YFCObject.isNull(_oReceivingNode)) {
				YFS_Person_Info personInfo = _oReceivingNode.getShipNodePersonInfo();
				if (! YFCObject.isNull(personInfo)) {
					YFS_Person_Info piForShipment = YSCFactory.getInstance()
						.getUpdatedPersonInfo(oEnv, personInfo, getTableName());
					if (piForShipment != null) {
						key = piForShipment.getPerson_Info_Key();
						bIsToAddressKeySet = true;
					}
				}
			}
		}
		return key;
	}
	/**
	 * Gets the billToAddress attribute of the YFS_Shipment object
	 *
	 * @return The billToAddress value
	 */
	 @Override
	 public YFS_Person_Info getBillToAddress() {
			// Loads the bill-to address once, by the bill-to address key.
			if (!isBillToAddressLoaded()) {
				YFSContext oEnv = (YFSContext) getDBContext();
				YFS_Person_Info oObj = YSCFactory.getInstance().getPersonInfo(oEnv,
					getBill_To_Address_Key(), getTableCode());

				this.setBillToAddress(oObj);
			}
			return super.getBillToAddress();
		}
	  @Override
	  public boolean isOutbound(){
		    // Outbound means the document type has a module document type row with application
		    // code omd; one row is enough.
		    PLTQueryBuilder sWhereClause = getWhereClauseforOutbound();

		    //No need to sort the list here. Just check if there is at least one record.
		    List oModuleDocList = YFS_Module_Document_TypeDBHome.getInstance().listWithWhere(
		        getDBContext(), sWhereClause,  1);
		    return (oModuleDocList.size() > 0);
		  }
	  PLTQueryBuilder getWhereClauseforOutbound(){
			    PLTQueryBuilder bldr = new PLTQueryBuilder();
			    bldr.appendString("DOCUMENT_TYPE", "=", getDocument_Type());
			    bldr.appendAND();
			    bldr.appendString("APPLICATION_CODE", "=", "omd");
			    return bldr;
			  }
	  @Override
	  public boolean isInbound(){
		    // Inbound means the document type has a row with application code oms or omr.
		    PLTQueryBuilder sWhereClause = getWhereClauseForInbound();

		    //No need to sort the list here. Just check if there is at least one record.
		    List oModuleDocList = YFS_Module_Document_TypeDBHome.getInstance().listWithWhere(
		        getDBContext(), sWhereClause, 1);
		    return (oModuleDocList.size() > 0);
		  }
	  PLTQueryBuilder getWhereClauseForInbound() {
			    PLTQueryBuilder bldr = new PLTQueryBuilder();
			    bldr.appendString("DOCUMENT_TYPE", "=", getDocument_Type());
			    bldr.appendAND();
			    String[] sCode = new String[] {"oms", "omr"};
			    bldr.appendStringForIN("APPLICATION_CODE", sCode);
			    return bldr;
			  }
	 /**
	   * Returns true if the shipment is a transfer document.
	   * @return boolean
  */
  @Override
  public boolean isTransfer() {

	  // Transfer needs both an oms row and an omd row. Example: a document type configured under
	  // oms and omd is a transfer and, by the other two methods, both inbound and outbound.
	  boolean isTransfer = false;

	  List oModuleDocList = null;

	  PLTQueryBuilder sWhereClause = getWhereClauseForDoc();

	  oModuleDocList = YFS_Module_Document_TypeDBHome.getInstance()
	                                                 .listWithWhere(getDBContext(), sWhereClause, 1);

	  if (oModuleDocList.size() > 0) {

		  PLTQueryBuilder sWhere = getWhereClauseForDeliveryDocument();

		  oModuleDocList = YFS_Module_Document_TypeDBHome.getInstance()
		                                                 .listWithWhere(getDBContext(), sWhere,
				  1);

		  isTransfer = oModuleDocList.size() > 0;

	  }

	  return isTransfer;
  }

  PLTQueryBuilder getWhereClauseForDeliveryDocument() {

	  PLTQueryBuilder bldr = new PLTQueryBuilder();

	  bldr.appendString("DOCUMENT_TYPE", "=", getDocument_Type());

	  bldr.appendAND();

	  bldr.appendString("APPLICATION_CODE", "=", "omd");

	  return bldr;
  }

  PLTQueryBuilder getWhereClauseForDoc() {

	  PLTQueryBuilder bldr = new PLTQueryBuilder();

	  bldr.appendString("DOCUMENT_TYPE", "=", getDocument_Type());

	  bldr.appendAND();

	  bldr.appendString("APPLICATION_CODE", "=", "oms");

	  return bldr;
  }

	@Override
	public void insert() {

		// Unplaced quantity and the placing flag are set before the base insert so they are stored
		// with the row; the shipment is then cached as locked.
		updateUnplaced_Quantity();

		setProductPlacingComplete();

		super.insert();

		addToCache(true);
	}

	private void updateUnplaced_Quantity() {
		// Example: total 10, placed 4 gives unplaced 6.
		setUnplaced_Quantity(getTotal_Quantity() - getPlaced_Quantity());
	}

	private void setProductPlacingComplete() {

		// Any value other than exactly "Y", void included, is stored as "N".
		String bIsProductPlacingComplete = "Y";

		if (!YFCObject.equals(bIsProductPlacingComplete,
				getIs_Product_Placing_Complete())) {
			bIsProductPlacingComplete = "N";
		}

		setIs_Product_Placing_Complete(bIsProductPlacingComplete);
	}

	

	/**
	 * Adds the shipment object to the TransactionCache
	 * 
	 * @param bIsLocked
	 *            whether the shipment is cached as locked
	 */
	private void addToCache(boolean bIsLocked) {

		// Registers this shipment in the transaction cache with the given lock flag.
		YDMTransactionCache oTranCache = YDMFactory
				.getCache((YFSContext) getDBContext());
		oTranCache.addShipmentToCache(this, bIsLocked);

	}

	@Override
	protected String getLoadShipmentListWhereClause() {

		// Appends an ordering, so every load-shipment list and the first-match lookups built on it
		// follow LOAD_SHIPMENT_KEY order.
		String retVal = super.getLoadShipmentListWhereClause()
				+ " ORDER BY LOAD_SHIPMENT_KEY";

		if (YFCLogUtil.isVerboseEnabled()) {
			cat.verbose("getLoadShipmentListWhereClause: " + retVal);

		}

		return retVal;
	}

	@Override
	public List getShipmentLineListForInventoryUpdate() {

		// Queries the lines fresh from the database rather than using the cached line list,
		// ordered by item, product class, UOM, segment and segment type. Each line gets a
		// back-reference to this shipment, and an empty result comes back as an empty list, never
		// null.
		List oShipmentLineList = new ArrayList();

		PLTQueryBuilder sWhere = getWhereClauseForShipmentLine();

		YFS_Shipment_LineDBHome.getInstance()
				.listWithWhere(
						getDBContext(),
						sWhere,
						" ORDER BY YFS_SHIPMENT_LINE.ITEM_ID, YFS_SHIPMENT_LINE.PRODUCT_CLASS, YFS_SHIPMENT_LINE.UOM, YFS_SHIPMENT_LINE.SEGMENT, YFS_SHIPMENT_LINE.SEGMENT_TYPE",
						oShipmentLineList, Integer.MAX_VALUE);

		// set the 'shipment' object on each ShipmentLine
		if (!YFCObject.isVoid(oShipmentLineList)) {
			Iterator i = oShipmentLineList.iterator();
			while (i.hasNext()) {
				YFS_Shipment_Line o = (YFS_Shipment_Line) i.next();
				o.setShipment(this);
			}
		} else {
			oShipmentLineList = new ArrayList();
		}

		return oShipmentLineList;
	}

	PLTQueryBuilder getWhereClauseForShipmentLine() {

		// Matches shipment lines by this shipment's key.
		PLTQueryBuilder bldr = new PLTQueryBuilder();

		bldr.appendString("YFS_SHIPMENT_LINE.SHIPMENT_KEY", "=",
				getShipment_Key());

		return bldr;
	}

	/**
	 * Return the list of outermost container objects associated with Shipment.
	 * Description: <Get the outermost container of inventory a by checking the
	 * container group, if parent_container_group is of type INVENTORY assume it
	 * as shipment container>
	 * 
	 * @return oOuterMostShipmentContainerList as a List
	 */
	@Override
	public List getOuterMostShipmentContainers() {

		// A container counts as outermost when it says so or when its parent container group is
		// INVENTORY.
		List oContainerList = getContainerList();

		List oOuterMostShipmentContainerList = new ArrayList();

		for (int i = 0; i < oContainerList.size(); i++) {

			YFS_Shipment_Container oShipmentContainer = (YFS_Shipment_Container) oContainerList
					.get(i);

			if (oShipmentContainer.isOuterMostContainer()
					|| YFCObject.equals(oShipmentContainer
							.getParent_Container_Group(), "INVENTORY")) {
				oOuterMostShipmentContainerList.add(oShipmentContainer);
			}
		}

		return oOuterMostShipmentContainerList;
	}

	/**
	 * Returns the list of outer most containers that belongs to this
	 * shipment, which are actually manifested to a manifest.
	 * Description: <When manifesting is complete for a shipment,
	 * and if this method is used then this will provide the list of
	 * containers that actually got manifested separately>
	 *
	 * @return the list of all outer most containers manifested of this shipment
	 */
	@Override
	public List getManifestedContainerList() {

		List oContainerList = new ArrayList();

		// Reads the container-level manifest property. The flag is only ever set to true, never
		// back to false.
		setIsManifestAtContainerLevel();

		// Shipments on a break bulk load use the outermost-or-LOAD-group containers; others use
		// the outermost shipment containers.
		if (YFCObject.isVoid(getBreakBulkLoadKey()))

			oContainerList = getOuterMostShipmentContainers();

		else

			oContainerList = getOuterMostContainersForShipmentGoingToBBN();

		// An explicitly manifested shipment returns every candidate container. Otherwise only
		// manifested ones are kept, and with container-level manifesting only those whose manifest
		// key matches the shipment's.
		if (isShipmentManifestedExplicitly()) {

			return oContainerList;

		} else {

			List oManifestedContainerList = new ArrayList();

			for (int i = 0; i < oContainerList.size(); i++) {

				YFS_Shipment_Container oShipmentContainer = (YFS_Shipment_Container) oContainerList
						.get(i);

				if (oShipmentContainer.isContainerManifested()) {

					if (bIsManifestAtContainerLevel) {

						if (YFCObject.equals(oShipmentContainer
								.getManifest_Key(), getManifest_Key()))
							oManifestedContainerList.add(oShipmentContainer);

					} else
						oManifestedContainerList.add(oShipmentContainer);

				}

			}

			return oManifestedContainerList;

		}

	}

	@Override
	public boolean areAllContainersManifested(boolean bIgnoreContainerInLoad) {

		// Only outermost shipment containers count. With bIgnoreContainerInLoad, those whose
		// parent group is LOAD are skipped. An empty container list gives true.
		List oContainerList = getContainerList();

		for (int i = 0; i < oContainerList.size(); i++) {

			YFS_Shipment_Container oShipmentContainer = (YFS_Shipment_Container) oContainerList
					.get(i);

			if (oShipmentContainer.isOuterMostShipmentContainer()
					&& oShipmentContainer.isShipmentContainer()) {

				if (!bIgnoreContainerInLoad
						|| !YFCObject.equals(oShipmentContainer
								.getParent_Container_Group(), "LOAD")) {
					if (!oShipmentContainer.isContainerInManifestedContainer())
						return false;
				}
			}
		}

		return true;
	}

	/**
	 * Set by setIsManifestAtContainerLevel and read by getManifestedContainerList.
	 */
	private boolean bIsManifestAtContainerLevel = false;

	private void setIsManifestAtContainerLevel() {

		// Reads the system property; only the value "Y" turns container-level manifesting on.
		String svalue = YFSSystem
				.getProperty("yfs.manifest.manifestAtContainerLevelForDomesticParcelShipment");

		if (YFCObject.equals(svalue, "Y"))
			bIsManifestAtContainerLevel = true;

	}

	@Override
	public boolean isShipmentManifestationComplete() {

		// The checks run in order: no manifest key gives false, explicit manifesting gives true,
		// shipment-level integration needs only all containers manifested, and otherwise the total
		// must also equal the containerized quantity exactly.
		if (YFCObject.isVoid(getManifest_Key())) {

			return false;

		} else if (isShipmentManifestedExplicitly()) {

			return true;

		} else if (YFCObject.equals(
				isShipmentLevelIntegration(), "Y")) {

			// For shipment level integration, no need to check
			// if the shipment is containerized fully or not.
			// Even if the shipment is not containerized fully
			// then also shipment can be assumed to be manifested
			// completely.
			return areAllContainersManifested(false);

		} else {

			boolean bShipmentContainerized = YFCObject.equals(
					getTotal_Quantity(), getContainerized_Quantity());

			return (bShipmentContainerized && areAllContainersManifested(false));

		}

	}

	private boolean isShipmentManifestedExplicitly() {

		// Explicit means the origin load at the ship node carries the same manifest key and has
		// Is_Exp_Incl_In_Manifest set to Y.
		YFS_Load oLoad = getLoadFromLoadShipment();

		if (!YFCObject.isVoid(oLoad)
				&& YFCObject.equals(getManifest_Key(), oLoad.getManifest_Key())) {

			if (YFCObject.equals(oLoad.getIs_Exp_Incl_In_Manifest(),
					"Y"))

				return true;

		}

		return false;

	}

	/**
	 * Throws exception if the shipment has been confirmed
	 * 
	 * @param bThrowIfConfirmed
	 *            flag which indicates whether to throw confimred exception.
	 * @return boolean true indicates that shipment is confimred.
	 */
	@Override
	public boolean hasShipmentConfirmed(boolean bThrowIfConfirmed) {

		// Confirmed means confirm-updates-done is "Y". With bThrowIfConfirmed a confirmed shipment
		// throws YDM00129 instead of returning true.
		boolean bConfirmed = false;

		if (YFCObject.equals(getShipment_Confirm_Updates_Done(),
				"Y")) {
			bConfirmed = true;

		}

		if (bConfirmed && bThrowIfConfirmed) {

			YFCException yex = new YFCException("YDM00129");

			yex.setAttribute("ShipmentNo", getShipment_No());
			yex.setAttribute("ShipmentKey", getShipment_Key());
			yex.setAttribute("ShipNode", getShipnode_Key());
			yex.setAttribute("SellerOrganizationCode", getSeller_Organization_Code());
			yex.setAttribute("ShipmentConfirmUpdatesDone",
					getShipment_Confirm_Updates_Done());

			throw yex;
		}

		return bConfirmed;
	}

	public String getStationId() {
		// Station id, type and location are plain holders that getXML echoes.
		return sStationId;
	}

	@Override
	public void setStationId(String s) {
		sStationId = s;
	}

	public String getStationType() {
		return _sStationType;
	}

	@Override
	public void setStationType(String sStationType) {
		_sStationType = sStationType;
	}

	public String getStationLocation() {
		return sStationLocation;
	}

	@Override
	public void setStationLocation(String s) {
		sStationLocation = s;
	}

	public String getWaveNo() {
		// Wave numbers are plain holders with no logic attached.
		return sWaveNo;
	}

	public void setWaveNo(String s) {
		sWaveNo = s;
	}

	public String getOldWaveNo() {
		return sOldWaveNo;
	}

	public void setOldWaveNo(String s) {
		sOldWaveNo = s;
	}

	/**
	 * Returns true if invoicing is complete for this shipment.
	 * 
	 * @return true if invoicing is complete for this shipment.
	 */
	@Override
	/**
	 * Whether the order line of any shipment line carries options.
	 */
	public boolean hasOrderLineOptions() {
		// Returns true at the first line whose order line has options. Lines without an order line
		// are skipped.
		for (Iterator i = getShipmentLineList().iterator(); i.hasNext();) {
			YFS_Order_Line oOrderLine = ((YFS_Shipment_Line) i.next()).getOrderLine();
			if (oOrderLine != null && !oOrderLine.getOrderLineOptionList().isEmpty()) {
				return true;
			}
		}
		return false;
	}

	public boolean hasNonProFormaInvoices() {
		// True only when Invoice_Complete is "Y".
		boolean retVal = false;
		if( YFCCommon.equals(getInvoice_Complete(),"Y") )
			retVal = true;
		return retVal;
	}
	
	/**
	 * Returns true if the shipment can be evaluated for Load consolidation.
	 */
	@Override
	public boolean isConsolidationAllowed() {
		// Routing sources 02 and 04, or the do-not-consolidate flag "Y", exclude the shipment.
		// Anything else, void included, allows consolidation.
		if(YFCUtils.equals(getRouting_Source(), "02") || YFCUtils.equals(getRouting_Source(), "04")){
			return false;
		}
		
		if (YFCUtils.equals(getDo_Not_Consolidate(), "Y")) {
			return false;
		}

		return true;
	}
	
	/**
	 * Sets the flag based on whether the shipment can be consolidated
	 * 			to any existing load.
	 * 
	 * @param bCanConsolidate
	 */
	@Override
	public void setConsolidateToLoad(boolean bCanConsolidate) {
		// performRoutingForShipment reads this flag to decide whether LTL and TL carriers may be
		// stamped.
		bCanShipmentConsolidateToLoad = bCanConsolidate;
	}
	
	/**
	 * Returns true if shipment can be consolidated to existing loads.
	 */
	public boolean canShipmentConsolidateToLoad(){
		return bCanShipmentConsolidateToLoad;
	}
	
	/**
	 * Clears Routing_Error_Code and defaults an empty Routing_Source to 01.
	 */
	@Override
	public void clearRoutingFlags(){

		// A void routing source becomes "01"; the error code is always cleared.
		if(YFCUtils.isVoid(getRouting_Source())){
			setRouting_Source("01");
		}

		setRouting_Error_Code("");
	}

	// Doubles single quotes so a value cannot end the SQL literal it is placed in.
	private static String escapeSqlLiteralForLoadConsolidation(String sValue) {
		// Doubles each single quote. Example: O'Neil becomes O''Neil, so the value stays inside
		// the quoted literal.
		return sValue == null ? null : sValue.replace("'", "''");
	}

	/**
   	 * Create WhereClause for DoNotMixAttribute where condition used for matching of Shipment for 
   	 * Load volume consolidation 
   	 */
  	public String formDoNotMixAttrWhereClauseForLoadConsolidation(List oDoNotMixAttrList){
  		// Builds a SQL text condition that matches shipments on the same header values. A void
  		// value is compared with a single-space literal, except buyer, which also accepts NULL.
  		// Example: currency USD with void delivery code starts " CURRENCY='USD' AND
  		// DELIVERY_CODE=' '".
  		StringBuffer sWhereClause = new StringBuffer();
  		String sAttrName = "";
  		
  		if(!YFCCommon.isVoid(getCurrency())){
	  		sWhereClause.append(" CURRENCY='").append(escapeSqlLiteralForLoadConsolidation(getCurrency())).append("'");
	  	} else{
	  		sWhereClause.append(" CURRENCY=' '");
	  	}
		if(!YFCCommon.isVoid(getDelivery_Code())){
	  		sWhereClause.append(" AND DELIVERY_CODE='").append(escapeSqlLiteralForLoadConsolidation(getDelivery_Code())).append("'");
		} else{
	  		sWhereClause.append(" AND DELIVERY_CODE=' '");
	  	}
		if(!YFCCommon.isVoid(getFreight_Terms())){
	  		sWhereClause.append(" AND FREIGHT_TERMS='").append(escapeSqlLiteralForLoadConsolidation(getFreight_Terms())).append("'");
		} else{
	  		sWhereClause.append(" AND FREIGHT_TERMS=' '");
	  	}
		if(!YFCCommon.isVoid(getCustcarrier_Account_No())){
	  		sWhereClause.append(" AND CUSTCARRIER_ACCOUNT_NO='").append(escapeSqlLiteralForLoadConsolidation(getCustcarrier_Account_No())).append("'");
		} else{
	  		sWhereClause.append(" AND CUSTCARRIER_ACCOUNT_NO=' '");
	  	}
		if(!YFCCommon.isVoid(getPacklist_Type())){
	  		sWhereClause.append(" AND PACKLIST_TYPE='").append(escapeSqlLiteralForLoadConsolidation(getPacklist_Type())).append("'");
		} else{
	  		sWhereClause.append(" AND PACKLIST_TYPE=' '");
	  	}
		if(!YFCCommon.isVoid(getEnterprise_Code())){
	  		sWhereClause.append(" AND ENTERPRISE_CODE='").append(escapeSqlLiteralForLoadConsolidation(getEnterprise_Code())).append("'");
		} else{
	  		sWhereClause.append(" AND ENTERPRISE_CODE=' '");
	  	}
			
		if(!YFCCommon.isVoid(getBuyer_Organization_Code())){
	  		sWhereClause.append(" AND BUYER_ORGANIZATION_CODE='").append(escapeSqlLiteralForLoadConsolidation(getBuyer_Organization_Code())).append("'");
		} else{
	  		sWhereClause.append(" AND ( BUYER_ORGANIZATION_CODE=' ' OR BUYER_ORGANIZATION_CODE IS NULL)");
	  	}
		
		if(!YFCCommon.isVoid(getSeller_Organization_Code())){
	  		sWhereClause.append(" AND SELLER_ORGANIZATION_CODE='").append(escapeSqlLiteralForLoadConsolidation(getSeller_Organization_Code())).append("'");
		} else{
	  		sWhereClause.append(" AND SELLER_ORGANIZATION_CODE=' '");
	  	}
		if(!YFCCommon.isVoid(getFrom_Address_Key())){
			sWhereClause.append(" AND ORIGIN_ADDRESS_KEY='").append(escapeSqlLiteralForLoadConsolidation(getFrom_Address_Key())).append("'");
		} else{
  	  		sWhereClause.append(" AND ORIGIN_ADDRESS_KEY=' '");
  	  	}
		if(!YFCCommon.isVoid(getShipnode_Key())){
			sWhereClause.append(" AND ORIGIN_NODE='").append(escapeSqlLiteralForLoadConsolidation(getShipnode_Key())).append("'");
		} else{
  	  		sWhereClause.append(" AND ORIGIN_NODE=' '");
  	  	}
		// Only DepartmentCode and ItemClassification add conditions; other names in the list are
		// ignored.
		for( int i = 0; i < oDoNotMixAttrList.size(); i++){
			sAttrName = (String) oDoNotMixAttrList.get(i);
			if( YFCUtils.equals(sAttrName, "DepartmentCode") ){
				sWhereClause.append(" AND DEPARTMENT_CODE='").append(escapeSqlLiteralForLoadConsolidation(getDepartment_Code())).append("'");
			} else if( YFCUtils.equals(sAttrName, "ItemClassification")){
				sWhereClause.append(" AND ITEM_CLASSIFICATION='").append(escapeSqlLiteralForLoadConsolidation(getItem_Classification())).append("'");
			}
		}
		cat.debug("Inside formDoNotMixAttrWhereClauseForLoadConsolidation:sWhereClause"+sWhereClause);
  		return sWhereClause.toString();
	}

	/**
   	 * Creates PLTQueryBuilder for DoNotMixAttribute where condition used for matching of Shipment for 
   	 * Load volume consolidation 
   	 */
  	@Override
  	public PLTQueryBuilder formDoNotMixAttrQBForLoadConsolidation(List oDoNotMixAttrList){
  		
  		// Builds the same conditions as formDoNotMixAttrWhereClauseForLoadConsolidation through
  		// the query builder instead of SQL text.
  		PLTQueryBuilder builder = new PLTQueryBuilder(false);
  		
  		String sAttrName = "";
  		
  		if(!YFCCommon.isVoid(getCurrency())){
  			builder.appendString("CURRENCY","=", getCurrency());
	  	} else{
	  		builder.appendString("CURRENCY","=", " ");
	  	}
		if(!YFCCommon.isVoid(getDelivery_Code())){
			builder.appendAND().appendString("DELIVERY_CODE","=", getDelivery_Code());
		} else{
			builder.appendAND().appendString("DELIVERY_CODE","=", " ");
	  	}
		if(!YFCCommon.isVoid(getFreight_Terms())){
			builder.appendAND().appendString("FREIGHT_TERMS","=", getFreight_Terms());
		} else{
			builder.appendAND().appendString("FREIGHT_TERMS","=", " ");
	  	}
		if(!YFCCommon.isVoid(getCustcarrier_Account_No())){
			builder.appendAND().appendString("CUSTCARRIER_ACCOUNT_NO","=", getCustcarrier_Account_No());
		} else{
			builder.appendAND().appendString("CUSTCARRIER_ACCOUNT_NO","=", " ");
	  	}
		if(!YFCCommon.isVoid(getPacklist_Type())){
			builder.appendAND().appendString("PACKLIST_TYPE","=", getPacklist_Type());
		} else{
			builder.appendAND().appendString("PACKLIST_TYPE","=", " ");
	  	}
		if(!YFCCommon.isVoid(getEnterprise_Code())){
			builder.appendAND().appendString("ENTERPRISE_CODE","=", getEnterprise_Code());
		} else{
			builder.appendAND().appendString("ENTERPRISE_CODE","=", " ");
	  	}
			
		if(!YFCCommon.isVoid(getBuyer_Organization_Code())){
			builder.appendAND().appendString("BUYER_ORGANIZATION_CODE","=", getBuyer_Organization_Code());
		} else{
		    // The parentheses keep the OR for a void buyer from applying to the whole chain of AND
		    // conditions.
		    builder.appendAND().appendOpenParenthesis();
		    builder.appendString("BUYER_ORGANIZATION_CODE","=", " ");
		    builder.appendOR().append("BUYER_ORGANIZATION_CODE IS NULL").appendCloseParenthesis();
	  	}
		
		if(!YFCCommon.isVoid(getSeller_Organization_Code())){
			builder.appendAND().appendString("SELLER_ORGANIZATION_CODE","=", getSeller_Organization_Code());
		} else{
			builder.appendAND().appendString("SELLER_ORGANIZATION_CODE","=", " ");
	  	}
		if(!YFCCommon.isVoid(getFrom_Address_Key())){
			builder.appendAND().appendString("ORIGIN_ADDRESS_KEY","=", getFrom_Address_Key());
		} else{
			builder.appendAND().appendString("ORIGIN_ADDRESS_KEY","=", " ");
  	  	}
		if(!YFCCommon.isVoid(getShipnode_Key())){
			builder.appendAND().appendString("ORIGIN_NODE","=", getShipnode_Key());
		} else{
			builder.appendAND().appendString("ORIGIN_NODE","=", " ");
  	  	}
		for( int i = 0; i < oDoNotMixAttrList.size(); i++){
			sAttrName = (String) oDoNotMixAttrList.get(i);
			if( YFCUtils.equals(sAttrName, "DepartmentCode") ){
				builder.appendAND().appendString("DEPARTMENT_CODE","=", getDepartment_Code());
			} else if( YFCUtils.equals(sAttrName, "ItemClassification")){
				builder.appendAND().appendString("ITEM_CLASSIFICATION","=", getItem_Classification());
			}
		}
		cat.debug("Inside formDoNotMixAttrWhereClauseForLoadConsolidation:sWhereClause"+builder.getReadableWhereClause());
  		return builder;
	}

	/**
	 * Raises event based on the execution of the Workflow. If it is successful,
	 *  has no routing error code and the routing source is 01, raises the
	 *  on-success event. If the execution has failed with a routing error code,
	 *  raises ON_FAILURE.
	 * @param oEnv context object for this api call
	 * @param oTaskQ object of YFS_Tasl_Queue for which the rule was executed.
	 * @param bSuccess true if the workflow was successfully executed else false
	 */
	@Override
	public void raiseEvent(YFSContext oEnv, YFS_Task_Queue oTaskQ, boolean bSuccess) {

		// Raises the on-success event only for a successful run with no routing error and routing
		// source 01. A failed run raises ON_FAILURE only when a routing error code is set; other
		// combinations raise nothing.
		String sTranId = YFSWorkFlowManager.getTransactionIdForTransactionKey(oEnv,oTaskQ.getTransaction_Key());
		if ( bSuccess && YFCUtils.isVoid(this.getRouting_Error_Code()) && YFCUtils.equals(getRouting_Source(),"01") ) {
			YDMWorkflowBridge.raiseOnSuccessEventForShipment(oEnv, sTranId, this);
		}else if (!bSuccess && !YFCUtils.isVoid(this.getRouting_Error_Code()) ){	
			YDMWorkflowBridge.raiseEventForShipment(oEnv, sTranId , "ON_FAILURE", this);
		}
	}
	
	/**
	 * Defaults an empty routing source to 01 and sets the routing error code
	 * to 01 unless SCAC, carrier service code and carrier type are all present.
	 */
	@Override
	public void setRoutingSourceFlag(YFCElement eBestOption){

		String sScac = ""; 
		String sCarrierServiceCode = ""; 
		String sShipMode = ""; 
		
		// A void routing source becomes "01". The error code becomes a single space when SCAC,
		// service code and carrier type are all present, otherwise "01".
		if(YFCUtils.isVoid(this.getRouting_Source())){
			this.setRouting_Source("01");
		}
		sScac = this.getScac();
		sCarrierServiceCode = this.getCarrier_Service_Code();
		sShipMode = this.getCarrier_Type();
		if(!YFCUtils.isVoid(sScac) && !YFCUtils.isVoid(sCarrierServiceCode) && !YFCUtils.isVoid(sShipMode) ){
			this.setRouting_Error_Code(" ");
		}else{
			this.setRouting_Error_Code("01");
		}		
	}

	/**
  	 * Returns true if the shipment is part of a load.
  	 * @param oEnv
  	 * @return
  	 */
  	@Override
  	public boolean doesShipmentBelongToLoad(YFSContext oEnv) {
  		
  		// True when at least one load-shipment row has this shipment's key.
  		boolean bRetVal = false;
		
		PLTQueryBuilder sWhereClause = getWhereClauseForLoadShipment();
		
		int iRecCount = YFS_Load_ShipmentDBHome.getInstance().countWithWhere(oEnv, sWhereClause);
		
		if( iRecCount > 0 )
		{
			bRetVal = true;
		}
		
		return bRetVal;
	}

	/**
	 * @return the where clause for YFS_Shipment for this entity/object
	 */
	PLTQueryBuilder getWhereClauseForLoadShipment() {
		// Matches load-shipment rows by this shipment's key.
		PLTQueryBuilder bldr = new PLTQueryBuilder();
		bldr.appendString(
			"SHIPMENT_KEY",
			"=",
			getShipment_Key());

		return bldr;
	}

	@Override
	public YFCDocument addShipmentToLoad(YFSContext oEnv, YFS_Load oLoad) {

		// Sends a Loads document with one Load and a single LoadShipment action of Create for this
		// shipment to manageLoads, and returns its output.
		YFCDocument outDoc = null;
		YFCDocument inDoc = YFCDocument.createDocument("Loads");
		YFCElement eRoot = inDoc.getDocumentElement();

		YFCElement eLoad = eRoot.createChild("Load");
		eLoad.setAttribute("LoadKey", oLoad.getLoad_Key());

		YFCElement eLoadShipments = eLoad.createChild("LoadShipments");
		YFCElement eLoadShipment =
			eLoadShipments.createChild("LoadShipment");
		eLoadShipment.setAttribute("Action", "Create");
		eLoadShipment.setAttribute("ShipmentKey", getShipment_Key());
		eLoadShipment.setAttribute("LoadKey", oLoad.getLoad_Key());
		YDMManageLoad oManageLoad = new YDMManageLoad();
		cat.debug("Calling manageLoad to add :" + eRoot);
		outDoc = oManageLoad.manageLoads(oEnv, inDoc);
		return outDoc;
	}

	@Override
	public YFCDocument removeShipmentFromLoad(YFSContext oEnv, YFS_Load oLoad) {

		// Same request as addShipmentToLoad with action Delete.
		YFCDocument outDoc = null;
		YFCDocument inDoc = YFCDocument.createDocument("Loads");
		YFCElement eRoot = inDoc.getDocumentElement();

		YFCElement eLoad = eRoot.createChild("Load");
		eLoad.setAttribute("LoadKey", oLoad.getLoad_Key());

		YFCElement eLoadShipments = eLoad.createChild("LoadShipments");
		YFCElement eLoadShipment =
			eLoadShipments.createChild("LoadShipment");
		eLoadShipment.setAttribute("Action", "Delete");
		eLoadShipment.setAttribute("ShipmentKey", getShipment_Key());
		eLoadShipment.setAttribute("LoadKey", oLoad.getLoad_Key());
		YDMManageLoad oManageLoad = new YDMManageLoad();

		cat.debug("Calling manageLoad to remove :" + eRoot);
		outDoc = oManageLoad.manageLoads(oEnv, inDoc);

		return outDoc;
	}

	/**
	 * @param oEnv
	 * @return List the list of shipments available for consolidation after
	 * consolidating Plan constraints and attributes that the buyer organization
	 * wants the load to be homogeneous with.
	 */
	@Override
	public List formShipmentListForConsolidation(YFSContext oEnv) {

		// Finds candidate shipments to consolidate into a load. It builds the mandatory do-not-mix
		// clause and the status clause, adds address and node equality when the buyer allows no
		// mixing, queries, then filters by buyer mix rules, requested shipment date and special
		// services.
		PLTQueryBuilder sWhereClause = null;
		PLTQueryBuilder sStatusCheckWhereClause = null;
		List oShipmentList = null;
		YFCEntityDBHome.Attribute oAttr = null;
		YFCEntityDBHome.Attribute oAttrib = null;
		String sColumnNode = "";
		String sToAddress = "";
		String sReceivingNode = "";
		String sColumnAddress = "";

		List oAttrList = new ArrayList();

		String sEnterpriseCode = this.getEnterprise_Code();
		String sBuyerOrgCode = this.getBuyer_Organization_Code();
		String sSellerOrgCode = this.getSeller_Organization_Code();
		String sFreightTerms = this.getFreight_Terms();
		/*
		 * 1. Get the plan constraints (mandatory donot mix
		 * attributes) 2. Get the routing guide specific do not mix attributes
		 */
		List oMandatoryDoNotMixAttrList =
			oRtUtils.getMandatoryDoNotMixAttributesForShipmentConsolidation(oEnv);
		oRtUtils.addRoutingGuideSpecificDoNotMixAttributes(
			oEnv,
			sEnterpriseCode,
			sBuyerOrgCode,
			sSellerOrgCode,
			sFreightTerms,
			oMandatoryDoNotMixAttrList);
		/*
		 * Convert the oMandatoryDoNotmixAttrList into a WhereClause. These
		 * attributes cannot be mixed with each other and appear in the WHERE
		 * clause
		 */
		String sMandatoryDoNoMixWhereClause =
			oRtUtils.formDoNotMixAttrWhereClause(
				oEnv,
				"SHIPMENT",
				this,
				oMandatoryDoNotMixAttrList);

		/*
		 * Plus the current pipeline status should be 1100.50
		 */
		sStatusCheckWhereClause = formStatusCheckQB();

		/*
		 * Attributes that the buyer allows to be mixed. If there are none,
		 * the seed shipment and the shipment being considered for
		 * consolidation should have the same To Address and Receiving Node.
		 */
		oAttrList =
			oRtUtils.getAllowMixAttributesForShipmentToLoadConsolidation(
				oEnv,
				getBuyer_Organization_Code(),
				"INBOUND",
				"LOAD");

		cat.debug("oAttr list is " + oAttrList.size());

		// The whole query depends on the mandatory clause. Without it sWhereClause stays null and
		// no shipments are queried.
		if (!YFCUtils.isVoid(sMandatoryDoNoMixWhereClause)) {
			sWhereClause =
				getWhereClauseForMandatoryDonotMix(
					sMandatoryDoNoMixWhereClause);
			// With no buyer mix attributes, candidates must share the to address and receiving
			// node; void values are compared as a single space.
			if (oAttrList.size() == 0) {
				oAttr =
					YFS_ShipmentDBHome
						.getInstance()
						.getAttribute("ToAddressKey");
				sColumnAddress = oAttr.getColumnName();
				sToAddress = (String) this.getValue("ToAddressKey");
				if (YFCUtils.isVoid(sToAddress))
					sToAddress = " ";

				sReceivingNode = (String) this.getValue("ReceivingNode");

				if (YFCUtils.isVoid(sReceivingNode))
					sReceivingNode = " ";

				oAttrib = YFS_ShipmentDBHome.getInstance().getAttribute("ReceivingNode");
				sColumnNode = oAttrib.getColumnName();

				appendColumnAddressAndNode(
					sWhereClause,
					sColumnNode,
					sToAddress,
					sReceivingNode,
					sColumnAddress);
			}
		}
		// Adds the status check and the fixed exclusions, including this shipment's own key.
		appendWhereClause(sWhereClause, sStatusCheckWhereClause);

		if(!YFCObject.isVoid(sWhereClause))
			oShipmentList =
				YFS_ShipmentDBHome.getInstance().listWithWhere(
					oEnv,
					sWhereClause,
					Integer.MAX_VALUE);

		// Buyer mix attributes are applied in memory after the query rather than in SQL.
		if (oAttrList.size() > 0) {
			oShipmentList =
				filterShipmentListForDoNotMixConstraints(
					oEnv,
					oShipmentList,
					oAttrList);
		}

		filterShipmentListForESP(oShipmentList);

		//To check Special Service Ref List
		filterShipmentListForSpecialServices(oShipmentList);

		// May be null when no clause was formed.
		return oShipmentList;

	}

	/**
	 * @param sWhereClause
	 * @param sStatusCheckWhereClause
	 */
	void appendWhereClause(PLTQueryBuilder sWhereClause, PLTQueryBuilder sStatusCheckWhereClause) {	
		// ANDs in the status clause, then excludes this shipment and requires routing source 01,
		// no do-not-consolidate flag, routing guide 01 and no existing load. Results are ordered
		// by ship node, shipment group, document type and key.
		if (! YFCObject.isVoid(sStatusCheckWhereClause)) {
			if (YFCObject.isVoid(sWhereClause)) {
				sWhereClause.appendWHERE();
			} else {
				sWhereClause.appendAND();
			}
			sWhereClause.appendQueryBuilder(sStatusCheckWhereClause);
		}
		if(!YFCObject.isVoid(sWhereClause)){
			/* Do not let this one shipment be returned. */
			sWhereClause.appendAND();
			sWhereClause.appendString("SHIPMENT_KEY", "<>", getShipment_Key());
			sWhereClause.appendAND();
			sWhereClause.appendString("ROUTING_SOURCE", "=", "01");
			/* Skip shipments flagged as "Do Not consolidate" */
			sWhereClause.appendAND();
			sWhereClause.appendString("DO_NOT_CONSOLIDATE",
					"<>", "Y");

			/* Routing guide is maintained */
			sWhereClause.appendAND();
			sWhereClause.appendString("ROUTING_GUIDE_MAINTAINED",
					"=", "01");
			/* The shipment should not be tied to any other load. SQL to check
			 * that is implemented next line
			 */

			String sTempQuery =
					" NOT EXISTS (SELECT  'CONST'  FROM YFS_LOAD_SHIPMENT WHERE "
							+ "YFS_LOAD_SHIPMENT.SHIPMENT_KEY = YFS_SHIPMENT.SHIPMENT_KEY "
							+ ")";
			// The correlated NOT EXISTS drops any shipment that already has a load-shipment row.
			sWhereClause.append(sTempQuery);

			sWhereClause.appendOrderBy("YFS_SHIPMENT.SHIPNODE_KEY, YFS_SHIPMENT.SHIPMENT_GROUP_ID, YFS_SHIPMENT.DOCUMENT_TYPE, YFS_SHIPMENT.SHIPMENT_KEY");

			cat.debug("Inside formShipmentListForConsolidation:Where Clause" + sWhereClause.getReadableWhereClause());
		}
	}

	/**
	 * @param sWhereClause
	 * @param sColumnNode
	 * @param sToAddress
	 * @param sReceivingNode
	 * @param sColumnAddress
	 */
	void appendColumnAddressAndNode(PLTQueryBuilder sWhereClause, String sColumnNode,
			String sToAddress, String sReceivingNode, String sColumnAddress) {
		// Requires the same to address and, in parentheses, the same receiving node. IS NULL is
		// also accepted when the passed node counts as void and the column is nullable.
		sWhereClause.appendAND();
		sWhereClause.appendString(sColumnAddress, "=", sToAddress);
		sWhereClause.appendAND();
		sWhereClause.appendOpenParenthesis();
		sWhereClause.appendString(sColumnNode, "=", sReceivingNode);	
		if (YFCObject.isVoid(sReceivingNode) && YSCEntityRepositoryHelper.isColumnNullable(
				YFS_ShipmentDBHome.getInstance().getTableName(), sColumnNode)) {
			sWhereClause.appendOR();
			sWhereClause.append(sColumnNode).appendSpace().append("IS NULL");
		}
		sWhereClause.appendCloseParenthesis();
	}

	/**
	 * @param sMandatoryDoNoMixWhereClause
	 * @return
	 */
	PLTQueryBuilder getWhereClauseForMandatoryDonotMix(
			String sMandatoryDoNoMixWhereClause) {
		// Wraps the prepared clause text in a new builder unchanged.
		PLTQueryBuilder bldr = new PLTQueryBuilder();
		bldr.append(sMandatoryDoNoMixWhereClause);
		return bldr;
	}

	/**
	 * This method forms the status check where clause that the matching shipment
	 * should be in status 1100.50
	 *
	 * @return
	 */

	private String formStatusCheckWhereClause() {

		// Text form of the status condition: the shipment's pipeline key and status 1100.50. The
		// pipeline key is not escaped.
		StringBuffer sWhereClause = new StringBuffer();
		sWhereClause.append(" PIPELINE_KEY='").append(
				getPipeline_Key()).append("'");
		sWhereClause.append(" AND STATUS ='").append("1100.50").append("'");

		return sWhereClause.toString();
	}

	/**This method forms the status check where clause that the matching shipment
	 * should be in status 1100.50
	 *
	 * @return
	 */
	PLTQueryBuilder formStatusCheckQB() {
		// Builder form of the same condition: this shipment's pipeline key and status 1100.50.
		PLTQueryBuilder where = new PLTQueryBuilder(false);
		where.appendString("PIPELINE_KEY",
				"=", getPipeline_Key());
		where.appendAND();
		where.appendString("STATUS", "=", "1100.50");
		return where;
	}

	/**
	 * @param oEnv
	 * @param oShipmentList
	 * @param oAttrList
	 * @return List filtered shipment list which matches the do not mix list
	 * 
	 * This method iterates through the original shipment list and removes
	 * those shipments from the original list which does not match the
	 * do not mix list or shipment attribute comparison.
	 * 
	 */
	private List filterShipmentListForDoNotMixConstraints(
			YFSContext oEnv,
			List oShipmentList,
			List oAttrList) {

		// Removes candidates whose to address differs from this shipment's on any address
		// attribute that is not allowed to mix.
		cat.debug("oAttr list is greater than Zero");
		// get the list of address related attribute which needs to be excluded
		// from do not mix list.
		List oAddrList =
				oRtUtils.getAddressRelatedAttributesForShipmentToLoadConsolidation(
						oEnv,
						getBuyer_Organization_Code(), "INBOUND",
						"LOAD");

		// Starts from the address-related attributes and removes every attribute the buyer allows
		// to mix.
		List oDoNotMixList = new ArrayList();
		oDoNotMixList.addAll(oAddrList);

		for (int i = 0; i < oAttrList.size(); i++) {
			String sAttr = (String) oAttrList.get(i);
			// Attributes that are allowed to mix are removed from the do not mix list.
			if (oDoNotMixList.contains(sAttr)) {
				oDoNotMixList.remove(sAttr);
			}
		}

		cat.debug("oDoNotMixList size after comparison is "+ oDoNotMixList.size());

		// Iterates a copy so removals from oShipmentList do not disturb the loop. Each candidate
		// is dropped on its first mismatch.
		List oTmpShipmentList = new ArrayList(oShipmentList);
		for (int i = 0; i < oTmpShipmentList.size(); i++) {
			YFS_Shipment oTmpShipment = (YFS_Shipment) oTmpShipmentList.get(i);
			// Iterate through do not mix list to get the attribute.
			// check if the attribute value is same for both shipments
			for (int j = 0; j < oDoNotMixList.size(); j++) {
				String oDoNotMix = (String) oDoNotMixList.get(j);
				cat.debug("oDoNotMix is " + oDoNotMix);
				YFS_Person_Info shipPersonInfo = oTmpShipment.getToAddress();
				cat.debug("shipPersonInfo is " + shipPersonInfo);
				YFS_Person_Info currentShipmentPersonInfo = getToAddress();
				cat.debug("currentShipmentPersonInfo is " + currentShipmentPersonInfo);
				if (!oDoNotMix.equals("Name")){
					if (!YFCObject.isNull(shipPersonInfo) && !YFCObject.isNull(currentShipmentPersonInfo)) {
						// Comparison is trimmed and case-insensitive. Example: "Boston " and
						// "boston" match. When either address is null the candidate is kept.
						if(!shipPersonInfo.getAttrForXMLName(oDoNotMix).toString().trim().equalsIgnoreCase(currentShipmentPersonInfo.getAttrForXMLName(oDoNotMix).toString().trim())){
							cat.debug("if attributes do not match removing from load");
							oShipmentList.remove(oTmpShipment);
							break;
						}
					}
				} else {
					if (!YFCObject.isNull(shipPersonInfo) && !YFCObject.isNull(currentShipmentPersonInfo)) {
						// Name compares first, middle and last name exactly, with no trimming or
						// case folding.
						if(!(shipPersonInfo.getFirst_Name().equals(
								currentShipmentPersonInfo.getFirst_Name()))
								|| !(shipPersonInfo.getMiddle_Name().equals(
										currentShipmentPersonInfo.getMiddle_Name()))
										|| !(shipPersonInfo.getLast_Name().equals(
												currentShipmentPersonInfo.getLast_Name()))) {
							oShipmentList.remove(oTmpShipment);
							break;
						}
					}
				}
			}
		}

		return oShipmentList;

	}

	/**
	 * @param oEnv
	 * @return List mandatory donot mix attributes
	 */
	public static List getMandatoryDoNotMixAttributesForShipmentConsolidation(
			YFSContext oEnv) {

		// Thirteen fixed attribute names. formShipmentListForConsolidation uses the routing
		// utility's method of the same name, not this one.
		List oDoNotMixList = new ArrayList();
		oDoNotMixList.add("ShipNode");
		oDoNotMixList.add("ReceivingNode");
		oDoNotMixList.add("ToAddressKey");
		oDoNotMixList.add("FreightTerms");
		oDoNotMixList.add("DeliveryCode");
		oDoNotMixList.add("Currency");
		oDoNotMixList.add("CarrierAccountNo");
		oDoNotMixList.add("PackListType");
		oDoNotMixList.add("EnterpriseCode");
		oDoNotMixList.add("SellerOrganizationCode");
		oDoNotMixList.add("BuyerOrganizationCode");
		oDoNotMixList.add("DocumentType");
		oDoNotMixList.add("PackAndHold");	

		return oDoNotMixList;
	}

	/**
	 * @param oEnv
	 * @return List mandatory donot mix attributes
	 */
	public static List getMandatoryDoNotMixAttributesForReleaseToShipmentConsolidation(
			YFSContext oEnv) {

		// Fifteen names: the first twelve of the shipment list plus requested carrier service code
		// and the two work order keys, without PackAndHold.
		List oDoNotMixList = new ArrayList();
		oDoNotMixList.add("ShipNode");
		oDoNotMixList.add("ReceivingNode");
		oDoNotMixList.add("ToAddressKey");
		oDoNotMixList.add("FreightTerms");
		oDoNotMixList.add("DeliveryCode");
		oDoNotMixList.add("Currency");
		oDoNotMixList.add("CarrierAccountNo");
		oDoNotMixList.add("PackListType");
		oDoNotMixList.add("EnterpriseCode");
		oDoNotMixList.add("SellerOrganizationCode");
		oDoNotMixList.add("BuyerOrganizationCode");
		oDoNotMixList.add("DocumentType");
		oDoNotMixList.add("RequestedCarrierServiceCode");
		oDoNotMixList.add("WorkOrderKey");
		oDoNotMixList.add("WorkOrderApptKey");

		return oDoNotMixList;

	}

	/**
	 * Removes the shipments whose requested shipment date differs from this one.
	 *
	 * @param oShipmentList
	 */
	public void filterShipmentListForESP(List oShipmentList) {
		// Removes, in place, candidates whose requested shipment date is not equal to this
		// shipment's. The index steps back after each removal so no element is skipped.
		YFCDate oShipDate = null;
		YFS_Shipment oShipmentObj = null;

		if ((oShipmentList != null) && (oShipmentList.size() > 0)) {
			for (int i = 0; i < oShipmentList.size(); i++) {
				oShipmentObj = (YFS_Shipment) oShipmentList.get(i);
				oShipDate = oShipmentObj.getRequested_Shipment_Date();

				//compare shipment dates.
				if (!YFCDateUtils
						.EQ(oShipDate, this.getRequested_Shipment_Date(), true)) {
					oShipmentList.remove(oShipmentObj);
					i--;
				}
			} //end for loop
		} //end if
	}

	/**
	 * @param oShipmentList
	 */
	public void filterShipmentListForSpecialServices(List oShipmentList) {

		// Removes, in place, candidates whose special service list does not match this shipment's,
		// stepping the index back after each removal.
		if ((oShipmentList != null) && (oShipmentList.size() > 0)) {

			YFS_Shipment oOtherShipment = null;
			for (int i = 0; i < oShipmentList.size(); i++) {
				oOtherShipment = (YFS_Shipment) oShipmentList.get(i);

				if (!YDMSCACUtils
						.isSpecialServicesMatch(
								getSpecial_Service_RefList(),
								oOtherShipment.getSpecial_Service_RefList())) {
					oShipmentList.remove(oOtherShipment);

					i--;
				}
			} //end for loop
		} //end if
	}

	@Override
	public void setCarrierIntegrationRequiredFlag(YFSContext oEnv) {
		// Sets the integration flag "Y" or "N". A shipment on a break bulk load is checked at the
		// break bulk node instead of the ship node, and without a SCAC or node the flag is "N".
		boolean bIntgReqd = false;
		// Break bulk shipments use the break bulk node instead of the ship node.
		String sShipnodeKey = getShipnode_Key();

		if (!YFCObject.isVoid(getBreakBulkLoadKey())) {
			sShipnodeKey = getBreak_Bulk_Node();
		}

		if (!YFCObject.isVoid(getScac()) && !YFCObject.isVoid(sShipnodeKey)) {
			bIntgReqd  = YDMSCACUtils.isCarrierIntegrationRequired(oEnv,
					getScac(), sShipnodeKey, getTableName(), getTo_Address_Key(), getEnterprise_Code(), " ");
		}

		if (bIntgReqd) {
			this.setScac_Integration_Required("Y");
		} else {
			this.setScac_Integration_Required("N");

		}
	}


	@Override
	public void performRoutingForShipment(YFSContext oEnv)
	{
		// Routes one shipment. It fills carrier type and ship mode from an existing SCAC and
		// service, calls the routing guide when routing applies, stamps the chosen carrier, and
		// finally sets the routing error code from what is left.
		cat.beginTimer("performRoutingForShipment");

		// Get all the needed attributes for shipment
		String sRoutingSource = getRouting_Source();
		String sShipmentType = "";
		String sScac = getScac();
		String sCarrierServiceCode = getCarrier_Service_Code();

		// Shipment attributes for break bulk node if any
		String sBreakBulkNode = "";
		double dBBNMinWeight = 0;
		double dBBNMinVolume = 0;

		cat.debug("Initial RoutingSource is " + sRoutingSource);
		cat.debug("Initial Scac is " + sScac);
		cat.debug("Initial CarrierServiceCode is " + sCarrierServiceCode);

		// Carrier Type and Ship Mode are set here only if they have not been set already
		sShipmentType = oRtUtils.determineShipmentType(oEnv, sScac, sCarrierServiceCode);
		String sShipMode= oRtUtils.determineShipMode(oEnv, sScac, sCarrierServiceCode);
		if(!YFCUtils.isVoid(sScac) && !YFCUtils.isVoid(sCarrierServiceCode) && YFCUtils.isVoid(getCarrier_Type())){
			setCarrier_Type(sShipmentType);
		}

		if(!YFCUtils.isVoid(sScac) && !YFCUtils.isVoid(sCarrierServiceCode) && YFCUtils.isVoid(getShip_Mode())){
			setShip_Mode(sShipMode);
		}

		// Invoke the routing API only when the routing source is empty or "01"
		// and a routing guide is maintained
		if((YFCUtils.isVoid(sRoutingSource) || YFCUtils.equals(sRoutingSource,"01"))
				&& YFCUtils.equals(getRouting_Guide_Maintained(),"01"))
		{
			// Put all Shipments into a list to pass to the API
			if ( cat.isDebugEnabled() ){
				cat.debug("Preparing input to determineRouting API");
			}
			
			// The routing API takes a list; only this shipment is passed, and only the first
			// result is used.
			List oStructList = new ArrayList();
			oStructList.add(this);

			List oResultList = oRoutingManager.determineRouting(oEnv, oStructList, getRoutableHelper().ignoreCosting());
			cat.debug("Output determineRouting API :" + oResultList);

			YDMRoutingResult oResult	=    null;
			YDMRoutingOption  option	=    null;
			List oCarrList		=    null;
			
			if(oResultList.size() > 0){
				oResult = (YDMRoutingResult)oResultList.get(0);
				if(oResult != null){
					option = oResult.getRoutingOption();
					cat.debug("option :" + option);
					if(option!= null){
						oCarrList = option.getCarrierOptions();
					}
					cat.debug("oCarrList :" + oCarrList);
					// Go through the list and stamp Car,Mode,Scac,ServiceCode on shipments
					// if carrier list is empty, then clear Scac,Mode,Service,Carrier
					// otherwise check for consolidation and if not possible get right carriers
					if (oCarrList != null && oCarrList.size() > 0) {

						cat.debug("Carrier list is not null");
						
						// The first acceptable carrier option is stamped and the loop stops. When
						// consolidation is not allowed, LTL and TL options are passed over, so if
						// every option is LTL or TL nothing is stamped.
						for (int i = 0; i < oCarrList.size(); i++) {
							YDMCarrierOption oCarr = (YDMCarrierOption) oCarrList.get(i);
							sScac = oCarr.getScacCode();
							sCarrierServiceCode = oCarr.getCarrierServiceCode();
							sShipmentType = oCarr.getShipmentType(oEnv, sScac,sCarrierServiceCode);
							sShipMode = oCarr.getShipMode(oEnv, sScac,sCarrierServiceCode);
							sBreakBulkNode = oCarr.getBreakBulkNodeId();
							dBBNMinWeight = oCarr.getBreakBulkNodeMinWeight();
							dBBNMinVolume = oCarr.getBreakBulkNodeMinVolume();

							cat.debug("canShipmentConsolidateToLoad() is " +canShipmentConsolidateToLoad());
							cat.debug("routing source after carrier list is " + getRouting_Source());
							
							if (canShipmentConsolidateToLoad()) {
								// If shipment can be shipped on a load, there is no need to check
								// the shipment type
								setCarrier_Type(sShipmentType);
								setShip_Mode(sShipMode);
								setScac(sScac);
								setCarrier_Service_Code(sCarrierServiceCode);
								setBreak_Bulk_Node(sBreakBulkNode);
								setBBN_Min_Weight(dBBNMinWeight);
								setBBN_Min_Volume(dBBNMinVolume);
								
								break; // break out of for loop
							} else { // can't consolidate to load, we need to check shipment type
								if ( sShipmentType.equalsIgnoreCase("LTL") || sShipmentType.equalsIgnoreCase("TL")) {
									cat.debug("Not stamping a LTL/TL carrier as we do not want a load");
								} else {
									setCarrier_Type(sShipmentType);
									setShip_Mode(sShipMode);
									setScac(sScac);
									setCarrier_Service_Code(sCarrierServiceCode);
									setBreak_Bulk_Node(sBreakBulkNode);
									setBBN_Min_Weight(dBBNMinWeight);
									setBBN_Min_Volume(dBBNMinVolume);
									break; // break out of for loop
								}
							}
						}// End of for (int i = 0; i < oCarrList.size(); i++)
						
						// The freight terms override is applied whenever the carrier list is
						// non-empty, even if no carrier was stamped.
						if(!YFCUtils.isVoid(option.getFreight_Terms_Override())){
							setFreight_Terms(option.getFreight_Terms_Override());
						}
					}
					else {
						// Empty Scac, mode, service & carrier type
						// so that they do not show up from a previous time
						setScac("");
						// An empty carrier list clears SCAC, ship mode, service code and carrier
						// type.
						setShip_Mode("");
						setCarrier_Service_Code("");
						setCarrier_Type("");
					}
					
					// A revised ship-to is applied only when the option reports "Y".
					if(option!= null){
						boolean bHasShipToBeenRevised = "Y".equals(option.getShip_To_Has_Been_Revised())? true:false;
						cat.debug("bHasShipToBeenRevised is " + bHasShipToBeenRevised);
						if ( bHasShipToBeenRevised )
						{
							updateWithRevisedShipTo(oEnv, option);
						}
					}
				}
			}
		}

		String scac = getScac();
		String carrier = getCarrier_Service_Code();
		String carriertype = getCarrier_Type();

		// Example: SCAC and service set but carrier type void gives error code "01". All three set
		// gives a single-space code and defaults a void routing source to "01".
		if ( YFCUtils.isVoid(scac) || YFCUtils.isVoid(carrier) ||YFCUtils.isVoid(carriertype))
		{
			setRouting_Error_Code("01");
		}
		else
		{
			setRouting_Error_Code(" ");
			
			if(YFCUtils.isVoid(getRouting_Source())){
				setRouting_Source("01");
			}
				
		}
		
		cat.endTimer("performRoutingForShipment");
	}
	
	private void updateWithRevisedShipTo(YFSContext oEnv, YDMRoutingOption option) {
		// Clears the to-address key. A consolidation node becomes the merge node. Otherwise the
		// second-pass ship node, or else the revised ship-to node, becomes the receiving node and
		// the shipment is marked revised.
		String receivingNode = "";
		if(option != null){
			
			setTo_Address_Key("");
			cat.debug("option is " + option);
			if(!YFCUtils.isVoid(option.getSecondPassShipConsolNode()))
			{
				setMerge_Node(option.getSecondPassShipConsolNode());
			}
			else if(!YFCUtils.isVoid(option.getSecondPassShipNode()) ||
					!YFCUtils.isVoid(option.getRevised_Ship_To_Node()))
			{
				cat.debug("Inside setting receiving node");
				if(!YFCUtils.isVoid(option.getSecondPassShipNode())){
					receivingNode = option.getSecondPassShipNode();
				}
				else if(!YFCUtils.isVoid(option.getRevised_Ship_To_Node())){
					receivingNode = option.getRevised_Ship_To_Node();
				}
				cat.debug("receiving node is " + receivingNode);
				setReceiving_Node("".equals(receivingNode) ? null : receivingNode);
				setIs_Revised("Y");
			}
		}
	}

	@Override
	public YDate getExpected_Ship_Date()
	{
		// Uses the ship date unless it equals YDate's high date, in which case the expected
		// shipment date is used.
		YDate oShipDate = getShip_Date().getYDate();
		if ( YFCObject.equals(oShipDate, YDate.getHighDate()) )
		{
			oShipDate = getExpected_Shipment_Date().getYDate();
		}
		return oShipDate;
	}

	@Override
	public YDate getExpected_Del_Date()
	{
		// Same rule for delivery: the delivery timestamp unless it is the high date, then the
		// expected delivery date.
		YDate oShipDate = getDelivery_Ts().getYDate();
		if ( YFCObject.equals(oShipDate, YDate.getHighDate()) )
		{
			oShipDate = getExpected_Delivery_Date().getYDate();
		}
		return oShipDate;
	}

	@Override
	public String getLoad_No()
	{
		// Routing fields with no shipment value return a single space or null here.
		return " ";
	}

	@Override
	public YFS_Person_Info getShip_From_Address()
	{
		// Returns the from address, or null when there is none.
		YFS_Person_Info oOriginAddr = getFromAddress();
		return (oOriginAddr != null) ? oOriginAddr
				: null;
	}

	@Override
	public String getShip_From_Node()
	{
		return getShipnode_Key();
	}

	@Override
	public String getShip_To_Node()
	{
		return getReceiving_Node();
	}

	@Override
	public String getShip_To_Consol_Node()
	{
		return " ";
	}

	@Override
	public String getShip_To_Store()
	{
		// The ship-to store is the mark-for key.
		return getMark_For_Key();
	}

	@Override
	public YFS_Person_Info getShip_To_Address()
	{
		YFS_Person_Info oDestAddr = getToAddress();
		return (oDestAddr != null) ? oDestAddr
				: null;
	}

	@Override
	public double getHandling_Units()
	{
		// Handling units are the number of cartons.
		return getNum_Of_Cartons();
	}

	@Override
	public String getShip_To_Region()
	{
		return null;
	}

	@Override
	public String getRoutableReferenceId(){
		// Shipment number serves as the routable reference ID.
		return getShipment_No();
	}

	public List getRoutableItemList(){
		return null;
	}

	@Override
	public boolean isAirShippingAllowed(){

		// True only when every line allows air shipping. A shipment without lines also gives true.
		List lineList = getShipmentLineList();

		// If shipment has no lines , we go with the default.. which is return true.
		// Otherwise this method returns true only when all lines have
		// IsAirShippingAllowed = Y
		if (lineList.size() > 0)	{

			Iterator iter = lineList.iterator();
			while (iter.hasNext())	{

				YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line)iter.next();
				if (!oShipmentLine.isAirShippingAllowed())
					return false;
			}
		}
		return true;
	}

	@Override
	public boolean isParcelShippingAllowed()
	{

		// True only when every line allows parcel shipping; no lines gives true.
		List lineList = getShipmentLineList();

		// If shipment has no lines , we go with the default.. which is return true.
		// Otherwise this method returns true only when all lines have
		// IsParcelShippingAllowed = Y
		if (lineList.size() > 0)
		{

			Iterator iter = lineList.iterator();
			while (iter.hasNext())
			{

				YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line)iter.next();
				if (!oShipmentLine.isParcelShippingAllowed())
					return false;
			}
		}
		return true;
	}

	@Override
	public boolean isHazmat()
	{
		// True when any line has Is_Hazmat "Y"; no lines gives false.
		List lineList = getShipmentLineList();
		if (lineList.size() > 0)
		{
			Iterator iter = lineList.iterator();
			while (iter.hasNext())
			{
				YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line)iter.next();
				if ( YFCObject.equals(oShipmentLine.getIs_Hazmat(), "Y") )
					return true;
			}
		}
		return false;
	}

	@Override
	public boolean isFreezerRequired()
	{
		// True when any line needs a freezer; no lines gives false.
		List lineList = getShipmentLineList();
		if (lineList.size() > 0)
		{

			Iterator iter = lineList.iterator();
			while (iter.hasNext())
			{
				YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line)iter.next();
				if (oShipmentLine.isFreezerRequired())
					return true;
			}
		}
		return false;
	}
	
	@Override
	public List getShipmentLineListFromTagSerialDetails(YFCElement eShipTagSerial) 
	{
		List oShipmentLineList = new ArrayList();
		
		// Removes Quantity from the caller's element so it is not used as a filter. The change is
		// visible to the caller.
		eShipTagSerial.removeAttribute("Quantity");
		
			PLTQueryBuilder sWhere = getWhereClauseForShipmentLineList(eShipTagSerial);

			// Queries lines of this shipment that have matching tag or serial rows, each with a
			// back-reference to this shipment. An empty result comes back as an empty list.
			YFS_Shipment_LineDBHome.getInstance().listWithWhere(
					getDBContext(), sWhere, "", oShipmentLineList,
					Integer.MAX_VALUE);
			
			if(!YFCObject.isVoid(oShipmentLineList))
			{
				Iterator i = oShipmentLineList.iterator();
				while (i.hasNext()) 
				{
					YFS_Shipment_Line o = (YFS_Shipment_Line) i.next();
					o.setShipment(this);
				}
			}
			else
				oShipmentLineList = new ArrayList();

		return oShipmentLineList;
		
	}
	
	PLTQueryBuilder getWhereClauseForShipmentLineList(YFCElement eShipTagSerial) 	
	{
		// Without tag or serial details, every line of the shipment matches; otherwise a subquery
		// on YFS_SHIPMENT_TAG_SERIAL, built from the element, limits the lines.
		PLTQueryBuilder bldr = new PLTQueryBuilder();
		
		bldr.appendString("YFS_SHIPMENT_LINE.SHIPMENT_KEY", "=",
				getShipment_Key());

		if (!YFCObject.isVoid(eShipTagSerial)) 
		{
			bldr.appendAND();
			bldr.append(" SHIPMENT_LINE_KEY IN (SELECT SHIPMENT_LINE_KEY FROM YFS_SHIPMENT_TAG_SERIAL WHERE ");
			bldr.appendQueryBuilder(YFS_Shipment_Tag_SerialDBHome.getInstance().getWhereClausePS(eShipTagSerial));

			bldr.appendCloseParenthesis();
		}

		return bldr;
	}
	
	@Override
	public YDMRoutableHelper getRoutableHelper() {
		return oRtHelper;
	}

	@Override
	public String getInput_Carrier_Service_Code()
	{
		// Send the requested service code to the routing API only when it is set and
		// either no Scac or no break bulk node is stamped yet, or the ship node is the break bulk node
		if ( !YFCUtils.isVoid(getRequested_Carrier_Service_Code()) ){
			
			// Example: requested service "X" with SCAC and break bulk node both set gives "X" only
			// when the ship node is the break bulk node, otherwise an empty string. If SCAC or
			// break bulk node is void, "X" is returned.
			if (YFCUtils.isVoid(getScac()) ||
				YFCUtils.isVoid(getBreak_Bulk_Node()) ||
				!YFCUtils.isVoid(getScac()) && !YFCUtils.isVoid(getShipnode_Key()) && 
				YFCUtils.equals(getShipnode_Key(), getBreak_Bulk_Node()) )
			{
				return getRequested_Carrier_Service_Code();
			} else{
				return "";
			}
		}
		
		return "";
	}

	public void setReasonCode(String sCode)
	{
		// Reason code and text are set by readXML and read by getXML.
		sReasonCode = sCode;
	}

	public void setReasonText(String sText)
	{
		sReasonText = sText;
	}

	@Override
	public String getReasonCode()
	{
		return sReasonCode;
	}

	@Override
	public String getReasonText()
	{
		return sReasonText;
	}
	
	
 /**
  * gives boolean value on whether shipment is picked or not
  * @return boolean
  */

 public boolean isShipmentPicked(){
 	
 	// Picked means no open non-summary task below status 2000 and at least one task at 2000.
 	// Example: tasks at 2000 and 1100 give false.
 	boolean bIsShipmentPicked = false;
   
    String sShipmentKey = this.getShipment_Key();
    PLTQueryBuilder sWhereClause = getWhereClauseForTask(sShipmentKey);

    int count = YFS_TaskDBHome.getInstance().countWithWhere(this.getDBContext(),sWhereClause);

    if ( count <= 0)
    {
      PLTQueryBuilder sWhere = getWhereClauseForTaskCount(sShipmentKey);
      count = YFS_TaskDBHome.getInstance().countWithWhere(this.getDBContext(),sWhere);

      if ( count > 0)
          bIsShipmentPicked = true;
    }

    return bIsShipmentPicked;
 }

    PLTQueryBuilder getWhereClauseForTaskCount(String sShipmentKey){

        PLTQueryBuilder bldr = new PLTQueryBuilder();

        // Preparing the Where string
        bldr.appendString("SHIPMENT_KEY","=", sShipmentKey);
        bldr.appendAND();
        bldr.appendString("TASK_STATUS","=","2000");
        return bldr;

    }

    PLTQueryBuilder getWhereClauseForTask(String sShipmentKey) {

        PLTQueryBuilder bldr = new PLTQueryBuilder();

        // Preparing the Where string
        bldr.appendString("SHIPMENT_KEY","=", sShipmentKey);
        bldr.appendAND();
        bldr.appendString("IS_SUMMARY_TASK","<>", "Y");
        bldr.appendAND();
        bldr.appendString("TASK_STATUS", "<", "2000");

        return bldr;
    }

    public boolean doesOpenPickingOrRetreivalTasksExistForShipment()
    {
    	// False when the ship node has no picking or retrieval task types, because the where
    	// clause is then null and no count is made.
    	boolean bTasksExist = false;

    	PLTQueryBuilder sWhereClause = getWhereClauseForOpenPickTasks();

    	if (sWhereClause != null) {
    		sWhereClause.appendWhereByDefault();

	    	int count = YFS_TaskDBHome.getInstance()
	    							  .countWithWhere(this.getDBContext(), sWhereClause);
	    	
	    	cat.debug("No of Open Pick/Retreival tasks :" + count);
	
	    	if (count > 0)
	    	{
	    		bTasksExist = true;
	    	}
    	}
    	
        return bTasksExist;
    }

    PLTQueryBuilder getWhereClauseForOpenPickTasks() {

    	String[] taskTypes;
    	
        PLTQueryBuilder taskTypeQB = new PLTQueryBuilder();

        // Collects the ship node's task types in the OUTBOUND_PICKING or RETRIEVAL activity
        // groups. Returns null when there are none.
        taskTypeQB.appendString("YFS_TASK_TYPE.ORGANIZATION_CODE","=", this.getShipnode_Key());
        taskTypeQB.appendAND();
        taskTypeQB.appendOpenParenthesis();
        taskTypeQB.appendString("YFS_TASK_TYPE.ACTIVITY_GROUP_ID","=", "OUTBOUND_PICKING");
        taskTypeQB.appendOR();
        taskTypeQB.appendString("YFS_TASK_TYPE.ACTIVITY_GROUP_ID","=", "RETRIEVAL");
        taskTypeQB.appendCloseParenthesis();

        taskTypes = getTaskTypes(taskTypeQB); // get the ship node's task types
        // in the picking or retrieval activity groups

        if ( taskTypes == null || taskTypes.length == 0 )
            return null;

        // Counts non-summary tasks of this shipment at this node whose status is one of the listed
        // five and whose type is one of the collected task types.
        PLTQueryBuilder bldr = new PLTQueryBuilder( false );

        bldr.appendString("ORGANIZATION_CODE","=", this.getShipnode_Key());
        bldr.appendAND();

        // Where String for Shipment Key
        bldr.appendString(YFS_TaskDBHome.getInstance().getColumnName( "ShipmentKey" ),"=", this.getShipment_Key());
        bldr.appendAND();
        bldr.appendString("IS_SUMMARY_TASK","=", "N");
        bldr.appendAND();

        // Where String for Task Status - if TS = 1050, 1100, 1400, 1300, 1200
        String[] sTaskStatus = {"1050","1100","1400","1300","1200"};
        bldr.appendStringForIN("TASK_STATUS",sTaskStatus);
        bldr.appendAND();

        bldr.appendStringForIN("TASK_TYPE",taskTypes);

        return( bldr );

    }

    /** Get the task types matching the given query */
    private String[] getTaskTypes(PLTQueryBuilder taskTypeQB)
    {

        // Reads only the TaskType column. An empty result gives an empty array.
        Set<String> columnSet = new HashSet<String>();
        columnSet.add("TaskType");

        List<YFS_Task_Type> taskTypeList = YFS_Task_TypeDBHome.getInstance().listWithWhere( this.getDBContext(), taskTypeQB, Integer.MAX_VALUE, columnSet );
        List<String> taskTypes = new ArrayList<String>();

        for( YFS_Task_Type oTT : taskTypeList )
        {
            taskTypes.add( oTT.getTask_Type() );
        }

        return taskTypes.toArray( new String[ taskTypes.size() ] );
    }

    @Override
    public void validateNodesForShipment(YFSContext oEnv, YFS_Shipment oShipment) {
        // without a ship node, a receiving node and a ship-from address are required
        if (YFCObject.isVoid(oShipment.getShipnode_Key())) {
            if (YFCObject.isVoid(oShipment.getReceiving_Node())) {
            	Map errorMap = new HashMap();
                errorMap.put("ShipNode","");
                errorMap.put("ReceivingNode","");
            	throwErrorForShipment(oEnv, "YDM00116", errorMap);
            }
            YFS_Ship_Node recvNode = YFS_Ship_NodeDBHome.getInstance().selectWithPK(oEnv, oShipment.getReceiving_Node());
            if( recvNode == null ){
				Map errorMap = new HashMap();
				errorMap.put("ReceivingNode","");
				throwErrorForShipment(oEnv, "YFS10371", errorMap);
            }
            if (YFCObject.isVoid(oShipment.getFrom_Address_Key())) {
            	Map errorMap = new HashMap();
                errorMap.put("FromAddressKey",oShipment.getFrom_Address_Key());
            	throwErrorForShipment(oEnv, "YDM00128", errorMap);
            }
            else if (!YFCObject.isVoid(oShipment.getFrom_Address_Key())) {
                YFS_Person_Info addr = getPersonInfoObj(oEnv, oShipment.getFrom_Address_Key(), YFS_Shipment.getTableCode());
                if (addr == null) {
                    Map errorMap = new HashMap();
                    errorMap.put("FromAddressKey",oShipment.getFrom_Address_Key());
                    throwErrorForShipment(oEnv, "YDM00117", errorMap);
                }
            }
        }
        else {
            YFS_Ship_Node oShipNode = oShipment.getShipNode();
            if (oShipNode == null) {
            	Map errorMap = new HashMap();
                errorMap.put("ShipNode",oShipment.getShipnode_Key());
                throwErrorForShipment(oEnv, "YDM00085", errorMap);
            }
            if (!YFCObject.isVoid(oShipment.getReceiving_Node()) ){
                YFS_Ship_Node recvNode = YFS_Ship_NodeDBHome.getInstance().selectWithPK(oEnv, oShipment.getReceiving_Node());
                if( recvNode == null ){
    				Map errorMap = new HashMap();
        			errorMap.put("ReceivingNode","");
    				throwErrorForShipment(oEnv, "YFS10371", errorMap);
                }
            }
            else if (YFCObject.isVoid(oShipment.getTo_Address_Key())) {
                Map errorMap = new HashMap();
                errorMap.put("ToAddressKey",oShipment.getTo_Address_Key());
                throwErrorForShipment(oEnv, "YDM00127", errorMap);
            }
            else {
                YFS_Person_Info addr = getPersonInfoObj(oEnv, oShipment.getTo_Address_Key(), YFS_Shipment.getTableCode());
                if (addr == null) {
                    Map errorMap = new HashMap();
                    errorMap.put("ToAddressKey",oShipment.getTo_Address_Key());
                    throwErrorForShipment(oEnv, "YFS10138", errorMap);
                }
            }
        }
    }

    @Override
    public void validateBillToForShipment(YFSContext oEnv, YFS_Shipment oShipment) {
        // Validates the bill-to address only when a key is given, raising YFS10142 when no address
        // has that key.
        if (!YFCObject.isVoid(oShipment.getBill_To_Address_Key())) {
            YFS_Person_Info addr = getPersonInfoObj(oEnv, oShipment.getBill_To_Address_Key(), YFS_Shipment.getTableCode());
            if (addr == null) {
                Map errorMap = new HashMap();
                errorMap.put("BillToAddressKey",oShipment.getBill_To_Address_Key());
                throwErrorForShipment(oEnv, "YFS10142", errorMap);
            }
        }
    }

    private YFS_Person_Info getPersonInfoObj(YFSContext oEnv, String sPersonInfoKey, String parentTableName) {
        // Address lookup by key and parent table, used by the validations above.
        return YSCFactory.getInstance().getPersonInfo(oEnv, sPersonInfoKey, parentTableName,false);
    }

    public void throwErrorForShipment(YFSContext oEnv, String sErrorCode, Map oErrorDetails) {
        // Always throws. The exception carries this shipment's key, number and document type plus
        // the given details.
        YFCException oEx = new YFCException(sErrorCode);
        oEx.setAttribute("ShipmentKey", getShipment_Key());
        oEx.setAttribute("ShipmentNo", getShipment_No());
        oEx.setAttribute("DocumentType", getDocument_Type());
        oEx.setAttributes(oErrorDetails);
        throw oEx;
    }

    private void setLineKeysAndProcessBundleComponents(){
    	// Does nothing unless the line list is already loaded, so reading XML never loads lines
    	// from the database.
    	if (!isShipmentLineListLoaded()){
    		return;
    	}
    	Iterator itrLines = getShipmentLineList().iterator();
    	while (itrLines.hasNext()){
    		YFS_Shipment_Line oLine= (YFS_Shipment_Line)itrLines.next();
            YFCElement eBundle = oLine.getBundleParentElem();
            // New lines without a key get a generated key here, so component lines can point to
            // them as a bundle parent.
            if ( (oLine.isNewRecord() ) &&	(YFCObject.isVoid(oLine.getShipment_Line_Key())) )	{
                cat.verbose("Setting line key for shipment line");
                oLine.setShipment_Line_Key( YFS_Shipment_LineDBHome.getInstance().getUniqueKey((com.pelmevel.shared.ycp.YFSContext)getDBContext(), YFS_Shipment_Line.getTableCode()));
    		}

            if ( eBundle != null )	{
            	cat.verbose("Processing bundle parent element");
            	// The bundle element is cleared before use, so each input bundle reference is
            	// processed only once.
            	oLine.setBundleParentElem(null);
            	if ( "Delete".equals(eBundle.getAttribute("Action")) ){
            		// to force removal of parent key
            		oLine.setParent_Shipment_Line_Key("x");
            		oLine.setParent_Shipment_Line_Key(null);
            		continue;
            	}

            	String sLineKey = eBundle.getAttribute("ShipmentLineKey");
            	long nLineNo = eBundle.getLongAttribute("ShipmentLineNo");
            	YFS_Shipment_Line oNewBundleParent=null;
            	if (!isVoid(sLineKey)) {
            		oNewBundleParent = getShipmentLine(sLineKey);
        		} else if (nLineNo>0) {
        			oNewBundleParent= getShipmentLine(nLineNo,0);
        			if ( (oNewBundleParent != null) 
        					&&	(oNewBundleParent.isNewRecord() ) 
        					&&	(YFCObject.isVoid(oNewBundleParent.getShipment_Line_Key())) ) {
        				cat.verbose("Setting line key for bundle parent line");
        				oNewBundleParent.setShipment_Line_Key( YFS_Shipment_LineDBHome.getInstance().getUniqueKey((com.pelmevel.shared.ycp.YFSContext)getDBContext(), YFS_Shipment_Line.getTableCode()));	
        			}
        		}
            	// An unresolved parent throws YDM80_0001 with the key and line number tried.
            	if (oNewBundleParent == null){
            		YFCException ex = new YFCException("YDM80_0001");
            		ex.setAttribute("ShipmentLineKey",sLineKey);
            		ex.setAttribute("ShipmentLineNo",String.valueOf(nLineNo));
            		throw ex;
            	}
        		cat.verbose("Parent line key is : "+oNewBundleParent.getShipment_Line_Key()+" for component line with key :"+oLine.getShipment_Line_Key());
        		if(!equals(oLine.getParent_Shipment_Line_Key(), oNewBundleParent.getShipment_Line_Key())){
        			oLine.setParent_Shipment_Line_Key(oNewBundleParent.getShipment_Line_Key());
        		}
        		// set loaded flag to false so that when list is accessed next time it can be reloaded
        		oNewBundleParent.setBundleComponentLineListLoaded(false);
            }
    	}
    }

    @Override
    public YFS_Shipment_Line getShipmentLineForOrderLine(String sOrderLineKey) {
        // Returns the first line with that order line key; a void key or no match gives null.
        if (!YFCObject.isVoid(sOrderLineKey)) {
            List oShipmentLineList = getShipmentLineList();
            for (int i = 0; i < oShipmentLineList.size(); i++) {
                YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) oShipmentLineList.get(i);
                if (YFCObject.equals(oShipmentLine.getOrder_Line_Key(), sOrderLineKey))
                    return oShipmentLine;
            }
        }
        return null;
    }

    @Override
    public List getBundleComponentShipmentLinesFromOrderLine(YFS_Shipment_Line oBundleShipmentLine) {
        // Collects the lines whose order line key is one of the bundle's component keys and sets
        // the bundle line as their parent as a side effect.
        List oLineList = new ArrayList();
        Set oCompOrderLineKeySet = oBundleShipmentLine.getBundleComponentOrderLineKeys();
        if (oCompOrderLineKeySet != null && oCompOrderLineKeySet.size() > 0) {
            List oShipmentLineList = getShipmentLineList();
            for (int i = 0; i < oShipmentLineList.size(); i++) {
                YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) oShipmentLineList.get(i);
                if (!YFCObject.isVoid(oShipmentLine.getOrder_Line_Key()) && oCompOrderLineKeySet.contains(oShipmentLine.getOrder_Line_Key()) ) {
                    oLineList.add(oShipmentLine);
                    oShipmentLine.setBundleParentLine(oBundleShipmentLine);
                    cat.verbose("ShipmentLine is added as bundle component");
                }
            }
        }
        return oLineList;
    }
    
    /**
     * Modification types gathered through addModType. setHoldTypesForModifications reads them, and
     * the pack status change clears them with setModTypeSet(null).
     */
    private Set modTypeSet = null;

    public Set getModTypeSet() {
        // Created empty on first access, so callers never get null.
        if (modTypeSet == null)
            modTypeSet = new HashSet();
        return modTypeSet;
    }

    @Override
    public void setModTypeSet(Set x) {
        this.modTypeSet = x;
    }

    @Override
    public void addModType(String sModType) {
        // Duplicates collapse because the set is a HashSet.
        if (modTypeSet == null)
            modTypeSet = new HashSet();
        modTypeSet.add(sModType);
    }    
    
    @Override
    public List checkHoldTypesForShipment(YFSContext oEnv, String sTransactionId) {
        // Returns the active shipment hold records (status other than 1300) that prevent the given
        // transaction.
        List holdTypeList = getEffectiveShipmentHoldTypeList(oEnv);
        cat.debug("Size of getEffectiveShipmentHoldTypeList:: " + " = " + holdTypeList.size());
        List preventingHoldTypesOnShipment = new ArrayList();
        Iterator oIter = holdTypeList.iterator();
        while (oIter.hasNext()) {
            YFS_Shipment_Hold_Type oShipHoldType = (YFS_Shipment_Hold_Type) oIter.next();
            if (oShipHoldType.isTransactionPrevented(sTransactionId)) {
                preventingHoldTypesOnShipment.add(oShipHoldType);
            }
        }
        return preventingHoldTypesOnShipment;
    }

    
    @Override
    public List getEffectiveHoldTypeList(YFSContext oEnv) {
        // Returns the hold type definitions of active holds, unlike
        // getEffectiveShipmentHoldTypeList, which returns the shipment hold records.
        List effHoldTypeList = new ArrayList();
        List holdTypeList = getShipmentHoldTypeList();
        Iterator oIter = holdTypeList.iterator();
        while (oIter.hasNext()) {
            YFS_Shipment_Hold_Type oShipHoldType = (YFS_Shipment_Hold_Type) oIter.next();
            if (YFCObject.equals(oShipHoldType.getStatus(),"1300")){
                continue;
            }
            YFS_Hold_Type oHoldType = oShipHoldType.getHoldType();
            effHoldTypeList.add(oHoldType);
        }
        return effHoldTypeList;
    }

    private void setHoldTypesForTransaction(YFSContext oEnv, String sTransactionId, YFCDocument conditionDoc) {
        // Hold types configured for the transaction and matching the condition document are
        // applied to the shipment. Missing ones are created and added to the list; existing ones
        // get a new hold date, status 1300 is set back to 1100, and a status change records the
        // transaction and an event.
        List systemHoldTypeList =
        	YCPHoldTypeUtils.getHoldTypeListForTransaction(
        			oEnv, getDocument_Type(), getEnterprise_Code(),
        			sTransactionId, conditionDoc, "ORDER_DELIVERY", null);
        List manualList = getShipmentHoldTypeList();
        Iterator itr = systemHoldTypeList.iterator();
        while (itr.hasNext()) {
            YFS_Hold_Type holdType = (YFS_Hold_Type) itr.next();
            YFS_Shipment_Hold_Type oShipHoldTypeExisting =
            	YDMShipmentHoldTypeUtils.getCorrespondingShipmentHoldType(holdType, manualList);
            if (YFCObject.isVoid(oShipHoldTypeExisting)) {
            	cat.debug("Creating new hold.........");
                YFS_Shipment_Hold_Type shipmentHoldTypeNew =
                	YDMShipmentHoldTypeUtils.convertHoldToShipmentHold(oEnv, this, holdType);
                shipmentHoldTypeNew.setTransaction_Id(sTransactionId);
                shipmentHoldTypeNew.setLast_Hold_Type_Date(oEnv.getDBDate());
                getShipmentHoldTypeList().add(shipmentHoldTypeNew);
                addShipmentHoldEvent(sTransactionId);
            } else {
            	cat.debug("Updating old hold......");
                oShipHoldTypeExisting.setLast_Hold_Type_Date(oEnv.getDBDate());

                if(YFCObject.equals(oShipHoldTypeExisting.getStatus(),"1300")){
                    oShipHoldTypeExisting.setStatus("1100");
                }
                if (oShipHoldTypeExisting.hasAttributeChanged("", "Status")){
                    oShipHoldTypeExisting.setTransaction_Id(sTransactionId);
                    addShipmentHoldEvent(sTransactionId);
                }
            }
        }
    }
    
    public void setHoldFlag(YFSContext oEnv) {
        // Sets "Y" when any active hold exists. Otherwise "N" is set only when the flag holds some
        // other non-void value; a void flag stays void.
        List holdList = getEffectiveShipmentHoldTypeList(oEnv);

        if (holdList.size() > 0) {
            if (!YFCObject.equals(getHold_Flag(), "Y"))
                setHold_Flag("Y");
        }
        else {
            String sHoldFlag = getHold_Flag();
            if (!YFCObject.isVoid(sHoldFlag) && !YFCObject.equals(sHoldFlag, "N"))
                setHold_Flag("N");
        }
    }

    /**
     * Persists hold changes. New records are stamped with this shipment's key, status 1100, the
     * transaction and the date, then inserted; changed ones are logged and updated. Returns true
     * when any database write happened.
     */
    private boolean doShipmentHoldTypeUpdates(YFSContext oEnv, String sTransactionId) {
        boolean bChangeInHold = false;
                
        if (isShipmentHoldTypeListLoaded()) {
        	cat.debug("Going inside the if holdtype list is laoded.....??");
            Iterator oIter = getShipmentHoldTypeList().iterator();
            while (oIter.hasNext()) {
                YFS_Shipment_Hold_Type oShipHoldType = (YFS_Shipment_Hold_Type) oIter.next();
                if (oShipHoldType.isNewRecord()) {
                	cat.debug("new record in ship hold type");
                    oShipHoldType.setShipment_Key(getShipment_Key());                    
                    oShipHoldType.setStatus("1100");
                    oShipHoldType.setTransaction_Id(sTransactionId);
                    oShipHoldType.setLast_Hold_Type_Date(oEnv.getDBDate());
                    addShipmentHoldEvent(sTransactionId);   
                    
                    YFS_Shipment_Hold_TypeDBHome.getInstance().insert(oEnv, oShipHoldType);
                    bChangeInHold = true;
                }
                else if(oShipHoldType.hasChanged()) {
                	cat.debug("updating log.............");
                    YDMShipmentHoldTypeUtils.updateShipmentHoldTypeLog(oEnv, oShipHoldType);
                    if (oShipHoldType.hasAttributeChanged("", "Status")){
                        oShipHoldType.setTransaction_Id(sTransactionId);
                        oShipHoldType.setLast_Hold_Type_Date(oEnv.getDBDate());
                        addShipmentHoldEvent(sTransactionId); 
                    }
                    YFS_Shipment_Hold_TypeDBHome.getInstance().update(oEnv, oShipHoldType);
                    bChangeInHold = true;
                }
            }
        }
        return bChangeInHold; 
    }

    @Override
    public void registerHoldTypeChanges(YFSContext oEnv) {
        YFSHoldTypeMessageData oHoldTypeMessageData = new YFSHoldTypeMessageData();
        oHoldTypeMessageData.setCurrentHoldTypeList(this.getEffectiveHoldTypeList(oEnv));
        oHoldTypeMessageData.setDataType("ShipmentKey");
        oHoldTypeMessageData.setDataKey(this.getShipment_Key());
        oHoldTypeMessageData.setHoldTypeStatusMap(this.getHoldTypeStatusMap(oEnv));
        YCPHoldTypeWorkFlowManager.registerHoldTypeChanges(oEnv, oHoldTypeMessageData);
    }

    public Map getHoldTypeStatusMap(YFSContext oEnv) {
        // Maps hold type code to status for active holds. A later record with the same code
        // overwrites an earlier one.
        Map holdTypeStatusMap = new HashMap();
        Iterator itr = getShipmentHoldTypeList().iterator();
        while (itr.hasNext()) {
            YFS_Shipment_Hold_Type oShipmentHoldType = (YFS_Shipment_Hold_Type) itr.next();
            if(YFCCommon.equals(oShipmentHoldType.getStatus(),"1300")){
                continue;
            }
            YFS_Hold_Type holdType = oShipmentHoldType.getHoldType();
            if(holdType != null)
                holdTypeStatusMap.put(oShipmentHoldType.getHoldType().getHold_Type(), oShipmentHoldType.getStatus());
        }
        return holdTypeStatusMap;
    }

    @Override
    public void raiseHoldTypeEvents(YFSContext oEnv, String sTransactionId) {
        YFSEventManager oEventManager = new YFSEventManager();
        cat.debug("sTranId: " + sTransactionId);
        boolean bEventRequired = oEventManager.isRaiseEventReqd(oEnv, sTransactionId, "ON_HOLD_TYPE_STATUS_CHANGE");
        cat.debug("ON_HOLD_TYPE_STATUS_CHANGE:" + bEventRequired);
        if (!bEventRequired)
            return;

        //Get the Transaction XML Template for the given TranId/EventId.

        Map bufParams = getShipmentKeyDataMap();

        YFCDocument sInTemplateXML =  YCPTemplateManager.getInstance().getEventTemplate(oEnv, sTransactionId, "ON_HOLD_TYPE_STATUS_CHANGE", bufParams);
        if (sInTemplateXML == null) {
            YFCException ex = new YFCException("YFS10379");
            ex.setAttribute("TransactionId", sTransactionId);
            ex.setAttribute("EventId", "ON_HOLD_TYPE_STATUS_CHANGE");
            throw ex;
        }
        YFCElement templateRootNode = sInTemplateXML.getDocumentElement();
        Iterator itr = this.getShipmentHoldTypeList().iterator();
        while (itr.hasNext()) {
        	YFCDocument outDoc =  YFCDocument.createDocument();
            YFS_Shipment_Hold_Type oShipmentHoldType = (YFS_Shipment_Hold_Type) itr.next();
            if (oShipmentHoldType.hasAttributeChanged("", "Status")) {
                YFCElement ele = oShipmentHoldType.getXML(outDoc, templateRootNode);
                outDoc.appendChild(ele);
                //Raise event for this doc
                oEventManager.raiseEvent(oEnv, bufParams, outDoc, sTransactionId, "ON_HOLD_TYPE_STATUS_CHANGE", this.getShipnode_Key());
            }
        }
    }

    @Override
    public void setAuditKeyOnHoldTypes(YFSContext oEnv, String sAuditKey) {
        if (!isShipmentHoldTypeListLoaded())
            return;
        Iterator itr = getShipmentHoldTypeList().iterator();
        while (itr.hasNext()) {
            YFS_Shipment_Hold_Type oShipHoldType = (YFS_Shipment_Hold_Type) itr.next();
            if (oShipHoldType.hasAttributeSinceCheckPoint("")) {
                cat.debug("stting shipment audit as :: " + sAuditKey);
                logAudit(oEnv, oShipHoldType.getReason_Text(), sAuditKey);
                oShipHoldType.setShipment_Status_Audit_Key(sAuditKey);
                oShipHoldType.update();
            }
        }
    }
    private void setHoldTypesForModifications(YFSContext oEnv, String sTransactionId, YFCDocument conditionDoc) {
        // Applies holds for the gathered modification types first, then holds triggered by holds
        // resolved in this change.
        Set modTypeSet = getModTypeSet();
        setHoldTypeListForModificationType(oEnv, modTypeSet, "SHIPMENT",sTransactionId, conditionDoc);

        setHoldTypeListOnHoldTypeResolve(oEnv, sTransactionId, conditionDoc);

     }

  private YFCDocument loadConditionDocument(YFSContext oEnv, YFCDocument conditionDoc) {
    // Fills the condition document with this shipment's XML through the SHIPMENT_HOLD_CONDITION
    // template, replacing any earlier root. The template is registered on the environment only if
    // none is set yet. The full getXML path runs here, including the template-driven extras.
    String apiName = "SHIPMENT_HOLD_CONDITION";
    YFCDocument conditionTemplate = YCPTemplateManager.getInstance().getAPITemplate(oEnv, apiName,
        null, new HashMap());
    if (oEnv.getApiTemplate(apiName) == null) {
      oEnv.setApiTemplate(apiName, conditionTemplate.getDocument());
    }

    if (conditionDoc.hasChildNodes()) {
      conditionDoc.removeChild(conditionDoc.getDocumentElement());
    }
    YFCElement conditionElement =
        getXML(conditionDoc, conditionTemplate.getDocumentElement());
    conditionDoc.appendChild(conditionElement);
    return conditionDoc;
  }

  private void setHoldTypeListForModificationType(YFSContext oEnv, Set modTypeSet,
      String level, String transactionId, YFCDocument conditionDoc) {
    // Nothing happens without modification types.
    if (modTypeSet == null || modTypeSet.size() <= 0)
      return;
    List systemHoldTypeList =
        YCPHoldTypeUtils.getHoldTypeListForModification(oEnv, getDocument_Type(),
            getEnterprise_Code(), "ORDER_DELIVERY", modTypeSet, level, conditionDoc,
            null);
    List manualList = getShipmentHoldTypeList();
    Iterator itr = systemHoldTypeList.iterator();
    while (itr.hasNext()) {
      YFS_Hold_Type holdType = (YFS_Hold_Type) itr.next();
      YFS_Shipment_Hold_Type existingShipmentHoldType =
          YDMShipmentHoldTypeUtils.getCorrespondingShipmentHoldType(holdType, manualList);
      if (existingShipmentHoldType == null) {
        YFS_Shipment_Hold_Type loadHoldType =
            YDMShipmentHoldTypeUtils.convertHoldToShipmentHold(oEnv, this, holdType);
        loadHoldType.setTransaction_Id(transactionId);
        loadHoldType.setLast_Hold_Type_Date(oEnv.getDBDate());
        getShipmentHoldTypeList().add(loadHoldType);
        addShipmentHoldEvent(transactionId);

      } else {
        existingShipmentHoldType.setLast_Hold_Type_Date(oEnv.getDBDate());
        if (YFCCommon.equals(existingShipmentHoldType.getStatus(), "1300")) {
          // Adding the same transaction twice is harmless because the event set is a HashSet.
          existingShipmentHoldType.setStatus("1100");
          addShipmentHoldEvent(transactionId);
        }
        if (existingShipmentHoldType.hasAttributeChanged("", "Status")) {
          existingShipmentHoldType.setTransaction_Id(transactionId);
          addShipmentHoldEvent(transactionId);
        }
      }
    }
  }

  public void setHoldTypeListForModificationType(YFSContext oEnv, Set modTypeSet, String level,
      String transactionId) {
    setHoldTypeListForModificationType(oEnv, modTypeSet, level, transactionId,
        YFCDocument.createDocument());
  }

  public void setHoldTypeListOnHoldTypeResolve(YFSContext oEnv, String transactionId) {
    // Public entry that uses an empty condition document.
    setHoldTypeListOnHoldTypeResolve(oEnv, transactionId, YFCDocument.createDocument());
  }

  private void setHoldTypeListOnHoldTypeResolve(YFSContext oEnv, String transactionId,
      YFCDocument conditionDoc) {
    // Hold types configured to follow the holds resolved in this change are applied with the same
    // create-or-reactivate rules as the transaction holds.
    List resolvedHoldTypeList = getResolvedHoldTypeList(oEnv);
    List systemHoldTypeList =
        YCPHoldTypeUtils.getHoldTypeListOnHoldTypeResolve(oEnv, getDocument_Type(),
            getEnterprise_Code(), resolvedHoldTypeList, conditionDoc, null);
    List manualList = getShipmentHoldTypeList();
    Iterator itr = systemHoldTypeList.iterator();
    while (itr.hasNext()) {
      YFS_Hold_Type holdType = (YFS_Hold_Type) itr.next();
      YFS_Shipment_Hold_Type existingShipHoldType =
          YDMShipmentHoldTypeUtils.getCorrespondingShipmentHoldType(holdType, manualList);
      if (existingShipHoldType == null) {
        YFS_Shipment_Hold_Type shipHoldType =
            YDMShipmentHoldTypeUtils.convertHoldToShipmentHold(oEnv, this, holdType);
        shipHoldType.setTransaction_Id(transactionId);
        shipHoldType.setLast_Hold_Type_Date(oEnv.getDBDate());
        getShipmentHoldTypeList().add(shipHoldType);
        addShipmentHoldEvent(transactionId);
      } else {
        existingShipHoldType.setLast_Hold_Type_Date(oEnv.getDBDate());
        if (YFCCommon.equals(existingShipHoldType.getStatus(), "1300")) {
          existingShipHoldType.setStatus("1100");
          addShipmentHoldEvent(transactionId);
        }
        if (existingShipHoldType.hasAttributeChanged("", "Status")) {
          existingShipHoldType.setTransaction_Id(transactionId);
          addShipmentHoldEvent(transactionId);
        }
      }

    }

  }

  private List getResolvedHoldTypeList(YFSContext oEnv) {
    // Resolved here means status 1300 with a Status change in the current unit of work.
    List resolvedHoldTypeList = new ArrayList();
    List holdTypeList = getShipmentHoldTypeList();
    Iterator itr = holdTypeList.iterator();
    while (itr.hasNext()) {
      YFS_Shipment_Hold_Type oShipmentHoldType = (YFS_Shipment_Hold_Type) itr.next();
      if (YFCCommon.equals(oShipmentHoldType.getStatus(), "1300")
          && oShipmentHoldType.hasAttributeChanged("", "Status"))
        resolvedHoldTypeList.add(oShipmentHoldType.getHoldType());
    }
    return resolvedHoldTypeList;
  }

  @Override
  public void canShipmentBeProcessedForHoldType(YFSContext oEnv, String transactionId) {
    cat.debug("Inside canShipmentBeProcessedForHoldType  ");
    // Throws YDM80_0009 naming the first hold that prevents the transaction; otherwise returns
    // normally.
    List holdTypeList = checkHoldTypesForShipment(oEnv, transactionId);
    YFS_Shipment_Hold_Type holdType = null;
    if (holdTypeList != null && holdTypeList.size() > 0) {
      holdType = (YFS_Shipment_Hold_Type) holdTypeList.get(0);
    }
    if (holdType != null) {
      YFCException ex = new YFCException("YDM80_0009");
      ex.setAttribute("ShipmentKey", getShipment_Key());
      ex.setAttribute("ShipmentNo", getShipment_No());
      ex.setAttribute("ShipNode", getShipnode_Key());
      ex.setAttribute("OrderNo", getOrder_No());
      ex.setAttribute("EnterpriseCode", getEnterprise_Code());
      ex.setAttribute("TransactionId", transactionId);
      ex.setAttribute("HoldType", holdType.getHold_Type());
      throw ex;
    }
  }

  public List getEffectiveShipmentHoldTypeList(YFSContext oEnv) {
    // Returns the shipment hold records whose status is not 1300.
    List effHoldTypeList = new ArrayList();
    List holdTypeList = new ArrayList();
    holdTypeList = getShipmentHoldTypeList();
    Iterator oIter = holdTypeList.iterator();
    YFS_Shipment_Hold_Type oShipHoldType = null;
    while (oIter.hasNext()) {
      oShipHoldType = (YFS_Shipment_Hold_Type) (oIter.next());
      if (YFCObject.equals(oShipHoldType.getStatus(), "1300"))
        continue;
      effHoldTypeList.add(oShipHoldType);
    }
    return effHoldTypeList;
  }

  @Override
  public void performHoldTypeUpdates(YFSContext oEnv, String sTransactionId) {
    // Public entry that uses an empty condition document.
    performHoldTypeUpdates(oEnv, sTransactionId, YFCDocument.createDocument());
  }

  public void performHoldTypeUpdates(YFSContext oEnv, String sTransactionId,
      YFCDocument conditionDoc) {
    // The steps run in order: pipeline, condition document, transaction holds, modification and
    // resolve holds, hold flag, then persistence. When persistence wrote anything, Next_Alert_Ts
    // is reset to a fixed early timestamp.
    if (YFCObject.isVoid(getPipeline_Key())) {
      determinePipelineForShipment(oEnv);
    }
    loadConditionDocument(oEnv, conditionDoc);
    if (!YFCObject.isVoid(sTransactionId)) {
      setHoldTypesForTransaction(oEnv, sTransactionId, conditionDoc);
    }
    setHoldTypesForModifications(oEnv, sTransactionId, conditionDoc);
    cat.debug("Before setting hold on shipment....");
    setHoldFlag(oEnv);
    if (doShipmentHoldTypeUpdates(oEnv, sTransactionId)) {
      setNext_Alert_Ts(new YFCDate("19000101000000"));
    }
  }

  public void determinePipelineForShipment(YFSContext oEnv) {
    // Keeps an existing pipeline key. Otherwise it defaults a void document type to "0001" and
    // determines the pipeline from the process type and the shipment key data map.
    if (!YFCObject.isVoid(getPipeline_Key())) {
      return;
    }
    if (YFCObject.isVoid(getDocument_Type())) {
      setDocument_Type("0001");
    }
    Map oShipMap = getShipmentKeyDataMap();
    String sProcessTypeKey = YFSWorkFlowManager.getProcessTypeForDocumentType(oEnv,
        getDocument_Type(), "ORDER_DELIVERY");
    YFCDataBuf oBuf = new YFCDataBuf(oShipMap);
    String sPipelineKey = YFSWorkFlowManager.determinePipeline(oEnv, sProcessTypeKey, oBuf);
    setPipeline_Key(sPipelineKey);
  }

  @Override
  public void validateHoldTypeChanges(YFSContext oEnv) {
    // After checking that changed holds are configured, the HOLD_TYPE modification is validated
    // once if any hold is new or changed, using the transient override flag.
    validateHoldTypesForBeingConfigured(oEnv);
    List colHoldTypes = getShipmentHoldTypeList();
    Iterator iter = colHoldTypes.iterator();
    while (iter.hasNext()) {
      YFS_Shipment_Hold_Type oHoldType = (YFS_Shipment_Hold_Type) iter.next();
      if (oHoldType.isNewRecord() || oHoldType.hasChanged()) {
        YDMShipmentStatusModify.validateModification(oEnv, "HOLD_TYPE", this,
            (String) getAttribute("OverrideModificationRules"));
        break;
      }
    }
  }

  public void validateHoldTypesForBeingConfigured(YFSContext oEnv) {
    // Only new or changed holds are checked. One without a hold type definition throws YDM00166.
    List list = getShipmentHoldTypeList();
    Iterator itr = list.iterator();
    while (itr.hasNext()) {
      YFS_Shipment_Hold_Type oHoldType = (YFS_Shipment_Hold_Type) itr.next();
      if (!oHoldType.isNewRecord() && !oHoldType.hasChanged())
        continue;
      YFS_Hold_Type oHT = oHoldType.getHoldType();
      if (oHT == null) {
        YFCException ex = new YFCException("YDM00166");
        ex.setAttribute("EnterpriseCode", getEnterprise_Code());
        ex.setAttribute("ShipmentKey", getShipment_Key());
        ex.setAttribute("ShipNode", getShipnode_Key());
        ex.setAttribute("ShipmentNo", getShipment_No());
        ex.setAttribute("DocumentType", getDocument_Type());
        ex.setAttribute("HoldType", oHoldType.getHold_Type());
        throw ex;

      }
    }
  }

  public void logAudit(YFSContext ctx, String reasonText, String auditKey) {
    // The audit row repeats the current status as both old and new. It is inserted only when no
    // audit with that key exists yet, so several holds can share one key.
    YFS_Shipment_Status_Audit oStatusAudit = YFS_Shipment_Status_Audit.newInstance(ctx);
    oStatusAudit.setDBContext(ctx);
    oStatusAudit.setShipment_Key(getShipment_Key());
    oStatusAudit.setOld_Status(getStatus());
    oStatusAudit.setNew_Status(getStatus());
    oStatusAudit.setOld_Status_Date(getStatus_Date());
    oStatusAudit.setNew_Status_Date(getStatus_Date());
    oStatusAudit.setShipment_Status_Audit_Key(auditKey);
    if (reasonText != null)
      oStatusAudit.setReason_Text(reasonText);
    YFS_Shipment_Status_Audit oShipAuditNew =
        YFS_Shipment_Status_AuditDBHome.getInstance().selectWithPK(ctx, auditKey);
    // only insert when no audit with this key exists yet
    if (YFCObject.isVoid(oShipAuditNew)) {
      oStatusAudit.insert();
    }
  }

  public List getRequestLines() {
    // The shipment lines serve as the request lines.
    return getShipmentLineList();
  }

  @Override
  public void completePlannedTasksForShipment() {
    // Marks this shipment's open PICK planned tasks for the expected pick date as completed,
    // updating each task separately.
    YFSContext ctx = (YFSContext) getDBContext();
    YFCElement PlannedTaskElem =
        YFCDocument.createDocument("PlannedTask").getDocumentElement();
    PlannedTaskElem.setAttribute("EntityName", YFS_Shipment.getTableCode());
    PlannedTaskElem.setAttribute("EntityKey", getShipment_Key());
    PlannedTaskElem.setAttribute("PlannedDateType", "PICK");
    PlannedTaskElem.setAttribute("PlannedDate", getExpected_Pick_Date());
    PlannedTaskElem.setAttribute("Completed", "N");
    PLTQueryBuilder sWhereClause = getWhereClauseForPlannedTasks(PlannedTaskElem);
    List oPlannedTaskList =
        YFS_Planned_TaskDBHome.getInstance().listWithWhere(ctx, sWhereClause,
            Integer.MAX_VALUE);
    if (!YFCObject.isVoid(oPlannedTaskList) && oPlannedTaskList.size() > 0) {
      Iterator i = oPlannedTaskList.iterator();
      while (i.hasNext()) {
        YFS_Planned_Task oPlannedTask = (YFS_Planned_Task) i.next();
        oPlannedTask.setCompleted("Y");
        oPlannedTask.update();
      }
    }
  }

  PLTQueryBuilder getWhereClauseForPlannedTasks(YFCElement PlannedTaskElem) {
    PLTQueryBuilder bldr = new PLTQueryBuilder(false);
    bldr = YFS_Planned_TaskDBHome.getInstance().getWhereClausePS(PlannedTaskElem);
    bldr.appendWhereByDefault();
    return bldr;
  }

  public boolean isPlanned() {
    // Planned means an open planned task exists and a confirmed demand plan covers it. With no
    // open planned date it returns false without a second query.
    YFSContext ctx = (YFSContext) getDBContext();
    YTimestamp minPlannedDate = getMinimumPlannedDateForShipment(ctx);
    cat.debug("minPlannedDate : " + minPlannedDate);
    if (YFCObject.isVoid(minPlannedDate)) {
      return false;
    }
    PLTQueryBuilder sWhere = getWhereClauseForConfirmedDemandPlans(ctx, minPlannedDate);
    return (YFS_Confirm_Demand_PlanDBHome.getInstance().countWithWhere(ctx, sWhere) > 0);
  }

  PLTQueryBuilder getWhereClauseForConfirmedDemandPlans(YFSContext ctx, YTimestamp minPlannedDate) {
    PLTQueryBuilder bldr = new PLTQueryBuilder();
    // The node condition is added only when a ship node is set. Plans must be for dates on or
    // after the earliest open planned date and made at or after the shipment's creation.
    if (!YFCObject.isVoid(getShipnode_Key())) {
      bldr.appendString(YFS_Confirm_Demand_PlanDBHome.getInstance().getColumnName(
          "OrganizationCode"), "=", getShipnode_Key());
      bldr.appendAND();
    }
    bldr.appendYTimestamp(YFS_Confirm_Demand_PlanDBHome.getInstance().getColumnName(
        "PlannedForDate"), ">=", minPlannedDate);
    bldr.appendAND();
    bldr.appendYTimestamp(YFS_Confirm_Demand_PlanDBHome.getInstance().getColumnName(
        "PlannedOnTimestamp"), ">=", getCreatets());
    return bldr;
  }

  private YTimestamp getMinimumPlannedDateForShipment(YFSContext ctx) {
    // Runs a full SELECT for the earliest planned date of open tasks. No row or a null minimum
    // gives null; SQL failures are rethrown as YFCException.
    PLTQueryBuilder query = getWhereClauseForPlannedDate();
    YTimestamp minPlannedDate = null;
    Statement Stmnt = null;
    ResultSet oRS = null;
    try {
      Stmnt =
          YSCExecuteSqlUtil.getConnectionForEntity(ctx,
              YFS_Planned_TaskDBHome.getInstance()).createStatement();
      oRS = Stmnt.executeQuery(query.getReadableWhereClause(true));
      cat.verbose("Executing sql [" + query.getReadableWhereClause() + "]");
      if (oRS != null) {
        if (oRS.next()) {
          if (!YFCObject.isVoid(oRS.getString("MIN_PLANNED_DATE"))) {
            minPlannedDate = YTimestamp.newTimestamp(oRS.getString("MIN_PLANNED_DATE").trim());
          }
        }
      }
    } catch (SQLException sqlex) {
      YFCException.throwException(new YFCException(sqlex));
    } finally {
      try {
        if (oRS != null)
          oRS.close();
      } catch (SQLException se) {
        throw new YFCException(se);
      }
      YFSEntityDBHome.closeStatement(Stmnt);
    }
    return minPlannedDate;
  }

  PLTQueryBuilder getWhereClauseForPlannedDate() {
    // The builder starts without WHERE so the SELECT text can come first.
    PLTQueryBuilder bldr = new PLTQueryBuilder(false);
    bldr.append("SELECT MIN(PLANNED_DATE) AS MIN_PLANNED_DATE FROM YFS_PLANNED_TASK");
    bldr.appendWHERE();
    bldr.appendString("ENTITY_KEY", "=", getShipment_Key());
    bldr.appendAND();
    bldr.appendString("COMPLETED", "<>", "Y");
    return bldr;
  }

  public long getPlannedPickingMinutes() {
    // Sums required capacity, in hours, of open PICK planned tasks and converts to minutes,
    // truncating once. Example: 1.5 and 0.25 hours give 105.
    YFSContext ctx = (YFSContext) getDBContext();

    PLTQueryBuilder sWhere = getWhereClauseForPlannedTasks();
    List plannedTasks = YFS_Planned_TaskDBHome.getInstance().listWithWhere(ctx, sWhere,
        Integer.MAX_VALUE);
    double remainingHours = 0D;
    YFS_Planned_Task plannedTask = null;
    for (Iterator iter = plannedTasks.iterator(); iter.hasNext();) {
      plannedTask = (YFS_Planned_Task) iter.next();
      remainingHours = remainingHours + plannedTask.getRequired_Capacity();
    }
    return (long) (remainingHours * 60L);
  }

  PLTQueryBuilder getWhereClauseForPlannedTasks() {
    // Matches open PICK tasks planned for this shipment's table code and primary key.
    PLTQueryBuilder bldr = new PLTQueryBuilder();
    bldr.appendString("COMPLETED", "<>", "Y");
    bldr.appendAND();
    bldr.appendString("ENTITY_NAME", "=", getTableCode());
    bldr.appendAND();
    bldr.appendString("ENTITY_KEY", "=", getPrimaryKey());
    bldr.appendAND();
    bldr.appendString("PLANNED_DATE_TYPE", "=", "PICK");
    return bldr;
  }

  public YFCDate getRequestThresholdDate() {
    // The requested delivery date serves as the threshold date.
    return getRequested_Delivery_Date();
  }

  public Map getPlannedMinutes(String resourcePoolKey) {

    // Without an expected pick date it returns an empty map and caches nothing.
    if (getExpected_Pick_Date() == null) {
      return new HashMap();
    }

    // The result is cached in the PlannedMinutes attribute after the first call, so later calls
    // return it whatever resource pool key they pass.
    Map plannedMinutesByResourcePool = (Map) getAttribute("PlannedMinutes");

    if (plannedMinutesByResourcePool != null) {
      return plannedMinutesByResourcePool;
    } else {
      plannedMinutesByResourcePool = new HashMap();
    }

    YFSContext ctx = (YFSContext) getDBContext();

    PLTQueryBuilder sWhere = getWhereClauseForPTasks(resourcePoolKey);
    List plannedTasks = YFS_Planned_TaskDBHome.getInstance().listWithWhere(ctx, sWhere,
        Integer.MAX_VALUE);

    Long RPMinutes = null;
    long plannedMinutes = 0;
    YFS_Planned_Task plannedTask = null;
    for (Iterator iter = plannedTasks.iterator(); iter.hasNext();) {
      plannedTask = (YFS_Planned_Task) iter.next();
      RPMinutes = ((Long) (plannedMinutesByResourcePool.get(plannedTask.getResource_Pool_Key())));
      if (RPMinutes == null) {
        plannedMinutes = 0;
      } else {
        plannedMinutes = RPMinutes.longValue();
      }
      // Minutes are truncated per task before summing. Example: two tasks of 0.01 hours give 0
      // minutes, not 1.
      plannedMinutes = plannedMinutes + (long) (plannedTask.getRequired_Capacity() * 60D);
      plannedMinutesByResourcePool.put(plannedTask.getResource_Pool_Key(), new Long(
          plannedMinutes));
    }

    setAttribute("PlannedMinutes", plannedMinutesByResourcePool);

    return plannedMinutesByResourcePool;
  }
	PLTQueryBuilder getWhereClauseForPTasks(String resourcePoolKey) {
		// The PICK type condition is added only when expected pick and shipment dates fall on
		// different days. A resource pool condition is added only for a non-void key.
		PLTQueryBuilder bldr = new PLTQueryBuilder();
		bldr.appendString("COMPLETED", "<>", "Y");
		bldr.appendAND();
		bldr.appendString("ENTITY_NAME", "=", getTableCode());
		bldr.appendAND();
		bldr.appendString("ENTITY_KEY", "=", getPrimaryKey());
		if (this.getExpected_Pick_Date().diffDays(this.getExpected_Shipment_Date()) != 0) {

		    bldr.appendAND();
		    bldr.appendString("PLANNED_DATE_TYPE", "=", "PICK");

		}
		if (!isVoid(resourcePoolKey)) {
			bldr.appendAND();
			bldr.appendString("RESOURCE_POOL_KEY", "=", resourcePoolKey);
		}
		return bldr;
	}




	/**
	 * Set once the receipt lines are loaded and never reset, so the list is read from the database
	 * only once per instance.
	 */
	private boolean ReceiptLinesForShipmentLoaded = false;




	private List receiptLinesForShipment = new ArrayList();
	public List getReceiptLinesForShipment()
	{
		// Loads receipt lines of every receipt header tied to this shipment, ordered by shipment
		// line key.
		if( !ReceiptLinesForShipmentLoaded )
		{
			loadReceiptLinesForShipment();
		}
		return receiptLinesForShipment;
	}

	private void setReceiptLinesForShipment( List receiptLinesForShipment	)
	{
		this.receiptLinesForShipment = receiptLinesForShipment;
	}

	private void loadReceiptLinesForShipment()
	{
		cat.verbose( "Loading all the receipt lines for Shipment " + this.getShipment_No() );

		YFSContext ctx = (YFSContext)getDBContext();

		YFCEntityDBHome aDBHome = YFS_Receipt_LineDBHome.getInstance();

		PLTQueryBuilder sWhereClause = getWhereClauseForReceiptLineList();

		String orderBy = " ORDER BY SHIPMENT_LINE_KEY ";

		List oReceiptLineList = new ArrayList();

		aDBHome.listWithWhere(ctx, sWhereClause, orderBy, oReceiptLineList, Integer.MAX_VALUE);
		setReceiptLinesForShipment(oReceiptLineList);

		ReceiptLinesForShipmentLoaded = true;
	}


	/**
	 * Matches receipt lines whose receipt header carries this shipment's key.
	 */
	PLTQueryBuilder getWhereClauseForReceiptLineList() {
		PLTQueryBuilder bldr = new PLTQueryBuilder();
		bldr.append("RECEIPT_HEADER_KEY IN (");
		bldr.append(" SELECT RECEIPT_HEADER_KEY FROM YFS_RECEIPT_HEADER WHERE ");
		bldr.appendString("SHIPMENT_KEY", "=", getShipment_Key());
		bldr.appendCloseParenthesis();
		return bldr;
	}
	public boolean isDomesticShipment()
	{
		//To check if ship node and ship to address are in same country
		String sShipNodeCountry = getShipNodeCountry();
		String sShipToCountry = getShipToCountry();
		return YDMSCACUtils.isDomesticShipment((YFSContext)getDBContext(), sShipNodeCountry,sShipToCountry);

	}
	private String getShipNodeCountry()
	{
		// An empty string when there is no ship node.
		String sShipNodeCountry = "";
		if(!isVoid(getShipnode_Key()))
		{
			sShipNodeCountry = YDMSCACUtils.getShipNodeCountry((YFSContext)getDBContext(),getShipnode_Key());
		}
		return sShipNodeCountry;
	}
	private String getShipToCountry()
	{
		// An empty string when there is no ship-to address or it has no key.
		String sShipToCountry = "";
		YFS_Person_Info oShipTo = getShip_To_Address();
		if(oShipTo!=null&&!isVoid(oShipTo.getPrimaryKey()))
		{
			sShipToCountry = YDMSCACUtils.getCountryAddress((YFSContext)getDBContext(),this.getTableName(),oShipTo.getPrimaryKey());
		}
		return sShipToCountry;
	}
	public boolean isITNCaptureRequired()
	{
		// Example: ship node country US, no ITN number and a ship-to in another country gives
		// true; missing any of the three gives false.
		boolean bCaptureITNNo=false;
		String sShipNodeCountry = getShipNodeCountry();
		String sShipToCountry = getShipToCountry();
		// Condition 1
		bCaptureITNNo = YFCObject.equals(sShipNodeCountry,"US");
		//ITN is required if Ship from Location is in United States(US)  {Condition 1}
		// And ITN is empty  {Condition 2}
		bCaptureITNNo = bCaptureITNNo && YFCObject.isVoid(getITN_No());
		// And Ship from Location and Ship To Location are not in same country   {Condition 3}
		bCaptureITNNo = bCaptureITNNo &&!YDMSCACUtils.isDomesticShipment((YFSContext)getDBContext(),sShipNodeCountry,sShipToCountry);
        cat.debug("IsITNCaptureRequired : "+bCaptureITNNo);
		return bCaptureITNNo;
	}



	public void update() {
        // Runs the registered extensions before saving and recalculates unplaced quantity before
        // the base update. Afterwards it raises queued hold events, then caches the shipment as
        // locked.
        YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
        YDMShipmentStruct struct = new YDMShipmentStruct();
        struct.setShipment(this);
        epr.invokeExtensions((YFSContext)getDBContext(), "com.pelmevel.ydm.ep.checkShipmentWavingBeforeUpdateShipment",struct);
		updateUnplaced_Quantity();

		super.update();
		String sRaiseEventForShipment = (String)getAttribute("HoldTypeEventRaiseRequired");
		// Events are raised unless HoldTypeEventRaiseRequired holds a value other than "Y". When
		// they are not raised, the queued events are kept for a later update.
		if (isVoid(sRaiseEventForShipment) || (!isVoid(sRaiseEventForShipment) && YFCObject.equals(sRaiseEventForShipment, "Y"))) {
			Set shipmentHoldEvents = getShipmentHoldEvents();
			if (!isVoid(shipmentHoldEvents)) {
				Iterator oIter = shipmentHoldEvents.iterator();
				while (oIter.hasNext()) {
					String sTranId = (String) oIter.next();
					raiseHoldTypeEvents((YFSContext) getDBContext(), sTranId);
				}
			}
			setShipmentHoldEvents(null);
		}


		
		this.addToCache(true);		
	}

	static{
		// Runs after every static field above has been initialized. It fills the protected set,
		// then custom = all names − system − protected, and modifiable = all names − protected +
		// Action.
		oSystemAttrModTypeMap.put("ITNNo", "CHANGE_ITNNO");
		colProtectedAttrs.add("ShipmentKey");
		colProtectedAttrs.add("ShipNode");
		colProtectedAttrs.add("HasOtherShipments");
		colProtectedAttrs.add("ParentShipmentKey");
		colProtectedAttrs.add("Status");
		colProtectedAttrs.add("DeliveryPlanKey");
		colProtectedAttrs.add("ShipmentNo");
		colProtectedAttrs.add("PipelineKey");
		colProtectedAttrs.add("ShipmentPlannedFlag");
		colProtectedAttrs.add("ShipmentClosedFlag");
		colProtectedAttrs.add("SellerOrganizationCode");
		colProtectedAttrs.add("BuyerOrganizationCode");
		colProtectedAttrs.add("EnterpriseCode");
		colProtectedAttrs.add("DocumentType");
		colProtectedAttrs.add("StatusDate");
		colProtectedAttrs.add("ShipmentType");
		colProtectedAttrs.add("ShipmentConfirmUpdatesDone");
		colProtectedAttrs.add("ShipmentDeliverUpdatesDone");
		colProtectedAttrs.add("ShipmentContainerizedFlag");
		colProtectedAttrs.add("ManifestKey");
		colProtectedAttrs.add("CarrierType");
		colProtectedAttrs.add("Action");
		colProtectedAttrs.add("AssociationAction");
		colProtectedAttrs.add("InvoiceComplete");
		colProtectedAttrs.add("Createts");
		colProtectedAttrs.add("Modifyts");
		colProtectedAttrs.add("Createuserid");
		colProtectedAttrs.add("Modifyuserid");
		colProtectedAttrs.add("Createprogid");
		colProtectedAttrs.add("Modifyprogid");
		colProtectedAttrs.add("Lockid");
		// Copies the system map's keys at this point, so keys added to the map later are not
		// reflected.
		colSystemModificationAttrs = new ArrayList(oSystemAttrModTypeMap.keySet());
		colCustomModificationAttrs.removeAll(colSystemModificationAttrs);
		colCustomModificationAttrs.removeAll(colProtectedAttrs);
		colModifiableAttrs.removeAll(colProtectedAttrs);
		// Action is protected but added back so callers can still pass an action.
		colModifiableAttrs.add("Action");

	}


    public Set getShipmentHoldEvents() {
		// Created on first access so callers never get null.
		if (shipmentHoldEventSet == null) {
			shipmentHoldEventSet = new HashSet();
		}
		return shipmentHoldEventSet;
	}

	/**
	 * Transaction IDs whose hold changes still need events; update() consumes and clears it.
	 */
	private Set shipmentHoldEventSet = null;

	public void setShipmentHoldEvents(Set x) {
		 shipmentHoldEventSet = x;
	}
	public void addShipmentHoldEvent(String sTransactionId) {
		// Each transaction ID is kept once however often it is added.
		if (shipmentHoldEventSet == null) {
			shipmentHoldEventSet = new HashSet();
		}
		shipmentHoldEventSet.add(sTransactionId);
	}
    
    
    /**
     * Returns the actual pick date as determined by the registered
     * "afterShipmentPick" extensions.
     */
    public YTimestamp getActual_Pick_Date() {
        // Passes this shipment to the registered extensions and returns the pick date they leave
        // in the struct.
        YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
        YDMShipmentPickDateStruct struct = new YDMShipmentPickDateStruct();
        struct.setShipment(this);
        YFSContext oCtx = (YFSContext)getDBContext();
        epr.invokeExtensions(oCtx,"com.pelmevel.ydm.ep.afterShipmentPick",struct);
        return struct.getShipmentPickDate();
    }


	   public boolean isBBNConsolidationReqd()
	   {

		   //Determine if Break Bulk Node is empty
		   if(isVoid( this.getBreak_Bulk_Node()))
				     return false;

		   //Determine if Break Bulk Load Key is empty

		   if(!isVoid( this.getBreakBulkLoadKey()))
			     return false;

		   //Determine if BBN Min Weight and Min Volume are both zero

		   if(getBBN_Min_Weight()==0.0 &&  getBBN_Min_Volume()==0.0 )
			     return false;

		   //Determine if Routing Source is 01

		   if(!equals(this.getRouting_Source(),"01"))
			     return false;



		   //Determine if Routing Guide Maintained is 01

		   if(!equals(this.getRouting_Guide_Maintained(),"01"))
			     return false;

		   //Determine if Carrier Type is of PARCEL (Carrier Type : PARCEL)
		   if(!equals(this.getCarrier_Type(),"PARCEL"))
			     return false;


		   //Determine if Manifest is Null
		   if(!isVoid(this.getManifest()))
			     return false;

		    //Determine if shipment is outbound
		    if(!isOutbound())
			     return false;

		    //Determine if Freight is Bill to Shipper
		    if(!chargesPaidByShipper())
			     return false;

		   return true;



	   }
 	   
	   public String getBreakBulkLoadKey(){

	         // Returns the origin load's key when that load is a break bulk load, otherwise an
	         // empty string.
	         String sBreakBulkLoadKey = "";
		     YFS_Load oLoad = getOrigin_Load();
	         if(!isVoid(oLoad)){
	        	 String sIsBreakBulkLoad = oLoad.getIs_Break_Bulk_Load();
	        	 if(equals(sIsBreakBulkLoad,"Y"))
				     sBreakBulkLoadKey = oLoad.getLoad_Key();
	          }

             return sBreakBulkLoadKey;
       }


   private String isShipmentGoingToBBN(){

 		// "Y" when the shipment sits on a break bulk load, otherwise "N".
 		String sBreakBulkLoadKey = getBreakBulkLoadKey();
 		if(isVoid(sBreakBulkLoadKey))
 		  return "N";
 		else
             return "Y";
 	}


	public YFS_Ship_Node getBreakBulkShipNode(){
	   // Loads the ship node named by Break_Bulk_Node on each call, without caching.
	   String sBreakBulkNode =this.getBreak_Bulk_Node();
	   YFS_Ship_Node oShipNode = YFS_Ship_NodeDBHome.getInstance().selectWithPK((YFSContext)getDBContext(),sBreakBulkNode);
	   return oShipNode;
	 }

	  /*
	   * 	Determines whether the freight terms of this shipment
	   *	have their charges paid by the shipper.
	   *
	   */

	private boolean chargesPaidByShipper(){
	    // True only when the freight terms record has charges paid by SHIPPER.
	    PLTQueryBuilder sFreightTermsWhereClause = getWhereClauseForFreight();

		YFS_Freight_Terms oFrgTer = YFS_Freight_TermsDBHome.getInstance().selectWithWhere((YFSContext)getDBContext(),sFreightTermsWhereClause);
	   if(!isVoid(oFrgTer)){
		   if(!isVoid(oFrgTer.getCharges_Paid_By()) && equals(oFrgTer.getCharges_Paid_By(),"SHIPPER"))
			   return true;
		}
		   return false;
	}

	PLTQueryBuilder getWhereClauseForFreight() {
		// Matches freight terms by enterprise and freight terms code.
		PLTQueryBuilder bldr = new PLTQueryBuilder();
		bldr.appendString("ENTERPRISE_CODE", "=", getEnterprise_Code());
		bldr.appendAND();
		bldr.appendString("FREIGHT_TERMS", "=", getFreight_Terms());
		return bldr;
	}
	public void manifestShipment(YFSContext oEnv){
		// Manifests each outermost or LOAD-group container that has no manifest key and no
		// manifested direct child. The container's pack station is passed as the printer
		// workstation.
		List oOutermostContainerList = getOuterMostContainersForShipmentGoingToBBN();
		Iterator i = oOutermostContainerList.iterator();
		while(i.hasNext()){
			YFS_Shipment_Container oContainer =(YFS_Shipment_Container)i.next();
			if(isVoid(oContainer.getManifest_Key()) && !isAnyChildContainerManifested(oContainer)){
				YFCDocument inDoc;
				YFCElement inElem;
				cat.debug("Container being manifested : "+oContainer.getShipment_Container_Key());
				inDoc = YFCDocument.createDocument("Container");
				inElem = inDoc.getDocumentElement();
				inElem.setAttribute("ShipmentContainerKey", oContainer.getShipment_Container_Key());
				YFCElement inPrinterPreElem = inElem.createChild("PrinterPreference");
				inPrinterPreElem.setAttribute("WorkStationId",oContainer.getPackStation());
				(new YDMAddContainerToManifest()).addContainerToManifest(oEnv, inDoc);
			}
		}


	}
	private List getOuterMostContainersForShipmentGoingToBBN(){
		// Like getOuterMostShipmentContainers but accepts LOAD instead of INVENTORY as the parent
		// group.
		List oContainerList =this.getContainerList();
		List oOuterMostShipmentContainerList = new ArrayList();
		for(int i =0;i<oContainerList.size();i++){
			YFS_Shipment_Container oShipmentContainer = (YFS_Shipment_Container)oContainerList.get(i);
			if(oShipmentContainer.isOuterMostContainer() || equals(oShipmentContainer.getParent_Container_Group(),"LOAD"))
				oOuterMostShipmentContainerList.add(oShipmentContainer);

		}
		return oOuterMostShipmentContainerList;
	}
 public String isShipmentLevelIntegration(){
	 // Returns the SCAC-and-service record's shipment-level integration flag, or an empty string
	 // when there is no record.
	 String sIsShipmentLevelIntg ="";
	 YFS_SCAC_And_Service oScacAndService = YSCFactory.getInstance().getScacFactory().getScacAndServiceRecord((YFSContext)getDBContext(),getScac(),getCarrier_Service_Code());
	 if(!isVoid(oScacAndService))
	  sIsShipmentLevelIntg = oScacAndService.getIs_Shipment_Level_Intg_Reqd();

	 return sIsShipmentLevelIntg;
 }
 public List getPrintedContainerList(){
	 // Queries containers fresh by shipment key and keeps those with a tracking number.
	 List oPrintedContainerList = new ArrayList();
	 PLTQueryBuilder sWhereClause =getWhereClauseForContainerList();
	 List oContainerList = YFS_Shipment_ContainerDBHome.getInstance().listWithWhere((YFSContext)getDBContext(),sWhereClause, Integer.MAX_VALUE);
	 Iterator i = oContainerList.iterator();
	 while(i.hasNext()){
		 YFS_Shipment_Container oContainer =(YFS_Shipment_Container)i.next();
		 if(!isVoid(oContainer.getTracking_No()))
			 oPrintedContainerList.add(oContainer);
	 }
	return oPrintedContainerList;
 }
 PLTQueryBuilder getWhereClauseForContainerList() {
	// Matches containers by this shipment's key.
	PLTQueryBuilder bldr = new PLTQueryBuilder();
	bldr.appendString("SHIPMENT_KEY", "=", getShipment_Key());
	return bldr;
}
    

    private String areAllContainersPrinted() {
        // "Y" only when every outermost container has a tracking number. No outermost containers
        // gives "N".
        List oOuterMostContainerList = getOuterMostShipmentContainers();
        if (!isVoid(oOuterMostContainerList)) {
     	   Iterator i = oOuterMostContainerList.iterator();
     	   while(i.hasNext()) {
     		   YFS_Shipment_Container oContainer =(YFS_Shipment_Container)i.next();
     		   if(isVoid(oContainer.getTracking_No()))
     			   return "N";
     	   }
     	   return "Y";
        }
        return "N";
    }
    
	public List getAllowedTransactions()
	{
		// Delegates to the pipeline utility created in the constructor.
		return _pipelineUtil.getAllowedTransactions();
	}

	public List getPerformableActivities()
	{
		return _pipelineUtil.getPerformableActivities();
	}
	
   public List getCurrentHolds() {
		// Current holds are the active shipment hold records.
		return getEffectiveShipmentHoldTypeList((YFSContext)getDBContext());
	}
   
    private boolean isAnyChildContainerManifested(YFS_Shipment_Container oContainer) {
    	// Checks direct children only, not deeper levels.
    	List oChildContainerList = oContainer.getChildContainerList();
    	if (!isVoid(oChildContainerList)) {
    		Iterator i = oChildContainerList.iterator();
    		while(i.hasNext()) {
    			YFS_Shipment_Container oChildContainer =(YFS_Shipment_Container)i.next();
    			if(!isVoid(oChildContainer.getManifest_Key()))
    				return true;
    		}
    	}
    	return false;
    }	
    
    public boolean isWaveCreationInProgress() {
		// Plain flag set and read by callers.
		return waveCreationInProgress;
	}
	public void setWaveCreationInProgress(boolean waveCreationInProgress) {
		this.waveCreationInProgress = waveCreationInProgress;
	}
	/**
	 * An attribute is audited only when the modification type mapped to it is configured for
	 * auditing.
	 */
	public boolean isPropertyNameAuditRequired( String sPropertyName)
	{
	    // Determine the modification type for the given attribute name
	    String sModType = YCPStatusModification.getModTypeForAttrName( (YFSContext)getDBContext(), sPropertyName, "SHIPMENT", getDocument_Type(), "ORDER_DELIVERY" );

	    // Check if that modification type is required for auditing - only then consider it for auditing
		return YCPStatusModification.isModTypeAuditRequired( (YFSContext)getDBContext(), sModType, "SHIPMENT", getDocument_Type(), "ORDER_DELIVERY");
	}
	public Set getChangedAttributesForAudit(String checkPointID){
		// Works on a copy of the base set. Housekeeping fields are set aside and other attributes
		// that do not need auditing are dropped. Example: if only a housekeeping field and a
		// non-audited field changed, the result is empty.
		Set setReturn = new HashSet(super.getChangedAttributesForAudit(checkPointID));
		Iterator iter = setReturn.iterator();
		List listHouseKeeping = new ArrayList();
		while (iter.hasNext()) {
	        String sAttr = (String) iter.next();
	        if (isHouseKeepingField(sAttr)) {
	        	listHouseKeeping.add(sAttr);
	        	iter.remove();
	        }
	        else if (!isPropertyNameAuditRequired(sAttr))
	        	iter.remove();
		}
		// Housekeeping fields are only reported along with at least one audited change
		if (setReturn.size() > 0) {
			setReturn.addAll(listHouseKeeping);
		}
		return setReturn;
	}

	public int getNumberOfLines() {
		// Counting lines loads the line list.
		return getShipmentLineList().size();
	}

	/**
	 * The order numbers of the shipment's lines, each once, in line order.
	 */
	public List<String> getOrderNoList() {
		// Keeps the first occurrence of each non-void order number in line order. Example: lines
		// for orders A, B, A give [A, B].
		List<String> oOrderNoList = new ArrayList<String>();
		for (Iterator i = getShipmentLineList().iterator(); i.hasNext();) {
			String sOrderNo = ((YFS_Shipment_Line) i.next()).getOrder_No();
			if (!YFCObject.isVoid(sOrderNo) && !oOrderNoList.contains(sOrderNo)) {
				oOrderNoList.add(sOrderNo);
			}
		}
		return oOrderNoList;
	}
}
