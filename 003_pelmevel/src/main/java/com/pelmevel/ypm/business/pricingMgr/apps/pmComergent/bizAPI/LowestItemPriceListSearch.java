package com.pelmevel.ypm.business.pricingMgr.apps.pmComergent.bizAPI;

import com.pelmevel.shared.dbi.YPM_Pricelist_Header;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.business.cache.YSCRuleCacheManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.ypm.business.cartPricer.api.priceable.IYPMPriceableEntity;

import java.util.List;

/**
 * Pricelist search that skips pricing-date filtering and best-match selection,
 * returning the pricelists found as they are. When the priceable has no number
 * of days in the past, a start pricing date is derived for blind returns.
 */
public class LowestItemPriceListSearch extends PriceListSearch
{
	private static final YFCLogCategory _cat = YFCLogCategory.instance( LowestItemPriceListSearch.class );

	/**
	 * Per instance, so a rule value read by one instance does not carry over to later instances.
	 */
	private int nNumberOfDaysForBlindReturn = 30; // Default 30
	
	private YFSContext oCtx = null;
	private IYPMPriceableEntity priceable = null;
	private int nMode = 0;

	public static int UNION = 1;
	public static int FIRST_DIRECT_MATCH = 2;
	public static int BEST_CUSTOMER_MATCH = 4;
	// BEST_REGION_MATCH -- iterate up to sale region if that ultimatley results in a unique match how would you know?
	public static int BEST_REGION_MATCH = 8;

	public LowestItemPriceListSearch( YFSContext oCtx, IYPMPriceableEntity priceable )
	{
		super( oCtx, priceable );
		
		this.oCtx = oCtx;
		this.priceable = priceable;
		
		//If Number_Of_Days IS NULL so try to get it by default from DeployTimeRule
		YFCDataBuf oDataBuf = new YFCDataBuf();
		oDataBuf.append("EnterpriseCode", priceable.getEnterprise_Code() );
        // The rule lookup and date change run only when the priceable has no number of days in the
        // past; a value that is already set is left as it is.
        if ( YFCObject.isVoid(priceable.getNumber_Of_Days_InPast())){
	        String daysForBlindReturn = YSCRuleCacheManager.getInstance().getRuleValue(oCtx, oDataBuf,"Pricing", "PRICING_BLIND_RETURN_DAYS");
	        if(daysForBlindReturn != null ){
	        	// A rule value that is not an integer throws NumberFormatException from the
	        	// constructor.
	        	nNumberOfDaysForBlindReturn = new Integer(daysForBlindReturn);
	        }
	        YTimestamp stDate = null;
	        if (YFCObject.isVoid(nNumberOfDaysForBlindReturn)) {
	        	// User Has explicitly made it so Number of days is VOID -- this means they have requested a blind return
	        	stDate = priceable.getPricing_Date();
	        } else {
		        // Compute the datetime to set as Start_Date (for 30 days in the past or userSpecified)
		        stDate = priceable.getPricing_Date().getNewDate(-nNumberOfDaysForBlindReturn).getYTimestamp();
	        }
	        // Writing the days back makes a later search on the same priceable skip this block.
	        priceable.setNumber_Of_Days_InPast( nNumberOfDaysForBlindReturn );
	        priceable.setStart_Pricing_Date( stDate );
        }
	}	

	@Override
	protected void filterPricelistForPricingDate(){
		_cat.verbose("LowestItemPriceListSearch :: selectPricelistHeaderList is Called");
	}
	
	@Override
	protected List<YPM_Pricelist_Header> getBestMatchedPricelist(){
		_cat.verbose("LowestItemPriceListSearch :: getBestMatchedPricelist is Called");
		// Returns every pricelist found, with no best match chosen.
		return oPLHList;
	}
}
