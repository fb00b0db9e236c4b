package com.pelmevel.ypm.business.price.coupon.pricing;

import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Transaction_Violation;
import com.pelmevel.shared.dbi.YFS_Transaction_Violation_Reference;
import com.pelmevel.shared.dbi.YFS_Validation;
import com.pelmevel.shared.dbi.YFS_Validation_Domain;
import com.pelmevel.shared.dbi.YPM_Coupon;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.pricing.YPMViolationStruct;
import com.pelmevel.shared.ysc.YSCConstants;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.shared.ysc.struct.YSCValidationOutputStruct;
import com.pelmevel.shared.ysc.struct.YSCValidationStruct;
import com.pelmevel.shared.ysc.struct.YSCViolationStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.ypm.business.cartPricer.api.priceable.IYPMPriceableEntity;
import com.pelmevel.ypm.business.price.order.priceable.YPMPriceableOrder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Checks the PRICING validation rules for coupons and the manager overrides
 * that may exist for them. Each public method covers one override scenario.
 */
public class YPMCouponOverrides {
    /**
     * One timer is started and ended in a finally block around each method, so exceptions still
     * close the timer.
     */
    private static final YFCLogCategory _cat = YFCLogCategory.instance(YPMCouponOverrides.class);
    
    /**
     * This field and outDoc hold state for a single call. Calls that overlap on one instance
     * overwrite each other's input document and transaction info.
     */
    private Map<String,String> transactionInfo = new HashMap<String,String>();
    /**
     * Validation input document
     */
    private YFCDocument outDoc = null;
    
    private YFCDocument getOutDoc() {
        return outDoc ;
    }

    private void setOutDoc(YFCDocument newOutDoc) {
        this.outDoc = newOutDoc;
    }
    
    private Map<String,String> getTransactionInfo() {
        return transactionInfo;
    }

    private void setTransactionInfo(
            Map<String, String> transactionInfo) {
        this.transactionInfo = transactionInfo;
    }

