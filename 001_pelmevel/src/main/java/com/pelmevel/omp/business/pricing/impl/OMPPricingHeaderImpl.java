/*
 * Adapts an order header, or bare enterprise, organization, date and currency values, into the
 * header that the pricing engine reads through OMPPricingHeaderProxy. The one-argument order
 * constructor loads most data at once: the pricing date, shipping info, promotions split into
 * coupons and manual rules, pricing lines for active order lines and their options, bundle links
 * between those lines, billable non-shipping manual adjustments and the selection criteria. Taxes,
 * mod types, payment types, awards, deleted coupons, violations, automatic-rule suppression and
 * the reprice-all decision are read from the held order on first request and kept in fields. A map
 * from line id to pricing line is built on the first lookup and dropped when the line list is
 * replaced.
 */
package com.pelmevel.omp.business.pricing.impl;

import com.pelmevel.omp.business.order.manage.YFSManageOrderUtils;
import com.pelmevel.omp.business.pricing.OMPPricingUtil;
import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Header_Charges;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Option;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Promotion;
import com.pelmevel.shared.omp.pricing.OMPPricingHeaderProxy;
import com.pelmevel.shared.omp.pricing.OMPPricingLineProxy;
import com.pelmevel.shared.omp.pricing.OMPPricingOrderLine;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.pricing.YPMManualHeaderAdjustment;
import com.pelmevel.shared.ypm.pricing.YPMManualRuleHeaderAdjustment;
import com.pelmevel.shared.ypm.pricing.YPMPricingCouponLine;
import com.pelmevel.shared.ypm.pricing.YPMPricingShipInfo;
import com.pelmevel.shared.ypm.pricing.YPMSelectionCriteria;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import com.pelmevel.omp.business.order.overrides.OMPOrderOverrideUtils;
import com.pelmevel.shared.dbi.YFS_Transaction_Violation;
import com.pelmevel.shared.ypm.priced.YPMPricedTax;
import com.pelmevel.shared.ypm.priced.YPMModificationType;
import com.pelmevel.shared.ypm.pricing.RejectedPricingRule;
import com.pelmevel.shared.ypm.pricing.YPMExternalCouponAdjustment;
import com.pelmevel.shared.ypm.pricing.YPMPaymentType;
import com.pelmevel.shared.ypm.pricing.YPMViolationStruct;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.payment.YFSPaymentCommon;
import com.pelmevel.omp.customdb.YFSModificationTypeImpl;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.dbi.YFS_Promotion_Award;
import com.pelmevel.shared.dbi.YFS_Status_Modification_Type;
import com.pelmevel.shared.dbi.YFS_Tax_Breakup;
import com.pelmevel.ycp.business.cache.YSCRuleCacheManager;
import com.pelmevel.ycp.wf.server.YCPStatusModification;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.ysc.business.overrides.YSCValidationCheck;

public class OMPPricingHeaderImpl implements OMPPricingHeaderProxy {

	/**
	 * Shared by all instances for the timers around each loader and for debug output of the line
	 * count, the payment types and the reprice-all decision.
	 */
	static private YFCLogCategory LOG = YFCLogCategory
	.instance(OMPPricingHeaderImpl.class);



	/**
	 * Leaves every field at its default, including no order and rule execution suppressed, so
	 * values come only from the setters.
	 */
	public OMPPricingHeaderImpl() {
        // Default constructor
    }



    public OMPPricingHeaderImpl(YFS_Order_Header oOrder) {
        _Order = oOrder;
        _Currency = oOrder.getCurrency();
        _Customer = oOrder.getCustomer();
        _sEnterpriseCode = oOrder.getEnterprise_Code();
        // if an existing db order is being priced, then rules are executed
        _bIsRuleExecutionSuppressed = false;
        _sOrgCode = oOrder.getSeller_Organization_Code();
        // Uses the order's context, and runs before anything reads getPricing_Date, such as the
        // lead-time check in loadPriceAllLinesBoolean.
        loadPricingDate(oOrder);
        _sOrderReference = oOrder.getOrder_Header_Key();
        // Shipping info is built from the whole order here; the other order constructor leaves it
        // null.
        _PricingShippingInfo = new OMPPricingOrderShippingInfoImpl(oOrder);
        _sPriceProgramKey = oOrder.getPrice_Program_Key();

        // Coupons and manual rules are separated first, then the lines are loaded. Only after that
        // can initializeBundles link parents to components, because it walks _listPricingLine and
        // finds components through the id map built from that list.
        loadPromotionPricingDataForOrder(oOrder);
        loadPricingLineListForOrder(oOrder);
        initializeBundles(oOrder);
        loadManualAdjustmentListForOrder(oOrder);

        // Built last, and it replaces any criteria created earlier; it carries the order
        // customer's attributes and the order's enhanced pricing address.
        loadPricingSelectionCriteriaForOrder(oOrder);
    }



