/*
 * Presents one order header, or a set of explicitly given codes, to the pricing engine through the
 * OMPPricingHeaderProxy view. The order-based constructors copy the header's scalar fields at
 * once. Coupon and manual-rule promotions, manual charges, header taxes, modification types,
 * payment types, awards, shipping info, selection criteria, the pricing date and the pricing lines
 * are loaded lazily: the first getter call fills them from the held order, and null means "not
 * loaded yet". repriceAllLines combines order state, the modification types outside a static set,
 * and a lead-hours order rule into one cached decision. Setters can override most loaded values
 * before pricing runs.
 */
package com.pelmevel.omp.business.pricing.impl;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.manage.YFSManageOrderUtils;
import com.pelmevel.omp.business.order.overrides.OMPOrderOverrideUtils;
import com.pelmevel.omp.business.payment.YFSPaymentCommon;
import com.pelmevel.omp.business.pricing.OMPPricingLineLoader;
import com.pelmevel.omp.business.pricing.OMPPricingUtil;
import com.pelmevel.omp.customdb.YFSModificationTypeImpl;
import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Header_Charges;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Promotion;
import com.pelmevel.shared.dbi.YFS_Promotion_Award;
import com.pelmevel.shared.dbi.YFS_Status_Modification_Type;
import com.pelmevel.shared.dbi.YFS_Tax_Breakup;
import com.pelmevel.shared.dbi.YFS_Transaction_Violation;
import com.pelmevel.shared.omp.pricing.OMPPricingHeaderProxy;
import com.pelmevel.shared.omp.pricing.OMPPricingLineProxy;
import com.pelmevel.shared.omp.pricing.OMPPricingOrderLine;
import com.pelmevel.shared.omp.pricing.common.OMPCommonPricedTax;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.priced.YPMModificationType;
import com.pelmevel.shared.ypm.pricing.RejectedPricingRule;
import com.pelmevel.shared.ypm.pricing.YPMExternalCouponAdjustment;
import com.pelmevel.shared.ypm.pricing.YPMManualHeaderAdjustment;
import com.pelmevel.shared.ypm.pricing.YPMManualRuleHeaderAdjustment;
import com.pelmevel.shared.ypm.pricing.YPMPaymentType;
import com.pelmevel.shared.ypm.pricing.YPMPricingCouponLine;
import com.pelmevel.shared.ypm.pricing.YPMPricingLineItemAttributes;
import com.pelmevel.shared.ypm.pricing.YPMPricingShipInfo;
import com.pelmevel.shared.ypm.pricing.YPMSelectionCriteria;
import com.pelmevel.shared.ypm.pricing.YPMViolationStruct;
import com.pelmevel.ycp.business.cache.YSCRuleCacheManager;
import com.pelmevel.ycp.wf.server.YCPStatusModification;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.ysc.business.overrides.YSCValidationCheck;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Loaders that check for a null order leave their lists empty or their values null when no order
 * is held, as with the code-based constructors.
 */
public class OMPPricingHeaderImpl implements OMPPricingHeaderProxy {
	/**
	 * Shared logger used for the begin/end timers around each loader and for guarded debug output.
	 */
	private static YFCLogCategory LOG = YFCLogCategory.instance(OMPPricingHeaderImpl.class);

    /**
     * Modification types that do not force all lines of an existing order to be repriced
     */
    public static Set<String> _setModTypesThatDoNotRequireRepricingOfAllLines = new HashSet<String>();

    /**
     * Stores a list of header charges
     */
    private List<YPMManualHeaderAdjustment> _listManualAdjustments = null;

    /**
     * Set to the order header key in initialize and returned by getOrder_Reference; it stays null
     * for headers built without an order.
     */
    private String _sOrderReference = null;

    /**
     * Stores the pricing shipping info
     */
    private YPMPricingShipInfo _PricingShippingInfo = null;

    /**
     * Stores the manual pricing rules (non-coupon promotions)
     */
    private List _listManualPricingRules = null;

    /**
     * Stores a list of Header Taxes
     */
    private List<OMPCommonPricedTax> _listHeaderTaxes = null;

    /**
     * Stores a list of Header Mod Codes
     */
    private List<YPMModificationType> modTypeList = null;

    /**
     * Holds the COUPON-group promotions; it is filled by the same loader as the manual rule list,
     * and that loader rebuilds both lists on every call.
     */
    private List _listCouponLines = null;
    /**
     * Stores the currency
     */
    private String _Currency = null;

    /**
     * Also read by loadPricingSelectionCriteriaForOrder, so the customer must be set before the
     * selection criteria are first requested.
     */
    private YFS_Customer _Customer = null;

    /**
     * The three buyer identifiers are copied from the order in initialize and can each be replaced
     * through their setters.
     */
    private String customerID = null;
    private String customerContactID = null;
    private String buyerUserID = null;

    /**
     * Besides being returned to pricing, this is the EnterpriseCode key for the quote rule lookup
     * and the enterprise used to fetch a linked source order.
     */
    private String _sEnterpriseCode = null;

    /**
     * Copied from the order in initialize; setShipNode and setCartId replace these values.
     */
    private String shipNode = null;