    /**
     * This method is responsible for invoking YSCValidationManager to check for any applicable overrides.
     * 
     * @param oCtx
     *            context object
     * @param violationRefs
     *            A list of YFS_Transaction_Violation_Reference objects that wrap all necessary references for the overridden coupon promotion
     */
    private boolean checkCouponValidationsAndOverrides(YFSContext oCtx, YFS_Validation oValidation,
            YFCElement validationInputElem, List<YFS_Transaction_Violation_Reference> violationRefs, 
            IYPMPriceableEntity priceableEntity, boolean runCheckViolations, boolean extValPerformed) { 
        _cat.beginTimer("checkCouponValidationsAndOverrides");               
        try {
            YFS_Validation_Domain oValidationDomain = YFS_Validation_Domain
                    .getValidationDomainWithCallingOrg(oCtx, priceableEntity.getDocumentType(), "PRICING", priceableEntity.getEnterprise_Code());
            if (oValidationDomain == null
                    || !YFCCommon.equals(oValidationDomain.getIs_Enabled(),
                            "Y")) {
                _cat.debug("PRICING Validation Domain null or not enabled.  Returning false.");
                return false;
            }
            // form the input for the validation:
            this.outDoc.appendChild(validationInputElem);
    
            // form the transaction violation attribute
            YFS_Person_Info oPersonInfo = null;
            priceableEntity.getTransactionViolationList();
     
            if (priceableEntity.getSelection_Criteria() != null) {
                oPersonInfo = priceableEntity.getSelection_Criteria()
                        .getPersonInfo();
            }
    
            YSCValidationStruct oInputStruct = YSCFactory.getCache(oCtx).getValidationStruct(oCtx,
                    oValidation, oValidationDomain,
                    oPersonInfo, "",
                    priceableEntity.getSeller_Organization_Code(),
                    priceableEntity.getEnterprise_Code(),
                    priceableEntity.getDocumentType(), priceableEntity.getPricing_Date().getYDate());
            
            // use the validation manager to check for violations
            YSCValidationOutputStruct oOutputStruct = null;
            boolean allowTransaction = false;
            // When runCheckViolations is false, allowTransaction stays false, so the rules are
            // never evaluated and the code goes straight to the override check.
            if (runCheckViolations) {
                // Use YSCValidationManager hasValidRules() method to check if the
                // orghierarchy has applicable rules
                if (YSCFactory.getInstance().getValidationManager()
                        .hasValidRules(oCtx, oInputStruct)) {
                    // If the transaction is allowed, the override rules are not checked.
                    oOutputStruct = YSCFactory.getInstance().getValidationManager()
                            .checkViolations(oCtx, oInputStruct,
                                    outDoc.getDocument());
                    // A true value means no rule blocks the transaction, so the override lookup
                    // below is skipped.
                    allowTransaction = oOutputStruct.getAllowTransaction();
                } else {
                    // No rule applies to this organization hierarchy, so there is nothing to
                    // override.
                    return false;
                }
            }
            
            if (!allowTransaction) {
                if (YSCFactory.getInstance().getValidationManager()
                        .hasOverrideRules(oCtx, oInputStruct)) {         
            
                    // Get the existing violation struct for this validation, if any
                    Object oldViolationStruct = ((YPMPriceableOrder) priceableEntity).getViolationStruct(oValidation.getValidation_ID());
                    List<YFS_Transaction_Violation> oldViolations = new ArrayList<YFS_Transaction_Violation>();
                    List<YFS_Transaction_Violation> newTransactionViolationList = new ArrayList<YFS_Transaction_Violation>();
                    
                    // With no cached struct, overrides are checked only against the existing
                    // violations whose validation ID matches this one. The struct returned becomes
                    // the base that later lists are merged into.
                    if(oldViolationStruct == null){
                        oldViolationStruct
                        = YSCFactory.getInstance().getValidationManager()
                            .checkOverrides(oCtx, oInputStruct,
                                    outDoc.getDocument(),
                                    violationRefs, getTransactionInfo(), false, getViolationsRelatedToCurrentValidation(priceableEntity, oValidation.getValidation_ID()));
                      
                        if (oldViolationStruct != null) {
                            _cat.debug("Violation Struct was returned by checkOverriddenRules.");
                            printViolationData(((YSCViolationStruct) oldViolationStruct).getTransactionViolations());
                            // This removes expired entries in place from the list held by the
                            // returned struct. That list is then appended onto the same struct
                            // below.
                            newTransactionViolationList = filterExpiredViolations(((YSCViolationStruct) oldViolationStruct).getTransactionViolations());
                        }
                    } else {
                        _cat.debug("An existing Violation Struct was found.");
                        printViolationData(newTransactionViolationList);
                        _cat.debug("Calling checkOverriddenRules to add Violation Struct data to existing Violation Struct.");
                        
                        // A cached struct is extended rather than replaced. Its current violations
                        // are kept, and the new non-expired ones are appended to them.
                        oldViolations = ((YSCViolationStruct) oldViolationStruct).getTransactionViolations();
                        
                        // This branch passes the entity's full violation list, not only the
                        // entries for this validation ID as the branch above does.
                        YSCViolationStruct newViolationStruct = YSCFactory.getInstance().getValidationManager().checkOverrides(oCtx, oInputStruct,
                                                                                                                     this.outDoc.getDocument(),
                                                                                                                     violationRefs,
                                                                                                                     getTransactionInfo(), false, priceableEntity.getTransactionViolationList());
                        
                        if (newViolationStruct != null) {
                            _cat.debug("Violation Struct was returned by checkOverriddenRules.");
                            printViolationData(newViolationStruct.getTransactionViolations());
                            newTransactionViolationList = filterExpiredViolations(newViolationStruct.getTransactionViolations());
                        }
                    }
                    
                    // This is null only when checkOverrides returned a struct whose violation list
                    // was null.
                    if (newTransactionViolationList != null) {
                        // Each new violation is scanned for a rejected status before any of them
                        // are stored. A single rejection stops the coupon from applying.
                        for (YFS_Transaction_Violation transactionViolation : newTransactionViolationList) {
                            if(transactionViolation.getStatus() == YSCConstants.YSC_TRANS_REJECTED 
                                    || transactionViolation.getStatus() == YSCConstants.YSC_TRANS_SYSREJECTED) {
                                if(!extValPerformed){
                                    _cat.debug("Adding filtered new Violations to ViolationStruct");
                                    printViolationData(newTransactionViolationList);
                                    // Rejected violations are recorded on the order only when no
                                    // external validation was performed. In both cases a single
                                    // rejected or system-rejected entry makes the whole check
                                    // return false, whatever other entries the list holds.
                                    oldViolations.addAll(newTransactionViolationList); // add newly found non-expired violations to persisted violations
                                    ((YSCViolationStruct) oldViolationStruct).setTransactionViolations(oldViolations);                 
                                    ((YPMPriceableOrder) priceableEntity).addViolationStructToMap(oValidation.getValidation_ID(), new YPMViolationStruct((YSCViolationStruct) oldViolationStruct));
                                }    
                                
                                _cat.debug("Found a rejected or system-rejected Violation. Returning false.");
                                return false;
                            }
                        }
                      
                        _cat.debug("Adding filtered new Violations to Violation Struct.");
                        printViolationData(newTransactionViolationList);
                        // Each call appends to the struct cached under this validation ID. Calling
                        // it again for the same validation therefore adds the new violations
                        // again.
                        oldViolations.addAll(newTransactionViolationList); // add newly found non-expired violations to persisted violations
                        ((YSCViolationStruct) oldViolationStruct).setTransactionViolations(oldViolations);                 
                        ((YPMPriceableOrder) priceableEntity).addViolationStructToMap(oValidation.getValidation_ID(), new YPMViolationStruct((YSCViolationStruct) oldViolationStruct));
    
                        if (_cat.isDebugEnabled()) {
                            _cat.debug(newTransactionViolationList.size()
                                    + " non-expired new Violations were found. Returning "
                                    + (newTransactionViolationList.size() > 0));
                        }
                        // True means at least one overridden, non-expired violation now covers
                        // this rule, so the caller may apply the coupon. An empty list yields
                        // false.
                        return newTransactionViolationList.size() > 0;
                    } else {
                        _cat.debug("No new Violations were found. Returning false.");
                        return false;
                    }
                } else {
                    _cat.debug("No Validation Rules violated or no Overridden Rules exist.  Returning false.");
                    // Reached when no override rules exist. The result is the allowTransaction
                    // value, which here is always false.
                    return allowTransaction;
                }
            } else {
                _cat.debug("No Validation Rules violated or no Overridden Rules exist.  Returning false.");
                // Reached when checkViolations allowed the transaction. The result is then true.
                return allowTransaction;
            } 
        } finally {
            _cat.endTimer("checkCouponValidationsAndOverrides");
        } 
    }
    /**
     * This method is responsible for constructing a List of the priceable entity's YFS_Transaction_Violation
     * objects that belong to the given validation ID.
     *
     * @param priceableEntity current Priceable Entity.
     * @param validationID ID of the current validation
     * @return List
     *           A list of YFS_Transaction_Violation objects that are related to the current validation ID
     */
    
