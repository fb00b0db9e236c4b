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

/**
 * Shipment implementation: reading shipment XML, lazy loading of the ship-to, ship-from,
 * ship node and receiving node records, UOM lookups for the ship node, building the
 * shipment XML with receipt line data, and billing information.
 */
public class YFS_ShipmentImpl extends YFS_Shipment implements YFSAPILiterals,YDMAPILiterals,YFSConsts,YFSErrors,YFSRulesDefn,YFSStatusDefns,YFSTransactionEvents,YFCProcessTypes,YCPAttrModHelper,YCPStatusBase{

	private boolean bActualFreightChargePassed = false;
    private boolean bTotalWeightPassed = false;
    private String sReasonCode = "";
    private String sReasonText = "";
    private YFS_Ship_Node oShipNode = null;
    private YFS_Ship_Node _oReceivingNode = null;
    private YFS_Person_Info oShipTo = null;
    private YFS_Person_Info oShipFrom = null;
	private String sStationId = "";
	private String _sStationType = "";
	private String sStationLocation = "";
    private String sWaveNo = "";
    private String sOldWaveNo = "";
    private boolean bCanShipmentConsolidateToLoad = true;
    private boolean bIsToAddressKeySet = false;
    private boolean waveCreationInProgress = false;

	String sAllowValue;

	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_ShipmentImpl.class);

    private static int constructMapForLineSize = 20;
	private Map oShipmentLineKeyMap = null;
	private Map oShipmentLineNoMap = null;
	YDMRoutingUtils oRtUtils = new YDMRoutingUtils();
	YDMRoutableHelper oRtHelper = new YDMRoutableHelperImpl(this);
	YDMRoutingGuideManager oRoutingManager = new YDMRoutingGuideManager();
    
	private YCPPipelinedEntity _pipelineUtil = null;
	
    public YFS_ShipmentImpl(){
    	_pipelineUtil = new YCPPipelinedEntityImpl(this);
    }

	@Override
	public YFS_Shipment readXML(YFCElement e) {

        // A new record gets every date defaulted even when the attribute is absent; an existing
        // record only has dates defaulted that appear in the input, so a partial update leaves
        // other stored dates alone.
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
        
		// These flags record only that the attribute was present in the input, even with a blank
		// value, and nothing in this class sets them back to false.
		if (e.hasAttribute("ActualFreightCharge"))
            bActualFreightChargePassed = true;
		if (e.hasAttribute("TotalWeight"))
			bTotalWeightPassed = true;
        
		// OrderInvoiceList is kept as an attribute and removed from the caller's element before
		// super.readXML, so the generic reader never sees that child.
		if (e != null && e.getChildElement("OrderInvoiceList") != null){
			setAttribute( "OrderInvoiceList", e.getChildElement("OrderInvoiceList") );
			e.removeChild(e.getChildElement("OrderInvoiceList"));
		}
		
        YFS_Shipment oShipment = super.readXML(e);

        // Reason code and text come from the ShipmentStatusAudit child first; each falls back to
        // the root attribute of the same name on its own when the audit value is void.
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
        setLineKeysAndProcessBundleComponents();

        return oShipment;
    }
	
	/**
	 * The ship-to record is cached after the first load and reloaded only when bRefresh is true; a
	 * null result stays null, so the next call queries again.
	 */
	public void readShipTo(YFSContext oEnv, boolean bRefresh) throws YFCException{
		if(bRefresh || oShipTo == null)
			oShipTo = YSCFactory.getInstance().getPersonInfo(oEnv,getTo_Address_Key(),getTableCode());
	}

	public YFS_Person_Info getShipTo(YFSContext oEnv,boolean bRefresh) throws YFCException{
		readShipTo(oEnv, bRefresh);
		return oShipTo;
	}

	/**
	 * Same caching rule as readShipTo, for the ship-from address.
	 */
	public void readShipFrom(YFSContext oEnv, boolean bRefresh) throws YFCException{
		if (bRefresh || oShipFrom == null)
			oShipFrom = YSCFactory.getInstance().getPersonInfo(oEnv, getFrom_Address_Key(),getTableCode());
	}

	public YFS_Person_Info getShipFrom(YFSContext oEnv,
	                                   boolean bRefresh) throws YFCException {
	    readShipFrom(oEnv, bRefresh);
	    return oShipFrom;
	}

	/**
	 * Same caching rule as readShipTo, keyed by the shipment's ship node key.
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
	 * Same caching rule, keyed by the receiving node.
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
		if(oNode == null){
			readReceivingNode(oEnv,false);
			oNode = _oReceivingNode;
		}
		
		oLocale = YFCObject.isVoid(oNode) ? null : YFCLocale.getYFCLocale(oNode.getLocalecode());
		if(oLocale != null && !YFCObject.isVoid(oLocale.getWeightUOM()))
			return oLocale.getWeightUOM();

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
		// BillingInformation is built only when the template asks for it, using this record's
		// database context.
		if(template != null && !YFCObject.isVoid(template.getChildElement("BillingInformation"))){
			YFSContext oEnv = (YFSContext)getDBContext();
			fillBillingInformationXML(oEnv, root, template);
		}
		if(template != null)
		{
			// Each direction flag is written only when the template names that attribute.
			if(template.hasAttribute("IsInboundShipment"))
				root.setAttribute("IsInboundShipment", isInbound());
			if(template.hasAttribute("IsOutboundShipment"))
				root.setAttribute("IsOutboundShipment", isOutbound());
			if(template.hasAttribute("IsTransferShipment"))
				root.setAttribute("IsTransferShipment", isTransfer());
		}
		
		if(template != null && !YFCObject.isVoid(template.getChildElement("ShipmentLines"))
		){
			YFCElement elemShipmentLinesTemplate = template.getChildElement("ShipmentLines");
			YFCElement elemShipmentLineTemplate = elemShipmentLinesTemplate.getChildElement("ShipmentLine");
			if(cat.isDebugEnabled() == true)
			cat.debug("ShipmentLines element: "+elemShipmentLinesTemplate.toString());
			// The receipt query runs only when the ShipmentLine template asks for
			// ReceivedQuantity; other ShipmentLine attributes alone do not trigger it.
			if(!YFCObject.isVoid(elemShipmentLineTemplate)
				&& elemShipmentLineTemplate.hasAttribute("ReceivedQuantity")){
				java.sql.ResultSet oRS = null;
				YFCElement elRline = root.getChildElement("ShipmentLines", true);

				// Column positions fix the indexes read in the loop below: 1 enterprise key, 2
				// item, 3 product class, 4 UOM, 5 summed quantity, 6 order no, 7 prime line no, 8
				// order line key. Two receipt lines of 3 and 2 for the same item and order line
				// come back as one row with 5.
				StringBuffer sQuery = new StringBuffer("SELECT ENTERPRISE_KEY, ITEM_ID, PRODUCT_CLASS, UOM, SUM(QUANTITY), ORDER_NO, PRIME_LINE_NO, ORDER_LINE_KEY FROM YFS_RECEIPT_LINE ");

				PLTQueryBuilder bldr = getWhereClause();
				sQuery = sQuery.append((bldr.getReadableWhereClause(true)));
				java.sql.Statement Stmnt = null;
				try{
					YFSContext oEnv = (YFSContext)getDBContext();
					Stmnt = YSCExecuteSqlUtil.getConnectionForEntity(oEnv, YFS_Receipt_LineDBHome.getInstance()).createStatement();
					oRS = Stmnt.executeQuery(sQuery.toString());
					cat.sqldebug("Executing sql ["+sQuery.toString()+"]");
					// Each grouped row is appended as an extra ShipmentLine. Quantity is written
					// as 0 and ShipmentSubLineNo as "0", so only ReceivedQuantity carries the
					// summed receipt amount.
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

						if(elemShipmentLineTemplate.hasAttribute("UnitOfMeasure"))
							elRecLineChild.setAttribute("UnitOfMeasure", oRS.getString(4));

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
					// SQL errors are rethrown wrapped in a YFCException.
					YFCException.throwException(new YFCException(sqlex));
				} finally{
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
		// This runs last, so it sees the billing and receipt line elements added above.
		return massageStandardGetXML(doc, root, template);
	}
	
	PLTQueryBuilder getWhereClause(){

		PLTQueryBuilder bldr = new PLTQueryBuilder();

		// Only receipt lines with a blank SHIPMENT_LINE_KEY and a non-blank ITEM_ID are counted; a
		// single space is the blank value compared against.
		bldr.appendString("SHIPMENT_LINE_KEY", "=", " ");
		bldr.appendAND();
		bldr.appendString("ITEM_ID", "<>", " ");
		bldr.appendAND();
		// Receipt lines are limited to receipt headers that belong to this shipment's key.
		bldr.append("YFS_RECEIPT_LINE.RECEIPT_HEADER_KEY IN ");
		bldr.append("(SELECT YFS_RECEIPT_HEADER.RECEIPT_HEADER_KEY FROM YFS_RECEIPT_HEADER WHERE ");
		bldr.appendString("YFS_RECEIPT_HEADER.SHIPMENT_KEY", "=", this.getShipment_Key());
		bldr.appendCloseParenthesis();

		// The GROUP BY list must match the non-aggregated columns of the SELECT in getXML, or the
		// database rejects the query; a column added there must be added here too.
		bldr.appendGroupBy("ENTERPRISE_KEY, ITEM_ID, PRODUCT_CLASS, UOM, ORDER_NO, PRIME_LINE_NO, ORDER_LINE_KEY ");

		return bldr;
	}	
	
	/**
	 * Returns an empty string when the item id is void or no item is found; only the item id is
	 * trimmed before the lookup.
	 */
	public String getItemDescription(String sEnterpriseCode, String sItemId, String sProductClass, String sUnitOfMeasure){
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
	
	/**
	 * If no freight terms row matches, an empty BillingInformation element is still added. When
	 * charges are paid by BUYER, the type is COLLECT and the customer carrier account is used when
	 * set; otherwise loadScacEx decides, and any result other than THIRDPARTY becomes COLLECT. Any
	 * other payer, including none, gives SHIPPER with PREPAID unless loadScacEx chose THIRDPARTY.
	 */
	private void fillBillingInformationXML(YFSContext oEnv, YFCElement root, YFCElement template) {
		
		PLTQueryBuilder sFreightTermsWhereClause = getWhereClauseForFreightTerms();
		YFS_Freight_Terms oFrgTer =  YFS_Freight_TermsDBHome.getInstance().selectWithWhere(oEnv, sFreightTermsWhereClause);
		
		YFCElement eBillingInfo = root.createChild("BillingInformation");
		if(!YFCObject.isVoid(oFrgTer)){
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
				loadScacEx(oEnv, eBillingInfo, false);
				eBillingInfo.setAttribute("ChargesPaidBy", "SHIPPER");
				
				if(!YFCObject.equals(eBillingInfo.getAttribute("ShipmentChargeType"), "THIRDPARTY"))
					eBillingInfo.setAttribute("ShipmentChargeType", "PREPAID");
				
			}
		}
		
	}

	/**
	 * Freight terms are matched on this shipment's enterprise code and freight terms code.
	 */
	PLTQueryBuilder getWhereClauseForFreightTerms(){
		
		PLTQueryBuilder bldr = new PLTQueryBuilder();
		bldr.appendString("ENTERPRISE_CODE", "=", this.getEnterprise_Code());
		bldr.appendAND();
		bldr.appendString("FREIGHT_TERMS", "=", this.getFreight_Terms());
		
		return bldr;
	}
}