    private String cartId = null;

    /**
     * Starts true and is cleared only by initialize, so only headers built from an order report
     * rule execution as not suppressed.
     */
    private boolean _bIsRuleExecutionSuppressed = true;

    /**
     * Tri-state cache: null until isAutomaticRuleExecutionSuppressed first runs
     * loadSuppressAutomaticRuleExecution, which always leaves it non-null.
     */
    private Boolean _bIsAutomaticRuleExecutionSuppressed = null;

    /**
     * Only initialize assigns this, so headers built without an order return null from
     * getDocumentType.
     */
    private String _sDocType = null;

    /**
     * initialize fills both this and _sSellerOrgCode from the order's seller organization code;
     * the setters can make them differ afterwards.
     */
    private String _sOrgCode = null;

    private String _sSellerOrgCode = null;

    /**
     * Filled either by the line loader or by setPricingLineList; getPricingOrderLine builds its id
     * index from this list.
     */
    private List<OMPPricingOrderLine> _listPricingLine = null;

    /**
     * List of Pricing Order lines
     */
    private Map<String, OMPPricingOrderLine> _mapPricingOrderLines = null;

    /**
     * Loaded from OMPPricingUtil on first read when an order is held; without an order it stays as
     * given to the constructor or setter.
     */
    private YTimestamp _tsPricingDate = null;

    /**
     * Created on demand by loadPricingSelectionCriteriaForOrder, by setCustomer or by
     * setPricingAddress, or replaced through setSelection_Criteria.
     */
    private OMPPricingSelectionCriteriaImpl _oSelectionCrit = null;

    private String _sPriceProgramKey = null;

    /**
     * Only read by suggestManualRuleAdjustments; nothing in this class assigns it, so that method
     * returns false.
     */
    private boolean _bSuggestedManualRules = false;

    /**
     * Set only through setRunCatalogOnlyRules and returned by runCatalogOnlyRules.
     */
    private boolean _bRunCatalogOnlyRules = false;

    /**
     * Taken from the order in initialize; there is no setter here.
     */
    private boolean _bapplyOnlyItemLevelPricingRules = false;

    /**
     * A Boolean so that "never set" (null) is different from false; ignoreCombinationRules returns
     * it unboxed, so callers must allow for null.
     */
    private Boolean _bIgnoreCombinationRules = null;

    /**
     * The ignore flags default to false and change only through their setters.
     */
    private boolean _bIgnoreCustomerAssignments = false;

    private boolean _bIgnoreSellerAssignments = false;

    private boolean _bIgnorePriceListQuantityTiers = false;

    private boolean _bIgnoreRuleQuantity = false;

    /**
     * The get-coupons, get-order-rules and get-shipping-rules flags default to false and are set
     * only through their setters.
     */
    private boolean _bGetCoupons = false;

    private boolean _bGetOrderRules = false;

    private boolean _bGetShippingRules = false;

    /**
     * Defaults to Integer.MAX_VALUE, so no record limit applies unless setMaximumRecords lowers
     * it.
     */
    private Integer _nMaximumRecords = Integer.MAX_VALUE;

    /**
     * Null until setNumber_Of_Days_InPast is called.
     */
    private Integer _nNoOfDaysInPast = null;

    /**
     * Null means not loaded; if the order has no payment methods the loader leaves it null, so
     * each getPaymentTypeList call tries the load again.
     */
    private List<YPMPaymentType> listPaymentTypes = null;

    /**
     * List to store violations
     */
    private List<YFS_Transaction_Violation> listExistingViolations = new ArrayList<YFS_Transaction_Violation>();

    /**
     * Holds only COUPON-group promotions from the order's deleted promotion list; it is built once
     * on first getDeletedPromotionList call.
     */
    private List deletedPromotionList = null;

    /**
     * Null until loadAwards runs; it stays null when the order has no awards, so
     * getExternalCouponAdjustmentList retries the load on every call.
     */
    private List<YPMExternalCouponAdjustment> awardList = null;

    /**
     * Stores the order
     */
    private YFS_Order_Header _Order = null;

    /**
     * Creates an empty pricing header.
     */
    public OMPPricingHeaderImpl() {
    }

    /**
     * Creates a new pricing header from the given order
     *
     * @param oOrder
     *            The order from which to extract the data
     */
    public OMPPricingHeaderImpl(YFS_Order_Header oOrder) {
        // Always preloads the transaction violations, which requires an order with a DB context.
        initialize(oOrder, true);
    }

    /**
     * Creates a new pricing header from the given order, optionally preloading its transaction violations.
     *
     * @param oOrder
     *            - the YFS_Order_Header instance to use to populate attributes of this object
     * @param loadTransactionViolationList
     *            - if you want to preload the violations when calling the constructor. If false, you must load them
     *            manually.
     */
    public OMPPricingHeaderImpl(YFS_Order_Header oOrder, boolean loadTransactionViolationList) {
        // Passing false leaves the violation list empty and marked unloaded, so the first
        // getTransactionViolationList call loads it.
        initialize(oOrder, loadTransactionViolationList);
    }