    /**
     * Takes the header values from the order but not its lines, which the caller sets; the
     * transaction violations are loaded now only when asked.
     */
    public OMPPricingHeaderImpl(YFS_Order_Header oOrder, boolean loadTransactionViolationList) {
        _Order = oOrder;
        _Currency = oOrder.getCurrency();
        _Customer = oOrder.getCustomer();
        _sEnterpriseCode = oOrder.getEnterprise_Code();
        _bIsRuleExecutionSuppressed = false;
        _sOrgCode = oOrder.getSeller_Organization_Code();
        loadPricingDate(oOrder);
        _sOrderReference = oOrder.getOrder_Header_Key();
        _sPriceProgramKey = oOrder.getPrice_Program_Key();
        // Loading here fills listExistingViolations and sets the loaded flag, so the getter later
        // returns the same list without querying again. Headers built this way keep null coupon,
        // manual rule, manual adjustment and shipping info, and their line list is empty until
        // setPricingLineList or addPricingLine fills it.
        if (loadTransactionViolationList)
            getTransactionViolationList();
    }

    /**
     * Walks every pricing line and looks up its order line by Line_Id with the order's own
     * context. Pricing lines with no matching order line are skipped, and only bundle parents
     * start the recursive linking. For example, a parent P with components C1 and C2 ends up with
     * C1 and C2 as its bundle components.
     */
    private void initializeBundles(YFS_Order_Header order) {
    	
    	YFSContext ctx = (YFSContext) order.getDBContext();
    	//for every bundle parent, attach its components; nested bundles are handled recursively
    	Iterator i = _listPricingLine.iterator();
    	while(i.hasNext()){
    		OMPPricingOrderLine oPricingLine = (OMPPricingOrderLine)i.next();
    		YFS_Order_Line oLine = order.getOrderLine(ctx, oPricingLine.getLine_Id(), 0L, 0L);
    		
    		if(oLine!=null)
    		{
    		if(oLine.isBundleParent())
    		{
    			initializeBundleRecursively(oPricingLine, oLine);
    		}
    		}
    		
    	}
		
	}
    /**
     * Adds each component's pricing line to the parent, in the order of the bundle component list.
     * A component whose key has no pricing line is still added, as null, and is not descended
     * into; a component that is itself a bundle parent gets its own components attached the same
     * way.
     */
    private void initializeBundleRecursively(OMPPricingOrderLine oPricingLine, YFS_Order_Line oLine)
    {
    	Iterator iterComps = oLine.getBundleComponentLineList().iterator();
    	while(iterComps.hasNext())
    	{
    		YFS_Order_Line oComp = (YFS_Order_Line)iterComps.next();
    		OMPPricingOrderLine oPricingComp = getPricingOrderLine(oComp.getPrimaryKey());
    		oPricingLine.addBundleComponent(oPricingComp);
    		if(oPricingComp != null && oComp.isBundleParent())
    		{
    			initializeBundleRecursively(oPricingComp, oComp);
    		}
    	}
    	
    }


	/**
	 * Asks OMPPricingUtil for the date, passing the order's context and a null third argument.
	 */
	private void loadPricingDate(YFS_Order_Header oOrder) {
        _tsPricingDate =  OMPPricingUtil
          .getPricingDate((YFSContext) oOrder.getDBContext(), oOrder, null);

    }

    /**
     * No order is held, so _Order stays null and rule execution stays suppressed. Loaders that
     * check for a missing order return empty or null results, while isManagerOverridesEnabled,
     * repriceAllLines, getHeaderModTypeList and getTransactionViolationList need an order to read.
     */
    public OMPPricingHeaderImpl(String sEnterpriseCode,
            String sOrganizationCode,
            YTimestamp tsPricingDate,
            String sCurrency) {
        setEnterprise_Code(sEnterpriseCode);
        setOrganization_Code(sOrganizationCode);
        setPricing_Date(tsPricingDate);
        setCurrency(sCurrency);
    }


    /**
     * Starts the criteria with no address, sets the customer attributes, then sets the address
     * that getEnhancedPricingAddress returns for a null second argument.
     */
    private void loadPricingSelectionCriteriaForOrder(YFS_Order_Header oOrder) {
        // create a complete selection criteria from the order
        _oSelectionCrit = new OMPPricingSelectionCriteriaImpl(null);
        // set customer attributes
        _oSelectionCrit.setCustomerAttributes(oOrder.getCustomer());
        // get person info for pricing

        YFS_Person_Info orderAddress = OMPPricingUtil
        .getEnhancedPricingAddress(oOrder, null);
        _oSelectionCrit.setPersonInfo(orderAddress);

    }