    private List<YFS_Transaction_Violation> 
    getViolationsRelatedToCurrentValidation(IYPMPriceableEntity priceableEntity, String validationID){
        try {
            _cat.beginTimer("getViolationsRelatedToCurrentValidation");
            List<YFS_Transaction_Violation> transactionViolations = new ArrayList<YFS_Transaction_Violation>();
            
            // The entity's violation list must not be null; an empty list yields an empty result.
            Iterator<YFS_Transaction_Violation> itr = priceableEntity.getTransactionViolationList().iterator();
            
            while (itr.hasNext()) {
                YFS_Transaction_Violation tv = itr.next();
                
                // Matching uses YFCCommon.equals, so a null validation ID on both sides also
                // counts as a match.
                if (YFCCommon.equals(tv.getValidation_ID() , validationID)) {                    
                    if (_cat.isDebugEnabled()) {
                        _cat.debug("Filtering Violation. TransactionViolationKey: "+tv.getTransaction_Violation_Key()
                                +" against validation : "+validationID);
                    }
                    transactionViolations.add(tv);
                }
            }
            
            return transactionViolations;
        } finally {
            _cat.endTimer("getViolationsRelatedToCurrentValidation");
        }
    }
    
    /**
     * This method removes the expired violations from the given list and returns the same list.
     *
     * @param transactionViolations
     *            violations that were found as a result of the check
     * @return List
     *           A list of YFS_Transaction_Violation objects that are not expired
     */
    
    private List<YFS_Transaction_Violation> 
    filterExpiredViolations(List<YFS_Transaction_Violation> transactionViolations){
        try {
            _cat.beginTimer("filterExpiredViolations");
            // The caller's list is changed in place, and that same reference is returned. A null
            // argument returns null, and an empty list is returned unchanged.
            List<YFS_Transaction_Violation> transactionViolations_temp = transactionViolations;
            if (transactionViolations != null && !transactionViolations_temp.isEmpty()) {
                Iterator<YFS_Transaction_Violation> itr = transactionViolations.iterator();
                while(itr.hasNext()) {
                    YFS_Transaction_Violation tv = itr.next();
                    if(YSCConstants.YSC_TRANS_EXPIRED.equals(tv.getStatus())){
                        if(_cat.isDebugEnabled()) {
                            _cat.debug("Filtering Expired Violation. TransactionViolationKey: "+tv.getTransaction_Violation_Key());
                        }
                        // The iterator's remove is used so the list can be changed safely while
                        // iterating over it.
                        itr.remove();
                    }
                }    
            }
            
            return transactionViolations_temp;
        } finally {
            _cat.endTimer("filterExpiredViolations");
        }
    }
    
