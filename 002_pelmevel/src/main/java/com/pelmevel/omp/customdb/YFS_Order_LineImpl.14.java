package com.pelmevel.omp.customdb;
import com.pelmevel.omp.business.YFSCharge;
import com.pelmevel.omp.business.order.manage.YFSManageOrderUtils;
import com.pelmevel.omp.business.order.manage.YFSOrderLineValidator;
import com.pelmevel.omp.business.pricing.OMPEnhancedPricingManagerImpl;
import com.pelmevel.shared.dbi.YFS_Additional_Line_Price;
import com.pelmevel.shared.dbi.YFS_Line_Charges;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Promotion;
import com.pelmevel.shared.dbi.YFS_Promotion_Award;
import com.pelmevel.shared.dbi.YFS_Promotion_Reference;
import com.pelmevel.shared.dbi.YFS_Tax_Breakup;
import com.pelmevel.shared.omp.pricing.OMPPricedOrder;
import com.pelmevel.shared.omp.pricing.OMPPricingLineCacheDataSource;
import com.pelmevel.shared.omp.pricing.OMPWrappedPricedOrderLine;
import com.pelmevel.shared.omp.pricing.PromotionAwardMap;
import com.pelmevel.shared.omp.pricing.common.OMPCommonPricedTax;
import com.pelmevel.shared.omp.pricing.simple.OMPSimplePricingOrderLine;
import com.pelmevel.shared.ycp.YCPAttributeModificationSupport;
import com.pelmevel.shared.ycp.YCPTransitCalculationInterface;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.YSharedAPILiterals;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.wf.server.YCPAttrModHelper;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFS_Order_LineImpl extends YFS_Order_Line implements YCPAttributeModificationSupport,
																  YCPAttrModHelper,
																  YCPTransitCalculationInterface,
																  YSharedAPILiterals{
	/**
	 * Logs under the category of the parent class YFS_Order_Line.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Order_Line.class);
    
    static Map<String,String> keyFieldsMap = new HashMap<String,String>();
    
    private boolean requiredPostPricing = true;
    
	boolean postPricingAffectedPricingInput = false;

	@Override
	public boolean postPricingAffectedPricingInput() {
		return postPricingAffectedPricingInput;
	}

	@Override
	public void setPostPricingAffectedPricingInput(boolean postPricingAffectedPricingInput) {
		this.postPricingAffectedPricingInput = postPricingAffectedPricingInput;
	}
    
    static{
		/**
		 * DB Fields
		 */
		keyFieldsMap.put("OrderHeaderKey", "Y");
		keyFieldsMap.put("OrderLineKey", "Y");
    	keyFieldsMap.put("PrimeLineNo", "Y");
    	keyFieldsMap.put("SubLineNo", "Y");
		keyFieldsMap.put("ItemID", "Y");
		keyFieldsMap.put("AlternateItemID", "Y");
		keyFieldsMap.put("UnitOfMeasure", "Y");
		keyFieldsMap.put("ProductClass", "Y");
    	keyFieldsMap.put("UnitPrice", "Y");
		keyFieldsMap.put("CostCurrency", "Y");
    	keyFieldsMap.put("OrderedQty", "Y");
    	keyFieldsMap.put("ShipNode", "Y");
    	keyFieldsMap.put("Ship_To_Key", "Y");
    	keyFieldsMap.put("Mark_For_Key", "Y");
    	keyFieldsMap.put("ReqDeliveryDate", "Y");
		keyFieldsMap.put("ReqCancelDate", "Y");
		keyFieldsMap.put("ReqShipDate", "Y");
    	keyFieldsMap.put("SCAC", "Y");
    	keyFieldsMap.put("CarrierServiceCode", "Y");
    	keyFieldsMap.put("CustCarrierAccountNo", "Y");
    	keyFieldsMap.put("CarrierAccountNo", "Y");
		keyFieldsMap.put("CustCarrierAccountNo", "Y");
		keyFieldsMap.put("KitCode","Y");
		keyFieldsMap.put("OtherCharges","Y");
		keyFieldsMap.put("LineTotal","Y");
		keyFieldsMap.put("TotalDiscountAmount","Y");
		keyFieldsMap.put("TotalDiscountAmount","Y");
		keyFieldsMap.put("ReservationID","Y");
		keyFieldsMap.put("ReservationPool","Y");	
		keyFieldsMap.put("Tax", "Y");
    	keyFieldsMap.put("DeliveryCode", "Y");
		keyFieldsMap.put("Original_Ordered_Qty", "Y");
		keyFieldsMap.put("ListPrice", "Y");
		keyFieldsMap.put("RetailPrice", "Y");
		keyFieldsMap.put("UnitCost", "Y");
		keyFieldsMap.put("FreightTerms", "Y");
		keyFieldsMap.put("Other_Charges_Per_Unit", "Y");
		keyFieldsMap.put("Other_Charges_Per_Line", "Y");
		keyFieldsMap.put("Total_Other_Charges", "Y");
		keyFieldsMap.put("ReceivingNode", "Y");
		keyFieldsMap.put("OrigOrderLineKey", "Y");
		keyFieldsMap.put("LineSeqNo", "Y");
		keyFieldsMap.put("SplitQty", "Y");
	}
	
	
    
	private YFCElement elemInitialXMLForBundles = null;
	
	/**
	 * Returns the initial line XML used for the bundle parent in bundle explosion.
	 * The XML is cached and rebuilt only when line attributes changed since the last build.
	 * @return a copy of the cached line XML
	 */
	@Override
	public YFCElement getInitialBundleComponentLineXML(){

		// The cached XML is built on first use and rebuilt whenever attributes changed since the
		// checkpoint named after this method; otherwise the earlier build is reused.
		if (elemInitialXMLForBundles==null || getChangedAttributes("getInitialBundleComponentLineXML").size()>0)
		{
			YFCElement template = null;
			// The template is fetched again on every rebuild, so the two line numbers removed from
			// it below are never copied into the built XML.
			template = YFSOrderLineValidator.getBundleLineTemplate((YFSContext)getDBContext(),getOrder());
			if (cat.isDebugEnabled()&&cat.isVerboseEnabled())
			{
				cat.verbose("Template that will be used to extract XML from old line line: "+template);
			}

			/*
			 * Care has to be taken to remove this cloned attribute as the new line
			 * will automatically have this set
			 */
			template.removeAttribute("PrimeLineNo");
			template.removeAttribute("SubLineNo");  	

			YFCDocument outDoc = getLineElement().getOwnerDocument();
			// The locale is set on the owner document before getXML builds the element in it.
			outDoc.setLocale(((YFSContext)getDBContext()).getYFCLocale());
			YFCElement newXML = getXML(outDoc,template);

			// Instructions are dropped only when an input BOM XML is present; otherwise they stay
			// in the built XML.
			if (newXML.getChildElement("Instructions")!=null
					&&!YFCCommon.isVoid(getInputBomXML()))
			{
				newXML.removeChild(newXML.getChildElement("Instructions"));	
			}
			
			elemInitialXMLForBundles = newXML;
			// The checkpoint is taken after the build, so the next call compares against the state
			// this XML was made from.
			createCheckPoint("getInitialBundleComponentLineXML");
		}
		
		// A deep copy is returned so callers can edit it without altering the cached element.
		return (YFCElement)elemInitialXMLForBundles.cloneNode(true);
		
	}
	
	
	@Override
	public void price(YFSContext oEnv, OMPPricedOrder pricedOrder, Map<String,List<YFS_Line_Charges>> mapLinesToCharges,
			OMPWrappedPricedOrderLine pricedLine){
		
		// Pricing is delegated, with this line passed as the order line to price.
		OMPEnhancedPricingManagerImpl.priceOrderLine(((YFSContext)getDBContext()),pricedOrder,
				mapLinesToCharges, pricedLine, this);
		
	}
    
	
	
	@Override
	public void handleCharges(OMPWrappedPricedOrderLine oPricedLine,
				Map<String,List<YFS_Line_Charges>> mapLinesToCharges){
		
		// Charges are looked up by this line's primary key. A line with no entry gets an empty
		// list, so matching against the existing ORD charges still runs.
		List listCharges = mapLinesToCharges.get(getPrimaryKey());
		if (listCharges==null) listCharges = new ArrayList();
				
		OMPEnhancedPricingManagerImpl.mergeCharges(listCharges);
		YFSCharge.matchAndUpdateLineCharges(((YFSContext)getDBContext()),getOrder_Header_Key(),this.getOrder_Line_Key(),
				"ORD",getCharges(((YFSContext)getDBContext()),false), listCharges, this,true);
	
    }
    	
    
    /**
     * Builds tax breakups from the priced line taxes and applies them to the line.
     */
    @Override
    public void handleTaxes(OMPWrappedPricedOrderLine oPricedLine){
    	Collection<? extends OMPCommonPricedTax> pricedLineTaxesList = oPricedLine.getPricedLineTaxesList();
    	
    	// With no priced taxes nothing is processed, and this method leaves the line's existing
    	// tax breakups as they are.
    	if (!YFCObject.isVoid(pricedLineTaxesList)&&pricedLineTaxesList.size()>0){
    		
			YFCElement taxElement = null;
			YFS_Tax_Breakup oTax = null;
			List<YFS_Tax_Breakup> temp = new ArrayList<YFS_Tax_Breakup>();
			      				
			for (OMPCommonPricedTax pricedTax : pricedLineTaxesList){
				taxElement = pricedTax.getTaxElement();
				oTax = (YFS_Tax_Breakup)YFS_Tax_Breakup
				        .newInstance(getDBContext());
				oTax.readXML(taxElement);
				oTax.setOrderHeader(getOrder());
				oTax.setOrderLine(this);
				// The source tax element is kept on the breakup under XMLRead.
				oTax.setAttribute("XMLRead",taxElement);
				temp.add(oTax);
			}
			processNewTaxes((YFSContext)getDBContext(),0.0,temp);
    	}
    	
    }
    
    /**
     * Copies the extensions of the priced line onto this line.
     */
    @Override
    public void handleExtensions(OMPWrappedPricedOrderLine oPricedLine){
    	// With no extensions on the priced line nothing is copied. Extended attributes are set
    	// before customReadXML reads the same element.
    	if (!YFCObject.isVoid(oPricedLine.getExtensions())){
    		if(cat.isDebugEnabled()){
				cat.debug("updating extendsions for "+oPricedLine);
			}
    		setExtendedAttributes(oPricedLine.getExtensions());
    		
    		customReadXML(oPricedLine.getExtensions());   		
    	}
    		
    }
    
    
	/**
     * Marks the line's awards for removal and resets its promotions, including those
     * of the additional line prices, before new pricing results are applied.
     */
    @Override
    public void initializeForPricingResults(){
    	
    	if (requiredPostPricing()){
	    	PromotionAwardMap oMap = getOrder().getPromotionAwardMap();
			
			// Every award on the line is marked for removal, manual or not. The additional line
			// price awards below are handled differently.
			Iterator i = getAwardList().iterator();
			while (i.hasNext()){
				YFS_Promotion_Award award = (YFS_Promotion_Award)i.next();
				// The action is set before associate, so the award is associated with its remove
				// action already in place.
				award.setAction(YFSManageOrderUtils.YFS_ACTION_REMOVE);
				award.setAttribute("AwardCreatedInternally", null);
				oMap.associate(award);
			}
			
			i = getPromotionList().iterator();
			while (i.hasNext()){
				YFS_Promotion promotion = (YFS_Promotion)i.next();
				promotion.setPromotion_Applied("N");
				promotion.setDenial_Reason(" ");				
				oMap.linkAwards(promotion);
				// Reference applied flags of external coupons are kept; only other promotions have
				// theirs reset to N.
				if (!promotion.getIs_External_Coupon()){
					for (YFS_Promotion_Reference ref : promotion.getPromotionReferenceList()){
						ref.setReference_Applied("N");
					}
				}
			}
			
			if (!YFCCommon.isVoid(getAdditional_Line_PriceList())){
				
				List<YFS_Additional_Line_Price> oALPList = getAdditional_Line_PriceList(); 
				for(YFS_Additional_Line_Price oALP :oALPList){
					List<YFS_Promotion_Award> oAwardList = oALP.getAwardList();
					List<YFS_Promotion> oPromoList = oALP.getPromotionList();
					for(YFS_Promotion_Award oAward : oAwardList){
						// Here awards with Is_Manual of Y are left untouched; only the others are
						// marked for removal and associated again.
						if(!YFCCommon.equals(oAward.getIs_Manual(),"Y")){
							oAward.setAction(YFSManageOrderUtils.YFS_ACTION_REMOVE);
							oAward.setAttribute("AwardCreatedInternally", null);
							oMap.associate(oAward);
						}
					}
					for(YFS_Promotion oPromo : oPromoList){
						oPromo.setPromotion_Applied("N");
						oPromo.setDenial_Reason(" ");				
						oMap.linkAwards(oPromo);
						if (!oPromo.getIs_External_Coupon()){
							for (YFS_Promotion_Reference ref : oPromo.getPromotionReferenceList()){
								ref.setReference_Applied("N");
							}
						}
					}
				}
			}
    	}
	}
    
    @Override
    public List getOrderLineReferenceList(){
    	// References are filled from the order header only on first access and only when the line
    	// has an order. Without an order the list is returned as loaded.
    	if(!isOrderLineReferenceListLoaded() && getOrder()!=null){
    		populateReferencesFromHeader((YFSContext)getDBContext(),getOrder().getLineReferences(((YFSContext)getDBContext())), false);
    		return super.getOrderLineReferenceList();
    	}else{ 
    		return super.getOrderLineReferenceList();
    	}
    }
    
	
	@Override
	public YFS_Order_Line getOrderLine(){
		// The line is its own order line.
		return this;
	}
	
	@Override
	public Collection<? extends OMPPricingLineCacheDataSource> getPricingLineCacheSourceHangoffs(){
		// The line's options serve as the pricing cache hangoffs.
		return getOrderLineOptionList();
	}
	
	@Override
	public void refreshPricingLineFromCache(OMPSimplePricingOrderLine cachedLine){
		cachedLine.refreshFromHeader(this);
	}
	
		
	/**
	 * Protected attributes. The value qualifies the protection; in this class only DRAFT_ALLOW is
	 * acted on, in the block that builds colModifiableAttrs.
	 */
	static Map preventedFieldsMap;
    static Map systemModificationFieldsMap;
	static Set miscAttrSet;	
	static Map virtualFieldsMap;
	
	//Prevented Attrs
	static{
		
		preventedFieldsMap = new HashMap();
		preventedFieldsMap.put("OrderHeaderKey", "Y");
		preventedFieldsMap.put("OrderLineKey","Y");
		preventedFieldsMap.put("PrimeLineNo", "Y");
		preventedFieldsMap.put("SubLineNo", "Y");
    	preventedFieldsMap.put("KitCode", "Y");
    	preventedFieldsMap.put("BundleFulfillmentMode", "Y");    	
    	preventedFieldsMap.put("OtherCharges", "Y");
    	preventedFieldsMap.put("LineTotal", "Y");
    	preventedFieldsMap.put("ItemID","DRAFT_ALLOW");
    	preventedFieldsMap.put("AlternateItemID","DRAFT_ALLOW");
    	preventedFieldsMap.put("ProductClass","DRAFT_ALLOW");
    	preventedFieldsMap.put("UnitOfMeasure","DRAFT_ALLOW");
		preventedFieldsMap.put("ReservationPool","Y");
		preventedFieldsMap.put("Tax", "Y");
		preventedFieldsMap.put("OrderedQty","PROD_ALLOW");
    	preventedFieldsMap.put("WaitForSeqLine","Y");
    	preventedFieldsMap.put("CannotMeetAppt","Y");
    	preventedFieldsMap.put("ActualPricingQty","Y");
    	preventedFieldsMap.put("OrderedPricingQty","Y");
    	preventedFieldsMap.put("PricingQuantityStrategy","Y");
    	preventedFieldsMap.put("PricingQtyConversionFactor","Y");
    	preventedFieldsMap.put("PricingUOM","Y");
    	preventedFieldsMap.put("PricingUOM","Y");
    	preventedFieldsMap.put("OriginalOrderedQty","Y");
    	preventedFieldsMap.put("OrigOrderLineKey","Y");
    	preventedFieldsMap.put("ItemGroupCode","Y");
    	preventedFieldsMap.put("Createts","Y");
    	preventedFieldsMap.put("Createuserid","Y");
    	preventedFieldsMap.put("Createprogid","Y");
    	preventedFieldsMap.put("Lockid","Y");
    	preventedFieldsMap.put("Segment","VAS_DISALLOW");
    	preventedFieldsMap.put("SegmentType","VAS_DISALLOW");
    	preventedFieldsMap.put("IntentionalBackorder","DRAFT_ALLOW");
    	
    	preventedFieldsMap.put("ReshipParentLineKey","Y");
    	preventedFieldsMap.put("KitQty","Y");
    	
	}

	//System Modification Attrs
	static{
    	
    	systemModificationFieldsMap = new HashMap();
    	// Maps each attribute to its modification type. Several attributes share one: ReqShipDate,
    	// ReqDeliveryDate, EarliestShipDate and EarliestDeliveryDate all map to REQ_SHIP_DATE, and
    	// UnitPrice, IsLinePriceForInformationOnly and IsEligibleForShippingDiscount all map to
    	// PRICE.
    	systemModificationFieldsMap.put("SCAC","CARRIER");
    	systemModificationFieldsMap.put("CarrierAccountNo","CARRIER_ACCOUNT_NO");
		systemModificationFieldsMap.put("CarrierServiceCode","CARRIER_SERVICE_CODE");
		systemModificationFieldsMap.put("DeliveryCode","DELIVERY_CODE");
		systemModificationFieldsMap.put("FreightTerms","FREIGHT_TERMS");
		systemModificationFieldsMap.put("UnitPrice","PRICE");
		systemModificationFieldsMap.put("ReqShipDate","REQ_SHIP_DATE");
		systemModificationFieldsMap.put("ReqDeliveryDate","REQ_SHIP_DATE");
		systemModificationFieldsMap.put("EarliestShipDate", "REQ_SHIP_DATE");
		systemModificationFieldsMap.put("EarliestDeliveryDate", "REQ_SHIP_DATE");
		systemModificationFieldsMap.put("ReceivingNode", "RECEIVING_NODE");
		systemModificationFieldsMap.put("ShipNode", "SHIP_NODE");
		systemModificationFieldsMap.put("ShipToKey", "SHIPTO");
		systemModificationFieldsMap.put("MarkForKey", "MARKFOR");
		systemModificationFieldsMap.put("ItemDesc","ITEM_DESC");
		systemModificationFieldsMap.put("DeliveryMethod","CHANGE_DELIVERY_METHOD");
		systemModificationFieldsMap.put("PromisedApptStartDate","CHANGE_APPOINTMENT");
		systemModificationFieldsMap.put("PromisedApptEndDate","CHANGE_APPOINTMENT");
		systemModificationFieldsMap.put("DeliveryMethod","CHANGE_DELIVERY_METHOD");		
		
		systemModificationFieldsMap.put("Segment","INVENTORY_ATTRIBUTES");
		systemModificationFieldsMap.put("SegmentType","INVENTORY_ATTRIBUTES");
		systemModificationFieldsMap.put("SerialNo","INVENTORY_ATTRIBUTES");		
		systemModificationFieldsMap.put("ProcureFromNode", "PROCURE_FROM_NODE");
		systemModificationFieldsMap.put("GiftFlag", "CHANGE_GIFT_FLAG");
		systemModificationFieldsMap.put("PipelineKey","CHANGE_PIPELINE");
		systemModificationFieldsMap.put("BundleParentOrderLineKey","CHANGE_BUNDLE_PARENT");
		
		systemModificationFieldsMap.put("IsLinePriceForInformationOnly","PRICE");
		systemModificationFieldsMap.put("HoldFlag", "HOLD");
		systemModificationFieldsMap.put("LevelOfService", "LEVEL_OF_SERVICE");
		systemModificationFieldsMap.put("FirstIterationSeqNo", "CHANGE_ITERATION");
		systemModificationFieldsMap.put("LastIterationSeqNo", "CHANGE_ITERATION");
		systemModificationFieldsMap.put("GiftWrap","CHANGE_GIFT_WRAP");
			
		systemModificationFieldsMap.put("IsEligibleForShippingDiscount", "PRICE");
			
	}
    
    
    static{
    	/*Following attributes will be used to identify misc operations
    	 */
    	miscAttrSet = new HashSet();
    	miscAttrSet.add("ChainedFromOrderHeaderKey");
    	miscAttrSet.add("InvoicedQuantity");
    	miscAttrSet.add("ChainedFromOrderLineKey");
    	miscAttrSet.add("DerivedFromOrderLineKey");
    	miscAttrSet.add("DerivedFromOrderHeaderKey");
		miscAttrSet.add("DerivedFromOrderReleaseKey");

		/*
		 * Misc Attributes
		 */
		miscAttrSet.add("ParentOfDependentGroup");	
		miscAttrSet.add("SourceFromOrganization");
		miscAttrSet.add("OrderedQty");
		miscAttrSet.add("CostCurrency");
	
		miscAttrSet.add("InvoicedExtendedPrice");
		miscAttrSet.add("InvoicedLineTotal");
		miscAttrSet.add("DiscountPercentage");
		miscAttrSet.add("DependencyRatio");
		miscAttrSet.add("PipelineKey");
		miscAttrSet.add("MaintainRatio");
		miscAttrSet.add("OverReceiptQuantity");
		miscAttrSet.add("SplitQty");
		miscAttrSet.add("LineSeqNo");
		miscAttrSet.add("InvoiceComplete");
		miscAttrSet.add("OrderClass");
		miscAttrSet.add("PricingDate");
		miscAttrSet.add("SettledAmount");
		miscAttrSet.add("ShipToID");
		miscAttrSet.add("SupplierCode");	
		miscAttrSet.add("TaxableFlag");	
		miscAttrSet.add("DiscountType");
		miscAttrSet.add("PersonalizeFlag");
		miscAttrSet.add("DiscountReference");
		miscAttrSet.add("IsCostOverridden");
		miscAttrSet.add("ShippedQuantity");
    }   
    
    static{
    	// Virtual fields are kept out of the custom modification attributes computed below.
    	virtualFieldsMap = new HashMap();
    	virtualFieldsMap.put("Action", "Y");
		virtualFieldsMap.put("Override", "Y");
		virtualFieldsMap.put("TotalQtyToCancel", "Y");
		virtualFieldsMap.put("DependentOnPrimeLineNo", "Y");
		virtualFieldsMap.put("DependentOnSubLineNo", "Y");
		virtualFieldsMap.put("QuantityToSplit", "Y");
		virtualFieldsMap.put("AddToOrderReleaseKey", "Y");
		virtualFieldsMap.put("ReceivedAsComponents", "Y");
		virtualFieldsMap.put("RemoveDependency", "Y");
		virtualFieldsMap.put("SplitFromPrimeLineNo", "Y");
		virtualFieldsMap.put("SplitFromSubLineNo", "Y");
		virtualFieldsMap.put("SplitFromLineKey", "Y");
		virtualFieldsMap.put("PropagationQty", "Y");
		virtualFieldsMap.put("PropagationToParentRequired", "Y");
    }
    
    /*** Compute in static block 
	 * 1. Protected attributes across line
	 * 2. Collection of authorization protected attributes
	  ****/
	private static Collection colProtectedAttrs;
	private static Collection colSystemModificationAttrs;
	private static Collection colCustomModificationAttrs;
	private static Collection colModifiableAttrs;
	private static Collection colVirtualAttrs;
	private static Collection colMiscAttrs;
	private static Map oAttrModTypeMap;
	static{
		// Static blocks run in source order, so this block must stay after the blocks that fill
		// preventedFieldsMap, systemModificationFieldsMap, miscAttrSet and virtualFieldsMap. If it
		// were moved above them it would read null maps and fail class initialization.
		colProtectedAttrs = new ArrayList(preventedFieldsMap.keySet());
		colSystemModificationAttrs = new ArrayList(systemModificationFieldsMap.keySet());
		colCustomModificationAttrs = new ArrayList(getXMLAttributeNames());
		colModifiableAttrs = new ArrayList(getXMLAttributeNames());
		colVirtualAttrs = new ArrayList(virtualFieldsMap.keySet());
		colMiscAttrs = new ArrayList(miscAttrSet); 
		// oAttrModTypeMap is left null by this block.
		oAttrModTypeMap = null;
		// Custom modification attributes are all XML attribute names minus every protected, system
		// modification, virtual and misc name. A name found in any of those groups is excluded,
		// even if it also appears in another.
		colCustomModificationAttrs.removeAll(colProtectedAttrs);
		colCustomModificationAttrs.removeAll(colSystemModificationAttrs);
		colCustomModificationAttrs.removeAll(colVirtualAttrs);		
		colCustomModificationAttrs.removeAll(colMiscAttrs);
		colModifiableAttrs.removeAll(colProtectedAttrs);
		colModifiableAttrs.removeAll(colProtectedAttrs);
		// Only DRAFT_ALLOW entries are put back into the modifiable list, e.g. ItemID and
		// IntentionalBackorder. Entries marked Y, PROD_ALLOW or VAS_DISALLOW, such as OrderedQty
		// or Segment, stay out of it. The name is added whether or not getXMLAttributeNames
		// returned it.
		Iterator i = preventedFieldsMap.keySet().iterator();
		while (i.hasNext()){
			String sFieldName = (String)i.next();
			String sAllowedVal = (String)preventedFieldsMap.get(sFieldName);
			if (YFCUtils.equals(sAllowedVal,"DRAFT_ALLOW")){
				colModifiableAttrs.add(sFieldName);
			}
		}		
	}
	
	
    @Override
    public int hashCode() {
        // Hashing a new line that has no key yet assigns one as a side effect, so the line already
        // carries a key when super.hashCode runs, and every later hash of it sees that same key.
        if (YFCUtils.isVoid(getOrder_Line_Key()) && this.isNewRecord()) {
            setOrder_Line_Key(this.getOrderLineKeyGenerateIfReq());
        }
        return super.hashCode();
    }

    
}