    /**
     * Promotions with a remove action go into neither list. The rest go to coupon lines when their
     * group is COUPON and to manual pricing rules otherwise. For example, a coupon, a removed
     * coupon and a non-coupon promotion give one coupon line and one manual rule.
     */
    private void loadPromotionPricingDataForOrder(YFS_Order_Header oOrder) {
        _listCouponLines = new ArrayList();
        _listManualPricingRules = new ArrayList();
        // iterate over promotions and split into coupon codes vs others
        Iterator i = oOrder.getPromotionList().iterator();
        while (i.hasNext()) {
            YFS_Promotion oPromo = (YFS_Promotion) i.next();
            if (!YFCCommon.equals(oPromo.getAction(),
                    YFSManageOrderUtils.YFS_ACTION_REMOVE)) {
                if (YFCCommon.equals(oPromo.getPromotion_Group(), "COUPON")) {
                    _listCouponLines.add(oPromo);
                } else {
                    _listManualPricingRules.add(oPromo);
                }
            }
        }

    }



    /**
     * loads the billable manual header adjustments that are not shipping charges
     */
    public void loadManualAdjustmentListForOrder(YFS_Order_Header oOrder) {
        // Each call builds a new list, so calling it again reloads from the order rather than
        // appending.
        LOG.beginTimer("loadManualAdjustmentListForOrder");
        _listManualAdjustments = new ArrayList<>();

        Iterator i = oOrder.getCharges((YFSContext) oOrder.getDBContext(), false).iterator();
        while (i.hasNext()) {
            YFS_Header_Charges oCharge = (YFS_Header_Charges) i.next();
            // set the order reference to get proper context for charges
            oCharge.setOrderHeader(oOrder);
            // check to see if this is a manual adjustment
            if (oCharge.isManualAdjustment() && !oCharge.isShippingCharge() &&
            		oCharge.isBillable()) {
                // add the adjustment object to the list
            	((List) _listManualAdjustments).add(oCharge);
            }
        }
        LOG.endTimer("loadManualAdjustmentListForOrder");

    }

    /**
     * Collects a pricing line for each order line not marked remove or delete, and records the
     * keys of those lines. Options come next, in one pass over every option on the order. An
     * option is kept only when its own action is neither remove nor delete and its parent key was
     * recorded, so the options of a removed line drop out with it.
     */
    private void loadPricingLineListForOrder(YFS_Order_Header oOrder) {
        LOG.beginTimer("loadPricingLineListForOrder");
        _listPricingLine = new ArrayList<>();
        Set setOrderLineKeys = new HashSet();

        // iterate over order lines and add as pricing lines - need to keep reference
        Iterator<YFS_Order_Line> iterLines = oOrder.getOrderLineList().iterator();
        while (iterLines.hasNext()) {
        	YFS_Order_Line oLine = iterLines.next();
            if (YFCCommon.equals(oLine.getAction(),
                    YFSManageOrderUtils.YFS_ACTION_REMOVE)
                    || YFCCommon.equals(oLine.getAction(),
                            YFSManageOrderUtils.YFS_ACTION_DELETE)) {
                // line has been removed
                continue;
            } // else
            _listPricingLine.add(oLine.getPricingOrderLine());
            setOrderLineKeys.add(oLine.getOrder_Line_Key());
        }
        // add options where the parent line was priced
        Iterator<YFS_Order_Line_Option> iterOptions = oOrder.getOrderLineOptionListAcrossOrder().iterator();
        while (iterOptions.hasNext()) {
        	YFS_Order_Line_Option oOption = iterOptions.next();
            if (YFCCommon.equals(oOption.getAction(),
                    YFSManageOrderUtils.YFS_ACTION_REMOVE)
                    || YFCCommon.equals(oOption.getAction(),
                            YFSManageOrderUtils.YFS_ACTION_DELETE)
                            || !setOrderLineKeys.contains(oOption.getOrder_Line_Key()))
                    // deleted, removed or not active lines are not included
                    continue;
            _listPricingLine.add(oOption.getPricingOrderLine());
        }
        LOG.debug("Total lines for pricing: " + _listPricingLine.size());
        LOG.endTimer("loadPricingLineListForOrder");

    }

    /**
     * Stores the list as given and drops the id map, so the next getPricingOrderLine call rebuilds
     * the map from the new list.
     */
    public void setPricingLineList(List listNewLines) {
        _listPricingLine = listNewLines;
        // clear the map, to ensure that it will be loaded in the getter
        _mapPricingOrderLines = null;
    }


    // services to implement the OMPPricingHeaderProxy interface

    public String getCurrency() {
        return _Currency;
    }

    public void setCurrency(String currency) {
        _Currency = currency;
    }

    public String getCustomer_Id() {
        return (_Customer != null)?_Customer.getCustomer_ID():null;
    }

