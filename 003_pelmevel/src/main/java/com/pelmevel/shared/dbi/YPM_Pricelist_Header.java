/*
 * Abstract subclass of YPM_Pricelist_HeaderBase that declares price list kind checks, a manage
 * event trigger and lookups of customer and seller assignments. Most assignment queries take a
 * customer key String, and the seller-based ones return YPM_Pricelist_Seller_Assignment lists, so
 * callers pass keys rather than loaded objects.
 */
package com.pelmevel.shared.dbi;

import java.util.List;

public abstract class YPM_Pricelist_Header extends com.pelmevel.shared.dbclasses.YPM_Pricelist_HeaderBase{

    public abstract void raiseManageEvent(String actionKey);
    
    public abstract boolean isChildPricelist();

    public abstract boolean isMasterPricelist();

    public abstract boolean hasPricelistLines();
    
    public abstract List<YPM_Pricelist_Assignment> getPricelistAssignmentList(String customerKey);
    
    public abstract List<YPM_Pricelist_Assignment> getNonCustomerSpecificAssignmentList(String customerKey);

    public abstract boolean isMarkedForListPrice();

    public abstract List<YPM_Pricelist_Seller_Assignment> getPricelistSellerAssignmentList(String customerKey);
    
    public abstract boolean hasGlobalSellerAssignment(String sellerKey);

    public abstract boolean hasGlobalCustomerAssignment(String customerKey);

    /**
     * Takes the customer key together with a List of price list Strings and returns seller
     * assignments.
     */
    public abstract List<YPM_Pricelist_Seller_Assignment> getSortedPricelistSellerAssignmentListBasedonRegionList(String customerKey,List<String> customerPriceLists);

    public abstract boolean isAssignedToSeller(String sellerId, String shipNode);

    public abstract boolean canUseForCustomerBasedBestMatchedPricelistLogic(String customerKey);
    
    public abstract boolean hasSpecificCustomerAssignment(String customerKey);

    /**
     * Returns an int from a customer key, a seller YFS_Organization and a List of Strings, even
     * though that parameter's name ends in Set.
     */
    public abstract int getPriorityIndexBasedOnExtendedAssignmentColumns(
        String customerKey, YFS_Organization sellerInfo,List<String> dynamicAssignmentAttributesSet);

    public abstract List<YPM_Pricelist_Seller_Assignment> getNonSellerSpecificSellerAssignmentList(String customerKey);

}