    /**
     * This method is responsible for checking the overrides for the maximum number of coupons allowed per item.
     * 
     * @param oCtx
     *            context object
     * @param sItemID
     *            ID of the current item in the priceable entity
     * @param sItemUOM
     *            UOM of the current item in the priceable entity
     * @param dNumCouponsPerItem
     *            The number of coupons applied to the item
     */
    public boolean checkOverridesMaxCouponsForItem(
            IYPMPriceableEntity priceableEntity, YFSContext oCtx, String sItemID, String sItemUOM, double dNumCouponsPerItem) {    
        try {
            _cat.beginTimer("checkOverridesMaxCouponsForItem");
            if (!priceableEntity.isManagerOverridesEnabled()) {
                return false;
            }
            
            // This ID selects the PRICING validation that is configured for the enterprise.
            String valID = "MAX_NUM_COUPON_FOR_ITEM";
            String sEntCode = priceableEntity.getEnterprise_Code();
            YFS_Validation oValidation = YFS_Validation
                    .getValidationWithCallingOrg(oCtx, valID, "PRICING", sEntCode);
            String sOrgCode = priceableEntity.getOrganization_Code();
            String sOrderRef = priceableEntity.getOrder_Reference();

            YFCElement validationInputElem = getItemInputElement(oCtx,
                    priceableEntity, sItemID, sEntCode, sOrgCode, sItemUOM,
                    oValidation);
            // A double is stored here, so 2 coupons appears as a decimal value in the attribute.
            validationInputElem.setAttribute("CouponsPerItem",
                    dNumCouponsPerItem); // add number of coupons per item
 
            Map<String,String> transactionInfo = new HashMap<String,String>();
            transactionInfo.put("OrderHeaderKey", sOrderRef);
            setTransactionInfo(transactionInfo);
     
            /*
             * The refMap contains all of the Transaction Violation References
             * that are stored on the YFS_TRANSACTION_VIOLATION_REF table
             */
            Map<String,String> refMap = new HashMap<String,String>();
            // Double.toString renders 2 as "2.0", and that text is what gets stored as the
            // reference value.
            refMap.put("CouponsPerItem",Double.toString(dNumCouponsPerItem));
            refMap.put("ItemID", sItemID);
            refMap.put("UOM",sItemUOM);
           
            /*
             * Construct the violationReferences that will be added to the persistent
             * YFS_Transaction_Violation object
             */
            List<YFS_Transaction_Violation_Reference> violationReferences = getTransactionViolationReferences(oCtx, refMap);
            
            // call checkCouponValidationsAndOverrides method to invoke check overrides
            return checkCouponValidationsAndOverrides(oCtx, oValidation,
                    validationInputElem, violationReferences, priceableEntity, true, false);
        } finally {
            _cat.endTimer("checkOverridesMaxCouponsForItem");
        }    
    }
    