    /**
     * A null customer is stored without touching the criteria. Otherwise criteria are created from
     * the customer's pricing address only when none exist yet, and the customer attributes are set
     * on whichever criteria are present.
     */
    public void setCustomer(YFS_Customer customer) {
        _Customer = customer;
        // set the selection critera
        if (_Customer != null) {
            // if there is no selection criteria, then set it
            if (_oSelectionCrit == null) {
                _oSelectionCrit = new OMPPricingSelectionCriteriaImpl(_Customer.getPricingAddress());
            }
            ((OMPPricingSelectionCriteriaImpl) getSelection_Criteria()).setCustomerAttributes(_Customer);
        }
    }

    public String getEnterprise_Code() {
        return _sEnterpriseCode;
    }

    public void setEnterprise_Code(String enterpriseCode) {
        _sEnterpriseCode = enterpriseCode;
    }

    public boolean isRuleExecutionSuppressed() {
        return _bIsRuleExecutionSuppressed;
    }

    public String getOrganization_Code() {
        return _sOrgCode;
    }

    public void setOrganization_Code(String orgCode) {
        _sOrgCode = orgCode;
    }

    /**
     * Never returns null: a missing list is replaced by an empty one, which later addPricingLine
     * calls fill.
     */
    public List getPricingLineList() {
        if (_listPricingLine == null) {
            // initialize to empty list
        	_listPricingLine = new ArrayList<>();
        }
        return _listPricingLine;
    }

    /**
     * Only adds to the list. An id map that getPricingOrderLine has already built does not see the
     * new line until setPricingLineList resets it, and the map build casts every entry to
     * OMPPricingOrderLine.
     */
    public void addPricingLine(OMPPricingLineProxy line) {
        getPricingLineList().add(line);
    }

    public YTimestamp getPricing_Date() {
        return _tsPricingDate;
    }

    public void setPricing_Date(YTimestamp pricingDate) {
        _tsPricingDate = pricingDate;
    }

    /**
     * Never returns null; an empty criteria object with no address is created on first use.
     */
    public YPMSelectionCriteria getSelection_Criteria() {
        if (_oSelectionCrit == null) {
            _oSelectionCrit = new OMPPricingSelectionCriteriaImpl(null);
        }
        return _oSelectionCrit;
    }

    public void setSelection_Criteria(OMPPricingSelectionCriteriaImpl selectionCriteria) {
       _oSelectionCrit = selectionCriteria;
    }

    // convenience methods to avoid extra references the the YPMSelectionCriteria object
    public void setPricingAddress(YFS_Person_Info pricingAddress) {
        if (getSelection_Criteria() == null) {
            _oSelectionCrit = new OMPPricingSelectionCriteriaImpl(pricingAddress);
        } else {
            _oSelectionCrit.setPersonInfo(pricingAddress);
        }
    }

    public YFS_Person_Info getPricingAddress() {
        if (getSelection_Criteria() == null) {
            return null;
        }
        return getSelection_Criteria().getPersonInfo();
    }

    public String getPrice_Program_Key() {
        return _sPriceProgramKey;
    }

    public void setPrice_Program_Key(String priceProgramKey) {
        _sPriceProgramKey = priceProgramKey;
    }

    // end OMPPricingHeaderProxy



    // OMP implementation specific methods
    public List<YPMPricingCouponLine> getCouponLineList() {
        return _listCouponLines;
    }

    public  boolean isShippingRuleExecutionSuppressed() {
        // this implementation runs shipping rules.
        return false;
    }


    public List<YPMManualHeaderAdjustment>getManualAdjustmentList() {
        return _listManualAdjustments;
    }

    public String getOrder_Reference() {
        return _sOrderReference;
    }

    public YPMPricingShipInfo getPricing_Ship_Info() {
        return _PricingShippingInfo;
    }

    // OMP implementation manual pricing rules
    public List<YPMManualRuleHeaderAdjustment> getManualRuleAdjustmentList() {
        return _listManualPricingRules;
    }

    public boolean suggestManualRuleAdjustments() {
        return _bSuggestedManualRules;
    }

    public boolean runCatalogOnlyRules() {
        return _bRunCatalogOnlyRules;
    }

    public void setRunCatalogOnlyRules(boolean b) {
        _bRunCatalogOnlyRules = b;
    }

    /**
     * Builds the id map from getPricingLineList on the first lookup and casts every entry to
     * OMPPricingOrderLine. A later entry with an id already seen overwrites the earlier one, and
     * an unknown id returns null.
     */
    public  OMPPricingOrderLine getPricingOrderLine(String sId) {
        if (_mapPricingOrderLines == null) {
            _mapPricingOrderLines = new HashMap();
            Iterator i = getPricingLineList().iterator();
            while (i.hasNext()) {
                OMPPricingOrderLine oLine = (OMPPricingOrderLine) i.next();
                _mapPricingOrderLines.put(oLine.getLine_Id(), oLine);
            }
        }
        return _mapPricingOrderLines.get(sId);
    }


