package com.pelmevel.omp.customdb;
import com.pelmevel.omp.business.YFSEnterpriseCurrencyPriceCalculator;
import com.pelmevel.omp.business.YFS_AdditionalAddress_struct;
import com.pelmevel.omp.business.order.YFSTransitTimeCalculationInterface;
import com.pelmevel.omp.business.order.manage.YFSManageOrderUtils;
import com.pelmevel.omp.business.pricing.YFSPrice;
import com.pelmevel.omp.util.OMPErrors;
import com.pelmevel.shared.dbclasses.YFS_Status_Inv_SelectionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Status_Inventory_TypesDBHome;
import com.pelmevel.shared.dbi.YFS_Document_Params;
import com.pelmevel.shared.dbi.YFS_Entity_Address;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Status_Inv_Selection;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.omp.YFSHeaderPriceSummary;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.util.YFCProcessTypes;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.wf.server.YCPAttrModHelper;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.ycp.wf.util.YCPWorkFlowConsts;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCAuditor;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSExtnHeaderTaxCalculationInputStruct;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Order header behaviour: price summaries, the tax user exit input, audit values, inventory,
 * reservation and payment decisions, and the transaction id for each fulfillment step. Price
 * summary, additional addresses, status inventory types and payment org are cached per instance.
 */
public class YFS_Order_HeaderImpl extends YFS_Order_Header implements       
                                        YFSAPILiterals, 
                                        YFSConsts,
                                        YFSErrors,
                                        YFSRulesDefn, 
                                        YFSStatusDefns, 
                                        YFSTransactionEvents, 
                                        YFCProcessTypes,
                                        YCPAttrModHelper, 
                                        YFSTransitTimeCalculationInterface,                     
                                        YCPWorkFlowConsts,
                                        OMPLiterals,
                                        OMPConstants,
                                        OMPErrors {

    private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Order_Header.class);
	static Map<String, String> keyFieldsMap = new HashMap<String,String>();
    private List colAddtnlAddr_st = null;
    private List colStatusInventoryTypes = null; 
    public YFSHeaderPriceSummary oHeaderPriceSummary = null;

    private YFS_Organization orgPaymentConfig;

    @Override
    public YFSHeaderPriceSummary getPriceDataForOrderAndLines(YFSContext oEnv, boolean bRefresh,
            YFCElement templateRootNode)
    {
        // The header summary is recomputed only when none is cached or a refresh is asked for. The
        // line summary list below is rebuilt on every call, so repeated calls never collect
        // duplicate line entries.
        if (oHeaderPriceSummary == null || bRefresh) {
            oHeaderPriceSummary = getHeaderPriceData(oEnv, bRefresh);
        }

        oHeaderPriceSummary.colLineSummary = new ArrayList();

        List colOrderLine = getOrderLineList();
        oHeaderPriceSummary.colLineCharges = getLineCharges(oEnv, bRefresh);
        
        // Each line first takes its charges, taxes and options from the header lists and only then
        // reports its price data. Totals are computed only after every line has been filled in.
        for (int i = 0; i < colOrderLine.size(); i++) {
            YFS_Order_Line oLine = (YFS_Order_Line) colOrderLine.get(i);
            oLine.populateChargesFromHeader(oEnv, getOrderLinesChargeList(), bRefresh);
            oLine.populateTaxesFromHeader(oEnv, getHeaderLineTaxBreakupList(), bRefresh);
            oLine.populateOptionsFromHeader(oEnv, getLineOptions(oEnv), bRefresh);
            oHeaderPriceSummary.colLineSummary.add(oLine.getLinePriceData(oEnv, false));
        }
        doAllTotals(oEnv);

        if (templateRootNode != null) {
            /*
             * Convert to the enterprise currency when the template asks for
             * any header level enterprise currency element, or for a line
             * level one.
             */

            YFSEnterpriseCurrencyPriceCalculator calculator = new YFSEnterpriseCurrencyPriceCalculator();

            // Conversion runs at most once per call. The header level elements are checked first,
            // and the OrderLines/OrderLine elements are examined only when none of them is
            // present. With no template, no conversion happens.
            if (templateRootNode.getChildElement("PriceInfoInEnterpriseCurrency") != null
                    || templateRootNode.getChildElement("OverallTotalsInEnterpriseCurrency") != null
                    || templateRootNode.getChildElement("RemainingTotalsInEnterpriseCurrency") != null) {
            	calculator.calculatePriceInEnterpriseCurrency(oEnv, this, oHeaderPriceSummary);	
            } else {
                YFCElement orderLinesTemplate = templateRootNode.getChildElement("OrderLines");
                if (orderLinesTemplate != null) {
                    YFCElement orderLineTemplate = orderLinesTemplate.getChildElement("OrderLine");
                    if (orderLineTemplate != null) {
                        if (orderLineTemplate.getChildElement("LineOverallTotalsInEnterpriseCurrency") != null
                                || orderLineTemplate.getChildElement("LineRemainingTotalsInEnterpriseCurrency") != null) {
                        	calculator.calculatePriceInEnterpriseCurrency(oEnv, this, oHeaderPriceSummary);	
                        }
                    }
                }
            }
        }
        return oHeaderPriceSummary;
    }    
  
    /**
     * This method builds the struct that has all the header params that needs
     * to be passed to the Tax Calculation User Exit
     */
    public YFSExtnHeaderTaxCalculationInputStruct getTaxCalculationStruct(YFSContext oEnv) 
    {
        YFSExtnHeaderTaxCalculationInputStruct extnInStruct = new YFSExtnHeaderTaxCalculationInputStruct();
        
        extnInStruct.documentType = getDocument_Type();
        extnInStruct.enterpriseCode = getEnterprise_Key();
        extnInStruct.taxpayerId = getTaxpayer_Id();
        extnInStruct.taxJurisdiction = getTax_Jurisdiction();
        extnInStruct.taxExemptionCertificate = getTax_Exemption_Certificate();
        extnInStruct.taxExemptFlag = getTax_Exempt_Flag();
        extnInStruct.orderHeaderKey = getOrder_Header_Key();
        extnInStruct.purpose = getPurpose();
        // This lets the tax user exit tell whether it is pricing pending changes rather than the
        // committed order.
        extnInStruct.hasPendingChanges = isPendingChangeOnOrder();
        
        // Header charges and taxes are read without forcing a refresh.
        extnInStruct.colCharge = YFSPrice.getExtnUserExitHeaderChargeList(oEnv, getCharges(oEnv,false));        
        extnInStruct.colTax = YFSPrice.getExtnUserExitTaxList(oEnv, getTaxes(oEnv,false));
        
        //set ShipToId, ShipToCity, ShipToState, ShipToZipCode, ShipToCountry
        YFS_Person_Info oPerson = getShipTo(oEnv, false);
        // With no ship-to person the ship-to fields of the struct stay unset.
        if (oPerson != null) {
            extnInStruct.shipToId = oPerson.getPerson_Id();
            extnInStruct.shipToCity = oPerson.getCity();
            extnInStruct.shipToState = oPerson.getState();
            extnInStruct.shipToZipCode = oPerson.getZip_Code();
            extnInStruct.shipToCountry = oPerson.getCountry();
        }
        
        return extnInStruct;     
    }
    
    @Override
    public void getAuditDetails(YFCAuditor.AuditRecord ar, Map oldBuf, Map newBuf) {
        setAuditValue("TotalAmount", "TotalAmount", ar, oldBuf, newBuf);
        setAuditValue("OtherCharges", "OtherCharges", ar, oldBuf, newBuf);
        // Tax and TaxPercentage are recorded under header specific names so they stay separate
        // from line level values.
        setAuditValue("Tax", "HeaderTax", ar, oldBuf, newBuf);
        setAuditValue("TaxPercentage", "HeaderTaxPercentage", ar, oldBuf, newBuf);
        super.getAuditDetails(ar,oldBuf,newBuf);
    }

    /**
     * Nothing is written for virtual attributes or unchanged ones. A null old or new value leaves
     * its key out of the buffer rather than storing a string. pname is the audit attribute and
     * bufName is the buffer key, so "Tax" is recorded as "HeaderTax".
     */
    static final void setAuditValue(String pname, String bufName,YFCAuditor.AuditRecord ar, Map oldBuf, Map newBuf)
    {
        if(isVirtual(pname))return;
        if( ar.hasChanged(pname) ) {
            Object old = ar.getOldValue(pname);
            Object nval= ar.getNewValue(pname);
            if( old != null )oldBuf.put(bufName,old.toString());
            if( nval != null )newBuf.put(bufName,nval.toString());
        }
    }
    private void readEntityAddr(YFSContext oEnv, boolean bRefresh) {
        getOrderAdditionalAddressList();

    }
    public List getEntityAddr(YFSContext oEnv, boolean bRefresh) {
        return getOrderAdditionalAddressList();
    }

    @Override
    public List getAdditionalAddr(YFSContext oEnv, boolean bRefresh) {
        List colEntityAddr = getOrderAdditionalAddressList();
        // The converted list is cached until a refresh is asked for, yet the underlying address
        // list is fetched on every call. Duplicates are dropped through contains, which relies on
        // the struct's equals.
        if (colAddtnlAddr_st == null || bRefresh) {
            colAddtnlAddr_st = new ArrayList();
            for (int count = 0; count < colEntityAddr.size(); count++) {
                YFS_Entity_Address oEntityAddr = (YFS_Entity_Address) colEntityAddr.get(count);

                YFS_AdditionalAddress_struct oAdditionalAddr = new YFS_AdditionalAddress_struct();
                oAdditionalAddr.sAdditionalAddrType = oEntityAddr.getAddress_Type();
                oAdditionalAddr.oAdditionalAddr = oEntityAddr.getPersonInfo();
                if (!colAddtnlAddr_st.contains(oAdditionalAddr))
                        colAddtnlAddr_st.add(oAdditionalAddr);
            }
        }
        return colAddtnlAddr_st;
    }

    private void readDocument(YFSContext oEnv, boolean bRefresh) {
        getDocument();

    }
    @Override
    public YFS_Document_Params getDocument(YFSContext oEnv, boolean bRefresh) {
        return getDocument();
    }

    @Override
    public boolean sellerInventoryUpdateRequried(YFSContext oEnv) {
        YFS_Organization org = getSellerOrganization(oEnv, false);
        if (org == null)
            return false;
        // A missing seller org means no update. Otherwise both the document flag and the seller's
        // Inventory_Published value of exactly "Y" are required.
        if (getDocument().sellerInventoryUpdateRequried() && YFCUtils.equals(org.getInventory_Published(), "Y"))
                return true;
        return false;
    }
    
    /**
     * Returns true if the seller's inventory is kept externally else false.
     */
    public boolean sellerInventoryKeptExternally(YFSContext oEnv) 
    {
        YFS_Organization org = getSellerOrganization(oEnv, false);
        if (org == null)
            return false;
        // Only an exact "Y" counts as kept externally. A missing org gives false.
        if (YFCUtils.equals(org.getInventory_Kept_Externally(), "Y"))
            return true;
        return false;
    }

	/**	 
	 * If the caller has passed in "ValidateItem" then it is used and the
	 * business rules are not checked.
	 */
	@Override
	public boolean itemValidationRequired() throws YFCException {
		// An explicit ValidateItem of "Y" or "N" overrides the business rule. Any other value,
		// including none, falls through to the order validation setting.
		if (YFCCommon.equals((String) getAttribute("ValidateItem"), "Y"))
			return true;
		else if (YFCCommon.equals(getAttribute("ValidateItem"), "N"))
			return false;

		// This would be the default attribute.
		if (YFCCommon.equals(getOrderValidation().getValidate_Item(), "Y"))
			return true;

		return false;
	}

	/**	 
	 * Checks if the Invoice creation is required or not.
	 */
	@Override
	public boolean invoiceCreationRequired() throws YFCException {
		return getDocument().invoiceCreationRequired();
	}

	public boolean invoiceCreationRequiredForProForma() throws YFCException {
		return getDocument().invoiceCreationForProFormaRequired();
	}


	  /**
     * Returns true if the buyer's inventory is kept externally else false.
     */
    public boolean buyerInventoryKeptExternally(YFSContext oEnv) 
    {
        YFS_Organization org = getBuyerOrganization(oEnv, false);
        if (org == null)
            return false;
        if (YFCUtils.equals(org.getInventory_Kept_Externally(), "Y"))
            return true;
        return false;
    }

    @Override
    public boolean buyerInventoryUpdateRequried(YFSContext oEnv) {
        YFS_Organization org = getBuyerOrganization(oEnv, false);
        if (org == null)
            return false;
        // Same rule as for the seller: the document flag and a buyer org that publishes inventory.
        if (getDocument().buyerInventoryUpdateRequried() && YFCUtils.equals(org.getInventory_Published(), "Y"))
                return true;
        return false;
    }

    @Override
    public boolean paymentUpdateRequired(YFSContext oEnv) {
    	// Draft orders that cannot be processed for payment stop here, before the payment org is
    	// resolved. The call below also fills the orgPaymentConfig cache, so it must stay ahead of
    	// any code that reads that field.
    	if(!isDraftOrderPaymentProcessible(oEnv) )
    		return false;
		// Call the getPaymentConfigOrg method in order to populate the orgPaymentConfig
		// variable. The population depends on the system rule USE_ENTERPRISE_CODE_FOR_PAYMENT
		// and we need the populated orgPaymentConfig thereafter.
		YFS_Organization org = getPaymentConfigOrg(oEnv);
		if (org == null)
            return false;
        if (getDocument().paymentUpdateRequried() && YFCUtils.equals(org.getPayment_Processing_Reqd(), "Y"))
            return true;
        return false;
    }
    
    /*
     * Determine and return the Enterprise/Org as to which the payment should be
     * configured. Payment configuration is at Enterprise or Org depending on a
     * rule. If the rule returns YES enterprise is returned else seller
     */
    @Override
    public YFS_Organization getPaymentConfigOrg(YFSContext oEnv)
    {
        // The payment org is resolved once and then cached for the life of this object, with no
        // refresh flag. A missing USE_ENTERPRISE_CODE_FOR_PAYMENT rule is treated as "N", so the
        // seller is used. Only "Y" selects the enterprise.
        if ( null == orgPaymentConfig ) {
            String sUseEnterpriseForPaymentProcessing = "N";
            try {
                sUseEnterpriseForPaymentProcessing = YSCFactory.getCache(oEnv).getSystemRules(oEnv, new YFCDataBuf(),
                        "ORDER", "USE_ENTERPRISE_CODE_FOR_PAYMENT");
            }
            catch (YFCException ex) {
                // If the rule is not found, use seller for payment processing.
                sUseEnterpriseForPaymentProcessing = "N";
            }

            orgPaymentConfig = null;
            if (YFCUtils.equals(sUseEnterpriseForPaymentProcessing, "Y")) {
                orgPaymentConfig = getEnterpriseOrganization(oEnv, false);

            }
            else {
                orgPaymentConfig = getSellerOrganization(oEnv, false);
            }
            // The rule value is stored on the chosen org, so later readers of the org can see
            // which path picked it.
            orgPaymentConfig.setAttribute("USE_ENTERPRISE_CODE_FOR_PAYMENT", sUseEnterpriseForPaymentProcessing);
        }
        return orgPaymentConfig;
    }
    
    public boolean buyerPaymentUpdateRequried(YFSContext oEnv) {
        // Draft orders never need a buyer payment update. Otherwise only the document setting
        // counts, and no organization is consulted.
        if ("Y".equalsIgnoreCase(getDraft_Order_Flag()))
            return false;
        if (getDocument().paymentUpdateRequried())
            return true;
        return false;
    }
    
    @Override
    public boolean reservationRequried(YFSContext oEnv) {
        // A pending change turns reservation off before anything else. A PROCURE_TO_SHIP chain
        // always reserves, whatever the seller or document settings. Any other chain needs a
        // seller org, the document flag and a seller that publishes inventory.
        if(isPendingChangeOnOrder()) return false;

        if(YFCCommon.equals(getChain_Type(),"PROCURE_TO_SHIP")) {
            return true;
        }
        YFS_Organization org = getSellerOrganization(oEnv, false);
        if (org == null)
            return false;
        if (getDocument().reservationRequried() && sellerInventoryUpdateRequried(oEnv))
                return true;
        return false;
    }

    private void readStatusInventoryTypes(YFSContext oEnv, boolean bRefresh) {
        // When no selection row matches the chain type, the "DEFAULT" status inventory id is used.
        // The list is read with no row limit and is never left null, so callers always get a list.
        if (bRefresh || colStatusInventoryTypes == null) {
            String sStsInvId = "DEFAULT";
            YFS_Status_Inv_Selection oStsInvSel = YFS_Status_Inv_SelectionDBHome.getInstance().selectWithWhere(
                    getDBContext(),
                    new PLTQueryBuilder().appendString("CHAIN_TYPE", "=", getChain_Type()));
            if (oStsInvSel != null)
                sStsInvId = oStsInvSel.getStatus_Inventory_ID();
            PLTQueryBuilder qry = new PLTQueryBuilder();
            qry.appendString("STATUS_INVENTORY_ID", "=", sStsInvId);
            qry.appendAND().appendString("DOCUMENT_TYPE", "=", getDocument_Type());
            colStatusInventoryTypes = YFS_Status_Inventory_TypesDBHome.getInstance().listWithWhere(oEnv, qry,
                    java.lang.Integer.MAX_VALUE);
            if (colStatusInventoryTypes == null)
                colStatusInventoryTypes = new ArrayList();
        }
    }

    @Override
    public List getStatusInventoryTypes(YFSContext oEnv, boolean bRefresh) {
        readStatusInventoryTypes(oEnv, bRefresh);
        return colStatusInventoryTypes;
    }
	
	
	public void setShip_To_Id() {
		// When there is no ship-to person, the existing Ship_To_Id is left unchanged rather than
		// cleared.
		YFS_Person_Info obj = getPersonInfoShipTo();
		String ship_To_Id = null;
		if (obj != null) {
			ship_To_Id = obj.getPerson_Id();
			setShip_To_Id(ship_To_Id);
		}
	}

	public void setBill_To_Id() {
		// When there is no bill-to person, the existing Bill_To_Id is left unchanged rather than
		// cleared.
		YFS_Person_Info obj = getPersonInfoBillTo();
		String bill_To_Id = null;
		if (obj != null) {
			bill_To_Id = obj.getPerson_Id();
			setBill_To_Id(bill_To_Id);
		}
	}

	@Override
	public String getOrderNegotiationRule(YFSContext oEnv) {
		// Without a document the rule is an empty string, never null.
		String sOrderNegotiationRule = "";		
		if(null != getDocument()) {
			sOrderNegotiationRule = getDocument().getOrderNegotiationRule();
		}
		return sOrderNegotiationRule;
    }

	@Override
	public String getReleaseNegotiationRule(YFSContext oEnv) {
		String sReleaseNegotiationRule = "";		
		if(null != getDocument()) {
			sReleaseNegotiationRule = getDocument().getReleaseNegotiationRule();
		}
		return sReleaseNegotiationRule;
    }
	
	@Override
	public String getFulfillmentProcessType(YFSContext oEnv) {
		if(null != getDocument()) {
			return getDocument().getFulfillmentProcess();	
		}
		// Without a document the fulfillment process falls back to ORDER_FULFILLMENT.
		return "ORDER_FULFILLMENT";
    }
	
	
	// An attribute is a key field when keyFieldsMap marks it with "Y"
	public boolean isKeyField(String sXMLAttrName)  {
		// keyFieldsMap is static and shared by every instance. A name not in the map is not a key
		// field.
		String val = keyFieldsMap.get(sXMLAttrName);
		if (YFCUtils.equals(val, "Y") )
			return true;
		else
			return false;
	}
	@Override
	public String getCreateTransactionId(YFSContext oEnv) {
        // The draft flag is compared case-insensitively here. Quotes also take the draft create
        // transaction.
        if(!"Y".equalsIgnoreCase(getDraft_Order_Flag()) && !isQuote())
            return getDocument().getFulfillmentTransactionId("ORDER_CREATE");
        else
            return getDocument().getFulfillmentTransactionId("DRAFT_ORDER_CREATE");
	}
	public String getCreateDerivedOrderTranId(){
		return getDocument().getFulfillmentTransactionId("DERIVED_ORDER_CREATE");
	}
    public String getSendOrderTransactionId(){
        return getDocument().getFulfillmentTransactionId("SEND_ORDER");
    }
	@Override
	public String getCreateChainedOrderTranId(String chainType, String chainedDocType) {
		// For the "OTHER" chain type, the transaction comes from the workflow lookup for this
		// document type and the chained document type, and is null when none is configured. Every
		// other chain type uses the document's CHAINED_ORDER_CREATE transaction.
		if (YFCCommon.equals(chainType, "OTHER")) { 
			YFS_Transaction oTran = YFSWorkFlowManager.getIncludeInChainedTransaction((YFSContext) getDBContext(), getDocument_Type(), chainedDocType);
			if (oTran != null)
				return oTran.getTranid();
			else
				return null;
		} 
		return getDocument().getFulfillmentTransactionId("CHAINED_ORDER_CREATE");
	}

	public String getAllocateTransactionId(YFSContext oEnv){
		return getDocument().getFulfillmentTransactionId("ALLOCATION");
	}

	@Override
	public String getScheduleTransactionId(YFSContext oEnv){
		return getDocument().getFulfillmentTransactionId("SCHEDULE");
	}
	@Override
	public String getReleaseTransactionId(YFSContext oEnv){
		return getDocument().getFulfillmentTransactionId("RELEASE");
	}
	@Override
	public String getUnScheduleTransactionId(YFSContext oEnv){
		return getDocument().getFulfillmentTransactionId("UNSCHEDULE");
	}
    @Override
    public String getShipAdviceTransactionId(YFSContext oEnv){
        return getDocument().getFulfillmentTransactionId("SHIP_ADVICE");
    }
	public String getShipConfirmTransactionId(YFSContext oEnv){
		return getDocument().getFulfillmentTransactionId("SHIP_CONFIRM");
	}

	@Override
	public String getStartOrderNegTransactionId(YFSContext oEnv){
		return getDocument().getFulfillmentTransactionId("START_ORD_NEGOTIATION");
	}
	@Override
	public String getReceiveOrderNegTransactionId(YFSContext oEnv){
		return getDocument().getFulfillmentTransactionId("RECEIVE_ORD_NEGOTIATION");
	}
	@Override
	public String getStartReleaseNegTransactionId(YFSContext oEnv){
		return getDocument().getFulfillmentTransactionId("START_RLS_NEGOTIATION");
	}
	public String getReceiveReleaseNegTransactionId(YFSContext oEnv){
	    return getDocument().getFulfillmentTransactionId("RECEIVE_RLS_NEGOTIATION");
	}
	public String getQuickShipmentTransactionId(YFSContext oEnv) {
		return getDocument().getFulfillmentTransactionId("QUICK_SHIPMENT");
	}
	public String getYFXShipTransactionId(YFSContext oEnv) {
		return getDocument().getFulfillmentTransactionId("YFX_SHIP");
	}
	@Override
	public String getCompletedTransactionId(YFSContext oEnv) {
		return getDocument().getCompletedTransactionId();
	}
	public String getOrderModifyTransactionId(YFSContext oEnv) {
		return getDocument().getFulfillmentTransactionId("ORDER_MODIFY");
	}
	@Override
	public String getOrderChangeTransactionId(YFSContext oEnv) {
		// An order with pending changes uses its own change transaction instead of ORDER_CHANGE.
		if(isPendingChangeOnOrder())
			return getDocument().getFulfillmentTransactionId("ORDER_CHANGE_PENDING");
		return getDocument().getFulfillmentTransactionId("ORDER_CHANGE");
	}
	public String getReceiveOrderTransactionId(YFSContext oEnv) {
			readDocument(oEnv,false);
			return getDocument().getFulfillmentTransactionId("PLAN_ORDER_RECEIVE");
		}
    @Override
    public String getConfirmDraftOrderTranId(YFSContext oEnv) {
        return getDocument().getFulfillmentTransactionId("DRAFT_ORDER_CONFIRM");
    }
    @Override
    public String getCloseOrderTransactionId(YFSContext oEnv){
    	 return getDocument().getFulfillmentTransactionId("CLOSE_ORDER");
    }
    @Override
    public String getPugeOrderTransactionId(YFSContext oEnv){
   	 return getDocument().getFulfillmentTransactionId("PURGE");
    }
    
	public boolean POCreateRequried(YFSContext oEnv) {
        return getDocument().POCreateRequried();
    }
	
	
	private boolean bLogAuditRequired = false;
	private boolean bLogAuditRequiredLoaded = false;
	@Override
	public void setLogAuditRequired(boolean bLogAuditRequired) {
		// Marks the flag as loaded so later readers know a value was supplied.
		this.bLogAuditRequired = bLogAuditRequired;
		this.bLogAuditRequiredLoaded = true;
	}
	private boolean isBLogAuditRequiredLoaded() {
		return this.bLogAuditRequiredLoaded;
	}
	@Override
	public boolean LogAuditRequired() {
		// This recomputes the flag on every call, so a value set through setLogAuditRequired is
		// overwritten. Pending changes and create actions are never audited. The draft check here
		// needs an exact "Y".
		if(isPendingChangeOnOrder()){
			bLogAuditRequired = false;
		}else if(YFCUtils.equals(getAction(),YFSManageOrderUtils.YFS_ACTION_CREATE)){
			bLogAuditRequired = false;
		}else {
			// Non-draft orders are always audited.
			if(!YFCUtils.equals(getDraft_Order_Flag(),"Y")){
				bLogAuditRequired = true;
			}else{
				// Draft orders follow the document setting.
				cat.debug("!!!!!!!!!!! LOG AUDIT:"+getDocument().LogAuditForDraftOrderRequired());
				bLogAuditRequired = getDocument().LogAuditForDraftOrderRequired();
			}
		}

		bLogAuditRequiredLoaded = true;
		return bLogAuditRequired;
	}

}