    /**
     * This method is responsible for checking the overrides for the minimum quantity of items needed to qualify for a coupon.
     * 
     * @param oCtx
     *            context object
     * @param couponRule
     *            Object that contains information on the coupon promotion rule
     * @param vioRefStringList
     *            A list of Strings containing values for the targets and triggers on a given order
     */
    public boolean checkOverridesCouponItemQty(IYPMPriceableEntity priceableEntity, YFSContext oCtx, YPM_Pricing_Rule couponRule, List<String> vioRefStringList){
        try {
            _cat.beginTimer("checkOverridesCouponItemQty");
            if (!priceableEntity.isManagerOverridesEnabled()) {
                return false;
            }
        
            String sEntCode = priceableEntity.getEnterprise_Code();
            YFS_Validation oValidation = YFS_Validation
                    .getValidationWithCallingOrg(oCtx, "COUPON_ITEM_QTY", "PRICING",
                            sEntCode);

            String sOrderRef = priceableEntity.getOrder_Reference();
            YFCElement validationInputElem = getInputElement(priceableEntity, couponRule.getCoupon(), oValidation);
            // The input element must contain an Order child, because RuleCriteria elements are
            // added beneath it.
            YFCElement criteriaListElement = validationInputElem.getChildElement("Order").createChild("RuleCriteriaList");
        
            /*
             * The refMap contains all of the Transaction Violation References
             * that are stored on the YFS_TRANSACTION_VIOLATION_REF table
             */
            Map<String,String> refMap = new HashMap<String,String>();
            refMap.put("CouponID",couponRule.getCoupon().getCoupon_ID());
             
            /*
             * Construct the violationReferences that will be added to the persistent
             * YFS_Transaction_Violation object
             */
            List<YFS_Transaction_Violation_Reference> violationReferences = new ArrayList<YFS_Transaction_Violation_Reference>();
        
            // Each entry starts with a one-character target flag, followed immediately by the
            // criteria type and "||". For example, "YItemID||ABC||5||2" gives IsTargetCriteria Y,
            // ItemID ABC, AvailableQty 5 and CriteriaQty 2. It also produces a reference named
            // "ItemIDQty" with the value "ABC||5".
            if (vioRefStringList != null) {
                for (int x = 0; x < vioRefStringList.size(); x++) {
                    YFCElement criteriaElement = criteriaListElement.createChild("RuleCriteria");
                    YFS_Transaction_Violation_Reference quantityRef = 
                                                        YFS_Transaction_Violation_Reference.newInstance(oCtx);
        
                    String refString = vioRefStringList.get(x);
                    String referenceValue = "";
        
                    // Get IsTargetCriteria for all criteria types and store it on the RuleCriteria element
                    String isTargetCriteria = refString.substring(0, 1);
                    criteriaElement.setAttribute("IsTargetCriteria", isTargetCriteria);
        
                    String criteriaType = refString.substring(1, refString.indexOf("||"));
                    // The reference name is the criteria type with "Qty" added, for example
                    // "CategoryQty".
                    quantityRef.setReference_Name(criteriaType + "Qty");
                    refString = refString.substring(refString.indexOf("||")+2);
        
                    // Requirements differ based on on criteria type
                    if(YFCObject.equals(criteriaType, "Attribute")) {
                        criteriaElement.setAttribute("AttributeDomainID", refString.substring(0, refString.indexOf("||")));
                        refString = refString.substring(refString.indexOf("||")+2);
                        criteriaElement.setAttribute("AttributeGroupID", refString.substring(0, refString.indexOf("||")));
                        refString = refString.substring(refString.indexOf("||")+2);
                        criteriaElement.setAttribute("GroupID", refString.substring(0, refString.indexOf("||")));
                        refString = refString.substring(refString.indexOf("||")+2);
                        // Only a single "|" separates the attribute ID from the value part that
                        // follows.
                        criteriaElement.setAttribute("AttributeID", refString.substring(0, refString.indexOf("|")));
                        referenceValue = refString.substring(0, refString.indexOf("|"));
                        refString = refString.substring(refString.indexOf("|")+1);
                        referenceValue += "|" + refString.substring(1, refString.indexOf("||"));   
                        String attributeValueType = refString.substring(0, 1);
                    
                        if(YFCObject.equals(attributeValueType,"D"))
                            criteriaElement.setAttribute("AttributeDoubleValue", refString.substring(1, refString.indexOf("||")));
                        else if(YFCObject.equals(attributeValueType,"I"))
                            criteriaElement.setAttribute("AttributeIntegerValue", refString.substring(1, refString.indexOf("||")));
                        else
                            criteriaElement.setAttribute("AttributeValue", refString.substring(1, refString.indexOf("||")));
                    
                        refString = refString.substring(refString.indexOf("||")+2);
                        // The single-character flag goes to the target or trigger attribute,
                        // depending on the entry's leading character.
                        if(YFCObject.equals(isTargetCriteria, "Y")) 
                            criteriaElement.setAttribute("AssociateInclusionCategoryAttributeForTarget", refString.substring(0, 1));
                        else
                            criteriaElement.setAttribute("AssociateInclusionCategoryAttributeForTrigger", refString.substring(0, 1));
                    } else if(YFCObject.equals(criteriaType, "Category")) {
                        criteriaElement.setAttribute("CategoryPath", refString.substring(0, refString.indexOf("||")));
                        refString = refString.substring(refString.indexOf("||")+2);
                        referenceValue += refString.substring(0, refString.indexOf("||"));                    
                    } else if (YFCObject.equals(criteriaType, "ItemID")) {
                        referenceValue += refString.substring(0, refString.indexOf("||"));
                        criteriaElement.setAttribute("ItemID", refString.substring(0,refString.indexOf("||")));
                    }
        
                    // Every type ends with available||criteria. Whatever field is still unread
                    // before these is skipped here: the remaining ItemID or Category field, or the
                    // Attribute flag.
                    refString = refString.substring(refString.indexOf("||")+2);
                    referenceValue += "||" + refString.substring(0, refString.indexOf("||"));
                    criteriaElement.setAttribute("AvailableQty", refString.substring(0,refString.indexOf("||")));
                    refString = refString.substring(refString.indexOf("||")+2);
                    // The rest of the string after the last "||" is the criteria quantity.
                    criteriaElement.setAttribute("CriteriaQty", refString);
                    
                    quantityRef.setReference_Value(referenceValue);
                    violationReferences.add(quantityRef);
                }
            }
            
            Map<String,String> transactionInfo = new HashMap<String,String>();
            transactionInfo.put("OrderHeaderKey", sOrderRef);
            setTransactionInfo(transactionInfo);
            
            List<YFS_Transaction_Violation_Reference> couponRef = getTransactionViolationReferences(oCtx, refMap);
            // The coupon ID reference is added after all the per-criteria quantity references.
            violationReferences.addAll(couponRef);

            // call checkCouponValidationsAndOverrides method to invoke check overrides
            return checkCouponValidationsAndOverrides(oCtx, oValidation,
                    validationInputElem, violationReferences, priceableEntity, false, true);
        } finally {
            _cat.endTimer("checkOverridesCouponItemQty");
        }    
    }
    
    /**
     * This method is responsible for checking the overrides for the minimum purchase for coupon rule.
     * 
     * @param oCtx
     *            context object
     * @param couponRule
     *            Object that contains information on the coupon promotion rule
     * @param minPurchaseThreshold
     *            Minimum purchase threshold needed to apply the coupon
     * @param qualifyingPurchaseTotal
     *            Total of the qualifying purchase
     */
    