    // attributes
    private List<YPMManualHeaderAdjustment> _listManualAdjustments = null;
    /**
     * Order header key of the priced order; null for headers built from codes.
     */
    private String _sOrderReference = null;
    private YPMPricingShipInfo _PricingShippingInfo = null;
    // manual pricing rules
    private List _listManualPricingRules = null;
    private List _listCouponLines = null;
    // OMPPricingHeader attributes
    private String _Currency = null;
    private YFS_Customer _Customer = null;
    private String _sEnterpriseCode = null;
    /**
     * Starts suppressed. Both order constructors clear it, and the code-only constructor leaves it
     * set.
     */
    private boolean _bIsRuleExecutionSuppressed = true;
    private String _sOrgCode = null;
    private List<OMPPricingOrderLine> _listPricingLine = null;
    /**
     * Cache for getPricingOrderLine, keyed by Line_Id; null means it must be rebuilt from the line
     * list.
     */
    private Map<String, OMPPricingOrderLine> _mapPricingOrderLines = null;
    private YTimestamp _tsPricingDate = null;
    /**
     * Held as the concrete class so the loaders can call setCustomerAttributes on it.
     */
    private OMPPricingSelectionCriteriaImpl _oSelectionCrit = null;
    private String _sPriceProgramKey = null;

    // default value for this class.
    private boolean _bSuggestedManualRules = false;
    private boolean _bRunCatalogOnlyRules = false;

    public String getShipNode() {
        return shipNode;
    }

    @Override
    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    /**
     * Computed from the order on the first call and kept in the Boolean field, where null means
     * not yet loaded.
     */
    public boolean isAutomaticRuleExecutionSuppressed() {
        if (_bIsAutomaticRuleExecutionSuppressed == null)
            loadSuppressAutomaticRuleExecution();
        return _bIsAutomaticRuleExecutionSuppressed;
    }

    /**
     * Reads _Order directly, so it needs an order. Returns false while a draft is being confirmed;
     * otherwise OMPOrderOverrideUtils decides from the order's action.
     */
    public boolean isManagerOverridesEnabled() {
        return !_Order.draftBeingConfirmed() && OMPOrderOverrideUtils.shouldValidateBasedOnAction(_Order);
    }

    public String getDocumentType() {
        return _sDocType;
    }

    /**
     * return a list of all coupon promotion entities that have been deleted.
     */
    public List<YPMPricingCouponLine> getDeletedPromotionList() {
        // Built once; with no order it stays an empty list, so it is not reloaded.
        if (deletedPromotionList == null)
            loadDeletedCouponsForOrder();
        return deletedPromotionList;
    }

    /**
     * The flag, not the list, guards loading. loadTransactionViolationList appends to a list that
     * starts empty, so a second load would add the same violations again.
     */
    public List<YFS_Transaction_Violation> getTransactionViolationList() {
        if (!getTransactionViolationListLoaded()) {
            loadTransactionViolationList();
            setTransactionViolationListLoaded(true);
        }

        return listExistingViolations;
    }

    public List<YPMPricedTax> getHeaderTaxList() {
        if (_listHeaderTaxes == null)
            loadHeaderTaxesForOrder();
        return _listHeaderTaxes;
    }

    public List<YPMModificationType> getHeaderModTypeList() {
        if (modTypeList == null)
            loadHeaderModTypesForOrder();
        return modTypeList;
    }

    public boolean applyOnlyItemLevelPricingRules() {
        return _bapplyOnlyItemLevelPricingRules;
    }

    @Override
    public String getBuyer_User_Id() {
        return buyerUserID;
    }

    @Override
    public String getCustomer_Contact_Id() {
        return customerContactID;
    }

    @Override
    public void setBuyerUserId(String buyerUserId) {
        this.buyerUserID = buyerUserId;
    }

    @Override
    public void setCustomerContactID(String customerContactID) {
        this.customerContactID = customerContactID;
    }

    public List<YPMPaymentType> getPaymentTypeList() {

        // When the order has no payment methods the loader leaves the list null, so each such call
        // tries again and returns null.
        if (listPaymentTypes == null)
            loadPricingPaymentTypes();

        return listPaymentTypes;

    }

    public void setViolationStructList(List<YPMViolationStruct> violationStructList) {
    }

    public List<YPMViolationStruct> getViolationStructList() {
        return null;
    }

    public List<YPMExternalCouponAdjustment> getExternalCouponAdjustmentList() {
        // Same pattern: null when there is no order or no awards, and the load is retried on each
        // such call.
        if (awardList == null)
            loadAwards();
        return awardList;
    }

