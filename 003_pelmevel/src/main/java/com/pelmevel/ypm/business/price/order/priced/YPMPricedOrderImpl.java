/*
 * Turns a priceable order entity into a priced order view: priced lines, totals, coupons,
 * adjustments, taxes, manual rules, payment types and extension data, each readable and writable
 * as XML. Most getters resolve their value in this order: a value set through the matching setter,
 * then the rule state from getRuleState when one exists, then the input priceable entity. Entity
 * lists are often wrapped in output implementations on first read and cached. Priced lines are
 * built lazily from the entity's pricing lines and can then be replaced, extended or pruned by XML
 * read back through readChildListXMLForListElement. The static _attrMap pairs XML names with the
 * property names of the getter and setter pairs here.
 */
package com.pelmevel.ypm.business.price.order.priced;

import com.comergent.api.appservices.rulesEngine.IStateEntry;
import com.pelmevel.shared.dbi.YFS_Transaction_Violation;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.YPMConstants;
import com.pelmevel.shared.ypm.priced.YPMAdjustment;
import com.pelmevel.shared.ypm.priced.YPMModificationType;
import com.pelmevel.shared.ypm.priced.YPMPricedCouponLine;
import com.pelmevel.shared.ypm.priced.YPMPricedManualRuleAdjustment;
import com.pelmevel.shared.ypm.priced.YPMPricedOrder;
import com.pelmevel.shared.ypm.priced.YPMPricedShipInfo;
import com.pelmevel.shared.ypm.priced.YPMPricedTax;
import com.pelmevel.shared.ypm.pricing.RejectedPricingRule;
import com.pelmevel.shared.ypm.pricing.YPMManualHeaderAdjustment;
import com.pelmevel.shared.ypm.pricing.YPMManualRuleHeaderAdjustment;
import com.pelmevel.shared.ypm.pricing.YPMPaymentType;
import com.pelmevel.shared.ypm.pricing.YPMPricingCouponLine;
import com.pelmevel.shared.ypm.pricing.YPMPricingShipInfo;
import com.pelmevel.shared.ypm.pricing.YPMViolationStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.ypm.business.cartPricer.api.priceable.IYPMPriceableEntity;
import com.pelmevel.ypm.business.cartPricer.api.priceable.IYPMPriceableEntityLine;
import com.pelmevel.ypm.business.cartPricer.apps.rule.RejectedPricingRuleOutputImpl;
import com.pelmevel.ypm.business.price.item.priceable.YPMPriceableItemLine;
import com.pelmevel.ypm.business.price.item.priced.YPMAdjustmentImpl;
import com.pelmevel.ypm.business.price.item.priced.YPMPricedItemImpl;
import com.pelmevel.ypm.business.price.order.pricing.YPMManualHeaderAdjustmentImpl;
import com.pelmevel.ypm.business.price.order.pricing.YPMPricingOrderLineImpl;
import com.pelmevel.ypm.util.YPMXMLAwareSupport;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Totals, lists and flags read from the entity are held per instance, so one instance serves one
 * priceable entity for its lifetime.
 */