    public boolean checkOverridesCouponMinPurchase(IYPMPriceableEntity priceableEntity, YFSContext oCtx, YPM_Pricing_Rule couponRule, double minPurchaseThreshold, double qualifyingPurchaseTotal){
        try {
            _cat.beginTimer("checkOverridesCouponMinPurchase");
            if (!priceableEntity.isManagerOverridesEnabled()) {
                return false;
            }
        
            String valID = "COUPON_MIN_PURCHASE";
            String sEntCode = priceableEntity.getEnterprise_Code();
            String sOrderRef = priceableEntity.getOrder_Reference();
            
            YFS_Validation oValidation = YFS_Validation
                    .getValidationWithCallingOrg(oCtx, valID, "PRICING",
                            sEntCode);
            
            // Only this method stops early when no validation is configured. The other methods
            // pass the result on unchecked.
            if (YFCCommon.isVoid(oValidation)) {
                return false;
            }
            
            YFCElement validationInputElem = getInputElement(priceableEntity, couponRule.getCoupon(), oValidation);
            validationInputElem.setAttribute("CouponMinPurchaseThreshold", minPurchaseThreshold);
            validationInputElem.setAttribute("QualifyingPurchaseTotal", qualifyingPurchaseTotal);
        
            Map<String,String> transactionInfo = new HashMap<String,String>();
            transactionInfo.put("OrderHeaderKey", sOrderRef);
            setTransactionInfo(transactionInfo);
                        
            /*
             * The refMap contains all of the Transaction Violation References
             * that are stored on the YFS_TRANSACTION_VIOLATION_REF table
             */
            Map<String,String> refMap = new HashMap<String,String>();
            refMap.put("CouponID",couponRule.getCoupon().getCoupon_ID());
            // The amounts are stored as Double.toString text, so 50 is stored as "50.0".
            refMap.put("CouponMinPurchaseThreshold",Double.toString(minPurchaseThreshold));
            refMap.put("QualifyingPurchaseTotal",Double.toString(qualifyingPurchaseTotal));
            
            /*
             * Construct the violationReferences that will be added to the persistent
             * YFS_Transaction_Violation object
             */
            List<YFS_Transaction_Violation_Reference> violationReferences = getTransactionViolationReferences(oCtx, refMap);

            // call checkCouponValidationsAndOverrides method to invoke check overrides
            return checkCouponValidationsAndOverrides(oCtx, oValidation,
                    validationInputElem, violationReferences, priceableEntity, false, true);
        } finally {
            _cat.endTimer("checkOverridesCouponMinPurchase");
        }    
    }
    
    /**
     * This method is responsible for checking the overrides for the maximum number of coupons allowed per order.
     * 
     * @param oCtx
     *            context object
     * @param couponsInOrder
     *            The number of coupons in the order
     */
    public boolean checkOverridesMaxCouponsForOrder(IYPMPriceableEntity priceableEntity, YFSContext oCtx, int couponsInOrder){
        try {
            _cat.beginTimer("checkOverridesMaxCouponsForOrder");
            if (!priceableEntity.isManagerOverridesEnabled()) {
                return false;
            }
    
            String sEntCode = priceableEntity.getEnterprise_Code();
            String sOrderRef = priceableEntity.getOrder_Reference();
            
            YFS_Validation oValidation = YFS_Validation
                    .getValidationWithCallingOrg(oCtx, "MAX_NUM_COUPON_FOR_ORDER",
                            "PRICING", sEntCode);
            
            YFCElement validationInputElem = getOnlyOrderElement(priceableEntity, oValidation);            
            // An int is used here, unlike the double used for the per-item coupon count.
            validationInputElem.setAttribute("CouponsInOrder", couponsInOrder);
            
            Map<String,String> transactionInfo = new HashMap<String,String>();
            transactionInfo.put("OrderHeaderKey", sOrderRef);
            setTransactionInfo(transactionInfo);
            
            /*
             * The refMap contains all of the Transaction Violation References
             * that are stored on the YFS_TRANSACTION_VIOLATION_REF table
             */
            Map<String,String> refMap = new HashMap<String,String>();
            refMap.put("CouponsInOrder",Integer.toString(couponsInOrder));
            
            /*
             * Construct the violationReferences that will be added to the persistent
             * YFS_Transaction_Violation object
             */
            List<YFS_Transaction_Violation_Reference> violationReferences = getTransactionViolationReferences(oCtx, refMap);
        
            // call checkCouponValidationsAndOverrides method to invoke check overrides
            return checkCouponValidationsAndOverrides(oCtx, oValidation,
                    validationInputElem,
                    violationReferences, priceableEntity, true, false);
        } finally {
            _cat.endTimer("checkOverridesMaxCouponsForOrder");
        }
    }
    