    /**
     * Decided on the first call; loadPriceAllLinesBoolean sets the order of the checks.
     */
    public boolean repriceAllLines() {
        if (bPriceAllLines == null)
            loadPriceAllLinesBoolean();
        return bPriceAllLines;
    }

    public void setPaymentTypeList(List listPaymentTypes) {
        this.listPaymentTypes = listPaymentTypes;
    }

    public void setGetCoupons(boolean flag) {
        _bGetCoupons = flag;
    }

    public void setGetOrderRules(boolean flag) {
        _bGetOrderRules = flag;
    }

    public void setGetShippingRules(boolean flag) {
        _bGetShippingRules = flag;
    }

    public void setMaximumRecords(Integer maximumRecords) {
        _nMaximumRecords = maximumRecords;
    }

    public boolean getCoupons() {
        return _bGetCoupons;
    }

    public boolean getOrderRules() {
        return _bGetOrderRules;
    }

    public boolean getShippingRules() {
        return _bGetShippingRules;
    }

    public Integer getMaximumRecords() {
        return _nMaximumRecords;
    }

    public List<RejectedPricingRule> getRejectedPricingRules() {
        return null;
    }

    /**
     * Stores a list of Header Taxes
     */
    private List<YPMPricedTax> _listHeaderTaxes = null;

    /**
     * Stores a list of Header Mod Codes
     */
    private List<YPMModificationType> modTypeList = null;

    private String customerContactID = null;

    private String buyerUserID = null;

    private String shipNode = null;

    private Boolean _bIsAutomaticRuleExecutionSuppressed = null;

    private String _sDocType = null;

    private boolean _bapplyOnlyItemLevelPricingRules = false;

    private boolean _bGetCoupons = false;

    private boolean _bGetOrderRules = false;

    private boolean _bGetShippingRules = false;

    /**
     * Integer.MAX_VALUE until setMaximumRecords replaces it; the setter also accepts null.
     */
    private Integer _nMaximumRecords = Integer.MAX_VALUE;

    private List<YPMPaymentType> listPaymentTypes = null;

    /**
     * List to store violations
     */
    private List<YFS_Transaction_Violation> listExistingViolations = new ArrayList<YFS_Transaction_Violation>();

    private List deletedPromotionList = null;

    private List<YPMExternalCouponAdjustment> awardList = null;

    /**
     * Stores the order
     */
    private YFS_Order_Header _Order = null;

    /**
     * loads a collection of the rewards on this order.
     */
    private void loadAwards() {
        // Keeps only awards that carry a promotion id. The list is created only when the order has
        // a non-void award list, so it can stay null.
        LOG.beginTimer("loadAwards");
        if (getOrder() != null && !YFCObject.isVoid(getOrder().getAwardList())) {
            awardList = new ArrayList();
            Iterator<YFS_Promotion_Award> iter = getOrder().getAwardList().iterator();
            while (iter.hasNext()) {
                YFS_Promotion_Award oAward = iter.next();
                if (!YFCCommon.isVoid(oAward.getPromotion_Id()))
                    ((List) awardList).add(oAward);
            }
        }
        LOG.endTimer("loadAwards");
    }

    /**
     * Loads the payment types of this order
     */
    private void loadPricingPaymentTypes() {
        // A payment type is added the first time any method of that type is not suspended
        // (Suspend_Any_More_Charges is N) and has valid details; List.contains, and so
        // OMPPricingPaymentTypeImpl's equals, judges whether the type is already listed. For
        // example, a suspended method followed by an active one of the same type adds the type
        // once, taken from the active method.
        LOG.beginTimer("loadPricingPaymentTypes");
        // payment types are only populated when the order has payment methods, else we leave it as void
        if (getOrder() != null && !YFCObject.isVoid(getOrder().getPaymentMethodList())) {
            listPaymentTypes = new ArrayList<YPMPaymentType>();
            Iterator i = getOrder().getPaymentMethodList().iterator();
            while (i.hasNext()) {
                YFS_Payment oPaymentMethod = (YFS_Payment) i.next();
                // only use the payment type if it is not suspended and has valid details
				String paymentType = oPaymentMethod.getPayment_Type();

				YPMPaymentType oPaymentType = new OMPPricingPaymentTypeImpl(paymentType);
				if (!YFCObject.isVoid(paymentType) && !listPaymentTypes.contains(oPaymentType)) {
					YFSContext ctx = (YFSContext) getOrder().getDBContext();
					if (YFCCommon.equals("N", oPaymentMethod.getSuspend_Any_More_Charges())
							&& YFSPaymentCommon.isValidPaymentTypeDetails(ctx, oPaymentMethod)) {

						listPaymentTypes.add(oPaymentType);
						if (LOG.isDebugEnabled()) {
							LOG.debug("listPaymentTypes Adding==" + oPaymentType.getPaymentType());
						}
					}
				}
            }
        }

        LOG.endTimer("loadPricingPaymentTypes");
    }

