/*
 * Picks one price list line for a priceable entity from candidates that are fed in one at a time.
 * The constructor records the pricing strategy and a region hierarchy taken from the seller's
 * address. Each addPricelistLine call checks the candidate's header against the customer, seller
 * and all-seller-all-customer header lists held by the PriceListSearch, flags the candidate and,
 * for seller matches, ranks it into a numbered category. execute, called after all candidates are
 * added, takes the cheapest customer candidate, the cheapest candidate in the lowest non-empty
 * seller category and the cheapest unflagged candidate, then chooses among them by strategy.
 */
package com.pelmevel.ypm.business.pricingMgr.apps.pmComergent.core;

import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YPM_Pricelist_Header;
import com.pelmevel.shared.dbi.YPM_Pricelist_Seller_Assignment;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.ypm.business.cartPricer.api.priceable.IYPMPriceableEntity;
import com.pelmevel.ypm.business.cartPricer.apps.PricelistLineHeaderStruct;
import com.pelmevel.ypm.business.pricingMgr.apps.pmComergent.bizAPI.PriceListSearch;

import java.util.ArrayList;
import java.util.List;

class PricelistLineStructSearchAction {

	/**
	 * Holds every added candidate; a struct that matches more than one header list is added once
	 * per match.
	 */
	private List<PricelistLineHeaderStruct> 	allStructList = new ArrayList<PricelistLineHeaderStruct>();
	
	private IYPMPriceableEntity oPriceEntity = null;
	private List<String> regionList = new ArrayList<String>();
	private PriceListSearch plsearch = null;
	
	/**
	 * These three flags stay true until addPricelistLine adds a matching struct, and they let
	 * execute skip the search for a group that has no members.
	 */
	private boolean noCustmerAssignment =true;
	private boolean noPLAssgnToAllSLRandAllCustomer =true;
	private boolean noSellerAssignment =true;
	
	private String pricingStrategy=null;
	

	public PricelistLineStructSearchAction(YFSContext oCtx,IYPMPriceableEntity priceEntity ,PriceListSearch plsearch) {
		oPriceEntity = priceEntity;
		this.plsearch = plsearch;
		YFS_Person_Info anAddress = null;
		
		// When pricing data is kept at seller level, the strategy stays null and the region list
		// stays empty, and execute returns only the customer candidate.
		if(!priceEntity.isPricingDataMaintainedAtSellerLevel())
		{
			pricingStrategy = priceEntity.getPricing_Strategy_Based_On_Assignment();
			
			// Prepare the region list , and keep it around.
			if ( oPriceEntity.getSellerOrganization() != null )
			{
				if ( oPriceEntity.getSellerOrganization().getCorporatePersonInfo() != null  )
					anAddress = oPriceEntity.getSellerOrganization().getCorporatePersonInfo();
				
				// The corporate address wins; the billing address is used only when there is no
				// corporate one, and with neither address the region list stays empty.
				if ( anAddress == null ) 
					anAddress = oPriceEntity.getSellerOrganization().getBillingPersonInfo();
				
				if ( anAddress != null ) 
					regionList = oPriceEntity.getSellerRegionHierarchyList(anAddress);
			}
		}
	}

	public void addPricelistLine ( PricelistLineHeaderStruct oPriceStruct )
	{
		YPM_Pricelist_Header oPLH = oPriceStruct.getPricelist_Header();
		// A struct may carry its header directly or only through its line, so the line's header is
		// the fallback.
		if (YFCCommon.isVoid(oPLH) ) {
			oPLH = oPriceStruct.getPricelist_Line().getPricelist_Header();
		}
			
		if( plsearch.getPricelistHeaderListBasedOnCustAssignment().contains(oPLH) )
		{
			allStructList.add(oPriceStruct);
			oPriceStruct.setCustomerAssignmentFlag(true);
			noCustmerAssignment=false;
		}
		 
		if( plsearch.getPricelistHeaderListBasedOnSellerAssignment().contains(oPLH) )
		{
			int index = findIndex(oPLH);
			oPriceStruct.setCategory(index);
			oPriceStruct.setSellerAssignmentFlag(true);
			allStructList.add(oPriceStruct);
			noSellerAssignment=false;
			
		}
		

		// A seller category set above is kept, so a struct matching both lists stays in its
		// seller category.
		if( plsearch.getPricelistHeaderListAssgToAllSLRandAllCustomer().contains(oPLH) )
		{
			allStructList.add(oPriceStruct);
			// -2 marks a price list assigned to all sellers and all customers
			if(!oPriceStruct.hasSellerAssignment())
				oPriceStruct.setCategory(-2);
			noPLAssgnToAllSLRandAllCustomer=false;
		}
	}
	