    /**
     * This method is responsible for checking the overrides for the grace period of an expired coupon.
     * 
     * @param oCtx
     *            context object
     * @param couponRule
     *            Object that contains information on the coupon promotion rule
     */
    public boolean checkOverridesCouponExpired(IYPMPriceableEntity priceableEntity, YFSContext oCtx, YPM_Pricing_Rule couponRule){
        try {
            _cat.beginTimer("checkOverridesCouponExpired");
            if (!priceableEntity.isManagerOverridesEnabled()) {
                return false;
            }
            
            String sEntCode = priceableEntity.getEnterprise_Code();
            String sOrderRef = priceableEntity.getOrder_Reference();
            
            YTimestamp startDate = couponRule.getStart_Date_Active();
            YTimestamp endDate = couponRule.getEnd_Date_Active();
        
            YFS_Validation oValidation = YFS_Validation
                    .getValidationWithCallingOrg(oCtx, "CPN_GRACE_PERIOD", "PRICING",
                            sEntCode);
            
            YFCElement validationInputElem = getInputElement(priceableEntity, couponRule.getCoupon(), oValidation);
            validationInputElem.setAttribute("EndDateActive", endDate);
            validationInputElem.setAttribute("StartDateActive", startDate);
            
            Map<String,String> transactionInfo = new HashMap<String,String>();
            transactionInfo.put("OrderHeaderKey", sOrderRef);
            setTransactionInfo(transactionInfo);
            
            /*
             * The refMap contains all of the Reference names related to the overidden
             * transaction violation that are stored on the YFS_TRANSACTION_VIOLATION_REF table
             */
            Map<String,String> refMap = new HashMap<String,String>();
            refMap.put("CouponID",couponRule.getCoupon().getCoupon_ID());
            
            /*
             * Construct the violationReferences that will be added to the persistent
             * YFS_Transaction_Violation object
             */
            List<YFS_Transaction_Violation_Reference> violationReferences = getTransactionViolationReferences(oCtx, refMap);
        
            // call checkCouponValidationsAndOverrides method to invoke check overrides
            return checkCouponValidationsAndOverrides(oCtx, oValidation,
                    validationInputElem, violationReferences, priceableEntity, true, true);
        } finally {
            _cat.endTimer("checkOverridesCouponExpired");
        }
    }
    
    /**
     * Checks overrides for the COUPON_EXT_VAL_FAILED validation of the coupon. Rules are not
     * evaluated first, and rejected violations are not recorded.
     */
    public boolean checkOverridesExternalValidation(IYPMPriceableEntity priceableEntity, YFSContext oCtx, YPM_Pricing_Rule couponRule){
        try {
            _cat.beginTimer("checkOverridesExternalValidation");
            if (!priceableEntity.isManagerOverridesEnabled()) {
                return false;
            }
            String sEntCode = priceableEntity.getEnterprise_Code();
            String sOrderRef = priceableEntity.getOrder_Reference();
            
            YFS_Validation oValidation = YFS_Validation
                    .getValidationWithCallingOrg(oCtx, "COUPON_EXT_VAL_FAILED", "PRICING",
                            sEntCode);

            YFCElement validationInputElem = getInputElement(priceableEntity, couponRule.getCoupon(), oValidation);
            
            Map<String,String> transactionInfo = new HashMap<String,String>();
            transactionInfo.put("OrderHeaderKey", sOrderRef);
            
            setTransactionInfo(transactionInfo);
            
            /*
             * The refMap contains all of the YFS_TRANSACTION_VIOLATION_REF values that
             * will be associated to the YFS_TRANSACTION_VIOLATION record
             */
            Map<String,String> refMap = new HashMap<String,String>();
            refMap.put("CouponID",couponRule.getCoupon().getCoupon_ID());
            
            /*
             * Construct the violationReferences that will be added to the persistent
             * YFS_Transaction_Violation object
             */
            List<YFS_Transaction_Violation_Reference> violationReferences = getTransactionViolationReferences(oCtx, refMap);
            
            // call checkCouponValidationsAndOverrides method to invoke check overrides
            return checkCouponValidationsAndOverrides(oCtx, oValidation,
                    validationInputElem, violationReferences, priceableEntity, false, true);
        } finally {
            _cat.endTimer("checkOverridesExternalValidation");
        }
    }
    
    /**
     * This method is responsible for checking the overrides for the mutual exclusivity coupon rule.
     * 
     * @param oCtx
     *            context object
     * @param couponRule
     *            Object that contains information on the coupon promotion rule
     */
    public boolean checkOverridesMutualExclusivity(IYPMPriceableEntity priceableEntity, YFSContext oCtx, YPM_Pricing_Rule couponRule){
        try {
            _cat.beginTimer("checkOverridesMutualExclusivity");
            if (!priceableEntity.isManagerOverridesEnabled()) {
                return false;
            }
            String sEntCode = priceableEntity.getEnterprise_Code();
            String sOrderRef = priceableEntity.getOrder_Reference();
            
            YFS_Validation oValidation = YFS_Validation
                    .getValidationWithCallingOrg(oCtx, "MUTUAL_EXCLUSIVITY", "PRICING",
                            sEntCode);
            
            YFCElement validationInputElem = getInputElement(priceableEntity, couponRule.getCoupon(), oValidation);
            
            Map<String,String> transactionInfo = new HashMap<String,String>();
            transactionInfo.put("OrderHeaderKey", sOrderRef);
            
            setTransactionInfo(transactionInfo);
            
            /*
             * The refMap contains all of the YFS_TRANSACTION_VIOLATION_REF values that
             * will be associated to the YFS_TRANSACTION_VIOLATION record
             */
            Map<String,String> refMap = new HashMap<String,String>();
            refMap.put("CouponID",couponRule.getCoupon().getCoupon_ID());
            
            /*
             * Construct the violationReferences that will be added to the persistent
             * YFS_Transaction_Violation object
             */
            List<YFS_Transaction_Violation_Reference> violationReferences = getTransactionViolationReferences(oCtx, refMap);
            
            // call checkCouponValidationsAndOverrides method to invoke check overrides
            return checkCouponValidationsAndOverrides(oCtx, oValidation,
                    validationInputElem, violationReferences, priceableEntity, false, true);        
        } finally {
            _cat.endTimer("checkOverridesMutualExclusivity");
        }
    }