    /**
     * Loads whether or not to suppress the execution of automatic rules for quotes
     */
    private void loadSuppressAutomaticRuleExecution() {
        // Defaults to not suppressed, also when there is no order. Only a quote, or an order whose
        // linked source order is a quote, reads the enterprise's Pricing rule
        // QUOTE_PREVENT_AUTO_PRICING_RULE, and suppression holds only when that rule is Y. Because
        // isQuote is tested first, the source order is fetched only for non-quotes that have a
        // linked source key.
        YFS_Order_Header oOrder = getOrder();
        _bIsAutomaticRuleExecutionSuppressed = false;
        if (oOrder != null) {
            YFSContext ctx = (YFSContext) oOrder.getDBContext();
            boolean checkRules = false;
            if (oOrder.isQuote() || !YFCObject.isNull(oOrder.getLinked_Source_Key())) {
                checkRules = oOrder.isQuote()
                        || YFSSuperOrderManager.getOrderHeader(ctx, _sEnterpriseCode, null, oOrder.getLinked_Source_Key(), null, null).isQuote();
                if (checkRules) {
                    YFCDataBuf oDataBuf = new YFCDataBuf();
                    oDataBuf.append("EnterpriseCode", _sEnterpriseCode);
                    String sEnabled = YSCRuleCacheManager.getInstance().getRuleValue(ctx, oDataBuf, "Pricing",
                            "QUOTE_PREVENT_AUTO_PRICING_RULE");
                    _bIsAutomaticRuleExecutionSuppressed = YFCObject.equals("Y", sEnabled);
                }
            }
        }
    }

    /***
     * loads the coupon promotions that have been deleted from the order.
     *
     */
    private void loadDeletedCouponsForOrder() {
        // Keeps only deleted promotions in the COUPON group; with no order the list is empty.
        deletedPromotionList = new ArrayList();
        if (getOrder() != null) {
            for (YFS_Promotion promo : getOrder().getDeletedPromotionList()) {
                if (YFCCommon.equals(promo.getPromotion_Group(), "COUPON"))
                    deletedPromotionList.add(promo);
            }
        }
    }

    public void loadHeaderTaxesForOrder() {
        // Each call builds a fresh list, empty when there is no order, and sets the order header
        // on every tax breakup before adding it. The finally block ends the timer even when
        // loading throws.
        LOG.beginTimer("loadHeaderTaxesForOrder");
        try {
            YFS_Order_Header oOrder = getOrder();
            _listHeaderTaxes = new ArrayList<YPMPricedTax>();

            if (oOrder != null) {
                Iterator<YFS_Tax_Breakup> i = oOrder.getHeaderTaxBreakupList().iterator();
                while (i.hasNext()) {
                    YFS_Tax_Breakup oHeaderTax = i.next();
                    oHeaderTax.setOrderHeader(oOrder);
                    _listHeaderTaxes.add(oHeaderTax);
                }
            }
        }
        finally {
            LOG.endTimer("loadHeaderTaxesForOrder");
        }
    }

    public void loadHeaderModTypesForOrder() {
        // Reads the order without a null check, so it needs an order. Each mod type on the order
        // is looked up as an ORDER-level status modification for the order's document type under
        // ORDER_FULFILLMENT. The mod type is marked as affecting pricing (Y) only when a type is
        // found whose Reprice_Order is Y, and N when none is configured.
        LOG.beginTimer("loadHeaderModTypesForOrder");
        modTypeList = new ArrayList<YPMModificationType>();

        YFS_Order_Header oOrder = getOrder();
        String modType = null;
        String impactsPricing = null;
        String level = "ORDER";
        YFS_Status_Modification_Type oStatusModificationType = null;
        try {
            Set<String> modTypeSet = oOrder.getModTypeSet();
            String sDocType = oOrder.getDocument_Type();

            for (Iterator<String> iterator = modTypeSet.iterator(); iterator.hasNext();) {
                modType = (String) iterator.next();
                oStatusModificationType = YCPStatusModification.getStatusModificationType((YFSContext) oOrder.getDBContext(), modType, level, sDocType,
                        "ORDER_FULFILLMENT");
                if (oStatusModificationType != null && YFCCommon.equals(oStatusModificationType.getReprice_Order(), "Y")) {
                    impactsPricing = "Y";
                }
                else {
                    impactsPricing = "N";
                }
                modTypeList.add(new YFSModificationTypeImpl(level, modType, impactsPricing));
            }
        }
        finally {
            LOG.endTimer("loadHeaderModTypesForOrder");
        }
    }

    public void setTransactionViolationListLoaded(boolean listLoaded) {
        transactionViolationListLoaded = listLoaded;

    }

    public boolean getTransactionViolationListLoaded() {
        return transactionViolationListLoaded;
    }