	/**
	 * Ranks a seller-assigned header: 0 when it belongs to the entity's own seller, 1 when it is
	 * assigned to that seller directly, otherwise the region index plus one, so a match at
	 * regionList position 2 gets 3. With no region match it falls past all region slots to
	 * regionList.size() + 2, which is 5 with three regions.
	 */
	private int findIndex(YPM_Pricelist_Header oPLH)
	{
		int index = -1;
		if ( YFCCommon.equals(oPLH.getSeller_Organization_Code(), oPriceEntity.getSeller_Organization_Code()) )
		{
			return 0;
		}
			
		if ( oPLH.isAssignedToSeller(oPriceEntity.getEnterprise_Code(), oPriceEntity.getSeller_Organization_Code()) )
		{
			return 1;
		}
		else 
		{
			List<YPM_Pricelist_Seller_Assignment> sellerAssignmentList = oPLH.getSortedPricelistSellerAssignmentListBasedonRegionList( oPriceEntity.getEnterprise_Code(), regionList ) ;
			// Only the first assignment of the sorted list supplies the region key.
			YPM_Pricelist_Seller_Assignment oAssignment = sellerAssignmentList.get(0);
			index = findRegionIndex(oPLH,oAssignment.getRegion_Key());
			if ( index != -1 )
			{
				index = index + 1;
				return index;		
			}
		}
		index = regionList.size() + 2;
		return index;
		
	}
	
	public int findRegionIndex(YPM_Pricelist_Header oPLH, String sRegionKey )
	{
		int index = -1;
		// A priority from the extended assignment columns, when there is one, takes precedence
		// over matching the region key.
		index = oPLH.getPriorityIndexBasedOnExtendedAssignmentColumns( oPriceEntity.getEnterprise_Code(), oPriceEntity.getSellerOrganization(), regionList );
		if ( index != -1 ) return index;
		// A void key, or a key absent from regionList, leaves the result at -1.
		if ( !YFCCommon.isVoid(  sRegionKey ) )
		{
			for ( int i=0; i< regionList.size(); i++ )
			{
				if ( YFCCommon.equals(regionList.get(i), sRegionKey ) )
				{
					index = i;
					return index;
				}
			}
		}
		return index;
	}

	
	public PricelistLineHeaderStruct execute() 
	{
		PricelistLineHeaderStruct selectedCustPlLineHdr = null;
		PricelistLineHeaderStruct selectedSLRPlLineHdr = null;
		PricelistLineHeaderStruct selectedBackupPlLineHdr = null;
		
		
		if(!noCustmerAssignment)
		{
			// -1 selects price lists assigned to the customer
			selectedCustPlLineHdr=findSmallestStructInaCategory(allStructList,-1);
		}
		
		if(!noSellerAssignment)
		{
			// The bound covers the categories findIndex can assign: with two extended attribute
			// names and three regions it is 2 + 1 + 3 + 2 = 8, so categories 0 to 8 are tried in
			// order and the first one holding a seller match wins.
			int maxIndex = 0;
			if(YPM_Pricelist_Seller_Assignment.getXMLExtendedAttributeNames()!=null){
				maxIndex = YPM_Pricelist_Seller_Assignment.getXMLExtendedAttributeNames().size()+1;
			}			
			maxIndex+=regionList.size()+2;
			
			for(int i=0;i<=maxIndex;i++){
				selectedSLRPlLineHdr=findSmallestStructInaCategory(allStructList,i);
				if(selectedSLRPlLineHdr!=null)
					break;
			}
		}
		
		if(!noPLAssgnToAllSLRandAllCustomer)
		{
			selectedBackupPlLineHdr=findSmallestStructInaCategory(allStructList,-2);
		}
		
		if(oPriceEntity.isPricingDataMaintainedAtSellerLevel())
		{
			return selectedCustPlLineHdr;
		}
		else
		{
			return findPricelistBasedOnRuleValue(selectedCustPlLineHdr, selectedSLRPlLineHdr, selectedBackupPlLineHdr);
		}
		
	}
	