    /**
     * Starts a new output document and returns the coupon element, with the order element appended
     * to it. A validation without an input template gets both elements written without a
     * template.
     */
    private YFCElement getInputElement(IYPMPriceableEntity priceableOrder,
            YPM_Coupon oCoupon, YFS_Validation oValidation) {
        // The new document replaces any earlier one. This must happen before the
        // checkCouponValidationsAndOverrides call, which appends to it.
        setOutDoc(YFCDocument.createDocument());
        YFCDocument oTemplateDoc = oValidation.getInputTemplateDocument();
        YFCElement inputElement = null;
        if (!YFCCommon.isVoid(oTemplateDoc)) {
            inputElement = oTemplateDoc.getDocumentElement();
        }
 
        YFCElement couponElement = oCoupon.getXML(this.getOutDoc(),
                inputElement);
        YFCElement orderElement = priceableOrder.getXML(this.getOutDoc(),
                inputElement == null ? null : inputElement.getChildElement("Order"), "Order");
        couponElement.appendChild(orderElement);
        return couponElement;
       
    }

    private YFCElement getItemInputElement(YFSContext oCtx,
            IYPMPriceableEntity priceableOrder, String sItemID, String sEntCode,
            String sOrgCode, String sItemUOM, YFS_Validation oValidation) {
        // The item is looked up by enterprise code, item ID and UOM.
        YFS_Item oItem = YCMFactory.getInstance().getItemFactory()
                .getItemDetails(oCtx, sEntCode, sItemID, null, sItemUOM);
        setOutDoc(YFCDocument.createDocument());
        YFCDocument oTemplateDoc = oValidation.getInputTemplateDocument();
        YFCElement inputElement = null;
        if (!YFCCommon.isVoid(oTemplateDoc)) {
            inputElement = oTemplateDoc.getDocumentElement();
        }
        // When the item is not found, a transient item carrying only the ID, organization and UOM
        // is built, so the validation input still describes it.
        if (oItem == null) {
            oItem = YFS_Item.newInstance(oCtx);
            oItem.setItem_Id(sItemID);
            oItem.setOrganization_Code(sOrgCode);
            List<String> itemUOMList = new ArrayList<String>();
            itemUOMList.add(sItemUOM);
            oItem.setItem_UOMList(itemUOMList);
        }
        YFCElement itemElement = oItem.getXML(this.getOutDoc(), inputElement);
        YFCElement orderElement = priceableOrder
                .getXML(this.getOutDoc(), inputElement == null ? null : inputElement.getChildElement("Order"),
                        "Order");
        itemElement.appendChild(orderElement);
        return itemElement;
    }

    /**
     * Unlike the other builders, this one makes the order element itself the root of the
     * validation input, with no coupon or item wrapper.
     */
    private YFCElement getOnlyOrderElement(
            IYPMPriceableEntity priceableOrder, YFS_Validation oValidation) {
        YFCDocument oTemplateDoc = oValidation.getInputTemplateDocument(); 
        YFCElement inputElement = null;
        if (!YFCCommon.isVoid(oTemplateDoc)) {
            inputElement = oTemplateDoc.getDocumentElement();
        }
        
        this.setOutDoc(YFCDocument.createDocument());
        YFCElement orderElement = priceableOrder.getXML(this.getOutDoc(),
                inputElement, "Order");
        return orderElement;
    }
    
    /**
     * Builds one reference per map entry. HashMap does not keep insertion order, so the references
     * come out in no fixed order, and an empty map returns an empty list.
     */
    private List<YFS_Transaction_Violation_Reference> getTransactionViolationReferences(YFSContext oCtx,
            Map<String,String> refMap) {
        List<YFS_Transaction_Violation_Reference> violationReferences = new ArrayList<YFS_Transaction_Violation_Reference>();
        
        for (String referenceName : refMap.keySet()) {
            YFS_Transaction_Violation_Reference reference = 
                YFS_Transaction_Violation_Reference.newInstance(oCtx);
            reference.setReference_Name(referenceName);
            reference.setReference_Value(refMap.get(referenceName));
            violationReferences.add(reference);
        }
        
        return violationReferences;
    }
    
    /**
     * Output is written only at verbose level, with one log entry per violation. A null collection
     * is ignored.
     */
    public static void printViolationData(Collection<YFS_Transaction_Violation> transactionViolations){
        if(_cat.isVerboseEnabled() && transactionViolations != null){
            for(YFS_Transaction_Violation tv:transactionViolations){
                StringBuilder sb = new StringBuilder();
                sb.append("TransactionViolationKey: "+tv.getTransaction_Violation_Key()+"\n");
                sb.append("Status: "+tv.getStatus()+"\n");
                sb.append("ValidationID: "+tv.getValidation_ID()+"\n");
                _cat.verbose(sb.toString());
            }
        }
    }
}