    /**
     * Peforms initilization of the internal data of this instance
     *
     * @param oOrder
     *            - the YFS_Order_Header instance to use to populate attributes of this object
     */
    private void initialize(YFS_Order_Header oOrder, boolean loadTransactionViolationList) {
        // _Order must be assigned first, because getTransactionViolationList at the end reaches
        // the order through getOrder.
        _Order = oOrder;
        _Currency = oOrder.getCurrency();
        _Customer = oOrder.getCustomer();
        setCustomerContactID(oOrder.getCustomer_Contact_ID());
        setCustomerID(oOrder.getCustomer_Id());
        setBuyerUserId(oOrder.getBuyer_User_Id());
        _sEnterpriseCode = oOrder.getEnterprise_Code();
        // A header built from an order does not suppress rule execution; the field initializer's
        // true applies only to the other constructors.
        _bIsRuleExecutionSuppressed = false;
        _sDocType = oOrder.getDocument_Type();
        _sOrgCode = oOrder.getSeller_Organization_Code();
        // The organization code and the seller organization code both start from the seller
        // organization code.
        _sSellerOrgCode = oOrder.getSeller_Organization_Code();

        _bapplyOnlyItemLevelPricingRules = oOrder.applyOnlyItemLevelPricingRules();
        _sOrderReference = oOrder.getOrder_Header_Key();
        _sPriceProgramKey = oOrder.getPrice_Program_Key();
        shipNode = oOrder.getShip_Node();
        cartId = oOrder.getCart_Id();

        // When false, listExistingViolations keeps its empty initial list and
        // transactionViolationListLoaded stays false.
        if (loadTransactionViolationList)
            listExistingViolations = getTransactionViolationList();
    }

    /**
     * Returns null for headers built by the no-argument or code-based constructors, which is why
     * most loaders check for null.
     */
    private YFS_Order_Header getOrder() {
        return _Order;
    }

    public String getShipNode() {
        return shipNode;
    }

    public String getCartId() {
        return cartId;
    }

    /**
     * @param cartId
     */
    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    /**
     * @param shipNode
     */
    public void setShipNode(String shipNode) {
        this.shipNode = shipNode;
    }