public class YPMPricedOrderImpl extends YPMPricedItemImpl implements
		YPMPricedOrder {
    public static final YFCLogCategory _cat = YFCLogCategory.instance(YPMPricedOrderImpl.class);
    /**
     * Set only when OrderLines XML held no OrderLine elements; it stops getPricedLineList from
     * rebuilding the lines out of the entity's input line list.
     */
    private boolean linesRemoved = false;
    /**
     * Counter behind generated line ids; it starts at 1, so the first two generated ids are
     * "YPM_LINE.1" and "YPM_LINE.2".
     */
    private long newLineIdForOrder = 1;

    /**
     * oCtx and getPriceableEntity are set up by the superclass call, which must come first because
     * the ship info below reads both.
     */
    public YPMPricedOrderImpl(YFSContext oCtx, IYPMPriceableEntity priceableEntity) {
        super(oCtx, priceableEntity);

        // Code added for extracting out Ship Info from Pricing Ship Info
        YPMPricingShipInfo pricingShipInfo = getPriceableEntity().getPricing_Ship_Info();
        // Priced ship info is built only when the entity carries pricing ship info and shipping
        // rules are not suppressed; otherwise getPriced_Ship_Info returns null until
        // setPriced_Ship_Info is called.
        if ((pricingShipInfo != null) && (!getPriceableEntity().isShippingRuleExecutionSuppressed())) {
            YPMPricedShipInfoImpl pricedShipInfo = new YPMPricedShipInfoImpl(oCtx, pricingShipInfo, this);
            setPriced_Ship_Info(pricedShipInfo);
        }
    }

    /**
     * The inherited readXML runs first, so any Coupons data it loads is in place before
     * overrideCouponStatus re-reads each coupon element onto the matching coupon object; the
     * overrideUE flag is not consulted.
     */
    public void readXML(YFCElement el, boolean overrideUE) {
        readXML(el);
        overrideCouponStatus(el);
    }

    /**
     * Coupon elements are matched by their CouponID attribute; an element whose id matches no
     * current coupon is skipped, so this step can update coupons but never add them.
     */
    private void overrideCouponStatus(YFCElement el) {
        // read data for coupon status
        YFCElement childElem = el.getChildElement("Coupons");
        if (childElem != null) {
            Iterator<YFCElement> iter = childElem.getChildren().iterator();
            while (iter.hasNext()) {
                YFCElement couponElem = iter.next();
                String couponId = couponElem.getAttribute("CouponID");
                YPMPricedCouponLine oCouponObj = getCouponObj(couponId);
                if (oCouponObj != null) {
                    oCouponObj.readXML(couponElem);
                }
            }
        }
    }

    /**
     * Linear search through getPricedCouponLineList, which may come from the rule state, set
     * values or input coupons; the first coupon with an equal id wins, and null is returned for a
     * null or empty list or no match.
     */
    private YPMPricedCouponLine getCouponObj(String couponId) {
        List<YPMPricedCouponLine> pricedCouponList = getPricedCouponLineList();
        if (pricedCouponList != null && pricedCouponList.size() > 0) {
            for (YPMPricedCouponLine oCouponObj : pricedCouponList) {
                if (YFCCommon.equals(couponId, oCouponObj.getCoupon_Id())) {
                    return oCouponObj;
                }
            }
        }
        return null;
    }

    /*
     * Order Items
     */
    private List pricedLineList = new ArrayList();

    /**
     * Builds one priced line per entity pricing line and passes each line's position as its index;
     * for example three input lines give priced lines with indexes 0, 1 and 2. The rebuild runs
     * whenever the list is empty and linesRemoved is false, so clearing the list without setting
     * that flag makes the next call rebuild it from input.
     */
    public List getPricedLineList() {
        if (pricedLineList.size() <= 0 && !areLinesRemoved()) {
            // generate priced lines
            List<IYPMPriceableEntityLine> inputLineList = getPriceableEntity().getPricingLineList();
            pricedLineList = new ArrayList();
            for (int i = 0; i < inputLineList.size(); ++i) {
                YPMPricedOrderLineImpl pricedLine = new YPMPricedOrderLineImpl(oCtx, i, inputLineList.get(i), this);
                pricedLineList.add(pricedLine);
            }
        }
        return pricedLineList;
    }

    /**
     * Appends rather than replaces; readChildListXMLForListElement clears the list first so the
     * XML order becomes the new line order.
     */
    private void addLinesToPricedLineList(List<YPMPricedOrderLineImpl> pricedLineList) {
        this.pricedLineList.addAll(pricedLineList);
    }

    /**
     * The gift line is appended at the end; once the list is non-empty, getPricedLineList no
     * longer builds lines from input.
     */
    public void addFreeGiftLineToPricedLineList(YPMPricedOrderLineImpl pricedFreeGiftLine) {
        pricedLineList.add(pricedFreeGiftLine);
    }

    private boolean areLinesRemoved() {
        return this.linesRemoved;
    }

    private void setLinesRemoved(boolean linesRemoved) {
        this.linesRemoved = linesRemoved;
    }

    /**
     * Removes by position, so every later line shifts down one index; callers removing several
     * lines should go from the highest index down.
     */
    public void removeFreeGiftLine(int lineIndex) {
        pricedLineList.remove(lineIndex);
    }

    private void resetPricedLineList() {
        pricedLineList.clear();
    }

    /**
     * These flags are read straight from the entity on every call and are not cached here.
     */
    public boolean getIsAutomaticRuleExecutionSuppressed() {
        return getPriceableEntity().isAutomaticRuleExecutionSuppressed();
    }

    public boolean getIsManagerOverridesEnabled() {
        return getPriceableEntity().isManagerOverridesEnabled();
    }

    public String getDocumentType() {
        return getPriceableEntity().getDocumentType();
    }
    /**
     * Insertion-ordered map filled once by the static block; its iteration order is the order of
     * the put calls there.
     */
    private static Map<String, String> _attrMap = new LinkedHashMap<String, String>();

    /**
     * Returns the shared static map itself, so any change made through it affects every instance.
     */
    public Map<String, String> getRegisteredXMLAttributeMap() {
        return _attrMap;
    }

    /*
     * Order Total
     */
    private Double orderTotal = null;

    /**
     * An explicitly set total wins; otherwise the value is read from the rule state's "cart" entry
     * under "orderTotal", and it is null when there is no rule state or no such entry.
     */
    public Double getOrder_Total() {
        if (orderTotal == null) {
            return getNumericValue("orderTotal");
        }
        return orderTotal;
    }

    public void setOrder_Total(Double amount) {
        this.orderTotal = amount;
    }

    /*
     * Shipping Information
     */
    private YPMPricedShipInfo pricedShipInfo = null;

    public YPMPricedShipInfo getPriced_Ship_Info() {
        return pricedShipInfo;
    }

    public void setPriced_Ship_Info(YPMPricedShipInfo shipInfo) {
        this.pricedShipInfo = shipInfo;
    }

    /*
     * Order Subtotal
     */
    private Double subTotal = null;

    /**
     * Same fallback as getOrder_Total, reading the "orderSubTotal" cart property.
     */
    public Double getSubtotal() {
        if (subTotal == null) {
            return getNumericValue("orderSubTotal");
        }
        return subTotal;
    }

    public void setSubtotal(Double amount) {
        this.subTotal = amount;
    }

    public boolean isShippingRuleExecutionSuppressed() {
        return getPriceableEntity().isShippingRuleExecutionSuppressed();
    }

    /**
     * Get-prefixed alias so the "SuppressShipping" mapping to IsShippingRuleExecutionSuppressed
     * finds a getter.
     */
    public boolean getIsShippingRuleExecutionSuppressed() {
        return isShippingRuleExecutionSuppressed();
    }

    public boolean getRunCatalogOnlyRules() {
        return getPriceableEntity().runCatalogOnlyRules();
    }

    public boolean getSuggestManualRuleAdjustments() {
        return getPriceableEntity().suggestManualRuleAdjustments();
    }

    public boolean getApplyOnlyItemLevelPricingRules() {
        return getPriceableEntity().applyOnlyItemLevelPricingRules();
    }


    public boolean getRepriceAllLines() {
        return getPriceableEntity().repriceAllLines();
    }

    /*
     * LinePriceTotal
     */
    private Double linePriceTotal = null;

    /**
     * Same fallback as getOrder_Total, reading the "linePriceTotal" cart property.
     */
    public Double getLine_Price_Total() {
        if (linePriceTotal == null) {
            return getNumericValue("linePriceTotal");
        }
        return linePriceTotal;
    }

    public void setLine_Price_Total(Double amount) {
        this.linePriceTotal = amount;
    }

    /*
     * Order Adjustment
     */
    private Double orderAdjustment = null;

    /**
     * Same fallback as getOrder_Total, reading the "orderAdjustment" cart property.
     */
    public Double getOrder_Adjustment() {
        if (orderAdjustment == null) {
            return getNumericValue("orderAdjustment");
        }
        return orderAdjustment;
    }

    public void setOrder_Adjustment(Double amount) {
        this.orderAdjustment = amount;
    }

    /*
     * Coupon
     */
    private List<YPMPricedCouponLine> pricedCouponLineList = null;
    /**
     * Cache for coupons converted from the entity's input coupons, used only while no priced list
     * is set and no rule state exists.
     */
    private List<YPMPricedCouponLine> pricingCouponLineList = null;

    public void setPricedCouponLineList(
            List<YPMPricedCouponLine> pricedCouponLineList) {
        this.pricedCouponLineList = pricedCouponLineList;
    }

    /**
     * The rule-state list is not stored here, so it is fetched again on each call; only the input
     * conversion is cached. Once built, pricingCouponLineList is not rebuilt even if the entity's
     * coupons later change.
     */
    public List<YPMPricedCouponLine> getPricedCouponLineList() {
        // return list from executed rules list which will be default scenario
        if (pricedCouponLineList == null) {
            if (getRuleState() != null) {
                return getRuleState().getCouponExecutionStatusList();
            }
            if (pricingCouponLineList == null) {
                // we do not have priced rule , check input
                // convert to priced coupon list.
                pricingCouponLineList = new ArrayList();
                List<YPMPricingCouponLine> inputCoupons = getPriceableEntity().getCouponLineList();
                if (inputCoupons != null) {
                    Iterator<YPMPricingCouponLine> iter = inputCoupons.iterator();
                    while (iter.hasNext()) {
                        YPMPricingCouponLine inputCoupon = iter.next();
                        // Each input coupon gives its id, override adjustment, override maximum
                        // absolute adjustment and reference list to a new priced coupon.
                        YPMPricedCouponLineImpl aCoupon = new YPMPricedCouponLineImpl(oCtx, inputCoupon.getCoupon_Id());
                        aCoupon.setOverride_Adjustment(inputCoupon.getOverride_Adjustment());
                        aCoupon.setOverride_Max_Absolute_Adjustment(inputCoupon.getOverride_Max_Absolute_Adjustment());
                        aCoupon.setReferenceList(inputCoupon.getReferenceList());
                        pricingCouponLineList.add(aCoupon);
                    }
                }
            }
            return pricingCouponLineList;
        }
        return pricedCouponLineList;
    }

    /*
     * Order Level execution
     */
    private List<YPMAdjustment> adjustmentList = null;

    /**
     * A set list wins; otherwise the rule state supplies order adjustments on every call. Null is
     * returned when neither exists.
     */
    public List<YPMAdjustment> getAdjustmentList() {
        if (adjustmentList == null && getRuleState() != null) {
            return getRuleState().getOrderAdjusmtentList(null, false, null);
        }
        return adjustmentList;
    }

    public void setAdjustmentList(List<YPMAdjustment> adjustmentList) {
        this.adjustmentList = adjustmentList;
    }

    /*
     * Violations
     */
    public List<YPMViolationStruct> getViolationStructList() {
        // Violations live on the entity, not here, so the setter below writes straight through to
        // it.
        return getPriceableEntity().getViolationStructList();
    }

    public void setViolationStructList(List<YPMViolationStruct> violationStructs) {
        getPriceableEntity().setViolationStructList(violationStructs);
    }


    /*
     * Transaction Violations
     */
    public List<YFS_Transaction_Violation> getTransactionViolationList() {
        return getPriceableEntity().getTransactionViolationList();
    }

    /*
     * Rejected Pricing Rules
     */
    private List<RejectedPricingRule> rejectedPricingRules = null;

    /**
     * Loaded from the entity once and cached, including a null result, which is fetched again on
     * the next call.
     */
    public List<RejectedPricingRule> getRejectedPricingRules() {
        if (rejectedPricingRules == null) {
            rejectedPricingRules = getPriceableEntity().getRejectedPricingRules();
            // Only the first element's class is checked. Conversion runs unless that class is
            // YPMXMLAwareSupport itself or one of its supertypes, and then every element is
            // converted.
            if (rejectedPricingRules != null && rejectedPricingRules.size() > 0 && !rejectedPricingRules.get(0).getClass().isAssignableFrom(YPMXMLAwareSupport.class)) {
                List<RejectedPricingRule> tempRejectedPricingRuleList = new ArrayList<RejectedPricingRule>();
                Iterator<RejectedPricingRule> iter = rejectedPricingRules.iterator();
                while (iter.hasNext()) {
                    RejectedPricingRule rejRule = iter.next();
                    // Each rejected rule is rebuilt as an output object carrying its cart rule,
                    // rejection reasons and status message code.
                    RejectedPricingRuleOutputImpl rejRuleOutput = new RejectedPricingRuleOutputImpl(rejRule.getPricingCartRule());
                    rejRuleOutput.setRejectionReasons(rejRule.getRejectionReasons());
                    rejRuleOutput.setStatusMsgCode(rejRule.getStatusMsgCode());
                    tempRejectedPricingRuleList.add(rejRuleOutput);
                }
                rejectedPricingRules = tempRejectedPricingRuleList;
            }
        }
        return rejectedPricingRules;
    }

    /*
     * Manual Adjustments to the Order
     */
    private List<YPMManualHeaderAdjustment> manualAdjustmentList = null;

    /**
     * Same load-once pattern as getRejectedPricingRules; each element is wrapped in a
     * YPMManualHeaderAdjustmentImpl when the first element's class check passes.
     */
    public List<YPMManualHeaderAdjustment> getManualAdjustmentList() {
        if (manualAdjustmentList == null) {
            manualAdjustmentList = getPriceableEntity().getManualAdjustmentList();
            if (manualAdjustmentList != null && manualAdjustmentList.size() > 0 && !manualAdjustmentList.get(0).getClass().isAssignableFrom(YPMXMLAwareSupport.class)) {
                List<YPMManualHeaderAdjustment> tempManualAdjustmentList = new ArrayList<YPMManualHeaderAdjustment>();
                Iterator<YPMManualHeaderAdjustment> iter = manualAdjustmentList.iterator();
                while (iter.hasNext()) {
                    YPMManualHeaderAdjustment adj = iter.next();
                    tempManualAdjustmentList.add(new YPMManualHeaderAdjustmentImpl(adj));
                }
                manualAdjustmentList = tempManualAdjustmentList;
            }
        }
        return manualAdjustmentList;
    }

    /*
     * Taxes at Order Level
     */
    private List<YPMPricedTax> pricedTaxList = null;

    /**
     * Shares pricedTaxList with getPricedHeaderTaxList, so calling that method first leaves an
     * empty non-null list and this method then never loads the entity's header taxes. The first
     * element's class decides whether all taxes are wrapped.
     */
    public List<YPMPricedTax> getPricingHeaderTaxList() {
        if (pricedTaxList == null) {
            pricedTaxList = getPriceableEntity().getHeaderTaxList();
            if (pricedTaxList != null && pricedTaxList.size() > 0 && !pricedTaxList.get(0).getClass().isAssignableFrom(YPMXMLAwareSupport.class)) {
                List<YPMPricedTax> tempTaxList = new ArrayList<YPMPricedTax>();
                Iterator<YPMPricedTax> i = pricedTaxList.iterator();
                while (i.hasNext()) {
                    YPMPricedTax ypmPricedTax = i.next();
                    tempTaxList.add(new YPMPricedTaxImpl(ypmPricedTax));
                }
                pricedTaxList = tempTaxList;
            }
        }
        return pricedTaxList;
    }

    /**
     * Creates an empty list when none is loaded, so callers always get a list they can add to.
     */
    public List<YPMPricedTax> getPricedHeaderTaxList() {
        if (pricedTaxList == null) {
            pricedTaxList = new ArrayList<YPMPricedTax>();
        }
        return pricedTaxList;
    }

    public void setPricingHeaderTaxList(List<YPMPricedTax> pricedTaxList) {
        this.pricedTaxList = pricedTaxList;
    }

    /**
     * Package-private and not initialised from the entity until getHeaderModificationTypeList is
     * first called.
     */
    List<YPMModificationType> modTypeList = null;

    /**
     * Unlike the other list loaders there is no class check: every non-null entity list is copied,
     * with each element wrapped in a YPMModificationTypeImpl.
     */
    public List<YPMModificationType> getHeaderModificationTypeList() {
        if (modTypeList == null) {
            modTypeList = getPriceableEntity().getHeaderModTypeList();
            if (modTypeList != null) {
                List<YPMModificationType> temp = new ArrayList<YPMModificationType>();
                for (YPMModificationType ypmModType : modTypeList) {
                    temp.add(new YPMModificationTypeImpl(ypmModType));
                }
                modTypeList = temp;
            }
        }
        return modTypeList;
    }

    public void setHeaderModificationTypeList(
            List<YPMModificationType> modTypeList) {
        this.modTypeList = modTypeList;
    }

    public void setManualAdjustmentList(
            List<YPMManualHeaderAdjustment> manualAdjustmentList) {
        this.manualAdjustmentList = manualAdjustmentList;
    }

    /*
     * Summary
     */
    private List<YPMAdjustment> adjustmentSummaryList = null;

    /**
     * A set summary wins; otherwise the rule state's summary is returned on every call without
     * being stored.
     */
    public List<YPMAdjustment> getAdjustmentSummary() {
        if (adjustmentSummaryList == null && getRuleState() != null) {
            return getRuleState().getAdjustmentSummary();
        }
        return adjustmentSummaryList;
    }

    public void setAdjustmentSummary(List<YPMAdjustment> adjustmentSummaryList) {
        this.adjustmentSummaryList = adjustmentSummaryList;
    }

    /**
     * All numeric properties are read from the state entry at path "cart". Null comes back when
     * there is no rule state, no entry, or an entry without a property. A property value that is
     * not a Double raises a ClassCastException from the cast.
     */
    protected Double getNumericValue(String propertyName) {
        if (getRuleState() == null) {
            return null;
        }
        IStateEntry numericStateEntry = null;
        String path = "cart";
        numericStateEntry = getRuleState().getStateEntry(path, propertyName);
        if (numericStateEntry == null || numericStateEntry.getProperty() == null) {
            return null;
        }
        return (Double) numericStateEntry.getProperty().getValue();
    }

    /*
     * XML Reading Writing Functions
     */
    public boolean appendChildListXMLForListElement(String sListElementName,
                                                    YFCElement retVal, YFCElement template) {
        // Handles only "LineItems" and returns false for any other name. A template that exists
        // but has no LineItem child still yields an empty LineItems element.
        YFCElement listChild, child, lineItemTemplate;
        if (equals(sListElementName, "LineItems")) {
            listChild = retVal.getOwnerDocument().createElement("LineItems");
            retVal.appendChild(listChild);
            lineItemTemplate = (template == null ? null : template.getChildElement("LineItem"));
            if ((template == null) || lineItemTemplate != null) {
                Iterator<YPMPricedOrderLineImpl> i = getPricedLineList().iterator();
                while (i.hasNext()) {
                    YPMPricedOrderLineImpl anObj = (YPMPricedOrderLineImpl) i.next();
                    // Price-locked lines are left out, which is why reading LineItems back skips
                    // the same lines when pairing.
                    if (anObj.isPriceLocked()) {
                        continue;
                    }
                    child = anObj.getXML(listChild.getOwnerDocument(), lineItemTemplate, "LineItem");
                    listChild.appendChild(child);
                }
            }
            return true;
        } else {
            return false;
        }
    }

    public boolean readChildListXMLForListElement(String sListElementName, YFCElement listElem) {
        if (equals(sListElementName, "LineItems")) {
            // Make sure the no of lines returned from the UE match those given
            // to the UE!
            Iterator<YFCElement> lineXMLIter = listElem.getChildren("LineItem").iterator();
            Iterator<YPMPricedOrderLineImpl> lineIter = this.getPricedLineList().iterator();
            while(lineIter.hasNext()){
                YPMPricedOrderLineImpl pricedOrderLine = lineIter.next();
                if(pricedOrderLine.isPriceLocked())
                    continue;
                if (lineXMLIter.hasNext()) {
                    YFCElement lineElem = lineXMLIter.next();
                    pricedOrderLine.readXML(lineElem);
                } else {
                    // Fewer LineItem elements than non-locked lines is an error; the attribute
                    // records the count of all child nodes under the list element, not only
                    // LineItem elements.
                    YFCException yex = new YFCException("YPM10044");
                    yex.setAttribute("UserExit Output : LineItems", Integer.toString(listElem.getChildNodes().getLength()));
                    throw yex;
                }
            }
            return true;
        } else if (equals(sListElementName, "OrderLines")) {
            List<YPMPricedOrderLineImpl> priceOrderLineList = new ArrayList<YPMPricedOrderLineImpl>();
            Iterator<YFCElement> lineXMLIter = listElem.getChildren("OrderLine").iterator();
            while (lineXMLIter.hasNext()) {
                YFCElement lineElem = (YFCElement) lineXMLIter.next();
                YPMPricedOrderLineImpl pricedOrderLine = getPricedOrderLine(lineElem);
                if (!YFCObject.isVoid(pricedOrderLine)) {
                    pricedOrderLine.readXML(lineElem);
                }else{
                    pricedOrderLine = consumeNewLine(lineElem);
                }
                priceOrderLineList.add(pricedOrderLine);
                lineXMLIter.remove();
            }
            if (priceOrderLineList.size() > 0) {
                resetPricedLineList();
                addLinesToPricedLineList(priceOrderLineList);
            } else {
                // lines removed by UE
                resetPricedLineList();
                setLinesRemoved(true);
            }
            return true;
        } else if(equals(sListElementName, "ValidationList")){
          List<YPMViolationStruct> violationStructList = new ArrayList<YPMViolationStruct>();
          YPMViolationStruct validation = null;
          Iterator<YFCElement>lineXMLIter = listElem.getChildren("Validation").iterator();
          while (lineXMLIter.hasNext()) {
              YFCElement validationElement = (YFCElement)lineXMLIter.next();
              validation = new YPMViolationStruct(YPMViolationStruct.createStructFromXML(oCtx,validationElement));
              violationStructList.add(validation);
          }
          this.setViolationStructList(violationStructList);
          return true;
        }
        
        else {
            return false;
        }
    }

    /**
     * Compares each line's id with the element's LineID attribute; the first match is returned and
     * null means no match. Calling getPricedLineList here may build the lines first.
     */
    private YPMPricedOrderLineImpl getPricedOrderLine(YFCElement lineElement) {
        Iterator<YPMPricedOrderLineImpl> i = getPricedLineList().iterator();
        while (i.hasNext()) {
            YPMPricedOrderLineImpl pricedOrderLine = i.next();
            if (YFCObject.equals(pricedOrderLine.getLine_Id(), lineElement.getAttribute("LineID"))) {
                return pricedOrderLine;
            }
        }
        return null;
    }

    /**
     * The XML is read twice, once into a pricing line that backs the new priceable line and once
     * into the priced line itself. The priceable line's index is the current priced-list size and
     * the priced line's index is the entity's input line count, both taken when the call is made.
     */
    private YPMPricedOrderLineImpl consumeNewLine(YFCElement orderLine) {
    	YPMPricingOrderLineImpl pricingOrderLine = new YPMPricingOrderLineImpl();
        pricingOrderLine.readXML(orderLine);
        IYPMPriceableEntityLine priceableline = new YPMPriceableItemLine(pricingOrderLine, getPricedLineList().size(), this.getPriceableEntity());
        YPMPricedOrderLineImpl pricedLine = new YPMPricedOrderLineImpl(oCtx, getPriceableEntity().getPricingLineList().size(), priceableline, this);
        pricedLine.readXML(orderLine);
        // A line without a LineID gets a generated one, so later LineID matching can find it.
        if (YFCObject.isVoid(pricedLine.getLine_Id())) {
            pricedLine.setLine_Id(getNewLineIdForOrder());
        }
        return pricedLine;
    }

    /**
     * Supplies empty containers and element objects while XML is read; unknown names return null.
     */
    protected Object getNewObjectForElementName(String sElementName) {
        if (equals(sElementName, "Adjustments")
				|| equals(sElementName, "AdjustmentSummary")
				|| equals(sElementName, "ApplicableManualRules")
				|| equals(sElementName, "ApplicableManualRuleSummary")) {
            return new ArrayList();
        } else if (equals(sElementName, "Adjustment")
				|| equals(sElementName, "ApplicableManualRule")) {
            // Adjustments and applicable manual rules start from the default price constant with
            // no line attached.
            return new YPMAdjustmentImpl(oCtx, getPriceableEntity(), null, YPMConstants.YPM_DEFAULT_PRICE);
        } else if (equals(sElementName, "Coupons")) {
            return new ArrayList();
        } else if (equals(sElementName, "Coupon")) {
            return new YPMPricedCouponLineImpl();
        } else if ("Extn".equals(sElementName)) {
            // Extension data gets a fresh document with an Order root element.
            YFCDocument doc = YFCDocument.createDocument("Order");
            return doc;
        } else if (equals(sElementName, "HeaderTax")) {
            return new YPMPricedTaxImpl();
        } else {
            return null;
        }
    }

    /**
     * The Extn child is copied under a new Order root held in extnElement, replacing any earlier
     * extension data; every other element goes to the superclass.
     */
    protected boolean readChildXMLForElement(String childElementName, YFCElement childElem) {
        if (equals(childElementName, "Extn")) {
            YFCDocument doc = YFCDocument.createDocument("Order");
            extnElement = doc.getDocumentElement();
            extnElement.importNode(childElem);
            return true;
        } else {
            return super.readChildXMLForElement(childElementName, childElem);
        }
    }

    public String getNewLineIdForOrder() {
        // Post-increment hands out the current value and then advances it, so ids are never reused
        // within one instance.
        return "YPM_LINE." + String.valueOf(this.newLineIdForOrder++);
    }
    /*
     * Manual Rule Adjustments
     */
    private List<YPMPricedManualRuleAdjustment> pricedManualRuleAdjustmentList = null;
    /**
     * Cache for manual rule adjustments converted from entity input, used only while no priced
     * list is set and no rule state exists.
     */
    private List<YPMPricedManualRuleAdjustment> pricingManualRuleAdjustmentList = null;

    public void setPricedManualRuleAdjustmentList(List<YPMPricedManualRuleAdjustment> pricedManualRuleAdjustmentList) {
        this.pricedManualRuleAdjustmentList = pricedManualRuleAdjustmentList;
    }

    /**
     * Same three-step fallback as getPricedCouponLineList: a set list, then a fresh rule-state
     * list, then the input converted once and cached.
     */
    public List<YPMPricedManualRuleAdjustment> getPricedManualRuleAdjustmentList() {
        // return list from executed rules list which will be default scenario
        if (pricedManualRuleAdjustmentList == null) {
            if (getRuleState() != null) {
                return getRuleState().getManualRuleExecutionStatusList(null,false,null);
            }
            if (pricingManualRuleAdjustmentList == null) {
                // we do not have priced rule, check input
                // convert to priced manual rule adjustment list.
                pricingManualRuleAdjustmentList = new ArrayList<YPMPricedManualRuleAdjustment>();
                List<YPMManualRuleHeaderAdjustment> inputManualRuleAdjustmentList = getPriceableEntity().getManualRuleAdjustmentList();
                if (inputManualRuleAdjustmentList != null) {
                    Iterator<YPMManualRuleHeaderAdjustment> iter = inputManualRuleAdjustmentList.iterator();
                    while (iter.hasNext()) {
                        YPMManualRuleHeaderAdjustment inputManualRuleAdjustment = iter.next();
                        YPMPricedManualRuleAdjustmentImpl aManualRuleAdjustment = new YPMPricedManualRuleAdjustmentImpl(inputManualRuleAdjustment);
                        pricingManualRuleAdjustmentList.add(aManualRuleAdjustment);
                    }
                }
            }
            return pricingManualRuleAdjustmentList;
        }
        return pricedManualRuleAdjustmentList;
    }

    /*
     * Applicable Manual Rule List
     */
    private List<YPMAdjustment> applicableManualRuleList = null;

    public List<YPMAdjustment> getApplicableManualRuleList() {
        // A set list wins; otherwise the rule state supplies the applicable manual rules on every
        // call.
        if (applicableManualRuleList == null && getRuleState() != null) {
            return getRuleState().getApplicableManualRuleList(null, false, null);
        }
        return applicableManualRuleList;
    }

    public void setApplicableManualRuleList(
            List<YPMAdjustment> applicableManualRuleList) {
        this.applicableManualRuleList = applicableManualRuleList;
    }

    /*
     * Manual Rule Summary
     */
    private List<YPMAdjustment> applicableManualRuleSummaryList = null;

    public void setApplicableManualRuleSummary(List<YPMAdjustment> applicableManualRuleSummaryList) {
        this.applicableManualRuleSummaryList = applicableManualRuleSummaryList;
    }

    public List<YPMAdjustment> getApplicableManualRuleSummary() {
        // A set summary wins; otherwise it is read from the rule state on each call.
        if (applicableManualRuleSummaryList == null && getRuleState() != null) {
            return getRuleState().getApplicableManualRuleSummary();
        }
        return applicableManualRuleSummaryList;
    }

    /*
     * Overridded Virtual functions
     */
    protected boolean appendChildXMLForElement(String sChildElementName,
    		YFCElement retVal, YFCElement template) {
        // Returns false for every element name, so no single child element gets custom XML output
        // here.
        return false;
    }

    /*
     * Payment Type
     */
    private List<YPMPaymentType> paymentTypeList = null;

    public List<YPMPaymentType> getPaymentTypeList() {
        if (paymentTypeList == null) {
            paymentTypeList = getPriceableEntity().getPaymentTypeList();
            // Same load-once pattern as the tax and adjustment lists; the copy is pre-sized to the
            // entity list's length.
            if (paymentTypeList != null && !paymentTypeList.isEmpty() && !paymentTypeList.get(0).getClass().isAssignableFrom(YPMXMLAwareSupport.class)) {
                List<YPMPaymentType> tempPaymentList = new ArrayList<YPMPaymentType>(paymentTypeList.size());
                for (YPMPaymentType type : paymentTypeList) {
                    tempPaymentList.add(new YPMPricedPaymentTypeImpl(type));
                }
                paymentTypeList = tempPaymentList;
            }
        }
        return paymentTypeList;
    }

    public void setPaymentTypeList(List<YPMPaymentType> paymentTypeList) {
        this.paymentTypeList = paymentTypeList;
    }
    static {
     // Values name property pairs of this object, for example "OrderTotal" maps to "Order_Total",
     // matching getOrder_Total and setOrder_Total.
     _attrMap.put("PricingDate", "Pricing_Date");
     _attrMap.put("OrderReference", "Order_Reference");
     _attrMap.put("DocumentType", "DocumentType");
     _attrMap.put("Currency", "Currency");
     _attrMap.put("SuppressRuleExecution", "IsRuleExecutionSuppressed");
     _attrMap.put("SuppressAutomaticRuleExecution", "IsAutomaticRuleExecutionSuppressed");
     _attrMap.put("EnterpriseCode", "Enterprise_Code");
     _attrMap.put("OrganizationCode", "Organization_Code");
     _attrMap.put("CustomerID", "Customer_Id");
     _attrMap.put("CustomerContactID", "Customer_Contact_Id");
     _attrMap.put("BuyerUserId", "Buyer_User_Id");
     _attrMap.put("SuppressShipping", "IsShippingRuleExecutionSuppressed");
     _attrMap.put("OrderTotal", "Order_Total");
     _attrMap.put("OrderAdjustment", "Order_Adjustment");
     _attrMap.put("Subtotal", "Subtotal");
     _attrMap.put("LinePriceTotal", "Line_Price_Total");
     _attrMap.put("SelectionCriteria", "Selection_Criteria");
     _attrMap.put("ManualRuleAdjustments", "PricedManualRuleAdjustmentList");
     _attrMap.put("HeaderTaxes", "PricingHeaderTaxList");
     _attrMap.put("ModificationTypes", "HeaderModificationTypeList");
     _attrMap.put("ApplicableManualRules", "ApplicableManualRuleList");
     _attrMap.put("ApplicableManualRuleSummary", "ApplicableManualRuleSummary");
     _attrMap.put("EnableManagerOverrides", "IsManagerOverridesEnabled");
     _attrMap.put("ManualAdjustments", "ManualAdjustmentList");
     _attrMap.put("Adjustments", "AdjustmentList");
     _attrMap.put("AdjustmentSummary", "AdjustmentSummary");
     _attrMap.put("Coupons", "PricedCouponLineList");
     // LineItems and OrderLines both map to PricedLineList; readChildListXMLForListElement treats
     // them differently, pairing by position or matching by LineID.
     _attrMap.put("LineItems", "PricedLineList");
     _attrMap.put("OrderLines","PricedLineList");
     _attrMap.put("Shipping", "Priced_Ship_Info");
     _attrMap.put("PricelistHeaderListToSelect", "PriceListHeaderListToSelect");
     _attrMap.put("RunCatalogOnlyRules", "RunCatalogOnlyRules");
     _attrMap.put("SuggestManualRuleAdjustments","SuggestManualRuleAdjustments");
     _attrMap.put("PaymentTypeList", "PaymentTypeList");
     _attrMap.put("SellerOrganizationCode", "Seller_Organization_Code");
     _attrMap.put("ApplyOnlyItemLevelPricingRules", "ApplyOnlyItemLevelPricingRules");
     _attrMap.put("RepriceAllLines", "RepriceAllLines");
     _attrMap.put("TransactionViolationList", "TransactionViolationList");
     _attrMap.put("ValidationList", "ViolationStructList");
     _attrMap.put("RejectedPricingRules", "RejectedPricingRules");
     // Extn maps to Extensions, the getExtensions and setExtensions pair below, which share the
     // extnElement field with readChildXMLForElement.
     _attrMap.put("Extn", "Extensions");
    }

    private YFCElement extnElement = null;

    public void setExtensions(YFCElement element) {
    this.extnElement = element;
    }

    public YFCElement getExtensions() {
    return this.extnElement;
    }

    public void removeFreeGiftLine() {
    }

    @Override
    public void clearTaxList(){
        // The header list is cleared in place only if it has already been loaded, and then each
        // priced line clears its own taxes; getPricedLineList may build the lines before they are
        // cleared.
        if(pricedTaxList != null){
            pricedTaxList.clear();
        }
        List<YPMPricedOrderLineImpl> pricedLineList = getPricedLineList();
        for(YPMPricedOrderLineImpl pricedOrderLineImpl:pricedLineList)
            pricedOrderLineImpl.clearLineTaxList();


    }
}