	private PricelistLineHeaderStruct findPricelistBasedOnRuleValue(PricelistLineHeaderStruct selectedCustPlLineHdr, PricelistLineHeaderStruct selectedSLRPlLineHdr, PricelistLineHeaderStruct selectedBackupPlLineHdr)
	{
		// "01": customer first, "02": seller first, "03": lowest price
		if(YFCCommon.equals(pricingStrategy, "01"))
		{
			
			if(!YFCCommon.isVoid(selectedCustPlLineHdr))
			{
				return selectedCustPlLineHdr;
			}
			else if(!YFCCommon.isVoid(selectedSLRPlLineHdr))
			{
				return selectedSLRPlLineHdr;
			}
			
			else
			{
				return selectedBackupPlLineHdr;
			}
			
		}
		else if(YFCCommon.equals(pricingStrategy,"02"))
		{
			
			if(!YFCCommon.isVoid(selectedSLRPlLineHdr))
			{
				return selectedSLRPlLineHdr;
			}
			else if(!YFCCommon.isVoid(selectedCustPlLineHdr))
			{
				return selectedCustPlLineHdr;
			}
			
			else
			{
				return selectedBackupPlLineHdr;
			}
			
		}
		else if(YFCCommon.equals(pricingStrategy,"03"))
		{
			
			PricelistLineHeaderStruct smallestStruct=null;
			// The cheaper of the customer and seller picks wins, and the backup is used only when
			// both are null.
			smallestStruct=findSmallerPricedStruct(selectedCustPlLineHdr, selectedSLRPlLineHdr);
			
			if(!YFCCommon.isVoid(smallestStruct))
			{
				return smallestStruct;
			}
			else{
				return selectedBackupPlLineHdr;
			}
			
		
		}
		
		else
		{
			// Any other strategy value, including the null left when pricing is kept at seller
			// level, selects nothing.
			return null;
		}
		
	}
	

	
	/**
	 * Returns the cheapest struct of a group, or null if the group is empty: -1 means
	 * customer-flagged, -2 means flagged for neither customer nor seller whatever the stored
	 * category, and any other value means seller-flagged with exactly that category.
	 */
	private PricelistLineHeaderStruct findSmallestStructInaCategory(List<PricelistLineHeaderStruct> structList, int category)
	{
		PricelistLineHeaderStruct selectedPlLineHdr = null;
		for(PricelistLineHeaderStruct oPLLH : structList)
		{
			if(YFCCommon.equals(category, -1L)){				
				if(oPLLH.hasCustomerAssignment()){
					selectedPlLineHdr = findSmallerPricedStruct(selectedPlLineHdr, oPLLH);
				}
			}
			else if(YFCCommon.equals(category, -2L)){
				if(!oPLLH.hasSellerAssignment() && !oPLLH.hasCustomerAssignment()){
					selectedPlLineHdr = findSmallerPricedStruct(selectedPlLineHdr, oPLLH);
				}
			}
			else if(oPLLH.hasSellerAssignment() && YFCCommon.equals(oPLLH.getCategory(), category)){
					selectedPlLineHdr = findSmallerPricedStruct(selectedPlLineHdr, oPLLH);
			}
		}
		return selectedPlLineHdr;
		
		 
	}
	
	/**
	 * Null-tolerant minimum by compareTo; on a tie the first argument is kept, so within a group
	 * the earlier-added struct wins.
	 */
	private PricelistLineHeaderStruct findSmallerPricedStruct(PricelistLineHeaderStruct first, PricelistLineHeaderStruct second)
	{
		if(first==null)
		{
			if(second==null)
			{
				return null;
			}
			else
			{
				return second;
			}
		}
		else{
			if(second==null)
			{
				return first;
			}
			else{
				return first.compareTo(second)>0?second:first;
			}
			
		}
		
	}

}
