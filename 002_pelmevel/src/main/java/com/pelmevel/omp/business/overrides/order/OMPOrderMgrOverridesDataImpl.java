/*
 * Wraps one order header and loads its validation data only when first asked for. The data is the
 * validation address, the order validation domain and seven named validations. Each getter keeps
 * its result in a field, so later calls on the same instance skip the lookup. Every lookup uses
 * the order's DB context, cast to YFSContext. All lookups except the address also pass "ORDER" and
 * the order's enterprise code.
 */
package com.pelmevel.omp.business.overrides.order;

import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Validation;
import com.pelmevel.shared.dbi.YFS_Validation_Domain;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.struct.OMPOrderMgrOverridesData;
import com.pelmevel.shared.ycp.YFSContext;

/**
 * A default OMPOrderMgrOverridesDataImpl real implementation wrapping a single Order to allow access to Order specific
 * data and ensure Caching is safe on the Order level.
 *
 */
public class OMPOrderMgrOverridesDataImpl implements OMPOrderMgrOverridesData {
    // the order we are interested in
    YFS_Order_Header order = null;
    // now the validations
    YFS_Person_Info validationAddress = null;
    /**
     * A null field means the value is not loaded yet. If a lookup itself returns null, the field
     * stays null and the next call runs the lookup again.
     */
    YFS_Validation_Domain orderDomain = null;
    YFS_Validation manualPriceOverride = null;
    YFS_Validation negativeOrderTotal = null;
    YFS_Validation negativeLineTotal = null;
    YFS_Validation itemNotOnFile = null;
    YFS_Validation maxQtyLimit = null;
    YFS_Validation ageVerification = null;

    /**
     * The order is not checked here. Every getter reads its context and enterprise code, so a null
     * order only fails on the first getter call.
     */
    public OMPOrderMgrOverridesDataImpl(YFS_Order_Header order) {
        super();
        // save order
        this.order = order;
    }

    public YFS_Person_Info getValidationAddress() {
        // The address is read through the cache that OMPFactory returns for this order's context,
        // not directly from the database.
        if (null == validationAddress) {
            // for now it is the cache using code
            validationAddress = OMPFactory.getCache((YFSContext) order.getDBContext()).getValidationAddress(order);
        }
        return validationAddress;
    }

    public YFS_Validation_Domain getOrderValidationDomain() {
        // The domain is keyed by the order's current document type, so a change to the order's
        // document type after the first call is not reflected.
        if (null == orderDomain) {
            // note we should actually use the original document type here and not the current
            // we do not care here at all about the message type
            orderDomain = YFS_Validation_Domain.getValidationDomainWithCallingOrg((YFSContext) order.getDBContext(),
                    order.getDocument_Type(), "ORDER", order.getEnterprise_Code());
        }
        return orderDomain;
    }

    public YFS_Validation getManPrcOverValidation() {
        if (null == manualPriceOverride) {
            // The code string selects the validation. The getters below follow the same pattern
            // and differ only in that string and the field they fill.
            manualPriceOverride = YFS_Validation.getValidationWithCallingOrg((YFSContext) order.getDBContext(),
                    "MANUAL_PRICE_OVERRIDE", "ORDER", order.getEnterprise_Code());
        }
        return manualPriceOverride;
    }

    public YFS_Validation getNegOrdTotValidation() {
        if (null == negativeOrderTotal) {
            negativeOrderTotal = YFS_Validation.getValidationWithCallingOrg((YFSContext) order.getDBContext(), "NEGATIVE_ORDER_TOTAL", "ORDER", order.getEnterprise_Code());
        }
        return negativeOrderTotal;
    }

    public YFS_Validation getNegLineTotValidation() {
        if (null == negativeLineTotal) {
            negativeLineTotal = YFS_Validation.getValidationWithCallingOrg((YFSContext) order.getDBContext(), "NEGATIVE_LINE_TOTAL", "ORDER", order.getEnterprise_Code());
        }
        return negativeLineTotal;
    }

    public YFS_Validation getItemNotOnFileValidation() {
        if (null == itemNotOnFile) {
            itemNotOnFile = YFS_Validation.getValidationWithCallingOrg((YFSContext) order.getDBContext(), "ITEM_NOT_ON_FILE", "ORDER", order.getEnterprise_Code());
        }
        return itemNotOnFile;
    }

    public YFS_Validation getMaxQtyValidation() {
        if (null == maxQtyLimit) {
            maxQtyLimit = YFS_Validation.getValidationWithCallingOrg((YFSContext) order.getDBContext(), "MAX_QUANTITY_LIMIT", "ORDER", order.getEnterprise_Code());
        }
        return maxQtyLimit;
    }

    public YFS_Validation getAgeVerValidation() {
        if (null == ageVerification) {
            ageVerification = YFS_Validation.getValidationWithCallingOrg((YFSContext) order.getDBContext(), "AGE_VERIFICATION", "ORDER", order.getEnterprise_Code());
        }
        return ageVerification;
    }
}