    public void loadTransactionViolationList() {
        // Asks the validation cache for the order's existing PRICING violations, keyed by
        // OrderHeaderKey, and appends them to the list.
        Map<String, String> transactionInfo = new HashMap<String, String>();
        transactionInfo.put("OrderHeaderKey", getOrder().getOrder_Header_Key());
        listExistingViolations.addAll(YSCValidationCheck.getExistingViolationListFromCache((YFSContext) getOrder().getDBContext(), "Order",
                "PRICING", transactionInfo));
    }

    private Boolean bPriceAllLines = null;

    /**
     * The checks run in order and the first one that decides wins. A new order, a draft being
     * confirmed or a REPRICE action gives true. Otherwise the order's mod types minus the static
     * ignore set are checked, and any that remain give true. Only then is the
     * REPRICE_ALL_LINES_LEAD_HRS order rule read.
     */
    private void loadPriceAllLinesBoolean() {
        // a new order, a confirmed draft or an explicit reprice action always reprices all lines
        if (getOrder().isNewRecord() || getOrder().draftBeingConfirmed() || YFCCommon.equals(getOrder().getAction(), YFSManageOrderUtils.YFS_ACTION_REPRICE)) {
            bPriceAllLines = true;
        }
        else {
            // determine whether or not to reprice all lines or not
            Set orderMods = new HashSet(getOrder().getModTypeSet());
            // Works on a copy, so the order's own mod type set is not changed.
            orderMods.removeAll(_setModTypesThatDoNotRequireRepricingOfAllLines);
            if (LOG.isDebugEnabled()) {
                LOG.debug("Determining whether order needs to reprice all lines based on the following mod types");
                LOG.debug("ModTypes not to consider: " + _setModTypesThatDoNotRequireRepricingOfAllLines);
                LOG.debug("Filtered mod types: " + orderMods);
            }
            if (!orderMods.isEmpty()) {
                bPriceAllLines = true;
            }
        }

        if (bPriceAllLines == null) {
            // determine the lead time
            bPriceAllLines = false;
            YFSContext ctx = (YFSContext) getOrder().getDBContext();
            // The rule value is parsed with Double.valueOf, so it must be a numeric string.
            Double dNumberOfHours = Double.valueOf(getOrder().getOrderRule(ctx, "REPRICE_ALL_LINES_LEAD_HRS"));
            if (LOG.isDebugEnabled()) {
                LOG.debug("RepriceAllLines Lead Time " + dNumberOfHours);
            }
            // Zero lead hours means every line is repriced.
            if (YFCDoubleUtils.equals(dNumberOfHours.doubleValue(), 0.0)) {
                bPriceAllLines = true;
            }
            else {
                // The limit is the pricing date shifted by hours × −3600, that is −86400 for 24
                // hours. All lines are repriced only when the order was created before that limit.
                YTimestamp tsMustBeBeforeThisToRepriceAllLines = YTimestamp.newTimestamp(getPricing_Date(), (long) (dNumberOfHours.doubleValue() * -3600.0));
                bPriceAllLines = YFCDateUtils.LT(getOrder().getCreatets(), tsMustBeBeforeThisToRepriceAllLines, true);
            }
        }
    }

    /**
     * Modification types that do not force all lines of an existing order to be repriced
     */
    public static Set<String> _setModTypesThatDoNotRequireRepricingOfAllLines = new HashSet<String>();

    private YFS_Order_Header getOrder() {
        return _Order;
    }

    /**
     * Turned on by the second order constructor and by getTransactionViolationList, after the
     * violations have been loaded.
     */
    boolean transactionViolationListLoaded = false;

    @Override
    public String getSeller_Organization_Code() {
        return _sSellerOrgCode;
    }

    @Override
    public void setSeller_Organization_Code(String _sSellerOrgCode) {
        this._sSellerOrgCode = _sSellerOrgCode;
    }

    @Override
    public void setNumber_Of_Days_InPast(Integer noOfDaysInPast) {
        _nNoOfDaysInPast = noOfDaysInPast;
    }

    public Integer getNumber_Of_Days_InPast() {
        return _nNoOfDaysInPast;
    }

    /**
     * These switches, through canMergeSameItemLines, answer false for every header.
     */
    public boolean ignorePriceListQuantityTiers() {
        return false;
    }

    public boolean ignoreCustomerAssignments() {
        return false;
    }

    public boolean ignoreSellerAssignments() {
        return false;
    }

    public boolean ignoreCombinationRules() {
        return false;
    }

    public boolean ignoreRuleQuantity() {
        return false;
    }

    public boolean canMergeSameItemLines() {
        return false;
    }

    private String customerID = null;

    private String _sSellerOrgCode = null;

    private Integer _nNoOfDaysInPast = null;
}
