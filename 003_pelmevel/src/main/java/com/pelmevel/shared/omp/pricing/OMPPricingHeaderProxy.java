/*
 * Pricing header contract that joins the three YPM pricing roles (item, order and lowest-price
 * item) with setters for what an order header supplies to pricing. These inputs are the address,
 * lines, organization, currency, pricing date, enterprise, price program, customer and buyer
 * details.
 */
package com.pelmevel.shared.omp.pricing;

import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.ypm.pricing.YPMLowestPricingItem;
import com.pelmevel.shared.ypm.pricing.YPMPricingItem;
import com.pelmevel.shared.ypm.pricing.YPMPricingOrder;
import com.pelmevel.yfc.date.YTimestamp;

public interface OMPPricingHeaderProxy
extends YPMPricingItem, YPMPricingOrder, YPMLowestPricingItem{

	   public void setPricingAddress(YFS_Person_Info address);
	   public YFS_Person_Info getPricingAddress();
	
	   /**
	    * Lines are added one at a time; there is no setter for the whole set.
	    */
	   public void addPricingLine(OMPPricingLineProxy line);
	   public void setOrganization_Code(String org);
	    public void setCurrency(String currency);
	   public void setPricing_Date(YTimestamp timestamp);
	   public void setEnterprise_Code(String enterprise);
	   public void setPrice_Program_Key(String program);
	   public String getPrice_Program_Key();
	   public void setCustomer(YFS_Customer customer);
	   public void setBuyerUserId(String buyerUserId);
	   public void setCustomerID(String customerId);
	   public void setCustomerContactID(String contactId);
	   
	   public void setRunCatalogOnlyRules(boolean zero_price_bundle_With_Priceable_Components);

	   public void setSeller_Organization_Code(String sellerOrganizationCode);
	   /**
	    * The boxed Integer lets a caller pass null instead of a day count.
	    */
	   public void setNumber_Of_Days_InPast(Integer noOfDaysInPast);

}