    /**
     * loads a collection of the rewards on this order.
     */
    private void loadAwards() {
        LOG.beginTimer("loadAwards");
        // Only an order with a non-void award list creates the list; otherwise awardList remains
        // null.
        if (getOrder() != null && !YFCObject.isVoid(getOrder().getAwardList())) {
            awardList = new ArrayList();
            Iterator<YFS_Promotion_Award> iter = getOrder().getAwardList().iterator();
            while (iter.hasNext()) {
                YFS_Promotion_Award oAward = iter.next();
                // Awards without a promotion id are skipped; the raw List cast lets a
                // YFS_Promotion_Award be stored in the list declared for external coupon
                // adjustments.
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
        LOG.beginTimer("loadPricingPaymentTypes");
        // payment types are only populated when the order has payment methods, else we leave it as void
        if (getOrder() != null && !YFCObject.isVoid(getOrder().getPaymentMethodList())) {
            // A fresh list is built on each load; it can end up empty if every payment method is
            // filtered out, and an empty list is not reloaded.
            listPaymentTypes = new ArrayList<YPMPaymentType>();
            Iterator i = getOrder().getPaymentMethodList().iterator();
            while (i.hasNext()) {
                YFS_Payment oPaymentMethod = (YFS_Payment) i.next();
                // only use the payment type if it is not suspended and has valid details
				String paymentType = oPaymentMethod.getPayment_Type();

				// The wrapper is built before the checks so that contains can compare it with the
				// types already collected; contains uses equals, so deduplication depends on
				// OMPPricingPaymentTypeImpl's equality.
				YPMPaymentType oPaymentType = new OMPPricingPaymentTypeImpl(paymentType);
				if (!YFCObject.isVoid(paymentType) && !listPaymentTypes.contains(oPaymentType)) {
					YFSContext ctx = (YFSContext) getOrder().getDBContext();
					// Suspend_Any_More_Charges must equal exactly "N", and a null or any other
					// value excludes the method. For two CREDIT_CARD methods, the first marked "Y"
					// and the second "N" with valid details, the first is skipped and the second
					// is added.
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
        YFS_Order_Header oOrder = getOrder();
        // Assigned false before any check, so the cached value is non-null even when there is no
        // order or the order is not a quote.
        _bIsAutomaticRuleExecutionSuppressed = false;
        if (oOrder != null) {
            YFSContext ctx = (YFSContext) oOrder.getDBContext();
            boolean checkRules = false;
            // Only quotes, or orders linked to a source order, can have automatic rules
            // suppressed.
            if (oOrder.isQuote() || !YFCObject.isNull(oOrder.getLinked_Source_Key())) {
                // The || short-circuits, so the linked source header is fetched only when the
                // order itself is not a quote.
                checkRules = oOrder.isQuote()
                        || YFSSuperOrderManager.getOrderHeader(ctx, _sEnterpriseCode, null, oOrder.getLinked_Source_Key(), null, null).isQuote();
                if (checkRules) {
                    YFCDataBuf oDataBuf = new YFCDataBuf();
                    oDataBuf.append("EnterpriseCode", _sEnterpriseCode);
                    // The Pricing rule QUOTE_PREVENT_AUTO_PRICING_RULE is read per enterprise, and
                    // only the value "Y" suppresses automatic rules.
                    String sEnabled = YSCRuleCacheManager.getInstance().getRuleValue(ctx, oDataBuf, "Pricing",
                            "QUOTE_PREVENT_AUTO_PRICING_RULE");
                    _bIsAutomaticRuleExecutionSuppressed = YFCObject.equals("Y", sEnabled);
                }
            }
        }
    }

    private void loadPricingDate() {
        YFS_Order_Header oOrder = getOrder();
        if (oOrder != null) {
            // The null third argument is passed through unchanged; the date is computed from the
            // order and its DB context.
            _tsPricingDate = OMPPricingUtil.getPricingDate((YFSContext) oOrder.getDBContext(), oOrder, null);
        }
    }

    /**
     * Builds a header with no order behind it, so getOrder returns null, the order reference and
     * document type stay null, and rule execution stays suppressed.
     */
    public OMPPricingHeaderImpl(String sEnterpriseCode, String sOrganizationCode, YTimestamp tsPricingDate, String sCurrency, String sSellerOrgCode) {
        setEnterprise_Code(sEnterpriseCode);
        setOrganization_Code(sOrganizationCode);
        setPricing_Date(tsPricingDate);
        setCurrency(sCurrency);
        setSeller_Organization_Code(sSellerOrgCode);
    }

    private void loadPricingSelectionCriteriaForOrder() {
        // Starts with no address, then applies the current customer's attributes and, when an
        // order is held, the order's enhanced pricing address.
        _oSelectionCrit = new OMPPricingSelectionCriteriaImpl(null);
        _oSelectionCrit.setCustomerAttributes(getCustomer());
        YFS_Order_Header oOrder = getOrder();
        if (oOrder != null) {
            _oSelectionCrit.setPersonInfo(OMPPricingUtil.getEnhancedPricingAddress(oOrder, null));
        }
    }

    /***
     * loads the coupon promotions that have been deleted from the order.
     *
     */
    private void loadDeletedCouponsForOrder() {
        // Assigned before the order check, so without an order the result is an empty list rather
        // than null and later calls do not reload.
        deletedPromotionList = new ArrayList();
        if (getOrder() != null) {
            // Non-coupon deleted promotions are left out.
            for (YFS_Promotion promo : getOrder().getDeletedPromotionList()) {
                if (YFCCommon.equals(promo.getPromotion_Group(), "COUPON"))
                    deletedPromotionList.add(promo);
            }
        }
    }

    /**
     * Loads a list of promotions on this order
     */
    private void loadPromotionPricingDataForOrder() {
        // Both lists are replaced together, so a call from either getter discards any earlier
        // contents of the other list.
        _listCouponLines = new ArrayList<YPMPricingCouponLine>();
        _listManualPricingRules = new ArrayList<YPMManualRuleHeaderAdjustment>();

        YFS_Order_Header oOrder = getOrder();
        if (oOrder != null) {
            Iterator i = oOrder.getPromotionList().iterator();
            while (i.hasNext()) {
                YFS_Promotion oPromo = (YFS_Promotion) i.next();
                // promotions that are being removed are not honored
                if (YFCCommon.equals(oPromo.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE))
                    continue;
                // COUPON-group promotions become coupon lines and every other group becomes a
                // manual pricing rule; promotions with the remove action were skipped just above.
                if (YFCCommon.equals(oPromo.getPromotion_Group(), "COUPON")) {
                    _listCouponLines.add(oPromo);
                } else {
                    _listManualPricingRules.add(oPromo);
                }
            }
        }
    }

    /**
     * Rebuilds the list on every call, so calling it again after charges change refreshes what
     * getManualAdjustmentList returns.
     */
    public void loadManualAdjustmentListForOrder() {
        LOG.beginTimer("loadManualAdjustmentListForOrder");
        _listManualAdjustments = new ArrayList<YPMManualHeaderAdjustment>();

        YFS_Order_Header oOrder = getOrder();
        if (oOrder != null) {
            Iterator i = oOrder.getCharges((YFSContext) oOrder.getDBContext(), false).iterator();
            while (i.hasNext()) {
                YFS_Header_Charges oCharge = (YFS_Header_Charges) i.next();
                // Each charge is given its order header before it is handed to pricing as a manual
                // adjustment.
                oCharge.setOrderHeader(oOrder);
                // only billable manual adjustments that are non shipping
                if (oCharge.isManualAdjustment() && !oCharge.isShippingCharge() && oCharge.isBillable()) {
                    ((List) _listManualAdjustments).add(oCharge);
                }
            }
        }

        LOG.endTimer("loadManualAdjustmentListForOrder");
    }

    public void loadHeaderTaxesForOrder() {
        LOG.beginTimer("loadHeaderTaxesForOrder");
        // The try/finally closes the timer even if reading the tax breakups throws.
        try {
            YFS_Order_Header oOrder = getOrder();
            _listHeaderTaxes = new ArrayList<OMPCommonPricedTax>();

            if (oOrder != null) {
                Iterator<YFS_Tax_Breakup> i = oOrder.getHeaderTaxBreakupList().iterator();
                while (i.hasNext()) {
                    YFS_Tax_Breakup oHeaderTax = i.next();
                    // Each header tax is linked back to its order before it is exposed as a priced
                    // tax.
                    oHeaderTax.setOrderHeader(oOrder);
                    _listHeaderTaxes.add(oHeaderTax);
                }
            }
        }
        finally {
            LOG.endTimer("loadHeaderTaxesForOrder");
        }
    }

    /**
     * Rebuilds the list on each call and dereferences the order directly, so it needs a header
     * built from an order.
     */
    public void loadHeaderModTypesForOrder() {
        LOG.beginTimer("loadHeaderModTypesForOrder");
        modTypeList = new ArrayList<YPMModificationType>();

        YFS_Order_Header oOrder = getOrder();
        String modType = null;
        String impactsPricing = null;
        // The same ORDER level is used for the status modification lookup and for each created
        // modification type.
        String level = "ORDER";
        YFS_Status_Modification_Type oStatusModificationType = null;
        try {
            Set<String> modTypeSet = oOrder.getModTypeSet();
            String sDocType = oOrder.getDocument_Type();

            for (Iterator<String> iterator = modTypeSet.iterator(); iterator.hasNext();) {
                modType = (String) iterator.next();
                // Looks up the configured modification type by name, level, document type and the
                // ORDER_FULFILLMENT process type.
                oStatusModificationType = YCPStatusModification.getStatusModificationType((YFSContext) oOrder.getDBContext(), modType, level, sDocType,
                        "ORDER_FULFILLMENT");
                // A modification type that is not found, or whose Reprice_Order is not "Y", is
                // marked as not affecting pricing ("N").
                if (oStatusModificationType != null && YFCCommon.equals(oStatusModificationType.getReprice_Order(), "Y")) {
                    impactsPricing = "Y";
                }
                else {
                    impactsPricing = "N";
                }
                // Adds one entry per modification type in the order's set, in that set's iteration
                // order.
                modTypeList.add(new YFSModificationTypeImpl(level, modType, impactsPricing));
            }
        }
        finally {
            LOG.endTimer("loadHeaderModTypesForOrder");
        }
    }

    private void loadPricingLineListForOrder() {
        OMPPricingLineLoader lineLoader = getPricingLineListLoader();
        // getPricingLineList returns whatever _listPricingLine holds after this call, so the
        // chosen loader is given this header as well as the order.
        lineLoader.loadPricingLineListForOrder(this, getOrder());
    }

    private OMPPricingLineLoader getPricingLineListLoader() {
        // Orders that YFSManageOrderUtils treats as large use the cached loader, and all others
        // use the standard loader; both are shared instances.
        if (YFSManageOrderUtils.isLargeOrder(_Order)) {
            return OMPCachedPricingLineLoaderImpl.getInstance();
        }
        return OMPStandardPricingLineLoaderImpl.getInstance();
    }

    /**
     * Set the List of pricing line on the pricingOrder Instance
     */
    public void setPricingLineList(List listNewLines) {
        // Takes the given list as is, without copying it.
        _listPricingLine = listNewLines;
        // Clearing the id index makes getPricingOrderLine rebuild it from the new list on its next
        // call.
        _mapPricingOrderLines = null;
    }

    /**
     * Returns the currency of the pricing order.
     *
     * @return the currency for the pricing order
     */
    @Override
    public String getCurrency() {
        return _Currency;
    }

    @Override
    public void setCurrency(String currency) {
        _Currency = currency;
    }

    @Override
    public String getCustomer_Id() {
        return customerID;
    }

    @Override
    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    public YFS_Customer getCustomer() {
        return _Customer;
    }

    @Override
    public void setCustomer(YFS_Customer customer) {
        // Assigned before the selection criteria are touched, because loading criteria on demand
        // reads getCustomer.
        _Customer = customer;

        // getSelection_Criteria creates criteria from the order when none exist, so the customer
        // attributes are applied either to the existing criteria or to freshly loaded ones.
        if (_Customer != null) {
            // Also set the selection criteria too
            if (getSelection_Criteria() == null)
                _oSelectionCrit = new OMPPricingSelectionCriteriaImpl(_Customer.getPricingAddress());
            ((OMPPricingSelectionCriteriaImpl) getSelection_Criteria()).setCustomerAttributes(_Customer);
        }
    }

    @Override
    public String getEnterprise_Code() {
        return _sEnterpriseCode;
    }

    @Override
    public void setEnterprise_Code(String enterpriseCode) {
        _sEnterpriseCode = enterpriseCode;
    }

    public boolean isRuleExecutionSuppressed() {
        return _bIsRuleExecutionSuppressed;
    }

    public boolean isAutomaticRuleExecutionSuppressed() {
        if (_bIsAutomaticRuleExecutionSuppressed == null)
            loadSuppressAutomaticRuleExecution();
        // Auto-unboxing is safe here because the loader always assigns a non-null value.
        return _bIsAutomaticRuleExecutionSuppressed;
    }

    public boolean isManagerOverridesEnabled() {
        // Overrides count only when the order is not a draft being confirmed and
        // OMPOrderOverrideUtils says its action needs validation; it reads _Order directly, so an
        // order is required.
        return !_Order.draftBeingConfirmed() && OMPOrderOverrideUtils.shouldValidateBasedOnAction(_Order);
    }

    public String getDocumentType() {
        return _sDocType;
    }

    /**
     * return a list of all coupon promotion entities that have been deleted.
     */
    public List<YPMPricingCouponLine> getDeletedPromotionList() {
        // Loaded once; the loader always assigns a list, so later calls return the same instance.
        if (deletedPromotionList == null)
            loadDeletedCouponsForOrder();
        return deletedPromotionList;
    }

    /**
     * Returns the Organization code of the order
     *
     * @return the organization code
     */
    @Override
    public String getOrganization_Code() {
        return _sOrgCode;
    }

    @Override
    public void setOrganization_Code(String orgCode) {
        _sOrgCode = orgCode;
    }

    @Override
    public List getPricingLineList() {
        // Lazy: the line loader runs only when no list has been loaded or set.
        if (_listPricingLine == null)
            loadPricingLineListForOrder();
        return _listPricingLine;
    }

    @Override
    public void addPricingLine(OMPPricingLineProxy line) {
        // Appends to the live list and loads it first if needed; the id index is rebuilt only
        // after setPricingLineList, so a line added after the index exists is not found by
        // getPricingOrderLine.
        getPricingLineList().add(line);
    }

    /**
     * Not used by pricing.
     *
     * @param newViolationStruct
     */
    public void addNewViolationStruct(YPMViolationStruct newViolationStruct) {
        // It is defined in interface, but pricing is not using this.
    }

    /**
     * Returns a new empty list on each call, so anything a caller adds to it is lost.
     */
    public List<YPMViolationStruct> getNewViolationStructList() {
        // It is defined in interface, but pricing is not using this.
        return new ArrayList<YPMViolationStruct>();
    }

    @Override
    public YTimestamp getPricing_Date() {
        // Retries the load on each call while the date is still null, as happens when no order is
        // held.
        if (_tsPricingDate == null) {
            loadPricingDate();
        }
        return _tsPricingDate;
    }

    @Override
    public void setPricing_Date(YTimestamp pricingDate) {
        _tsPricingDate = pricingDate;
    }

    @Override
    public YPMSelectionCriteria getSelection_Criteria() {
        // loadPricingSelectionCriteriaForOrder always assigns a new object, so this method never
        // returns null.
        if (_oSelectionCrit == null)
            loadPricingSelectionCriteriaForOrder();

        return _oSelectionCrit;
    }

    public void setSelection_Criteria(OMPPricingSelectionCriteriaImpl selectionCriteria) {
        _oSelectionCrit = selectionCriteria;
    }

    @Override
    public void setPricingAddress(YFS_Person_Info pricingAddress) {
        // Because getSelection_Criteria builds criteria when none exist, the address is applied
        // with setPersonInfo on that object.
        if (getSelection_Criteria() == null)
            _oSelectionCrit = new OMPPricingSelectionCriteriaImpl(pricingAddress);
        else
            _oSelectionCrit.setPersonInfo(pricingAddress);
    }

    @Override
    public YFS_Person_Info getPricingAddress() {
        // The null check is a guard; the getter itself loads criteria on demand.
        if (getSelection_Criteria() == null)
            return null;
        return getSelection_Criteria().getPersonInfo();
    }

    /**
     * Guards against loading violations twice, since loadTransactionViolationList appends to the
     * list.
     */
    boolean transactionViolationListLoaded = false;
    static {
        // The five modification types ADD_LINE, ADD_COMPONENT, ADD_QUANTITY, CANCEL and
        // REMOVE_QUANTITY are removed from the order's set before repriceAllLines decides; any
        // other type forces all lines to be repriced.
        _setModTypesThatDoNotRequireRepricingOfAllLines.add("ADD_LINE");
        _setModTypesThatDoNotRequireRepricingOfAllLines.add("ADD_COMPONENT");
        _setModTypesThatDoNotRequireRepricingOfAllLines.add("ADD_QUANTITY");
        _setModTypesThatDoNotRequireRepricingOfAllLines.add("CANCEL");
        _setModTypesThatDoNotRequireRepricingOfAllLines.add("REMOVE_QUANTITY");
    }

    public void setTransactionViolationListLoaded(boolean listLoaded) {
        transactionViolationListLoaded = listLoaded;

    }

    public boolean getTransactionViolationListLoaded() {
        return transactionViolationListLoaded;
    }

    /**
     * Appends rather than replaces, so each direct call adds the cached violations again; it needs
     * an order with a DB context.
     */
    public void loadTransactionViolationList() {
        Map<String, String> transactionInfo = new HashMap<String, String>();
        transactionInfo.put("OrderHeaderKey", getOrder().getOrder_Header_Key());
        // Reads cached violations for the Order transaction under PRICING, keyed only by
        // OrderHeaderKey.
        listExistingViolations.addAll(YSCValidationCheck.getExistingViolationListFromCache((YFSContext) getOrder().getDBContext(), "Order",
                "PRICING", transactionInfo));
    }

    public List<YFS_Transaction_Violation> getTransactionViolationList() {
        // The flag is set after a successful load, so a failed load is attempted again on the next
        // call.
        if (!getTransactionViolationListLoaded()) {
            loadTransactionViolationList();
            setTransactionViolationListLoaded(true);
        }

        return listExistingViolations;
    }

    @Override
    public String getPrice_Program_Key() {
        return _sPriceProgramKey;
    }

    @Override
    public void setPrice_Program_Key(String priceProgramKey) {
        this._sPriceProgramKey = priceProgramKey;
    }

    public List<YPMPricingCouponLine> getCouponLineList() {
        // Shares the promotion loader with getManualRuleAdjustmentList; the first of the two
        // getters called fills both lists.
        if (_listCouponLines == null)
            loadPromotionPricingDataForOrder();
        return _listCouponLines;
    }

    public boolean isShippingRuleExecutionSuppressed() {
        return false;
    }

    public List<YPMManualHeaderAdjustment> getManualAdjustmentList() {
        // The loader always assigns a list, so the load happens at most once unless
        // loadManualAdjustmentListForOrder is called directly.
        if (_listManualAdjustments == null)
            loadManualAdjustmentListForOrder();
        return _listManualAdjustments;
    }

    public List<OMPCommonPricedTax> getHeaderTaxList() {
        if (_listHeaderTaxes == null)
            loadHeaderTaxesForOrder();
        return _listHeaderTaxes;
    }

    public List<YPMModificationType> getHeaderModTypeList() {
        if (modTypeList == null)
            loadHeaderModTypesForOrder();
        return modTypeList;
    }

    @Override
    public String getOrder_Reference() {
        return _sOrderReference;
    }

    public YPMPricingShipInfo getPricing_Ship_Info() {
        if (_PricingShippingInfo == null)
            loadPricingShippingInfo();
        return _PricingShippingInfo;
    }

    private void loadPricingShippingInfo() {
        // Built from the held order, which may be null for headers created without one.
        _PricingShippingInfo = new OMPPricingOrderShippingInfoImpl(getOrder());
    }

    public List<YPMManualRuleHeaderAdjustment> getManualRuleAdjustmentList() {
        // Checks only its own list before loading, and the loader then rebuilds the coupon list
        // too.
        if (_listManualPricingRules == null)
            loadPromotionPricingDataForOrder();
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

    public boolean applyOnlyItemLevelPricingRules() {
        return _bapplyOnlyItemLevelPricingRules;
    }

    /**
     * Finds a pricing line by its Line_Id, building the index from getPricingLineList on first
     * use.
     */
    public OMPPricingOrderLine getPricingOrderLine(String sId) {
        if (_mapPricingOrderLines == null) {
            _mapPricingOrderLines = new HashMap<String, OMPPricingOrderLine>();
            Iterator i = getPricingLineList().iterator();
            while (i.hasNext()) {
                OMPPricingOrderLine oLine = (OMPPricingOrderLine) i.next();
                // If two lines share a Line_Id, the later one replaces the earlier one in the
                // index.
                _mapPricingOrderLines.put(oLine.getLine_Id(), oLine);
            }
        }
        // Returns null for an id that is not in the list.
        return _mapPricingOrderLines.get(sId);
    }

    public boolean canMergeSameItemLines() {
        return false;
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

    @Override
    public String getSeller_Organization_Code() {
        return _sSellerOrgCode;
    }

    @Override
    public void setSeller_Organization_Code(String _sSellerOrgCode) {
        this._sSellerOrgCode = _sSellerOrgCode;
    }

    public Integer getNumber_Of_Days_InPast() {
        return _nNoOfDaysInPast;
    }

    /**
     * May return null when setIgnoreCombinationRules was never called.
     */
    public Boolean ignoreCombinationRules() {
        return _bIgnoreCombinationRules;
    }

    public boolean ignoreCustomerAssignments() {
        return _bIgnoreCustomerAssignments;
    }

    public boolean ignoreSellerAssignments() {
        return _bIgnoreSellerAssignments;
    }

    public boolean ignorePriceListQuantityTiers() {
        return _bIgnorePriceListQuantityTiers;
    }

    public boolean ignoreRuleQuantity() {
        return _bIgnoreRuleQuantity;
    }

    @Override
    public void setNumber_Of_Days_InPast(Integer noOfDaysInPast) {
        _nNoOfDaysInPast = noOfDaysInPast;
    }

    public void setIgnoreCombinationRules(boolean ignoreCombinationRules) {
        // The primitive argument is autoboxed, so once set the field is never null again.
        _bIgnoreCombinationRules = ignoreCombinationRules;
    }

    public void setIgnoreCustomerAssignments(boolean ignoreCustomerAssignments) {
        _bIgnoreCustomerAssignments = ignoreCustomerAssignments;
    }

    public void setIgnoreSellerAssignments(boolean ignoreSellerAssignments) {
        _bIgnoreSellerAssignments = ignoreSellerAssignments;
    }

    public void setIgnorePriceListQuantityTiers(boolean ignorePriceListQuantityTiers) {
        _bIgnorePriceListQuantityTiers = ignorePriceListQuantityTiers;
    }

    public void setIgnoreRuleQuantity(boolean ignoreRuleQuantity) {
        _bIgnoreRuleQuantity = ignoreRuleQuantity;
    }

    public List<YPMPaymentType> getPaymentTypeList() {

        // When loading finds no payment methods the field stays null and the method returns null.
        if (listPaymentTypes == null)
            loadPricingPaymentTypes();

        return listPaymentTypes;

    }

    public void setPaymentTypeList(List listPaymentTypes) {
        // Replaces the loaded list, and a non-null value stops any later load.
        this.listPaymentTypes = listPaymentTypes;
    }

    public void setViolationStructList(List<YPMViolationStruct> violationStructList) {
    }

    /**
     * Returns null rather than an empty list.
     */
    public List<YPMViolationStruct> getViolationStructList() {
        return null;
    }

    public List<YPMExternalCouponAdjustment> getExternalCouponAdjustmentList() {
        if (awardList == null)
            loadAwards();
        // Returns null when the order has no awards or when there is no order.
        return awardList;
    }

    /**
     * Cache for repriceAllLines: null until loadPriceAllLinesBoolean sets it to true or false.
     */
    private Boolean bPriceAllLines = null;

    public boolean repriceAllLines() {
        if (bPriceAllLines == null)
            loadPriceAllLinesBoolean();
        return bPriceAllLines;
    }

    /**
     * Decides in three steps and stops at the first step that sets the value: order state, then
     * modification types, then the lead-hours rule.
     */
    private void loadPriceAllLinesBoolean() {
        // a new order, a confirmed draft or an explicit reprice action always reprices all lines
        if (getOrder().isNewRecord() || getOrder().draftBeingConfirmed() || YFCCommon.equals(getOrder().getAction(), YFSManageOrderUtils.YFS_ACTION_REPRICE)) {
            // A new order, a draft being confirmed or the reprice action always reprices every
            // line, and no modification types or rules are checked.
            bPriceAllLines = true;
        }
        else {
            // determine whether or not to reprice all lines or not
            Set orderMods = new HashSet(getOrder().getModTypeSet());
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

        // Reached only when neither earlier step set the value; the lead-hours rule then decides.
        if (bPriceAllLines == null) {
            // determine the lead time
            bPriceAllLines = false;
            YFSContext ctx = (YFSContext) getOrder().getDBContext();
            // Double.valueOf throws NullPointerException for a null rule value and
            // NumberFormatException for a non-numeric one.
            Double dNumberOfHours = Double.valueOf(getOrder().getOrderRule(ctx, "REPRICE_ALL_LINES_LEAD_HRS"));
            if (LOG.isDebugEnabled()) {
                LOG.debug("RepriceAllLines Lead Time " + dNumberOfHours);
            }
            // A lead time of zero hours reprices all lines regardless of when the order was
            // created.
            if (YFCDoubleUtils.equals(dNumberOfHours.doubleValue(), 0.0)) {
                bPriceAllLines = true;
            }
            else {
                // The cutoff is the pricing date shifted back by hours × 3600 seconds, cut to a
                // whole number; 24 gives −86400 and 1.5 gives −5400.
                YTimestamp tsMustBeBeforeThisToRepriceAllLines = YTimestamp.newTimestamp(getPricing_Date(), (long) (dNumberOfHours.doubleValue() * -3600.0));
                // All lines are repriced only when the order was created before that cutoff; for
                // example, with a 24-hour lead, an order created two days before the pricing date
                // reprices all lines and one created an hour before does not.
                bPriceAllLines = YFCDateUtils.LT(getOrder().getCreatets(), tsMustBeBeforeThisToRepriceAllLines, true);
            }
        }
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

    public void setGetCoupons(boolean flag) {
        _bGetCoupons = flag;
    }

    public void setGetOrderRules(boolean flag) {
        _bGetOrderRules = flag;
    }

    public void setGetShippingRules(boolean flag) {
        _bGetShippingRules = flag;
    }

    public Integer getMaximumRecords() {
        return _nMaximumRecords;
    }

    public void setMaximumRecords(Integer maximumRecords) {
        // Accepts null, which replaces the Integer.MAX_VALUE default with no limit value at all.
        _nMaximumRecords = maximumRecords;
    }

    public List<RejectedPricingRule> getRejectedPricingRules() {
        // Always returns null and never an empty list.
        return null;
    }

    public YPMPricingLineItemAttributes getItemAttributes() {
        // Always returns null; the matching setter ignores its argument.
        return null;
    }

    public void setItemAttributes(YPMPricingLineItemAttributes attributes) {
    }
}
